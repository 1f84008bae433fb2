/*
 * Lists reward offers from a JSONArray as cards, each with a localized title, detail and redeem
 * label, an optional expiry date, a grouped point cost and an image loaded with Glide. Each row is
 * bound from its own JSON object, and a missing key leaves that part of the row as it was.
 * Selections go out only through setRewardSelectedCallback, which forwards to the callback given
 * to setCallback when one has been set.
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
import org.json.JSONObject;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.Utils.LocalUtils;
import th.pelnovia.mmplay.data.DataKey;
import th.pelnovia.mmplay.data.Language;

public class VerticalRewardContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Caches the card views of one inflated item_reward row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout llRoot;
        public ImageView imvPhoto;
        public TextView txtTitle, txtDesc, txtExpire, txtPoint, txtAvailable, tvExpDate;
        public Button btnRedeem;
        public LinearLayout llExpireDate;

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
            tvExpDate = itemView.findViewById(R.id.tvExpDate);
            llExpireDate = itemView.findViewById(R.id.ll_expire_date);
        }
    }

    /**
     * Stays null until setCallback is called, and while it is null, selections are dropped.
     */
    private RewardSelectedCallback callback;
    private Context mContext;
    private JSONArray contentsList;


    public VerticalRewardContentAdapter(Context context, JSONArray content) {
        this.mContext = context;
        this.contentsList = content;
    }

    public void setCallback(RewardSelectedCallback callback) {
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        int imvWidth;

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        Double imvMaxWidth = width / 2.5;

        imvWidth = imvMaxWidth.intValue();

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_reward, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Any exception during binding, such as a non-object title value, is caught and printed,
        // which leaves the row partly filled.
        try {
            JSONObject contObj = contentsList.optJSONObject(position);
            ViewHolder thisHolder = (ViewHolder) holder;

            if (contObj.has(DataKey.PROMOTION_NAME_KEY)) {
                JSONObject titleObj = contObj.optJSONObject(DataKey.PROMOTION_NAME_KEY);
                // The title, detail and redeem label all use MM_KEY when the app language is
                // Language.MY and EN_KEY otherwise, and become empty strings when that key is
                // missing.
                final String key = LocalUtils.getLanguage(mContext).equals(Language.MY.getName()) ? DataKey.MM_KEY : DataKey.EN_KEY;

                final String titleTxt = titleObj.optString(key, "");
                thisHolder.txtTitle.setText(titleTxt);
            }

            if (contObj.has(DataKey.DETAIL_KEY)) {
                JSONObject detailObj = contObj.optJSONObject(DataKey.DETAIL_KEY);
                final String key = LocalUtils.getLanguage(mContext).equals(Language.MY.getName()) ? DataKey.MM_KEY : DataKey.EN_KEY;

                final String detailTxt = detailObj.optString(key, "");
                thisHolder.txtDesc.setText(detailTxt);
            }

            // The expiry row is shown only for a value that is non-empty and is not the text
            // "null"; a value X is shown as "EXP. X". When the key is absent, the row's visibility
            // is left as the recycled row had it.
            if (contObj.has(DataKey.EXP_PRODUCT_KEY)) {
                String expDate = contObj.optString(DataKey.EXP_PRODUCT_KEY);
                if (!expDate.isEmpty() && !expDate.equalsIgnoreCase("null")) {
                    thisHolder.llExpireDate.setVisibility(View.VISIBLE);
                    thisHolder.tvExpDate.setText("EXP. " + expDate);
                    thisHolder.tvExpDate.setTextColor(mContext.getResources().getColor(R.color.orangeDeep));
                } else{
                    thisHolder.llExpireDate.setVisibility(View.GONE);
                }
            }

            if (contObj.has(DataKey.POINT_KEY)) {
                // Groups digits using the default locale's separators, so 1234567 becomes
                // "1,234,567" in an English locale; a missing or non-numeric value shows 0.
                DecimalFormat formatter = new DecimalFormat("#,###,###,###");
                thisHolder.txtPoint.setText(formatter.format(contObj.optInt(DataKey.POINT_KEY)));
            }

            if (contObj.has(DataKey.REDEEM_STATUS_KEY)) {
                JSONObject redeemObj = contObj.optJSONObject(DataKey.REDEEM_STATUS_KEY);

                final String key = LocalUtils.getLanguage(mContext).equals(Language.MY.getName()) ? DataKey.MM_KEY : DataKey.EN_KEY;

                final String redeem = redeemObj.optString(key, "");
                // The button is shown with the localized label only when that label is non-empty,
                // and hidden otherwise.
                if (!redeem.isEmpty()) {
                    thisHolder.btnRedeem.setVisibility(View.VISIBLE);
                    thisHolder.btnRedeem.setText(redeem);
                } else {
                    thisHolder.btnRedeem.setVisibility(View.GONE);
                }

            }

            if (contObj.has(DataKey.IMAGE_KEY)) {
                // Shows the launcher icon while the image loads and if it fails, fits the image
                // inside the view, and leaves the disk-cache choice to Glide.
                Glide.with(mContext)
                        .load(contObj.optString(DataKey.IMAGE_KEY))
                        .apply(new RequestOptions()
                                .placeholder(R.mipmap.ic_launcher)
                                .error(R.mipmap.ic_launcher)
                                .optionalCenterInside()
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                        .into(thisHolder.imvPhoto);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null array, so an adapter built without data shows no rows.
        return contentsList != null ? contentsList.length() : 0;
    }


    /**
     * Passes the chosen reward's data to the registered callback, or does nothing when none is
     * set.
     */
    public void setRewardSelectedCallback(JSONObject data) {
        if (null != callback) {
            callback.onRewardSelected(data);
        }
    }

    /**
     * Receives the JSON object of a reward chosen through setRewardSelectedCallback.
     */
    public interface RewardSelectedCallback {
        void onRewardSelected(JSONObject object);
    }
}
