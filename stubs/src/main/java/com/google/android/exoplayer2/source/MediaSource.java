// Stand-in for ExoPlayer 2's MediaSource (not served in the form the code calls): the media a player is given.
package com.google.android.exoplayer2.source;

import android.net.Uri;

public interface MediaSource {

    /**
     * The stand-in's own: where the media is, so the player (and a test) can tell what it plays.
     */
    Uri getUri();
}
