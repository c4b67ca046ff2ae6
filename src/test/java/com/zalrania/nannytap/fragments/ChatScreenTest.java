package com.zalrania.nannytap.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrania.nannytap.AppTestSupport;
import com.zalrania.nannytap.R;
import com.zalrania.nannytap.activities.LogOut;
import com.zalrania.nannytap.activities.Login;
import com.zalrania.nannytap.activities.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest extends AppTestSupport {

    /** The messages the chat shows, oldest first. */
    static List<String> messages(Fragment chat) {
        ListView list = (ListView) chat.getView().findViewById(R.id.listView);
        ListAdapter adapter = list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.txt_msg)).getText().toString());
        }
        return out;
    }

    /** Types the message, sends it and waits until the chat shows count messages. */
    static void send(final Fragment chat, String message, final int count) throws Exception {
        ((EditText) chat.getView().findViewById(R.id.etDesc)).setText(message);
        chat.getView().findViewById(R.id.ivSend).performClick();
        waitUntil(() -> messages(chat).size() == count);
    }

    /** Logs out through the drawer's Logout screen. */
    static void logOut(Main main) {
        openFromDrawer(main, R.id.nav_logout);
        LogOut logOut = Robolectric.buildActivity(LogOut.class, shadowOf(main).getNextStartedActivity()).setup().get();
        logOut.findViewById(R.id.btn_logout_ok).performClick();
        assertEquals(Login.class.getName(), shadowOf(logOut).getNextStartedActivity().getComponent().getClassName());
    }

    private static Fragment parentOpensChat(String[] parent, String[] carer) throws Exception {
        ChildCareDetail detail = ChildCareDetailTest.openDetail(parent, carer);
        detail.getView().findViewById(R.id.ivChatting).performClick();
        return shown((Main) detail.getActivity());
    }

    @Test
    public void aParentAndACarerChatBothWays() throws Exception {
        String[] carer = ChildCareDetailTest.carerWithProfile();
        String[] parent = Home2Test.account("parent", "2");
        ChildCareDetailTest.subscribe(parent[1]);
        ChildCareDetailTest.subscribe(carer[1]);

        ChatScreen chat = (ChatScreen) parentOpensChat(parent, carer);
        send(chat, "Are you free on Monday?", 1);
        logOut((Main) chat.getActivity());

        ParentDetail detail = ParentDetailTest.openDetail(carer, parent);
        detail.getView().findViewById(R.id.ivChatting).performClick();
        final Fragment reply = shown((Main) detail.getActivity());
        waitUntil(() -> messages(reply).size() == 1);
        assertEquals("Are you free on Monday?", messages(reply).get(0));
        send(reply, "Yes, from 9.", 2);
        logOut((Main) reply.getActivity());

        final Fragment again = parentOpensChat(parent, carer);
        waitUntil(() -> messages(again).size() == 2);
        assertEquals(Arrays.asList("Are you free on Monday?", "Yes, from 9."), messages(again));
    }
}
