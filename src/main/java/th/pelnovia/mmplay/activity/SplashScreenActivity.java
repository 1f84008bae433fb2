/*
 * Shows the splash layout, then after a fixed delay decides which screen to open. The delayed task
 * first reads a content type and id, either from the query of the launch URI or from intent
 * extras. It then calls checkUser, which opens the main screen (passing the content extras), opens
 * the login screen, or posts a login request whose JSON reply picks between those two screens. The
 * two Firebase services start in onCreate, and each onResume subscribes to two topics. onDestroy
 * clears the handler so no navigation fires after the activity is gone.
 */
package th.pelnovia.mmplay.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.Utils.FontUtils;
import th.pelnovia.mmplay.Utils.LocalUtils;
import th.pelnovia.mmplay.Utils.Logger;
import th.pelnovia.mmplay.controller.MyPreferences;
import th.pelnovia.mmplay.local.LocaleHelper;
import th.pelnovia.mmplay.network.Constants;
import th.pelnovia.mmplay.service.MyFirebaseInstanceIDService;
import th.pelnovia.mmplay.service.MyFirebaseMessagingService;

public class SplashScreenActivity extends AppCompatActivity {
    /** Duration of wait **/
    private int timeout = 2000;
    /**
     * The no-argument Handler binds to the Looper of the thread building the activity, so the
     * delayed routing runs on the main thread.
     */
    private final Handler handler = new Handler();
    Intent intent;

    /**
     * Both start empty, and the delayed task may overwrite them with null when a query parameter
     * or extra is absent, which is why checkUser tests content_id for null.
     */
    String content_id = "", video_type = "";

    /**
     * Read by checkUser to pick the login path and sent as the "user" and "isCellcard" fields of
     * the autoLogin request.
     */
    String mobile_no = "";
    boolean isCellcard = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved language is applied before setContentView so the layout inflates with
        // localized resources.
        LocaleHelper.setLocale(this, LocalUtils.getLanguage(this));

        startService(new Intent(this, MyFirebaseInstanceIDService.class));
        startService(new Intent(this, MyFirebaseMessagingService.class));

        setContentView(R.layout.activity_splash_screen);

