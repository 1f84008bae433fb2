// Stands in for DecentBanner (it.chengdazhi.decentbanner): a self-turning ViewPager of given views with titles.
package it.chengdazhi.decentbanner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * Pages through the views. After the last page it slides back to the first.
 */
public class DecentBanner extends FrameLayout {
    private final ViewPager pager;
    private final TextView title;
    private final ImageView logo;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            turnPage();
            handler.postDelayed(this, interval * 1000L);
        }
    };
    private List<String> titles;
    private int interval;
    private int animDuration;

    public DecentBanner(Context context) {
        this(context, null);
    }

    public DecentBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int padding = Math.round(8 * getResources().getDisplayMetrics().density);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setPadding(padding, padding, padding, padding);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        logo = new ImageView(context);
        logo.setPadding(padding, padding, padding, padding);
        logo.setVisibility(GONE);
        addView(logo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                title.setText(titles.get(position));
            }
        });
    }

    /**
     * Shows views as pages with their titles, turning every interval seconds in a slide of
     * animDuration milliseconds. logo, when not null, is drawn in the top corner.
     */
    public void start(final List<View> views, List<String> titles, int interval, int animDuration, Bitmap logo) {
        this.titles = titles;
        this.interval = interval;
        this.animDuration = animDuration;
        if (logo != null) {
            this.logo.setImageBitmap(logo);
            this.logo.setVisibility(VISIBLE);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(views.get(position));
                return views.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        title.setText(titles.isEmpty() ? "" : titles.get(0));
        handler.removeCallbacks(turn);
        handler.postDelayed(turn, interval * 1000L);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    private void turnPage() {
        int count = pager.getAdapter().getCount();
        if (count < 2) {
            return;
        }
        final int next = pager.getCurrentItem() + 1;
        if (next >= count) {
            pager.setCurrentItem(0, true);
        } else {
            // Slides the pager by hand for the set time, then makes the next page current where
            // it already shows.
            ValueAnimator slide = ValueAnimator.ofInt(pager.getScrollX(), pager.getScrollX() + pager.getWidth() + pager.getPageMargin());
            slide.setDuration(animDuration);
            slide.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    pager.scrollTo((int) animation.getAnimatedValue(), 0);
                }
            });
            slide.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    pager.setCurrentItem(next, false);
                }
            });
            slide.start();
        }
    }
}
