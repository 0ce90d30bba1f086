/*
 * Holds a message text with its category and status, none of which change after construction;
 * Feedback prints these and FeedbackSummary counts them per type and status.
 */
package feedback;

public class FeedbackMessage {
    // FeedbackMessage is simple and serves mainly as a data-structure.
    private FeedbackType type;
    private FeedbackStatus status;
    private String message;

    public FeedbackMessage(FeedbackType type, FeedbackStatus status, String message){
        this.type = type;
        this.status = status;
        this.message = message;
    }

    public FeedbackType getType() { return type; }
    public FeedbackStatus getStatus() {return status;}
    public String getMessage() {return message;}
}
