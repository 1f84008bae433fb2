/*
 * Lists redeemable products as cards, each showing its name, image, coin price with coin type, and
 * a walk-in or delivery note. Tapping a card opens ProductActivity with the product's title and
 * id. The exchange button instead opens RedeemDialog with the product id and its price, both
 * parsed as integers.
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
import th.pelnovia.mmplay.activity.ProductActivity;
import th.pelnovia.mmplay.controller.GlobalMethod;
import th.pelnovia.mmplay.dialog.RedeemDialog;
import th.pelnovia.mmplay.holder.ViewProductHolder;
import th.pelnovia.mmplay.model.ProductList;

public class AllProductAdapter extends RecyclerView.Adapter<ViewProductHolder> {

    private Context mContext;
    private List<ProductList> productLists;

    public AllProductAdapter(Context mContext, List<ProductList> productLists) {
        this.mContext = mContext;
        this.productLists = productLists;
    }

    @Override
    public ViewProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_product, parent, false);
        return new ViewProductHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewProductHolder holder, int position) {
        ProductList product = productLists.get(position);
        holder.tvTitle.setText(product.getName());
        GlobalMethod.setImage(mContext, product.getImage(), holder.imvCover);
        // Joins the coin amount and coin type with two spaces, so "100" and "pts" become "100
        // pts".
        holder.tvPoint.setText(String.format("%s  %s", product.getCoin(), product.getType_coin()));
        // A product_get_type of "1" selects the walk-in text; any other value selects the delivery
        // text.
        String description = mContext.getString(product.getProduct_get_type().equals("1") ? R.string.redeem_receive_walkin : R.string.redeem_receive_delivery);
        holder.tvDescription.setText(description);
        holder.viewContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ProductActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity run even when mContext is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("title", product.getName());
                intent.putExtra("id", product.getId());
                mContext.startActivity(intent);
            }
        });
        holder.btnExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Integer.valueOf throws NumberFormatException if the id or coin text is not
                // numeric.
                RedeemDialog.openDialog(mContext, Integer.valueOf(product.getId()), Integer.valueOf(product.getCoin()));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null product list shows no rows instead of failing.
        return productLists == null ? 0 : productLists.size();
    }
}
