package th.pelnovia.mmplay.exoplayer;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import th.pelnovia.mmplay.Utils.Logger;

/**
 * Logs a player's state changes and errors, and passes each new playback state on to the
 * callback. Add it to the player with addListener, and give it to the media sources that take an
 * event listener.
 */
public class EventLogger implements Player.EventListener, MediaSourceEventListener {

    private static final String TAG = "EventLogger";

    private PlayerStateCallback callback;

    /**
     * The track selector is the player's; nothing is read from it.
     */
    public EventLogger(PlayerStateCallback callback, DefaultTrackSelector trackSelector) {
        this.callback = callback;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Logger.d(TAG, "state [" + playWhenReady + ", " + playbackState + "]");
        callback.onPlayerState(playbackState);
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Logger.e(TAG, "playerFailed " + error);
    }

    /**
     * Receives the player's playback state, one of the Player.STATE_ constants.
     */
    public interface PlayerStateCallback {
        void onPlayerState(int state);
    }
}
