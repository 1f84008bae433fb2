/*
 * First registration screen, which takes a phone number and then either registers and logs in
 * directly or passes the number on to the OTP step. When the screen is created it asks the
 * Constants.HE endpoint for a number. Any result other than "-1" fills the phone field, locks it
 * and sets isCellcard. Confirming with a non-empty field calls nextStep. With isCellcard set,
 * nextStep posts the profile to NEW_REGISTER, and autoLogin then posts to LOGIN and saves the
 * returned user in MyPreferences before opening MainActivity. Otherwise the typed number is
 * converted and sent, with the profile extras from the launching Intent, to
 * RegisterStepTwoActivity.
 */
package th.pelnovia.mmplay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.controller.MyPreferences;
import th.pelnovia.mmplay.network.Constants;

public class RegisterStepOneActivity extends AppCompatActivity {

    private EditText edtPhoneNumber;
    private Button btnConfirm;

    /**
     * Number sent to the server. The HE response fills it on the direct path, and nextStep fills
     * it from the edit text on the OTP path; until one of these runs it stays empty.
     */
    private String mobile_no = "";
    private String avatar_url = "";
    private String display_name = "";
    private String email = "";
    private String gender = "";
    private String first_name = "";
    private String last_name = "";
    private String social_account = "";

    /**
     * Only a successful HE response other than "-1" sets this. It picks the branch nextStep takes,
     * so a press that comes before the response arrives takes the OTP branch.
     */
    private boolean isCellcard = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_step_one);

        edtPhoneNumber = findViewById(R.id.edtPhoneNumber);
        btnConfirm = findViewById(R.id.btnConfirm);

        // prepareData runs before the HE request, so the profile fields are filled whichever
        // branch nextStep later takes.
        prepareData();
        checkUserIntegrateProcess();

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ( checkFormData() ) {
                    nextStep();
                }
            }
        });

    }

    /**
     * After the default back handling, LoginActivity is started explicitly.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * Copies the optional profile extras from the launching Intent. A missing key keeps the
     * empty-string default, so the JSON body and the forwarded extras get "" instead of null for
     * that field.
     */
    private void prepareData() {
        if ( getIntent().hasExtra("AVATAR_URL") ) avatar_url = getIntent().getStringExtra("AVATAR_URL");
        if ( getIntent().hasExtra("DISPLAY_NAME") ) display_name = getIntent().getStringExtra("DISPLAY_NAME");
        if ( getIntent().hasExtra("EMAIL") ) email = getIntent().getStringExtra("EMAIL");
        if ( getIntent().hasExtra("GENDER") ) gender = getIntent().getStringExtra("GENDER");
        if ( getIntent().hasExtra("FIRST_NAME") ) first_name = getIntent().getStringExtra("FIRST_NAME");
        if ( getIntent().hasExtra("LAST_NAME") ) last_name = getIntent().getStringExtra("LAST_NAME");
        if ( getIntent().hasExtra("SOCIAL_ACCOUNT") ) social_account = getIntent().getStringExtra("SOCIAL_ACCOUNT");
    }

    private boolean checkFormData() {
        boolean isSuccess = false;
        // The only check is for emptiness after trimming; any other text passes, including
        // letters.
        if ( edtPhoneNumber.getText().toString().trim().equalsIgnoreCase("") ) {
            Toast.makeText(getApplication(), getResources().getString(R.string.login_validate_username), Toast.LENGTH_SHORT).show();
        } else {
            isSuccess = true;
        }

        return isSuccess;
    }

    private void nextStep() {
        // In this branch mobile_no holds the value from the HE response, not the field text,
        // because the field was locked when that response arrived.
        if ( isCellcard ) {

            AsyncHttpClient client = new AsyncHttpClient();
            JSONObject jsonParams = new JSONObject();
            try {
                jsonParams.put("user_id", mobile_no);
                jsonParams.put("password", "");
                jsonParams.put("isCellcard", String.valueOf(isCellcard));
                // isSocial depends on whether a social account extra was supplied: an empty value
                // gives "false" and anything else gives "true".
                if ( social_account.equalsIgnoreCase("") ) {
                    jsonParams.put("isSocial", "false");
                } else {
                    jsonParams.put("isSocial", "true");
                }
                jsonParams.put("social_account", social_account);
                jsonParams.put("email", email);
                jsonParams.put("full_name", display_name);
                jsonParams.put("gender", gender);
                jsonParams.put("display_img", avatar_url);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            StringEntity entity = null;
            try {
                entity = new StringEntity(jsonParams.toString(), "application/json", "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            client.post(this, Constants.NEW_REGISTER, entity, "application/json", new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    // A "status" of "0" is treated as a refusal and its status_detail is shown.
                    // Any other value, including a missing status (optString returns ""), counts
                    // as success and leads to autoLogin.
                    if ( response.optString("status").equalsIgnoreCase("0") ) {
                        Toast.makeText(getApplication(), response.optString("status_detail"), Toast.LENGTH_SHORT).show();
                    } else {

                        autoLogin();

                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

                }
            });

        } else {

            // A leading 0 is swapped for 855, so "0123456789" becomes "855123456789". Other input
            // is sent untrimmed, exactly as typed.
            if ( edtPhoneNumber.getText().toString().startsWith("0") ) {
                mobile_no = edtPhoneNumber.getText().toString().replaceFirst("0", "855");
            } else {
                mobile_no = edtPhoneNumber.getText().toString();
            }

            Intent intent = new Intent(getApplication(), RegisterStepTwoActivity.class);
            intent.putExtra("MOBILE_NO", mobile_no);
            intent.putExtra("AVATAR_URL", avatar_url);
            intent.putExtra("DISPLAY_NAME", display_name);
            intent.putExtra("EMAIL", email);
            intent.putExtra("GENDER", gender);
            intent.putExtra("FIRST_NAME", first_name);
            intent.putExtra("LAST_NAME", last_name);
            intent.putExtra("SOCIAL_ACCOUNT", social_account);
            startActivity(intent);
            // finish removes this screen; the back handling in step two starts a fresh instance of
            // it.
            finish();
        }
    }

    /**
     * Logs in with the number just registered and an empty password, using the same isCellcard
     * flag as the registration.
     */
    private void autoLogin() {
        AsyncHttpClient client = new AsyncHttpClient();
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("user", mobile_no);
            jsonParams.put("password", "");
            jsonParams.put("isCellcard", String.valueOf(isCellcard));
            jsonParams.put("isSocial", "false");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringEntity entity = null;
        try {
            entity = new StringEntity(jsonParams.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        client.post(this, Constants.LOGIN, entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // A status of "0" means the login was refused, and the user is sent to
                // LoginActivity instead of the main screen.
                if ( response.optString("status").equalsIgnoreCase("0") ) {

                    Intent intent = new Intent(getApplication(), LoginActivity.class);
                    startActivity(intent);
                    finish();

                } else {

                    // Before MainActivity starts, three things are saved: user_id, the isCellcard
                    // flag parsed from its string form, and the whole response JSON.
                    MyPreferences.setPrefUser(RegisterStepOneActivity.this, response.optString("user_id"));
                    MyPreferences.setPrefIsCellcard(RegisterStepOneActivity.this, Boolean.parseBoolean(response.optString("isCellcard")));
                    MyPreferences.setPrefUserInfo(RegisterStepOneActivity.this, response.toString());

                    Intent intent = new Intent(getApplication(), MainActivity.class);
                    startActivity(intent);
                    finish();

                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Toast.makeText(getApplication(), getResources().getString(R.string.login_fail), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(getApplication(), getResources().getString(R.string.login_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Requests the HE endpoint as plain text. "-1" means no number came back, which keeps manual
     * entry active.
     */
    private void checkUserIntegrateProcess() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(this, Constants.HE, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String result) {
                if ( result.equalsIgnoreCase("-1") ) {
                    mobile_no = "";
                    isCellcard = false;
                } else {
                    mobile_no = result;
                    isCellcard = true;
                    // Shows the number with its first "855" replaced by "0", so "855123456789"
                    // appears as "0123456789", the reverse of the conversion in nextStep. Setting
                    // the key listener to null stops the user from typing in the field.
                    edtPhoneNumber.setText(mobile_no.replaceFirst("855", "0"));
                    edtPhoneNumber.setKeyListener(null);
                }
            }

            // On failure no field changes, so isCellcard stays false and the OTP path is used.
            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {

            }
        });

    }

}
