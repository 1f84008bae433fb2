/*
 * Loads one item's detail and plays it, with a one-second Handler tick as the clock for watch
 * records and points. onCreate reads the intent extras, and loadContent fetches the detail JSON.
 * showContent fills the views and rows, then takes either the YouTubeFragment path or the
 * ExoPlayer path (initVideo, then buildMediaSource). While ExoPlayer is ready and playing,
 * updatePlayer counts seconds in viewCount: tick 1 calls startWatch and tick 30 claims the view
 * points. onPause saves the history position and releases the player, and onResume rebuilds it at
 * resumePosition. Taps in the episode, part and related rows go through loadItem, which keeps the
 * current position and reloads another id in this same activity.
 */
package th.pelnovia.mmplay.exoplayer;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.Util;
import com.google.android.material.snackbar.Snackbar;
import com.kennyc.bottomsheet.BottomSheet;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import th.pelnovia.mmplay.Application.AppController;
import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.Utils.LocalUtils;
import th.pelnovia.mmplay.Utils.Logger;
import th.pelnovia.mmplay.adapter.HorizontalMusicVideoContentAdapter;
import th.pelnovia.mmplay.adapter.HorizontalMusicVideoEpisodeContentAdapter;
import th.pelnovia.mmplay.adapter.HorizontalRelatePosterContentAdapter;
import th.pelnovia.mmplay.adapter.HorizontalRelateVideoContentAdapter;
import th.pelnovia.mmplay.adapter.HorizontalVideoEpisodesContentAdapter;
import th.pelnovia.mmplay.adapter.HorizontalVideoPartContentAdapter;
import th.pelnovia.mmplay.constant.EventsPoint;
import th.pelnovia.mmplay.controller.GlobalMethod;
import th.pelnovia.mmplay.controller.MyPreferences;
import th.pelnovia.mmplay.data.DataKey;
import th.pelnovia.mmplay.data.Language;
import th.pelnovia.mmplay.dialog.PlaylistDialogFragment;
import th.pelnovia.mmplay.fragment.CommentFragment;
import th.pelnovia.mmplay.fragment.youtube.YouTubeFragment;
import th.pelnovia.mmplay.local.LocaleHelper;
import th.pelnovia.mmplay.model.Parts;
import th.pelnovia.mmplay.network.Constants;
import th.pelnovia.mmplay.network.MyRequest;

/**
 * The player screen. It loads the detail of one video or music item (a season, episode or video
 * id), plays it with ExoPlayer or, for YouTube items, through YouTubeFragment, and records the
 * watch: history on the server and in preferences, and points after 30 seconds of play.
 */
