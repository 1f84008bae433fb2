/*
 * Hosts a YouTubePlayerView in the fragment's own layout and plays one playlist entry from a saved
 * time. newInstance stores the listener, playlist, index, resume time and video id, and each call
 * makes a new instance. When the player view reports ready, the player is kept and the chosen
 * video is loaded or cued from resumePosition. The player view follows the fragment lifecycle,
 * switches to full screen in landscape, and is released when the fragment is destroyed.
 */
package th.pelnovia.mmplay.fragment.youtube;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerUtils;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.List;

import th.pelnovia.mmplay.R;

public class YoutubeFragmentV2 extends Fragment {

    /**
     * Holds the most recent instance; unlike YouTubeFragment, each newInstance call replaces it.
     */
    private static YoutubeFragmentV2 fragment;
    private YouTubePlayerView youTubePlayerView;
    private Button playNextVideoButton;
    private YouTubePlayer youTubePlayer;
    private Context context;
    private FrameLayout rootView;

    private String videoId = "";
    private List<String> playList = null;
    private int position = -1;
    /**
     * Milliseconds; divided by 1000f before it reaches the player, which takes seconds.
     */
    private long resumePosition = 0;

    private int viewCount = 0;
    private boolean flagClearCount;
    private Handler playerHandler;
    private YouTubeFragment.YouTubePlayerCallbackListener callbackListener;

    public YoutubeFragmentV2() {}

    public static YoutubeFragmentV2 newInstance(YouTubeFragment.YouTubePlayerCallbackListener callbackListener, List<String> playList, int position, long resumePosition, String VideoId) {
        // Always a new instance, so arguments from an earlier call are never carried over.
        fragment = new YoutubeFragmentV2();
        fragment.setPosition(position);
        fragment.setPlayList(playList);
        fragment.setCallbackListener(callbackListener);
        fragment.setResumePosition(resumePosition);
        fragment.setVideoId(VideoId);
        return fragment;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    private void setCallbackListener(YouTubeFragment.YouTubePlayerCallbackListener youTubePlayerCallbackListener) {
        this.callbackListener = youTubePlayerCallbackListener;
    }

    public void loadReloadVideo() {
        // Needs onReady to have set youTubePlayer first; it reloads playList at position from
        // resumePosition.
        YouTubePlayerUtils.loadOrCueVideo(
                youTubePlayer,
                getLifecycle(),
                playList.get(position),
                resumePosition / 1000f
        );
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
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        // The player view and the next button come from this fragment's own layout.
        View view = inflater.inflate(R.layout.fragment_fragment_example, container, false);
        youTubePlayerView = view.findViewById(R.id.youtube_player_view);
        playNextVideoButton = view.findViewById(R.id.next_video_button);
        initYouTubePlayerView(view);
        return view;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only runs if the host activity handles configuration changes itself, since otherwise the
        // activity is recreated instead.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            youTubePlayerView.enterFullScreen();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            youTubePlayerView.exitFullScreen();
        }
    }

    private void initYouTubePlayerView(View view) {
        // The player view follows this fragment's lifecycle, which loadOrCueVideo also reads when
        // choosing between loading and cueing.
        getLifecycle().addObserver(youTubePlayerView);
        youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                // Kept so loadReloadVideo can reuse the same player later.
                setYoutubePlayer(youTubePlayer);
                YouTubePlayerUtils.loadOrCueVideo(
                        youTubePlayer,
                        getLifecycle(),
                        playList.get(position),
                        resumePosition / 1000f
                );
            }
        });
    }

    private void setYoutubePlayer(YouTubePlayer youTubePlayer) {
        this.youTubePlayer = youTubePlayer;
    }

    private void setPlayNextVideoButtonClickListener(YouTubePlayer youTubePlayer) {
        // Each click loads or cues the id returned by VideoIdsProvider.getNextVideoId(), starting
        // at 0 seconds.
        playNextVideoButton.setOnClickListener(view ->
                YouTubePlayerUtils.loadOrCueVideo(
                        youTubePlayer,
                        getLifecycle(),
                        VideoIdsProvider.getNextVideoId(),
                        0f
                )
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (youTubePlayerView != null) {
            // The view may be null if onCreateView never ran for this instance.
            youTubePlayerView.release();
        }
        // The destroyed instance, with its views and activity, is not kept after its host.
        if (fragment == this) {
            fragment = null;
        }
    }
}
