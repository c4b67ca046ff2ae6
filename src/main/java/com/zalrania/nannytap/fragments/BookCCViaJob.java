/*
 * Loads a job by its id from the server, fills a booking form with the job's dates, start time,
 * hours and child count, and shows fees worked out from the carer's hourly rate. The user can
 * change the dates, start time and child count, then submit, which posts every field as a
 * multipart form. The carer model and job id arrive in the fragment arguments, and both background
 * tasks read and write the fragment's fields and views. GetJobByIDAsyncTask fills the job model
 * and then the views, and MakeBookingAsyncTask reads the views back. On a successful booking it
 * swaps in the Home2 screen.
 */
package com.zalrania.nannytap.fragments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatButton;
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
import com.zalrania.nannytap.activities.Main;
import com.zalrania.nannytap.models.ChildCarer;
import com.zalrania.nannytap.models.JobListModel;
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

/* Description: this screen books a child carer using the details of a job. */

public class BookCCViaJob extends Fragment implements View.OnClickListener {

    /**
     * Resolves to the simple class name, BookCCViaJob, and tags every log line in this fragment
     * and its inner tasks.
     */
    String TAG = getClass().getSimpleName();
    View view;
    /**
     * Begun once in onCreateView and committed only when a booking succeeds, replacing the content
     * container with Home2.
     */
    FragmentTransaction transaction;
    ImageView ivStartDt, ivEndDt, ivFromTime, ivToTime, ivPlus, ivMinus;
    EditText etStartDt, etEndDt;
    TextView tvFromTime, tvHours, tvCount, tvDuration, tvRate, tvSitterFee,
            tvBookingFee, tvTotalAmount;
    AppCompatButton tvSubmit;
    /**
     * The child count that the plus and minus buttons change. It starts at 1, is reset from the
     * job's childCount when that parses, and never drops below 1 through the minus button.
     */
    int number = 1;
    String jobId;
    /**
     * Stays null until GetJobByIDAsyncTask parses a successful job response, so settingDataToViews
     * can run only after that.
     */
    JobListModel model;
    /**
     * The carer being booked, read from the "model" argument. Its id and care rate are used for
     * the fee display and the booking request.
     */
    ChildCarer ccmodel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching to the container, since the fragment manager adds the
        // returned view itself.
        view = inflater.inflate(R.layout._book_ccvia_job, container, false);

        transaction = getActivity().getSupportFragmentManager().beginTransaction();

        // Views are found before the bundle is read because the job fetch started there later
        // writes into them, and listeners are registered last so every field they use is already
        // set.
        initViews();
        getDataFromBundle();
        registerClickListeners();

