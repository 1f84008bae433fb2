/*
 * Fetches a list of items from the server and shows them in a vertical NewMusicAdapter list, with
 * a progress bar and a server-error view over the content. onCreateView binds the views, fixes the
 * layout manager and calls loadFeed. Success wraps each item in an AllContent. An empty list, a
 * parse error, a failed request or no connection shows a message in the error view instead. The
 * retry button calls loadFeed again, while pulling to refresh only clears the spinner.
 */
package th.pelnovia.mmplay.fragment;

import android.content.Context;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.Utils.L;
import th.pelnovia.mmplay.adapter.NewMusicAdapter;
import th.pelnovia.mmplay.controller.GlobalMethod;
import th.pelnovia.mmplay.model.AllContent;
import th.pelnovia.mmplay.model.Items;
import th.pelnovia.mmplay.network.Constants;
import th.pelnovia.mmplay.network.MyRequest;

public class MusicLastFragment extends Fragment {

    Context mContext;
    static String ARGUMENT_NAME_TH = "argument_name_th";
    static String ARGUMENT_NAME_EN = "argument_name_en";

    String TAG_REQUEST = "json_obj_music_list";

    /**
     * Replaced with the parsed response on each successful load.
     */
    List<Items> itemsList = null;
    List<AllContent> allContents;
    MyRequest myRequest;

    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    SwipeRefreshLayout swipeRefresh;
    LinearLayout viewNoServer;
    ProgressBar progress;
    RelativeLayout rootContent;
    Button btnRetry;
    TextView tvConnect;

    public MusicLastFragment() {
    }

    // newInstance constructor for creating fragment with arguments
    public static MusicLastFragment newInstance(String nameTh, String nameEn) {
        MusicLastFragment fragmentFirst = new MusicLastFragment();
        Bundle args = new Bundle();
        args.putString(ARGUMENT_NAME_TH, nameTh);
        args.putString(ARGUMENT_NAME_EN, nameEn);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept from onCreate so the request callbacks can read string resources through it.
        mContext = getActivity();
        myRequest = new MyRequest(mContext);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_music_last, container, false);

        recyclerView = view.findViewById(R.id.recyclerView);
        swipeRefresh = view.findViewById(R.id.swipeRefresh);

        viewNoServer = view.findViewById(R.id.viewNoServer);
        tvConnect = view.findViewById(R.id.tvConnect);
        btnRetry = view.findViewById(R.id.btnRetry);
        progress = view.findViewById(R.id.progress);
        rootContent = view.findViewById(R.id.rootContent);

        btnRetry.setOnClickListener(onBtSendClickListener);

        // The layout manager is set once here; setAdapter only swaps the adapter.
        layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only the spinner is cleared; no data is reloaded on this gesture.
                swipeRefresh.setRefreshing(false);
            }
        });

        // Called after the views are bound because it may call showInternetConnection at once when
        // there is no connection.
        loadFeed();

        return view;
    }


    private void loadFeed() {

        // Check for network connectivity
        if (myRequest.isConnection()) {

            // Appends the segments 2/0/6 to Constants.LISTS.
            String url = String.format("%s%s/%s/%s", Constants.LISTS, 2, 0, 6);

            L.i("url = "+url);

            // making volley's json request,
            myRequest.getJSONObj(url, TAG_REQUEST, new MyRequest.VolleyJSONObjCallback() {
                @Override
                public void onLoading() {
                }

                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        // A missing "items" array throws JSONException and shows no_server; an
                        // empty one shows load_fail below.
                        JSONArray items = response.getJSONArray("items");
                        itemsList = GlobalMethod.toList(items.toString(), Items.class);

                        if (itemsList.size() > 0) {
                            setAdapter();

                        } else {
                            // *** Not found data ****//
                            showInternetConnection(mContext.getResources().getString(R.string.load_fail));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        showInternetConnection(mContext.getResources().getString(R.string.no_server));
                    }
                }

                @Override
                public void onFail(String failReason) {
                    L.i("onFail " + failReason);
                    showInternetConnection(mContext.getResources().getString(R.string.no_server));
                }
            }, false);

        } else {
            showInternetConnection(getResources().getString(R.string.no_connect));
        }

    }

    /**
     * Wraps each item in an AllContent with six empty strings and false, then builds a new adapter
     * so a retry replaces the whole list.
     */
    private void setAdapter() {

        allContents = new ArrayList<>();

        for (int i = 0; i < itemsList.size(); i++) {
            AllContent all = new AllContent("", "", "", "", "", "", itemsList.get(i), false);
            allContents.add(all);
        }
        NewMusicAdapter adapter = new NewMusicAdapter(mContext, allContents);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        hideInternetConnection();

    }

    View.OnClickListener onBtSendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadFeed();
        }
    };

    private void hideInternetConnection() {
        progress.setVisibility(View.GONE);
        viewNoServer.setVisibility(View.GONE);
        rootContent.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the progress bar and content and puts the message in the error view, where the retry
     * button calls loadFeed.
     */
    private void showInternetConnection(CharSequence message) {
        progress.setVisibility(View.GONE);
        tvConnect.setText(message);
        viewNoServer.setVisibility(View.VISIBLE);
        rootContent.setVisibility(View.GONE);
    }

}
