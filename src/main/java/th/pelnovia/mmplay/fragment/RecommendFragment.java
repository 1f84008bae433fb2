/*
 * Builds the home screen's rows from several sources: one home payload (banner, new releases,
 * recommended), a category list, one detail response per category, a live listing, and watch
 * history stored on the device. loadFeed fetches the home payload, buildHomeData keeps its lists
 * in fields, and buildAllCategoryView rebuilds the fixed rows before handing off to loadCategory.
 * Category rows load strictly one at a time: currentPositionCate indexes the next category, each
 * response advances it, and checkCurrentCategory starts the next request, so rows appear in list
 * order. isAddLiveChannel limits the live row to one per build, and checkDismissSwipe stops the
 * refresh spinner once the index reaches the category count.
 */
package th.pelnovia.mmplay.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.Utils.FontUtils;
import th.pelnovia.mmplay.Utils.LocalUtils;
import th.pelnovia.mmplay.Utils.Logger;
import th.pelnovia.mmplay.activity.MainActivity;
import th.pelnovia.mmplay.adapter.AllContentAdapter;
import th.pelnovia.mmplay.adapter.CategoryMenuAdapter;
import th.pelnovia.mmplay.adapter.HorizontalHistoryContentAdapter;
import th.pelnovia.mmplay.adapter.HorizontalMusicSmallContentAdapter;
import th.pelnovia.mmplay.adapter.HorizontalNewReleasesContentAdapter;
import th.pelnovia.mmplay.adapter.HorizontalPosterContentAdapter;
import th.pelnovia.mmplay.adapter.HorizontalSmallContentAdapter;
import th.pelnovia.mmplay.adapter.LiveHorizontalContentAdapter;
import th.pelnovia.mmplay.controller.GlobalMethod;
import th.pelnovia.mmplay.controller.MyPreferences;
import th.pelnovia.mmplay.data.DataKey;
import th.pelnovia.mmplay.data.Language;
import th.pelnovia.mmplay.data.Status;
import th.pelnovia.mmplay.exoplayer.ExoPlayerActivity;
import th.pelnovia.mmplay.holder.LocalImageHolderView;
import th.pelnovia.mmplay.model.Hilight;
import th.pelnovia.mmplay.network.Constants;
import th.pelnovia.mmplay.network.MyRequest;

/**
 * Builds the home feed as one vertical stack of sections: banner, continue watching, new releases,
 * recommended, then one row per server category in list order, with the live row added at the end
 * if no category produced it.
 */
public class RecommendFragment extends Fragment {

    /**
     * Host activity captured in onCreate. It is used to inflate rows, read preferences and start
     * the player, so each use assumes the fragment is still attached.
     */
    Context mContext;

    /**
     * Shared tag for every request made here; getCategoryType and onDestroyView both hand this
     * same tag to clearQueue.
     */
    String TAG_REQUEST = "json_obj_recommend";
    String instanceContent = "instanceContent", instanceBanner =  "instanceBanner";

    MyRequest myRequest;

    List<Hilight> itemsList = null;
    /**
     * categoryObj is fetched once and kept for the fragment's life, since loadCategory requests it
     * only while it is null. newreleasesList and recommendList are replaced only when the home
     * payload carries their keys.
     */
    private JSONArray hilightList,itemsJsonArray,categoryObj,historyList,liveList, newreleasesList,recommendList;
    /**
     * Set only by buildHomeData, so null means no home payload has been built yet. initView uses
     * it to choose between fetching and rebuilding, and the failure paths show the no-server panel
     * only while it is null.
     */
    List<JSONObject> bannerList = null;
    /**
     * Becomes true once the live request finishes in the current build, whether it succeeds or
     * fails. checkCurrentCategory reads it so the live row is not requested again after the last
     * category. loadFeed and the rebuild in initView reset it.
     */
    private boolean isAddLiveChannel = false;

    /**
     * Index into categoryObj of the next category to request, which also counts the slots already
     * answered. With three categories it goes 0, 1, 2, 3; at 3 checkDismissSwipe stops the
     * spinner, and an appended live row takes it to 4.
     */
    private int currentPositionCate = 0;

    /**
     * Always passed as true, so fetching the category list continues straight into the first
     * category request.
     */
    private boolean IS_LOAD_CATEGORY = true;

    RecyclerView recyclerView;

    SwipeRefreshLayout swipeRefresh;

