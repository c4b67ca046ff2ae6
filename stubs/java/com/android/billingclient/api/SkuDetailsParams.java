package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Play Billing Library 1.x com.android.billingclient.api.SkuDetailsParams. */
public class SkuDetailsParams {

    List<String> skusList = new ArrayList<>();
    String skuType;

    private SkuDetailsParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final SkuDetailsParams params = new SkuDetailsParams();

        private Builder() {
        }

        public Builder setSkusList(List<String> skusList) {
            params.skusList = new ArrayList<>(skusList);
            return this;
        }

        public Builder setType(String type) {
            params.skuType = type;
            return this;
        }

        public SkuDetailsParams build() {
            return params;
        }
    }
}
