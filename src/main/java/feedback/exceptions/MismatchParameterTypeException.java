/*
 * Builds its message from the suggestion, or says no parameters are wanted when noParameters is
 * true and then ignores the suggestion.
 */
package feedback.exceptions;

public class MismatchParameterTypeException extends MismatchTypeException {
	public MismatchParameterTypeException(String suggestion, boolean noParameters) {
		super(String.format(String.format("\n\tThe parameter types are not appropriate, %s", 
				noParameters ? "there should be no parameters. " : "suggestion: " + suggestion + ". "
			)));
	}
}
