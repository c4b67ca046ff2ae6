/*
 * Shows one job's details and lets the signed-in user apply for it. onCreateView reads the job id,
 * job type and pid from the arguments. When the id is non-empty and a network is available, it
 * starts GetJobByIDAsyncTask, which posts the id, parses the reply's "data" object into the shared
 * model field and fills the views. The click handlers depend on that model: the two detail taps
 * open other fragments with the job's parent id. The apply tap checks the stored DBS and
 * subscription flags before ApplyoByCCAsyncTask posts the user id, job id and job type. The fetch
 * can start before initViews runs because onPostExecute is posted to the main thread and so runs
 * only after onCreateView has returned.
 */
package com.zalrania.nannytap.fragments;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.zalrania.nannytap.R;
import com.zalrania.nannytap.activities.Main;
import com.zalrania.nannytap.models.JobListModel;
import com.zalrania.nannytap.utils.APIUrl;
import com.zalrania.nannytap.utils.CommonMethod;
import com.zalrania.nannytap.utils.HttpClient;
import com.zalrania.nannytap.utils.LoginPreferences;
import com.zalrania.nannytap.utils.ProgressD;
import com.zalrania.nannytap.utils.StringCaseUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener itself, so the four clickable views registered in
 * registerClickListeners share one onClick that switches on the view id.
 */
