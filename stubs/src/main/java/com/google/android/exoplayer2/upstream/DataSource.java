// Stand-in for ExoPlayer 2's DataSource (not served in the form the code calls): types only, the stand-in player reads no data.
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    /**
     * Makes the data sources a media source reads through.
     */
    interface Factory {
    }
}
