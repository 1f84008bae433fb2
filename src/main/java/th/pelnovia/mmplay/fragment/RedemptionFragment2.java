/*
 * Collects a member's name, address, email and phone, and posts them with a product id to an
 * add_redeem endpoint to redeem a reward. A tap on the redeem button runs validateData and then
 * redeemReward. While the request runs the form is hidden behind a spinner; it comes back on a
 * failure or on a code other than 1, and a code of 1 hands control to the hosting activity through
 * redeemSuccessCallback. The agreement checkbox gates the button by comparing use_point with
 * my_point, and a share icon opens a popup that sends linkShareReward either to a Facebook share
 * dialog or to the system share chooser.
 */
package th.pelnovia.mmplay.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.franmontiel.fullscreendialog.FullScreenDialogContent;
import com.franmontiel.fullscreendialog.FullScreenDialogController;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.textfield.TextInputLayout;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Objects;

import org.json.JSONObject;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.Utils.Logger;

public class RedemptionFragment2 extends Fragment implements FullScreenDialogContent, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    static String ARGUMENT_ID = "argument_id";
    private ImageView imvPhoto, imvBg;
    private TextView txtTitle, txtDesc, txtFullDesc, txtConditions, txtExpire, txtPoint, txtAvailable;
    private EditText edtName, edtAddress, edtEmail, edtPhoneNumber;
    private BootstrapButton btnRedeem;
    private CheckBox cbAgreeConditions;
    /**
     * Reward JSON; redeemReward reads its product_id.
     */
    private JSONObject contents;
    /**
     * Points the member holds and points the reward costs, compared when the agreement box is
     * ticked.
     */
    private int my_point, use_point;
    private VideoView vvVideoDesc;
    private TextInputLayout tlName, tlAddress, tlEmail, tlPhoneNumber;
    private LinearLayout llProfileInfo;
    private SpinKitView progress;
    private ImageView imvShareReward;
    /**
     * URL that both share paths send.
     */
    private String linkShareReward;
    /**
     * The hosting activity, cast in onCreateView. It must implement redeemSuccessCallback, or the
     * cast throws.
     */
    private redeemSuccessCallback callback;

    public static RedemptionFragment2 newInstance(int index) {
        RedemptionFragment2 fragment = new RedemptionFragment2();
        Bundle b = new Bundle();
        b.putInt(ARGUMENT_ID, index);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout params on the XML root are not resolved against
        // a container.
        View view = inflater.inflate(R.layout.fragment_redemption2, null);
        callback = (redeemSuccessCallback) getActivity();
        imvPhoto = view.findViewById(R.id.imvPhoto);
        txtTitle = view.findViewById(R.id.txtTitle);
        txtDesc = view.findViewById(R.id.txtDesc);
        txtFullDesc = view.findViewById(R.id.txtFullDesc);
        txtConditions = view.findViewById(R.id.txtConditions);
        txtExpire = view.findViewById(R.id.txtExpire);
        txtPoint = view.findViewById(R.id.txtPoint);
        txtAvailable = view.findViewById(R.id.txtAvailable);
        vvVideoDesc = view.findViewById(R.id.vvVideoDesc);
        btnRedeem = view.findViewById(R.id.btnRedeem);
        cbAgreeConditions = view.findViewById(R.id.cbAgreeConditions);
        tlName = view.findViewById(R.id.tlName);
        tlAddress = view.findViewById(R.id.tlAddress);
        tlEmail = view.findViewById(R.id.tlEmail);
        tlPhoneNumber = view.findViewById(R.id.tlPhoneNumber);
        edtName = view.findViewById(R.id.edtName);
        edtAddress = view.findViewById(R.id.edtAddress);
        edtEmail = view.findViewById(R.id.edtEmail);
        edtPhoneNumber = view.findViewById(R.id.edtPhoneNumber);
        llProfileInfo = view.findViewById(R.id.llProfileInfo);
        progress = view.findViewById(R.id.progress);
        imvShareReward = view.findViewById(R.id.imvShareReward);
        imvBg = view.findViewById(R.id.imv_bg);
        setListener();


        setBackground();

        return view;
    }
    private void setBackground() {
        Glide.with(FacebookSdk.getApplicationContext())
                .load(R.drawable.bg_white)
                .apply(new RequestOptions()
                        .placeholder(R.color.colorPlaceholder)
                        .error(R.drawable.placeholder)
                        .dontAnimate()
                        .skipMemoryCache(true))
                .into(imvBg);
    }

    /**
     * The share icon and the redeem button both go to this fragment's onClick, which tells them
     * apart by view id.
     */
    private void setListener() {
        imvShareReward.setOnClickListener(this);
        btnRedeem.setOnClickListener(this);
        cbAgreeConditions.setOnCheckedChangeListener(this);
    }

    /**
     * Checks every field instead of stopping at the first blank one, so each empty field shows its
     * own error at once. A field holding only spaces counts as empty after trim().
     */
    private boolean validateData() {
        boolean isSuccess = true;
        if (edtName.getText().toString().trim().equalsIgnoreCase("")) {
            isSuccess = false;
            tlName.setError("Please enter your data.");
        }
        if (edtAddress.getText().toString().trim().equalsIgnoreCase("")) {
            isSuccess = false;
            tlAddress.setError("Please enter your data.");
        }
        if (edtEmail.getText().toString().trim().equalsIgnoreCase("")) {
            isSuccess = false;
            tlEmail.setError("Please enter your data.");
        }
        if (edtPhoneNumber.getText().toString().trim().equalsIgnoreCase("")) {
            isSuccess = false;
            tlPhoneNumber.setError("Please enter your data.");
        }
        return isSuccess;
    }

    private void redeemReward() {
        try {
            RequestParams requestParams = new RequestParams();
            // optString gives an empty string when product_id is absent, so the request is still
            // built.
            requestParams.put("redeem_id", contents.optString("product_id"));
            requestParams.put("member_name", edtName.getText().toString().trim());
            requestParams.put("member_address", edtAddress.getText().toString().trim());
            requestParams.put("member_provice", "");
            requestParams.put("member_zipcode", "");
            requestParams.put("member_tel", edtPhoneNumber.getText().toString());
            requestParams.put("member_email", edtEmail.getText().toString().trim());

            // The form is swapped for the spinner before the request is sent; every response path
            // below restores it except a successful redemption.
            llProfileInfo.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);
            new AsyncHttpClient().post(getActivity(), "https://api.example/redeem/add_redeem", requestParams, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {
                        Logger.e("Redeem", response.toString());
                        // Only a code of exactly 1 counts as success; a missing code reads as 0
                        // through optInt and takes the else branch. On success the spinner stays
                        // visible, because the activity takes over.
                        if (response.optInt("code") == 1) {

                            callback.onRedeemSuccess();

                        } else {
                            llProfileInfo.setVisibility(View.VISIBLE);
                            progress.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        llProfileInfo.setVisibility(View.VISIBLE);
                        progress.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    llProfileInfo.setVisibility(View.VISIBLE);
                    progress.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Redeem goes ahead only when validateData finds all four fields filled.
        if (view.getId() == btnRedeem.getId()) {

            if (validateData()) redeemReward();

        } else if (view.getId() == imvShareReward.getId()) {

            // The popup is anchored to the tapped share icon and filled from menu_share.
            // requireNonNull throws if the fragment is no longer attached to an activity.
            PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
            Objects.requireNonNull(getActivity()).getMenuInflater().inflate(R.menu.menu_share, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Returning true marks the item as handled; any other item returns false.
                    switch (item.getItemId()) {
                        case R.id.action_facebook:
                            getShareLink("facebook");
                            return true;
                        case R.id.action_share:
                            getShareLink("other");
                            return true;
                        default:
                            return false;
                    }
                }
            });
            popupMenu.show();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // With use_point 300 and my_point 300 the button is enabled; with use_point 500 and
        // my_point 300 it is disabled and its click listener is removed. Unticking the box
        // disables the button in every case.
        if (compoundButton == cbAgreeConditions) {
            if (isChecked) {
                if (use_point > my_point) {
                    btnRedeem.setEnabled(false);
                    btnRedeem.setOnClickListener(null);
                } else {
                    btnRedeem.setEnabled(true);
                }
            } else {
                btnRedeem.setEnabled(false);
            }
        }
    }

    @Override
    public boolean onConfirmClick(FullScreenDialogController dialog) {
        return false;
    }

    @Override
    public boolean onDiscardClick(FullScreenDialogController dialog) {
        return false;
    }

    @Override
    public void onDialogCreated(FullScreenDialogController dialog) { }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Maps the popup choice to a share path; any other string does nothing.
     */
    private void getShareLink(String type) {
        if (type.equals("facebook")) {
            shareFacebook();
        } else if (type.equals("other")) {
            shareother();
        }
    }

    public void shareFacebook() {
        CallbackManager.Factory.create();
        // The dialog is bound to this fragment. AUTOMATIC mode lets the Facebook SDK choose
        // between its native app and a web dialog.
        ShareDialog shareDialog = new ShareDialog(this);
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(linkShareReward))
                .setShareHashtag(new ShareHashtag.Builder().setHashtag("#MM-Play").build())
                .build();
        shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
    }
    public void shareother() {
        // A plain-text ACTION_SEND carrying only the link, shown through a chooser titled Share.
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, linkShareReward);
        sharingIntent.setType("text/plain");
        startActivity(Intent.createChooser(sharingIntent, "Share"));
    }
    /**
     * Implemented by the activity hosting this fragment and called once the server answers with
     * code 1.
     */
    public interface redeemSuccessCallback {
        void onRedeemSuccess();
    }
}
