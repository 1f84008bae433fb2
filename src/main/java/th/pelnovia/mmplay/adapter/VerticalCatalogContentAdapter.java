/*
 * Binds a JSONArray of reward or promotion entries into catalogue cards. Each card shows a title
 * and description in Burmese or English by app language, formatted points, optional amount/total
 * and expiry lines, and a Glide-loaded image. Tapping the card or its redeem button passes the
 * whole JSON object to the RewardSelectedCallback registered through setCallback.
 * autoOpenPromotionDetail reaches the same callback without a tap by finding the entry whose id
 * matches, so setCallback must be called before it.
 */
package th.pelnovia.mmplay.adapter;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.Utils.LocalUtils;
import th.pelnovia.mmplay.Utils.Logger;

public class VerticalCatalogContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private JSONArray contentsList;

    /**
     * Receives the selections and may stay null, in which case taps do nothing.
     */
    private RewardSelectedCallback callback;

    public VerticalCatalogContentAdapter(Context mContext, JSONArray contentsList) {
        this.mContext = mContext;
        this.contentsList = contentsList;
    }

    public void setCallback(RewardSelectedCallback callback){
        this.callback = callback;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        WindowManager w = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display d = w.getDefaultDisplay();
        Point point = new Point();
        d.getSize(point);
        int width = point.x;
        int height = point.y;
        new Double(width / 2.5).intValue();
        View layoutView = LayoutInflater.from(mContext).inflate(R.layout.item_catalogue, parent, false);
        return new ViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception in binding, such as one from a position that holds no JSON object, is
        // printed and the remaining steps for that row are skipped.
        try {
            JSONObject contentItem = contentsList.optJSONObject(position);
            ViewHolder contentViewHolder = ((ViewHolder) holder);
            if (contentItem.has("promotion_name")) {
                JSONObject promotionName = contentItem.optJSONObject("promotion_name");
                String lang = LocalUtils.getLanguage(mContext);
                // The language code "my" picks the MM text and any other code picks EN. A missing
                // key gives an empty string.
                contentViewHolder.txtTitle.setText(lang.equals("my") ? promotionName.optString("MM","") : promotionName.optString("EN",""));
            }
            if (contentItem.has("detail")) {
                JSONObject detail = contentItem.optJSONObject("detail");
                String lang = LocalUtils.getLanguage(mContext);
                contentViewHolder.txtDesc.setText(lang.equals("my") ? detail.optString("MM","") : detail.optString("EN",""));
            }
            if (contentItem.has("point")) {
                // Groups thousands with the default locale's separator, e.g. 1500000 shows as
                // 1,500,000. A value that optInt cannot read as a number becomes 0.
                DecimalFormat df2 = new DecimalFormat("#,###,###,###");
                int point = contentItem.optInt("point");
                contentViewHolder.txtPoint.setText(df2.format(point));
            }
            // Both keys must be present. They are shown as "amount/total", e.g. 3 and 10 become
            // "3/10"; without them the block is hidden.
            if (contentItem.has("amount") && contentItem.has("total")) {
                // Visibility is set in both branches because a recycled holder keeps the state
                // left by its last item.
                contentViewHolder.llAmount.setVisibility(View.VISIBLE);
                String amount = contentItem.optString("amount");
                String total = contentItem.optString("total");

                String txt = amount + "/" + total;
                contentViewHolder.txtAvailable.setText(txt);
            } else {
                contentViewHolder.llAmount.setVisibility(View.GONE);
            }
            if (contentItem.has("exp_date")) {
                contentViewHolder.txtExpire.setVisibility(View.VISIBLE);
                String exp_date = contentItem.optString("exp_date");
                // The date string is shown exactly as received, after the localized expire_on
                // label and a space.
                String expireOn = mContext.getResources().getString(R.string.expire_on)+" "+exp_date;
                contentViewHolder.txtExpire.setText(expireOn);
            } else {
                contentViewHolder.txtExpire.setVisibility(View.GONE);
            }
            if (contentItem.has("image")) {
                String image = contentItem.optString("image");
                // The same preload drawable serves as the placeholder while loading and as the
                // fallback on failure. centerInside fits the image without cropping, and AUTOMATIC
                // lets Glide choose what to keep on disk.
                RequestOptions requestOptionsWithoutRoundedCorners = new RequestOptions()
                        .placeholder(R.drawable.cellcard_preload_landscape)
                        .error(R.drawable.cellcard_preload_landscape)
                        .optionalCenterInside()
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                Glide.with(mContext).load(image).apply(requestOptionsWithoutRoundedCorners).into(contentViewHolder.imvPhoto);
            }
            String content_id = contentItem.optString("id");
            // The card and the redeem button both report the same full JSON object, so the
            // receiver gets every field and not just the id.
            contentViewHolder.llRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setRewardSelectedCallback(contentItem);
                }
            });
            contentViewHolder.btnRedeem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setRewardSelectedCallback(contentItem);
                }
            });

            int point = contentItem.optInt("point", 0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null array counts as zero rows.
        return contentsList != null ? contentsList.length() : 0;
    }

    /**
     * Looks up each child once at creation so that binding only sets values. An id missing from
     * item_catalogue leaves its field null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imvPhoto;
        public LinearLayout llRoot;
        public TextView txtTitle,txtDesc,txtPoint,txtExpire,txtAvailable;
        public Button btnRedeem;
        public LinearLayout llAmount;

        public ViewHolder(View itemView) {
            super(itemView);
            llRoot = itemView.findViewById(R.id.llRoot);
            imvPhoto = itemView.findViewById(R.id.imvPhoto);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtDesc = itemView.findViewById(R.id.txtDesc);
            txtExpire = itemView.findViewById(R.id.txtExpire);
            txtPoint = itemView.findViewById(R.id.txtPoint);
            txtAvailable = itemView.findViewById(R.id.txtAvailable);
            btnRedeem = itemView.findViewById(R.id.btnRedeem);
            llAmount = itemView.findViewById(R.id.ll_amount);
        }
    }

    /**
     * Receives the raw JSON object of the chosen entry exactly as it sits in the array.
     */
    public interface RewardSelectedCallback {
        void onRewardSelected(JSONObject selectedReward);
    }

    /**
     * Does nothing when no callback is set. The log line is written only after the callback
     * returns.
     */
    public void setRewardSelectedCallback(JSONObject item) {
        if (callback != null) {
            callback.onRewardSelected(item);
            Logger.e("VerticalReward","setRewardSelectedCallback: ");
        }
    }


    //Promotion Detail Link
    public void autoOpenPromotionDetail(String promotionId) throws JSONException {
        Logger.e("autoOpenPromotionDetail","promotionId: "+promotionId);
        if(contentsList != null) {
            // Scans in order and stops at the first entry whose id equals promotionId ignoring
            // case, so "ABC" matches "abc". With no match or a null array nothing happens. Unlike
            // a tap, it calls the callback directly.
            for (int i = 0; i < contentsList.length(); i++) {
                JSONObject contentItem = contentsList.optJSONObject(i);
                String id = contentItem.optString("id");
                if (promotionId.equalsIgnoreCase(id)) {
                    callback.onRewardSelected(contentItem);
                    break;
                }
            }
        }
    }
}
