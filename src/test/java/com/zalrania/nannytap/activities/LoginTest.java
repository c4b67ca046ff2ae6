package com.zalrania.nannytap.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrania.nannytap.AppTestSupport;
import com.zalrania.nannytap.R;
import com.zalrania.nannytap.utils.LoginPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestSupport {

    static Login launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(Login.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Login.class, intent).setup().get();
    }

    static void submit(Login login, String user, String password) {
        ((EditText) login.findViewById(R.id.etUsername)).setText(user);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
    }

    @Test
    public void anAccountTheServerHoldsLogsInAndMainShowsItsDrawer() throws Exception {
        String email = newEmail("parent");
        String id = signUp(email, "secret1", "2").getString("user_id");
        final Login login = launch();
        submit(login, email, "secret1");
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(Main.class.getName(), next.getComponent().getClassName());
        LoginPreferences prefs = LoginPreferences.getActiveInstance(login);
        assertTrue(prefs.getIsLoggedIn());
        assertEquals(id, prefs.getId());
        assertEquals("2", prefs.getUser_role());
        assertEquals(email, prefs.getUser_username());

        Main main = Robolectric.buildActivity(Main.class, next).setup().get();
        NavigationView nav = (NavigationView) main.findViewById(R.id.nav_view);
        assertTrue(nav.getMenu().findItem(R.id.nav_logout).isVisible());
        assertEquals("Ann Lee", ((TextView) nav.getHeaderView(0).findViewById(R.id.tvNavName)).getText().toString());
        assertEquals(main, Main.mainActivity);

        // The stored session skips the form next time.
        Login again = launch();
        assertEquals(Main.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStays() throws Exception {
        String email = newEmail("carer");
        signUp(email, "secret1", "3");
        final Login login = launch();
        submit(login, email, "wrong");
        waitUntil(() -> latestAlertText() != null);

        assertEquals(post("login.php", "username", email, "password", "wrong").getString("message"), latestAlertText());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(LoginPreferences.getActiveInstance(login).getIsLoggedIn());
    }

    @Test
    public void emptyFieldsAreRefused() throws Exception {
        Login login = launch();
        submit(login, " ", "secret1");
        assertEquals("Please enter Email", latestAlertText());
        submit(login, "someone@example.com", "");
        assertEquals("Please enter Password", latestAlertText());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
