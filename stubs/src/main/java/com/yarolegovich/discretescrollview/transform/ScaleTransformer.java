// Stands in for DiscreteScrollView's ScaleTransformer (com.yarolegovich): shrinks items away from the centre.
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

/**
 * Scales the centred item to full size and the others down to the minimum scale, in step with
 * their distance from the centre.
 */
public class ScaleTransformer {
    private float minScale = 0.8f;

    /**
     * position is the item's distance from the centre in item sizes, from -1 to 1.
     */
    public void transformItem(View item, float position) {
        float scale = 1f - (1f - minScale) * Math.abs(position);
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    public static class Builder {
        private final ScaleTransformer transformer = new ScaleTransformer();

        public Builder setMinScale(float scale) {
            transformer.minScale = scale;
            return this;
        }

        public ScaleTransformer build() {
            return transformer;
        }
    }
}
