package th.pelnovia.mmplay.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The choice-clip image (imvChoice in item_choice). It is an ImageView, so Glide loads into it.
 */
public class ImageCard extends AppCompatImageView {

    /**
     * Used when the view is inflated from XML.
     */
    public ImageCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
