/*
 * Shows a numbered list whose rows only display their 1-based rank. The list entries themselves
 * are never read, and only the size of itemsList decides how many rows there are.
 */
package th.pelnovia.mmplay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.holder.ViewMusicHolder;
import th.pelnovia.mmplay.model.AllContent;

public class NewMusicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<AllContent> itemsList;

    public NewMusicAdapter(Context mContext, List<AllContent> itemsList) {
        this.mContext = mContext;
        this.itemsList = itemsList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_name_music, parent, false);
        return new ViewMusicHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewMusicHolder vh = (ViewMusicHolder) holder;
        // Positions start at 0, so the first row shows 1.
        vh.tvNumber.setText(String.format("%s", position+1));
    }

    @Override
    public int getItemCount() {
        // Throws if itemsList is null, because no null check is made here.
        return itemsList.size();
    }
}
