/*
 * Requests a password reset for an email address. Tapping submit validates the email field, checks
 * the network, hides the keyboard and starts ForgetPassAsyncTask. The task posts the email to
 * APIUrl.FORGET_PASSWORD off the main thread and reads a JSON reply holding status and message. On
 * success it shows the message and opens Login with the email, then finishes this screen; the
 * sign-in row returns to Login without any request. userName is shared state: checkValidation
 * stores it and the task reads it, so validation must run before the task starts.
 */
package com.zalrania.nannytap.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zalrania.nannytap.R;
import com.zalrania.nannytap.utils.APIUrl;
import com.zalrania.nannytap.utils.CommonMethod;
import com.zalrania.nannytap.utils.CustomHttpClient;
import com.zalrania.nannytap.utils.ProgressD;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPassword extends AppCompatActivity implements View.OnClickListener{

    EditText etEmail;
    AppCompatButton tvSubmit;
    LinearLayout llSignIn;

    String userName;
    String TAG = this.getClass().getSimpleName();
    /**
     * Set from data.user_email on a successful reply, or null when the reply has no data object.
     */
    String user_email;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout._forget_password);
        initViews();
        registerClickListener();
    }

    private void registerClickListener() {
        tvSubmit.setOnClickListener(this);
        llSignIn.setOnClickListener(this);
    }

    private void initViews() {
        tvSubmit = (AppCompatButton) findViewById(R.id.tvSubmit);
        etEmail = (EditText) findViewById(R.id.etEmail);
        llSignIn = (LinearLayout) findViewById(R.id.llSignIn);


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.llSignIn:
                Intent intent = new Intent(ForgetPassword.this, Login.class);
                // CLEAR_TOP removes the activities above an existing Login in the task instead of
                // stacking a second Login.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;

            case R.id.tvSubmit:
                // Validation comes first because it also captures userName, which the background
                // task sends.
                if(checkValidation()) {
                    if (CommonMethod.isNetworkAvailable(this)) {

                        CommonMethod.hideSoftKeyboard(ForgetPassword.this);
                        new ForgetPassAsyncTask().execute();
                    } else {
                        Toast.makeText(ForgetPassword.this, "Check the internet connection.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Returns true only when the trimmed text is non-empty and CommonMethod.isValidEmaillId
     * accepts it. Otherwise it shows an alert naming the problem. Because the blank check trims,
     * input of only spaces counts as empty.
     */
    private boolean checkValidation() {
        userName =   etEmail.getText().toString();
        Log.e(TAG,"username is:" + userName);

        if (etEmail.getText().toString().trim().length() == 0) {
            CommonMethod.showAlert("Please enter Email",ForgetPassword.this);
            return false;
        } else if (!CommonMethod.isValidEmaillId(etEmail.getText().toString().trim())) {
            CommonMethod.showAlert("Please enter valid Email",ForgetPassword.this);
            return false;
        }
        return true;
    }

    /**
     * Shows a progress dialog in onPreExecute and dismisses it in onPostExecute. The execute
     * parameters go unused, since the email comes from the activity's userName.
     */
    public class ForgetPassAsyncTask extends AsyncTask<String, Void, String> {

        ProgressD mProgressD;
        JSONObject jObject;

        private String status = "";
        private String responseMessage = "";
        private String result;



        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressD = ProgressD.show(ForgetPassword.this, "Connecting", true, true, null);

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                Log.e(TAG, "username is :" + userName);

                List<NameValuePair> name_Value_Pairs = new ArrayList<NameValuePair>();
                name_Value_Pairs.add(new BasicNameValuePair("email", userName));

                // If the post throws, result keeps its initial null, which onPostExecute reports
                // in a toast.
                result = CustomHttpClient.executeHttpPost(APIUrl.FORGET_PASSWORD, name_Value_Pairs);
                System.out.print(result);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String aResponseData) {
            super.onPostExecute(aResponseData);
            Log.e(TAG, "forget api response is " + aResponseData);

            // A null response comes from a failed or thrown request, so the toast reads "Response
            // is null".
            if (aResponseData == null) {
                Toast.makeText(getApplicationContext(),"Response is "+aResponseData, Toast.LENGTH_LONG).show();
            } else {
                try {
                    jObject = new JSONObject(aResponseData);
                    // getString throws when status or message is absent, so such a reply takes the
                    // JSONException branch and its connection toast.
                    status = jObject.getString("status");
                    responseMessage = jObject.getString("message");
                    // success is matched ignoring case, but Failed must match exactly. A status of
                    // failed therefore gets the generic connection toast rather than the server
                    // message.
                    if (status.equalsIgnoreCase("success")) {

                        JSONObject jsonObjectData = jObject.optJSONObject("data");
                        // optJSONObject yields null for a missing or non-object data field, which
                        // leaves user_email null without throwing.
                        user_email = jsonObjectData != null ? jsonObjectData.optString("user_email") : null;

                        Log.e(TAG, "jsonObjectData :" + jsonObjectData);

                        Toast.makeText(getApplicationContext(),responseMessage, Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(ForgetPassword.this, Login.class);
                        // Login gets the email under userNameFromLogin, which lets it show the
                        // address the user just entered.
                        intent.putExtra("userNameFromLogin", userName);
                        startActivity(intent);
                        ForgetPassword.this.finish();

                    } else if (status.equals("Failed")) {
                        Toast.makeText(getApplicationContext(),responseMessage, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_LONG).show();
                }
            }
            // Reached after every handled outcome, including a JSON parse error, which is logged
            // and reported in a toast.
            mProgressD.dismiss();

        }
    }

}
