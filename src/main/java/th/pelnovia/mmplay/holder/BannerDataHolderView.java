package th.pelnovia.mmplay.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;

import th.pelnovia.mmplay.controller.GlobalMethod;
import th.pelnovia.mmplay.model.BannerData;

/**
 * ConvenientBanner page for a BannerData: shows its image, and a tap follows it as
 * GlobalMethod.linkBanner does for a single banner.
 */
public class BannerDataHolderView implements Holder<BannerData> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        return imageView;
    }

    @Override
    public void UpdateUI(final Context context, int position, final BannerData data) {
        GlobalMethod.setImage(context, data.getImg_file(), imageView);
        imageView.setOnClickListener(v -> GlobalMethod.linkBanner(context, data, false));
    }
}
