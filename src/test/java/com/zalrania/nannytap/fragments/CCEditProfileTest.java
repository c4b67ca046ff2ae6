package com.zalrania.nannytap.fragments;

import static com.zalrania.nannytap.activities.CcProfileTest.selectTab;
import static com.zalrania.nannytap.activities.CcProfileTest.takePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.firebase.auth.FirebaseAuth;
import com.zalrania.nannytap.AppTestSupport;
import com.zalrania.nannytap.R;
import com.zalrania.nannytap.activities.Main;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CCEditProfileTest extends AppTestSupport {

    private String id, email, zip = "CT16 1AA";
    private Main main;

    /** A carer logged in, with My Profile opened from Main's drawer and both tabs loaded. */
    private CCEditProfile open() throws Exception {
        email = newEmail("carer");
        id = signUp(email, "secret1", "3").getString("user_id");
        post("update_childcare_profile_info.php", "cid", id, "role", "3", "firstname", "Ann", "lastname", "Lee",
                "occupation_type", "Nanny", "occupation_description", "Kind", "qualification", "NVQ 3",
                "whatsapp_contact", "07700900123", "state", "Kent", "city", "Dover", "zip_code", zip,
                "care_rate", "10.00", "other_language", "French", "experience", "3-5 yrs", "first_aid", "1");
        main = logInAndOpenMain(email, "secret1");
        CCEditProfile screen = (CCEditProfile) openFromDrawer(main, R.id.nav_carer_profile);
        assertEquals("My Profile", main.getTitle().toString());
        final View additional = page(screen, AdditionalInfo.class);
        waitUntil(() -> ((Spinner) additional.findViewById(R.id.spFirstAid)).getCount() == 2);
        return screen;
    }

    /** The view of a tab of the screen. */
    private static View page(CCEditProfile screen, Class<? extends Fragment> tab) {
        for (Fragment f : screen.getChildFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return f.getView();
        }
        throw new AssertionError(tab + " not shown");
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void savedValuesShowAndAChangeIsSaved() throws Exception {
        CCEditProfile screen = open();
        final View basic = page(screen, BasicInformation.class);
        View additional = page(screen, AdditionalInfo.class);
        waitUntil(() -> "Nanny".equals(text(basic, R.id.etOccupation)));
        assertEquals("Ann Lee", CCEditProfile.etCCLName.getText().toString());
        assertEquals("Dover", text(basic, R.id.etCity));
        assertEquals("3-5 yrs", ((Spinner) basic.findViewById(R.id.spExp)).getSelectedItem());
        assertEquals("10.00", text(additional, R.id.etRate));
        assertEquals("Yes", ((Spinner) additional.findViewById(R.id.spFirstAid)).getSelectedItem());

        takePhoto(main, screen.getView().findViewById(R.id.ivChild1));
        ((EditText) basic.findViewById(R.id.etOccupation)).setText("Teacher");
        ShadowToast.reset();
        basic.findViewById(R.id.tvSubmit).performClick();
        waitUntil(() -> "Profile updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        final Dialog reload = ShadowDialog.getLatestDialog(); // the screen reads the profile again
        waitUntil(() -> !reload.isShowing());

        JSONObject saved = post("get_childcare_profile_by_id.php", "role", "3", "user_id", id).getJSONObject("data");
        assertEquals("Teacher", saved.getString("chilcare_occupation_type"));
        assertEquals("Ann Lee", saved.getString("chilcare_fullname"));
        assertEquals("10.00", saved.getString("chilcare_care_rate"));
        assertTrue(saved.getString("chilcare_gallery_image1").startsWith(System.getProperty("nannytap.base_url")));

        // Opened again, the screen shows the uploaded photo from the profile read.
        final ImageView gallery = (ImageView) openFromDrawer(main, R.id.nav_carer_profile).getView().findViewById(R.id.ivChild1);
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)); // Picasso delivers in batches
            return gallery.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
        });
    }

    @Test
    public void firstTabEditsAreSavedFromTheSecondAndAnEmptyPostalCodeIsAskedFor() throws Exception {
        zip = "";
        CCEditProfile screen = open();
        waitUntil(() -> "Nanny".equals(BasicInformation.etOccupation.getText().toString()));
        BasicInformation.etCity.setText("Deal");
        selectTab(screen.getView().findViewById(R.id.tab_layout), 1);
        View submit = page(screen, AdditionalInfo.class).findViewById(R.id.tvSubmit);
        submit.performClick();
        assertEquals("Postal can not be empty", latestAlertText());
        ShadowDialog.getLatestDialog().dismiss();
        BasicInformation.etPostal.setText("CT14 6AA");
        submit.performClick();
        waitUntil(() -> "Profile updated successfully".equals(ShadowToast.getTextOfLatestToast()));

        JSONObject saved = post("get_childcare_profile_by_id.php", "role", "3", "user_id", id).getJSONObject("data");
        assertEquals("Deal", saved.getString("chilcare_city"));
        assertEquals("CT14 6AA", saved.getString("chilcare_zip_code"));
    }

    @Test
    public void dbsNumberAgreedShowsVerificationPending() throws Exception {
        CCEditProfile screen = open();
        selectTab(screen.getView().findViewById(R.id.tab_layout), 1);
        assertEquals("DBS Not Uploaded", AdditionalInfo.etDBS.getText().toString());
        AdditionalInfo.etDBS.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dbs = shown(main).getView();
        assertEquals("Upload DBS", main.getTitle().toString());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        dbs.findViewById(R.id.ivImage).performClick();
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        assertEquals("image/*", shadowOf(main).getNextStartedActivityForResult().intent.getType());
        ((EditText) dbs.findViewById(R.id.etDBSNo)).setText("001234567890");
        dbs.findViewById(R.id.tvSubmit).performClick();
        final AlertDialog terms = (AlertDialog) ShadowDialog.getLatestDialog();
        terms.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != terms && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shown(main) instanceof CCEditProfile);
        assertEquals("Verification Pending", AdditionalInfo.etDBS.getText().toString());
        assertEquals("2", post("get_childcare_profile_by_id.php", "role", "3", "user_id", id)
                .getJSONObject("data").getString("chilcare_dbs"));
    }

    @Test
    public void certificateUploadedIsShownAgain() throws Exception {
        CCEditProfile screen = open();
        selectTab(screen.getView().findViewById(R.id.tab_layout), 1);
        View additional = page(screen, AdditionalInfo.class);
        additional.findViewById(R.id.viewFirstAid).performClick();
        waitUntil(() -> latestAlertText() != null);
        assertEquals("No pdf found. Please upload a pdf first.", latestAlertText());
        ShadowDialog.getLatestDialog().dismiss();

        File pdf = new File(main.getCacheDir(), "first-aid.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4 first aid".getBytes("UTF-8"));
        additional.findViewById(R.id.uploadFirstAid).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("application/pdf", pick.getType());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        waitUntil(() -> "Uploaded".equals(ShadowToast.getTextOfLatestToast()));

        final PDFView viewer = (PDFView) additional.findViewById(R.id.pdf_viewer);
        additional.findViewById(R.id.viewFirstAid).performClick();
        waitUntil(() -> viewer.getLoadedBytes() != null);
        assertEquals("%PDF-1.4 first aid", new String(viewer.getLoadedBytes(), "UTF-8"));
        assertEquals(View.VISIBLE, viewer.getVisibility());

        // The account keeps its Firebase uid, so the certificate is found after logging in again.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        ChatScreenTest.logOut(main);
        main = logInAndOpenMain(email, "secret1");
        assertEquals(uid, FirebaseAuth.getInstance().getCurrentUser().getUid());
        screen = (CCEditProfile) openFromDrawer(main, R.id.nav_carer_profile);
        selectTab(screen.getView().findViewById(R.id.tab_layout), 1);
        additional = page(screen, AdditionalInfo.class);
        final PDFView again = (PDFView) additional.findViewById(R.id.pdf_viewer);
        additional.findViewById(R.id.viewFirstAid).performClick();
        waitUntil(() -> again.getLoadedBytes() != null);
    }
}
