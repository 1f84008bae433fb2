/*
 * Shows one content category as a grid: it fetches the category's items from the server, builds a
 * list whose adapter kind depends on the category id, and offers a searchable dialog for switching
 * between the sub categories passed in as JSON. newInstance and the setters record the category
 * id, sub category JSON and a load flag in the arguments, onCreate reads them back, and
 * onViewCreated starts the first load through loadContent. loadContent routes to the live TV
 * request, a whole sub category request or the paged category request, and successful full loads
 * rebuild llListAllCategory through buildCategoryView or buildLiveTVCategoryView. Scrolling near
 * the end of a category grid raises paginate and appends the next page to the shared contentItems
 * array through loadMore. Each loader returns at once until onCreate has made the request helper
 * and the load flag is true, and responses switch the screen between the content area and an error
 * panel.
 */
package th.pelnovia.mmplay.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ir.mirrajabi.searchdialog.SimpleSearchDialogCompat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.Utils.FontUtils;
import th.pelnovia.mmplay.Utils.LocalUtils;
import th.pelnovia.mmplay.Utils.Logger;
import th.pelnovia.mmplay.adapter.GridDefaultContentAdapter;
import th.pelnovia.mmplay.adapter.GridLiveTVContentAdapter;
import th.pelnovia.mmplay.adapter.GridMusicContentAdapter;
import th.pelnovia.mmplay.adapter.GridPosterContentAdapter;
import th.pelnovia.mmplay.adapter.MyRewardAdapter;
import th.pelnovia.mmplay.data.DataKey;
import th.pelnovia.mmplay.data.Language;
import th.pelnovia.mmplay.data.Status;
import th.pelnovia.mmplay.model.CategoryProduct;
import th.pelnovia.mmplay.model.SubCategorySearchModel;
import th.pelnovia.mmplay.network.Constants;
import th.pelnovia.mmplay.network.MyRequest;

public class CategoryFragment extends Fragment {

    List<CategoryProduct> itemsList = null;
    Context mContext;
    MyRequest myRequest;
    /**
     * Tag passed with every request this fragment makes; all loaders share it.
     */
    String TAG_REQUEST = "json_obj_category";
    /**
     * Items currently shown. Full loads replace it with the server's array, while loadMoreCategory
     * and loadMoreCategoryLive append to this same object and hand it back to the adapter. Its
     * length is therefore both the insert position for the next page and the threshold the scroll
     * listener compares against.
     */
    private JSONArray contentItems = new JSONArray();
    /**
     * English name from the response's name object, passed to each adapter built afterwards.
     */
    private String categoryName = "";
    /**
     * Title shown above the grid. buildCategoryView sets it to the localized All string or to the
     * matching sub category's title; when subData is null it keeps its previous value, starting
     * from this literal.
     */
    private String current_cat_title = "All";
    /**
     * Column count of the grids built by buildCategoryView; the live builders use 3 directly.
     */
    private int col_num = 3;
    /**
     * Choices of the sub category dialog, rebuilt by buildCategoryView with the All entry first
     * and then one entry per subData object in order.
     */
    private ArrayList<SubCategorySearchModel> sub_cat_items = new ArrayList<>();
    /**
     * Category id used for routing in loadContent, loadMore, loadMoreCategory and
     * buildCategoryView.
     */
    private String cateId = "";
    /**
     * Selected sub category: empty before any full load, "99" for all sub categories, otherwise
     * one sub category id.
     */
    private String subId = "";
    /**
     * Sub category list as a JSON array of objects, each with an id and a name object. It may be
     * null, and then the title bar and its dialog stay hidden.
     */
    private JSONArray subData = null;
    /**
     * Each loader returns without sending a request while this is false.
     */
    private boolean isLoadNow = false;

    /**
     * Page index sent as "?page="; loadContent and loadCategory reset it to 0.
     */
    private int paginate = 0;
    /**
     * Filled by the scroll listener from the layout manager and compared with contentItems to
     * decide when to fetch the next page.
     */
    private int lastVisibleItem = 0;
    private int visibleItemCount = 0;
    /**
     * True while a page request is pending, after a page failed, or once a sub category (loaded
     * whole) has asked for its next page.
     */
    private boolean isLoadMore = false;

