package com.zalrania.nannytap.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import com.zalrania.nannytap.AppTestSupport;
import com.zalrania.nannytap.R;
import com.zalrania.nannytap.activities.Main;
import com.zalrania.nannytap.utils.LoginPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestSupport {

    /** Opens Settings from the drawer and clicks one of its buttons. */
    private static void open(Main main, int button) {
        openFromDrawer(main, R.id.nav_settings).getView().findViewById(button).performClick();
    }

    /** Flips the switch of the setting screen shown and waits for the server's answer. */
    private static void flip(Main main, final String expectedToast) throws Exception {
        SwitchCompat sw = (SwitchCompat) shown(main).getView().findViewById(R.id.swEnable);
        final int toasts = ShadowToast.shownToastCount();
        sw.performClick();
        waitUntil(() -> ShadowToast.shownToastCount() > toasts && expectedToast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theSwitchesAreStoredAndShownAgain() throws Exception {
        String email = newEmail("carer");
        signUp(email, "secret1", "3");
        Main main = logInAndOpenMain(email, "secret1");
        LoginPreferences prefs = LoginPreferences.getActiveInstance(main);

        open(main, R.id.tvNotification);
        assertTrue(shown(main) instanceof EnbleNotificationSettings);
        flip(main, "Enabled");
        assertEquals("1", prefs.getEnable_notification());
        open(main, R.id.tvLocation);
        assertTrue(shown(main) instanceof EnbleLocationSettings);
        flip(main, "Enabled");
        flip(main, "Disabled");
        assertEquals("0", prefs.getEnable_location());

        // Logging in again shows what the server holds.
        ChatScreenTest.logOut(main);
        main = logInAndOpenMain(email, "secret1");
        open(main, R.id.tvNotification);
        assertTrue(((SwitchCompat) shown(main).getView().findViewById(R.id.swEnable)).isChecked());
        open(main, R.id.tvLocation);
        assertFalse(((SwitchCompat) shown(main).getView().findViewById(R.id.swEnable)).isChecked());

        // Leaving before the server answers still stores the change.
        shown(main).getView().findViewById(R.id.swEnable).performClick();
        main.onBackPressed();
        finishRunning();
        assertEquals("1", LoginPreferences.getActiveInstance(main).getEnable_location());
    }

    @Test
    public void myPlanShowsTheSubscriptionAndTheDaysLeft() throws Exception {
        String email = newEmail("parent");
        String id = signUp(email, "secret1", "2").getString("user_id");
        Main main = logInAndOpenMain(email, "secret1");
        LoginPreferences prefs = LoginPreferences.getActiveInstance(main);
        waitUntil(() -> !prefs.getDays_left().isEmpty()); // Home2's list carries the plan

        open(main, R.id.tvMyPlan);
        assertTrue(shown(main) instanceof MySubscriptionPlan);
        assertEquals("My Plan", main.getTitle().toString());
        assertEquals("No Plan Choosen", ((TextView) main.findViewById(R.id.tvPlanName)).getText().toString());

        post("make_payment.php", "user_id", id, "subscription_type", "1", "subscription_type_id", "Free Trial",
                "txn_status", "approved", "txn_id", "", "amt", "0.00", "txn_date", "2024-01-01 10:00:00",
                "payer_email", email, "paypal_id", "", "intent", "", "booking_type", "normal");
        openFromDrawer(main, R.id.nav_search);
        waitUntil(() -> prefs.getDays_left().equals("30"));

        open(main, R.id.tvMyPlan);
        assertTrue(shown(main) instanceof MySubscriptionPlan);
        assertEquals("Free Trial Plan", ((TextView) main.findViewById(R.id.tvPlanName)).getText().toString());
        assertEquals("30 Days remaining.", ((TextView) main.findViewById(R.id.tvDays)).getText().toString());
    }
}
