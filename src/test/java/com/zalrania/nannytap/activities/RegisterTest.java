package com.zalrania.nannytap.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.zalrania.nannytap.AppTestSupport;
import com.zalrania.nannytap.R;
import com.zalrania.nannytap.utils.LoginPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AppTestSupport {

    /** Clicks a button of the latest dialog, platform or support AlertDialog. */
    public static void clickDialogButton(int which) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof AlertDialog) ((AlertDialog) d).getButton(which).performClick();
        else ((android.support.v7.app.AlertDialog) d).getButton(which).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Picks an item of the latest (platform) list dialog. */
    public static void clickDialogItem(int index) {
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(index);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Opens Register through one of the launcher's sign-up links. */
    static Register openRegister(int link, String accountType) {
        Login login = LoginTest.launch();
        login.findViewById(link).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(Register.class.getName(), intent.getComponent().getClassName());
        assertEquals(accountType, intent.getStringExtra("accountType"));
        return Robolectric.buildActivity(Register.class, intent).setup().get();
    }

    static void fill(Register r, String first, String last, String email, String phone, String password, String confirm) {
        ((EditText) r.findViewById(R.id.etFirstName)).setText(first);
        ((EditText) r.findViewById(R.id.etLastName)).setText(last);
        ((EditText) r.findViewById(R.id.etEmail)).setText(email);
        ((EditText) r.findViewById(R.id.etPhone)).setText(phone);
        ((EditText) r.findViewById(R.id.etPassword)).setText(password);
        ((EditText) r.findViewById(R.id.etConfirmPass)).setText(confirm);
        r.findViewById(R.id.tvJoin).performClick();
    }

    /**
     * Signs up from the launcher's link, picks a birth date, confirms the welcome, accepts the
     * terms and browses on from HowItWorkCC; answers the intent that Browse starts.
     */
    static Intent signUpThroughScreens(int link, String accountType, String email) throws Exception {
        final Register register = openRegister(link, accountType);
        register.findViewById(R.id.llBirthday).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        fill(register, "Ann", "Lee", email, "0123456789", "secret1", "secret1");
        waitUntil(() -> "Congratulations welcome to our Nanny Tap Community!".equals(latestAlertText()));
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);

        Intent terms = shadowOf(register).getNextStartedActivity();
        assertEquals(AcceptTerms.class.getName(), terms.getComponent().getClassName());
        AcceptTerms accept = Robolectric.buildActivity(AcceptTerms.class, terms).setup().get();
        assertTrue(shadowOf((WebView) accept.findViewById(R.id.webView)).getLastLoadedUrl()
                .endsWith("terms_condition/terms_condition.html"));
        accept.findViewById(R.id.btnAccept).performClick();
        assertTrue(LoginPreferences.getActiveInstance(accept).getIsAcceptTerm());

        Intent how = shadowOf(accept).getNextStartedActivity();
        assertEquals(HowItWorkCC.class.getName(), how.getComponent().getClassName());
        HowItWorkCC howItWorks = Robolectric.buildActivity(HowItWorkCC.class, how).setup().get();
        assertEquals(View.VISIBLE, howItWorks.findViewById(accountType.equals("2") ? R.id.ivParent : R.id.ivCC).getVisibility());
        howItWorks.findViewById(R.id.tvBrowse).performClick();
        return shadowOf(howItWorks).getNextStartedActivity();
    }

    private static void assertServerHolds(String email, String role) throws Exception {
        JSONObject user = post("login.php", "username", email, "password", "secret1").getJSONObject("data");
        assertEquals(role, user.getString("user_role"));
        assertEquals("Ann", user.getString("user_first_name"));
    }

    @Test
    public void aParentSignsUpAndSetsUpTheProfile() throws Exception {
        String email = newEmail("parent");
        Intent next = signUpThroughScreens(R.id.tvSignUpParent, "2", email);
        assertEquals(ProfileParent.class.getName(), next.getComponent().getClassName());
        assertServerHolds(email, "2");
    }

    @Test
    public void aCarerSignsUpAndSetsUpTheCarerProfile() throws Exception {
        String email = newEmail("carer");
        Intent next = signUpThroughScreens(R.id.tvSignUpCarer, "3", email);
        assertEquals(CcProfile.class.getName(), next.getComponent().getClassName());
        assertServerHolds(email, "3");
    }

    @Test
    public void emptyOrInvalidFieldsAreRefused() {
        Register r = openRegister(R.id.tvSignUpParent, "2");
        String[][] cases = {
                {"", "Lee", "a@example.com", "1", "p", "p", "Please enter First Name"},
                {"A", "Lee", "a@example.com", "1", "p", "p", "Please enter valid First Name"},
                {"Ann", " ", "a@example.com", "1", "p", "p", "Please enter Last Name"},
                {"Ann", "L", "a@example.com", "1", "p", "p", "Please enter valid Last Name"},
                {"Ann", "Lee", "", "1", "p", "p", "Please enter Email"},
                {"Ann", "Lee", "not-an-email", "1", "p", "p", "Please enter valid Email"},
                {"Ann", "Lee", "a@example.com", "", "p", "p", "Please enter Phone"},
                {"Ann", "Lee", "a@example.com", "1", "", "p", "Please enter Password"},
                {"Ann", "Lee", "a@example.com", "1", "p", "", "Please enter confirm Password"},
                {"Ann", "Lee", "a@example.com", "1", "secret1", "secret2", "Passwords does not matched"},
        };
        for (String[] c : cases) {
            fill(r, c[0], c[1], c[2], c[3], c[4], c[5]);
            assertEquals(c[6], latestAlertText());
            clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        }
        assertNull(shadowOf(r).getNextStartedActivity());
    }

    @Test
    public void aSecondSignUpWithTheSameEmailShowsTheServersMessage() throws Exception {
        String email = newEmail("parent");
        signUp(email, "secret1", "2");
        Register r = openRegister(R.id.tvSignUpParent, "2");
        fill(r, "Ann", "Lee", email, "0123456789", "secret1", "secret1");
        final String message = post("signup.php", "firstname", "Ann", "lastname", "Lee", "email", email,
                "password", "secret1", "role", "2").getString("message");
        waitUntil(() -> message.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(r).getNextStartedActivity());
        assertFalse(LoginPreferences.getActiveInstance(r).getIsLoggedIn());
    }
}
