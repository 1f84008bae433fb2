/*
 * Declares the event hooks a listener implements for BetterVideoPlayer; every hook receives the
 * player except onBuffering, which gets only a percentage.
 */
package th.pelnovia.mmplay.bettervideoplayer;

/**
 * A simple listener used with {@link BetterVideoPlayer} for certain events.
 *
 */
public interface BetterVideoCallback {

    void onStarted(BetterVideoPlayer player);

    void onPaused(BetterVideoPlayer player);

    void onPreparing(BetterVideoPlayer player);

    void onPrepared(BetterVideoPlayer player);

    void onBuffering(int percent);

    void onError(BetterVideoPlayer player, Exception e);

    void onCompletion(BetterVideoPlayer player);

    /**
     * The flag carries whether the controls are showing.
     */
    void onToggleControls(BetterVideoPlayer player, boolean isShowing);
}
