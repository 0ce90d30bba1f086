/*
 * Prints feedback to standard output as plain text: sections under 16 asterisks, subsections under
 * 8 dashes, lines as a bracketed label, a tab and the content, and list items as tab-star bullets.
 * List start and end print nothing, so a summary is its line followed by bullets.
 */
package feedback.output;

public class PlainText implements IOutput {
	@Override
	public void section(String text) {
		System.out.println("*".repeat(16));
		System.out.println(text);
	}

	@Override
	public void subsection(String text) {
		System.out.println("-".repeat(8));
		System.out.println(text);		
	}

	@Override
	public void line(String label, String content) {
		// A null label is printed as "null" by string concatenation; an empty label leaves only
		// the leading tab.
		if (label != null && !label.equals("")) {
			label = "[" + label + "]";
		}
		System.out.println(label + "\t" + content);
	}

	@Override
	public void listStart() {}

	@Override
	public void listEnd() {}

	@Override
	public void listItem(String text) {System.out.println("\t* " + text);}

	@Override
	public void summaryStart(String label, String content) {
		line(label, content);
		listStart();
	}

	@Override
	public void summaryEnd() {
		listEnd();
	}

	@Override
	public void summaryItem(String text) {
		listItem(text);
	}
}
