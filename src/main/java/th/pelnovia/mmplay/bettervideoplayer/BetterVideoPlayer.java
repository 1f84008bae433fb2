package th.pelnovia.mmplay.bettervideoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The video view whose events BetterVideoCallback reports. Nothing in the app creates one, so it
 * is only the view itself.
 */
public class BetterVideoPlayer extends FrameLayout {

    public BetterVideoPlayer(Context context) {
        super(context);
    }

    public BetterVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
