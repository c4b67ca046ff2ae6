package com.zalrania.nannytap.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RadioButton;

import com.zalrania.nannytap.R;
import com.zalrania.nannytap.activities.Main;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class JobListsByParentTest extends JobTestSupport {

    /** Opens the newest job of Jobs (the carer's drawer) in JobDetail. */
    private static View openNewestJob(Main main, String desc) throws Exception {
        openFromDrawer(main, R.id.nav_jobs);
        View row = row(main, 0);
        assertTrue(shadowOf(main).getOptionsMenu().findItem(R.id._action_search).isVisible());
        assertEquals(desc, text(row, R.id.tvDesc));
        assertEquals("Normal", text(row, R.id.tvJobType));
        row.findViewById(R.id.tvMore).performClick();
        View detail = shown(main).getView();
        // Until the job has loaded, its detail links do nothing.
        detail.findViewById(R.id.etSeeDetails).performClick();
        assertTrue(shown(main) instanceof JobDetail);
        waitUntil(() -> text(detail, R.id.tvDesc).equals(desc));
        return detail;
    }

    @Test
    public void aCarerOpensAJobWithItsChildrenAppliesAndSeesItUnderAppliedJobs() throws Exception {
        String job = postJob(account(newEmail("parent"), "2", false), "Weekend nanny", "0");
        String email = newEmail("carer");
        String cid = account(email, "3", true);
        Main main = logInAndOpenMain(email, "secret1");
        verifiedDbs(main);

        View detail = openNewestJob(main, "Weekend nanny");
        assertEquals("Ann", text(detail, R.id.tvName));
        assertEquals("3 Hours", text(detail, R.id.tvHours));
        detail.findViewById(R.id.etChildSeeDetails).performClick();
        assertTrue(shown(main) instanceof ChildDetail);
        View first = row(main, 0);
        View second = row(main, 1);
        assertEquals("2", text(first, R.id.tvAge));
        assertTrue(((RadioButton) first.findViewById(R.id.rbMale)).isChecked());
        assertEquals("5", text(second, R.id.tvAge));
        assertTrue(((RadioButton) second.findViewById(R.id.rbFemale)).isChecked());

        main.onBackPressed();
        View again = shown(main).getView();
        waitUntil(() -> text(again, R.id.tvDesc).equals("Weekend nanny"));
        again.findViewById(R.id.tvApply).performClick();
        toast("You have applied for this job");
        JSONArray applied = post("applied_job_by_childcare.php", "cid", cid).getJSONArray("data");
        assertEquals(job, applied.getJSONObject(0).getString("job_id"));

        openFromDrawer(main, R.id.nav_applied_jobs);
        assertEquals("Weekend nanny", text(row(main, 0), R.id.tvDesc));
    }

    @Test
    public void aSecondApplicationIsRefusedWithAMessage() throws Exception {
        String job = postJob(account(newEmail("parent"), "2", false), "School run", "0");
        String email = newEmail("carer");
        String cid = account(email, "3", true);
        post("apply_job_by_childcare.php", "cid", cid, "job_id", job, "job_type", "0");
        Main main = logInAndOpenMain(email, "secret1");
        verifiedDbs(main);

        // Applied Jobs opens the job again; applying a second time is refused.
        openFromDrawer(main, R.id.nav_applied_jobs);
        row(main, 0).findViewById(R.id.tvMore).performClick();
        View detail = shown(main).getView();
        waitUntil(() -> text(detail, R.id.tvDesc).equals("School run"));
        detail.findViewById(R.id.tvApply).performClick();
        toast("You have already applied for this job");
        assertEquals(1, post("applied_job_by_childcare.php", "cid", cid).getJSONArray("data").length());

        // Leaving while applying, or while the job loads, does not crash.
        detail.findViewById(R.id.tvApply).performClick();
        main.onBackPressed();
        finishRunning();
        row(main, 0).findViewById(R.id.tvMore).performClick();
        main.onBackPressed();
        finishRunning();
    }

    @Test
    public void anUnsubscribedCarerIsSentToThePlans() throws Exception {
        postJob(account(newEmail("parent"), "2", false), "Night nanny", "0");
        String email = newEmail("carer");
        String cid = account(email, "3", false);
        Main main = logInAndOpenMain(email, "secret1");
        verifiedDbs(main);

        openNewestJob(main, "Night nanny").findViewById(R.id.tvApply).performClick();
        assertEquals("You need to subscribe in order to apply on any job!", latestAlertText());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> shown(main) instanceof SubscriptionScreen);
        assertEquals(0, post("applied_job_by_childcare.php", "cid", cid).getJSONArray("data").length());
    }
}
