package th.pelnovia.mmplay.data;

/**
 * The app's languages. getName is the code stored by MyPreferences.setLanguage and compared with
 * the literals "my", "en" and "th" elsewhere.
 */
public enum Language {
    MY("my"),
    EN("en"),
    TH("th");

    private final String name;

    Language(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
