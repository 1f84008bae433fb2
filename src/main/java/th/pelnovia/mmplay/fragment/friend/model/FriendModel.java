/*
 * Holds one friend's id, display name, picture name and status message as plain strings, with
 * accessors that store and return them unchanged.
 */
package th.pelnovia.mmplay.fragment.friend.model;

/**
 * One friend. picUrl is the name of a drawable, not a URL.
 */
public class FriendModel {

    private String id;
    private String displayName;
    private String picUrl;
    private String statusMessage;

    /**
     * The id can be set but has no getter in this class, so nothing here reads it back.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }
}
