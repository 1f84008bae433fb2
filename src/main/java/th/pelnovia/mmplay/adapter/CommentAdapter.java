/*
 * Shows comments with the author's name, the message, a formatted date and a circular profile
 * picture loaded through Glide.
 */
package th.pelnovia.mmplay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.FacebookSdk;

import java.util.List;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.controller.GlobalMethod;
import th.pelnovia.mmplay.custom.CircleTransform_Glide;
import th.pelnovia.mmplay.model.Comment;

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<Comment> itemsList;


    public CommentAdapter(Context mContext, List<Comment> itemsList) {
        this.mContext = mContext;
        this.itemsList = itemsList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_comment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Comment item = itemsList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.tvName.setText(item.getName());
        viewHolder.tvMassage.setText(item.getMassage());
        // The comment date is turned into display text by GlobalMethod.convertDatetoString.
        viewHolder.tvDate.setText(GlobalMethod.convertDatetoString(item.getDate()));

        // Loads with the application context from FacebookSdk. It shows a placeholder colour while
        // loading and the placeholder drawable on error, with no fade-in. It also skips Glide's
        // memory cache, so each bind fetches the image again, and CircleTransform_Glide crops it
        // to a circle.
        Glide.with(FacebookSdk.getApplicationContext()).load(item.getCover())
                .apply(new RequestOptions().placeholder(R.color.colorPlaceholder)
                        .error(R.drawable.placeholder).dontAnimate().skipMemoryCache(true)
                        .transform(new CircleTransform_Glide()))
                .into(viewHolder.imvProfile);

        // A long press shows a fixed toast. Returning false marks the long click as not consumed.
        viewHolder.viewContent.setOnLongClickListener(view -> {
            Toast.makeText(FacebookSdk.getApplicationContext(), "Long Click", Toast.LENGTH_SHORT).show();
            return false;
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return this.itemsList == null ? 0 : this.itemsList.size();
    }

    /**
     * Looks up the comment row's views once per inflated row.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imvProfile;
        TextView tvName, tvMassage, tvDate;
        View viewContent;

        ViewHolder(View itemView) {
            super(itemView);
            viewContent = itemView.findViewById(R.id.viewContent);
            imvProfile = itemView.findViewById(R.id.imvProfile);
            tvName = itemView.findViewById(R.id.tvName);
            tvMassage = itemView.findViewById(R.id.tvMassage);
            tvDate = itemView.findViewById(R.id.tvDate);

        }
    }


}
