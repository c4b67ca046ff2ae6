/*
 * Provides a job-posting form that collects start and end dates, a start time, an hours count from
 * 1 to 10, a child count, optional SEN details, a postcode, allergies and a description.
 * onCreateView finds the views, fills the spinners and registers listeners, and onClick then sends
 * each tap to the pickers, the hours stepper, navigation to SelectChild, or submission. Submission
 * runs checkValidation, checks connectivity and the stored subscription type, and then either
 * starts PostJobAsyncTask, which sends the form as multipart fields to APIUrl.POST_JOB, or offers
 * SubscriptionScreen. The two date pickers share the calendar field, so the chosen start date
 * becomes the minimum for the end picker. The static isClicked, strAllAges and strAllGenders
 * values are shared by every instance and gate validation.
 */
package com.zalrania.nannytap.fragments;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.zalrania.nannytap.R;
import com.zalrania.nannytap.activities.Main;
import com.zalrania.nannytap.models.ChildCount;
import com.zalrania.nannytap.utils.APIUrl;
import com.zalrania.nannytap.utils.CommonMethod;
import com.zalrania.nannytap.utils.HttpClient;
import com.zalrania.nannytap.utils.LoginPreferences;
import com.zalrania.nannytap.utils.ProgressD;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for each view registered in registerClickListeners, and onClick
 * dispatches on the view id.
 */
