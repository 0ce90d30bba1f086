/*
 * Carries a method-body problem whose message run shows.
 */
package feedback.exceptions;

public class MethodBodyException extends Exception {
	public MethodBodyException(String message) {
		super(message);
	}
}
