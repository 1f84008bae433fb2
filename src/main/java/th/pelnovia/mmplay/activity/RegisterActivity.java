/*
 * Lets a user create an account with an id and password, optionally prefilled from intent extras
 * or from a Facebook or Google sign-in, and with an avatar picked from the device and uploaded.
 * The profile fields (avatar_url, display_name, social_account and the rest) are shared state:
 * prepareData, the social callbacks and uploadAvatar write them, and buildRegisterForm and
 * register read them. A register tap validates the form and posts the registration after a short
 * delay. If that succeeds, it waits again and posts a login with the same credentials, stores the
 * returned user and moves to MainActivity. Google and Facebook results come back through
 * onActivityResult, routed by request code, while the image picker reports through its own
 * listener.
 */
package th.pelnovia.mmplay.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import dmax.dialog.SpotsDialog;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import pyxis.uzuki.live.naraeimagepicker.NaraeImagePicker;
import pyxis.uzuki.live.naraeimagepicker.impl.OnPickResultListener;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.Utils.FontUtils;
import th.pelnovia.mmplay.Utils.L;
import th.pelnovia.mmplay.Utils.LocalUtils;
import th.pelnovia.mmplay.Utils.Logger;
import th.pelnovia.mmplay.controller.MyPreferences;
import th.pelnovia.mmplay.data.DataKey;
import th.pelnovia.mmplay.local.LocaleHelper;
import th.pelnovia.mmplay.network.Constants;

/**
 * Implements OnConnectionFailedListener because initSocialButton passes this activity to
 * enableAutoManage as the failure listener; onConnectionFailed ignores failures.
 */
public class RegisterActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {
    /**
     * Request code matched by the Matisse branch of onActivityResult. It differs from GP_SIGN_IN
     * so the two results are told apart, and any code matching neither goes to the Facebook
     * callback manager.
     */
    private static int AVATAR_REQUEST_CODE_CHOOSE = 88;

    private CircleImageView imvAvatar;
    private EditText edtEmail;
    private EditText edtPassword;
    private EditText edtConfirmPassword;
    private Button btnLogin;
    private Button btnFBLogin;
    private Button btnGPLogin;
    private AlertDialog pd;
    // Facebook login
    private CallbackManager callbackManager;
    // Google sign-in
    private static int GP_SIGN_IN = 44;
    /**
     * Built in initSocialButton with enableAutoManage, which ties its connection to this
     * activity's lifecycle. getSignInIntent needs it, so initSocialButton must have run before the
     * Google button is tapped.
     */
    protected GoogleApiClient mGoogleApiClient;

