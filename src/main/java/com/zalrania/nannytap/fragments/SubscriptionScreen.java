/*
 * Shows the subscription plans for a role, lets the user buy one through the billing client
 * library, and reports each successful purchase to the server. On view creation it reads role and
 * bookingType from the arguments, downloads the plan list with GetAllPlansAsyncTask, and asks
 * PurchaseHelper for past purchases, deferring that query through isPurchaseQueryPending until the
 * helper reports a connection. The purchase-history callback marks plans already bought and
 * requests SKU details for the rest. planModelArrayList is the shared list read by the adapter,
 * the billing callbacks and both tasks. A purchase started from an item click ends in
 * onPurchasesUpdated, which posts the payment with MakePaymentTask and, on a success reply, stores
 * the subscription type and pops this fragment off the back stack.
 */
package com.zalrania.nannytap.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.zalrania.nannytap.InApp.PurchaseHelper;
import com.zalrania.nannytap.InApp.SearchHelper;
import com.zalrania.nannytap.InAppUtils.InAppItemClickListener;
import com.zalrania.nannytap.R;
import com.zalrania.nannytap.activities.Main;
import com.zalrania.nannytap.activities.WebViewScreen;
import com.zalrania.nannytap.adapters.SubscriptionAdapter2;
import com.zalrania.nannytap.models.PlanModel;
import com.zalrania.nannytap.utils.APIUrl;
import com.zalrania.nannytap.utils.CommonMethod;
import com.zalrania.nannytap.utils.HttpClient;
import com.zalrania.nannytap.utils.LoginPreferences;
import com.zalrania.nannytap.utils.ProgressD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that also handles clicks on the two policy links itself, so initViews registers this
 * instance as their listener.
 */
public class SubscriptionScreen extends Fragment implements View.OnClickListener {

    RecyclerView recycler_view;
    View view;
    SubscriptionAdapter2 subscriptionAdapter;
    String role;
    FragmentTransaction transaction;
    ImageView ivNoInternet;
    PurchaseHelper purchaseHelper;
    List<Purchase> purchaseHistory;
    /**
     * Plan whose item was last tapped; onPurchasesUpdated reads its id, name and amount to report
     * the payment, so it must be set before a purchase result arrives.
     */
    PlanModel selectedPlan;
    /**
     * Set when the purchase-history query is asked for before the billing service is connected;
     * onServiceConnected then runs the query and clears the flag.
     */
    boolean isPurchaseQueryPending;
    TextView tvPrivacyPolicy,tvTerms;
    /**
     * Absolute URLs for the two policy pages, built from the API base URL; acceptDBSTerms passes
     * one of them to WebViewScreen.
     */
    String strPrivacyPolicy=APIUrl.BASE_URL+"privacy/privacy.html",strTerms=APIUrl.BASE_URL+"terms_condition/terms_condition.html";
    String TAG=getClass().getSimpleName();
    /**
     * Plans from the server in display order, trial plan first; cleared before each reload and
     * shared by the adapter, the billing callbacks and both tasks.
     */
    ArrayList<PlanModel> planModelArrayList=new ArrayList<>();
    /**
     * Default booking type until getDataFromIntent replaces it with the argument value; only
     * "normal" maps to subscription type 1 when paying, any other value to 2.
     */
    String bookingType="normal";
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment take part in the options menu; onCreateView invalidates the menu so
        // it is rebuilt for this screen.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().invalidateOptionsMenu();

        Log.e(TAG,"SubscriptionScreen");

        transaction= getActivity().getSupportFragmentManager().beginTransaction();

        view=inflater.inflate(R.layout._subscription_screen,container,false);
        // Created before gettingDataFromServer, which checks whether it is connected; its listener
        // routes billing results back into this fragment.
        purchaseHelper = new PurchaseHelper(getActivity(), getPurchaseHelperListener());

