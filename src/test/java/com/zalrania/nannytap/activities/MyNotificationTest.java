package com.zalrania.nannytap.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalrania.nannytap.AppTestSupport;
import com.zalrania.nannytap.R;
import com.zalrania.nannytap.fragments.ChatScreen2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyNotificationTest extends AppTestSupport {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aCarerSeesWhatAParentSentAndOpensTheChat() throws Exception {
        String parent = signUp(newEmail("parent"), "secret1", "2").getString("user_id");
        String carerEmail = newEmail("carer");
        String carer = signUp(carerEmail, "secret1", "3").getString("user_id");
        post("make_booking.php", "pid", parent, "cid", carer, "start_date", "2031-05-06", "end_date", "2031-05-06",
                "start_time", "10:30", "sitting_hrs", "2");
        post("do_chat.php", "from_id", parent, "to_id", carer, "chat_msg", "See you on Tuesday");

        Main main = logInAndOpenMain(carerEmail, "secret1");
        shadowOf(main).clickMenuItem(R.id._notification);
        Intent intent = shadowOf(main).getNextStartedActivity();
        final MyNotification screen = Robolectric.buildActivity(MyNotification.class, intent).setup().get();
        final RecyclerView rows = (RecyclerView) screen.findViewById(R.id.rvNotifications);
        waitUntil(() -> rows.getAdapter() != null);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        assertEquals(2, rows.getChildCount());
        assertEquals("New message from Ann Lee", text(rows.getChildAt(0), R.id.tvDesc));
        assertEquals("New booking from Ann Lee", text(rows.getChildAt(1), R.id.tvDesc));
        assertEquals("Ann Lee", text(rows.getChildAt(0), R.id.tvUserName));

        // Only the chat notification opens something: Main, showing the chat with its sender.
        rows.getChildAt(1).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        rows.getChildAt(0).performClick();
        Main chatMain = Robolectric.buildActivity(Main.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        final ChatScreen2 chat = (ChatScreen2) shown(chatMain);
        assertEquals(parent, chat.getArguments().getString("pId"));
        waitUntil(() -> ((android.widget.ListView) chat.getView().findViewById(R.id.listView)).getAdapter().getCount() == 1);
    }
}
