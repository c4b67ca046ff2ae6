package com.zalrania.nannytap.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zalrania.nannytap.R;
import com.zalrania.nannytap.activities.Main;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterestedCCTest extends JobTestSupport {

    @Test
    public void aParentBooksAnApplicantForTheJob() throws Exception {
        String email = newEmail("parent");
        String pid = account(email, "2", true);
        String job = postJob(pid, "After school care", "0");
        String cid = account(newEmail("carer"), "3", true);
        post("update_childcare_profile_info.php", "cid", cid, "care_rate", "10.00", "experience", "4");
        post("apply_job_by_childcare.php", "cid", cid, "job_id", job, "job_type", "0");
        Main main = logInAndOpenMain(email, "secret1");

        // Posted Jobs > See Applicants > View More > Book Now.
        openFromDrawer(main, R.id.nav_posted_jobs);
        row(main, 0).findViewById(R.id.tvMore).performClick();
        assertTrue(shown(main) instanceof InterestedCC);
        View applicant = row(main, 0);
        assertEquals("Ann Lee", text(applicant, R.id.tvUserName));
        assertEquals("10.00", text(applicant, R.id.tvRate));
        applicant.findViewById(R.id.tvMore).performClick();
        View detail = shown(main).getView();
        waitUntil(() -> text(detail, R.id.tvName).equals("Ann"));
        detail.findViewById(R.id.tvBookNow).performClick();
        View form = ((BookCCViaJob) shown(main)).getView();
        waitUntil(() -> text(form, R.id.etStartDt).equals("2031-05-10"));
        assertEquals("30.0", text(form, R.id.tvTotalAmount));
        form.findViewById(R.id.ivPlus).performClick();
        assertEquals("3", text(form, R.id.tvCount));
        form.findViewById(R.id.tvSubmit).performClick();
        toast("Your booking request has been sent");
        assertTrue(shown(main) instanceof Home2);

        JSONObject booking = post("my_booking_list.php", "uid", pid, "role", "2").getJSONArray("data").getJSONObject(0);
        assertEquals(cid, booking.getString("cid"));
        assertEquals(job, booking.getString("post_id"));
        assertEquals("2031-05-12", booking.getString("end_date"));
        assertEquals("9:30", booking.getString("start_time"));
        assertEquals("10.00", booking.getString("hourly_rate"));
        assertEquals("3", booking.getString("no_child"));

        // Back to the form: leaving while a second booking is sent does not crash.
        main.onBackPressed();
        View again = ((BookCCViaJob) shown(main)).getView();
        waitUntil(() -> text(again, R.id.tvCount).equals("2"));
        again.findViewById(R.id.tvSubmit).performClick();
        main.onBackPressed();
        finishRunning();
        assertEquals(2, post("my_booking_list.php", "uid", pid, "role", "2").getJSONArray("data").length());
    }
}