public class ExoPlayerActivity extends AppCompatActivity implements Player.EventListener,
        HorizontalRelateVideoContentAdapter.MusicVideoSelectedCallback,
        HorizontalMusicVideoContentAdapter.MusicVideoSelectedCallback,
        HorizontalMusicVideoEpisodeContentAdapter.MusicVideoSelectedCallback,
        HorizontalVideoPartContentAdapter.VideoPartSelectedCallback,
        HorizontalVideoEpisodesContentAdapter.VideoEpisodesSelectedCallback,
        YouTubeFragment.YouTubePlayerCallbackListener {

    /**
     * Tag passed with each detail request to MyRequest.getJSONObj.
     */
    private static final String TAG_REQUEST = "json_obj_content_detail";
    /**
     * Request code for the share chooser. Its result also arrives in onActivityResult.
     */
    private static final int SHARE_OTHER_APPS_CODE = 1234;

    /**
     * Built in onCreate and used both for the connection check and for the detail request in
     * loadContent.
     */
    private MyRequest myRequest;
    private PlayerView playerView;
    /**
     * rootPlayer is resized by setVideoSize and rotateScreen, and viewContent is hidden in
     * landscape so the player can fill the screen.
     */
    private View rootPlayer, viewContent, youTubePlayerView, progress, llReport, imvAdd;
    private TextView tvTitle, tvDescription, tvRelease, tvRelate;
    private ToggleButton toggleFavorite;
    private RecyclerView recyclerViewEpisodes, recyclerViewParts, recyclerViewRelate;
    /**
     * Null whenever no ExoPlayer exists: before the first initVideo, after releasePlayer, and for
     * YouTube items. releasePlayer, currentPosition and onResume all test for null.
     */
    private SimpleExoPlayer player;
    /**
     * Set only while a YouTube item is shown. While it is set, currentPosition reads the time from
     * it and onResume builds no ExoPlayer. loadItem removes it and sets it back to null.
     */
    private YouTubeFragment youTubeFragment;
    /**
     * Built once in onCreate with the shared bandwidth meter, before any player exists, because
     * every media source in buildMediaSource reads its data through it.
     */
    private DataSource.Factory mediaDataSourceFactory;
    /**
     * One meter shared by every metered data source this activity builds.
     */
    private DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    /**
     * Created in shareFacebook, so it stays null until the first Facebook share, and
     * onActivityResult forwards results only after that.
     */
    private CallbackManager callbackManager;
    /**
     * Created in onCreate and used only to post and cancel the updatePlayer tick, so ticks run on
     * the thread that created it.
     */
    private Handler playerHandle;

    /**
     * The id asked for (a season, episode or video id), then the loaded item's own id.
     */
    private String season_id;
    /**
     * Cleared by loadItem, so an item opened from a row is requested by its own id with no
     * episode_id parameter.
     */
    private String episodeId;
    /**
     * categoryId and categoryName start from the intent and are filled from the data only when
     * empty. loadItem does not reset them, so items opened in place keep the first item's
     * category, which picks the related-row adapter and title.
     */
    private String categoryId;
    private String categoryName;
    /**
     * Starts as the intent flag and is replaced by the data's flag when the data has one, because
     * optBoolean falls back to the current value.
     */
    private boolean isMusic;
    /**
     * Where playback starts, in ms. releasePlayer keeps the position here, so playback resumes
     * there when the screen comes back.
     */
    private long resumePosition;

    /**
     * The loaded detail and the video it plays.
     */
    private JSONObject content;
    /**
     * Id used for favourites, history, points and reports, which can differ from season_id.
     */
    private String videoId;
    /**
     * Filled from the data's HLS key, and replaced by a part's stream in setContent.
     */
    private String streamUrl;

    /**
     * Seconds of play of the current item. The first tick records the watch and the thirtieth
     * claims the view points; flagClearCount then stops the count for this item.
     */
    private int viewCount = 0;
    /**
     * Once true, onPlayerStateChanged neither posts nor cancels ticks. showContent resets it,
     * together with viewCount, for each new item.
     */
    private boolean flagClearCount;
    /**
     * Set when a report is confirmed and reset by showContent, so the report button works again
     * for the next item.
     */
    private boolean isReported = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, and initView must run before
        // loadContent, because showMessage and showContent use progress and the text views.
        setContentView(R.layout.activity_exoplayer);
        LocaleHelper.setLocale(this, LocalUtils.getLanguage(this));
        // MainActivity refreshes the points when the player it started for result returns OK.
        setResult(RESULT_OK);

        myRequest = new MyRequest(getApplicationContext());
        // The data source factory is built before any player, since initVideo's media sources read
        // it.
        mediaDataSourceFactory = buildDataSourceFactory(true);
        playerHandle = new Handler();

        Intent intent = getIntent();
        season_id = intent.getStringExtra(DataKey.CONTENT_SEASON_ID_KEY);
        episodeId = intent.getStringExtra(DataKey.EPISODE_ID_KEY);
        categoryId = intent.getStringExtra(DataKey.CATEGORYID_KEY);
        categoryName = intent.getStringExtra(DataKey.CATEGORYNAME_KEY);
        isMusic = intent.getBooleanExtra(DataKey.IS_MUSIC_KEY, false);
        // A missing resume_position extra means 0, so playback starts at the beginning.
        resumePosition = intent.getLongExtra("resume_position", 0);

        initView();
        // The comment list is placed once. loadItem does not replace it when another item is
        // loaded.
        getSupportFragmentManager().beginTransaction().replace(R.id.flComment, new CommentFragment()).commit();
        loadContent();
    }

    private void initView() {
        rootPlayer = findViewById(R.id.rootPlayer);
        viewContent = findViewById(R.id.viewContent);
        playerView = findViewById(R.id.player_view);
        playerView.requestFocus();
        youTubePlayerView = findViewById(R.id.youtube_player_view2);
        progress = findViewById(R.id.progress);
        tvTitle = findViewById(R.id.tvTitle);
        tvDescription = findViewById(R.id.tvDescription);
        tvRelease = findViewById(R.id.tvRelease);
        tvRelate = findViewById(R.id.tvRelate);
        toggleFavorite = findViewById(R.id.imvFavorite);
        llReport = findViewById(R.id.ll_report);
        imvAdd = findViewById(R.id.imvAdd);
        recyclerViewEpisodes = findViewById(R.id.recyclerViewEpisodes);
        recyclerViewParts = findViewById(R.id.recyclerViewParts);
        recyclerViewRelate = findViewById(R.id.recyclerViewRelate);
        // All three rows scroll horizontally in normal, non-reversed order.
        for (RecyclerView list : new RecyclerView[]{recyclerViewEpisodes, recyclerViewParts, recyclerViewRelate}) {
            list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        }
        // A click on the toggle has already flipped its checked state before this runs.
        toggleFavorite.setOnClickListener(v -> setFavorite());
        // Sizes the player box before any content arrives, so the layout does not jump when the
        // video starts.
        setVideoSize();
    }

    /**
     * Asks for the detail of season_id, and of episodeId within it when one was given.
     */
    private void loadContent() {
        // Without a connection no request is made, and showMessage hides the progress spinner.
        if (!myRequest.isConnection()) {
            showMessage(getString(R.string.no_connect));
            return;
        }
        // For example, season_id "s12" with episodeId "e3" requests GET_CONTENT_DETAIL +
        // "s12?episode_id=e3". A null or empty episodeId adds no query.
        String url = Constants.GET_CONTENT_DETAIL + season_id;
        if (episodeId != null && !episodeId.isEmpty()) {
            url += "?episode_id=" + episodeId;
        }
        progress.setVisibility(View.VISIBLE);
        myRequest.getJSONObj(url, TAG_REQUEST, new MyRequest.VolleyJSONObjCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                JSONObject data = result.optJSONObject(DataKey.DATA_KEY);
                // A missing data object, or a screen that is already finishing, ends in load_fail.
                // The isFinishing test keeps a closing screen from building a player.
                if (data != null && !isFinishing()) {
                    showContent(data);
                } else {
                    showMessage(getString(R.string.load_fail));
                }
            }

            @Override
            public void onFail(String error) {
                // Any network or server failure of the detail request gives the no_server message.
                showMessage(getString(R.string.no_server));
            }

            @Override
            public void onLoading() {

            }
        }, false);
    }

    private void showMessage(String message) {
        // Hides the spinner first, so a failed load does not leave it spinning.
        progress.setVisibility(View.GONE);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the item and starts it. An item that needs a login closes the screen when no user is
     * stored, as the rows do when they refuse to open it.
     */
    private void showContent(JSONObject data) {
        JSONObject requiredLogin = data.optJSONObject("required_login");
        // All three conditions must hold: the item asks for a login on the detail view, and no
        // user is stored.
        if (requiredLogin != null && requiredLogin.optBoolean("view_content_detail")
                && MyPreferences.getPrefUser(this) == null) {
            Toast.makeText(this, getString(R.string.no_login), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        progress.setVisibility(View.GONE);
        content = data;
        // From here on season_id holds the loaded item's id, and getSeason_id reports it.
        season_id = data.optString(DataKey.ID_KEY);
        videoId = data.optString(DataKey.VIDEO_ID_KEY);
        streamUrl = data.optString(DataKey.HLS_KEY);
        isMusic = data.optBoolean(DataKey.IS_MUSIC_KEY, isMusic);
        if (categoryId == null || categoryId.isEmpty()) {
            categoryId = data.optString(DataKey.CATEGORYID_KEY);
        }
        if (categoryName == null || categoryName.isEmpty()) {
            categoryName = data.optString(DataKey.CATEGORYNAME_KEY);
        }

        // Name and description are language maps. For example, with the app language MY the mm
        // entry of {"mm":..., "en":"The Golden Land"} is shown; with any other language the en
        // entry is shown.
        String lang = LocalUtils.getLanguage(this).equals(Language.MY.getName()) ? DataKey.MM_KEY : DataKey.EN_KEY;
        tvTitle.setText(data.optJSONObject(DataKey.NAME_KEY).optString(lang, ""));
        tvDescription.setText(data.optJSONObject(DataKey.DESC_KEY).optString(lang, ""));
        tvRelease.setText(data.optString("release"));
        // The heart reflects the locally stored favourites, not a server call.
        toggleFavorite.setChecked(MyPreferences.isMyPlaylist(this, videoId));
        // The add-to-playlist button shows only for music, since addToPlaylist offers the user's
        // music playlists.
        imvAdd.setVisibility(isMusic ? View.VISIBLE : View.GONE);
        isReported = false;
        // Restores full opacity after a report on the previous item dimmed the button to 0.3.
        llReport.setAlpha(1);

        JSONArray episodes = data.optJSONArray("episodes");
        // A row shows only with more than one entry. With one entry the adapter is null, and
        // showRow hides both the title and the list.
        showRow(findViewById(R.id.tvEpisodes), recyclerViewEpisodes, episodes.length() > 1
                ? new HorizontalVideoEpisodesContentAdapter(this, episodes, false) : null);
        JSONArray parts = data.optJSONArray("parts");
        showRow(findViewById(R.id.tvParts), recyclerViewParts, parts.length() > 1
                ? new HorizontalVideoPartContentAdapter(this, parts, false, false, videoId) : null);
        JSONArray related = data.optJSONArray("related");
        // An empty category name falls back to the generic "related" title.
        tvRelate.setText(categoryName.isEmpty() ? getString(R.string.related) : categoryName);
        if (isMusic) {
            recyclerViewRelate.setAdapter(new HorizontalMusicVideoContentAdapter(this, related, false, "music"));
        } else if (categoryId.equals(Constants.CATE_MOVIE_ID) || categoryId.equals(Constants.CATE_TRAILER_ID)) {
            // Movies and trailers are posters everywhere in the app. A tap opens a new player.
            recyclerViewRelate.setAdapter(new HorizontalRelatePosterContentAdapter(this, related, false, false, categoryName, categoryId, 0));
        } else {
            recyclerViewRelate.setAdapter(new HorizontalRelateVideoContentAdapter(this, related, false, "video"));
        }

        // The counters restart for each shown item, so the watch and points logic runs again for
        // it.
        viewCount = 0;
        flagClearCount = false;
        // The data's youtube flag chooses the path. Only the ExoPlayer path uses streamUrl.
        if (data.optBoolean("youtube")) {
            playYouTube(data.optString("youtube_id"));
        } else {
            youTubePlayerView.setVisibility(View.GONE);
            playerView.setVisibility(View.VISIBLE);
            initVideo();
        }
    }

    private void showRow(View title, RecyclerView list, RecyclerView.Adapter adapter) {
        // A null adapter hides the row's title and list together and detaches any old adapter from
        // the list.
        title.setVisibility(adapter == null ? View.GONE : View.VISIBLE);
        list.setVisibility(adapter == null ? View.GONE : View.VISIBLE);
        list.setAdapter(adapter);
    }

    /**
     * YouTube items play in the activity's youtube_player_view2, driven by YouTubeFragment, which
     * also counts the view points. The watch is recorded as the item starts.
     */
    private void playYouTube(String youTubeId) {
        playerView.setVisibility(View.GONE);
        youTubePlayerView.setVisibility(View.VISIBLE);
        // The fragment gets a one-item list starting at index 0, the resume position and videoId.
        youTubeFragment = YouTubeFragment.newInstance(this, Collections.singletonList(youTubeId), 0, resumePosition, videoId);
        getSupportFragmentManager().beginTransaction().replace(R.id.flYoutube, youTubeFragment).commit();
        // The watch is recorded at once here. On the ExoPlayer path it waits for the first
        // one-second tick.
        startWatch();
    }

    /**
     * Builds a new player for streamUrl and starts it at resumePosition.
     */
    private void initVideo() {
        // This meter is local to track selection. Data sources share BANDWIDTH_METER.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(this), trackSelector);
        // The activity itself is the listener, so onPlayerStateChanged and onPlayerError drive the
        // tick and the report dialog.
        player.addListener(this);
        Logger.e("URL", streamUrl);
        player.prepare(buildMediaSource(Uri.parse(streamUrl)));
        // The seek follows prepare. With resumePosition 0, playback starts at the beginning.
        player.seekTo(resumePosition);
        // FILL stretches the video to the 16:9 box rather than letterboxing it.
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        playerView.setPlayer(player);
        // Once the stream is READY with playWhenReady set, onPlayerStateChanged posts the first
        // tick.
        player.setPlayWhenReady(true);
    }

    /**
     * The stream type is inferred from the URI, as in StreamingActivity. DASH and SmoothStreaming
     * read their manifest through a factory without the bandwidth meter.
     */
    private MediaSource buildMediaSource(@NonNull Uri uri) {
        // ExoPlayer infers the type from the path: ".mpd" gives DASH, ".m3u8" gives HLS, ".ism"
        // gives SmoothStreaming, and anything else gives TYPE_OTHER, which falls to the extractor
        // source.
        int type = Util.inferContentType(uri);
        switch (type) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(mediaDataSourceFactory),
                        buildDataSourceFactory(false)).createMediaSource(uri);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(new DefaultSsChunkSource.Factory(mediaDataSourceFactory),
                        buildDataSourceFactory(false)).createMediaSource(uri);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(mediaDataSourceFactory).createMediaSource(uri);
            case C.TYPE_OTHER:
                return new ExtractorMediaSource.Factory(mediaDataSourceFactory).createMediaSource(uri);
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        // Passes either the shared meter or null, so the caller decides whether this factory's
        // transfers are metered.
        return ((AppController) getApplication())
                .buildDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    /**
     * Keeps the position in resumePosition, then drops the player. Repeated calls do nothing.
     */
    private void releasePlayer() {
        if (player != null) {
            // A negative position is clamped to 0, so onResume never seeks before the start.
            resumePosition = Math.max(0, player.getCurrentPosition());
            player.release();
            player = null;
        }
    }

    /**
     * Prefers the YouTube fragment's time, then the live player. Once the player is released, it
     * returns the position that releasePlayer kept.
     */
    private long currentPosition() {
        if (youTubeFragment != null) {
            return youTubeFragment.getCurrentTime();
        }
        return player != null ? player.getCurrentPosition() : resumePosition;
    }

    /**
     * Every transition into playing-and-ready schedules a tick one second later, and any other
     * state cancels pending ticks, until the view points are claimed.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Ticks are cancelled on a pause, a buffering state or an end. The next ready state posts
        // a new tick, so viewCount adds up seconds of actual play.
        if (!flagClearCount) {
            if (playWhenReady && playbackState == Player.STATE_READY) {
                playerHandle.postDelayed(updatePlayer, 1000);
            } else {
                playerHandle.removeCallbacks(updatePlayer);
            }
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException e) {
        // A playback error opens the report dialog with an explanation, whether or not the item
        // was already reported.
        showConfirmDialogReport(getString(R.string.cannot_watch_the_content));
    }

    /**
     * Trace: ticks 1 to 29 each repost themselves, and tick 1 also calls startWatch. Tick 30
     * claims VIEW_VIDEO and sets flagClearCount, so no further tick is posted. For example, 10
     * seconds of play, a pause, then a resume continue the count from 11.
     */
    private Runnable updatePlayer = new Runnable() {
        @Override
        public void run() {
            viewCount++;
            if (viewCount >= 30) {
                addRedeemPoint(EventsPoint.VIEW_VIDEO.getValue());
                flagClearCount = true;
            } else {
                if (viewCount == 1) {
                    startWatch();
                }
                playerHandle.postDelayed(updatePlayer, 1000);
            }
        }
    };

    /**
     * The item has started: history on the server and here, and the first-view points of the day
     * unless they were already granted today.
     */
    private void startWatch() {
        // The server history, the local history at the current position, and the daily first-view
        // check run together.
        addHistory();
        saveHistory(currentPosition());
        // The daily points are requested only when today's short date differs from the date stored
        // after the last successful first-view grant.
        if (!GlobalMethod.getShortDate().equals(MyPreferences.getFirstViewVideoOfDay(this))) {
            addRedeemPoint(EventsPoint.FIRST_VIEW_VIDEO_OF_DAY.getValue());
        }
    }

    /**
     * The item as the History, Search and Favorite screens read it.
     */
    private JSONObject entry() {
        // JSON errors are printed and the partly built entry is still returned.
        JSONObject entry = new JSONObject();
        try {
            entry.put(DataKey.ID_KEY, videoId);
            entry.put(DataKey.NAME_KEY, content.optJSONObject(DataKey.NAME_KEY));
            entry.put("release", content.optString("release"));
            entry.put(DataKey.THUMBNAIL_KEY, content.optString(DataKey.THUMBNAIL_KEY));
            entry.put(DataKey.COVER_IMAGE_KEY, content.optString(DataKey.COVER_IMAGE_KEY));
            entry.put(DataKey.CATEGORYID_KEY, categoryId);
            entry.put(DataKey.SHARE_KEY, content.optString(DataKey.SHARE_KEY));
            // The server gives seconds; the history compares it with positions in ms.
            entry.put("duration", content.optLong("duration") * 1000);
            // The music flag is stored as the string "true" or "false", not as a boolean.
            entry.put(DataKey.IS_MUSIC_KEY, String.valueOf(isMusic));
            entry.put(DataKey.UPDATEDAT_KEY, content.optString(DataKey.UPDATEDAT_KEY));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entry;
    }

    private void saveHistory(long position) {
        try {
            // Adds last_position, in ms, to the entry. For example, 95 seconds into a 240-second
            // item stores last_position 95000 next to duration 240000.
            MyPreferences.setHistory(this, entry().put("last_position", position).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The user id is included only when a user is stored, as in StreamingActivity.
     */
    private void addHistory() {
        JSONObject jsonParams = new JSONObject();
        try {
            if (MyPreferences.getPrefUser(this) != null) {
                // The stored user info is parsed as JSON. If it fails to parse, the catch skips
                // the remaining puts, and the body is posted without them.
                JSONObject user = new JSONObject(MyPreferences.getPrefUserInfo(this));
                jsonParams.put(DataKey.USER_ID_KEY, user.optString(DataKey.ID_KEY));
            }
            jsonParams.put(DataKey.VIDEO_ID_KEY, videoId);
            jsonParams.put(DataKey.TYPE_KEY, isMusic ? "music" : "video");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(Constants.ADD_HISTORY, jsonParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject success) {
                Logger.e("addHistory onSuccess", success.toString());
            }
        });
    }

    /**
     * Does nothing without stored user info. On success the returned total is stored, and a
     * granted first view of the day is remembered for today.
     */
    private void addRedeemPoint(final String eventId) {
        // Without stored user info nothing is sent, so guests earn no points.
        if (MyPreferences.getPrefUserInfo(this) == null) {
            return;
        }
        JSONObject jsonParams = new JSONObject();
        try {
            // The email field takes the value getPrefUser returns.
            jsonParams.put(DataKey.EMAIL_KEY, MyPreferences.getPrefUser(this));
            jsonParams.put(DataKey.EVENT_ID_KEY, eventId);
            jsonParams.put(DataKey.VIDEO_ID_KEY, videoId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(Constants.NEW_ADD_POINT, jsonParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject success) {
                Logger.e("AddPointonSuccess", success.toString());
                try {
                    // The status is compared as text, ignoring case. The catch also covers a
                    // missing data object and a points value that is not a number; in those cases
                    // nothing is stored.
                    if (success.getString(DataKey.STATUS_KEY).equalsIgnoreCase("true")) {
                        JSONObject dataObj = success.optJSONObject(DataKey.DATA_KEY);
                        // For example,
                        // {"status":"true","data":{"points":"250","point_event":"10"}} stores 250
                        // as the total and shows a snackbar for the 10 points just earned.
                        MyPreferences.setPoint(ExoPlayerActivity.this, Integer.parseInt(dataObj.optString(DataKey.POINTS_KEY, "0")));
                        // The date is remembered only after the server grants the points, so a
                        // failed request is tried again on the next watch.
                        if (eventId.equals(EventsPoint.FIRST_VIEW_VIDEO_OF_DAY.getValue())) {
                            MyPreferences.setFirstViewVideoOfDay(ExoPlayerActivity.this, GlobalMethod.getShortDate());
                        }
                        onAlertMessage(getString(R.string.receive_point, dataObj.optString("point_event", "0")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts the JSON body; failures are only logged.
     */
    private void post(String url, JSONObject body, final JsonHttpResponseHandler handler) {
        // A new client is created per call. Only JSON-object successes are forwarded to the
        // handler; failures are logged with the url.
        StringEntity entity = new StringEntity(body.toString(), "UTF-8");
        new AsyncHttpClient().post(this, url, entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                handler.onSuccess(statusCode, headers, response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject errorResponse) {
                Logger.e("post onFailure", url + " " + error);
            }
        });
    }

    private void onAlertMessage(String message) {
        // The snackbar is anchored to clRootView, so the layout must contain that view.
        Snackbar.make(findViewById(R.id.clRootView), message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Applies the toggle's checked state to the stored favourites and to the server's.
     */
    private void setFavorite() {
        // Before the detail has loaded there is no entry to store, so a tap changes only the
        // toggle.
        if (content == null) {
            return;
        }
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put(DataKey.USER_ID_KEY, MyPreferences.getPrefUser(this));
            jsonParams.put(DataKey.VIDEO_ID_KEY, videoId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonHttpResponseHandler log = new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Logger.e("favorite onSuccess", response.toString());
            }
        };
        // The local favourites change at once, whatever the server later answers, since the server
        // reply is only logged.
        if (toggleFavorite.isChecked()) {
            MyPreferences.setMyPlaylist(this, entry().toString());
            post(Constants.ADD_FAVORITE, jsonParams, log);
            onAlertMessage(getString(R.string.like));
        } else {
            MyPreferences.removeMyPlaylist(this, videoId);
            post(Constants.REMOVE_FAVORITE, jsonParams, log);
            onAlertMessage(getString(R.string.unlike));
        }
    }

    /**
     * The sheet offers the system chooser and Facebook, both with the item's share link.
     */
    public void shareContent(View view) {
        if (content == null) {
            return;
        }
        final String share = content.optString(DataKey.SHARE_KEY);
        // The sheet's layout is inflated without a parent. The click listeners are set right after
        // show, before the user can tap.
        View parentView = LayoutInflater.from(this).inflate(R.layout.custom_bottomsheet, null);
        new BottomSheet.Builder(this).setView(parentView).show();
        parentView.findViewById(R.id.llActionShare).setOnClickListener(v -> shareother(share));
        parentView.findViewById(R.id.llActionFacebook).setOnClickListener(v -> shareFacebook(share));
    }

    public void shareother(String shareUrl) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
        sendIntent.setType("text/plain");
        // The chooser's result reaches onActivityResult, which forwards it only to Facebook's
        // callbackManager, so sharing through the chooser earns no points.
        startActivityForResult(Intent.createChooser(sendIntent, getString(R.string.share)), SHARE_OTHER_APPS_CODE);
    }

    /**
     * Points are requested only when the Facebook share succeeds.
     */
    public void shareFacebook(String shareUrl) {
        // A new manager is created for each share and replaces the last one, so onActivityResult
        // forwards to the latest dialog's callback.
        callbackManager = CallbackManager.Factory.create();
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                addRedeemPoint(EventsPoint.SHARE_VIDEO.getValue());
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                Logger.e("shareFacebook", String.valueOf(error.getMessage()));
            }
        });
        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(shareUrl))
                .setShareHashtag(new ShareHashtag.Builder().setHashtag("#MMPlay").build())
                .build();
        // AUTOMATIC lets the Facebook SDK pick how the dialog is shown.
        shareDialog.show(linkContent, ShareDialog.Mode.AUTOMATIC);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results only after a Facebook share has created the manager. Other results stop
        // at super.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Only one report per item, until another item is shown.
     */
    public void reportContent(View view) {
        if (!isReported && content != null) {
            showConfirmDialogReport("");
        }
    }

    /**
     * The message is shown only when it is non-empty: the player error passes an explanation, and
     * the report button passes "".
     */
    public void showConfirmDialogReport(String message) {
        final Dialog dialogReport = new Dialog(this);
        dialogReport.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View parentView = LayoutInflater.from(this).inflate(R.layout.custom_report_dialog, null);
        dialogReport.setContentView(parentView);
        dialogReport.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView tvMessage = parentView.findViewById(R.id.txtMessage);
        Button btnCancel = parentView.findViewById(R.id.btnCancel);
        Button btnOK = parentView.findViewById(R.id.btnOk);
        final EditText etMessage = parentView.findViewById(R.id.etDescription);
        if (!message.isEmpty()) {
            tvMessage.setText(message);
        } else {
            tvMessage.setVisibility(View.GONE);
        }
        btnCancel.setOnClickListener(v -> dialogReport.dismiss());
        // Only OK marks the item reported and dims the button. Cancel leaves the button usable.
        btnOK.setOnClickListener(v -> {
            isReported = true;
            llReport.setAlpha(0.3f);
            reportVideo(etMessage.getText().toString());
            dialogReport.dismiss();
        });
        // An error can arrive while the screen is closing, so the dialog is shown only if the
        // activity is not finishing.
        if (!isFinishing()) {
            dialogReport.show();
        }
    }

    /**
     * contentId packs id, name and the optional note: "v101,name=The Golden Land,desc=no sound".
     */
    private void reportVideo(String reportMessage) {
        JSONObject jsonParams = new JSONObject();
        try {
            String user = MyPreferences.getPrefUser(this);
            // A guest report sends an empty user_id instead of leaving it out.
            jsonParams.put("user_id", user != null ? user : "");
            jsonParams.put("url", streamUrl);
            jsonParams.put("appName", "mmplay");
            // The name is the title as displayed, so it is in the current app language.
            String contentId = videoId + ",name=" + tvTitle.getText();
            jsonParams.put("contentId", reportMessage.isEmpty() ? contentId : contentId + ",desc=" + reportMessage);
            jsonParams.put("deviceName", Build.MANUFACTURER + " " + Build.MODEL);
            jsonParams.put("player", "exoplayer");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(Constants.REPORT_VIDEO, jsonParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject success) {
                Logger.e("addReportSuccess", success.toString());
            }
        });
    }

    /**
     * Music items can be added to one of the user's playlists.
     */
    public void addToPlaylist(View view) {
        // The fragment is shown with an empty tag.
        new PlaylistDialogFragment().show(getSupportFragmentManager(), "");
    }

    /**
     * Toggles the requested orientation between portrait and landscape.
     */
    public void fullscreen(View view) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        rotateScreen(getResources().getConfiguration().orientation);
    }

    /**
     * In landscape, closing first returns to portrait. In portrait the screen closes.
     */
    public void closePage(View view) {
        // Rotating back is done by hand through rotateScreen, so the details reappear even before
        // the configuration change arrives.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            rotateScreen(Configuration.ORIENTATION_PORTRAIT);
        } else {
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both rotations made by hand and rotations of the device end in rotateScreen.
        rotateScreen(newConfig.orientation);
    }

    /**
     * Landscape hides the details and the status bar and lets the player fill the screen.
     */
    private void rotateScreen(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            viewContent.setVisibility(View.GONE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Match-parent in both directions replaces the 16:9 height that setVideoSize set.
            rootPlayer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        } else {
            viewContent.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setVideoSize();
        }
    }

    /**
     * The player keeps 16:9 of the screen width.
     */
    private void setVideoSize() {
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        // Integer math: a 1080-pixel width gives 1080 * 9 / 16 = 607 pixels.
        rootPlayer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, size.x * 9 / 16));
    }

    /**
     * Going to the background, or being replaced by another player, keeps the position in the
     * history and releases the player; onResume builds it again at that position.
     */
    @Override
    protected void onPause() {
        // Ticks are cancelled first, so none runs against a released player. The position is saved
        // before releasePlayer because currentPosition reads the live player, and only if the item
        // had started (viewCount > 0).
        playerHandle.removeCallbacks(updatePlayer);
        if (viewCount > 0) {
            saveHistory(currentPosition());
        }
        releasePlayer();
        super.onPause();
    }

    @Override
    public void onResume() {
        LocaleHelper.setLocale(this, LocalUtils.getLanguage(this));
        super.onResume();
        // The player is rebuilt at resumePosition only when content is loaded, no player exists,
        // the item is not a YouTube item and the screen is not closing.
        if (content != null && player == null && youTubeFragment == null && !isFinishing()) {
            initVideo();
        }
    }

    /**
     * Plays another item here in place of the current one, whose position is kept first.
     */
    private void loadItem(String id) {
        // The same order as onPause: stop ticks, save the started item's position, then release
        // the player.
        playerHandle.removeCallbacks(updatePlayer);
        if (viewCount > 0) {
            saveHistory(currentPosition());
        }
        releasePlayer();
        if (youTubeFragment != null) {
            // The fragment is removed and the field cleared, so currentPosition and onResume stop
            // treating the next item as YouTube.
            getSupportFragmentManager().beginTransaction().remove(youTubeFragment).commit();
            youTubeFragment = null;
        }
        season_id = id;
        episodeId = null;
        // The new item starts from 0. showContent then resets viewCount and flagClearCount once
        // the detail arrives.
        resumePosition = 0;
        loadContent();
    }

    public String getSeason_id() {
        // Returns the requested id before the detail loads and the loaded item's id afterwards.
        return season_id;
    }

    /**
     * Plays the episode part's stream from its start. The ad part is not played.
     */
    public void setContent(Parts ads, Parts episode) {
        // The release keeps the old position, which is then overwritten with 0. viewCount is not
        // reset, so seconds keep counting across parts of one item.
        releasePlayer();
        streamUrl = episode.getStream_url();
        resumePosition = 0;
        initVideo();
    }

    @Override
    public void onMusicVideoSelected(String videoId, String contentType) {
        // Every row selection is routed to loadItem, and the extra arguments are not used.
        loadItem(videoId);
    }

    @Override
    public void onVideoPartSelected(String id, boolean isOpenPlayer, int position) {
        loadItem(id);
    }

    @Override
    public void onVideoEpisodesSelected(String id) {
        loadItem(id);
    }

    /**
     * A finished YouTube item is kept at its end, so the history starts it again from 0.
     */
    @Override
    public void onYouTubeVideoEnded() {
        // The duration in seconds times 1000 matches the ms positions: 240 seconds is stored as
        // last_position 240000.
        saveHistory(content.optLong("duration") * 1000);
    }
}
