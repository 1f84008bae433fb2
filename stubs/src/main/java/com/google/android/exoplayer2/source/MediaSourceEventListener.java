// Stand-in for ExoPlayer 2's MediaSourceEventListener (not served in the form the code calls).
package com.google.android.exoplayer2.source;

/**
 * What a media source built with a Handler reports its loading to. The stand-in sources load
 * nothing, so they report nothing.
 */
public interface MediaSourceEventListener {
}