    RecyclerView recyclerView;
    /**
     * buildCategoryView sets only the adapter that matches the category id, and loadMoreCategory
     * picks the same one through the same id checks. loadCategoryLive keeps
     * gridLiveTVContentAdapter, which loadMoreCategoryLive appends to.
     */
    private GridMusicContentAdapter gridMusicAdapter = null;
    private GridPosterContentAdapter gridPosterAdapter = null;
    private GridDefaultContentAdapter normalGridAdapter = null;
    private GridLiveTVContentAdapter gridLiveTVContentAdapter = null;
    MyRewardAdapter adapter;
    SwipeRefreshLayout swipeRefresh;
    LinearLayout viewNoServer;
    TextView tvConnect;
    Button btnRetry;
    ProgressBar progress;
    RelativeLayout rootContent;

    /**
     * Bundle keys for the category id, the sub category JSON text and the load flag.
     */
    static String ARGUMENT_ID = "argument_id";
    static String ARGUMENT_SUB_DATA = "argument_sub_data";
    static String ARGUMENT_FLAG = "argument_flag";

    /**
     * catID, subData and the load flag also go into the arguments Bundle, so a fragment the
     * framework recreates from its Bundle gets them back in onCreate.
     */
    public static CategoryFragment newInstance(String catID, JSONArray subData, boolean flag) {
        Logger.e("CategoryFragment", "fmID: " + catID);
        CategoryFragment fm = new CategoryFragment();
        Bundle args = new Bundle();
        args.putString(ARGUMENT_ID, catID);
        fm.setArguments(args);
        fm.setCateId(catID);
        fm.setSubCateData(subData);
        fm.setFlagLoad(flag);
        return fm;
    }

    /**
     * Stores the flag both in the field and in the arguments, so onCreate restores it for a
     * recreated fragment. It does not start a load by itself.
     */
    public void setFlagLoad(boolean flag) {
        this.isLoadNow = flag;
        getArguments().putBoolean(ARGUMENT_FLAG, flag);
    }

    public boolean getFlagLoad() {
        return (isLoadNow);
    }


    /**
     * Gives every instance a non-null Bundle, because loadCategory, loadMoreCategory, onCreate and
     * the setters call getArguments() without a null check.
     */
    public CategoryFragment() {
        setArguments(new Bundle());
    }

    /**
     * The array is stored as its JSON text and parsed again in onCreate. Null is stored as a null
     * string, which onCreate skips, so the field keeps its value.
     */
    private void setSubCateData(JSONArray data) {
        subData = data;
        getArguments().putString(ARGUMENT_SUB_DATA, data == null ? null : data.toString());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // myRequest exists only from here on. The null checks in every loader therefore turn any
        // load requested before onCreate into a no-op.
        mContext = getActivity();
        myRequest = new MyRequest(mContext);
        itemsList = new ArrayList<>();
        // A fragment the framework recreates has its fields back from the arguments.
        cateId = getArguments().getString(ARGUMENT_ID, cateId);
        isLoadNow = getArguments().getBoolean(ARGUMENT_FLAG, isLoadNow);
        try {
            // A malformed string leaves subData as it was and only prints the stack trace.
            if (getArguments().getString(ARGUMENT_SUB_DATA) != null)
                subData = new JSONArray(getArguments().getString(ARGUMENT_SUB_DATA));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_category, container, false);
        initView(v);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load starts only once the views exist, because every response handler writes
        // to views found by initView.
        loadContent();
    }

    /**
     * Finds the views that the loaders and builders write to, and wires both retry and pull to
     * refresh to loadContent. recyclerView gets only its layout manager here; content grids are
     * inflated into llListAllCategory by the builders.
     */
    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        swipeRefresh = view.findViewById(R.id.swipeRefresh);
        viewNoServer = view.findViewById(R.id.viewNoServer);
        tvConnect = view.findViewById(R.id.tvConnect);
        btnRetry = view.findViewById(R.id.btnRetry);
        progress = view.findViewById(R.id.progress);
        rootContent = view.findViewById(R.id.rootContent);

        btnRetry.setOnClickListener(v -> loadContent());

        llListAllCategory = view.findViewById(R.id.llListAllCategory);

