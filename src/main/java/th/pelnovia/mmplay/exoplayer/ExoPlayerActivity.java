package th.pelnovia.mmplay.exoplayer;

import androidx.appcompat.app.AppCompatActivity;

import th.pelnovia.mmplay.adapter.HorizontalMusicVideoContentAdapter;
import th.pelnovia.mmplay.adapter.HorizontalMusicVideoEpisodeContentAdapter;
import th.pelnovia.mmplay.adapter.HorizontalRelateVideoContentAdapter;
import th.pelnovia.mmplay.adapter.HorizontalVideoEpisodesContentAdapter;
import th.pelnovia.mmplay.adapter.HorizontalVideoPartContentAdapter;
import th.pelnovia.mmplay.fragment.youtube.YouTubeFragment;
import th.pelnovia.mmplay.model.Parts;

/**
 * The player screen. (Being written: this first form holds the members and callbacks its callers
 * use.)
 */
public class ExoPlayerActivity extends AppCompatActivity implements
        HorizontalRelateVideoContentAdapter.MusicVideoSelectedCallback,
        HorizontalMusicVideoContentAdapter.MusicVideoSelectedCallback,
        HorizontalMusicVideoEpisodeContentAdapter.MusicVideoSelectedCallback,
        HorizontalVideoPartContentAdapter.VideoPartSelectedCallback,
        HorizontalVideoEpisodesContentAdapter.VideoEpisodesSelectedCallback,
        YouTubeFragment.YouTubePlayerCallbackListener {

    private String season_id;

    public String getSeason_id() {
        return season_id;
    }

    public void setContent(Parts ads, Parts episode) {
    }

    @Override
    public void onMusicVideoSelected(String videoId, String contentType) {
    }

    @Override
    public void onVideoPartSelected(String id, boolean isOpenPlayer, int position) {
    }

    @Override
    public void onVideoEpisodesSelected(String id) {
    }

    @Override
    public void onYouTubeVideoEnded() {
    }
}
