/*
 * Shows the songs of one playlist whose id and name arrive as string intent extras. onCreate reads
 * the extras, titles the action bar, binds the views and calls setAdapter. setAdapter checks
 * connectivity, requests the playlist from the server and puts in a new SongInPlaylistAdapter
 * built from the reply. The options menu switches the list between normal and delete mode through
 * isDelete, which each rebuilt adapter inherits. Retry and resetAdapter repeat the same load, and
 * requests tagged TAG_REQUEST are cleared when the activity is destroyed.
 */
package th.pelnovia.mmplay.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.Utils.L;
import th.pelnovia.mmplay.adapter.SongInPlaylistAdapter;
import th.pelnovia.mmplay.controller.GlobalMethod;
import th.pelnovia.mmplay.controller.MyPreferences;
import th.pelnovia.mmplay.data.DataKey;
import th.pelnovia.mmplay.model.Playlist_Song;
import th.pelnovia.mmplay.network.Constants;
import th.pelnovia.mmplay.network.MyRequest;

public class MyMusicActivity extends AppCompatActivity {

    // Volley Request
    String TAG_REQUEST = "json_obj_playlist";
    MyRequest myRequest;
    /**
     * Playlist id from the "id" extra. It stays 0 if that extra is missing or not a number, and it
     * is compared as text with the playlist_id of each reply.
     */
    int id = 0;
    String name = null;
    /**
     * Null until the first successful load; onOptionsItemSelected checks for that before switching
     * modes.
     */
    SongInPlaylistAdapter adapter = null;
    /**
     * Delete-mode flag passed into every new adapter, so a reload keeps the mode the user picked.
     */
    boolean isDelete = false;

    // Menu
    MenuItem itemDelete, itemCancel;
    /**
     * Kept from onCreateOptionsMenu so updateOptionsMenu can look items up in it.
     */
    Menu mOptionsMenu;

    // Connection
    LinearLayout viewNoServer;
    TextView tvConnect;
    Button btnRetry;
    RelativeLayout rootContent;

    // Data
    RecyclerView recyclerView;
    ProgressBar progress;
    List<Playlist_Song> itemsList;

