/*
 * Collects the age and gender of up to five children, then saves them and the parent's profile
 * through two chained web requests. onCreate binds the views and copies the profile fields and
 * child count from the launching Intent into static fields. It then shows only as many child rows
 * as that count. On submit, each visible age spinner is checked, the values are joined into
 * comma-separated strings, and UpdateChildInfoAsyncTask posts them. Only a "success" status from
 * that call starts EditProfileAsyncTask, which posts the profile from the same static fields. A
 * second "success" marks the profile as updated and opens Main with the back stack cleared.
 */
package com.zalrania.nannytap.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrania.nannytap.R;
import com.zalrania.nannytap.fragments.PostJob;
import com.zalrania.nannytap.utils.APIUrl;
import com.zalrania.nannytap.utils.CommonMethod;
import com.zalrania.nannytap.utils.CustomHttpClient;
import com.zalrania.nannytap.utils.HttpClient;
import com.zalrania.nannytap.utils.LoginPreferences;
import com.zalrania.nannytap.utils.ProgressD;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener itself, so one onClick switch on the view id serves both the Submit
 * and Cancel text views.
 */
public class PickChildrensB extends AppCompatActivity implements View.OnClickListener {

    /**
     * Row containers for children one to five; row n is shown when the child count is at least n.
     */
    LinearLayout llChild1, llChild2, llChild3, llChild4, llChild5;
    RadioGroup rgGender1, rgGender2, rgGender3, rgGender4, rgGender5;
    RadioButton rbMale1, rbFemale1;
    Spinner spAge1, spAge2, spAge3, spAge4, spAge5;
    TextView tvSubmit, tvCancel;

    /**
     * Each starts as "M", so a row whose radio group is never touched reports "M"; the listeners
     * only ever store "M" or "F".
     */
    String gender1 = "M", gender2 = "M", gender3 = "M", gender4 = "M", gender5 = "M";

    /**
     * Static; getAllData fills them and UpdateChildInfoAsyncTask reads them when it builds its
     * request.
     */
    public static String strAllAges, strAllGenders;

    /**
     * Static copies of the launching Intent's extras. EditProfileAsyncTask reads them on its
     * background thread when building the profile form, so they must be set before submit.
     */
    public static String firstname, lastname, fullname, state, city, pincode, aboutUs, CCNeed, rate, whatsApp;
    /**
     * Child count kept as text. Every branch compares it with "1" to "5", so any other value
     * changes no row, passes validation and makes getAllData send nothing.
     */
    public static String strCount = "";

