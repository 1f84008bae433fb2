/*
 * Shows the user's profile, cached as a JSON string in MyPreferences, and lets the user edit its
 * fields, change the app language, pick a new avatar and sign out. initProfileView parses that
 * cache into user_info and fills every view from it. Each edit dialog follows the same steps: it
 * posts a small JSON patch with the user id to the update endpoint through updateProfile, writes
 * the same key into user_info, saves user_info back to preferences, and calls initProfileView to
 * redraw. The avatar goes through permission checks, a Matisse picker, onActivityResult, a delayed
 * upload and then the same patch steps. Leaving by back or the home icon restarts the app from the
 * splash screen when the language differs from the one read in onCreate.
 */
package th.pelnovia.mmplay.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.decoder.SimpleProgressiveJpegConfig;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.stfalcon.frescoimageviewer.ImageViewer;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.Utils.CustomFontButtonUtil;
import th.pelnovia.mmplay.Utils.CustomFontEdittextUtil;
import th.pelnovia.mmplay.Utils.FontUtils;
import th.pelnovia.mmplay.Utils.GlideV4Engine;
import th.pelnovia.mmplay.Utils.LocalUtils;
import th.pelnovia.mmplay.Utils.Logger;
import th.pelnovia.mmplay.controller.MyPreferences;
import th.pelnovia.mmplay.custom.CircleTransform_Glide;
import th.pelnovia.mmplay.data.DataKey;
import th.pelnovia.mmplay.data.Language;
import th.pelnovia.mmplay.data.Status;
import th.pelnovia.mmplay.fragment.qrcode.QRFragment;
import th.pelnovia.mmplay.local.LocaleHelper;
import th.pelnovia.mmplay.network.Constants;

/**
 * Takes date results from both the platform date picker and the spinner date picker library, and
 * handles view clicks and popup menu clicks. These interfaces all route to the same profile update
 * steps.
 */
