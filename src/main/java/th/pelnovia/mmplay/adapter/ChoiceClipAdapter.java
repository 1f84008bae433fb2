/*
 * Lists related clips with a localized name and a thumbnail. Tapping one starts ExoPlayerActivity
 * for that clip's content season id and finishes the current activity, so the new screen replaces
 * it in the back stack.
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
import th.pelnovia.mmplay.Utils.LocalUtils;
import th.pelnovia.mmplay.controller.GlobalMethod;
import th.pelnovia.mmplay.data.DataKey;
import th.pelnovia.mmplay.data.Language;
import th.pelnovia.mmplay.exoplayer.ExoPlayerActivity;
import th.pelnovia.mmplay.holder.ViewChoiceHolder;
import th.pelnovia.mmplay.model.Relate_Content;

public class ChoiceClipAdapter extends RecyclerView.Adapter<ViewChoiceHolder> {
    private Context mContext;
    private List<Relate_Content> itemsList;

    public ChoiceClipAdapter(Context mContext, List<Relate_Content> itemsList) {
        this.mContext = mContext;
        this.itemsList = itemsList;
    }

    @Override
    public ViewChoiceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(mContext).inflate(R.layout.item_choice, parent, false);
        return new ViewChoiceHolder(mView);
    }

    @Override
    public void onBindViewHolder(ViewChoiceHolder holder, int position) {
        final Relate_Content content = itemsList.get(position);
        // Uses the Thai name when the app language equals Language.TH's name, and the English name
        // in every other case.
        String name = (LocalUtils.getLanguage(mContext).equals(Language.TH.getName())) ? content.getName_th() : content.getName_en();
        holder.tvChoice.setText(name);
        GlobalMethod.setImage(mContext, content.getThumbnail(), holder.imvChoice);
        // Finishing requires mContext to be an Activity; any other Context makes the cast throw
        // ClassCastException on tap.
        holder.viewContent.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, ExoPlayerActivity.class);
            intent.putExtra(DataKey.CONTENT_SEASON_ID_KEY, content.getContent_season_id());
            mContext.startActivity(intent);
            ((Activity) mContext).finish();
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return this.itemsList == null ? 0 : this.itemsList.size();
    }
}
