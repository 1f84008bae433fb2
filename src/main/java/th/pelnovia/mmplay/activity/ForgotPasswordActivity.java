package th.pelnovia.mmplay.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.data.DataKey;
import th.pelnovia.mmplay.data.Status;
import th.pelnovia.mmplay.network.Constants;
import th.pelnovia.mmplay.network.MyRequest;

/**
 * Sets a new password for the account with the given email. LoginActivity finishes when it opens
 * this screen, so leaving it, or a reset that succeeds, starts the login screen again.
 */
public class ForgotPasswordActivity extends AppCompatActivity {

    private EditText edtEmail, edtPassword, edtConfirmPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.reset_password);
        }

        edtEmail = findViewById(R.id.edtEmail);
        edtPassword = findViewById(R.id.edtPassword);
        edtConfirmPassword = findViewById(R.id.edtConfirmPassword);
        findViewById(R.id.btnReset).setOnClickListener(view -> {
            if (checkFormData()) resetPassword();
        });
    }

    /**
     * Shows the message RegisterActivity's form shows for the same mistake.
     */
    private boolean checkFormData() {
        if (edtEmail.getText().toString().trim().equalsIgnoreCase("")) {
            Toast.makeText(getApplication(), getResources().getString(R.string.register_validate_email), Toast.LENGTH_SHORT).show();
            return false;
        } else if (edtPassword.getText().toString().trim().equalsIgnoreCase("")) {
            Toast.makeText(getApplication(), getResources().getString(R.string.register_validate_password), Toast.LENGTH_SHORT).show();
            return false;
        } else if (!edtConfirmPassword.getText().toString().equals(edtPassword.getText().toString())) {
            Toast.makeText(getApplication(), getResources().getString(R.string.register_validate_password_not_match), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void resetPassword() {
        MyRequest request = new MyRequest(this);
        if (!request.isConnection()) {
            Toast.makeText(getApplication(), getResources().getString(R.string.no_connect), Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(DataKey.EMAIL_KEY, edtEmail.getText().toString().trim());
        params.put(DataKey.PASSWORD_KEY, edtPassword.getText().toString());
        request.postRequest(Constants.FORGOT_PASSWORD, "json_obj_forgot_password", params, new MyRequest.VolleyStringCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject j = new JSONObject(response);
                    if (j.optString(DataKey.STATUS_KEY).equalsIgnoreCase(Status.FAIL.getValue())) {
                        Toast.makeText(getApplication(), j.optString(DataKey.STATUS_DETAIL_KEY), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplication(), getResources().getString(R.string.reset_password_success), Toast.LENGTH_SHORT).show();
                        onBackPressed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String response) {
                Toast.makeText(getApplication(), getResources().getString(R.string.no_server), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoading() {
            }
        });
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
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
