/*
 * Lists digital TV channels as icon-and-name rows in a RecyclerView, and a tap on any row starts
 * StreamingActivity. The Intent carries no extras, so every row opens the same screen with no
 * channel data attached.
 */
package th.pelnovia.mmplay.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.activity.StreamingActivity;
import th.pelnovia.mmplay.controller.GlobalMethod;
import th.pelnovia.mmplay.holder.DigitalTVViewHolder;
import th.pelnovia.mmplay.model.TVDigital;

public class TVDigitalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<TVDigital> itemsList;

    public TVDigitalAdapter(Context mContext, List<TVDigital> itemsList) {
        this.mContext = mContext;
        this.itemsList = itemsList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(mContext).inflate(R.layout.item_digital_tv, parent, false);
        return new DigitalTVViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TVDigital digitalTV = itemsList.get(position);
        // The cast holds because onCreateViewHolder in this adapter only makes DigitalTVViewHolder
        // instances.
        DigitalTVViewHolder tempHolder = (DigitalTVViewHolder) holder;

        GlobalMethod.setImage(mContext, digitalTV.getIcon(), tempHolder.imvCover);
        tempHolder.tvTitle.setText(digitalTV.getName_th());

        tempHolder.linearItem.setOnClickListener(view -> mContext.startActivity(new Intent(mContext, StreamingActivity.class)));
    }

    @Override
    public int getItemCount() {
        // A null list is treated as zero rows rather than throwing.
        return itemsList != null ? itemsList.size() : 0;
    }
}