        // Order matters: views must be bound before gettingDataFromServer toggles ivNoInternet,
        // and role must be read before the plan request sends it.
        initViews();
        getDataFromIntent();
        gettingDataFromServer();

        return view;
    }

    /**
     * Reads role and bookingType from the fragment arguments, so the fragment has to be created
     * with an arguments bundle.
     */
    private void getDataFromIntent() {

        role = getArguments().getString("role");
        bookingType = getArguments().getString("bookingType");

        Log.e(TAG, "getting data role is : " + role);
        Log.e(TAG, "getting data bookingType is : " + bookingType);

    }

    /**
     * Starts the plan download only when a connection is available, otherwise shows the
     * no-internet image and a toast. The purchase-history query does not depend on that check: it
     * runs now if the billing service is connected, or is flagged to run from onServiceConnected.
     */
    private void gettingDataFromServer() {
        if (CommonMethod.isInternetAvailable(getActivity())) {
            new GetAllPlansAsyncTask().execute();
            if (ivNoInternet.getVisibility() == View.VISIBLE) {
                ivNoInternet.setVisibility(View.GONE);
            }
        } else {
            ivNoInternet.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity(), "Check the internet connection.", Toast.LENGTH_SHORT).show();
        }
        if (purchaseHelper == null || !purchaseHelper.isServiceConnected()) {
            isPurchaseQueryPending = true;
        } else {
            purchaseHelper.getPurchasedItems(BillingClient.SkuType.INAPP);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the billing connection when the fragment is destroyed; the null check covers a
        // destroy before onCreateView created the helper.
        if (purchaseHelper != null) {
            purchaseHelper.endConnection();
        }
    }

    private void initViews() {

        recycler_view   = (RecyclerView) view.findViewById(R.id.recycler_view);
        ivNoInternet    = (ImageView)view.findViewById(R.id.ivNoInternet);
        tvTerms = (TextView) view.findViewById(R.id.tvTerms);
        tvPrivacyPolicy = (TextView) view.findViewById(R.id.tvPrivacyPolicy);

        tvTerms.setOnClickListener(this);
        tvPrivacyPolicy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each policy link passes a type code to acceptDBSTerms: "1" for the privacy policy, "2"
        // for the terms.
        switch (v.getId())
        {
            case R.id.tvPrivacyPolicy:

                acceptDBSTerms("1");

                break;
            case R.id.tvTerms:

                acceptDBSTerms("2");

                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((Main) getActivity()).setTitle("Subscription Plans");

        // Rebuilding the adapter on every resume reshows plans already loaded when the user
        // returns to this screen.
        setupAdapter();

    }

    private void setupAdapter() {

        // Does nothing while no plans are loaded, so the recycler view has no adapter until
        // GetAllPlansAsyncTask fills the list and calls this again.
        if (planModelArrayList.size()>0) {

            Log.e(TAG,"planModelArrayList  --> "+planModelArrayList);

            // The adapter gets bookingType and the item click listener, so a tap on an item starts
            // a purchase for that position.
            subscriptionAdapter = new SubscriptionAdapter2(getActivity(), planModelArrayList, bookingType, getItemClickListener());
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recycler_view.setLayoutManager(layoutManager);
            recycler_view.setAdapter(subscriptionAdapter);

            subscriptionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Marks each given plan as purchased in planModelArrayList. indexOf matches through
     * PlanModel's equals, and a plan not found (index -1) is skipped; the adapter is not notified
     * here.
     */
    public void updatePurchaseStatus(ArrayList<PlanModel> purchasedCities) {
        for (PlanModel city : purchasedCities) {
            int index = this.planModelArrayList.indexOf(city);
            if (index >= 0) {
                this.planModelArrayList.get(index).setIs_purchase(true);
            }
        }
    }

    public InAppItemClickListener getItemClickListener() {
        return new InAppItemClickListener() {
            @Override
            public void onItemPurchaseClick(View v, int position) {
                // Starts the billing flow for the tapped plan's product id and remembers the plan
                // for the later payment report; position must be a valid index into
                // planModelArrayList.
                purchaseHelper.launchBillingFLow(BillingClient.SkuType.INAPP, planModelArrayList.get(position).getProduct_id());
                selectedPlan = planModelArrayList.get(position);
            }
        };
    }

    public PurchaseHelper.PurchaseHelperListener getPurchaseHelperListener() {
        return new PurchaseHelper.PurchaseHelperListener() {
            @Override
            public void onServiceConnected(int responseCode) {
                Log.e(TAG, "onServiceConnected: " + responseCode);
                // Runs the purchase-history query that gettingDataFromServer deferred, then clears
                // the flag so a later connection report does not query again.
                if (isPurchaseQueryPending) {
                    purchaseHelper.getPurchasedItems(BillingClient.SkuType.INAPP);
                    isPurchaseQueryPending = false;
                }
            }

            @Override
            public void onSkuQueryResponse(List<SkuDetails> skuDetailsList) {
                    // Hands the adapter the SKU details for the plans not yet bought, as requested
                    // from onPurchasehistoryResponse.
                    subscriptionAdapter.setSkuList(skuDetailsList);
            }

            @Override
            public void onPurchasehistoryResponse(List<Purchase> purchaseHistory) {

                SubscriptionScreen.this.purchaseHistory = purchaseHistory;

                // A null history does nothing: no plan is marked and no SKU details are requested.
                if (SubscriptionScreen.this.purchaseHistory != null) {

                    // Product ids come from planModelArrayList as it is when this callback runs;
                    // with an empty plan list nothing is marked and no SKU query follows.
                    List<String> allPremiumCityListing = SearchHelper.getPremiumCityProductIdListing(planModelArrayList);
                    // Copied so that retainAll below leaves allPremiumCityListing intact for the
                    // removeAll step. Example: plan ids [a, b, c] and history ids [b, x] give
                    // premiumCityListing [b], so plan b is marked purchased, while
                    // allPremiumCityListing becomes [a, c] and SKU details are requested for those
                    // two.
                    List<String> premiumCityListing = new ArrayList<>(allPremiumCityListing);
                    List<String> purchaseHistoryProductIdListing = SearchHelper.getPurchasedProductIdListing(purchaseHistory);
                    premiumCityListing.retainAll(purchaseHistoryProductIdListing);

                    System.out.println("Already Purchased " + premiumCityListing);

                    // Maps the bought product ids back to their PlanModel objects, which
                    // updatePurchaseStatus then flags.
                    ArrayList<PlanModel> alreadyPurchased = SearchHelper.getAlreadyPurchasedCities(planModelArrayList, premiumCityListing);

                    updatePurchaseStatus(alreadyPurchased);

                    allPremiumCityListing.removeAll(purchaseHistoryProductIdListing);
                    System.out.println("Yet to purchase " + allPremiumCityListing);

                    // Skips the SKU query when every listed plan has already been bought.
                    if (allPremiumCityListing.size() > 0) {
                        purchaseHelper.getSkuDetails(allPremiumCityListing, BillingClient.SkuType.INAPP);
                    }
                }
            }

            @Override
            public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {
                Log.e(TAG, "onPurchasesUpdated: " + responseCode);
                // Only an OK response with a purchase list is handled; any other response code, or
                // a null list, leaves the screen unchanged.
                if (responseCode == BillingClient.BillingResponse.OK) {
                    if (purchases != null) {
                        Log.e(TAG, "onPurchasesUpdated OK : " + responseCode);
                        Toast.makeText(getActivity(), "purchase successful." , Toast.LENGTH_LONG).show();

                        if(CommonMethod.isNetworkAvailable(getActivity())){
                            // Reports the purchase to the server using the plan recorded at click
                            // time; without a network only a toast is shown and the purchase is
                            // not reported from here.
                            new MakePaymentTask(selectedPlan.getId(),selectedPlan.getSubscription_name(),selectedPlan.getAmt()).execute();
                        }else {
                            Toast.makeText(getActivity(),"No internet connection.",Toast.LENGTH_SHORT).show();
                        }

                            Log.e(TAG, "Subscription Purchase getOrderId :" + purchases.get(0).getOrderId());
                            Log.e(TAG, "Subscription Purchase getOriginalJson :" + purchases.get(0).getOriginalJson());
                            Log.e(TAG, "Subscription Purchase getPackageName :" + purchases.get(0).getPackageName());
                            Log.e(TAG, "Subscription Purchase getPurchaseToken :" + purchases.get(0).getPurchaseToken());
                            Log.e(TAG, "Subscription Purchase getSignature :" + purchases.get(0).getSignature());
                            Log.e(TAG, "Subscription Purchase getSku :" + purchases.get(0).getSku());
                            Log.e(TAG, "Subscription Purchase getPurchaseTime :" + purchases.get(0).getPurchaseTime());

                        // Logs every returned purchase, while the plan update below uses only the
                        // first purchase's SKU.
                        for (int i = 0; i < purchases.size(); i++) {

                            Log.e(TAG, "Subscription Purchase getOrderId at i:" + purchases.get(i).getOrderId());
                            Log.e(TAG, "Subscription Purchase getOriginalJson at i:" + purchases.get(i).getOriginalJson());
                            Log.e(TAG, "Subscription Purchase getPackageName at i:" + purchases.get(i).getPackageName());
                            Log.e(TAG, "Subscription Purchase getPurchaseToken at i:" + purchases.get(i).getPurchaseToken());
                            Log.e(TAG, "Subscription Purchase getSignature at i:" + purchases.get(i).getSignature());
                            Log.e(TAG, "Subscription Purchase getSku at i:" + purchases.get(i).getSku());
                            Log.e(TAG, "Subscription Purchase getPurchaseTime at i:" + purchases.get(i).getPurchaseTime());
                            Log.e(TAG, "----------------------------------\n");
                        }

                        // Finds the plan whose product id matches the first purchase's SKU; a
                        // negative position means no listed plan matched and the list is left as
                        // is.
                        int cityItemPosition = SearchHelper.getCityItemPosition(purchases.get(0).getSku(), planModelArrayList);
                        if (cityItemPosition >= 0) {
                            planModelArrayList.get(cityItemPosition).setIs_purchase(true);
                            // Points the adapter's static list at this same list before notifying,
                            // so the adapter redraws with the purchased flag set.
                            SubscriptionAdapter2.planModelArrayList = planModelArrayList;
                            subscriptionAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }


        };
    }

    /**
     * Both booking types lead to the same result: this fragment is popped off the back stack.
     */
    private void callBackPreviousScreen(String booking_type)
    {
        if (booking_type.equalsIgnoreCase("express")) {
            finishCurrentFragment();
        }else {
            finishCurrentFragment();
        }
    }

    private void finishCurrentFragment()
    {
        Main activity=(Main) getActivity();
        // Pops the top back-stack entry only when there is one; the hosting activity has to be a
        // Main for the cast above.
        if (activity.getSupportFragmentManager().getBackStackEntryCount()>=1) {
            activity.getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Posts a completed purchase to the payment endpoint as a multipart form while a progress
     * dialog is shown.
     */
    public class MakePaymentTask extends AsyncTask<String, Integer, String> {

        private String response;
        ProgressD mProgressD;
        String subscription_name;
        String amt;
        String id;
        public MakePaymentTask(String id,String subscription_name,String amt)
        {
            this.subscription_name  =subscription_name;
            this.amt                =amt;
            this.id =id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before the request starts; onPostExecute dismisses it once
            // the reply is handled.
            mProgressD = ProgressD.show(getActivity(), "Connecting", true, true, null);
        }

        @Override
        protected String doInBackground(String... params) {
            response = callService();
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            Log.d(TAG, "MakePaymentTask onPostExecute() response" + result);

            // A null result means callService failed before a reply was read, so only a log line
            // is written.
            if (result != null) {
                try {
                    JSONObject obj = new JSONObject(result);
                    String status   = obj.getString("status");
                    String message  = obj.getString("message");

                    // On success the reply's data object supplies subscription_type, saved in
                    // LoginPreferences, and booking_type, passed to callBackPreviousScreen; a
                    // non-success status just shows the server's message.
                    if (status.equals("success")) {
                        JSONObject resultJsonObject=null;
                        try {
                            resultJsonObject = new JSONObject(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            JSONObject resultObject = resultJsonObject.getJSONObject("data");
                            if (resultObject!=null) {

                                String subscription_type = resultObject.getString("subscription_type");
                                String booking_type = resultObject.getString("booking_type");
                                LoginPreferences activeInstance = LoginPreferences.getActiveInstance(getActivity());
                                activeInstance.setSubscription_type(subscription_type);
                                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                                callBackPreviousScreen(booking_type);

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
                Log.e(TAG, "MakePaymentTask response is null");
            }
            // JSON errors are caught above, so they do not skip dismissing the progress dialog.
            mProgressD.dismiss();
        }


        /**
         * Builds and sends the payment form and returns the raw reply text; an exception is
         * printed and the method returns whatever response holds, null if no reply was read.
         */
        private String callService() {
            String urlstring = APIUrl.MAKE_PAYMENT;
            HttpClient ht = new HttpClient(urlstring);

            Log.e(TAG, "before connection url: " + urlstring);
            try {
                ht.connectForMultipart();

                Log.e(TAG, "after connection url: " + urlstring);

                Log.e(TAG, "user_id: " + LoginPreferences.getActiveInstance(getActivity()).getId());
                if (bookingType.equalsIgnoreCase("normal")) {
                    Log.e(TAG, "subscription_type: 1");
                } else {
                    Log.e(TAG, "subscription_type: 2");
                }

                Log.e(TAG, "txn_status: approved");
                Log.e(TAG, "amt: " + amt);
                Log.e(TAG, "booking_type: " + bookingType);

                ht.addFormPart("user_id",
                        LoginPreferences.getActiveInstance(getActivity()).getId());
                // subscription_type is "1" for a "normal" booking, case ignored, and "2" for any
                // other value; for example "express" gives "2".
                if (bookingType.equalsIgnoreCase("normal")) {
                    ht.addFormPart("subscription_type", "1");
                } else {
                    ht.addFormPart("subscription_type", "2");

                }
                // The plan's subscription name is sent in the subscription_type_id field.
                ht.addFormPart("subscription_type_id", subscription_name);
                ht.addFormPart("txn_status", "approved");
                ht.addFormPart("txn_id", "");
                ht.addFormPart("amt", amt);
                ht.addFormPart("txn_date", CommonMethod.getCurrentDateTime());
                // The logged-in user's username is sent as payer_email.
                ht.addFormPart("payer_email", LoginPreferences.getActiveInstance(getActivity()).getUser_username());
                ht.addFormPart("paypal_id", "");
                ht.addFormPart("intent", "");
                ht.addFormPart("booking_type", bookingType);

                // Fields are added between connectForMultipart and finishMultipart, and the reply
                // is read only after the form is finished.
                ht.finishMultipart();

                response = ht.getResponse().toString();

                Log.e(TAG, "MakePaymentTask  response :"
                        + response);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

    }

    /**
     * Downloads the plans for the current role and rebuilds planModelArrayList from the reply,
     * showing a progress dialog meanwhile.
     */
    public class GetAllPlansAsyncTask extends AsyncTask<String, Integer, String> {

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
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            Log.e(TAG, "GetAllPlansAsync onPostExecute() response" + result);

            if (result != null) {
                try {
                    JSONObject obj = new JSONObject(result);
                    String status   = obj.getString("status");
                    String message  = obj.getString("message");

                    if (status.equals("success")) {
                        JSONObject resultJsonObject=null;
                        try {
                            resultJsonObject = new JSONObject(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            JSONArray resultObject = resultJsonObject.getJSONArray("data");
                            if (resultObject != null) {

                                // Cleared only once the reply has a data array, so a failed or
                                // non-success reply keeps any plans already shown.
                                planModelArrayList.clear();

                                for (int i = 0; i < resultObject.length(); i++) {
                                    JSONObject jsonObject = resultObject.getJSONObject(i);
                                    PlanModel planModel = new PlanModel();
                                    planModel.setId(jsonObject.getString("id"));
                                    planModel.setSubscription_name(jsonObject.getString("subscription_name"));
                                    planModel.setAmt(jsonObject.getString("amt"));
                                    planModel.setProduct_id(jsonObject.getString("product_id"));
                                    planModel.setStatus(jsonObject.getString("status"));
                                    planModel.setSubscription_for(jsonObject.getString("subscription_for"));
                                    planModel.setModified(jsonObject.getString("modified"));
                                    planModel.setCreated_date(jsonObject.getString("created_date"));
                                    planModel.setSubscription_name_lable(jsonObject.getString("subscription_name_lable"));

                                    // the trial plan is always listed first
                                    if (planModel.getProduct_id().equalsIgnoreCase("com.nannytap.nannytap.trial")){
                                        // Inserting at index 0 shifts earlier items down: a reply
                                        // ordered [p1, trial, p2] gives the list [trial, p1, p2],
                                        // and if two trial entries came back the later one would
                                        // end up first.
                                        planModelArrayList.add(0, planModel);
                                    }else {
                                        planModelArrayList.add(planModel);
                                    }
                                }

                                // Attaches a fresh adapter now that the list is filled; an empty
                                // data array leaves the list empty, so setupAdapter does nothing.
                                setupAdapter();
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
                Log.e(TAG, "GetAllPlansAsync response is null");
            }
            mProgressD.dismiss();
        }


        /**
         * Sends the role as the only form field and returns the raw reply, or null if anything
         * throws before the reply is read.
         */
        private String callService() {
            String urlstring = APIUrl.SUBSCRIPTION_PLANS;
            HttpClient ht = new HttpClient(urlstring);

            Log.e(TAG, "before connection url: " + urlstring);
            try {
                ht.connectForMultipart();

                Log.e(TAG, "after connection url: " + urlstring);

                ht.addFormPart("role", role);

                ht.finishMultipart();

                response = ht.getResponse().toString();

                Log.e(TAG, "GetAllPlansAsync  response :"
                        + response);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

    }

    /**
     * Asks the user to agree before opening the chosen policy page in WebViewScreen; cancelling
     * pops this fragment off the back stack instead.
     */
    public void acceptDBSTerms(final String termsType)
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        alertDialogBuilder.setTitle("ACCEPT TERMS");

        alertDialogBuilder.setMessage("By creating an account, you agree to the NannyTap.");


        alertDialogBuilder.setPositiveButton("I AGREE", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // "1" opens the privacy policy, anything else the terms
                if (termsType.equalsIgnoreCase("1")) {

                    Intent intent = new Intent(getActivity(), WebViewScreen.class);
                    intent.putExtra("url", strPrivacyPolicy);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);

                } else {
                    Intent intent = new Intent(getActivity(), WebViewScreen.class);
                    intent.putExtra("url", strTerms);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }

            }
        });


        alertDialogBuilder.setNegativeButton("CANCEL",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling leaves the subscription screen by popping the back stack, not just
                // closing the dialog.
                finishCurrentFragment();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
