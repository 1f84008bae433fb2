// Stand-in for ExoPlayer 2's MediaCodecUtil (not served in the form the code calls): only its decoder-query exception.
package com.google.android.exoplayer2.mediacodec;

public final class MediaCodecUtil {

    private MediaCodecUtil() {
    }

    /**
     * The device's decoders could not be listed.
     */
    public static class DecoderQueryException extends Exception {

        public DecoderQueryException(Throwable cause) {
            super(cause);
        }
    }
}
