package th.pelnovia.mmplay.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.fragment.AvatarPlayerFragment;

/**
 * Plays the avatar intro clips of the extras SONG (URLs) and TYPE ("hls" or "others", one per
 * URL) with AvatarPlayerFragment, and closes when they have all played.
 */
public class AvatarActivity extends AppCompatActivity implements AvatarPlayerFragment.avatarCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avatar);

        // On a re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, AvatarPlayerFragment.newInstance(
                            getIntent().getStringArrayListExtra("SONG"),
                            getIntent().getStringArrayListExtra("TYPE")))
                    .commit();
        }
    }

    @Override
    public void onAvatarEnd() {
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
