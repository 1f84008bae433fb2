/*
 * Shows a call screen for the person named in the intent extras, with their avatar and a running
 * elapsed-time display. The avatar comes from a drawable whose name is passed as picUrl. A Handler
 * re-posts one Runnable every second to advance and redraw the timer. Tapping decline goes through
 * the presenter, which calls back finishActivity. finishActivity and onDestroy both remove the
 * pending tick so it stops with the screen.
 */
package th.pelnovia.mmplay.activity.call;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.custom.CircleTransform_Glide;
import th.pelnovia.mmplay.databinding.ActivityCallBinding;

public class CallActivity extends AppCompatActivity implements CallActivityView, View.OnClickListener {

    private ActivityCallBinding binding;
    private CallActivityPresenter presenter;
    private String userName, picUrl;
    /**
     * Scratch fields written by calculateDifference on each call; they hold no state between
     * ticks.
     */
    private int hours, minutes, seconds;
    private Handler handler;
    /**
     * Elapsed milliseconds, counted as 1000 per tick rather than read from a clock, so late ticks
     * make the shown time fall behind.
     */
    private long durationTime = 0;
    private Runnable timerRunnable = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity is passed both as the Context and as the view the presenter calls back on
        // decline.
        presenter = new CallActivityPresenterImpl(this, this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_call);

        init();
    }

    private void init() {

        binding.imvDecline.setOnClickListener(this);

        userName = getIntent().getStringExtra("userName");
        picUrl = getIntent().getStringExtra("picUrl");

        binding.tvUserName.setText(userName);

        try {
            // picUrl is treated as a drawable resource name, not a URL; getIdentifier returns 0
            // when no drawable has that name.
            int resID = getResources().getIdentifier(picUrl, "drawable", getPackageName());
            Glide.with(this)
                    .load(resID)
                    .apply(new RequestOptions()
                            .dontAnimate()
                            .skipMemoryCache(true)
                            .transform(new CircleTransform_Glide()))
                    .into(binding.imvProfile);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        countTime();
    }

    // Updates the call duration display once per second.
    private void countTime() {

        handler = new Handler();
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                // After three ticks durationTime is 3000, which is shown as "00:00:03".
                durationTime += 1000;
                binding.tvTimeDuration.setText(calculateDifference(durationTime));
                // The Runnable re-posts itself, so ticks continue until removeCallbacks is called
                // with this same instance.
                handler.postDelayed(this, 1000);
            }
        };

        // The first tick runs one second after start, so the display first changes to 00:00:01.
        handler.postDelayed(timerRunnable, 1000);
    }

    // Formats a duration in milliseconds as HH:mm:ss.
    private String calculateDifference(long diff) {

        // Hours are not wrapped. For 3,725,000 ms: hours 1, minutes 62 % 60 = 2, seconds 3725 % 60
        // = 5, giving "01:02:05"; past 99 hours the field grows to three digits.
        hours = (int) ((diff / (1000 * 60 * 60)));
        minutes = (int) (((diff / (1000 * 60)) % 60));
        seconds = (int) (((diff / 1000) % 60));


        return (hours < 10 ? "" + "0" + hours : "" + hours)
                + (minutes < 10 ? ":" + "0" + minutes : ":" + minutes)
                + (seconds < 10 ? ":" + "0" + seconds : ":" + seconds);
    }

    @Override
    public void finishActivity() {
        if (handler != null) {
            // Needs the same timerRunnable instance that was posted; removing it drops the next
            // queued tick.
            handler.removeCallbacks(timerRunnable);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Leaving with system Back skips finishActivity, so the tick is removed here as well.
        handler.removeCallbacks(timerRunnable);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity against the bound decline image.
        if (v == binding.imvDecline) {
            presenter.onClickDecline();
        }
    }
}
