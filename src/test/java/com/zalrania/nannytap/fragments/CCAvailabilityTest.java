package com.zalrania.nannytap.fragments;

import static com.zalrania.nannytap.activities.CcProfileTest.days;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.squareup.timessquare.CalendarCellView;
import com.zalrania.nannytap.AppTestSupport;
import com.zalrania.nannytap.R;
import com.zalrania.nannytap.activities.Main;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CCAvailabilityTest extends AppTestSupport {

    private String id;

    /** A carer logged in, with My Availability opened from Main's drawer. */
    private View open() throws Exception {
        String email = newEmail("carer");
        id = signUp(email, "secret1", "3").getString("user_id");
        Main main = logInAndOpenMain(email, "secret1");
        View screen = openFromDrawer(main, R.id.nav_availability).getView();
        assertEquals("My Availability", main.getTitle().toString());
        return screen;
    }

    @Test
    public void datesAndAnswersPickedAreSaved() throws Exception {
        View screen = open();
        List<CalendarCellView> days = days(screen.findViewById(R.id.calendar_view));
        days.get(2).performClick();
        days.get(0).performClick();
        screen.findViewById(R.id.rbMorningYes).performClick();
        screen.findViewById(R.id.rdDayNo).performClick();
        screen.findViewById(R.id.rdEveYes).performClick();
        screen.findViewById(R.id.tvSave).performClick();
        waitUntil(() -> "Availability saved".equals(ShadowToast.getTextOfLatestToast()));

        // The server gives the dates back one a row, in date order.
        JSONArray rows = post("get_childcare_availability.php", "cid", id).getJSONArray("data");
        assertEquals(2, rows.length());
        assertEquals(days.get(0).getDayOfMonthTextView().getText().toString(),
                String.valueOf(Integer.parseInt(rows.getJSONObject(0).getString("avail_dates").substring(8))));
        assertEquals("yes", rows.getJSONObject(0).getString("avail_morning"));
        assertEquals("no", rows.getJSONObject(1).getString("avail_daytime"));
        assertEquals("yes", rows.getJSONObject(1).getString("avail_evening"));
    }

    @Test
    public void saveWithoutDatesIsRefused() throws Exception {
        View screen = open();
        screen.findViewById(R.id.rbMorningYes).performClick();
        screen.findViewById(R.id.rdDayYes).performClick();
        screen.findViewById(R.id.rdEveYes).performClick();
        screen.findViewById(R.id.tvSave).performClick();
        assertEquals("Please select dates.", latestAlertText());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(0, post("get_childcare_availability.php", "cid", id).getJSONArray("data").length());
    }
}
