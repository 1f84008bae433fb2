// Stand-in for ExoPlayer 2's AspectRatioFrameLayout (not served in the form the code calls): its resize-mode constant.
package com.google.android.exoplayer2.ui;

public class AspectRatioFrameLayout {
    public static final int RESIZE_MODE_FILL = 3;
}
