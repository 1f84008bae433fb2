/*
 * Persists the app's per-user state in Android SharedPreferences through static methods. It covers
 * profile and redeem contact fields, language, flags, point counters and favorite markers.
 * Playlists are comma-terminated strings, and history, saved items and live favorites are JSON
 * maps. No state lives in the class beyond key constants: every call reopens the file from the
 * given Context, reads the current value, edits it in memory and writes it back whole. The JSON
 * maps are rebuilt with the touched entry placed ahead of the older ones. Song ids, artists and
 * thumbnails for a playlist are kept as three lists aligned by position, which setPlaylistMusic
 * and deletePlaylistMusic change together.
 */
package th.pelnovia.mmplay.controller;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

import th.pelnovia.mmplay.Utils.L;
import th.pelnovia.mmplay.Utils.Logger;
import th.pelnovia.mmplay.data.Language;
import th.pelnovia.mmplay.model.LiveEntity;
import th.pelnovia.mmplay.model.Profile;

/**
 * Static accessors over the "OTV" preferences file, opened with MODE_PRIVATE, plus the
 * separate "FAVORITE" file. Every write uses apply(), so callers see the new value at once while
 * the disk write happens later.
 */
public class MyPreferences {
    /**
     * Name of the main file; every accessor except setPrefFavorite and getPrefFavorite opens it
     * again by this name on each call.
     */
    private static String PREF_FILE_KEY = "OTV";
    /**
     * Second file, holding only the User_ID_ plus id booleans written by setPrefFavorite.
     */
    private static String PREF_FAVORITE_KEY = "FAVORITE";
    /**
     * Written by both setPrefUser overloads and read by getPrefUser. It lives in the main file, so
     * it cannot clash with the User_ID_ favorite keys kept in the FAVORITE file.
     */
    private static String PREF_KEY_USER_ID = "User_ID";
    private static String PREF_KEY_USER_INFO = "User_Info";
    private static String PREF_KEY_USER_NAME = "User_Name";
    private static String PREF_KEY_USER_AGE = "User_age";
    private static String PREF_KEY_USER_GENDER = "User_gender";
    private static String PREF_KEY_USER_EMAIL = "User_email";
    private static String PREF_REDEEM_NAME= "pref_redeem_name";
    private static String PREF_REDEEM_ADDRESS= "pref_redeem_address";
    private static String PREF_REDEEM_EMAIL= "pref_redeem_email";
    private static String PREF_REDEEM_PHONE_NUMBER= "pref_redeem_phone_number";
    private static String PREF_REDEEM_PROVINCE= "pref_redeem_province";
    private static String PREF_REDEEM_ZIPCODE= "pref_redeem_zipcode";
    private static String PREF_KEY_USER_PROFILE = "User_profile";
    private static String PREF_KEY_IS_CELLCARD = "isCellcard";
    /**
     * Prefix joined with a content id, so id 42 gives key User_ID_42 in the FAVORITE file.
     */
    private static String PREF_KEY_FAVORITE_ID = "User_ID_";
    /**
     * Prefix joined with a music id in the main file, so id 7 gives Favorite_Music_7.
     */
    private static String PREF_KEY_MUSIC_FAVORITE = "Favorite_Music_";
    /**
     * Holds the comma-terminated list of playlist names, such as rock,pop, with a trailing comma
     * after every name.
     */
    private static String PREF_KEY_PLAYLIST = "Playlist";
    private static String PREF_KEY_LANGUAGE = "Language";
    private static String PREF_KEY_FIRST_PLAYER = "First_Player";
    private static String PREF_KEY_CHECK_VERSION_UPDATE = "check_version_update";
    private static String PREF_KEY_USED_POINT = "Used_Point";
    private static String PREF_KEY_ITEM_POINT = "Item_Point";
    private static String PREF_KEY_MY_POINT = "My_Point";
    private static String PREF_KEY_FLAG_AVATAR = "Flag_avatar";
    private static String PREF_KEY_HISTORY = "History";
    private static String PREF_KEY_MY_PLAYLIST = "MyPlaylist";
    private static String PREF_KEY_LIVE_FAVORITE = "myLiveFavorite";
    /**
     * This and the next two prefixes are joined with a playlist name to give three
     * comma-terminated lists for that playlist: song ids, artists and thumbnails, matched by
     * position.
     */
    private static String PREF_KEY_PLAYLIST_MUSIC = "Playlist_Music_";
    private static String PREF_KEY_PLAYLIST_MUSIC_ARTIST = "Playlist_Music_Artist_";
    private static String PREF_KEY_PLAYLIST_MUSIC_THUMB = "Playlist_Music_Thumb_";
    /**
     * The stored key is Flag_first_view_video; only getFirstViewVideoOfDay and
     * setFirstViewVideoOfDay use it.
     */
    private static String PREF_KEY_ADD_POINT_VIDEO = "Flag_first_view_video";
    /**
     * Stored as a string set rather than a string, so it is read with getStringSet.
     */
    private static String PREF_KEY_SUGGESTIONS = "Suggestions";
    private static String PREF_KEY_FLAG_NOTICE = "Flag_notice";
    private static String PREF_CATEGORY_NAME = "PREF_CATEGORY_NAME";
    private static String PREF_KEY_FLAG_SUBTITLE = "pref_key_flag_subtitle";

