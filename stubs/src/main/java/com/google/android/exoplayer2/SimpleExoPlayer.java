// Stand-in for ExoPlayer 2's SimpleExoPlayer (not served in the form the code calls): keeps its media source and a clock, decodes nothing.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * prepare moves to STATE_BUFFERING, then, one main-looper turn later, to STATE_READY. While ready
 * and set to play, the position advances with SystemClock.uptimeMillis. Listeners hear every change
 * of playWhenReady or state, in order, posted on the main looper.
 */
public class SimpleExoPlayer implements Player {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private MediaSource mediaSource;
    private boolean playWhenReady;
    private int state = STATE_IDLE;
    private long positionMs;
    /**
     * Uptime at which the position last caught up, or -1 while it stands still.
     */
    private long playingSinceMs = -1;

    SimpleExoPlayer() {
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    /**
     * Starts over from position 0 with the given source.
     */
    public void prepare(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
        seekTo(0);
        setState(STATE_BUFFERING);
        handler.post(() -> setState(STATE_READY));
    }

    /**
     * The stand-in's own: the source given to prepare, for tests.
     */
    public MediaSource getMediaSource() {
        return mediaSource;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            catchUp();
            this.playWhenReady = playWhenReady;
            catchUp();
            postStateChanged();
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public void seekTo(long positionMs) {
        catchUp();
        this.positionMs = positionMs;
    }

    @Override
    public int getCurrentWindowIndex() {
        return 0;
    }

    @Override
    public boolean isCurrentWindowSeekable() {
        return mediaSource != null;
    }

    @Override
    public long getCurrentPosition() {
        catchUp();
        return positionMs;
    }

    @Override
    public long getDuration() {
        return C.TIME_UNSET;
    }

    /**
     * Stops the clock and drops pending events and listeners.
     */
    @Override
    public void release() {
        catchUp();
        state = STATE_IDLE;
        catchUp();
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
    }

    private void setState(int state) {
        if (this.state != state) {
            catchUp();
            this.state = state;
            catchUp();
            postStateChanged();
        }
    }

    /**
     * Adds the time played since the last call, then keeps the clock running only while ready
     * and set to play.
     */
    private void catchUp() {
        long now = SystemClock.uptimeMillis();
        if (playingSinceMs >= 0) {
            positionMs += now - playingSinceMs;
        }
        playingSinceMs = state == STATE_READY && playWhenReady ? now : -1;
    }

    private void postStateChanged() {
        final boolean playWhenReady = this.playWhenReady;
        final int state = this.state;
        handler.post(() -> {
            for (EventListener listener : listeners) {
                listener.onPlayerStateChanged(playWhenReady, state);
            }
        });
    }
}
