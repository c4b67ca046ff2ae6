/*
 * Collects a booking request and sends it to the server as a multipart form with booking_type
 * "express". The request holds start and end dates, a start time, hours, the number of children,
 * special-needs details, a postcode and an hourly rate. onCreateView builds the views and spinners
 * and makes this fragment the single click listener; onClick then routes each tap by view id to a
 * date or time picker, the hour counter, the rate dialog, the child picker screen or submission.
 * Submission passes through checkValidation, a network check and a subscription check before
 * PostJobAsyncTask reads the fields and posts them, showing a tips dialog when the reply's status
 * is "success". The static fields isClicked, strAllAges and strAllGenders are shared by every
 * instance, and calendar1 carries the chosen start date from showStartDate to showEndDate.
 */
package com.zalrania.nannytap.fragments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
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
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves every view registered in registerClickListeners, telling them apart by view
 * id.
 */
public class ExpressBook extends Fragment implements View.OnClickListener {

    /**
     * Root view inflated in onCreateView; initViews looks up every widget inside it, so it must be
     * set first.
     */
    View view;


    FragmentTransaction transaction;
    String role;
    EditText etEndDt, etStartDt, etRate, etDesc, etSenNeeds, etPostCode, etAllergic;
    TextView tvFromTime, tvSubmit, tvCountHour;
    Spinner spChildCount, spSenNeeds;
    LinearLayout llSenNeeds;
    TextView flGO;

    /**
     * Count text of the chosen child-count item, or "" when nothing is selected;
     * callPickChildrenScreen skips navigation when it is "0".
     */
    String selectedChildCount;
    ImageView ivStartDt, ivEndDt, ivFromTime, ivMinusHour, ivPlusHour;
    /**
     * Sitting hours shown in tvCountHour; callNumberOfHours keeps it between 1 and 10.
     */
    int numberOfHours = 1;
    /**
     * This is static, so its value is shared by every instance of this fragment. It becomes "Yes"
     * only when a child-count item is selected, and it goes back to "No" in onResume and after
     * each navigation to the child picker.
     */
    public static String isClicked = "No";

    /**
     * Start-date calendar, set by showStartDate and cloned by showEndDate. The end picker
     * therefore works only after a start picker has run, which onClick ensures by requiring start
     * date text before opening it.
     */
    Calendar calendar1;

    /**
     * Child-count choices; spinner position n is index n here, and the selection listener relies
     * on that match.
     */
    ArrayList<ChildCount> chidCountArrayList = new ArrayList<>();
    ArrayAdapter<String> adapterSEN, adapterChildCount;

    /**
     * The runtime simple class name, used as the log tag.
     */
    String TAG = getClass().getSimpleName();

