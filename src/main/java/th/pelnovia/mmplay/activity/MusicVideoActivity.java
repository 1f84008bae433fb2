/*
 * Shows an endlessly looping horizontal picker of music covers above four tabbed pages, and lets
 * the user play the season, favorite the current cover or add it to a playlist. onCreate reads the
 * season id from the launching intent, builds the views and starts a feed request. Scrolling the
 * picker updates the shared curPosBanner index and bannerID. The favorite icon, the toggle and the
 * add and delete requests all read that state, so the index must be set before the current item's
 * labels and icon are refreshed. A favorite request changes the item's flag and icon only when the
 * server answers with status "1".
 */
package th.pelnovia.mmplay.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.InfiniteScrollAdapter;
import com.yarolegovich.discretescrollview.Orientation;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.Utils.L;
import th.pelnovia.mmplay.Utils.LocalUtils;
import th.pelnovia.mmplay.adapter.MusicCoverAdapter;
import th.pelnovia.mmplay.controller.MyPreferences;
import th.pelnovia.mmplay.data.DataKey;
import th.pelnovia.mmplay.data.Language;
import th.pelnovia.mmplay.dialog.PlaylistDialogFragment;
import th.pelnovia.mmplay.exoplayer.ExoPlayerActivity;
import th.pelnovia.mmplay.fragment.MusicLastFragment;
import th.pelnovia.mmplay.model.CoverMusic;
import th.pelnovia.mmplay.network.Constants;
import th.pelnovia.mmplay.network.MyRequest;

/**
 * Registers itself both as the picker's item-change listener and as the click handler for the
 * three action icons, so both kinds of callback arrive in this class.
 */
