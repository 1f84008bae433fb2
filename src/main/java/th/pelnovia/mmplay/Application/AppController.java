package th.pelnovia.mmplay.Application;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.facebook.FacebookSdk;
import com.flurry.android.FlurryAgent;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.gms.location.FusedLocationProviderClient;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import me.myatminsoe.mdetect.MDetect;
import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.Utils.FontUtils;
import th.pelnovia.mmplay.data.DataKey;

/**
 * The application object (the manifest's android:name). It sets up the SDKs the screens use
 * before any of them starts, and keeps the application context for code that has no other.
 */
public class AppController extends Application {

    /**
     * Set in onCreate, before any activity, service or receiver runs.
     */
    public static Context applicationContext;

    private FusedLocationProviderClient locationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = getApplicationContext();

        // The Facebook app id is read from the manifest's com.facebook.sdk.ApplicationId meta-data.
        FacebookSdk.sdkInitialize(this);
        // Fresco is not set up here: ProfileActivity, its only user, initializes it before use.

        // MDetect must know the device before FontUtils picks the default font.
        MDetect.INSTANCE.init(this);
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath(FontUtils.getDefaultFont())
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());

        new FlurryAgent.Builder().build(this, DataKey.FLURRY_KEY);
    }

    /**
     * Kept from MainActivity, which gets the client once it has the location permission.
     */
    public void setLocationManager(FusedLocationProviderClient locationManager) {
        this.locationManager = locationManager;
    }

    /**
     * bandwidthMeter may be null, so that the requests made through the factory do not count
     * towards the bandwidth estimate.
     */
    public DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        String userAgent = getString(R.string.app_name) + " (Linux;Android " + Build.VERSION.RELEASE + ")";
        return new DefaultDataSourceFactory(this, userAgent, bandwidthMeter);
    }
}
