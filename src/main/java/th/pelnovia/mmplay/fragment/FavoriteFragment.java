/*
 * Lists the user's saved playlist, which is read from local preferences rather than the server.
 * loadMyPlaylist merges each entry with its stored playback progress and hands the array to
 * VerticalMyPlaylistContentAdapter, or shows the no-data panel when nothing is saved. It runs on
 * view creation, pull-to-refresh and retry. A separate server path, loadFeed with setAdapter,
 * fetches favorites for the stored user into a HistoryAdapter. Activity results are forwarded to
 * the playlist adapter's static callbackManager.
 */
package th.pelnovia.mmplay.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.adapter.HistoryAdapter;
import th.pelnovia.mmplay.adapter.VerticalMyPlaylistContentAdapter;
import th.pelnovia.mmplay.controller.GlobalMethod;
import th.pelnovia.mmplay.controller.MyPreferences;
import th.pelnovia.mmplay.model.History;
import th.pelnovia.mmplay.network.Constants;
import th.pelnovia.mmplay.network.MyRequest;

public class FavoriteFragment extends Fragment {
    static String ARGUMENT_ID = "argument_id";

    MyRequest myRequest;
    /**
     * Tag for the request made by loadFeed; onDestroy cancels it.
     */
    String TAG_REQUEST = "json_obj_favorite";

    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefresh;
    LinearLayout viewNoServer;
    TextView tvConnect;
    Button btnRetry;
    ProgressBar progress;
    RelativeLayout rootContent;

    List<History> itemsList = null;
    /**
     * The playlist adapter is rebuilt on each loadMyPlaylist call, while the history adapter below
     * is created once by setAdapter and only notified afterwards.
     */
    VerticalMyPlaylistContentAdapter playlistAdapter;
    HistoryAdapter adapter = null;
    LinearLayout viewNoData;
    /**
     * Created in onCreateView and handed to each playlist adapter, so the adapter can switch the
     * fragment to its no-data panel.
     */
    private HistoryEmptyCallback callback; // Declare a member variable for the interface

