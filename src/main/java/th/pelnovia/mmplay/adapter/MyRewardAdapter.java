/*
 * Shows a list of reward entries, each labelled "Product" plus its string and given an expiry text
 * derived from the row position. Tapping a row opens CouponActivity with that entry's string as
 * the "product" extra.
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
import th.pelnovia.mmplay.activity.CouponActivity;
import th.pelnovia.mmplay.holder.ViewRewardHolder;

public class MyRewardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;
    List<String> stringList;

    public MyRewardAdapter(Context mContext, List<String> stringList) {
        this.mContext = mContext;
        this.stringList = stringList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_catalogue, parent, false);
        return new ViewRewardHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewRewardHolder vh = (ViewRewardHolder) holder;
        vh.tvTitle.setText(String.format("Product %s", stringList.get(position)));
        // The expiry text is built from (position + 1) * 2, so each row shows a different value:
        // position 0 puts 2 into the format and position 1 puts 4.
        vh.tvExpire.setText(String.format("31/0%s/2017", (position+1)*2));

        // The click reads the list at the position captured when the row was bound, so the list
        // must not change without a rebind.
        vh.viewContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CouponActivity.class);
                intent.putExtra("product", stringList.get(position));
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return stringList.size();
    }
}
