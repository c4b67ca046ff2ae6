/*
 * Holds fixed string constants for in-app purchases: one public key string and eleven product
 * identifiers. The identifiers fall into four SKU_DELAROY plans, three parent plans, three CC
 * plans and one express plan. Nothing here is computed or stored at run time.
 */
package com.zalrania.nannytap.utils;

public class InAppProducts {
    public static final String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    public static final String SKU_DELAROY_MONTHLY = "delaroy_monthly";
    public static final String SKU_DELAROY_THREEMONTH = "delaroy_threemonth";
    public static final String SKU_DELAROY_SIXMONTH = "delaroy_sixmonth";
    public static final String SKU_DELAROY_YEARLY = "delaroy_yearly";

    /**
     * The parent and CC groups each have a monthly, six-month and annual identifier, and all are
     * plain Strings, so passing one group's constant where the other's is expected still compiles.
     */
    public static final String PARENT_MONTHLY_SUBSCRIPTION = "com.nannytap.nannytap.pms";
    public static final String PARENT_SIX_MONTH_SUBSCRIPTION= "com.nannytap.nannytap.psixmonth";
    public static final String PARENT_ANNUAL_SUBSCRIPTION= "com.nannytap.nannytap.pannual";

    public static final String CC_MONTHLY_SUBSCRIPTION = "com.nannytap.nannytap.cms";
    public static final String CC_SIX_MONTH_SUBSCRIPTION= "com.nannytap.nannytap.csixmonth";
    public static final String CC_ANNUAL_SUBSCRIPTION= "com.nannytap.nannytap.cannual";

    public static final String EXPRESS_SUBSCRIPTION = "com.nannytap.nannytap.express";
}
