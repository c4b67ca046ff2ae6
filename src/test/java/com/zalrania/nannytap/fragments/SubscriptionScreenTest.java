package com.zalrania.nannytap.fragments;

import static com.zalrania.nannytap.fragments.ChildCareDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.zalrania.nannytap.AppTestSupport;
import com.zalrania.nannytap.R;
import com.zalrania.nannytap.activities.Main;
import com.zalrania.nannytap.activities.WebViewScreen;
import com.zalrania.nannytap.utils.LoginPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionScreenTest extends AppTestSupport {

    /** An unsubscribed parent taps Book Now on a carer and accepts the offer to subscribe. */
    private static SubscriptionScreen openPlans(String[] parent) throws Exception {
        ChildCareDetail detail = ChildCareDetailTest.openDetail(parent, ChildCareDetailTest.carerWithProfile());
        detail.getView().findViewById(R.id.tvBookNow).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final SubscriptionScreen plans = (SubscriptionScreen) shown((Main) detail.getActivity());
        waitUntil(() -> rows(plans).getAdapter() != null);
        return plans;
    }

    private static RecyclerView rows(SubscriptionScreen plans) {
        RecyclerView rows = (RecyclerView) plans.getView().findViewById(R.id.recycler_view);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        return rows;
    }

    private static JSONObject plan(String userId) throws Exception {
        return post("get_all_childcares.php", "role", "3", "pid", userId);
    }

    private static String subscriptionType(SubscriptionScreen plans) {
        return LoginPreferences.getActiveInstance(plans.getActivity()).getSubscription_type();
    }

    @Test
    public void aParentTakesTheTrialAndReadsThePrivacyAndTermsPages() throws Exception {
        String[] parent = Home2Test.account("parent", "2");
        SubscriptionScreen plans = openPlans(parent);
        final Main main = (Main) plans.getActivity();
        RecyclerView rows = rows(plans);
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals("£0.00/1 month free trial", text(rows.getChildAt(0), R.id.tvPlanName));
        assertEquals("£9.99/month", text(rows.getChildAt(1), R.id.tvPlanName));

        for (int page : new int[]{R.id.tvPrivacyPolicy, R.id.tvTerms}) {
            plans.getView().findViewById(page).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(main).getNextStartedActivity();
            WebViewScreen web = Robolectric.buildActivity(WebViewScreen.class, intent).setup().get();
            String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
            assertEquals(intent.getStringExtra("url"), url);
            try (InputStream in = new URL(url).openStream()) {
                String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                assertTrue(html.contains(page == R.id.tvTerms ? "Terms and Conditions" : "Privacy Policy"));
            }
        }

        rows.getChildAt(0).findViewById(R.id.tvProceed).performClick();
        waitUntil(() -> shown(main) instanceof Home2);
        assertEquals("Your Free trial is started.", ShadowToast.getTextOfLatestToast());
        assertEquals("1", subscriptionType(plans));
        JSONObject held = plan(parent[1]);
        assertEquals("1", held.getString("subscription_type"));
        assertEquals("Free Trial", held.getString("subscription_name"));
        assertEquals(30, held.getInt("days_left"));
    }

    @Test
    public void aPaidPlanGrantsNothingUntilTheStoreReportsItPaid() throws Exception {
        String[] parent = Home2Test.account("parent", "2");
        final SubscriptionScreen plans = openPlans(parent);
        View monthly = rows(plans).getChildAt(1).findViewById(R.id.tvProceed);

        // The billing stand-in answers unpaid: the flow ends cancelled and nothing is granted.
        monthly.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", subscriptionType(plans));
        assertEquals("0", plan(parent[1]).getString("subscription_type"));

        // Only once the store reports the purchase is the plan paid for and stored.
        BillingClient.testPurchases.add(new Purchase("{\"productId\":\"com.nannytap.nannytap.pms\"}", ""));
        try {
            monthly.performClick();
            waitUntil(() -> "1".equals(subscriptionType(plans)));
        } finally {
            BillingClient.testPurchases.clear();
        }
        JSONObject held = plan(parent[1]);
        assertEquals("1", held.getString("subscription_type"));
        assertEquals("Monthly", held.getString("subscription_name"));
    }
}
