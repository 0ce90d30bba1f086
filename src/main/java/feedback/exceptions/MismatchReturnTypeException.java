/*
 * Message starts on a new indented line and names the expected return type.
 */
package feedback.exceptions;

public class MismatchReturnTypeException extends MismatchTypeException {
	public MismatchReturnTypeException(String expecting) {
		super(String.format("\n\tThis return type is inappropriate, expecting: %s. ", expecting));
	}
}
