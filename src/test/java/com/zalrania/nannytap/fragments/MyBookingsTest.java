package com.zalrania.nannytap.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalrania.nannytap.AppTestSupport;
import com.zalrania.nannytap.R;
import com.zalrania.nannytap.activities.Main;
import com.zalrania.nannytap.utils.LoginPreferences;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyBookingsTest extends AppTestSupport {

    /** Books a carer as BookCC does and answers the booking id. */
    static String book(String pid, String cid, String date) throws Exception {
        return post("make_booking.php", "role", "3", "pid", pid, "cid", cid, "post_id", "0", "start_date", date,
                "end_date", date, "start_time", "10:00", "sitting_hrs", "3", "no_child", "2", "payment_type", "online",
                "duration", "3", "hourly_rate", "10", "sitter_fee", "30.0", "booking_fee", "0.00", "tax_rate", "0.00",
                "tax_amt", "0.00", "total_amt", "30.0").getJSONObject("data").getString("id");
    }

    /** The row views of the list a booking screen shows once its request has answered. */
    static View[] rows(final Main main, final int count) throws Exception {
        final RecyclerView list = (RecyclerView) shown(main).getView().findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920 * 4, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920 * 4);
        View[] rows = new View[count];
        for (int i = 0; i < count; i++) rows[i] = list.getLayoutManager().findViewByPosition(i);
        return rows;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static String state(String pid, String bookingId) throws Exception {
        JSONArray list = post("my_booking_list.php", "uid", pid, "role", "2").getJSONArray("data");
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("id").equals(bookingId)) {
                return list.getJSONObject(i).getString("status") + list.getJSONObject(i).getString("is_confirmed");
            }
        }
        return null;
    }

    @Test
    public void aParentSeesItsBookingsAndCancelsOne() throws Exception {
        String email = newEmail("parent");
        String pid = signUp(email, "secret1", "2").getString("user_id");
        String cid = signUp(newEmail("carer"), "secret1", "3").getString("user_id");
        String first = book(pid, cid, "2030-01-10");
        book(pid, cid, "2030-02-20");

        Main main = logInAndOpenMain(email, "secret1");
        openFromDrawer(main, R.id.nav_bookings).getView().findViewById(R.id.tvMyBookings).performClick();
        assertTrue(shown(main) instanceof MyBookings);
        View[] rows = rows(main, 2);
        assertEquals("ChildCarer Name :Ann Lee", text(rows[0], R.id.tvName));
        assertEquals("2030-02-20", text(rows[0], R.id.tvFromDt));
        assertEquals("2030-01-10", text(rows[1], R.id.tvFromDt));
        assertEquals("Pending", text(rows[1], R.id.tvConfirm));
        assertEquals(View.GONE, rows[1].findViewById(R.id.tv_Accept).getVisibility());

        rows[1].findViewById(R.id.tv_Cancel).performClick();
        waitUntil(() -> shown(main) instanceof Home2);
        assertEquals("Booking cancelled", ShadowToast.getTextOfLatestToast());
        assertEquals("10", state(pid, first));
    }

    /** A carer opens Settings → My Bookings and answers the rows (count) of its list. */
    private static View[] carerBookings(Main main, int count) throws Exception {
        openFromDrawer(main, R.id.nav_settings).getView().findViewById(R.id.tvMyBooking).performClick();
        assertTrue(shown(main) instanceof CCBookings);
        return rows(main, count);
    }

    @Test
    public void aCarerAcceptsOneBookingAndRejectsAnotherAndTheParentSeesBoth() throws Exception {
        String parentEmail = newEmail("parent");
        String pid = signUp(parentEmail, "secret1", "2").getString("user_id");
        String carerEmail = newEmail("carer");
        String cid = signUp(carerEmail, "secret1", "3").getString("user_id");
        String first = book(pid, cid, "2030-01-10");
        String second = book(pid, cid, "2030-02-20");

        final Main carer = logInAndOpenMain(carerEmail, "secret1");
        View[] rows = carerBookings(carer, 2);
        assertEquals("Parent Name :Ann Lee", text(rows[1], R.id.tvName));
        assertEquals("Pending", text(rows[1], R.id.tvConfirm));
        rows[1].findViewById(R.id.tv_Accept).performClick();
        waitUntil(() -> shown(carer) instanceof Home2);
        assertEquals("Booking accepted", ShadowToast.getTextOfLatestToast());
        carerBookings(carer, 2)[0].findViewById(R.id.tv_Reject).performClick();
        waitUntil(() -> "Booking rejected".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("01", state(pid, first));
        assertEquals("02", state(pid, second));

        LoginPreferences.getActiveInstance(carer).setIsLoggedIn(false); // as LogOut does
        Main parent = logInAndOpenMain(parentEmail, "secret1");
        openFromDrawer(parent, R.id.nav_bookings).getView().findViewById(R.id.tvMyBookings).performClick();
        rows = rows(parent, 2);
        assertEquals("Rejected", text(rows[0], R.id.tvConfirm));
        assertEquals("Confirmed", text(rows[1], R.id.tvConfirm));
        assertEquals(View.GONE, rows[1].findViewById(R.id.tv_Cancel).getVisibility());
    }
}
