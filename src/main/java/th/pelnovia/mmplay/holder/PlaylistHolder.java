/*
 * Looks up each row view once, in the constructor, so the adapter can bind a row through these
 * public fields without searching the layout again.
 */
package th.pelnovia.mmplay.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import th.pelnovia.mmplay.R;

/**
 * Playlist row: title, track count, cover, and the delete and edit buttons the adapter shows by
 * mode.
 */
public class PlaylistHolder extends RecyclerView.ViewHolder {

    /**
     * Root area of the row, apart from the two buttons.
     */
    public View viewContent;
    public ImageView imvCover;
    public TextView tvTitle, tvDetail;
    public Button btnDelete, btnEdit;

    public PlaylistHolder(View itemView) {
        super(itemView);

        // Each lookup gives null if the inflated layout lacks that id, and the adapter would then
        // fail when it uses the field.
        viewContent = itemView.findViewById(R.id.viewContent);
        imvCover = itemView.findViewById(R.id.imvCover);
        tvTitle = itemView.findViewById(R.id.tvTitle);
        tvDetail = itemView.findViewById(R.id.tvDetail);
        btnDelete = itemView.findViewById(R.id.btnDelete);
        btnEdit = itemView.findViewById(R.id.btnEdit);

    }
}