    LinearLayout viewNoServer;

    TextView tvConnect;

    Button btnRetry;

    ProgressBar progress;

    RelativeLayout rootContent;

    private LinearLayout llListAllCategory;

    AllContentAdapter adapter;
    private View continue_view;
    private TextView continue_title;
    private ImageView continue_more;
    private HorizontalHistoryContentAdapter historyContentAdapter;
    /**
     * Screen size read in buildAllCategoryView. It must be measured there before the banner and
     * category header sizes are derived from width.
     */
    private int width,height;

    /**
     * The host activity, cast in onCreate; the rows' more icons report a menu position through it.
     */
    private CategoryMenuAdapter.CategoryMenuSelectedCallback selectCatcallback;

    /**
     * Gives the fragment an empty arguments bundle.
     */
    public RecommendFragment() {
        Bundle args = new Bundle();
        setArguments(args);
    }

    public static RecommendFragment newInstance() {
        RecommendFragment fragment = new RecommendFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // The cast requires the host to be MainActivity; any other host throws ClassCastException
        // here.
        selectCatcallback = (MainActivity) getActivity();
        myRequest = new MyRequest(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recommend, container, false);
        recyclerView = v.findViewById(R.id.recyclerView);
        swipeRefresh = v.findViewById(R.id.swipeRefresh);
        viewNoServer = v.findViewById(R.id.viewNoServer);
        tvConnect = v.findViewById(R.id.tvConnect);
        btnRetry = v.findViewById(R.id.btnRetry);
        progress = v.findViewById(R.id.progress);
        rootContent = v.findViewById(R.id.rootContent);
        llListAllCategory = v.findViewById(R.id.llListAllCategory);

        // initView runs only after the lookups above, because it touches swipeRefresh and btnRetry
        // at once.
        initView();

        return v;
    }

