package com.zalrania.nannytap.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.zalrania.nannytap.R;
import com.zalrania.nannytap.utils.APIUrl;
import com.zalrania.nannytap.utils.CommonMethod;
import com.zalrania.nannytap.utils.CustomHttpClient;
import com.zalrania.nannytap.utils.LoginPreferences;
import com.zalrania.nannytap.utils.ProgressD;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher. A stored session goes straight to Main; otherwise the username and password are
 * posted to the login endpoint and, on success, the session is stored and Main opens.
 */
public class Login extends AppCompatActivity implements View.OnClickListener {

    EditText etUsername, etPassword;
    AppCompatButton btnLogin;
    TextView tvForgotPassword, tvSignUpParent, tvSignUpCarer;

    String TAG = this.getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (LoginPreferences.getActiveInstance(Login.this).getIsLoggedIn()) {
            openMain();
            return;
        }

        setContentView(R.layout.activity_login);
        initViews();

        // ForgetPassword hands back the email it was given.
        String userName = getIntent().getStringExtra("userNameFromLogin");
        if (userName != null) {
            etUsername.setText(userName);
        }
    }

    private void initViews() {
        etUsername = (EditText) findViewById(R.id.etUsername);
        etPassword = (EditText) findViewById(R.id.etPassword);
        btnLogin = (AppCompatButton) findViewById(R.id.btnLogin);
        tvForgotPassword = (TextView) findViewById(R.id.tvForgotPassword);
        tvSignUpParent = (TextView) findViewById(R.id.tvSignUpParent);
        tvSignUpCarer = (TextView) findViewById(R.id.tvSignUpCarer);

        btnLogin.setOnClickListener(this);
        tvForgotPassword.setOnClickListener(this);
        tvSignUpParent.setOnClickListener(this);
        tvSignUpCarer.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLogin:
                if (checkValidation()) {
                    if (CommonMethod.isNetworkAvailable(this)) {
                        CommonMethod.hideSoftKeyboard(Login.this);
                        new LoginAsyncTask(etUsername.getText().toString().trim(), etPassword.getText().toString()).execute();
                    } else {
                        Toast.makeText(Login.this, "Check the internet connection.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case R.id.tvForgotPassword:
                startActivity(new Intent(Login.this, ForgetPassword.class));
                break;

            case R.id.tvSignUpParent:
            case R.id.tvSignUpCarer:
                // Register signs up the role given as accountType: "2" parent, "3" carer.
                Intent intent = new Intent(Login.this, Register.class);
                intent.putExtra("accountType", view.getId() == R.id.tvSignUpParent ? "2" : "3");
                startActivity(intent);
                break;
        }
    }

    private boolean checkValidation() {
        if (etUsername.getText().toString().trim().length() == 0) {
            CommonMethod.showAlert("Please enter Email", Login.this);
            return false;
        } else if (etPassword.getText().toString().length() == 0) {
            CommonMethod.showAlert("Please enter Password", Login.this);
            return false;
        }
        return true;
    }

    private void openMain() {
        Intent intent = new Intent(Login.this, Main.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Stores the session that the login reply's data object describes.
     */
    private void saveSession(JSONObject data, String password) throws JSONException {
        LoginPreferences prefs = LoginPreferences.getActiveInstance(Login.this);
        prefs.setId(data.getString("user_id"));
        prefs.setUser_first_name(data.getString("user_first_name"));
        prefs.setUser_last_name(data.getString("user_last_name"));
        prefs.setFullname(data.getString("user_first_name") + " " + data.getString("user_last_name"));
        prefs.setUser_username(data.getString("user_email"));
        prefs.setUser_role(data.getString("user_role"));
        prefs.setUser_profile_pic(data.getString("user_profile_pic"));
        prefs.setSubscription_type(data.getString("subscription_type"));
        prefs.setIs_dbs_enable(data.getString("is_dbs_enable"));
        prefs.setDbs_no(data.getString("dbs_no"));
        prefs.setDbs_image(data.getString("dbs_image"));
        prefs.setEnable_notification(data.getString("enable_notification"));
        prefs.setEnable_location(data.getString("enable_location"));
        prefs.setIsLoggedIn(true);
        signInToFirebase(data.getString("user_id"), data.getString("user_email"), password);
    }

    /**
     * Certificates are kept under the Firebase auth uid; allUsers/<user id>/<auth uid> lets the
     * profile screens find them again from the app's user id, so each account signs in with its
     * own email and password and keeps one uid. Register signs in the same way.
     */
    static void signInToFirebase(final String userId, final String email, String password) {
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password).addOnSuccessListener(new OnSuccessListener<AuthResult>() {
            @Override
            public void onSuccess(AuthResult authResult) {
                FirebaseDatabase.getInstance().getReference("allUsers").child(userId)
                        .child(authResult.getUser().getUid()).setValue(email);
            }
        });
    }

    public class LoginAsyncTask extends AsyncTask<String, Void, String> {

        ProgressD mProgressD;
        private final String userName, password;

        LoginAsyncTask(String userName, String password) {
            this.userName = userName;
            this.password = password;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressD = ProgressD.show(Login.this, "Connecting", true, true, null);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("username", userName));
                nameValuePairs.add(new BasicNameValuePair("password", password));
                return CustomHttpClient.executeHttpPost(APIUrl.LOGIN, nameValuePairs);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String aResponseData) {
            super.onPostExecute(aResponseData);
            mProgressD.dismiss();
            Log.e(TAG, "login api response is " + aResponseData);

            if (aResponseData == null) {
                Toast.makeText(getApplicationContext(), "Please check your Internet.", Toast.LENGTH_LONG).show();
                return;
            }
            try {
                JSONObject jObject = new JSONObject(aResponseData);
                String status = jObject.getString("status");
                String responseMessage = jObject.getString("message");
                if (status.equalsIgnoreCase("success")) {
                    saveSession(jObject.getJSONObject("data"), password);
                    openMain();
                } else if (status.equals("Failed")) {
                    CommonMethod.showAlert(responseMessage, Login.this);
                } else {
                    Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Unable to log in. Please try again.", Toast.LENGTH_LONG).show();
            }
        }
    }
}
