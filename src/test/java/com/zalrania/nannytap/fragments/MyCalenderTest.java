package com.zalrania.nannytap.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.squareup.timessquare.CalendarCellView;
import com.squareup.timessquare.CalendarPickerView;
import com.zalrania.nannytap.AppTestSupport;
import com.zalrania.nannytap.R;
import com.zalrania.nannytap.activities.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MyCalenderTest extends AppTestSupport {

    /** The day cell of a month view that shows this day of its own month. */
    private static CalendarCellView day(View v, String day) {
        if (v instanceof CalendarCellView) {
            CalendarCellView cell = (CalendarCellView) v;
            return cell.isCurrentMonth() && cell.getDayOfMonthTextView().getText().toString().equals(day) ? cell : null;
        }
        if (!(v instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            CalendarCellView found = day(((ViewGroup) v).getChildAt(i), day);
            if (found != null) return found;
        }
        return null;
    }

    private static String nextMonth(int day) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, 1);
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), day, 0, 0, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime().toString();
    }

    @Test
    public void theDatesPickedAreShown() throws Exception {
        String email = newEmail("carer");
        signUp(email, "secret1", "3");
        Main main = logInAndOpenMain(email, "secret1");
        assertTrue(openFromDrawer(main, R.id.nav_calendar) instanceof MyCalender);
        CalendarPickerView calendar = (CalendarPickerView) main.findViewById(R.id.calendar_view);
        calendar.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        calendar.layout(0, 0, 1080, 5000);

        View month = calendar.getChildAt(1);
        day(month, "10").performClick();
        assertEquals("Selected Date is : " + nextMonth(10), ShadowToast.getTextOfLatestToast());
        day(month, "12").performClick();
        main.findViewById(R.id.btn_show_dates).performClick();
        // Show dates toasts each date of the picked range.
        assertEquals(3, calendar.getSelectedDates().size());
        assertTrue(ShadowToast.showedToast(nextMonth(11)));
        assertEquals(nextMonth(12), ShadowToast.getTextOfLatestToast());
    }
}
