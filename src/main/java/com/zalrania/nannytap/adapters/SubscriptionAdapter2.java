/*
 * Lists subscription plans and starts a subscription when a row's proceed button is tapped. The
 * trial product is activated by MakePaymentTask, which posts a multipart form to the payment
 * endpoint off the UI thread. On a success status it stores the returned subscription type in
 * LoginPreferences and swaps the Main activity's content to Home2. Any other plan is handed to the
 * InAppItemClickListener together with the row's current adapter position.
 */
package com.zalrania.nannytap.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.SkuDetails;
import com.zalrania.nannytap.InAppUtils.InAppItemClickListener;
import com.zalrania.nannytap.R;
import com.zalrania.nannytap.activities.Main;
import com.zalrania.nannytap.fragments.Home2;
import com.zalrania.nannytap.models.PlanModel;
import com.zalrania.nannytap.utils.APIUrl;
import com.zalrania.nannytap.utils.CommonMethod;
import com.zalrania.nannytap.utils.HttpClient;
import com.zalrania.nannytap.utils.LoginPreferences;
import com.zalrania.nannytap.utils.ProgressD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionAdapter2 extends RecyclerView.Adapter {
    private String TAG = "CityListingAdapter";
    /**
     * Static, so every instance shares one list and each new adapter replaces it for all the
     * others. getItemCount assumes it is non-null.
     */
    public static ArrayList<PlanModel> planModelArrayList;
    private Context context;
    private InAppItemClickListener cityListingClickListener;
    String bookingType;
    /**
     * Billing details stored by setSkuList, which also redraws every row.
     */
    private List<SkuDetails> listSkuDetails;

    public SubscriptionAdapter2(Activity context, ArrayList<PlanModel> planModelArrayList, String bookingType, InAppItemClickListener cityListingClickListener) {
        this.context = context;
        this.planModelArrayList = planModelArrayList;
        this.cityListingClickListener = cityListingClickListener;
        this.bookingType = bookingType;
    }

    /**
     * Logging reads size(), so a null list throws before it is stored.
     */
    public void setSkuList(List<SkuDetails> listSkuDetails) {
        Log.d(TAG, "setSkuList: " + listSkuDetails.size());
        this.listSkuDetails = listSkuDetails;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.subscription_list_row, parent, false);
        ViewHolder customViewHolder = new ViewHolder(v);
        return customViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final ViewHolder customViewHolder2 = (ViewHolder) holder;

        final PlanModel listPost = planModelArrayList.get(position);

        // The heading joins amount and label, e.g. amount "4.99" and label "Month" give
        // "£4.99/Month".
        customViewHolder2.tvPlanName.setText("£" + listPost.getAmt() + "/" + listPost.getSubscription_name_lable());

        customViewHolder2.tvAmount.setText(listPost.getAmt());


        // Trial rows get a 20sp heading and other rows hide the details text. The product id
        // comparison ignores case and throws if the id is null.
        if (listPost.getProduct_id().equalsIgnoreCase("com.nannytap.nannytap.trial")) {
            customViewHolder2.tvPlanName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        } else {
            customViewHolder2.tvDetails.setVisibility(View.GONE);
        }

        // The plan is captured at bind time. The listener instead receives getAdapterPosition, the
        // row's position at the moment of the tap, which can differ once the list changes.
        customViewHolder2.tvProceed.setOnClickListener(v -> {

            // The trial plan is activated on the server directly; paid plans go through in-app billing
            if (listPost.getProduct_id().equalsIgnoreCase("com.nannytap.nannytap.trial")) {
                new MakePaymentTask(listPost.getId(), listPost.getSubscription_name(), listPost.getAmt()).execute();
            } else {
                // With a null listener, taps on paid plans do nothing.
                if (cityListingClickListener != null) {
                    cityListingClickListener.onItemPurchaseClick(v, customViewHolder2.getAdapterPosition());
                }
            }

        });
    }

    @Override
    public int getItemCount() {
        return planModelArrayList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvPlanName;
        TextView tvAmount;
        ImageView ivBanner;
        TextView tvProceed;
        TextView tvDetails;

        public ViewHolder(View view) {
            super(view);
            this.tvPlanName = (TextView) view.findViewById(R.id.tvPlanName);
            this.tvDetails = (TextView) view.findViewById(R.id.tvDetails);
            this.tvAmount = (TextView) view.findViewById(R.id.tvAmount);
            this.tvProceed = (TextView) view.findViewById(R.id.tvProceed);


        }
    }


    /**
     * onPreExecute shows a progress dialog on the UI thread, doInBackground makes the network call
     * off it, and onPostExecute parses the JSON and dismisses the dialog. As with any AsyncTask,
     * an instance can execute only once.
     */
    public class MakePaymentTask extends AsyncTask<String, Integer, String> {

        String subscription_name;
        String amt;
        String id;

        public MakePaymentTask(String id, String subscription_name, String amt) {
            this.subscription_name = subscription_name;
            this.amt = amt;
            this.id = id;
        }

        ProgressD mProgressD;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Kept in a field so onPostExecute can dismiss it after handling the response.
            mProgressD = ProgressD.show(context, "Connecting", true, true, null);
        }

        /**
         * Stays null when callService fails, and onPostExecute then logs a null response.
         */
        private String response;

        @Override
        protected String doInBackground(String... params) {
            response = callService();
            return response;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.d(TAG, "MakePaymentTask onPostExecute() response" + result);
            // Expects a JSON object with string status and message. Missing keys or bad JSON are
            // printed and skipped, and the dialog still closes.
            if (result != null) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");

                    // Only the exact lowercase status "success" counts; any other status has the
                    // server's message toasted.
                    if (status.equals("success")) {
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(result);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }

                        try {

                            // On success the data object must carry subscription_type and
                            // booking_type. The subscription type is saved before navigating away.
                            JSONObject userObj = obj.getJSONObject("data");

                            if (userObj != null) {

                                String subscription_type = userObj.getString("subscription_type");
                                String booking_type = userObj.getString("booking_type");

                                LoginPreferences.getActiveInstance(context).setSubscription_type(subscription_type);

                                Toast.makeText(context, "Your Free trial is started.", Toast.LENGTH_SHORT).show();


                                sendToHomeScreen();


                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                Log.e(TAG, "MakePaymentTask response is null");
            }

            // Reached after null, malformed and successful responses alike, so the dialog closes
            // in each of those cases.
            mProgressD.dismiss();
        }

        /**
         * Posts the form to APIUrl.MAKE_PAYMENT and returns the response text. It returns null if
         * connecting, sending or reading throws. Every exception is caught, including one from a
         * null bookingType.
         */
        private String callService() {
            String url = APIUrl.MAKE_PAYMENT;
            HttpClient httpClient = new HttpClient(url);
            Log.e(TAG, "before connection url: " + url);

            try {
                httpClient.connectForMultipart();
                Log.e(TAG, "after connection url: " + url);
                Log.e(TAG, "user_id: " + LoginPreferences.getActiveInstance(context).getId());

                if (bookingType.equalsIgnoreCase("normal")) {
                    Log.e(TAG, "subscription_type: " + 1);
                } else {
                    Log.e(TAG, "subscription_type: " + 2);
                }


                Log.e(TAG, "txn_status: " + "approved");
                Log.e(TAG, "amt: " + amt);
                Log.e(TAG, "booking_type: " + bookingType);
                Log.e(TAG, "subscription_type_id: " + subscription_name);
                Log.e(TAG, "txn_date: " + CommonMethod.getCurrentDateTime());
                Log.e(TAG, "payer_email: " + LoginPreferences.getActiveInstance(context).getUser_username());


                httpClient.addFormPart("user_id", LoginPreferences.getActiveInstance(context).getId());

                // A booking type of "normal", in any case, sends subscription_type 1, and any
                // other value sends 2. The raw booking type is also sent as booking_type.
                if (bookingType.equalsIgnoreCase("normal")) {
                    httpClient.addFormPart("subscription_type", "1");
                } else {
                    httpClient.addFormPart("subscription_type", "2");
                }
                // The plan's subscription_name goes into subscription_type_id.
                httpClient.addFormPart("subscription_type_id", subscription_name);

                // The trial is reported as an approved transaction with empty txn_id, paypal_id
                // and intent fields and the current time as its date.
                httpClient.addFormPart("txn_status", "approved");

                httpClient.addFormPart("txn_id", "");
                httpClient.addFormPart("amt", amt);
                httpClient.addFormPart("txn_date", CommonMethod.getCurrentDateTime());
                httpClient.addFormPart("payer_email", LoginPreferences.getActiveInstance(context).getUser_username());
                httpClient.addFormPart("paypal_id", "");
                httpClient.addFormPart("intent", "");
                httpClient.addFormPart("booking_type", bookingType);


                // The multipart body must be finished before getResponse reads the reply.
                httpClient.finishMultipart();
                response = httpClient.getResponse().toString();


                Log.e(TAG, "MakePaymentTask  response :" + response);


            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }
    }


    /**
     * Assumes the adapter's context is a Main activity; any other context throws
     * ClassCastException. The new Home2 replaces fllContent, and the transaction goes on the back
     * stack so Back restores the previous content.
     */
    private void sendToHomeScreen() {
        Main context2 = (Main) context;
        Home2 home2 = new Home2();
        context2.getSupportFragmentManager().beginTransaction().replace(R.id.fllContent, home2).addToBackStack(null).commit();
    }


    /**
     * Pops the top back-stack entry only when one exists, so an empty stack leaves things
     * unchanged. Like sendToHomeScreen, it casts the context to Main.
     */
    private void finishCurrentFragment() {
        Main context2 = (Main) context;
        if (context2.getSupportFragmentManager().getBackStackEntryCount() >= 1) {
            context2.getSupportFragmentManager().popBackStack();
        }

    }
}
