package com.zalrania.nannytap.fragments;

import static com.zalrania.nannytap.fragments.ChildCareDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.zalrania.nannytap.AppTestSupport;
import com.zalrania.nannytap.R;
import com.zalrania.nannytap.activities.Main;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BookCCTest extends AppTestSupport {

    private static JSONArray bookings(String pid) throws Exception {
        return post("my_booking_list.php", "uid", pid, "role", "2").getJSONArray("data");
    }

    /** Opens the carer's details as the parent and taps Book Now. */
    private static Main tapBookNow(String[] parent, String[] carer) throws Exception {
        ChildCareDetail detail = ChildCareDetailTest.openDetail(parent, carer);
        detail.getView().findViewById(R.id.tvBookNow).performClick();
        return (Main) detail.getActivity();
    }

    private static void pickDate(View field, int year, int month, int day) {
        // The picker (framework code) reads Robolectric's clock, which starts at the epoch; on a
        // device it reads the same wall clock as the fragment's minimum date.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        field.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSubscribedParentBooksTheCarer() throws Exception {
        String[] carer = ChildCareDetailTest.carerWithProfile();
        String[] parent = Home2Test.account("parent", "2");
        ChildCareDetailTest.subscribe(parent[1]);
        final Main main = tapBookNow(parent, carer);
        View v = shown(main).getView();
        assertEquals("£12", text(v, R.id.tvRate));

        // Each date is picked, then moved a day earlier.
        pickDate(v.findViewById(R.id.etStartDt), 2031, 4, 7);
        pickDate(v.findViewById(R.id.etStartDt), 2031, 4, 6);
        pickDate(v.findViewById(R.id.etEndDt), 2031, 4, 8);
        pickDate(v.findViewById(R.id.etEndDt), 2031, 4, 7);
        v.findViewById(R.id.tvFromTime).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(10, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        v.findViewById(R.id.ivPlusHour).performClick();
        v.findViewById(R.id.ivPlusHour).performClick();
        v.findViewById(R.id.ivPlus).performClick();
        assertEquals("36.0", text(v, R.id.tvTotalAmount));
        v.findViewById(R.id.tvSubmit).performClick();
        waitUntil(() -> shown(main) instanceof Home2);

        JSONObject booking = bookings(parent[1]).getJSONObject(0);
        assertEquals(carer[1], booking.getString("cid"));
        assertEquals("2031-05-06", booking.getString("start_date"));
        assertEquals("2031-05-07", booking.getString("end_date"));
        assertEquals("10:30", booking.getString("start_time"));
        assertEquals("3", booking.getString("sitting_hrs"));
        assertEquals("2", booking.getString("no_child"));
        assertEquals("36.0", booking.getString("total_amt"));
    }

    @Test
    public void bookingNeedsASubscriptionAndAStartDate() throws Exception {
        String[] carer = ChildCareDetailTest.carerWithProfile();
        String[] parent = Home2Test.account("parent", "2");
        Main main = tapBookNow(parent, carer);
        assertEquals("You need to subscribe in order to book any childcare!", latestAlertText());
        assertTrue(shown(main) instanceof ChildCareDetail);

        // Once subscribed, the reloaded deck stores the subscription and booking opens.
        ChildCareDetailTest.subscribe(parent[1]);
        Home2Test.reopenHome(main);
        final ChildCareDetail detail = (ChildCareDetail) Home2Test.openCard(main, carer[0], Home2.childCarerArrayList);
        waitUntil(() -> text(detail.getView(), R.id.tvName).equals("Ann"));
        detail.getView().findViewById(R.id.tvBookNow).performClick();
        BookCC book = (BookCC) shown(main);
        book.getView().findViewById(R.id.tvSubmit).performClick();
        assertEquals("Please enter start date.", latestAlertText());
        assertEquals(0, bookings(parent[1]).length());
    }
}
