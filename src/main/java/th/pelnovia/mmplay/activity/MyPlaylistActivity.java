/*
 * Lists the current user's playlists and lets the user switch the list into delete or edit mode.
 * setAdapter requests SHOW_PLAYLIST for the stored user. On success it replaces the adapter with
 * one built from the list_name array and the current isDelete and isEdit flags. The load runs from
 * onCreate, from every onPostResume, from pull-to-refresh, from Retry and from resetAdapter. The
 * floating button opens PlaylistDialogFragment, and the options menu moves between normal, delete
 * and edit modes, keeping the flags, the adapter and the visible items in step.
 */
package th.pelnovia.mmplay.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import th.pelnovia.mmplay.Application.AppController;
import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.Utils.L;
import th.pelnovia.mmplay.adapter.MyPlaylistAdapter;
import th.pelnovia.mmplay.controller.GlobalMethod;
import th.pelnovia.mmplay.controller.MyPreferences;
import th.pelnovia.mmplay.dialog.PlaylistDialogFragment;
import th.pelnovia.mmplay.model.Playlist_Name;
import th.pelnovia.mmplay.network.Constants;
import th.pelnovia.mmplay.network.MyRequest;

public class MyPlaylistActivity extends AppCompatActivity {

    // Volley Request
    String TAG_REQUEST = "json_obj_playlist";
    MyRequest myRequest;
    AppController controller;
    // Empty until SHOW_PLAYLIST answers, so Delete, Edit and Cancel work before a load
    MyPlaylistAdapter adapter = new MyPlaylistAdapter(this, null, false, false);
    /**
     * isDelete and isEdit are never both true, because each menu branch sets them as a pair.
     */
    boolean isDelete = false;
    boolean isEdit = false;

    // Menu
    MenuItem itemDelete,itemEdit,itemCancel;
    Menu mOptionsMenu;

    // Connection
    LinearLayout viewNoServer;
    TextView tvConnect;
    Button btnRetry;
    RelativeLayout rootContent;

    // Data
    List<Playlist_Name> itemsList = new ArrayList<>();
    RecyclerView recyclerView;
    ProgressBar progress;
    /**
     * Pull-to-refresh gesture that triggers a full reload through setAdapter.
     */
    SwipeRefreshLayout swipeRefresh;

    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myplaylist);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        initView();

        // Assigned after initView but before setAdapter, which is the first code here to use it.
        context = this;
        controller = (AppController) getApplicationContext();

        myRequest = new MyRequest(getApplicationContext());

        // Replaces the list from the field initializer; each successful load swaps it again.
        itemsList = new ArrayList<>();

        // On a fresh start onPostResume follows and loads again, so two requests go out.
        setAdapter();

    }

    private void initView(){

        recyclerView = findViewById(R.id.recyclerView);
        swipeRefresh = findViewById(R.id.swipeRefresh);

        viewNoServer = findViewById(R.id.viewNoServer);
        tvConnect = findViewById(R.id.tvConnect);
        btnRetry = findViewById(R.id.btnRetry);
        progress = findViewById(R.id.progress);
        rootContent = findViewById(R.id.rootContent);

        btnRetry.setOnClickListener(onBtSendClickListener);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh spinner is stopped before the reload starts, so it does not wait for
                // the reply.
                swipeRefresh.setRefreshing(false);
                setAdapter();
            }
        });

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fm = getSupportFragmentManager();
                PlaylistDialogFragment dialogFragment = new PlaylistDialogFragment();
                // Opens PlaylistDialogFragment with an empty tag.
                dialogFragment.show(fm, "");
            }
        });

    }

    View.OnClickListener onBtSendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            setAdapter();
        }
    };

    /**
     * Fetches all playlists for SHOW_PLAYLIST + the stored user and rebuilds the list.
     */
    private void setAdapter(){

        MyRequest myRequest = new MyRequest(context);
        // Unlike the song screen, no connectivity check is made first; any failure arrives through
        // onFail.
        myRequest.getJSONObj(Constants.SHOW_PLAYLIST + MyPreferences.getPrefUser(context), TAG_REQUEST, new MyRequest.VolleyJSONObjCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    // list_name must be a JSON array. A missing key or another type throws, and
                    // the catch only prints the trace, leaving the previous list in place.
                    JSONArray jsonArray = result.getJSONArray("list_name");
                    itemsList = GlobalMethod.toList(jsonArray.toString(), Playlist_Name.class);

                    // Each load builds a new adapter from the current flags, so delete or edit
                    // mode carries over to the new data.
                    adapter = new MyPlaylistAdapter(MyPlaylistActivity.this, itemsList, isDelete, isEdit);

                    // The layout manager is set again on every load rather than once in initView.
                    LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setLayoutManager(llm);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                    // Called even when the array is empty; this screen has no separate no-content
                    // message.
                    hideInternetConnection();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String error) {
                // Request failures show no_server, and Retry or a refresh repeats the load.
                showInternetConnection(getResources().getString(R.string.no_server));
            }

            @Override
            public void onLoading() {
            }
        },false);

    }

    /**
     * Shows the list and hides the spinner and the error panel.
     */
    private void hideInternetConnection(){
        progress.setVisibility(View.GONE);
        viewNoServer.setVisibility(View.GONE);
        rootContent.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the list and the spinner and shows the error panel with the given text.
     */
    private void showInternetConnection(CharSequence error){
        progress.setVisibility(View.GONE);
        tvConnect.setText(error);
        viewNoServer.setVisibility(View.VISIBLE);
        rootContent.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each branch sets both flags, passes them to the adapter and shows Cancel only while a
        // mode is active.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_delete:
                isDelete = true;
                isEdit = false;
                adapter.setDelete(true);
                adapter.setEdit(false);
                itemDelete.setVisible(false);
                itemEdit.setVisible(false);
                itemCancel.setVisible(true);
                break;
            case R.id.action_cancel:
                isDelete = false;
                isEdit = false;
                adapter.setDelete(false);
                adapter.setEdit(false);
                itemDelete.setVisible(true);
                itemEdit.setVisible(true);
                itemCancel.setVisible(false);
                break;
            case R.id.action_edit:
                isDelete = false;
                isEdit = true;
                adapter.setDelete(false);
                adapter.setEdit(true);
                itemDelete.setVisible(false);
                itemEdit.setVisible(false);
                itemCancel.setVisible(true);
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

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its inflation interceptors apply here.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_playlist, menu);
        mOptionsMenu = menu;
        updateOptionsMenu();
        return true;
    }

    /**
     * Caches all three items for toggling; unlike the song screen, Edit stays visible here.
     */
    private void updateOptionsMenu() {
        itemDelete = mOptionsMenu.findItem(R.id.action_delete);
        itemEdit = mOptionsMenu.findItem(R.id.action_edit);
        itemCancel = mOptionsMenu.findItem(R.id.action_cancel);
    }

    /**
     * Public entry point for reloading the list; it does nothing beyond setAdapter.
     */
    public void resetAdapter(){
        setAdapter();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        L.i("onPostResume");
        // Reloads each time the activity returns to the foreground, so the list reflects changes
        // made while it was hidden.
        resetAdapter();
    }
}
