/*
 * Collects check messages for one item under an optional header and summary line, and reduces them
 * to a single status for printing. Descriptors add messages over time. print writes the header
 * tagged with that status, then every message that is not GREEN, then the summary if one was set.
 * FeedbackSummary later reads the same list to count the messages.
 */
package feedback;

import feedback.output.Out;

import java.util.ArrayList;
import java.util.List;

public class Feedback {

	// Feedback object is essentially a list.
    String header;
    List<FeedbackMessage> messages = new ArrayList<>();
    String summary; // If non-null, print summary last line, otherwise nothing
	
	public void addMsg(FeedbackMessage msg){
		messages.add(msg);
	}

	public void addMsg(FeedbackType type, FeedbackStatus status, String message){
		messages.add(new FeedbackMessage(type, status,message  ));
	}

	public void addMsgs(FeedbackMessage msg){
		messages.add(msg);
	}
	
	public void addMsgs(List<FeedbackMessage> msgs){
		for (FeedbackMessage msg : msgs){
			messages.add(msg);
		}
	}
	
	/**
	 * Returns the live list, so callers see messages added later; clearMessages swaps in a new
	 * list rather than emptying this one.
	 */
	public List<FeedbackMessage> getMessages(){
		return messages;
	}

	public void clearMessages(){
		messages = new ArrayList<>();
	}

    public void setHeader(String header){
        this.header = header;
    }

    public void setSummary(String summary){
        this.summary = summary;
    }

	/**
	 * RED returns at once; otherwise any AMBER gives AMBER, and only NONE, GREEN or an empty list
	 * gives GREEN.
	 */
	public FeedbackStatus getStatus(){
		FeedbackStatus status = FeedbackStatus.GREEN;
		for (FeedbackMessage msg : messages){
		    if (msg.getStatus().equals(FeedbackStatus.RED)) return FeedbackStatus.RED;
		    if (msg.getStatus().equals(FeedbackStatus.AMBER)) status = FeedbackStatus.AMBER;
		}
		return status;
	}

	public void print(){
        Out.output.line(getStatus().name(), header);
        for (FeedbackMessage msg : messages){
            if (!msg.getStatus().equals(FeedbackStatus.GREEN)){
                Out.output.line("", msg.getMessage());
            }
        }
        if (summary != null) Out.output.line("", summary);
	}
}
