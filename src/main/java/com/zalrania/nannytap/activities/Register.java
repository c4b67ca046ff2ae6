/*
 * Runs the sign-up screen: it collects name, email, birth date, phone and password, checks them in
 * a fixed order, and posts them to the sign-up endpoint on a background task. checkValidation must
 * run first because it copies the text fields into the fields that doInBackground reads.
 * strServerDate is set only by the date picker and is sent as the birth date. On a success
 * response, the returned user data is written to LoginPreferences, Login.signInToFirebase is
 * called, and a welcome dialog leads on to AcceptTerms.
 */
package com.zalrania.nannytap.activities;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zalrania.nannytap.R;
import com.zalrania.nannytap.utils.APIUrl;
import com.zalrania.nannytap.utils.CommonMethod;
import com.zalrania.nannytap.utils.CustomHttpClient;
import com.zalrania.nannytap.utils.LoginPreferences;
import com.zalrania.nannytap.utils.ProgressD;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Register extends AppCompatActivity implements View.OnClickListener {
    /**
     * Taken from the launching intent's "accountType" extra and sent as both the "role" and the
     * "status" form values.
     */
    String accountType = "";
    /**
     * Resolves to "Register" through the runtime class's simple name and is used as the log tag.
     */
    String TAG = getClass().getSimpleName();
    /**
     * Snapshots of the form taken by checkValidation and read later by the background task; dob is
     * never assigned in this class.
     */
    String fName, lName, email, dob, phone, password;
    EditText etFirstName, etLastName, etEmail, etDOB, etPhone, etPassword, etConfirmPass;
    AppCompatButton tvJoin;
    LinearLayout llSignIn, llBirthday;
    Calendar calendar;
    /**
     * Holds the picked birth date as yyyy-MM-dd (for example "2001-03-05") and is null until a
     * date is picked; it seeds the picker and is posted as "dob".
     */
    String strServerDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout._register);
        // Runs before the views are wired, so accountType is already set before any click can
        // start a request.
        getDataFromIntent();
        initViews();
        registerClickListener();
    }

    private void registerClickListener() {
        etDOB.setOnClickListener(this);
        tvJoin.setOnClickListener(this);
        llSignIn.setOnClickListener(this);
        llBirthday.setOnClickListener(this);
    }

    private void getDataFromIntent() {
        accountType = getIntent().getStringExtra("accountType");
    }

    private void initViews() {
        etFirstName = (EditText) findViewById(R.id.etFirstName);
        etLastName = (EditText) findViewById(R.id.etLastName);
        etEmail = (EditText) findViewById(R.id.etEmail);
        etDOB = (EditText) findViewById(R.id.etDOB);
        etPhone = (EditText) findViewById(R.id.etPhone);
        etPassword = (EditText) findViewById(R.id.etPassword);
        etConfirmPass = (EditText) findViewById(R.id.etConfirmPass);
        tvJoin = (AppCompatButton) findViewById(R.id.tvJoin);
        llSignIn = (LinearLayout) findViewById(R.id.llSignIn);
        llBirthday = (LinearLayout) findViewById(R.id.llBirthday);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llSignIn:
                Intent intent = new Intent(this, Login.class);
                // CLEAR_TOP removes any activities above an existing Login in the task, so the
                // user returns to that Login screen rather than stacking a new one over this form.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.llBirthday:
                // Tapping the surrounding row and tapping the field itself both open the same
                // picker, which writes into etDOB.
                showStartDate(etDOB);
                break;
            case R.id.etDOB:
                showStartDate(etDOB);
                break;
            case R.id.tvJoin:

                // Nothing is sent unless every check passes; a failing check has already shown its
                // own alert.
                if (checkValidation()) {
                    if (CommonMethod.isNetworkAvailable(this)) {
                        CommonMethod.hideSoftKeyboard(this);
                        // A new task is created on each tap because an AsyncTask instance can only
                        // be executed once.
                        new RegisterAsyncTask().execute();
                    } else {
                        Toast.makeText(this, "Check the internet connection.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    private void showStartDate(final EditText etDate) {
        // Replaces the shared calendar on each open, so the listener below always writes into the
        // calendar that belongs to this dialog.
        calendar = Calendar.getInstance();
        Date mdate = null;
        Locale locale = Locale.getDefault();
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", locale);
        try {
            // Reopening the picker starts from the previously picked date; with no date picked
            // yet, mdate stays null and the calendar keeps today.
            mdate = strServerDate == null ? null : sdf.parse(strServerDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.getTimeInMillis();
        if (mdate != null)
            calendar.setTime(mdate);
        // Months are zero-based in both DatePicker and Calendar. For example, picking 5 March 2001
        // gives selectedMonth 2, the calendar becomes 2001-03-05, and sdf formats it as
        // "2001-03-05".
        DatePickerDialog mDatePicker = new DatePickerDialog(etDate.getContext(), android.app.AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                calendar.set(Calendar.YEAR, selectedYear);
                calendar.set(Calendar.MONTH, selectedMonth);
                calendar.set(Calendar.DAY_OF_MONTH, selectedDay);
                // The field shows CommonMethod.DateFormatServer's rendering of the yyyy-MM-dd
                // string, while the next line keeps the raw yyyy-MM-dd form for the request.
                etDate.setText(CommonMethod.DateFormatServer(sdf.format(calendar.getTime())));
                strServerDate = sdf.format(calendar.getTime());
                Log.e(TAG, "server date : " + strServerDate);
                Log.e(TAG, "frontend date : " + CommonMethod.DateFormatServer(sdf.format(calendar.getTime())));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Caps selection at the current moment, so a future birth date cannot be chosen.
        mDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
        mDatePicker.show();
    }

    private boolean checkValidation() {
        // Copies the current text into the fields before checking, so these values are exactly
        // what the background task will send.
        fName = etFirstName.getText().toString();
        lName = etLastName.getText().toString();
        email = etEmail.getText().toString();
        phone = etPhone.getText().toString();
        password = etPassword.getText().toString();

        Log.e(TAG, " in validation fName is:" + fName);
        Log.e(TAG, "in validation  lName is:" + lName);
        Log.e(TAG, "in validation  email is:" + email);
        Log.e(TAG, "in validation dob is:" + etDOB.getText().toString());
        Log.e(TAG, "in validation phone is:" + phone);

        // Checks run top to bottom and stop at the first failure, so only one alert shows at a
        // time. Lengths are measured after trimming; for example, " A " trims to "A" with length 1
        // and gets "Please enter valid First Name".
        if (etFirstName.getText().toString().trim().length() == 0) {

            CommonMethod.showAlert("Please enter First Name", this);
            return false;
        } else if (etFirstName.getText().toString().trim().length() < 2) {
            CommonMethod.showAlert("Please enter valid First Name", this);
            return false;
        } else if (etLastName.getText().toString().trim().length() == 0) {

            CommonMethod.showAlert("Please enter Last Name", this);
            return false;
        } else if (etLastName.getText().toString().trim().length() < 2) {
            CommonMethod.showAlert("Please enter valid Last Name", this);
            return false;
        } else if (etEmail.getText().toString().trim().length() == 0) {

            CommonMethod.showAlert("Please enter Email", this);
            return false;
        } else if (!CommonMethod.isValidEmaillId(etEmail.getText().toString().trim())) {

            CommonMethod.showAlert("Please enter valid Email", this);
            return false;
        } else if (etPhone.getText().toString().trim().length() == 0) {
            CommonMethod.showAlert("Please enter Phone", this);
            return false;
        } else if (etPassword.getText().toString().trim().length() == 0) {
            CommonMethod.showAlert("Please enter Password", this);
            return false;
        } else if (etConfirmPass.getText().toString().trim().length() == 0) {
            CommonMethod.showAlert("Please enter confirm Password", this);
            return false;
        } else if (!etPassword.getText().toString().equals(etConfirmPass.getText().toString())) {

            CommonMethod.showAlert("Passwords does not matched", this);
            return false;
        }
        return true;
    }


    /**
     * Builds the form on a worker thread, posts it, and returns the raw response text. The UI
     * thread then parses that text, stores the session, and always dismisses the progress dialog
     * at the end.
     */
    public class RegisterAsyncTask extends AsyncTask<String, Void, String> {
        ProgressD mProgressD;
        private String result;

        private String status = "";
        private String responseMessage = "";
        JSONObject jObject;

        String id, user_profile_pic, user_first_name, user_last_name, user_username, subscription_type, user_role, user_gender, fullname;
        String defaultImage = "http://media.example/nanny_tap/images/profile_images/default_avatar.png";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows a "Connecting" progress dialog that onPostExecute dismisses on every path it
            // takes.
            mProgressD = ProgressD.show(Register.this, "Connecting", true, true, null);
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                ArrayList<NameValuePair> postData = new ArrayList<>();
                postData.add(new BasicNameValuePair("firstname", fName));
                postData.add(new BasicNameValuePair("lastname", lName));
                postData.add(new BasicNameValuePair("email", email));
                // Sent as strServerDate, the yyyy-MM-dd value from the picker, rather than the
                // formatted text shown in the field.
                postData.add(new BasicNameValuePair("dob", strServerDate));
                postData.add(new BasicNameValuePair("country_code", ""));
                postData.add(new BasicNameValuePair("phone", phone));
                postData.add(new BasicNameValuePair("password", password));
                postData.add(new BasicNameValuePair("cpassword", password));
                postData.add(new BasicNameValuePair("role", accountType));
                postData.add(new BasicNameValuePair("device_type", "1"));
                postData.add(new BasicNameValuePair("status", accountType));
                // Includes the stored notification token with the device type, so the server gets
                // both with the new account.
                postData.add(new BasicNameValuePair("device_tokken", LoginPreferences.getActiveInstance(Register.this).getNotificationToken()));

                result = CustomHttpClient.executeHttpPost(APIUrl.SIGN_UP, postData);

                System.out.print(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            Log.e(TAG, "login api response is " + aVoid);
            // A null body means the request threw or returned nothing, so no parsing is attempted.
            if (aVoid == null) {
                Toast.makeText(getApplicationContext(), "Please check your Internet.", Toast.LENGTH_LONG).show();
            } else {
                try {
                    jObject = new JSONObject(aVoid);

                    // getString throws JSONException if a key is missing. That is caught below
                    // with a message to the user, and the progress dialog is still dismissed.
                    status = jObject.getString("status");
                    responseMessage = jObject.getString("message");

                    // "success" is matched ignoring case, but "Failed" below must match exactly;
                    // any other status falls through to the generic connection message.
                    if (status.equalsIgnoreCase("success")) {
                        JSONObject jsonObjectData = jObject.getJSONObject("data");
                        Log.e(TAG, "jsonObjectData :" + jsonObjectData);
                        id = jsonObjectData.getString("user_id");
                        user_role = jsonObjectData.getString("user_role");
                        user_first_name = jsonObjectData.getString("user_first_name");
                        user_last_name = jsonObjectData.getString("user_last_name");
                        // Built by joining first and last name with one space, for example "Ann"
                        // and "Lee" give "Ann Lee".
                        fullname = user_first_name + " " + user_last_name;
                        user_username = jsonObjectData.getString("user_email");
                        subscription_type = jsonObjectData.getString("subscription_type");
                        user_gender = jsonObjectData.getString("user_gender");

                        LoginPreferences.getActiveInstance(Register.this).setId(id);
                        LoginPreferences.getActiveInstance(Register.this).setUser_first_name(user_first_name);
                        LoginPreferences.getActiveInstance(Register.this).setUser_last_name(user_last_name);
                        LoginPreferences.getActiveInstance(Register.this).setFullname(user_first_name + " " + user_last_name);
                        LoginPreferences.getActiveInstance(Register.this).setUser_username(user_username);
                        LoginPreferences.getActiveInstance(Register.this).setUser_role(user_role);
                        LoginPreferences.getActiveInstance(Register.this).setSubscription_type(subscription_type);
                        // New accounts start with the fixed default avatar URL, since the sign-up
                        // response is not read for a picture.
                        LoginPreferences.getActiveInstance(Register.this).setUser_profile_pic(defaultImage);
                        // Only the value "1" maps to "Male"; every other value, including an empty
                        // string, is stored as "Female".
                        if (user_gender.equalsIgnoreCase("1")) {
                            LoginPreferences.getActiveInstance(Register.this).setGender("Male");
                        } else {
                            LoginPreferences.getActiveInstance(Register.this).setGender("Female");
                        }
                        // Marks the session as logged in before the Firebase sign-in and the
                        // welcome dialog, so that preference is already set if the user leaves the
                        // screen.
                        LoginPreferences.getActiveInstance(Register.this).setIsLoggedIn(true);
                        // Uses the email returned by the server and the password typed into the
                        // form.
                        Login.signInToFirebase(id, user_username, password);

                        Log.e(TAG, "id :" + LoginPreferences.getActiveInstance(Register.this).getId());
                        Log.e(TAG, "first_name :" + LoginPreferences.getActiveInstance(Register.this).getUser_first_name());
                        Log.e(TAG, "last_name :" + LoginPreferences.getActiveInstance(Register.this).getUser_last_name());
                        Log.e(TAG, "email :" + LoginPreferences.getActiveInstance(Register.this).getUser_username());
                        Log.e(TAG, "role :" + LoginPreferences.getActiveInstance(Register.this).getUser_role());
                        Log.e(TAG, "isLogin :" + LoginPreferences.getActiveInstance(Register.this).getIsLoggedIn());


                        showWelcomeAlert();

                    } else if (status.equals("Failed")) {
                        Toast.makeText(getApplicationContext(), responseMessage, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_LONG).show();
                }
            }
            // Runs after every branch above, including the null response and the caught
            // JSONException.
            mProgressD.dismiss();
        }
    }

    /**
     * The dialog is the only route from a successful sign-up to AcceptTerms, and only the OK
     * button moves on.
     */
    public void showWelcomeAlert() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Nanny Tap");
        builder.setMessage("Congratulations welcome to our Nanny Tap Community!");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent i = new Intent(Register.this, AcceptTerms.class);
                // Tells AcceptTerms that it was opened from sign-up.
                i.putExtra("comingFrom", "SIGNUP");
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                // Closes the sign-up form so Back does not return to it after registration.
                finish();
            }
        });

        builder.show();
    }
}
