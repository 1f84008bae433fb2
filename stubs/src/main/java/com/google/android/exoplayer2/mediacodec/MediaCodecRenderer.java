// Stand-in for ExoPlayer 2's MediaCodecRenderer (not served in the form the code calls): only its decoder-initialization exception.
package com.google.android.exoplayer2.mediacodec;

public abstract class MediaCodecRenderer {

    private MediaCodecRenderer() {
    }

    /**
     * A decoder could not be set up. decoderName is null when no decoder was found at all.
     */
    public static class DecoderInitializationException extends Exception {
        public final String mimeType;
        public final boolean secureDecoderRequired;
        public final String decoderName;

        public DecoderInitializationException(String message, Throwable cause, String mimeType,
                                              boolean secureDecoderRequired, String decoderName) {
            super(message, cause);
            this.mimeType = mimeType;
            this.secureDecoderRequired = secureDecoderRequired;
            this.decoderName = decoderName;
        }
    }
}
