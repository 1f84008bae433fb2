// Stand-in for the YouTube Android Player API's YouTubePlayerSupportFragment (not served): an empty androidx Fragment.
package com.google.android.youtube.player;

import androidx.fragment.app.Fragment;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
}
