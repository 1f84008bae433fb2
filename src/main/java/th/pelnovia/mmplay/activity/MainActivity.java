/*
 * Runs the app's main screen: a four-page ViewPager (home, favorites, history, redemption) kept in
 * step with a bottom navigation bar, a side drawer whose category list comes from the server, and
 * a toolbar whose visibility and colour change per page. onCreate builds the views and then asks
 * for coarse location. It then either fetches intro avatar clips once or checks for a notice at
 * most once a day, and registers a screen-view receiver that onDestroy unregisters. Launch extras
 * from the login page choose a player, a live stream or a reward to open, which needs the pager to
 * exist first. Point totals are read from preferences and from a server call, and are redrawn on
 * resume and after a player returns.
 */
package th.pelnovia.mmplay.activity;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import th.pelnovia.mmplay.Application.AppController;
import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.Utils.BungeeLibrary;
import th.pelnovia.mmplay.Utils.DialogLanguageUtil;
import th.pelnovia.mmplay.Utils.FontUtils;
import th.pelnovia.mmplay.Utils.LocalUtils;
import th.pelnovia.mmplay.Utils.Logger;
import th.pelnovia.mmplay.activity.chat.ChatActivity;
import th.pelnovia.mmplay.adapter.CategoryMenuAdapter;
import th.pelnovia.mmplay.adapter.VerticalHistoryContentAdapter;
import th.pelnovia.mmplay.controller.GlobalMethod;
import th.pelnovia.mmplay.controller.MyPreferences;
import th.pelnovia.mmplay.custom.BottomNavigationViewHelper;
import th.pelnovia.mmplay.custom.CircleTransform_Glide;
import th.pelnovia.mmplay.data.DataKey;
import th.pelnovia.mmplay.data.Language;
import th.pelnovia.mmplay.data.Status;
import th.pelnovia.mmplay.exoplayer.ExoPlayerActivity;
import th.pelnovia.mmplay.fragment.AvatarPlayerFragment;
import th.pelnovia.mmplay.fragment.FavoriteFragment;
import th.pelnovia.mmplay.fragment.HistoryFragment;
import th.pelnovia.mmplay.fragment.HomeFragment;
import th.pelnovia.mmplay.fragment.NoticeDialogFragment;
import th.pelnovia.mmplay.fragment.RedemptionDetailFragment;
import th.pelnovia.mmplay.fragment.RedemptionFragment;
import th.pelnovia.mmplay.fragment.RedemptionFragment2;
import th.pelnovia.mmplay.holder.LocalImageHolderView;
import th.pelnovia.mmplay.local.LocaleHelper;
import th.pelnovia.mmplay.network.Constants;
import th.pelnovia.mmplay.network.MyRequest;
import th.pelnovia.mmplay.service.KeepLogBroadcastReceiver;

