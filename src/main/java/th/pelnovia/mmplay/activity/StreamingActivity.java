/*
 * Shows live channels and plays the one the user picks. The channel list is fetched from the
 * server and parsed into LiveEntity objects in the user's language. Stored favorites are moved to
 * the front, and the result is shown in a list. A channel picked from that list, or named by a
 * "liveId" intent extra, gets a fresh ExoPlayer built for its stream URL. While the stream is
 * ready and playing, a Runnable on playerHandle ticks once a second: the first tick posts a
 * watch-history record and the thirtieth requests view points, after which counting stops for that
 * channel. Favorites live in preferences and are mirrored into the toggle and the adapter, while
 * sharing, reporting and playback errors lead to chooser or share dialogs, a report dialog and
 * HTTP posts.
 */
package th.pelnovia.mmplay.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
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
import com.google.android.exoplayer2.C.ContentType;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.Util;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.kennyc.bottomsheet.BottomSheet;
import com.kennyc.bottomsheet.BottomSheetListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import th.pelnovia.mmplay.Application.AppController;
import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.Utils.FontUtils;
import th.pelnovia.mmplay.Utils.L;
import th.pelnovia.mmplay.Utils.LocalUtils;
import th.pelnovia.mmplay.Utils.Logger;
import th.pelnovia.mmplay.adapter.CastUpAdapter;
import th.pelnovia.mmplay.constant.EventsPoint;
import th.pelnovia.mmplay.controller.MyPreferences;
import th.pelnovia.mmplay.data.DataKey;
import th.pelnovia.mmplay.data.Language;
import th.pelnovia.mmplay.data.Status;
import th.pelnovia.mmplay.exoplayer.EventLogger;
import th.pelnovia.mmplay.local.LocaleHelper;
import th.pelnovia.mmplay.model.Episode;
import th.pelnovia.mmplay.model.LiveEntity;
import th.pelnovia.mmplay.network.Constants;
import th.pelnovia.mmplay.network.MyRequest;
import th.pelnovia.mmplay.service.TimeChangeBroadcastReceiver;

/**
 * Receives four kinds of callbacks: player state from EventLogger (ignored here), channel and
 * favorite events from CastUpAdapter, bottom-sheet item picks, and ExoPlayer events, which
 * initVideo registers on every new player so that playback state drives the view counter.
 */
