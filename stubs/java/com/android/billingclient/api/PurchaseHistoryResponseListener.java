package com.android.billingclient.api;

import java.util.List;

/** Stand-in for the Play Billing Library 1.x com.android.billingclient.api.PurchaseHistoryResponseListener. */
public interface PurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(int responseCode, List<Purchase> purchasesList);
}
