/*
 * Shows the signed-in user's bookings in a vertical RecyclerView and reloads them from the
 * booking-list endpoint every time the fragment resumes. onResume checks the network and either
 * starts CCBookingListAsyncTask or shows the no-internet image. The task's callService sends the
 * user id and role as a multipart form. onPostExecute parses the JSON data array into
 * CcBookingsModel objects in ccBookingsModelArrayList and binds them through CcBookingsAdapter.
 * The list and the adapter are fragment fields that persist across reloads.
 */
package com.zalrania.nannytap.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalrania.nannytap.R;
import com.zalrania.nannytap.activities.Main;
import com.zalrania.nannytap.adapters.CcBookingsAdapter;
import com.zalrania.nannytap.models.CcBookingsModel;
import com.zalrania.nannytap.utils.APIUrl;
import com.zalrania.nannytap.utils.CommonMethod;
import com.zalrania.nannytap.utils.HttpClient;
import com.zalrania.nannytap.utils.LoginPreferences;
import com.zalrania.nannytap.utils.ProgressD;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CCBookings extends Fragment {

    View view;
    RecyclerView recycler_view;
    ImageView ivNoInternet;
    /**
     * Created on the first load that returns bookings and built again on each later load that
     * returns any.
     */
    CcBookingsAdapter parentBookingListAdapter;
    String TAG = this.getClass().getSimpleName();

    /**
     * Reused across loads: it is cleared before each successful parse and then refilled.
     */
    ArrayList<CcBookingsModel> ccBookingsModelArrayList = new ArrayList<>();

    public CCBookings() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only the views are looked up here; data is loaded in onResume so it refreshes whenever
        // the fragment returns to the foreground.
        view = inflater.inflate(R.layout._ccbookings, container, false);

        initViews();

        return view;
    }

    private void initViews() {
        recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
        ivNoInternet = (ImageView) view.findViewById(R.id.ivNoInternet);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks the activity to rebuild its options menu for this screen.
        getActivity().invalidateOptionsMenu();
        ((Main) getActivity()).setTitle("My Bookings");
        Log.e(TAG, "OnResume Called");
        // With a network, the task starts and an earlier no-internet image is hidden. Without one,
        // the image is shown and nothing is fetched, so the list keeps whatever it showed before.
        if (CommonMethod.isNetworkAvailable(getActivity())) {
            new CCBookingListAsyncTask().execute();
            if (ivNoInternet.getVisibility() == View.VISIBLE) {
                ivNoInternet.setVisibility(View.GONE);

            }
        } else {
            ivNoInternet.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity(), "Check the internet connection.", Toast.LENGTH_SHORT).show();
        }
    }

    public class CCBookingListAsyncTask extends AsyncTask<String, Void, String> {

        /**
         * Written by callService; stays null if the request throws before the assignment, since
         * each task instance starts fresh.
         */
        private String response;
        ProgressD mProgressD;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mProgressD = ProgressD.show(getActivity(), "Connecting", true, true, null);


        }

        @Override
        protected String doInBackground(String... strings) {

            // callService blocks on the network, which is why it is called here on the worker
            // thread.
            response = callService();
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // A detached fragment has no activity, so return before touching views or showing
            // toasts.
            if (getActivity() == null) {
                mProgressD.dismiss();
                return;
            }

            Log.d(TAG, "BookingList onPostExecute() response" + s);
            // A null response is logged and a toast is shown.
            if (s != null) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A missing "status" throws JSONException, which the outer handler only
                    // prints; the dialog is still dismissed below.
                    String status = jsonObject.getString("status");
                    // a missing "message" key is treated as a parse error
                    jsonObject.getString("message");

                    Log.d(TAG, "BookingList respone" + jsonObject.toString(2));
                    // its parsing the data and adding the data to parent bookings model object ArrayList.
                    if (status.equalsIgnoreCase("success")) {

                        try {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");

                            if (jsonArray != null) {

                                // The list is emptied before the loop. A JSONException from
                                // getString on a missing id, pid, cid or post_id leaves it holding
                                // only the items parsed before that one, and the adapter update
                                // below is skipped.
                                ccBookingsModelArrayList.clear();

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject object = jsonArray.getJSONObject(i);

                                    CcBookingsModel ccBookingsModel = new CcBookingsModel();

                                    ccBookingsModel.setId(object.getString("id"));
                                    ccBookingsModel.setPid(object.getString("pid"));
                                    ccBookingsModel.setCid(object.getString("cid"));
                                    ccBookingsModel.setPost_id(object.getString("post_id"));
                                    // These fields use optString, which yields "" for a missing
                                    // key instead of throwing.
                                    ccBookingsModel.setStart_date(object.optString("start_date"));
                                    ccBookingsModel.setStart_time(object.optString("start_time"));
                                    ccBookingsModel.setEnd_date(object.optString("end_date"));
                                    ccBookingsModel.setEnd_time(object.optString("end_time"));
                                    ccBookingsModel.setSitting_hrs(object.optString("sitting_hrs"));
                                    ccBookingsModel.setNo_child(object.optString("no_child"));
                                    ccBookingsModel.setPayment_type(object.optString("payment_type"));
                                    ccBookingsModel.setDuration(object.optString("duration"));
                                    ccBookingsModel.setHourly_rate(object.optString("hourly_rate"));
                                    ccBookingsModel.setSitter_fee(object.optString("sitter_fee"));
                                    ccBookingsModel.setBooking_fee(object.optString("booking_fee"));
                                    ccBookingsModel.setTax_rate(object.optString("tax_rate"));
                                    ccBookingsModel.setTax_amt(object.optString("tax_amt"));
                                    ccBookingsModel.setTotal_amt(object.optString("total_amt"));
                                    ccBookingsModel.setBooking_date(object.optString("booking_date"));
                                    ccBookingsModel.setStatus(object.optString("status"));
                                    ccBookingsModel.setIs_confirmed(object.optString("is_confirmed"));
                                    ccBookingsModel.setCreated_date(object.optString("created_date"));
                                    ccBookingsModel.setModified_date(object.optString("modified_date"));

                                    // The role is read from LoginPreferences once per item, and
                                    // only one of the two name setters is called on each model.
                                    if (LoginPreferences.getActiveInstance(getActivity()).getUser_role().equalsIgnoreCase("2")) {
                                        // user role "2" gets the childcare name, others the parent name
                                        ccBookingsModel.setChildcare_name(object.optString("childcare_name"));
                                    }else {
                                        ccBookingsModel.setParent_name(object.optString("parent_name"));
                                    }



                                    ccBookingsModelArrayList.add(ccBookingsModel);
                                }
                            }

                            // A new adapter and layout manager are attached on each non-empty
                            // load; with zero bookings, an adapter from an earlier load is only
                            // notified.
                            if (ccBookingsModelArrayList.size() > 0) {
                                Log.d(TAG, "parentBookingsModelArrayList  --> " + ccBookingsModelArrayList);
                                parentBookingListAdapter = new CcBookingsAdapter(getActivity(), ccBookingsModelArrayList);
                                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                recycler_view.setLayoutManager(layoutManager);
                                recycler_view.setAdapter(parentBookingListAdapter);
                                parentBookingListAdapter.notifyDataSetChanged();

                            } else if (parentBookingListAdapter != null) {
                                parentBookingListAdapter.notifyDataSetChanged();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                // A null response means callService failed, which is reported as a connection
                // problem.
                Log.e(TAG, "BookingList response is null");
                Toast.makeText(getActivity(), "Check the internet connection.", Toast.LENGTH_SHORT).show();
            }

            // Reached on every path where the fragment is still attached, including parse failures
            // and non-success statuses.
            mProgressD.dismiss();

        }


        /**
         * Opens a multipart connection, adds uid and role from LoginPreferences, closes the form
         * and reads the reply. Any exception is printed and the current value of response is
         * returned, which is null on a fresh task.
         */
        private String callService() {
            // it creates a connection with server side and sent the data to server.
            String url = APIUrl.BOOKING_LIST;
            HttpClient client = new HttpClient(url);
            Log.d(TAG, "BookingList before connection url: " + url);

            try {
                // The form parts are added between connectForMultipart and finishMultipart, and
                // the response is read only after finishMultipart.
                client.connectForMultipart();
                Log.d(TAG, "BookingList after connection url: " + url);
                client.addFormPart("uid", LoginPreferences.getActiveInstance(getActivity()).getId());
                client.addFormPart("role", LoginPreferences.getActiveInstance(getActivity()).getUser_role());
                Log.e(TAG, "userid   -> " + LoginPreferences.getActiveInstance(getActivity()).getId());
                Log.e(TAG,  "role   -> " +  LoginPreferences.getActiveInstance(getActivity()).getUser_role());

                client.finishMultipart();
                response = client.getResponse().toString();
                Log.d(TAG, "BookingList response :" + response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }
    }
}
