// Stand-in for ExoPlayer 2's TrackGroupArray (not served in the form the code calls): a type only.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
