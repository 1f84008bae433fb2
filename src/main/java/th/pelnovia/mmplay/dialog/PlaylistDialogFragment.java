/*
 * Dialog fragment that lists the signed-in user's playlists and lets the user create a new one.
 * The list is fetched again on every onResume and after each successful create. Every fetch goes
 * into a single static RecyclerView, so the static setAdapter and formCreate act on whichever
 * fragment instance last ran initView. The adapter depends on the host: a music video screen or
 * the player passes the season being watched, and other hosts get an adapter without one. Cancel
 * closes the dialog, first asking a MyPlaylistActivity host to reset its own list.
 */
package th.pelnovia.mmplay.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.activity.MusicVideoActivity;
import th.pelnovia.mmplay.activity.MyPlaylistActivity;
import th.pelnovia.mmplay.adapter.MyPlaylistAdapter;
import th.pelnovia.mmplay.controller.GlobalMethod;
import th.pelnovia.mmplay.controller.MyPreferences;
import th.pelnovia.mmplay.exoplayer.ExoPlayerActivity;
import th.pelnovia.mmplay.model.Playlist_Name;
import th.pelnovia.mmplay.network.Constants;
import th.pelnovia.mmplay.network.MyRequest;

public class PlaylistDialogFragment extends DialogFragment implements View.OnClickListener {

    TextView tvCancel;
    Button btnAdd;
    /**
     * Static so setAdapter can reach it without an instance. It holds the view of the most recent
     * fragment and stays null until initView runs, which setAdapter's success path relies on.
     */
    static RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_playlist_dialog, container, false);
        // These window calls run before the view is returned, while the dialog has no content yet,
        // which requestFeature requires.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // FILL_HORIZONTAL stretches the dialog across the width of the screen.
        getDialog().getWindow().getAttributes().gravity = Gravity.FILL_HORIZONTAL;
        initView(view);

        return view;
    }

    private void initView(View view) {
        tvCancel = view.findViewById(R.id.tvCancel);
        btnAdd = view.findViewById(R.id.btnAdd);
        recyclerView = view.findViewById(R.id.recyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // Fixed size tells the RecyclerView that changes to its items do not change its own size,
        // so it need not lay itself out again for them.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);

        tvCancel.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching here means a playlist added or edited while the dialog was paused appears
        // when it returns.
        setAdapter(getContext());
    }

    public static void setAdapter(final Context context){
        // The user id is appended straight onto the SHOW_PLAYLIST address. The reply's list_name
        // array is parsed into Playlist_Name objects.
        new MyRequest(context).getJSONObj(Constants.SHOW_PLAYLIST + MyPreferences.getPrefUser(context), "get_all_playlist", new MyRequest.VolleyJSONObjCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    List<Playlist_Name> playlists = GlobalMethod.toList(result.getJSONArray("list_name").toString(), Playlist_Name.class);
                    MyPlaylistAdapter adapter;
                    // MusicVideoActivity is an exact class match. From it, or from the player, the
                    // adapter also gets the current content_season_id; other hosts only browse.
                    if (context.getClass() == MusicVideoActivity.class){
                        adapter = new MyPlaylistAdapter(context, playlists, ((MusicVideoActivity) context).content_season_id);
                    }else if (context instanceof ExoPlayerActivity){
                        adapter = new MyPlaylistAdapter(context, playlists, ((ExoPlayerActivity) context).getSeason_id());
                    }else{
                        // Any other host, including a subclass of MusicVideoActivity, gets this
                        // constructor without a season id.
                        adapter = new MyPlaylistAdapter(context, playlists, false, false);
                    }

                    // A new adapter replaces the old one on each fetch, so the list shows the
                    // latest reply in full.
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failures are ignored, leaving any earlier list on screen.
            @Override
            public void onFail(String result) {
            }

            @Override
            public void onLoading() {
            }
        }, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvCancel){
            // Exact class test: only a MyPlaylistActivity host, not a subclass, resets its list,
            // so changes made in this dialog show up there.
            if (getContext().getClass() == MyPlaylistActivity.class)
                ((MyPlaylistActivity) getContext()).resetAdapter();

            dismiss();
        }else if(v.getId() == R.id.btnAdd){
            formCreate(getActivity());
        }
    }

    /**
     * mContext must be an Activity, since its LayoutInflater is taken by cast. The Add button
     * calls this with getActivity().
     */
    public static void formCreate(final Context mContext) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = ((Activity)mContext).getLayoutInflater();
        View layout = inflater.inflate(R.layout.dialog_create_playlist, null);

        final EditText edtName = layout.findViewById(R.id.edtName);

        alertDialog.setView(layout)
                // Add action buttons
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int id) {
                        // Only a field with no characters at all is refused. Otherwise the trimmed
                        // text is sent as the title.
                        if(edtName.getText().toString().equals("")){
                            Toast.makeText(mContext, mContext.getString(R.string.redeem_validate_fullname), Toast.LENGTH_LONG).show();
                            edtName.setFocusable(true);
                        } else {
                            Map<String, String> params = new HashMap<>();
                            params.put("user_id", MyPreferences.getPrefUser(mContext));
                            params.put("title", edtName.getText().toString().trim());

                            new MyRequest(mContext).postRequest(Constants.ADD_PLAYLIST, "add_playlist", params, new MyRequest.VolleyStringCallback() {
                                @Override
                                public void onSuccess(String result) {
                                    // Reloads first so the new playlist appears in the fragment's
                                    // list behind this form, then closes the form.
                                    setAdapter(mContext);
                                    dialog.dismiss();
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

                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    // Empty handler: the button's default handling closes the form and nothing is
                    // sent.
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        AlertDialog dialogAlert = alertDialog.create();
        dialogAlert.show();
    }

}
