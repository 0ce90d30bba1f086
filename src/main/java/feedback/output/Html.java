/*
 * Prints each feedback element to standard output as an HTML fragment: sections and subsections as
 * headings, lines as paragraphs with a fixed-width label span, and lists as ul/li. The summary
 * methods reuse line and the list methods, so a summary shows as a paragraph followed by a
 * bulleted list.
 */
package feedback.output;

public class Html implements IOutput{

	@Override
	public void section(String text) {
		System.out.println("<h1>" + text + "</h1>");
	}

	@Override
	public void subsection(String text) {
		System.out.println("<h2>" + text + "</h2>");
	}

	@Override
	public void line(String label, String content) {
		// A non-empty label is wrapped in brackets; a null label is printed as "null" because
		// String.format renders null that way.
		if (label != null && !label.equals("")) {
			label = "[" + label + "]";
		}
		System.out.println(String.format("<p><span style=\"display:inline-block; min-width: 8em;\">%s</span>%s</p>", label, content));
	}

	@Override
	public void listStart() {
		System.out.println("<ul>");
	}

	@Override
	public void listEnd() {
		System.out.println("</ul>");
	}

	@Override
	public void listItem(String text) {
		System.out.println("<li>" + text + "</li>");
	}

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
