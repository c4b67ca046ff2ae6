package com.android.billingclient.api;

/** Stand-in for the Play Billing Library 1.x com.android.billingclient.api.BillingClientStateListener. */
public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);

    /** Never called by the stand-in, whose connection does not drop. */
    void onBillingServiceDisconnected();
}
