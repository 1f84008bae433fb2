/*
 * Caches the track-number, song-name and artist-name text views of a music list row. All three are
 * found by id once, at construction.
 */
package th.pelnovia.mmplay.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import th.pelnovia.mmplay.R;

public class ViewMusicHolder extends RecyclerView.ViewHolder {

    public TextView tvNumber, tvMusicName, tvArtistName;

    public ViewMusicHolder(View itemView) {
        super(itemView);

        tvNumber = itemView.findViewById(R.id.tvNumber);
        tvMusicName = itemView.findViewById(R.id.tvMusicName);
        tvArtistName = itemView.findViewById(R.id.tvArtistName);

    }
}
