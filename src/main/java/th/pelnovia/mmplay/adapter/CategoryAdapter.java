/*
 * Shows CategoryProduct entries as cards with a title and a cover image. Tapping a card starts
 * ProductByCategoryActivity, with the category id under DataKey.CATEGORY_ID_KEY and the name under
 * "category_name".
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
import th.pelnovia.mmplay.activity.ProductByCategoryActivity;
import th.pelnovia.mmplay.controller.GlobalMethod;
import th.pelnovia.mmplay.data.DataKey;
import th.pelnovia.mmplay.holder.ViewCategoryHolder;
import th.pelnovia.mmplay.model.CategoryProduct;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<CategoryProduct> list;

    public CategoryAdapter(Context context, List<CategoryProduct> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_category, parent, false);
        return new ViewCategoryHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The item is final so the click listener below can capture it. Each bind replaces the
        // listener, so a recycled card always opens the category it currently shows.
        final CategoryProduct category = list.get(position);
        ViewCategoryHolder myHolder = (ViewCategoryHolder) holder;
        myHolder.tvTitle.setText(category.getName());
        GlobalMethod.setImage(mContext, category.getImage(), myHolder.imvCover);

        myHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(mContext, ProductByCategoryActivity.class);
                myIntent.putExtra(DataKey.CATEGORY_ID_KEY, category.getCategory_id());
                myIntent.putExtra("category_name", category.getName());
                mContext.startActivity(myIntent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, because size() is called on it directly.
        return this.list.size();
    }
}
