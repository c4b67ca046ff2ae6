package com.zalrania.nannytap.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.zalrania.nannytap.AppTestSupport;
import com.zalrania.nannytap.R;
import com.zalrania.nannytap.activities.Login;
import com.zalrania.nannytap.activities.Main;
import com.zalrania.nannytap.utils.LoginPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest extends AppTestSupport {

    /** Logs in, opens Reset Password, fills the three fields and taps Done in the action bar. */
    private static Main reset(String email, String current, String fresh) throws Exception {
        Main main = logInAndOpenMain(email, "secret1");
        assertTrue(openFromDrawer(main, R.id.nav_reset_password) instanceof ResetPassword);
        ((EditText) main.findViewById(R.id.edtCurrentPass)).setText(current);
        ((EditText) main.findViewById(R.id.edtNewPass)).setText(fresh);
        ((EditText) main.findViewById(R.id.edtConfirmPass)).setText(fresh);
        main.findViewById(R.id.action_done).performClick();
        return main;
    }

    @Test
    public void theRightOldPasswordChangesItAndTheNewOneLogsIn() throws Exception {
        String email = newEmail("parent");
        signUp(email, "secret1", "2");
        final Main main = reset(email, "secret1", "newpass2");
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);

        assertEquals("Your password has been changed. Please log in again", ShadowToast.getTextOfLatestToast());
        assertEquals(Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(LoginPreferences.getActiveInstance(main).getIsLoggedIn());
        assertEquals("Failed", post("login.php", "username", email, "password", "secret1").getString("status"));
        assertTrue(shown(logInAndOpenMain(email, "newpass2")) instanceof Home2);
    }

    @Test
    public void aWrongOldPasswordIsRefusedWithTheServersMessage() throws Exception {
        String email = newEmail("carer");
        signUp(email, "secret1", "3");
        final Main main = reset(email, "wrong1", "newpass2");
        final String message = post("reset_password.php", "userid", LoginPreferences.getActiveInstance(main).getId(),
                "old_pass", "wrong1", "new_pass", "newpass2", "c_pass", "newpass2").getString("message");
        waitUntil(() -> message.equals(ShadowToast.getTextOfLatestToast()));

        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(LoginPreferences.getActiveInstance(main).getIsLoggedIn());
        assertEquals("success", post("login.php", "username", email, "password", "secret1").getString("status"));
    }
}
