// Stand-in for ExoPlayer 2's SsMediaSource (not served in the form the code calls): a SmoothStreaming manifest's Uri.
package com.google.android.exoplayer2.source.smoothstreaming;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.upstream.DataSource;

public final class SsMediaSource extends BaseMediaSource {

    /**
     * Keeps only the Uri, ignoring the factories, handler and listener ExoPlayer uses to load and
     * report.
     */
    public SsMediaSource(Uri manifestUri, DataSource.Factory manifestDataSourceFactory,
                         DefaultSsChunkSource.Factory chunkSourceFactory, Handler eventHandler,
                         MediaSourceEventListener eventListener) {
        super(manifestUri);
    }

    public static final class Factory {

        public Factory(DefaultSsChunkSource.Factory chunkSourceFactory,
                       DataSource.Factory manifestDataSourceFactory) {
        }

        public SsMediaSource createMediaSource(Uri manifestUri) {
            return new SsMediaSource(manifestUri, null, null, null, null);
        }
    }
}
