/*
 * Books a child carer: the screen collects start and end dates, a start time, a number of children
 * and a number of hours, and keeps the sitter fee and total equal to the carer's rate times the
 * hours. The carer model and role come from the arguments. onCreateView inflates the view, binds
 * it, wires it to this fragment's onClick and fills in starting values, in that order. onClick
 * routes each tap to a picker or a counter, or, after a connectivity check and validation, to
 * MakeBookingAsyncTask, which posts the form and on success replaces the content area with Home2
 * using the transaction begun in onCreateView.
 */
package com.zalrania.nannytap.fragments;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.zalrania.nannytap.R;
import com.zalrania.nannytap.models.ChildCarer;
import com.zalrania.nannytap.utils.APIUrl;
import com.zalrania.nannytap.utils.CommonMethod;
import com.zalrania.nannytap.utils.HttpClient;
import com.zalrania.nannytap.utils.LoginPreferences;
import com.zalrania.nannytap.utils.ProgressD;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class BookCC extends Fragment implements View.OnClickListener {

    /**
     * Root view; initViews looks every child up inside it.
     */
    View view;
    /**
     * Carer being booked; its care rate must parse as a number, since every fee calculation passes
     * it to Double.valueOf, which otherwise throws NumberFormatException.
     */
    ChildCarer model;
    /**
     * Begun once when the view is created and committed only after a successful booking.
     */
    FragmentTransaction transaction;

    ImageView ivStartDt, ivEndDt, ivFromTime, ivToTime, ivPlus, ivMinus, ivMinusHour, ivPlusHour;
    TextView tvCount, tvRate, tvDuration, tvTotalAmount, tvSubmit, tvFromTime, tvToTime, tvBookingFee, tvSitterFee,
            tvCountHour;
    EditText etEndDt, etStartDt, etDesc;
    /**
     * Counters for children and hours; both start at 1 and never go below it, and hours stop at
     * 10.
     */
    int number = 1, numberOfHours = 1;
    String TAG = getClass().getSimpleName();
    String role;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout._book_cc, container, false);
        transaction = getActivity().getSupportFragmentManager().beginTransaction();
        getDataFromBundle();
        initViews();
        registerClickListeners();
        // Must follow initViews, since it writes into the bound text views and reads tvCountHour.
        settingDataToViews();
        return view;
    }

    /**
     * @method settingDataToViews
     * @discussion Setting data to views when arriving this Fragment
     */
    private void settingDataToViews() {
        // Rate from the model with a pound sign in front; for example, "12.5" shows as "£12.5".
        tvRate.setText("£" + model.getCare_rate());
        tvCount.setText("1");
        tvDuration.setText("1");
        // Fee and total both start as the rate times the hour count in tvCountHour, with no
        // currency sign; for example, if it reads "2" and the rate is "12.5", both show "25.0".
        tvSitterFee.setText(String.valueOf(Double.valueOf(model.getCare_rate()) * Double.valueOf(tvCountHour.getText().toString())));
        // The booking fee is always zero here, so the total equals the sitter fee.
        tvBookingFee.setText("£0.00");
        tvTotalAmount.setText(String.valueOf((Double.valueOf(model.getCare_rate())*Double.valueOf(tvCountHour.getText().toString()))));
    }

    /**
     * @method getDataFromBundle
     * @discussion Getting Data From Previous Fragment Through Bundle
     */
    private void getDataFromBundle() {
        role = getArguments().getString("role");
        // Arguments must hold a Serializable ChildCarer under "model"; a missing Bundle throws
        // NullPointerException here.
        model = (ChildCarer) getArguments().getSerializable("model");
    }

    /**
     * @method registerClickListeners
     * @discussion Register To the ClickListeners to the View
     */
    private void registerClickListeners() {
        etStartDt.setOnClickListener(this);
        etEndDt.setOnClickListener(this);
        tvFromTime.setOnClickListener(this);
        tvToTime.setOnClickListener(this);
        ivPlus.setOnClickListener(this);
        ivMinus.setOnClickListener(this);
        ivMinusHour.setOnClickListener(this);
        ivPlusHour.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }


    /**
     * @method initViews
     * @discussion Bind the views
     */

    private void initViews() {
        ivStartDt = (ImageView) view.findViewById(R.id.ivStartDt);
        ivEndDt = (ImageView) view.findViewById(R.id.ivEndDt);
        ivFromTime = (ImageView) view.findViewById(R.id.ivFromTime);
        ivToTime = (ImageView) view.findViewById(R.id.ivToTime);
        ivPlus = (ImageView) view.findViewById(R.id.ivPlus);
        ivMinus = (ImageView) view.findViewById(R.id.ivMinus);
        ivMinusHour = (ImageView) view.findViewById(R.id.ivMinusHour);
        ivPlusHour = (ImageView) view.findViewById(R.id.ivPlusHour);
        etStartDt = (EditText) view.findViewById(R.id.etStartDt);
        etEndDt = (EditText) view.findViewById(R.id.etEndDt);
        tvFromTime = (TextView) view.findViewById(R.id.tvFromTime);
        tvToTime = (TextView) view.findViewById(R.id.tvToTime);
        tvCount = (TextView) view.findViewById(R.id.tvCount);
        tvRate = (TextView) view.findViewById(R.id.tvRate);
        tvDuration = (TextView) view.findViewById(R.id.tvDuration);
        tvSitterFee = (TextView) view.findViewById(R.id.tvSitterFee);
        tvBookingFee = (TextView) view.findViewById(R.id.tvBookingFee);
        tvTotalAmount = (TextView) view.findViewById(R.id.tvTotalAmount);
        tvCountHour = (TextView) view.findViewById(R.id.tvCountHour);
        tvSubmit = (TextView) view.findViewById(R.id.tvSubmit);
        etDesc = (EditText) view.findViewById(R.id.etDesc);
    }


    @Override
    public void onClick(View view) {
        // Dispatch by view id; the counter methods take 1 to add and 2 to subtract.
        switch (view.getId()) {
            case R.id.etEndDt:
                showEndDate(etEndDt);
                break;
            case R.id.etStartDt:
                showStartDate(etStartDt);
                break;
            case R.id.ivMinus:
                callNumberOfChild(2);
                break;
            case R.id.ivMinusHour:
                callNumberOfHours(2);
                break;
            case R.id.ivPlus:
                callNumberOfChild(1);
                break;
            case R.id.ivPlusHour:
                callNumberOfHours(1);
                break;
            case R.id.tvFromTime:
                showtimePicker(tvFromTime);
                break;
            case R.id.tvSubmit:
                // When offline, nothing is validated or sent; only a toast is shown.
                if(CommonMethod.isNetworkAvailable(getActivity())){
                    if(validation()){
                        new MakeBookingAsyncTask().execute();
                    }
                }else {
                    Toast.makeText(getActivity(),"No internet connection.",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tvToTime:
                showtimePicker(tvToTime);

                break;
        }

    }

    /**
     * @method validation
     * @discussion validation
     * @return true/false
     */
    private boolean validation() {
        // Stops at the first empty field and shows a single alert for it, so the user sees one
        // message at a time.
        if(etStartDt.getText().toString().trim().length() == 0){
            CommonMethod.showAlert("Please enter start date.",getActivity());
            return false;
        }else if(etEndDt.getText().toString().trim().length() == 0){
            CommonMethod.showAlert("Please enter end date.",getActivity());
            return false;
        }else if(tvFromTime.getText().toString().trim().length() == 0){
            CommonMethod.showAlert("Please enter start time.",getActivity());
            return false;
        }else if(tvFromTime.getText().toString().trim().length() == 0){
            CommonMethod.showAlert("Please enter start time.",getActivity());
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * @method callNumberOfHours
     * @discussion increment / decrement number of Hours
     */
    private void callNumberOfHours(int flag) {
        // For example, at 10 adding leaves 10 and at 1 subtracting leaves 1; the views are
        // refreshed either way.
        if (flag == 1) {
            if(numberOfHours<10){
                numberOfHours = numberOfHours + 1;
            }
            setHoursToView(numberOfHours);
        } else if (flag == 2) {
            if (numberOfHours > 1) {
                numberOfHours = numberOfHours - 1;
            }
            setHoursToView(numberOfHours);

        }
    }

    /**
     * @method setHoursToView
     * @discussion setting number of hours and the resulting fees to views
     */
    private void setHoursToView(int hours) {
        tvCountHour.setText(String.valueOf(hours));
        tvDuration.setText(String.valueOf(hours));
        // Fee and total are both rate times hours; for example, rate "12.5" and 3 hours give
        // "37.5".
        tvSitterFee.setText(String.valueOf(Double.valueOf(model.getCare_rate()) * (double) hours));
        tvTotalAmount.setText(String.valueOf(Double.valueOf(model.getCare_rate()) * (double) hours));
    }


    /**
     * @method callNumberOfChild
     * @discussion increment / decrement number of child
     */
    private void callNumberOfChild(int flag) {
        if (flag == 1) {
            // Children have a floor of 1 but no upper cap.
            number = number + 1;
            setNumberToView(number);
        } else if (flag == 2) {
            if (number > 1) {
                number = number - 1;
            }
            setNumberToView(number);
        }
    }

    /**
     * @param number to set text to view
     * @method setNumberToView
     * @discussion setting number of child to view
     */
    private void setNumberToView(int number) {
        tvCount.setText(String.valueOf(number));
    }

    /**
     * A field rather than a local, so the state written by showStartDate, both its two-day floor
     * and the picked date, is still there when showEndDate reads it.
     */
    final Calendar calendar = Calendar.getInstance();

    /**
     * @param etDate get the date from edit text
     * @method showStartDate
     * @discussion show current date to picker
     */
    private void showStartDate(final EditText etDate) {
        // Each opening counts the earliest start two days from the start of today; a start date
        // already chosen only moves the date the picker opens on.
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Resets the time to midnight so the floor is the start of a day; for example, at 15:30 on
        // the 10th the floor becomes 00:00 on the 12th.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        calendar.add(Calendar.DAY_OF_MONTH, 2);

        Locale usLocale = Locale.getDefault();
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", usLocale);
        Date date = null;
        try {
            // An empty or unparseable field throws ParseException, leaving date null so the picker
            // opens on the floor date.
            date = sdf.parse(etDate.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Taken before the calendar is moved to the typed date, so the floor stays two days ahead
        // even when the field holds an earlier date.
        final long minDate = calendar.getTimeInMillis();
        if (date != null) {
            calendar.setTime(date);
        }
        final DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                // Writes the pick into the shared calendar, which showEndDate later copies; the
                // time of day stays at midnight.
                calendar.set(Calendar.YEAR, i);
                calendar.set(Calendar.MONTH, i1);
                calendar.set(Calendar.DAY_OF_MONTH, i2);
                // Stored as yyyy-MM-dd, the same pattern used to read it back, and sent as-is in
                // the booking.
                etDate.setText(sdf.format(calendar.getTime()));
            }
        };
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                etDate.getContext(),
                DatePickerDialog.THEME_HOLO_LIGHT,
                date1,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );
        datePickerDialog.getDatePicker().setMinDate(minDate);
        datePickerDialog.show();
    }

    /**
     * @param etDate get the date from edit text
     * @method showEndDate
     * @discussion show current date to picker
     */
    private void showEndDate(final EditText etDate) {
        // A copy, so an end date read or picked here never moves the shared calendar, which holds
        // the chosen start date: the earliest end.
        final Calendar calendar = (Calendar) this.calendar.clone();
        Locale usLocale = Locale.getDefault();

        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", usLocale);

        Date date = null;
        try {
            date = sdf.parse(etDate.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Taken from the copy before it is moved to the typed end date, so the floor is the shared
        // calendar's value: the picked start date, or the moment the fragment was created if no
        // start picker has opened yet.
        final long minDate = calendar.getTimeInMillis();

        if (date != null) {
            calendar.setTime(date);
        }
        final DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                // Changes only the copy; the next opening clones the shared calendar afresh.
                calendar.set(Calendar.YEAR, i);
                calendar.set(Calendar.MONTH, i1);
                calendar.set(Calendar.DAY_OF_MONTH, i2);
                etDate.setText(sdf.format(calendar.getTime()));
            }
        };
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                etDate.getContext(),
                DatePickerDialog.THEME_HOLO_LIGHT,
                date1,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)

        );

        datePickerDialog.getDatePicker().setMinDate(minDate);
        datePickerDialog.show();
    }

    /**
     * @param tvTime get time from text view
     * @method showtimePicker
     * @discussion show time picker
     */
    private void showtimePicker(final TextView tvTime) {
        // Opens on the current time in 24-hour mode; the field's current text is not read back.
        final Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog;
        timePickerDialog = new TimePickerDialog(
                getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int i, int i1) {
                // No zero padding is applied: 9 hours and 5 minutes give "9:5", and that text is
                // sent as start_time.
                tvTime.setText(i + ":" + i1);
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
     * @class MakeBookingAsyncTask
     * @discussion Make Book BabySitter search result
     */
    public class MakeBookingAsyncTask extends AsyncTask<String, Integer, String> {

        private String response;
        ProgressD mProgressD;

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
        protected void onPostExecute(String response) {

            super.onPostExecute(response);
            // If the fragment was detached while the request ran, the dialog is closed and the
            // reply is ignored.
            if (getActivity() == null) {
                mProgressD.dismiss();
                return;
            }
            Log.d(TAG, "MakeBookingAsync response" + response);
            if (response != null) {
                JSONObject obj = null;
                try {
                    obj = new JSONObject(response);
                    String status = obj.getString("status");
                    String message = obj.getString("message");
                    if (status.equals("success")) {
                        JSONObject jsonRootObject = null;

                        try {
                            jsonRootObject = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            // getJSONObject throws when "data" is missing or not an object, which
                            // is caught below, so navigation happens only for an object payload.
                            if (jsonRootObject.getJSONObject("data") != null) {
                                Home2 home = new Home2();
                                getActivity().setTitle("Search");
                                // Replaces the content area with Home2 and keeps this screen on
                                // the back stack; commitAllowingStateLoss lets the commit go ahead
                                // even after the activity has saved its state.
                                transaction.replace(R.id.fllContent, home);
                                transaction.addToBackStack(null);
                                transaction.commitAllowingStateLoss();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Non-success replies show the server's message and leave the form as it
                        // is.
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // A failed request closes the dialog with only a log entry and no toast.
                Log.e(TAG, "MakeBookingAsync response is null");
            }
            mProgressD.dismiss();
        }


        private String callService() {
            String URL = APIUrl.MAKE_BOOKING;


            HttpClient httpClient = new HttpClient(URL);

            Log.e(TAG, "before connection url: " + URL);

            try {
                httpClient.connectForMultipart();

                Log.e(TAG, "after connection url: " + URL);

                // Fixed values sent with every booking: role "3", post_id "0", online payment, and
                // zero booking fee and tax.
                httpClient.addFormPart("role", "3");
                httpClient.addFormPart("pid", LoginPreferences.getActiveInstance(getActivity()).getId());
                httpClient.addFormPart("cid",model.getId());

                httpClient.addFormPart("post_id", "0");
                // Field texts are sent exactly as displayed: dates as yyyy-MM-dd and the time as
                // the picker wrote it.
                httpClient.addFormPart("start_date", etStartDt.getText().toString());
                httpClient.addFormPart("end_date", etEndDt.getText().toString());
                httpClient.addFormPart("start_time", tvFromTime.getText().toString());
                httpClient.addFormPart("sitting_hrs", tvCountHour.getText().toString());
                httpClient.addFormPart("no_child", tvCount.getText().toString());
                httpClient.addFormPart("payment_type", "online");

                // sitting_hrs and duration both carry the hour count, and sitter_fee and total_amt
                // both carry tvTotalAmount, since booking fee and tax are zero.
                httpClient.addFormPart("duration", tvCountHour.getText().toString());
                httpClient.addFormPart("hourly_rate", model.getCare_rate());
                httpClient.addFormPart("sitter_fee", tvTotalAmount.getText().toString());
                httpClient.addFormPart("booking_fee", "0.00");
                httpClient.addFormPart("tax_rate", "0.00");
                httpClient.addFormPart("tax_amt", "0.00");
                httpClient.addFormPart("total_amt", tvTotalAmount.getText().toString());

                httpClient.finishMultipart();
                // Read only after finishMultipart; any exception is only logged, and response is
                // returned unchanged, normally null.
                response = httpClient.getResponse().toString();
                Log.e(TAG, "MakeBookingAsync  response :" + response);

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return response;
        }
    }

}
