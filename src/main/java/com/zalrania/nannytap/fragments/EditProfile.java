/*
 * Shows a parent's profile for editing, saves changes to the server and uploads up to three
 * photos. Each time the screen resumes, GetParentAsyncTask fetches the profile, builds the shared
 * parent object, stores the subscription type and image URLs in LoginPreferences, and
 * settingDataToViews copies the values into the views. Tapping a photo opens a camera or gallery
 * chooser; onActivityResult compresses the result to JPEG bytes in a field and at once starts the
 * upload task for that slot. State and city suggestions come from chained requests: the state list
 * loads with the view, and picking a state loads its cities. Saving validates the form, posts
 * every field as one multipart request and then moves to Home2, while the post-a-job button routes
 * by the stored subscription type.
 */
package com.zalrania.nannytap.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.AppCompatTextView;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.zalrania.nannytap.R;
import com.zalrania.nannytap.activities.Main;
import com.zalrania.nannytap.activities.PickChildrensA;
import com.zalrania.nannytap.adapters.CityAdapter;
import com.zalrania.nannytap.adapters.CountryAdapter;
import com.zalrania.nannytap.adapters.StateAdapter;
import com.zalrania.nannytap.models.ChildCount;
import com.zalrania.nannytap.models.CityModel;
import com.zalrania.nannytap.models.CountriesModel;
import com.zalrania.nannytap.models.Parent;
import com.zalrania.nannytap.models.StateModel;
import com.zalrania.nannytap.utils.APIUrl;
import com.zalrania.nannytap.utils.CommonMethod;
import com.zalrania.nannytap.utils.HttpClient;
import com.zalrania.nannytap.utils.ImageFilePath;
import com.zalrania.nannytap.utils.LoginPreferences;
import com.zalrania.nannytap.utils.ProgressD;
import com.zalrania.nannytap.utils.StringCaseUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be hosted by Main, because onResume casts getActivity() to Main and settingDataToViews
 * writes into Main.user_profile_image. Clicks on its own views come to onClick, which switches on
 * the view ids wired up in registerClickListener.
 */
