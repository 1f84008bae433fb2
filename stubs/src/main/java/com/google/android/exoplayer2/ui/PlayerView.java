// Stand-in for ExoPlayer 2's PlayerView (not served in the form the code calls): an empty FrameLayout holding its player.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

public class PlayerView extends FrameLayout {
    private Player player;

    public PlayerView(Context context) {
        super(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    /**
     * One of the AspectRatioFrameLayout.RESIZE_MODE_ constants.
     */
    public void setResizeMode(int resizeMode) {
    }
}