    /**
     * Static, so its value outlives this fragment and is shared by every instance. checkValidation
     * refuses to submit while it is empty, and callService sends it as childage.
     */
    public static String strAllAges = "";
    /**
     * Follows the same rules as strAllAges and is sent as childsex.
     */
    public static String strAllGenders = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout._express_booking_, container, false);
        // Reset so that a view recreated on the same fragment instance does not keep an earlier
        // count.
        selectedChildCount = "";
        // The transaction is begun once per created view. callPickChildrenScreen begins a new one
        // before each commit, and makeExpressBooking commits the current one.
        transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // Reads "role" from the arguments, so the fragment must be created with an arguments
        // bundle.
        getDataFromBundle();
        // Order matters: initViews creates the widgets and the two custom adapters that the
        // spinner setup fills, and the listeners are attached to those widgets afterwards.
        initViews();
        inilizationValuesforSpinner();
        registerClickListeners();
        spinnerClickChangeListeners();
        // Position 0 is the "0" entry.
        spChildCount.setSelection(0);
        return view;
    }


    private void inilizationValuesforSpinner() {

        // Cleared first because the list is a field that survives view recreation; without this, a
        // second onCreateView would append a second set of six entries.
        chidCountArrayList.clear();
        chidCountArrayList.add(new ChildCount("0", "0"));
        chidCountArrayList.add(new ChildCount("1", "1"));
        chidCountArrayList.add(new ChildCount("2", "2"));
        chidCountArrayList.add(new ChildCount("3", "3"));
        chidCountArrayList.add(new ChildCount("4", "4"));
        chidCountArrayList.add(new ChildCount("5", "5"));

        // The loop yields "0" to "5". The spinner shows all six through a plain ArrayAdapter on
        // this list, while the same values also go into adapterChildCount.
        ArrayList<String> strings = new ArrayList<String>();
        for (ChildCount childCount : chidCountArrayList) {
            strings.add(childCount.getCount());
            adapterChildCount.add(childCount.getCount());
        }
        spChildCount.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.spinner_layout, strings));


        ArrayList<String> arraylistYesNo = new ArrayList<>();
        arraylistYesNo.add("Yes");
        arraylistYesNo.add("No");

        // adapterSEN also receives "Yes" and "No", but the spinner gets its own plain ArrayAdapter
        // over arraylistYesNo, so both choices are listed and "Yes" sits at position 0.
        for (String strYesNo : arraylistYesNo) {
            adapterSEN.add(strYesNo);
        }

        spSenNeeds.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.spinner_layout, arraylistYesNo));
    }

    private void getDataFromBundle() {
        Bundle b = getArguments();
        role = b.getString("role");
    }

    private void registerClickListeners() {
        flGO.setOnClickListener(this);
        etRate.setOnClickListener(this);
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
        etRate = (EditText) view.findViewById(R.id.etRate);

        tvFromTime = (TextView) view.findViewById(R.id.tvFromTime);
        tvCountHour = (TextView) view.findViewById(R.id.tvCountHour);
        tvSubmit = (TextView) view.findViewById(R.id.tvSubmit);

        llSenNeeds = (LinearLayout) view.findViewById(R.id.llSenNeeds);
        flGO = (TextView) view.findViewById(R.id.flGO);

        etSenNeeds = (EditText) view.findViewById(R.id.etSenNeeds);
        etDesc = (EditText) view.findViewById(R.id.etDesc);

        spSenNeeds = (Spinner) view.findViewById(R.id.spSenNeeds);

        // This adapter reports one item fewer than it holds, so its last item is never listed and
        // serves as hint text. Example: holding "Yes" and "No", getCount returns 1, so only "Yes"
        // is listed and "No" is the hint.
        adapterSEN = new ArrayAdapter<String>(getActivity(), R.layout.spinner_layout) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                // True only for the hidden last item, which is drawn with blank text and its own
                // value as the hint.
                if (position == getCount()) {
                    ((TextView) v.findViewById(android.R.id.text1)).setText("");
                    ((TextView) v.findViewById(android.R.id.text1)).setHint(getItem(getCount()));  //"Hint to be displayed"
                }
                return v;
            }

            @Override
            public int getCount() {
                return super.getCount() - 1; // you don't display last item. It is used as hint.
            }

            // Ignores the given layout and always uses spinner_layout for the drop-down.
            @Override
            public void setDropDownViewResource(int resource) {
                super.setDropDownViewResource(R.layout.spinner_layout);
            }
        };

        spChildCount = (Spinner) view.findViewById(R.id.spChildCount);

        // Built the same way as adapterSEN: holding "0" to "5", it lists "0" to "4" and keeps "5"
        // as the hint.
        adapterChildCount = new ArrayAdapter<String>(getActivity(), R.layout.spinner_layout) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                if (position == getCount()) {
                    ((TextView) v.findViewById(android.R.id.text1)).setText("");
                    ((TextView) v.findViewById(android.R.id.text1)).setHint(getItem(getCount()));  //"Hint to be displayed"
                }
                return v;
            }

            @Override
            public int getCount() {
                return super.getCount() - 1; // you don't display last item. It is used as hint.
            }

            @Override
            public void setDropDownViewResource(int resource) {
                super.setDropDownViewResource(R.layout.spinner_layout);
            }
        };
    }

    private void spinnerClickChangeListeners() {
        // Shows the special-needs block only while "Yes" is selected; the comparison ignores case.
        spSenNeeds.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                spSenNeeds.setSelection(position);
                if (spSenNeeds.getSelectedItem().toString().equalsIgnoreCase("Yes")) {
                    llSenNeeds.setVisibility(View.VISIBLE);
                } else {
                    llSenNeeds.setVisibility(View.GONE);
                }
            }

            // Clears the child-count choice, not any special-needs state.
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                selectedChildCount = "";
            }
        });

        spChildCount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // position indexes chidCountArrayList directly, because both hold the same six
                // values in the same order. Example: choosing the fourth item gives position 3 and
                // selectedChildCount "3".
                spChildCount.setSelection(position);
                if (chidCountArrayList.size() > 0) {
                    try {
                        selectedChildCount = chidCountArrayList.get(position).getCount();
                        // Marks that a count has been picked; callPickChildrenScreen and
                        // checkValidation both require "Yes".
                        isClicked = "Yes";
                        Log.e(TAG , "setOnItemSelectedListener child count : " + chidCountArrayList.get(position).getCount());
                        Log.e(TAG , "setOnItemSelectedListener isClicked is : " + isClicked);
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
     * Opens SelectChild2 with the chosen count under "childCount". It does so only when the count
     * is not "0" and a selection has fired since isClicked was last reset; otherwise the tap does
     * nothing.
     */
    private void callPickChildrenScreen() {
        if (!selectedChildCount.equalsIgnoreCase("0")) {
            Log.e(TAG , "isClicked is :" + isClicked);
            if (isClicked.equalsIgnoreCase("Yes")) {
                Bundle b = new Bundle();
                b.putString("childCount", selectedChildCount);

                SelectChild2 fr = new SelectChild2();
                fr.setArguments(b);


                getActivity().setTitle("Select Children");
                // A fresh transaction is begun here because a FragmentTransaction can be committed
                // only once.
                transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fllContent, fr);
                // Added to the back stack so that Back returns to this form, which then runs
                // onResume again.
                transaction.addToBackStack(null);
                transaction.commit();
                // Consumes the selection, so another tap on the button does nothing until the
                // spinner fires again.
                isClicked = "No";
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.etEndDt:
                // The end picker needs calendar1, which only showStartDate sets, so an empty start
                // field blocks it with an alert.
                if (etStartDt.getText().toString().equalsIgnoreCase("")) {
                    CommonMethod.showAlert("Please select start date before selection of end date.", getActivity());
                } else
                    showEndDate(etEndDt);
                break;

            case R.id.etRate:
                onCreateDialogSingleChoice().show();
                break;

            case R.id.etStartDt:
                showStartDate(etStartDt);
                break;

            // callNumberOfHours takes 2 to step down and 1 to step up.
            case R.id.ivMinusHour:
                callNumberOfHours(2);
                break;

            case R.id.ivPlusHour:
                callNumberOfHours(1);
                break;

            case R.id.tvFromTime:
                showtimePicker(tvFromTime);
                break;

            case R.id.flGO:
                callPickChildrenScreen();
                break;

            case R.id.tvSubmit:
                // Order: validation first, then connectivity, then the subscription type from
                // LoginPreferences. Only types "1" and "2" post the form; any other value offers
                // the subscription screen instead.
                if (checkValidation()) {
                    if (CommonMethod.isNetworkAvailable(getActivity())) {
                        CommonMethod.hideSoftKeyboard(getActivity());
                        if (LoginPreferences.getActiveInstance(getActivity()).getSubscription_type().equalsIgnoreCase("1") || LoginPreferences.getActiveInstance(getActivity()).getSubscription_type().equalsIgnoreCase("2")) {
                            new PostJobAsyncTask().execute();
                        } else {
                            showAlert();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Check the internet connection.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }


    public Dialog onCreateDialogSingleChoice() {

        // Initialize the dialog and set the title
        final String[] selectedRate = new String[1];
        // selectedRate is a one-element array because anonymous listeners can only capture final
        // locals; the array lets the item listener store the choice for the OK listener.
        AlertDialog.Builder builderAlertDialog = new AlertDialog.Builder(getActivity());

        // Twenty-six rates from 7.50 to 20.00 in steps of 0.50.
        final CharSequence[] strings = {"7.50", "8.00", "8.50", "9.00", "9.50", "10.00", "10.50"
                , "11.00", "11.50", "12.00", "12.50", "13.00", "13.50", "14.00", "14.50", "15.00", "15.50"
                , "16.00", "16.50", "17.00", "17.50", "18.00", "18.50", "19.00", "19.50", "20.00"};

        // Item 0 starts checked, but the item listener fires only on a tap. Pressing OK without a
        // tap leaves selectedRate[0] null, so the OK handler falls back to strings[0], "7.50",
        // which is the item shown as checked.
        builderAlertDialog.setTitle("Select Rate")
                // Set the dialog title and a listener for the items and which item is checked.
                .setSingleChoiceItems(strings, 0,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Remember the chosen rate
                                String s = (String) Arrays.asList(strings).get(which);
                                selectedRate[0] = s;
                            }
                        })
                // Set the action buttons
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Show the chosen rate in the rate field
                        etRate.setText(selectedRate[0] != null ? selectedRate[0] : strings[0]);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

        // create returns the dialog without showing it; onClick calls show on the result.
        return builderAlertDialog.create();
    }


    /**
     * Checks run in a fixed order and stop at the first failure, which shows one alert and returns
     * false; true means every check passed.
     */
    private boolean checkValidation() {

        if (etStartDt.getText().toString().trim().length() == 0) {
            CommonMethod.showAlert("Please enter start date", getActivity());
            return false;
        }

        if (etEndDt.getText().toString().trim().length() == 0) {
            CommonMethod.showAlert("Please enter end date", getActivity());
            return false;
        }

        if (tvFromTime.getText().toString().trim().length() == 0) {
            CommonMethod.showAlert("Please enter from time", getActivity());
            return false;
        }

        // showtimePicker writes hour and minute without zero padding, so midnight appears as "0:0"
        // and is rejected like an empty time, while 9:05 appears as "9:5" and passes.
        if (tvFromTime.getText().toString().equalsIgnoreCase("0:0")) {
            CommonMethod.showAlert("Please enter from time", getActivity());
            return false;
        }

        if (tvCountHour.getText().toString().trim().length() == 0) {
            CommonMethod.showAlert("Please enter sitting hours", getActivity());
            return false;
        }

        // Rejected like an empty count; once tapped, the counter itself stays between 1 and 10.
        if (tvCountHour.getText().toString().equalsIgnoreCase("0")) {
            CommonMethod.showAlert("Please enter sitting hours", getActivity());
            return false;
        }

        // isClicked returns to "No" in onResume and after each trip to the child picker, so this
        // passes only when a child-count selection has fired since then.
        if (isClicked.equalsIgnoreCase("No")) {
            CommonMethod.showAlert("Please select ages for your childrens.", getActivity());
            return false;
        }

        if (spChildCount.getSelectedItem().toString().equalsIgnoreCase("Select Children")) {
            CommonMethod.showAlert("Please select your childrens.", getActivity());
            return false;
        }

        // Text in etSenNeeds is required only while the special-needs spinner shows "Yes".
        if (spSenNeeds.getSelectedItem().toString().equalsIgnoreCase("Yes") && (etSenNeeds.getText().toString().trim().length() == 0)) {
            CommonMethod.showAlert("Please enter your SEN needs.", getActivity());
            return false;
        }

        if (etPostCode.getText().toString().trim().length() == 0) {
            CommonMethod.showAlert("Please enter your Postal code.", getActivity());
            return false;
        }

        if (etRate.getText().toString().trim().length() == 0) {
            CommonMethod.showAlert("Please enter rate. \n \nRates can't be 0.00", getActivity());
            return false;
        }

        if (etRate.getText().toString().equalsIgnoreCase("0.00")) {
            CommonMethod.showAlert("Please enter rate. \n \nRates can't be 0.00", getActivity());
            return false;
        }

        // These statics keep their values between instances, so these two checks pass on any
        // non-empty values already stored in them.
        if (strAllAges.equalsIgnoreCase("")) {
            CommonMethod.showAlert("Please enter your children ages.", getActivity());
            return false;
        }

        if (strAllGenders.equalsIgnoreCase("")) {
            CommonMethod.showAlert("Please enter your children gender.", getActivity());
            return false;
        }


        return true;
    }

    /**
     * callFrom 1 steps up to at most 10, 2 steps down to at least 1, and any other value changes
     * nothing. Example: at 10, a plus tap keeps 10 and redraws "10"; at 1, a minus tap keeps 1.
     */
    private void callNumberOfHours(int callFrom) {

        if (callFrom == 1) {
            if (numberOfHours < 10) {
                ++numberOfHours;
            }
            // Redraws even when the limit blocked the change.
            setHoursToView(numberOfHours);
        } else if (callFrom == 2) {
            if (numberOfHours > 1) {
                --numberOfHours;
            }
            setHoursToView(numberOfHours);
        }
    }

    private void setHoursToView(int hours) {
        tvCountHour.setText(String.valueOf(hours));
    }

    /**
     * Lets the user pick a start date of today or tomorrow and writes it as yyyy-MM-dd.
     */
    private void showStartDate(final EditText etDate) {
        // Both fields are cleared because the end date's minimum depends on the start date, so an
        // old end date could fall before the new start.
        etStartDt.setText("");
        etEndDt.setText("");

        // calendar1 is today at the current time and becomes the picker's minimum; calendar is the
        // same moment one day later.
        calendar1 = Calendar.getInstance();
        final Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 1);
        final Locale locale = Locale.getDefault();
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", locale);
        Date dateIntial = null;
        try {
            // The only caller passes etStartDt, which was just cleared, so parsing throws,
            // dateIntial stays null and the picker opens on tomorrow.
            dateIntial = simpleDateFormat.parse(etDate.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long dateNow = calendar.getTimeInMillis();
        if (dateIntial != null) {
            calendar.setTime(dateIntial);
        }


        DatePickerDialog dialog = new DatePickerDialog(etDate.getContext(),
                DatePickerDialog.THEME_HOLO_LIGHT,
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.DAY_OF_MONTH, day);
                        etDate.setText(simpleDateFormat.format(calendar.getTime()));
                        // calendar1 now refers to this same Calendar object, holding the chosen
                        // date with the current time of day, and showEndDate clones it. If the
                        // dialog is dismissed instead, calendar1 stays at today.
                        calendar1 = calendar;
                    }
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMinDate(calendar1.getTimeInMillis());
        // The extra millisecond keeps tomorrow's moment selectable. Example: opened on the 10th at
        // 14:00, the range runs from the 10th at 14:00 to the 11th at 14:00, so only the 10th and
        // 11th can be chosen.
        dialog.getDatePicker().setMaxDate(calendar.getTimeInMillis() + 1);
        dialog.show();
    }

    /**
     * Lets the user pick an end date no earlier than the chosen start date, with no upper bound,
     * and writes it as yyyy-MM-dd.
     */
    private void showEndDate(final EditText etDate) {
        final Locale locale = Locale.getDefault();
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", locale);
        Date dateIntial = null;
        try {
            dateIntial = simpleDateFormat.parse(etDate.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Cloned so that moving the picker to a previous end date and setting the new one leave
        // the start calendar untouched.
        final Calendar calendar1 = (Calendar) this.calendar1.clone();
        // Taken before any move, so it holds the start moment and becomes the picker's minimum.
        long dateNow = calendar1.getTimeInMillis();
        // If an end date is already set, this copy of the start calendar moves to it, so the
        // picker opens there. The minimum stays at the start date.
        if (dateIntial != null) {
            calendar1.setTime(dateIntial);
        }


        DatePickerDialog dialog = new DatePickerDialog(etDate.getContext(),
                DatePickerDialog.THEME_HOLO_LIGHT,
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        calendar1.set(Calendar.YEAR, year);
                        calendar1.set(Calendar.MONTH, month);
                        calendar1.set(Calendar.DAY_OF_MONTH, day);
                        etDate.setText(simpleDateFormat.format(calendar1.getTime()));
                    }
                },
                calendar1.get(Calendar.YEAR),
                calendar1.get(Calendar.MONTH),
                calendar1.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMinDate(dateNow);
        dialog.show();
    }

    /**
     * Shows a 24-hour time picker that opens at the current time.
     */
    private void showtimePicker(final TextView tvTime) {
        // Use the current time as the default values for the picker
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // No zero padding: 7:05 becomes "7:5" and midnight "0:0", which checkValidation
                // rejects.
                tvTime.setText(hourOfDay + ":" + minute);
            }
        }, hour, minute, true);//Yes 24 hour time
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Posts the form off the main thread. onPreExecute shows a progress dialog, doInBackground
     * calls callService, and onPostExecute reads the JSON reply and always dismisses the progress
     * dialog.
     */
    public class PostJobAsyncTask extends AsyncTask<String, Void, String> {
        /**
         * Stays null when callService fails before a reply is read.
         */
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

            // The fragment may have been detached while the request ran; in that case only the
            // progress dialog is closed.
            if (getActivity() == null) {
                mProgressD.dismiss();
                return;
            }

            Log.e("#####Response", "" + s);

            try {
                // A null reply becomes "", which JSONObject rejects with a JSONException. That
                // exception is caught, so no toast appears and the progress dialog still closes.
                JSONObject json = new JSONObject(s == null ? "" : s);
                // Both "status" and "message" must be present, or the same JSONException path is
                // taken.
                String status = json.getString("status");
                String message = json.getString("message");
                if (status.equals("success")) {
                    // The tips dialog is built before the toast; an exception while building it is
                    // caught so that the toast still appears.
                    try {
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
            mProgressD.dismiss();
        }


        /**
         * Sends the form as multipart parts to APIUrl.POST_JOB: parts are added between
         * connectForMultipart and finishMultipart, and the reply is read only after finishing. Any
         * exception is caught and the response field is returned as it stands, null if no reply
         * was read.
         */
        private String callService() {

            String url = APIUrl.POST_JOB;
            HttpClient httpClient = new HttpClient(url);
            Log.e(TAG, "before connection : " + url);
            try {
                httpClient.connectForMultipart();
                Log.e(TAG , "after connection : " + url);
                Log.e(TAG, "post job pid : " + LoginPreferences.getActiveInstance(getActivity()).getId());
                Log.e(TAG, "post job startdt : " + etStartDt.getText().toString());
                Log.e(TAG, "post job enddt : " + etEndDt.getText().toString());
                Log.e(TAG, "post job fromtime : " + tvFromTime.getText().toString());
                Log.e(TAG, "post job total_hrs : " + tvCountHour.getText().toString());
                Log.e(TAG, "post job childcount : " + spChildCount.getSelectedItem().toString());
                Log.e(TAG, "post job job_desc : " + etDesc.getText().toString());
                Log.e(TAG, "post job status : " + 1);
                Log.e(TAG, "post job job_type : " + "");
                Log.e(TAG, "post job allergy : " + etAllergic.getText().toString());
                Log.e(TAG, "post job sen_no : " + "");
                Log.e(TAG, "post job childage : " + strAllAges);
                Log.e(TAG, "post job childsex : " + strAllGenders);
                Log.e(TAG, "post job booking_type : " + "normal");
                Log.e(TAG, "post job booking_amt : " + etRate.getText().toString());
                // pid is the logged-in user's id from LoginPreferences.
                httpClient.addFormPart("pid", LoginPreferences.getActiveInstance(getActivity()).getId());
                httpClient.addFormPart("startdt", etStartDt.getText().toString());
                httpClient.addFormPart("enddt", etEndDt.getText().toString());
                httpClient.addFormPart("fromtime", tvFromTime.getText().toString());
                httpClient.addFormPart("total_hrs", tvCountHour.getText().toString());
                // childcount is the selected spinner text, one of "0" to "5".
                httpClient.addFormPart("childcount", spChildCount.getSelectedItem().toString());
                httpClient.addFormPart("job_desc", etDesc.getText().toString());
                // Fixed values are sent here: status "1", job_type "1", sen_no empty and
                // booking_type "express".
                httpClient.addFormPart("status", "1");
                httpClient.addFormPart("job_type", "1");
                httpClient.addFormPart("allergy", etAllergic.getText().toString());
                httpClient.addFormPart("postcode", etPostCode.getText().toString());
                httpClient.addFormPart("sen_no", "");
                httpClient.addFormPart("childage", strAllAges);
                httpClient.addFormPart("childsex", strAllGenders);
                httpClient.addFormPart("booking_type", "express");
                httpClient.addFormPart("booking_amt", etRate.getText().toString());

                httpClient.finishMultipart();
                response = httpClient.getResponse().toString();
                Log.e("response", response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }
    }


    /**
     * Offers the subscription screen to a user whose subscription type is neither "1" nor "2"; NO
     * only closes the dialog.
     */
    public void showAlert() {

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
        builder.setTitle("Nanny Tap");
        builder.setMessage("You are not subscribed user. Do you want to subscribe now!!");

        builder.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        Bundle bundle = new Bundle();
                        // Opens the subscription screen with bookingType "normal" and role "4",
                        // whereas makeExpressBooking passes "express" and the caller's role.
                        bundle.putString("bookingType", "normal");
                        bundle.putString("role", "4");
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        SubscriptionScreen fr = new SubscriptionScreen();
                        fr.setArguments(bundle);
                        transaction.replace(R.id.fllContent, fr);
                        transaction.addToBackStack(null);
                        transaction.commit();
                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton(
                "NO",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        builder.show();
    }


    /**
     * Shown after a successful post. OK replaces the content with Home2 on the back stack, while
     * DISMISS closes the dialog and stays on this form.
     */
    private void showTipsAlert() {

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
        builder.setTitle("Tip");
        // Html.fromHtml turns the markup into styled text for the dialog message.
        builder.setMessage(Html.fromHtml("<br> <font color='#FF4081'><small> * Ask to see child carer DBS & any documents on arrival.</small><br><br> " +
                "<font color='#FF4081'><small> * Check name, date of birth, any record findings, certifcate number.</small><br><br> " +
                "<font color='#FF4081'><small> * Ask to see photo ID that matches DBS.</small><br><br> " +
                "<font color='#FF4081'><small> * Stick to agreed offline payment method.</small><br></font>"));
        builder.setIcon(R.mipmap.tips);

        builder.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        Home2 fr = new Home2();
                        transaction.replace(R.id.fllContent, fr);
                        transaction.addToBackStack(null);
                        transaction.commit();

                    }
                });

        builder.setNegativeButton(
                "DISMISS",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        builder.show();
    }


    @Override
    public void onResume() {
        super.onResume();
        ((Main) getActivity()).setTitle("BOOK NOW");
        // Runs after onCreateView and again on each return from the back stack, so a fresh
        // child-count selection is needed before the child picker or submission will proceed.
        isClicked = "No";

        Log.e(TAG , "onResume allages : " + strAllAges);
        Log.e(TAG , "onResume allGenders : " + strAllGenders);
    }


    /**
     * This opens the subscription screen with bookingType "express" and the given role. It commits
     * the transaction held in the transaction field.
     */
    private void makeExpressBooking(String role) {
        Bundle bundle = new Bundle();
        bundle.putString("bookingType", "express");
        bundle.putString("role", role);

        SubscriptionScreen fr = new SubscriptionScreen();
        fr.setArguments(bundle);

        getActivity().setTitle("Book Now");
        // Uses the transaction begun in onCreateView; a transaction commits only once, so this
        // works only while that transaction has not already been committed.
        transaction.replace(R.id.fllContent, fr);
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