        initView();
    }

    private void initView() {
        // Runs once after timeout; nothing here repeats it.
        handler.postDelayed(new Runnable() {

            /*
             * Showing splash screen with a timer. This will be useful when you
             * want to show case your app logo / company
             */

            @Override
            public void run() {

                Uri uri = getIntent().getData();
                // getQueryParameter throws UnsupportedOperationException on opaque URIs, so only
                // hierarchical ones are parsed; for example ?type=movie&id=7 gives video_type
                // "movie" and content_id "7".
                if (uri != null && uri.isHierarchical()) {

                    String uriScheme = uri.getScheme();
                    String uriHost = uri.getHost();
                    String path = uri.getPath();

                    video_type = uri.getQueryParameter("type");
                    content_id = uri.getQueryParameter("id");
                } else {
                    // Extras are read only when "type" is present; content_id may still come back
                    // null if "content_id" is missing.
                    if (getIntent().hasExtra("type")) {
                        video_type = getIntent().getStringExtra("type");
                        content_id = getIntent().getStringExtra("content_id");
                    }
                }

                checkUser();
            }
        }, timeout);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.setLocale(newBase, LocalUtils.getLanguage(newBase)));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Leaving within the delay drops the pending routing.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FirebaseMessaging.getInstance().subscribeToTopic("update");
        FirebaseMessaging.getInstance().subscribeToTopic("news");

        // The token can be null before Firebase has generated it, so it is logged only when
        // present.
        if (FirebaseInstanceId.getInstance().getToken() != null) {
            Logger.e("FirebaseToken", FirebaseInstanceId.getInstance().getToken());
        }

    }

    /**
     * Posts a JSON body (user, an empty password, and two flags sent as the strings
     * "true"/"false") to Constants.LOGIN, and the JSON reply decides the next screen.
     */
    private void autoLogin() {

        AsyncHttpClient client = new AsyncHttpClient();

        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("user", mobile_no);
            jsonParams.put("password", "");
            jsonParams.put("isCellcard", String.valueOf(isCellcard));
            jsonParams.put("isSocial", "false");

            Logger.e("Login", "Data: " + jsonParams.toString());

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // If encoding fails, entity stays null and is still passed to the post.
        StringEntity entity = null;
        try {
            entity = new StringEntity(jsonParams.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        client.post(this, Constants.LOGIN, entity, "application/json",
                new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject json) {
                        Logger.e("Login onSuccess", json.toString());

                        // optString yields "" for a missing "status", so only an explicit "0" goes
                        // to login; {"status":"1","user_id":"42"} stores "42" and opens the main
                        // screen.
                        if (json.optString("status").equalsIgnoreCase("0")) {
                            intent = new Intent(getApplication(), LoginActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            MyPreferences.setPrefUser(SplashScreenActivity.this, json.optString("user_id"));
                            // parseBoolean is true only for "true" in any case, so a missing field
                            // stores false.
                            MyPreferences.setPrefIsCellcard(SplashScreenActivity.this, Boolean.parseBoolean(json.optString("isCellcard")));
                            MyPreferences.setPrefUserInfo(SplashScreenActivity.this, json.toString());

                            intent = new Intent(getApplication(), MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                            // Here the content extras are added only when an id exists, unlike
                            // navigateToMainActivity, which always adds VIDEO_TYPE.
                            if (!content_id.equalsIgnoreCase("")) {
                                intent.putExtra("ID", content_id);
                                intent.putExtra("VIDEO_TYPE", video_type);
                            }

                            startActivity(intent);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        // On failure the reply is only logged, so the splash stays on screen with
                        // no further navigation.
                        Logger.e("Login onFailure", throwable.toString());
                    }
                });
    }

    /**
     * Checks in priority order: the "autoLogin" extra opens the main screen with no id; then a
     * non-empty content_id opens it with that id even with no stored user; then a missing stored
     * user leads to autoLogin or the login screen, depending on isCellcard; otherwise the main
     * screen opens.
     */
    private void checkUser() {
        if (getIntent().getBooleanExtra("autoLogin", false)) {
            navigateToMainActivity("");

        } else if (content_id != null && !content_id.isEmpty()) {
            navigateToMainActivity(content_id);

        } else {
            if (MyPreferences.getPrefUser(this.getApplication()) == null) {
                if (isCellcard) {
                    autoLogin();
                } else {
                    navigateToLoginActivity();
                }
            } else {
                navigateToMainActivity("");
            }
        }
    }

    private void checkUpdate() {
    }

    /**
     * Builds an update dialog: Cancel, with the checkbox ticked, stores isForceUpdate, then closes
     * and resumes routing; OK opens the store page and leaves the dialog open.
     */
    private void showDialogUpdateVersion(int isForceUpdate) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_update_app, null);
        dialog.setContentView(view);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not cancelable, so the back key can't close it; only Cancel dismisses it and continues
        // to checkUser.
        dialog.setCancelable(false);

        Button btnOk = view.findViewById(R.id.btnOk);
        Button btnCancel = view.findViewById(R.id.btnCancel);
        CheckBox checkBox = view.findViewById(R.id.checkbox);

        checkBox.setText(FontUtils.setText(getString(R.string.never_ask_again)));
        btnCancel.setOnClickListener((v) -> {
            if (checkBox.isChecked()) {
                try {
                    MyPreferences.setVersionUpdate(SplashScreenActivity.this, isForceUpdate);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            dialog.dismiss();
            checkUser();
        });

        btnOk.setOnClickListener((v) -> {
            updateVersion();
        });

        dialog.show();
    }

    private void updateVersion() {
        // Opens the store details page for this app's own package name.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
    }

    /**
     * ID is added only for a non-empty contentId, but VIDEO_TYPE is always added, even when it is
     * "" or null.
     */
    private void navigateToMainActivity(String contentId) {
        intent = new Intent(getApplication(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!contentId.isEmpty()) {
            intent.putExtra("ID", contentId);
        }
        intent.putExtra("VIDEO_TYPE", video_type);
        startActivity(intent);
        finish();
    }

    private void navigateToLoginActivity() {
        // finish after starting the next screen keeps back navigation from returning to the
        // splash.
        intent = new Intent(getApplication(), LoginActivity.class);
        startActivity(intent);
        finish();
    }

}
