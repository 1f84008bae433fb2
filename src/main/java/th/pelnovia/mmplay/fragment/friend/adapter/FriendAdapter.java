/*
 * Shows a list of friends in a RecyclerView, one row per FriendModel with its display name, status
 * message and a picture. Each holder reads its row's data straight from the adapter's list by
 * position. The picture is found as a drawable resource and loaded with Glide through the
 * CircleTransform_Glide transformation.
 */
package th.pelnovia.mmplay.fragment.friend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import th.pelnovia.mmplay.custom.CircleTransform_Glide;
import th.pelnovia.mmplay.databinding.ItemFriendBinding;
import th.pelnovia.mmplay.fragment.friend.model.FriendModel;

public class FriendAdapter extends RecyclerView.Adapter<FriendAdapter.FriendViewHolder> {
    private Context context;
    /**
     * Stored by reference, not copied, so getItemCount and every bind read the caller's live list,
     * and any change to it needs a matching notify call on the adapter.
     */
    private List<FriendModel> friendModelList;

    public FriendAdapter(Context context, List<FriendModel> friendModelList) {
        this.context = context;
        this.friendModelList = friendModelList;
    }

    @NonNull
    @Override
    public FriendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent gives the row its layout params, and false leaves attaching to
        // RecyclerView, which adds item views itself.
        ItemFriendBinding itemFriendBinding = ItemFriendBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new FriendViewHolder(itemFriendBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull FriendViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return friendModelList.size();
    }

    /**
     * An inner class, not a static one, so bind can reach the adapter's context and list.
     */
    public class FriendViewHolder extends RecyclerView.ViewHolder{
        private ItemFriendBinding binding;
        private int position;

        private FriendViewHolder(@NonNull ItemFriendBinding itemView) {
            super(itemView.getRoot());
            binding = itemView;
        }

        private void bind(int pos) {
            // Kept from the index RecyclerView passes to onBindViewHolder, so each of the reads
            // below uses the same row.
            this.position = pos;
            binding.tvName.setText(friendModelList.get(position).getDisplayName());
            binding.tvStatusMessage.setText(friendModelList.get(position).getStatusMessage());
            try {
                // The picture URL holds the name of a drawable resource
                int resId = context.getResources().getIdentifier(friendModelList.get(position).getPicUrl(), "drawable", context.getPackageName());
                // skipMemoryCache(true) makes each bind decode the drawable again instead of
                // reusing Glide's memory cache, and dontAnimate drops the fade-in.
                Glide.with(context).load(resId).apply(new RequestOptions().dontAnimate().skipMemoryCache(true).transform(new CircleTransform_Glide()))
                        .into(binding.imvPerson);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
