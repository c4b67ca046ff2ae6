package com.zalrania.nannytap.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.zalrania.nannytap.AppTestSupport;
import com.zalrania.nannytap.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest extends AppTestSupport {

    /** Opens ForgetPassword through Login's link and submits the email. */
    private static ForgetPassword submit(String email) {
        Login login = LoginTest.launch();
        login.findViewById(R.id.tvForgotPassword).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        ForgetPassword screen = Robolectric.buildActivity(ForgetPassword.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.etEmail)).setText(email);
        screen.findViewById(R.id.tvSubmit).performClick();
        return screen;
    }

    @Test
    public void aKnownEmailReturnsToLoginWithTheEmailFilledIn() throws Exception {
        String email = newEmail("parent");
        signUp(email, "secret1", "2");
        final ForgetPassword screen = submit(email);
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(Login.class.getName(), back.getComponent().getClassName());
        Login login = Robolectric.buildActivity(Login.class, back).setup().get();
        assertEquals(email, ((EditText) login.findViewById(R.id.etUsername)).getText().toString());
    }

    @Test
    public void aMalformedEmailIsRefused() {
        ForgetPassword screen = submit("not-an-email");
        assertEquals("Please enter valid Email", latestAlertText());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void anUnknownEmailShowsTheServersMessage() throws Exception {
        final String email = newEmail("nobody");
        final ForgetPassword screen = submit(email);
        final String message = post("forget_password.php", "email", email).getString("message");
        waitUntil(() -> message.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
