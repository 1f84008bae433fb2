package th.pelnovia.mmplay.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.util.HashMap;
import java.util.Map;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.activity.MyMusicActivity;
import th.pelnovia.mmplay.controller.MyPreferences;
import th.pelnovia.mmplay.network.Constants;
import th.pelnovia.mmplay.network.MyRequest;

/**
 * Confirm dialog for removing a song from the playlist MyMusicActivity shows. mContext must be
 * that activity: the playlist id is its "id" extra, and the list is refreshed through its
 * resetAdapter.
 */
public class MusicDialog {

    /**
     * Asks before removing. The request runs only on confirm, and cancel just closes the dialog.
     */
    public static void openDialog(final Context mContext, final String id, String name) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(String.format("Remove \"%s\" from this playlist?", name));

        //set Positive button
        builder.setPositiveButton(mContext.getString(R.string.confirm), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(final DialogInterface dialog, int which) {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", MyPreferences.getPrefUser(mContext));
                params.put("playlist_id", ((Activity) mContext).getIntent().getStringExtra("id"));
                params.put("episode_file_id", id);

                new MyRequest(mContext).postRequest(Constants.DELETE_MUSIC_FROM_PLAYLIST, "delete_music_from_playlist", params, new MyRequest.VolleyStringCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // On success the list is reloaded. On failure the server message is
                        // toasted and nothing else changes.
                        MyPreferences.deletePlaylistMusic(mContext, ((Activity) mContext).getIntent().getStringExtra("name"), id);
                        dialog.dismiss();
                        ((MyMusicActivity) mContext).resetAdapter();
                    }

                    @Override
                    public void onFail(String result) {
                        Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onLoading() {
                    }
                });
            }
        });

        //set negative button
        builder.setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        //create and show the alert dialog
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
