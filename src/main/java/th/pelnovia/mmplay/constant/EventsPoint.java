/*
 * Enum that maps user and video activity events to the fixed string identifiers returned by
 * getValue.
 */
package th.pelnovia.mmplay.constant;

public enum EventsPoint {

    // User Activities
    FIRST_REGISTER("5aaa205e664d97842a087f6a"),
    FIRST_VIEW_VIDEO_OF_DAY("5aaa20a1664d97842a087f6d"),

    // Video Activities
    VIEW_VIDEO("102"),
    SHARE_VIDEO("103");

    /**
     * Package-private, so classes in the constant package can also read it directly.
     */
    String value;

    EventsPoint(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
