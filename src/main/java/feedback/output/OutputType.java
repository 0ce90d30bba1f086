/*
 * Lists three output formats, one for each IOutput implementation in this package.
 */
package feedback.output;

public enum OutputType {
	HTML,
	PLAIN_TEXT,
	SUMMARY,
}
