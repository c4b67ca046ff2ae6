/*
 * Lets the signed-in user pick available dates on a calendar and answer yes or no for morning,
 * daytime and evening, then posts these to the availability endpoint. The calendar callbacks keep
 * the dates list in step with the selection, and the three radio-group listeners write the
 * morning, daytime and evening fields. Tapping save runs checkValidation, which joins the dates
 * into datesSelected and requires all four inputs. Only after that, and only with a network, does
 * AddAvailibilityAsyncTask read the same fields off the UI thread, post them, and show the
 * server's message in a toast.
 */
package com.zalrania.nannytap.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.timessquare.CalendarPickerView;
import com.zalrania.nannytap.R;
import com.zalrania.nannytap.activities.Main;
import com.zalrania.nannytap.utils.APIUrl;
import com.zalrania.nannytap.utils.CommonMethod;
import com.zalrania.nannytap.utils.CustomHttpClient;
import com.zalrania.nannytap.utils.LoginPreferences;
import com.zalrania.nannytap.utils.ProgressD;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CCAvailability extends Fragment implements View.OnClickListener {

    /**
     * Root view from onCreateView; initViews looks every widget up inside it, so it must be set
     * before that call.
     */
    View view;
    CalendarPickerView calendar_view;
    /**
     * Date strings in the order they were selected; the calendar listener adds on select and
     * removes on unselect, and checkValidation reads the list to build the posted value.
     */
    ArrayList<String> dates = new ArrayList<>();
    String TAG = this.getClass().getSimpleName();

    // setup radioGroup
    RadioGroup rgDay, rgMorning, rgEvening;
    /**
     * Each time slot holds "" until its radio group is checked, then "yes" or "no"; an empty value
     * is what checkValidation rejects. selectedDates is the raw joined list and datesSelected is
     * the value that gets posted.
     */
    String selectedDates = "", morning ="", daytime = "", evening ="", datesSelected = "";

    TextView tvSave,fab;

    public CCAvailability() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Inflate the layout for this fragment
             view = inflater.inflate(R.layout.fragment_ccavailability, container, false);

        // Must run before the next three calls, which all dereference the views it looks up and
        // would throw NullPointerException while those fields are still null.
        initViews();

        registerClickListeners();

        // initializing CalendarPicker
        calenderInitilization();

        setupRadioGroupCheckedChangeListener();

        // The listener only mirrors the calendar's selection into dates; nothing else reads the
        // calendar's own selected dates.
        calendar_view.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {

                // add date(String) to arraylist dates
                dates.add(CommonMethod.convertDateToString(date));

            }

            // ArrayList.remove(Object) drops the first element equal to the converted string, so
            // this relies on convertDateToString giving the same text for the same date on select
            // and on unselect.
            @Override
            public void onDateUnselected(Date date) {

                // remove date(string) from arraylist
                dates.remove(CommonMethod.convertDateToString(date));
            }
        });

        return view;
    }

    // using setOnCheckedChangeListener to return value of radio button after clicking one
    private void setupRadioGroupCheckedChangeListener() {

        // A check change to an id not listed here, such as -1 after clearCheck, leaves the
        // previous value in place; the same holds for the other two groups.
        rgMorning.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {

                    case R.id.rbMorningNo:

                        morning = "no";
                        break;

                    case R.id.rbMorningYes:

                        morning = "yes";
                        break;
                }
            }
        });

        rgDay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {

                    case R.id.rdDayNo:

                        daytime = "no";
                        break;

                    case R.id.rdDayYes:

                        daytime = "yes";
                        break;
                }
            }
        });

        rgEvening.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                switch (i) {

                    case R.id.rdEveNo:

                        evening = "no";
                        break;

                    case R.id.rdEveYes:

                        evening = "yes";
                        break;
                }
            }
        });
    }

    private void registerClickListeners() {

        // Both views route to this fragment's onClick, which dispatches on the view id.
        fab.setOnClickListener(this);
        tvSave.setOnClickListener(this);
    }

    // Enables dates from today up to 100 years ahead, with multiple selection.
    private void calenderInitilization() {

        // Upper bound of the selectable range: the current moment plus 100 years.
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 100);

        Date today = new Date();

        // MULTIPLE mode lets several dates be selected at once, with each one firing
        // onDateSelected.
        calendar_view.init(today, nextYear.getTime())
                .inMode(CalendarPickerView.SelectionMode.MULTIPLE);
    }

    private void initViews() {

        calendar_view = (CalendarPickerView) view.findViewById(R.id.calendar_view);
        tvSave = (TextView) view.findViewById(R.id.tvSave);

        // finding radio groups by id
        rgDay = (RadioGroup) view.findViewById(R.id.rgDay);
        rgMorning = (RadioGroup) view.findViewById(R.id.rgMorning);
        rgEvening = (RadioGroup) view.findViewById(R.id.rgEvening);

        fab = (TextView) view.findViewById(R.id.fab);

    }

    @Override
    public void onClick(View view) {

        // Only the save view has a case; any other id passes through the switch without doing
        // anything.
        switch (view.getId()) {

            // on save button
            case R.id.tvSave:

                // Validation must run first because it also builds datesSelected, which the task
                // then posts; skipping it would send a stale or empty date string.
                if (checkValidation()) {

                    // check for internet connection
                    if (CommonMethod.isNetworkAvailable(getActivity())) {
                        // A new task is built on every tap because an AsyncTask instance can be
                        // executed only once.
                        CommonMethod.hideSoftKeyboard(getActivity());

                        // calling AddAvailibilityAsyncTask for sending data and saving
                        new AddAvailibilityAsyncTask().execute();

                    } else {
                        Toast.makeText(getActivity(), "Check the internet connection.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Returns true only when at least one date and all three time slots are set. At the first
     * missing item it shows an alert and returns false, so the user sees one problem at a time, in
     * the order dates, morning, daytime, evening.
     */
    private boolean checkValidation() {
        // Reset so that repeated taps don't keep appending to the previous join.
        selectedDates = "";
        if (dates.size() > 0) {
            for (int i = 0; i < dates.size(); i++) {
                // Each date is followed by ", ", so dates [D1, D2] give "D1, D2, "; the result of
                // removeLastCommaFromString on this string becomes datesSelected.
                selectedDates = selectedDates + dates.get(i) + ", ";
            }
        }

        datesSelected = CommonMethod
                .removeLastCommaFromString(selectedDates);

        Log.e(TAG, " in validation dates is:" + dates.toString());
        Log.e(TAG, " in validation selectedDates is:" + datesSelected);
        Log.e(TAG, " in validation morning is:" + morning);
        Log.e(TAG, " in validation daytime is:" + daytime);
        Log.e(TAG, " in validation evening is:" + evening);


        // Tested on the raw join, which is empty exactly when dates is empty, since every entry
        // adds at least ", ".
        if (selectedDates.trim().length() == 0) {

            CommonMethod.showAlert("Please select dates.", getActivity());
            return false;
        }
        else  if (morning.trim().length() == 0) {

            CommonMethod.showAlert("Please select Morning Timings.", getActivity());
            return false;
        }

        else  if (daytime.trim().length() == 0) {

            CommonMethod.showAlert("Please select Day Timings.", getActivity());
            return false;
        }

        else  if (evening.trim().length() == 0) {

            CommonMethod.showAlert("Please select Evening Timings", getActivity());
            return false;
        }

        return true;
    }

    /*inner class Asynchronous task(Background Thread) to post the data to server which user selected.*/

    public class AddAvailibilityAsyncTask extends AsyncTask<String, Void, String> {
        /**
         * Parsed response; it is set only in onPostExecute.
         */
        JSONObject jObject;
        ProgressD mProgressD;
        /**
         * Stays null when the post throws, which onPostExecute treats as a network failure.
         */
        private String result;
        private String status = "", responseMessage = "";

        String id;


        /**
         * Runs on the UI thread before doInBackground, so the dialog is up before the request
         * starts; onPostExecute dismisses it on every path.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            /**
             * ProgressDialog class is being used for show progressbar when
             * something loading in background.
             */
            mProgressD = ProgressD.show(getActivity(), "Connecting", true,
                    true, null);

        }

        /**
         * Runs on a worker thread and reads the fragment's date and slot fields as they are at
         * that moment. It posts cid, avail_dates, avail_morning, avail_daytime and avail_evening
         * as form fields; any exception is printed and leaves result unchanged.
         */
        @Override
        protected String doInBackground(String... params) {

            try {

                Log.e(TAG, "url is :" + APIUrl.ADD_CHILDCARE_AVAILABILITY);
                Log.e(TAG, "cid is :" + LoginPreferences.getActiveInstance(getActivity()).getId());
                Log.e(TAG, "avail_dates is :" );
                Log.e(TAG, "avail_morning is :" );
                Log.e(TAG, "avail_dates is :"+ CommonMethod.removeLastCommaFromString(datesSelected) );
                Log.e(TAG, "avail_evening is :" );

                ArrayList<NameValuePair> postData = new ArrayList<>();
                postData.add(new BasicNameValuePair(
                        "cid",
                        LoginPreferences.getActiveInstance(getActivity()).getId()));
                postData.add(new BasicNameValuePair(
                        "avail_dates",
                        CommonMethod
                                .removeLastCommaFromString(datesSelected)));
                postData.add(new BasicNameValuePair(
                        "avail_morning",
                        morning));
                postData.add(new BasicNameValuePair(
                        "avail_daytime",
                        daytime));
                postData.add(new BasicNameValuePair(
                        "avail_evening",
                        evening));

                Log.e(TAG, "AddAvailibilityAsy postData : " + postData);

                // Blocks until the server replies, which is why it runs here rather than on the UI
                // thread.
                result = CustomHttpClient
                        .executeHttpPost(
                                APIUrl.ADD_CHILDCARE_AVAILABILITY,
                                postData);

                System.out.print(result);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Back on the UI thread. If the fragment has been detached, getActivity() returns null, so
         * the dialog is dismissed and the method returns before any toast needs a context.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            /* for printing response in logcat */
            Log.e(TAG, "AddAvailibilityAsy api response is " + result);

            if (getActivity() == null) {
                mProgressD.dismiss();
                return;
            }


            if (result == null) {
                /**
                 * Toast class is being used to print message for few seconds
                 * when something will happen.
                 */

                Toast.makeText(getActivity(), "Please check your Internet.",
                        Toast.LENGTH_LONG).show();
            } else {

                /**
                 * JSONObject class is being used for creating object from
                 * response.
                 */
                try {
                    // getString throws if "status" or "message" is missing. In that case the generic
                    // connection message is shown. "success" is matched ignoring case, but "Failed" only with that
                    // exact case. Any other status shows the generic connection message.
                    jObject = new JSONObject(result);

                    /* for fetching value in status in string from response */
                    status = jObject.getString("status");
                    /* for fetching value in message from jObject object */
                    responseMessage = jObject.getString("message");

                    // status is a parameter which we will get from api response
                    if (status.equalsIgnoreCase("success")) {
                        /* for printing message in toast */
                        Toast.makeText(getActivity(), responseMessage,
                                Toast.LENGTH_LONG).show();

                    } else if (status.equals("Failed")) {

                        /* for printing message in toast */
                        Toast.makeText(getActivity(), responseMessage,
                                Toast.LENGTH_LONG).show();

                    } else {
                        Toast.makeText(getActivity(),
                                "Please check your internet connection.",
                                Toast.LENGTH_LONG).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(),
                            "Please check your internet connection.",
                            Toast.LENGTH_LONG).show();
                }

            }
            /**
             * dismiss function is being used for finish or cancel
             * progressDialog.
             */
            mProgressD.dismiss();

        }
    }


    /**
     * Casts the host to Main, so this fragment assumes it is shown inside that activity; the title
     * is set again on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((Main)getActivity()).setTitle("My Availability");
    }
}