public class ProfileActivity extends AppCompatActivity implements
        DatePickerDialog.OnDateSetListener
        , android.app.DatePickerDialog.OnDateSetListener
        , View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    ImageView imvSelectImage
            , imvHome
            , imvPhoto;
    TextView tvName
            , tvPoint
            , tvTitlePoint;
    /**
     * These fields only show values. onCreate removes the key listener from all of them except
     * edtLanguage, and touch listeners open the matching edit dialog instead of a keyboard.
     */
    EditText edtPhoneNumber
            , edtEmail
            , edtGender
            , edtBOD
            , edtSocial
            , edtLanguage;
    CFAlertDialog.Builder gender_dialog;
    CFAlertDialog.Builder confirm_dialog;
    CFAlertDialog.Builder email_dialog;
    CFAlertDialog.Builder display_name_dialog;
    Button btnLogout;
    private ImageButton imbSettings;

    /**
     * Request code passed to Matisse.forResult. onActivityResult accepts a picker result only when
     * it carries this code.
     */
    private static int AVATAR_REQUEST_CODE_CHOOSE = 88;
    /**
     * Last known avatar address. initProfileView sets it from the cache when the key exists, and a
     * successful upload sets it from the server reply. The full-screen viewer opens this address.
     */
    private String avatar_url = "";
    private String display_name = "";
    private String email = "";
    private String gender = "";
    private String first_name = "";
    private String last_name = "";
    private String social_account = "";
    /**
     * Language code read in onCreate. onBackPressed and the home icon compare it with the current
     * language to decide whether to restart the app.
     */
    private String old_lang = "";
    /**
     * Parsed copy of the cached profile. Dialog confirm handlers change it in place and save it
     * back. Each call to initProfileView replaces it by parsing the stored string again, so a
     * change that is not saved to preferences first is lost on the next redraw.
     */
    private JSONObject user_info;

    /**
     * Built anew on each avatar tap with a one-item list, so it always starts at position 0.
     */
    ImageViewer.Builder viewer;

    /**
     * Sets up Fresco, binds views, builds the logout confirmation, fills the views from the cache
     * and attaches one listener per editable field. initProfileView runs before the listeners are
     * attached, so user_info is parsed before any dialog can read it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        // Fresco has to be initialized before the Fresco-based ImageViewer opened from the avatar
        // tap can draw. Downsampling and resizing limit the memory used by large network images.
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
                .setProgressiveJpegConfig(new SimpleProgressiveJpegConfig())
                .setResizeAndRotateEnabledForNetwork(true)
                .setDownsampleEnabled(true)
                .build();
        Fresco.initialize(this, config);

        // Saved once here, so any language switch made later in this screen shows up as a
        // difference when the user leaves.
        old_lang = LocalUtils.getLanguage(ProfileActivity.this);

        btnLogout = findViewById(R.id.btnLogout);
        imvPhoto = findViewById(R.id.imvPhoto);
        tvPoint = findViewById(R.id.tvPoint);
        imvSelectImage = findViewById(R.id.imvSelectImage);
        tvName = findViewById(R.id.tvName);
        edtPhoneNumber = findViewById(R.id.edtPhoneNumber);
        edtEmail = findViewById(R.id.edtEmail);
        edtGender = findViewById(R.id.edtGender);
        edtBOD = findViewById(R.id.edtBOD);
        edtSocial = findViewById(R.id.edtSocial);
        edtLanguage = findViewById(R.id.edtLanguage);
        imvHome = findViewById(R.id.imvHome);
        imbSettings = findViewById(R.id.imbSettings);
        tvTitlePoint = findViewById(R.id.tvTitlePoint);

        // With a null key listener the field takes no typing but still gets touch events, which
        // the listeners below use to open dialogs.
        edtPhoneNumber.setKeyListener(null);
        edtEmail.setKeyListener(null);
        edtGender.setKeyListener(null);
        edtBOD.setKeyListener(null);
        edtSocial.setKeyListener(null);

        // btnLogout may get a different listener further down when no user is stored. That later
        // call replaces this one.
        imbSettings.setOnClickListener(this);
        btnLogout.setOnClickListener(this);

        edtEmail.setHint(FontUtils.setText(getString(R.string.email)));

        // Confirming finishes with RESULT_OK and an Intent whose action is "LOGOUT", which is how
        // the caller learns that it should sign the user out. Cancel only dismisses the dialog.
        confirm_dialog = new CFAlertDialog.Builder(this)
                .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                .setTitle(R.string.profile_logout_title)
                .setMessage(R.string.profile_logout_confirm)
                .addButton(getResources().getString(R.string.cancel),
                        Color.parseColor("#FFFFFF"), Color.parseColor("#3e3e3e"),
                        CFAlertDialog.CFAlertActionStyle.NEGATIVE,
                        CFAlertDialog.CFAlertActionAlignment.JUSTIFIED,
                        (di, which) -> {
                            di.dismiss();
                        })
                .addButton(getResources().getString(R.string.confirm),
                        Color.parseColor("#FFFFFF"), Color.parseColor("#F9A01B"),
                        CFAlertDialog.CFAlertActionStyle.POSITIVE,
                        CFAlertDialog.CFAlertActionAlignment.JUSTIFIED,
                        (di, which) -> {
                            di.dismiss();
                            // The signal is the action string on the result Intent. The Intent
                            // carries no extras.
                            Intent intent = new Intent("LOGOUT");
                            setResult(RESULT_OK, intent);
                            finish();
                        });

        // Fills every field from the cached JSON before the sign-in check and the point display
        // below.
        initProfileView();

        // A stored user means the button reads sign out and keeps the shared onClick, which opens
        // confirm_dialog. Otherwise it becomes a sign-in button.
        if (MyPreferences.getPrefUser(getApplication()) != null) {
            btnLogout.setText(getString(R.string.sign_out));
        }else{
            btnLogout.setText(getString(R.string.sign_in));
            // Replaces the activity-wide click listener for this button. Because of that, the
            // btnLogout branch in onClick only runs when a user is stored.
            btnLogout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ProfileActivity.this.getApplication(), LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            });
        }

        // Joining with an empty string turns the stored point value into text, whatever numeric
        // type getPoint returns.
        tvPoint.setText("" + MyPreferences.getPoint(ProfileActivity.this));

        imvPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the current avatar full screen. The list always holds exactly one entry,
                // which is avatar_url.
                List<String> urls_list = new ArrayList<>();
                urls_list.add(avatar_url);
                viewer = new ImageViewer.Builder<>(ProfileActivity.this, urls_list);
                viewer.setStartPosition(0);
                viewer.show();
            }
        });

        imvSelectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermission();
            }
        });

        // Returns false for every action, so touches on the email field go on to the normal
        // EditText handling and open no dialog.
        edtEmail.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                if (action != MotionEvent.ACTION_DOWN)
                    return false;
                return false;
            }
        });

        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogDisplayNameInput();
            }
        });

        // Opens the dialog only on ACTION_DOWN, so a single tap opens it once and not again on
        // move or up events. Returning false leaves the event to the view's own handling.
        edtGender.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                if (action != MotionEvent.ACTION_DOWN)
                    return false;
                dialogGender();
                return false;
            }
        });

        edtBOD.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                if (action != MotionEvent.ACTION_DOWN)
                    return false;
                dialogDOB();
                return false;
            }
        });

        edtLanguage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                if (action != MotionEvent.ACTION_DOWN)
                    return false;
                dialogLanguage();
                return false;
            }
        });

        edtPhoneNumber.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                if (action != MotionEvent.ACTION_DOWN)
                    return false;

                dialogPhoneNumber();
                return false;
            }

            // Edits the phone number. The confirm button is enabled only while the text passes
            // isValidPhoneNumber, and the text turns red while it fails.
            private void dialogPhoneNumber() {
                final Dialog dialog = new Dialog(ProfileActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                final LayoutInflater inflater = LayoutInflater.from(ProfileActivity.this);
                final View layout = inflater.inflate(R.layout.dialog_change_phone_number, null);

                Button btnCancel = layout.findViewById(R.id.btnCancel);
                Button btnConfirm = layout.findViewById(R.id.btnConfirm);
                final CustomFontEdittextUtil input = layout.findViewById(R.id.edtInput);

                // Reads the stored number, or an empty string when the key is absent. The empty
                // string fails validation and leaves confirm disabled.
                String tel = user_info.optString(DataKey.TEL_KEY, "");

                input.setHint(FontUtils.setText(getResources().getString(R.string.redeem_form_tel)));
                input.setText(tel);
                input.setSelection(input.getText().length());

                // Disabled first, then enabled only if the prefilled number is already valid. This
                // matters because onTextChanged does not fire for the text set above, since the
                // watcher is added later.
                btnConfirm.setEnabled(false);
                if (isValidPhoneNumber(tel)) {
                    input.setTextColor(getResources().getColor(R.color.black_35));
                    btnConfirm.setEnabled(true);
                }

                // Checks validity again on every change. For example, "0912345678" has ten
                // characters and can enable confirm, while the nine-character "091234567" always
                // disables it.
                input.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (isValidPhoneNumber(String.valueOf(s))) {
                            input.setTextColor(getResources().getColor(R.color.black_35));
                            btnConfirm.setEnabled(true);
                        } else {
                            input.setTextColor(getResources().getColor(R.color.colorRed));
                            btnConfirm.setEnabled(false);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });

                dialog.setContentView(layout);

                btnCancel.setOnClickListener(v -> {
                    dialog.dismiss();
                });

                // Sends the trimmed number to the server, then writes the same value into
                // user_info and the preference cache, and redraws. The cache is written without
                // waiting for the request to finish. A failed request shows a toast from
                // updateProfile but leaves the cached value as it is.
                btnConfirm.setOnClickListener(v -> {
                    try {
                        JSONObject json = new JSONObject();
                        json.put(DataKey.TEL_KEY, input.getText().toString().trim());
                        json.put(DataKey.USER_ID_KEY, MyPreferences.getPrefUser(ProfileActivity.this));
                        updateProfile(json);
                        user_info.putOpt(DataKey.TEL_KEY, input.getText().toString().trim());
                        MyPreferences.setPrefUserInfo(ProfileActivity.this, user_info.toString());
                        initProfileView();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                });


                // Widens the dialog window to the screen width. This has to run after
                // setContentView so that it applies to the window that holds the inflated layout.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.show();
            }
        });

        // Acts like the back key. It calls the base onBackPressed directly, skipping the override,
        // and then repeats the override's language check so a language change still restarts the
        // app.
        imvHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes this activity before the restart check below, so the splash screen is
                // not placed on top of a profile screen that is still alive.
                ProfileActivity.super.onBackPressed();
                if (!old_lang.equalsIgnoreCase(LocalUtils.getLanguage(ProfileActivity.this))) {
                    Intent intent = new Intent(ProfileActivity.this, SplashScreenActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Parses the cached profile string into user_info and fills every field from it. Any
     * exception, such as a bad cache string, is caught and printed, and the views keep whatever
     * they showed before.
     */
    private void initProfileView() {
        try {
            // Parses again on every call, so the views always match the last string saved to
            // preferences, not earlier in-memory edits.
            user_info = new JSONObject(MyPreferences.getPrefUserInfo(ProfileActivity.this.getApplicationContext()));
            tvName.setText(user_info.optString(DataKey.FULL_NAME_KEY, ""));

            edtPhoneNumber.setHint(FontUtils.setText(getResources().getString(R.string.redeem_form_tel)));
            // Sets the text only when a number is stored. With no number the field keeps its
            // current text or shows the hint set above.
            if(!user_info.optString(DataKey.TEL_KEY).isEmpty()){
                edtPhoneNumber.setText(user_info.optString(DataKey.TEL_KEY));
            }

            edtEmail.setText(user_info.optString(DataKey.EMAIL_KEY, ""));
            if (user_info != null) {
                // In the "my" language the stored English value is shown as a translated string.
                // Any stored value other than "Male" (case-insensitive), including an empty one,
                // shows the female string. Other languages show the stored text unchanged.
                if (LocalUtils.getLanguage(this).equalsIgnoreCase("my")) {
                    if (user_info.optString(DataKey.GENDER_KEY).equalsIgnoreCase("Male")) {
                        edtGender.setText(getResources().getString(R.string.male));
                    } else {
                        edtGender.setText(getResources().getString(R.string.female));
                    }
                } else {
                    edtGender.setText(user_info.optString(DataKey.GENDER_KEY, ""));
                }

            }

            edtBOD.setHint(FontUtils.setText(getString(R.string.profile_date_of_birth)));
            edtBOD.setText(user_info.optString(DataKey.DATE_OF_BIRTH_KEY, ""));

            // Index 1 is shown for English and index 0 for every other language. This relies on
            // the order of entries in language_arrays.
            String[] langs = getResources().getStringArray(R.array.language_arrays);
            if (LocalUtils.getLanguage(this).equalsIgnoreCase(Language.EN.getName())) {
                edtLanguage.setText(langs[1]);
            } else {
                edtLanguage.setText(langs[0]);
            }

            // An empty social account hides the row. A value that contains "@" is shown as a
            // Google Plus link, and any other value as a Facebook link.
            if (user_info.optString(DataKey.SOCIAL_ACCOUNT_KEY).equalsIgnoreCase("")) {
                edtSocial.setVisibility(View.GONE);
            } else {
                if (user_info.optString(DataKey.SOCIAL_ACCOUNT_KEY).contains("@")) {
                    edtSocial.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_google_plus, 0, 0, 0);
                    edtSocial.setText(getResources().getString(R.string.connect_gp));
                } else {
                    edtSocial.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_facebook_app_symbol, 0, 0, 0);
                    edtSocial.setText(getResources().getString(R.string.connect_fb));
                }
            }

            // avatar_url changes only when the key exists, so a missing key keeps the address from
            // an earlier upload.
            if (user_info.has(DataKey.DISPLAY_IMG_KEY)) {
                avatar_url = user_info.optString(DataKey.DISPLAY_IMG_KEY);
            }

            // Loads the avatar as a circle. The placeholder and error drawables cover loading and
            // failure. skipMemoryCache stops Glide from reusing a decoded copy from memory, so a
            // changed avatar shows after the redraw that follows an update.
            Glide.with(this.getApplicationContext()).load(user_info.optString(DataKey.DISPLAY_IMG_KEY)).apply(new RequestOptions()
                    .placeholder(R.drawable.ic_action_account)
                    .error(R.drawable.ic_action_account)
                    .dontAnimate()
                    .skipMemoryCache(true)
                    .transform(new CircleTransform_Glide())).into(imvPhoto);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses the display name layout with an email hint and fills the input with the stored email,
     * or an empty string.
     */
    private void dialogEmailInput() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final LayoutInflater inflater = LayoutInflater.from(this);
        final View layout = inflater.inflate(R.layout.dialog_change_display_name, null);

        Button btnCancel = layout.findViewById(R.id.btnCancel);
        Button btnConfirm = layout.findViewById(R.id.btnConfirm);
        final EditText input = layout.findViewById(R.id.edtInput);
        input.setHint(getResources().getString(R.string.email));
        input.setText(user_info.optString(DataKey.EMAIL_KEY, ""));
        input.setSelection(input.getText().length());

        dialog.setContentView(layout);

        btnCancel.setOnClickListener(v -> {
            dialog.dismiss();
        });

        btnConfirm.setOnClickListener(v -> {
            try {
                JSONObject json = new JSONObject();
                json.put(DataKey.FULL_NAME_KEY, input.getText().toString().trim());
                json.put(DataKey.USER_ID_KEY, MyPreferences.getPrefUser(this));
                updateProfile(json);
                user_info.putOpt(DataKey.FULL_NAME_KEY, input.getText().toString().trim());
                MyPreferences.setPrefUserInfo(this, user_info.toString());
                initProfileView();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.dismiss();
        });


        dialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Opened by tapping the name. The input starts with the stored full name and the cursor at its
     * end.
     */
    private void dialogDisplayNameInput() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final LayoutInflater inflater = LayoutInflater.from(this);
        final View layout = inflater.inflate(R.layout.dialog_change_display_name, null);

        CustomFontButtonUtil btnCancel = layout.findViewById(R.id.btnCancel);
        CustomFontButtonUtil btnConfirm = layout.findViewById(R.id.btnConfirm);
        final CustomFontEdittextUtil input = layout.findViewById(R.id.edtInput);
        input.setHint(FontUtils.setText(getResources().getString(R.string.displayname)));
        input.setText(user_info.optString(DataKey.FULL_NAME_KEY, ""));
        input.setSelection(input.getText().length());

        dialog.setContentView(layout);

        btnCancel.setOnClickListener(v -> {
            dialog.dismiss();
        });

        // Trims the input, sends it as the new full name, then saves the same value to the cache
        // and redraws so tvName shows it.
        btnConfirm.setOnClickListener(v -> {
            try {
                JSONObject json = new JSONObject();
                json.put(DataKey.FULL_NAME_KEY, input.getText().toString().trim());
                json.put(DataKey.USER_ID_KEY, MyPreferences.getPrefUser(this));
                updateProfile(json);
                user_info.putOpt(DataKey.FULL_NAME_KEY, input.getText().toString().trim());
                MyPreferences.setPrefUserInfo(this, user_info.toString());
                initProfileView();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.dismiss();
        });


        dialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * rbMale (view rb_burmese) stands for Male (0) and rbFemale (view rb_english) for Female (1).
     * Any stored gender other than "Female", including none, preselects Male.
     */
    private void dialogGender() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Holds 0 (Male) or 1 (Female) for the radio preselection and for the click guards below.
        int gender = 0;
        if (user_info != null) {
            if (user_info.optString(DataKey.GENDER_KEY, "").equalsIgnoreCase("Female")) {
                gender = 1;
            } else {
                gender = 0;
            }
        }

        final LayoutInflater inflater = LayoutInflater.from(this);
        final View layout = inflater.inflate(R.layout.dialog_gender, null);
        RadioButton rbMale = layout.findViewById(R.id.rb_burmese);
        RadioButton rbFemale = layout.findViewById(R.id.rb_english);

        if (gender == 0) {
            rbMale.setChecked(true);
            rbFemale.setChecked(false);
        } else {
            rbMale.setChecked(false);
            rbFemale.setChecked(true);
        }

        final int finalGender = gender;
        dialog.setContentView(layout);

        // Clicking the option that was already selected does nothing, so the dialog stays open and
        // no request is sent. Only a real change posts an update and closes the dialog.
        rbMale.setOnClickListener(view -> {
            if (finalGender != 0) {
                try {
                    JSONObject json = new JSONObject();
                    json.put(DataKey.GENDER_KEY, "Male");
                    json.put(DataKey.USER_ID_KEY, MyPreferences.getPrefUser(this));
                    updateProfile(json);
                    user_info.putOpt(DataKey.GENDER_KEY, "Male");
                    MyPreferences.setPrefUserInfo(this, user_info.toString());
                    initProfileView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });

        rbFemale.setOnClickListener(view -> {
            if (finalGender != 1) {
                try {
                    JSONObject json = new JSONObject();
                    json.put(DataKey.GENDER_KEY, "Female");
                    json.put(DataKey.USER_ID_KEY, MyPreferences.getPrefUser(this));
                    updateProfile(json);
                    user_info.putOpt(DataKey.GENDER_KEY, "Female");
                    MyPreferences.setPrefUserInfo(this, user_info.toString());
                    initProfileView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.setTitle(getResources().getString(R.string.language));
        // The cancel button is looked up through the dialog, which only finds it because
        // setContentView has already run.
        Button btnCancel = dialog.findViewById(R.id.btn_cancel);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Opens the platform date picker at the stored birth date, or at today when none is stored.
     * The chosen date comes back through the android.widget.DatePicker overload of onDateSet,
     * because this activity is passed as the listener.
     */
    private void dialogDOB() {
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        if (user_info != null) {
            if (!user_info.optString(DataKey.DATE_OF_BIRTH_KEY, "").equalsIgnoreCase("")) {
                // stored as day-month-year
                String[] date = user_info.optString(DataKey.DATE_OF_BIRTH_KEY, "").split("-");
                // For a stored "5-3-1990", date[2] gives year 1990, date[1] minus 1 gives month 2
                // (the picker counts months from zero), and date[0] gives day 5. A value that does
                // not split into three numbers throws an exception here.
                year = Integer.valueOf(date[2]);
                month = Integer.valueOf(date[1]) - 1;
                day = Integer.valueOf(date[0]);
            }
        }

        // Passing this as the listener sends the selection to the platform onDateSet below.
        android.app.DatePickerDialog datePickerDialog = new android.app.DatePickerDialog(this, R.style.datepicker,
                this, year, month, day);
        // The dialog itself is the positive button's listener, so pressing OK still reports the
        // date while the button label becomes "OK". The empty negative listener only relabels the
        // button, which dismisses the dialog.
        datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", datePickerDialog);
        datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "CANCEL", (dialog, which) -> {
        });
        datePickerDialog.show();
    }

    /**
     * Switches between English and the "my" language. The chosen code goes to preferences and to
     * LocaleHelper, then the fields are redrawn. The full app restart waits until the user leaves,
     * when old_lang no longer matches.
     */
    private void dialogLanguage() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final LayoutInflater inflater = LayoutInflater.from(this);
        final View layout = inflater.inflate(R.layout.dialog_language, null);
        RadioButton rb_my = layout.findViewById(R.id.rb_burmese);
        RadioButton rb_en = layout.findViewById(R.id.rb_english);

        // Captured when the dialog opens. Both click guards compare against this value, so tapping
        // the language that is already active does nothing and leaves the dialog open.
        String lang = LocalUtils.getLanguage(this);

        if (lang.equalsIgnoreCase(Language.EN.getName())) {
            rb_en.setChecked(true);
            rb_my.setChecked(false);
        } else {
            rb_en.setChecked(false);
            rb_my.setChecked(true);
        }

        dialog.setContentView(layout);

        // Saves the preference before setting the locale and dismissing, so the later check in
        // onBackPressed sees the new value.
        rb_en.setOnClickListener(view -> {
            if (!lang.equalsIgnoreCase(Language.EN.getName())) {
                MyPreferences.setLanguage(this, Language.EN.getName());
                LocaleHelper.setLocale(this, "en");
                dialog.dismiss();
                initProfileView();
            }
        });

        rb_my.setOnClickListener(view -> {
            if (!lang.equalsIgnoreCase(Language.MY.getName())) {
                MyPreferences.setLanguage(this, Language.MY.getName());
                LocaleHelper.setLocale(this, "my");
                dialog.dismiss();
                initProfileView();
            }
        });

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.setTitle(getResources().getString(R.string.language));
        // Looked up through the dialog after setContentView, like the cancel button in
        // dialogGender.
        CustomFontButtonUtil btnCancel = dialog.findViewById(R.id.btn_cancel);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Asks for storage and camera access before opening the picker. RxPermissions emits a single
     * Boolean that is true only when every requested permission is granted.
     */
    private void checkPermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean granted) {
                        if (granted) {
                            // Opens a JPEG-only picker that allows one selection and also offers
                            // the camera. Photos taken with the camera are stored through the
                            // FileProvider authority given here. The result returns to
                            // onActivityResult with AVATAR_REQUEST_CODE_CHOOSE.
                            Matisse.from(ProfileActivity.this)
                                    .choose(MimeType.of(MimeType.JPEG))
                                    .theme(R.style.Matisse_Dracula)
                                    .capture(true)
                                    .captureStrategy(new CaptureStrategy(true, "th.pelnovia.mmplay.fileprovider"))
                                    .countable(true)
                                    .maxSelectable(1)
                                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                    .thumbnailScale(0.85f)
                                    .imageEngine(new GlideV4Engine())
                                    .forResult(AVATAR_REQUEST_CODE_CHOOSE);
                        } else {
                            Toast.makeText(ProfileActivity.this, R.string.permission_request_denied, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Handles the avatar picker result. It shows the chosen image at once as a local preview and
     * uploads it shortly afterwards. Results with other codes, and cancelled picks, are passed to
     * the base class only.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AVATAR_REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            // Takes the first entry, which is the only one because the picker allows one
            // selection.
            Uri mSelected = Matisse.obtainResult(data).get(0);

            String url = mSelected.toString();
            // Shows the local image before the upload, so the user sees the new avatar right away.
            // A failed upload replaces it with the default icon.
            Glide.with(this.getApplicationContext()).load(url).apply(new RequestOptions()
                    .placeholder(R.drawable.ic_action_account)
                    .error(R.drawable.ic_action_account)
                    .dontAnimate()
                    .skipMemoryCache(true)
                    .transform(new CircleTransform_Glide())).into(imvPhoto);
            // Created on the main thread, so the upload call runs on the main thread about 500 ms
            // after the preview load starts.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    uploadAvatar(url);
                }
            }, 500);


            Logger.e("Matisse", "mSelected: " + mSelected);
        }
    }

    /**
     * Encodes the image as Base64 JPEG and posts it as JSON to the avatar upload endpoint. On a
     * body status of "200" it stores the returned link as the new avatar, both on the server
     * profile and in the cache.
     */
    private void uploadAvatar(String imageUri) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("authorization", "Client-ID YOUR_CLIENT_ID");
        final JSONObject json = new JSONObject();
        StringEntity entity = null;
        try {
            // getBase64FromImageURL returns null when decoding fails. JSONObject.put with a null
            // value removes the key, so the request is then sent without an image field.
            json.put(DataKey.IMAGE_KEY, getBase64FromImageURL(imageUri));
            Logger.e("uploadAvatar", "Data: " + json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            entity = new StringEntity(json.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The response handler runs on the thread that made the call, which here is the main
        // thread via the Handler, so it can change views and show toasts.
        client.post(this, Constants.UPLOAD_AVATAR, entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Logger.e("uploadAvatar onSuccess", response.toString());
                // Success is decided by the status field in the body, not by the HTTP status code.
                // Any other value shows an error toast and resets the avatar view.
                if (response.optString(DataKey.STATUS_KEY).equalsIgnoreCase("200")) {
                    try {
                        JSONObject json = new JSONObject();
                        // The new address comes from the "link" field of the data object. Storing
                        // it in avatar_url also lets the full-screen viewer open the uploaded
                        // image.
                        avatar_url = response.optJSONObject(DataKey.DATA_KEY).optString("link");
                        json.put(DataKey.DISPLAY_IMG_KEY, avatar_url);
                        json.put(DataKey.USER_ID_KEY, MyPreferences.getPrefUser(ProfileActivity.this));
                        updateProfile(json);
                        user_info.putOpt(DataKey.DISPLAY_IMG_KEY, avatar_url);
                        MyPreferences.setPrefUserInfo(ProfileActivity.this, user_info.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // Only the view is reset. user_info and the cache still hold the previous
                    // avatar address.
                    Toast.makeText(ProfileActivity.this.getApplication(), ProfileActivity.this.getResources().getString(R.string.upload_avatar_error), Toast.LENGTH_SHORT).show();
                    Glide.with(ProfileActivity.this.getApplicationContext()).load(R.drawable.ic_account_circle_black_24dp).apply(new RequestOptions()
                            .placeholder(R.drawable.ic_action_account)
                            .error(R.drawable.ic_action_account)
                            .dontAnimate()
                            .skipMemoryCache(true)
                            .transform(new CircleTransform_Glide())).into(imvPhoto);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Logger.e("uploadAvatar onFailure", throwable.toString());
                Toast.makeText(ProfileActivity.this.getApplication(), ProfileActivity.this.getResources().getString(R.string.upload_avatar_error), Toast.LENGTH_SHORT).show();
                Glide.with(ProfileActivity.this.getApplicationContext()).load(R.drawable.ic_account_circle_black_24dp).apply(new RequestOptions()
                        .placeholder(R.drawable.ic_action_account)
                        .error(R.drawable.ic_action_account)
                        .dontAnimate()
                        .skipMemoryCache(true)
                        .transform(new CircleTransform_Glide())).into(imvPhoto);
            }
        });
    }

    /**
     * Reads the image behind a content URI, compresses it to JPEG at quality 90 and returns it as
     * Base64. If reading or compressing throws, the exception is printed and the method returns
     * null, because encodeBase64 was never set.
     */
    public String getBase64FromImageURL(String imagePath) {
        Bitmap bitmap = null;
        String encodeBase64 = null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(ProfileActivity.this.getContentResolver(), Uri.parse(imagePath));
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Re-encodes even an image that is already JPEG, so the upload size depends on the
            // decoded bitmap and not on the original file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
            byte[] b = baos.toByteArray();
            encodeBase64 = Base64.encodeToString(b, Base64.DEFAULT);

        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
                return null;
            }
        }
        // Base64.DEFAULT adds line breaks to the encoded text, and these are sent inside the JSON
        // string as they are.
        return encodeBase64;
    }

    /**
     * Posts the given JSON patch to the profile update endpoint. It tells the user only on
     * failure, either a body status equal to Status.FAIL or a failed request, and it never changes
     * user_info or the cache. Callers update those themselves.
     */
    private void updateProfile(JSONObject data) {
        AsyncHttpClient client = new AsyncHttpClient();
        StringEntity entity = null;
        try {
            // Encodes the body as UTF-8, so names in non-Latin scripts reach the server unchanged.
            entity = new StringEntity(data.toString(), "application/json", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        client.post(ProfileActivity.this, Constants.UPDATE_PROFILE, entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Logger.e("Login onSuccess", response.toString());
                // Only the FAIL status counts as an error. Any other body status is treated as
                // success and stays silent.
                if (response.optString(DataKey.STATUS_KEY).equalsIgnoreCase(Status.FAIL.getValue())) {
                    Toast.makeText(ProfileActivity.this.getApplication(), ProfileActivity.this.getResources().getString(R.string.profile_update_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Logger.e("Login onFailure", throwable.toString());
                Toast.makeText(ProfileActivity.this.getApplication(), ProfileActivity.this.getResources().getString(R.string.profile_update_error), Toast.LENGTH_SHORT).show();
            }
        });
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context context) {
        // Wraps the context so views inflated by this activity go through ViewPump's interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(context));
    }

    /**
     * Finishes normally. If the language changed while this screen was open, it also restarts from
     * the splash screen in a cleared task, so every activity is recreated with the new language.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!old_lang.equalsIgnoreCase(LocalUtils.getLanguage(this))) {
            Intent intent = new Intent(ProfileActivity.this, SplashScreenActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    /**
     * Callback for the spinner date picker library. It builds and saves the date the same way as
     * the platform overload below.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
        try {
            // Turns the zero-based month back into calendar form. Year 1990, monthOfYear 2 and day
            // 5 give "5-3-1990", which is the day-month-year form that dialogDOB parses. The
            // numbers are not zero-padded.
            String selected_date = String.valueOf(dayOfMonth) + "-" + String.valueOf(monthOfYear + 1) + "-" + String.valueOf(year);
            JSONObject json = new JSONObject();
            json.put(DataKey.DATE_OF_BIRTH_KEY, selected_date);
            json.put(DataKey.USER_ID_KEY, MyPreferences.getPrefUser(this));
            updateProfile(json);
            user_info.putOpt(DataKey.DATE_OF_BIRTH_KEY, selected_date);
            MyPreferences.setPrefUserInfo(this, user_info.toString());
            initProfileView();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Receives the date chosen in dialogDOB. It sends the date to the server, saves it in the
     * cache and redraws the birth date field.
     */
    @Override
    public void onDateSet(android.widget.DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
        try {
            String selected_date = String.valueOf(dayOfMonth) + "-" + String.valueOf(monthOfYear + 1) + "-" + String.valueOf(year);
            JSONObject json = new JSONObject();
            json.put(DataKey.DATE_OF_BIRTH_KEY, selected_date);
            json.put(DataKey.USER_ID_KEY, MyPreferences.getPrefUser(this));
            updateProfile(json);
            user_info.putOpt(DataKey.DATE_OF_BIRTH_KEY, selected_date);
            MyPreferences.setPrefUserInfo(this, user_info.toString());
            initProfileView();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Requires a non-empty string that matches Android's PHONE pattern and has more than nine
     * characters, so ten is the shortest length that can pass. Spaces and symbols allowed by the
     * pattern count toward that length.
     */
    private static boolean isValidPhoneNumber(String phone) {
        return !TextUtils.isEmpty(phone) && Patterns.PHONE.matcher(phone).matches() && phone.length() > 9;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * The settings button opens the menu, and the sign-out button the confirm dialog. Menu titles
     * are set in code after inflation, replacing the titles from the menu resource.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == imbSettings.getId()) {
            PopupMenu popup = new PopupMenu(this, v);
            getMenuInflater().inflate(R.menu.menu_settings, popup.getMenu());
            for (int i = 0; i < popup.getMenu().size(); i++) {
                MenuItem item = popup.getMenu().getItem(i);
                switch (item.getItemId()) {
                    case R.id.actionMyQRCode:
                        item.setTitle(FontUtils.setText(getResources().getString(R.string.my_qr_code)));
                        break;
                    case R.id.actionScanQRCode:
                        item.setTitle("Scan QR Code");
                        break;
                    case R.id.action_signout:
                        item.setTitle(FontUtils.setText(getResources().getString(R.string.sign_out)));
                        break;
                }
            }
            popup.setOnMenuItemClickListener(this);
            popup.show();
        } else if (v.getId() == btnLogout.getId()) {
            confirm_dialog.show();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Shows the QR code as a dialog fragment tagged "QRCodeDialog". Sign-out opens its own
        // confirmation. Returning false for other items leaves them to default handling.
        switch (item.getItemId()) {
            case R.id.actionMyQRCode:
                FragmentManager fm = getSupportFragmentManager();
                QRFragment dialog = QRFragment.newInstance();
                FragmentTransaction ft = fm.beginTransaction();
                dialog.show(ft, "QRCodeDialog");
                return true;
            case R.id.action_signout:
                signOut();
                return true;
            default:
                return false;
        }
    }

    /**
     * A second sign-out confirmation, reached from the settings menu. Confirming ends the activity
     * with the same "LOGOUT" result as confirm_dialog.
     */
    private void signOut() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.dialog_logout, null);

        Button btnCancel = layout.findViewById(R.id.btnCancel);
        Button btnConfirm = layout.findViewById(R.id.btnConfirm);

        dialog.setContentView(layout);

        btnCancel.setOnClickListener(v -> {
            dialog.dismiss();
        });

        btnConfirm.setOnClickListener(v -> {
            dialog.dismiss();
            Intent intent = new Intent("LOGOUT");
            setResult(RESULT_OK, intent);
            finish();
        });

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Only logs the lifecycle event. Profile views are not refreshed on resume, so they are filled
     * in onCreate and after each edit.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.e("onResume", "onResume");
    }
}
