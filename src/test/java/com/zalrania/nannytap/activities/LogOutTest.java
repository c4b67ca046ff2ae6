package com.zalrania.nannytap.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;
import com.zalrania.nannytap.AppTestSupport;
import com.zalrania.nannytap.R;
import com.zalrania.nannytap.utils.LoginPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogOutTest extends AppTestSupport {

    /** Logs in through Login, opens Main and picks Logout in its drawer. */
    private static LogOut openLogOut() throws Exception {
        String email = newEmail("parent");
        signUp(email, "secret1", "2");
        Main main = logInAndOpenMain(email, "secret1");
        openFromDrawer(main, R.id.nav_logout);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LogOut.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LogOut.class, intent).setup().get();
    }

    @Test
    public void okClearsTheSessionAndReturnsToLogin() throws Exception {
        LogOut logOut = openLogOut();
        LoginPreferences prefs = LoginPreferences.getActiveInstance(logOut);
        // The terms were accepted at sign-up (AcceptTerms); that outlasts the session.
        prefs.setIsAcceptTerm(true);
        logOut.findViewById(R.id.btn_logout_ok).performClick();

        assertFalse(prefs.getIsLoggedIn());
        assertTrue(prefs.getIsAcceptTerm());
        assertEquals("", prefs.getId());
        assertEquals("", prefs.getUser_role());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(flags, shadowOf(logOut).peekNextStartedActivity().getFlags() & flags);
        assertEquals(Login.class.getName(), shadowOf(logOut).getNextStartedActivity().getComponent().getClassName());
        assertTrue(logOut.isFinishing());
    }

    @Test
    public void cancelKeepsTheSession() throws Exception {
        LogOut logOut = openLogOut();
        logOut.findViewById(R.id.btn_logout_cancel).performClick();

        assertTrue(logOut.isFinishing());
        assertTrue(LoginPreferences.getActiveInstance(logOut).getIsLoggedIn());
        assertNull(shadowOf(logOut).getNextStartedActivity());
    }
}