public class MusicVideoActivity extends AppCompatActivity
        implements DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>,  View.OnClickListener {

    /**
     * Season id from the launching intent's content_season_id extra, or null when the extra is
     * absent. It is sent in the feed URL and forwarded unchanged to the player screen.
     */
    public String content_season_id = null ;

    private DiscreteScrollView itemPicker;
    /**
     * Wraps the cover adapter so the picker scrolls without end. Its adapter positions must be
     * mapped back through getRealPosition before they can index data.
     */
    private InfiniteScrollAdapter infiniteAdapter;
    /**
     * Covers shown in the picker, in display order. curPosBanner indexes into this list, so it
     * must hold at least one item before initView shows the first entry.
     */
    private List<CoverMusic> data = new ArrayList<>();

    MyRequest myRequest;
    TabLayout tabs;
    ViewPager viewPager;
    Context mContext;

    String TAG_REQUEST = "json_obj_artist" ;

    ImageView imvPlay, imvFavorite, imvAdd;
    MediaPlayer mPlayer = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_video);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        mContext = this;
        // Request helper built on the application context and used for the connection check and
        // the feed request. The favorite calls create their own helper.
        myRequest = new MyRequest(getApplicationContext());

        // If reading the extra throws, a toast is shown and the activity finishes 2.5 seconds
        // later; initView and loadFeed still run in the meantime.
        try {
            Intent intent = getIntent();
            content_season_id= intent.getStringExtra("content_season_id");

        }catch (Exception ex){
            Toast.makeText(getApplicationContext() , getResources().getString(R.string.load_fail), Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            } , 2500) ;
        }
        initView();
        loadFeed();

    }

    private void initView() {

        // Seeds six covers, each with an id, a name, a song-count label and an image address. A
        // cover's id becomes bannerID while that cover is current.
        data.add(new CoverMusic(3920, "กุ้ง สุภาพร สายรักษ์", "8 เพลง", "http://cdn.media.example/images/contents/cms/upload/files/season/thumb/iosd54bec746e5f3607de5e918805a52856.jpg"));
        data.add(new CoverMusic(4140, "จิ๋ว ขุมดิน อินดี้ลายไทย", "4 เพลง", "http://cdn.media.example/images/contents/cms/upload/files/season/thumb/ios09331e3bb8628961e6962a04707c2327.jpg"));
        data.add(new CoverMusic(3154, "วงกัปตัน", "6 เพลง", "http://cdn.media.example/images/contents/cms/upload/files/season/thumb/ios88f3e282cae16e3d856896d0da23d688.jpg"));
        data.add(new CoverMusic(3642, "วงขาสั้น", "8 เพลง", "http://cdn.media.example/images/contents/cms/upload/files/season/thumb/ios6d3d68fe3076405da24df1842c7097d4.jpg"));
        data.add(new CoverMusic(3661, "หนุ่มกัน จันทน์กะพ้อ", "12 เพลง", "http://cdn.media.example/images/contents/cms/upload/files/season/thumb/ios67f6e70913ba8635aeb12beb26d0e789.jpg"));
        data.add(new CoverMusic(3909, "วงเบบี้ดั๊ก Feat. ซีเคน หนุ่มอ้อยโชว์", "10 เพลง", "http://cdn.media.example/images/contents/cms/upload/files/season/thumb/ios740194210dd0cb85d392e3c11f778599.jpg"));

        // These lookups must run before onItemChanged below, because it calls setFavorite, which
        // sets the icon on imvFavorite.
        imvPlay = findViewById(R.id.imvPlay);
        imvFavorite = findViewById(R.id.imvFavorite);
        imvAdd = findViewById(R.id.imvAdd);

        itemPicker = findViewById(R.id.item_picker);
        itemPicker.setOrientation(Orientation.HORIZONTAL);
        infiniteAdapter = InfiniteScrollAdapter.wrap(new MusicCoverAdapter(getApplicationContext() , data));
        itemPicker.setAdapter(infiniteAdapter);
        // Covers away from the centre are scaled down to a minimum of 80% of full size, while the
        // centred cover stays full size.
        itemPicker.setItemTransformer(new ScaleTransformer.Builder()
                .setMinScale(0.8f)
                .build());
        itemPicker.addOnItemChangedListener(this);
        // Shows the first cover's text and icon at start. curPosBanner is still 0 here, so
        // setFavorite reads the same item.
        onItemChanged(data.get(0));

        tabs = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewPager);
        setViewPager();

        imvPlay.setOnClickListener(this);
        imvFavorite.setOnClickListener(this);
        imvAdd.setOnClickListener(this);
    }
    private void loadFeed() {

        // The request is sent only when the connection check passes; otherwise a no-connection
        // toast is shown.
        if (myRequest.isConnection()) {

            String user_id = MyPreferences.getPrefUser(mContext) ;
            // Appends the query to the base endpoint with offset 0, limit 20 and ordering lastest.
            // For user u1 and season 9 the URL ends in
            // &user_id=u1&content_season_id=9&offset=0&limit=20&orderby=lastest. A null season id
            // is written as the text null.
            String url = String.format( "%s&user_id=%s&content_season_id=%s&offset=%s&limit=%s&orderby=%s" , Constants.MUSIC_VIDEO_ARTIST
                    , user_id, content_season_id, 0, 20, "lastest") ;
            myRequest.getString(url, TAG_REQUEST, new MyRequest.VolleyStringCallback() {
                @Override
                public void onLoading() {

                }

                @Override
                public void onSuccess(String result) {

                    try {
                        // Skip anything the server sends before the JSON body
                        int pos = result.indexOf("{") ;
                        // When there is no brace, indexOf returns -1 and Math.max keeps the whole
                        // string. For "ab{...}", pos is 2 and the body starts at the brace.
                        result = result.substring(Math.max(pos, 0), result.length()) ;

                        // A body that is still not valid JSON throws here, and the exception is
                        // only printed.
                        new JSONObject(result);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(String result) {

                    L.e("loadFeed onFail : " + result);

                }
            }, true);

        } else {
            Toast.makeText(getApplication() , getResources().getString(R.string.no_connect), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Id of the current cover, sent as the episode file id in favorite requests. It is 1 until
     * onItemChanged first runs, which initView triggers straight away.
     */
    int bannerID = 1;
    /**
     * Index into data of the current cover, read by the favorite toggle and by the icon update.
     */
    int curPosBanner = 0;

    @Override
    public void onCurrentItemChanged(RecyclerView.ViewHolder viewHolder, int adapterPosition) {
        // The infinite adapter reports positions beyond data's size, so getRealPosition maps them
        // back into data's range, 0 to 5 for six covers. curPosBanner is set in the same step
        // because setFavorite, called through onItemChanged, reads it.
        int positionInData = curPosBanner = infiniteAdapter.getRealPosition(adapterPosition);

        onItemChanged(data.get(positionInData));
    }

    /**
     * Refreshes the name and song labels and sets the favorite icon from the item at curPosBanner.
     * It then records the item's id for later favorite requests.
     */
    private void onItemChanged(CoverMusic item) {
        Log.i("onItemChanged Name : ", item.getName());
        Log.i("onItemChanged Price : ", item.getSong());
        ((TextView) findViewById(R.id.item_name)).setText(item.getName());
        ((TextView) findViewById(R.id.item_song)).setText(item.getSong());
        setFavorite();

        bannerID =  item.getId();
    }

    /**
     * Builds four tabs, each a new MusicLastFragment with a Thai and an English title, then binds
     * the tab strip so its labels come from getPageTitle.
     */
    private void setViewPager() {

        PagerAdapter pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new MusicLastFragment(), "เพลงล่าสุด", "New Music");
        pagerAdapter.addFragment(new MusicLastFragment(), "ชื่อเพลง", "List Music");
        pagerAdapter.addFragment(new MusicLastFragment(), "ชื่อศิลปิน", "Artist");
        pagerAdapter.addFragment(new MusicLastFragment(), "ชื่ออัลบัม", "Album");
        viewPager.setAdapter(pagerAdapter);
        tabs.setupWithViewPager(viewPager);
    }

    /**
     * Keeps three parallel lists for fragments, Thai titles and English titles. addFragment grows
     * them together, so one position indexes all three.
     */
    public class PagerAdapter extends FragmentPagerAdapter {

        ArrayList<Fragment> mFragmentList = new ArrayList<>();
        ArrayList<String> mFragmentTitleTH = new ArrayList<>();
        ArrayList<String> mFragmentTitleEN = new ArrayList<>();

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {

            return mFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // English titles are shown only when the saved language equals Language.EN's name; any
            // other value falls back to the Thai titles.
            if (LocalUtils.getLanguage(mContext).equals(Language.EN.getName())) {

                return mFragmentTitleEN.get(position);
            } else {

                return mFragmentTitleTH.get(position);
            }

        }

        private void addFragment(Fragment fragment, String th, String en) {
            mFragmentList.add(fragment);
            mFragmentTitleTH.add(th);
            mFragmentTitleEN.add(en);
        }
    }

    @Override
    public void onClick(View v) {
        // Play opens the player with the same season id, favorite toggles according to the current
        // cover's flag, and add opens the playlist dialog.
        if (v.getId() == R.id.imvPlay){

            Intent intent = new Intent(mContext , ExoPlayerActivity.class);
            intent.putExtra("content_season_id", this.content_season_id);
            mContext.startActivity(intent);

        }else if (v.getId() == R.id.imvFavorite){

            // Chooses the request from the local flag. That flag changes only after a successful
            // response, so it follows what the server last confirmed.
            if (!data.get(curPosBanner).isFavorite()){

                addFavorite();
            }else {

                deleteFavorite();
            }

        }else if (v.getId() == R.id.imvAdd){

            FragmentManager fragmentManager = getSupportFragmentManager();
            PlaylistDialogFragment playlistDialogFragment = new PlaylistDialogFragment();
            playlistDialogFragment.show(fragmentManager, "");

        }
    }

    /**
     * Posts the saved user id and bannerID to the add endpoint. On status 1 it switches to the
     * filled star icon and marks the item at curPosBanner as a favorite. Any other status leaves
     * both unchanged, and a failure shows the returned text in a toast.
     */
    private void addFavorite () {

        Map<String, String>  params = new HashMap<>();
        params.put(DataKey.USER_ID_KEY, MyPreferences.getPrefUser(mContext));
        params.put(DataKey.EPISODE_FILE_ID_KEY, String.valueOf(bannerID));

        MyRequest request = new MyRequest(mContext);
        request.postRequest(Constants.ADD_MUSIC_FAVORITE, "add_music_favorite", params, new MyRequest.VolleyStringCallback() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject jsonObj = new JSONObject(result);
                    String status = jsonObj.getString(DataKey.STATUS_KEY);
                    if (status.equals("1")) {

                        imvFavorite.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_star_black_24dp, null));
                        data.get(curPosBanner).setFavorite(true);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String result) {

                Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Works like addFavorite but calls the delete endpoint. On status 1 it restores the
     * ic_favorite icon and clears the item's flag.
     */
    private void deleteFavorite () {

        Map<String, String>  params = new HashMap<>();
        params.put(DataKey.USER_ID_KEY, MyPreferences.getPrefUser(mContext));
        params.put(DataKey.EPISODE_FILE_ID_KEY, String.valueOf(bannerID));

        MyRequest request = new MyRequest(mContext);
        request.postRequest(Constants.DELETE_MUSIC_FAVORITE, "delete_music_favorite", params, new MyRequest.VolleyStringCallback() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject jsonObj = new JSONObject(result);
                    String status = jsonObj.getString("status");

                    if (status.equals("1")) {

                        imvFavorite.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_favorite, null));
                        data.get(curPosBanner).setFavorite(false);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String result) {

                Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Picks the icon from the flag of the item at curPosBanner: the filled star when it is a
     * favorite, and the ic_favorite drawable otherwise.
     */
    private void setFavorite() {
        if (data.get(curPosBanner).isFavorite()) {
            imvFavorite.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_star_black_24dp, null));
            L.i("getFavorite set drawable is set");
        } else {
            imvFavorite.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_favorite, null));
            L.i("getFavorite set drawable is null");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.music, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home closes this screen, share offers a fixed text link through a chooser, and playlist
        // opens the playlist screen and closes this one. Every branch still returns the superclass
        // result.
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.action_share){
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "http://www.media.example/Play/32837/32837/");
            shareIntent.setType("text/plain");
            startActivity(Intent.createChooser(shareIntent, "Choose App"));
        }else if (id == R.id.action_playlist){
            Intent intent = new Intent(getApplicationContext() , MyPlaylistActivity.class);
            startActivity(intent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPlayer != null){

            mPlayer.stop();
        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so that views inflated in this activity pass
        // through its inflation interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
