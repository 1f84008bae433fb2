// Stand-in for ExoPlayer 2's TrackSelection (not served in the form the code calls): a type and its Factory type.
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {

    interface Factory {
    }
}
