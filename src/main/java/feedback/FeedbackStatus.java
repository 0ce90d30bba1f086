/*
 * Message statuses; Feedback ranks RED above AMBER when combining them.
 */
package feedback;

public enum FeedbackStatus { RED, AMBER, GREEN, NONE };
