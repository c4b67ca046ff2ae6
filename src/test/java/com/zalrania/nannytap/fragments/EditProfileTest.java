package com.zalrania.nannytap.fragments;

import static com.zalrania.nannytap.activities.RegisterTest.clickDialogButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalrania.nannytap.AppTestSupport;
import com.zalrania.nannytap.R;
import com.zalrania.nannytap.activities.Main;
import com.zalrania.nannytap.activities.PickChildrensA;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditProfileTest extends AppTestSupport {

    /** A parent whose profile setup is done (rate 12.00, two children), as ProfileParent leaves it; answers the id. */
    static String parentWithProfile(String email) throws Exception {
        String id = signUp(email, "secret1", "2").getString("user_id");
        post("update_child_info_by_pid.php", "pid", id, "childage", "4, 6", "childsex", "F, M");
        post("update_parent_profile_data.php", "role", "2", "pid", id, "firstname", "Ann", "lastname", "Lee",
                "city", "London", "state", "England", "zip_code", "E1 6AN", "care_rate", "12.00",
                "parent_abt_us", "Two busy parents", "child_count", "2");
        return id;
    }

    /** Opens "My Profile" from Main's drawer and waits for its values and state suggestions. */
    static EditProfile openMyProfile(Main main) throws Exception {
        final EditProfile screen = (EditProfile) openFromDrawer(main, R.id.nav_parent_profile);
        waitUntil(() -> text(screen, R.id.etRate).length() > 0 && screen.etState.getAdapter() != null);
        return screen;
    }

    static String text(EditProfile screen, int id) {
        return ((TextView) screen.getView().findViewById(id)).getText().toString();
    }

    /** Types the start of a name and picks the one suggestion left. */
    static void pickSuggestion(final AutoCompleteTextView field, int editIcon, String typed) throws Exception {
        ((View) field.getParent()).findViewById(editIcon).performClick();
        // A list still loading (the cities of a state just picked) would replace the filtered one.
        finishRunning();
        field.setText(typed);
        waitUntil(() -> field.getAdapter().getCount() == 1);
        // On a device the finished filtering opens the drop-down; Robolectric reports this window
        // as gone, which skips that, so it is opened here.
        field.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        field.setListSelection(0);
        field.performCompletion();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theProfileShowsAndItsChangesReachTheServer() throws Exception {
        String email = newEmail("parent");
        String id = parentWithProfile(email);
        Main main = logInAndOpenMain(email, "secret1");
        EditProfile screen = openMyProfile(main);
        assertEquals("My Profile", main.getTitle().toString());
        assertEquals("Ann", text(screen, R.id.etUserName));
        assertEquals("12.00", text(screen, R.id.etRate));
        assertEquals("E1 6AN", text(screen, R.id.etPincode));
        assertEquals("Two busy parents", text(screen, R.id.etAboutUs));
        assertEquals("2", ((Spinner) screen.getView().findViewById(R.id.spChildCount)).getSelectedItem());
        // Ok on the rate list without a tap keeps the row shown checked.
        screen.getView().findViewById(R.id.etRate).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("7.50", text(screen, R.id.etRate));

        // Three children now, through PickChildrensA; My Profile then shows the stored count.
        ((Spinner) screen.getView().findViewById(R.id.spChildCount)).setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        screen.getView().findViewById(R.id.flGO).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PickChildrensA.class.getName(), intent.getComponent().getClassName());
        final PickChildrensA pick = Robolectric.buildActivity(PickChildrensA.class, intent).setup().get();
        ((Spinner) pick.findViewById(R.id.spAge1)).setSelection(2);
        ((Spinner) pick.findViewById(R.id.spAge2)).setSelection(7);
        ((Spinner) pick.findViewById(R.id.spAge3)).setSelection(9);
        pick.findViewById(R.id.rbMale2).performClick();
        pick.findViewById(R.id.rbFemale3).performClick();
        pick.findViewById(R.id.tvSubmit).performClick();
        waitUntil(pick::isFinishing);
        screen = openMyProfile(main);
        assertEquals("3", ((Spinner) screen.getView().findViewById(R.id.spChildCount)).getSelectedItem());

        pickSuggestion(screen.etState, R.id.ivState, "Sc");
        assertEquals("Scotland", screen.etState.getText().toString());
        pickSuggestion(screen.etCity, R.id.ivCity, "Gl");
        assertEquals("Glasgow", screen.etCity.getText().toString());
        screen.getView().findViewById(R.id.ivPincode).performClick();
        ((EditText) screen.getView().findViewById(R.id.etPincode)).setText("G1 1XQ");
        screen.getView().findViewById(R.id.tvSave).performClick();
        waitUntil(() -> shown(main) instanceof Home2);

        assertEquals("Profile updated successfully", ShadowToast.getTextOfLatestToast());
        JSONObject p = post("get_parent_profile_by_id.php", "role", "2", "user_id", id).getJSONObject("data");
        assertEquals("Scotland", p.getString("parent_state"));
        assertEquals("Glasgow", p.getString("parent_city"));
        assertEquals("7", p.getString("parent_city_id"));
        assertEquals("G1 1XQ", p.getString("parent_zip_code"));
        assertEquals("12.00", p.getString("parent_care_rate"));
        assertEquals("3", p.getString("total_child"));
        assertEquals("2, 7, 9", p.getString("parent_childs_age"));
        assertTrue(post("get_child_info.php", "pid", id).getJSONArray("data").getJSONObject(2)
                .getString("c_sex").equals("F"));
        // The first child was left as shown, female.
        assertEquals("F", post("get_child_info.php", "pid", id).getJSONArray("data").getJSONObject(0).getString("c_sex"));
    }
}