public class StreamingActivity extends AppCompatActivity implements EventLogger.PlayerStateCallback, CastUpAdapter.SelectChannelCallbackListener, BottomSheetListener, Player.EventListener {
    MyRequest myRequest;
    PlayerView playerView;
    RelativeLayout rootPlayer;
    LinearLayoutManager layoutManager;
    NestedScrollView viewContent;
    RecyclerView recyclerViewRelate;
    private CastUpAdapter adapter;
    String title;
    Episode episode = null;
    String TAG_REQUEST_EPISODE = "json_obj_episode";
    private LinearLayout viewDetail;
    EventLogger eventLogger;
    DataSource.Factory mediaDataSourceFactory;
    SimpleExoPlayer player;
    /**
     * One meter is shared by the media data source factory built with useBandwidthMeter true and
     * by the adaptive track selection in initVideo, so segment downloads feed the same estimate
     * that picks the track quality.
     */
    DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    TimeChangeBroadcastReceiver receive;
    Handler mHandler;
    /**
     * Raw data array from the last successful channel response; mapDataToModel turns it into
     * liveEntityList.
     */
    private JSONArray liveList = null;
    private LiveEntity liveEntity;
    /**
     * After mapDataToModel this list is in favorites-first order, and the adapter is built over
     * it, so the index passed to setChannel refers to this order.
     */
    private List<LiveEntity> liveEntityList;
    private int live_current_position = 0;
    /**
     * Defaults to "en" but is overwritten in onCreate before loadLive, because mapDataToModel
     * picks the name and description keys from it.
     */
    private String language = "en";
    private JSONObject name_data = null;
    private JSONObject liveData = null;
    private String TAG_REQUEST = "json_obj_recommend";
    /**
     * Holds the id of the channel to start with when it comes from the intent, and the id of the
     * playing channel after setChannel; while it is empty, no channel is started automatically.
     */
    private String liveId = "";
    private LinearLayout llFavorite;
    private ToggleButton toggleFavorite;
    private RelativeLayout rlToolbar;
    private int position;
    private TextView tvShare;
    private ImageView imvBack;
    private LinearLayout llActionFacebook;
    private LinearLayout llActionShare;
    private int SHARE_OTHER_APPS_CODE = 1234;
    private CallbackManager callbackManager;
    private LinearLayout llReport;
    /**
     * Set once a report is confirmed and reset by initVideo, so each channel can be reported at
     * most once per playback.
     */
    private boolean isReported = false;
    /**
     * Counts one-second ticks of ready playback for the current channel; pauses keep the count,
     * and only initVideo resets it.
     */
    private int viewCount = 0;
    /**
     * Created anew for each channel in initVideo; updatePlayer posts itself on whichever handler
     * this field currently holds.
     */
    private Handler playerHandle;
    Handler mainHandler;
    /**
     * Becomes true once view points are requested, which keeps onPlayerStateChanged from
     * restarting the ticks until the next channel resets it.
     */
    private boolean flagClearCount;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_streaming);
        LocaleHelper.setLocale(this, LocalUtils.getLanguage(this));

        myRequest = new MyRequest(getApplicationContext());
        // Chunk and segment downloads use this metered factory; buildMediaSourceplayer2 loads DASH
        // and SmoothStreaming manifests through a separate factory without the meter.
        mediaDataSourceFactory = buildDataSourceFactory(true);
         mainHandler = new Handler();

        initView();
        try {
            // The extra must be read before loadLive, because mapDataToModel matches it against
            // the parsed ids to choose the channel to start.
            if (getIntent().hasExtra("liveId")) {
                this.liveId = getIntent().getStringExtra("liveId");
                Logger.e("StremingActivity", "liveId: " + liveId);
            }

        } catch (Exception ee) {
            ee.printStackTrace();
        }
        // Must be set before the response is parsed; with Language.MY the parser reads the MM
        // keys, and with any other value the EN keys.
        language = LocalUtils.getLanguage(this);
        loadLive();
    }


    /**
     * Binds the views, attaches the back and favorite listeners and sizes the player area; it runs
     * before any channel exists, so none of these listeners is triggered during setup.
     */
    private void initView() {

        viewContent = findViewById(R.id.viewContent);
        rootPlayer = findViewById(R.id.rootPlayer);
        playerView = findViewById(R.id.player_view);
        playerView.requestFocus();
        tvTitle = findViewById(R.id.tvTitle);
        tvDescription = findViewById(R.id.tvDescription);
        tvRelate = findViewById(R.id.tvRelate);
        imvBack = findViewById(R.id.imvBack);
        rlToolbar = findViewById(R.id.rlToolbar);
        viewDetail = findViewById(R.id.viewDetail);
        toggleFavorite = findViewById(R.id.imvFavorite);
        tvShare = findViewById(R.id.tvShare);
        llFavorite = findViewById(R.id.llFavorite);
        llReport = findViewById(R.id.ll_report);
        progress = findViewById(R.id.progress);
        llContenerContent = findViewById(R.id.llContenerContent);
        // Full opacity marks reporting as available; confirming a report dims it to 0.3 until the
        // next channel.
        llReport.setAlpha(1);

        recyclerViewRelate = findViewById(R.id.recyclerViewCastUp);
        layoutManager = new LinearLayoutManager(getApplication(), LinearLayoutManager.VERTICAL, false);
        recyclerViewRelate.setLayoutManager(layoutManager);
        imvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Releases the decoder and network streams at once instead of waiting for the
                // lifecycle callbacks after finish.
                releasePlayer();
                finish();
            }
        });
        llFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the surrounding layout do not reach the toggle, so its state is flipped
                // by hand before setFavorite reads it; a tap on the toggle itself has already
                // flipped it.
                toggleFavorite.setChecked(!toggleFavorite.isChecked());
                setFavorite();
            }
        });
        toggleFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFavorite();
            }
        });
        setVideoSize();
    }


    /**
     * Shows a custom bottom sheet with two share actions; both read liveEntity, so a channel must
     * have been chosen before either is tapped.
     */
    public void shareContent(View view) {
        final View parentView = LayoutInflater.from(this).inflate(R.layout.custom_bottomsheet, null);

        llActionShare = parentView.findViewById(R.id.llActionShare);
        llActionFacebook = parentView.findViewById(R.id.llActionFacebook);

        new BottomSheet.Builder(this)
                .setView(parentView)
                .show();

        llActionShare.setOnClickListener((v) -> {
            shareother(liveEntity.getShare());
        });
        llActionFacebook.setOnClickListener((v) -> {
            shareFacebook(liveEntity.getShare());
        });


    }

    /**
     * Only a response whose status matches SUCCESS and that carries a data array reaches
     * mapDataToModel. A failed request, a parsing exception, a non-success status or no connection
     * calls hideData. A response with no status key changes nothing.
     */
    private void loadLive() {
        if (myRequest.isConnection()) {
            myRequest.getJSONObj(Constants.LIVE, TAG_REQUEST, new MyRequest.VolleyJSONObjCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    try {
                        if (result.has(DataKey.STATUS_KEY)) {
                            String status = result.optString(DataKey.STATUS_KEY);
                            if (status.equalsIgnoreCase(Status.SUCCESS.getValue())) {
                                if (result.has(DataKey.DATA_KEY)) {
                                    liveList = result.optJSONArray(DataKey.DATA_KEY);
                                    mapDataToModel(liveList);
                                }
                            } else {
                                hideData();
                            }
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        hideData();
                    }
                }

                @Override
                public void onFail(String error) {
                    hideData();
                }

                @Override
                public void onLoading() {

                }
            }, false);
        } else {
            hideData();
        }
    }


    /**
     * Parses each element independently: one that throws JSONException is skipped, and the rest
     * are still added. Fields missing from an element stay unset on its LiveEntity, except the
     * image, which optString sets to "".
     */
    private void mapDataToModel(JSONArray data) {
        liveEntityList = new ArrayList<>();
        boolean flagLiveId = false;
        for (int i = 0; i < data.length(); i++) {
            LiveEntity liveEntity = new LiveEntity();
            try {
                JSONObject jsonObject = data.getJSONObject(i);
                if (jsonObject.has(DataKey.ID_KEY)) {
                    liveEntity.setId(jsonObject.optString(DataKey.ID_KEY));
                }
                if (jsonObject.has(DataKey.NAME_KEY)) {
                    JSONObject name = jsonObject.optJSONObject(DataKey.NAME_KEY);
                    if (name != null) {
                        // The name and description are objects keyed by language; for example, if
                        // language equals Language.MY's name, MM_KEY is read, and for "en" or any
                        // other value EN_KEY is read, with "" when that key is absent.
                        String name_language = this.language.equals(Language.MY.getName()) ? DataKey.MM_KEY : DataKey.EN_KEY;
                        liveEntity.setName(name.optString(name_language, ""));
                    }
                }

                if (jsonObject.has(DataKey.DESC_KEY)) {
                    JSONObject description = jsonObject.optJSONObject(DataKey.DESC_KEY);
                    if (description != null) {
                        String desc_language = this.language.equals(Language.MY.getName()) ? DataKey.MM_KEY : DataKey.EN_KEY;
                        liveEntity.setDescription(description.optString(desc_language, ""));
                    }
                }
                liveEntity.setImage(jsonObject.optString(DataKey.IMAGE_KEY));
                if (jsonObject.has(DataKey.HLS_KEY)) {
                    liveEntity.setHls(jsonObject.optString(DataKey.HLS_KEY));
                }
                if (jsonObject.has(DataKey.TYPE_KEY)) {
                    liveEntity.setType(jsonObject.optString(DataKey.TYPE_KEY));
                }
                if (jsonObject.has(DataKey.SHARE_KEY)) {
                    liveEntity.setShare(jsonObject.optString(DataKey.SHARE_KEY));
                }
                // Only the first element whose id equals a non-empty liveId is recorded; later
                // duplicates are still listed but never selected.
                if (!this.liveId.isEmpty() && !flagLiveId && this.liveId.equals(liveEntity.getId())) {
                    this.liveEntity = liveEntity;
                    flagLiveId = true;
                }
                liveEntityList.add(liveEntity);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reordering runs after parsing, so the selected channel is played from the list entry
        // with its id, which is the stored favorite copy when there is one.
        liveEntityList = sortFavorite();
        showData();
        setCastUp();
        // Runs only when the intent's id was found, and searches the reordered list so that the
        // index passed to setChannel matches the adapter's order.
        for (int i = 0; flagLiveId && i < liveEntityList.size(); i++) {
            if (this.liveId.equals(liveEntityList.get(i).getId())) {
                setChannel(liveEntityList.get(i), i);
                break;
            }
        }

    }

    private LinearLayout llContenerContent;
    private ProgressBar progress;
    TextView tvTitle, tvDescription, tvRelate;

    /**
     * Ends the loading state by showing the content container and hiding the spinner.
     */
    private void showData() {
        llContenerContent.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
    }

    /**
     * Every failure path in loadLive ends here; it too shows the container and hides the spinner,
     * so the screen leaves the loading state whether or not channels arrived.
     */
    private void hideData() {
        llContenerContent.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
    }


    /**
     * Posts a JSON record of the video id and type "live" to ADD_HISTORY, adding the user id taken
     * from the stored user info only when a user is stored. updatePlayer calls it on the first
     * tick of each channel, and the response is only logged.
     */
    private void addHistory() {
        AsyncHttpClient client = new AsyncHttpClient();
        StringEntity entity = null;
        JSONObject jsonParams = new JSONObject();
        try {
            if (MyPreferences.getPrefUser(this) != null) {
                JSONObject user = new JSONObject(MyPreferences.getPrefUserInfo(this));
                jsonParams.put(DataKey.USER_ID_KEY, user.optString(DataKey.ID_KEY));
            }
            jsonParams.put(DataKey.VIDEO_ID_KEY, liveEntity.getId());
            jsonParams.put(DataKey.TYPE_KEY, "live");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            entity = new StringEntity(jsonParams.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        client.post(StreamingActivity.this, Constants.ADD_HISTORY, entity, "application/json",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject success) {
                        Logger.e("addHistory onSuccess", success.toString());
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject errorResponse) {
                        Logger.e("addHistory onFailure", error.toString());

                    }

                });
    }


    /**
     * The adapter reports taps back through setChannel and setFavoriteCallback, and it must exist
     * before setFavorite or setFavoriteCallback run, since both call refreshFavoriteList.
     */
    private void setCastUp() {
        adapter = new CastUpAdapter(this, liveEntityList);
        recyclerViewRelate.setAdapter(adapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resumes the player that onStop paused, for example after the share chooser.
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }


    /**
     * Gives the player a 16:9 box at full screen width, multiplying before dividing to keep
     * integer precision; for example, a width of 1080 gives 1080 * 9 / 16 = 607.
     */
    private void setVideoSize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = width * 9 / 16;
        rootPlayer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));

    }

    /**
     * Rebuilds playback for liveEntity: it stops the old counter, resets the per-channel state,
     * releases the old player, fills in the title and date, then creates, prepares and starts a
     * new player. liveEntity must be set before the call.
     */
    private void initVideo() {
        L.i("initVideo");
        // Drops ticks pending on the previous channel's handler, so they cannot keep counting
        // after the switch.
        if (playerHandle != null) {
            playerHandle.removeCallbacksAndMessages(null);
        }
        playerHandle = new Handler();
        flagClearCount = false;
        viewCount = 0;
        // Must come before the new player is created; releasing it afterwards would leave the old
        // decoder and stream running beside the new one.
        releasePlayer();
        setVisibleVideo(true);
        try {
            final Calendar c = Calendar.getInstance();
            // Shows today's date as day, full month name and four-digit year, in the default
            // locale, beneath the channel name.
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy");
            String dateString = sdf.format(c.getTime());
            tvDescription.setText(FontUtils.setText(dateString));
            tvTitle.setText(liveEntity.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        isReported = false;
        llReport.setAlpha(1);
        TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(BANDWIDTH_METER);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(this), trackSelector);
        eventLogger = new EventLogger(this, trackSelector);
        // Registering the activity routes onPlayerStateChanged to the view counter and
        // onPlayerError to the report dialog for this player.
        player.addListener(this);
        Logger.e("URL", liveEntity.getHls());
        // The stream type is inferred from the URL, so an unrecognised type throws
        // IllegalStateException from here.
        MediaSource mediaSource = buildMediaSourceplayer2(Uri.parse(liveEntity.getHls()));
        player.prepare(mediaSource);
        // stretch video to fill the view
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        playerView.setPlayer(player);
        // Once buffering reaches STATE_READY with playWhenReady true, onPlayerStateChanged
        // schedules the first tick a second later.
        player.setPlayWhenReady(true);
    }


    /**
     * Util.inferContentType works from the URL's extension: .mpd gives DASH, .m3u8 gives HLS, .ism
     * gives SmoothStreaming, and anything else is TYPE_OTHER, which is read through extractors.
     * DASH and SmoothStreaming load their manifest through an unmetered factory and their chunks
     * through the metered one.
     */
    private MediaSource buildMediaSourceplayer2(@NonNull Uri uri) {
        @ContentType int type = Util.inferContentType(uri);
        switch (type) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(
                        new DefaultDashChunkSource.Factory(mediaDataSourceFactory),
                        buildDataSourceFactory(false)).
                        createMediaSource(uri);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(
                        new DefaultSsChunkSource.Factory(mediaDataSourceFactory),
                        buildDataSourceFactory(false))
                        .createMediaSource(uri);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(mediaDataSourceFactory)
                        .createMediaSource(uri);
            case C.TYPE_OTHER:
                return new ExtractorMediaSource.Factory(mediaDataSourceFactory)
                        .createMediaSource(uri);
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }


    /**
     * Like buildMediaSourceplayer2, but a non-empty overrideExtension chooses the type instead of
     * the URL; for example, "m3u8" is inferred from ".m3u8" and gives HLS for any URI. The DASH,
     * SmoothStreaming and extractor branches report events to eventLogger on mainHandler.
     */
    private MediaSource buildMediaSource(@NonNull Uri uri, @Nullable String overrideExtension) {
        @ContentType int type = TextUtils.isEmpty(overrideExtension) ? Util.inferContentType(uri)
                : Util.inferContentType("." + overrideExtension);
        switch (type) {
            case C.TYPE_DASH:
                return new DashMediaSource(uri, buildDataSourceFactory(false),
                        new DefaultDashChunkSource.Factory(mediaDataSourceFactory), mainHandler,
                        eventLogger);
            case C.TYPE_SS:
                return new SsMediaSource(uri, buildDataSourceFactory(false),
                        new DefaultSsChunkSource.Factory(mediaDataSourceFactory), mainHandler, eventLogger);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(mediaDataSourceFactory)
                        .createMediaSource(uri);
            case C.TYPE_OTHER:
                return new ExtractorMediaSource(uri, mediaDataSourceFactory,
                        new DefaultExtractorsFactory(), mainHandler, eventLogger);
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    /**
     * Passing null builds the application's data source factory without a bandwidth meter.
     */
    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        return ((AppController) getApplication())
                .buildDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    /**
     * Window index and position captured when a player is released.
     */
    long resumePosition;
    int resumeWindow;

    /**
     * Safe to call repeatedly: once player is null it does nothing. The resume position has to be
     * read before release, because the player cannot be queried afterwards.
     */
    private void releasePlayer() {
        L.i("releasePlayer");

        if (player != null) {
            L.i("releasePlayer player != null");
            updateResumePosition();
            player.release();
            player = null;
            eventLogger = null;
        }
    }

    /**
     * Requires a live player. Non-seekable windows, such as many live streams, store C.TIME_UNSET,
     * and seekable ones clamp a negative position to 0.
     */
    private void updateResumePosition() {
        resumeWindow = player.getCurrentWindowIndex();
        resumePosition = player.isCurrentWindowSeekable() ? Math.max(0, player.getCurrentPosition())
                : C.TIME_UNSET;
    }

    @Override
    public void onBackPressed() {
        // The superclass finishes the activity here, and the player is then released right away
        // instead of waiting for onPause or onStop.
        super.onBackPressed();
        releasePlayer();
        finish();
    }

    /**
     * Stops the per-second ticks whenever the activity pauses. On API 23 and below the player is
     * released here; above that, onStop only pauses it.
     */
    @Override
    protected void onPause() {
        if (playerHandle != null) {
            playerHandle.removeCallbacks(updatePlayer);
        }

        if (Util.SDK_INT <= 23) {

            releasePlayer();
        }
        super.onPause();
    }


    /**
     * Called from mapDataToModel and from the adapter. The fields have to be set before initVideo,
     * because it reads liveEntity for the stream URL and title.
     */
    @Override
    public void setChannel(LiveEntity myLive, int position) {
        this.position = position;
        this.liveEntity = myLive;
        this.toggleFavorite.setChecked(myLive.isFavorite());
        this.liveId = myLive.getId();
        initVideo();
    }

    /**
     * Handles a favorite toggled in the list. The toggle in the header follows only when the
     * entity's id equals the playing channel's id, ignoring case. The change is then saved or
     * removed and the adapter refreshed.
     */
    @Override
    public void setFavoriteCallback(List<LiveEntity> liveEntityList, LiveEntity selectEntity) {
        if (selectEntity.getId().equalsIgnoreCase(this.liveId)) {
            this.toggleFavorite.setChecked(selectEntity.isFavorite());
        }
        if (selectEntity.isFavorite()) {
            Snackbar snackbar = Snackbar.make(findViewById(R.id.fl_container), R.string.like, Snackbar.LENGTH_SHORT);
            TextView textnoti = snackbar.getView().findViewById(R.id.snackbar_text);
            textnoti.setTypeface(FontUtils.getTypeface(FontUtils.getDefaultFont()));
            snackbar.show();
            saveMyFavorite(selectEntity);
        } else {
            Snackbar snackbar = Snackbar.make(findViewById(R.id.fl_container), R.string.unlike, Snackbar.LENGTH_SHORT);
            TextView textnoti = snackbar.getView().findViewById(R.id.snackbar_text);
            textnoti.setTypeface(FontUtils.getTypeface(FontUtils.getDefaultFont()));
            snackbar.show();
            removeMyFavorite(selectEntity);
        }
        adapter.refreshFavoriteList();
    }


    /**
     * Builds favorites first: each stored entry in the preferences object, in its key order, is
     * turned into a LiveEntity with Gson. Each parsed channel whose id is not already present is
     * then appended with favorite cleared. For example, stored {B} and parsed [A, B, C] give
     * [stored B, A, C]. An exception returns the list built so far.
     */
    private List<LiveEntity> sortFavorite() {
        List<LiveEntity> returnList = new ArrayList<>();
        try {
            JSONObject myRecentWatch = MyPreferences.getLiveFavorite(StreamingActivity.this);

            JSONArray favoriteData = new JSONArray();

            Iterator keys = myRecentWatch.keys();
            while (keys.hasNext()) {
                String currentDynamicKey = keys.next().toString();
                JSONObject currentDynamicValue = myRecentWatch.getJSONObject(currentDynamicKey);
                favoriteData.put(currentDynamicValue);
                returnList.add(new Gson().fromJson(currentDynamicValue.toString(), LiveEntity.class));
            }
            for (LiveEntity liveEntity : liveEntityList) {
                if (!checkFavorite(returnList, liveEntity.getId())) {
                    liveEntity.setFavorite(false);
                    returnList.add(liveEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnList;
    }

    /**
     * Linear search by id; target must not be null, because equals is called on it.
     */
    private boolean checkFavorite(List<LiveEntity> list, String target) {
        for (LiveEntity liveEntity : list) {
            if (target.equals(liveEntity.getId())) {
                return true;
            }
        }
        return false;
    }


    /**
     * While a video shows, the toolbar is hidden and the player and details are shown; false
     * reverses this.
     */
    private void setVisibleVideo(boolean isShowVideo) {
        if (isShowVideo) {
            rlToolbar.setVisibility(View.GONE);
            rootPlayer.setVisibility(View.VISIBLE);
            viewDetail.setVisibility(View.VISIBLE);
        } else {
            rootPlayer.setVisibility(View.GONE);
            viewDetail.setVisibility(View.GONE);
            rlToolbar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps menu items to the two share actions for the current channel's share string.
     */
    @Override
    public void onSheetItemSelected(@NonNull BottomSheet bottomSheet, MenuItem item, @Nullable Object object) {
        switch (item.getItemId()) {
            case R.id.action_facebook:
                shareFacebook(liveEntity.getShare());
                break;
            case R.id.action_share:
                shareother(liveEntity.getShare());
                break;
        }
    }

    @Override
    public void onSheetShown(@NonNull BottomSheet bottomSheet, @Nullable Object object) {
    }

    @Override
    public void onSheetDismissed(@NonNull BottomSheet bottomSheet, @Nullable Object object, int i) {
    }

    /**
     * Sends the share string as plain text through the system chooser; while the chooser covers
     * the screen, onStop pauses the player.
     */
    public void shareother(String id_shared) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, id_shared);
        sendIntent.setType("text/plain");
        startActivityForResult(Intent.createChooser(sendIntent, getResources().getString(R.string.share)), SHARE_OTHER_APPS_CODE);
    }

    public void shareFacebook(String id_shared) {
        // A new manager is created for each share and stored in the field, so onActivityResult
        // forwards the result to the dialog that is open now.
        callbackManager = CallbackManager.Factory.create();

        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                // Only a completed share earns points; a cancelled or failed one is only logged.
                addRedeemPoint(EventsPoint.SHARE_VIDEO.getValue());
                Logger.e("shareFacebook", "Success");
            }

            @Override
            public void onCancel() {
                Logger.e("shareFacebook", "onCancel");
            }

            @Override
            public void onError(FacebookException error) {
                Logger.e("shareFacebook", error.getMessage().toString());
            }
        });

        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(id_shared))
                .setShareHashtag(new ShareHashtag.Builder()
                        .setHashtag("#MMPlay")
                        .build())
                .build();

        shareDialog.show(linkContent, ShareDialog.Mode.AUTOMATIC);
    }

    /**
     * Returns early when no user info is stored. Otherwise it posts the stored user, the event id
     * and the current channel id, and on a "true" status (compared ignoring case) stores the
     * returned points and announces the event's points.
     */
    private void addRedeemPoint(String eventId) {

        if (MyPreferences.getPrefUserInfo(StreamingActivity.this)
                == null) {
            return;
        }
        AsyncHttpClient client = new AsyncHttpClient();
        StringEntity entity = null;
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put(DataKey.EMAIL_KEY, MyPreferences.getPrefUser(StreamingActivity.this));
            jsonParams.put(DataKey.EVENT_ID_KEY, eventId);
            jsonParams.put(DataKey.VIDEO_ID_KEY, liveEntity.getId());
            Logger.e("addRedeemPoint", "Data: " + jsonParams.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            entity = new StringEntity(jsonParams.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        client.post(StreamingActivity.this, Constants.NEW_ADD_POINT, entity, "application/json",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject success) {
                        Logger.e("AddPointonSuccess", success.toString());
                        try {
                            String status = success.getString(DataKey.STATUS_KEY);
                            if (status.equalsIgnoreCase("true")) {
                                JSONObject dataObj = success.optJSONObject(DataKey.DATA_KEY);
                                // A missing points value stores 0, while a non-numeric one throws
                                // NumberFormatException, which the catch below swallows, so
                                // nothing is stored or shown.
                                int point = Integer.parseInt(dataObj.optString(DataKey.POINTS_KEY, "0"));
                                MyPreferences.setPoint(StreamingActivity.this, point);
                                onAlertMessage(getResources().getString(R.string.receive_point, success.optJSONObject("data").optString("point_event", "0")));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject errorResponse) {
                        Logger.e("AddPointonFailure", error.toString());
                    }

                });
    }

    /**
     * Anchored to the root layout, so the message shows over whatever is on screen.
     */
    private void onAlertMessage(String message) {
        Snackbar.make(findViewById(R.id.clRootView), message, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Until a share dialog has been opened, callbackManager is null, and the resulting
            // exception is swallowed, so results from the plain share chooser pass through
            // harmlessly.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
        }
    }

    /**
     * An empty message hides the message text. OK marks the channel as reported, dims the report
     * button and sends the typed text, while Cancel only closes the dialog.
     */
    public void showConfirmDialogReport(String message) {
        final Dialog dialogReport = new Dialog(this);

        dialogReport.requestWindowFeature(Window.FEATURE_NO_TITLE);

        final View parentView = LayoutInflater.from(this).inflate(R.layout.custom_report_dialog, null);
        dialogReport.setContentView(parentView);
        dialogReport.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        final TextView tvMessage = parentView.findViewById(R.id.txtMessage);
        Button btnCancel = parentView.findViewById(R.id.btnCancel);
        Button btnOK = parentView.findViewById(R.id.btnOk);
        EditText etMessage = parentView.findViewById(R.id.etDescription);

        if (!message.isEmpty()) {
            tvMessage.setText(message);
        } else {
            tvMessage.setVisibility(View.GONE);
        }

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogReport.dismiss();

            }
        });

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isReported = true;
                llReport.setAlpha(0.3f);
                reportVideo(etMessage.getText().toString());
                dialogReport.dismiss();
            }
        });

        // A dialog shown while the activity is finishing would have no valid window, so it is
        // skipped.
        if (!this.isFinishing()) {
            //show dialog
            dialogReport.show();
        }
    }

    /**
     * Posts the user, stream URL, app name, device name and player name, with contentId combining
     * id and name plus any text typed by the user. For example, id "42", name "News" and text "no
     * sound" give "42,name=News,desc=no sound". The body is encoded as UTF-8, so names in any
     * script are carried intact.
     */
    private void reportVideo(String reportMessage) {
        AsyncHttpClient client = new AsyncHttpClient();
        StringEntity entity = null;
        JSONObject jsonParams = new JSONObject();
        try {
            if (MyPreferences.getPrefUser(this) != null) {
                jsonParams.put("user_id", MyPreferences.getPrefUser(this));
            } else {
                jsonParams.put("user_id", "");
            }
            jsonParams.put("url", liveEntity.getHls());
            jsonParams.put("appName", "mmplay");

            if (!reportMessage.isEmpty()) {
                jsonParams.put("contentId", liveEntity.getId() + ",name=" + liveEntity.getName() + ",desc=" + reportMessage);
            } else {
                jsonParams.put("contentId", liveEntity.getId() + ",name=" + liveEntity.getName());
            }

            jsonParams.put("deviceName", getDeviceName());
            jsonParams.put("player", "exoplayer");
            Logger.e("reportVideo", "jsonParams: " + jsonParams.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            entity = new StringEntity(jsonParams.toString(), "application/json", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        client.post(this, Constants.REPORT_VIDEO, entity, "application/json",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject success) {
                        Logger.e("addReportSuccess", success.toString());
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject errorResponse) {
                        Logger.e("addReportFailure", error.toString());

                    }

                });
    }

    /**
     * Avoids repeating the maker when the model already begins with it, and the check is
     * case-sensitive; for example, maker "acme" with model "X1" gives "Acme X1", and model "acme
     * X1" gives "Acme X1".
     */
    private static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Uppercases the first letter of each whitespace-separated word and leaves everything else as
     * it is. Non-letters do not use up the flag: "1abc def" becomes "1Abc Def". Null or empty
     * input comes back unchanged.
     */
    private static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] arr = s.toCharArray();
        boolean capitalizeNext = true;

        StringBuilder phrase = new StringBuilder();
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase.append(c);
        }

        return phrase.toString();
    }

    /**
     * Taps after a report are ignored until the next channel resets isReported.
     */
    public void reportContent(View view) {
        if (!isReported) {
            showConfirmDialogReport("");
        }

    }

    /**
     * The first tick posts history, and each tick below 30 reschedules itself a second later. The
     * thirtieth tick asks for view points and stops counting, so points follow about 30 seconds of
     * ready playback, summed across pauses because viewCount survives them.
     */
    private Runnable updatePlayer = new Runnable() {
        @Override
        public void run() {
            viewCount++;
            Logger.e("updatePlayer", "viewCount: " + viewCount);
            if (viewCount >= 30) {
                addRedeemPoint(EventsPoint.VIEW_VIDEO.getValue());
                clearViewVideoCount();
            } else {
                if (viewCount == 1) {
                    addHistory();
                }
                playerHandle.postDelayed(updatePlayer, 1000);
            }
        }

    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Relays out the screen for the new orientation.
        rotateScreen(newConfig.orientation);
    }

    /**
     * In landscape, the details are hidden and the player fills the screen without system bars; in
     * portrait, the details and bars return and the 16:9 height is recomputed.
     */
    private void rotateScreen(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            viewContent.setVisibility(View.GONE);
            hideStatusBar();
            rootPlayer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        } else {
            viewContent.setVisibility(View.VISIBLE);
            showStatusBar();
            setVideoSize();
        }
    }

    private void hideStatusBar() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Sticky immersive mode keeps the bars hidden after the user swipes them back in for a
        // moment.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }

    private void showStatusBar() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(0);
    }

    /**
     * In landscape, the first press only returns to portrait; in portrait it releases the player
     * and closes the screen.
     */
    public void closePage(View view) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            rotateScreen(getResources().getConfiguration().orientation);
        } else {
            releasePlayer();
            finish();
        }
    }

    /**
     * Switches between fixed portrait and landscape; a requested orientation stays locked, so
     * sensor rotation stops applying after the first use.
     */
    public void fullscreen(View view) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        } else {
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        rotateScreen(getResources().getConfiguration().orientation);

    }

    /**
     * Reads the toggle after its state has changed, copies it into liveEntity's favorite flag and
     * persists it. It then refreshes the adapter, which needs setCastUp to have run.
     */
    private void setFavorite() {
        if (toggleFavorite.isChecked()) {
            Snackbar snackbar = Snackbar.make(findViewById(R.id.fl_container), R.string.like, Snackbar.LENGTH_SHORT);
            TextView textnoti = snackbar.getView().findViewById(R.id.snackbar_text);
            textnoti.setTypeface(FontUtils.getTypeface(FontUtils.getDefaultFont()));
            snackbar.show();
            liveEntity.setFavorite(true);

            saveMyFavorite(liveEntity);
        } else {
            Snackbar snackbar = Snackbar.make(findViewById(R.id.fl_container), R.string.unlike, Snackbar.LENGTH_SHORT);
            TextView textnoti = snackbar.getView().findViewById(R.id.snackbar_text);
            textnoti.setTypeface(FontUtils.getTypeface(FontUtils.getDefaultFont()));
            snackbar.show();
            liveEntity.setFavorite(false);
            removeMyFavorite(liveEntity);
        }
        adapter.refreshFavoriteList();
    }


    private void removeMyFavorite(LiveEntity entity) {
        try {
            MyPreferences.removeLiveFavorite(StreamingActivity.this, entity.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveMyFavorite(LiveEntity entity) {
        try {
            MyPreferences.setMyLiveFavorite(StreamingActivity.this, entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag keeps later player state changes from restarting the ticks until initVideo clears
     * it for the next channel.
     */
    private void clearViewVideoCount(){
        try {
            flagClearCount = true;
            if (playerHandle != null){
                playerHandle.removeCallbacks(updatePlayer);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Newer APIs only pause here, keeping the player so that onStart can resume it; older ones
        // have already released it in onPause.
        if (Util.SDK_INT > 23) {
            pausePlayer();
        }
    }

    @Override
    public void onPlayerState(int state) {

    }

    /**
     * Playing while ready schedules a tick a second later, and any other state cancels pending
     * ticks; once flagClearCount is set, neither happens. playerHandle is created in initVideo
     * before the player, so it is never null here.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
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
        // Whatever the error type, the report dialog with the "cannot watch" message follows. A
        // NullPointerException raised while inspecting the error, for example from a source
        // exception with no message, is caught, and then no dialog appears.
        try {
            if (e.type == ExoPlaybackException.TYPE_RENDERER) {
                Exception cause = e.getRendererException();
                if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                    // Special case for decoder initialization failures.
                    MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                            (MediaCodecRenderer.DecoderInitializationException) cause;
                    if (decoderInitializationException.decoderName == null) {
                        if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                            getString(R.string.error_querying_decoders);
                        } else if (decoderInitializationException.secureDecoderRequired) {
                            getString(R.string.error_no_secure_decoder,
                                    decoderInitializationException.mimeType);
                        } else {
                            getString(R.string.error_no_decoder, decoderInitializationException.mimeType);
                        }
                    } else {
                        getString(R.string.error_instantiating_decoder, decoderInitializationException.decoderName);
                    }
                }
            } else if (e.type == ExoPlaybackException.TYPE_SOURCE && e.getSourceException().getMessage().contains("403")) {
                e.getSourceException().getMessage();
            } else if (e.type == ExoPlaybackException.TYPE_SOURCE) {
                e.getSourceException().getMessage();
            }
            showConfirmDialogReport(getResources().getString(R.string.cannot_watch_the_content));
        } catch (NullPointerException n) {
        }
    }


    @Override
    public void onResume() {
        // Reapplies the stored language before the superclass resumes, so views shown afterwards
        // use that locale.
        LocaleHelper.setLocale(this, LocalUtils.getLanguage(this));
        super.onResume();
    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    /**
     * Stops playback but keeps the player and its position, so onStart can resume it with
     * setPlayWhenReady(true).
     */
    private void pausePlayer() {
        if (player != null) {
            player.setPlayWhenReady(false);
            player.getPlaybackState();
        }

    }

}
