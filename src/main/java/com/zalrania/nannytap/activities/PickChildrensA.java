/*
 * Lets the user enter the age and gender of one to five children, then posts them to the server
 * for the logged-in account and closes the screen when the server reports success. onCreate binds
 * the views, reads the child count from the launching intent to decide how many rows to show, and
 * attaches listeners. The count is held in a static field that validation and data collection both
 * branch on. Submit runs checkValidation, then getAllData joins the visible rows into
 * comma-separated strings kept in static fields, and sendDataToPreviousScreen starts the upload
 * task if a network is available.
 */
package com.zalrania.nannytap.activities;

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
import com.zalrania.nannytap.utils.LoginPreferences;
import com.zalrania.nannytap.utils.ProgressD;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the Submit and Cancel views, while each gender radio group
 * gets its own anonymous listener.
 */
public class PickChildrensA extends AppCompatActivity implements View.OnClickListener {


    RadioButton rbMale1, rbFemale1;
    /**
     * Every child starts as "M" (the first is set to "F" in initViews) until its radio group
     * reports a change. Only the rows made visible by the count are ever read.
     */
    String gender1 = "M", gender2 = "M", gender3 = "M", gender4 = "M", gender5 = "M";
    /**
     * One age spinner per child row; a selected item whose text is "0" counts as no age chosen.
     */
    Spinner spAge1, spAge2, spAge3, spAge4, spAge5;
    /**
     * Static, so these values can be read from other classes and outlive this screen. strCount is
     * the child-count string from the intent, and the other two are the joined lists built by
     * getAllData and posted by the upload task.
     */
    public static String strCount="",strAllAges,strAllGenders;

    TextView tvCancel, tvSubmit;
    /**
     * One group per child row, each holding a male and a female button whose ids the listeners
     * switch on.
     */
    RadioGroup rgGender1, rgGender2, rgGender3, rgGender4, rgGender5;
    /**
     * Rows for children one to five; getDataFromIntent shows the first N and hides the rest.
     */
    LinearLayout llChild1, llChild2, llChild3, llChild4, llChild5;

