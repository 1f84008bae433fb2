package th.pelnovia.mmplay.model;

/**
 * The CHECK_POINT reply, filled by Gson. point is the user's balance as text.
 */
public class Point {

    private String point;

    public String getPoint() {
        return point;
    }
}
