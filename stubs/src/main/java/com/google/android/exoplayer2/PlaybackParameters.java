// Stand-in for ExoPlayer 2's PlaybackParameters (not served in the form the code calls): a type only.
package com.google.android.exoplayer2;

public final class PlaybackParameters {
}