    /**
     * Writes the five profile fields in a single apply. Editor.putString treats a null value as a
     * removal, so a null getter result deletes that key. The photo and User_Info keys are left
     * untouched.
     */
    public static void setPrefUser(Context context, Profile profile) {
        SharedPreferences pref = context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putString(PREF_KEY_USER_ID, profile.getUser_id());
        editor.putString(PREF_KEY_USER_NAME, profile.getDisplay_name());
        editor.putString(PREF_KEY_USER_EMAIL, profile.getEmail());
        editor.putString(PREF_KEY_USER_AGE, profile.getAge());
        editor.putString(PREF_KEY_USER_GENDER, profile.getGender());
        editor.apply();
    }

    /**
     * The six redeem fields are independent string keys. Each getter returns null until its setter
     * has run. clearPrefUser keeps them, while clearUserData removes them.
     */
    public static void setPrefRedeemName(Context context, String name) {
        SharedPreferences pref = context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putString(PREF_REDEEM_NAME, name);
        editor.apply();
    }

    public static String getPrefRedeemName(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE);

        return pref.getString(PREF_REDEEM_NAME, null);
    }

    public static void setPrefRedeemAddress(Context context, String address) {
        SharedPreferences pref = context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putString(PREF_REDEEM_ADDRESS, address);
        editor.apply();
    }

    public static String getPrefRedeemAddress(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE);

        return pref.getString(PREF_REDEEM_ADDRESS, null);
    }

    public static void setPrefRedeemEmail(Context context, String email) {
        SharedPreferences pref = context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putString(PREF_REDEEM_EMAIL, email);
        editor.apply();
    }


    public static String getPrefRedeemEmail(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE);

        return pref.getString(PREF_REDEEM_EMAIL, null);
    }

    public static void setPrefRedeemPhoneNumber(Context context, String phone) {
        SharedPreferences pref = context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putString(PREF_REDEEM_PHONE_NUMBER, phone);
        editor.apply();
    }

    public static String getPrefRedeemPhoneNumber(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE);

        return pref.getString(PREF_REDEEM_PHONE_NUMBER, null);
    }

    public static void setPrefRedeemProvince(Context context, String province) {
        SharedPreferences pref = context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putString(PREF_REDEEM_PROVINCE, province);
        editor.apply();
    }

    public static String getPrefRedeemProvince(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE);

        return pref.getString(PREF_REDEEM_PROVINCE, null);
    }

    public static void setPrefRedeemZipcode(Context context, String zipcode) {
        SharedPreferences pref = context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putString(PREF_REDEEM_ZIPCODE, zipcode);
        editor.apply();
    }

    public static String getPrefRedeemZipcode(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE);

        return pref.getString(PREF_REDEEM_ZIPCODE, null);
    }

    /**
     * Stored under User_profile, which getPrefUserProfile reads back and clearPrefUser removes.
     */
    public static void setProfilePhoto(Context context, String profile) {
        SharedPreferences pref = context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putString(PREF_KEY_USER_PROFILE, profile);
        editor.apply();
    }

    public static String getPrefUserProfile(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE);
        return pref.getString(PREF_KEY_USER_PROFILE, null);
    }

    /**
     * Returns the stored user id, or null when none is stored.
     */
    public static String getPrefUser(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE);
        return pref.getString(PREF_KEY_USER_ID, null);
    }

    /**
     * Replaces only the id; name, email, age and gender keep their earlier values.
     */
    public static void setPrefUser(Context context, String userId) {
        SharedPreferences pref = context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putString(PREF_KEY_USER_ID, userId);
        editor.apply();
    }

    /**
     * Any exception becomes null instead of reaching the caller. Examples are a null context, or a
     * non-string value under User_Info, for which getString throws ClassCastException.
     */
    public static String getPrefUserInfo(Context context) {
        SharedPreferences pref = null;
        try {
            pref = context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE);
            return pref.getString(PREF_KEY_USER_INFO, null);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * User_Info is kept apart from the profile fields and survives clearPrefUser; only
     * clearUserData removes it.
     */
    public static void setPrefUserInfo(Context context, String profile) {
        SharedPreferences pref = context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putString(PREF_KEY_USER_INFO, profile);
        editor.apply();
    }

    /**
     * Reads false when the flag was never written.
     */
    public static boolean getPrefIsCellcard(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE);

        return pref.getBoolean(PREF_KEY_IS_CELLCARD, false);
    }

    public static void setPrefIsCellcard(Context context, boolean isCellcard) {
        SharedPreferences pref = context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putBoolean(PREF_KEY_IS_CELLCARD, isCellcard);
        editor.apply();
    }

    public static void setPrefUserName(Context context, String name) {
        SharedPreferences pref = context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putString(PREF_KEY_USER_NAME, name);
        editor.apply();
    }

    public static String getPrefUserName(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE);

        return pref.getString(PREF_KEY_USER_NAME, null);
    }

    public static String getPrefEmail(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE);
        return pref.getString(PREF_KEY_USER_EMAIL, null);
    }


    /**
     * Removes the six user keys only. User_Info, isCellcard, the redeem fields, language, points,
     * playlists and history all remain.
     */
    public static void clearPrefUser(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove(PREF_KEY_USER_ID);
        editor.remove(PREF_KEY_USER_NAME);
        editor.remove(PREF_KEY_USER_EMAIL);
        editor.remove(PREF_KEY_USER_AGE);
        editor.remove(PREF_KEY_USER_GENDER);
        editor.remove(PREF_KEY_USER_PROFILE);
        editor.apply();
    }

    /**
     * Empties the whole OTV file, including language, points, playlists, history, suggestions and
     * First_Player. For example, isFirstPlayer reads true again afterwards.
     */
    public static void clearUserData(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Toggles the favorite: a stored id is removed and an absent id is stored as true. Favorites
     * live in their own preferences file, so clearUserData and clearPrefUser leave them untouched.
     */
    public static void setPrefFavorite(Context context, String id) {
        // Opens the FAVORITE file, not OTV.
        SharedPreferences pref = context.getSharedPreferences(PREF_FAVORITE_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        // Reads the current state through getPrefFavorite. Removing the key instead of storing
        // false keeps only favorited ids in the file. Example: with id 42 absent, the first call
        // stores User_ID_42 as true and a second call removes it.
        if (!getPrefFavorite(context, id)) {
            editor.putBoolean(PREF_KEY_FAVORITE_ID + id, true);
            L.i("getPrefFavorite add");
        } else {
            editor.remove(PREF_KEY_FAVORITE_ID + id);
            L.i("getPrefFavorite remove");
        }
        editor.apply();
    }

    public static boolean getPrefFavorite(Context context, String id) {
        SharedPreferences pref = context.getSharedPreferences(PREF_FAVORITE_KEY, Context.MODE_PRIVATE);
        return pref.getBoolean(PREF_KEY_FAVORITE_ID + id, false);
    }

    /**
     * Starts from the Language.MY name, which is returned when nothing is stored.
     */
    public static String getLanguage(Context context) {
        String language = Language.MY.getName();
        try {
            // A null result leaves the Language.MY name in place; otherwise the stored value is
            // read a second time and returned.
            if (context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE)
                    .getString(PREF_KEY_LANGUAGE, Language.MY.getName()) != null) {
                language = context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE)
                        .getString(PREF_KEY_LANGUAGE, Language.MY.getName());
            }
        } catch (NullPointerException e) {
            // A null context makes getSharedPreferences throw NullPointerException; it is caught
            // here so the caller still gets the Language.MY name.
            e.printStackTrace();
        }
        return language;
    }

    public static void setLanguage(Context context, String language) {
        SharedPreferences pref = context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putString(PREF_KEY_LANGUAGE, language);
        editor.apply();
    }

    /**
     * Returns true until setFirstPlayer stores false. Within this class only clearUserData brings
     * back the true default.
     */
    public static boolean isFirstPlayer(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE);

        return pref.getBoolean(PREF_KEY_FIRST_PLAYER, true);
    }

    public static void setFirstPlayer(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putBoolean(PREF_KEY_FIRST_PLAYER, false);
        editor.apply();
    }

    /**
     * Returns 0 when no value has been stored.
     */
    public static int getVersionUpdate(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE);

        return pref.getInt(PREF_KEY_CHECK_VERSION_UPDATE, 0);
    }

    public static void setVersionUpdate(Context context, int updated) {
        SharedPreferences pref = context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putInt(PREF_KEY_CHECK_VERSION_UPDATE, updated);
        editor.apply();
    }

    /**
     * Reads Used_Point, a counter separate from the My_Point value read by getMyPoint; both
     * default to 0.
     */
    public static int getPoint(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE);

        return pref.getInt(PREF_KEY_USED_POINT, 0);
    }

    public static void setPoint(Context context, int used_point) {
        SharedPreferences pref = context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putInt(PREF_KEY_USED_POINT, used_point);
        editor.apply();
    }

    /**
     * Returns the empty string when Item_Point was never stored.
     */
    public static String getItemPoint(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE);
        return pref.getString(PREF_KEY_ITEM_POINT, "");
    }

    public static int getMyPoint(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE);

        return pref.getInt(PREF_KEY_MY_POINT, 0);
    }

    public static void setMyPoint(Context context, int updated) {
        SharedPreferences pref = context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putInt(PREF_KEY_MY_POINT, updated);
        editor.apply();
    }

    /**
     * These keys sit in the OTV file, so unlike the setPrefFavorite markers they are wiped by
     * clearUserData.
     */
    public static boolean getMusicFavorite(Context context, String musicId) {
        SharedPreferences pref = context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE);
        return pref.getBoolean(PREF_KEY_MUSIC_FAVORITE + musicId, false);
    }

    public static void setMusicFavorite(Context context, String musicId) {
        SharedPreferences pref = context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putBoolean(PREF_KEY_MUSIC_FAVORITE + musicId, true);
        editor.apply();
    }

    /**
     * Stores false instead of removing the key, so the entry stays in the file; getMusicFavorite
     * reads false in either case.
     */
    public static void unsetMusicFavorite(Context context, String musicId) {
        SharedPreferences pref = context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putBoolean(PREF_KEY_MUSIC_FAVORITE + musicId, false);
        editor.apply();
    }

    /**
     * Returns the comma-terminated name list, or the empty string when no playlist exists.
     */
    public static String getPlaylist(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE);
        return pref.getString(PREF_KEY_PLAYLIST, "");
    }

    /**
     * Rebuilds the name list without any entry equal to playlist, and drops that playlist's three
     * song lists in the same edit. Example: rock,pop,rock, with playlist rock becomes pop, .
     */
    public static void deletePlaylist(Context context, String playlist) {
        String playlistPref = getPlaylist(context);
        L.i("deletePlaylist preference => " + playlistPref);
        String newPlaylist = "";
        // An empty name list skips everything, including removal of the per-playlist song keys.
        if (!playlistPref.equals("")) {
            String[] strings = playlistPref.split(",");
            for (String s : strings) {
                if (!s.equals(playlist)) {
                    newPlaylist = newPlaylist + s + ",";
                }
            }
            SharedPreferences pref = context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(PREF_KEY_PLAYLIST, newPlaylist);
            editor.remove(PREF_KEY_PLAYLIST_MUSIC + playlist);
            editor.remove(PREF_KEY_PLAYLIST_MUSIC_ARTIST + playlist);
            editor.remove(PREF_KEY_PLAYLIST_MUSIC_THUMB + playlist);
            editor.apply();
        }
    }

    public static void setPlaylist(Context context, String playlist) {
        SharedPreferences pref = context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Appends the name and a comma without checking for duplicates: an empty list plus rock
        // gives rock, and adding rock again gives rock,rock, .
        String playlistUpdate = String.format("%s%s,", getPlaylist(context), playlist);
        editor.putString(PREF_KEY_PLAYLIST, playlistUpdate);
        editor.apply();
    }

    /**
     * A flag kept as text: returns the string false when unset, so callers compare strings rather
     * than booleans.
     */
    public static String getFlagAvatar(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE);
        return pref.getString(PREF_KEY_FLAG_AVATAR, "false");
    }

    public static void setFlagAvatar(Context context, String flag) {
        SharedPreferences pref = context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putString(PREF_KEY_FLAG_AVATAR, flag);
        editor.apply();
    }

    /**
     * Returns the empty string when the notice flag was never stored.
     */
    public static String getFlagNotice(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE);
        return pref.getString(PREF_KEY_FLAG_NOTICE, "");
    }

    public static void setFlagNotice(Context context, String flag) {
        SharedPreferences pref = context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putString(PREF_KEY_FLAG_NOTICE, flag);
        editor.apply();
    }

    /**
     * Returns the string last stored by setFirstViewVideoOfDay, or empty until one is set.
     */
    public static String getFirstViewVideoOfDay(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE);
        return pref.getString(PREF_KEY_ADD_POINT_VIDEO, "");
    }

    /**
     * Replaces any earlier value under Flag_first_view_video with the caller's string.
     */
    public static void setFirstViewVideoOfDay(Context context, String date) {
        SharedPreferences pref = context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putString(PREF_KEY_ADD_POINT_VIDEO, date);
        editor.apply();
    }

    /**
     * Each of these three getters returns the raw comma-terminated list for one playlist, or the
     * empty string when that playlist has no entry.
     */
    public static String getPlaylistMusic(Context context, String playlists) {
        SharedPreferences pref = context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE);
        return pref.getString(PREF_KEY_PLAYLIST_MUSIC + playlists, "");
    }

    public static String getPlaylistArtistMusic(Context context, String playlists) {
        SharedPreferences pref = context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE);
        return pref.getString(PREF_KEY_PLAYLIST_MUSIC_ARTIST + playlists, "");
    }

    public static String getPlaylistThumbnailMusic(Context context, String playlists) {
        SharedPreferences pref = context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE);
        return pref.getString(PREF_KEY_PLAYLIST_MUSIC_THUMB + playlists, "");
    }

    /**
     * Appends a song id, artist and thumbnail to the three playlist lists unless the id is already
     * present. Example: stored ids a,b, plus c becomes a,b,c, and the artist and thumbnail lists
     * each gain one entry at index 2.
     */
    public static void setPlaylistMusic(Context context, String playlists, String contentId, String musicArtist, String thumbMusic) {
        String strings = getPlaylistMusic(context, playlists);
        // String.split drops trailing empty strings, so a,b, yields two items, while an empty
        // stored list yields one empty item.
        String[] list = strings.split(",");
        int inx = list.length;
        boolean isSave = false;
        // Scans from the last item back toward the first and stops at the first match.
        while (inx > 0 && !isSave) {
            inx -= 1;
            if (list[inx].equals(contentId)) isSave = true;
        }

        L.i("isSaved : " + isSave + " , strings => " + list.toString() + " , content => " + contentId);

        // Artist and thumbnail are appended only together with a new id, which places them at the
        // same index as that id.
        if (!isSave) {
            SharedPreferences pref = context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();

            strings = String.format("%s%s,", strings, contentId);
            String stringArtist = String.format("%s%s,", getPlaylistArtistMusic(context, playlists), musicArtist);
            String stringThumb = String.format("%s%s,", getPlaylistThumbnailMusic(context, playlists), thumbMusic);
            L.i("setPlaylistMusic " + strings);
            editor.putString(PREF_KEY_PLAYLIST_MUSIC + playlists, strings);
            editor.putString(PREF_KEY_PLAYLIST_MUSIC_ARTIST + playlists, stringArtist);
            editor.putString(PREF_KEY_PLAYLIST_MUSIC_THUMB + playlists, stringThumb);
            editor.apply();
        }
    }

    /**
     * Removes contentId from the song id list and drops the item at the same index from the artist
     * and thumbnail lists. Example: ids a,b,c, and artists x,y,z, with contentId b give a,c, and
     * x,z, .
     */
    public static void deletePlaylistMusic(Context context, String playlists, String contentId) {
        String strings = getPlaylistMusic(context, playlists);
        if (!strings.equals("")) {
            SharedPreferences pref = context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();

            String[] list = strings.split(",");
            String newSong = "";
            // Holds the index of the last id equal to contentId; the two loops below skip that
            // position in the artist and thumbnail lists.
            int removeIndex = 0;
            for (int i = 0; i < list.length; i++) {
                String s = list[i];
                if (!s.equals(contentId)) {
                    newSong = newSong + s + ",";
                    L.i("i = " + i + ", string = " + s + ", newSong = " + newSong);
                } else {
                    L.i("i = " + i + " stop ");
                    removeIndex = i;
                }
            }
            L.i("newSong " + strings + "\n" + newSong);
            editor.putString(PREF_KEY_PLAYLIST_MUSIC + playlists, newSong);
            String stringArtist = getPlaylistArtistMusic(context, playlists);
            // An empty artist list is left as it is, and the thumbnail list below is handled the
            // same way.
            if (!stringArtist.equals("")) {
                newSong = "";
                list = stringArtist.split(",");
                for (int i = 0; i < list.length; i++) {
                    String s = list[i];
                    if (removeIndex != i) {
                        newSong = newSong + s + ",";
                    }
                }
                L.i("newSong " + stringArtist + "\n" + newSong);
                editor.putString(PREF_KEY_PLAYLIST_MUSIC_ARTIST + playlists, newSong);
            }

            stringArtist = getPlaylistThumbnailMusic(context, playlists);
            if (!stringArtist.equals("")) {
                newSong = "";
                list = stringArtist.split(",");
                for (int i = 0; i < list.length; i++) {
                    String s = list[i];
                    if (removeIndex != i) {
                        newSong = newSong + s + ",";
                    }
                }
                L.i("newSong " + stringArtist + "\n" + newSong);
                editor.putString(PREF_KEY_PLAYLIST_MUSIC_THUMB + playlists, newSong);
            }

            // The id, artist and thumbnail lists go out in one apply, so the in-memory values
            // change together.
            editor.apply();
        } else {
            L.i("No Update");
        }
    }


    /**
     * Parses data, which must hold an id string, and stores it in the History map under that id.
     * The new entry goes ahead of older ones, and at most 49 older ones are kept, 50 entries in
     * all. A parse error or missing id is printed and nothing is written.
     */
    public static void setHistory(Context context, String data) {
        try {
            JSONObject currentData = new JSONObject(data);
            String id = currentData.getString("id");
            JSONObject jsonObject = new JSONObject(context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE)
                    .getString(PREF_KEY_HISTORY, new JSONObject().toString()));
            // Dropping the id first means a repeat entry moves to the front instead of also
            // staying in its old slot.
            jsonObject.remove(id);

            JSONObject newPref = new JSONObject();
            newPref.put(id, currentData);

            // inx is incremented before the check: keys 1 to 49 are copied and the 50th pass
            // breaks, so at most 49 old entries follow the new one.
            int inx = 0;
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                inx++;
                if (inx < 50) {
                    String key = iterator.next();
                    // getJSONObject throws if a stored value is not an object, which abandons the
                    // whole update through the catch.
                    newPref.put(key, jsonObject.getJSONObject(key));
                } else {
                    break;
                }
            }

            SharedPreferences pref = context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(PREF_KEY_HISTORY, newPref.toString());
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * An absent id leaves the map unchanged, though it is still written back; stored text that
     * fails to parse is printed and left alone.
     */
    public static void removeHistory(Context context, String id) {
        try {
            JSONObject jsonObject = new JSONObject(context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE)
                    .getString(PREF_KEY_HISTORY, new JSONObject().toString()));
            jsonObject.remove(id);
            SharedPreferences pref = context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(PREF_KEY_HISTORY, jsonObject.toString());
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty object when nothing is stored or the stored text does not parse.
     */
    public static JSONObject getHistory(Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject(context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE)
                    .getString(PREF_KEY_HISTORY, new JSONObject().toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Parses the History map and returns the entry for id; if the stored text cannot be parsed,
     * the empty object created first is returned.
     */
    public static JSONObject getHistoryByID(Context context, String id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject(context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE)
                    .getString(PREF_KEY_HISTORY, new JSONObject().toString()));
            jsonObject = jsonObject.getJSONObject(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * False when the id is absent or the stored History text cannot be parsed.
     */
    public static boolean isHistory(Context context, String id) {
        boolean isHistory = false;
        try {
            String s = context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE)
                    .getString(PREF_KEY_HISTORY, new JSONObject().toString());
            isHistory = new JSONObject(s).has(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isHistory;
    }

    /**
     * Uses the same place-in-front rebuild as setHistory for the MyPlaylist map, but with no size
     * cap, so every existing entry is copied after the new one.
     */
    public static void setMyPlaylist(Context context, String data) {
        try {
            JSONObject currentData = new JSONObject(data);
            String id = currentData.getString("id");
            JSONObject jsonObject = new JSONObject(context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE)
                    .getString(PREF_KEY_MY_PLAYLIST, new JSONObject().toString()));
            jsonObject.remove(id);
            Logger.e("setMyPlaylist","list : "+jsonObject.length());

            JSONObject newPref = new JSONObject();
            newPref.put(id, currentData);

            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                newPref.put(key, jsonObject.getJSONObject(key));
            }

            SharedPreferences pref = context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(PREF_KEY_MY_PLAYLIST, newPref.toString());
            editor.apply();
            Logger.e("setMyPlaylist",jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Removes one id from MyPlaylist and writes the remaining entries back.
     */
    public static void removeMyPlaylist(Context context, String id) {
        try {
            JSONObject jsonObject = new JSONObject(context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE)
                    .getString(PREF_KEY_MY_PLAYLIST, new JSONObject().toString()));
            jsonObject.remove(id);
            SharedPreferences pref = context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(PREF_KEY_MY_PLAYLIST, jsonObject.toString());
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty object when nothing is stored or the stored text fails to parse.
     */
    public static JSONObject getMyPlaylist(Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject(context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE)
                    .getString(PREF_KEY_MY_PLAYLIST, new JSONObject().toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Places the entity, keyed by getId, in front of the myLiveFavorite map, with no size cap. The
     * first log line calls toJSON outside the try, so a null liveEntity throws to the caller,
     * while a parse failure inside the try is only printed.
     */
    public static void  setMyLiveFavorite(Context context, LiveEntity liveEntity) {
        Logger.e("setMyLiveFavoritePref","liveEntity: "+liveEntity.toJSON());
        try {
            JSONObject currentData = new JSONObject(liveEntity.toJSON());
            String id = liveEntity.getId();
            JSONObject jsonObject = new JSONObject(context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE)
                    .getString(PREF_KEY_LIVE_FAVORITE, new JSONObject().toString()));
            jsonObject.remove(id);

            JSONObject newPref = new JSONObject();
            newPref.put(id, currentData);
            Logger.e("setMyLiveFavoritelist","list: "+jsonObject.toString());

            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Logger.e("setMyLiveFavoritePrefKey","key: "+key);
                    newPref.put(key, jsonObject.getJSONObject(key));
            }

            SharedPreferences pref = context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(PREF_KEY_LIVE_FAVORITE, newPref.toString());
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Removes one id from myLiveFavorite and writes the remaining entries back.
     */
    public static void removeLiveFavorite(Context context, String id) {
        try {
            JSONObject jsonObject = new JSONObject(context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE)
                    .getString(PREF_KEY_LIVE_FAVORITE, new JSONObject().toString()));
            jsonObject.remove(id);
            SharedPreferences pref = context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(PREF_KEY_LIVE_FAVORITE, jsonObject.toString());
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty object when nothing is stored or the stored text fails to parse.
     */
    public static JSONObject getLiveFavorite(Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject(context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE)
                    .getString(PREF_KEY_LIVE_FAVORITE, new JSONObject().toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    /**
     * Parses MyPlaylist and returns the entry for id; stored text that cannot be parsed yields the
     * empty object created first.
     */
    public static JSONObject getMyPlaylistByID(Context context, String id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject(context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE)
                    .getString(PREF_KEY_MY_PLAYLIST, new JSONObject().toString()));
            jsonObject = jsonObject.getJSONObject(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * False when id is absent from MyPlaylist or the stored text cannot be parsed.
     */
    public static boolean isMyPlaylist(Context context, String id) {
        boolean inPlaylist = false;
        try {
            String s = context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE)
                    .getString(PREF_KEY_MY_PLAYLIST, new JSONObject().toString());
            inPlaylist = new JSONObject(s).has(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inPlaylist;
    }

    /**
     * Adds one string to the Suggestions set, which has no size limit and no order.
     */
    public static void setSuggestions(Context context, String data) {
        Set<String> oldSet = context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE)
                .getStringSet(PREF_KEY_SUGGESTIONS, new HashSet<String>());
        // Adding a string that is already present leaves the set as it was, since Set.add ignores
        // equal elements.
        oldSet.add(data);
        SharedPreferences pref = context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Remove first so the modified set instance is written again
        editor.remove(PREF_KEY_SUGGESTIONS);
        // This apply commits the removal by itself; the put below is then committed by a second
        // apply on the same editor.
        editor.apply();
        editor.putStringSet(PREF_KEY_SUGGESTIONS, oldSet);
        editor.apply();
    }

    /**
     * Returns a new empty HashSet when no suggestions are stored.
     */
    public static Set<String> getSuggestions(Context context) {
        return context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE)
                .getStringSet(PREF_KEY_SUGGESTIONS, new HashSet<String>());
    }

    /**
     * Returns a boxed Boolean, false when the subtitle flag was never set.
     */
    public static Boolean getFlagSubtitle(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE);

        return pref.getBoolean(PREF_KEY_FLAG_SUBTITLE, false);
    }

    public static void setFlagSubtitle(Context context, boolean flag) {
        SharedPreferences pref = context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(PREF_KEY_FLAG_SUBTITLE, flag);
        editor.apply();
    }


    /**
     * Returns null until setCategoryName has stored a value.
     */
    public static String getCategoryName(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE);
        return  pref.getString(PREF_CATEGORY_NAME, null);
    }

    public static void setCategoryName(Context context, String category) {
        SharedPreferences pref = context.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putString(PREF_CATEGORY_NAME, category);
        editor.apply();
    }
}
