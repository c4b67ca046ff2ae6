package com.zalrania.nannytap.fragments;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalrania.nannytap.AppTestSupport;
import com.zalrania.nannytap.R;
import com.zalrania.nannytap.activities.Main;
import com.zalrania.nannytap.utils.LoginPreferences;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowToast;

/** What the job tests share: subscribed accounts, jobs posted as PostJob / ExpressBook post them, list rows. */
abstract class JobTestSupport extends AppTestSupport {

    /** Signs up (role "2" or "3") and answers the new user's id; subscribed starts the free trial as SubscriptionAdapter2 does. */
    static String account(String email, String role, boolean subscribed) throws Exception {
        String id = signUp(email, "secret1", role).getString("user_id");
        if (subscribed) {
            assertEquals("success", post("make_payment.php", "user_id", id, "subscription_type", "1",
                    "subscription_type_id", "Free Trial", "txn_status", "approved", "amt", "0.00",
                    "booking_type", "normal").getString("status"));
        }
        return id;
    }

    /** Posts a job with PostJob's parameters (jobType "1": ExpressBook's) and answers its id. */
    static String postJob(String pid, String desc, String jobType) throws Exception {
        boolean express = jobType.equals("1");
        return post("post_job.php", "pid", pid, "startdt", "2031-05-10", "enddt", "2031-05-12", "fromtime", "9:30",
                "total_hrs", "3", "childcount", "2", "job_desc", desc, "status", "1", "job_type", jobType,
                "allergy", "Nuts", "sen_no", "", "childage", "2, 5", "childsex", "M, F",
                "booking_type", express ? "express" : "normal", "booking_amt", express ? "9.50" : "0.00")
                .getJSONObject("data").getString("job_id");
    }

    /**
     * The admin verifies a carer's DBS outside the app (the backend has no script for it); JobDetail
     * lets only a verified carer apply, so the test marks the signed-in carer verified.
     */
    static void verifiedDbs(Main main) {
        LoginPreferences.getActiveInstance(main).setIs_dbs_enable("1");
    }

    static JSONObject job(String id) throws Exception {
        return post("get_post_job_by_id.php", "job_id", id).getJSONObject("data");
    }

    /** Waits until the shown fragment's list has rows, lays it out and answers the row at position. */
    static View row(Main main, int position) throws Exception {
        waitUntil(() -> {
            RecyclerView list = shown(main).getView().findViewById(R.id.recycler_view);
            return list.getAdapter() != null && list.getAdapter().getItemCount() > position;
        });
        RecyclerView list = shown(main).getView().findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Waits for a toast with this text, then forgets the toasts shown. */
    static void toast(String text) throws Exception {
        try {
            waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            throw new AssertionError("no toast \"" + text + "\"; last toast " + ShadowToast.getTextOfLatestToast()
                    + ", alert " + latestAlertText());
        }
        ShadowToast.reset();
    }
}
