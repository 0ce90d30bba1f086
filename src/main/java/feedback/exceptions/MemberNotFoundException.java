/*
 * Signals that a looked-up member is absent; run shows its message.
 */
package feedback.exceptions;

public class MemberNotFoundException extends Exception {
	public MemberNotFoundException(String message) {
		super(message);
	}
}
