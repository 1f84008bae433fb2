/*
 * Glide bitmap transformation that crops each decoded image to a circle. ID feeds both hashCode
 * and the disk cache key, so changing its text stops Glide from reusing earlier cached results.
 */
package th.pelnovia.mmplay.custom;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Crops the image to a circle. All instances are equal, so Glide's caches treat them as one
 * transformation.
 */
public class CircleTransform_Glide extends BitmapTransformation {

    private static final String ID = "th.pelnovia.mmplay.custom.CircleTransform_Glide";
    /**
     * Encoded once with Glide's key charset, so each cache-key update reuses the same bytes.
     */
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // circleCrop sizes the result to outWidth by outHeight and takes its bitmap from the pool.
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CircleTransform_Glide;
    }

    @Override
    public int hashCode() {
        // Every instance is equal, so every instance must return this same hash.
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }
}
