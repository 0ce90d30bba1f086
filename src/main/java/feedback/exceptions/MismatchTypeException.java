/*
 * Common parent for the parameter and return type mismatch exceptions.
 */
package feedback.exceptions;

public class MismatchTypeException extends Exception {
	public MismatchTypeException(String message) {
		super(message);
	}
}
