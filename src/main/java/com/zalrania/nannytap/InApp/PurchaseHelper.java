package com.zalrania.nannytap.InApp;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

/**
 * Wraps the Play BillingClient for the subscription screen. The connection is started on
 * construction; every answer of the store goes to the PurchaseHelperListener.
 */
public class PurchaseHelper {

    private String TAG = "PurchaseHelper";
    /**
     * An Activity in practice (the subscription screen passes getActivity()); launching a purchase
     * needs one.
     */
    private Context context;
    private BillingClient mBillingClient;
    private PurchaseHelperListener purchaseHelperListener;
    private boolean mIsServiceConnected;

    public PurchaseHelper(Context context, PurchaseHelperListener purchaseHelperListener) {
        this.context = context;
        this.purchaseHelperListener = purchaseHelperListener;
        mBillingClient = BillingClient.newBuilder(context).setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {
                PurchaseHelper.this.purchaseHelperListener.onPurchasesUpdated(responseCode, purchases);
            }
        }).build();
        startConnection();
    }

    private void startConnection() {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                Log.d(TAG, "onBillingSetupFinished: " + responseCode);
                mIsServiceConnected = responseCode == BillingClient.BillingResponse.OK;
                purchaseHelperListener.onServiceConnected(responseCode);
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.d(TAG, "onBillingServiceDisconnected");
                mIsServiceConnected = false;
            }
        });
    }

    public boolean isServiceConnected() {
        return mIsServiceConnected;
    }

    /**
     * Asks for the purchase history of this product type; the answer (null on error) goes to
     * onPurchasehistoryResponse.
     */
    public void getPurchasedItems(String skuType) {
        mBillingClient.queryPurchaseHistoryAsync(skuType, new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(int responseCode, List<Purchase> purchasesList) {
                Log.d(TAG, "onPurchaseHistoryResponse: " + responseCode);
                purchaseHelperListener.onPurchasehistoryResponse(purchasesList);
            }
        });
    }

    /**
     * Asks for the store listing of these products; a successful answer goes to onSkuQueryResponse.
     */
    public void getSkuDetails(List<String> skuList, String skuType) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(skuType).build();
        mBillingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                Log.d(TAG, "onSkuDetailsResponse: " + responseCode);
                if (responseCode == BillingClient.BillingResponse.OK && skuDetailsList != null) {
                    purchaseHelperListener.onSkuQueryResponse(skuDetailsList);
                }
            }
        });
    }

    /**
     * Opens the store's purchase screen for one product; the outcome goes to onPurchasesUpdated.
     */
    public void launchBillingFLow(String skuType, String productId) {
        BillingFlowParams params = BillingFlowParams.newBuilder().setSku(productId).setType(skuType).build();
        int responseCode = mBillingClient.launchBillingFlow((Activity) context, params);
        Log.d(TAG, "launchBillingFlow: " + responseCode);
    }

    public void endConnection() {
        mBillingClient.endConnection();
        mIsServiceConnected = false;
    }

    public interface PurchaseHelperListener {
        void onServiceConnected(int resultCode);

        void onSkuQueryResponse(List<SkuDetails> skuDetailsList);

        void onPurchasehistoryResponse(List<Purchase> purchaseHistory);

        void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases);
    }
}
