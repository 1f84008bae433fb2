// Stand-in for ExoPlayer 2's C (not served in the form the code calls): the constants the code uses.
package com.google.android.exoplayer2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class C {
    public static final int TYPE_DASH = 0;
    public static final int TYPE_SS = 1;
    public static final int TYPE_HLS = 2;
    public static final int TYPE_OTHER = 3;

    /**
     * A time or duration that is not known.
     */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    /**
     * Marks an int holding one of the TYPE_ constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ContentType {
    }

    private C() {
    }
}