    /**
     * Resolves to the runtime class's simple name and tags every log line from this screen and its
     * task.
     */
    String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG,"PickChildrensAges");
        setContentView(R.layout._pick_children);
        // Touches outside the window don't close it, so the screen closes only through Cancel or a
        // successful update.
        setFinishOnTouchOutside(false);
        // initViews has to run first, because getDataFromIntent toggles the row layouts and
        // radioGroupListeners uses the radio groups, and those fields are null until bound.
        initViews();
        getDataFromIntent();
        registerClickListeners();
        radioGroupListeners();
    }

    /**
     * Reads the "childCount" extra and shows exactly that many rows. For example, "3" makes rows
     * one to three visible and hides four and five. Any other value matches no branch and leaves
     * every row's visibility as the layout set it.
     */
    private void getDataFromIntent() {
        Log.e(TAG,"getDataFromIntent");
        strCount=getIntent().getStringExtra("childCount");
        // Resets PostJob's static isClicked field to "No" each time this screen opens.
        PostJob.isClicked="No";
        Log.e(TAG, "getDataFromIntent : numKids : " + strCount);
        if (strCount.equalsIgnoreCase("1")){
            llChild1.setVisibility(View.VISIBLE);
            llChild2.setVisibility(View.GONE);
            llChild3.setVisibility(View.GONE);
            llChild4.setVisibility(View.GONE);
            llChild5.setVisibility(View.GONE);
        }else if (strCount.equalsIgnoreCase("2")){
            llChild1.setVisibility(View.VISIBLE);
            llChild2.setVisibility(View.VISIBLE);
            llChild3.setVisibility(View.GONE);
            llChild4.setVisibility(View.GONE);
            llChild5.setVisibility(View.GONE);
        }else if (strCount.equalsIgnoreCase("3")){
            llChild1.setVisibility(View.VISIBLE);
            llChild2.setVisibility(View.VISIBLE);
            llChild3.setVisibility(View.VISIBLE);
            llChild4.setVisibility(View.GONE);
            llChild5.setVisibility(View.GONE);
        }else if (strCount.equalsIgnoreCase("4")){
            llChild1.setVisibility(View.VISIBLE);
            llChild2.setVisibility(View.VISIBLE);
            llChild3.setVisibility(View.VISIBLE);
            llChild4.setVisibility(View.VISIBLE);
            llChild5.setVisibility(View.GONE);
        }else if (strCount.equalsIgnoreCase("5")){
            llChild1.setVisibility(View.VISIBLE);
            llChild2.setVisibility(View.VISIBLE);
            llChild3.setVisibility(View.VISIBLE);
            llChild4.setVisibility(View.VISIBLE);
            llChild5.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each listener maps the checked button's id to "M" or "F" for its own row. An id matching
     * neither button, such as the one reported when a group is cleared, leaves that row's gender
     * as it was.
     */
    private void radioGroupListeners() {
        Log.e(TAG,"radioGroupListeners");
        rgGender1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                switch (id) {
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
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                switch (id) {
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
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                switch (id) {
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
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                switch (id) {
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
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                switch (id) {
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
     * Both views route to onClick, which tells them apart by id.
     */
    private void registerClickListeners() {
        tvSubmit.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    /**
     * Binds every view by id. The other methods read these fields, so this has to run before any
     * of them.
     */
    private void initViews() {
        // Layout

        llChild1 = (LinearLayout) findViewById(R.id.llChild1);
        llChild2 = (LinearLayout) findViewById(R.id.llChild2);
        llChild3 = (LinearLayout) findViewById(R.id.llChild3);
        llChild4 = (LinearLayout) findViewById(R.id.llChild4);
        llChild5 = (LinearLayout) findViewById(R.id.llChild5);

        // RadioGroups

        rgGender1 = (RadioGroup) findViewById(R.id.rgGender1);
        Log.e(TAG,"this.spAge1 : "+spAge1);
        Log.e(TAG,"this.gender1 : "+gender1);
        // This sets the first row's checked button. The listeners are attached afterwards in
        // onCreate, so gender1 is set here to match it.
        rgGender1.check(R.id.rbFemale1);
        gender1 = "F";

        rgGender2 = (RadioGroup) findViewById(R.id.rgGender2);
        rgGender3 = (RadioGroup) findViewById(R.id.rgGender3);
        rgGender4 = (RadioGroup) findViewById(R.id.rgGender4);
        rgGender5 = (RadioGroup) findViewById(R.id.rgGender5);

        // Spinners

        spAge1 = (Spinner) findViewById(R.id.spAge1);
        spAge2 = (Spinner) findViewById(R.id.spAge2);
        spAge3 = (Spinner) findViewById(R.id.spAge3);
        spAge4 = (Spinner) findViewById(R.id.spAge4);
        spAge5 = (Spinner) findViewById(R.id.spAge5);

        // TextViews

        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        tvCancel = (TextView) findViewById(R.id.tvCancel);


    }

    /**
     * Submit sends only when validation passes; a failed check has already shown its alert. Cancel
     * closes the screen without sending anything.
     */
    @Override
    public void onClick(View view) {

        Log.e(TAG,"clicky-click");

        switch (view.getId()) {

            case R.id.tvSubmit:
                Log.e(TAG,"submit");
                if (checkValidation()){
                    getAllData();
                }

                break;

            case R.id.tvCancel:
                Log.e(TAG,"cancel");
                finish();
                break;

        }

    }

    /**
     * Left empty so the back key does nothing here.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Checks only the spinners of visible rows, in row order, and stops at the first one whose
     * selected text is "0", alerting for that child. For example, with count "2" and spAge2 on
     * "0", it reports the second child and returns false. A count outside 1 to 5 checks nothing
     * and returns true.
     */
    private boolean checkValidation() {

        if (strCount.equalsIgnoreCase("1")){

            if (spAge1.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select First Child age.", PickChildrensA.this);
                return false;
            }

        }else if (strCount.equalsIgnoreCase("2")){

            if (spAge1.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select First Child age.", PickChildrensA.this);
                return false;
            }
            if (spAge2.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select Second Child age.", PickChildrensA.this);
                return false;
            }

        }else if (strCount.equalsIgnoreCase("3")){
            if (spAge1.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select First Child age.", PickChildrensA.this);
                return false;
            }
            if (spAge2.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select Second Child age.", PickChildrensA.this);
                return false;
            }
            if (spAge3.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select Third Child age.", PickChildrensA.this);
                return false;
            }

        }else if (strCount.equalsIgnoreCase("4")){
            if (spAge1.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select First Child age.", PickChildrensA.this);
                return false;
            }
            if (spAge2.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select Second Child age.", PickChildrensA.this);
                return false;
            }
            if (spAge3.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select Third Child age.", PickChildrensA.this);
                return false;
            }
            if (spAge4.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select Fourth Child age.", PickChildrensA.this);
                return false;
            }

        }else if (strCount.equalsIgnoreCase("5")){
            if (spAge1.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select First Child age.", PickChildrensA.this);
                return false;
            }
            if (spAge2.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select Second Child age.", PickChildrensA.this);
                return false;
            }
            if (spAge3.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select Third Child age.", PickChildrensA.this);
                return false;
            }
            if (spAge4.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select Fourth Child age.", PickChildrensA.this);
                return false;
            }
            if (spAge5.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select Fifth Child age.", PickChildrensA.this);
                return false;
            }

        }


        return true;
    }

    /**
     * Joins the visible rows' ages and genders with ", " in row order, then hands both strings to
     * sendDataToPreviousScreen. For example, count "3" with ages 2, 5, 7 and genders F, M, M gives
     * "2, 5, 7" and "F, M, M". With a count outside 1 to 5, nothing is built or sent.
     */
    public void getAllData(){
        Log.e(TAG,"getAllData");
        if (strCount.equalsIgnoreCase("1")){
            strAllAges="";
            strAllGenders="";
            strAllAges=spAge1.getSelectedItem().toString();
            strAllGenders=gender1;
            Log.e(TAG,"strAllAges : "+strAllAges);
            Log.e(TAG,"strAllGenders : "+strAllGenders);
            sendDataToPreviousScreen(strAllAges, strAllGenders);

        }else if (strCount.equalsIgnoreCase("2")){
            strAllAges="";
            strAllGenders="";
            strAllAges=spAge1.getSelectedItem().toString()+", "+spAge2.getSelectedItem().toString();
            strAllGenders=gender1+", "+gender2;
            Log.e(TAG,"strAllAges : "+strAllAges);
            Log.e(TAG,"strAllGenders : "+strAllGenders);
            sendDataToPreviousScreen(strAllAges, strAllGenders);

        }else if (strCount.equalsIgnoreCase("3")){
            strAllAges="";
            strAllGenders="";
            strAllAges=spAge1.getSelectedItem().toString()+", "+spAge2.getSelectedItem().toString()+", "+spAge3.getSelectedItem().toString();
            strAllGenders=gender1+", "+gender2+", "+gender3;
            Log.e(TAG,"strAllAges : "+strAllAges);
            Log.e(TAG,"strAllGenders : "+strAllGenders);
            sendDataToPreviousScreen(strAllAges, strAllGenders);

        }else if (strCount.equalsIgnoreCase("4")){
            strAllAges="";
            strAllGenders="";
            strAllAges=spAge1.getSelectedItem().toString()+", "+spAge2.getSelectedItem().toString()+", "+spAge3.getSelectedItem().toString()+", "+spAge4.getSelectedItem().toString();
            strAllGenders=gender1+", "+gender2+", "+gender3+", "+gender4;
            Log.e(TAG,"strAllAges : "+strAllAges);
            Log.e(TAG,"strAllGenders : "+strAllGenders);
            sendDataToPreviousScreen(strAllAges, strAllGenders);

        }else if (strCount.equalsIgnoreCase("5")){
            strAllAges="";
            strAllGenders="";
            strAllAges=spAge1.getSelectedItem().toString()+", "+spAge2.getSelectedItem().toString()+", "+spAge3.getSelectedItem().toString()+", "+spAge4.getSelectedItem().toString()+", "+spAge5.getSelectedItem().toString();
            strAllGenders=gender1+", "+gender2+", "+gender3+", "+gender4+", "+gender5;
            Log.e(TAG,"strAllAges : "+strAllAges);
            Log.e(TAG,"strAllGenders : "+strAllGenders);
            sendDataToPreviousScreen(strAllAges, strAllGenders);

        }
    }

    /**
     * Passes nothing back to another screen. It starts the upload when a network is available;
     * otherwise it shows a toast and leaves the screen open so the user can retry.
     */
    private void sendDataToPreviousScreen(String allAges, String allGenders) {

        Log.e(TAG,"allAges  : "+allAges);
        Log.e(TAG,"allGenders  :"+allGenders);

        if (CommonMethod.isNetworkAvailable(this)) {
            new UpdateChildInfoAsyncTask(allAges, allGenders).execute();
        } else {
            Toast.makeText(this, "Pleaes check your internet connectivity.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Posts the parent id and the children's data off the main thread, then reacts to the JSON
     * reply on the main thread. The constructor keeps its arguments in fields, but the request
     * body reads the static strAllAges and strAllGenders, which getAllData sets to the same values
     * just before starting the task.
     */
    public class UpdateChildInfoAsyncTask extends AsyncTask<String, Void, String> {
        ProgressD mProgressD;
        private String result;
        /**
         * Filled from the reply's "status" and "message" keys in onPostExecute.
         */
        private String status="", responseMessage="";
        String allAges = "";
        String allGenders = "";

        public UpdateChildInfoAsyncTask(String allAges, String allGenders) {
            this.allAges = allAges;
            this.allGenders = allGenders;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before the request and dismissed at the end of onPostExecute on every path,
            // including after finish().
            mProgressD = ProgressD.show(PickChildrensA.this, "Connecting", true, true, null);
        }

        /**
         * Returns the raw response body, or null when any exception is thrown before result is
         * set; onPostExecute reports null as a connectivity problem.
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                Log.e(TAG, "pid is :" + LoginPreferences.getActiveInstance(PickChildrensA.this).getId());
                Log.e(TAG, "allAges is :" + allAges);
                Log.e(TAG, "allGenders is :" + allGenders);

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                // pid comes from the stored login, while childsex and childage carry the
                // comma-separated lists built in getAllData.
                nameValuePairs.add(new BasicNameValuePair("pid", LoginPreferences.getActiveInstance(PickChildrensA.this).getId()));
                nameValuePairs.add(new BasicNameValuePair("childsex", strAllGenders));
                nameValuePairs.add(new BasicNameValuePair("childage", strAllAges));

                // Runs synchronously on the background thread, and its return value becomes the
                // response passed to onPostExecute.
                result = CustomHttpClient.executeHttpPost(APIUrl.UPDATE_CHILD_INFO_BY_PID, nameValuePairs);
                System.out.print(result);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            Log.e(TAG, "UpdateChildInfo api response is "+response);
            if (response == null) {
                Toast.makeText(PickChildrensA.this, "Please check your Internet.", Toast.LENGTH_LONG).show();
            } else {
                try {
                    // A body that isn't JSON, or that lacks "status" or "message", throws
                    // JSONException and falls through to the generic toast below.
                    JSONObject jsonObject = new JSONObject(response);
                    status = jsonObject.getString("status");
                    responseMessage = jsonObject.getString("message");

                    // Only "success" (in any letter case) closes the screen. "Failed" must match
                    // exactly and shows the server's own message. Any other status gets a generic
                    // toast, and the screen stays open for another try.
                    if (status.equalsIgnoreCase("success")) {
                        finish();
                    } else if (status.equals("Failed")) {
                        Toast.makeText(PickChildrensA.this,responseMessage, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(PickChildrensA.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(PickChildrensA.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
                }
            }
            mProgressD.dismiss();

        }
    }



}
