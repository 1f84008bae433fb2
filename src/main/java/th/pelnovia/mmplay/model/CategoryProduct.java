/*
 * Carries a category's id, name and image as read-only strings; with no setters, Gson writes the
 * private fields directly.
 */
package th.pelnovia.mmplay.model;

/**
 * A reward product category, filled by Gson.
 */
public class CategoryProduct {

    private String category_id;
    private String name;
    private String image;

    public String getCategory_id() {
        return category_id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
