package th.pelnovia.mmplay.fragment.chatlog.model;

import java.util.List;

/**
 * One row of the chat log: a chat (name, picture, messages, unread count) or, by viewType, a
 * header with a title. countUnread starts as "0", which the adapter shows as no badge.
 */
public class ChatLogModel {

    private String name;
    private String picUrl;
    private List<MessageModel> messageModelList;
    private String countUnread = "0";
    private int viewType;
    private String title;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The name of a drawable, not a URL.
     */
    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public List<MessageModel> getMessageModelList() {
        return messageModelList;
    }

    public void setMessageModelList(List<MessageModel> messageModelList) {
        this.messageModelList = messageModelList;
    }

    public String getCountUnread() {
        return countUnread;
    }

    public void setCountUnread(String countUnread) {
        this.countUnread = countUnread;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
