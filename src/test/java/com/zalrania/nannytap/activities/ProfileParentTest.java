package com.zalrania.nannytap.activities;

import static com.zalrania.nannytap.activities.RegisterTest.clickDialogButton;
import static com.zalrania.nannytap.activities.RegisterTest.clickDialogItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalrania.nannytap.AppTestSupport;
import com.zalrania.nannytap.R;
import com.zalrania.nannytap.utils.LoginPreferences;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class ProfileParentTest extends AppTestSupport {

    /** A 1x1 PNG, the picture chosen from the gallery. */
    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";

    /** Signs up as a parent through the screens and opens the ProfileParent that Browse starts. */
    static ProfileParent openProfileSetup() throws Exception {
        Intent intent = RegisterTest.signUpThroughScreens(R.id.tvSignUpParent, "2", newEmail("parent"));
        final ProfileParent profile = Robolectric.buildActivity(ProfileParent.class, intent).setup().get();
        waitUntil(() -> ((TextView) profile.findViewById(R.id.tvPercentage)).getText().toString().startsWith("Profile Complete"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        return profile;
    }

    /** Taps a picture, takes a photo (camera thumbnail) or picks the PNG from the gallery, waits for the upload. */
    static void choosePhoto(Activity screen, int imageId, boolean camera) throws Exception {
        screen.findViewById(imageId).performClick();
        clickDialogItem(camera ? 0 : 1);
        Intent pick = shadowOf(screen).getNextStartedActivity();
        Intent result = new Intent();
        if (camera) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, pick.getAction());
            result.putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        } else {
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "child.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(Base64.decode(PNG, Base64.DEFAULT));
            }
            result.setData(Uri.fromFile(file));
        }
        ShadowToast.reset();
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, result);
        waitUntil(() -> "Image uploaded successfully".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Fills the profile with a parent photo, picks the rate and the number of children, taps Save
     * (which asks for the ages first), then Fill age and gender.
     */
    static PickChildrensB fillProfileAndOpenChildren(ProfileParent profile, int children) throws Exception {
        choosePhoto(profile, R.id.user_profile_image, true);
        profile.findViewById(R.id.etRate).performClick();
        clickDialogItem(5);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        profile.findViewById(R.id.ivPincode).performClick();
        ((EditText) profile.findViewById(R.id.etPincode)).setText("M1 1AA");
        ((EditText) profile.findViewById(R.id.etState)).setText("England");
        ((EditText) profile.findViewById(R.id.etCity)).setText("Manchester");
        ((Spinner) profile.findViewById(R.id.spChildCount)).setSelection(children);
        shadowOf(Looper.getMainLooper()).idle();
        profile.findViewById(R.id.tvSave).performClick();
        assertEquals("Please select children age and Gender. \n\nYou can select children age and gender by clicking on Fill age and gender button.", latestAlertText());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        profile.findViewById(R.id.flGO).performClick();
        Intent intent = shadowOf(profile).getNextStartedActivity();
        assertEquals(PickChildrensB.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PickChildrensB.class, intent).setup().get();
    }

    static int status(String url) throws Exception {
        return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
    }

    @Test
    public void photosRateAndChildrenAreSavedAndMainOpens() throws Exception {
        ProfileParent profile = openProfileSetup();
        choosePhoto(profile, R.id.ivChild1, false);
        final PickChildrensB pick = fillProfileAndOpenChildren(profile, 2);
        ((Spinner) pick.findViewById(R.id.spAge1)).setSelection(3);
        ((Spinner) pick.findViewById(R.id.spAge2)).setSelection(5);
        pick.findViewById(R.id.rbFemale2).performClick();
        pick.findViewById(R.id.tvSubmit).performClick();
        waitUntil(() -> shadowOf(pick).peekNextStartedActivity() != null);

        assertEquals(Main.class.getName(), shadowOf(pick).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Profile updated successfully", ShadowToast.getTextOfLatestToast());
        String id = LoginPreferences.getActiveInstance(pick).getId();
        JSONObject p = post("get_parent_profile_by_id.php", "role", "2", "user_id", id).getJSONObject("data");
        assertEquals("2", p.getString("total_child"));
        assertEquals("3, 5", p.getString("parent_childs_age"));
        assertEquals("10.00", p.getString("parent_care_rate"));
        assertEquals("M1 1AA", p.getString("parent_zip_code"));
        assertEquals("Manchester", p.getString("parent_city"));
        assertEquals(200, status(p.getString("parent_profile_pic")));
        assertEquals(200, status(p.getString("parent_gallery_image1")));
        JSONArray kids = post("get_child_info.php", "pid", id).getJSONArray("data");
        assertEquals("M", kids.getJSONObject(0).getString("c_sex"));
        assertEquals("F", kids.getJSONObject(1).getString("c_sex"));
    }

    @Test
    public void aParentPhotoAndEveryChildsAgeAreRequired() throws Exception {
        ProfileParent profile = openProfileSetup();
        profile.findViewById(R.id.flGO).performClick();
        assertEquals("Please select parent photo.", latestAlertText());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);

        PickChildrensB pick = fillProfileAndOpenChildren(profile, 2);
        ((Spinner) pick.findViewById(R.id.spAge2)).setSelection(4);
        pick.findViewById(R.id.tvSubmit).performClick();
        assertEquals("Please select First Child age.", latestAlertText());
        assertNull(shadowOf(pick).getNextStartedActivity());
        assertEquals(0, post("get_child_info.php", "pid", LoginPreferences.getActiveInstance(pick).getId())
                .getJSONArray("data").length());
    }
}
