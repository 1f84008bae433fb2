/*
 * Shows one category's content as a two-column grid that loads more items as the user scrolls
 * down. Loading runs as a chain: loadBanner fetches banner data, then loadFeed fetches the first
 * page with its recommend groups, and setAdapter flattens both into allContents, the single list
 * the adapter renders. On scroll, the listener appends a null placeholder row and calls
 * loadMoreFeed, which asks for the next page from the count already held in itemsList and swaps
 * the placeholder for new rows. isLoading gates these paths: it is set for each page request and
 * cleared only by a full page, a refresh, a lost connection or view teardown.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.Utils.L;
import th.pelnovia.mmplay.adapter.MusicVideoAdapter;
import th.pelnovia.mmplay.controller.GlobalMethod;
import th.pelnovia.mmplay.model.AllContent;
import th.pelnovia.mmplay.model.BannerData;
import th.pelnovia.mmplay.model.Items;
import th.pelnovia.mmplay.model.Recommend;
import th.pelnovia.mmplay.network.Constants;
import th.pelnovia.mmplay.network.MyRequest;

public class MusicVideoFragment extends Fragment {

    MyRequest myRequest;

    RecyclerView recyclerView;

    SwipeRefreshLayout swipeRefresh;
    LinearLayout viewNoServer;
    TextView tvConnect;
    Button btnRetry;
    ProgressBar progress;
    RelativeLayout rootContent;

    /**
     * Every request from this fragment is queued under this tag. onCreateView adds the category
     * id, so clearQueue in onDestroyView cancels only requests made for this category.
     */
    String TAG_REQUEST = "json_obj_lists";

    String instanceContent = "instanceContent";
    String instanceRecommend = "instanceRecommend";
    String instanceBanner = "instanceBanner";

    /**
     * Holds every item page received so far, in order. Its size is the start offset of the next
     * page request.
     */
    List<Items> itemsList = null;
    List<Recommend> recommendList = null;
    List<BannerData> bannerList = null;

    Context mContext;
    static String ARGUMENT_ID = "argument_id";

    String id;
    String category_name_th;
    String category_name_en;

    GridLayoutManager layoutManager;

    /**
     * Holds the flat rows the adapter shows. Title rows carry null Items, content rows carry one
     * item, and a trailing null element is the loading placeholder while a page is being
     * requested.
     */
    List<AllContent> allContents;
    MusicVideoAdapter adapter = null;

    Boolean isLoading = false;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * Serves as the page size of every feed request and also as the prefetch distance: the next
     * page is requested once the last visible row is within this many rows of the end.
     */
    int total = 20;

    /**
     * An empty Bundle keeps getArguments() non-null when the fragment is built without
     * newInstance. In that case getString returns null for the id.
     */
    public MusicVideoFragment() {
        setArguments(new Bundle());
    }

    public static MusicVideoFragment newInstance(String id) {
        MusicVideoFragment fragment = new MusicVideoFragment();
        Bundle args = new Bundle();
        args.putString(ARGUMENT_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        myRequest = new MyRequest(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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

        btnRetry.setOnClickListener(onBtSendClickListener);

        initView();
        return view;
    }

    View.OnClickListener onBtSendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadFeed();
        }
    };

    private void initView() {
        layoutManager = new GridLayoutManager(mContext, 2);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        // Rows for which adapter.isMerge returns true fill both columns; all other rows take one.
        // The lookup is consulted only once the grid has items, and that needs setAdapter to have
        // assigned adapter.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.isMerge(position) ? 2 : 1;
            }
        });
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The pull spinner is hidden at once. The reload goes through loadBanner, loadFeed
                // and setAdapter, which build a new allContents and a new adapter. Reopening
                // paging lets that fresh first page be extended.
                swipeRefresh.setRefreshing(false);

                isLoading = false;
                loadBanner();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can trigger paging. Example with total 20: there are 60
                // rows, 6 are visible and the first visible is at 35, so 41 >= 40 and the next
                // page is requested.
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                    if (!isLoading) {
                        if (visibleItemCount + pastVisiblesItems >= totalItemCount - total) {
                            isLoading = true;
                            allContents.add(null);
                            // The adapter notification is posted because RecyclerView rejects
                            // adapter changes made inside a scroll callback. loadMoreFeed runs
                            // only after the placeholder row has been announced.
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
     * Banner data is optional. A successful reply, an unreadable reply and a failed request all go
     * on to loadFeed; on a parse failure bannerList is not replaced. Only a missing connection
     * stops the chain, by showing the no_connect message.
     */
    private void loadBanner() {
        if (myRequest.isConnection()) {
            String urlFeed = Constants.BANNER + "&type=4&category_id=" + id;
            myRequest.getJSONObj(urlFeed, TAG_REQUEST, new MyRequest.VolleyJSONObjCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    try {
                        JSONArray arrItem = result.getJSONArray("item");

                        bannerList = GlobalMethod.toList(arrItem.toString(), BannerData.class);

                        loadFeed();
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                        loadFeed();
                    }
                }

                @Override
                public void onFail(String result) {
                    loadFeed();
                }

                @Override
                public void onLoading() {

                }
            }, false);
        } else {
            showInternetConnection(getResources().getString(R.string.no_connect));
        }
    }

    /**
     * Always requests the first page (start 0, count total), so a retry or refresh starts paging
     * over. The reply needs both category names and both arrays; a missing key shows no_server,
     * and an empty items array shows load_fail instead of the grid.
     */
    private void loadFeed() {
        if (myRequest.isConnection()) {
            int start = 0;
            String urlFeed = String.format("%s%s/%s/%s", Constants.LISTS, id, start, total);
            myRequest.getJSONObj(urlFeed, TAG_REQUEST, new MyRequest.VolleyJSONObjCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    try {
                        category_name_th = result.getString("name_th");
                        category_name_en = result.getString("name_en");
                        JSONArray arrItem = result.getJSONArray("items");
                        JSONArray arrRecommend = result.getJSONArray("recommend");

                        itemsList = GlobalMethod.toList(arrItem.toString(), Items.class);
                        recommendList = GlobalMethod.toList(arrRecommend.toString(), Recommend.class);

                        if (itemsList.size() > 0)
                            setAdapter();
                        else
                            showInternetConnection(getResources().getString(R.string.load_fail));

                    } catch (JSONException ex) {
                        ex.printStackTrace();
                        showInternetConnection(getResources().getString(R.string.no_server));
                    }
                }

                @Override
                public void onFail(String result) {
                    L.i("onFail " + result);
                    showInternetConnection(getResources().getString(R.string.no_server));
                }

                @Override
                public void onLoading() {

                }
            }, false);
        } else {
            showInternetConnection(getResources().getString(R.string.no_connect));
        }
    }

    private void loadMoreFeed() {
        if (myRequest.isConnection()) {
            // The offset is the number of items held. After a first page of 20 the URL ends in
            // id/20/20, and after a second full page it ends in id/40/20.
            int start = itemsList.size();
            String urlFeed = String.format("%s%s/%s/%s", Constants.LISTS, id, start, total);
            myRequest.getJSONObj(urlFeed, TAG_REQUEST, new MyRequest.VolleyJSONObjCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    try {
                        JSONArray arrItem = result.getJSONArray("items");
                        List<Items> items = GlobalMethod.toList(arrItem.toString(), Items.class);

                        itemsList.addAll(items);

                        if (items.size() > 0) {
                            // The placeholder that the scroll listener added is the last row. It
                            // is removed before the new rows are appended, so it does not end up
                            // among them.
                            if (allContents.get(allContents.size() - 1) == null) {
                                allContents.remove(allContents.size() - 1);
                            }

                            for (int j = 0; j < items.size(); j++) {
                                Items content = items.get(j);
                                AllContent allContent = new AllContent("", "", "", "", "", "", content, false);
                                allContents.add(allContent);
                            }

                            // Only a full page re-enables paging. A shorter page is taken as the
                            // end of the list, so no further page is requested until a refresh or
                            // a new view.
                            if(items.size() == total) {
                                L.i(items.size() + " == " + total);
                                isLoading = false;
                            }

                            recyclerView.post(new Runnable() {
                                public void run() {
                                    adapter.notifyDataSetChanged();
                                }
                            });

                        } else {
                            // An empty page drops the placeholder but leaves isLoading set, so
                            // paging stays closed. The same happens after a failed request or an
                            // unreadable reply.
                            removeLoading();
                        }

                    } catch (JSONException ex) {
                        ex.printStackTrace();
                        removeLoading();
                    }
                }

                @Override
                public void onFail(String result) {
                    removeLoading();
                }

                @Override
                public void onLoading() {

                }
            }, false);
        } else {
            // Without a connection the placeholder is dropped and paging reopens, so a later
            // scroll tries again.
            isLoading = false;
            removeLoading();
        }
    }

    /**
     * Removes the trailing placeholder only if it is still there, so a second call changes
     * nothing. On an empty list get(-1) throws, and the exception is logged instead.
     */
    private void removeLoading() {
        try {
            if (allContents.get(allContents.size() - 1) == null) {
                allContents.remove(allContents.size() - 1);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception ex) {
            L.e("removeLoading Exception " + ex.toString());
        }
    }

    /**
     * Rebuilds allContents from scratch. Each recommend group gives a title row and at most its
     * first six items; then comes a title row with the category names, then every loaded item.
     * Example: groups of 9 and 4 items plus 20 items give 1+6+1+4+1+20 = 33 rows.
     */
    private void setAdapter() {
        allContents = new ArrayList<>();

        for (int i = 0; i < recommendList.size(); i++) {
            Recommend item = recommendList.get(i);

            AllContent mergeTitle = new AllContent("", item.getName_th(), item.getName_en(), "", "", "", null, false);
            allContents.add(mergeTitle);

            List<Items> content = item.getContents();
            int count = 6;
            if (content.size() < 6) {
                count = content.size();
            }
            for (int j = 0; j < count; j++) {
                AllContent allContent = new AllContent("", "", "", "", "", "", content.get(j), false);
                allContents.add(allContent);
            }

        }

        AllContent mergeTitle = new AllContent("", category_name_th, category_name_en, "", "", "", null, false);
        allContents.add(mergeTitle);

        for (int i = 0; i < itemsList.size(); i++) {
            Items item = itemsList.get(i);

            AllContent allContent = new AllContent("", "", "", "", "", "", item, false);
            allContents.add(allContent);
        }

        adapter = new MusicVideoAdapter(mContext, allContents, false, bannerList);
        recyclerView.setAdapter(adapter);

        adapter.notifyDataSetChanged();

        hideInternetConnection();
    }

    private void hideInternetConnection() {
        progress.setVisibility(View.GONE);
        viewNoServer.setVisibility(View.GONE);
        rootContent.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the content with the message panel. The same panel reports no connection, server
     * errors and empty results, depending on the text passed in.
     */
    private void showInternetConnection(CharSequence text) {
        progress.setVisibility(View.GONE);
        tvConnect.setText(text);
        viewNoServer.setVisibility(View.VISIBLE);
        rootContent.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Requests still queued under this tag are cleared here because their callbacks write to
        // this view's widgets. The next view starts again from the first page, so paging is open
        // again.
        myRequest.clearQueue(TAG_REQUEST);
        isLoading = false;
    }
}
