package th.pelnovia.mmplay.start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import th.pelnovia.mmplay.AppTest;
import th.pelnovia.mmplay.Application.AppController;
import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.activity.LoginActivity;
import th.pelnovia.mmplay.activity.MainActivity;
import th.pelnovia.mmplay.activity.SplashScreenActivity;
import th.pelnovia.mmplay.exoplayer.ExoPlayerActivity;
import th.pelnovia.mmplay.service.MyFirebaseInstanceIDService;
import th.pelnovia.mmplay.service.MyFirebaseMessagingService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start (issue 8): the launcher's splash screen routes to the login or the main screen. */
public class StartTest extends AppTest {

    /** Starts the activity that the package manager resolves for the intent, lets the 2 s pass and returns what it starts. */
    static Intent splash(Intent intent) {
        assertEquals(SplashScreenActivity.class.getName(),
                intent.resolveActivity(context().getPackageManager()).getClassName());
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, intent).setup().get();
        idleFor(2000);
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    /** The next started activity of this class, passing over others (a permission request, the intro). */
    static Intent started(Class<?> cls) {
        Intent i;
        do {
            i = shadowOf((Application) context()).getNextStartedActivity();
        } while (i != null && (i.getComponent() == null || !i.getComponent().getClassName().equals(cls.getName())));
        return i;
    }

    static String texts(View v) {
        StringBuilder s = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    @Test
    public void launcherWithNoUserReachesLogin() {
        assertTrue(context() instanceof AppController);
        FirebaseMessaging.getInstance().getSubscribedTopics().clear();
        Intent launcher = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        Intent next = splash(launcher);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        Application app = (Application) context();
        assertEquals(MyFirebaseInstanceIDService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(MyFirebaseMessagingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(Arrays.asList("update", "news"), Arrays.asList(FirebaseMessaging.getInstance().getSubscribedTopics().toArray()));
    }

    @Test
    public void storedUserReachesMainWithCategoriesAndPoints() {
        signIn();
        Intent next = splash(context().getPackageManager().getLaunchIntentForPackage(context().getPackageName()));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        View menu = ((ViewGroup) main.findViewById(R.id.drawer_layout)).getChildAt(1);
        RecyclerView drawer = menu.findViewById(R.id.rvMenuCategory);
        TextView points = menu.findViewById(R.id.txtPoint);
        waitUntil(() -> drawer.getAdapter() != null && points.getText().toString().equals(main.getString(R.string.point) + " : 1000"));
        idleFor(100);
        // Burmese names, the default language; the live category is left out of the drawer.
        assertEquals("ဇာတ်လမ်းတွဲ|ရုပ်ရှင်|ဂီတ|အစမ်းပြကွက်|ဖျော်ဖြေရေး|ကလေး|", texts(drawer));
        assertEquals(4, ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter().getCount());
    }

    @Test
    public void linkOpensItsItem() {
        Intent next = splash(new Intent(Intent.ACTION_VIEW, Uri.parse("mmplay://open?type=content&id=s101")));
        Robolectric.buildActivity(MainActivity.class, next).setup();
        idleFor(500);
        assertEquals("s101", started(ExoPlayerActivity.class).getStringExtra("content_season_id"));
    }

    /** Back within the 2 s leaves the app: the splash screen starts nothing after it. */
    @Test
    public void backDuringTheDelayStartsNothing() {
        ActivityController<SplashScreenActivity> c = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        c.get().onBackPressed();
        c.pause().stop().destroy();
        idleFor(2000);
        assertNull(shadowOf(c.get()).getNextStartedActivity());
    }
}