    /**
     * Retry button on the no-server panel. It shows the progress bar and runs loadFeed again;
     * hideInternetConnection hides both the bar and the panel once the home payload succeeds.
     */
    View.OnClickListener onBtSendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            progress.setVisibility(View.VISIBLE);
            loadFeed();
        }
    };

    /**
     * Returns the index in MainActivity.menu_data whose id matches, ignoring case. It returns 0
     * when the menu is null or nothing matches. For example, ids x, y, z queried with Y give 1. An
     * entry that throws while being read is skipped, and the search goes on.
     */
    private int getMenuPosition(String id){
        int position = 0;
        JSONArray array = ((MainActivity) getActivity()).menu_data;
        if (array != null){
            for(int i=0;i< array.length();i++){
                try {
                    JSONObject object = array.getJSONObject(i);
                    if (object != null && object.getString("id").equalsIgnoreCase(id)){
                        position = i;
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return  position;
    }

    private void buildAllCategoryView(){
        // Clearing first keeps a refresh or rebuild from stacking a second copy of every section
        // below the first.
        llListAllCategory.removeAllViews();
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;
        height = size.y;

        // The fixed rows are added at once in this order. loadCategory then appends the remaining
        // rows one by one as their responses arrive.
        addBannerView();
        addHistoryView();
        addNewreleases();
        addRecommendList();
        loadCategory();

    }

    private void addBannerView(){
        Logger.e("RecommendFragment","addBannerView");
        if (bannerList != null){
            View bannerLayout = LayoutInflater.from(mContext).inflate(R.layout.item_promote, null, false);

            // Height is 16:9 of the screen width, with integer division done first. A width of
            // 1080 gives 1080 / 16 = 67, times 9 = 603 pixels.
            bannerLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    width / 16 * 9));

            ConvenientBanner convenientBanner = bannerLayout.findViewById(R.id.convenientBanner);
            // Pages loop and turn by themselves every 5000 ms, and each page change animates over
            // 1200 ms.
            convenientBanner.setScrollDuration(1200);
            convenientBanner.setCanLoop(true);

            // Each JSONObject in bannerList becomes one page, drawn by a new LocalImageHolderView.
            // The two drawables are the normal and focused page dots.
            convenientBanner.setPages(() -> new LocalImageHolderView(), bannerList).setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused});
            convenientBanner.startTurning(5000);
            llListAllCategory.addView(bannerLayout);

        }
    }

    private void addHistoryView(){
        // loadHistory is read twice, once to test for entries and once to fill the adapter. With
        // no stored history, no continue-watching row is added.
        if (loadHistory().length() > 0 ){
            continue_view = LayoutInflater.from(mContext).inflate(R.layout.item_content_list, null, false);
            continue_title = continue_view.findViewById(R.id.tvTitle);
            continue_more = continue_view.findViewById(R.id.imvMore);
            // GONE frees the icon's space. The new-release and recommended rows use INVISIBLE
            // instead, which keeps the space.
            continue_more.setVisibility(View.GONE);

            RecyclerView rcvList = continue_view.findViewById(R.id.rvContentList);
            continue_title.setText(mContext.getResources().getString(R.string.continue_watching));

            rcvList.setHasFixedSize(true);
            rcvList.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL, false));
            historyContentAdapter = new HorizontalHistoryContentAdapter(mContext, loadHistory(), false,"");
            rcvList.setAdapter(historyContentAdapter);
            historyContentAdapter.notifyDataSetChanged();
            llListAllCategory.addView(continue_view);
        }
    }

    private void addNewreleases(){
        Logger.e("RecommendFragment","addNewreleases");
        // Skipped when the home payload had no new-releases key or gave an empty list.
        if (newreleasesList != null && newreleasesList.length()>0){
            View categoryLayout = LayoutInflater.from(mContext).inflate(R.layout.item_content_list, null, false);

            TextView tvTitle = categoryLayout.findViewById(R.id.tvTitle);
            ImageView imvMore = categoryLayout.findViewById(R.id.imvMore);
            imvMore.setVisibility(View.INVISIBLE);
            RecyclerView rvContentList = categoryLayout.findViewById(R.id.rvContentList);
            tvTitle.setText(getResources().getString(R.string.new_release));
            rvContentList.setHasFixedSize(true);

            rvContentList.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL, false));
            HorizontalSmallContentAdapter horizontalContentAdapter = new HorizontalSmallContentAdapter(mContext, newreleasesList, false,"NewRelease");
            rvContentList.setAdapter(horizontalContentAdapter);
            horizontalContentAdapter.notifyDataSetChanged();

            llListAllCategory.addView(categoryLayout);

        }
    }

    private void addRecommendList(){
        Logger.e("RecommendFragment","addRecommendList");
        if (recommendList != null && recommendList.length()>0){
            View categoryLayout = LayoutInflater.from(mContext).inflate(R.layout.item_content_list, null, false);

            TextView tvTitle = categoryLayout.findViewById(R.id.tvTitle);
            ImageView imvMore = categoryLayout.findViewById(R.id.imvMore);
            imvMore.setVisibility(View.INVISIBLE);
            RecyclerView rvContentList = categoryLayout.findViewById(R.id.rvContentList);
            tvTitle.setText(getResources().getString(R.string.recommended));
            rvContentList.setHasFixedSize(true);

            rvContentList.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL, false));
            HorizontalNewReleasesContentAdapter horizontalContentAdapter = new HorizontalNewReleasesContentAdapter(mContext, recommendList, false);
            rvContentList.setAdapter(horizontalContentAdapter);

            llListAllCategory.addView(categoryLayout);

        }
    }

    /**
     * Fetches the category list into categoryObj. If the response lacks the items key, any earlier
     * categoryObj is kept. With no connection, it returns without a request or any callback.
     */
    private void getCategoryType(boolean isLoadCategory) {

        myRequest.clearQueue(TAG_REQUEST);
        if (myRequest.isConnection()) {
            myRequest.getJSONObj(Constants.CATEGORY,
                    TAG_REQUEST, new MyRequest.VolleyJSONObjCallback() {

                        @Override
                        public void onSuccess(JSONObject response) {
                            try {
                                if (response.has(DataKey.ITEMS_KEY)) {
                                    categoryObj = response.optJSONArray(DataKey.ITEMS_KEY);
                                    // The list is also saved as text in MyPreferences, besides
                                    // being kept in memory.
                                    MyPreferences.setCategoryName(mContext, categoryObj.toString());
                                    Log.e("getCategoryType", "categoryObj " + MyPreferences.getCategoryName(mContext));
                                }

                                // Called with true from loadCategory so that, once the list
                                // arrives, loading continues at currentPositionCate. Without a
                                // list the chain ends here and the spinner stops, as on a failure.
                                if (categoryObj == null) {
                                    swipeRefresh.setRefreshing(false);
                                } else if (isLoadCategory) {
                                    loadCategory();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFail(String msg) {
                            // The category rows can't load; the panel's Retry asks again.
                            swipeRefresh.setRefreshing(false);
                            showInternetConnection(getResources().getString(R.string.no_server));
                        }
                        @Override
                        public void onLoading() {

                        }

                    }, false);
        }
    }

    /**
     * Handles only the category at currentPositionCate; the response callbacks come back in
     * through checkCurrentCategory for the next one. With no list yet, it fetches the list first
     * and resumes here. A live category goes to loadLive instead of the detail endpoint, and an
     * entry without an id makes no request.
     */
    private void loadCategory(){
        if (categoryObj == null){
            getCategoryType(IS_LOAD_CATEGORY);
        }else{
            Logger.e("RecommendFragment","start load category");

                if (myRequest.isConnection()) {

                try {
                        // getJSONObject throws JSONException for an index past the end; the catch
                        // below then only runs checkDismissSwipe.
                        JSONObject object = categoryObj.getJSONObject(currentPositionCate);

                        if (object.has(DataKey.ID_KEY)) {

                            if (object.optString(DataKey.ID_KEY).equalsIgnoreCase(Constants.CATE_LIVE_ID)){
                                loadLive();
                            } else {
                                // Always requests the first page of the category detail.
                                myRequest.getJSONObj(Constants.GET_CATEGORY_DETAIL + object.optString(DataKey.ID_KEY) +"?page=0",
                                        TAG_REQUEST, new MyRequest.VolleyJSONObjCallback() {

                                            @Override
                                            public void onSuccess(JSONObject response) {
                                                // Increment before checkDismissSwipe so the spinner
                                                // stops when the last category's response arrives.
                                                // The success path continues the chain through
                                                // buildCategory.
                                                currentPositionCate++;

                                                checkDismissSwipe();
                                                try {
                                                    if (response.has(DataKey.STATUS_KEY)) {
                                                        // A non-success status adds no row but still moves
                                                        // on to the next category.
                                                        if (response.optString(DataKey.STATUS_KEY).equalsIgnoreCase(Status.SUCCESS.getValue())) {

                                                            buildCategory(response);
                                                        }else {
                                                            checkCurrentCategory();
                                                        }

                                                    }
                                                }catch (Exception e){
                                                    e.printStackTrace();
                                                }
                                            }
                                            @Override
                                            public void onFail(String msg) {
                                                // A failed category is counted as done, so the rest
                                                // still load and the spinner can stop on the last
                                                // one.
                                                currentPositionCate++;
                                                checkCurrentCategory();
                                                checkDismissSwipe();
                                            }
                                            @Override
                                            public void onLoading() {

                                            }
                                        }, false);
                            }
                        }
                    }catch (JSONException ex){
                    checkDismissSwipe();
                    ex.printStackTrace();
                }
            }else {
                    // With no connection the chain ends here, and currentPositionCate stays on the
                    // category that was not loaded.
                    swipeRefresh.setRefreshing(false);
                }
        }
    }

    /**
     * Adds one row for a successful category detail response and picks the layout by the
     * response's id. The movie and trailer ids get a snapping poster row; any other id gets a
     * large header from the first item, then a list of the rest. The title is the MM_KEY text when
     * the app language is Language.MY, else EN_KEY, or empty. The row paths and the JSONException
     * path both end in checkCurrentCategory.
     */
    private void buildCategory(JSONObject jsonObject){
        Logger.e("RecommendFragment","buildCategory CatagoryID: "+jsonObject.toString());
        try {
            if (jsonObject.has(DataKey.ITEMS_KEY)) {
                JSONArray catItems = jsonObject.getJSONArray(DataKey.ITEMS_KEY);

                if (jsonObject.optString(DataKey.ID_KEY).equalsIgnoreCase(Constants.CATE_MOVIE_ID)){
                    View posterLayout = LayoutInflater.from(mContext).inflate(R.layout.item_content_list, null, false);
                    TextView tvTitle = posterLayout.findViewById(R.id.tvTitle);
                    ImageView imvMore = posterLayout.findViewById(R.id.imvMore);
                    // The menu position is looked up now and captured by the listener, so the more
                    // icon keeps this value later on.
                    final int position = getMenuPosition(Constants.CATE_MOVIE_ID);
                    imvMore.setOnClickListener(v -> {
                        selectCatcallback.onCategoryMenuSelected(position,0,"99");
                    });
                    RecyclerView rvContentList = posterLayout.findViewById(R.id.rvContentList);
                    String name = jsonObject.optJSONObject(DataKey.NAME_KEY).optString((LocalUtils.getLanguage(mContext).equals(Language.MY.getName()) ? DataKey.MM_KEY : DataKey.EN_KEY),"");
                    tvTitle.setText(name);
                    Logger.e("RecommendFragment", "buildCategory name: " + FontUtils.setText(name));
                    rvContentList.setHasFixedSize(true);
                    // The snap helper makes each fling settle with one poster aligned to the
                    // list's centre.
                    LinearSnapHelper linearSnapHelper = new LinearSnapHelper();
                    linearSnapHelper.attachToRecyclerView(rvContentList);
                    rvContentList.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL, false));
                    rvContentList.setOnFlingListener(linearSnapHelper);

                    HorizontalPosterContentAdapter horizontalContentAdapter = new HorizontalPosterContentAdapter(mContext, catItems, false, true, "Movies",Constants.CATE_MOVIE_ID,1);

                    rvContentList.setAdapter(horizontalContentAdapter);

                    llListAllCategory.addView(posterLayout);

                }else if (jsonObject.optString(DataKey.ID_KEY).equalsIgnoreCase(Constants.CATE_TRAILER_ID)){
                    View posterLayout = LayoutInflater.from(mContext).inflate(R.layout.item_content_list, null, false);
                    TextView tvTitle = posterLayout.findViewById(R.id.tvTitle);
                    ImageView imvMore = posterLayout.findViewById(R.id.imvMore);
                    final int position = getMenuPosition(Constants.CATE_TRAILER_ID);
                    imvMore.setOnClickListener(v -> {
                        selectCatcallback.onCategoryMenuSelected(position,0,"99");
                    });


                    RecyclerView rvContentList = posterLayout.findViewById(R.id.rvContentList);
                    String name = jsonObject.optJSONObject(DataKey.NAME_KEY).optString((LocalUtils.getLanguage(mContext).equals(Language.MY.getName()) ? DataKey.MM_KEY : DataKey.EN_KEY),"");

                    Logger.e("RecommendFragment","buildCategory name: "+ FontUtils.setText(name));
                    tvTitle.setText(name);
                    rvContentList.setHasFixedSize(true);

                    LinearSnapHelper linearSnapHelper = new LinearSnapHelper();
                    linearSnapHelper.attachToRecyclerView(rvContentList);

                    rvContentList.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL, false));
                    rvContentList.setOnFlingListener(linearSnapHelper);
                    HorizontalPosterContentAdapter horizontalContentAdapter;
                    horizontalContentAdapter = new HorizontalPosterContentAdapter(mContext, catItems, false, true, "Trailer",Constants.CATE_TRAILER_ID,1);
                    rvContentList.setAdapter(horizontalContentAdapter);

                    llListAllCategory.addView(posterLayout);

                }else {
                    String id = jsonObject.optString(DataKey.ID_KEY);
                    View categoryLayout = LayoutInflater.from(mContext).inflate(R.layout.item_content_list, null, false);


                    TextView tvTitle = categoryLayout.findViewById(R.id.tvTitle);
                    ImageView imvMore = categoryLayout.findViewById(R.id.imvMore);
                    final int position = getMenuPosition(id);
                    imvMore.setOnClickListener(v -> {
                        selectCatcallback.onCategoryMenuSelected(position, 0, "99");
                    });
                    ImageView imvContentHeader = categoryLayout.findViewById(R.id.imvContentHeader);
                    RelativeLayout rlContentHeader = categoryLayout.findViewById(R.id.rlContentHeader);
                    rlContentHeader.setVisibility(View.VISIBLE);
                    // Music headers are square (width by width); all others are 16:9, so a
                    // 1080-wide screen gives 1080 by 603. The bottom margin is 20 above a width of
                    // 720, and 10 at 720 or less.
                    int height = id.equalsIgnoreCase(Constants.CATE_MUSIC_ID) ? width : width / 16 * 9;
                    int paddingBottom = (width >720)?20:10;
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
                    layoutParams.setMargins(0, 0, 0, paddingBottom);

                    imvContentHeader.setLayoutParams(layoutParams);

                    if (catItems.length() > 0) {
                        JSONObject item = catItems.getJSONObject(0);
                        // Header image fallback order: cover image, then thumbnail, then thumb,
                        // and last the cover key.
                        if (item.has(DataKey.COVER_IMAGE_KEY)) {
                           GlobalMethod.setImage(mContext, item.optString(DataKey.COVER_IMAGE_KEY), imvContentHeader);
                        } else if (item.has(DataKey.THUMBNAIL_KEY)) {
                            GlobalMethod.setImage(mContext, item.optString(DataKey.THUMBNAIL_KEY), imvContentHeader);
                        } else if (item.has(DataKey.THUMB_KEY)) {
                            GlobalMethod.setImage(mContext, item.optString(DataKey.THUMB_KEY), imvContentHeader);
                        } else {
                            GlobalMethod.setImage(mContext, item.optString(DataKey.COVER_KEY), imvContentHeader);
                        }

                        final String videoId;
                        // Music headers play the item's own id. Other headers use its video id, or
                        // an empty string when it has none.
                        if (id.equalsIgnoreCase(Constants.CATE_MUSIC_ID)) videoId = item.optString(DataKey.ID_KEY);
                        else videoId = item.has(DataKey.VIDEO_ID_KEY)?item.optString(DataKey.VIDEO_ID_KEY):"";

                        imvContentHeader.setOnClickListener(v -> {
                            if (id.equalsIgnoreCase(Constants.CATE_MUSIC_ID)) {
                                openMusicPlayer(videoId);
                                Logger.e("openPlayer", "openMusicPlayerID: " + videoId);
                            }else{
                                Logger.e("openPlayer", "openPlayerID: " + videoId);
                                openPlayer(videoId);
                            }

                        });
                    }
                    // The first item is shown as the header, so the list starts after it
                    catItems.remove(0);

                    RecyclerView rvContentList = categoryLayout.findViewById(R.id.rvContentList);
                    String name = jsonObject.optJSONObject(DataKey.NAME_KEY).optString((LocalUtils.getLanguage(mContext).equals(Language.MY.getName()) ? DataKey.MM_KEY : DataKey.EN_KEY),"");
                    Logger.e("RecommendFragment","buildCategory name: "+ FontUtils.setText(name));
                    tvTitle.setText(name);
                    rvContentList.setHasFixedSize(true);
                    rvContentList.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL, false));
                    // The music category uses the music adapter; every other category uses the
                    // small-item adapter tagged category.
                    if (id.equalsIgnoreCase(Constants.CATE_MUSIC_ID)){
                        HorizontalMusicSmallContentAdapter horizontalContentAdapter = new HorizontalMusicSmallContentAdapter(mContext, catItems, false);
                        rvContentList.setAdapter(horizontalContentAdapter);
                        horizontalContentAdapter.notifyDataSetChanged();
                    } else {
                        HorizontalSmallContentAdapter horizontalContentAdapter = new HorizontalSmallContentAdapter(mContext, catItems, false, "category");
                        rvContentList.setAdapter(horizontalContentAdapter);
                        horizontalContentAdapter.notifyDataSetChanged();
                    }
                    llListAllCategory.addView(categoryLayout);
                }

                checkCurrentCategory();


            }
        }catch (JSONException e){
            e.printStackTrace();
            checkCurrentCategory();
        }
    }

    /**
     * Starts ExoPlayerActivity with the id under content_season_id. FLAG_ACTIVITY_CLEAR_TOP makes
     * a player already in the task come to the top and clears the activities above it, rather than
     * stacking a new one.
     */
    private void openPlayer(String id) {
        Intent intent = new Intent(mContext, ExoPlayerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("content_season_id", id);
        mContext.startActivity(intent);
    }

    /**
     * Same launch as openPlayer, with is_music set to true.
     */
    private void openMusicPlayer(String id) {

        Intent intent = new Intent(mContext, ExoPlayerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        intent.putExtra("content_season_id", id);
        intent.putExtra("is_music", true);
        mContext.startActivity(intent);
    }


    /**
     * When the fragment keeps its fields but its view is recreated, bannerList is already set. The
     * sections are then rebuilt from memory without a network call, the category chain and the
     * live row starting again as loadFeed starts them.
     */
    private void initView(){
        // The spinner is shown at once; checkDismissSwipe or a failure path turns it off.
        swipeRefresh.setRefreshing(true);
        // Pull-to-refresh reruns loadFeed, which rebuilds every row but reuses the cached category
        // list.
        swipeRefresh.setOnRefreshListener(() -> loadFeed());
        btnRetry.setOnClickListener(onBtSendClickListener);

        if (bannerList == null) {
            loadFeed();
        }
        else {
            isAddLiveChannel = false;
            currentPositionCate = 0;
            buildAllCategoryView();
        }
    }

    /**
     * Reads the home payload into fields, then builds the rows. The banner object and its data
     * array are required; without them the caught exception stops the method before any row is
     * built. New releases and recommended are overwritten only when their keys are present, so a
     * refresh that lacks them keeps the earlier lists.
     */
    private void buildHomeData(JSONObject jsonObject){
        Logger.e("RecommendFragment","buildHomeData");
        try {
            JSONObject bannerObj = jsonObject.getJSONObject(DataKey.BANNER_KEY);

            JSONArray sliderList = bannerObj.optJSONArray(DataKey.DATA_KEY);
            // A fresh list for each payload, so a refresh replaces the banner pages instead of
            // adding to them.
            bannerList = new ArrayList<>();
            for (int i = 0; i < sliderList.length(); i ++) {
                bannerList.add(sliderList.getJSONObject(i));
            }

            if (jsonObject.has(DataKey.NEW_RELEASES_KEY)){
                JSONObject newReleasesObj = jsonObject.optJSONObject(DataKey.NEW_RELEASES_KEY);
                newreleasesList = newReleasesObj.optJSONArray(DataKey.ITEMS_KEY);
            }

            if (jsonObject.has(DataKey.RECOMMEND_KEY)){
                JSONObject recommendObj = jsonObject.optJSONObject(DataKey.RECOMMEND_KEY);
                recommendList = recommendObj.optJSONArray(DataKey.ITEMS_KEY);
            }

            buildAllCategoryView();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the home payload and, through buildHomeData, rebuilds every row. Failures stop the
     * spinner, and the no-server panel appears only if nothing has loaded before; otherwise the
     * existing rows stay on screen.
     */
    private void loadFeed() {
        Logger.e("RecommendFragment","loadFeed");
        isAddLiveChannel = false;
        if (myRequest.isConnection()) {
            // Reset only when a request is actually sent, so the category chain that
            // buildAllCategoryView starts begins at the first category.
            currentPositionCate = 0;
            myRequest.getJSONObj(Constants.HOMERECOMMEND,
                    TAG_REQUEST, new MyRequest.VolleyJSONObjCallback() {

                        @Override
                        public void onSuccess(JSONObject response) {
                            try {

                                buildHomeData(response);
                                // buildHomeData catches its own exceptions, so this runs after
                                // every response that reaches onSuccess.
                                hideInternetConnection();

                            } catch (Exception e) {
                                e.printStackTrace();
                                if (bannerList == null) {
                                    showInternetConnection(getResources().getString(R.string.no_server));
                                }
                            }
                        }

                        @Override
                        public void onFail(String msg) {
                            swipeRefresh.setRefreshing(false);

                            if (bannerList == null) {
                                showInternetConnection(getResources().getString(R.string.no_server));
                            }
                        }
                        @Override
                        public void onLoading() {

                        }

                    }, false);
        }
        else {
            Logger.e("loadFeed","isNotConnection");
            swipeRefresh.setRefreshing(false);

            if (bannerList == null) {
                showInternetConnection(getResources().getString(R.string.no_server));
            }
        }
    }

    /**
     * Requests the first page of live channels and appends a live row when the status is success
     * and the data array exists. Success and failure both mark the live request done and advance
     * currentPositionCate, so it counts as one category slot. Called at index 1 of three
     * categories, it moves the index to 2 and the chain goes on. Called after the last category,
     * it pushes the index past the count, and checkCurrentCategory then stops.
     */
    private void loadLive() {

        if (myRequest.isConnection()) {

            myRequest.getJSONObj(Constants.LIVE + "?page=0", TAG_REQUEST, new MyRequest.VolleyJSONObjCallback() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            isAddLiveChannel = true;
                            currentPositionCate++;
                            checkDismissSwipe();
                            try {

                                if (response.has(DataKey.STATUS_KEY)) {
                                    if (response.optString(DataKey.STATUS_KEY).equalsIgnoreCase(Status.SUCCESS.getValue())) {
                                        if (response.has(DataKey.DATA_KEY)) {
                                            liveList = response.optJSONArray(DataKey.DATA_KEY);
                                            if (liveList != null) {
                                                View liveLayout = LayoutInflater.from(mContext).inflate(R.layout.item_content_list, null, false);

                                                TextView tvTitle = liveLayout.findViewById(R.id.tvTitle);
                                                ImageView imvMore = liveLayout.findViewById(R.id.imvMore);
                                                imvMore.setVisibility(View.VISIBLE);
                                                imvMore.setOnClickListener(v -> {
                                                    // The live more icon reports position 0 with the
                                                    // live_id value, not a position looked up in the
                                                    // menu.
                                                    selectCatcallback.onCategoryMenuSelected(0, 0, "live_id");
                                                });
                                                RecyclerView rvContentList = liveLayout.findViewById(R.id.rvContentList);
                                                tvTitle.setText(getResources().getString(R.string.live_tv));

                                                rvContentList.setHasFixedSize(true);
                                                rvContentList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                                                LiveHorizontalContentAdapter liveHorizontalContentAdapter = new LiveHorizontalContentAdapter(mContext, liveList, false,"");
                                                rvContentList.setAdapter(liveHorizontalContentAdapter);
                                                llListAllCategory.addView(liveLayout);

                                            }
                                        }
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Runs whatever the parse outcome, so a bad live response still lets
                            // the later categories load.
                            checkCurrentCategory();

                        }

                        @Override
                        public void onFail(String msg) {
                            currentPositionCate++;
                            checkDismissSwipe();
                            isAddLiveChannel = true;
                            checkCurrentCategory();

                        }
                        @Override
                        public void onLoading() {
                        }
                    }
                    , false);

        }else {
            // With no connection, no live request is made, the index does not advance, and the
            // chain ends with the spinner stopped.
            swipeRefresh.setRefreshing(false);
        }
    }

    private void hideInternetConnection() {
        progress.setVisibility(View.GONE);
        viewNoServer.setVisibility(View.GONE);
        rootContent.setVisibility(View.VISIBLE);
    }

    /**
     * Swaps the content for the no-server panel with the given message; hideInternetConnection
     * reverses the swap.
     */
    private void showInternetConnection(CharSequence message) {
        progress.setVisibility(View.GONE);

        tvConnect.setText(FontUtils.setText(message));

        viewNoServer.setVisibility(View.VISIBLE);
        rootContent.setVisibility(View.GONE);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        myRequest.clearQueue(TAG_REQUEST);
    }

    /**
     * Turns the stored history object into an array of its values, in key-iteration order. Each
     * value must be a JSON object. The first failure stops the loop and returns the entries
     * gathered so far, so with nothing readable the array is empty.
     */
    public JSONArray loadHistory() {
        JSONArray array = new JSONArray();
        try {
            JSONObject jsonObject = MyPreferences.getHistory(getActivity());
            Iterator<String> keys = jsonObject.keys();

            while (keys.hasNext()) {
                array.put(jsonObject.getJSONObject(keys.next()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array;
    }

    /**
     * Only updates a history row that already exists; removing the last entry empties it.
     */
    public void refreshHistory() {
        try {
            if (historyContentAdapter != null) {
                // Reloads from preferences each time, so the row shows the latest stored history.
                historyContentAdapter.setData(loadHistory());
                historyContentAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the next step after a category or live slot finishes. Below the count it loads another
     * category; at the count, with live not yet added, it loads the live row; otherwise it does
     * nothing. With three categories and none live, index 3 triggers loadLive, whose response
     * takes the index to 4 and ends the chain. categoryObj is read with no null check; every
     * caller runs only after loadCategory has a list.
     */
    private void checkCurrentCategory(){
        if(categoryObj.length()>0){

            if(currentPositionCate < categoryObj.length()){

                    loadCategory();

            } else {
                if (currentPositionCate == categoryObj.length() && !isAddLiveChannel)
                    loadLive();
            }

        }
    }

    /**
     * Stops the spinner exactly when the index equals the category count, that is, when the last
     * category slot has been answered. An appended live row pushes the index past the count and
     * does not trigger it. Without a category list it does nothing.
     */
    private void checkDismissSwipe(){
        if (categoryObj != null){
            Log.e("currentPositionCate",
                    "currentPositionCate  = " + currentPositionCate +
                            " categoryObj length = " + categoryObj.length());
            if (currentPositionCate == categoryObj.length()){
                swipeRefresh.setRefreshing(false);
            }
        }
    }

}
