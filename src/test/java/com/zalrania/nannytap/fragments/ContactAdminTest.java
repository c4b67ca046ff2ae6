package com.zalrania.nannytap.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.zalrania.nannytap.AppTestSupport;
import com.zalrania.nannytap.R;
import com.zalrania.nannytap.activities.Login;
import com.zalrania.nannytap.activities.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContactAdminTest extends AppTestSupport {

    @Test
    public void aShortMessageIsRefusedAndALongOneIsSent() throws Exception {
        String email = newEmail("parent");
        signUp(email, "secret1", "2");
        final Main main = logInAndOpenMain(email, "secret1");
        assertTrue(openFromDrawer(main, R.id.nav_contact_admin) instanceof ContactAdmin);
        EditText text = (EditText) main.findViewById(R.id.editText);

        text.setText("   The app is great, thanks!   ");
        main.findViewById(R.id.tvSend).performClick();
        assertEquals("Enter in feedback atleast 30 characters.", latestAlertText());
        assertNull(shadowOf(main).getNextStartedActivity());

        text.setText("Please add a way to share my calendar with carers.");
        main.findViewById(R.id.tvSend).performClick();
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
        assertEquals(Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
