/*
 * Finds the product row's views once when the holder is built, so the adapter can bind each
 * product through these public fields.
 */
package th.pelnovia.mmplay.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import th.pelnovia.mmplay.R;

/**
 * Product row: name, point price, how it is received, cover, and the exchange button.
 */
public class ViewProductHolder extends RecyclerView.ViewHolder {

    public View viewContent;
    public ImageView imvCover;
    /**
     * Three text views: the name, the point price and how the product is received.
     */
    public TextView tvTitle, tvPoint, tvDescription;
    public Button btnExchange;

    public ViewProductHolder(View itemView) {
        super(itemView);

        // Each lookup gives null if the inflated layout lacks that id.
        viewContent = itemView.findViewById(R.id.viewContent);
        imvCover = itemView.findViewById(R.id.imvCover);
        tvTitle = itemView.findViewById(R.id.tvTitle);
        tvPoint = itemView.findViewById(R.id.tvPoint);
        tvDescription = itemView.findViewById(R.id.tvDescription);
        btnExchange = itemView.findViewById(R.id.btnExchange);

    }
}
