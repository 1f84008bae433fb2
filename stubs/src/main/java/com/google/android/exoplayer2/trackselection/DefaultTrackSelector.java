// Stand-in for ExoPlayer 2's DefaultTrackSelector (not served in the form the code calls): selects nothing.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {

    public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {
    }
}