    /**
     * Log tag taken from the runtime simple class name.
     */
    String TAG = getClass().getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout._pick_children);
        // Touches outside the window do not close it; together with the empty onBackPressed, the
        // screen ends only through Cancel or a completed save.
        setFinishOnTouchOutside(false);


        // Must run first: getDataFromIntent toggles row visibility and registerClickListeners sets
        // listeners on the views bound here, and before this those fields are null.
        initViews();

        getDataFromIntent();


        registerClickListeners();

        radioGroupListeners();
    }

    /**
     * Reads the extras into the static fields and shows the first strCount child rows while hiding
     * the rest; for example "3" shows rows 1 to 3 and hides 4 and 5. The extra keys are
     * case-sensitive and differ in style ("firstname" but "State"), so a sender must match them
     * exactly.
     */
    private void getDataFromIntent() {

        firstname = getIntent().getStringExtra("firstname");
        lastname = getIntent().getStringExtra("lastname");

        fullname = getIntent().getStringExtra("fullname");
        state = getIntent().getStringExtra("State");
        city = getIntent().getStringExtra("City");
        pincode = getIntent().getStringExtra("Pincode");
        aboutUs = getIntent().getStringExtra("AboutUs");
        CCNeed = getIntent().getStringExtra("CCNeed");
        rate = getIntent().getStringExtra("Rate");
        whatsApp = getIntent().getStringExtra("WhatsApp");
        // The caller must put "childCount" in the Intent: when it is absent, strCount becomes null
        // and the comparisons that follow throw NullPointerException.
        strCount = getIntent().getStringExtra("childCount");

        PostJob.isClicked = "No";

        Log.e(TAG, "strCount : " + strCount);


        // When no branch matches, the rows keep the visibility the layout gave them.
        if (strCount.equalsIgnoreCase("1")) {
            llChild1.setVisibility(View.VISIBLE);
            llChild2.setVisibility(View.GONE);
            llChild3.setVisibility(View.GONE);
            llChild4.setVisibility(View.GONE);
            llChild5.setVisibility(View.GONE);
        } else if (strCount.equalsIgnoreCase("2")) {
            llChild1.setVisibility(View.VISIBLE);
            llChild2.setVisibility(View.VISIBLE);
            llChild3.setVisibility(View.GONE);
            llChild4.setVisibility(View.GONE);
            llChild5.setVisibility(View.GONE);
        } else if (strCount.equalsIgnoreCase("3")) {
            llChild1.setVisibility(View.VISIBLE);
            llChild2.setVisibility(View.VISIBLE);
            llChild3.setVisibility(View.VISIBLE);
            llChild4.setVisibility(View.GONE);
            llChild5.setVisibility(View.GONE);
        } else if (strCount.equalsIgnoreCase("4")) {
            llChild1.setVisibility(View.VISIBLE);
            llChild2.setVisibility(View.VISIBLE);
            llChild3.setVisibility(View.VISIBLE);
            llChild4.setVisibility(View.VISIBLE);
            llChild5.setVisibility(View.GONE);
        } else if (strCount.equalsIgnoreCase("5")) {
            llChild1.setVisibility(View.VISIBLE);
            llChild2.setVisibility(View.VISIBLE);
            llChild3.setVisibility(View.VISIBLE);
            llChild4.setVisibility(View.VISIBLE);
            llChild5.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps gender1 to gender5 in step with their radio groups. The id passed in is the newly
     * checked button, which maps to "M" or "F"; any other id leaves the stored value unchanged.
     */
    private void radioGroupListeners() {
        rgGender1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rbMale1:
                        gender1 = "M";
                        break;
                    case R.id.rbFemale1:
                        gender1 = "F";
                        break;
                }
            }
        });

        rgGender2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rbMale2:
                        gender2 = "M";
                        break;
                    case R.id.rbFemale2:
                        gender2 = "F";
                        break;
                }
            }
        });

        rgGender3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rbMale3:
                        gender3 = "M";
                        break;
                    case R.id.rbFemale3:
                        gender3 = "F";
                        break;
                }
            }
        });

        rgGender4.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rbMale4:
                        gender4 = "M";
                        break;
                    case R.id.rbFemale4:
                        gender4 = "F";
                        break;
                }

            }
        });

        rgGender5.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rbMale5:
                        gender5 = "M";
                        break;
                    case R.id.rbFemale5:
                        gender5 = "F";
                        break;
                }
            }
        });

    }


    /**
     * Both buttons are routed to this activity's onClick.
     */
    private void registerClickListeners() {
        tvSubmit.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    private void initViews() {

        llChild1 = (LinearLayout) findViewById(R.id.llChild1);
        llChild2 = (LinearLayout) findViewById(R.id.llChild2);
        llChild3 = (LinearLayout) findViewById(R.id.llChild3);
        llChild4 = (LinearLayout) findViewById(R.id.llChild4);
        llChild5 = (LinearLayout) findViewById(R.id.llChild5);

        rgGender1 = (RadioGroup) findViewById(R.id.rgGender1);
        rgGender2 = (RadioGroup) findViewById(R.id.rgGender2);
        rgGender3 = (RadioGroup) findViewById(R.id.rgGender3);
        rgGender4 = (RadioGroup) findViewById(R.id.rgGender4);
        rgGender5 = (RadioGroup) findViewById(R.id.rgGender5);

        spAge1 = (Spinner) findViewById(R.id.spAge1);
        spAge2 = (Spinner) findViewById(R.id.spAge2);
        spAge3 = (Spinner) findViewById(R.id.spAge3);
        spAge4 = (Spinner) findViewById(R.id.spAge4);
        spAge5 = (Spinner) findViewById(R.id.spAge5);

        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        tvCancel = (TextView) findViewById(R.id.tvCancel);

    }

    @Override
    public void onClick(View v) {
        // Submit builds and sends the data only when validation passes. Cancel closes the screen
        // without sending anything.
        switch (v.getId()) {
            case R.id.tvSubmit:
                if (checkValidation()) {
                    getAllData();
                }
                break;
            case R.id.tvCancel:
                finish();
                break;

        }
    }

    /**
     * Checks only the visible rows, in order, and stops at the first spinner whose selected text
     * is "0", showing an alert that names that child. For example, with count "2" and ages "0" and
     * "4", the First Child alert shows and false is returned. Counts outside "1" to "5" return
     * true.
     */
    private boolean checkValidation() {

        if (strCount.equalsIgnoreCase("1")) {
            if (spAge1.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select First Child age.", PickChildrensB.this);
                return false;
            }
        } else if (strCount.equalsIgnoreCase("2")) {
            if (spAge1.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select First Child age.", PickChildrensB.this);
                return false;
            } else if (spAge2.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select Second Child age.", PickChildrensB.this);
                return false;
            }
        }else if (strCount.equalsIgnoreCase("3")) {
            if (spAge1.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select First Child age.", PickChildrensB.this);
                return false;
            } else if (spAge2.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select Second Child age.", PickChildrensB.this);
                return false;
            } else if (spAge3.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select Third Child age.", PickChildrensB.this);
                return false;
            }
        }else if (strCount.equalsIgnoreCase("4")) {
            if (spAge1.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select First Child age.", PickChildrensB.this);
                return false;
            } else if (spAge2.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select Second Child age.", PickChildrensB.this);
                return false;
            } else if (spAge3.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select Third Child age.", PickChildrensB.this);
                return false;
            }else if (spAge4.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select Fourth Child age.", PickChildrensB.this);
                return false;
            }
        }else if (strCount.equalsIgnoreCase("5")) {
            if (spAge1.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select First Child age.", PickChildrensB.this);
                return false;
            } else if (spAge2.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select Second Child age.", PickChildrensB.this);
                return false;
            } else if (spAge3.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select Third Child age.", PickChildrensB.this);
                return false;
            }else if (spAge4.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select Fourth Child age.", PickChildrensB.this);
                return false;
            }else if (spAge5.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select Fifth Child age.", PickChildrensB.this);
                return false;
            }
        }

        return true;
    }


    /**
     * Joins the visible rows with ", " in row order. For example, count "3" with ages 2, 5, 7 and
     * genders M, F, M gives "2, 5, 7" and "M, F, M". The results go into the static fields, which
     * the request reads, and are also passed on as arguments.
     */
    public void getAllData() {


        if (strCount.equalsIgnoreCase("1")) {

            strAllAges = "";
            strAllGenders = "";


            strAllAges = spAge1.getSelectedItem().toString();
            strAllGenders = gender1;

            Log.e(TAG, "strAllAges : " + strAllAges);
            Log.e(TAG, "strAllGenders : " + strAllGenders);

            sendDataToPreviousScreen(strAllAges, strAllGenders);

        } else if (strCount.equalsIgnoreCase("2")) {

            strAllAges = "";
            strAllGenders = "";


            strAllAges = spAge1.getSelectedItem().toString() + ", " + spAge2.getSelectedItem().toString();
            strAllGenders = gender1 + ", " + gender2;

            Log.e(TAG, "strAllAges : " + strAllAges);
            Log.e(TAG, "strAllGenders : " + strAllGenders);

            sendDataToPreviousScreen(strAllAges, strAllGenders);

        } else if (strCount.equalsIgnoreCase("3")) {

            strAllAges = "";
            strAllGenders = "";

            strAllAges = spAge1.getSelectedItem().toString() + ", " + spAge2.getSelectedItem().toString()
                    + ", " + spAge3.getSelectedItem().toString();
            strAllGenders = gender1 + ", " + gender2 + ", " + gender3;

            Log.e(TAG, "strAllAges : " + strAllAges);
            Log.e(TAG, "strAllGenders : " + strAllGenders);

            sendDataToPreviousScreen(strAllAges, strAllGenders);

        } else if (strCount.equalsIgnoreCase("4")) {

            strAllAges = "";
            strAllGenders = "";

            strAllAges = spAge1.getSelectedItem().toString() + ", " + spAge2.getSelectedItem().toString()
                    + ", " + spAge3.getSelectedItem().toString() + ", " + spAge4.getSelectedItem().toString();
            strAllGenders = gender1 + ", " + gender2 + ", " + gender3 + ", " + gender4;

            Log.e(TAG, "strAllAges : " + strAllAges);
            Log.e(TAG, "strAllGenders : " + strAllGenders);

            sendDataToPreviousScreen(strAllAges, strAllGenders);

        } else if (strCount.equalsIgnoreCase("5")) {

            strAllAges = "";
            strAllGenders = "";

            strAllAges = spAge1.getSelectedItem().toString() + ", " + spAge2.getSelectedItem().toString()
                    + ", " + spAge3.getSelectedItem().toString() + ", " + spAge4.getSelectedItem().toString()
                    + ", " + spAge5.getSelectedItem().toString();
            strAllGenders = gender1 + ", " + gender2 + ", " + gender3 + ", " + gender4 + ", " + gender5;

            Log.e(TAG, "strAllAges : " + strAllAges);
            Log.e(TAG, "strAllGenders : " + strAllGenders);

            sendDataToPreviousScreen(strAllAges, strAllGenders);

        }

    }

    /**
     * Passes nothing back to another screen. With a network available it starts
     * UpdateChildInfoAsyncTask; otherwise it only shows a toast, and the user can submit again.
     */
    private void sendDataToPreviousScreen(String allAges, String allGenders) {


        Log.e(TAG, "allAges  : " + allAges);
        Log.e(TAG, "allGenders  :" + allGenders);


        if (CommonMethod.isNetworkAvailable(PickChildrensB.this)) {
            new UpdateChildInfoAsyncTask(allAges, allGenders).execute();
        } else {
            Toast.makeText(PickChildrensB.this, "Pleaes check your internet connectivity.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The empty override swallows the Back key.
     */
    @Override
    public void onBackPressed() {

    }

    //  ####################################################################################
    //                       Update Child Info Async Task
    //  ####################################################################################

    public class UpdateChildInfoAsyncTask extends AsyncTask<String, Void, String> {

        /**
         * Stays null if the post throws, and onPostExecute reports that case as a connectivity
         * problem.
         */
        private String result;
        /**
         * Filled from the JSON reply in onPostExecute.
         */
        private String status = "", responseMessage = "";
        /**
         * Copies held by the task. doInBackground only logs them: the request reads the static
         * strAllAges and strAllGenders, which hold the same values when the task is started from
         * getAllData.
         */
        String allAges = "", allGenders = "";
        ProgressD mProgressD;


        public UpdateChildInfoAsyncTask(String allAges, String allGenders) {
            this.allAges = allAges;
            this.allGenders = allGenders;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            // Shown on the UI thread before the request runs; it is dismissed at the end of
            // onPostExecute.
            mProgressD = ProgressD.show(PickChildrensB.this, "Connecting", true, true, null);


        }

        @Override
        protected String doInBackground(String... strings) {


            try {

                // The pid comes from the active LoginPreferences instance, both for this log line
                // and for the request.
                Log.e(TAG, "UpdateChildInfo pid is :" + LoginPreferences.getActiveInstance(PickChildrensB.this).getId());
                Log.e(TAG, "UpdateChildInfo allAges is :" + allAges);
                Log.e(TAG, "UpdateChildInfo allGenders is :" + allGenders);


                // Three form fields, pid, childsex and childage, are posted to
                // UPDATE_CHILD_INFO_BY_PID.
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                nameValuePairs.add(new BasicNameValuePair("pid", LoginPreferences.getActiveInstance(PickChildrensB.this).getId()));
                nameValuePairs.add(new BasicNameValuePair("childsex", strAllGenders));
                nameValuePairs.add(new BasicNameValuePair("childage", strAllAges));

                // Any exception from the post is caught below, which leaves result null.
                result = CustomHttpClient
                        .executeHttpPost(APIUrl.UPDATE_CHILD_INFO_BY_PID, nameValuePairs);

                System.out.print(result);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            Log.e(TAG, "UpdateChildInfo api response is " + result);

            // Null means the post threw or returned nothing.
            if (result == null) {
                Toast.makeText(PickChildrensB.this, "Please check your Internet.", Toast.LENGTH_LONG).show();
            } else {
                try {
                    JSONObject mJsonObject = new JSONObject(result);
                    // getString throws JSONException when "status" or "message" is missing.
                    // Execution then goes to the catch, which shows a generic message.
                    status = mJsonObject.getString("status");
                    responseMessage = mJsonObject.getString("message");

                    // The match ignores case, so "Success" also chains to the profile update.
                    // "Failed" is matched with exact case and shows the server's message. Any
                    // other status gets a generic connectivity toast.
                    if (status.equalsIgnoreCase("success")) {

                        // Child info saved, now update the parent profile
                        if (CommonMethod.isNetworkAvailable(PickChildrensB.this)) {
                            // The second task opens its own dialog before this task dismisses its
                            // dialog at the end of this method.
                            new EditProfileAsyncTask().execute();
                        } else {
                            Toast.makeText(PickChildrensB.this, "Check the internet connection.", Toast.LENGTH_SHORT).show();
                        }

                    } else if (status.equals("Failed")) {
                        Toast.makeText(PickChildrensB.this, responseMessage, Toast.LENGTH_LONG).show();

                    } else {
                        Toast.makeText(PickChildrensB.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(PickChildrensB.this, "Something went wrong. Please try again.", Toast.LENGTH_LONG).show();
                }


            }

            // This is reached on every path, including a JSONException, so the dialog
            // never stays open. The JSON exception path shows a generic message to the user.
            mProgressD.dismiss();

        }
    }
    /* ######################## 	Edit profile web service call  #########################*/


    public class EditProfileAsyncTask extends AsyncTask<String, Void, String> {
        /**
         * This task's own progress dialog, separate from the child-info task's dialog.
         */
        ProgressD mProgressD;


        /**
         * Set by callService; it is null when the call throws before the response is read.
         */
        private String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressD = ProgressD.show(PickChildrensB.this, "Connecting", true, true, null);

        }

        @Override
        protected String doInBackground(String... params) {
            response = callService();
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e(TAG, " #####Response" + result);

            // Dismisses the dialog here because the early return skips the dismiss at the end of
            // the method.
            if (result == null) {
                Toast.makeText(PickChildrensB.this, "Please check your Internet.", Toast.LENGTH_LONG).show();
                mProgressD.dismiss();
                return;
            }

            try {
                JSONObject object = new JSONObject(result);
                String status = object.getString("status");
                String message = object.getString("message");
                // Unlike the child-info check, this requires exactly "success" in lower case.
                if (status.equals("success")) {


                    try {
                        // Records the profile as updated, then opens Main with NEW_TASK and
                        // CLEAR_TOP and finishes this screen.
                        LoginPreferences.getActiveInstance(PickChildrensB.this).setIsProfileUpdate(true);
                        Intent intent = new Intent(PickChildrensB.this, Main.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } catch (Exception e) {
                        // An exception while leaving is only logged; the server message below
                        // still shows.
                        e.printStackTrace();
                    }

                    // The server's message is shown on both the success and non-success paths.
                    Toast.makeText(PickChildrensB.this, message, Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(PickChildrensB.this, message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(PickChildrensB.this, "Something went wrong. Please try again.", Toast.LENGTH_LONG).show();
            }

            // Reached after both the status branches and the JSON catch, so the dialog closes on
            // every path except the early return above.
            mProgressD.dismiss();

        }

        /**
         * Builds a multipart form from the LoginPreferences role and id plus the static profile
         * fields. The calls go in order: connectForMultipart, then the addFormPart calls, then
         * finishMultipart, and only then getResponse.
         */
        private String callService() {
            String url = APIUrl.UPDATE_PARENT_PROFILE_NEW;
            HttpClient mClient = new HttpClient(url);
            Log.e(TAG, "EditProfileAs before connection : " + url);
            try {
                mClient.connectForMultipart();
                Log.e(TAG, "EditProfileAs after connection : " + url);

                // Diagnostic logging only. Lines with no value print just a label and do not show
                // what is actually sent.
                Log.e(TAG, "role : " + LoginPreferences.getActiveInstance(PickChildrensB.this).getUser_role());
                Log.e(TAG, "pid : " + LoginPreferences.getActiveInstance(PickChildrensB.this).getId());
                Log.e(TAG, "firstname : " + firstname);
                Log.e(TAG, "fullname : " + fullname);
                Log.e(TAG, "phone : ");
                Log.e(TAG, "whatsapp_contact : " + whatsApp);
                Log.e(TAG, "skype_contact : ");
                Log.e(TAG, "address : ");
                Log.e(TAG, "city : " + city);
                Log.e(TAG, "city id: ");
                Log.e(TAG, "state : " + state);
                Log.e(TAG, "state id: ");
                Log.e(TAG, "zip_code : " + pincode);
                Log.e(TAG, "country id: ");
                Log.e(TAG, "currency : $");
                Log.e(TAG, "care_rate : " + rate);
                Log.e(TAG, "parent_abt_us : " + aboutUs);
                Log.e(TAG, "childcare_need : " + CCNeed);
                Log.e(TAG, "childs_age : ");
                Log.e(TAG, "child_count : ");

                mClient.addFormPart("role", LoginPreferences.getActiveInstance(PickChildrensB.this).getUser_role());
                mClient.addFormPart("pid", LoginPreferences.getActiveInstance(PickChildrensB.this).getId());
                mClient.addFormPart("firstname", firstname);
                mClient.addFormPart("lastname", lastname);
                mClient.addFormPart("fullname", fullname);
                mClient.addFormPart("whatsapp_contact", whatsApp);
                // skype_contact, address, childs_age and childsex are sent empty, and currency is
                // sent as "$"; the child ages and genders went with the earlier child-info
                // request.
                mClient.addFormPart("skype_contact", "");
                mClient.addFormPart("address", "");
                mClient.addFormPart("city", city);
                mClient.addFormPart("state", state);
                mClient.addFormPart("zip_code", pincode);
                mClient.addFormPart("currency", "$");
                mClient.addFormPart("care_rate", rate);
                mClient.addFormPart("parent_abt_us", aboutUs);
                mClient.addFormPart("childcare_need", CCNeed);
                mClient.addFormPart("childs_age", "");
                // Sends the count text as received in the Intent, for example "3".
                mClient.addFormPart("child_count", strCount);
                mClient.addFormPart("childsex", "");
                // phone carries the same value as whatsapp_contact.
                mClient.addFormPart("phone", whatsApp);


                mClient.finishMultipart();
                // If getResponse() returns null, toString throws; the catch logs it and response
                // keeps its earlier value, which is null on a first run.
                response = mClient.getResponse().toString();
                Log.e("response", response);


            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }
    }


}