public class JobDetail extends Fragment implements View.OnClickListener {
    String TAG = this.getClass().getSimpleName();
    View view;
    ImageView ivImage;
    TextView tvName, tvStartDt, tvEndDt, tvDesc, tvHours, tvTime, tvNoThanks, tvApply;
    EditText etChildSeeDetails, etSeeDetails;
    /**
     * All three come from the fragment arguments; pid is only logged, while jobId and job_type are
     * sent in the network requests.
     */
    String jobId, job_type, pid;
    /**
     * Stays null until a successful fetch assigns it, which is why the detail taps in onClick
     * check it first.
     */
    JobListModel model;
    /**
     * Begun once in onCreateView and used only by the YES button of the subscription dialog;
     * onClick begins its own transaction on each tap.
     */
    FragmentTransaction transaction;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout._job_detail, container, false);

        transaction = getActivity().getSupportFragmentManager().beginTransaction();

        getDataFromBundle();
        initViews();
        registerClickListeners();


        return view;
    }

    /**
     * Requires arguments to have been set on the fragment, since getArguments() is dereferenced
     * directly; a missing key simply yields null.
     */
    private void getDataFromBundle() {
        job_type = getArguments().getString("job_type");
        jobId = getArguments().getString("jobId");
        pid = getArguments().getString("pid");
        Log.e(TAG, "getDataFromBundle pid is : " + pid);
        Log.e(TAG, "getDataFromBundle jobId is : " + jobId);

        // A null or empty id starts no request, so the views keep their layout defaults and model
        // stays null, which turns both detail taps into no-ops.
        if (jobId != null) {
            if (!jobId.isEmpty() && !jobId.equalsIgnoreCase("")) {
                // When offline, only a toast is shown; nothing retries the fetch later, so the
                // user must reopen the screen.
                if (CommonMethod.isNetworkAvailable(getActivity())) {
                    new GetJobByIDAsyncTask().execute();
                } else
                    Toast.makeText(getActivity(), "No internet connection.", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Must run after initViews, because these fields are null until findViewById has assigned
     * them.
     */
    private void registerClickListeners() {
        etSeeDetails.setOnClickListener(this);
        etChildSeeDetails.setOnClickListener(this);
        tvApply.setOnClickListener(this);
        tvNoThanks.setOnClickListener(this);
    }

    private void initViews() {
        tvStartDt = (TextView) view.findViewById(R.id.tvStartDt);
        tvEndDt = (TextView) view.findViewById(R.id.tvEndDt);
        tvTime = (TextView) view.findViewById(R.id.tvTime);
        tvHours = (TextView) view.findViewById(R.id.tvHours);
        tvDesc = (TextView) view.findViewById(R.id.tvDesc);
        tvName = (TextView) view.findViewById(R.id.tvName);
        etSeeDetails = (EditText) view.findViewById(R.id.etSeeDetails);
        etChildSeeDetails = (EditText) view.findViewById(R.id.etChildSeeDetails);
        ivImage = (ImageView) view.findViewById(R.id.ivImage);
        tvApply = (TextView) view.findViewById(R.id.tvApply);
        tvNoThanks = (TextView) view.findViewById(R.id.tvNoThanks);

    }

    /**
     * Assumes model is non-null and is called only from the fetch result. tvTime shows the start
     * time alone, and the hours string gets a suffix appended, so "6" is displayed as "6 Hours".
     */
    private void settinDataToViews() {
        tvName.setText(model.getFirstname());
        tvStartDt.setText(model.getStartDt());
        tvEndDt.setText(model.getEndDt());
        tvTime.setText(model.getFromtime());
        tvDesc.setText(model.getJob_desc());
        tvHours.setText(model.getTotal_hrs() + " Hours");
        // for set user image
        if (model.getProfile_pic() != null) {
            // An empty path leaves the layout's image in place. A non-empty path shows the default
            // avatar while loading and again if Picasso fails to load it.
            if (!model.getProfile_pic().isEmpty()) {
                Picasso.with(getActivity()).load(model.getProfile_pic()).placeholder(R.mipmap.default_avatar).
                        error(R.mipmap.default_avatar).into(ivImage);
            }
        } else Log.e("user image ", "is  Null");

    }

    /**
     * Fetches a single job by id on a worker thread and maps the JSON reply into the fragment's
     * model before filling the views.
     */
    public class GetJobByIDAsyncTask extends AsyncTask<String, Integer, String> {

        private ProgressD mProgressD;
        /**
         * Shared by doInBackground and callService; it stays null when the request throws, which
         * onPostExecute then logs.
         */
        private String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog shown here is dismissed at the end of onPostExecute on every
            // path, including JSON errors and a detached fragment.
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
            // The fragment may have been detached while the request ran, so all UI work is skipped
            // and only the dialog is closed.
            if (getActivity() == null) {
                mProgressD.dismiss();
                return;
            }
            Log.d(TAG, "GetJobByID onPostExecute() response" + s);
            if (s != null) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A reply without "status" or "message" throws here and falls to the outer
                    // catch, so the user sees no message.
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // Only the exact string "success" counts; any other status shows the server's
                    // message as a toast.
                    if (status.equals("success")) {

                        JSONObject jObj = null;
                        try {
                            jObj = new JSONObject(s);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            // getJSONObject throws when "data" is missing or is not an object,
                            // jumping to the inner catch, so the views are left unfilled.
                            final JSONObject data = jObj.getJSONObject("data");
                            if (data != null) {
                                // model is assigned before its fields are read. Each getString
                                // throws on an absent key, which stops the mapping at that point
                                // and skips the view update below.
                                model = new JobListModel();
                                model.setJob_type(data.getString("job_type"));
                                model.setStartDt(data.getString("startDt"));
                                model.setEndDt(data.getString("endDt"));
                                model.setFromtime(data.getString("fromtime"));
                                model.setTotime(data.getString("totime"));
                                model.setChildCount(data.getString("childCount"));
                                model.setJob_desc(data.getString("job_desc"));
                                model.setAllergy(data.getString("allergy"));
                                model.setPostcode(data.getString("postcode"));
                                model.setSen_no(data.getString("sen_no"));
                                model.setChildage(data.getString("childage"));
                                model.setChildsex(data.getString("childsex"));
                                model.setZip_code(data.getString("zip_code"));
                                model.setCreated_date(data.getString("created_date"));
                                model.setPid(data.getString("parent_id"));
                                // Name and location values go through StringCaseUtil.toCamelCase,
                                // while every other value is stored exactly as received.
                                model.setFirstname(StringCaseUtil.toCamelCase(data.getString("parent_firstname")));
                                model.setLastname(StringCaseUtil.toCamelCase(data.getString("parent_lastname")));
                                model.setFullname(StringCaseUtil.toCamelCase(data.getString("parent_fullname")));
                                model.setProfile_pic(data.getString("parent_profile_pic"));
                                model.setParent_abt_us(data.getString("parent_abt_us"));
                                model.setPhone(data.getString("parent_phone"));
                                model.setWhatsapp_contact(data.getString("parent_whatsapp_contact"));
                                model.setAddress(data.getString("parent_address"));
                                // This second setZip_code overwrites the one made from "zip_code",
                                // so the parent's postcode is the value the model keeps.
                                model.setZip_code(data.getString("parent_zip_code"));
                                model.setTotal_hrs(data.getString("total_hrs"));
                                model.setCity(StringCaseUtil.toCamelCase(data.getString("parent_city")));
                                model.setState(StringCaseUtil.toCamelCase(data.getString("parent_state")));
                                model.setCountry(StringCaseUtil.toCamelCase(data.getString("parent_country")));
                            }
                            if (model != null) {
                                settinDataToViews();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else
                Log.e(TAG, "GetJobByID response is null");
            mProgressD.dismiss();
        }

        /**
         * Runs on the worker thread. It opens a multipart request, adds job_id, finishes the body
         * and then reads the reply, in that order. Any exception is printed and swallowed, so the
         * method returns whatever response already held, normally null.
         */
        private String callService() {

            String baseUrl = APIUrl.JOB_DETAIL_BY_ID;
            HttpClient client = new HttpClient(baseUrl);
            Log.e(TAG, "GetJobByID before connection url: " + baseUrl);
            try {
                client.connectForMultipart();
                Log.e(TAG, "GetJobByID after connection url: " + baseUrl);
                Log.e(TAG, "GetJobByID jobId: " + jobId);
                client.addFormPart("job_id", jobId);
                client.finishMultipart();
                response = client.getResponse().toString();
                Log.e(TAG, "GetParent  response :" + response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }
    }

    @Override
    public void onClick(View v) {
        // A fresh transaction per tap, because a committed transaction cannot be reused for a
        // second navigation.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

        switch (v.getId()) {
            case R.id.etChildSeeDetails:
                // Both detail taps need the parent id of the loaded job, so they wait for it.
                if (model == null) break;
                // ChildDetail receives both the parent id and this job's id. ParentDetail below
                // receives only the parent id. Both replace the content frame and are added to the
                // back stack, so Back returns to this screen.
                Bundle bundle = new Bundle();
                bundle.putString("pid", model.getPid());
                bundle.putString("job_id", jobId);
                Fragment childDetail = new ChildDetail();
                childDetail.setArguments(bundle);
                transaction.replace(R.id.fllContent, childDetail);
                transaction.addToBackStack(null);
                transaction.commit();
                break;

            case R.id.etSeeDetails:
                if (model == null) break;
                Bundle bundle1 = new Bundle();
                bundle1.putString("pid", model.getPid());
                Fragment parentDetail = new ParentDetail();
                parentDetail.setArguments(bundle1);
                transaction.replace(R.id.fllContent, parentDetail);
                transaction.addToBackStack(null);
                transaction.commit();

                break;

            case R.id.tvApply:

                // A stored DBS flag of "0" or "2" stops the apply flow with an alert; any other
                // value moves on to the subscription check.
                if (LoginPreferences.getActiveInstance(getActivity()).getIs_dbs_enable().equalsIgnoreCase("0") || LoginPreferences.getActiveInstance(getActivity()).getIs_dbs_enable().equalsIgnoreCase("2")) {
                    CommonMethod.showAlert("You DBS is not Verified or Uploaded. \n\nPlease contact admin.", getActivity());
                } else {
                    // A subscription type of "0" opens the subscribe prompt instead of applying;
                    // other values send the application if a network is available.
                    if (LoginPreferences.getActiveInstance(getActivity()).getSubscription_type().equalsIgnoreCase("0")) {
                        showSubscriptionMessage();
                    } else {
                        if (CommonMethod.isNetworkAvailable(getActivity())) {
                            new ApplyoByCCAsyncTask().execute();
                        } else
                            Toast.makeText(getActivity(), "No internet connection.", Toast.LENGTH_SHORT).show();
                    }
                }

                break;

            case R.id.tvNoThanks:

                // Replaces this screen with a new job list and sets its title. The list's own
                // onResume then sets the title again.
                Fragment jobListsByParent = new JobListsByParent();
                transaction.replace(R.id.fllContent, jobListsByParent);
                transaction.addToBackStack(null);
                getActivity().setTitle("POST BY PARENTS");
                transaction.commit();
                break;
        }
    }

    /**
     * Sends this user's application for the job and reports the server's message; nothing on
     * screen changes afterwards.
     */
    public class ApplyoByCCAsyncTask extends AsyncTask<String, Integer, String> {

        private ProgressD mProgressD;
        private String response;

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
            Log.d(TAG, "GetParent onPostExecute() response" + s);
            if (s != null) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // Both branches show the server's message, so success and failure differ only
                    // in the text the server returns.
                    if (status.equals("success")) {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else
                Log.e(TAG, "GetParent response is null");
            mProgressD.dismiss();
        }

        /**
         * cid is read from the stored login, and job_id and job_type come from this fragment's
         * arguments. As with the fetch, any exception leaves response null.
         */
        private String callService() {

            String baseUrl = APIUrl.APPLY_JOB_BY_CHILDCARE;
            HttpClient client = new HttpClient(baseUrl);
            Log.e(TAG, "before connection url: " + baseUrl);
            Log.e(TAG, "before connection url cid: " + LoginPreferences.getActiveInstance(getActivity()).getId());
            Log.e(TAG, "before connection url job_id: " + jobId);
            try {
                client.connectForMultipart();
                Log.e(TAG, "after connection url: " + baseUrl);
                client.addFormPart("cid", LoginPreferences.getActiveInstance(getActivity()).getId());
                client.addFormPart("job_id", jobId);
                client.addFormPart("job_type", job_type);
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
     * YES opens SubscriptionScreen with booking type "normal" and the user's stored role, using
     * the transaction begun in onCreateView. NO just cancels the dialog.
     */
    private void showSubscriptionMessage() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle("NannyTap");
        alertDialog.setMessage("You need to subscribe in order to apply on any job!");
        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                Bundle bundle = new Bundle();
                bundle.putString("bookingType", "normal");
                bundle.putString("role", LoginPreferences.getActiveInstance(getActivity()).getUser_role());
                Fragment subScr = new SubscriptionScreen();
                subScr.setArguments(bundle);
                getActivity().setTitle("Book Now");
                transaction.replace(R.id.fllContent, subScr);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    /**
     * Runs again each time this fragment comes back to the foreground, such as after Back from a
     * detail screen, so the title is restored. The cast requires the host activity to be Main.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((Main) getActivity()).setTitle("Job Detail");
    }
}
