/*
 * Opens ExoPlayerActivity for s301 as a signed-in user and checks the comment list under the
 * player. The two stored comments load first. A posted comment is confirmed by a toast, cleared
 * from the box, trimmed and appended with the signed-in user's name.
 */
package th.pelnovia.mmplay.playback;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import th.pelnovia.mmplay.AppTest;
import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.exoplayer.ExoPlayerActivity;

import static org.junit.Assert.assertEquals;

/** J14: the comments under the player, kept in memory. */
@Config(qualifiers = "w360dp-h760dp")
public class CommentTest extends AppTest {

    @Test
    public void postComment() {
        signIn();
        Intent intent = new Intent(context(), ExoPlayerActivity.class).putExtra("content_season_id", "s301");
        ExoPlayerActivity a = Robolectric.buildActivity(ExoPlayerActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.flComment).findViewById(R.id.recyclerView);
        // The stored comments arrive asynchronously, so the row count is awaited.
        waitUntil(() -> list.getChildCount() == 2);
        assertEquals("Sneezy Mufasa", ((TextView) list.getChildAt(0).findViewById(R.id.tvName)).getText().toString());

        EditText box = a.findViewById(R.id.edtComment);
        box.setText("  great song ");
        a.findViewById(R.id.btnComment).performClick();
        assertEquals(a.getString(R.string.send_comment_success), ShadowToast.getTextOfLatestToast());
        assertEquals("", box.getText().toString());
        // The new comment is third, and its holder may not be bound at once, so the wait also
        // needs a holder at position 2.
        waitUntil(() -> list.getAdapter().getItemCount() == 3 && list.findViewHolderForAdapterPosition(2) != null);
        // The spaces around the typed text are trimmed before posting.
        assertEquals("great song", ((TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tvMassage)).getText().toString());
        assertEquals("Demo User", ((TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tvName)).getText().toString());
    }
}
