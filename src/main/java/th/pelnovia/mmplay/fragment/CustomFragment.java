/*
 * Shows one category's content list, loaded in two chained requests: banners first, then the first
 * page of items together with recommended sections. The responses are flattened into AllContent
 * rows, in which a header row carries names and a null item, and these rows go to
 * AllContentAdapter along with the banners. Scrolling down near the end appends a null placeholder
 * row and requests the next page at offset itemsList.size(), with isLoading ensuring only one page
 * request is open. Any error replaces the content area with a message panel that has a retry
 * button. Requests carry a tag that includes the category id, so onDestroyView can cancel them.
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
import th.pelnovia.mmplay.adapter.AllContentAdapter;
import th.pelnovia.mmplay.controller.GlobalMethod;
import th.pelnovia.mmplay.model.AllContent;
import th.pelnovia.mmplay.model.BannerData;
import th.pelnovia.mmplay.model.Items;
import th.pelnovia.mmplay.model.Recommend;
import th.pelnovia.mmplay.network.Constants;
import th.pelnovia.mmplay.network.MyRequest;

public class CustomFragment extends Fragment {

    /**
     * Bundle key holding the category id; newInstance writes it and onCreateView reads it.
     */
    static String ARGUMENT_ID = "argument_id";

    Context mContext;
    MyRequest myRequest;
    /**
     * Replaced in onCreateView by a tag that includes the category id, so clearQueue cancels only
     * this category's requests.
     */
    String TAG_REQUEST = "json_obj_lists";
    String instanceContent = "instanceContent";
    String instanceRecommend = "instanceRecommend";
    String instanceBanner = "instanceBanner";

    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefresh;
    LinearLayout viewNoServer;
    TextView tvConnect;
    Button btnRetry;
    ProgressBar progress;
    RelativeLayout rootContent;
    LinearLayoutManager layoutManager;
    /**
     * Written only by the scroll listener, which uses them for the near-end test.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;

    /**
     * Serves both as the page size sent to the server and as the prefetch distance. For example,
     * with 60 rows, first visible row 30 and 10 rows on screen, 10 + 30 >= 60 - 20, so the next
     * page is requested.
     */
    int total = 20;
    String id;

    /**
     * These stay null until the first successful response fills them, and the banner list is
     * passed to the adapter as it stands.
     */
    List<Items> itemsList = null;
    List<Recommend> recommendList = null;
    List<BannerData> bannerList = null;
    AllContentAdapter adapter = null;

    /**
     * Rows the adapter shows; a trailing null entry is the loading placeholder. It is rebuilt from
     * scratch by setAdapter.
     */
    List<AllContent> allContents;
    /**
     * True while a next-page request is pending, or after a short or failed page, so the scroll
     * listener adds no second placeholder.
     */
    Boolean isLoading = false;

    /**
     * An empty Bundle is set here so getArguments() in onCreateView is not null even without
     * newInstance.
     */
    public CustomFragment() {
        setArguments(new Bundle());
    }

    /**
     * Replaces the constructor's empty bundle with one holding the category id.
     */
    public static CustomFragment newInstance(String id) {
        CustomFragment fragment = new CustomFragment();
        Bundle args = new Bundle();
        args.putString(ARGUMENT_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MyRequest is created once per fragment instance, so it outlives view recreation.
        mContext = getActivity();
        myRequest = new MyRequest(mContext);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The id is read again on each view creation. For example, id "7" gives the tag
        // "json_obj_lists_7".
        id = getArguments().getString(ARGUMENT_ID);
        TAG_REQUEST = "json_obj_lists_" + id;

        View view = inflater.inflate(R.layout.fragment_custom, container, false);

        recyclerView = view.findViewById(R.id.recyclerView);
        swipeRefresh = view.findViewById(R.id.swipeRefresh);
        viewNoServer = view.findViewById(R.id.viewNoServer);
        tvConnect = view.findViewById(R.id.tvConnect);
        btnRetry = view.findViewById(R.id.btnRetry);
        progress = view.findViewById(R.id.progress);
        rootContent = view.findViewById(R.id.rootContent);
        // Retry runs only loadFeed, so bannerList keeps whatever the last banner request left in
        // it.
        btnRetry.setOnClickListener(onBtSendClickListener);

        initView();

        return view;
    }

    private void initView() {
        layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        swipeRefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The swipe spinner is stopped at once rather than on response. Clearing
                        // isLoading reopens paging, and the reload starts again from banners.
                        swipeRefresh.setRefreshing(false);
                        isLoading = false;
                        loadBanner();
                    }
                }
        );

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can trigger paging.
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                    if (!isLoading) {
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount - total) {
                            isLoading = true;
                            // The placeholder row is added at once, but the insert notice is
                            // posted to the next frame because RecyclerView does not allow adapter
                            // changes inside a scroll callback.
                            allContents.add(null);
                            recyclerView.post(new Runnable() {
                                public void run() {
                                    adapter.notifyItemInserted(allContents.size() - 1);
                                    loadMoreFeed();
                                }
                            });
                        }
                    }
                }
            }
        });

        loadBanner();
    }

    /**
     * The feed always runs after the banner request finishes, whether it succeeded, had bad JSON
     * or failed. Only a missing connection stops the chain, and then it shows the no-connection
     * message.
     */
    private void loadBanner() {
        if (myRequest.isConnection()) {
            String myURL = Constants.BANNER+"&type=4&category_id="+id;
            myRequest.getJSONObj(myURL, TAG_REQUEST, new MyRequest.VolleyJSONObjCallback() {
                @Override
                public void onLoading() {
                }

                @Override
                public void onSuccess(JSONObject object) {
                    try {
                        JSONArray item = object.getJSONArray("item");
                        // If "item" is missing, the JSONException path leaves bannerList as it
                        // was.
                        bannerList = GlobalMethod.toList(item.toString(), BannerData.class);
                        loadFeed();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        loadFeed();
                    }
                }

                @Override
                public void onFail(String fail) {
                    loadFeed();
                }
            }, false);
        } else {
            showInternetConnection(getResources().getString(R.string.no_connect));
        }
    }

    private void loadFeed() {
        if (myRequest.isConnection()) {
            // Requests the first page. For example, id "7" gives LISTS + "7/0/20".
            String myURL = String.format("%s%s/%s/%s", Constants.LISTS, id, 0, total);
            myRequest.getJSONObj(myURL, TAG_REQUEST, new MyRequest.VolleyJSONObjCallback() {
                @Override
                public void onLoading() {
                }

                @Override
                public void onSuccess(JSONObject object) {
                    try {

                        JSONArray item = object.getJSONArray("items");
                        // Both arrays are required; a missing "recommend" goes to the catch and
                        // shows the no-server message even when items are present.
                        JSONArray recommend = object.getJSONArray("recommend");
                        itemsList = GlobalMethod.toList(item.toString(), Items.class);
                        recommendList = GlobalMethod.toList(recommend.toString(), Recommend.class);

                        // An empty first page is shown as a load failure instead of an empty list.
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
            showInternetConnection(getResources().getString(R.string.no_connect));
        }

    }

    private void loadMoreFeed() {
        if (myRequest.isConnection()) {
            // The offset is the count of items held so far. After one full page it is 20, giving
            // ".../20/20", and addAll below raises it by each page received.
            int offset = itemsList.size();
            String myURL = String.format("%s%s/%s/%s", Constants.LISTS, id, offset, total);
            myRequest.getJSONObj(myURL, TAG_REQUEST, new MyRequest.VolleyJSONObjCallback() {
                @Override
                public void onLoading() {
                }

                @Override
                public void onSuccess(JSONObject object) {
                    try {

                        JSONArray item = object.getJSONArray("items");
                        List<Items> items = GlobalMethod.toList(item.toString(), Items.class);
                        itemsList.addAll(items);

                        if (items.size() > 0) {

                            // Drop the loading placeholder before appending the new page
                            if (allContents.get(allContents.size() - 1) == null) {
                                allContents.remove(allContents.size() - 1);
                            }

                            for (int i = 0; i < items.size(); i++) {
                                // Each new item becomes a plain item row with empty texts.
                                allContents.add(new AllContent("", "", "", "", "", "", items.get(i), false));
                            }

                            // A short page is taken as the end of the list: isLoading stays true
                            // and no more pages are requested until refresh or a new view.
                            if (items.size() == total) {
                                L.i(items.size() + " == " + total);
                                isLoading = false;
                            }

                            // The notice is posted so it runs after the current frame.
                            recyclerView.post(new Runnable() {
                                public void run() {
                                    adapter.notifyDataSetChanged();
                                }
                            });

                        } else {
                            // An empty page, bad JSON or a failed request also leave isLoading
                            // true, so paging stops until pull-to-refresh or a new view.
                            removeLoading();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        removeLoading();
                    }
                }

                @Override
                public void onFail(String fail) {
                    removeLoading();
                }
            }, false);
        } else {
            // When offline, isLoading is cleared so the next downward scroll tries again, and the
            // placeholder is dropped.
            isLoading = false;
            removeLoading();
        }
    }

    /**
     * Removes the last row only if it is the null placeholder. Any exception, such as an empty or
     * null row list, is logged and ignored.
     */
    private void removeLoading() {
        try{
            if (allContents.get(allContents.size() - 1) == null) {
                allContents.remove(allContents.size() - 1);
                adapter.notifyDataSetChanged();
            }
        }catch (Exception e){
            L.e("removeLoading Exception "+e.toString());
        }
    }

    /**
     * Row order is: each recommend section's header followed by its contents, then a fixed
     * Thai/"Recommended" header, then the first-page items. For example, sections with 3 and 4
     * contents plus 20 items give 2 + 7 + 1 + 20 = 30 rows. Each call builds a new list and
     * adapter, so pages added earlier are dropped.
     */
    private void setAdapter() {
        allContents = new ArrayList<>();
        for (int i = 0; i < recommendList.size(); i++) {
            Recommend model = recommendList.get(i);
            allContents.add(new AllContent("", model.getName_th(), model.getName_en(), "", "", "", null, false));
            List<Items> contents = model.getContents();
            for (int j = 0; j < contents.size(); j++) {
                allContents.add(new AllContent("", "", "", "", "", "", contents.get(j), false));
            }
        }
        allContents.add(new AllContent("", "แนะนำ", "Recommended", "", "", "", null, false));
        for (int i = 0; i < itemsList.size(); i++) {
            allContents.add(new AllContent("", "", "", "", "", "", itemsList.get(i), false));
        }

        adapter = new AllContentAdapter(mContext, allContents, false, bannerList);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        hideInternetConnection();
    }

    //// Method for server error
    private void hideInternetConnection() {
        progress.setVisibility(View.GONE);
        viewNoServer.setVisibility(View.GONE);
        rootContent.setVisibility(View.VISIBLE);
    }

    /**
     * Used for every error, including server and empty-result cases, not only lost connection.
     */
    private void showInternetConnection(CharSequence message) {
        progress.setVisibility(View.GONE);
        tvConnect.setText(message);
        viewNoServer.setVisibility(View.VISIBLE);
        rootContent.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending tagged requests are cleared with the view, since their callbacks update these
        // views. The next view starts again from the first page, so paging is open again.
        myRequest.clearQueue(TAG_REQUEST);
        isLoading = false;
    }

    /**
     * Retries only the item feed, not the banners.
     */
    View.OnClickListener onBtSendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadFeed();
        }
    };

}
