/*
 * Caches a promotion row's ConvenientBanner carousel and its single imvBanner image. The banner is
 * looked up under the id convenientBanner, so a layout without that id leaves banner null.
 */
package th.pelnovia.mmplay.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;

import th.pelnovia.mmplay.R;

public class PromoteViewHolder extends RecyclerView.ViewHolder {

    public ConvenientBanner banner;
    public ImageView imvBanner;

    public PromoteViewHolder(View itemView) {
        super(itemView);
        banner = itemView.findViewById(R.id.convenientBanner);
        imvBanner = itemView.findViewById(R.id.imvBanner);
    }
}
