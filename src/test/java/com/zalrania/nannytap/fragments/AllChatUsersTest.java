package com.zalrania.nannytap.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;

import com.zalrania.nannytap.AppTestSupport;
import com.zalrania.nannytap.R;
import com.zalrania.nannytap.activities.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AllChatUsersTest extends AppTestSupport {

    /** Sends a message as ChatScreen does. */
    private static void chat(String from, String to, String role, String msg) throws Exception {
        post("do_chat.php", "from_id", from, "to_id", to, "chat_msg", msg, "role", role);
    }

    @Test
    public void theContactsShowTheirLastMessageAndATapOpensThatChat() throws Exception {
        String email = newEmail("parent");
        String pid = signUp(email, "secret1", "2").getString("user_id");
        String first = signUp(newEmail("carer"), "secret1", "3").getString("user_id");
        String second = signUp(newEmail("carer"), "secret1", "3").getString("user_id");
        chat(pid, first, "2", "Are you free on Monday?");
        chat(second, pid, "3", "Hello, I can help");
        chat(first, pid, "3", "Yes, from 9 am");

        Main main = logInAndOpenMain(email, "secret1");
        assertTrue(openFromDrawer(main, R.id.nav_messages) instanceof AllChatUsers);
        View[] rows = MyBookingsTest.rows(main, 2);
        assertEquals("Yes, from 9 am", MyBookingsTest.text(rows[0], R.id.tvchat));
        assertEquals("Ann Lee", MyBookingsTest.text(rows[0], R.id.tvUserName));
        assertEquals("Hello, I can help", MyBookingsTest.text(rows[1], R.id.tvchat));

        rows[1].performClick();
        Fragment chat = shown(main);
        assertTrue(chat instanceof ChatScreen);
        assertEquals(second, chat.getArguments().getString("pId"));
    }
}
