/*
 * Plays an ordered list of clips on one ExoPlayer inside the fragment's view. newInstance stores
 * the URL and type lists in the arguments. onCreateView reads them back, builds the player with
 * the data source from AppController, registers the fragment as its listener and starts the first
 * clip. Each time a clip reaches STATE_ENDED, index advances and playClip either prepares the next
 * clip or, past the last one, calls onAvatarEnd. The player lives from onCreateView until
 * onDestroyView releases it.
 */
package th.pelnovia.mmplay.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

import java.util.ArrayList;

import th.pelnovia.mmplay.Application.AppController;
import th.pelnovia.mmplay.R;

/**
 * Plays the avatar intro clips one after another, then tells the host activity through
 * avatarCallback. The host must implement avatarCallback, or onCreateView throws
 * ClassCastException.
 */
public class AvatarPlayerFragment extends Fragment implements Player.EventListener {

    /**
     * Bundle keys shared by newInstance and onCreateView, so both sides read and write the same
     * entries.
     */
    private static final String ARGUMENT_SONG = "SONG";
    private static final String ARGUMENT_TYPE = "TYPE";

    private ArrayList<String> songs;
    private ArrayList<String> types;
    /**
     * Position of the clip now playing. It only ever grows, and reaching songs.size() ends the
     * run.
     */
    private int index = 0;
    private SimpleExoPlayer player;
    private DataSource.Factory dataSourceFactory;
    private avatarCallback callback;

    /**
     * songs are the clip URLs; types runs parallel to them, "hls" for an HLS playlist and anything
     * else for a plain file.
     */
    public static AvatarPlayerFragment newInstance(ArrayList<String> songs, ArrayList<String> types) {
        AvatarPlayerFragment fragment = new AvatarPlayerFragment();
        Bundle b = new Bundle();
        b.putStringArrayList(ARGUMENT_SONG, songs);
        b.putStringArrayList(ARGUMENT_TYPE, types);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_avatar_player, container, false);
        // Set before playClip runs, because an empty song list makes that first call report
        // onAvatarEnd at once, still inside onCreateView.
        callback = (avatarCallback) getActivity();
        songs = getArguments().getStringArrayList(ARGUMENT_SONG);
        // types is read at the same index as songs, so it needs at least as many entries. With
        // songs [a, b] and types ["hls", "mp4"], a plays as HLS and b through the extractor.
        types = getArguments().getStringArrayList(ARGUMENT_TYPE);

        dataSourceFactory = ((AppController) getActivity().getApplication()).buildDataSourceFactory(null);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(new DefaultBandwidthMeter()));
        player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(getActivity()), trackSelector);
        // The listener is added before the first prepare, so the end of clip 0 is not missed.
        player.addListener(this);
        PlayerView playerView = view.findViewById(R.id.playerView);
        playerView.setPlayer(player);

        playClip();
        return view;
    }

    /**
     * Plays the clip at index, or reports the end when there is none left.
     */
    private void playClip() {
        if (index >= songs.size()) {
            callback.onAvatarEnd();
            return;
        }
        Uri uri = Uri.parse(songs.get(index));
        MediaSource mediaSource;
        // Exact, case-sensitive match: "HLS" or a null type falls to the extractor branch.
        if ("hls".equals(types.get(index))) {
            mediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
        } else {
            mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
        }
        player.prepare(mediaSource);
        player.setPlayWhenReady(true);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == Player.STATE_ENDED) {
            // With two clips, the end of clip 0 sets index to 1 and plays that clip. The end of
            // clip 1 sets index to 2, which equals songs.size(), so playClip reports the end.
            index++;
            playClip();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        player.release();
    }

    public interface avatarCallback {
        void onAvatarEnd();
    }
}
