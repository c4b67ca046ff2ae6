package com.zalrania.nannytap.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.zalrania.nannytap.AppTestSupport;
import com.zalrania.nannytap.R;
import com.zalrania.nannytap.activities.FullImageScreen;
import com.zalrania.nannytap.activities.Main;
import com.zalrania.nannytap.adapters.CCReview;
import com.zalrania.nannytap.utils.HttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ChildCareDetailTest extends AppTestSupport {

    /** A carer whose profile the detail screen shows (care rate 12). */
    static String[] carerWithProfile() throws Exception {
        String[] carer = Home2Test.account("carer", "3");
        post("update_childcare_profile_info.php", "cid", carer[1], "occupation_description", "Loves stories",
                "experience", "5 years", "care_rate", "12", "other_language", "French", "first_aid", "1");
        return carer;
    }

    /** Takes the trial plan as SubscriptionScreen's trial row posts it. */
    static void subscribe(String userId) throws Exception {
        post("make_payment.php", "user_id", userId, "subscription_type", "1", "subscription_type_id", "Free Trial",
                "txn_status", "approved", "booking_type", "normal");
    }

    /** Logs in as the parent, finds the carer's card by email and taps it. */
    static ChildCareDetail openDetail(String[] parent, String[] carer) throws Exception {
        Main main = Home2Test.openHome(parent);
        final ChildCareDetail detail = (ChildCareDetail) Home2Test.openCard(main, carer[0], Home2.childCarerArrayList);
        waitUntil(() -> text(detail.getView(), R.id.tvName).equals("Ann"));
        return detail;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static Main main(android.support.v4.app.Fragment f) {
        return (Main) f.getActivity();
    }

    /** Goes back to the screen before and answers it. */
    static android.support.v4.app.Fragment back(Main main) {
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        return shown(main);
    }

    private static void upload(String script, String idKey, String id, String part) throws Exception {
        HttpClient http = new HttpClient(System.getProperty("nannytap.base_url") + script);
        http.connectForMultipart();
        http.addFormPart(idKey, id);
        http.addFilePart(part, "photo.png", new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        http.finishMultipart();
        http.getResponse();
    }

    @Test
    public void aParentSeesTheCarersProfileGalleryAvailabilityAndCertificate() throws Exception {
        String[] carer = carerWithProfile();
        upload("update_childcare_profile_image.php", "cid", carer[1], "uploadedfile");
        upload("update_childcare_profile_first_gallery.php", "cid", carer[1], "uploaded_gal1");
        post("childcare_availability.php", "cid", carer[1], "avail_dates", "2031-05-06", "avail_morning", "yes");
        // The first-aid certificate, as the carer's profile uploads it to Firebase.
        File pdf = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cert.pdf");
        byte[] bytes = "%PDF-1.4 first aid".getBytes("UTF-8");
        Files.write(pdf.toPath(), bytes);
        FirebaseStorage.getInstance().getReference().child("certs/" + carer[1]).putFile(Uri.fromFile(pdf));
        FirebaseDatabase.getInstance().getReference("allUsers").child(carer[1]).child("uid" + carer[1]).setValue(carer[0]);
        FirebaseDatabase.getInstance().getReference("users").child("uid" + carer[1]).child("downloadPdfCert")
                .setValue("gs://nannytap/certs/" + carer[1]);
        String[] parent = Home2Test.account("parent", "2");

        final ChildCareDetail detail = openDetail(parent, carer);
        View v = detail.getView();
        assertEquals("Loves stories", text(v, R.id.tvAbout));
        assertEquals("5 years", text(v, R.id.tvExp));
        assertEquals("12", text(v, R.id.tvRate));
        assertEquals("French", text(v, R.id.tvLang));
        assertEquals(View.VISIBLE, v.findViewById(R.id.profile_gal1).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.profile_gal2).getVisibility());

        // The gallery opens full screen with the profile picture and the gallery image.
        v.findViewById(R.id.profile_gal1).performClick();
        Intent intent = shadowOf(main(detail)).getNextStartedActivity();
        FullImageScreen full = Robolectric.buildActivity(FullImageScreen.class, intent).setup().get();
        assertEquals(2, ((ViewPager) full.findViewById(R.id.pager)).getAdapter().getCount());

        // The certificate button shows once Firebase answers, and opens the PDF.
        waitUntil(() -> detail.getView().findViewById(R.id.firstAidCertButton).getVisibility() == View.VISIBLE);
        v.findViewById(R.id.firstAidCertButton).performClick();
        waitUntil(() -> ((PDFView) detail.getView().findViewById(R.id.pdf_viewer)).getLoadedBytes() != null);
        assertArrayEquals(bytes, ((PDFView) v.findViewById(R.id.pdf_viewer)).getLoadedBytes());

        v.findViewById(R.id.tvAvailibility).performClick();
        final Availibilities availability = (Availibilities) shown(main(detail));
        final RecyclerView rows = (RecyclerView) availability.getView().findViewById(R.id.recycler_view);
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        assertTrue(text(rows.getChildAt(0), R.id.tvDate).contains("2031"));
    }

    @Test
    public void aParentWritesAReviewAndReportsTheCarer() throws Exception {
        String[] carer = carerWithProfile();
        String[] parent = Home2Test.account("parent", "2");
        subscribe(parent[1]);
        ChildCareDetail detail = openDetail(parent, carer);
        Main main = main(detail);

        detail.getView().findViewById(R.id.tvReview).performClick();
        CCReview reviews = (CCReview) shown(main);
        reviews.getView().findViewById(R.id.tvReview).performClick();
        CreateReview write = (CreateReview) shown(main);
        ((RatingBar) write.getView().findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) write.getView().findViewById(R.id.etDesc)).setText("Kind and punctual");
        write.getView().findViewById(R.id.tvReview).performClick();
        waitUntil(() -> shown(main) instanceof CCReview);
        final RecyclerView rows = (RecyclerView) shown(main).getView().findViewById(R.id.recycler_view);
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        assertEquals("Kind and punctual", text(rows.getChildAt(0), R.id.tvDate));
        assertEquals(4f, ((RatingBar) shown(main).getView().findViewById(R.id.ratingBar)).getRating(), 0f);

        ChildCareDetail again = (ChildCareDetail) back(main);
        waitUntil(() -> text(again.getView(), R.id.tvName).equals("Ann"));
        // The call button dials the carer's phone; an empty report is refused.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        again.getView().findViewById(R.id.ivCall).performClick();
        assertEquals("tel:0123456789", shadowOf(main).getNextStartedActivity().getDataString());
        again.getView().findViewById(R.id.ivReport).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Enter your report description.", latestAlertText());
        // Back closes the report box unsent.
        again.getView().findViewById(R.id.ivReport).performClick();
        ShadowDialog.getLatestDialog().onBackPressed();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        again.getView().findViewById(R.id.ivReport).performClick();
        AlertDialog report = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) report.findViewById(R.id.etInput)).setText("Rude messages");
        report.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
