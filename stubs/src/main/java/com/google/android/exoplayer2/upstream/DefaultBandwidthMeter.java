// Stand-in for ExoPlayer 2's DefaultBandwidthMeter (not served in the form the code calls): measures nothing.
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter {
}
