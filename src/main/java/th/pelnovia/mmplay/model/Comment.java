package th.pelnovia.mmplay.model;

/**
 * A comment: the author's picture URL (cover), name, text and date ("yyyy-MM-dd HH:mm:ss").
 * "massage" is the name the callers use for the text.
 */
public class Comment {

    private String cover;
    private String name;
    private String massage;
    private String date;

    public Comment(String cover, String name, String massage, String date) {
        this.cover = cover;
        this.name = name;
        this.massage = massage;
        this.date = date;
    }

    public String getCover() {
        return cover;
    }

    public String getName() {
        return name;
    }

    public String getMassage() {
        return massage;
    }

    public String getDate() {
        return date;
    }
}
