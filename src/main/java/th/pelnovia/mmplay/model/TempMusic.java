/*
 * Holds four strings that callers read through getters. The no-argument constructor leaves all
 * fields null, while the four-argument one marked @ParcelConstructor is the one
 * TempMusic$$Parcelable uses when reading.
 */
package th.pelnovia.mmplay.model;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

@Parcel
public class TempMusic {
    String id;
    String song;

    String artist;

    String thumbnail;

    public TempMusic() {

    }

    @ParcelConstructor
    public TempMusic(String id, String song, String artist, String thumbnail) {
        this.id = id;
        this.song = song;
        this.artist = artist;
        this.thumbnail = thumbnail;
    }

    public String getId() {
        return id;
    }

    public String getSong() {
        return song;
    }

    public String getArtist() {
        return artist;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
