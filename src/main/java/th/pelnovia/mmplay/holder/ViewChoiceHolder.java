package th.pelnovia.mmplay.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.custom.ImageCard;

public class ViewChoiceHolder extends RecyclerView.ViewHolder {

    public View viewContent;
    public ImageCard imvChoice;
    public TextView tvChoice;

    public ViewChoiceHolder(View itemView) {
        super(itemView);

        viewContent = itemView.findViewById(R.id.viewContent);

        // R.id.imvChoice must be an ImageCard in the layout; any other view type throws
        // ClassCastException.
        imvChoice = itemView.findViewById(R.id.imvChoice);
        tvChoice = itemView.findViewById(R.id.tvChoice);

    }
}
