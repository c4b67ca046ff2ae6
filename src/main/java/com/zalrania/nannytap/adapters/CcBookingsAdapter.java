/*
 * Shows a list of childcare bookings, one row per booking, and lets the user accept, reject or
 * cancel a booking from its row. Each row's name label, status badge and action buttons depend on
 * the logged-in user's role and on the booking's status and confirmation codes. A button click
 * starts one of three background tasks. Each task posts the booking id to the server, then on the
 * main thread shows the server's message and, on success, swaps a fresh Home2 fragment into the
 * Main activity. The list given to the constructor is the one displayed, and filter edits it in
 * place, rebuilding it from a copy taken at construction.
 */
package com.zalrania.nannytap.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrania.nannytap.R;
import com.zalrania.nannytap.activities.Main;
import com.zalrania.nannytap.fragments.Home2;
import com.zalrania.nannytap.models.CcBookingsModel;
import com.zalrania.nannytap.utils.APIUrl;
import com.zalrania.nannytap.utils.CommonMethod;
import com.zalrania.nannytap.utils.CustomHttpClient;
import com.zalrania.nannytap.utils.ImageLoader1;
import com.zalrania.nannytap.utils.LoginPreferences;
import com.zalrania.nannytap.utils.ProgressD;

import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CcBookingsAdapter extends RecyclerView.Adapter<CcBookingsAdapter.CustomViewHolder> {

    private int lastPosition = -1;
    /**
     * The displayed list is the caller's list object, not a copy, so filter also changes what the
     * caller holds.
     */
    private ArrayList<CcBookingsModel> postBeanses;
    ImageLoader1 imgload;
    ImageLoader1 imgload2;
    private Context mContext;
    private String extension;
    private String TAG = this.getClass().getSimpleName();
    private String extension1;
    private Activity mActivity;

    /**
     * Snapshot of every booking at construction, which is the source filter searches; bookings
     * added to the caller's list later are not in it.
     */
    ArrayList<CcBookingsModel> sortedData;

    public CcBookingsAdapter(Context con, ArrayList<CcBookingsModel> postBeanses) {
        this.postBeanses = postBeanses;
        this.mContext = con;
        // The cast requires the context to be an Activity; it is used for alerts, and the success
        // path of each task further casts mContext to Main.
        this.mActivity = (Activity) con;

        sortedData = new ArrayList<>();
        sortedData.addAll(postBeanses);
    }


    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        imgload = new ImageLoader1(mContext);
        imgload2 = new ImageLoader1(mContext);
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_parent_booking, parent, false);
        return new CustomViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so RecyclerView reuses a
        // holder only for the same position, and onCreateViewHolder runs for each new position.
        return position;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, final int i) {

        final CcBookingsModel feedItem = postBeanses.get(i);

        // Role "2" sees the childcare name; any other role sees the parent name.
        if (LoginPreferences.getActiveInstance(mContext).getUser_role().equalsIgnoreCase("2")) {
            customViewHolder.tvName.setText("ChildCarer Name :" + feedItem.getChildcare_name());
        } else {
            customViewHolder.tvName.setText("Parent Name :" + feedItem.getParent_name());
        }
        customViewHolder.tvFromDt.setText(feedItem.getStart_date());
        customViewHolder.tvEndDt.setText(feedItem.getEnd_date());
        customViewHolder.tvFromTime.setText(feedItem.getStart_time());
        customViewHolder.tvSittingHours.setText(feedItem.getSitting_hrs());
        customViewHolder.tvChilcNo.setText(feedItem.getNo_child());
        customViewHolder.tvBookingDt.setText(feedItem.getBooking_date());
        customViewHolder.tvTotalHours.setText(feedItem.getDuration());
        customViewHolder.tvAmount.setText(feedItem.getTotal_amt());

        // Only status "0" looks at is_confirmed: "0" is pending, "1" confirmed and "2" rejected.
        // Any other is_confirmed value leaves the badge and buttons as the holder constructor set
        // them.
        if (feedItem.getStatus().equalsIgnoreCase("0")) {
            // Pending shows the action buttons again, with accept and reject following the user
            // role as in the holder.
            if (feedItem.getIs_confirmed().equalsIgnoreCase("0")) {
                customViewHolder.tvConfirm.setText("Pending");
                customViewHolder.tvConfirm.setVisibility(View.VISIBLE);
                customViewHolder.tv_Cancel.setVisibility(View.VISIBLE);
                int actionVisibility = LoginPreferences.getActiveInstance(mContext).getUser_role()
                        .equalsIgnoreCase("2") ? View.GONE : View.VISIBLE;
                customViewHolder.tv_Accept.setVisibility(actionVisibility);
                customViewHolder.tv_Reject.setVisibility(actionVisibility);
                // setBackground exists from API 16; older devices use setBackgroundDrawable with
                // the same drawable.
                if (Build.VERSION.SDK_INT < 16) {
                    customViewHolder.tvConfirm.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.cornerboder_theme_pending));
                } else {
                    customViewHolder.tvConfirm.setBackground(ContextCompat.getDrawable(mContext, R.drawable.cornerboder_theme_pending));
                }
            } else if (feedItem.getIs_confirmed().equalsIgnoreCase("1")) {
                customViewHolder.tvConfirm.setText("Confirmed");
                customViewHolder.tvConfirm.setVisibility(View.VISIBLE);
                customViewHolder.tv_Cancel.setVisibility(View.GONE);
                customViewHolder.tv_Accept.setVisibility(View.GONE);
                customViewHolder.tv_Reject.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT < 16) {
                    customViewHolder.tvConfirm.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.cornerboder_theme_green));
                } else {
                    customViewHolder.tvConfirm.setBackground(ContextCompat.getDrawable(mContext, R.drawable.cornerboder_theme_green));
                }
            } else if (feedItem.getIs_confirmed().equalsIgnoreCase("2")) {
                customViewHolder.tvConfirm.setText("Rejected");
                customViewHolder.tvConfirm.setVisibility(View.VISIBLE);
                customViewHolder.tv_Cancel.setVisibility(View.GONE);
                customViewHolder.tv_Accept.setVisibility(View.GONE);
                customViewHolder.tv_Reject.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT < 16) {
                    customViewHolder.tvConfirm.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.cornerboder_theme_red));
                } else {
                    customViewHolder.tvConfirm.setBackground(ContextCompat.getDrawable(mContext, R.drawable.cornerboder_theme_red));
                }
            }
        } else {
            // Every status other than "0" is shown as Rejected with all action buttons hidden,
            // whatever is_confirmed holds.
            customViewHolder.tvConfirm.setText("Rejected");
            customViewHolder.tvConfirm.setVisibility(View.VISIBLE);
            customViewHolder.tv_Cancel.setVisibility(View.GONE);
            customViewHolder.tv_Accept.setVisibility(View.GONE);
            customViewHolder.tv_Reject.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT < 16) {
                customViewHolder.tvConfirm.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.cornerboder_theme_red));
            } else {
                customViewHolder.tvConfirm.setBackground(ContextCompat.getDrawable(mContext, R.drawable.cornerboder_theme_red));
            }

        }

        // Each listener captures this row's booking id, and a new task is created per click
        // because an AsyncTask instance can run only once.
        customViewHolder.tv_Accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AcceptBookingAsyncTask(feedItem.getId()).execute();

            }
        });
        customViewHolder.tv_Reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new RejectBookingAsyncTask(feedItem.getId()).execute();

            }
        });
        customViewHolder.tv_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel task runs unless the button's text reads "Booking Cancelled", in
                // which case an alert is shown instead.
                if (customViewHolder.tv_Cancel.getText().toString().equalsIgnoreCase("Booking Cancelled")) {
                    CommonMethod.showAlert("You already cancelled this booking!", mActivity);
                } else {
                    new CancelBookingAsyncTask(feedItem.getId()).execute();
                }

            }
        });


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (postBeanses != null) ? postBeanses.size() : 0;
    }


    /**
     * Accepting posts booking_id with is_confirm "1" to the accept endpoint. The progress dialog
     * shown in onPreExecute is dismissed at the end of onPostExecute, after whichever branch ran.
     */
    public class AcceptBookingAsyncTask extends AsyncTask<String, Void, String> {

        ProgressD mProgressD;
        String id;
        private String result;

        private String status;

        private String responseMessage = "";
        JSONObject jObject;

        public AcceptBookingAsyncTask(String id) {

            this.id = id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressD = ProgressD.show(mContext, "Connecting", true, true, null);

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                Log.e(TAG, "uid :" + id);

                nameValuePairs.add(new BasicNameValuePair("booking_id", id));
                nameValuePairs.add(new BasicNameValuePair("is_confirm", "1"));

                // Any exception here, network or otherwise, is printed and leaves result null,
                // which onPostExecute reports with a toast.
                result = CustomHttpClient.executeHttpPost(APIUrl.ACCEPT_BOOKING, nameValuePairs);
                System.out.print(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e(TAG, "forget api response is " + result);

            // Concatenating null gives the text "Response is null".
            if (result == null) {
                Toast.makeText(mContext, "Response is " + result, Toast.LENGTH_LONG).show();
            } else {
                try {
                    jObject = new JSONObject(result);
                    // getString throws when status or message is missing. That lands in the catch
                    // below, which shows a generic error message.
                    status = jObject.getString("status");
                    responseMessage = jObject.getString("message");

                    // Only a status of "success", in any letter case, reloads the screen; any
                    // other status just shows the server message.
                    if (status.equalsIgnoreCase("success")) {
                        Toast.makeText(mContext, responseMessage, Toast.LENGTH_LONG).show();
                        // This requires the adapter's context to be the Main activity. The booking
                        // screen is refreshed by replacing the fllContent container with a new
                        // Home2 fragment added to the back stack. commitAllowingStateLoss lets the
                        // commit go through even after the activity state has been saved.
                        Main mainAct = (Main) mContext;
                        Home2 homeFrg = new Home2();
                        mainAct.getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.fllContent, homeFrg)
                                .addToBackStack(null)
                                .commitAllowingStateLoss();
                    } else {
                        Toast.makeText(mContext, responseMessage, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "Unexpected response from server. Please check your bookings.", Toast.LENGTH_LONG).show();
                }
            }
            mProgressD.dismiss();
        }
    }

    /**
     * Rejecting posts to the same ACCEPT_BOOKING endpoint as accepting and differs only in sending
     * is_confirm "2"; its response handling matches the accept task.
     */
    public class RejectBookingAsyncTask extends AsyncTask<String, Void, String> {

        ProgressD mProgressD;
        String id;
        private String result;

        private String status;

        private String responseMessage = "";
        JSONObject jObject;

        public RejectBookingAsyncTask(String id) {
            this.id = id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressD = ProgressD.show(mContext, "Connecting", true, true, null);

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                Log.e(TAG, "uid :" + id);

                nameValuePairs.add(new BasicNameValuePair("booking_id", id));
                nameValuePairs.add(new BasicNameValuePair("is_confirm", "2"));

                result = CustomHttpClient.executeHttpPost(APIUrl.ACCEPT_BOOKING, nameValuePairs);
                System.out.print(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e(TAG, "forget api response is " + result);

            if (result == null) {
                Toast.makeText(mContext, "Response is " + result, Toast.LENGTH_LONG).show();
            } else {
                try {
                    jObject = new JSONObject(result);
                    status = jObject.getString("status");
                    responseMessage = jObject.getString("message");

                    if (status.equalsIgnoreCase("success")) {
                        Toast.makeText(mContext, responseMessage, Toast.LENGTH_LONG).show();
                        Main mainAct = (Main) mContext;
                        Home2 homeFrg = new Home2();
                        mainAct.getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.fllContent, homeFrg)
                                .addToBackStack(null)
                                .commitAllowingStateLoss();
                    } else {
                        Toast.makeText(mContext, responseMessage, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "Unexpected response from server. Please check your bookings.", Toast.LENGTH_LONG).show();
                }
            }
            mProgressD.dismiss();
        }
    }

    /**
     * Cancelling posts only booking_id, with no is_confirm, to the cancel endpoint; its response
     * handling and success reload match the other two tasks.
     */
    public class CancelBookingAsyncTask extends AsyncTask<String, Void, String> {

        ProgressD mProgressD;
        String id;
        private String result;

        private String status;

        private String responseMessage = "";
        JSONObject jObject;

        public CancelBookingAsyncTask(String id) {
            this.id = id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressD = ProgressD.show(mContext, "Connecting", true, true, null);

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                Log.e(TAG, "uid :" + id);

                nameValuePairs.add(new BasicNameValuePair("booking_id", id));

                result = CustomHttpClient.executeHttpPost(APIUrl.CANCEL_BOOKING, nameValuePairs);
                System.out.print(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e(TAG, "forget api response is " + result);

            if (result == null) {
                Toast.makeText(mContext, "Response is " + result, Toast.LENGTH_LONG).show();
            } else {
                try {
                    jObject = new JSONObject(result);
                    status = jObject.getString("status");
                    responseMessage = jObject.getString("message");

                    if (status.equalsIgnoreCase("success")) {
                        Toast.makeText(mContext, responseMessage, Toast.LENGTH_LONG).show();
                        Main mainAct = (Main) mContext;
                        Home2 homeFrg = new Home2();
                        mainAct.getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.fllContent, homeFrg)
                                .addToBackStack(null)
                                .commitAllowingStateLoss();
                    } else {
                        Toast.makeText(mContext, responseMessage, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "Unexpected response from server. Please check your bookings.", Toast.LENGTH_LONG).show();
                }
            }
            mProgressD.dismiss();
        }
    }

    /**
     * Rebuilds the displayed list from sortedData. The text is lower-cased with the default locale
     * and matched as a substring of each booking's lower-cased id, hourly rate, total amount,
     * booking fee, booking date, child count and duration, in that order. The else-if chain adds a
     * booking at most once even when several fields match. For example, "12" keeps a booking whose
     * id is "112" or whose total is "120".
     */
    public void filter(String text) {

        String charText = text.toLowerCase(Locale.getDefault());
        // Clearing first is needed because matches are appended; the caller's list is emptied too,
        // since it is the same object.
        postBeanses.clear();
        // Empty text restores every booking in snapshot order.
        if (charText.length() == 0) {
            postBeanses.addAll(sortedData);
        } else {
            for (CcBookingsModel brand : sortedData) {
                // Null entries in the snapshot are skipped, never shown.
                if (brand != null) {
                    if (brand.getId().toLowerCase(Locale.getDefault()).contains(charText)) {
                        postBeanses.add(brand);
                    } else if (brand.getHourly_rate().toLowerCase(Locale.getDefault()).contains(charText)) {
                        postBeanses.add(brand);
                    } else if (brand.getTotal_amt().toLowerCase(Locale.getDefault()).contains(charText)) {
                        postBeanses.add(brand);
                    } else if (brand.getBooking_fee().toLowerCase(Locale.getDefault()).contains(charText)) {
                        postBeanses.add(brand);
                    } else if (brand.getBooking_date().toLowerCase(Locale.getDefault()).contains(charText)) {
                        postBeanses.add(brand);
                    } else if (brand.getNo_child().toLowerCase(Locale.getDefault()).contains(charText)) {
                        postBeanses.add(brand);
                    } else if (brand.getDuration().toLowerCase(Locale.getDefault()).contains(charText)) {
                        postBeanses.add(brand);
                    }
                }
            }
        }
        // One full refresh after the rebuild, since individual insertions and removals are not
        // tracked.
        notifyDataSetChanged();
    }

    /**
     * Caches the row's views. Its constructor sets accept and reject visibility from the role, and
     * onBindViewHolder then overrides it for each status.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {

        protected TextView tvName, tvFromDt, tvEndDt, tvFromTime, tvSittingHours, tvChilcNo, tvBookingDt, tvTotalHours, tvAmount, tvConfirm;

        protected TextView tv_Accept, tv_Reject, tv_Cancel;

        public CustomViewHolder(View view) {
            super(view);

            this.tvName = (TextView) view.findViewById(R.id.tvName);
            this.tvFromDt = (TextView) view.findViewById(R.id.tvFromDt);
            this.tvEndDt = (TextView) view.findViewById(R.id.tvEndDt);
            this.tvFromTime = (TextView) view.findViewById(R.id.tvFromTime);
            this.tvSittingHours = (TextView) view.findViewById(R.id.tvSittingHours);
            this.tvChilcNo = (TextView) view.findViewById(R.id.tvChilcNo);
            this.tvBookingDt = (TextView) view.findViewById(R.id.tvBookingDt);
            this.tvTotalHours = (TextView) view.findViewById(R.id.tvTotalHours);
            this.tvAmount = (TextView) view.findViewById(R.id.tvAmount);
            this.tvConfirm = (TextView) view.findViewById(R.id.tvConfirm);

            this.tv_Accept = (TextView) view.findViewById(R.id.tv_Accept);
            this.tv_Reject = (TextView) view.findViewById(R.id.tv_Reject);
            this.tv_Cancel = (TextView) view.findViewById(R.id.tv_Cancel);

            // Role "2" cannot accept or reject bookings
            if (LoginPreferences.getActiveInstance(mContext).getUser_role().equalsIgnoreCase("2")) {
                this.tv_Accept.setVisibility(View.GONE);
                this.tv_Reject.setVisibility(View.GONE);
            } else {
                this.tv_Accept.setVisibility(View.VISIBLE);
                this.tv_Reject.setVisibility(View.VISIBLE);
            }

        }
    }

}
