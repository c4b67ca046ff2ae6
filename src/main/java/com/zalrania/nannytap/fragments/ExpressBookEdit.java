/*
 * Fragment screen that edits an already posted job as an express booking. onCreateView inflates
 * the form and reads the role, booking type and PostedListByParentModel from its arguments,
 * prefilling the fields when the model has an id. It then fills the two spinners and wires the
 * listeners, in that order because the spinner setup needs the views and adapters made in
 * initViews. Dates, start time, hours and rate are picked through dialogs, and a chosen child
 * count opens SelectChild4. On submit, checkValidation, a network check and a subscription check
 * lead either to PostJobAsyncTask, which posts the form as multipart data and shows a tips dialog
 * on success, or to a subscribe prompt.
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
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpressBookEdit extends Fragment implements View.OnClickListener {
        /**
         * role and bookingType come from the fragment arguments. selectedChildCount holds the
         * count string of the last chosen child-count entry; onCreateView resets it to "" and the
         * onNothingSelected callbacks clear it.
         */
        String role,bookingType,selectedChildCount;
        TextView  tvSubmit, tvFromTime, tvCountHour,flGO;
        LinearLayout llSenNeeds;
        EditText etStartDt, etEndDt, etRate, etAllergic, etPostCode,etSenNeeds,etDesc;
        ImageView ivStartDt, ivEndDt, ivFromTime, ivMinusHour, ivPlusHour;
        FragmentTransaction transaction;
        Spinner spSenNeeds,spChildCount;
        ArrayAdapter<String> adapterChildCount,adapterSEN;

        /**
         * Backing list for the child-count spinner, indexed by spinner position, so position 3
         * maps to the entry whose count is "3".
         */
        ArrayList<ChildCount> chidCountArrayList = new ArrayList<ChildCount>();

        View view;
        /**
         * Start-date calendar. showStartDate sets it to now and then to the picked start date, and
         * showEndDate clones it to get the end picker's minimum, so showEndDate relies on
         * showStartDate having run on this instance.
         */
        Calendar calendar1;
        /**
         * Hour counter kept between 1 and 10 by callNumberOfHours. It starts at 1 and is replaced
         * by the prefilled total_hrs when that parses as an integer.
         */
        int numberOfHours = 1;
        /**
         * These are static, so they outlive the fragment instance and are shared by every
         * instance. isClicked turns "Yes" when a child count is selected and back to "No" in
         * onResume and after each navigation to the child picker. checkValidation refuses to submit while it is "No".
         */
        public static String isClicked = "No";
        /**
         * Child ages and genders sent with the edit as childage and childsex. getDataFromBundle
         * seeds them from the model on an instance's first load, and onResume logs them.
         */
        public static String strAllAges = "";
        public static String strAllGenders = "";
        /**
         * Uses the runtime class's simple name, so every log line from this fragment and its inner
         * tasks is tagged "ExpressBookEdit".
         */
        String TAG = getClass().getSimpleName();
        /**
         * model is the job passed in the arguments and supplies the id sent to both services.
         * model2 is rebuilt by GetJobByIDAsyncTask from the job-detail response.
         */
        PostedListByParentModel model;
        JobListModel model2;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            // Each new view resets selectedChildCount, so a count chosen before the fragment went
            // to the back stack does not carry over to the recreated view.
            view = inflater.inflate(R.layout._express_booking_, container, false);
            selectedChildCount = "";
            // Begun once per created view; callPickChildrenScreen begins a fresh one before each
            // commit.
            transaction = getActivity().getSupportFragmentManager().beginTransaction();
            // initViews must run first: the later steps dereference the views and the two hint
            // adapters it creates, and would fail on null otherwise.
            initViews();
            // Prefilling happens before the spinners get adapters, which is possible because
            // settinDataToViews writes only text fields.
            getDataFromBundle();
            inilizationValuesforSpinner();
            registerClickListeners();
            spinnerClickChangeListeners();
            // Position 0 holds count "0", for which callPickChildrenScreen does nothing, so the
            // form opens on a count that does not lead to the child picker.
            spChildCount.setSelection(0);

            return view;
        }

        /**
         * Builds the fixed counts "0" through "5" and the SEN answers "Yes" and "No". Each spinner
         * is given a plain ArrayAdapter over its list, so all entries are shown, and spinner
         * positions line up with chidCountArrayList.
         */
        private void inilizationValuesforSpinner() {

            // Spinner drop down elements
            chidCountArrayList.clear();
            chidCountArrayList.add(new ChildCount("0", "0"));
            chidCountArrayList.add(new ChildCount("1", "1"));
            chidCountArrayList.add(new ChildCount("2", "2"));
            chidCountArrayList.add(new ChildCount("3", "3"));
            chidCountArrayList.add(new ChildCount("4", "4"));
            chidCountArrayList.add(new ChildCount("5", "5"));
            ArrayList<String> categories1 = new ArrayList<String>();
            for (ChildCount childCountname : chidCountArrayList) {
                categories1.add(childCountname.getCount());
                // The same count strings also go into adapterChildCount, so by the end of this
                // method it holds the same six strings as categories1.
                adapterChildCount.add(childCountname.getCount());
            }
            ArrayAdapter<String> childDataAdapter = new ArrayAdapter<String>(getActivity(),R.layout.spinner_layout, categories1);

            // attaching data adapter to spinner
            spChildCount.setAdapter(childDataAdapter);

            // "Yes" is at position 0 and "No" at 1, so the SEN spinner starts on "Yes" and its
            // listener shows llSenNeeds until "No" is chosen.
            ArrayList<String> categoriesSEN = new ArrayList<String>();
            categoriesSEN.add("Yes");
            categoriesSEN.add("No");
            for (String sen : categoriesSEN) {
                adapterSEN.add(sen);
            }
            ArrayAdapter<String> senDataAdapter = new ArrayAdapter<String>(getActivity(),R.layout.spinner_layout, categoriesSEN);
            // attaching data adapter to spinner
            spSenNeeds.setAdapter(senDataAdapter);
        }

        /**
         * getArguments() and its "PostjobData" entry must both be non-null, because the model is
         * dereferenced without a check.
         */
        private void getDataFromBundle() {
            role = getArguments().getString("role");
            bookingType = getArguments().getString("bookingType");
            // model is still null only on this instance's first call; when the view is recreated
            // after returning from the back stack, the field keeps its value and firstLoad is
            // false.
            boolean firstLoad = model == null;
            model = (PostedListByParentModel) getArguments().getSerializable("PostjobData");
            // Seeding the static ages and genders only on the first load keeps values set while
            // this instance was on the back stack from being overwritten by the job's stored
            // values.
            if (firstLoad) {
                strAllAges = model.getChildage();
                strAllGenders = model.getChildsex();
            }
            // Fields are prefilled only for a model with a non-empty id. Otherwise the form stays
            // blank, but on this instance's first load the static ages and genders are still
            // overwritten.
            if (model.getId() != null && !model.getId().isEmpty() && !model.getId().equalsIgnoreCase("")) {
                settinDataToViews();
            }
        }

        /**
         * The date and time fields open pickers when tapped. flGO opens the child picker, and the
         * minus and plus images change the hours.
         */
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

        /**
         * Binds every view from the inflated layout and builds the two hint-style adapters for the
         * spinners.
         */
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
            llSenNeeds = (LinearLayout)view.findViewById(R.id.llSenNeeds);
            flGO = (TextView) view.findViewById(R.id.flGO);
            etSenNeeds = (EditText) view.findViewById(R.id.etSenNeeds);
            etDesc = (EditText) view.findViewById(R.id.etDesc);
            spSenNeeds = (Spinner) view.findViewById(R.id.spSenNeeds);
            // the last item is hidden from the list and shown as a hint
            adapterSEN = new ArrayAdapter<String>(getActivity(), R.layout.spinner_layout) {

                // Only the index equal to getCount(), one past the last listed item, gets the hint
                // treatment: its text is blanked and the stored last item is shown as the hint.
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    if (position == getCount()) {
                        ((TextView) v.findViewById(android.R.id.text1)).setText("");
                        ((TextView) v.findViewById(android.R.id.text1)).setHint(getItem(getCount()));
                    }
                    return v;
                }

                // Reports one item fewer than stored. With "Yes" and "No" stored it returns 1, so
                // only "Yes" is listed and "No" sits at index 1 as the hint.
                @Override
                public int getCount() {
                    return super.getCount() - 1;
                }

                // Ignores the resource passed in and always uses spinner_layout for the drop-down
                // rows.
                @Override
                public void setDropDownViewResource(int resource) {
                    super.setDropDownViewResource(R.layout.spinner_layout);
                }
            };

            spChildCount = (Spinner) view.findViewById(R.id.spChildCount);
            // Same hint scheme as adapterSEN: with counts "0" to "5" stored, getCount() gives 5,
            // so "5" would be held back as the hint at index 5.
            adapterChildCount = new ArrayAdapter<String>(getActivity(), R.layout.spinner_layout) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    if (position == getCount()) {
                        ((TextView) v.findViewById(android.R.id.text1)).setText("");
                        ((TextView) v.findViewById(android.R.id.text1)).setHint(getItem(getCount()));
                    }
                    return v;
                }

                @Override
                public int getCount() {
                    return super.getCount() - 1;
                }

                @Override
                public void setDropDownViewResource(int resource) {
                    super.setDropDownViewResource(R.layout.spinner_layout);
                }
            };

        }

        /**
         * Wires both spinners. The SEN listener only toggles the SEN details block, and the
         * child-count listener records the chosen count and sets isClicked.
         */
        private void spinnerClickChangeListeners() {

            spSenNeeds.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    spSenNeeds.setSelection(position);
                    String selected = spSenNeeds.getSelectedItem().toString();
                    // Matching is on the shown text, so "Yes" reveals the SEN details field that
                    // checkValidation then requires; any other answer hides it.
                    if(selected.equalsIgnoreCase("Yes")){
                        llSenNeeds.setVisibility(View.VISIBLE);
                    }else {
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
                    // The position is used directly as an index into chidCountArrayList, which
                    // matches the spinner because both come from the same six entries; an index
                    // past the end is caught and only logged.
                    if (chidCountArrayList.size() > 0) {
                        try {
                            selectedChildCount = chidCountArrayList.get(position).getCount();
                            // Set for every position, including "0". Choosing "0" therefore passes
                            // the isClicked check in checkValidation without opening the child
                            // picker.
                            isClicked = "Yes";
                            Log.e(TAG, "setOnItemSelectedListener child count : " + chidCountArrayList.get(position).getCount());
                            Log.e(TAG,"setOnItemSelectedListener isClicked is : "+isClicked);
                        } catch (java.lang.IndexOutOfBoundsException e) {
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

        /**
         * Opens the child picker only when the chosen count is not "0" and a selection has been
         * made since the last reset. Choosing "3" and tapping GO sends childCount "3" to
         * SelectChild4 in fllContent, on the back stack.
         */
        private void callPickChildrenScreen() {
            if (!selectedChildCount.equalsIgnoreCase("0")) {
                Log.e(TAG, "isClicked is :" + isClicked);
                if (isClicked.equalsIgnoreCase("Yes")) {
                    Bundle args = new Bundle();
                    args.putString("childCount", selectedChildCount);
                    SelectChild4 selectChild = new SelectChild4();
                    selectChild.setArguments(args);
                    getActivity().setTitle("Select Children");
                    // A fresh transaction is needed because a committed FragmentTransaction cannot
                    // be committed again, so the one begun in onCreateView can serve a single
                    // commit at most.
                    transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.fllContent, selectChild);
                    transaction.addToBackStack(null);
                    transaction.commit();
                    // Resetting after navigating makes a second tap on GO do nothing until a count
                    // is chosen again; onResume resets it as well when this screen returns.
                    isClicked = "No";
                }
            }
        }

        /**
         * Dispatches taps on the form's controls to the pickers, the hour counter, the rate dialog
         * and the submit flow.
         */
        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.flGO:
                    callPickChildrenScreen();
                    break;
                case R.id.etEndDt:
                    // The end picker's minimum comes from the start-date calendar, so the end date
                    // is refused while the start field is empty.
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
                case R.id.tvSubmit:
                    if (checkValidation()) {
                        if (CommonMethod.isNetworkAvailable(getActivity())) {
                            CommonMethod.hideSoftKeyboard(getActivity());
                            // Only subscription types "1" and "2" may post the edit; any other
                            // value, including an empty one, leads to the subscribe prompt
                            // instead.
                            if(LoginPreferences.getActiveInstance(getActivity()).getSubscription_type().equalsIgnoreCase("1") ||
                                    LoginPreferences.getActiveInstance(getActivity()).getSubscription_type().equalsIgnoreCase("2")){
                                new PostJobAsyncTask().execute();
                            }else {
                                showAlert();
                            }
                        }else{
                            Toast.makeText(getActivity(),"Check the internet connection.",Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case R.id.tvFromTime:
                    showtimePicker(tvFromTime);
                    break;
                // callNumberOfHours reads 2 as decrement and 1 as increment.
                case R.id.ivMinusHour:
                    callNumberOfHours(2);
                    break;
                case R.id.ivPlusHour:
                    callNumberOfHours(1);
                    break;
            }

        }

        /**
         * Builds a single-choice dialog of fixed hourly rates; Ok copies the chosen rate into
         * etRate and Cancel leaves the field unchanged.
         */
        public Dialog onCreateDialogSingleChoice() {
            // A one-element array lets the anonymous listeners write the choice, since a captured
            // local must be effectively final.
            final String[] selectedRate = new String[1];
            //Initialize the Alert Dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());


            // 26 rates from 7.50 to 20.00 in steps of 0.50. None is "0.00", so a rate picked here
            // always passes the zero-rate check.
            final CharSequence[] sequences = {"7.50","8.00","8.50","9.00","9.50","10.00","10.50","11.00","11.50","12.00","12.50","13.00","13.50","14.00","14.50","15.00","15.50","16.00","16.50","17.00","17.50","18.00","18.50","19.00","19.50"
            ,"20.00"};
            builder.setTitle("Select Rate")
                    .setSingleChoiceItems(sequences, 0, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            String st = (String) Arrays.asList(sequences).get(which);

                            selectedRate[0] = st;
                        }
                    })
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // The list opens with item 0 checked, so Ok without a tap writes
                            // "7.50". The dialog does not preselect the rate already in the field.
                            etRate.setText(selectedRate[0] != null ? selectedRate[0] : sequences[0]);
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //Do nothing
                        }
                    });
            return builder.create();
        }

        /**
         * Runs the checks in order and stops at the first failure, showing its alert and returning
         * false. Returns true only when every check passes.
         */
        private boolean checkValidation() {

            if (etStartDt.getText().toString().trim().length() == 0) {
                CommonMethod.showAlert("Please enter start date", getActivity());
                return false;

            } else if (etEndDt.getText().toString().trim().length() == 0) {
                CommonMethod.showAlert("Please enter end date", getActivity());
                return false;

            } else if (tvFromTime.getText().toString().trim().length() == 0) {
                CommonMethod.showAlert("Please enter from time", getActivity());
                return false;
            } else if (tvFromTime.getText().toString().equalsIgnoreCase("0:0")) {
                CommonMethod.showAlert("Please enter from time", getActivity());
                return false;
            } else if (tvCountHour.getText().toString().trim().length() == 0) {
                CommonMethod.showAlert("Please enter sitting hours", getActivity());
                return false;
            } else if (tvCountHour.getText().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please enter sitting hours", getActivity());
                return false;
            } else if (isClicked.equalsIgnoreCase("No")) {
                CommonMethod.showAlert("Please select ages for your childrens.", getActivity());
                return false;
            } else if (spChildCount.getSelectedItem().toString().equalsIgnoreCase("Select Children")) {
                CommonMethod.showAlert("Please select your childrens.", getActivity());
                return false;
            }
            else if(spSenNeeds.getSelectedItem().toString().equalsIgnoreCase("Yes") &&
                    etSenNeeds.getText().toString().trim().length() == 0){
                // Reached only when the SEN spinner shows "Yes" and the SEN details field is blank
                // or whitespace.
                CommonMethod.showAlert("Please enter your SEN needs.", getActivity());
                return false;
            } else if (etPostCode.getText().toString().trim().length() == 0) {
                CommonMethod.showAlert("Please enter your Postal code.", getActivity());
                return false;
            } else if (etRate.getText().toString().trim().length() == 0) {
                CommonMethod.showAlert("Please enter rate. \n \nRates can't be 0.00", getActivity());
                return false;
            } else if (etRate.getText().toString().equalsIgnoreCase("0.00")) {
                CommonMethod.showAlert("Please enter rate. \n \nRates can't be 0.00", getActivity());
                return false;
            }

            return true;
        }

        /**
         * An argument of 1 increments up to a cap of 10 and 2 decrements down to a floor of 1;
         * other values change nothing. At 10 the plus image rewrites "10" without changing it.
         */
        private void callNumberOfHours(int i) {
            if (i == 1) {
                if (numberOfHours < 10)
                    ++numberOfHours;
                setHoursToView(numberOfHours);

            } else if (i == 2) {
                if (numberOfHours > 1)
                    --numberOfHours;
                setHoursToView(numberOfHours);
            }
        }

        /**
         * Writes the count as plain digits; submit sends this text as total_hrs.
         */
        private void setHoursToView(int numberOfHours) {
            tvCountHour.setText(String.valueOf(numberOfHours));
        }

        //    date picker
        private void showStartDate(final EditText etDate) {
            // Both fields are cleared first, so the parse below always sees "" and fails, and the
            // picker opens on tomorrow. Clearing the end date forces it to be picked again against
            // the new start.
            etStartDt.setText("");
            etEndDt.setText("");
            // The current moment becomes the picker's minimum, and it stays the start calendar if
            // the dialog is closed without a pick.
            calendar1 = Calendar.getInstance();

            final Calendar calendar = Calendar.getInstance();
            // Tomorrow's date is both the default shown and the maximum. Opened on any day, the
            // picker allows today or tomorrow and opens on tomorrow.
            calendar.add(Calendar.DATE, +1);

            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date date = null;
            try {
                date = simpleDateFormat.parse(etDate.getText().toString());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            calendar.getTimeInMillis();

            if (date != null)
                calendar.setTime(date);
            // The listener changes only the date fields, so the calendar keeps the current time of
            // day after a pick.
            DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, monthOfYear);
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                    etDate.setText(simpleDateFormat.format(calendar.getTime()));
                    // calendar1 now refers to the same object that holds the picked date, and
                    // showEndDate reads it as the start of the allowed end range.
                    calendar1 = calendar;
                }
            };
            DatePickerDialog datePickerDialog = new DatePickerDialog(etDate.getContext(), AlertDialog.THEME_HOLO_LIGHT, onDateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

            datePickerDialog.getDatePicker().setMinDate(calendar1.getTimeInMillis());
            // The extra millisecond keeps tomorrow itself inside the allowed range.
            datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis() + 1l);
            datePickerDialog.show();
        }

        /**
         * Opens a date picker whose earliest allowed day is the chosen start date and which has no
         * upper limit. The picked date is written to the given field as yyyy-MM-dd.
         */
        private void showEndDate(final EditText etDate) {

            Locale locale = Locale.getDefault();
            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", locale);

            Date date = null;
            try {
                date = simpleDateFormat.parse(etDate.getText().toString());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Cloned so that moving the default to an existing end date, or the user's pick, never
            // alters the start calendar. This local shadows the field.
            final Calendar calendar1 = (Calendar) this.calendar1.clone();
            // Captured before setTime below, so the minimum is the start date even when the
            // default moves to a later end date.
            long dateNow = calendar1.getTimeInMillis();

            // A valid end date already in the field moves this copy of the start calendar to it,
            // making that date the picker's default. The minimum stays at the start date.
            if (date != null)
                calendar1.setTime(date);
            DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // Changes only the copy, so the start calendar and the minimum stay put.
                    calendar1.set(Calendar.YEAR, year);
                    calendar1.set(Calendar.MONTH, monthOfYear);
                    calendar1.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                    etDate.setText(simpleDateFormat.format(calendar1.getTime()));
                }
            };
            DatePickerDialog datePickerDialog = new DatePickerDialog(etDate.getContext(), AlertDialog.THEME_HOLO_LIGHT, onDateSetListener, calendar1.get(Calendar.YEAR), calendar1.get(Calendar.MONTH), calendar1.get(Calendar.DAY_OF_MONTH));

            datePickerDialog.getDatePicker().setMinDate(dateNow);

            datePickerDialog.show();
        }

        //    time picker
        private void showtimePicker(final TextView tvTime) {

            // Opens a 24-hour time picker that starts at the current time and writes the picked
            // time to the given view.
            TimePickerDialog timePickerDialog;
            int hour;
            int minute;

            final Calendar calendar = Calendar.getInstance();

            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
            timePickerDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker timePicker, int i, int i1) {
                    // Both branches give the bare number, so minutes are never zero-padded: 14:05
                    // is written as "14:5" and 09:30 as "9:30".
                    tvTime.setText("" + i + ":" + ((i1 < 10) ? "" + i1 : i1));
                }
            }, hour, minute, true);
            timePickerDialog.setTitle("Select Time");
            timePickerDialog.show();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }

        /**
         * Shown when the subscription type is neither "1" nor "2". OK opens SubscriptionScreen on
         * the back stack, and NO only closes the dialog.
         */
        public void showAlert() {
            android.support.v7.app.AlertDialog.Builder alert = new android.support.v7.app.AlertDialog.Builder(getActivity());
            alert.setTitle("Nanny Tap");
            alert.setMessage("You are not subscribed user. Do you want to subscribe now!!");
            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Bundle args = new Bundle();
                    // The subscription screen receives booking type "normal" and the role stored
                    // in LoginPreferences, not this fragment's own arguments.
                    args.putString("bookingType","normal");
                    args.putString("role",LoginPreferences.getActiveInstance(getActivity()).getUser_role());
                    FragmentTransaction transaction1 = getActivity().getSupportFragmentManager().beginTransaction();
                    SubscriptionScreen subscription = new SubscriptionScreen();
                    subscription.setArguments(args);
                    transaction1.replace(R.id.fllContent, subscription);
                    transaction1.addToBackStack(null);
                    transaction1.commit();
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
         * Shown after a successful edit. Its HTML message lists safety tips, OKEY replaces the
         * content with Home2 on the back stack, and DISMISS leaves the form in place.
         */
        private void showTipsAlert(){
            android.support.v7.app.AlertDialog.Builder alertBox = new android.support.v7.app.AlertDialog.Builder(getActivity() );
            alertBox.setTitle("Tip");
            alertBox.setMessage(Html.fromHtml("<br> <font color='#FF4081'><small> * Ask to see child carer DBS & any documents on arrival.</small><br>" +
                    "<br> <font color='#FF4081'><small> * Check name, date of birth, any record findings, certifcate number.</small><br>" +
                    "<br> <font color='#FF4081'><small> * Ask to see photo ID that matches DBS.</small><br>" +
                    "<br> <font color='#FF4081'><small> * Stick to agreed offline payment method.</small><br></font>"));


            alertBox.setIcon(R.mipmap.tips);
            alertBox.setPositiveButton("OKEY",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {

                            // A new local transaction, apart from the field, since each commit
                            // needs its own FragmentTransaction.
                            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.fllContent, new Home2());
                            transaction.addToBackStack(null);
                            transaction.commit();

                        }
                    });
            alertBox.setNegativeButton("DISMISS", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertBox.show();

        }

        /**
         * Runs on every return to this screen, including back navigation from the child picker.
         */
        @Override
        public void onResume() {
            super.onResume();
            ((Main) getActivity()).setTitle("BOOK NOW");
            // Clearing the flag each time the screen resumes means a child count must be chosen
            // again before submit passes the isClicked check.
            isClicked = "No";
            Log.e(TAG,"onResume allages : "+strAllAges);
            Log.e(TAG,"onResume allGenders : "+strAllGenders);

        }

        /**
         * Posts the edited job off the main thread: onPreExecute shows a progress dialog,
         * doInBackground calls callService, and onPostExecute reports the result and dismisses the
         * dialog.
         */
        public class PostJobAsyncTask extends AsyncTask<String, Void, String> {
            private String response;

            ProgressD mProgressD;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mProgressD = ProgressD.show(getActivity(), "Connecting", true, true, null);

            }

            @Override
            protected String doInBackground(String... params) {
                // The field is returned as the result; it stays null when callService fails before
                // a response is read.
                response = callService();
                return response;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

                // When the fragment is no longer attached, getActivity() is null and the toasts
                // and dialogs below cannot be shown, so only the progress dialog is closed.
                if (getActivity() == null) {
                    mProgressD.dismiss();
                    return;
                }

                Log.e("#####Response", "" + result);
                // A null result means callService caught an exception or got no response, so the
                // user is told to try again.
                if (result == null) {
                    Log.e(TAG, "PostJob response is null");
                    Toast.makeText(getActivity(), "Unable to update the job. Please try again.", Toast.LENGTH_SHORT).show();
                    mProgressD.dismiss();
                    return;
                }
                // The response must be a JSON object with "status" and "message"; a missing key or
                // unparsable text is only logged, but the progress dialog is still dismissed
                // below.
                try {
                    JSONObject mainObject = new JSONObject(result);

                    String status = mainObject.getString("status");
                    String message = mainObject.getString("message");
                    if (status.equals("success")) {
                        try {
                            // The tips dialog's exceptions are caught so that a failure there
                            // still lets the message toast and the dismiss run.
                            showTipsAlert();
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                        Toast.makeText(ExpressBookEdit.this.getActivity(), message, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ExpressBookEdit.this.getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mProgressD.dismiss();
            }


            /**
             * Sends the edited fields to APIUrl.EDIT_POST_JOB as a multipart form and returns the
             * response text, or the field's current value when any step throws.
             */
            private String callService() {

                String url = APIUrl.EDIT_POST_JOB;
                HttpClient client = new HttpClient(url);
                Log.e(TAG, "before connection : " + url);


                try {
                    // The connection is opened before any form part is added, and finishMultipart
                    // must come after the last part and before getResponse.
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
                    Log.e(TAG, "post job status : " + 1);
                    Log.e(TAG, "post job job_type : ");
                    Log.e(TAG, "post job allergy : " + etAllergic.getText().toString());
                    Log.e(TAG, "post job sen_no : ");
                    Log.e(TAG, "post job childage : " + strAllAges);
                    Log.e(TAG, "post job childsex : " + strAllGenders);
                    Log.e(TAG, "post job booking_type : normal");
                    Log.e(TAG, "post job booking_amt : " + etRate.getText().toString());

                    // The job id comes from the model passed in, and the parent id from the stored
                    // login.
                    client.addFormPart("posted_job_id", model.getId());
                    client.addFormPart("pid", LoginPreferences.getActiveInstance(getActivity()).getId());
                    client.addFormPart("startdt", etStartDt.getText().toString());
                    client.addFormPart("enddt", etEndDt.getText().toString());
                    client.addFormPart("fromtime", tvFromTime.getText().toString());
                    client.addFormPart("total_hrs", tvCountHour.getText().toString());
                    client.addFormPart("childcount", spChildCount.getSelectedItem().toString());
                    client.addFormPart("job_desc", etDesc.getText().toString());
                    // status and job_type are fixed at "1", and booking_type is fixed at "express"
                    // whatever the bookingType argument holds.
                    client.addFormPart("status", "1");
                    client.addFormPart("job_type", "1");
                    client.addFormPart("allergy", etAllergic.getText().toString());
                    client.addFormPart("postcode", etPostCode.getText().toString());
                    // sen_no is the spinner's text, "Yes" or "No"; the typed SEN details are not
                    // sent.
                    client.addFormPart("sen_no", spSenNeeds.getSelectedItem().toString());
                    // The static ages and genders are sent as stored, whether seeded from the
                    // model or set elsewhere.
                    client.addFormPart("childage", strAllAges);
                    client.addFormPart("childsex", strAllGenders);
                    client.addFormPart("booking_type", "express");
                    client.addFormPart("booking_amt", etRate.getText().toString());

                    client.finishMultipart();
                    // The field is assigned only after the full exchange, so an exception at any
                    // earlier step leaves it as it was.
                    response = client.getResponse().toString();
                    Log.e("response", response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return response;
            }

        }

        /**
         * Fetches the job by the model's id from APIUrl.JOB_DETAIL_BY_ID, fills model2 from the
         * "data" object and then refreshes the text fields.
         */
        public class GetJobByIDAsyncTask extends AsyncTask<String, Integer, String> {
            ProgressD mProgressD;
            private String response;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mProgressD = ProgressD.show(getActivity(), "Connecting", true, true, null);

            }


            @Override
            protected String doInBackground(String... strings) {
                response = callService();
                return response;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                // Same guard as in PostJobAsyncTask: a detached fragment only closes the progress
                // dialog.
                if (getActivity() == null) {
                    mProgressD.dismiss();
                    return;
                }

                Log.d(TAG, "GetJobByID onPostExecute() response" + s);
                JSONObject json = null;
                String status = "";
                String message = "";


                // Only a non-null response is parsed; a null one is just logged, and the dialog is
                // closed either way.
                if (s != null) {

                    try {
                        json = new JSONObject(s);
                        status = json.getString("status");

                        message = json.getString("message");

                        // Any status other than "success" shows the server's message as a toast.
                        if (status.equals("success")) {
                            JSONObject jsonMainObj = null;


                            try {
                                jsonMainObj = new JSONObject(s);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                // getString throws when a key is missing, so any absent field
                                // skips the rest of the model and the view refresh, and the
                                // exception is only logged.
                                JSONObject result = jsonMainObj.getJSONObject("data");
                                if (result != null) {
                                    model2 = new JobListModel();
                                    model2.setJob_type(result.getString("job_type"));
                                    model2.setStartDt(result.getString("startDt"));
                                    model2.setEndDt(result.getString("endDt"));
                                    model2.setFromtime(result.getString("fromtime"));
                                    model2.setTotime(result.getString("totime"));
                                    model2.setChildCount(result.getString("childCount"));
                                    model2.setJob_desc(result.getString("job_desc"));
                                    model2.setAllergy(result.getString("allergy"));
                                    model2.setPostcode(result.getString("postcode"));
                                    model2.setSen_no(result.getString("sen_no"));
                                    model2.setChildage(result.getString("childage"));
                                    model2.setChildsex(result.getString("childsex"));
                                    model2.setZip_code(result.getString("zip_code"));
                                    model2.setCreated_date(result.getString("created_date"));
                                    model2.setPid(result.getString("parent_id"));
                                    model2.setFirstname(StringCaseUtil.toCamelCase(result.getString("parent_firstname")));
                                    model2.setLastname(StringCaseUtil.toCamelCase(result.getString("parent_lastname")));
                                    model2.setFullname(StringCaseUtil.toCamelCase(result.getString("parent_fullname")));
                                    model2.setProfile_pic(result.getString("parent_profile_pic"));
                                    model2.setParent_abt_us(result.getString("parent_abt_us"));
                                    model2.setPhone(result.getString("parent_phone"));
                                    model2.setWhatsapp_contact(result.getString("parent_whatsapp_contact"));
                                    model2.setAddress(result.getString("parent_address"));
                                    // zip_code is set twice; this later parent_zip_code value
                                    // replaces the job's zip_code read above.
                                    model2.setZip_code(result.getString("parent_zip_code"));
                                    model2.setTotal_hrs(result.getString("total_hrs"));
                                    model2.setCity(StringCaseUtil.toCamelCase(result.getString("parent_city")));
                                    model2.setState(StringCaseUtil.toCamelCase(result.getString("parent_state")));
                                    model2.setCountry(StringCaseUtil.toCamelCase(result.getString("parent_country")));
                                    model2.setBooking_amt(result.getString("booking_amt"));
                                }
                                // model2 is built only after a successful parse, so this refresh
                                // runs only when every field above was present.
                                if (model2 != null) {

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
             * Sends only job_id, taken from the model, and returns the response text, or the
             * field's current value when a step throws.
             */
            private String callService() {
                String url = APIUrl.JOB_DETAIL_BY_ID;
                HttpClient client = new HttpClient(url);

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

        /**
         * Writes model values into the text fields only. The spinners and isClicked are left as
         * they are; numberOfHours is taken from total_hrs when it parses.
         */
        private void settinDataToViews() {
            // Model values go straight into the fields, so their formats must match the pickers'
            // own: yyyy-MM-dd dates and an H:m time for the checks to treat them alike.
            etStartDt.setText(model.getStartDt());
            etEndDt.setText(model.getEndDt());
            tvFromTime.setText(model.getFromtime());
            tvCountHour.setText(model.getTotal_hrs());
            try {
                // Keeps the counter in step with the prefilled text, so a stored "4" lets the plus
                // image give 5. Empty or non-numeric text keeps the previous count.
                numberOfHours = Integer.parseInt(tvCountHour.getText().toString().trim());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            etAllergic.setText(model.getAllergy());
            etRate.setText(model.getBooking_amt());
            etPostCode.setText(model.getPostcode());
            etDesc.setText(model.getJob_desc());
            // The SEN details field gets the stored sen_no, while the SEN spinner keeps its own
            // selection.
            etSenNeeds.setText(model.getSen_no());

        }
    }
