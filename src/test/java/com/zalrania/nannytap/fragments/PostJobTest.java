package com.zalrania.nannytap.fragments;

import static com.zalrania.nannytap.activities.RegisterTest.clickDialogButton;
import static com.zalrania.nannytap.activities.RegisterTest.clickDialogItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.zalrania.nannytap.AppTestSupport;
import com.zalrania.nannytap.R;
import com.zalrania.nannytap.activities.Main;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PostJobTest extends AppTestSupport {

    private String id;

    /** A parent with a profile who started the free trial (SubscriptionAdapter2's make_payment.php), in My Profile. */
    private EditProfile myProfile(boolean subscribed) throws Exception {
        String email = newEmail("parent");
        id = EditProfileTest.parentWithProfile(email);
        if (subscribed) {
            post("make_payment.php", "user_id", id, "subscription_type", "1", "subscription_type_id", "Free Trial",
                    "txn_status", "approved", "txn_id", "", "amt", "0.00", "txn_date", "2026-01-01 10:00:00",
                    "payer_email", email, "paypal_id", "", "intent", "", "booking_type", "normal");
        }
        return EditProfileTest.openMyProfile(logInAndOpenMain(email, "secret1"));
    }

    /** Post a Job, then "Normal Job" (0) or "Express Job" (1): answers the screen shown. */
    private static Fragment chooseJobType(EditProfile profile, int item) {
        profile.getView().findViewById(R.id.tvPostJob).performClick();
        clickDialogItem(item);
        return shown((Main) profile.getActivity());
    }

    private static View click(Fragment screen, int id) {
        View v = screen.getView().findViewById(id);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return v;
    }

    private static void select(Fragment screen, int spinner, int position) {
        ((Spinner) screen.getView().findViewById(spinner)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Fragment screen, int id, String text) {
        ((EditText) screen.getView().findViewById(id)).setText(text);
    }

    /** Picks the number of children, opens the children screen, gives ages (the second child a girl), returns. */
    private static Fragment chooseChildren(Fragment form, int... ages) {
        Main main = (Main) form.getActivity();
        select(form, R.id.spChildCount, ages.length);
        click(form, R.id.flGO);
        Fragment children = shown(main);
        int[] spinners = {R.id.spAge1, R.id.spAge2};
        for (int i = 0; i < ages.length; i++) select(children, spinners[i], ages[i]);
        if (ages.length > 1) click(children, R.id.rbFemale2);
        click(children, R.id.tvSubmit);
        return shown(main);
    }

    /**
     * Opens a date picker and takes the date it offers first. The picker reads Robolectric's clock
     * and the app's Calendar the real one: they are set to agree first, as on a device.
     */
    private static void pickDate(Fragment form, int field) {
        SystemClock.setCurrentTimeMillis(new Date().getTime());
        click(form, field);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    /** Takes the dates the pickers offer first and sets the start time. */
    private static void pickDatesAndTime(Fragment form, int hour, int minute) {
        pickDate(form, R.id.etStartDt);
        pickDate(form, R.id.etEndDt);
        click(form, R.id.tvFromTime);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(hour, minute);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    private JSONObject postedJob() throws Exception {
        JSONArray jobs = post("get_posted_job_by_parent.php", "pid", id).getJSONArray("data");
        assertEquals(1, jobs.length());
        return jobs.getJSONObject(0);
    }

    private static String inDays(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    @Test
    public void aJobIsPostedWithTheChosenChildren() throws Exception {
        Fragment form = chooseJobType(myProfile(true), 0);
        assertTrue(form instanceof PostJob);
        form = chooseChildren(form, 3, 5);
        assertTrue(form instanceof PostJob);
        pickDatesAndTime(form, 9, 30);
        click(form, R.id.ivPlusHour);
        click(form, R.id.ivPlusHour);
        select(form, R.id.spSenNeeds, 1);
        type(form, R.id.etPostCode, "E2 7DG");
        type(form, R.id.etDesc, "Weekend sitter");
        click(form, R.id.tvSubmit);
        waitUntil(() -> "Job posted successfully".equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(latestAlertText().contains("Ask to see child carer DBS"));
        JSONObject job = postedJob();
        assertEquals("0", job.getString("job_type"));
        assertEquals(inDays(2), job.getString("startDt"));
        assertEquals("9:30", job.getString("fromtime"));
        assertEquals("3", job.getString("total_hrs"));
        assertEquals("2", job.getString("childCount"));
        assertEquals("3, 5", job.getString("childage"));
        assertEquals("M, F", job.getString("childsex"));
        assertEquals("Weekend sitter", job.getString("job_desc"));
        assertEquals("E2 7DG", job.getString("postcode"));
    }

    @Test
    public void anExpressJobIsPostedWithTheChosenChild() throws Exception {
        Fragment form = chooseJobType(myProfile(true), 1);
        assertTrue(form instanceof ExpressBook);
        form = chooseChildren(form, 4);
        assertTrue(form instanceof ExpressBook);
        pickDatesAndTime(form, 18, 0);
        select(form, R.id.spSenNeeds, 1);
        type(form, R.id.etPostCode, "E2 7DG");
        click(form, R.id.etRate);
        clickDialogItem(3);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        click(form, R.id.tvSubmit);
        waitUntil(() -> "Job posted successfully".equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(latestAlertText().contains("Ask to see child carer DBS"));
        JSONObject job = postedJob();
        assertEquals("1", job.getString("job_type"));
        assertEquals(inDays(1), job.getString("startDt"));
        assertEquals("18:0", job.getString("fromtime"));
        assertEquals("9.00", job.getString("booking_amt"));
        assertEquals("4", job.getString("childage"));
        assertEquals("M", job.getString("childsex"));
        assertEquals("E2 7DG", job.getString("postcode"));
    }

    @Test
    public void missingDatesAndTimesAreAskedFor() throws Exception {
        EditProfile profile = myProfile(true);
        Fragment form = chooseJobType(profile, 0);
        click(form, R.id.etEndDt);
        assertEquals("Please select start date before selection of end date.", latestAlertText());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        click(form, R.id.tvSubmit);
        assertEquals("Please enter start date", latestAlertText());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        pickDate(form, R.id.etStartDt);
        click(form, R.id.tvSubmit);
        assertEquals("Please enter end date", latestAlertText());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        pickDate(form, R.id.etEndDt);
        click(form, R.id.tvSubmit);
        assertEquals("Please enter from time", latestAlertText());
        assertEquals(0, post("get_posted_job_by_parent.php", "pid", id).getJSONArray("data").length());
    }

    @Test
    public void anUnsubscribedParentIsOfferedThePlans() throws Exception {
        EditProfile profile = myProfile(false);
        Main main = (Main) profile.getActivity();
        Fragment plans = chooseJobType(profile, 0);
        assertTrue(plans instanceof SubscriptionScreen);
        assertEquals("normal", plans.getArguments().getString("bookingType"));
        main.getSupportFragmentManager().popBackStackImmediate();
        profile = (EditProfile) shown(main);
        plans = chooseJobType(profile, 1);
        assertTrue(plans instanceof SubscriptionScreen);
        assertEquals("express", plans.getArguments().getString("bookingType"));
    }
}
