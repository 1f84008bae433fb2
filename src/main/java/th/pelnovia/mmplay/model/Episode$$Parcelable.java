/*
 * Wraps an Episode so Android can pass it through a Parcel, using Parceler's IdentityCollection to
 * track object identity. writeToParcel and CREATOR.createFromParcel each start a fresh collection
 * and hand off to the static write and read. Those static methods pass that same collection on to
 * Relate_Content$$Parcelable and Episode_List$$Parcelable for the nested items. write emits a key
 * and then every field in a fixed order, and read consumes the same sequence in the same order, so
 * the two must always change together.
 */
package th.pelnovia.mmplay.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Episode$$Parcelable
    implements Parcelable, ParcelWrapper<Episode>
{


    /**
     * The wrapped instance; set only by the constructor and returned unchanged by getParcel.
     */
    private Episode episode$$0;

    public Episode$$Parcelable(
        Episode episode)
    {
        episode$$0 = episode;
    }

    /**
     * Zero means the payload carries no file descriptors.
     */
    public int describeContents() {
        return  0;
    }

    public void writeToParcel(android.os.Parcel parcel, int flags) {
        // A new IdentityCollection per call keeps object keys local to this one parcel payload.
        Episode$$Parcelable.write(episode$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(Episode episode, Parcel parcel, int flags, IdentityCollection collection) {
        // getKey returns -1 for an object not yet written with this collection. An object already
        // written goes out as its key alone, so one instance shared by several lists produces only
        // one full record.
        int key = collection .getKey(episode);
        if (key != -1) {
            parcel .writeInt(key);
            return ;
        }

        // put registers the episode and returns its new key, which is written ahead of the fields
        // so the reader can register the instance first.
        parcel .writeInt((collection .put(episode)));
        parcel .writeString(episode.category_name_en);
        parcel .writeString(episode.release);
        parcel .writeInt(episode.rating);
        parcel .writeString(episode.update);
        parcel .writeString(episode.name_th);
        parcel .writeInt(episode.episode_items_count);
        parcel .writeString(episode.content_season_id);
        // A null list is written as size -1 and an empty one as 0, so read can restore null and
        // empty separately. For example, two related items write 2 followed by two Relate_Content
        // records.
        if (episode.relate_content == null) {
            parcel .writeInt(-1);
        } else {
            parcel .writeInt((episode.relate_content .size()));
            Iterator<Relate_Content> iterator = episode.relate_content.iterator();
            while (iterator.hasNext()) {
                Relate_Content relate_List = iterator .next();
                // Passing the same collection keeps keys consistent across the nested records.
                th.pelnovia.mmplay.model.Relate_Content$$Parcelable.write(relate_List, parcel, flags, collection);
            }
        }
        parcel .writeString(episode.cover);
        parcel .writeString(episode.category_id);
        parcel .writeString(episode.rate);
        parcel .writeString(episode.genre);
        parcel .writeString(episode.thumbnail);
        parcel .writeString(episode.director);
        parcel .writeString(episode.modified_date);
        parcel .writeString(episode.version);
        parcel .writeString(episode.status_detail);
        parcel .writeString(episode.actor);
        parcel .writeString(episode.share_url);
        parcel .writeString(episode.category_name_th);
        if (episode.episode_list == null) {
            parcel .writeInt(-1);
        } else {
            parcel .writeInt((episode.episode_list .size()));
            Iterator<Episode_List> iterator = episode.episode_list.iterator();
            while (iterator.hasNext()) {
                Episode_List episode_list = iterator .next();
                th.pelnovia.mmplay.model.Episode_List$$Parcelable.write(episode_list, parcel, flags, collection);
            }
        }
        parcel .writeString(episode.detail);
        parcel .writeString(episode.writer);
        parcel .writeString(episode.device);
        parcel .writeString(episode.favorite);
        parcel .writeString(episode.status);
        parcel .writeString(episode.name_en);
    }

    public Episode getParcel() {
        return episode$$0;
    }

    /**
     * Reads the key first. A known key returns the instance already built from this parcel. A key
     * that is still only reserved belongs to an object under construction that cannot be supplied,
     * so an exception is raised.
     */
    public static Episode read(Parcel parcel, IdentityCollection collection) {
        int key = parcel .readInt();
        if (collection .containsKey(key)) {
            if (collection .isReserved(key)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Episode) collection .get(key);
        }
        // The instance goes into the reserved slot before any field is read, so a nested record
        // that refers back to this episode gets the partly filled object instead of reading it
        // again.
        int reserve = collection .reserve();
        Episode episode = new th.pelnovia.mmplay.model.Episode   ();
        collection .put(reserve, episode);
        episode.category_name_en = parcel .readString();
        episode.release = parcel .readString();
        episode.rating = parcel .readInt();
        episode.update = parcel .readString();
        episode.name_th = parcel .readString();
        episode.episode_items_count = parcel .readInt();
        episode.content_season_id = parcel .readString();
        // Any negative size, such as the -1 written for null, yields a null list.
        int relateSize = parcel .readInt();
        ArrayList<Relate_Content> relateList;
        if (relateSize < 0) {
            relateList = null;
        } else {
            relateList = new ArrayList<>(relateSize);
            for (int index = 0; index < relateSize; index++) {
                relateList .add((th.pelnovia.mmplay.model.Relate_Content$$Parcelable.read(parcel, collection)));

            }

        }
        episode.relate_content = relateList;
        episode.cover = parcel .readString();
        episode.category_id = parcel .readString();
        episode.rate = parcel .readString();
        episode.genre = parcel .readString();
        episode.thumbnail = parcel .readString();
        episode.director = parcel .readString();
        episode.modified_date = parcel .readString();
        episode.version = parcel .readString();
        episode.status_detail = parcel .readString();
        episode.actor = parcel .readString();
        episode.share_url = parcel .readString();
        episode.category_name_th = parcel .readString();
        int episodeSize = parcel .readInt();
        ArrayList<Episode_List> episodeList;
        if (episodeSize < 0) {
            episodeList = null;
        } else {
            episodeList = new ArrayList<>(episodeSize);
            for (int index = 0; index < episodeSize; index++) {
                episodeList .add((th.pelnovia.mmplay.model.Episode_List$$Parcelable.read(parcel, collection)));
            }

        }
        episode.episode_list = episodeList;
        episode.detail = parcel .readString();
        episode.writer = parcel .readString();
        episode.device = parcel .readString();
        episode.favorite = parcel .readString();
        episode.status = parcel .readString();
        episode.name_en = parcel .readString();
        // Stores the finished instance under the key taken from the parcel, which later key-only
        // references look up.
        collection .put(key, episode);
        return episode;
    }



    public static final Creator<Episode$$Parcelable> CREATOR = new Creator<Episode$$Parcelable>() {


        @SuppressWarnings("unchecked")
        public Episode$$Parcelable createFromParcel(Parcel parcel) {
            // Each top-level read gets its own collection, matching the fresh one used in
            // writeToParcel.
            return new Episode$$Parcelable(Episode$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public Episode$$Parcelable[] newArray(int size) {
            return new Episode$$Parcelable[size];
        }
    };



}
