package th.pelnovia.mmplay.model;

/**
 * A reward product, filled by Gson. All values are Strings: id and coin are parsed with
 * Integer.valueOf by the callers, and product_get_type "1" means the product is picked up in
 * person.
 */
public class ProductList {

    private String id;
    private String name;
    private String image;
    private String coin;
    private String type_coin;
    private String product_get_type;
    private String description;
    private String weight;
    private String condition;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getCoin() {
        return coin;
    }

    public String getType_coin() {
        return type_coin;
    }

    public String getProduct_get_type() {
        return product_get_type;
    }

    public String getDescription() {
        return description;
    }

    public String getWeight() {
        return weight;
    }

    public String getCondition() {
        return condition;
    }
}
