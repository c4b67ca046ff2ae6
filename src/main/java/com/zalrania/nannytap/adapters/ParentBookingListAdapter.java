/*
 * Shows a list of bookings in a RecyclerView, with each row giving the booking details, a status
 * badge, and accept, reject and cancel buttons. The constructor keeps the caller's list for
 * display and a private copy that `filter` searches and copies back from. Each button starts its
 * own AsyncTask, which shows a progress dialog, POSTs the booking id on a background thread, and
 * handles the JSON reply on the UI thread. On a "success" reply the task replaces the content of
 * `R.id.fllContent` in `Main` with a new `Home2`. The context must therefore be an Activity, and
 * for that navigation it must be `Main`.
 */
package com.zalrania.nannytap.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.FragmentManager;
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
import com.zalrania.nannytap.models.ParentBookingsModel;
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

public class ParentBookingListAdapter extends RecyclerView.Adapter<ParentBookingListAdapter.CustomViewHolder> {
    private String TAG = getClass().getSimpleName();
    private Context mContext;
    private Activity mActivity;
    private String extension;
    private String extension1;
    private int lastPosition = -1;
    ImageLoader1 imgload;
    ImageLoader1 imgload2;
    /**
     * Copy of the caller's list, taken once in the constructor; `filter` always searches this
     * copy, so entries the caller adds later are never found by a search.
     */
    ArrayList<ParentBookingsModel> sortedData;

    /**
     * The caller's own list, not a copy; `onBindViewHolder` and `getItemCount` read it and
     * `filter` clears and refills it in place, so the caller sees the filtered contents too.
     */
    private ArrayList<ParentBookingsModel> postBeanses;

