/*
 * Edits a posted job using the serialized model passed in the arguments. onCreateView finds the
 * views, fills them from that model, builds the child-count and SEN spinners, and routes every
 * tappable view to one click handler. The user picks start and end dates through two date pickers
 * that share one Calendar, sets a start time and an hour count from 1 to 10, chooses a child count
 * that opens the SelectChild3 picker through the GO view, and types free-text details. On submit
 * the form is checked in a fixed order. Users whose subscription type is not "1" or "2" are
 * offered SubscriptionScreen; the rest post a multipart form to the edit endpoint on a background
 * AsyncTask. Child ages and genders travel in the public static strAllAges and strAllGenders, and
 * the static isClicked flag gates both the child picker and validation.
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
import com.zalrania.nannytap.models.JobListModel;
import com.zalrania.nannytap.models.PostedListByParentModel;
import com.zalrania.nannytap.utils.APIUrl;
import com.zalrania.nannytap.utils.CommonMethod;
import com.zalrania.nannytap.utils.HttpClient;
import com.zalrania.nannytap.utils.LoginPreferences;
import com.zalrania.nannytap.utils.ProgressD;
import com.zalrania.nannytap.utils.StringCaseUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that one onClick method, switching on the view id, handles
 * the date fields, the time field, the hour buttons, GO and submit.
 */
public class PostJobEdit extends Fragment implements View.OnClickListener {
    View view;
    /**
     * TAG is set in the constructor from the runtime class name. selectedChildCount holds the text
     * of the chosen child-count entry; onCreateView resets it to "", and so does either spinner's
     * onNothingSelected.
     */
    String TAG, selectedChildCount;
    EditText etStartDt, etEndDt, etSenNeeds, etDesc, etPostCode, etAllergic;
    TextView tvFromTime, tvCountHour, tvSubmit;
    LinearLayout llSenNeeds;
    FrameLayout flGO;
    ImageView ivStartDt, ivEndDt, ivFromTime, ivMinusHour, ivPlusHour;
    Spinner spSenNeeds, spChildCount;
    ArrayAdapter<String> adapterSEN, adapterChildCount;
    FragmentTransaction transaction;
    Calendar calendar;
    /**
     * Backs tvCountHour. checkValidation and callService read the text view, not this field, so
     * the two must stay in step through setHoursToView.
     */
    int numberOfHours = 1;
    /**
     * Holds six entries with counts "0" to "5", so a spinner position equals its count. The
     * child-count listener depends on this when it maps a position straight to an index.
     */
    ArrayList<ChildCount> chidCountArrayList = new ArrayList<>();
    /**
     * These are public static, so they outlive this instance and are shared with any code that
     * reads or sets them. getDataFromBundle overwrites both ages and genders with the loaded job's
     * values on this instance's first load.
     */
    public static String strAllGenders = "";
    public static String strAllAges = "";
    /**
     * Set to "Yes" only by the child-count spinner's selection callback. onResume and each
     * navigation to the child picker reset it to "No".
     */
    public static String isClicked = "No";
    /**
     * Filled only by GetJobByIDAsyncTask from the "data" object of its reply.
     */
    JobListModel model2;
    /**
     * The job read from the "PostjobData" argument. Its id is sent as posted_job_id when editing
     * and as job_id when fetching.
     */
    PostedListByParentModel model;
    String role;