        swipeRefresh.setOnRefreshListener(() -> {
            // The swipe spinner stops at once. loadCategory shows its own progress bar instead,
            // while the live and sub category loaders show none.
            swipeRefresh.setRefreshing(false);
            loadContent();
        });
    }

    /**
     * Each rebuild inflates a new grid before calling this, so listeners do not pile up on one
     * view.
     */
    private void initScrollListener(final RecyclerView scrollRecycler) {

        scrollRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager == null)
                    return;

                // GridLayoutManager extends LinearLayoutManager, so the grids built here pass this
                // check. Other managers leave the previous values in place.
                if (layoutManager instanceof LinearLayoutManager) {
                    lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    visibleItemCount = layoutManager.getChildCount();
                }
                // isLoadMore blocks a second request while one is pending. Example: with 30 items,
                // last visible position 20 and 9 children visible, 20 + 9 = 29 reaches 30 - 1, so
                // page 1 is requested. Adding the visible count makes the threshold trip before
                // the last item is on screen.
                if (!isLoadMore) {
                    if (lastVisibleItem + visibleItemCount >= contentItems.length() - 1) {
                        isLoadMore = true;
                        // paginate is raised before the request is sent and is not lowered again
                        // when the request fails.
                        paginate = paginate + 1;
                        loadMore(scrollRecycler);
                    }
                }
            }
        });
    }

    private void loadMore(RecyclerView scroller) {
        Logger.e("loadMore", "loadMore cateId" + cateId);
        // Routing matches loadContent. loadSubCategory loads a specific sub category whole, so it
        // has no next page, and isLoadMore stays true until the next full load.
        if (cateId.equalsIgnoreCase(Constants.CATE_LIVE_ID)) {
            loadMoreCategoryLive();
        } else {
            // "99" stands for all sub categories
            if ((!subId.isEmpty()) && (!subId.equalsIgnoreCase("99")))
            {
                return;
            } else {
                loadMoreCategory(scroller);
            }
        }
    }


    /**
     * Entry point for the first load, retry and pull to refresh. It starts again from page 0 and,
     * when a sub category is chosen, reloads that sub category rather than the whole category.
     * Before the first full load subId is empty, so a category that is not live goes to
     * loadCategory.
     */
    public void loadContent() {
        paginate = 0;
        // Routing reads cateId, not the id stored in the arguments.
        if (cateId.equalsIgnoreCase(Constants.CATE_LIVE_ID)) {
            loadCategoryLive();
        } else {
            if ((!subId.isEmpty()) && (!subId.equalsIgnoreCase("99")))
            {
                loadSubCategory(subId);
            } else {
                loadCategory();
            }
        }
    }

    /**
     * Loads the first page of live channels into a three column grid that replaces the contents of
     * llListAllCategory. Without a connection it sends nothing and changes no view, and it never
     * shows the progress bar.
     */
    private void loadCategoryLive() {
        if (myRequest == null)
            return;

        if (!isLoadNow) return;

        if (myRequest.isConnection()) {
            Log.e("loadCategoryLive", "LIVE" + Constants.LIVE + "?page=" + paginate);
            myRequest.getJSONObj(Constants.LIVE + "?page=" + paginate, TAG_REQUEST, new MyRequest.VolleyJSONObjCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    try {
                        // A response with no status, a status other than success, or no data
                        // changes nothing on screen.
                        if (result.has("status")) {
                            String resultCode = result.optString("status");
                            if (resultCode.equalsIgnoreCase(Status.SUCCESS.getValue())) {
                                if (result.has("data")) {
                                    if (result.has("data"))
                                        contentItems = result.optJSONArray("data");
                                    // optJSONArray returns null when data is not an array, and
                                    // then nothing is rebuilt.
                                    if (contentItems != null) {
                                        llListAllCategory.removeAllViews();
                                        View view = LayoutInflater.from(mContext).inflate(R.layout.item_content_list, null, false);
                                        RelativeLayout rlTitle = view.findViewById(R.id.rlTitle);
                                        TextView tvTitle = view.findViewById(R.id.tvTitle);
                                        ImageView imvMore = view.findViewById(R.id.imvMore);
                                        imvMore.setVisibility(View.INVISIBLE);
                                        RecyclerView rvListContent = view.findViewById(R.id.rvContentList);
                                        tvTitle.setText("All");
                                        // For live channels the title bar, which opens the sub
                                        // category dialog elsewhere, is hidden.
                                        rlTitle.setVisibility(View.GONE);

                                        rvListContent.setHasFixedSize(true);
                                        rvListContent.setLayoutManager(new GridLayoutManager(mContext, 3));
                                        rvListContent.addItemDecoration(new ItemOffsetDecoration(mContext, R.dimen.content_grid_margin));
                                        // Kept in a field so loadMoreCategoryLive can append to
                                        // the same adapter.
                                        gridLiveTVContentAdapter = new GridLiveTVContentAdapter(mContext, contentItems, categoryName, false);
                                        rvListContent.setAdapter(gridLiveTVContentAdapter);
                                        llListAllCategory.addView(view);

                                        hideInternetConnection();
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                        // getResources throws once the fragment is detached from its context; the
                        // inner try absorbs that.
                        try {
                            ex.printStackTrace();
                            showInternetConnection(getResources().getString(R.string.no_server));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFail(String result) {
                    showInternetConnection(mContext.getResources().getString(R.string.no_server));
                }

                @Override
                public void onLoading() {

                }
            }, false);
        }
    }

    /**
     * Appends the next live page to contentItems and notifies the live adapter of the inserted
     * range. Example: with 24 items shown and 12 received, positions 24 to 35 are inserted.
     */
    private void loadMoreCategoryLive() {
        if (myRequest == null)
            return;

        if (!isLoadNow) return;

        if (myRequest.isConnection()) {
            Log.e("loadCategoryLive", "LIVE" + Constants.LIVE + "?page=" + paginate);
            myRequest.getJSONObj(Constants.LIVE + "?page=" + paginate, TAG_REQUEST, new MyRequest.VolleyJSONObjCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    try {
                        if (result.has("status")) {
                            String resultCode = result.optString("status");
                            if (resultCode.equalsIgnoreCase(Status.SUCCESS.getValue())) {
                                // Paging reopens for any success status, even when data is missing
                                // or empty.
                                isLoadMore = false;
                                if (result.has("data")) {
                                    // When contentItems is empty, the received page is dropped
                                    // without being appended.
                                    if (contentItems.length() > 0) {
                                        JSONArray temp = result.getJSONArray("data");
                                        int start = contentItems.length();
                                        if (temp.length() > 0) {
                                            for (int i = 0; i < temp.length(); i++) {
                                                contentItems.put(temp.get(i));
                                            }
                                            gridLiveTVContentAdapter.setItem(contentItems);
                                            gridLiveTVContentAdapter.notifyItemRangeInserted(start, temp.length());
                                        }
                                    }

                                }
                            } else {
                                // A non-success status, an exception or a failed request leaves
                                // isLoadMore true, which stops the scroll listener from asking for
                                // more pages. paginate keeps its raised value.
                                isLoadMore = true;
                            }
                        }
                    } catch (Exception ex) {
                        try {
                            isLoadMore = true;
                            ex.printStackTrace();
                        } catch (Exception e) {
                            isLoadMore = true;
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFail(String result) {
                    isLoadMore = true;
                }

                @Override
                public void onLoading() {

                }
            }, false);
        }

    }

    /**
     * Loads page 0 of the whole category and rebuilds the grid. Without a connection it shows the
     * no_connect message in the error panel.
     */
    public void loadCategory() {
        // The sub category is reset to "All" and the page to the first, even when the guards below
        // return early.
        subId = "99";
        paginate = 0;
        if (myRequest == null)
            return;

        if (!isLoadNow) return;

        // Shown before the connection check. showInternetConnection or hideInternetConnection
        // hides it again, reached when a response carries a "status" key or the request fails.
        showProgressbar();
        if (myRequest.isConnection()) {
            // The id comes from the arguments rather than cateId. paginate is 0 here, so this
            // always fetches the first page.
            myRequest.getJSONObj(Constants.GET_CATEGORY_DETAIL + getArguments().getString(ARGUMENT_ID) + "?page=" + paginate, TAG_REQUEST, new MyRequest.VolleyJSONObjCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    // Cleared for any response, so paging can resume after an earlier failed page
                    // or a sub category that blocked paging.
                    isLoadMore = false;
                    Logger.e("loadCategory", "result: " + result.toString());
                    if (result.has("status")) {
                        String resultCode = result.optString("status");
                        if (resultCode.equalsIgnoreCase(Status.SUCCESS.getValue())) {
                            Logger.e("loadCategory", "status success ");
                            try {
                                // Without an items key, the previous contentItems is kept and
                                // shown again.
                                if (result.has("items"))
                                    contentItems = result.getJSONArray("items");

                                if (result.has("name"))
                                    categoryName = result.getJSONObject("name").optString("EN");

                                String catID = getArguments().getString(ARGUMENT_ID);

                                // An empty page counts as a failure: it shows load_fail and hides
                                // the content area.
                                if (contentItems.length() > 0) {
                                    // A live category gets the live grid, which has no scroll
                                    // listener, even when it arrives here.
                                    if (catID.equalsIgnoreCase(Constants.CATE_LIVE_ID)) {
                                        buildLiveTVCategoryView();
                                    } else {
                                        buildCategoryView();
                                    }
                                } else {
                                    showInternetConnection(mContext.getResources().getString(R.string.load_fail));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                showInternetConnection(mContext.getResources().getString(R.string.no_server));
                            }
                        } else {
                            showInternetConnection(mContext.getResources().getString(R.string.load_fail));
                        }
                    }
                }

                @Override
                public void onFail(String result) {
                    showInternetConnection(mContext.getResources().getString(R.string.no_server));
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
     * Fetches page paginate, already raised by the scroll listener, of the whole category and
     * appends its items to contentItems. It then notifies the adapter that buildCategoryView made
     * for this category id. Example: with 30 items shown and 15 received, setItem gets the 45 item
     * array, followed by notifyItemRangeInserted(30, 15).
     */
    public void loadMoreCategory(RecyclerView scroller) {
        // Paging applies only to the whole category, so the selection is marked as all.
        subId = "99";
        Logger.e("loadMoreCategory", "path: " + Constants.GET_CATEGORY_DETAIL + getArguments().getString(ARGUMENT_ID) + "?page=" + paginate);
        if (myRequest == null)
            return;

        if (!isLoadNow) return;

        if (myRequest.isConnection()) {
            myRequest.getJSONObj(Constants.GET_CATEGORY_DETAIL + getArguments().getString(ARGUMENT_ID) + "?page=" + paginate, TAG_REQUEST, new MyRequest.VolleyJSONObjCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    Logger.e("loadMoreCategory", "result: " + result.toString());
                    if (result.has("status")) {
                        String resultCode = result.optString("status");
                        if (resultCode.equalsIgnoreCase(Status.SUCCESS.getValue())) {
                            Logger.e("loadMoreCategory", "status success ");
                            // Cleared before parsing. An empty page or a JSON error also reopens
                            // paging, so the next scroll asks for the following page.
                            isLoadMore = false;
                            try {
                                if (result.has("items")) {
                                    JSONArray temp = result.getJSONArray("items");
                                    int start = contentItems.length();
                                    if (temp.length() > 0) {
                                        for (int i = 0; i < temp.length(); i++) {
                                            contentItems.put(temp.get(i));
                                        }
                                        if (result.has("name"))
                                            categoryName = result.getJSONObject("name").optString("EN");
                                        // Uses the same id checks in the same order as
                                        // buildCategoryView, so the adapter notified is the one
                                        // attached to the grid. Movie and trailer share the poster
                                        // adapter field.
                                        if (cateId.equalsIgnoreCase(Constants.CATE_MUSIC_ID)) {
                                            gridMusicAdapter.setItem(contentItems);
                                            gridMusicAdapter.notifyItemRangeInserted(start, temp.length());
                                        } else if (cateId.equalsIgnoreCase(Constants.CATE_MOVIE_ID)) {
                                            gridPosterAdapter.setItem(contentItems);
                                            gridPosterAdapter.notifyItemRangeInserted(start, temp.length());
                                        } else if (cateId.equalsIgnoreCase(Constants.CATE_TRAILER_ID)) {
                                            gridPosterAdapter.setItem(contentItems);
                                            gridPosterAdapter.notifyItemRangeInserted(start, temp.length());
                                        } else {
                                            normalGridAdapter.setItem(contentItems);
                                            normalGridAdapter.notifyItemRangeInserted(start, temp.length());
                                        }
                                        Logger.e("loadMoreCategory", "contentItems after load more size " + contentItems.length());
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A non-success status or a failed request keeps isLoadMore true,
                            // which stops further page requests until loadCategory receives a
                            // response.
                            isLoadMore = true;
                        }
                    }
                }

                @Override
                public void onFail(String result) {
                    isLoadMore = true;
                }

                @Override
                public void onLoading() {

                }
            }, false);
        }
    }

    /**
     * Loads one sub category whole by appending the category id, "&sub=" and the sub id to
     * GET_SUBCATEGORY. It replaces contentItems and rebuilds the grid, sends no page parameter and
     * shows no progress bar.
     */
    public void loadSubCategory(String subId) {
        // Stored before the guards, so loadMore and loadContent see this sub category even if no
        // request is sent.
        this.subId = subId;
        if (myRequest == null)
            return;

        if (!isLoadNow) return;

        if (myRequest.isConnection()) {

            // With no id in the arguments, nothing is sent and no view changes.
            String catID = null;
            if (getArguments() != null)
                catID = getArguments().getString(ARGUMENT_ID);
            if (catID != null) {

                final String finalCatID = catID;
                myRequest.getJSONObj(Constants.GET_SUBCATEGORY + finalCatID + "&sub=" + subId, TAG_REQUEST, new MyRequest.VolleyJSONObjCallback() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        // Handles the response like loadCategory, but through the DataKey
                        // constants. Unlike loadCategory, it leaves isLoadMore as it is.
                        if (result.has(DataKey.STATUS_KEY)) {
                            String resultCode = result.optString(DataKey.STATUS_KEY);
                            if (resultCode.equalsIgnoreCase(Status.SUCCESS.getValue())) {
                                try {
                                    if (result.has(DataKey.ITEMS_KEY))
                                        contentItems = result.getJSONArray(DataKey.ITEMS_KEY);

                                    if (result.has(DataKey.NAME_KEY))
                                        categoryName = result.getJSONObject(DataKey.NAME_KEY).optString(DataKey.EN_KEY);
                                    if (contentItems.length() > 0) {
                                        if(finalCatID.equalsIgnoreCase(Constants.CATE_LIVE_ID)) {
                                            buildLiveTVCategoryView();
                                        }else {
                                            buildCategoryView();
                                        }

                                    } else {
                                        showInternetConnection(mContext.getResources().getString(R.string.load_fail));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    showInternetConnection(mContext.getResources().getString(R.string.no_server));
                                }
                            } else {
                                showInternetConnection(mContext.getResources().getString(R.string.load_fail));
                            }
                        }
                    }

                    @Override
                    public void onFail(String result) {
                        showInternetConnection(mContext.getResources().getString(R.string.no_server));
                    }

                    @Override
                    public void onLoading() {

                    }
                }, false);
            }
        } else {
            showInternetConnection(getResources().getString(R.string.no_connect));
        }
    }

    /**
     * Called from the sub category dialog. Picking the current selection does nothing. Picking
     * "99" reloads the whole category from page 0, and any other id loads that sub category.
     */
    public void selectCurrentCategory(String id) {
        Logger.e("selectCurrentCategory", "ID: " + id);
        if (!subId.equalsIgnoreCase(id)) {
            subId = id;
            if (id.equalsIgnoreCase("99")) {
                loadCategory();
            } else {
                loadSubCategory(id);
            }
        }
    }

    private LinearLayout llListAllCategory;

    /**
     * Rebuilds llListAllCategory with a three column live grid of contentItems. Unlike the live
     * loader, it keeps the title bar with the localized All string, does not store the adapter in
     * a field and adds no scroll listener, so this grid is not paged.
     */
    private void buildLiveTVCategoryView() {
        llListAllCategory.removeAllViews();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_content_list, null, false);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        ImageView imvMore = view.findViewById(R.id.imvMore);
        imvMore.setVisibility(View.INVISIBLE);
        RecyclerView rvListContent = view.findViewById(R.id.rvContentList);
        tvTitle.setText(mContext.getResources().getString(R.string.all));
        rvListContent.setHasFixedSize(true);
        rvListContent.setLayoutManager(new GridLayoutManager(mContext, 3));
        rvListContent.addItemDecoration(new ItemOffsetDecoration(mContext, R.dimen.content_grid_margin));
        rvListContent.setAdapter(new GridLiveTVContentAdapter(mContext, contentItems, categoryName, false));
        llListAllCategory.addView(view);

        hideInternetConnection();
    }

    /**
     * Rebuilds llListAllCategory with one titled grid of contentItems. The title bar opens a
     * searchable dialog of the sub categories, the adapter follows the category id, and a scroll
     * listener is attached for paging. Exceptions are printed, and the content area is shown
     * anyway.
     */
    private void buildCategoryView() {
        llListAllCategory.removeAllViews();
        try {
            sub_cat_items = new ArrayList<>();
            // The All entry uses "99", the id that loadCategory and selectCurrentCategory treat as
            // all sub categories.
            sub_cat_items.add(new SubCategorySearchModel(mContext.getResources().getString(R.string.all), "99"));
            if (subData != null) {
                for (int i = 0; i < subData.length(); i++) {
                    // getJSONObject and getString throw when an entry lacks its id or name. That
                    // exception reaches the outer catch, which skips building the grid, so
                    // llListAllCategory stays empty while the content area is shown.
                    JSONObject jsonObject = subData.getJSONObject(i);
                    String id = jsonObject.getString(DataKey.ID_KEY);
                    JSONObject nameObject = jsonObject.getJSONObject(DataKey.NAME_KEY);
                    // The MM_KEY name is read when the app language equals Language.MY, and the
                    // EN_KEY name otherwise.
                    String title = nameObject.getString(LocalUtils.getLanguage(mContext).equals(Language.MY.getName()) ? DataKey.MM_KEY : DataKey.EN_KEY);
                    // The dialog shows the title after it passes through FontUtils.setText, while
                    // current_cat_title keeps the raw title.
                    sub_cat_items.add(new SubCategorySearchModel(FontUtils.setText(title).toString(), id));
                    try {
                        // Set again on each pass. With subId "99" the title is the All string;
                        // otherwise it is the title of the entry whose id matches. When no id
                        // matches, the previous title stays.
                        if (subId.equalsIgnoreCase("99")) {
                            current_cat_title = mContext.getResources().getString(R.string.all);
                        } else {
                            if (id.equalsIgnoreCase(subId)) {
                                current_cat_title = title;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }


            View view = LayoutInflater.from(mContext).inflate(R.layout.item_content_list, null, false);
            TextView tvTitle = view.findViewById(R.id.tvTitle);
            RelativeLayout rlTitle = view.findViewById(R.id.rlTitle);
            ImageView imvMore = view.findViewById(R.id.imvMore);
            imvMore.setRotation(90f);
            // The title bar, and with it the dialog it opens, is shown only for a category other
            // than music that has at least one sub category.
            if (subData != null) {
                if (subData.length() > 0 && !cateId.equalsIgnoreCase(Constants.CATE_MUSIC_ID)) {
                    rlTitle.setVisibility(View.VISIBLE);
                } else {
                    rlTitle.setVisibility(View.GONE);
                }
            } else {
                rlTitle.setVisibility(View.GONE);
            }


            // The dialog lists sub_cat_items. A pick reloads through selectCurrentCategory and
            // then closes the dialog.
            SimpleSearchDialogCompat mSearchDialogCompat = new SimpleSearchDialogCompat<>(mContext,
                    FontUtils.setText(mContext.getResources().getString(R.string.select)).toString(), FontUtils.setText(mContext.getResources().getString(R.string.title_activity_search)) + "...",
                    null, sub_cat_items, (dialog, item, position) -> {
                selectCurrentCategory(item.getID());
                dialog.dismiss();
            });
            // Typing filters the list. The click listener sits on the icon's parent, which must be
            // a RelativeLayout; otherwise the cast throws into the outer catch.
            mSearchDialogCompat.setFilterAutomatically(true);
            ((RelativeLayout) imvMore.getParent()).setOnClickListener(view12 -> mSearchDialogCompat.show());

            RecyclerView rvListContent = view.findViewById(R.id.rvContentList);
            // The four branches differ only in the adapter. Movie and trailer both use the poster
            // adapter, and the category id passed in tells them apart.
            if (cateId.equalsIgnoreCase(Constants.CATE_MUSIC_ID)) {
                tvTitle.setText(current_cat_title);
                rvListContent.setHasFixedSize(true);
                rvListContent.setLayoutManager(new GridLayoutManager(mContext, col_num));
                rvListContent.addItemDecoration(new ItemOffsetDecoration(mContext, R.dimen.content_grid_margin));
                gridMusicAdapter = new GridMusicContentAdapter(mContext, contentItems, categoryName, false);
                rvListContent.setAdapter(gridMusicAdapter);
                llListAllCategory.addView(view);
            } else if (cateId.equalsIgnoreCase(Constants.CATE_MOVIE_ID)) {
                rvListContent = view.findViewById(R.id.rvContentList);
                tvTitle.setText(current_cat_title);
                rvListContent.setHasFixedSize(true);
                rvListContent.setLayoutManager(new GridLayoutManager(mContext, col_num));
                rvListContent.addItemDecoration(new ItemOffsetDecoration(mContext, R.dimen.content_grid_margin));
                gridPosterAdapter = new GridPosterContentAdapter(mContext, contentItems, categoryName, Constants.CATE_MOVIE_ID, false);
                rvListContent.setAdapter(gridPosterAdapter);
                llListAllCategory.addView(view);
            } else if (cateId.equalsIgnoreCase(Constants.CATE_TRAILER_ID)) {
                rvListContent = view.findViewById(R.id.rvContentList);
                tvTitle.setText(current_cat_title);
                rvListContent.setHasFixedSize(true);
                rvListContent.setLayoutManager(new GridLayoutManager(mContext, col_num));
                rvListContent.addItemDecoration(new ItemOffsetDecoration(mContext, R.dimen.content_grid_margin));
                gridPosterAdapter = new GridPosterContentAdapter(mContext, contentItems, categoryName, Constants.CATE_TRAILER_ID, false);
                rvListContent.setAdapter(gridPosterAdapter);
                llListAllCategory.addView(view);
            } else {
                rvListContent = view.findViewById(R.id.rvContentList);
                tvTitle.setText(current_cat_title);
                rvListContent.setHasFixedSize(true);
                rvListContent.setLayoutManager(new GridLayoutManager(mContext, col_num));
                rvListContent.addItemDecoration(new ItemOffsetDecoration(mContext, R.dimen.content_grid_margin));
                normalGridAdapter = new GridDefaultContentAdapter(mContext, contentItems, categoryName, false);
                rvListContent.setAdapter(normalGridAdapter);
                llListAllCategory.addView(view);

            }
            // Paging is wired only here, after the grid exists; the live builders attach no
            // listener.
            initScrollListener(rvListContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the catch as well, so the error panel is hidden even when building failed.
        hideInternetConnection();
    }

    /**
     * Hides the progress bar and the content area, then shows the error panel with the given
     * message.
     */
    private void showInternetConnection(CharSequence message) {
        hideProgressbar();
        tvConnect.setText(message);
        viewNoServer.setVisibility(View.VISIBLE);
        rootContent.setVisibility(View.GONE);
    }

    /**
     * The reverse of showInternetConnection; every successful build ends here.
     */
    private void hideInternetConnection() {
        hideProgressbar();
        viewNoServer.setVisibility(View.GONE);
        rootContent.setVisibility(View.VISIBLE);
    }

    /**
     * The null check covers calls made before initView has found the view.
     */
    private void showProgressbar() {
        try {
            if (progress != null)
                progress.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideProgressbar() {
        try {
            if (progress != null)
                progress.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes only the field. loadCategory, loadMoreCategory and loadSubCategory build their URLs
     * from the id stored in the arguments.
     */
    public void setCateId(String cateId) {
        this.cateId = cateId;
    }
}
