/*
 * Static helpers that show confirm dialogs for deleting or renaming one of the user's playlists.
 * Each sends the current user id and the playlist id as POST parameters through MyRequest. On
 * success it closes the dialog and asks the hosting MyPlaylistActivity to reset its adapter. On
 * failure the returned text is toasted and the list is left as it was.
 */
package th.pelnovia.mmplay.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.util.HashMap;
import java.util.Map;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.activity.MyPlaylistActivity;
import th.pelnovia.mmplay.controller.MyPreferences;
import th.pelnovia.mmplay.network.Constants;
import th.pelnovia.mmplay.network.MyRequest;

public class PlaylistDialog {

    /**
     * The Context must be a MyPlaylistActivity, since the success path casts it to one. The title
     * is used only to fill the format placeholder of the confirm message.
     */
    public static void openDeleteDialog(final Context mContext, final String id, String title){
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(String.format(mContext.getString(R.string.playlist_dialog_confirm), title));

        //set Positive button
        builder.setPositiveButton(mContext.getString(R.string.confirm), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(final DialogInterface dialog, int which) {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", MyPreferences.getPrefUser(mContext));
                params.put("playlist_id", id);

                // Nothing is sent or refreshed until the confirm button is pressed, and the list
                // is reset only after the server replies; a failed delete only shows the server's
                // text.
                new MyRequest(mContext).postRequest(Constants.DELETE_PLAYLIST, "delete_playlist", params, new MyRequest.VolleyStringCallback() {
                    @Override
                    public void onSuccess(String result) {
                        dialog.dismiss();
                        ((MyPlaylistActivity) mContext).resetAdapter();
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

        //set negetive button
        builder.setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        //create and show the alert dialog
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * mContext must be an Activity, because its LayoutInflater is taken by cast, and a
     * MyPlaylistActivity for the success path. The field starts with the current title, so a plain
     * confirm sends the same name back.
     */
    public static void openEditDialog(final Context mContext, final String oldID, String title){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = ((Activity)mContext).getLayoutInflater();
        // Inflated with a null parent because the AlertDialog gives the view its parent when the
        // dialog is shown.
        View layout = inflater.inflate(R.layout.dialog_create_playlist, null);

        final EditText edtName = layout.findViewById(R.id.edtName);
        edtName.setText(title);

        alertDialog.setView(layout)
                // Add action buttons
                .setPositiveButton(mContext.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int id) {
                        Map<String, String> params = new HashMap<>();
                        params.put("user_id", MyPreferences.getPrefUser(mContext));
                        params.put("playlist_id", oldID);
                        // The name is trimmed but not checked, so an empty or all-space field is
                        // sent as an empty title.
                        params.put("title", edtName.getText().toString().trim());

                        new MyRequest(mContext).postRequest(Constants.EDIT_PLAYLIST, "edit_playlist", params, new MyRequest.VolleyStringCallback() {
                            @Override
                            public void onSuccess(String result) {
                                dialog.dismiss();
                                ((MyPlaylistActivity) mContext).resetAdapter();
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
                })
                .setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog dialogAlert = alertDialog.create();
        dialogAlert.show();
    }
}
