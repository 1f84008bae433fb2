// Stand-in for the YouTube Android Player API's YouTubePlayer (not served): the interfaces only, no player behind them.
package com.google.android.youtube.player;

import java.util.List;

public interface YouTubePlayer {

    void loadVideos(List<String> videoIds, int startIndex, int timeMillis);

    void pause();

    void release();

    int getCurrentTimeMillis();

    int getDurationMillis();

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void setPlaybackEventListener(PlaybackEventListener listener);

    /**
     * What a player is initialized from, such as a YouTubePlayerSupportFragment.
     */
    interface Provider {
    }

    interface OnInitializedListener {

        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult error);
    }

    interface PlaybackEventListener {

        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    interface PlayerStateChangeListener {

        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    enum ErrorReason {
        NETWORK_ERROR,
        NOT_PLAYABLE,
        UNKNOWN
    }
}
