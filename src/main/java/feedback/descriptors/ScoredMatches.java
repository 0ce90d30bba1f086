package feedback.descriptors;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Stores the list of items in a collection for which a function performed on
 * the item produces the highest score.
 */
public class ScoredMatches<T> {
	
	/**
	 * Default minimum score, used for name matching.
	 */
	public static final double THRESHOLD = 0.6;
	
	private List<T> items;
	private double score;
	
	public ScoredMatches() {
		this.items = new ArrayList<>();
		// -1 is below every threshold used here, so an empty collection reports -1.
		this.score = -1; 
	}
	
	public ScoredMatches(List<T> items, Function<T, Double> match, double threshold) {
		this();
		addMatches(items, match, threshold);
	}

	public ScoredMatches(List<T> items, Function<T, Double> match) {
		this(items, match, THRESHOLD);
	}
	
	/**
	 * Return item at index
	 * @param index
	 * @return item
	 */
	public T get(int index) {
		return items.get(index);
	}
	
	/**
	 * Return the number of items in the collection
	 * @return number of items
	 */
	public int count() {
		return items.size();
	}
	
	/**
	 * Return the score associated with items in this collection
	 * @return score
	 */
	public double getScore() {
		return score;
	}
	
	/**
	 * Return the list of items in this collection
	 * @return items
	 */
	public List<T> getMatches() {
		// Returns the internal list, not a copy.
		return items;
	}

	/**
	 * Add matches if they surpass the threshold and are higher or equal to the
	 * currently stored score
	 * 
	 * @param all       collection of items
	 * @param match     function that should be applied to the item in order to
	 *                  obtain a score
	 * @param threshold threshold for a successful match
	 */
	private void addMatches(List<T> all, Function<T, Double> match, double threshold) {

		// Try to obtain matches
		for (T item : all) {
			// Only items tied at the highest score are kept, in input order; e.g. scores 0.7, 0.9,
			// 0.9 keep the last two at 0.9.
			double itemScore = match.apply(item);

			// Add to items if the score surpasses the threshold
			if (itemScore >= threshold) {

				// Add if score is equal to current high score
				if (score == itemScore) {
					items.add(item);
				}

				// Replace list if new score is bigger
				else if (score < itemScore) {
					score = itemScore;
					this.items = new ArrayList<>();
					items.add(item);
				}
			}
		}
	}
}
