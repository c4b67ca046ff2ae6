package com.zalrania.nannytap.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.widget.Spinner;

import com.squareup.timessquare.CalendarCellView;
import com.zalrania.nannytap.AppTestSupport;
import com.zalrania.nannytap.R;
import com.zalrania.nannytap.fragments.AdditionInfo;
import com.zalrania.nannytap.fragments.BasicInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CcProfileTest extends AppTestSupport {

    private String id;

    /**
     * A carer signed up and logged in through Login, then CcProfile started as HowItWorkCC starts
     * it after sign-up, with both tabs loaded.
     */
    private CcProfile open() throws Exception {
        String email = newEmail("carer");
        id = signUp(email, "secret1", "3").getString("user_id");
        final Login login = LoginTest.launch();
        LoginTest.submit(login, email, "secret1");
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        shadowOf(login).getNextStartedActivity();
        Intent how = new Intent(login, HowItWorkCC.class).putExtra("comingFrom", "SIGNUP");
        HowItWorkCC howItWorks = Robolectric.buildActivity(HowItWorkCC.class, how).setup().get();
        howItWorks.findViewById(R.id.tvBrowse).performClick();
        CcProfile profile = Robolectric.buildActivity(CcProfile.class, shadowOf(howItWorks).getNextStartedActivity()).setup().get();
        View additional = null;
        for (Fragment tab : profile.getSupportFragmentManager().getFragments()) {
            if (tab instanceof AdditionInfo) additional = tab.getView();
        }
        final Spinner agree = (Spinner) additional.findViewById(R.id.spAgree);
        waitUntil(() -> "Ann Lee".equals(CcProfile.etCCName.getText().toString()) && agree.getCount() == 2);
        return profile;
    }

    /** Taps a photo, takes a picture with the camera and waits for the upload's message. */
    public static void takePhoto(Activity host, View photo) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowToast.reset();
        photo.performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Intent camera = shadowOf(host).getNextStartedActivityForResult().intent;
        shadowOf(host).getNextStartedActivity();
        shadowOf(host).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        waitUntil(() -> "Image uploaded successfully".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Selects a tab as a tap on it does. */
    public static void selectTab(View tabLayout, int position) {
        ((TabLayout) tabLayout).getTabAt(position).select();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The selectable days the calendar shows once laid out tall enough for several months. */
    public static List<CalendarCellView> days(View calendar) {
        calendar.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        calendar.layout(0, 0, 1080, 8000);
        List<CalendarCellView> days = new ArrayList<>();
        collect(calendar, days);
        return days;
    }

    private static void collect(View v, List<CalendarCellView> days) {
        if (v instanceof CalendarCellView && ((CalendarCellView) v).isSelectable() && ((CalendarCellView) v).isCurrentMonth()) {
            days.add((CalendarCellView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), days);
        }
    }

    @Test
    public void photosAndFieldsSubmittedAreSavedAndMainOpens() throws Exception {
        final CcProfile profile = open();
        takePhoto(profile, profile.findViewById(R.id.ivChildCare));
        takePhoto(profile, profile.findViewById(R.id.ivChild1));
        takePhoto(profile, profile.findViewById(R.id.ivChild2));

        BasicInfo.etOccupation.setText("Nanny");
        BasicInfo.etDesc.setText("Kind and patient");
        BasicInfo.etEducation.setText("NVQ 3");
        BasicInfo.etWhatsapp.setText("07700900123");
        BasicInfo.etCounty.setText("Kent");
        BasicInfo.etCity.setText("Dover");
        BasicInfo.etPostal.setText("CT16 1AA");
        BasicInfo.spExp.setSelection(1);
        selectTab(profile.findViewById(R.id.tab_layout), 1);
        AdditionInfo.etLanguages.setText("French");
        AdditionInfo.etRate.performClick();
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        rate.getListView().performItemClick(null, 5, 5);
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("10.00", AdditionInfo.etRate.getText().toString());
        ((View) AdditionInfo.etRate.getParent()).getRootView().findViewById(R.id.tvSubmit).performClick();

        waitUntil(() -> shadowOf(profile).peekNextStartedActivity() != null);
        assertEquals(Main.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Profile updated successfully", ShadowToast.getTextOfLatestToast());
        JSONObject saved = post("get_childcare_profile_by_id.php", "role", "3", "user_id", id).getJSONObject("data");
        assertEquals("Nanny", saved.getString("chilcare_occupation_type"));
        assertEquals("Ann Lee", saved.getString("chilcare_fullname"));
        assertEquals("Dover", saved.getString("chilcare_city"));
        assertEquals("3-5 yrs", saved.getString("chilcare_experience"));
        assertEquals("10.00", saved.getString("chilcare_care_rate"));
        assertEquals("French", saved.getString("chilcare_other_language"));
        for (String photo : new String[]{"chilcare_profile_pic", "chilcare_gallery_image1", "chilcare_gallery_image2"}) {
            assertTrue(saved.getString(photo).startsWith(System.getProperty("nannytap.base_url")));
        }
    }

    @Test
    public void submitWithoutPhotoOrOccupationIsRefused() throws Exception {
        CcProfile profile = open();
        View submit = BasicInfo.etOccupation.getRootView().findViewById(R.id.tvSubmit);
        submit.performClick();
        assertEquals("Please select Childcare photo.", latestAlertText());

        takePhoto(profile, profile.findViewById(R.id.ivChildCare));
        submit.performClick();
        assertEquals("Occupation can not be empty", latestAlertText());
        assertNull(shadowOf(profile).getNextStartedActivity());
        assertEquals("", post("get_childcare_profile_by_id.php", "role", "3", "user_id", id)
                .getJSONObject("data").getString("chilcare_whatsapp_contact"));
    }

    @Test
    public void availabilityPickedFromTheProfileIsSaved() throws Exception {
        CcProfile profile = open();
        profile.findViewById(R.id.tvAvailability).performClick();
        Intent intent = shadowOf(profile).getNextStartedActivity();
        assertEquals(CCSchedules.class.getName(), intent.getComponent().getClassName());
        final CCSchedules schedules = Robolectric.buildActivity(CCSchedules.class, intent).setup().get();
        List<CalendarCellView> days = days(schedules.findViewById(R.id.calendar_view));
        days.get(0).performClick();
        days.get(1).performClick();
        schedules.findViewById(R.id.rbMorningNo).performClick();
        schedules.findViewById(R.id.rdDayYes).performClick();
        schedules.findViewById(R.id.rdEveYes).performClick();
        schedules.findViewById(R.id.fab).performClick();

        waitUntil(schedules::isFinishing);
        assertEquals("Availability saved", ShadowToast.getTextOfLatestToast());
        JSONArray rows = post("get_childcare_availability.php", "cid", id).getJSONArray("data");
        assertEquals(2, rows.length());
        assertTrue(rows.getJSONObject(0).getString("avail_dates").matches("\\d{4}-\\d{2}-\\d{2}"));
        assertEquals("no", rows.getJSONObject(1).getString("avail_morning"));
        assertEquals("yes", rows.getJSONObject(1).getString("avail_daytime"));
    }

    @Test
    public void dbsWithoutNumberIsRefused() throws Exception {
        CcProfile profile = open();
        AdditionInfo.etDBS.performClick();
        Intent intent = shadowOf(profile).getNextStartedActivity();
        UploadDBSS upload = Robolectric.buildActivity(UploadDBSS.class, intent).setup().get();
        upload.findViewById(R.id.tvSubmit).performClick();
        assertEquals("Please enter DBS Number.", latestAlertText());
        assertEquals("0", post("get_childcare_profile_by_id.php", "role", "3", "user_id", id)
                .getJSONObject("data").getString("chilcare_dbs"));
    }
}