public class PostJob extends Fragment implements
        View.OnClickListener{
    ImageView ivPlusHour, ivMinusHour, ivFromTime,ivStartDt,ivEndDt;
    TextView  tvFromTime,tvCountHour,tvSubmit;
    EditText etStartDt,etEndDt,etDesc, etSenNeeds, etPostCode, etAllergic;
    Spinner spSenNeeds, spChildCount;
    LinearLayout llSenNeeds;
    ArrayAdapter<String> adapterSEN;
    FrameLayout flGO;
    ArrayAdapter<String> adapterChildCount;
    View view;
    FragmentTransaction transaction;
    /**
     * callNumberOfHours keeps this between 1 and 10, but tvCountHour shows it only after the first
     * plus or minus tap, so until then total_hrs carries whatever text the view started with.
     */
    int numberOfHours=1;
    /**
     * Holds the counts "0" to "5" in spinner order, so a spinner position indexes straight into
     * it: position 3 yields count "3".
     */
    ArrayList<ChildCount> chidCountArrayList = new ArrayList<>();
    /**
     * Count last chosen in the child-count spinner and passed to SelectChild as "childCount". It
     * is emptied in onCreateView and whenever either spinner reports nothing selected.
     */
    String selectedChildCount;
    String TAG = getClass().getSimpleName();
    /**
     * isClicked is static and shared by every instance. It is set to "Yes" only by a child-count
     * selection and reset to "No" in onResume and after each navigation to SelectChild. It gates
     * both navigation to SelectChild and
     * validation.
     */
    public  static String isClicked ="No";
    /**
     * Shared by both date pickers: showStartDate replaces and updates it, and showEndDate reads
     * only a clone, so after a start pick it holds that date at midnight.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * Static child ages and genders are sent as childage and childsex, and validation rejects
     * either when empty. This class only reads them.
     */
    public static String strAllAges = "";
    public static String strAllGenders = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_post_job, container, false);
        selectedChildCount="";
        // The transaction is begun once per view creation and is the one that
        // callPickChildrenScreen commits.
        transaction=getActivity().getSupportFragmentManager().beginTransaction();
        // initViews must run first, because the spinner setup adds items to the adapters it
        // creates and the listener setup needs the views it finds.
        initViews();
        inilizationValuesforSpinner();
        registerClickListeners();
        spinnerClickChangeListeners();
        // Starts the child-count spinner on "0", which validation rejects, so the user has to pick
        // a count of at least one.
        spChildCount.setSelection(0);
        return view;
    }

    private void spinnerClickChangeListeners() {

        spSenNeeds.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spSenNeeds.setSelection(position);
                // The SEN spinner lists "Yes" before "No", so its default position 0 shows the
                // details box. Choosing "No" hides the box, and validation then stops requiring
                // its text.
                if (spSenNeeds.getSelectedItem().toString().equalsIgnoreCase("Yes"))
                {
                    llSenNeeds.setVisibility(View.VISIBLE);
                }
                else
                {
                    llSenNeeds.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                selectedChildCount = "";
            }
        });


        spChildCount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spChildCount.setSelection(position);
                // Both the list and the spinner were filled from the same six counts, so the
                // position maps directly. The catch covers a position past the end of the list.
                if (chidCountArrayList.size() > 0) {
                    try{
                        selectedChildCount = chidCountArrayList.get(position).getCount();
                        // Any selection, "0" included, marks the count as chosen; checkValidation
                        // rejects "0" separately.
                        isClicked = "Yes";
                        Log.e(TAG, "setOnItemSelectedListener child count : " +  chidCountArrayList.get(position).getCount());
                        Log.e(TAG, "setOnItemSelectedListener isClicked is : " + isClicked);
                    }catch (IndexOutOfBoundsException e){
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                selectedChildCount = "";
            }
        });
    }

    private void callPickChildrenScreen() {
        // Navigation happens only after a child-count item was selected since the last onResume
        // or the last navigation.
        // Otherwise the tap does nothing.
        if(!selectedChildCount.equalsIgnoreCase("Select Children"))
        {
            Log.e(TAG, "isClicked is :" + isClicked);
            if(isClicked.equalsIgnoreCase("Yes")) {
                // SelectChild gets the chosen count under "childCount" and is pushed onto the back
                // stack, so Back returns to this form.
                Bundle bundle=new Bundle();
                bundle.putString("childCount",selectedChildCount);
                Fragment selectChild=new SelectChild();
                selectChild.setArguments(bundle);
                getActivity().setTitle("Select Children");
                transaction.replace(R.id.fllContent, selectChild);
                transaction.addToBackStack(null);
                transaction.commit();
                isClicked = "No";
            }
        }
    }

    /**
     * Fills both spinners from fixed lists. Each value is also added to the matching hint adapter
     * from initViews, while the spinners themselves get plain adapters: counts 0 to 5 for
     * children, and "Yes" then "No" for SEN through a local adapter that shadows the field of the
     * same name.
     */
    private void inilizationValuesforSpinner() {
        chidCountArrayList.clear();
        chidCountArrayList.add(new ChildCount("0", "0"));
        chidCountArrayList.add(new ChildCount("1", "1"));
        chidCountArrayList.add(new ChildCount("2", "2"));
        chidCountArrayList.add(new ChildCount("3", "3"));
        chidCountArrayList.add(new ChildCount("4", "4"));
        chidCountArrayList.add(new ChildCount("5", "5"));

        ArrayList<String> listChildCount = new ArrayList<>();

        for(ChildCount child : chidCountArrayList)
        {
            listChildCount.add(child.getCount());
            adapterChildCount.add(child.getCount());
        }

        ArrayAdapter<String> adapterChild = new ArrayAdapter<String>(getActivity(),
                R.layout.spinner_layout, listChildCount);
        spChildCount.setAdapter(adapterChild);

        ArrayList<String> listSEN = new ArrayList<>();
        listSEN.add("Yes");
        listSEN.add("No");

        for(String str : listSEN)
        {
            adapterSEN.add(str);
        }
        ArrayAdapter<String> adapterSEN = new ArrayAdapter<String>(getActivity(),
                R.layout.spinner_layout, listSEN);
        spSenNeeds.setAdapter(adapterSEN);

    }

    private void registerClickListeners() {
        flGO.setOnClickListener(this);
        etStartDt.setOnClickListener(this);
        etEndDt.setOnClickListener(this);
        tvFromTime.setOnClickListener(this);
        ivMinusHour.setOnClickListener(this);
        ivPlusHour.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    private void initViews() {
        ivStartDt=(ImageView)view.findViewById(R.id.ivStartDt);
        ivEndDt=(ImageView)view.findViewById(R.id.ivEndDt);
        ivFromTime=(ImageView)view.findViewById(R.id.ivFromTime);
        ivMinusHour=(ImageView)view.findViewById(R.id.ivMinusHour);
        ivPlusHour=(ImageView)view.findViewById(R.id.ivPlusHour);
        etStartDt=(EditText)view.findViewById(R.id.etStartDt);
        etEndDt=(EditText)view.findViewById(R.id.etEndDt);
        etAllergic=(EditText)view.findViewById(R.id.etAllergic);
        etPostCode=(EditText)view.findViewById(R.id.etPostCode);
        tvFromTime=(TextView)view.findViewById(R.id.tvFromTime);
        tvCountHour=(TextView)view.findViewById(R.id.tvCountHour);
        tvSubmit=(TextView)view.findViewById(R.id.tvSubmit);
        llSenNeeds=(LinearLayout)view.findViewById(R.id.llSenNeeds);
        flGO = (FrameLayout) view.findViewById(R.id.flGO);
        etSenNeeds  = (EditText) view.findViewById(R.id.etSenNeeds);
        etDesc   = (EditText) view.findViewById(R.id.etDesc);

        spSenNeeds=(Spinner) view.findViewById(R.id.spSenNeeds);
        // The override reports one item fewer than the adapter holds, so the last item added is
        // never listed, and getView treats the position equal to that count as a hint row with
        // empty text. With "Yes" and "No" added, getCount returns 1, only "Yes" is listed and "No"
        // is the hint.
        adapterSEN = new ArrayAdapter<String>(
                getActivity(), R.layout.spinner_layout) {
            @Override
            public View getView(int position, View convertView,
                                ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                if (position == getCount()) {
                    ((TextView) v.findViewById(android.R.id.text1)).setText("");
                    ((TextView) v.findViewById(android.R.id.text1)).setHint(getItem(getCount()));
                }
                return v;
            }

            @Override
            public int getCount() {
                return super.getCount() - 1; // Don't display last item. It is used as hint.
            }

            @Override
            public void setDropDownViewResource(int resource) {
                // Ignores the requested resource and always uses spinner_layout for dropdown rows.
                super.setDropDownViewResource(R.layout.spinner_layout);
            }
        };
        spChildCount=(Spinner) view.findViewById(R.id.spChildCount);
        // Uses the same hint pattern as the SEN adapter: with "0" to "5" added, getCount reports 5
        // and "5" becomes the hint text.
        adapterChildCount = new ArrayAdapter<String>(
                getActivity(), R.layout.spinner_layout) {
            @Override
            public View getView(int position, View convertView,
                                ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                if (position == getCount()) {
                    ((TextView) v.findViewById(android.R.id.text1)).setText("");
                    ((TextView) v.findViewById(android.R.id.text1)).setHint(getItem(getCount()));
                }
                return v;
            }

            @Override
            public int getCount() {
                return super.getCount() - 1; // Don't display last item. It is used as hint.
            }

            @Override
            public void setDropDownViewResource(int resource) {
                super.setDropDownViewResource(R.layout.spinner_layout);
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.flGO:
                callPickChildrenScreen();
                break;
            case R.id.ivPlusHour:
                // Codes 1 and 2 select increment and decrement in callNumberOfHours.
                callNumberOfHours(1);
                break;
            case R.id.ivMinusHour:
                callNumberOfHours(2);
                break;
            case R.id.etStartDt:
                // Clearing the field first makes the parse in showStartDate fail, so the picker
                // opens at two days from today and cannot go earlier.
                etStartDt.setText("");
                showStartDate(etStartDt);
                break;
            case R.id.etEndDt:
                // The end date needs a start date because the end picker takes its minimum from
                // the calendar that the start picker sets.
                if (etStartDt.getText().toString().equalsIgnoreCase(""))
                {
                    CommonMethod.showAlert("Please select start date before selection of end date.",getActivity());
                }
                else
                {
                    showEndDate(etEndDt);
                }

                break;
            case R.id.tvFromTime:
                showtimePicker(tvFromTime);
                break;
            case R.id.tvSubmit:

               // Submission passes three gates in order: validation, then a network check, then
               // the stored subscription type. Only types "1" and "2" post the job; any other type
               // offers a subscription instead.
               if (checkValidation())
               {
                   if(CommonMethod.isNetworkAvailable(getActivity())) {
                       CommonMethod.hideSoftKeyboard(getActivity());
                       if (LoginPreferences.getActiveInstance(getActivity()).getSubscription_type().equalsIgnoreCase("1")||LoginPreferences.getActiveInstance(getActivity()).getSubscription_type().equalsIgnoreCase("2"))
                       {
                           new PostJobAsyncTask().execute();
                       }
                       else
                       {
                           showAlert();
                       }
                   }
                   else {
                       Toast.makeText(getActivity(),"Check the internet connection.",
                               Toast.LENGTH_SHORT).show();
                   }
               }
                break;
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure with its alert, so one tap
     * shows one message. For example, an empty end date together with a count of "0" reports only
     * the end date.
     */
    private boolean checkValidation() {

        if (etStartDt.getText().toString().trim().length()==0){
            CommonMethod.showAlert("Please enter start date",getActivity());
            return false;
        }
        else if (etEndDt.getText().toString().trim().length()==0){
            CommonMethod.showAlert("Please enter end date",getActivity());
            return false;
        }
        else if (tvFromTime.getText().toString().trim().length()==0){
            CommonMethod.showAlert("Please enter from time",getActivity());
            return false;
        }
        else if (tvFromTime.getText().toString().equalsIgnoreCase("0:0")){
            CommonMethod.showAlert("Please enter from time",getActivity());
            return false;
        }
        else if (tvCountHour.getText().toString().trim().length()==0){
            CommonMethod.showAlert("Please enter sitting hours",getActivity());
            return false;
        }
        else if (tvCountHour.getText().toString().equalsIgnoreCase("0")){
            CommonMethod.showAlert("Please enter sitting hours",getActivity());
            return false;
        }

        else if (isClicked.equalsIgnoreCase("No")){
            CommonMethod.showAlert("Please select ages for your childrens.",getActivity());
            return false;
        }else if (spChildCount.getSelectedItem().toString().equalsIgnoreCase("0")){
            CommonMethod.showAlert("Please select your childrens.",getActivity());
            return false;
        }
        else if (spSenNeeds.getSelectedItem().toString().equalsIgnoreCase("Yes")&& etSenNeeds.getText().toString().trim().length()==0){
            CommonMethod.showAlert("Please enter your SEN needs.",getActivity());
            return false;
        }
        else if (etPostCode.getText().toString().trim().length()==0){
            CommonMethod.showAlert("Please enter your Postal code.",getActivity());
            return false;
        }
        else if (strAllAges.equalsIgnoreCase("")){
            CommonMethod.showAlert("Please enter your children ages.", getActivity());
            return false;
        }
        else if (strAllGenders.equalsIgnoreCase("")){
            CommonMethod.showAlert("Please enter your children gender.", getActivity());
            return false;
        }
        return true;
    }

    /**
     * Code 1 raises the count by one up to 10, and code 2 lowers it by one down to 1. At a limit
     * the count stays the same but is still redrawn: at 10, code 1 leaves 10 and the view shows
     * "10". Any other code does nothing.
     */
    private void callNumberOfHours(int i) {

        if (i==1){
            if (numberOfHours<10){
                numberOfHours++;
            }
            setHoursToView(numberOfHours);
        }else if (i==2){
            if (numberOfHours>1){
                numberOfHours--;
            }
            setHoursToView(numberOfHours);
        }
    }

    private void setHoursToView(int numberOfHours) {
        tvCountHour.setText(String.valueOf(numberOfHours));
    }

    private void showStartDate(final EditText etDate) {

        // calendar is a field shared by both date pickers and is reset here to the start of today,
        // so each opening of the start picker sets the earliest start two days from the current
        // date, and the picker's own date, opened later in the day, cannot precede it.
        calendar = Calendar.getInstance();
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        calendar.add(Calendar.DAY_OF_MONTH, 2);
        // 1. Initialize a Locale object with your local language
        Locale locale = Locale.getDefault();
        // 2. Pass this Locale object to SimpleDateFormat constructor
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", locale);

        // An empty or unparseable field leaves d null, so the calendar stays at today plus two. A
        // parsed date replaces it and then becomes the minimum.
        Date d = null;
        try {
            d = simpleDateFormat.parse(etDate.getText().toString());

        } catch (ParseException e) {
            e.printStackTrace();
        }
        Long selectedDate = calendar.getTimeInMillis(); //get time in millisecond from selected date
        if (d != null) {
            calendar.setTime(d);
        }

        final DatePickerDialog datePickerDialog = new DatePickerDialog(etDate.getContext(), DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // Writes the picked day into the shared calendar and keeps the midnight time set
                // above, so showEndDate later uses this day as its minimum.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // The field shows the day, month and year separated by dashes, which is the
                // pattern callService converts from.
                etDate.setText(simpleDateFormat.format(calendar.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The minimum is read after the optional setTime, so it equals the date the picker opens
        // at.
        datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
        datePickerDialog.show();

    }

    private void showEndDate(final EditText etDate) {

        // 1. Initialize a Locale object with your local language
        Locale locale = Locale.getDefault();
        // 2. Pass this Locale object to SimpleDateFormat constructor
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", locale);

        Date d = null;
        try {
            // An empty or unparseable end field leaves d null, and the picker then opens at the
            // start date.
            d = simpleDateFormat.parse(etDate.getText().toString());

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Working on a clone keeps the picked end date out of the shared calendar, so the start
        // date stays the minimum each time this picker opens.
        final Calendar calendar = (Calendar) this.calendar.clone();
        Long selectedDate = calendar.getTimeInMillis(); //get time in millisecond from selected date
        if (d != null) {
            calendar.setTime(d);
        }

        final DatePickerDialog datePickerDialog = new DatePickerDialog(etDate.getContext(), DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // Only the clone changes here; the chosen end date reaches the form only through
                // the field text.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                etDate.setText(simpleDateFormat.format(calendar.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The minimum end date is what the shared calendar holds: after a start date is picked,
        // the chosen start date, so the end cannot precede it. A parseable end date already in the
        // field only moves this copy, where the picker opens.
        datePickerDialog.getDatePicker().setMinDate(selectedDate);
        datePickerDialog.show();

    }

    /**
     * Opens a 24-hour picker at the current time and writes the result as hour, colon, minute with
     * no zero padding, so 9:05 becomes "9:5". callService posts that text unchanged as fromtime.
     */
    private void showtimePicker(final TextView tvTime) {

        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {

                tvTime.setText( selectedHour + ":" + selectedMinute);

            }
        }, hour, minute, true);//Yes 24 hour time
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();

    }

    /**
     * Shown after a successful post. OKAY replaces the content with Home2 on the back stack;
     * DISMISS closes the dialog and leaves the filled form on screen.
     */
    private void showTipsAlert() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle("Tip");
        alertDialog.setMessage(Html.fromHtml("<br> <font color='#FF4081'><small> * Ask to see child carer " + "DBS & any documents on arrival.</small><br><br> <font color='#FF4081'>" + "<small> * Check name, date of birth, any record findings, certifcate number.</small><br><br> <font color='#FF4081'>" + "<small> * Ask to see photo ID that matches DBS.</small><br><br> <font color='#FF4081'><small> * Stick to agreed offline payment method.</small><br></font>"));

        alertDialog.setIcon(com.zalrania.nannytap.R.mipmap.tips);

        alertDialog.setPositiveButton("OKAY",
                new DialogInterface.OnClickListener() {
                    public void
                    onClick(DialogInterface dialog, int which) {

                        // Begins its own transaction rather than using the field begun in
                        // onCreateView.
                        FragmentTransaction transaction=getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.fllContent, new Home2());
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }
                });
        alertDialog.setNegativeButton(
                "DISMISS",
                new DialogInterface.OnClickListener() {
                    public void
                    onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
    }
    /**
     * Posts the form off the UI thread: onPreExecute shows a progress dialog, doInBackground sends
     * the request, and onPostExecute reads the JSON reply and dismisses the dialog. A new instance
     * is created for each submission, because an AsyncTask can execute only once.
     */
    public class PostJobAsyncTask extends AsyncTask<String, Void, String> {
        /**
         * Starts null for each instance and stays null when callService fails.
         */
        private String response;

        ProgressD mProgressD;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressD = ProgressD.show(getActivity(), "Connecting",
                    true, true, null);
        }

        @Override
        protected String doInBackground(String... params) {
            response = callService();
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // If the fragment has been detached while the request ran, only the dialog is
            // dismissed.
            if (getActivity() == null) {
                mProgressD.dismiss();
                return;
            }

            Log.e("#####Response", "" + result);
            try {
                // A null result becomes an empty string, which JSONObject rejects. That
                // JSONException is caught, as is one for a reply without status or message, so no
                // toast appears and only the dialog closes.
                JSONObject js = new JSONObject(result == null ? "" : result);
                final String status = js.getString("status");
                String message = js.getString("message");
                // Only the exact, case-sensitive status "success" shows the tips dialog; in both
                // branches the server's message is shown as a toast.
                if (status.equals("success")) {
                    try {
                        // The try keeps a failure while building the dialog from skipping the
                        // toast and the dismiss that follow.
                        showTipsAlert();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mProgressD.dismiss();
        }

        /**
         * Sends one multipart POST to APIUrl.POST_JOB, reading the form values from the views at
         * call time. Both dates are converted from the dd-MM-yyyy text the pickers write to
         * yyyy-MM-dd. Any exception is printed and leaves response unchanged, which is null for a
         * fresh task.
         */
        private String callService() {

            String servicename = APIUrl.POST_JOB;
            HttpClient client = new HttpClient(servicename);
            Log.e(TAG, "before connection : " + servicename);
            try {
                client.connectForMultipart();
                Log.e(TAG, "after connection : " + servicename);
                Log.e(TAG, "post job pid : " + LoginPreferences.getActiveInstance(getActivity()).getId());
                Log.e(TAG, "post job startdt : " + CommonMethod.changeDateFormat("dd-MM-yyyy","yyyy-MM-dd", etStartDt.getText().toString()));
                Log.e(TAG, "post job enddt : " + CommonMethod.changeDateFormat("dd-MM-yyyy","yyyy-MM-dd", etEndDt.getText().toString()));
                Log.e(TAG, "post job fromtime : " + tvFromTime.getText().toString());
                Log.e(TAG, "post job total_hrs : " + tvCountHour.getText().toString());
                Log.e(TAG, "post job childcount : " + spChildCount.getSelectedItem().toString());
                Log.e(TAG, "post job job_desc : " + etDesc.getText().toString());
                Log.e(TAG, "post job status : " + "1");
                Log.e(TAG, "post job job_type : " + "0");
                Log.e(TAG, "post job allergy : " + etAllergic.getText().toString());
                Log.e(TAG, "post job sen_no : " + etSenNeeds.getText().toString());
                Log.e(TAG, "post job childage : " + strAllAges);
                Log.e(TAG, "post job childsex : " + strAllGenders);
                Log.e(TAG, "post job booking_type : " + "normal");
                // pid is the id held by LoginPreferences for the active user.
                client.addFormPart("pid", LoginPreferences.getActiveInstance(getActivity()).getId());
                client.addFormPart("startdt", CommonMethod.changeDateFormat("dd-MM-yyyy","yyyy-MM-dd", etStartDt.getText().toString()));
                client.addFormPart("enddt",  CommonMethod.changeDateFormat("dd-MM-yyyy","yyyy-MM-dd", etEndDt.getText().toString()));
                client.addFormPart("fromtime", tvFromTime.getText().toString());
                client.addFormPart("total_hrs", tvCountHour.getText().toString());
                // childcount is the spinner text, which is "1" to "5" once validation has passed.
                client.addFormPart("childcount", spChildCount.getSelectedItem().toString());
                client.addFormPart("job_desc", etDesc.getText().toString());
                // status, job_type, booking_type and booking_amt are fixed values and do not
                // depend on the form.
                client.addFormPart("status", "1");
                client.addFormPart("job_type", "0");
                client.addFormPart("allergy", etAllergic.getText().toString());
                client.addFormPart("postcode", etPostCode.getText().toString());
                // sen_no is sent even when the SEN spinner shows "No", carrying whatever text the
                // hidden box holds.
                client.addFormPart("sen_no", etSenNeeds.getText().toString());
                client.addFormPart("childage", strAllAges);
                client.addFormPart("childsex", strAllGenders);
                client.addFormPart("booking_type", "normal");
                client.addFormPart("booking_amt", "0.00");
                // Parts are added between connectForMultipart and finishMultipart, and the reply
                // is read only after that.
                client.finishMultipart();
                response = client.getResponse().toString();
                Log.e("response", response);

            } catch (Exception e) {

                e.printStackTrace();
            }
            return response;
        }
    }
    @Override
    public void onResume() {
        super.onResume();

        ((Main)getActivity()).setTitle("POST A JOB");
        // onResume also runs when Back returns from SelectChild, so a new count selection is
        // needed before validation passes again.
        isClicked = "No";
        Log.e(TAG,"onResume allages : "+strAllAges);
        Log.e(TAG,"onResume allGenders : "+strAllGenders);
    }
    /**
     * Offered when the stored subscription type is neither "1" nor "2". OK opens
     * SubscriptionScreen with booking type "normal" and the user's role, pushed onto the back
     * stack; NO just closes the dialog and leaves the form filled.
     */
    public void showAlert(){

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle("Nanny Tap");
        alertDialog.setMessage("You are not subscribed user. Do you want to subscribe now!!");
        alertDialog.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void
                    onClick(DialogInterface dialog, int which) {

                        Bundle b = new Bundle();
                        b.putString("bookingType","normal");
                        b.putString("role", LoginPreferences.getActiveInstance(getActivity()).getUser_role());
                        FragmentTransaction transaction=getActivity().getSupportFragmentManager().beginTransaction();
                        SubscriptionScreen subscriptionScreen = new SubscriptionScreen();
                        subscriptionScreen.setArguments(b);
                        transaction.replace(R.id.fllContent, subscriptionScreen);
                        transaction.addToBackStack(null);
                        transaction.commit();
                        dialog.dismiss();
                    }
                });
        alertDialog.setNegativeButton(
                "NO",
                new DialogInterface.OnClickListener() {
                    public void
                    onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.show();

    }

}
