package com.zalrania.nannytap.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.zalrania.nannytap.R;
import com.zalrania.nannytap.activities.Main;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterestedCCByJobTest extends JobTestSupport {

    @Test
    public void aParentEditsItsPostedJobsAndCancelsOne() throws Exception {
        String email = newEmail("parent");
        String pid = account(email, "2", true);
        String normal = postJob(pid, "Evening sitter", "0");
        String express = postJob(pid, "Quick help", "1");
        Main main = logInAndOpenMain(email, "secret1");

        // Posted Jobs: the normal job opens PostJobEdit, filled from the row.
        openFromDrawer(main, R.id.nav_posted_jobs);
        View row = row(main, 0);
        assertEquals("Evening sitter", text(row, R.id.tvDesc));
        assertEquals("10-05-2031", text(row, R.id.tvFromDt));
        row.findViewById(R.id.tvEdit).performClick();
        PostJobEdit edit = (PostJobEdit) shown(main);
        View form = edit.getView();
        assertEquals("10-05-2031", text(form, R.id.etStartDt));
        ((EditText) form.findViewById(R.id.etDesc)).setText("Evening sitter for three");
        ((EditText) form.findViewById(R.id.etPostCode)).setText("SW1A 1AA");
        ((Spinner) form.findViewById(R.id.spChildCount)).setSelection(3);
        ((Spinner) form.findViewById(R.id.spSenNeeds)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.tvSubmit).performClick();
        toast("Job updated successfully");
        assertEquals("Evening sitter for three", job(normal).getString("job_desc"));
        assertEquals("3", job(normal).getString("childCount"));
        assertEquals("2031-05-10", job(normal).getString("startDt"));
        assertEquals("SW1A 1AA", job(normal).getString("postcode"));

        // The express job opens ExpressBookEdit.
        openFromDrawer(main, R.id.nav_posted_jobs);
        row = row(main, 1);
        assertEquals("Quick help", text(row, R.id.tvDesc));
        row.findViewById(R.id.tvEdit).performClick();
        form = ((ExpressBookEdit) shown(main)).getView();
        assertEquals("9.50", text(form, R.id.etRate));
        ((EditText) form.findViewById(R.id.etDesc)).setText("Quick help after school");
        ((EditText) form.findViewById(R.id.etPostCode)).setText("SW1A 1AA");
        ((Spinner) form.findViewById(R.id.spSenNeeds)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.tvSubmit).performClick();
        toast("Job updated successfully");
        assertEquals("Quick help after school", job(express).getString("job_desc"));
        assertEquals("1", job(express).getString("job_type"));
        assertEquals("SW1A 1AA", job(express).getString("postcode"));

        // Cancel leaves for Home2, and the job is no longer posted.
        openFromDrawer(main, R.id.nav_posted_jobs);
        row(main, 0).findViewById(R.id.tvCancel).performClick();
        toast("Job cancelled");
        assertTrue(shown(main) instanceof Home2);
        assertEquals("0", job(normal).getString("status"));
        openFromDrawer(main, R.id.nav_posted_jobs);
        assertEquals("Quick help after school", text(row(main, 0), R.id.tvDesc));
        JSONArray left = post("get_posted_job_by_parent.php", "pid", pid).getJSONArray("data");
        assertEquals(1, left.length());
        assertEquals(express, left.getJSONObject(0).getString("id"));
    }
}