    /**
     * True until resetAdapter runs. While it is set, an empty playlist gets a demo entry instead
     * of the no_content message.
     */
    boolean isTemp = true;

    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mymusic);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        context = this;

        try {
            // getStringExtra returns null when the extra is absent, so parseInt throws and the
            // catch branch runs; id then keeps its default of 0.
            id = Integer.parseInt(getIntent().getStringExtra("id"));
            name = getIntent().getStringExtra("name");
            L.i("getIntent id " + id);
            L.i("getIntent name " + name);
        }catch (Exception e){
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.load_fail), Toast.LENGTH_SHORT).show();
            // The activity is not closed at once. The rest of onCreate still runs and loads with
            // id 0, and finish fires 2.5 seconds later, after the toast has shown.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            },2500);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);

            actionBar.setTitle(name);
        }

        // Views must be bound before setAdapter, because its callbacks and the no-connection
        // branch touch recyclerView and the status views.
        initView();

        myRequest = new MyRequest(getApplicationContext());

        itemsList = new ArrayList<>();

        setAdapter();
    }

    private void initView(){

        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);

        viewNoServer = findViewById(R.id.viewNoServer);
        tvConnect = findViewById(R.id.tvConnect);
        btnRetry = findViewById(R.id.btnRetry);
        progress = findViewById(R.id.progress);
        rootContent = findViewById(R.id.rootContent);

        btnRetry.setOnClickListener(onBtSendClickListener);
    }

    View.OnClickListener onBtSendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            setAdapter();
        }
    };

    /**
     * Loads this playlist's songs and rebuilds the adapter. For example, id 12 requests
     * SHOW_MUSIC_TO_PLAYLIST + "12/" + the stored user. With no connection, no request is sent and
     * no_connect is shown.
     */
    private void setAdapter(){

        // A fresh MyRequest is built for each load. The one created in onCreate is kept for
        // clearing the queue in onDestroy.
        MyRequest myRequest = new MyRequest(context);
        if (myRequest.isConnection()) {

            myRequest.getJSONObj(Constants.SHOW_MUSIC_TO_PLAYLIST + id + "/" + MyPreferences.getPrefUser(context), TAG_REQUEST, new MyRequest.VolleyJSONObjCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    try {

                        JSONObject object = result.getJSONObject(DataKey.PLAYLIST_KEY);
                        String playlist_id = object.getString(DataKey.PLAYLIST_ID_KEY);
                        String part_items = object.getString(DataKey.PART_ITEMS_KEY);

                        // A reply for another playlist is ignored entirely, leaving the list and
                        // status views as they were. With id 12, a playlist_id of "12" passes and
                        // "13" is dropped.
                        if (playlist_id.equals(String.valueOf(id))){
                            L.i("playlist_id is id");

                            // The server marks an empty playlist with the literal text NULL in
                            // part_items, not an empty array.
                            if (part_items.equals("NULL")){
                                L.i("part_items is NULL");
                                showInternetConnection(getResources().getString(R.string.no_content));
                            }else {
                                L.i("part_items not NULL [" + part_items + "]");

                                // part_items carries the song list as a JSON string, which
                                // GlobalMethod.toList turns into Playlist_Song objects.
                                itemsList = GlobalMethod.toList(part_items, Playlist_Song.class);

                                // Demo item shown while the playlist is still empty
                                if (itemsList.size() == 0 && isTemp){
                                    itemsList.add(new Playlist_Song("3664","1000",
                                            "ข้อมูสำหรับ Demo","http://203.0.113.10/video_stream/demo/demo_part1_320.mp4/playlist.m3u8",
                                            "http://media.example/contents/cover/demo_cover.jpg",
                                            "http://203.0.113.10/video_stream/smil:demo/demo_part1.smil/playlist.m3u8",
                                            "0","0","0",true));
                                }

                                // A new adapter replaces the old one on every load and carries the
                                // current isDelete, so delete mode survives a reload.
                                adapter = new SongInPlaylistAdapter(context, itemsList, isDelete);
                                recyclerView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();

                                // Each successful load resets the menu to show Delete and hide
                                // Cancel.
                                itemDelete.setVisible(true);
                                itemCancel.setVisible(false);

                                // The list can only be empty here once resetAdapter has cleared
                                // isTemp, since otherwise the demo entry was just added.
                                if (itemsList.size() == 0){
                                    L.i("playlist_id is 0");
                                    showInternetConnection(getResources().getString(R.string.no_content));
                                }else {
                                    L.i("playlist_id not 0 " + itemsList.size());
                                    hideInternetConnection();
                                }

                            }

                        }else {
                            L.i("playlist_id is not id");
                        }

                    }catch (JSONException e){
                        // A missing key or wrong type in the reply ends up here. It is only
                        // logged, so the views keep their current state.
                        e.printStackTrace();
                        L.i("JSONException " + e.toString());
                    }
                }

                @Override
                public void onFail(String error) {
                    // On request failure the no_server message is shown, and Retry repeats the
                    // load.
                    showInternetConnection(getResources().getString(R.string.no_server));
                }

                @Override
                public void onLoading() {
                }
            },false);
        }else {
            showInternetConnection(getResources().getString(R.string.no_connect));
        }
    }

    /**
     * Shows the list and hides the spinner and the error panel; used only after a load that
     * produced at least one song.
     */
    private void hideInternetConnection(){
        progress.setVisibility(View.GONE);
        viewNoServer.setVisibility(View.GONE);
        rootContent.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the list and the spinner and shows the error panel with the given text. The same panel
     * serves the offline, empty and server-failure states.
     */
    private void showInternetConnection(CharSequence error){
        progress.setVisibility(View.GONE);
        tvConnect.setText(error);
        viewNoServer.setVisibility(View.VISIBLE);
        rootContent.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_playlist, menu);
        mOptionsMenu = menu;
        updateOptionsMenu();
        return true;
    }

    /**
     * Caches the Delete and Cancel items for later toggling and hides Edit, which this screen does
     * not offer.
     */
    private void updateOptionsMenu() {
        itemDelete = mOptionsMenu.findItem(R.id.action_delete);
        itemCancel = mOptionsMenu.findItem(R.id.action_cancel);
        mOptionsMenu.findItem(R.id.action_edit).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // falls through into delete mode
                finish();
            // Sets the flag and tells the current adapter, if one exists; later loads also pass
            // the flag on.
            case R.id.action_delete:
                isDelete = true;
                if (adapter != null) {
                    adapter.setDelete(true);
                }
                itemDelete.setVisible(false);
                itemCancel.setVisible(true);
                break;
            // Leaving delete mode reverses the steps of the Delete branch.
            case R.id.action_cancel:
                isDelete = false;
                if (adapter != null) {
                    adapter.setDelete(false);
                }
                itemDelete.setVisible(true);
                itemCancel.setVisible(false);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears requests tagged TAG_REQUEST through MyRequest when the screen goes away.
        myRequest.clearQueue(TAG_REQUEST);
    }

    /**
     * Reloads the list and turns the demo entry off, so an empty playlist then shows no_content
     * instead.
     */
    public void resetAdapter(){
        isTemp = false;
        setAdapter();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
