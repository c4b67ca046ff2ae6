package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Google Play Billing Library 1.x com.android.billingclient.api.BillingClient.
 * There is no Play store here, so it answers as a store where nothing has been paid: no purchases,
 * and every purchase flow ends as cancelled by the user. It takes no key, and app code has no way
 * to change that answer. Each answer is posted to the main looper, as the real client delivers it.
 */
public class BillingClient {

    /** Response codes (Billing Library 1.x). */
    public @interface BillingResponse {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
    }

    /** Product types (Billing Library 1.x). */
    public @interface SkuType {
        String INAPP = "inapp";
    }

    /**
     * FOR TESTS ONLY: purchases this stand-in store reports as made. Empty unless a test fills it;
     * code under src/main must never touch it. When not empty, the purchase history lists these,
     * and a purchase flow for one of their skus ends OK with that purchase.
     */
    public static final List<Purchase> testPurchases = Collections.synchronizedList(new ArrayList<Purchase>());

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    public void startConnection(final BillingClientStateListener listener) {
        ready = true;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(BillingResponse.OK);
            }
        });
    }

    public void endConnection() {
        ready = false;
    }

    /** Opens the (absent) store's purchase screen; the result goes to the PurchasesUpdatedListener. */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return BillingResponse.SERVICE_DISCONNECTED;
        }
        final Purchase purchase = findTestPurchase(params.sku);
        post(new Runnable() {
            @Override
            public void run() {
                if (purchase != null) {
                    purchasesUpdatedListener.onPurchasesUpdated(BillingResponse.OK, Collections.singletonList(purchase));
                } else {
                    purchasesUpdatedListener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
                }
            }
        });
        return BillingResponse.OK;
    }

    public void queryPurchaseHistoryAsync(String skuType, final PurchaseHistoryResponseListener listener) {
        final boolean connected = ready;
        final List<Purchase> purchases = new ArrayList<>(testPurchases);
        post(new Runnable() {
            @Override
            public void run() {
                if (connected) {
                    listener.onPurchaseHistoryResponse(BillingResponse.OK, purchases);
                } else {
                    listener.onPurchaseHistoryResponse(BillingResponse.SERVICE_DISCONNECTED, null);
                }
            }
        });
    }

    /** Lists each asked sku (product id and type; the stand-in store knows no prices). */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final boolean connected = ready;
        final List<SkuDetails> details = new ArrayList<>();
        try {
            for (String sku : params.skusList) {
                details.add(new SkuDetails(new JSONObject().put("productId", sku).put("type", params.skuType).toString()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (connected) {
                    listener.onSkuDetailsResponse(BillingResponse.OK, details);
                } else {
                    listener.onSkuDetailsResponse(BillingResponse.SERVICE_DISCONNECTED, null);
                }
            }
        });
    }

    private static Purchase findTestPurchase(String sku) {
        synchronized (testPurchases) {
            for (Purchase purchase : testPurchases) {
                if (purchase.getSku().equals(sku)) {
                    return purchase;
                }
            }
        }
        return null;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
