/*
 * Describes one subscription plan: name, display label, amount, product id, status, audience and
 * timestamps as Strings, plus two boolean flags. It is Serializable, and both booleans default to
 * false until set.
 */
package com.zalrania.nannytap.models;

import java.io.Serializable;

public class PlanModel implements Serializable {

    String subscription_name;
    /**
     * The amount is text, so any price arithmetic or formatting must parse it first and cope with
     * null.
     */
    String amt;
    String product_id;
    String status;
    String subscription_for;
    String modified;
    String created_date;
    String subscription_name_lable;
    String id;
    /**
     * isfree is written only by setIs_purchase and read by getIsfree; isPurchase has its own pair,
     * setPurchase and getIsPurchase.
     */
    boolean isfree;
    boolean isPurchase;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean getIsfree() {
        return isfree;
    }

    /**
     * Assigns isfree: after setIs_purchase(true), getIsfree() returns true while getIsPurchase()
     * keeps its old value.
     */
    public void setIs_purchase(boolean isfree) {
        this.isfree = isfree;
    }

    public boolean getIsPurchase() {
        return isPurchase;
    }

    public void setPurchase(boolean purchase) {
        isPurchase = purchase;
    }

    public String getSubscription_name() {
        return subscription_name;
    }

    public void setSubscription_name(String subscription_name) {
        this.subscription_name = subscription_name;
    }

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSubscription_for() {
        return subscription_for;
    }

    public void setSubscription_for(String subscription_for) {
        this.subscription_for = subscription_for;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public String getSubscription_name_lable() {
        return subscription_name_lable;
    }

    public void setSubscription_name_lable(String subscription_name_lable) {
        this.subscription_name_lable = subscription_name_lable;
    }
}
