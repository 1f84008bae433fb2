package th.pelnovia.mmplay.fragment.youtube;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands out the YouTube video ids it was given, one after another and starting over after the
 * last. With no ids given it hands out "".
 */
class VideoIdsProvider {

    private static List<String> videoIds = new ArrayList<>();
    private static int next = 0;

    static void setVideoIds(List<String> ids) {
        videoIds = ids;
        next = 0;
    }

    static String getNextVideoId() {
        if (videoIds.isEmpty()) {
            return "";
        }
        String id = videoIds.get(next % videoIds.size());
        next++;
        return id;
    }
}
