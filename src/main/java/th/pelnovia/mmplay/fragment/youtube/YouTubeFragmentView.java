/*
 * Callbacks that a video fragment implements to set up its player and load its video.
 */
package th.pelnovia.mmplay.fragment.youtube;

public interface YouTubeFragmentView {
    void initYoutubePlayer();

    void loadVideo();
}
