/*
 * Shared base for descriptors that find one expected class member by name similarity and grade its
 * modifiers. findAllByName scores each candidate by its closest accepted name and keeps the tied
 * best, adding naming feedback. Subclasses filter that list further in match, store the winner in
 * match and call checkModifiers. All messages go into one Feedback object per descriptor, which
 * builds up across calls.
 */
package feedback.descriptors;

import feedback.Feedback;
import feedback.FeedbackStatus;
import feedback.FeedbackType;

import info.debatty.java.stringsimilarity.RatcliffObershelp;

import java.lang.reflect.Member;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public abstract class MemberDescriptor<T extends Member> {
	
	public static final String PUBLIC = "public", PRIVATE = "private", PROTECTED = "protected", PACKAGE_PRIVATE = "package-private";
	/**
	 * INSTANCE and MUTABLE are false, so they demand a non-static or non-final member rather than
	 * allowing either.
	 */
	public static final Boolean STATIC = true, INSTANCE = !STATIC, FINAL = true, MUTABLE = !FINAL;
	/**
	 * Passing ANY (null) as visibility, isStatic or isFinal makes that check pass without adding a
	 * message.
	 */
	public static final Object ANY = null;
	
	protected String description;
	protected List<String> acceptedNames;
	
	private String visibility;
	protected Boolean isStatic;
	protected Boolean isFinal;
	
	T match;
	Feedback feedback;
	
	public MemberDescriptor(String desc, String visibility, Boolean isStatic, Boolean isFinal, String[] names) {
		this.description = desc;
		// Copied into an ArrayList because the list from Arrays.asList is fixed-size, and
		// addAlternativeNames must be able to add to it.
		this.acceptedNames = new ArrayList<>(Arrays.asList(names));
		this.visibility = visibility;
		this.isFinal = isFinal;
		this.isStatic = isStatic;
		this.feedback = new Feedback();
	}
	
	public MemberDescriptor(String desc, String visibility, Boolean isStatic, Boolean isFinal, String name) {
		this(desc, visibility, isStatic, isFinal, new String[] {name});
	}
	
	public void addAlternativeNames(String... names) {
		this.acceptedNames.addAll(Arrays.asList(names));
	}
	
	private double nameScore(T m) {
		RatcliffObershelp ed = new RatcliffObershelp();
		
		// Starting below any similarity means that a descriptor with no names scores -1 for every
		// member.
		double max = -1;
		
		for(String name : acceptedNames) {
			double similarity = ed.similarity(name, m.getName());
			if(similarity > max) {
				max = similarity;
			}
		}
		
		return max;
	}
	
	List<T> findAllByName(List<T> all) {
		// With its default threshold of 0.6, ScoredMatches keeps only members scoring at least
		// that, and only those tied for the highest score.
		ScoredMatches<T> matches = new ScoredMatches<>(all, this::nameScore);
		
		String quoteNames = acceptedNames.stream().map(s -> "'"+ s + "'").collect(Collectors.joining(" or "));
		
		// Nothing reached the threshold, so a red message lists the names sought, such as 'count'
		// or 'total', and the empty list leaves subclasses nothing to grade.
		if(matches.getScore() <= 0 || matches.count() <= 0) {
			String fb = String.format("Could not find suitable match. Looking for names like %s. ", quoteNames);
			feedback.addMsg(FeedbackType.MISSING, FeedbackStatus.RED, fb);
			return new ArrayList<>();
		}
		
		if(matches.getScore() < .95) {
			// The best score is shown as a truncated percentage, so 0.876 becomes 87%.
			String fb = String.format("%s%% similarity to recommendations. A better name would be %s.", (int)(matches.getScore()*100), quoteNames);
			feedback.addMsg(FeedbackType.NAMING, FeedbackStatus.AMBER, fb);
		}
		else {
			feedback.addMsg(FeedbackType.NAMING, FeedbackStatus.GREEN, "Good choice for name.");
		}
		
		return matches.getMatches();
	}
	
	List<T> findAllByName(T[] all) {
		return findAllByName(Arrays.asList(all));
	}
	
	public void checkModifiers(T m) {
		checkVisibility(m);
		checkFinal(m);
		checkStatic(m);
	}
	
	public abstract T match(List<T> all);
	
	T findOneByName(T[] all) {
		List<T> matches = findAllByName(all);
		if(matches.size() >= 1) {
			return matches.get(0);
		}
		return null;
	}
	
	private boolean checkStatic(T m) {
		if(this.isStatic == null) {
			return true;
		}
		// Modifier.isStatic returns a primitive, so isStatic is unboxed and values are compared,
		// not references.
		if(isStatic != Modifier.isStatic(m.getModifiers())) {
			feedback.addMsg(FeedbackType.STATIC, FeedbackStatus.RED, String.format("The %s should be %s.", m.getClass().getSimpleName().toLowerCase(), isStatic ? "static" : "non-static"));
			return false;
		}
		else {
			feedback.addMsg(FeedbackType.STATIC, FeedbackStatus.GREEN, String.format("Good choice of static/instance for %s", m.getClass().getSimpleName().toLowerCase()));
			return true;
		}
	}
	
	private boolean checkFinal(T m) {
		if(this.isFinal == null) {
			return true;
		}
		if(isFinal != Modifier.isFinal(m.getModifiers())) {
			feedback.addMsg(FeedbackType.FINAL, FeedbackStatus.RED, String.format("The %s should be %s.", m.getClass().getSimpleName().toLowerCase(), isFinal ? "immutable" : "mutable"));
			return false;
		}
		else {
			feedback.addMsg(FeedbackType.FINAL, FeedbackStatus.GREEN, String.format("Good choice of mutability for %s", m.getClass().getSimpleName().toLowerCase()));
			return true;
		}
	}
	
	private boolean checkVisibility(T m) {
		if(this.visibility == null) {
			return true;
		}
		
		boolean fail;
		switch(this.visibility) {
			case PUBLIC:
				fail = !Modifier.isPublic(m.getModifiers());
				break;
			case PRIVATE:
				fail = !Modifier.isPrivate(m.getModifiers());
				break;
			case PROTECTED:
				fail = !Modifier.isProtected(m.getModifiers());
				break;
			case PACKAGE_PRIVATE:
				// Package-private has no modifier bit of its own, so it passes only when none of
				// the three access bits is set.
				fail = Modifier.isPublic(m.getModifiers()) || Modifier.isPrivate(m.getModifiers()) || Modifier.isProtected(m.getModifiers());
				break;
			// An unrecognised visibility string fails nothing and earns a green message.
			default:
				fail = false;	
		}
		
		if(fail) {
			feedback.addMsg(FeedbackType.VISIBILITY, FeedbackStatus.RED, String.format("The %s should be %s.", m.getClass().getSimpleName().toLowerCase(), visibility));
			return false;
		} else {
			feedback.addMsg(FeedbackType.VISIBILITY, FeedbackStatus.GREEN, String.format("Good choice of visibility for %s", m.getClass().getSimpleName().toLowerCase()));	
			return true;
		}
	}
	
	// Shared toString method to ensure consistency between class and instance	
	public static String toString(Member m) {
		StringBuilder out = new StringBuilder();
		// Keeps all but the last two space-separated tokens and appends the bare name, so "private
		// int pkg.Shop.count" becomes "private count".
		String[] parts = m.toString().split(" ");
		for(int i = 0; i < parts.length - 2; i++) {
			out.append(parts[i]);
			out.append(" ");
		}
	
		out.append(m.getName());
		
		return out.toString();
	}
	
	public String toString() {
		// Here match is typed as a Member, so this picks the overload above; subclasses redefine
		// toString() so that their more specific overloads are used instead.
		return toString(match);
	}

	public Feedback getFeedback() {
		return this.feedback;
	}
	
	public void printFeedback() {
		this.feedback.print();
	}
}
