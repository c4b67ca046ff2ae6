package com.android.billingclient.api;

/**
 * Stand-in for the Play Billing Library 1.x com.android.billingclient.api.SkuDetails: a product
 * as the store lists it, in JSON. The app only passes these along.
 */
public class SkuDetails {

    private final String originalJson;

    public SkuDetails(String jsonSkuDetails) {
        this.originalJson = jsonSkuDetails;
    }

    @Override
    public String toString() {
        return "SkuDetails: " + originalJson;
    }
}
