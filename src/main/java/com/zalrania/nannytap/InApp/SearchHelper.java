package com.zalrania.nannytap.InApp;

import com.android.billingclient.api.Purchase;
import com.zalrania.nannytap.models.PlanModel;

import java.util.ArrayList;
import java.util.List;

/**
 * List helpers for the subscription screen, matching plans to store products by product id. Every
 * list returned is new, so callers may change it.
 */
public class SearchHelper {

    /**
     * The product id of each plan, in plan order.
     */
    public static List<String> getPremiumCityProductIdListing(ArrayList<PlanModel> plans) {
        List<String> productIds = new ArrayList<>();
        for (PlanModel plan : plans) {
            productIds.add(plan.getProduct_id());
        }
        return productIds;
    }

    /**
     * The sku (product id) of each purchase, in purchase order.
     */
    public static List<String> getPurchasedProductIdListing(List<Purchase> purchases) {
        List<String> productIds = new ArrayList<>();
        for (Purchase purchase : purchases) {
            productIds.add(purchase.getSku());
        }
        return productIds;
    }

    /**
     * The plans whose product id is in productIds, in plan order.
     */
    public static ArrayList<PlanModel> getAlreadyPurchasedCities(ArrayList<PlanModel> plans, List<String> productIds) {
        ArrayList<PlanModel> purchased = new ArrayList<>();
        for (PlanModel plan : plans) {
            if (productIds.contains(plan.getProduct_id())) {
                purchased.add(plan);
            }
        }
        return purchased;
    }

    /**
     * The index of the first plan with this product id, or -1 when there is none.
     */
    public static int getCityItemPosition(String productId, ArrayList<PlanModel> plans) {
        for (int i = 0; i < plans.size(); i++) {
            if (productId.equals(plans.get(i).getProduct_id())) {
                return i;
            }
        }
        return -1;
    }
}
