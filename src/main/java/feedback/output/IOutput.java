/*
 * Rendering callbacks for feedback output; Summary relies on summaryStart, then summaryItem calls,
 * then summaryEnd, because its object opens and closes across them.
 */
package feedback.output;

public interface IOutput {
	public void section(String text);
	public void subsection(String text);
	public void line(String label, String content);
	public void listStart();
	public void listEnd();
	public void listItem(String text);
	public void summaryStart(String mark, String feedback);
	public void summaryEnd();
	public void summaryItem(String text);
}