    public ParentBookingListAdapter(Context mContext, ArrayList<ParentBookingsModel> postBeanses) {
        this.postBeanses = postBeanses;
        this.mContext = mContext;
        // The cast throws ClassCastException for a non-Activity context; `mActivity` is needed to
        // show the "already cancelled" alert.
        mActivity = (Activity) mContext;
        sortedData = new ArrayList<ParentBookingsModel>();
        sortedData.addAll(postBeanses);

    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        imgload = new ImageLoader1(mContext);
        imgload2 = new ImageLoader1(mContext);
        final View view;
        view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.list_parent_booking, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, int i) {
        // Indexes into `postBeanses` as it stands now, which may be a filtered subset after
        // `filter` has run.
        final ParentBookingsModel feedItem = postBeanses.get(i);
        customViewHolder.tvName.setText("ChildCarer Name :" + feedItem.getChildcare_name());
        customViewHolder.tvFromDt.setText(feedItem.getStart_date());
        customViewHolder.tvEndDt.setText(feedItem.getEnd_date());
        customViewHolder.tvFromTime.setText(feedItem.getStart_time());
        customViewHolder.tvSittingHours.setText(feedItem.getSitting_hrs());
        customViewHolder.tvChilcNo.setText(feedItem.getNo_child());
        customViewHolder.tvBookingDt.setText(feedItem.getBooking_date());
        customViewHolder.tvTotalHours.setText(feedItem.getDuration());
        customViewHolder.tvAmount.setText(feedItem.getTotal_amt());
        // Only status "0" goes on to the `is_confirmed` check; every other status value, including
        // null-free values like "1", gets the red "Rejected" badge in the else branch.
        if (feedItem.getStatus().equalsIgnoreCase("0")) {

            // For "0" the action buttons are shown again, with accept and reject following the user
            // role; only "1" and "2" hide them. Any other is_confirmed value leaves tvConfirm as it
            // was.
            if (feedItem.getIs_confirmed().equalsIgnoreCase("0")) {
                customViewHolder.tvConfirm.setText("Pending");
                customViewHolder.tvConfirm.setVisibility(View.VISIBLE);
                customViewHolder.tv_Cancel.setVisibility(View.VISIBLE);
                // Role "2" hides accept and reject even on a pending booking, so such users can
                // only cancel; any other role sees all three buttons.
                int actionVisibility = LoginPreferences.getActiveInstance(mContext).getUser_role()
                        .equalsIgnoreCase("2") ? View.GONE : View.VISIBLE;
                customViewHolder.tv_Accept.setVisibility(actionVisibility);
                customViewHolder.tv_Reject.setVisibility(actionVisibility);
                // `setBackground` exists only from API 16, so older devices use the deprecated
                // `setBackgroundDrawable` with the same drawable.
                if (Build.VERSION.SDK_INT < 16) {
                    customViewHolder.tvConfirm.setBackgroundDrawable(ContextCompat.getDrawable(
                            mContext, R.drawable.cornerboder_theme_pending));
                } else {
                    customViewHolder.tvConfirm.setBackground(ContextCompat.getDrawable(
                            mContext, R.drawable.cornerboder_theme_pending));
                }
            } else if (feedItem.getIs_confirmed().equalsIgnoreCase("1")) {
                customViewHolder.tvConfirm.setText("Confirmed");
                customViewHolder.tvConfirm.setVisibility(View.VISIBLE);
                customViewHolder.tv_Cancel.setVisibility(View.GONE);
                customViewHolder.tv_Accept.setVisibility(View.GONE);
                customViewHolder.tv_Reject.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT < 16) {
                    customViewHolder.tvConfirm.setBackgroundDrawable(ContextCompat.getDrawable(
                            mContext, R.drawable.cornerboder_theme_green));
                } else {
                    customViewHolder.tvConfirm.setBackground(ContextCompat.getDrawable(
                            mContext, R.drawable.cornerboder_theme_green));
                }
            } else if (feedItem.getIs_confirmed().equalsIgnoreCase("2")) {
                customViewHolder.tvConfirm.setText("Rejected");
                customViewHolder.tvConfirm.setVisibility(View.VISIBLE);
                customViewHolder.tv_Cancel.setVisibility(View.GONE);
                customViewHolder.tv_Accept.setVisibility(View.GONE);
                customViewHolder.tv_Reject.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT < 16) {
                    customViewHolder.tvConfirm.setBackgroundDrawable(ContextCompat.getDrawable(
                            mContext, R.drawable.cornerboder_theme_red));
                } else {
                    customViewHolder.tvConfirm.setBackground(ContextCompat.getDrawable(
                            mContext, R.drawable.cornerboder_theme_red));
                }
            }
        } else {
            // A non-"0" status is shown exactly like `is_confirmed` "2": a red "Rejected" badge
            // with all three buttons hidden.
            customViewHolder.tvConfirm.setText("Rejected");
            customViewHolder.tvConfirm.setVisibility(View.VISIBLE);
            customViewHolder.tv_Cancel.setVisibility(View.GONE);
            customViewHolder.tv_Accept.setVisibility(View.GONE);
            customViewHolder.tv_Reject.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT < 16) {
                customViewHolder.tvConfirm.setBackgroundDrawable(ContextCompat.getDrawable(
                        mContext, R.drawable.cornerboder_theme_red));
            } else {
                customViewHolder.tvConfirm.setBackground(ContextCompat.getDrawable(
                        mContext, R.drawable.cornerboder_theme_red));
            }
        }


        // Listeners are set again on every bind so that each one captures the `feedItem` now in
        // this holder; without that, a recycled row would act on the booking it showed before.
        customViewHolder.tv_Accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new task is created per click because an AsyncTask instance can be executed
                // only once.
                AcceptBookingAsyncTask mAcceptBookingAsyncTask = new AcceptBookingAsyncTask(feedItem.getId());
                mAcceptBookingAsyncTask.execute();
            }
        });

        customViewHolder.tv_Reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RejectBookingAsyncTask mRejectBookingAsyncTask = new RejectBookingAsyncTask(feedItem.getId());
                mRejectBookingAsyncTask.execute();
            }
        });

        customViewHolder.tv_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The choice rests on the button's current text: "Booking Cancelled" (any case)
                // shows an alert and sends nothing, and any other text sends a cancel request.
                if (customViewHolder.tv_Cancel.getText().toString().equalsIgnoreCase("Booking Cancelled")) {
                    CommonMethod.showAlert("This booking is already cancelled by childcare!", mActivity);
                } else {
                    CancelBookingAsyncTask mCancelBookingAsyncTask = new CancelBookingAsyncTask(feedItem.getId());
                    mCancelBookingAsyncTask.execute();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return (null != postBeanses ? postBeanses.size() : 0);
    }

    /**
     * Holds the row's views, looked up once per inflated row so binding does not search the layout
     * again.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
        protected TextView tvName, tvFromDt, tvEndDt, tvFromTime, tvSittingHours, tvChilcNo, tvBookingDt, tvTotalHours, tvAmount, tvConfirm, tv_Accept, tv_Reject, tv_Cancel;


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
            // Sets the initial accept and reject visibility from the stored user role;
            // `onBindViewHolder` later overrides it according to each booking's status.
            LoginPreferences mLoginPreferences = LoginPreferences.getActiveInstance(mContext);
            if (mLoginPreferences.getUser_role().equalsIgnoreCase("2")) {
                tv_Accept.setVisibility(View.GONE);
                tv_Reject.setVisibility(View.GONE);
            } else {
                tv_Accept.setVisibility(View.VISIBLE);
                tv_Reject.setVisibility(View.VISIBLE);
            }


        }
    }

    /**
     * Lower-cases the query with the default locale and rebuilds `postBeanses` from `sortedData`:
     * an empty query restores every entry, otherwise it keeps entries where id, hourly rate, total
     * amount, booking fee, booking date, child count or duration contain the query. For example,
     * "12" keeps a booking with id "5123" and also one whose total is "120".
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        // Clearing is harmless because `sortedData` is a separate list that still holds every
        // entry.
        postBeanses.clear();
        if (charText.length() == 0) {
            postBeanses.addAll(sortedData);
        } else {
            for (ParentBookingsModel bean : sortedData) {
                // Null entries are skipped, so they disappear from the list during a search and
                // come back only when the query is empty.
                if (bean != null) {
                    // The else-if chain adds a booking at most once, even when several of its
                    // fields match.
                    if (bean.getId().toLowerCase(Locale.getDefault())
                            .contains(charText)) {
                        postBeanses.add(bean);
                    } else if (bean.getHourly_rate().toLowerCase(Locale.getDefault()).contains(charText)) {
                        postBeanses.add(bean);
                    } else if (bean.getTotal_amt().toLowerCase(Locale.getDefault()).contains(charText)) {
                        postBeanses.add(bean);
                    } else if (bean.getBooking_fee().toLowerCase(Locale.getDefault()).contains(charText)) {
                        postBeanses.add(bean);
                    } else if (bean.getBooking_date().toLowerCase(Locale.getDefault()).contains(charText)) {
                        postBeanses.add(bean);
                    } else if (bean.getNo_child().toLowerCase(Locale.getDefault()).contains(charText)) {
                        postBeanses.add(bean);
                    } else if (bean.getDuration().toLowerCase(Locale.getDefault()).contains(charText)) {
                        postBeanses.add(bean);
                    }
                }
            }
        }
        // Tells the RecyclerView that the whole list may have changed, since rows were both
        // removed and added.
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int i) {
        return i;
    }

    /**
     * Sends `booking_id` with `is_confirm` "1" to `APIUrl.ACCEPT_BOOKING`, then shows the server's
     * message and, on success, reloads the home screen.
     */
    public class AcceptBookingAsyncTask extends AsyncTask<String, Void, String> {
        private String status;
        private String result;
        private String responseMessage = "";
        JSONObject jObject;
        ProgressD mProgressD;

        String id;

        public AcceptBookingAsyncTask(String id) {
            this.id = id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before the request starts; `onPostExecute` dismisses it on
            // every path, including a null or unparsable reply.
            mProgressD = ProgressD.show(mContext, "Connecting", true, true, null);

        }

        @Override
        protected String doInBackground(String... params) {
            try {

                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                Log.e(TAG, "uid :" + id);

                nameValuePairs.add(new BasicNameValuePair("booking_id", id));
                nameValuePairs.add(new BasicNameValuePair("is_confirm", "1"));
                // If the POST throws, the exception is printed and `result` stays null, which
                // `onPostExecute` reports with a toast.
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

            // Concatenating null gives the toast text "Response is null".
            if (result == null) {
                Toast.makeText(mContext, "Response is " + result, Toast.LENGTH_LONG)
                        .show();
            } else {
                // Invalid JSON or a missing "status" or "message" key is caught and a generic error
                // message is shown.
                try {
                    jObject = new JSONObject(result);
                    status = jObject.getString("status");
                    responseMessage = jObject.getString("message");
                    // The status is compared without regard to case, so "Success" also counts;
                    // either way the server's message is shown.
                    if (status.equalsIgnoreCase("success")) {
                        Toast.makeText(mContext, responseMessage,
                                Toast.LENGTH_LONG).show();
                        // Requires the adapter's context to be `Main`; otherwise this cast throws.
                        Main mMain = ((Main) mContext);
                        Home2 fragment = new Home2();
                        // Insert the fragment by replacing any existing fragment
                        FragmentManager fragmentManager = mMain.getSupportFragmentManager();
                        // `commitAllowingStateLoss` keeps the commit from throwing if the activity
                        // has saved its state while the request was running; `addToBackStack` lets
                        // Back return to the previous screen.
                        fragmentManager.beginTransaction()
                                .replace(R.id.fllContent, fragment).addToBackStack(null)
                                .commitAllowingStateLoss();

                    } else {
                        Toast.makeText(mContext, responseMessage,
                                Toast.LENGTH_LONG).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "Unexpected response from server. Please check your bookings.", Toast.LENGTH_LONG).show();
                }
            }
            // Dismissed last, after any toast or fragment change, on every path that reaches
            // `onPostExecute`.
            mProgressD.dismiss();
        }
    }

    /**
     * Works exactly like the accept task but sends `is_confirm` "2", to the same `ACCEPT_BOOKING`
     * endpoint.
     */
    public class RejectBookingAsyncTask extends AsyncTask<String, Void, String> {
        private String status;
        private String result;
        private String responseMessage = "";
        JSONObject jObject;
        ProgressD mProgressD;

        String id;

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
                // The endpoint is shared with accept; only the `is_confirm` value tells the two
                // actions apart.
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
                Toast.makeText(mContext, "Response is " + result, Toast.LENGTH_LONG)
                        .show();
            } else {
                try {
                    jObject = new JSONObject(result);
                    status = jObject.getString("status");
                    responseMessage = jObject.getString("message");
                    if (status.equalsIgnoreCase("success")) {
                        Toast.makeText(mContext, responseMessage,
                                Toast.LENGTH_LONG).show();

                        Main mMain = ((Main) mContext);
                        Home2 fragment = new Home2();
                        // Insert the fragment by replacing any existing fragment
                        FragmentManager fragmentManager = mMain.getSupportFragmentManager();
                        fragmentManager.beginTransaction()
                                .replace(R.id.fllContent, fragment).addToBackStack(null)
                                .commitAllowingStateLoss();

                    } else {
                        Toast.makeText(mContext, responseMessage,
                                Toast.LENGTH_LONG).show();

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
     * Works like the accept task but posts only `booking_id`, with no `is_confirm` value, to
     * `APIUrl.CANCEL_BOOKING`.
     */
    public class CancelBookingAsyncTask extends AsyncTask<String, Void, String> {
        private String status;
        private String result;
        private String responseMessage = "";
        JSONObject jObject;
        ProgressD mProgressD;

        String id;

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

                // A thrown exception leaves `result` null, which `onPostExecute` reports as
                // "Response is null".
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
                Toast.makeText(mContext, "Response is " + result, Toast.LENGTH_LONG)
                        .show();
            } else {
                try {
                    jObject = new JSONObject(result);
                    status = jObject.getString("status");
                    responseMessage = jObject.getString("message");
                    if (status.equalsIgnoreCase("success")) {
                        Toast.makeText(mContext, responseMessage,
                                Toast.LENGTH_LONG).show();

                        Main mMain = ((Main) mContext);
                        Home2 fragment = new Home2();
                        // Insert the fragment by replacing any existing fragment
                        FragmentManager fragmentManager = mMain.getSupportFragmentManager();
                        fragmentManager.beginTransaction()
                                .replace(R.id.fllContent, fragment).addToBackStack(null)
                                .commitAllowingStateLoss();

                    } else {
                        Toast.makeText(mContext, responseMessage,
                                Toast.LENGTH_LONG).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "Unexpected response from server. Please check your bookings.", Toast.LENGTH_LONG).show();
                }
            }
            mProgressD.dismiss();
        }
    }

}
