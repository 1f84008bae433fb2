package th.pelnovia.mmplay.data;

/**
 * The API's "status" values, compared as text: SUCCESS is "1" and FAIL is "0".
 */
public enum Status {
    SUCCESS("1"),
    FAIL("0");

    private final String value;

    Status(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
