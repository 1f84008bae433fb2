/*
 * Plays one entry of a playlist and pays the user a "view video" reward after 30 seconds of
 * playing time. The player that loads the video is a YouTubePlayerView found in the host activity;
 * its state changes are passed to onPlaying, onPaused and onVideoEnded, which are also the
 * listener methods of the older YouTube player API. countTime resets the counter, onPlaying starts
 * a one-second tick, onPaused stops it, and the tick posts the reward once 30 ticks have run. A
 * static field holds one shared instance that newInstance reconfigures, and the host learns of the
 * end of a video through YouTubePlayerCallbackListener.
 */
package th.pelnovia.mmplay.fragment.youtube;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.Utils.Logger;
import th.pelnovia.mmplay.constant.EventsPoint;
import th.pelnovia.mmplay.controller.MyPreferences;
import th.pelnovia.mmplay.data.DataKey;
import th.pelnovia.mmplay.network.Constants;

public class YouTubeFragment extends Fragment implements YouTubePlayer.OnInitializedListener,
        YouTubeFragmentView, YouTubePlayer.PlaybackEventListener, YouTubePlayer.PlayerStateChangeListener {
    /**
     * Shared across calls to newInstance, so two hosts asking at once get the same fragment and
     * the later call's arguments.
     */
    private static YouTubeFragment fragment;
    private Context context;
    private FrameLayout rootView;
    private YouTubePlayerSupportFragment youTubePlayerFragment;
    /**
     * Together with position this picks the video that is loaded; position stays -1 until
     * newInstance sets it.
     */
    private List<String> playList = null;
    private YouTubePlayer youTubePlayer = null;
    private int position = -1;
    /**
     * Stored in milliseconds; the newer player gets it in seconds and the older one as an int of
     * milliseconds.
     */
    private long resumePosition = 0;

    /**
     * Seconds counted toward the 30-second reward; reset only by countTime.
     */
    private int viewCount = 0;
    /**
     * True while a tick is pending, and after the reward, so that onPlaying does not post a second
     * tick; onPaused and countTime set it back to false.
     */
    private boolean flagClearCount;
    private String videoId = "";
    /**
     * Runs updatePlayer; set to null by clearViewVideoCount, which stops further counting until
     * countTime makes a new one.
     */
    private Handler playerHandler;
    private YouTubePlayerCallbackListener callbackListener;

    public interface YouTubePlayerCallbackListener {
        void onYouTubeVideoEnded();
    }

    public YouTubeFragment() {}

    public static YouTubeFragment newInstance(YouTubePlayerCallbackListener callbackListener, List<String> playList, int position, long resumePosition, String VideoId) {
        // An existing instance is reused and only its fields are overwritten, so any count state
        // it holds remains until countTime resets it.
        if (fragment == null) {
            fragment = new YouTubeFragment();
        }
        fragment.setPosition(position);
        fragment.setPlayList(playList);
        fragment.setCallbackListener(callbackListener);
        fragment.setResumePosition(resumePosition);
        fragment.setVideoId(VideoId);
        return fragment;
    }

    private void setCallbackListener(YouTubePlayerCallbackListener youTubePlayerCallbackListener) {
        this.callbackListener = youTubePlayerCallbackListener;
    }

    /**
     * Returns 0 when no older-API player is set or when that player throws IllegalStateException.
     */
    public int getTimeDuration() {
        int duration = 0;
        try {
            if (youTubePlayer != null) {
                duration = youTubePlayer.getDurationMillis();
            }
        } catch (IllegalStateException e) {

        }
        return duration;
    }

    /**
     * Returns 0 when no older-API player is set; a NullPointerException from the player also
     * leaves 0.
     */
    public int getCurrentTime() {
        int currentTime = 0;
        try {
            if (youTubePlayer != null) {
                currentTime = youTubePlayer.getCurrentTimeMillis();
            }
        } catch (NullPointerException e) {

        }
        return currentTime;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPlayList(List<String> playList) {
        this.playList = playList;
    }

    public void setResumePosition(long resumePosition) {
        this.resumePosition = resumePosition;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.e("YouTubeFragment", "onCreateView");
        // Inflated without a parent, so the root view of the layout gets no layout params from a
        // container.
        View view = inflater.inflate(R.layout.fragment_you_tube, null, false);
        rootView = view.findViewById(R.id.root_layout);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        context = getActivity();
        // Looked up in the activity, not in this fragment's view, so the host layout must hold
        // youtube_player_view2.
        YouTubePlayerView youTubePlayerView = getActivity().findViewById(R.id.youtube_player_view2);

        // Lets the player view follow this fragment's lifecycle.
        getLifecycle().addObserver(youTubePlayerView);

        youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(@NonNull com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer youTubePlayer) {
                // Each time the player is ready the count starts again from 0 for the video about
                // to load.
                countTime();
                // Milliseconds become seconds here: a resumePosition of 45500 starts the video at
                // 45.5 s; position must be a valid index in playList.
                youTubePlayer.loadVideo(playList.get(position), resumePosition / 1000f);
            }

            // This player reports here what the listeners below expect: the 30 s count and the end.
            @Override
            public void onStateChange(@NonNull com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlayerState state) {
                if (state == PlayerConstants.PlayerState.PLAYING) {
                    onPlaying();
                } else if (state == PlayerConstants.PlayerState.PAUSED) {
                    onPaused();
                } else if (state == PlayerConstants.PlayerState.ENDED) {
                    onVideoEnded();
                }
            }
        });
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                        YouTubePlayer player, boolean wasRestored) {
        youTubePlayer = player;
        player.setPlayerStateChangeListener(this);
        player.setPlaybackEventListener(this);
        // When the player was restored it keeps its own video and time, so nothing is loaded
        // again.
        if (!wasRestored) {
            try {
                // Loads only after newInstance has given a list and a non-negative position.
                if (playList != null && position > -1) {
                    player.loadVideos(playList, position, (int) resumePosition);
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        String errorMessage = errorReason.toString();
        Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
        Logger.d("errorMessage:", errorMessage);
    }

    @Override
    public void initYoutubePlayer() {
        Logger.e("initializePlayer", "setYouTubePlayer");
    }

    @Override
    public void loadVideo() {
        // Resets the count before loading, so every new video needs its own 30 seconds.
        countTime();
        if (youTubePlayer != null) {
            youTubePlayer.loadVideos(playList, position, (int) resumePosition);
        }
    }

    public void countTime() {
        // Drops any tick still pending on the old handler so it cannot add to the new count.
        if (playerHandler != null) {
            playerHandler.removeCallbacksAndMessages(null);
        }
        playerHandler = new Handler();
        viewCount = 0;
        flagClearCount = false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (youTubePlayer != null) {
                // Stops the tick directly, since the count must not advance while the fragment is
                // paused; flagClearCount is left as it is.
                youTubePlayer.pause();
            }
            if (playerHandler != null) {
                playerHandler.removeCallbacks(updatePlayer);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (youTubePlayer != null) {
            // Only when an older-API player was set are it and the count released here.
            youTubePlayer.release();
            clearViewVideoCount();
        }
        // The destroyed instance, with its views and activity, is not kept for the next host.
        if (fragment == this) {
            fragment = null;
        }
        super.onDestroy();
    }

    public void releasePlayer() {
        if (youTubePlayer != null) {
            youTubePlayer.release();
            youTubePlayer = null;
            // Once the player is gone, getTimeDuration and getCurrentTime return 0.
            resumePosition = 0;
        }
    }

    @Override
    public void onPlaying() {
        // Starts a tick only when none is pending and a handler exists, so repeated PLAYING
        // reports do not stack ticks; after the reward the handler is null and this does nothing.
        if (!flagClearCount && playerHandler != null) {
            // Example: paused after 12 seconds, then played again, viewCount is still 12, so the
            // reward posts 18 seconds later.
            if (viewCount < 30) {
                playerHandler.postDelayed(updatePlayer, 1000);
                flagClearCount = true;
            }
        }
        Logger.e("YouTubeFragment", "onPlaying: ");
    }

    @Override
    public void onPaused() {
        if (playerHandler != null) {
            // Keeps viewCount, so playing again continues from the same second instead of
            // restarting.
            playerHandler.removeCallbacks(updatePlayer);
            flagClearCount = false;
        }
        Logger.e("YouTubeFragment", "onPaused: ");
    }

    @Override
    public void onStopped() {
        // Removes the pending tick but does not clear flagClearCount, so a later onPlaying starts
        // no tick until onPaused or countTime clears it.
        if (playerHandler != null) {
            playerHandler.removeCallbacks(updatePlayer);
        }
        Logger.e("YouTubeFragment", "onStopped: ");
    }

    @Override
    public void onBuffering(boolean b) {
        Logger.e("YouTubeFragment", "onBuffering: ");
    }

    @Override
    public void onSeekTo(int i) {

    }

    @Override
    public void onVideoEnded() {
        // Tells the host only when a listener was given to newInstance.
        if (callbackListener != null) {
            callbackListener.onYouTubeVideoEnded();
        }
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onLoaded(String s) {

    }

    @Override
    public void onAdStarted() {

    }

    @Override
    public void onVideoStarted() {
        Logger.e("YouTubeFragment", "onVideoStarted: ");
    }

    @Override
    public void onError(YouTubePlayer.ErrorReason errorReason) {
        Logger.e("YouTubeFragment", "onError: ");
    }

    // Counts watched seconds; after 30 the view-video point is redeemed
    private Runnable updatePlayer = new Runnable() {
        @Override
        public void run() {
            // Runs once a second while playing; each run either posts the next tick or, at 30,
            // posts the reward and ends the counting.
            viewCount++;
            Logger.e("updatePlayer", "viewCount: " + viewCount);
            if (viewCount >= 30) {
                addRedeemPoint(EventsPoint.VIEW_VIDEO.getValue());
                // Sets flagClearCount and drops the handler, so the reward is posted once per
                // countTime.
                clearViewVideoCount();
            } else {
                playerHandler.postDelayed(updatePlayer, 1000);
            }
        }
    };

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void clearViewVideoCount() {
        try {
            // Set before the handler is dropped so that onPlaying cannot post a new tick in
            // between.
            flagClearCount = true;
            if (playerHandler != null) {
                playerHandler.removeCallbacks(updatePlayer);
            }
            playerHandler = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Service Get Point
    private void addRedeemPoint(String eventId) {
        // Without stored user info no request is sent and no point is added.
        if (MyPreferences.getPrefUserInfo(context) == null) {
            return;
        }

        AsyncHttpClient client = new AsyncHttpClient();

        JSONObject jsonParam = new JSONObject();
        StringEntity entity = null;
        try {
            // The body holds the user value from preferences under DataKey.EMAIL_KEY, plus the
            // event id and the current video id.
            jsonParam.put(DataKey.EMAIL_KEY, MyPreferences.getPrefUser(context));
            jsonParam.put("event_id", eventId);
            jsonParam.put("video_id", videoId);
            Logger.e("addRedeemPoint", "Data: " + jsonParam.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            entity = new StringEntity(jsonParam.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        client.post(context, Constants.NEW_ADD_POINT, entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                JSONObject jsonAddPointObj;
                Logger.e("AddPointonSuccess", response.toString());
                try {
                    // Points are stored only when the status string equals "true" in any letter
                    // case; other answers are ignored.
                    if (response.getString(DataKey.STATUS_KEY).equalsIgnoreCase("true")) {
                        jsonAddPointObj = response.optJSONObject("data");
                        // Takes "points" from the response's "data" object, with "0" when it is
                        // absent; a missing data object or a non-numeric value throws and is
                        // caught below, leaving the stored points as they were.
                        MyPreferences.setPoint(context, Integer.parseInt(jsonAddPointObj.optString("points","0")));
                        // The message shows the amount from "point_event", defaulting to "0".
                        onAlertMessage(getResources().getString(R.string.receive_point, jsonAddPointObj.optString("point_event","0")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // A failed request is only logged, so the count is not started again and the
                // reward is not retried.
                Logger.e("AddPointonFailure", throwable.toString());
            }
        });
    }

    private void onAlertMessage(String message) {
        // Anchored to root_layout from this fragment's own view.
        Snackbar.make(rootView, message, Snackbar.LENGTH_SHORT).show();
    }
}
