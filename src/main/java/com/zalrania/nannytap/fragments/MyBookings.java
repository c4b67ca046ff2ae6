/*
 * Shows the signed-in user's bookings and reloads them each time the fragment resumes. When a
 * network is available, onResume starts a ParentBookingListAsyncTask. On a background thread, the
 * task posts the user id and role as a multipart form to the booking-list URL. Back on the main
 * thread, it parses the JSON reply, refills the shared booking list and binds it to the
 * RecyclerView. When offline, an image and a toast are shown instead of a request being made. The
 * progress dialog opened before the request is closed at the end of onPostExecute, whether parsing
 * succeeded or not.
 */
package com.zalrania.nannytap.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.zalrania.nannytap.adapters.ParentBookingListAdapter;
import com.zalrania.nannytap.models.ParentBookingsModel;
import com.zalrania.nannytap.utils.APIUrl;
import com.zalrania.nannytap.utils.CommonMethod;
import com.zalrania.nannytap.utils.HttpClient;
import com.zalrania.nannytap.utils.LoginPreferences;
import com.zalrania.nannytap.utils.ProgressD;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBookings extends Fragment {

    View view;

    String TAG = this.getClass().getSimpleName();

    RecyclerView recycler_view;
    ImageView ivNoInternet;

    /**
     * One list object lives for the whole fragment. Each adapter is built on this same object, so
     * clearing and refilling it and then calling notifyDataSetChanged updates the rows on screen.
     */
    ArrayList<ParentBookingsModel> parentBookingsModelArrayList = new ArrayList<>();
    ParentBookingListAdapter parentBookingListAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout._parent_bookings, container, false);

        initViews();
        return view;
    }

    private void initViews() {
        recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
        ivNoInternet = (ImageView) view.findViewById(R.id.ivNoInternet);
    }

    /**
     * Because the fetch runs on every resume, the list is reloaded whenever the user comes back to
     * this screen. Each resume starts a new task.
     */
    @Override
    public void onResume() {
        super.onResume();
        getActivity().invalidateOptionsMenu();
        ((Main) getActivity()).setTitle("My Bookings");
        Log.e(TAG, "OnResume Called");
        if (CommonMethod.isNetworkAvailable(getActivity())) {
            new ParentBookingListAsyncTask().execute();

            // The offline image is hidden only if an earlier offline resume showed it.
            if (ivNoInternet.getVisibility() == View.VISIBLE) {
                ivNoInternet.setVisibility(View.GONE);
            }
        } else {
            ivNoInternet.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity(), "Check the internet connection.", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * The String parameters are unused. The reply travels from doInBackground into onPostExecute
     * as the result.
     */
    public class ParentBookingListAsyncTask extends AsyncTask<String, Void, String> {

        private String response;
        ProgressD mProgressD;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown on the main thread before the background request starts.
            mProgressD = ProgressD.show(getActivity(), "Connecting", true, true, null);
        }

        @Override
        protected String doInBackground(String... strings) {

            // Runs off the main thread, so the network call does not block the UI.
            response = callService();
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            Log.d(TAG, "BookingList onPostExecute() response" + response);

            // The response is null when any step of the request threw, because callService returns
            // the field unchanged.
            if (response != null) {

                try {

                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws JSONException if "status" is missing. The outer catch then
                    // leaves the list untouched, and the dialog is still dismissed.
                    String status = jsonObject.getString("status");
                    // The value is discarded, but a missing "message" key still throws and
                    // abandons the whole parse.
                    jsonObject.getString("message");
                    Log.d(TAG, "BookingList respone" + jsonObject.toString(2));


                    // Any other status leaves both the list and the adapter as they were.
                    if (status.equalsIgnoreCase("success"))
                    {

                        try
                        {
                            // getJSONArray throws if "data" is missing or is not an array, and the
                            // inner catch handles it.
                            JSONArray jsonArray = jsonObject.getJSONArray("data");

                            if (jsonArray != null)
                            {
                                // Clearing before the loop keeps rows from an earlier resume from
                                // being duplicated.
                                parentBookingsModelArrayList.clear();

                                for (int i = 0; i < jsonArray.length(); i++)
                                {

                                    JSONObject obj = jsonArray.getJSONObject(i);
                                    ParentBookingsModel parentBookingsModel = new ParentBookingsModel();

                                    // These four keys are read with getString, so a row without
                                    // one of them throws. Rows parsed before it stay in the list,
                                    // and the binding step below is skipped.
                                    parentBookingsModel.setId(obj.getString("id"));
                                    parentBookingsModel.setPid(obj.getString("pid"));
                                    parentBookingsModel.setCid(obj.getString("cid"));
                                    parentBookingsModel.setPost_id(obj.getString("post_id"));
                                    // optString returns an empty string for a missing key, so none
                                    // of these fields can abort parsing.
                                    parentBookingsModel.setStart_date(obj.optString("start_date"));
                                    parentBookingsModel.setStart_time(obj.optString("start_time"));
                                    parentBookingsModel.setEnd_date(obj.optString("end_date"));
                                    parentBookingsModel.setEnd_time(obj.optString("end_time"));
                                    parentBookingsModel.setSitting_hrs(obj.optString("sitting_hrs"));
                                    parentBookingsModel.setNo_child(obj.optString("no_child"));
                                    parentBookingsModel.setPayment_type(obj.optString("payment_type"));
                                    parentBookingsModel.setDuration(obj.optString("duration"));
                                    parentBookingsModel.setHourly_rate(obj.optString("hourly_rate"));
                                    parentBookingsModel.setSitter_fee(obj.optString("sitter_fee"));
                                    parentBookingsModel.setBooking_fee(obj.optString("booking_fee"));
                                    parentBookingsModel.setTax_rate(obj.optString("tax_rate"));
                                    parentBookingsModel.setTax_amt(obj.optString("tax_amt"));
                                    parentBookingsModel.setTotal_amt(obj.optString("total_amt"));
                                    parentBookingsModel.setBooking_date(obj.optString("booking_date"));
                                    parentBookingsModel.setStatus(obj.optString("status"));
                                    parentBookingsModel.setIs_confirmed(obj.optString("is_confirmed"));
                                    parentBookingsModel.setCreated_date(obj.optString("created_date"));
                                    parentBookingsModel.setModified_date(obj.optString("modified_date"));

                                    // The role is read again for every row. Role "2" stores
                                    // childcare_name; any other role stores parent_name. The other
                                    // name field is left unset.
                                    if (LoginPreferences.getActiveInstance(getActivity()).getUser_role().equalsIgnoreCase("2")) {
                                        parentBookingsModel.setChildcare_name(obj.optString("childcare_name"));
                                    } else {
                                        parentBookingsModel.setParent_name(obj.optString("parent_name"));
                                    }
                                    parentBookingsModelArrayList.add(parentBookingsModel);
                                }
                            }

                            // A new adapter and layout manager are attached only when at least one
                            // row was parsed. An empty result lets the old adapter show its
                            // emptied list.
                            if (parentBookingsModelArrayList.size() > 0) {
                                Log.d(TAG, "parentBookingsModelArrayList  --> " + parentBookingsModelArrayList);

                                // The adapter receives the shared list object itself, not a copy
                                // made here.
                                parentBookingListAdapter = new ParentBookingListAdapter(getActivity(),  parentBookingsModelArrayList);

                                LinearLayoutManager mManager = new LinearLayoutManager(getActivity());
                                mManager.setOrientation(LinearLayoutManager.VERTICAL);
                                recycler_view.setLayoutManager(mManager);
                                recycler_view.setAdapter(parentBookingListAdapter);

                                // Called after setAdapter so the freshly attached adapter lays out
                                // the current rows.
                                parentBookingListAdapter.notifyDataSetChanged();
                            } else if (parentBookingListAdapter != null) {
                                parentBookingListAdapter.notifyDataSetChanged();
                            }

                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e(TAG, "BookingList response is null");
            }
            // Every JSONException is caught above, so the dialog is dismissed after a success, a
            // parse failure or a null reply.
            mProgressD.dismiss();
        }


        /**
         * Runs on the background thread. It opens a multipart connection, adds the form fields,
         * finishes the body and then reads the reply, in that order. Each task is a new instance,
         * so response starts null and stays null if any of these steps throws.
         */
        private String callService() {

            String url = APIUrl.BOOKING_LIST;
            HttpClient httpClient = new HttpClient(url);

            Log.d(TAG, "BookingList before connection url: " + url);
            try {
                httpClient.connectForMultipart();
                Log.d(TAG, "BookingList after connection url: " + url);

                // The user id and role come from the stored login preferences, and the server
                // receives them as "uid" and "role".
                httpClient.addFormPart("uid", LoginPreferences.getActiveInstance(getActivity()).getId());
                httpClient.addFormPart("role", LoginPreferences.getActiveInstance(getActivity()).getUser_role());

                Log.e(TAG, "userid   -> " + LoginPreferences.getActiveInstance(getActivity()).getId());
                Log.e(TAG, "role   -> " + LoginPreferences.getActiveInstance(getActivity()).getUser_role());

                httpClient.finishMultipart();
                // The reply object is turned into a string before the JSON parsing in
                // onPostExecute.
                response = httpClient.getResponse().toString();

                Log.d(TAG, "BookingList response :" + response);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return response;
        }
    }


}
