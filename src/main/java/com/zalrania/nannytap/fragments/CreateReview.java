/*
 * Lets the user submit a star rating and a written review, then closes the screen by popping the
 * back stack when the server accepts it. The review button validates the input, checks the network
 * and picks one of two background tasks by the stored user role. Role "2" runs
 * RateAndReviewOnChildcareAsyncTask, and any other role runs RateAndReviewOnParentAsyncTask. Both
 * tasks post name/value pairs through CustomHttpClient to different endpoints and show a progress
 * dialog until onPostExecute. They share the same status handling and differ in which ids fill cid
 * and pid.
 */
package com.zalrania.nannytap.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrania.nannytap.R;
import com.zalrania.nannytap.activities.Main;
import com.zalrania.nannytap.utils.APIUrl;
import com.zalrania.nannytap.utils.CommonMethod;
import com.zalrania.nannytap.utils.CustomHttpClient;
import com.zalrania.nannytap.utils.LoginPreferences;
import com.zalrania.nannytap.utils.ProgressD;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateReview extends Fragment implements View.OnClickListener {
    View view;
    TextView tvReview;
    RatingBar ratingBar;
    EditText etDesc;
    String TAG = getClass().getSimpleName();
    /**
     * Filled from the cId and pId arguments; getString yields null for a missing key.
     */
    String cId, pId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment take part in the options menu, which onCreateView then asks the
        // activity to rebuild.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().invalidateOptionsMenu();
        view = inflater.inflate(R.layout._create_review, container, false);
        getDataFromBundle();
        initViews();
        return view;
    }

    private void initViews() {
        etDesc = (EditText) view.findViewById(R.id.etDesc);
        tvReview = (TextView) view.findViewById(R.id.tvReview);
        ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
        tvReview.setOnClickListener(this);
    }

    private void getDataFromBundle() {
        cId = getArguments().getString("cId");
        pId = getArguments().getString("pId");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvReview:
                if (checkValidation()) {
                    if (CommonMethod.isNetworkAvailable(getActivity())) {
                        CommonMethod.hideSoftKeyboard(getActivity());
                        // The role is compared ignoring case, and any other role value falls
                        // through to the parent task.
                        if (LoginPreferences.getActiveInstance(getActivity()).getUser_role().equalsIgnoreCase("2")) {
                            new RateAndReviewOnChildcareAsyncTask().execute();
                        } else {
                            new RateAndReviewOnParentAsyncTask().execute();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Check the internet connection.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    private boolean checkValidation() {
        // rating and review are only logged here. Math.round turns the float rating into the
        // nearest whole star, so 3.5 becomes 4 and 2.4 becomes 2; both tasks apply the same
        // rounding when they post it.
        String rating = Math.round(ratingBar.getRating()) + "";
        String review = etDesc.getText().toString();
        Log.e(TAG, "rating is:" + rating);
        Log.e(TAG, "desc is:" + review);
        // The zero test uses the raw float rating, before any rounding.
        if (ratingBar.getRating() == 0) {
            CommonMethod.showAlert("Please select rating...", getActivity());
            return false;
        } else if (etDesc.getText().toString().trim().length() == 0) {
            CommonMethod.showAlert("Please enter your review.", getActivity());
            return false;
        } else {
            return true;
        }
    }


    public class RateAndReviewOnChildcareAsyncTask extends AsyncTask<String, Void, String> {
        ProgressD mProgressD;
        private String result;
        /**
         * Kept on the task and filled from the reply in onPostExecute; both start empty.
         */
        private String status = "", responseMessage = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressD = ProgressD.show(getActivity(), "Connecting", true, true, null);
        }

        @Override
        protected String doInBackground(String... uri) {
            // Reads the rating bar and text field at request time. The signed-in user's id goes
            // out as both pid and current_login_id. Any exception leaves result null, which
            // onPostExecute reports as an internet problem.
            try {
                Log.e(TAG, "cid is :" + cId);
                Log.e(TAG, "cid is :" + cId);
                Log.e(TAG, "rating is :" + Math.round(ratingBar.getRating()));
                Log.e(TAG, "comments is :" + etDesc.getText().toString());
                Log.e(TAG, "pid is :" + LoginPreferences.getActiveInstance(getActivity()).getId());
                Log.e(TAG, "current_login_id is :" + LoginPreferences.getActiveInstance(getActivity()).getId());
                ArrayList postParameters = new ArrayList<>();
                // cid is the cId argument for role "2" and the pId argument otherwise; from
                // onClick this task starts only for role "2".
                if (LoginPreferences.getActiveInstance(getActivity()).getUser_role().equalsIgnoreCase("2")) {
                    postParameters.add(new BasicNameValuePair("cid", cId));
                } else {
                    postParameters.add(new BasicNameValuePair("cid", pId));
                }
                postParameters.add(new BasicNameValuePair("rating", Math.round(ratingBar.getRating()) + ""));
                postParameters.add(new BasicNameValuePair("comments", etDesc.getText().toString()));
                postParameters.add(new BasicNameValuePair("pid", LoginPreferences.getActiveInstance(getActivity()).getId()));
                postParameters.add(new BasicNameValuePair("current_login_id", LoginPreferences.getActiveInstance(getActivity()).getId()));

                result = CustomHttpClient.executeHttpPost(APIUrl.RATE_N_REVIEW_BY_PARENT_ON_CID, postParameters);
                System.out.print(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            // A detached fragment has no context for Toasts or the fragment manager, so only the
            // dialog is closed.
            if (getActivity() == null) {
                mProgressD.dismiss();
                return;
            }

            Log.e(TAG, "login api response is " + response);
            if (response == null) {
                Toast.makeText(
                        getActivity(),
                        "Please check your Internet.",
                        Toast.LENGTH_LONG).show();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    status = jsonObject.getString("status");
                    responseMessage = jsonObject.getString("message");
                    // Success needs a data object; if it is missing or not an object,
                    // getJSONObject throws, the fragment stays open and the dialog still closes.
                    // "Failed" is matched case-sensitively, so any other status, such as "failed",
                    // shows the generic internet message instead of the server's.
                    if (status.equalsIgnoreCase("success")) {
                        jsonObject.getJSONObject("data");
                        finishCurrentFragment();
                    } else if (status.equals("Failed")) {
                        Toast.makeText(getActivity(), responseMessage, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), "Please check your internet connection.", Toast.LENGTH_LONG)
                                .show();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
            mProgressD.dismiss();
        }
    }

    /**
     * Pops only when the back stack holds at least one entry; with none, the fragment stays on
     * screen after a successful review.
     */
    private void finishCurrentFragment() {
        if (getActivity().getSupportFragmentManager().getBackStackEntryCount() >= 1) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    public class RateAndReviewOnParentAsyncTask extends AsyncTask<String, Void, String> {
        ProgressD mProgressD;
        private String result;
        private String status = "", responseMessage = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressD = ProgressD.show(getActivity(), "Connecting", true, true, null);
        }

        @Override
        protected String doInBackground(String... uri) {
            // Here the signed-in user's id fills cid and current_login_id, while the pId argument
            // fills pid. Exceptions leave result null.
            try {
                Log.e(TAG, "cid is :" + LoginPreferences.getActiveInstance(getActivity()).getId());
                Log.e(TAG, "pid is :" + pId);
                Log.e(TAG, "rating is :" + Math.round(ratingBar.getRating()));
                Log.e(TAG, "comments is :" + etDesc.getText().toString());
                Log.e(TAG, "current_login_id is :" + LoginPreferences.getActiveInstance(getActivity()).getId());
                ArrayList postParameters = new ArrayList<>();
                postParameters.add(new BasicNameValuePair("cid", LoginPreferences.getActiveInstance(getActivity()).getId()));
                postParameters.add(new BasicNameValuePair("rating", Math.round(ratingBar.getRating()) + ""));
                postParameters.add(new BasicNameValuePair("comments", etDesc.getText().toString()));
                postParameters.add(new BasicNameValuePair("pid", pId));
                postParameters.add(new BasicNameValuePair("current_login_id", LoginPreferences.getActiveInstance(getActivity()).getId()));
                result = CustomHttpClient.executeHttpPost(APIUrl.REVIEW_AND_REVIEW_ON_PARENT_BY_CC, postParameters);
                System.out.print(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            if (getActivity() == null) {
                mProgressD.dismiss();
                return;
            }

            Log.e(TAG, "login api response is " + response);
            if (response == null) {
                Toast.makeText(
                        getActivity(),
                        "Please check your Internet.",
                        Toast.LENGTH_LONG).show();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    status = jsonObject.getString("status");
                    responseMessage = jsonObject.getString("message");
                    // Same status handling as the childcare task: success pops this fragment only
                    // when a data object is present.
                    if (status.equalsIgnoreCase("success")) {
                        jsonObject.getJSONObject("data");
                        finishCurrentFragment();
                    } else if (status.equals("Failed")) {
                        Toast.makeText(getActivity(), responseMessage, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), "Please check your internet connection.", Toast.LENGTH_LONG)
                                .show();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
            mProgressD.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((Main) getActivity()).setTitle("Reviews and Rating");
    }
}
