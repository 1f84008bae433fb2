/*
 * Caches the views of a removable list card: the card, cover image, title and delete button. They
 * are found by id once, at construction, so binding code can wire the button without repeated
 * lookups.
 */
package th.pelnovia.mmplay.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import th.pelnovia.mmplay.R;

public class ViewTempHolder extends RecyclerView.ViewHolder {

    public CardView cardView;
    public ImageView imvCover;
    public TextView tvTitle;
    public Button btnDelete;

    public ViewTempHolder(View itemView) {
        super(itemView);

        cardView = itemView.findViewById(R.id.cardView);
        imvCover = itemView.findViewById(R.id.imvCover);
        tvTitle = itemView.findViewById(R.id.tvTitle);
        // The button is looked up with findViewById, so the layout must define btnDelete as a
        // Button or a subclass, or the assignment throws ClassCastException.
        btnDelete = itemView.findViewById(R.id.btnDelete);

    }
}