    /**
     * Fragments need a public no-argument constructor. The single Calendar made here is shared by
     * both date pickers for the life of the instance.
     */
    public PostJobEdit() {
        TAG = this.getClass().getSimpleName();
        calendar = Calendar.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_post_job, container, false);
        selectedChildCount = "";
        // One transaction is begun per created view. callPickChildrenScreen begins a fresh one
        // before each commit.
        transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // Order matters. initViews must run first because settinDataToViews writes into the views
        // and inilizationValuesforSpinner adds to the adapters it creates. Listeners are attached
        // only after the spinners have adapters.
        initViews();
        getDataFromBundle();
        inilizationValuesforSpinner();
        registerClickListeners();
        spinnerClickChangeListeners();
        // Starts the child-count spinner at position 0, the "0" entry. checkValidation rejects
        // that entry until the user picks another.
        spChildCount.setSelection(0);
        return view;
    }

    /**
     * Needs arguments that hold a non-null "PostjobData". Otherwise the model getters below throw.
     */
    private void getDataFromBundle() {
        role = getArguments().getString("role");
        // model is null only before the first load on this instance. When the view is rebuilt, for
        // example on return from the back stack, the static ages and genders are left as they are
        // rather than reloaded.
        boolean firstLoad = model == null;
        model = (PostedListByParentModel)getArguments().getSerializable("PostjobData");
        if (firstLoad) {
            strAllAges = model.getChildage();
            strAllGenders = model.getChildsex();
        }
        // The form is filled only when the job has a non-empty id. Otherwise the fields stay as
        // the layout inflated them.
        if(model.getId() != null && !model.getId().isEmpty() && !model.getId().equalsIgnoreCase("")) {
            settinDataToViews();
        }
    }

    private void spinnerClickChangeListeners() {
        spSenNeeds.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spSenNeeds.setSelection(position);
                // "Yes" is the first SEN entry, so the default selection shows the SEN panel.
                // Choosing "No" hides it but does not clear etSenNeeds.
                if (spSenNeeds.getSelectedItem().toString().equalsIgnoreCase("Yes")) {
                    llSenNeeds.setVisibility(View.VISIBLE);
                } else {
                    llSenNeeds.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                selectedChildCount = "";
            }
        });
        spChildCount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spChildCount.setSelection(position);
                // An empty list skips the update. A position past the end is caught below and only
                // logged.
                if (chidCountArrayList.size() > 0) {
                    try {
                        selectedChildCount = chidCountArrayList.get(position).getCount();
                        // Every selection, "0" included, marks the spinner as touched. For
                        // example, choosing "3" sets selectedChildCount to "3" and isClicked to
                        // "Yes", so a later tap on GO opens the picker with childCount "3".
                        isClicked = "Yes";
                        Log.e(TAG, "setOnItemSelectedListener child count : " + chidCountArrayList.get(position).getCount());
                        Log.e(TAG, "setOnItemSelectedListener isClicked is : " + isClicked);
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                selectedChildCount = "";
            }
        });
    }

    /**
     * Opens SelectChild3 only when the chosen count is not "0" and isClicked is "Yes". An empty
     * selectedChildCount passes the first test. Resetting isClicked afterwards means a second tap
     * on GO does nothing until the spinner is selected again.
     */
    private void callPickChildrenScreen() {
        if (!selectedChildCount.equalsIgnoreCase("0")) {
            Log.e(TAG, "isClicked is :" + isClicked);
            if (isClicked.equalsIgnoreCase("Yes")) {
                Bundle bundle = new Bundle();
                bundle.putString("childCount", selectedChildCount);
                SelectChild3 child = new SelectChild3();
                child.setArguments(bundle);
                getActivity().setTitle("Select Children");
                // A FragmentTransaction can be committed only once, so a new one is begun for this
                // commit instead of reusing the one from onCreateView.
                transaction = getActivity().getSupportFragmentManager().beginTransaction();
                // Replaces the content container and adds the change to the back stack. Pressing
                // back brings this fragment's view back, which runs onCreateView and onResume
                // again.
                transaction.replace(R.id.fllContent, child);
                transaction.addToBackStack(null);
                transaction.commit();
                isClicked = "No";
            }
        }
    }

    private void inilizationValuesforSpinner() {
        // Clearing first stops a rebuilt view from appending a second set of counts.
        chidCountArrayList.clear();
        chidCountArrayList.add(new ChildCount("0","0"));
        chidCountArrayList.add(new ChildCount("1","1"));
        chidCountArrayList.add(new ChildCount("2","2"));
        chidCountArrayList.add(new ChildCount("3","3"));
        chidCountArrayList.add(new ChildCount("4","4"));
        chidCountArrayList.add(new ChildCount("5","5"));
        ArrayList<String> childCountList = new ArrayList<>();
        for (ChildCount childCount : chidCountArrayList) {
            childCountList.add(childCount.getCount());
            // The hint adapters from initViews receive the same items. The spinners themselves get
            // the plain adapters built from the local lists below.
            adapterChildCount.add(childCount.getCount());
        }
        // Spinner position i shows childCountList.get(i), which is
        // chidCountArrayList.get(i).getCount(), keeping the indexes aligned.
        spChildCount.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.spinner_layout, childCountList));

        ArrayList<String> senNo = new ArrayList<>();
        senNo.add("Yes");
        senNo.add("No");
        for (String sen : senNo) {
            adapterSEN.add(sen);
        }
        // The SEN spinner shows "Yes" at position 0 and "No" at position 1.
        spSenNeeds.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.spinner_layout, senNo));
    }

    /**
     * Only the text fields, the hour buttons, GO and submit get this listener. The three calendar
     * and clock icons found in initViews are not registered here.
     */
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

        ivStartDt = (ImageView) view.findViewById(R.id.ivStartDt);
        ivEndDt = (ImageView) view.findViewById(R.id.ivEndDt);
        ivFromTime = (ImageView) view.findViewById(R.id.ivFromTime);
        ivMinusHour = (ImageView) view.findViewById(R.id.ivMinusHour);
        ivPlusHour = (ImageView) view.findViewById(R.id.ivPlusHour);
        etStartDt = (EditText) view.findViewById(R.id.etStartDt);
        etEndDt = (EditText) view.findViewById(R.id.etEndDt);
        etAllergic = (EditText) view.findViewById(R.id.etAllergic);
        etPostCode = (EditText) view.findViewById(R.id.etPostCode);
        tvFromTime = (TextView) view.findViewById(R.id.tvFromTime);
        tvCountHour = (TextView) view.findViewById(R.id.tvCountHour);
        tvSubmit = (TextView) view.findViewById(R.id.tvSubmit);
        llSenNeeds = (LinearLayout) view.findViewById(R.id.llSenNeeds);
        flGO = (FrameLayout) view.findViewById(R.id.flGO);

        etSenNeeds = (EditText) view.findViewById(R.id.etSenNeeds);
        etDesc = (EditText) view.findViewById(R.id.etDesc);

        spSenNeeds = (Spinner) view.findViewById(R.id.spSenNeeds);
        // Hint-style adapter. getCount reports one item fewer than was added, so the last item is
        // left out of the list. A view asked for at position getCount, which is that last item,
        // has its text cleared and the item shown as a hint. For example, with "Yes" and "No"
        // added, getCount returns 1 and "No" becomes the hint.
        adapterSEN = new ArrayAdapter<String>(getActivity(), R.layout.spinner_layout) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                View view = super.getView(position, convertView, parent);
                if (position == getCount()) {
                    ((TextView) view.findViewById(android.R.id.text1)).setText("");
                    ((TextView) view.findViewById(android.R.id.text1)).setHint(getItem(getCount())); //"Hint to be displayed"
                }
                return view;
            }

            @Override
            public int getCount() {
                return (super.getCount() - 1);
            }

            @Override
            public void setDropDownViewResource(int resource) {
                // The passed resource is ignored, so the drop-down layout is always
                // spinner_layout.
                super.setDropDownViewResource(R.layout.spinner_layout);
            }
        };

        spChildCount = (Spinner) view.findViewById(R.id.spChildCount);
        // Same hint pattern for child counts. With "0" to "5" added, getCount returns 5 and "5" is
        // the hidden hint item.
        adapterChildCount = new ArrayAdapter<String>(getActivity(), R.layout.spinner_layout) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                View view = super.getView(position, convertView, parent);
                if (position == getCount()) {
                    ((TextView) view.findViewById(android.R.id.text1)).setText("");
                    ((TextView) view.findViewById(android.R.id.text1)).setHint(getItem(getCount())); //"Hint to be displayed"
                }
                return view;
            }

            @Override
            public int getCount() {
                return (super.getCount() - 1);
            }

            @Override
            public void setDropDownViewResource(int resource) {
                super.setDropDownViewResource(R.layout.spinner_layout);
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.etStartDt:
                // Clearing the text before opening the picker means that if the dialog is
                // cancelled the start date stays empty. The end date click and checkValidation
                // then both reject it.
                etStartDt.setText("");
                showStartDate(etStartDt);
                break;

            case R.id.etEndDt:
                // The end picker opens only once the start field has text, because its minimum
                // date comes from that text.
                if(etStartDt.getText().toString().equalsIgnoreCase("")) {
                    CommonMethod.showAlert("Please select start date before selection of end date.",getActivity());
                } else {
                    showEndDate(etEndDt);
                }
                break;

            case R.id.tvFromTime:

                showtimePicker(tvFromTime);
                break;

            case R.id.ivMinusHour:
                callNumberOfHours(2);
                break;

            case R.id.ivPlusHour:
                callNumberOfHours(1);
                break;

            case R.id.flGO:
                callPickChildrenScreen();
                break;

            case R.id.tvSubmit:
                // Order of checks: form validation, then network, then subscription. Only then is
                // the keyboard hidden and the request sent.
                if (checkValidation()) {
                    if (CommonMethod.isNetworkAvailable(getActivity())) {
                        CommonMethod.hideSoftKeyboard(getActivity());
                        // Only subscription types "1" and "2" may submit. Any other value shows
                        // the subscribe prompt instead of posting.
                        if (!LoginPreferences.getActiveInstance(getActivity()).getSubscription_type()
                                .equalsIgnoreCase("1") && !LoginPreferences.getActiveInstance(getActivity())
                                .getSubscription_type().equalsIgnoreCase("2")) {
                            showAlert();
                        } else {
                            // A new task is created on each submit because an AsyncTask instance
                            // can be executed only once.
                            new PostJobAsyncTask().execute();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Check the internet connection.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }

    }

    /**
     * Checks the fields in a fixed order. The first failure shows its alert and returns false, so
     * only one message appears at a time. Description and allergy are optional.
     */
    private boolean checkValidation() {
        if (etStartDt.getText().toString().trim().length() == 0) {
            CommonMethod.showAlert("Please enter start date",getActivity());
            return false;
        } else if (etEndDt.getText().toString().trim().length() == 0) {
            CommonMethod.showAlert("Please enter end date",getActivity());
            return false;
        } else if (tvFromTime.getText().toString().trim().length() == 0) {
            CommonMethod.showAlert("Please enter from time",getActivity());
            return false;
        } else if (tvFromTime.getText().toString().equalsIgnoreCase("0:0")) {
            CommonMethod.showAlert("Please enter from time",getActivity());
            return false;
        } else if (tvCountHour.getText().toString().trim().length() == 0) {
            CommonMethod.showAlert("Please enter sitting hours",getActivity());
            return false;
        } else if (tvCountHour.getText().toString().equalsIgnoreCase("0")) {
            CommonMethod.showAlert("Please enter sitting hours",getActivity());
            return false;
        } else if (isClicked.equalsIgnoreCase("No")) {
            CommonMethod.showAlert("Please select ages for your childrens.",getActivity());
            return false;
        } else if (spChildCount.getSelectedItem().toString().equalsIgnoreCase("0")) {
            CommonMethod.showAlert("Please select your childrens.",getActivity());
            return false;
        } else if (spSenNeeds.getSelectedItem().toString().equalsIgnoreCase("Yes")) {
            if (etSenNeeds.getText().toString().trim().length() == 0) {
                CommonMethod.showAlert("Please enter your SEN needs.",getActivity());
                return false;
            } else if(etPostCode.getText().toString().trim().length() == 0){
                CommonMethod.showAlert("Please enter your Postal code.",getActivity());
                return false;
            } else {
                return true;
            }
        } else if (etPostCode.getText().toString().trim().length() == 0) {
            CommonMethod.showAlert("Please enter your Postal code.",getActivity());
            return false;
        } else {
            return true;
        }
    }

    /**
     * Operation 1 adds an hour and operation 2 removes one, kept within 1 to 10; any other value
     * does nothing. numberOfHours starts from the loaded total_hrs when it parses, otherwise 1.
     * At 10, plus still rewrites the view with "10".
     */
    private void callNumberOfHours(int operation) {
        if (operation == 1) {
            if (numberOfHours < 10) {
                numberOfHours += 1;
            }
            setHoursToView(numberOfHours);
        } else if (operation == 2) {
            if (numberOfHours > 1) {
                numberOfHours -= 1;
            }
            setHoursToView(numberOfHours);
        }
    }

    private void setHoursToView(int numberOfHourss) {
        tvCountHour.setText(String.valueOf(numberOfHourss));
    }

    private void showStartDate(final EditText etDate) {
        // The calendar field is shared by both date pickers and survives between opens. Every open
        // of the start picker resets it to the start of today and moves it two days forward before
        // its value becomes the minimum date, which the picker's own date, opened later in the
        // day, cannot precede. Because onClick clears etStartDt first, the parse below fails and
        // this shifted value is used. For example, the earliest date is always two days from now.
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Keeps today's date and sets the hour, minute and second to zero before the two-day shift
        // below.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        calendar.add(Calendar.DATE, 2);
        Locale locale = Locale.getDefault();
        // The format is yyyy-MM-dd, the same text callService later sends as startdt and enddt.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", locale);
        Date date = null;
        try {
            date = sdf.parse(etDate.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.getTimeInMillis();
        if (date != null) {
            calendar.setTime(date);
        }
        // The dialog opens on the calendar's current date: the shifted default, or the parsed
        // field date if one was there.
        DatePickerDialog dialog = new DatePickerDialog(etDate.getContext(), 3, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                // Writes the picked day into the shared calendar and keeps its time of day.
                // showEndDate then opens on this date when the end field is empty.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                etDate.setText(sdf.format(calendar.getTime()));
            }

        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        dialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
        dialog.show();

    }

    /**
     * Starts from the end field's own date if it parses. Otherwise it uses the shared calendar,
     * which holds the picked start date after onDateSet. The minimum is the start field's date when
     * it parses, otherwise the opening date, so the end date cannot fall before the start date.
     */
    private void showEndDate(final EditText etDate) {
        Locale locale = Locale.getDefault();
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", locale);
        Date date = null;
        try {
            date = sdf.parse(etDate.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // No reset happens here. The calendar still holds whatever the last picker left in it, or
        // the parsed end date if the field has one.
        calendar.getTimeInMillis();
        if (date != null) {
            calendar.setTime(date);
        }
        DatePickerDialog dialog = new DatePickerDialog(etDate.getContext(), 3, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                etDate.setText(sdf.format(calendar.getTime()));
            }

        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        Date startDate = null;
        try {
            startDate = sdf.parse(etStartDt.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // For example, a start field holding a date parses to midnight of that day, and the end
        // picker then refuses any earlier day.
        dialog.getDatePicker().setMinDate(startDate != null ? startDate.getTime() : calendar.getTimeInMillis());
        dialog.show();
    }

    /**
     * Opens in 24-hour mode at the current time each time, whatever the text view already shows.
     */
    private void showtimePicker(final TextView tvTime) {
        int hour = 0;
        int minute = 0;
        final Calendar instance = Calendar.getInstance();
        hour = instance.get(Calendar.HOUR_OF_DAY);
        minute = instance.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Numbers are joined without padding. For example, 9:05 becomes "9:5", and that
                // text is what callService sends as fromtime.
                tvTime.setText(hourOfDay + ":" + minute);
            }
        }, hour, minute, true);
        timePickerDialog.setTitle("Select Time");
        timePickerDialog.show();
    }

    /**
     * A null result, meaning any exception in callService, shows a failure toast. The progress
     * dialog is dismissed on every path.
     */
    public class PostJobAsyncTask extends AsyncTask<String, Void, String> {
        ProgressD mProgressD;
        private String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the main thread before the request starts. Every branch of onPostExecute
            // dismisses it.
            mProgressD = ProgressD.show(getActivity(), "Connecting", true, true, null);
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs callService off the main thread. callService reads the form fields from the
            // views there.
            response = callService();
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // If the fragment has lost its activity, only the progress dialog is closed and no
            // toast or dialog is shown.
            if (getActivity() == null) {
                mProgressD.dismiss();
                return;
            }

            Log.e("#####Response", s + "");
            if (s != null) {
                try {
                    // The reply must hold string fields "status" and "message". If either is
                    // missing, a JSONException is logged and no toast appears.
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if (status.equals("success")) {
                        try {
                            // Wrapped so that a failure while building the tips dialog still lets
                            // the success message toast below be shown.
                            showTipsAlert();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getActivity(), "Unable to update the job. Please try again.", Toast.LENGTH_SHORT).show();
            }
            mProgressD.dismiss();
        }

        /**
         * Opens a multipart connection to the edit endpoint, adds each form part, closes the body
         * with finishMultipart and then reads the reply. Any exception in these steps is logged,
         * and the task's response field is returned as it stands, which is null if it was never
         * set.
         */
        private String callService() {
            final String url = APIUrl.EDIT_POST_JOB;
            final HttpClient client = new HttpClient(url);
            Log.e(TAG, "before connection : " + url);
            try {
                client.connectForMultipart();
                Log.e(TAG, "after connection : " + url);
                Log.e(TAG, "post job posted_job_id : " + model.getId());
                Log.e(TAG, "post job pid : " + LoginPreferences.getActiveInstance(getActivity()).getId());
                Log.e(TAG, "post job startdt : " + etStartDt.getText().toString());
                Log.e(TAG, "post job enddt : " + etEndDt.getText().toString());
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
                // The ids come from the loaded model and the logged-in user. The values are the
                // current view texts and the static ages and genders. status, job_type,
                // booking_type and booking_amt are sent as fixed strings.
                client.addFormPart("posted_job_id", model.getId());
                client.addFormPart("pid", LoginPreferences.getActiveInstance(getActivity()).getId());
                client.addFormPart("startdt", etStartDt.getText().toString());
                client.addFormPart("enddt", etEndDt.getText().toString());
                client.addFormPart("fromtime", tvFromTime.getText().toString());
                client.addFormPart("total_hrs", tvCountHour.getText().toString());
                client.addFormPart("childcount", spChildCount.getSelectedItem().toString());
                client.addFormPart("job_desc", etDesc.getText().toString());
                client.addFormPart("status", "1");
                client.addFormPart("job_type", "0");
                client.addFormPart("allergy", etAllergic.getText().toString());
                client.addFormPart("postcode", etPostCode.getText().toString());
                // The SEN text is sent whatever the SEN spinner shows, because hiding its panel
                // does not clear the field.
                client.addFormPart("sen_no", etSenNeeds.getText().toString());
                client.addFormPart("childage", strAllAges);
                client.addFormPart("childsex", strAllGenders);
                client.addFormPart("booking_type", "normal");
                client.addFormPart("booking_amt", "0.00");
                // The multipart body must be closed before getResponse reads the server's reply.
                client.finishMultipart();
                response = client.getResponse().toString();
                Log.e("response", response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;

        }
    }

    /**
     * Shown after a successful edit. OKAY replaces the content with Home2 on the back stack;
     * DISMISS only closes the dialog and leaves this form in place.
     */
    private void showTipsAlert() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle("Tip");
        alert.setMessage(Html.fromHtml("<br> <font color='#FF4081'><small> * Ask to see child carer DBS & any documents on arrival.</small>" + "<br><br> <font color='#FF4081'><small> * Check name, date of birth, any record findings, certifcate number.</small>" + "<br><br> <font color='#FF4081'><small> * Ask to see photo ID that matches DBS.</small>" + "<br><br> <font color='#FF4081'><small> * Stick to agreed offline payment method.</small>" + "<br></font>"));
        alert.setIcon(R.mipmap.tips);
        alert.setPositiveButton("OKAY", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A local transaction is begun here, separate from the fragment's field, since
                // each transaction can be committed only once.
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                Home2 employers = new Home2();

                transaction.replace(R.id.fllContent, employers);
                transaction.addToBackStack(null);

                transaction.commit();
            }
        });
        alert.setNegativeButton("DISMISS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alert.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((Main) getActivity()).setTitle("POST A JOB");
        // Cleared on every resume, including a return from SelectChild3. The user must select on
        // the child-count spinner again before GO or submit will proceed.
        isClicked = "No";
        Log.e(TAG, "onResume allages : " + strAllAges);
        Log.e(TAG, "onResume allGenders : " + strAllGenders);
    }

    /**
     * OK opens SubscriptionScreen with bookingType "normal" and the role read from login
     * preferences, not the role field. NO only closes the dialog.
     */
    public void showAlert() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

        alert.setTitle("Nanny Tap");
        alert.setMessage("You are not subscribed user. Do you want to subscribe now!!");
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Bundle bundle = new Bundle();
                bundle.putString("bookingType", "normal");
                bundle.putString("role", LoginPreferences.getActiveInstance(getActivity()).getUser_role());
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                SubscriptionScreen subscriptionScreen = new SubscriptionScreen();

                subscriptionScreen.setArguments(bundle);

                transaction.replace(R.id.fllContent, subscriptionScreen);
                transaction.addToBackStack(null);

                transaction.commit();
                dialog.dismiss();
            }
        });
        alert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alert.show();
    }

    /**
     * Reads only from model, the argument copy. The spinners are not set here; numberOfHours is
     * taken from total_hrs when it parses.
     */
    private void settinDataToViews() {
        etStartDt.setText(model.getStartDt());
        etEndDt.setText(model.getEndDt());
        tvFromTime.setText(model.getFromtime());
        tvCountHour.setText(model.getTotal_hrs());
        try {
            // For example, total_hrs "4" makes numberOfHours 4, so the next plus shows "5". Text
            // that does not parse is logged and leaves the counter at its earlier value.
            numberOfHours = Integer.parseInt(tvCountHour.getText().toString().trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        etAllergic.setText(model.getAllergy());
        etPostCode.setText(model.getPostcode());
        etDesc.setText(model.getJob_desc());
        etSenNeeds.setText(model.getSen_no());
    }

    /**
     * Fetches a job by the loaded model's id from the detail endpoint and, on a success status,
     * builds model2 from the reply's "data" object. It follows the same progress,
     * detached-activity and null-reply handling as PostJobAsyncTask, but logs a null reply instead
     * of showing a toast.
     */
    public class GetJobByIDAsyncTask extends AsyncTask<String, Integer, String> {

        private String response;
        ProgressD mProgressD;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressD = ProgressD.show(getActivity(), "Connecting", true, true, null);
        }


        @Override
        protected String doInBackground(String... params) {
            response = callService();
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if (getActivity() == null) {
                mProgressD.dismiss();
                return;
            }

            Log.d(TAG, "GetJobByID onPostExecute() response" + s);
            if (s != null) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if (status.equals("success")) {
                        JSONObject jsonObject1 = null;
                        try {
                            // The same reply text is parsed a second time to read its "data"
                            // object.
                            jsonObject1 = new JSONObject(s);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        JSONObject dataJson = null;
                        try {
                            // A missing "data" object, or any missing key below, throws
                            // JSONException. This skips the rest of the setters and the view
                            // update. In that case model2 may be left partly filled.
                            dataJson = jsonObject1.getJSONObject("data");
                            if (dataJson != null) {
                                model2 = new JobListModel();
                                model2.setJob_type(dataJson.getString("job_type"));
                                model2.setStartDt(dataJson.getString("startDt"));
                                model2.setEndDt(dataJson.getString("endDt"));
                                model2.setFromtime(dataJson.getString("fromtime"));
                                model2.setTotime(dataJson.getString("totime"));
                                model2.setChildCount(dataJson.getString("childCount"));
                                model2.setJob_desc(dataJson.getString("job_desc"));
                                model2.setAllergy(dataJson.getString("allergy"));
                                model2.setPostcode(dataJson.getString("postcode"));
                                model2.setSen_no(dataJson.getString("sen_no"));
                                model2.setChildage(dataJson.getString("childage"));
                                model2.setChildsex(dataJson.getString("childsex"));
                                model2.setZip_code(dataJson.getString("zip_code"));
                                model2.setCreated_date(dataJson.getString("created_date"));
                                model2.setPid(dataJson.getString("parent_id"));
                                model2.setFirstname(StringCaseUtil.toCamelCase(dataJson.getString("parent_firstname")));
                                model2.setLastname(StringCaseUtil.toCamelCase(dataJson.getString("parent_lastname")));
                                model2.setFullname(StringCaseUtil.toCamelCase(dataJson.getString("parent_fullname")));
                                model2.setProfile_pic(dataJson.getString("parent_profile_pic"));
                                model2.setParent_abt_us(dataJson.getString("parent_abt_us"));
                                model2.setPhone(dataJson.getString("parent_phone"));
                                model2.setWhatsapp_contact(dataJson.getString("parent_whatsapp_contact"));
                                model2.setAddress(dataJson.getString("parent_address"));
                                // zip_code is set twice. The parent's zip code, set second, is the
                                // value model2 keeps.
                                model2.setZip_code(dataJson.getString("parent_zip_code"));
                                model2.setTotal_hrs(dataJson.getString("total_hrs"));
                                model2.setCity(StringCaseUtil.toCamelCase(dataJson.getString("parent_city")));
                                model2.setState(StringCaseUtil.toCamelCase(dataJson.getString("parent_state")));
                                model2.setCountry(StringCaseUtil.toCamelCase(dataJson.getString("parent_country")));
                                model2.setBooking_amt(dataJson.getString("booking_amt"));
                            }
                            if(model2 != null){
                                settinDataToViews();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e(TAG, "GetJobByID response is null");
            }
            mProgressD.dismiss();
        }

        /**
         * Sends a single form part, job_id from the loaded model. Exceptions are logged, and the
         * response field is returned as it stands.
         */
        private String callService() {
            final String url = com.zalrania.nannytap.utils.APIUrl.JOB_DETAIL_BY_ID;
            final HttpClient client = new HttpClient(url);
            Log.e(TAG, "GetJobByID before connection url: " + url);
            try {
                client.connectForMultipart();
                Log.e(TAG, "GetJobByID after connection url: " + url);
                Log.e(TAG, "GetJobByID jobId: " + model.getId());
                client.addFormPart("job_id", model.getId());
                client.finishMultipart();
                response = client.getResponse().toString();
                Log.e(TAG, "GetParent  response :" + response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }
    }
}
