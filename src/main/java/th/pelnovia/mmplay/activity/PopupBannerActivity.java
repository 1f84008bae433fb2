package th.pelnovia.mmplay.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import th.pelnovia.mmplay.R;

/**
 * A full-screen banner with a close button. LoginActivity finishes when it opens this screen, so
 * closing it starts the login screen again.
 */
public class PopupBannerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup_banner);

        findViewById(R.id.imvClose).setOnClickListener(view -> onBackPressed());
    }

    /**
     * super finishes this activity, then the login screen is started again.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
