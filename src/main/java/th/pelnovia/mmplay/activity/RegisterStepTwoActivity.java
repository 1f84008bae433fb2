/*
 * Second registration step: it sends an OTP to the number received from step one and checks the
 * code the user types. prepareData reads the number and the profile extras before sendOTP posts to
 * Constants.OTP, so the request carries the forwarded number. Confirming with a non-empty code
 * calls checkOTP. checkOTP shows a progress dialog, posts the number and code to OTP_CHECK, and
 * dismisses the dialog in each callback. A status other than "0" forwards all the values to
 * RegisterActivity and finishes this screen.
 */
package th.pelnovia.mmplay.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.Utils.Logger;
import th.pelnovia.mmplay.network.Constants;

public class RegisterStepTwoActivity extends AppCompatActivity {

    private Button btnConfirm;
    private EditText edtOTP;
    /**
     * Created once in onCreate and reused for each check. checkOTP shows it, and each of that
     * request's callbacks dismisses it.
     */
    private ProgressDialog pd;

    private String mobile_no = "";
    private String avatar_url = "";
    private String display_name = "";
    private String email = "";
    private String gender = "";
    private String first_name = "";
    private String last_name = "";
    private String social_account = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_step_two);

        pd = new ProgressDialog(this, R.style.DarkDialogStyle);

        // prepareData has to run before sendOTP; otherwise the OTP request would carry the empty
        // default number.
        prepareData();
        btnConfirm = findViewById(R.id.btnConfirm);
        edtOTP = findViewById(R.id.edtOTP);

        // An OTP is requested every time the activity is created.
        sendOTP();

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty or whitespace-only codes are rejected locally, so no check request is sent
                // for them.
                if ( edtOTP.getText().toString().trim().equalsIgnoreCase("") ) {
                    Toast.makeText(getApplication(), getResources().getString(R.string.otp_error_empty), Toast.LENGTH_SHORT).show();
                } else {
                    checkOTP();
                }
            }
        });

    }

    /**
     * After the default back handling, step one is started as a new instance, which runs its HE
     * request again.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, RegisterStepOneActivity.class));
    }

    /**
     * Reads the same extras as step one plus MOBILE_NO; missing keys keep their empty-string
     * defaults.
     */
    private void prepareData() {
        if ( getIntent().hasExtra("MOBILE_NO") ) {
            mobile_no = getIntent().getStringExtra("MOBILE_NO");
        }
        if ( getIntent().hasExtra("AVATAR_URL") ) avatar_url = getIntent().getStringExtra("AVATAR_URL");
        if ( getIntent().hasExtra("DISPLAY_NAME") ) display_name = getIntent().getStringExtra("DISPLAY_NAME");
        if ( getIntent().hasExtra("EMAIL") ) email = getIntent().getStringExtra("EMAIL");
        if ( getIntent().hasExtra("GENDER") ) gender = getIntent().getStringExtra("GENDER");
        if ( getIntent().hasExtra("FIRST_NAME") ) first_name = getIntent().getStringExtra("FIRST_NAME");
        if ( getIntent().hasExtra("LAST_NAME") ) last_name = getIntent().getStringExtra("LAST_NAME");
        if ( getIntent().hasExtra("SOCIAL_ACCOUNT") ) social_account = getIntent().getStringExtra("SOCIAL_ACCOUNT");
    }

    private void sendOTP() {
        AsyncHttpClient client = new AsyncHttpClient();
        JSONObject jsonParams = new JSONObject();
        try {
            // The number is sent exactly as received, for example already converted by step one to
            // the form beginning with 855.
            jsonParams.put("number_phone", mobile_no);
            Logger.e("Send OTP", "Data: "+jsonParams.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringEntity entity = null;
        try {
            entity = new StringEntity(jsonParams.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        client.post(this, Constants.OTP, entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Logger.e("Send OTP onSuccess", response.toString());
                // Only a "0" status gives feedback, by showing status_detail. Other statuses are
                // silent.
                if ( response.optString("status").equalsIgnoreCase("0") ) {
                    Toast.makeText(getApplication(), response.optString("status_detail"), Toast.LENGTH_SHORT).show();
                }
            }

            // Both failure overloads show the throwable text. Which one runs depends on whether
            // the error body was parsed as JSON.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Toast.makeText(getApplication(), throwable.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(getApplication(), throwable.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void checkOTP() {
        // The dialog window background is set again on every call, before the dialog is shown.
        pd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#AA000000")));
        pd.setMessage(getResources().getString(R.string.otp_chec));
        pd.show();

        AsyncHttpClient client = new AsyncHttpClient();
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("number_phone", mobile_no);
            // The code is sent untrimmed, exactly as typed, so surrounding spaces pass the empty
            // check and reach the server.
            jsonParams.put("otp", edtOTP.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringEntity entity = null;
        try {
            entity = new StringEntity(jsonParams.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        client.post(this, Constants.OTP_CHECK, entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                pd.dismiss();
                // A status of "0" means the code was rejected. Because the dialog is already
                // dismissed, the user can retype the code and confirm again.
                if ( response.optString("status").equalsIgnoreCase("0") ) {
                    Toast.makeText(getApplication(), response.optString("status_detail"), Toast.LENGTH_SHORT).show();
                } else {
                    // Any other status passes the number and the unchanged profile extras on to
                    // RegisterActivity, and this step is finished.
                    Intent intent = new Intent(getApplication(), RegisterActivity.class);
                    intent.putExtra("MOBILE_NO", mobile_no);
                    intent.putExtra("AVATAR_URL", avatar_url);
                    intent.putExtra("DISPLAY_NAME", display_name);
                    intent.putExtra("EMAIL", email);
                    intent.putExtra("GENDER", gender);
                    intent.putExtra("FIRST_NAME", first_name);
                    intent.putExtra("LAST_NAME", last_name);
                    intent.putExtra("SOCIAL_ACCOUNT", social_account);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                pd.dismiss();
                Toast.makeText(getApplication(), throwable.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                pd.dismiss();
                Toast.makeText(getApplication(), throwable.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

}
