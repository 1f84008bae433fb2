package th.pelnovia.mmplay;

import android.content.Context;
import android.os.Looper;


import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import th.pelnovia.mmplay.controller.MyPreferences;
import th.pelnovia.mmplay.network.Constants;
import th.pelnovia.mmplay.server.ApiServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the job tests: the app under Robolectric, with the API replacement started afresh for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected ApiServer server;

    @Before
    public void startServer() {
        server = ApiServer.start(URI.create(Constants.BASE_URL).getPort());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Signs the seeded demo account in on the server and stores it as LoginActivity does. */
    protected static JSONObject signIn() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(Constants.LOGIN).openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write("user_id=demo%40mmplay.test&password=demo1234&isSocial=false".getBytes("UTF-8"));
            Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
            JSONObject data = new JSONObject(in.next()).getJSONObject("data");
            MyPreferences.setPrefUser(context(), data.getString("user_id"));
            MyPreferences.setPrefUserInfo(context(), data.toString());
            MyPreferences.setPrefUserName(context(), data.getString("full_name"));
            return data;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the main looper (and its clock) until the condition holds, for up to 30 s. */
    protected static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting");
                }
                ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Lets the main looper's clock run for this long. */
    protected static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }
}
