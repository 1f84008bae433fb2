/*
 * Shows notice images in a dialog, sized to the full screen: a single image directly, or several
 * as a swiping banner. The images come from a JSON array in the NOTICE argument; each element's
 * notice_image URL is loaded with Glide. onCreateDialog binds the layout and buttons and sizes and
 * fills the images, and onResume later resizes the window once the footer has been measured. Every
 * button dismisses the dialog, and only skip also reports to NoticeCallback.
 */
package th.pelnovia.mmplay.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import it.chengdazhi.decentbanner.DecentBanner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import th.pelnovia.mmplay.R;

public class NoticeDialogFragment extends DialogFragment {

    private DecentBanner decent_banner;
    private ImageView imvBanner, imvClose;
    private RelativeLayout rlNotice;
    private LinearLayout llFooter;
    private BootstrapButton btnRegister, btnSkip;

    /**
     * These defaults are replaced by the screen size in onCreateDialog. The values size both the
     * images and, in onResume, the dialog window.
     */
    private int BannerWidth = 930;
    private int BannerHeight = 1080;

    private NoticeCallback callback;

    public NoticeDialogFragment() {

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_notice, null);
        builder.setView(v);

        decent_banner = v.findViewById(R.id.decent_banner);
        imvBanner = v.findViewById(R.id.imvBanner);
        rlNotice = v.findViewById(R.id.rlNotice);
        imvClose = v.findViewById(R.id.imvClose);
        btnRegister = v.findViewById(R.id.btnRegister);
        btnSkip = v.findViewById(R.id.btnSkip);
        llFooter = v.findViewById(R.id.llFooter);

        imvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The dialog is dismissed before the callback runs. With no callback set, skip acts just
        // like close.
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) {
                    callback.onSkip();
                }
            }
        });


        // The screen size is read first so that showNotice sizes the images to it. Any failure
        // here, such as absent arguments or malformed JSON, is only printed, and the dialog still
        // opens without images.
        try {
            BannerHeight = getScreenHeight();
            BannerWidth = getScreenWidth();

            JSONArray jsonarray = new JSONArray(getArguments().getString("NOTICE"));
            showNotice(jsonarray);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return builder.create();
    }

    /**
     * Picks the layout by element count: two or more use decent_banner with one ImageView and one
     * title each, and one uses imvBanner. An empty array takes the single-image branch, where
     * getJSONObject(0) throws; the exception is printed and nothing is loaded.
     */
    private void showNotice(JSONArray jsonarray) {
        try {
            int pageCount = jsonarray.length();

            List<View> pages = new ArrayList<>();
            List<String> pageTitles = new ArrayList<>();

            if (pageCount > 1) {
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobject = jsonarray.getJSONObject(i);

                    ImageView header = new ImageView(getActivity());
                    FrameLayout.LayoutParams headerParams = new FrameLayout.LayoutParams(BannerWidth, BannerHeight);
                    header.setLayoutParams(headerParams);

                    // The launcher icon shows while the image loads and stays if the load fails.
                    // optionalCenterInside scales the image to fit inside the view without
                    // cropping.
                    Glide.with(getActivity())
                            .load(jsonobject.getString("notice_image"))
                            .apply(new RequestOptions()
                                    .placeholder(R.mipmap.ic_launcher)
                                    .error(R.mipmap.ic_launcher).optionalCenterInside()).into(header);
                    pages.add(header);

                    pageTitles.add(" o ");
                }

                // The banner container gets the same full-screen size as each page, so one page
                // fills it.
                decent_banner.setLayoutParams(new RelativeLayout.LayoutParams(BannerWidth, BannerHeight));
                decent_banner.start(pages, pageTitles, 8, 500, null);
            } else {
                JSONObject jsonobject = jsonarray.getJSONObject(0);

                imvBanner.setLayoutParams(new RelativeLayout.LayoutParams(BannerWidth, BannerHeight));
                Glide.with(getActivity())
                        .load(jsonobject.getString("notice_image"))
                        .apply(new RequestOptions()
                                .placeholder(R.mipmap.ic_launcher)
                                .error(R.mipmap.ic_launcher).optionalCenterInside()).into(imvBanner);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Before the first layout pass getMeasuredHeight() returns 0, so the resize waits 150 ms
        // for the footer to be measured. On a 1080x1920 screen the window becomes 980 wide and
        // 1920 plus the footer height tall. A dialog closed in the meantime is left alone.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getDialog() == null) {
                    return;
                }
                getDialog().getWindow().setLayout(BannerWidth - 100, BannerHeight + llFooter.getMeasuredHeight());
                getDialog().getWindow().setBackgroundDrawableResource(R.color.color2Transparent);
            }
        }, 150);
    }

    /**
     * Both size helpers read the default display's metrics through the activity, so they work only
     * while the dialog is attached. The results are in pixels.
     */
    public int getScreenHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    public int getScreenWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * Receives only the skip choice; close and register dismiss without calling it.
     */
    public interface NoticeCallback {
        void onSkip();
    }
}
