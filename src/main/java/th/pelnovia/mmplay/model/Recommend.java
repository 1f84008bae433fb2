package th.pelnovia.mmplay.model;

import java.util.List;

/**
 * A group of the LISTS "recommend" array, filled by Gson.
 */
public class Recommend {

    private String name_th;
    private String name_en;
    private List<Items> contents;

    public String getName_th() {
        return name_th;
    }

    public String getName_en() {
        return name_en;
    }

    public List<Items> getContents() {
        return contents;
    }
}
