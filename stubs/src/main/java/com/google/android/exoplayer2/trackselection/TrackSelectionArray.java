// Stand-in for ExoPlayer 2's TrackSelectionArray (not served in the form the code calls): a type only.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
