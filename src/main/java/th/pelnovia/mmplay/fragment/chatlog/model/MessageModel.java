/*
 * Holds one message's text, time and status as plain strings, set and read through paired
 * accessors with no checks or parsing.
 */
package th.pelnovia.mmplay.fragment.chatlog.model;

/**
 * One chat message. status is "read" or "unread", compared ignoring case.
 */
public class MessageModel {

    private String message;
    /**
     * Kept as text and returned exactly as set.
     */
    private String time;
    private String status;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
