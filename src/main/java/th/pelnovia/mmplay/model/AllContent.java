package th.pelnovia.mmplay.model;

/**
 * One row of AllContentAdapter, built by hand. The fields run as in Hilight. A row with null
 * contents is a title row; the id names special rows ("music-video", "tv-more", ...) and is
 * otherwise a numeric category id.
 */
public class AllContent {

    private String id;
    private String name_th;
    private String name_en;
    private String description;
    private String icon;
    private String icon_touch;
    private Items contents;
    private boolean tag;

    public AllContent(String id, String name_th, String name_en, String description, String icon,
                      String icon_touch, Items contents, boolean tag) {
        this.id = id;
        this.name_th = name_th;
        this.name_en = name_en;
        this.description = description;
        this.icon = icon;
        this.icon_touch = icon_touch;
        this.contents = contents;
        this.tag = tag;
    }

    public String getId() {
        return id;
    }

    public String getName_th() {
        return name_th;
    }

    public String getName_en() {
        return name_en;
    }

    public String getIcon() {
        return icon;
    }

    public String getIcon_touch() {
        return icon_touch;
    }

    public Items getContents() {
        return contents;
    }

    public boolean isTag() {
        return tag;
    }
}
