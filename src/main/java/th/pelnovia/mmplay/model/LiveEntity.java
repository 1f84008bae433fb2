/*
 * Holds one live channel in mutable fields; toJSON turns it into JSON text. description and type
 * have setters only, so they leave the object only inside that JSON.
 */
package th.pelnovia.mmplay.model;

import com.google.gson.Gson;

/**
 * A live channel. Field names are the JSON keys, so toJSON output reads back with
 * Gson.fromJson(json, LiveEntity.class).
 */
public class LiveEntity {

    private String id;
    private String name;
    private String description;
    private String image;
    private String hls;
    private String type;
    private String share;
    private boolean favorite;

    /**
     * A fresh entity has every String null and favorite false until the setters run.
     */
    public LiveEntity() {
    }

    /**
     * A new Gson per call writes each field under its Java name; with default settings null fields
     * are left out, while favorite always appears as true or false.
     */
    public String toJSON() {
        return new Gson().toJson(this);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getHls() {
        return hls;
    }

    public void setHls(String hls) {
        this.hls = hls;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}