    public static FavoriteFragment newInstance(int id) {
        FavoriteFragment fragment = new FavoriteFragment();
        Bundle args = new Bundle();
        args.putInt(ARGUMENT_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myRequest = new MyRequest(getContext());
        itemsList = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the fragment_favorite layout
        View view = inflater.inflate(R.layout.fragment_favorite, container, false);
        // Initialize the callback and pass an implementation
        callback = new HistoryEmptyCallback() {
            @Override
            public void onHistoryEmpty() {
                // Handle the event when history is empty
                showNoData();
            }
        };

        // Views must be bound before loadMyPlaylist, which sets the adapter and panel visibility
        // on them.
        initView(view);
        loadMyPlaylist();
        return view;
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        swipeRefresh = view.findViewById(R.id.swipeRefresh);
        viewNoServer = view.findViewById(R.id.viewNoServer);
        tvConnect = view.findViewById(R.id.tvConnect);
        btnRetry = view.findViewById(R.id.btnRetry);
        progress = view.findViewById(R.id.progress);
        rootContent = view.findViewById(R.id.rootContent);
        btnRetry.setOnClickListener(onBtSendClickListener);

        viewNoData = view.findViewById(R.id.viewNoData);

        // The spinner is stopped at once, and the list is rebuilt from preferences.
        swipeRefresh.setOnRefreshListener(
                () -> {
                    swipeRefresh.setRefreshing(false);
                    loadMyPlaylist();
                }
        );
    }

    /**
     * The fragment's own implementation, created in onCreateView, calls showNoData.
     */
    public interface HistoryEmptyCallback {
        // Define a method to be called when history is empty
        void onHistoryEmpty();
    }

    /**
     * Results go to the static callbackManager of VerticalMyPlaylistContentAdapter; any exception
     * from that call is caught and ignored.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            VerticalMyPlaylistContentAdapter.callbackManager.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {

        }
    }

    /**
     * Each stored value must be a JSON object. Otherwise getJSONObject throws, the catch below
     * abandons the whole load, and the views stay as they were.
     */
    public void loadMyPlaylist(){
        try{
            JSONObject myList = MyPreferences.getMyPlaylist(getActivity());

            JSONArray jsonArray = new JSONArray();
            Iterator<String> itr = myList.keys();
            while (itr.hasNext()) {
                String key = itr.next();
                JSONObject obj = myList.getJSONObject(key);
                // When an entry's id has history, its duration and last_position are copied in as
                // strings. For example, {"id":"12"} gains both fields from history entry 12.
                if (MyPreferences.isHistory(getActivity(), obj.optString("id"))) {
                    JSONObject history = MyPreferences.getHistoryByID(getActivity(), obj.optString("id"));
                    obj.put("duration", history.optString("duration"));
                    obj.put("last_position", history.optString("last_position"));
                }
                jsonArray.put(obj);
            }

            // A non-empty list gets a new adapter and layout manager on every call; hasFixedSize
            // is false here, unlike setAdapter.
            if(jsonArray.length()>0) {
                playlistAdapter = new VerticalMyPlaylistContentAdapter(getActivity(), callback, jsonArray, false);

                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
                recyclerView.setHasFixedSize(false);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(playlistAdapter);
                playlistAdapter.notifyDataSetChanged();
                hideInternetConnection();
                hideNoData();
            }else{
                // Clearing the adapter stops old rows from remaining visible behind the no-data
                // panel.
                recyclerView.setAdapter(null);
                showNoData(); // Call the method to show no data
                hideInternetConnection();
            }
        }catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Needs both a connection and a stored user value, which is appended to GET_FAVORITE. Each
     * missing condition shows its own message instead of a request.
     */
    private void loadFeed() {
        if (myRequest.isConnection()) {
            if (MyPreferences.getPrefUser(getContext()) != null){
                String myURL = Constants.GET_FAVORITE + MyPreferences.getPrefUser(getContext());
                myRequest.getJSONObj(myURL, TAG_REQUEST, new MyRequest.VolleyJSONObjCallback() {
                    @Override
                    public void onLoading() {
                    }

                    @Override
                    public void onSuccess(JSONObject object) {
                        try {
                            JSONArray items = object.getJSONArray("contents");
                            // The "contents" array is mapped to History objects. An empty result
                            // shows the load-fail message, and a missing array shows the no-server
                            // message.
                            itemsList = GlobalMethod.toList(items.toString(), History.class);

                            if (itemsList.size() > 0) {
                                setAdapter();
                            } else {
                                showInternetConnection(getResources().getString(R.string.load_fail));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showInternetConnection(getResources().getString(R.string.no_server));
                        }
                    }

                    @Override
                    public void onFail(String fail) {
                        showInternetConnection(getResources().getString(R.string.no_server));
                    }
                }, false);
            } else {
                showInternetConnection(getResources().getString(R.string.no_login));
            }

        } else {
            showInternetConnection(getResources().getString(R.string.no_connect));
        }
    }

    /**
     * The first call creates the HistoryAdapter with itemsList and a fixed Thai title; later calls
     * only notify the existing adapter.
     */
    private void setAdapter() {
        if (adapter == null) {
            adapter = new HistoryAdapter(getContext(), itemsList, "รายการโปรด");

            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            hideInternetConnection();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    //// Method for server error
    private void hideInternetConnection() {
        progress.setVisibility(View.GONE);
        viewNoServer.setVisibility(View.GONE);
        rootContent.setVisibility(View.VISIBLE);
    }

    /**
     * Shared by every error path; hides the content area and progress bar.
     */
    private void showInternetConnection(CharSequence message) {
        progress.setVisibility(View.GONE);
        tvConnect.setText(message);
        viewNoServer.setVisibility(View.VISIBLE);
        rootContent.setVisibility(View.GONE);
    }

    /**
     * Cancellation is tied to fragment destruction, not to the view, unlike the category list.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        myRequest.clearQueue(TAG_REQUEST);
    }

    /**
     * Retry reloads from preferences, not from the server.
     */
    View.OnClickListener onBtSendClickListener = view -> loadMyPlaylist();

    // Method to show the LinearLayout
    private void showNoData() {
        progress.setVisibility(View.GONE);
        viewNoData.setVisibility(View.VISIBLE);
        rootContent.setVisibility(View.GONE);
    }

    // Method to hide the LinearLayout
    private void hideNoData() {
        progress.setVisibility(View.GONE);
        viewNoData.setVisibility(View.GONE);
        rootContent.setVisibility(View.VISIBLE);
    }
}
