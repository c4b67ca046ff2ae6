package com.android.billingclient.api;

import java.util.List;

/** Stand-in for the Play Billing Library 1.x com.android.billingclient.api.SkuDetailsResponseListener. */
public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList);
}
