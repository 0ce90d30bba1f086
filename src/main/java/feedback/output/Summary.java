/*
 * Ignores all output except the summary calls, which print one JSON-like object whose feedback
 * string has the numbered items appended, with double quotes turned into single quotes.
 */
package feedback.output;

public class Summary implements IOutput{
	/**
	 * Never reset, so numbering continues across summaries on the same instance; items "a" and "b"
	 * print " (1) a (2) b".
	 */
	private int count = 0;

	@Override
	public void section(String text) {}

	@Override
	public void subsection(String text) {}

	@Override
	public void line(String label, String content) {}

	@Override
	public void listStart() {}

	@Override
	public void listEnd() {}

	@Override
	public void listItem(String text) {}

	@Override
	public void summaryStart(String mark, String feedback) {
		System.out.printf("{\"mark\": \"%s\", \"feedback\": \"%s", mark, feedback.replaceAll("\"", "'"));
	}

	@Override
	public void summaryEnd() {
		System.out.print("\"}");
	}

	@Override
	public void summaryItem(String text) {
		System.out.print(" (" + ++count + ") " + text.replaceAll("\"", "'"));
	}
}