public class EditProfile extends Fragment implements
        View.OnClickListener {

    /**
     * Set by GetParentAsyncTask and null until the first successful fetch. tvSave refuses to save
     * while it is null, and settingDataToViews and the child-count comparison read it.
     */
    Parent parent;

    String TAG = getClass().getSimpleName();

    View view;
    /**
     * Begun once per onCreateView and shared by makeNormalPost and makeExpressBooking. A
     * FragmentTransaction can be committed only once, so each created view can navigate through it
     * one time; EditProfileAsyncTask begins its own transaction instead.
     */
    FragmentTransaction transaction;

    // Camera request Codes
    protected static final int CAMERA_USER_REQUEST = 11;
    /**
     * The three camera codes and the three pick codes are all distinct, so onActivityResult can
     * tell the six image flows apart. onClick passes one camera code and one pick code per image
     * slot to callImageMethod.
     */
    protected static final int CAMERA_CHILD1_REQUEST = 22;
    protected static final int CAMERA_CHILD2_REQUEST = 33;

    // Pick Request codes
    protected static final int PICK_USER_IMAGE = 4;
    protected static final int PICK_CHILD1_IMAGE = 5;
    protected static final int PICK_CHILD2_IMAGE = 6;
    /**
     * Request code used when flGO launches PickChildrensA.
     */
    protected static final int PICK_CHILDREN = 100;

    EditText etPincode, etAboutUs, etCCNeed, etRate, etWhatsApp, etSkype;

    AutoCompleteTextView etState;
    AutoCompleteTextView etCity;
    AppCompatTextView tvPostJob;

    FrameLayout flGO;

    TextView etUserName;
    ImageView ivNameEdit, ivPincode, ivState, ivCity, ivCCNeed, ivRate,
            ivWhatsapp, ivSkype;
    EditText etLocation;
    ImageView ivAboutUs;
    Spinner spChildCount;

    /**
     * Hold the current server images as bytes, filled by getInitialBytesForImages. They are kept
     * apart from mUserData, mChild1Data and mChild2Data, which hold newly chosen images for
     * upload.
     */
    byte[] mUserData1, mChild1Data1, mChild2Data1;

    /**
     * Each is a System.currentTimeMillis() value, refreshed when its image is chosen and all three
     * again just before a save starts.
     */
    double imgUserName, imgChild1Name, imgChild2Name;

    ImageView user_profile_image, ivChild1, ivChild2;

    TextView tvPercentage, tvSave;

    ProgressBar pb;

    /**
     * File URIs that createImageFile records for codes 1, 2 and 3; Method_onCaptureImageResult
     * decodes the file behind userPicUri.
     */
    private Uri userPicUri, gal1PicUri, gal2PicUri;

    StateAdapter stateAdapter;
    CountryAdapter countryAdapter;

    /**
     * Set from the loaded profile in settingDataToViews and replaced when the user picks a
     * suggestion in etState or etCity.
     */
    String getSelectedStateId;
    String getSelectedCityId;

    CityAdapter cityAdapter;

    public EditProfile() {
    }

    private String blockCharacterSet = "~#^|$%&*!";

    /**
     * Rejects an edit only when the whole inserted text occurs inside blockCharacterSet. Typing #
     * gives source "#", which is contained, so "" is returned and nothing is inserted. Typing ^|
     * in one insert is also a contained run and is blocked. Pasting "a#" is not a substring, so it
     * passes unchanged. Returning null keeps the source as typed.
     */
    private InputFilter filter = new InputFilter() {

        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {

            if (source != null && blockCharacterSet.contains(("" + source))) {
                return "";
            }
            return null;
        }
    };

    /**
     * Backing lists for the suggestion adapters. StateListAsync and CityListAsync rebuild them in
     * place, and the etState and etCity item listeners index them by click position.
     */
    ArrayList<CountriesModel> countriesArrayList = new ArrayList<>();
    ArrayList<StateModel> statesArrayList = new ArrayList<>();
    ArrayList<CityModel> cityArrayList = new ArrayList<>();

    /**
     * Taken from the loaded profile and sent with both the state-list and the city-list requests.
     */
    String selectedCountryId;

    /**
     * These start as empty arrays, not null, so the length logs in getInitialBytesForImages and in
     * the upload tasks work before any image is chosen. onActivityResult replaces each one with
     * JPEG bytes just before it starts that slot's upload.
     */
    byte[] mUserData = new byte[0];
    byte[] mChild1Data = new byte[0];
    byte[] mChild2Data = new byte[0];

    /**
     * Builds the screen each time the view is created, and the order matters. initViews must run
     * before inilizationValuesforSpinner, which adds to adapterChildCount, and before
     * registerClickListener, which attaches listeners to the views it finds. selectedChildCount is
     * reset to "" so the flGO handler can call equalsIgnoreCase on it before the spinner reports a
     * selection. The profile itself is fetched in onResume, not here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout._edit_profile, container, false);
        transaction = getActivity().getSupportFragmentManager()
                .beginTransaction();
        // Permitting everything lifts StrictMode's disk and network checks for this thread, so
        // blocking I/O called on the main thread is allowed instead of being flagged or thrown.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);
        selectedChildCount = "";
        initViews();
        inilizationValuesforSpinner();
        registerClickListener();

        // The click position indexes statesArrayList directly, so this is correct only while the
        // adapter's rows keep that list's order. Picking a state fetches its cities with the
        // current country id. Offline, only a toast appears and the city suggestions keep their
        // old entries.
        etState.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                getSelectedStateId = statesArrayList.get(position)
                        .getState_id();
                Log.e(TAG,
                        "item : "
                                + statesArrayList.get(position).getState_name());
                Log.e(TAG,
                        "item : " + statesArrayList.get(position).getState_id());
                if (CommonMethod.isNetworkAvailable(getActivity())) {
                    new CityListAsync(selectedCountryId, getSelectedStateId).execute();
                } else {
                    Toast.makeText(getActivity(), "No Internet connection.", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Only records the chosen city id; nothing is fetched.
        etCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                getSelectedCityId = cityArrayList.get(position).getCity_id();
                Log.e(TAG,
                        "item : " + cityArrayList.get(position).getCity_name());
                Log.e(TAG,
                        "item : " + cityArrayList.get(position).getCity_id());

            }
        });


        // Opens the job-type chooser in selectJobtype.
        tvPostJob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectJobtype();
            }
        });


        // Both requests need a connection. Offline, only the toast is shown, and the state
        // suggestions stay empty until the view is created again.
        if (CommonMethod.isNetworkAvailable(getActivity())) {
            new GetProfilePercentageAsyncTask().execute();
            // The state suggestions of etState; picking one loads that state's cities.
            new StateListAsync(selectedCountryId).execute();
        } else {
            Toast.makeText(getActivity(), "No Internet Connection.", Toast.LENGTH_SHORT).show();
        }

        // Keeps selectedChildCount in step with the spinner. Rows come from
        // inilizationValuesforSpinner, where position i holds the text of i, so i = 3 gives "3". A
        // Spinner normally reports its first selection once laid out, so selectedChildCount
        // usually becomes "0" without a tap. The setSelection call in settingDataToViews also ends
        // up here.
        spChildCount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, final int i, long l) {

                spChildCount.setSelection(i);

                // The size check and the catch guard against a position the list lacks; in that
                // case selectedChildCount keeps its previous value.
                if (chidCountArrayList.size() > 0) {
                    try {
                        selectedChildCount = chidCountArrayList.get(i).getCount();
                        Log.e(TAG, "onItemSelected : child count : " + chidCountArrayList.get(i).getCount());
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Reset to "" so the flGO handler treats it as no choice.
                selectedChildCount = "";
            }
        });

        return view;

    }

    /**
     * Offers three choices and passes a role string down the chosen booking path: Normal Job sends
     * "2" and Express Job sends "4". Items are matched by their text, so changing a label in the
     * array without changing its comparison makes that tap do nothing.
     */
    private void selectJobtype() {
        final CharSequence[] items = new CharSequence[]{"Normal Job", "Express Job", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("NannyTap");
        builder.setItems(items, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Normal Job")) {
                    String role = "2";
                    makeNormalPost(role);
                } else if (items[item].equals("Express Job")) {
                    String role = "4";
                    makeExpressBooking(role);
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }


    /**
     * Branches on the subscription type in LoginPreferences, which GetParentAsyncTask refreshes. A
     * type of "0" goes to SubscriptionScreen with bookingType "normal" and the role; any other
     * value opens PostJob directly, without the role. Uses the shared transaction, so only one
     * such navigation can be committed per created view.
     */
    private void makeNormalPost(String role) {
        if (LoginPreferences.getActiveInstance(getActivity()).getSubscription_type().equalsIgnoreCase("0")) {

            Bundle mBundle = new Bundle();
            mBundle.putString("bookingType", "normal");
            mBundle.putString("role", role);
            SubscriptionScreen mRegister = new SubscriptionScreen();
            mRegister.setArguments(mBundle);
            getActivity().setTitle("Book Now");
            transaction.replace(R.id.fllContent, mRegister);
            transaction.addToBackStack(null);
            transaction.commit();
        } else {
            PostJob mBook = new PostJob();
            transaction.replace(R.id.fllContent, mBook);
            transaction.addToBackStack(null);
            getActivity().setTitle("POST A JOB");
            transaction.commit();
        }
    }

    /**
     * The opposite test: only subscription type "1" reaches ExpressBook, and every other value,
     * "0" included, goes to SubscriptionScreen. Both targets get bookingType "express" and the
     * role.
     */
    private void makeExpressBooking(String role) {
        if (LoginPreferences.getActiveInstance(getActivity()).getSubscription_type().equalsIgnoreCase("1")) {
            Bundle mBundle = new Bundle();
            mBundle.putString("bookingType", "express");
            mBundle.putString("role", role);
            ExpressBook mBook = new ExpressBook();
            mBook.setArguments(mBundle);
            getActivity().setTitle("Book Now");
            transaction.replace(R.id.fllContent, mBook);
            transaction.addToBackStack(null);
            transaction.commit();
        } else {
            Bundle mBundle = new Bundle();
            mBundle.putString("bookingType", "express");
            mBundle.putString("role", role);
            SubscriptionScreen mRegister = new SubscriptionScreen();
            mRegister.setArguments(mBundle);
            getActivity().setTitle("Book Now");
            transaction.replace(R.id.fllContent, mRegister);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * Six ChildCount rows for counts 0 to 5, filled by inilizationValuesforSpinner and read by
     * position in the spinner listener.
     */
    ArrayList<ChildCount> chidCountArrayList = new ArrayList<>();
    /**
     * Created in initViews; inilizationValuesforSpinner adds each count to it as well as to
     * countList.
     */
    ArrayAdapter<String> adapterChildCount;

    /**
     * Clears first so a recreated view does not double the list. Position i in both lists holds i
     * as text, which lets settingDataToViews pass the parsed total_child straight to setSelection.
     */
    private void inilizationValuesforSpinner() {
        chidCountArrayList.clear();
        chidCountArrayList.add(new ChildCount("0","0"));
        chidCountArrayList.add(new ChildCount("1","1"));
        chidCountArrayList.add(new ChildCount("2","2"));
        chidCountArrayList.add(new ChildCount("3","3"));
        chidCountArrayList.add(new ChildCount("4","4"));
        chidCountArrayList.add(new ChildCount("5","5"));

        ArrayList<String> countList = new ArrayList<>();
        for(ChildCount mChildCount : chidCountArrayList){
            countList.add(mChildCount.getCount());
            adapterChildCount.add(mChildCount.getCount());
        }

        Log.e(TAG,"childCountArratList size :"+countList.size());

        // The spinner shows countList through this new adapter, styled by spinner_layout.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_layout, countList);
        spChildCount.setAdapter(adapter);


    }

    /**
     * Ages and genders text from PickChildrensA. onActivityResult sets it for request 500, and
     * getDataFromNextScreenIntent sets it from the fragment arguments.
     */
    String strAllAges, strAllGenders;

    /**
     * Called from onResume. Only when strAllAges already holds a value does it read allAges and
     * allGenders from the arguments; otherwise it just logs the static fields of PickChildrensA.
     * The values are only logged here.
     */
    private void getDataFromNextScreenIntent() {
        if (strAllAges != null) {
            strAllAges = getArguments().getString("allAges");
            strAllGenders = getArguments().getString("allGenders");

            Log.e(TAG, "strAllAges : " + strAllAges);
            Log.e(TAG, "strAllGenders : " + strAllGenders);
        } else {

            Log.e(TAG, "else strAllAges : " + PickChildrensA.strAllAges);
            Log.e(TAG, "else strAllGenders : " + PickChildrensA.strAllGenders);
        }
    }

    /**
     * Converts the three current image URLs into bytes through CommonMethod.URLtoByteArray. It
     * writes to the arrays ending in 1, so the upload arrays stay untouched. Does nothing until
     * parent is loaded.
     */
    private void getInitialBytesForImages() {
        if (parent != null) {
            mUserData1 = CommonMethod.URLtoByteArray(parent.getProfile_pic());
            mChild1Data1 = CommonMethod.URLtoByteArray(parent.getGallery_image1());
            mChild2Data1 = CommonMethod.URLtoByteArray(parent.getGallery_image2());

            Log.e(TAG, "send mUserData length : " + mUserData.length);
            Log.e(TAG, "send  mChild1Data length : " + mChild1Data.length);
            Log.e(TAG, "send  mChild2Data length : " + mChild2Data.length);

            Log.e(TAG, "receive mUserData1 length : " + mUserData1.length);
            Log.e(TAG, "receive mChild1Data1 length : " + mChild1Data1.length);
            Log.e(TAG, "receive mChild2Data1 length : " + mChild2Data1.length);

        }
    }

    /**
     * Copies the loaded profile into the views and preferences. It expects parent to be non-null
     * with non-null string fields; GetParentAsyncTask calls it only after building parent, and
     * optString gives "" for a missing key, so the toLowerCase calls below always have a string.
     * Each call overwrites the field texts with server values, so edits not yet saved are replaced
     * whenever the profile reloads in onResume.
     */
    private void settingDataToViews() {

        // These ids feed the state and city list requests and are replaced when the user picks new
        // suggestions.
        selectedCountryId = parent.getParent_country_id();
        getSelectedStateId = parent.getParent_state_id();
        getSelectedCityId = parent.getParent_city_id();

        // Each image block runs only for a non-empty URL; an empty one leaves the current image
        // and the stored preference as they are. Picasso shows default_avatar while loading and on
        // failure, and the getActivity checks skip the load when the fragment is detached.
        if (parent.getProfile_pic() != null
                && !(parent.getProfile_pic().isEmpty() || parent
                .getProfile_pic().equalsIgnoreCase(""))) {
            LoginPreferences.getActiveInstance(getActivity()).setUser_profile_pic(parent.getProfile_pic());
            if (getActivity() != null) Picasso.with(getActivity()).load(parent.getProfile_pic()).placeholder(R.mipmap.default_avatar).error(R.mipmap.default_avatar).into(user_profile_image);
        }

        if (parent.getProfile_pic() != null
                && !(parent.getProfile_pic().isEmpty() || parent
                .getProfile_pic().equalsIgnoreCase(""))) {
            LoginPreferences.getActiveInstance(getActivity()).setUser_profile_pic(parent.getProfile_pic());
            // A second load of the same URL, into Main's static image, so the activity's avatar
            // matches this screen.
            if (getActivity() != null) Picasso.with(getActivity()).load(parent.getProfile_pic()).placeholder(R.mipmap.default_avatar).error(R.mipmap.default_avatar).into(Main.user_profile_image);
        }

        if (parent.getGallery_image1() != null
                && !(parent.getGallery_image1().isEmpty() || parent
                .getGallery_image1().equalsIgnoreCase(""))) {
            LoginPreferences.getActiveInstance(getActivity()).setChild1(parent.getGallery_image1());
            if (getActivity() != null) Picasso.with(getActivity()).load(parent.getGallery_image1()).placeholder(R.mipmap.default_avatar).error(R.mipmap.default_avatar).into(ivChild1);
        }

        if (parent.getGallery_image2() != null
                && !(parent.getGallery_image2().isEmpty() || parent
                .getGallery_image2().equalsIgnoreCase(""))) {
            LoginPreferences.getActiveInstance(getActivity()).setChild2(parent.getGallery_image2());
            if (getActivity() != null) Picasso.with(getActivity()).load(parent.getGallery_image2()).placeholder(R.mipmap.default_avatar).error(R.mipmap.default_avatar).into(ivChild2);
        }
        // Only the first name is shown. The save request splits this text again on whitespace.
        etUserName.setText(parent.getFirstname());

        // Android's JSONObject.optString turns a JSON null into the text "null". Each field below
        // is filled only when its value is not that text in any letter case; otherwise the field
        // keeps what it had.
        if (!parent.getZip_code().toLowerCase().equals("null")) {
            etPincode.setText(parent.getZip_code());
        }


        Log.e(TAG,"setting bioText : "+parent.getParent_abt_us().replace("\\",""));

        if (!parent.getParent_abt_us().toLowerCase().equals("null")) {
            // Backslashes are stripped before display, so don\'t from the server shows as don't.
            etAboutUs.setText(parent.getParent_abt_us().replace("\\",""));
        }

        if (!parent.getChildcare_need().toLowerCase().equals("null")) {
            etCCNeed.setText(parent.getChildcare_need().replace("\\",""));
        }

        if (!parent.getCare_rate().toLowerCase().equals("null")) {
            etRate.setText(parent.getCare_rate());
        }

        if (!parent.getWhatsapp_contact().toLowerCase().equals("null")) {
            etWhatsApp.setText(parent.getWhatsapp_contact());
        }

        // Skype is set without the "null" test, so a JSON null appears as the text null.
        etSkype.setText(parent.getSkype_contact());

        if (!parent.getState().toLowerCase().equals("null")) {
            etState.setText(parent.getState());
        }
        if (!parent.getCity().toLowerCase().equals("null")) {
            etCity.setText(parent.getCity());
        }

        // An empty or non-numeric total_child leaves the spinner as it is, after the text fields
        // are filled. The parsed count is used directly as the
        // spinner index: "3" selects index 3, which holds "3".
        int par;
        try {
            par = Integer.parseInt(parent.getTotal_child());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }

        spChildCount.setSelection(par);
    }

    /**
     * Starts the profile fetch when online, hiding the keyboard first. Offline it only shows a
     * toast, and parent stays as it was, which is null on the first visit.
     */
    private void getDataFromService() {
        if (CommonMethod.isNetworkAvailable(getActivity())) {
            CommonMethod.hideSoftKeyboard(getActivity());
            new GetParentAsyncTask().execute();
        } else {
            Toast.makeText(getActivity(), "Check the internet connection.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Every listed view routes to onClick, and etState and etCity also have item listeners set in
     * onCreateView. etUserName and ivNameEdit have no case in the switch and end at default.
     */
    private void registerClickListener() {
        user_profile_image.setOnClickListener(this);
        ivChild1.setOnClickListener(this);
        ivChild2.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        etUserName.setOnClickListener(this);
        ivNameEdit.setOnClickListener(this);
        ivPincode.setOnClickListener(this);
        etPincode.setOnClickListener(this);
        ivState.setOnClickListener(this);
        etState.setOnClickListener(this);
        ivCity.setOnClickListener(this);
        etCity.setOnClickListener(this);
        ivAboutUs.setOnClickListener(this);
        etAboutUs.setOnClickListener(this);
        ivCCNeed.setOnClickListener(this);
        etCCNeed.setOnClickListener(this);
        ivRate.setOnClickListener(this);
        etRate.setOnClickListener(this);
        ivWhatsapp.setOnClickListener(this);
        etWhatsApp.setOnClickListener(this);
        ivSkype.setOnClickListener(this);
        etSkype.setOnClickListener(this);
        flGO.setOnClickListener(this);
    }

    /**
     * Must run before the rest of the setup, because every later step reads these fields. The
     * character filter goes on the pincode, state, city, country, WhatsApp and Skype fields, and
     * setFilters replaces any filters set in the layout. The etCountry view is held as etLocation.
     */
    private void initViews() {
        etPincode = (EditText) view.findViewById(R.id.etPincode);
        etPincode.setFilters(new InputFilter[]{filter});
        tvPostJob = (AppCompatTextView) view.findViewById(R.id.tvPostJob);
        etState = (AutoCompleteTextView) view.findViewById(R.id.etState);
        etState.setFilters(new InputFilter[]{filter});
        etCity = (AutoCompleteTextView) view.findViewById(R.id.etCity);
        etCity.setFilters(new InputFilter[]{filter});
        flGO = (FrameLayout) view.findViewById(R.id.flGO);
        user_profile_image = (ImageView) view
                .findViewById(R.id.user_profile_image);
        ivChild1 = (ImageView) view.findViewById(R.id.ivChild1);
        ivChild2 = (ImageView) view.findViewById(R.id.ivChild2);
        ivNameEdit = (ImageView) view.findViewById(R.id.ivNameEdit);
        ivPincode = (ImageView) view.findViewById(R.id.ivPincode);
        ivState = (ImageView) view.findViewById(R.id.ivState);
        ivCity = (ImageView) view.findViewById(R.id.ivCity);
        ivAboutUs = (ImageView) view.findViewById(R.id.ivAboutUs);
        ivCCNeed = (ImageView) view.findViewById(R.id.ivCCNeed);
        ivRate = (ImageView) view.findViewById(R.id.ivRate);
        ivWhatsapp = (ImageView) view.findViewById(R.id.ivWhatsapp);
        ivSkype = (ImageView) view.findViewById(R.id.ivSkype);
        tvPercentage = (TextView) view.findViewById(R.id.tvPercentage);
        pb = (ProgressBar) view.findViewById(R.id.pb);
        tvSave = (TextView) view.findViewById(R.id.tvSave);
        etUserName = (TextView) view.findViewById(R.id.etUserName);
        etLocation = (EditText) view.findViewById(R.id.etCountry);
        etLocation.setFilters(new InputFilter[]{filter});
        etAboutUs = (EditText) view.findViewById(R.id.etAboutUs);
        etCCNeed = (EditText) view.findViewById(R.id.etCCNeed);
        etRate = (EditText) view.findViewById(R.id.etRate);
        etWhatsApp = (EditText) view.findViewById(R.id.etWhatsApp);
        etWhatsApp.setFilters(new InputFilter[]{filter});
        etSkype = (EditText) view.findViewById(R.id.etSkype);
        etSkype.setFilters(new InputFilter[]{filter});
        spChildCount = (Spinner) view.findViewById(R.id.spChildCount);

        adapterChildCount = new ArrayAdapter<String>(getActivity(), R.layout.spinner_layout) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                if (position == getCount()) {
                    ((TextView) v.findViewById(android.R.id.text1)).setText("");
                    ((TextView) v.findViewById(android.R.id.text1)).setHint(getItem(getCount())); //"Hint to be displayed"
                }

                return v;
            }

            @Override
            public int getCount() {
                return super.getCount() - 1; // you dont display last item. It is used as hint.
            }

            // Ignores the resource it is given and always applies spinner_layout.
            @Override
            public void setDropDownViewResource(int resource) {
                super.setDropDownViewResource(R.layout.spinner_layout);
            }
        };

    }

    /**
     * Dispatches on the clicked view's id. Each text field and its pencil icon share a case that
     * makes the field editable. The rate pair opens the rate picker instead, so a rate is always
     * chosen from the list. The three images start the photo flow, each with its own camera and
     * pick codes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSave:
                // Without a loaded profile there is no total_child to compare the spinner against.
                if (parent == null) {
                    Toast.makeText(getActivity(), "Profile not loaded. Check the internet connection.", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Compares the spinner text with the loaded total_child: "2" against "2" gives No.
                // Any difference gives Yes, and checkValidation then stops the save with the
                // age-and-gender alert.
                if (!spChildCount.getSelectedItem().toString().equalsIgnoreCase(parent.getTotal_child())) {
                    isChildAgeChanged = "Yes";
                } else {
                    isChildAgeChanged = "No";
                }
                if (checkValidation()) {
                    if (CommonMethod.isNetworkAvailable(getActivity())) {
                        CommonMethod.hideSoftKeyboard(getActivity());

                        // The same moment is recorded for all three image names just before the
                        // request.
                        imgUserName = System.currentTimeMillis();
                        imgChild1Name = System.currentTimeMillis();
                        imgChild2Name = System.currentTimeMillis();

                        new EditProfileAsyncTask().execute();
                    } else {
                        Toast.makeText(getActivity(), "Check the internet connection.", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            case R.id.etAboutUs:
                makeEditable(etAboutUs);
                break;
            case R.id.ivAboutUs:
                makeEditable(etAboutUs);
                break;
            case R.id.etCCNeed:
                makeEditable(etCCNeed);
                break;
            case R.id.ivCCNeed:
                makeEditable(etCCNeed);
                break;
            case R.id.etCity:
                makeEditable(etCity);
                break;
            case R.id.ivCity:
                makeEditable(etCity);
                break;
            case R.id.etPincode:
                makeEditable(etPincode);
                break;
            case R.id.ivPincode:
                makeEditable(etPincode);
                break;
            case R.id.etRate:
                onCreateDialogSingleChoice().show();
                break;
            case R.id.ivRate:
                Log.v("JLOG", "ivRate");
                onCreateDialogSingleChoice().show();
                break;
            case R.id.etSkype:
                makeEditable(etSkype);
                break;
            case R.id.ivSkype:
                makeEditable(etSkype);
                break;
            case R.id.etState:
                makeEditable(etState);
                break;
            case R.id.ivState:
                makeEditable(etState);
                break;
            case R.id.etWhatsApp:
                makeEditable(etWhatsApp);
                break;
            case R.id.ivWhatsapp:
                makeEditable(etWhatsApp);
                break;
            case R.id.user_profile_image:
                callImageMethod(user_profile_image, CAMERA_USER_REQUEST, PICK_USER_IMAGE);
                break;
            case R.id.ivChild1:
                callImageMethod(ivChild1, CAMERA_CHILD1_REQUEST, PICK_CHILD1_IMAGE);
                break;
            case R.id.ivChild2:
                callImageMethod(ivChild2, CAMERA_CHILD2_REQUEST, PICK_CHILD2_IMAGE);
                break;
            // Opens PickChildrensA only for a chosen count other than "0", passing it as
            // childCount (for example "3"). The empty-string tests run first, and the result comes
            // back under PICK_CHILDREN.
            case R.id.flGO:
                isChildAgeSelect = "Yes";
                Log.e(TAG,"selectedChildCount : "+selectedChildCount);
                if(!selectedChildCount.equalsIgnoreCase("") && !selectedChildCount.isEmpty()) {
                    if (selectedChildCount != null && !selectedChildCount.equals("0")) {
                        Intent intent = new Intent(getActivity(), PickChildrensA.class);
                        intent.putExtra("childCount", selectedChildCount);
                        startActivityForResult(intent, PICK_CHILDREN);
                    }
                }

                break;
            default:
                break;
        }
    }

    String selectedChildCount;
    String isChildAgeSelect = "No";
    String isChildAgeChanged = "No";
    int strPercentage;

    /**
     * Runs the checks in order and stops at the first failure, showing its alert and returning
     * false. The rate is tested as text, blank or exactly 0.00, and the rate dialog only writes
     * values from 7.50 up. Next, a child count of "0" is refused, then a changed child count,
     * which tvSave flags just before. tvSave starts the request only when every check passes.
     */
    private boolean checkValidation() {
        Log.e(TAG,"child count is:"+spChildCount.getSelectedItem().toString());

        if (etRate.getText().toString().trim().length() == 0) {
            CommonMethod.showAlert("Please enter rate. \n \nRates can't be 0.00", getActivity());
            return false;
        }
        if (etRate.getText().toString().equalsIgnoreCase("0.00")) {
            CommonMethod.showAlert("Please enter rate. \n \nRates can't be 0.00", getActivity());
            return false;
        }
        if(spChildCount.getSelectedItem().toString().equalsIgnoreCase("0")) {
            CommonMethod.showAlert("Please select children.", getActivity());
            return false;
        }
        if(isChildAgeChanged.equalsIgnoreCase("Yes")) {
            CommonMethod.showAlert(
                    "Please select children age and Gender. \n\nYou can select children age and gender by clicking on Fill age and gender button.",
                    getActivity());
            return false;
        }

        return true;
    }

    /**
     * Gives the field focus even if the layout made it unfocusable, then asks for the soft
     * keyboard. SHOW_IMPLICIT is a hint that the input method may ignore.
     */
    private void makeEditable(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * On API 23 and above only the CAMERA grant is tested. If it is missing, all three permissions
     * are requested with code 1 and this tap opens no dialog; a later tap, once CAMERA is granted,
     * reaches selectImage. Below 23, permissions are granted at install. A connection is required
     * in both branches, because the chosen image is uploaded at once.
     */
    private void callImageMethod(ImageView imageView, int cameraCode, int pickCode) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                if (CommonMethod.isNetworkAvailable(getActivity())) {
                    Log.e(TAG, "selectImage if M permission");
                    selectImage(imageView, cameraCode, pickCode);
                } else {
                    CommonMethod.showAlert("Internet Connectivity Failure",
                            getActivity());
                }

                Log.e(TAG, "permission granted");

            } else {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA}, 1);

            }
        } else {
            if (CommonMethod.isNetworkAvailable(getActivity())) {
                Log.e(TAG, "selectImage else part");
                selectImage(imageView, cameraCode, pickCode);
            } else {
                CommonMethod.showAlert("Internet Connectivity Failure",
                        getActivity());
            }

        }
    }

    /**
     * The camera intent carries no EXTRA_OUTPUT, so the camera app returns a small thumbnail
     * Bitmap in the result's data extra, which onActivityResult reads. The gallery intent asks for
     * any openable image through ACTION_GET_CONTENT and returns its URI. Both results arrive under
     * the codes passed in.
     */
    private void selectImage(ImageView imageView, int cameraCode, int pickcode) {
        final CharSequence[] items = {"Take Photo", "Select From Gallery",
                "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Add Photo!");

        builder.setItems(items, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    Intent takePictureIntent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(takePictureIntent, cameraCode);

                } else if (items[item].equals("Select From Gallery")) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/*");
                    startActivityForResult(intent, pickcode);


                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });

        builder.show();
    }

    /**
     * Creates the target folder first; mkdirs returns false when it already exists, which is only
     * logged.
     */
    private void Method_cameraIntent(int cameraCode) {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = createImageFile(cameraCode);
        boolean isDirectoryCreated = file.getParentFile().mkdirs();
        Log.e(TAG, "openCamera: isDirectoryCreated: " + isDirectoryCreated);
        if (Build.VERSION.SDK_INT >= 24) {
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(getActivity()
                                    .getBaseContext(), "com.zalrania.nannytap",
                            file));
        } else {
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        }
        startActivityForResult(cameraIntent, cameraCode);
    }

    /**
     * Names the file Img_ plus the current date and time to the second, in an Images folder on
     * external storage. It records the file URI in userPicUri for code 1, gal1PicUri for code 2 or
     * gal2PicUri for code 3. Any other code returns null and records nothing.
     */
    private File createImageFile(int imageCode) {
        // Create an image file name
        File image = null;
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        String imageFileName = "Img_" + timeStamp;
        File storageDir = new File(
                Environment.getExternalStorageDirectory(), "Images");
        if (imageCode == 1) {
            image = new File(storageDir, imageFileName + ".jpg");
            userPicUri = Uri.fromFile(image);
        } else if (imageCode == 2) {
            image = new File(storageDir, imageFileName + ".jpg");
            gal1PicUri = Uri.fromFile(image);
        } else if (imageCode == 3) {
            image = new File(storageDir, imageFileName + ".jpg");
            gal2PicUri = Uri.fromFile(image);
        }
        return image;
    }

    // for upload in server bytearray is needed.
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result other than OK, such as a cancel, returns at once. For an OK result the branch
        // is chosen by request code: camera codes read the thumbnail Bitmap, and pick codes
        // downsample the chosen URI to about 300 by 300. In every branch the bitmap is shown,
        // compressed to JPEG at quality 90 into that slot's byte array, and the matching upload
        // started. Request 500 is checked separately afterwards.
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult called");

        if (resultCode != Activity.RESULT_OK) {
            return;
        } else if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CAMERA_USER_REQUEST) {
                // The data extra holds a Bitmap only because selectImage's camera intent sets no
                // EXTRA_OUTPUT.
                Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
                user_profile_image.setImageBitmap(thumbnail);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
                // Assigned before the task starts, because UpdateUserPhoto reads mUserData on its
                // background thread.
                mUserData = bytes.toByteArray();
                Log.e(TAG, "click user bytes is :" + mUserData);

                imgUserName = System.currentTimeMillis();

                // service call
                if (CommonMethod.isNetworkAvailable(getActivity())) {
                    new UpdateUserPhoto().execute();
                } else {
                    CommonMethod.showAlert("Internet Connectivity Failure",
                            getActivity());
                }
            } else if (requestCode == PICK_USER_IMAGE && resultCode == Activity.RESULT_OK) {

                if (data != null && data.getData() != null) {

                    // null means the URI could not be opened or decoded. The whole result is then
                    // dropped, without changing the image or starting an upload.
                    Bitmap mScaleBitmap = getDownsampledBitmap(getActivity(), data.getData(), 300, 300);
                    if (mScaleBitmap == null) {
                        return;
                    }

                    user_profile_image.setImageBitmap(mScaleBitmap);
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    mScaleBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
                    mUserData = bytes.toByteArray();

                    Log.e(TAG, "pick user bytes is : " + mUserData);

                    imgUserName = System.currentTimeMillis();

                    // service call
                    if (CommonMethod.isNetworkAvailable(getActivity())) {
                        new UpdateUserPhoto().execute();
                    } else {
                        CommonMethod.showAlert("Internet Connectivity Failure",
                                getActivity());
                    }

                }
            } else if (requestCode == CAMERA_CHILD1_REQUEST) {
                Bitmap bmp = (Bitmap) data.getExtras().get("data");
                ivChild1.setImageBitmap(bmp);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
                mChild1Data = bytes.toByteArray();

                Log.e(TAG, "click child1 bytes is" + mChild1Data);

                // service call
                if (CommonMethod.isNetworkAvailable(getActivity())) {
                    new UpdateChild1Photo().execute();
                } else {
                    CommonMethod.showAlert("Internet Connectivity Failure",
                            getActivity());
                }

                imgChild1Name = System.currentTimeMillis();
            } else if (requestCode == PICK_CHILD1_IMAGE && resultCode == Activity.RESULT_OK) {

                if (data != null && data.getData() != null) {

                    Bitmap mScaleBitmap = getDownsampledBitmap(getActivity(), data.getData(), 300, 300);
                    if (mScaleBitmap == null) {
                        return;
                    }

                    ivChild1.setImageBitmap(mScaleBitmap);
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    mScaleBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
                    mChild1Data = bytes.toByteArray();

                    Log.e(TAG, "pick child1 bytes is" + mChild1Data);

                    imgChild1Name = System.currentTimeMillis();
                    // service call
                    if (CommonMethod.isNetworkAvailable(getActivity())) {
                        new UpdateChild1Photo().execute();
                    } else {
                        CommonMethod.showAlert("Internet Connectivity Failure",
                                getActivity());
                    }
                }
            } else if (requestCode == CAMERA_CHILD2_REQUEST) {
                Bitmap bmp = (Bitmap) data.getExtras().get("data");
                ivChild2.setImageBitmap(bmp);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
                mChild2Data = bytes.toByteArray();

                Log.e(TAG, "click child2 bytes is" + mChild2Data);

                imgChild2Name = System.currentTimeMillis();

                // service call
                if (CommonMethod.isNetworkAvailable(getActivity())) {
                    new UpdateChild2Photo().execute();
                } else {
                    CommonMethod.showAlert("Internet Connectivity Failure",
                            getActivity());
                }

            } else if (requestCode == PICK_CHILD2_IMAGE && resultCode == Activity.RESULT_OK) {

                if (data != null && data.getData() != null) {

                    Bitmap mScaleBitmap = getDownsampledBitmap(getActivity(), data.getData(), 300, 300);
                    if (mScaleBitmap == null) {
                        return;
                    }

                    ivChild2.setImageBitmap(mScaleBitmap);
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    mScaleBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
                    mChild2Data = bytes.toByteArray();

                    Log.e(TAG, "pick child2 bytes is" + mChild2Data);

                    imgChild2Name = System.currentTimeMillis();
                    // service call
                    if (CommonMethod.isNetworkAvailable(getActivity())) {
                        new UpdateChild2Photo().execute();
                    } else {
                        CommonMethod.showAlert("Internet Connectivity Failure",
                                getActivity());
                    }

                }
            }


            // Keeps the ages and genders text for getDataFromNextScreenIntent when a result
            // arrives under code 500.
            if (requestCode == 500) {
                String addressLine = data.getStringExtra("addressLine");
                strAllAges = data.getStringExtra("allAges");
                strAllGenders = data.getStringExtra("allGenders");

                Log.e(TAG, "onactivityresult strAllAges : " + strAllAges);
                Log.e(TAG, "onactivityresult strAllGenders : " + strAllGenders);
            }

        }
    }

    /**
     * Runs on every return to this screen, including after the camera, the gallery and
     * PickChildrensA. The profile is fetched again each time, and settingDataToViews refills the
     * fields. getActivity() is cast to Main for the title.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((Main) getActivity()).setTitle("My Profile");
        getDataFromService();
        getDataFromNextScreenIntent();
    }


    // service calls

    //Edit Profile
    public class EditProfileAsyncTask extends AsyncTask<String, Void, String> {
        /**
         * Posts the edited profile. response stays null if callService throws, and onPostExecute
         * then only logs. Every network task below follows the same pattern: a cancelable
         * ProgressD in onPreExecute, callService in the background, then a getActivity check, a
         * status and message check, and a dismiss.
         */
        private String response;
        ProgressD mProgressD;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressD = ProgressD.show(getActivity(), "Connecting", true,
                    true, null);
        }

        @Override
        protected String doInBackground(String... params) {
            response = callService();
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // The fragment may be detached by the time the reply arrives. With no activity there
            // is nothing to navigate or toast with, so only the dialog is closed.
            if (getActivity() == null) {
                mProgressD.dismiss();
                return;
            }

            Log.e("EditPost : Response", "" + s);
            if (s == null) {
                Log.e("EditPost : Response", "nullResponse");
            } else {
                try {
                    JSONObject json = null;
                    json = new JSONObject(s);
                    String mstatus = json.getString("status");
                    String mMessage = json.getString("message");
                    // On success this screen is replaced by Home2 on the back stack, titled
                    // Search, using a new transaction rather than the shared field. A missing
                    // status or message key throws JSONException and skips both toasts.
                    if (mstatus.equals("success")) {
                        try {
                            Home2 propertyPost = new Home2();
                            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.fllContent, propertyPost);
                            transaction.addToBackStack(null);
                            getActivity().setTitle("Search");
                            transaction.commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Toast.makeText(getActivity(), mMessage, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), mMessage, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            mProgressD.dismiss();
        }

        /**
         * Reads the view texts on the background thread and posts them as form parts. phone,
         * address, childs_age and childsex go as empty strings, and currency as $. Parts must be
         * added between connectForMultipart and finishMultipart, and getResponse then reads the
         * reply.
         */
        private String callService() {
            String url = APIUrl.UPDATE_PARENT_PROFILE_NEW;
            HttpClient client = new HttpClient(url);
            Log.e(TAG, "before connection : " + url);

            try {
                client.connectForMultipart();
                Log.e(TAG, "after connection : " + url);

                Log.e(TAG,
                        "role : " + LoginPreferences
                                .getActiveInstance(getActivity())
                                .getUser_role());

                Log.e(TAG, "pid : " + LoginPreferences
                        .getActiveInstance(getActivity()).getId());

                Log.e(TAG, "firstname : " + etUserName.getText().toString());

                Log.e(TAG, "fullname : " + etUserName.getText().toString());

                Log.e(TAG, "whatsapp_contact : " + etWhatsApp.getText().toString());

                Log.e(TAG, "skype_contact : " + etSkype.getText().toString());

                Log.e(TAG, "address : ");

                Log.e(TAG, "city : " + etCity.getText().toString());

                Log.e(TAG, "city id: " + getSelectedCityId);

                Log.e(TAG, "state : " + etState.getText().toString());

                Log.e(TAG, "state id: " + getSelectedStateId);

                Log.e(TAG, "zip_code : ");

                Log.e(TAG, "country id: " + selectedCountryId);

                Log.e(TAG, "currency : $");

                Log.e(TAG, "care_rate : " + etRate.getText().toString());

                Log.e(TAG, "parent_abt_us : " + etAboutUs.getText().toString());

                Log.e(TAG, "childcare_need : " + etCCNeed.getText().toString());

                Log.e(TAG, "childs_age : ");

                Log.e(TAG, "child_count : ");

                // Splits the shown name on runs of whitespace. "Alpha Beta Gamma" sends firstname
                // Alpha and lastname Beta, and Gamma is not sent. A single word sends no lastname
                // part. A leading space gives an empty first piece, so " Alpha" sends firstname ""
                // and lastname Alpha.
                String[] splitName = etUserName.getText().toString().split("\\s+");
                String firstName = splitName[0];

                Log.e(TAG, "first name : " + firstName);

                client.addFormPart("role", LoginPreferences.getActiveInstance(getActivity()).getUser_role());
                client.addFormPart("pid", LoginPreferences.getActiveInstance(getActivity()).getId());
                client.addFormPart("firstname", splitName[0]);
                Log.e(TAG,"splited : "+splitName);

                if(splitName.length>1) {
                    Log.e(TAG, "last name : " + splitName[1]);
                    client.addFormPart("lastname", splitName[1]);
                }

                client.addFormPart("phone", "");
                client.addFormPart("whatsapp_contact", etWhatsApp.getText().toString());
                client.addFormPart("skype_contact", etSkype.getText().toString());
                client.addFormPart("address", "");
                client.addFormPart("city", etCity.getText().toString());
                client.addFormPart("state", etState.getText().toString());
                client.addFormPart("zip_code", etPincode.getText().toString());
                client.addFormPart("currency", "$");
                client.addFormPart("care_rate", etRate.getText().toString());
                client.addFormPart("parent_abt_us", etAboutUs.getText().toString());
                client.addFormPart("childcare_need", etCCNeed.getText().toString());
                client.addFormPart("childs_age", "");
                // The spinner text, from 0 to 5.
                client.addFormPart("child_count", spChildCount.getSelectedItem().toString());
                client.addFormPart("childsex", "");

                client.finishMultipart();
                response = client.getResponse().toString();
                Log.e("response", response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

    }

    ;

    // get profile percentage
    public class GetProfilePercentageAsyncTask extends
            AsyncTask<String, Void, String> {
        /**
         * Posts the parent id to the percentage endpoint. On success nothing is shown; only a
         * failure status shows its message as a toast. The percentage on screen comes from
         * GetParentAsyncTask.
         */
        private String response;
        ProgressD mProgressD;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressD = ProgressD.show(getActivity(), "Connecting", true,
                    true, null);
        }

        @Override
        protected String doInBackground(String... params) {
            response = callService();
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if (getActivity() == null) {
                mProgressD.dismiss();
                return;
            }

            Log.e("#####Response", "" + s);

            try {
                if (s != null) {
                    JSONObject json = new JSONObject(s);
                    String status = json.getString("status");
                    String message = json.getString("message");

                    if (status.equals("success")) {

                        try {
                            json.getJSONObject("data");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            mProgressD.dismiss();
        }

        private String callService() {
            String url = APIUrl.GET_PARENT_PERCENTAGE;
            HttpClient client = new HttpClient(url);
            Log.e(TAG, "before connection : " + url);

            try {
                client.connectForMultipart();
                Log.e(TAG, "after connection : " + url);

                client.addFormPart(
                        "pid",
                        LoginPreferences.getActiveInstance(getActivity()).getId());

                client.finishMultipart();
                response = client.getResponse().toString();
                Log.e("callService : response", response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

    }

    ;


    // Updating Parent Profile Photo
    public class UpdateUserPhoto extends AsyncTask<String, Void, String> {
        /**
         * Uploads mUserData with pid and role, started from onActivityResult right after the bytes
         * are set. Both success and failure show the server's message as a toast.
         */
        private String response;
        ProgressD mProgressD;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressD = ProgressD.show(getActivity(), "Connecting", true,
                    true, null);
        }

        @Override
        protected String doInBackground(String... params) {
            response = callService();
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if (getActivity() == null) {
                mProgressD.dismiss();
                return;
            }

            Log.e("#####Response", "" + s);

            if (s != null) {
                try {
                    JSONObject json = null;
                    json = new JSONObject(s);
                    String mstatus = json.getString("status");
                    String mMessage = json.getString("message");
                    if (mstatus.equalsIgnoreCase("success")) {
                        try {
                            JSONObject mData = json.getJSONObject("data");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Toast.makeText(getActivity(), mMessage, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), mMessage, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            mProgressD.dismiss();
        }

        private String callService() {
            String url = APIUrl.UPDATE_PARENT_PHOTO;
            HttpClient client = new HttpClient(url);
            Log.e(TAG, "before connection : " + url);

            try {
                client.connectForMultipart();
                Log.e(TAG, "after connection : " + url);

                Log.e(TAG, "id : " + LoginPreferences.getActiveInstance(getActivity()).getId());

                Log.e(TAG, "if image : " + mUserData.length);
                client.addFormPart(
                        "pid",
                        LoginPreferences.getActiveInstance(getActivity())
                                .getId());
                client.addFormPart("role", LoginPreferences
                        .getActiveInstance(getActivity()).getUser_role());
                // The file name is 1.jpg for all three uploads. The part name differs per slot
                // (uploadedfile, uploaded_gal1, uploaded_gal2), and each slot posts to its own
                // URL.
                client.addFilePart("uploadedfile", "1.jpg", mUserData);

                client.finishMultipart();
                response = client.getResponse().toString();
                Log.e("response", response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

    }

    ;

    // Updating Parent Gallery Photo
    public class UpdateChild1Photo extends AsyncTask<String, Void, String> {
        /**
         * Works like UpdateUserPhoto for the first gallery image and sends mChild1Data as
         * uploaded_gal1.
         */
        private String response;
        ProgressD mProgressD;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressD = ProgressD.show(getActivity(), "Connecting", true,
                    true, null);
        }

        @Override
        protected String doInBackground(String... params) {
            response = callService();
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if (getActivity() == null) {
                mProgressD.dismiss();
                return;
            }

            Log.e("#####Response", "" + s);


            if (s != null) {
                try {
                    JSONObject json = null;
                    json = new JSONObject(s);
                    String mstatus = json.getString("status");
                    String mMessage = json.getString("message");
                    if (mstatus.equalsIgnoreCase("success")) {
                        try {
                            JSONObject mData = json.getJSONObject("data");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Toast.makeText(getActivity(), mMessage, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), mMessage, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            mProgressD.dismiss();
        }

        private String callService() {
            String url = APIUrl.UPDATE_CHILD1_PHOTO;
            HttpClient client = new HttpClient(url);
            Log.e(TAG, "before connection : " + url);

            try {
                client.connectForMultipart();
                Log.e(TAG, "after connection : " + url);

                Log.e(TAG, "id : " + LoginPreferences.getActiveInstance(getActivity()).getId());

                Log.e(TAG, "if image : " + mChild1Data.length);
                client.addFormPart("pid", LoginPreferences
                        .getActiveInstance(getActivity()).getId());
                client.addFormPart("role", LoginPreferences
                        .getActiveInstance(getActivity()).getUser_role());
                client.addFilePart("uploaded_gal1", "1.jpg", mChild1Data);

                client.finishMultipart();
                response = client.getResponse().toString();
                Log.e("response", response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

    }

    ;

    // Updating Parent Gallery Photo
    public class UpdateChild2Photo extends AsyncTask<String, Void, String> {
        /**
         * Works like UpdateUserPhoto for the second gallery image and sends mChild2Data as
         * uploaded_gal2.
         */
        private String response;
        ProgressD mProgressD;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressD = ProgressD.show(getActivity(), "Connecting", true,
                    true, null);
        }

        @Override
        protected String doInBackground(String... params) {
            response = callService();
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if (getActivity() == null) {
                mProgressD.dismiss();
                return;
            }

            Log.e("#####Response", "" + s);

            if (s != null) {
                try {
                    JSONObject json = null;
                    json = new JSONObject(s);
                    String mstatus = json.getString("status");
                    String mMessage = json.getString("message");
                    if (mstatus.equalsIgnoreCase("success")) {
                        try {
                            JSONObject mData = json.getJSONObject("data");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Toast.makeText(getActivity(), mMessage, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), mMessage, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            mProgressD.dismiss();
        }

        private String callService() {
            String url = APIUrl.UPDATE_CHILD2_PHOTO;
            HttpClient client = new HttpClient(url);
            Log.e(TAG, "before connection : " + url);

            try {
                client.connectForMultipart();
                Log.e(TAG, "after connection : " + url);

                Log.e(TAG, "id : " + LoginPreferences.getActiveInstance(getActivity()).getId());

                Log.e(TAG, "if image : " + mChild2Data.length);
                client.addFormPart("pid", LoginPreferences
                        .getActiveInstance(getActivity()).getId());
                client.addFormPart(
                        "role",
                        LoginPreferences
                                .getActiveInstance(getActivity())
                                .getUser_role());
                client.addFilePart("uploaded_gal2", "1.jpg", mChild2Data);

                client.finishMultipart();
                response = client.getResponse().toString();
                Log.e("response", response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

    }

    ;

    // getting the profile data
    public class GetParentAsyncTask extends AsyncTask<String, Integer, String> {
        /**
         * Fetches the profile for the stored user id, builds parent, and shows the completion
         * percentage. It saves the subscription type and image URLs to LoginPreferences, then
         * fills the views through settingDataToViews.
         */
        private String response;
        ProgressD mProgressD;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressD = ProgressD.show(getActivity(), "Connecting", true,
                    true, null);
        }

        @Override
        protected String doInBackground(String... params) {
            response = callService();
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.d(TAG, "GetParent onPostExecute() response" + s);

            try {
                if (s != null) {
                    JSONObject json = new JSONObject(s);
                    String status = json.getString("status");
                    String message = json.getString("message");

                    if (status.equals("success")) {

                        JSONObject root = null;
                        try {
                            // Parses the same reply a second time; root holds the same content as
                            // json.
                            root = new JSONObject(s);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            // getJSONObject throws rather than returning null, so a missing data
                            // object lands in the catch below and the views are not filled.
                            JSONObject data = root.getJSONObject("data");
                            if (data != null) {

                                parent = new Parent();
                                // getString and getInt are strict, so a missing parent_id or
                                // parent_profile_percentage throws and skips the rest, while
                                // optString gives "" for a missing key. Names, city and state pass
                                // through StringCaseUtil.toCamelCase.
                                parent.setId(data.getString("parent_id"));
                                parent.setFirstname(StringCaseUtil.toCamelCase(data.optString("parent_firstname")));
                                parent.setLastname(StringCaseUtil.toCamelCase(data.optString("parent_lastname")));
                                parent.setFullname(StringCaseUtil.toCamelCase(data.optString("parent_fullname")));
                                parent.setProfile_pic(data.optString("parent_profile_pic"));
                                parent.setGallery_image1(data.optString("parent_gallery_image1"));
                                parent.setGallery_image2(data.optString("parent_gallery_image2"));
                                parent.setParent_abt_us(data.optString("parent_abt_us"));
                                parent.setChildcare_need(data.optString("parent_childcare_need"));
                                parent.setPhone(data.optString("parent_phone"));
                                parent.setWhatsapp_contact(data.optString("parent_whatsapp_contact"));
                                parent.setSkype_contact(data.optString("parent_skype_contact"));
                                parent.setAddress(data.optString("parent_address"));
                                parent.setCity(StringCaseUtil.toCamelCase(data.optString("parent_city")));
                                parent.setState(StringCaseUtil.toCamelCase(data.optString("parent_state")));
                                parent.setParent_country_id(data.optString("parent_country_id"));
                                parent.setParent_state_id(data.optString("parent_state_id"));
                                parent.setParent_city_id(data.optString("parent_city_id"));
                                parent.setZip_code(data.optString("parent_zip_code"));
                                parent.setCare_rate(data.optString("parent_care_rate"));
                                parent.setCurrency(data.optString("parent_currency"));
                                parent.setChilds_age(data.optString("parent_childs_age"));
                                parent.setChild_count(data.optString("parent_child_count"));
                                parent.setSubscription_type(data.optString("subscription_type"));
                                parent.setTotal_child(data.optString("total_child"));
                                parent.setParent_profile_percentage(data.getInt("parent_profile_percentage"));

                                strPercentage = data.getInt("parent_profile_percentage");

                                // A percentage of 75 shows the label Profile Complete : 75% and
                                // sets the bar's progress to 75.
                                tvPercentage.setText("Profile Complete : "+strPercentage+"%");
                                pb.setProgress(strPercentage);


                                // makeNormalPost and makeExpressBooking test the subscription type
                                // stored here.
                                LoginPreferences.getActiveInstance(getActivity()).setSubscription_type(parent.getSubscription_type());
                                LoginPreferences.getActiveInstance(getActivity()).setUser_profile_pic(parent.getProfile_pic());
                                LoginPreferences.getActiveInstance(getActivity()).setChild1(parent.getGallery_image1());
                                LoginPreferences.getActiveInstance(getActivity()).setChild2(parent.getGallery_image2());

                            }
                            if (parent != null) {
                                settingDataToViews();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (getActivity() != null) Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.e(TAG, "GetParent response is null");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            mProgressD.dismiss();
        }

        private String callService() {
            String url = APIUrl.GET_PARENT_BY_ID;
            HttpClient client = new HttpClient(url);
            Log.e(TAG, "callService before connection url: " + url);

            try {

                client.connectForMultipart();
                Log.e(TAG, "callService after connection url: " + url);
                // role is fixed at "2" for this request, rather than read from LoginPreferences as
                // the upload and save tasks do.
                client.addFormPart("role", "2");
                client.addFormPart(
                        "user_id",
                        LoginPreferences.getActiveInstance(getActivity()).getId());

                client.finishMultipart();
                response = client.getResponse().toString();
                Log.e(TAG, "callService GetParent resp response :" + response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

    }


    /**
     * Decodes the file behind userPicUri, then reads only the bounds of the file whose path is
     * selectedImageUri's text. When the width, or else the height, is 4096 or more, the decoded
     * bitmap is written over selectedImageUri as JPEG at quality 80. The media scanner is then
     * asked to index the URI. A null userPicUri or a failed decode raises NullPointerException in
     * createScaledBitmap, which is caught, and null is returned.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public Bitmap Method_onCaptureImageResult(Uri selectedImageUri) {
        Bitmap bitmap = null;
        int imgWidth, imgHeight;
        FileOutputStream out = null;
        try {


            BitmapFactory.Options options3 = new BitmapFactory.Options();
            options3.inSampleSize = 3;
            Bitmap thumbnail = BitmapFactory.decodeFile(
                    userPicUri.getPath(), options3);

            bitmap = Bitmap.createScaledBitmap(thumbnail,
                    thumbnail.getWidth(), thumbnail.getHeight(),
                    false);
            BitmapFactory.Options options1 = new BitmapFactory.Options();
            options1.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(selectedImageUri + "", options1);

            imgWidth = options1.outWidth;
            imgHeight = options1.outHeight;

            if (imgWidth >= 4096) {
                try {
                    out = (FileOutputStream) getActivity()
                            .getContentResolver().openOutputStream(
                                    selectedImageUri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);

            } else if (imgHeight >= 4096) {
                try {
                    out = (FileOutputStream) getActivity()
                            .getContentResolver().openOutputStream(
                                    selectedImageUri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }

            getActivity().sendBroadcast(
                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            selectedImageUri));

            File f = new File(selectedImageUri.getPath());

        } catch (NullPointerException e) {

            ImageFilePath.getPath(getActivity(), selectedImageUri);

        }
        return bitmap;
    }

    /**
     * Works in two passes: getBitmapDimensions reads only the size, calculateSampleSize picks a
     * reduction, and downsampleBitmap decodes with it. Any exception, such as an unreadable URI,
     * is swallowed and gives null, which onActivityResult treats as no image.
     */
    private Bitmap getDownsampledBitmap(Context ctx, Uri uri, int targetWidth, int targetHeight) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options decode_options = getBitmapDimensions(uri);
            int originalWidth = decode_options.outWidth;
            int originalHeight = decode_options.outHeight;

            int sampleSize = calculateSampleSize(
                    originalWidth, originalHeight, targetWidth,
                    targetHeight);


            bitmap = downsampleBitmap(uri, sampleSize);

        } catch (Exception ex) {
        }

        return bitmap;
    }

    /**
     * With inJustDecodeBounds set, decodeStream fills outWidth and outHeight and returns no
     * bitmap; data it cannot decode leaves both at -1. The stream is closed here, so
     * downsampleBitmap must open its own.
     */
    private BitmapFactory.Options getBitmapDimensions(Uri uri) throws FileNotFoundException, IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        InputStream inputStream = getActivity().getContentResolver()
                .openInputStream(uri);
        BitmapFactory.decodeStream(inputStream, null, options);

        inputStream.close();
        return options;
    }

    /**
     * Returns 1 unless the image is larger than the target on some side. Otherwise each side is
     * divided by its target and rounded, and the smaller ratio is kept, so neither side shrinks
     * far below the target. A 1200 by 900 image against 300 by 300 gives round(3.0)=3 for height
     * and round(4.0)=4 for width, so 3. BitmapFactory rounds inSampleSize down to a power of two,
     * so that decodes at half size, 600 by 450.
     */
    private int calculateSampleSize(int originalWidth, int originalHeight, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (originalHeight > reqHeight || originalWidth > reqWidth) {
            int halfHeight = Math.round((float) originalHeight / (float) reqHeight);

            int halfWidth = Math.round((float) originalWidth / (float) reqWidth);

            // Math.round lets small excesses vanish: 420 by 420 gives 1.4, rounded to 1, so full
            // size. A side under half its target rounds to 0, so 1200 by 100 gives 0, which
            // BitmapFactory treats like 1.
            inSampleSize = halfHeight < halfWidth ? halfHeight : halfWidth;
        }
        return inSampleSize;
    }

    /**
     * Decodes the full pixels at the given sample size from a fresh stream, and returns null if
     * the data cannot be decoded.
     */
    private Bitmap downsampleBitmap(Uri uri, int sampleSize) throws FileNotFoundException, IOException {
        Bitmap resizedBitmap;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;

        options.inSampleSize = sampleSize;
        InputStream inputStream = getActivity().getContentResolver()
                .openInputStream(uri);

        resizedBitmap = BitmapFactory.decodeStream(inputStream, null, options);

        inputStream.close();

        return resizedBitmap;
    }

    /**
     * Builds, but does not show, a single-choice list of 26 rates from 7.50 to 20.00 in steps of
     * 0.50; both rate cases in onClick call show(). Ok writes the rate text into etRate, and
     * Cancel leaves it unchanged.
     */
    public Dialog onCreateDialogSingleChoice() {

        final String[] selectedRate = new String[1];

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final CharSequence[] rates = {  "7.50",
                                        "8.00",
                                        "8.50",
                                        "9.00",
                                        "9.50",
                                        "10.00",
                                        "10.50",
                                        "11.00",
                                        "11.50",
                                        "12.00",
                                        "12.50",
                                        "13.00",
                                        "13.50",
                                        "14.00",
                                        "14.50",
                                        "15.00",
                                        "15.50",
                                        "16.00",
                                        "16.50",
                                        "17.00",
                                        "17.50",
                                        "18.00",
                                        "18.50",
                                        "19.00",
                                        "19.50",
                                        "20.00",

                                        };

        // A fixed-size list backed by rates, so index which gives the same text as rates[which].
        List<CharSequence> names = Arrays.asList(rates);


        builder.setTitle("Select Rate")
                .setSingleChoiceItems(rates, 0, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        selectedRate[0] = names.get(which).toString();
                    }
                })
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Row 0 is shown checked, but selectedRate[0] is set only by a tap. Ok
                        // without a tap writes the checked first rate.
                        etRate.setText(selectedRate[0] != null ? selectedRate[0] : rates[0]);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });

        return builder.create();
    }


    /**
     * Loads the states of one country and installs them as etState's suggestions. The country id
     * is captured when the task is constructed, not when it runs.
     */
    public class StateListAsync extends AsyncTask<String, Void, String> {

        String country;
        private String response;
        ProgressD mProgressD;

        public StateListAsync(String country) {
            this.country = country;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressD = ProgressD.show(getActivity(), "Connecting", true, true, null);
        }

        @Override
        protected String doInBackground(String... params) {
            response = callService();
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if (getActivity() == null) {
                mProgressD.dismiss();
                return;
            }

            Log.d(TAG, "StateList onPostExecute() response" + s);

            try {
                if (s != null) {
                    JSONObject json = new JSONObject(s);
                    String status = json.getString("status");
                    String message = json.getString("message");
                    Log.d(TAG, "StateList respone" + json.toString(2));
                    if (status.equalsIgnoreCase("success")) {
                        try {
                            JSONArray arr = json.getJSONArray("data");

                            if (arr != null) {
                                // The list is rebuilt in place, so the etState click listener
                                // always indexes the latest reply.
                                statesArrayList.clear();
                                for (int i = 0; i < arr.length(); i++) {
                                    JSONObject al = arr.getJSONObject(i);
                                    StateModel sModel = new StateModel();
                                    // getString is strict. One entry missing a key throws, which
                                    // ends the loop and skips setting the adapter, leaving only
                                    // the states read so far in the list.
                                    sModel.setCountry_name(al.getString("country_name"));
                                    sModel.setCountry_id(al.getString("country_id"));
                                    sModel.setState_id(al.getString("state_id"));
                                    sModel.setState_name(al.getString("state_name"));
                                    statesArrayList.add(sModel);
                                }
                            }

                            Log.e(TAG, "statesArrayList size : " + statesArrayList.size());

                            // A new adapter is set only when at least one state arrived.
                            if (statesArrayList.size() > 0) {
                                Log.d(TAG, "postModelArrayList Call Array List --> " + statesArrayList);
                                stateAdapter = new StateAdapter(getActivity(), statesArrayList);

                                etState.setAdapter(stateAdapter);
                                stateAdapter.notifyDataSetChanged();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    Log.e(TAG, "StateList response is null");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            mProgressD.dismiss();
        }

        private String callService() {
            String url = APIUrl.GET_ALL_STATES;
            HttpClient client = new HttpClient(url);
            Log.d(TAG, getClass().getSimpleName() + "before connection url: " + url);
            try {
                client.connectForMultipart();
                Log.d(TAG, "StateList after connection url: " + url);
                client.addFormPart("country_id", country);
                Log.e(TAG, "country_id   -> " + country);
                client.finishMultipart();
                response = client.getResponse().toString();
                Log.d(TAG, "StateList response :" + response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

    }

    ;


    /**
     * Loads the cities of one state in one country into cityArrayList and etCity's suggestions, in
     * the same way as StateListAsync; both ids are captured at construction.
     */
    public class CityListAsync extends AsyncTask<String, Void, String> {

        String country;
        String state;
        private String response;
        ProgressD mProgressD;

        public CityListAsync(String country, String state) {
            this.country = country;
            this.state = state;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressD = ProgressD.show(getActivity(), "Connecting", true, true, null);
        }

        @Override
        protected String doInBackground(String... params) {
            response = callService();
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if (getActivity() == null) {
                mProgressD.dismiss();
                return;
            }

            Log.d(TAG, "StateList onPostExecute() response" + s);

            try {
                if (s != null) {
                    JSONObject json = new JSONObject(s);
                    String status = json.getString("status");
                    String message = json.getString("message");
                    Log.d(TAG, "StateList respone" + json.toString(2));
                    if (status.equalsIgnoreCase("success")) {
                        try {
                            JSONArray arr = json.getJSONArray("data");

                            if (arr != null) {
                                // Rebuilt in place, as in StateListAsync. An entry missing
                                // city_name, city_id or country_name throws, ending the loop
                                // before the adapter is set.
                                cityArrayList.clear();
                                for (int i = 0; i < arr.length(); i++) {
                                    JSONObject al = arr.getJSONObject(i);
                                    CityModel cModel = new CityModel();
                                    cModel.setCity_name(al.getString("city_name"));
                                    cModel.setCity_id(al.getString("city_id"));
                                    cModel.setCountry_name(al.getString("country_name"));
                                    cityArrayList.add(cModel);
                                }
                            }

                            Log.e(TAG, "statesArrayList size : " + cityArrayList.size());

                            if (cityArrayList.size() > 0) {
                                Log.d(TAG, "postModelArrayList Call Array List --> " + cityArrayList);
                                cityAdapter = new CityAdapter(getActivity(), cityArrayList);

                                etCity.setAdapter(cityAdapter);
                                cityAdapter.notifyDataSetChanged();

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    Log.e(TAG, "StateList response is null");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            mProgressD.dismiss();
        }

        private String callService() {
            String url = APIUrl.GET_ALL_CITIES;
            HttpClient client = new HttpClient(url);
            Log.d(TAG, getClass().getSimpleName() + "before connection url: " + url);
            try {
                client.connectForMultipart();
                Log.d(TAG, "StateList after connection url: " + url);
                client.addFormPart("country_id", country);
                client.addFormPart("state_id", state);
                Log.e(TAG, "country_id   -> " + country);
                client.finishMultipart();
                response = client.getResponse().toString();
                Log.d(TAG, "StateList response :" + response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

    }

    ;

}
