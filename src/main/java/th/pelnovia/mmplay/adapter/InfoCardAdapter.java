/*
 * Lists related content items as info cards, each showing a language-dependent name, a Thai
 * description built around the Thai name, and a thumbnail. Tapping a card starts the player
 * activity for that item's season id and then finishes the host, so the context must be an
 * Activity.
 */
package th.pelnovia.mmplay.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.Utils.L;
import th.pelnovia.mmplay.Utils.LocalUtils;
import th.pelnovia.mmplay.controller.GlobalMethod;
import th.pelnovia.mmplay.exoplayer.ExoPlayerActivity;
import th.pelnovia.mmplay.holder.ViewInfoCardHolder;
import th.pelnovia.mmplay.model.Relate_Content;

public class InfoCardAdapter extends RecyclerView.Adapter<ViewInfoCardHolder> {

    private Context mContext;
    private List<Relate_Content> itemsList;

    public InfoCardAdapter(Context mContext, List<Relate_Content> itemsList) {
        this.mContext = mContext;
        this.itemsList = itemsList;
    }

    @Override
    public ViewInfoCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_infocard, parent, false);
        return new ViewInfoCardHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewInfoCardHolder holder, int position) {
        final Relate_Content content = itemsList.get(position);

        // Only the exact language code "th" selects the Thai name; every other code falls back to
        // the English one.
        String name = "";
        // Default -> EN
        if (LocalUtils.getLanguage(mContext).equals("th")) {
            name = content.getName_th();
        } else {
            name = content.getName_en();
        }

        holder.tvTitle.setText(name);
        // The description always embeds the Thai name, whatever the app language is.
        holder.tvDescription.setText("แสดงดูรายละเอียดเพิ่มเติมของ " + content.getName_th() + " ได้");
        GlobalMethod.setImage(mContext, content.getThumbnail(), holder.imvInfoCard);

        holder.viewContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The season id is the only extra passed. The host is finished right after the
                // player starts, and the cast below fails if the context is not an Activity.
                Intent intent = new Intent(mContext, ExoPlayerActivity.class);
                intent.putExtra("content_season_id", content.getContent_season_id());
                mContext.startActivity(intent);
                ((Activity) mContext).finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items; the count is logged on each call.
        L.i("itemList " + (itemsList == null ? 0 : itemsList.size()));
        return itemsList == null ? 0 : itemsList.size();
    }

}