public class MainActivity extends AppCompatActivity implements
        View.OnClickListener
        , CategoryMenuAdapter.CategoryMenuSelectedCallback
        , RedemptionFragment2.redeemSuccessCallback
        , AvatarPlayerFragment.avatarCallback
        , RedemptionFragment.RedeemCallbackListener
        , VerticalHistoryContentAdapter.HistoryCallback
        , LocalImageHolderView.SelectBannerCallbackListener
{
    // Used in checking for runtime permissions.
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
    /**
     * Request code used when starting the video player and the live stream screen;
     * onActivityResult redraws the point total when one of these returns RESULT_OK. The music
     * player is started with startActivity instead, so it never reports back under this code.
     */
    private static final int REQUEST_EXOPLAYER_REQUEST_CODE = 35;
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Back-to-exit state: the first back press at the home root sets this and shows a toast, and a
     * Handler clears it three seconds later; a second press while it is still true finishes the
     * activity.
     */
    private boolean exit = false;
    private DrawerLayout drawer_layout;
    private Toolbar toolbar;
    private ViewPager viewPager;
    private BottomNavigationView bottomNavigationView;
    private ImageView imvSearch, imvLanguage, imvFlag;
    private ImageView ivAvatar;
    /**
     * Category array after addSubcategory has rewritten it; assigned only when the category
     * request succeeds, so it stays null when offline or when the request fails.
     */
    public JSONArray menu_data;
    private MyRequest myRequest;
    private RecyclerView rvMenuCategory;
    private RelativeLayout rl_chat;
    private ViewPagerAdapter adapter;
    private LinearLayout llHomeMenu, llFavoriteMenu, llHistoryMenu, llRedemp, llTutorial, llLanguage, llLiveTv;
    private ImageView toolbar_menu;
    private RelativeLayout btn_toolbar_menu;
    private TextView txtAppVersion;
    private TextView txtName, txtID, txtPoint, txtChatAlert, txtCountUnreadMenu, txtCountUnreadMain, txtPolicy;
    /**
     * Language code saved just before LoginActivity opens from the avatar button; onResume
     * compares it with the current language and restarts from the splash screen when they differ.
     * While empty, that comparison is skipped.
     */
    private String currentLanguage = "";
    /**
     * The same instance that setupViewPager adds at page 3, kept so that launch extras, banners
     * and point updates can call it directly; null until setupViewPager has run.
     */
    private RedemptionFragment redemptionFragment;
    private AppBarLayout appBar;
    /**
     * Bottom navigation item checked for the last selected page, so the next page change can
     * uncheck it; before the first change it is null and item 0 is unchecked instead.
     */
    private MenuItem prevMenuItem;
    //broadcast

    private BroadcastReceiver keepLogBroadcastReceiver = new KeepLogBroadcastReceiver();

    /**
     * Fixed-list pager adapter: a page's position is the order in which addFragment was called,
     * and getItem hands back the instance held in the list instead of building a new one, which
     * lets the activity cast adapter.getItem(n) to a concrete fragment type and call its methods.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {

        ArrayList<Fragment> mFragmentList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Called from setupViewPager, where the call order fixes pages 0 to 3; the adapter count
         * grows by one per call.
         */
        private void addFragment(Fragment fragment) {
            mFragmentList.add(fragment);
        }
    }


    //--------------------------------------------------------------------------------------------------------------------//
    //--  life cycle                                                                                                    --//
    //--------------------------------------------------------------------------------------------------------------------//
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must be created before initView, because setupCategoryMenu inside initView calls
        // myRequest.isConnection.
        myRequest = new MyRequest(getApplicationContext());

        Field[] fields = R.string.class.getFields();
        String[] res = new String[fields.length];
        for (int i = 0; i < fields.length; i++) {
            res[i] = fields[i].getName();
        }

        // Binds the views, builds the pager and drawer, and acts on the launch extras, so it must
        // run before anything below that touches views or fragments.
        initView();


        setFusedLocationProviderClient();
        updateCountUnread();
        setFlagControlFlow(true);
        // The avatar flag is stored as a string; navigateToAvatarActivity sets it to "true". While
        // it reads "false", the intro clips are fetched and the notice check is skipped for this
        // creation. Any other value, including an empty one, goes to checkNotice.
        if (MyPreferences.getFlagAvatar(this).equalsIgnoreCase("false")) {
            getAvatar();
        } else {
            checkNotice();
        }

        registerKeepLogBroadcast();

    }

    private void registerKeepLogBroadcast() {
        IntentFilter filter = new IntentFilter("th.pelnovia.mmplay.screenview");
        // While the activity exists, any broadcast with this action string is delivered to
        // KeepLogBroadcastReceiver.
        registerReceiver(keepLogBroadcastReceiver, filter);
    }

    private void initView() {

        toolbar = findViewById(R.id.toolbar);
        // The toolbar becomes the support action bar, which showActionBar and hideActionBar later
        // show or hide as pages change.
        setSupportActionBar(toolbar);

        viewPager = findViewById(R.id.viewPager);

        bottomNavigationView = findViewById(R.id.bottom_navigation);
        BottomNavigationViewHelper.removeShiftMode(bottomNavigationView);

        imvSearch = findViewById(R.id.imvSearch);
        ivAvatar = findViewById(R.id.ivAvatar);

        imvLanguage = findViewById(R.id.imvLanguage);


        rvMenuCategory = findViewById(R.id.rvMenuCategory);
        drawer_layout = findViewById(R.id.drawer_layout);
        llHomeMenu = findViewById(R.id.llHomeMenu);
        llFavoriteMenu = findViewById(R.id.llFavoriteMenu);
        llHistoryMenu = findViewById(R.id.llHistoryMenu);
        llRedemp = findViewById(R.id.llRedemp);
        llTutorial = findViewById(R.id.llTutorial);
        toolbar_menu = findViewById(R.id.toolbar_menu);
        btn_toolbar_menu = findViewById(R.id.btn_toolbar_menu);
        txtAppVersion = findViewById(R.id.txtAppVersion);
        txtName = findViewById(R.id.txtName);
        txtID = findViewById(R.id.txtID);
        txtPoint = findViewById(R.id.txtPoint);


        txtChatAlert = findViewById(R.id.txtChatAlert);
        txtPolicy = findViewById(R.id.txtPolicy);
        txtCountUnreadMenu = findViewById(R.id.txtCountMessageMenu);
        txtCountUnreadMain = findViewById(R.id.txtCountUnreadMain);
        rl_chat = findViewById(R.id.rl_chat);
        imvFlag = findViewById(R.id.imvFlag);
        llLanguage = findViewById(R.id.llLanguage);
        llLiveTv = findViewById(R.id.llLiveTv);
        appBar = findViewById(R.id.appBar);


        // Header content (flag, name, avatar) is filled before the pager so the drawer is
        // populated as soon as the layout is shown.
        initLanguage();
        setUser();

        setupViewPager();
        setupCategoryMenu();
        setListener();
        setTxtAppVersion();
        // This must run after setupViewPager, because openRedeem needs the pager adapter and
        // redemptionFragment to exist.
        getIntentFromLoginPage();
        // Runs last because its success handler calls redemptionFragment.rewardPointUpdate, and
        // that field is set in setupViewPager.
        getPoint();
    }

    /**
     * Fills the drawer header from the stored user JSON. The name falls back to the user ID when
     * the full name is empty or missing, because optString returns "" for a missing key. The email
     * goes into txtID. The avatar loads only when the image key exists; it is cropped to a circle
     * and bypasses Glide's memory cache, so a new image at the same URL is fetched again. Any
     * parse failure leaves the header as the layout defines it.
     */
    private void setUser() {
        try {
            if(MyPreferences.getPrefUserInfo(getApplicationContext()) != null){
                JSONObject jsonObject = new JSONObject(MyPreferences.getPrefUserInfo(getApplicationContext()));
                if(!jsonObject.optString(DataKey.FULL_NAME_KEY).equalsIgnoreCase("")) {
                    txtName.setText(jsonObject.optString(DataKey.FULL_NAME_KEY));
                }else{
                    txtName.setText(jsonObject.optString(DataKey.USER_ID_KEY));
                }

                txtID.setText(jsonObject.optString(DataKey.EMAIL_KEY));

                if(jsonObject.has(DataKey.DISPLAY_IMG_KEY)) {
                    Glide.with(getApplicationContext())
                            .load(jsonObject.optString(DataKey.DISPLAY_IMG_KEY))
                            .apply(new RequestOptions()
                                    .placeholder(R.drawable.ic_action_account)
                                    .error(R.drawable.ic_action_account)
                                    .dontAnimate()
                                    .skipMemoryCache(true)
                                    .transform(new CircleTransform_Glide())
                            )
                            .into(ivAvatar);
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * Shows the app name followed by " v" and the package versionName; for versionName 2.3 the
     * text is the app name plus " v2.3". A lookup failure leaves the text unchanged.
     */
    private void setTxtAppVersion() {
        try {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            String version = pInfo.versionName;
            String app_name = getResources().getString(R.string.app_name) + " v" + version;
            txtAppVersion.setText(app_name);
        } catch (PackageManager.NameNotFoundException e) {

        }
    }


    /**
     * Each registered view sends its click to onClick, which branches on the view ID.
     */
    private void setListener() {
        imvSearch.setOnClickListener(this);
        ivAvatar.setOnClickListener(this);
        imvLanguage.setOnClickListener(this);
        llHomeMenu.setOnClickListener(this);
        llFavoriteMenu.setOnClickListener(this);
        llHistoryMenu.setOnClickListener(this);
        llRedemp.setOnClickListener(this);
        llTutorial.setOnClickListener(this);
        toolbar_menu.setOnClickListener(this);
        btn_toolbar_menu.setOnClickListener(this);
        txtChatAlert.setOnClickListener(this);
        llLanguage.setOnClickListener(this);
        rl_chat.setOnClickListener(this);
        llLiveTv.setOnClickListener(this);
        txtPolicy.setOnClickListener(this);
    }

    /**
     * Routes the login page's VIDEO_TYPE extra: "content" opens the video player, "song" or
     * "music" opens the music player, "reward" opens the redemption page, and "content,live" or
     * "live" opens the live stream. ID defaults to "" when the extra is absent. An unmatched type,
     * or no VIDEO_TYPE at all, does nothing.
     */
    private void getIntentFromLoginPage() {
        if (getIntent().getStringExtra("VIDEO_TYPE") != null) {
            String id = "";
            if (getIntent().hasExtra("ID")) {
                id = getIntent().getStringExtra("ID");
            }
            String videoType = getIntent().getStringExtra("VIDEO_TYPE");
            if (videoType.equalsIgnoreCase("content")) {
                openVideoView(id);
            } else if (videoType.equalsIgnoreCase("song") || videoType.equalsIgnoreCase("music")) {
                openMusicVideoView(id);
            } else if (videoType.equalsIgnoreCase("reward")) {
                openRedeem(id);
            } else if (videoType.equalsIgnoreCase("content,live") | videoType.equalsIgnoreCase("live")) {
                openLiveStreaming(id);
            }
        }
    }


    /**
     * A flag is set for MY and EN; for any other stored language the flag keeps the image set in
     * the layout.
     */
    private void initLanguage() {
        if (LocalUtils.getLanguage(this).equalsIgnoreCase(Language.MY.getName())) {
            imvFlag.setImageResource(R.drawable.ic_flag_mm);
        } else if (LocalUtils.getLanguage(this).equalsIgnoreCase(Language.EN.getName())) {
            imvFlag.setImageResource(R.drawable.ic_flag_en);
        }
    }

    /**
     * Starts the stream screen 500 ms later on a Handler, so the launch runs after the current
     * onCreate or click has returned. An empty liveId is not passed on, so the stream screen opens
     * without a specific ID.
     */
    private void openLiveStreaming(String liveId) {
        new Handler().postDelayed(() -> {
            Intent intent = new Intent(this, StreamingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (!liveId.isEmpty()) {
                intent.putExtra("liveId", liveId);
            }
            startActivityForResult(intent, REQUEST_EXOPLAYER_REQUEST_CODE);
        }, 500);
    }

    /**
     * Switches to page 3 and gives the reward ID to the redemption fragment; redemptionFragment
     * must already be set by setupViewPager.
     */
    private void openRedeem(String id) {
        viewPager.setCurrentItem(3);
        redemptionFragment.setId(id);
    }

    /**
     * Fetches the user's points when a stored user exists. user_id comes from the stored user
     * info; if that fails to parse, user_id stays "" and the request goes to GET_POINT with
     * nothing appended. On a success status the points value (default "0") is parsed, stored and
     * shown as the point label plus " : N", and the redemption fragment is told. A non-numeric
     * value or a missing data object throws inside the try, is logged, and leaves the display as
     * it was.
     */
    private void getPoint() {
        if (MyPreferences.getPrefUser(this) != null) {
            String user_id = "";
            try {
                JSONObject jObj = new JSONObject(MyPreferences.getPrefUserInfo(this));
                user_id = jObj.optString(DataKey.ID_KEY);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AsyncHttpClient client = new AsyncHttpClient();
            GlobalMethod.initSSL(client);
            client.get(this, Constants.GET_POINT + user_id, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    Logger.e("getPoint", response.toString());
                    try {
                        if (response.getString(DataKey.STATUS_KEY).equalsIgnoreCase(Status.SUCCESS.getValue())) {
                            MyPreferences.setPoint(MainActivity.this, Integer.parseInt(response.optJSONObject(DataKey.DATA_KEY).optString(DataKey.POINTS_KEY, "0")));
                            String s = getResources().getString(R.string.point) + " : " + MyPreferences.getPoint(MainActivity.this);
                            txtPoint.setText(s);
                            redemptionFragment.rewardPointUpdate();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * Limits the notice to one fetch per calendar day. The stored value is the date a notice was
     * last shown, and both dates are parsed as yyyy-MM-dd, so they compare at midnight. A notice
     * saved yesterday triggers a fetch, while one saved today does not. An empty flag always
     * fetches; a date that cannot be parsed is logged and no fetch happens.
     */
    private void checkNotice() {
        if (!MyPreferences.getFlagNotice(this).isEmpty()) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date today = sdf.parse(GlobalMethod.getShortDate());
                Date savedDate = sdf.parse(MyPreferences.getFlagNotice(this));
                if (today.after(savedDate)) {
                    getNotice();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            getNotice();
        }
    }

    /**
     * Shows NoticeDialogFragment with the raw data array as a JSON string, and only for a success
     * status with a non-empty data array. Today's date is stored only after showing, so an empty
     * or failed response lets the next creation check again. It uses the framework fragment
     * manager, matching the framework DialogFragment type.
     */
    private void getNotice() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setMaxRetriesAndTimeout(3, 120);
        client.get(this, Constants.GET_NOTICE, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if (response.optString(DataKey.STATUS_KEY).equalsIgnoreCase(Status.SUCCESS.getValue()) && response.has(DataKey.DATA_KEY)) {
                        JSONArray data = response.getJSONArray(DataKey.DATA_KEY);
                        if (data.length() > 0) {
                            DialogFragment newFragment = new NoticeDialogFragment();
                            Bundle b = new Bundle();
                            b.putString("NOTICE", data.toString());
                            newFragment.setArguments(b);
                            newFragment.show(getFragmentManager(), "NoticeDialogFragment");
                            MyPreferences.setFlagNotice(MainActivity.this, GlobalMethod.getShortDate());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void openVideoView(String id) {
        // Same 500 ms deferral as openLiveStreaming before the player starts.
        new Handler().postDelayed(() -> openPlayer(id), 500);
    }

    /**
     * Opens the player for a content season ID; the result comes back under
     * REQUEST_EXOPLAYER_REQUEST_CODE so points can be redrawn.
     */
    private void openPlayer(String id) {
        Intent intent = new Intent(this, ExoPlayerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("content_season_id", id);
        startActivityForResult(intent, REQUEST_EXOPLAYER_REQUEST_CODE);
    }

    private void openMusicVideoView(String id) {
        new Handler().postDelayed(() -> openMusicPlayer(id), 500);
    }

    /**
     * Same player activity with is_music set to true; started without a request code, so its
     * result does not reach onActivityResult.
     */
    private void openMusicPlayer(String id) {
        Intent intent = new Intent(this, ExoPlayerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("content_season_id", id);
        intent.putExtra("is_music", true);
        startActivity(intent);
    }


    /**
     * Builds the four pages in a fixed order: 0 home, 1 favorites, 2 history, 3 redemption. The
     * indices used by openRedeem, refreshHistory, refreshMyPlaylist, onBackPressed and the
     * navigation handlers depend on this order. The offscreen limit equals the page count, so the
     * pager keeps all four pages instead of dropping distant ones.
     */
    private void setupViewPager() {
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(HomeFragment.newInstance(0));
        adapter.addFragment(FavoriteFragment.newInstance(1));
        adapter.addFragment(HistoryFragment.newInstance(2));
        adapter.addFragment(redemptionFragment = RedemptionFragment.newInstance(3));
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(adapter.getCount());


        // BottomNavigationView's first child is its menu view. The loop applies the app font to
        // each item's small and large labels and sets its title through FontUtils; an exception on
        // one item is swallowed so the remaining items are still processed.
        BottomNavigationMenuView mbottomNavigationMenuView = (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);

        for (int i = 0; i < mbottomNavigationMenuView.getChildCount(); i++) {
            BottomNavigationItemView itemView = (BottomNavigationItemView) mbottomNavigationMenuView.getChildAt(i);
            itemView.setShifting(false);
            itemView.setChecked(false);

            try {
                View vi = mbottomNavigationMenuView.getChildAt(i);
                View ib = vi.findViewById(R.id.smallLabel);
                if (ib instanceof TextView) {
                    ((TextView) ib).setTypeface(FontUtils.getTypeface(FontUtils.getDefaultFont()));
                }

                ib = vi.findViewById(R.id.largeLabel);
                if (ib instanceof TextView) {
                    ((TextView) ib).setTypeface(FontUtils.getTypeface(FontUtils.getDefaultFont()));
                }

                switch (itemView.getItemData().getItemId()) {
                    case R.id.nav_home:
                        itemView.getItemData().setTitle(FontUtils.setText(getResources().getString(R.string.tab_home)));
                        break;
                    case R.id.nav_favorite:
                        itemView.getItemData().setTitle(FontUtils.setText(getResources().getString(R.string.tab_favorite)));
                        break;
                    case R.id.nav_history:
                        itemView.getItemData().setTitle(FontUtils.setText(getResources().getString(R.string.tab_history)));
                        break;
                    case R.id.nav_redemp:
                        itemView.getItemData().setTitle(FontUtils.setText(getResources().getString(R.string.redeem)));
                        break;
                }

            } catch (Exception e) {

            }
        }
        // Returning false stops the bar from marking the tapped item itself; the checked state is
        // set by onPageSelected when the page actually changes. Home also reselects section 0 of
        // the home pager and reloads continue watching, while favorites and history hide the
        // action bar and reload their lists.
        bottomNavigationView.setOnNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.nav_home:
                    viewPager.setCurrentItem(0, true);
                    showActionBar();
                    refreshContinueWatching();
                    break;
                case R.id.nav_favorite:
                    viewPager.setCurrentItem(1);
                    hideActionBar();
                    refreshMyPlaylist();
                    break;
                case R.id.nav_history:
                    viewPager.setCurrentItem(2);
                    hideActionBar();
                    refreshHistory();
                    break;
                case R.id.nav_redemp:
                    viewPager.setCurrentItem(3);
                    break;
            }
            return false;
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // On the first page change no item has been recorded yet, so item 0, checked by
                // default, is cleared instead.
                if (prevMenuItem != null) {
                    prevMenuItem.setChecked(false);
                } else {
                    bottomNavigationView.getMenu().getItem(0).setChecked(false);
                }

                // Pages 0 and 3 show the action bar with different app bar colours, and the search
                // icon is hidden on page 3. Pages 1 and 2 hide the bar and reload their data.
                switch (position) {
                    case 0:
                        showActionBar();
                        appBar.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimaryDark));
                        imvSearch.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        hideActionBar();
                        refreshMyPlaylist();
                        break;
                    case 2:
                        hideActionBar();
                        refreshHistory();
                        break;
                    case 3:
                        showActionBar();
                        appBar.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.maybeBlack));
                        imvSearch.setVisibility(View.GONE);
                        break;
                }

                // Checks the menu item at the same index as the page, which relies on the menu
                // items being declared in the same order as the pages.
                bottomNavigationView.getMenu().getItem(position).setChecked(true);
                prevMenuItem = bottomNavigationView.getMenu().getItem(position);
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }


    private void showActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().show();
        }
    }

    private void hideActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }


    /**
     * Loads the drawer's category list when there is a connection; without one, or when the
     * request fails, the list stays empty and menu_data stays null. On success the adapter starts
     * with every section collapsed, no footers, headers shown even for empty sections, and stable
     * IDs.
     */
    public void setupCategoryMenu() {

        if (myRequest.isConnection()) {
            myRequest.getJSONObj(Constants.CATEGORY, "json_obj_category", new MyRequest.VolleyJSONObjCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    try {

                        JSONArray data = addSubcategory(result.getJSONArray(DataKey.ITEMS_KEY));

                        menu_data = data;
                        CategoryMenuAdapter categoryMenuAdapter = new CategoryMenuAdapter(MainActivity.this, menu_data);
                        categoryMenuAdapter.shouldShowFooters(false);
                        categoryMenuAdapter.shouldShowHeadersForEmptySections(true);
                        categoryMenuAdapter.collapseAllSections();
                        categoryMenuAdapter.setHasStableIds(true);
                        LinearLayoutManager manager = new LinearLayoutManager(MainActivity.this);
                        manager.setOrientation(LinearLayoutManager.VERTICAL);
                        rvMenuCategory.setLayoutManager(manager);
                        rvMenuCategory.setAdapter(categoryMenuAdapter);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onLoading() {

                }

                @Override
                public void onFail(String result) {

                }

                // Prepends an "All" entry to each non-empty subcategory list and drops the live category
                private JSONArray addSubcategory(JSONArray data) {
                    // For each category with a non-empty subcategory list, builds a new list that
                    // starts with a synthetic entry whose id and category are "99", followed by
                    // the original entries; for example [A, B] becomes [All(99), A, B]. Empty
                    // lists are left alone.
                    try {
                        for (int i = 0; i < data.length(); i++) {
                            if (data.getJSONObject(i).has(DataKey.SUBCATEGORIES_KEY)) {
                                JSONArray subcategories = data.getJSONObject(i).getJSONArray(DataKey.SUBCATEGORIES_KEY);
                                if (subcategories.length() > 0) {
                                    JSONArray subcategoryArrays = new JSONArray();
                                    JSONObject categoryJSONObject = new JSONObject();
                                    JSONObject name = new JSONObject();
                                    // Each language key gets its own display name for the
                                    // synthetic entry.
                                    name.put("TH", "All");
                                    name.put("EN", "All");
                                    name.put("MM", "\u1021\u102c\u1038\u101c\u102f\u1036\u1038");
                                    categoryJSONObject.put("name", name);
                                    categoryJSONObject.put("category", "99");
                                    categoryJSONObject.put("id", "99");
                                    subcategoryArrays.put(categoryJSONObject);

                                    for (int j = 0; j < subcategories.length(); j++) {
                                        subcategoryArrays.put(subcategories.get(j));
                                    }

                                    data.getJSONObject(i).remove(DataKey.SUBCATEGORIES_KEY);
                                    data.getJSONObject(i).put(DataKey.SUBCATEGORIES_KEY, subcategoryArrays);
                                }
                            }

                            // Removes any category whose id equals CATE_LIVE_ID. The i-- makes the
                            // loop re-examine the element that shifted into slot i; without it,
                            // the element right after a removed one would be skipped.
                            if (data.getJSONObject(i).has(DataKey.ID_KEY) &&
                                    data.getJSONObject(i).optString(DataKey.ID_KEY).equalsIgnoreCase(Constants.CATE_LIVE_ID)) {
                                data.remove(i);
                                i--;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The array is changed in place and returned. A JSONException stops the loop
                    // part-way and returns the array as modified up to that point.
                    return data;
                }
            }, false);
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imvSearch) {
            startActivity(new Intent(getApplication(), SearchActivity.class));
        } else if (v.getId() == R.id.ivAvatar) {
            // With no stored user, the current language is saved before LoginActivity opens, so
            // onResume can detect a language change made during login. With a user,
            // ProfileActivity opens under request code 99, and its LOGOUT result is handled in
            // onActivityResult.
            if (MyPreferences.getPrefUser(getApplicationContext()) == null) {
                currentLanguage = LocalUtils.getLanguage(this);
                startActivity(new Intent(getApplication(), LoginActivity.class));
            } else {
                startActivityForResult(new Intent(this, ProfileActivity.class), 99);
            }
        } else if (v.getId() == R.id.imvLanguage) {
            // Applies the stored language again through LocaleHelper.
            LocaleHelper.setLocale(this, LocalUtils.getLanguage(this));
        } else if (v.getId() == R.id.llHomeMenu) {
            viewPager.setCurrentItem(0, true);
            drawer_layout.closeDrawers();
            refreshContinueWatching();
        } else if (v.getId() == R.id.llFavoriteMenu) {
            viewPager.setCurrentItem(1, true);
            drawer_layout.closeDrawers();
        } else if (v.getId() == R.id.llHistoryMenu) {
            viewPager.setCurrentItem(2, true);
            drawer_layout.closeDrawers();
        } else if (v.getId() == R.id.llRedemp) {
            viewPager.setCurrentItem(3, true);
            drawer_layout.closeDrawers();
        } else if (v.getId() == R.id.llTutorial) {
            // Replays the avatar intro; getAvatar navigates on a successful response, which sets
            // the avatar flag to "true" again.
            getAvatar();
            drawer_layout.closeDrawers();
        } else if (v.getId() == R.id.toolbar_logo) {
            drawer_layout.openDrawer(GravityCompat.START);
        } else if (v.getId() == R.id.toolbar_menu || v.getId() == R.id.btn_toolbar_menu) {
            drawer_layout.openDrawer(GravityCompat.START);
        } else if (v.getId() == R.id.txtChatAlert) {
            drawer_layout.closeDrawers();
            openTelegram();
        } else if (v.getId() == R.id.llLanguage) {
            DialogLanguageUtil.dialogLanguage(this, getIntent(), this);
        } else if (v.getId() == R.id.rl_chat) {
            drawer_layout.closeDrawers();
            openTelegram();
        } else if (v.getId() == R.id.llLiveTv) {
            drawer_layout.closeDrawers();
            // Selects the live category's tab inside the home page.
            setCurrentTab(Constants.CATE_LIVE_ID);
        }else if(v.getId() == R.id.txtPolicy){
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.POLICY));
            startActivity(browserIntent);
        }
    }


    /**
     * Switches to the home page, then asks HomeFragment's static pagerAdapter for the tab index of
     * the category ID and selects it. When that adapter is null the page still changes but no tab
     * is selected.
     */
    private void setCurrentTab(String id) {
        drawer_layout.closeDrawers();
        viewPager.setCurrentItem(0, true);

        if (HomeFragment.pagerAdapter != null) {
            int position = HomeFragment.pagerAdapter.getPositionTabById(id);
            HomeFragment initialFragment = (HomeFragment) adapter.getItem(0);
            initialFragment.setCurrentSection(position);
        }
    }

    /**
     * After 100 ms, selects section 0 of the home fragment and reloads its continue-watching data.
     */
    private void refreshContinueWatching() {
        new Handler().postDelayed(() -> {
            HomeFragment initialFragment = (HomeFragment) adapter.getItem(0);
            initialFragment.setCurrentSection(0);
            initialFragment.refreshContinueWatching();
        }, 100);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setFlagControlFlow(false);

        // Pairs with registerKeepLogBroadcast in onCreate. The receiver must be unregistered here or
        // the activity leaks it.
        if(keepLogBroadcastReceiver != null) {
            unregisterReceiver(keepLogBroadcastReceiver);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }




    /**
     * Drawer menu positions are offset by one in the home pager, so menuPosition 2 selects section
     * 3, and section 0 is the one refreshContinueWatching selects. The subcategory value "live_id"
     * opens the live stream without an ID instead of changing the section. Any other non-empty
     * subcategory selects the section and reloads it with that filter, and an empty one only
     * selects the section.
     */
    @Override
    public void onCategoryMenuSelected(int menuPosition, int section, String subcategory) {
        if (viewPager != null)
            viewPager.setCurrentItem(0, true);

        if (!subcategory.isEmpty()) {
            Logger.e("onCategoryMenuSelected", "is not empty" + menuPosition + "" + 1);
            if (subcategory.equalsIgnoreCase("live_id")) {
                openLiveStreaming("");
            } else {
                drawer_layout.closeDrawers();
                HomeFragment initialFragment = (HomeFragment) adapter.getItem(0);
                initialFragment.setCurrentSection(menuPosition + 1);
                initialFragment.refreshData(menuPosition + 1, subcategory);
            }

        } else {
            Logger.e("onCategoryMenuSelected", "is empty" + menuPosition + "" + 1);

            drawer_layout.closeDrawers();
            HomeFragment initialFragment = (HomeFragment) adapter.getItem(0);
            initialFragment.setCurrentSection(menuPosition + 1);
            if (!subcategory.equalsIgnoreCase("")) {
                initialFragment.setScrollToSection(subcategory);
            }
        }
    }


    @Override
    public void onToggleCategory(int section, boolean expanded) {

    }

    @Override
    public void onAvatarEnd() {

    }

    @Override
    public void onRedeemSuccess() {

    }

    /**
     * Re-reads the point total from preferences, so the caller must store the new total before
     * invoking this.
     */
    @Override
    public void addPointSuccess() {
        String s = getResources().getString(R.string.point) + " : " + MyPreferences.getPoint(this);
        txtPoint.setText(s);
    }

    @Override
    public void removeHistory() {
        // Removing an entry from history reloads the home page's continue-watching data.
        refreshContinueWatching();
    }

    @Override
    public void openRedeemCallback(String url) {
        // A banner tap for a reward goes to page 3 and lets the redemption fragment open the
        // banner's URL.
        viewPager.setCurrentItem(3);
        redemptionFragment.openRedeemFromBanner(url);
    }

    @Override
    public void openLiveCallback(String liveId) {
        // Same launch as openLiveStreaming: a 500 ms delay, and the liveId extra is passed only
        // when it is not empty.
        new Handler().postDelayed(() -> {
            Intent intent = new Intent(this, StreamingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (!liveId.isEmpty()) {
                intent.putExtra("liveId", liveId);
            }
            startActivityForResult(intent, REQUEST_EXOPLAYER_REQUEST_CODE);
        }, 500);
    }

    @Override
    public void openDeepLink(String deepLink) {
        // Hands any URI from a banner to whichever app handles ACTION_VIEW for it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
        startActivity(intent);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPumpContextWrapper, so views inflated by this activity
        // pass through ViewPump's interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }


    /**
     * Fetches the intro clip list and, when status is "1", builds two parallel lists with one URL
     * and one type per item, at matching indices. A URL containing ".m3u" (which ".m3u8" also
     * contains) is typed "hls", and anything else is typed "others". An empty data array still
     * navigates, with empty lists. A null item or a missing key throws, is logged, and stops
     * navigation.
     */
    private void getAvatar() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setMaxRetriesAndTimeout(3, 120);
        client.get(this, Constants.AVATAR, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {

                    if (response.getString("status").equalsIgnoreCase("1")) {
                        JSONArray data = response.getJSONArray("data");
                        ArrayList<String> url = new ArrayList<>();
                        ArrayList<String> type = new ArrayList<>();
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject avatar = data.optJSONObject(i);
                            url.add(avatar.optString("avatar_url"));
                            if (avatar.optString("avatar_url").contains(".m3u8") || avatar.optString("avatar_url").contains(".m3u")) {
                                type.add("hls");
                            } else {
                                type.add("others");
                            }
                        }

                        navigateToAvatarActivity(url, type);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Passes both lists as string-list extras, then plays the slide-up transition. Setting the
     * flag to "true" means later creations of this activity go to checkNotice instead of fetching
     * the clips again.
     */
    private void navigateToAvatarActivity(ArrayList<String> data, ArrayList<String> videoType) {
        Intent intent = new Intent(this, AvatarActivity.class);
        intent.putExtra("SONG", data);
        intent.putExtra("TYPE", videoType);
        startActivity(intent);
        BungeeLibrary.slideUp(this);
        MyPreferences.setFlagAvatar(this, "true");
    }


    /**
     * On the redemption page with its detail view open (a static flag on
     * RedemptionDetailFragment), back closes the detail instead of moving pages.
     * super.onBackPressed is never called, so the activity closes only through
     * checkStateOnBackPressed.
     */
    @Override
    public void onBackPressed() {
        if (viewPager.getCurrentItem() == 3) {
            //if redeemption page
            if (RedemptionDetailFragment.isRedeemDetail) {
                redemptionFragment.removeRedemptionDetailFragment();
            } else {
                checkStateOnBackPressed();
            }
        } else {
            checkStateOnBackPressed();
        }
    }


    /**
     * Back unwinds in three steps: any outer page returns to home, then any home tab other than
     * the first returns to tab 0 (via HomeFragment's static pager), and then the double-press exit
     * applies. An exception, such as the static pager not being set, is logged and the press does
     * nothing.
     */
    private void checkStateOnBackPressed() {
        try {
            if (viewPager.getCurrentItem() > 0) {
                viewPager.setCurrentItem(0);
            } else if (HomeFragment.viewPager.getCurrentItem() > 0) {
                HomeFragment.viewPager.setCurrentItem(0);
            } else {
                if (exit) {
                    finish();
                } else {
                    Toast.makeText(this, getString(R.string.back_exit), Toast.LENGTH_SHORT).show();
                    exit = true;
                    new Handler().postDelayed(() -> exit = false, 3 * 1000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openTelegram() {
        startActivity(new Intent(this, ChatActivity.class));
    }

    private void refreshHistory() {
        // The casts rely on setupViewPager having put HistoryFragment at index 2 and
        // FavoriteFragment at index 1.
        HistoryFragment historyFragment = (HistoryFragment) adapter.getItem(2);
        historyFragment.loadHistory();
    }

    private void refreshMyPlaylist() {
        FavoriteFragment myPlaylistFragment = (FavoriteFragment) adapter.getItem(1);
        myPlaylistFragment.loadMyPlaylist();
    }


    @Override
    protected void onPostResume() {
        // Each time the activity resumes, the visible page's data is reloaded before
        // super.onPostResume; page 3 is not refreshed here.
        if (viewPager.getCurrentItem() == 2) {
            refreshHistory();
        } else if (viewPager.getCurrentItem() == 1) {
            refreshMyPlaylist();
        } else if (viewPager.getCurrentItem() == 0) {
            HomeFragment homeFragment = (HomeFragment) adapter.getItem(0);
            homeFragment.refreshContinueWatching();
        }
        super.onPostResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Favorite and History rows build their Facebook share dialog on this activity, so the
        // share result comes here; the page that showed it hands it on to its adapter.
        if (viewPager.getCurrentItem() == 1 || viewPager.getCurrentItem() == 2) {
            adapter.getItem(viewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
        }
        // Request code 99 comes from ProfileActivity. A result whose action is "LOGOUT" clears the
        // stored user data, opens LoginActivity with CLEAR_TOP and finishes this screen. A
        // returning player or stream redraws the points from preferences.
        if (resultCode == RESULT_OK) {
            if (requestCode == 99) {
                if (data.getAction() != null && data.getAction().equalsIgnoreCase("LOGOUT")) {
                    MyPreferences.clearUserData(this);
                    Intent intent = new Intent(getApplication(), LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            } else if (requestCode == REQUEST_EXOPLAYER_REQUEST_CODE) {
                updateMyPoint();

            }
        }
    }

    private void setFlagControlFlow(boolean flag) {


    }

    /**
     * Makes a request for location permissions from the system
     */

    private void setFusedLocationProviderClient(){
        // Requests coarse location when it is not granted; when it is granted, reads the last
        // location, which also hands the client to AppController. On the request path the client
        // is not handed over here.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        if (!checkPermissions()) {
            requestPermissions();
        } else {
            getLastLocation();
        }
    }

    /**
     * Checks coarse location only; fine location is never checked or requested.
     */
    private boolean checkPermissions() {
        int permissionState = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermissions() {
        // When the system says a rationale should be shown, no request is made and no rationale is
        // shown, so location stays unavailable for this creation.
        boolean shouldProvideRationale =
                ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION);


        if (!shouldProvideRationale) {
            startLocationPermissionRequest();
        }
    }

    private void startLocationPermissionRequest() {
        ActivityCompat.requestPermissions(MainActivity.this,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                REQUEST_PERMISSIONS_REQUEST_CODE);
    }

    /**
     * Logs the latitude and longitude when the task succeeds with a location, and otherwise logs
     * the task's exception as a warning. The client is passed to AppController right after the
     * listener is added, without waiting for the result.
     */
    private void getLastLocation() {
        mFusedLocationClient.getLastLocation()
                .addOnCompleteListener(this, new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(@NonNull Task<Location> task) {
                        if (task.isSuccessful() && task.getResult() != null) {

                            Location mLastLocation = task.getResult();
                            if (mLastLocation != null) {
                                Logger.e("getLastLocation", mLastLocation.getLatitude() + " : " + mLastLocation.getLongitude());
                            }

                        } else {
                            Logger.w("getLastLocation", "getLastLocation", task.getException());
                        }
                    }
                });

        ((AppController)getApplication()).setLocationManager(mFusedLocationClient);
    }

    /**
     * Returns the context when it is an Activity, and null for null or any other context. A
     * ContextWrapper that wraps an Activity is not unwrapped through getBaseContext, so it also
     * gives null.
     */
    public static Activity getActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
        }

        return null;
    }

    private void updateCountUnread() {
    }


    /**
     * Redraws the point label from the stored total and, once the redemption fragment exists, lets
     * it refresh too; unlike getPoint, it makes no network call.
     */
    private void updateMyPoint() {
        String s = getResources().getString(R.string.point) + " : " + MyPreferences.getPoint(this);
        txtPoint.setText(s);
        if (redemptionFragment != null) {
            redemptionFragment.rewardPointUpdate();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A language change made while LoginActivity was open restarts the app from the splash
        // screen with autoLogin set, clearing the task above it, and this activity finishes.
        // Otherwise the stored locale is applied again and the point total is redrawn.
        if (!currentLanguage.isEmpty() && !LocalUtils.getLanguage(this).equalsIgnoreCase(currentLanguage)) {
            Intent intent = new Intent(this, SplashScreenActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("autoLogin", true);
            finish();
            startActivity(intent);
        } else {
            LocaleHelper.setLocale(this, LocalUtils.getLanguage(this));
            updateCountUnread();
            updateMyPoint();
        }
    }
}