    /**
     * Filled from the MOBILE_NO extra in prepareData and left empty when the extra is absent.
     */
    private String mobile_no        = "";
    private String avatar_url       = "";   /*Facebook, Google, Upload media get from user*/
    private String display_name     = "";   /*Facebook, Google*/
    private String email            = "";        /*Facebook, Google*/
    private String gender           = "";       /*Facebook*/
    private String first_name       = "";   /*Facebook, Google*/
    private String last_name        = "";    /*Facebook, Google*/
    /**
     * Facebook sign-in stores the profile id here and Google sign-in stores the account email,
     * which is why prepareData tests for '@' to tell which provider prefilled the screen.
     */
    private String social_account   = "";    /*Facebook, Google*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register);

        // initView must run first because prepareData writes into edtEmail, imvAvatar and the two
        // social buttons that initView looks up.
        initView();
        prepareData();

    }


    /**
     * Copies optional intent extras into the profile fields, and each field stays empty when its
     * extra is missing. DISPLAY_NAME is read before SOCIAL_ACCOUNT, so the button label below
     * includes the name only when that extra was present.
     */
    private void prepareData() {
        if(getIntent().hasExtra("MOBILE_NO")) {
            mobile_no = getIntent().getStringExtra("MOBILE_NO");
        }
        if(getIntent().hasExtra("AVATAR_URL")) {
            avatar_url = getIntent().getStringExtra("AVATAR_URL");
            // skipMemoryCache makes Glide reload the URL instead of reusing an earlier bitmap from
            // memory. The account icon shows while loading and again if loading fails.
            Glide.with(getApplicationContext())
                    .load(avatar_url)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.ic_action_account)
                            .error(R.drawable.ic_action_account)
                            .dontAnimate()
                            .skipMemoryCache(true))
                    .into(imvAvatar);
        }
        if(getIntent().hasExtra("DISPLAY_NAME")) {
            display_name = getIntent().getStringExtra("DISPLAY_NAME");
            // The id box doubles as the display name field, so the incoming name becomes the
            // default id the user registers with.
            edtEmail.setText(display_name);
        }
        if(getIntent().hasExtra("EMAIL")) {
            email = getIntent().getStringExtra("EMAIL");
        }
        if(getIntent().hasExtra("GENDER")) {
            gender = getIntent().getStringExtra("GENDER");
        }
        if(getIntent().hasExtra("FIRST_NAME")) {
            first_name = getIntent().getStringExtra("FIRST_NAME");
        }
        if(getIntent().hasExtra("LAST_NAME")) {
            last_name = getIntent().getStringExtra("LAST_NAME");
        }
        if(getIntent().hasExtra("SOCIAL_ACCOUNT")) {
            social_account = getIntent().getStringExtra("SOCIAL_ACCOUNT");

            // Example: Google sign-in sets social_account to the account email, which contains
            // '@', so the Google button is relabelled and the Facebook one hidden. A Facebook
            // profile id has no '@' and takes the else branch.
            if(social_account.contains("@")){
                btnGPLogin.setText(getResources().getString(R.string.connect_with) + display_name);
                btnFBLogin.setVisibility(View.GONE);
            } else {
                btnFBLogin.setText(getResources().getString(R.string.connect_with) + display_name);
                btnGPLogin.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Looks up the views and sets the hints. It then builds the Google client and Facebook
     * callback through initSocialButton, creates the progress dialog and wires the avatar and
     * register clicks.
     */
    private void initView() {
        edtEmail = findViewById(R.id.edtEmail);
        edtPassword = findViewById(R.id.edtPassword);
        edtConfirmPassword = findViewById(R.id.edtConfirmPassword);
        btnLogin = findViewById(R.id.btnLogin);
        btnFBLogin = findViewById(R.id.btnFBLogin);
        btnGPLogin = findViewById(R.id.btnGPLogin);

        imvAvatar = this.findViewById(R.id.imvAvatar);

        // Each hint string passes through FontUtils.setText, and the field shows that result
        // rather than the raw resource string.
        edtEmail.setHint(FontUtils.setText(getString(R.string.email)));
        edtPassword.setHint(FontUtils.setText(getString(R.string.password)));
        edtConfirmPassword.setHint(FontUtils.setText(getString(R.string.confirm_password)));

        initSocialButton();

        // One dialog field is reused. register swaps it for a "Signing in" dialog, and every
        // network callback dismisses the current one.
        pd = new SpotsDialog(this, "Registering.....");

        imvAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the avatar only starts the permission request; the picker opens from its
                // result.
                checkPermission();

            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a form that passes checkFormData goes on. display_name is overwritten with
                // the typed id, replacing any social name. The dialog shows first, and register
                // runs one second later on the main thread, since the Handler is created inside a
                // click callback.
                if(checkFormData()){
                    display_name = edtEmail.getText().toString();
                    pd.show();
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            register();
                        }
                    }, 1000);
                }
            }
        });
    }

    /**
     * Returns at the first failing check, so one tap shows at most one toast, in this order: empty
     * id, empty password, confirmation not matching the password. Trimming applies only to the
     * emptiness tests, so a whitespace-only password is rejected but a password containing spaces
     * is kept as typed.
     */
    private boolean checkFormData() {
        boolean check = false;
        if(edtEmail.getText().toString().trim().equalsIgnoreCase("")){
            Toast.makeText(getApplication(), getResources().getString(R.string.register_validate_email), Toast.LENGTH_SHORT).show();
            return false;
        } else if((edtPassword.getText().toString().trim().equalsIgnoreCase(""))){
            Toast.makeText(getApplication(), getResources().getString(R.string.register_validate_password), Toast.LENGTH_SHORT).show();
            return false;
        } else if(!edtConfirmPassword.getText().toString().equalsIgnoreCase(edtPassword.getText().toString())) {
            Toast.makeText(getApplication(), getResources().getString(R.string.register_validate_password_not_match), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            check = true;
        }
        return check;
    }

    private void initSocialButton() {
        // requestEmail makes the sign-in result carry the account email, which handleSignInResult
        // uses as both email and social_account.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        btnFBLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonFaceBookClickListener();
            }
        });
        btnGPLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonGooglePlusClickListener();
            }
        });

        // The callback manager must exist before any Facebook login starts. onActivityResult
        // forwards unmatched results to it, and it routes them to the callback registered below.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The profile fetch runs on its own; the values stored here come only from the
                // Graph 'me' request below.
                Profile.fetchProfileForCurrentAccessToken();
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        try {
                            L.e("loginResult => " + object.toString());
                            String socialId = object.optString("id", "");
                            String socialAvatar = "https://graph.facebook.com/" + socialId + "/picture?type=large";
                            String socialName = object.optString("name", "");
                            String socialEmail = object.optString("email", "");
                            String socialGender = object.optString("gender", "");
                            String socialFirstName = object.optString("first_name", "");
                            String socialLastName = object.optString("last_name", "");

                            // Overwrites the shared profile fields, so a later register sends this
                            // avatar_url unless a successful upload replaces it.
                            avatar_url = socialAvatar;
                            social_account = socialId;
                            display_name = socialName;
                            email = socialEmail;
                            gender = socialGender;
                            first_name = socialFirstName;
                            last_name = socialLastName;

                            btnFBLogin.setText(getResources().getString(R.string.connect_with) + display_name);
                            btnGPLogin.setVisibility(View.GONE);

                            // Runs only after the fields above are set, because buildRegisterForm
                            // reads avatar_url and display_name.
                            buildRegisterForm();
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // We set parameters to the GraphRequest using a Bundle.
                Bundle parameters = new Bundle();
                // Graph returns only the fields listed here. Email can only come back because
                // onButtonFaceBookClickListener asks for the email permission.
                parameters.putString("fields", "id, name, email, gender, birthday, first_name, last_name, location");
                request.setParameters(parameters);
                // executeAsync returns at once, and onCompleted above runs later.
                request.executeAsync();

            }

            // A cancelled Facebook login leaves the form and the shared fields untouched.
            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(getApplication(), getResources().getString(R.string.connect_fb_error), Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void onButtonGooglePlusClickListener() {
        // The sign-in result comes back to onActivityResult under GP_SIGN_IN.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, GP_SIGN_IN);
    }

    private void onButtonFaceBookClickListener() {
        // Asks for the public_profile and email read permissions. The outcome reaches the callback
        // registered in initSocialButton by way of onActivityResult and callbackManager.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
    }

    /**
     * Requests storage and camera together. RxPermissions emits a single Boolean that is true only
     * when both are granted, and the picker opens only in that case.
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
                        if (granted) { // Always true pre-M
                            // The picker is limited to one image. onSelect acts only when exactly
                            // one path comes back, so an empty selection leaves the avatar and
                            // avatar_url unchanged.
                            NaraeImagePicker.instance.start(RegisterActivity.this, 1, new OnPickResultListener() {
                                @Override
                                public void onSelect(int size, final ArrayList<String> arrOfImage) {
                                    if(size == 1){
                                        final String mSelected = arrOfImage.get(0).toString();

                                        // Shows the chosen local file at once as a preview before
                                        // any upload happens.
                                        Glide.with(getApplicationContext())
                                                .load(mSelected)
                                                .apply(new RequestOptions()
                                                        .placeholder(R.drawable.ic_action_account)
                                                        .error(R.drawable.ic_action_account)
                                                        .dontAnimate()
                                                        .skipMemoryCache(true))
                                                .into(imvAvatar);

                                        // The upload waits 500 ms after the preview load starts.
                                        // uploadAvatar then decodes and encodes the file on the
                                        // main thread.
                                        Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                uploadAvatar(mSelected);
                                            }
                                        }, 500);
                                    }
                                }
                            });
                        } else {
                            // Oups permission denied
                            Toast.makeText(RegisterActivity.this, R.string.permission_request_denied, Toast.LENGTH_LONG).show();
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
     * Posts the registration as UTF-8 JSON. The trimmed id is sent both as the user id and as the
     * email, and the password is sent untrimmed. avatar_url is whatever the social sign-in, intent
     * extra or last successful upload left, and the social flag is fixed to the string 'false'.
     */
    private void register(){
        AsyncHttpClient client = new AsyncHttpClient();
        JSONObject registerData = new JSONObject();
        try {
            registerData.put(DataKey.USER_ID_KEY, edtEmail.getText().toString().trim());
            registerData.put(DataKey.PASSWORD_KEY, edtPassword.getText().toString());
            registerData.put(DataKey.EMAIL_KEY, edtEmail.getText().toString().trim());
            registerData.put(DataKey.DISPLAY_IMG_KEY, avatar_url);
            registerData.put(DataKey.ISSOCIAL_KEY, "false");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringEntity entity = null;
        try {
            entity = new StringEntity(registerData.toString(), "application/json", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // AsyncHttpClient delivers these callbacks on the thread that created the handler, here
        // the main thread, so pd and the views can be touched directly.
        client.post(this, Constants.NEW_REGISTER, entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Success means a status field equal to 'true', ignoring case. The old dialog is
                // dismissed before pd is replaced, or it would stay on screen with nothing left to
                // dismiss it. autoLogin runs three seconds later.
                if(response.optString(DataKey.STATUS_KEY).equalsIgnoreCase("true")){
                    pd.dismiss();
                    pd = new SpotsDialog(RegisterActivity.this, "Signing in.....");
                    pd.show();
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            autoLogin();
                        }
                    }, 3000);
                } else {
                    pd.dismiss();
                    // On any other status, the server's status_detail text is shown and the form
                    // stays filled for another try.
                    Toast.makeText(getApplication(), response.optString("status_detail"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Both failure overloads only dismiss the dialog and log; no message is shown to
                // the user.
                pd.dismiss();
                Logger.e("Register onFailure", throwable.toString());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                pd.dismiss();
                Logger.e("Register onFailure", throwable.toString());
            }
        });

    }

    /**
     * Logs in with the same trimmed id and untrimmed password that register just sent, read again
     * from the fields at this moment.
     */
    private void autoLogin() {
        AsyncHttpClient client = new AsyncHttpClient();

        JSONObject loginData = new JSONObject();
        try {
            loginData.put(DataKey.USER_ID_KEY, edtEmail.getText().toString().trim());
            loginData.put(DataKey.PASSWORD_KEY, edtPassword.getText().toString());
            loginData.put(DataKey.ISSOCIAL_KEY, "false");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        StringEntity entity = null;
        try {
            entity = new StringEntity(loginData.toString(), "application/json", "UTF-8");
        } catch (UnsupportedEncodingException e) {

        }
        client.post(this, Constants.LOGIN, entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Logger.e("Login onSuccess", response.toString());

                // Here a status of '0' means rejection, unlike register, which expects 'true'. Any
                // other status value goes to the success branch.
                if(response.optString(DataKey.STATUS_KEY).equalsIgnoreCase("0")){
                    pd.dismiss();
                    Toast.makeText(getApplication(), response.optString(DataKey.STATUS_DETAIL_KEY), Toast.LENGTH_SHORT).show();
                } else {
                    pd.dismiss();

                    // Stores the user id from the data object and the whole data object as a JSON
                    // string. MainActivity then starts, and finish removes this screen so back
                    // does not return to it.
                    MyPreferences.setPrefUser(RegisterActivity.this, response.optJSONObject(DataKey.DATA_KEY).optString(DataKey.USER_ID_KEY));
                    MyPreferences.setPrefUserInfo(RegisterActivity.this, response.optJSONObject(DataKey.DATA_KEY).toString());
                    Intent intent = new Intent(getApplication(), MainActivity.class);
                    startActivity(intent);
                    finish();

                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                pd.dismiss();
                Logger.e("Login onFailure", throwable.toString());
                Toast.makeText(getApplication(), getResources().getString(R.string.login_fail), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                pd.dismiss();
                Toast.makeText(getApplication(), getResources().getString(R.string.login_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Dispatches by request code. The Matisse pick needs RESULT_OK, Google sign-in is handled
     * whatever the result code, and everything else goes to the Facebook callback manager,
     * including a non-OK result under the Matisse code.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AVATAR_REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            // Only the first returned item is used, and it is previewed and uploaded the same way
            // as a picker selection.
            final String mSelected = Matisse.obtainResult(data).get(0).toString();

            Glide.with(getApplicationContext())
                    .load(mSelected)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.ic_action_account)
                            .error(R.drawable.ic_action_account)
                            .dontAnimate()
                            .skipMemoryCache(true))
                .into(imvAvatar);

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    uploadAvatar(mSelected);
                }
            }, 500);

            Logger.e("Matisse","mSelected: " + mSelected);
        } else if (requestCode == GP_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * On success it copies the account into the shared fields, using the email as social_account
     * and an empty avatar when there is no photo. It then relabels the Google button, hides the
     * Facebook one and refreshes the form. An unsuccessful result only shows a toast.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        if(result.isSuccess()){
            GoogleSignInAccount acct = result.getSignInAccount();
            String email = acct.getEmail();
            String displayName  = acct.getDisplayName();
            String givenName    = acct.getGivenName();
            String familyName   = acct.getFamilyName();
            String imageUrl;

            if (acct.getPhotoUrl() != null) {
                imageUrl = acct.getPhotoUrl().toString();
                Logger.e("handleSignInResult", acct.getPhotoUrl().toString());
            } else {
                imageUrl = "";
            }

            avatar_url = imageUrl;
            social_account = email;
            display_name = displayName;
            // this.email is needed because the local variable email shadows the field.
            this.email = email;
            first_name = givenName;
            last_name = familyName;

            btnGPLogin.setText(getResources().getString(R.string.connect_with) + display_name);
            btnFBLogin.setVisibility(View.GONE);

            buildRegisterForm();

        } else {
            Toast.makeText(getApplication(), getResources().getString(R.string.connect_gp_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the image under the key 'image' as base64 JSON. Success means a status string equal to
     * '200', and only then is avatar_url replaced by data.link. On any other status or on failure,
     * avatar_url keeps its earlier value and the preview resets to the default icon.
     */
    private void uploadAvatar(String file) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("authorization", "Client-ID YOUR_CLIENT_ID");

        JSONObject uploadData = new JSONObject();
        try {
            uploadData.put("image", getBase64FromImageURL(file));
            Logger.e("uploadAvatar", "Data: " + uploadData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        StringEntity entity = null;
        try {
            entity = new StringEntity(uploadData.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        client.post(this, Constants.UPLOAD_AVATAR, entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Logger.e("uploadAvatar onSuccess", response.toString());
                if(response.optString(DataKey.STATUS_KEY).equalsIgnoreCase("200")){
                    avatar_url = response.optJSONObject(DataKey.DATA_KEY).optString("link");
                } else {
                    Toast.makeText(getApplication(), getResources().getString(R.string.upload_avatar_error), Toast.LENGTH_SHORT).show();
                    Glide.with(getApplicationContext())
                            .load(R.drawable.ic_account_circle_black_24dp)
                            .apply(new RequestOptions()
                                    .placeholder(R.drawable.ic_account_circle_black_24dp)
                                    .error(R.drawable.ic_account_circle_black_24dp)
                                    .dontAnimate()
                                    .skipMemoryCache(true))
                            .into(imvAvatar);
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Logger.e("uploadAvatar onFailure", throwable.toString());
                Toast.makeText(getApplication(), getResources().getString(R.string.upload_avatar_error), Toast.LENGTH_SHORT).show();
                Glide.with(getApplicationContext())
                        .load(R.drawable.ic_account_circle_black_24dp)
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.ic_account_circle_black_24dp)
                                .error(R.drawable.ic_account_circle_black_24dp)
                                .dontAnimate()
                                .skipMemoryCache(true))
                        .into(imvAvatar);
            }
        });
    }

    /**
     * Redraws the avatar from avatar_url and writes display_name into the id box, so callers set
     * both fields first. It uses the circle icon as placeholder and error image, unlike
     * prepareData.
     */
    private void buildRegisterForm() {
        Glide.with(getApplicationContext())
                .load(avatar_url)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_account_circle_black_24dp)
                        .error(R.drawable.ic_account_circle_black_24dp)
                        .dontAnimate()
                        .skipMemoryCache(true))
                .into(imvAvatar);

        edtEmail.setText(display_name);
    }

    /**
     * Decodes the file at path to a bitmap, recompresses it as JPEG at quality 90 and returns the
     * bytes as base64 with the DEFAULT flag, which inserts line breaks. Any failure is printed and
     * gives null, including a null bitmap from an unreadable path.
     */
    public String getBase64FromImageURL(String path) {
        String encoded = null;

        try {
            Bitmap bmp = BitmapFactory.decodeFile(path);

            ByteArrayOutputStream outstream = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, outstream);

            byte[] buffer = outstream.toByteArray();
            encoded = android.util.Base64.encodeToString(buffer, android.util.Base64.DEFAULT);

        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return null;
        }
        return encoded;
    }

    /**
     * Google client connection failures are ignored, so the Google button gives no feedback for
     * them here.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity, and LoginActivity is then started in its
        // place.
        super.onBackPressed();
        Intent i = new Intent(this, LoginActivity.class);
        startActivity(i);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // The saved language is applied before super.onResume runs.
        LocaleHelper.setLocale(this, LocalUtils.getLanguage(this));
        super.onResume();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with ViewPump routes this activity's view inflation through
        // ViewPump's interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
