/*
 * Shared static output choice, plain text unless it is reassigned.
 */
package feedback.output;

public class Out {
	public static IOutput output = new PlainText();
}