        return view;
    }

    private void settingDataToViews() {
        // Runs on the UI thread from GetJobByIDAsyncTask.onPostExecute, once the job model has
        // been built from the server data.
        etStartDt.setText(model.getStartDt());
        etEndDt.setText(model.getEndDt());
        tvFromTime.setText(model.getFromtime());
        tvRate.setText(ccmodel.getCare_rate());
        tvCount.setText(model.getChildCount());
        // The plus and minus buttons count on from the job's number of children when it parses.
        try {
            number = Integer.parseInt(model.getChildCount());
        } catch (NumberFormatException e) {
            // If childCount is not an integer, number keeps its earlier value (1 at first) while
            // tvCount still shows the raw text.
            e.printStackTrace();
        }
        tvDuration.setText(model.getTotal_hrs());

        // The same total_hrs string goes to both tvHours and tvDuration. The booking request sends
        // tvHours as sitting_hrs and tvDuration as duration.
        tvHours.setText(model.getTotal_hrs());

        // The sitter fee is the carer's rate times the hours. For a rate of "9.00" and hours of
        // "2", 9.0 × 2.0 = 18.0 and the view shows "18.0". Double.valueOf throws
        // NumberFormatException if either text is not numeric, and nothing here catches it.
        tvSitterFee.setText(String.valueOf(Double.valueOf(ccmodel.getCare_rate())*Double.valueOf(tvHours.getText().toString())));
        // Only a display value. The booking request sends booking_fee as the fixed string "0.00"
        // and does not read this view.
        tvBookingFee.setText("£0"+".00");

        // With no booking fee or tax added, the total shown is the same product as the sitter fee,
        // so rate 9.00 and 2 hours again gives "18.0".
        tvTotalAmount.setText(String.valueOf(Double.valueOf(ccmodel.getCare_rate())*Double.valueOf(tvHours.getText().toString())));

    }

    private void getDataFromBundle() {
        // The fragment needs arguments holding a "jobId" string and a Serializable ChildCarer
        // under "model". getArguments() returning null would fail here.
        jobId = getArguments().getString("jobId");
        ccmodel = (ChildCarer) getArguments().getSerializable("model");

        Log.e(TAG, "BookCCViaJob jobId : " + jobId);

        // When the id is null or empty, nothing is fetched, model stays null and the views keep
        // their layout text.
        if (jobId != null && !jobId.isEmpty() && !jobId.equalsIgnoreCase("")) {
            // The job is requested only with a network connection; otherwise a toast appears and
            // the form is never filled from the job.
            if (CommonMethod.isNetworkAvailable(getActivity()))
                new GetJobByIDAsyncTask().execute();
            else
                Toast.makeText(getActivity(), "No internet connection.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Dates, start time, hours, the two count buttons and submit all go through the single onClick
     * below.
     */
    private void registerClickListeners() {
        etStartDt.setOnClickListener(this);
        etEndDt.setOnClickListener(this);
        tvFromTime.setOnClickListener(this);
        tvHours.setOnClickListener(this);
        ivPlus.setOnClickListener(this);
        ivMinus.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }


    private void initViews() {

        ivStartDt = (ImageView) view.findViewById(R.id.ivStartDt);
        ivEndDt = (ImageView) view.findViewById(R.id.ivEndDt);
        ivFromTime = (ImageView) view.findViewById(R.id.ivFromTime);
        ivToTime = (ImageView) view.findViewById(R.id.ivToTime);
        ivPlus = (ImageView) view.findViewById(R.id.ivPlus);
        ivMinus = (ImageView) view.findViewById(R.id.ivMinus);

        etStartDt = (EditText) view.findViewById(R.id.etStartDt);
        etEndDt = (EditText) view.findViewById(R.id.etEndDt);
        tvFromTime = (TextView) view.findViewById(R.id.tvFromTime);
        tvHours = (TextView) view.findViewById(R.id.tvHours);

        tvCount = (TextView) view.findViewById(R.id.tvCount);
        tvDuration = (TextView) view.findViewById(R.id.tvDuration);
        tvRate = (TextView) view.findViewById(R.id.tvRate);
        tvSitterFee = (TextView) view.findViewById(R.id.tvSitterFee);
        tvBookingFee = (TextView) view.findViewById(R.id.tvBookingFee);
        tvTotalAmount = (TextView) view.findViewById(R.id.tvTotalAmount);

        tvSubmit = (AppCompatButton) view.findViewById(R.id.tvSubmit);
    }


    @Override
    public void onClick(View v) {

        // The views are matched by resource id. An id with no case here falls through the switch
        // and does nothing.
        switch (v.getId()) {
            case R.id.etEndDt:
                showEndDate(etEndDt);
                break;
            case R.id.etStartDt:
                showStartDate(etStartDt);
                break;
            case R.id.tvFromTime:
                showtimePicker(tvFromTime);
                break;
            case R.id.tvToTime:
                showtimePicker(tvHours);
                break;
            case R.id.ivPlus:
                // The argument 1 means add a child and 2 means remove one, as callNumberOfChild
                // reads it.
                callNumberOfChild(1);
                break;
            case R.id.ivMinus:
                callNumberOfChild(2);
                break;
            case R.id.tvSubmit:
                // Submitting posts whatever the views show at that moment, including values the
                // user has edited.
                if (CommonMethod.isNetworkAvailable(getActivity()))
                    new MakeBookingAsyncTask().execute();
                else
                    Toast.makeText(getActivity(), "No internet connection.", Toast.LENGTH_SHORT).show();

        }


    }

    private void callNumberOfChild(int id) {
        // For example, from number 3, plus gives 4. From number 1, minus leaves it at 1, but the
        // view is still refreshed.
        if (id == 1) {
            number++;
            setNumberToView(number);
        } else if (id == 2) {
            if (number > 1)
                number--;
            setNumberToView(number);
        }
    }

    private void setNumberToView(int number) {
        // Only the view changes here. The booking request reads the count from tvCount, so the two
        // stay in step only through this method.
        tvCount.setText(String.valueOf(number));
    }

    private void showStartDate(final EditText etDate) {

        final Calendar myCalendar = Calendar.getInstance();

        // This is the same yyyy-MM-dd pattern the listener writes, so a date picked earlier parses
        // back and reopens the picker on it.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date date = null;
        try {
            date = sdf.parse(etDate.getText().toString());
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        myCalendar.getTimeInMillis();

        // When the field is empty or not in yyyy-MM-dd, parse throws, date stays null and the
        // picker opens on the current date.
        if (date != null)
            myCalendar.setTime(date);

        DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {


            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                // DatePicker passes a zero-based month, the same as Calendar.MONTH, so it is
                // stored without adjustment.
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                String myFormat = "yyyy-MM-dd";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.getDefault());
                String str = sdf.format(myCalendar.getTime());
                etDate.setText(str);
            }
        };

        // The dialog opens on the parsed field date, or on today when there is none.
        DatePickerDialog dialog = new DatePickerDialog(etDate.getContext(),
                AlertDialog.THEME_HOLO_LIGHT, dateListener,
                myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH));

        // The earliest selectable date is the calendar's time at this point. That is the date
        // already in the field, or the present moment when the field is empty, so the user cannot
        // pick a day before it.
        dialog.getDatePicker().setMinDate(myCalendar.getTimeInMillis());
        dialog.show();

    }

    private void showEndDate(final EditText etDate) {

        final Calendar myCalendar = Calendar.getInstance();

        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date date = null;
        try {
            // Parsed the same way as the start date, so an empty or malformed field falls back to
            // the current date.
            date = sdf.parse(etDate.getText().toString());
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        myCalendar.getTimeInMillis();

        if (date != null)
            myCalendar.setTime(date);

        DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                String myFormat = "yyyy-MM-dd";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.getDefault());
                String str = sdf.format(myCalendar.getTime());
                etDate.setText(str);
            }
        };

        DatePickerDialog dialog = new DatePickerDialog(etDate.getContext(),
                AlertDialog.THEME_HOLO_LIGHT, dateListener,
                myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH));

        // As for the start date, the minimum is the end field's own current value or now. The
        // start date field is not consulted.
        dialog.getDatePicker().setMinDate(myCalendar.getTimeInMillis());

        dialog.show();

    }

    private void showtimePicker(final TextView tvTime) {
        Calendar mcurrentTime = Calendar.getInstance();
        // The time picker always opens at the current hour and minute, not at the time already
        // shown in the field.
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);

        TimePickerDialog mTimePicker;

        mTimePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                // Hour and minute are joined without zero padding, so 9 and 5 become "9:5". This
                // text is sent as start_time.
                tvTime.setText(selectedHour + ":" + selectedMinute);
            }
        }, hour, minute, true);//24 hour time
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();
    }

    /* Fills the views from the job, then overwrites the fees and hours with fixed sample values. */
    private void settinDataToViews() {
        if (model.getStartDt() != null && !model.getStartDt().isEmpty() && !model.getStartDt().equalsIgnoreCase(""))
            etStartDt.setText(model.getStartDt());
        if (model.getEndDt() != null && !model.getEndDt().isEmpty() && !model.getEndDt().equalsIgnoreCase(""))
            etEndDt.setText(model.getEndDt());
        if (model.getFromtime() != null && !model.getFromtime().isEmpty() && !model.getFromtime().equalsIgnoreCase(""))
            tvFromTime.setText(model.getFromtime());
        if (model.getTotime() != null && !model.getTotime().isEmpty() && !model.getTotime().equalsIgnoreCase("")) {
            // These hours are replaced a few lines below by the fixed "2".
            tvHours.setText(model.getTotal_hrs());
            tvDuration.setText(model.getTotal_hrs());
        }

        // The rate, fees and hours are fixed strings here, whatever the job or carer holds.
        tvRate.setText("9.00");
        tvSitterFee.setText("18.15");
        tvBookingFee.setText("3.50");
        tvHours.setText("2");
        tvDuration.setText("2");

        if (model.getChildCount() != null && !model.getChildCount().isEmpty()
                && !model.getChildCount().equalsIgnoreCase(""))
            tvCount.setText(model.getChildCount());

        // This works out 9.00 × 2 × 2 = 36 and adds 21.65, which gives 57.65 before the double is
        // turned into text.
        String total = String.valueOf(Double.valueOf("9.00") * 2 * Integer.valueOf("2") + 21.65);
        tvTotalAmount.setText(total);
    }

    /**
     * Posts the booking on a background thread and, on a "success" status, shows the server
     * message and moves to the Home2 screen.
     */
    public class MakeBookingAsyncTask extends AsyncTask<String, Integer, String> {
        private String response;
        ProgressD mProgressD;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is shown on the UI thread before the request starts and
            // dismissed at the end of onPostExecute on every path.
            mProgressD = ProgressD.show(getActivity(), "Connecting", true, true, null);
        }

        @Override
        protected String doInBackground(String... params) {

            // Runs off the UI thread. It returns null if the request threw before a response was
            // read.
            response = makeBooking();
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            // A null activity means the fragment is no longer attached, so the dialog is closed
            // and no toast or transaction is attempted.
            if (getActivity() == null) {
                mProgressD.dismiss();
                return;
            }

            Log.d(TAG, "MakeBookingAsync response" + response);

            if (response != null) {
                try {
                    JSONObject json = new JSONObject(response);

                    String status = json.getString("status");
                    String msg = json.getString("message");
                    // Only the exact lowercase "success" counts. Any other status just shows the
                    // server message.
                    if (status.equals("success")) {
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        JSONObject job = null;
                        try {
                            job = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            // getJSONObject throws when "data" is missing or not an object. The
                            // catch below then skips navigation even though the success toast has
                            // already shown.
                            JSONObject data = job.getJSONObject("data");
                            if (data != null) {
                                Home2 home = new Home2();
                                // The title is changed before the swap so Home2 appears under
                                // "Search". addToBackStack lets the back button return to this
                                // form.
                                getActivity().setTitle("Search");

                                transaction.replace(R.id.fllContent, home);
                                transaction.addToBackStack(null);
                                // commitAllowingStateLoss lets the replace go through even if the
                                // activity has already saved its state while the request was
                                // running.
                                transaction.commitAllowingStateLoss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // This also covers a request that threw, since makeBooking then returns the
                // still-null response.
                Log.e(TAG, "MakeBookingAsync response is null");
            }

            mProgressD.dismiss();

        }

        /**
         * Builds the booking form. Most values are read as text from the views, and the rest come
         * from the carer model, login preferences and fixed strings.
         */
        private String makeBooking() {
            String urlServiceCall = APIUrl.MAKE_BOOKING;

            HttpClient connection = new HttpClient(urlServiceCall);
            Log.e(TAG, "before connection url: " + urlServiceCall);

            try {
                // The multipart body has to be opened before any addFormPart and closed by
                // finishMultipart before getResponse reads the reply.
                connection.connectForMultipart();

                Log.e(TAG, "after connection url: " + urlServiceCall);
                Log.e(TAG, "after connection booking_fee: " + tvBookingFee.getText().toString());

                // The role is always the fixed value "3", and pid is the logged-in user's id from
                // LoginPreferences.
                connection.addFormPart("role", "3");
                connection.addFormPart("pid", LoginPreferences.getActiveInstance(getActivity())
                        .getId());
                connection.addFormPart("cid", ccmodel.getId());
                connection.addFormPart("post_id", jobId);
                connection.addFormPart("start_date", etStartDt.getText().toString());
                connection.addFormPart("end_date", etEndDt.getText().toString());
                connection.addFormPart("start_time", tvFromTime.getText().toString());
                connection.addFormPart("sitting_hrs", tvHours.getText().toString());
                connection.addFormPart("no_child", tvCount.getText().toString());
                connection.addFormPart("payment_type", "online");
                connection.addFormPart("duration", tvDuration.getText().toString());
                connection.addFormPart("hourly_rate", ccmodel.getCare_rate());
                connection.addFormPart("sitter_fee", tvSitterFee.getText().toString());
                // The booking fee, tax rate and tax amount are always sent as "0.00", which keeps
                // total_amt equal to the sitter fee computed earlier.
                connection.addFormPart("booking_fee", "0.00");
                connection.addFormPart("tax_rate", "0.00");
                connection.addFormPart("tax_amt", "0.00");
                connection.addFormPart("total_amt", tvTotalAmount.getText().toString());

                connection.finishMultipart();
                response = connection.getResponse().toString();
                Log.e(TAG, "MakeBookingAsync  response :" + response);

            } catch (Exception e) {
                // Any failure in connecting, writing or reading is only printed, and the method
                // returns response unchanged.
                e.printStackTrace();
            }

            return response;
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Fetches one job by jobId, builds the JobListModel from the "data" object and then fills the
     * form through settingDataToViews.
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
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            // As in the booking task, a detached fragment only dismisses the dialog and returns.
            if (getActivity() == null) {
                mProgressD.dismiss();
                return;
            }

            Log.d(TAG, "GetParent onPostExecute() response" + response);

            if (response != null) {
                try {
                    JSONObject json = new JSONObject(response);

                    String status = json.getString("status");
                    String msg = json.getString("message");
                    if (status.equals("success")) {
                        JSONObject job = null;
                        try {
                            job = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            JSONObject data = job.getJSONObject("data");
                            if (data != null) {
                                // Each data.getString throws JSONException for a missing key. The
                                // model is then left half filled and the catch below skips
                                // settingDataToViews.
                                model = new JobListModel();
                                model.setStartDt(data.getString("startDt"));
                                model.setEndDt(data.getString("endDt"));
                                model.setFromtime(data.getString("fromtime"));
                                model.setTotime(data.getString("totime"));
                                model.setChildCount(data.getString("childCount"));
                                model.setJob_desc(data.getString("job_desc"));
                                model.setZip_code(data.getString("zip_code"));
                                model.setCreated_date(data.getString("created_date"));
                                model.setPid(data.getString("parent_id"));
                                model.setFirstname(data.getString("parent_firstname"));
                                model.setLastname(data.getString("parent_lastname"));
                                model.setFullname(data.getString("parent_fullname"));
                                model.setProfile_pic(data.getString("parent_profile_pic"));
                                model.setParent_abt_us(data.getString("parent_abt_us"));
                                model.setPhone(data.getString("parent_phone"));
                                model.setWhatsapp_contact(data.getString("parent_whatsapp_contact"));
                                model.setAddress(data.getString("parent_address"));
                                model.setZip_code(data.getString("parent_zip_code"));
                                model.setCity(data.getString("parent_city"));
                                model.setState(data.getString("parent_state"));
                                model.setCountry(data.getString("parent_country"));
                                model.setTotal_hrs(data.getString("total_hrs"));
                            }
                            // The model is non-null only when the block above completed, so the
                            // views are filled only from a full parse.
                            if (model != null) {
                                settingDataToViews();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e(TAG, "GetParent response is null");
            }

            mProgressD.dismiss();

        }

        /**
         * Sends the single form part job_id and returns the raw reply text, or null if the call
         * threw.
         */
        private String callService() {
            String urlServiceCall = APIUrl.JOB_DETAIL_BY_ID;

            HttpClient connection = new HttpClient(urlServiceCall);
            Log.e(TAG, "before connection url: " + urlServiceCall);

            try {
                connection.connectForMultipart();

                Log.e(TAG, "after connection url: " + urlServiceCall);
                // jobId is known to be non-empty here, because getDataFromBundle starts this task
                // only in that case.
                connection.addFormPart("job_id", jobId);
                connection.finishMultipart();
                response = connection.getResponse().toString();
                Log.e(TAG, "GetParent  response :" + response);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return response;
        }

    }


    @Override
    public void onResume() {
        // The title is set on every resume, which undoes the "Search" title set just before a
        // successful booking replaces this fragment.
        super.onResume();
        ((Main) getActivity()).setTitle("Book Now");
    }

}
