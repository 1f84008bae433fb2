package th.pelnovia.mmplay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does: the API replacement, then the activity that the manifest names
 * for the launcher (or for a link), following each activity of the app that it starts and going
 * back to the one below when one finishes. Prints each screen it reaches with a screenshot saved in
 * the build directory. Not a test (the normal test run skips it): the README's "Start" section
 * gives the command and its options.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch extends AppTest {

    @Test
    public void launch() throws Exception {
        if (Boolean.getBoolean("launch.user")) {
            signIn();
        }
        String link = System.getProperty("launch.link");
        Intent intent = link != null
                ? new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                : context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        if (System.getProperty("launch.type") != null) {
            intent.putExtra("type", System.getProperty("launch.type"));
            intent.putExtra("content_id", System.getProperty("launch.content_id", ""));
        }
        File dir = new File(ClassLoader.getSystemResource("robolectric.properties").toURI()).getParentFile().getParentFile();
        Deque<Activity> shown = new ArrayDeque<>();
        for (int n = 1; ; n++) {
            if (intent != null) {
                ComponentName c = intent.resolveActivity(context().getPackageManager());
                shown.push(Robolectric.buildActivity(Class.forName(c.getClassName()).asSubclass(Activity.class), intent)
                        .setup().get());
            }
            Activity top = shown.peek();
            intent = next(top);
            File png = new File(dir, "screen-" + n + "-" + top.getClass().getSimpleName() + ".png");
            View root = top.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println(top.getClass().getSimpleName() + (top.isFinishing() ? " (finished)" : "") + ": " + png);
            if (top.isFinishing()) {
                shown.pop();
            } else if (intent == null) {
                break;
            }
            if (shown.isEmpty() && intent == null) {
                break;
            }
        }
    }

    /**
     * Runs the looper until the activity starts one of the app's activities (returned) or finishes,
     * or for 4 s with neither (null). Intents that no activity of the app takes are printed only.
     */
    private static Intent next(Activity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + 4000;
        while (true) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.resolveActivity(context().getPackageManager()) != null) {
                return next;
            } else if (next != null) {
                System.out.println("  not followed: " + next);
            } else if (activity.isFinishing() || System.currentTimeMillis() > end) {
                return null;
            } else {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
        }
    }
}
