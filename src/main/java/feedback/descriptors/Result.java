package feedback.descriptors;

/**
 * Stores a results value and the output that it produced
 */
public class Result {
	    
    /**
     * Both fields are final, so a Result never changes once built.
     */
    public final Object value;
    public final String output;

    public Result(Object value, String output) {
    	this.value = value;
    	this.output = output;
    }
}
