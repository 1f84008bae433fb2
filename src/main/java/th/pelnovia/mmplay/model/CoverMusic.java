package th.pelnovia.mmplay.model;

/**
 * An artist cover in MusicVideoActivity's carousel. song is the song-count label and image the
 * cover URL; favorite is the cached star state, false until set.
 */
public class CoverMusic {

    private int id;
    private String name;
    private String song;
    private String image;
    private boolean favorite;

    public CoverMusic(int id, String name, String song, String image) {
        this.id = id;
        this.name = name;
        this.song = song;
        this.image = image;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSong() {
        return song;
    }

    public String getImage() {
        return image;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}
