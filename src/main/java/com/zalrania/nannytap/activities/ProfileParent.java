/*
 * Lets a signed-in parent review and edit a profile kept on a server. Every request goes as a
 * multipart form through HttpClient from an AsyncTask subclass, whose onPostExecute updates the
 * views on the main thread. GetParentAsyncTask fills the shared parent field, and
 * settingDataToViews copies it into the widgets, while save and continue read their values back
 * from the widgets. Each captured or picked photo is compressed to JPEG into one of three byte
 * arrays and posted by its own upload task. Request codes route each result in onActivityResult to
 * the right view, array and task, and reloadProfile carries a return from PickChildrensB into the
 * refetch in onResume.
 */
package com.zalrania.nannytap.activities;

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
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen where a parent views and edits the profile. The profile is fetched on resume while none
 * is loaded and after PickChildrensB returns, and
 * each picture is uploaded as soon as it is picked. Text fields are saved through
 * EditProfileAsyncTask, and the child count is completed on PickChildrensB.
 */
public class ProfileParent extends AppCompatActivity implements View.OnClickListener {


    /**
     * Log tag taken from the runtime class name, so every log line from this screen and its inner
     * tasks carries ProfileParent.
     */
    String TAG = this.getClass().getSimpleName();
    ImageView ivNameEdit, ivPincode, ivState, ivCity, ivAboutUs, ivCCNeed, ivRate, ivWhatsapp,
            ivSkype,user_profile_image,ivChild1, ivChild2;
    TextView tvPercentage, tvSave;
    ProgressBar pb;
    EditText etUserName, etAboutUs, etCCNeed, etRate,
            etWhatsApp, etSkype,etLocation,etPincode;
    AutoCompleteTextView etState,etCity;
    FrameLayout flGO;
    Spinner spChildCount;
    /**
     * Filled with the same six counts as the spinner list, but the spinner that is shown gets a
     * separate adapter built in inilizationValuesforSpinner.
     */
    ArrayAdapter<String> adapterChildCount;

    ArrayList<CountriesModel> countriesArrayList = new ArrayList<>();

    //profile data
    Parent parent;


    /**
     * Request codes handed to startActivityForResult. They must all differ so that
     * onActivityResult can route a result to the matching image view, byte array and upload task;
     * PICK_CHILDREN marks a return from PickChildrensB.
     */
    protected static final int PICK_USER_IMAGE = 4;
    protected static final int PICK_CHILD1_IMAGE = 5;
    protected static final int PICK_CHILD2_IMAGE = 6;
    protected static final int PICK_CHILDREN = 100;

    /**
     * Camera request codes for the three picture slots; for these, onActivityResult reads a
     * thumbnail bitmap from the returned intent rather than a file.
     */
    protected static final int CAMERA_USER_REQUEST = 11;//for camera
    protected static final int CAMERA_CHILD1_REQUEST = 22;
    protected static final int CAMERA_CHILD2_REQUEST = 33;

    /**
     * Set by createImageFile to the file a full-size capture would be written to;
     * Method_onCaptureImageResult decodes from userPicUri.
     */
    private Uri userPicUri, gal1PicUri, gal2PicUri;
   StateAdapter stateAdapter;
    CityAdapter cityAdapter;
    /**
     * JPEG bytes of the last photo taken for each slot, replaced on every pick and read by the
     * matching upload task's callService. They start as empty arrays, so reading their length
     * before any pick gives 0 instead of throwing.
     */
    byte[] mUserData = new byte[0];
    byte[] mChild1Data = new byte[0];
    byte[] mChild2Data = new byte[0];
    /**
     * Ids of the chosen state and city. They are loaded from the profile in settingDataToViews and
     * replaced when the user taps an entry in the state or city suggestions; getSelectedStateId
     * also feeds the city lookup.
     */
    String getSelectedStateId,getSelectedCityId;

    /**
     * selectedCountryId is set only from the loaded profile and stays null until the first fetch
     * succeeds. selectedChildCount holds the chosen count as text, and "" means nothing is chosen.
     */
    String selectedCountryId,selectedChildCount;
    /**
     * Filled from a result that comes back with request code 500.
     */
    String strAllAges,strAllGenders;
    /**
     * Profile completion from the last profile fetch, shown in the label as a percentage and
     * passed to the progress bar.
     */
    int strPercentage;
    ArrayList<StateModel> statesArrayList = new ArrayList<>();
    ArrayList<CityModel> cityArrayList = new ArrayList<>();
    CountryAdapter countryAdapter;




    /**
     * Backing list for the child-count spinner. Positions 0 to 5 hold the counts "0" to "5", so a
     * position equals the count it shows.
     */
    ArrayList<ChildCount> chidCountArrayList = new ArrayList<>();

    /**
     * Flags stored as the text "Yes" or "No". isChildAgeChanged decides the last check in
     * checkValidation, and isChildAgeSelect becomes "Yes" when the continue button passes
     * validation.
     */
    String isChildAgeSelect ="No";
    String isChildAgeChanged ="No";

    /**
     * Millisecond timestamps, held as doubles, recorded when a photo is picked or a save starts.
     */
    double imgUserName,imgChild1Name,imgChild2Name;
    /**
     * Set when PickChildrensB returns, so that the next onResume fetches the profile again.
     */
    boolean reloadProfile;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout._profile_parentt);

        // Installs a thread policy that permits every operation, so from here on StrictMode
        // reports nothing for disk or network work done on the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);

        selectedChildCount = "";
        // initViews has to run first. inilizationValuesforSpinner adds to adapterChildCount and
        // sets the adapter on spChildCount, and registerClickListener attaches to views; all of
        // these stay null until initViews looks them up.
        initViews();
        inilizationValuesforSpinner();
        registerClickListener();

        // Tapping a state suggestion records its id and starts CityListAsync for that state within
        // selectedCountryId. The clicked position is read as an index into statesArrayList, the
        // list the state adapter was built from, so the two must keep the same order. Typing a
        // state by hand does not change getSelectedStateId.
        etState.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                getSelectedStateId = statesArrayList.get(position).getState_id();
                Log.e(TAG, "item : " + statesArrayList.get(position).getState_name());
                Log.e(TAG, "item : " + statesArrayList.get(position).getState_id());

                if(CommonMethod.isNetworkAvailable(ProfileParent.this)){
                    new CityListAsync(selectedCountryId,getSelectedStateId).execute();
                }else {
                    Toast.makeText(ProfileParent.this, "No Internet connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Tapping a city suggestion only records its id; the save request sends the city text, not
        // this id.
        etCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                getSelectedCityId = cityArrayList.get(position).getCity_id();
                Log.e(TAG, "item : " + cityArrayList.get(position).getCity_name());
                Log.e(TAG, "item : " + cityArrayList.get(position).getCity_id());

            }
        });

        // Runs once per creation. Its reply is used only to toast a server failure; the percentage
        // shown on screen comes from GetParentAsyncTask.
        if (CommonMethod.isNetworkAvailable(ProfileParent.this)) {
            new GetProfilePercentageAsyncTask().execute();
        } else {
            Toast.makeText(ProfileParent.this, "No Internet Connection.", Toast.LENGTH_SHORT).show();
        }


        // The spinner adapter holds the same strings in the same order as chidCountArrayList, so
        // position n maps to the count "n": the fourth entry is position 3 and sets
        // selectedChildCount to "3". Selections made in code, such as the one in
        // settingDataToViews, also arrive here, so selectedChildCount follows the loaded profile.
        spChildCount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                spChildCount.setSelection(position);

                if (chidCountArrayList.size() > 0) {
                    try {
                        selectedChildCount = chidCountArrayList.get(position).getCount();
                        Log.e(TAG, "child count : " + chidCountArrayList.get(position).getCount());

                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // With "" the continue button validates but does not open PickChildrensB.
                selectedChildCount = "";
            }
        });


    }

    /**
     * Builds the child-count choices 0 to 5 and gives the spinner its own ArrayAdapter over a
     * plain string copy of the counts. Because index and count match, settingDataToViews can
     * select a stored count by using it as a position. Adding, removing or reordering entries here
     * would break that mapping and the position lookups in the spinner listener.
     */
    private void inilizationValuesforSpinner() {

        chidCountArrayList.add(new ChildCount("0","0"));
        chidCountArrayList.add(new ChildCount("1","1"));
        chidCountArrayList.add(new ChildCount("2","2"));
        chidCountArrayList.add(new ChildCount("3","3"));
        chidCountArrayList.add(new ChildCount("4","4"));
        chidCountArrayList.add(new ChildCount("5","5"));

        ArrayList<String> childCountArratList = new ArrayList<>();

        for (ChildCount childCount : chidCountArrayList) {
            childCountArratList.add(childCount.getCount());
            // Also fills adapterChildCount, which initViews must already have created; if it has
            // not, this line throws a NullPointerException.
            adapterChildCount.add(childCount.getCount());
        }
        Log.e(TAG, "childCountArratList size :" + childCountArratList.size());

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_layout, childCountArratList);
        spChildCount.setAdapter(adapter);
    }

    /**
     * Copies the fetched parent into the widgets and the id fields. GetParentAsyncTask calls it
     * after each successful fetch, so it replaces whatever is on screen. The location ids are
     * taken over first, so a later save or city lookup uses the profile's country, state and city
     * until the user picks others.
     */
    private void settingDataToViews() {

        selectedCountryId= parent.getParent_country_id();
        getSelectedStateId= parent.getParent_state_id();
        getSelectedCityId= parent.getParent_city_id();

        // The picture loads only for a URL that is non-null and non-empty; both inner tests come
        // down to "not empty". The URL is also stored in LoginPreferences, and Picasso shows the
        // default avatar while loading and when loading fails.
        if (parent.getProfile_pic() != null && (!parent.getProfile_pic().isEmpty() || !parent.getProfile_pic().equalsIgnoreCase(""))) {
            LoginPreferences.getActiveInstance(ProfileParent.this).setUser_profile_pic(parent.getProfile_pic());
            Picasso.with(ProfileParent.this).load(parent.getProfile_pic()).placeholder(R.mipmap.default_avatar).error(R.mipmap.default_avatar).into(user_profile_image);
        }

        if (parent.getProfile_pic() != null && (!parent.getProfile_pic().isEmpty() || !parent.getProfile_pic().equalsIgnoreCase(""))) {
            LoginPreferences.getActiveInstance(ProfileParent.this).setUser_profile_pic(parent.getProfile_pic());
            Picasso.with(ProfileParent.this).load(parent.getProfile_pic()).placeholder(R.mipmap.default_avatar).error(R.mipmap.default_avatar).into(user_profile_image);
        }

        // Gallery images follow the same rule but are not stored in preferences.
        if (parent.getGallery_image1() != null && (!parent.getGallery_image1().isEmpty() || !parent.getGallery_image1().equalsIgnoreCase(""))) {
            Picasso.with(ProfileParent.this).load(parent.getGallery_image1()).placeholder(R.mipmap.default_avatar).error(R.mipmap.default_avatar).into(ivChild1);
        }

        if (parent.getGallery_image2() != null && (!parent.getGallery_image2().isEmpty() || !parent.getGallery_image2().equalsIgnoreCase(""))) {
            Picasso.with(ProfileParent.this).load(parent.getGallery_image2()).placeholder(R.mipmap.default_avatar).error(R.mipmap.default_avatar).into(ivChild2);
        }

        // First and last name are joined with one space, so an empty last name leaves a trailing
        // space, as in "Ann ". Splitting on save then gives the firstname "Ann" and the lastname
        // "".
        etUserName.setText(parent.getFirstname() + " " + parent.getLastname());



        // Each text field below is blanked when its value is null or equals the text "null" in any
        // letter case; "NULL" also shows as empty.
        if (parent.getZip_code() != null && !parent.getZip_code().equalsIgnoreCase("null")) {
            etPincode.setText(parent.getZip_code());
        } else {
            etPincode.setText("");
        }

        if (parent.getParent_abt_us() != null && !parent.getParent_abt_us().equalsIgnoreCase("null")) {
            etAboutUs.setText(parent.getParent_abt_us());
        } else {
            etAboutUs.setText("");
        }
        if (parent.getChildcare_need() != null && !parent.getChildcare_need().equalsIgnoreCase("null")) {
            etCCNeed.setText(parent.getChildcare_need());
        } else {
            etCCNeed.setText("");
        }

        if (parent.getCare_rate() != null && !parent.getCare_rate().equalsIgnoreCase("null")) {
            etRate.setText(parent.getCare_rate());
        } else {
            etRate.setText("");
        }
        if (parent.getWhatsapp_contact() != null && !parent.getWhatsapp_contact().equalsIgnoreCase("null")) {
            etWhatsApp.setText(parent.getWhatsapp_contact());
        } else {
            etWhatsApp.setText("");
        }

        if (parent.getSkype_contact() != null && !parent.getSkype_contact().equalsIgnoreCase("null")) {


            etSkype.setText(parent.getSkype_contact());
        } else {
            etSkype.setText("");
        }

        if (parent.getState() != null && !parent.getState().equalsIgnoreCase("null")) {
            etState.setText(parent.getState());
        } else {
            etState.setText("");
        }

        if (parent.getCity() != null && !parent.getCity().equalsIgnoreCase("null")) {
            etCity.setText(parent.getCity());
        } else {
            etCity.setText("");
        }



        // total_child becomes a spinner position, which equals the count, so "3" selects the entry
        // showing 3. Text that is not a whole number, including "" when optString found no key,
        // throws NumberFormatException; the catch leaves the current selection.
        try {
            int childCount =  Integer.parseInt(parent.getTotal_child());
            spChildCount.setSelection(childCount);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }


    }

    /**
     * Fetches the profile only when a network is reported, hiding the keyboard first. Without one
     * it only toasts and parent keeps its old value, so while parent is still null the next
     * onResume tries again.
     */
    private void getDataFromService() {
        if (CommonMethod.isNetworkAvailable(ProfileParent.this)) {
            CommonMethod.hideSoftKeyboard((Activity) ProfileParent.this);

            new GetParentAsyncTask().execute();

        } else {
            Toast.makeText(ProfileParent.this, "Check the internet connection.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each editable field is wired both on itself and on its pencil icon, so onClick can make it
     * editable from either; the name uses ivNameEdit. The three photos, the save label and the
     * continue frame are wired to the same handler.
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
     * Looks up every view; etLocation is bound to the etCountry view. It also builds
     * adapterChildCount, which is why it must run before inilizationValuesforSpinner.
     */
    private void initViews() {

        etPincode = (EditText) findViewById(R.id.etPincode);
        etState = (AutoCompleteTextView) findViewById(R.id.etState);
        etCity = (AutoCompleteTextView) findViewById(R.id.etCity);

        flGO = (FrameLayout) findViewById(R.id.flGO);
        user_profile_image = (ImageView) findViewById(R.id.user_profile_image);
        ivChild1 = (ImageView) findViewById(R.id.ivChild1);
        ivChild2 = (ImageView) findViewById(R.id.ivChild2);

        ivNameEdit = (ImageView) findViewById(R.id.ivNameEdit);

        ivPincode = (ImageView) findViewById(R.id.ivPincode);

        ivState = (ImageView) findViewById(R.id.ivState);
        ivCity = (ImageView) findViewById(R.id.ivCity);


        ivAboutUs = (ImageView) findViewById(R.id.ivAboutUs);
        ivCCNeed = (ImageView) findViewById(R.id.ivCCNeed);
        ivRate = (ImageView) findViewById(R.id.ivRate);
        ivWhatsapp = (ImageView) findViewById(R.id.ivWhatsapp);
        ivSkype = (ImageView) findViewById(R.id.ivSkype);

        tvPercentage = (TextView) findViewById(R.id.tvPercentage);
        pb = (ProgressBar) findViewById(R.id.pb);


        tvSave = (TextView) findViewById(R.id.tvSave);
        etUserName = (EditText) findViewById(R.id.etUserName);


        etLocation = (EditText) findViewById(R.id.etCountry);

        etAboutUs = (EditText) findViewById(R.id.etAboutUs);
        etCCNeed = (EditText) findViewById(R.id.etCCNeed);
        etRate = (EditText) findViewById(R.id.etRate);
        etWhatsApp = (EditText) findViewById(R.id.etWhatsApp);
        etSkype = (EditText) findViewById(R.id.etSkype);


        spChildCount = (Spinner) findViewById(R.id.spChildCount);

        // getCount reports one item fewer than the adapter holds, which leaves the last added
        // entry out of the count; getView would draw that entry as a hint at that position.
        // setDropDownViewResource always applies spinner_layout, whatever resource is passed in.
        adapterChildCount = new ArrayAdapter<String>(ProfileParent.this, R.layout.spinner_layout) {
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                if (position == getCount()) {
                    ((TextView) v.findViewById(android.R.id.text1)).setText("");
                    ((TextView) v.findViewById(android.R.id.text1)).setHint(getItem(getCount()));
                }
                return v;
            }

            @Override
            public int getCount() {
                return super.getCount() - 1;
            }


            @Override
            public void setDropDownViewResource(int resource) {
                super.setDropDownViewResource(R.layout.spinner_layout);
            }


        };


    }


    /**
     * Dispatches taps by view id. Field and pencil taps call makeEditable, photo taps go to
     * callImageMethod with that slot's camera and gallery codes, tvSave validates and saves, and
     * flGO validates and opens PickChildrensB. A tap on the rate field opens the rate picker,
     * while its pencil icon makes the field editable for free typing.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {


            case R.id.etAboutUs:
                makeEditable(etAboutUs);
                break;
            case R.id.etCCNeed:
                makeEditable(etCCNeed);
                break;

            case R.id.etCity:
                makeEditable(etCity);
                break;

            case R.id.etPincode:
                makeEditable(etPincode);
                break;

            case R.id.etRate:
                this.onCreateDialogSingleChoice().show();

                break;
            case R.id.etSkype:
                makeEditable(etSkype);
                break;
            case R.id.etState:
                makeEditable(etState);
                break;
            case R.id.etUserName:
                makeEditable(etUserName);
                break;
            case R.id.etWhatsApp:
                makeEditable(etWhatsApp);
                break;


            case R.id.flGO:

                // Validation comes first. PickChildrensB then opens only for a non-empty count
                // other than "0". The name is split at the first run of whitespace: the first token
                // goes as firstname and the rest as lastname, so "First Middle Last" gives "First"
                // and "Middle Last". A leading space gives an empty firstname, because split keeps
                // the leading empty token. The unsplit text goes as fullname.
                isChildAgeChanged = "No";
                if (checkValidation()) {
                    isChildAgeSelect = "Yes";
                    if (!selectedChildCount.equalsIgnoreCase("") && !selectedChildCount.isEmpty()) {

                        if (selectedChildCount != null && !selectedChildCount.equalsIgnoreCase("0")) {

                            String fullName = etUserName.getText().toString();
                            String[] split = fullName.split("\\s+", 2);
                            String firstName = split[0];
                            String lastName = split.length > 1 ? split[1] : "";

                            Log.e(TAG, "first name : "+ firstName);
                            Log.e(TAG, "last name : "+ lastName);

                            // The result returns with PICK_CHILDREN, and onActivityResult then
                            // sets reloadProfile whatever the result code, so onResume fetches the
                            // profile again.
                            Intent gotoNext = new Intent(ProfileParent.this, PickChildrensB.class);
                            gotoNext.putExtra("firstname", firstName);
                            gotoNext.putExtra("lastname", lastName);

                            gotoNext.putExtra("fullname", etUserName.getText().toString());
                            gotoNext.putExtra("State", etState.getText().toString());
                            gotoNext.putExtra("City", etCity.getText().toString());

                            gotoNext.putExtra("Pincode", etPincode.getText().toString());
                            gotoNext.putExtra("AboutUs", etAboutUs.getText().toString());
                            gotoNext.putExtra("CCNeed", etCCNeed.getText().toString());
                            gotoNext.putExtra("Rate", etRate.getText().toString());
                            gotoNext.putExtra("WhatsApp", etWhatsApp.getText().toString());

                            gotoNext.putExtra("childCount", selectedChildCount);

                            startActivityForResult(gotoNext, PICK_CHILDREN);
                        }
                    }
                }

                break;

            case R.id.ivAboutUs:
                makeEditable(etAboutUs);
                break;

            case R.id.ivCCNeed:
                makeEditable(etCCNeed);
                break;

            // Child photos use the same picker with their own request codes, which send the result
            // to ivChild1 or ivChild2 and to UpdateChild1Photo or UpdateChild2Photo.
            case R.id.ivChild1:
                callImageMethod(ivChild1, CAMERA_CHILD1_REQUEST, PICK_CHILD1_IMAGE);
                break;
            case R.id.ivChild2:
                callImageMethod(ivChild2, CAMERA_CHILD2_REQUEST, PICK_CHILD2_IMAGE);
                break;

            case R.id.ivCity:
                makeEditable(etCity);
                break;

            case R.id.ivNameEdit:
                makeEditable(etUserName);
                break;

            case R.id.ivPincode:
                makeEditable(etPincode);
                break;

            case R.id.ivRate:
                makeEditable(etRate);
                break;
            case R.id.ivSkype:
                makeEditable(etSkype);
                break;
            case R.id.ivState:
                makeEditable(etState);
                break;

            case R.id.ivWhatsapp:
                makeEditable(etWhatsApp);
                break;

            case R.id.tvSave:

                // The check below reads parent.getTotal_child, so saving is refused until a
                // profile fetch has succeeded.
                if (parent == null) {
                    Toast.makeText(ProfileParent.this, "Profile not loaded. Check the internet connection.", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Compares the count shown by the spinner with the loaded total_child as text. If
                // the profile says "2" and the spinner shows "3", isChildAgeChanged becomes "Yes",
                // and checkValidation stops the save with the prompt to fill in ages and genders.
                // With a changed count this button therefore never saves.
                if(!spChildCount.getSelectedItem().toString().equalsIgnoreCase(parent.getTotal_child())){
                    isChildAgeChanged = "Yes";
                }else {
                    isChildAgeChanged = "No";
                }

                if (checkValidation()) {
                    if (CommonMethod.isNetworkAvailable(ProfileParent.this)) {
                        CommonMethod.hideSoftKeyboard((Activity) ProfileParent.this);

                        // All three names get the current time in milliseconds before the save
                        // starts.
                        imgUserName = System.currentTimeMillis();
                        imgChild1Name = System.currentTimeMillis();
                        imgChild2Name = System.currentTimeMillis();

                        new EditProfileAsyncTask().execute();

                    } else {
                        Toast.makeText(ProfileParent.this, "Check the internet connection.", Toast.LENGTH_SHORT).show();
                    }
                }

                break;

            case R.id.user_profile_image:
                callImageMethod(user_profile_image, CAMERA_USER_REQUEST, PICK_USER_IMAGE);
                break;
        }
    }

    /**
     * Runs the checks in order and shows an alert for the first one that fails, returning false;
     * true means all passed. Callers set isChildAgeChanged beforehand: flGO sets "No" so the last
     * check passes, and tvSave sets it from the spinner comparison. The spinner always holds six
     * counts, so getSelectedItem has an item to return here.
     */
    private boolean checkValidation() {


        Log.e(TAG, "rate is:" + etRate);
         Log.e(TAG, "child count is:" + spChildCount.getSelectedItem().toString());


        // The parent photo flag lives in LoginPreferences, and UpdateUserPhoto sets it after a
        // successful upload. Without that flag neither save nor continue gets past this check.
        if (!LoginPreferences.getActiveInstance(ProfileParent.this).getParentPhoto()) {
            CommonMethod.showAlert("Please select parent photo.", ProfileParent.this);
            return false;
        } else if (etRate.getText().toString().trim().length() == 0) {
            CommonMethod.showAlert("Please enter rate. \n \nRates can't be 0.00", ProfileParent.this);
            return false;
        }else if (etRate.getText().toString().equalsIgnoreCase("0.00")) {
             CommonMethod.showAlert("Please enter rate. \n \nRates can't be 0.00", ProfileParent.this);
             return false;
         } else if (spChildCount.getSelectedItem().toString().equalsIgnoreCase("0")) {
             CommonMethod.showAlert("Please select children.", ProfileParent.this);
             return false;
         } else if (isChildAgeChanged.equalsIgnoreCase("Yes")) {

             CommonMethod.showAlert("Please select children age and Gender. \n\nYou can select children age and gender by clicking on Fill age and gender button.", ProfileParent.this);
             return false;
         }
        return true;
    }

    /**
     * Makes a field focusable, moves focus to it and asks for the soft keyboard. SHOW_IMPLICIT
     * lets the input method decline the request, so the keyboard may stay hidden.
     */
    private void makeEditable(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Checks permission and network before the photo picker opens. From API 23 only CAMERA is
     * checked; when it is not granted, the method just requests storage and camera permissions
     * with request code 1 and does not open the picker in that pass. Below 23 no runtime check is
     * made. In both cases a network must be reported, because each pick is uploaded straight away.
     */
    private void callImageMethod(ImageView imageView, int cameraRequest, int pikId) {


        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(ProfileParent.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                if (CommonMethod.isNetworkAvailable(ProfileParent.this)) {
                    Log.e(TAG, "selectImage if M permission");

                    selectImage(imageView, cameraRequest, pikId);
                } else {
                    CommonMethod.showAlert("Internet Connectivity Failure", ProfileParent.this);
                }
                Log.e(TAG, "permission granted");
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
            }
        } else {
            if (CommonMethod.isNetworkAvailable(ProfileParent.this)) {
                Log.e(TAG, "selectImage else part");

                selectImage(imageView, cameraRequest, pikId);
            } else {
                CommonMethod.showAlert("Internet Connectivity Failure", ProfileParent.this);
            }
        }
    }

    /**
     * Shows a three-item chooser and passes the given camera or gallery request code unchanged to
     * startActivityForResult; onActivityResult uses that code to choose the view, byte array and
     * upload task. Items are matched by their label text, so a changed label needs the matching
     * equals test changed too.
     */
    private void selectImage(final ImageView imageView, final int cameraUserRequest, final int pick_user_image) {
        final CharSequence[] items = {"Take Photo", "Select From Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(ProfileParent.this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    // No EXTRA_OUTPUT is added, so the camera app returns only a small thumbnail
                    // bitmap in the "data" extra, which onActivityResult reads.
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, cameraUserRequest);
                } else if (items[item].equals("Select From Gallery")) {
                    // GET_CONTENT with CATEGORY_OPENABLE asks for an image that can be opened as a
                    // stream, which getDownsampledBitmap needs for its two decoding passes.
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/*");
                    startActivityForResult(intent, pick_user_image);
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Starts a full-size capture into a file made by createImageFile, using the request code both
     * as the file slot id and as the result code. The parent folder is created if absent; mkdirs
     * also returns false when the folder already exists, so a logged false is not an error by
     * itself.
     */
    private void Method_cameraIntent(int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = createImageFile(requestCode);
        boolean isDirectoryCreated = file.getParentFile().mkdirs();
        Log.e(TAG, "openCamera: isDirectoryCreated: " + isDirectoryCreated);

        // From API 24 a file URI handed to another app throws FileUriExposedException, so a
        // FileProvider content URI is used; its authority has to match a provider declared for the
        // app.
        if (Build.VERSION.SDK_INT >= 24) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getBaseContext(), "com.zalrania.nannytap", file));
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Names the file Img_ plus the current date and time to the second, inside an Images folder on
     * external storage, and records its file URI for the slot: id 1 is the user photo, 2 the first
     * gallery image and 3 the second. Any other id returns null and leaves the URI fields
     * unchanged. Two calls within the same second produce the same name.
     */
    private File createImageFile(int cameraId) {
        // Create an image file name
        String mImageName = "Img_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File storage_dir = new File(Environment.getExternalStorageDirectory(), "Images");

        File mImageFile;
        if (cameraId == 1) {
            mImageFile = new File(storage_dir, mImageName + ".jpg");
            userPicUri = Uri.fromFile(mImageFile);
        } else if (cameraId == 2) {
            mImageFile = new File(storage_dir, mImageName + ".jpg");
            gal1PicUri = Uri.fromFile(mImageFile);
        } else if (cameraId == 3) {
            mImageFile = new File(storage_dir, mImageName + ".jpg");
            gal2PicUri = Uri.fromFile(mImageFile);
        } else {
            mImageFile = null;
        }


        return mImageFile;
    }

    /**
     * Handles every result this screen asked for. A PICK_CHILDREN return flags a reload. For
     * photos, a camera result takes the thumbnail and a gallery result decodes the picked URI at
     * reduced size; the image is then shown, compressed to quality 90 JPEG into the slot's byte
     * array, timestamped and uploaded when a network is reported. Android calls this before
     * onResume, so the reload flag is already set when onResume checks it.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult called");
        // Set before the result check, so leaving PickChildrensB with back, which returns
        // RESULT_CANCELED, still reloads the profile.
        if (requestCode == PICK_CHILDREN) {
            reloadProfile = true;
        }
        // A cancelled picker stops here and leaves the previous image and bytes in place.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (resultCode == RESULT_OK) {
            if (requestCode == CAMERA_USER_REQUEST) {//for camera pic
                // Camera results carry the thumbnail in the "data" extra because no output file
                // was requested.
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                user_profile_image.setImageBitmap(photo);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // The JPEG bytes replace mUserData, which UpdateUserPhoto then reads on its
                // background thread.
                photo.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                mUserData = stream.toByteArray();
                Log.e(TAG, "click user bytes is :" + mUserData);

                imgUserName = System.currentTimeMillis();

                if (CommonMethod.isNetworkAvailable(ProfileParent.this)) {
                    new UpdateUserPhoto().execute();
                } else {
                    CommonMethod.showAlert("Internet Connectivity Failure", ProfileParent.this);
                }
            } else if (requestCode == PICK_USER_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {//for gallery pic
                //calling downsampling method to avoid out of memory exception
                Uri selectedImage = data.getData();
                // Decodes with a sample size chosen for a target of about 300 by 300 pixels to
                // limit memory use. Null means the content could not be opened or decoded; the
                // pick is then dropped without a message and nothing is uploaded.
                Bitmap photo = getDownsampledBitmap(ProfileParent.this, selectedImage, 300, 300);
                if (photo == null) {
                    return;
                }

                user_profile_image.setImageBitmap(photo);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                mUserData = stream.toByteArray();
                Log.e(TAG, "pick user bytes is : " + mUserData);

                imgUserName = System.currentTimeMillis();

                if (CommonMethod.isNetworkAvailable(ProfileParent.this)) {
                    new UpdateUserPhoto().execute();
                } else {
                    CommonMethod.showAlert("Internet Connectivity Failure", ProfileParent.this);
                }
            } else if (requestCode == CAMERA_CHILD1_REQUEST) {//for camera pic
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                ivChild1.setImageBitmap(photo);

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                mChild1Data = stream.toByteArray();
                Log.e(TAG, "click child1 bytes is" + mChild1Data);


                if (CommonMethod.isNetworkAvailable(ProfileParent.this)) {
                    new UpdateChild1Photo().execute();
                } else {
                    CommonMethod.showAlert("Internet Connectivity Failure", ProfileParent.this);

                }

                imgChild1Name = System.currentTimeMillis();
            } else if (requestCode == PICK_CHILD1_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {//for gallery pic
                Uri selectedImage = data.getData();
                Bitmap photo = getDownsampledBitmap(ProfileParent.this, selectedImage, 300, 300);
                if (photo == null) {
                    return;
                }
                ivChild1.setImageBitmap(photo);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                mChild1Data = stream.toByteArray();
                Log.e(TAG, "pick child1 bytes is" + mChild1Data);
                imgChild1Name = System.currentTimeMillis();

                if (CommonMethod.isNetworkAvailable(ProfileParent.this)) {
                    new UpdateChild1Photo().execute();
                } else {
                    CommonMethod.showAlert("Internet Connectivity Failure", ProfileParent.this);
                }
            } else if (requestCode == CAMERA_CHILD2_REQUEST) {//for camera pic
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                ivChild2.setImageBitmap(photo);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                mChild2Data = stream.toByteArray();
                Log.e(TAG, "click child2 bytes is" + mChild2Data);

                imgChild2Name = System.currentTimeMillis();
                if (CommonMethod.isNetworkAvailable(ProfileParent.this)) {
                    new UpdateChild2Photo().execute();
                } else {
                    CommonMethod.showAlert("Internet Connectivity Failure", ProfileParent.this);
                }

            } else if (requestCode == PICK_CHILD2_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {//for gallery pic
                Uri selectedImage = data.getData();
                Bitmap photo = getDownsampledBitmap(ProfileParent.this, selectedImage, 300, 300);
                if (photo == null) {
                    return;
                }
                ivChild2.setImageBitmap(photo);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                mChild2Data = stream.toByteArray();

                Log.e(TAG, "pick child2 bytes is" + mChild2Data);
                imgChild2Name = System.currentTimeMillis();

                if (CommonMethod.isNetworkAvailable(ProfileParent.this)) {
                    new UpdateChild2Photo().execute();
                } else {
                    CommonMethod.showAlert("Internet Connectivity Failure", ProfileParent.this);
                }
            }

            // A result with code 500 carries the ages and genders as string extras.
            if (requestCode == 500) {
                data.getStringExtra("addressLine");
                strAllAges = data.getStringExtra("allAges");
                strAllGenders = data.getStringExtra("allGenders");
                Log.e(TAG, "onactivityresult strAllAges : " + strAllAges);
                Log.e(TAG, "onactivityresult strAllGenders : " + strAllGenders);

            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, including right after onActivityResult for a photo
        // pick or for PickChildrensB. The profile is fetched while none is loaded and after
        // PickChildrensB returns, and settingDataToViews then overwrites any text the user typed
        // but had not saved.
        if (parent == null || reloadProfile) {
            // Cleared before the fetch, so the profile is fetched again only on the resume right
            // after PickChildrensB returns.
            reloadProfile = false;
            getDataFromService();
        }
        getDataFromNextScreenIntent();
    }

    private void getDataFromNextScreenIntent() {
    }

    /**
     * Uploads mUserData as the parent's profile picture under the logged-in id and role. A
     * progress dialog shows while it runs, and the server message is toasted whatever the outcome.
     * On success it records in LoginPreferences that a parent photo exists, which checkValidation
     * requires.
     */
    public class UpdateUserPhoto extends AsyncTask<String, Void, String> {

        private String response;
        ProgressD mProgressD;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressD = ProgressD.show(ProfileParent.this, "Connecting", true, true, null);
        }

        @Override
        protected String doInBackground(String... arg) {
            response = callService();
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("#####Response", "" + result);

            try {

                // callService returns "" when the request throws; parsing "" raises JSONException,
                // which is caught, so the user sees no toast and only the dialog closes.
                JSONObject jobj = new JSONObject(result);
                String status = jobj.getString("status");
                String error_msg = jobj.getString("message");

                if (status.equalsIgnoreCase("success")) {

                    try {
                        // data is read before the flag is set, so a success reply without a data
                        // object leaves the photo flag unset.
                        JSONObject data = jobj.getJSONObject("data");

                        LoginPreferences.getActiveInstance(ProfileParent.this).setParentPhoto(true);
                        // No profile fetch follows a photo pick, so the new picture URL is stored
                        // here for Main's header.
                        LoginPreferences.getActiveInstance(ProfileParent.this).setUser_profile_pic(data.getString("profile_pic"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(ProfileParent.this, error_msg, Toast.LENGTH_SHORT).show();
                } else {

                    Toast.makeText(ProfileParent.this, error_msg, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mProgressD.dismiss();
        }

        /**
         * Sends a multipart form with the fields pid and role and the JPEG as uploadedfile, named
         * 1.jpg. response is reset to "" first, so any exception makes the method return "".
         */
        private String callService() {

            String mUrl = APIUrl.UPDATE_PARENT_PHOTO;
            response = "";

            HttpClient mClient = new HttpClient(mUrl);

            Log.e(TAG, "before connection : " + mUrl);

            try {
                mClient.connectForMultipart();

                Log.e(TAG, "after connection : " + mUrl);
                Log.e(TAG, "id : " + LoginPreferences.getActiveInstance(ProfileParent.this).getId());
                Log.e(TAG, "if image : " + mUserData.length);

                mClient.addFormPart("pid", LoginPreferences.getActiveInstance(ProfileParent.this).getId());
                mClient.addFormPart("role", LoginPreferences.getActiveInstance(ProfileParent.this).getUser_role());

                mClient.addFilePart("uploadedfile", "1.jpg", mUserData);

                mClient.finishMultipart();
                response = mClient.getResponse().toString();
                Log.e("response", response);

            } catch (Exception e) {

                e.printStackTrace();
            }
            return response;
        }
    }


    /**
     * Follows the same flow as UpdateUserPhoto for the first gallery image and sends mChild1Data
     * as uploaded_gal1; success only toasts the message and sets no preference.
     */
    public class UpdateChild1Photo extends AsyncTask<String, Void, String> {

        private String response;
        ProgressD mProgressD;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressD = ProgressD.show(ProfileParent.this, "Connecting", true, true, null);
        }

        @Override
        protected String doInBackground(String... arg) {
            response = callService();
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("#####Response", "" + result);

            try {

                JSONObject jobj = new JSONObject(result);
                String status = jobj.getString("status");
                String error_msg = jobj.getString("message");

                if (status.equalsIgnoreCase("success")) {

                    try {
                        JSONObject data = jobj.getJSONObject("data");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(ProfileParent.this, error_msg, Toast.LENGTH_SHORT).show();
                } else {

                    Toast.makeText(ProfileParent.this, error_msg, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mProgressD.dismiss();
        }

        private String callService() {

            String mUrl = APIUrl.UPDATE_CHILD1_PHOTO;
            response = "";

            HttpClient mClient = new HttpClient(mUrl);

            Log.e(TAG, "before connection : " + mUrl);

            try {
                mClient.connectForMultipart();

                Log.e(TAG, "after connection : " + mUrl);
                Log.e(TAG, "id : " + LoginPreferences.getActiveInstance(ProfileParent.this).getId());
                Log.e(TAG, "if image : " + mChild1Data.length);

                mClient.addFormPart("pid", LoginPreferences.getActiveInstance(ProfileParent.this).getId());
                mClient.addFormPart("role", LoginPreferences.getActiveInstance(ProfileParent.this).getUser_role());

                mClient.addFilePart("uploaded_gal1", "1.jpg", mChild1Data);

                mClient.finishMultipart();
                response = mClient.getResponse().toString();
                Log.e("response", response);

            } catch (Exception e) {

                e.printStackTrace();
            }
            return response;
        }
    }

    /**
     * Follows the same flow for the second gallery image and sends mChild2Data as uploaded_gal2;
     * success only toasts the server message.
     */
    public class UpdateChild2Photo extends AsyncTask<String, Void, String> {

        private String response;
        ProgressD mProgressD;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressD = ProgressD.show(ProfileParent.this, "Connecting", true, true, null);
        }

        @Override
        protected String doInBackground(String... arg) {
            response = callService();
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("#####Response", "" + result);

            try {

                JSONObject jobj = new JSONObject(result);
                String status = jobj.getString("status");
                String error_msg = jobj.getString("message");

                if (status.equalsIgnoreCase("success")) {

                    try {
                        JSONObject data = jobj.getJSONObject("data");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(ProfileParent.this, error_msg, Toast.LENGTH_SHORT).show();
                } else {

                    Toast.makeText(ProfileParent.this, error_msg, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mProgressD.dismiss();
        }

        private String callService() {

            String mUrl = APIUrl.UPDATE_CHILD2_PHOTO;
            response = "";

            HttpClient mClient = new HttpClient(mUrl);

            Log.e(TAG, "before connection : " + mUrl);

            try {
                mClient.connectForMultipart();

                Log.e(TAG, "after connection : " + mUrl);
                Log.e(TAG, "id : " + LoginPreferences.getActiveInstance(ProfileParent.this).getId());
                Log.e(TAG, "if image : " + mChild2Data.length);


                mClient.addFormPart("pid", LoginPreferences.getActiveInstance(ProfileParent.this).getId());
                mClient.addFormPart("role", LoginPreferences.getActiveInstance(ProfileParent.this).getUser_role());

                mClient.addFilePart("uploaded_gal2", "1.jpg", mChild2Data);

                mClient.finishMultipart();
                response = mClient.getResponse().toString();
                Log.e("response", response);

            } catch (Exception e) {

                e.printStackTrace();
            }
            return response;
        }
    }

    /**
     * Decodes in two passes: getBitmapDimensions reads only the size, calculateSampleSize picks a
     * divisor for the target, and downsampleBitmap decodes with that divisor. The stream is opened
     * twice because the first pass consumes it. Any exception, such as a URI that cannot be
     * opened, is swallowed and null returned, and the callers treat null as no image.
     */
    private Bitmap getDownsampledBitmap(Context ctx, Uri uri, int targetWidth, int targetHeight) {
        Bitmap bitmap = null;

        try {
            BitmapFactory.Options outDimens = getBitmapDimensions(uri);

            int sampleSize = calculateSampleSize(outDimens.outWidth, outDimens.outHeight, targetWidth, targetHeight);
            bitmap = downsampleBitmap(uri, sampleSize);
        } catch (Exception e) {
        }
        return bitmap;
    }

    /**
     * With inJustDecodeBounds set, decodeStream allocates no pixels and returns null, filling only
     * outWidth and outHeight; both are -1 when the stream is not a decodable image.
     */
    private BitmapFactory.Options getBitmapDimensions(Uri uri) throws FileNotFoundException, IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream input = getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(input, null, options);
        input.close();
        return options;
    }

    /**
     * Returns 1 when the image already fits. Otherwise each side is divided by its target, rounded
     * to the nearest whole number, and the smaller quotient is used. For 1200 by 900 against 300
     * by 300, width gives 4 and height 3, so 3 is returned; BitmapFactory rounds inSampleSize down
     * to a power of two, which makes it 2. For 500 by 100 the height quotient rounds to 0, and any
     * value below 2 means no subsampling.
     */
    private int calculateSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            int halfHeight = Math.round((float) height / (float) reqHeight);
            int halfWidth = Math.round((float) width / (float) reqWidth);

            inSampleSize = Math.min(halfHeight, halfWidth);
        }
        return inSampleSize;
    }

    /**
     * Decodes fully with the given sample size. A sample of 2 halves both sides, so a 1200 by 900
     * image decodes to 600 by 450; data that cannot be decoded gives null.
     */
    private Bitmap downsampleBitmap(Uri uri, int sampleSize) throws FileNotFoundException, IOException {
        Bitmap bitmap = null;

        BitmapFactory.Options outBitmap = new BitmapFactory.Options();
        outBitmap.inJustDecodeBounds = false;
        outBitmap.inSampleSize = sampleSize;

        InputStream input = getContentResolver().openInputStream(uri);
        bitmap = BitmapFactory.decodeStream(input, null, outBitmap);
        input.close();
        return bitmap;
    }

    /**
     * Reads the full-size capture at userPicUri at reduced size and returns it. If the bounds read
     * from the string form of capturedFileUri are 4096 pixels or more on either side, the reduced
     * image is written back through the content resolver as quality 80 JPEG. A media scan
     * broadcast for the URI follows. A NullPointerException ends the work early, and the method
     * returns whatever thumbnail was made by then, possibly null.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public Bitmap Method_onCaptureImageResult(Uri capturedFileUri) {
        Bitmap thumbnail = null;
        FileOutputStream fOut = null;


        try {
            BitmapFactory.Options op = new BitmapFactory.Options();
            // The decoder rounds 3 down to the power of two 2, so each side is decoded at half
            // size.
            op.inSampleSize = 3;
            Bitmap bmp = BitmapFactory.decodeFile(userPicUri.getPath(), op);
            // Scales to the bitmap's own width and height, so the size stays as decoded; a null
            // bmp throws here and lands in the NullPointerException catch.
            thumbnail = Bitmap.createScaledBitmap(bmp, bmp.getWidth(), bmp.getHeight(), false);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile("" + capturedFileUri, options);

            int width = options.outWidth;
            int height = options.outHeight;

            if (width >= 4096) {
                try {
                    fOut = (FileOutputStream) getContentResolver().openOutputStream(capturedFileUri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 80, fOut);
            } else if (height >= 4096) {
                try {
                    fOut = (FileOutputStream) getContentResolver().openOutputStream(capturedFileUri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 80, fOut);
            }

            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, capturedFileUri));
            File finalFile = new File(capturedFileUri.getPath());
        } catch (NullPointerException e) {
            String path = ImageFilePath.getPath(ProfileParent.this, capturedFileUri);
        }
        return thumbnail;
    }

    /**
     * Fetches the logged-in parent's profile, builds a new Parent from the reply's data object,
     * shows the completion percentage and calls settingDataToViews. A reply whose status is not
     * "success" has its message toasted. getDataFromService is the only method here that starts
     * this task.
     */
    public class GetParentAsyncTask extends AsyncTask<String, Integer, String> {
        private String response;
        ProgressD mProgressD;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressD = ProgressD.show(ProfileParent.this, "Connecting", true, true, null);
        }

        @Override
        protected String doInBackground(String... strings) {
            response = callService();
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.d(TAG, "GetParent onPostExecute() response" + s);

            // response is not reset in this task's callService, so it is still null when the
            // request throws; that case only logs.
            if (s != null) {
                try {
                    JSONObject jobj = new JSONObject(s);
                    String status = jobj.getString("status");
                    String error_msg = jobj.getString("message");


                    // The status match is case-sensitive here, unlike the upload tasks, which
                    // accept "success" in any case.
                    if (status.equals("success")) {
                        JSONObject data = null;
                        try {
                            data = new JSONObject(s);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {

                            JSONObject dataobj = data.getJSONObject("data");

                            if (dataobj != null) {


                                // Replaces the previous profile. getString for parent_id and
                                // getInt for the percentage throw JSONException when the key is
                                // absent or cannot be converted; the other fields use optString,
                                // which gives "" for an absent key.
                                parent = new Parent();

                                parent.setId(dataobj.getString("parent_id"));


                                parent.setFirstname(StringCaseUtil.toCamelCase(dataobj.optString("parent_firstname")));
                                parent.setLastname(StringCaseUtil.toCamelCase(dataobj.optString("parent_lastname")));
                                parent.setFullname(StringCaseUtil.toCamelCase(dataobj.optString("parent_fullname")));

                                parent.setProfile_pic(dataobj.optString("parent_profile_pic"));


                                parent.setGallery_image1(dataobj.optString("parent_gallery_image1"));
                                parent.setGallery_image2(dataobj.optString("parent_gallery_image2"));


                                parent.setParent_abt_us(dataobj.optString("parent_abt_us"));
                                parent.setChildcare_need(dataobj.optString("parent_childcare_need"));

                                parent.setPhone(dataobj.optString("parent_phone"));


                                parent.setWhatsapp_contact(dataobj.optString("parent_whatsapp_contact"));
                                parent.setSkype_contact(dataobj.optString("parent_skype_contact"));


                                parent.setAddress(dataobj.optString("parent_address"));
                                parent.setCity(StringCaseUtil.toCamelCase(dataobj.optString("parent_city")));
                                parent.setState(StringCaseUtil.toCamelCase(dataobj.optString("parent_state")));

                                parent.setParent_country_id(dataobj.optString("parent_country_id"));
                                parent.setParent_state_id(dataobj.optString("parent_state_id"));
                                parent.setParent_city_id(dataobj.optString("parent_city_id"));



                                parent.setZip_code(dataobj.optString("parent_zip_code"));
                                parent.setCare_rate(dataobj.optString("parent_care_rate"));
                                parent.setCurrency(dataobj.optString("parent_currency"));
                                parent.setChilds_age(dataobj.optString("parent_childs_age"));
                                parent.setChild_count(dataobj.optString("parent_child_count"));

                                parent.setSubscription_type(dataobj.optString("subscription_type"));
                                parent.setTotal_child(dataobj.optString("total_child"));

                                //profile percentage
                                strPercentage = dataobj.getInt("parent_profile_percentage");
                                // The label and the progress bar both get the same integer; the
                                // bar shows it against its own maximum.
                                tvPercentage.setText("Profile Complete : " + strPercentage + "%");
                                pb.setProgress(strPercentage);


                            }


                            // Reached only when nothing above threw, so the views are filled from
                            // a Parent whose fields were all set.
                            if (parent != null) {
                                settingDataToViews();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        Toast.makeText(ProfileParent.this, error_msg, Toast.LENGTH_SHORT).show();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else
                Log.e(TAG, "GetParent response is null");
            mProgressD.dismiss();
        }

        /**
         * role is sent as the fixed value "2", together with user_id from LoginPreferences.
         */
        private String callService() {
            String mUrl = APIUrl.GET_PARENT_BY_ID;
            HttpClient mClient = new HttpClient(mUrl);
            Log.e(TAG, "before connection url: " + mUrl);
            try {
                mClient.connectForMultipart();
                Log.e(TAG, "after connection url: " + mUrl);
                mClient.addFormPart("role", "2");
                mClient.addFormPart("user_id", LoginPreferences.getActiveInstance(ProfileParent.this).getId());

                mClient.finishMultipart();
                response = mClient.getResponse().toString();
                Log.e(TAG, "GetParent  response :" + response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }
    }

    /**
     * Posts the parent id to the percentage endpoint. On success the data object is read and
     * nothing is shown; only a failure message is toasted. The dialog closes at the end of
     * onPostExecute.
     */
    public class GetProfilePercentageAsyncTask extends AsyncTask<String, Void, String> {

        private String response;
        ProgressD mProgressD;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressD = ProgressD.show(ProfileParent.this, "Connecting", true, true, null);
        }

        @Override
        protected String doInBackground(String... arg) {
            response = callService();
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("#####Response", "" + result);

            try {

                JSONObject jobj = new JSONObject(result);
                String status = jobj.getString("status");
                String error_msg = jobj.getString("message");

                if (status.equals("success")) {

                    try {
                        JSONObject data = jobj.getJSONObject("data");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {

                    Toast.makeText(ProfileParent.this, error_msg, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mProgressD.dismiss();
        }

        private String callService() {

            String mUrl = APIUrl.GET_PARENT_PERCENTAGE;
            response = "";

            HttpClient mClient = new HttpClient(mUrl);

            Log.e(TAG, "before connection : " + mUrl);

            try {
                mClient.connectForMultipart();

                Log.e(TAG, "after connection : " + mUrl);

                mClient.addFormPart("pid", LoginPreferences.getActiveInstance(ProfileParent.this).getId());


                mClient.finishMultipart();
                response = mClient.getResponse().toString();
                Log.e("response", response);

            } catch (Exception e) {

                e.printStackTrace();
            }
            return response;
        }
    }

    /**
     * Saves the text fields. When the status is "success" it marks the profile as updated in
     * LoginPreferences and starts Main with the task cleared, removing this screen and any below
     * it. Any other status toasts the server message, and the screen stays.
     */
    public class EditProfileAsyncTask extends AsyncTask<String, Void, String> {

        private String response;
        ProgressD mProgressD;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressD = ProgressD.show(ProfileParent.this, "Connecting", true, true, null);
        }

        @Override
        protected String doInBackground(String... arg) {
            response = callService();
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("#####Response", "" + result);

            try {

                // A failed request leaves result as "", which ends in the caught JSONException
                // without a toast.
                JSONObject jobj = new JSONObject(result);
                String status = jobj.getString("status");
                String error_msg = jobj.getString("message");

                if (status.equals("success")) {

                    try {
                        LoginPreferences.getActiveInstance(ProfileParent.this).setIsProfileUpdate(true);
                        Intent intent = new Intent(ProfileParent.this, Main.class);
                        // CLEAR_TASK takes effect only together with NEW_TASK, which is why both
                        // flags are set.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(ProfileParent.this, error_msg, Toast.LENGTH_SHORT).show();
                } else {

                    Toast.makeText(ProfileParent.this, error_msg, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mProgressD.dismiss();
        }

        private String callService() {

            String mUrl = APIUrl.UPDATE_PARENT_PROFILE_NEW;
            response = "";

            HttpClient mClient = new HttpClient(mUrl);

            Log.e(TAG, "before connection : " + mUrl);

            try {
                mClient.connectForMultipart();

                Log.e(TAG, "after connection : " + mUrl);

                Log.e(TAG, "role : " + LoginPreferences.getActiveInstance(ProfileParent.this).getUser_role());
                Log.e(TAG, "pid : " + LoginPreferences.getActiveInstance(ProfileParent.this).getId());

                Log.e(TAG, "firstname : " + etUserName.getText().toString());
                Log.e(TAG, "fullname : " + etUserName.getText().toString());

                Log.e(TAG, "phone : ");

                Log.e(TAG, "whatsapp_contact : " + etWhatsApp.getText().toString());
                Log.e(TAG, "skype_contact : " + etSkype.getText().toString());

                Log.e(TAG, "address : ");
                Log.e(TAG, "city : " + etCity.getText().toString());
                Log.e(TAG, "city id: " + getSelectedCityId);

                Log.e(TAG, "state : " + etState.getText().toString());
                Log.e(TAG, "state id: " + getSelectedStateId);

                Log.e(TAG, "zip_code : " + etPincode.getText().toString());
                Log.e(TAG, "country id: " + selectedCountryId);

                Log.e(TAG, "currency : " + "$");
                Log.e(TAG, "care_rate : " + etRate.getText().toString());

                Log.e(TAG, "parent_abt_us : " + etAboutUs.getText().toString());
                Log.e(TAG, "childcare_need : " + etCCNeed.getText().toString());

                Log.e(TAG, "childs_age : ");
                Log.e(TAG, "child_count : ");

                // Same split as in the flGO branch: firstname is the first whitespace-separated
                // token and lastname the rest.
                String fullName = etUserName.getText().toString();
                String[] split = fullName.split("\\s+", 2);
                String firstName = split[0];
                String lastName = split.length > 1 ? split[1] : "";

                Log.e(TAG, "first name : "+ firstName);
                Log.e(TAG, "last name : "+ lastName);



                // The form carries what the widgets hold now, not the loaded parent. City and
                // state go as text and their ids are only logged; child_count is the count the
                // spinner shows, which tvSave lets through only when it equals the loaded
                // total_child.
                mClient.addFormPart("role", LoginPreferences.getActiveInstance(ProfileParent.this).getUser_role());
                mClient.addFormPart("pid", LoginPreferences.getActiveInstance(ProfileParent.this).getId());

                mClient.addFormPart("firstname", firstName);
                mClient.addFormPart("lastname", lastName);
                mClient.addFormPart("fullname", etUserName.getText().toString());

                mClient.addFormPart("whatsapp_contact", etWhatsApp.getText().toString());
                mClient.addFormPart("skype_contact", etSkype.getText().toString());

                // address is always sent empty here, as are childs_age, childsex and phone further
                // down, and currency is always "$".
                mClient.addFormPart("address", "");
                mClient.addFormPart("city", etCity.getText().toString());
                mClient.addFormPart("state", etState.getText().toString());

                mClient.addFormPart("zip_code", etPincode.getText().toString());

                mClient.addFormPart("currency", "$");
                mClient.addFormPart("care_rate", etRate.getText().toString());

                mClient.addFormPart("parent_abt_us", etAboutUs.getText().toString());
                mClient.addFormPart("childcare_need", etCCNeed.getText().toString());

                mClient.addFormPart("childs_age", "");
                mClient.addFormPart("child_count", spChildCount.getSelectedItem().toString());
                mClient.addFormPart("childsex", "");
                mClient.addFormPart("phone","");

                mClient.finishMultipart();
                response = mClient.getResponse().toString();
                Log.e("response", response);

            } catch (Exception e) {

                e.printStackTrace();
            }
            return response;
        }
    }

    /**
     * Loads the states of one country into statesArrayList and gives etState a new StateAdapter
     * over that list. This enables the suggestions whose clicks onCreate reads by position.
     */
    public class StateListAsync extends AsyncTask<String, Void, String> {
        private String response;
        ProgressD mProgressD;
        String country;
        public StateListAsync(String country_) {
            country = country_;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressD = ProgressD.show(ProfileParent.this, "Connecting", true, true, null);
        }

        @Override
        protected String doInBackground(String... strings) {
            response = callService();
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.d(TAG, "StateList onPostExecute() response" + s);
            if (s != null) {
                try {
                    JSONObject jobj = new JSONObject(s);
                    String status = jobj.getString("status");
                    String error_msg = jobj.getString("message");
                    Log.d(TAG, "StateList respone" + jobj.toString(2));
                    if (status.equalsIgnoreCase("success")) {
                        try {

                            JSONArray jsonArray = jobj.getJSONArray("data");
                            if (jsonArray != null){
                                // Cleared only after a success reply whose data is an array. Each
                                // entry needs all four keys; otherwise getString throws, the list
                                // stays partly filled and no new adapter is set.
                                statesArrayList.clear();

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject JobjChild = jsonArray.getJSONObject(i);
                                    StateModel stateModel = new StateModel();
                                    stateModel.setCountry_name(JobjChild.getString("country_name"));
                                    stateModel.setCountry_id(JobjChild.getString("country_id"));
                                    stateModel.setState_id(JobjChild.getString("state_id"));
                                    stateModel.setState_name(JobjChild.getString("state_name"));


                                    statesArrayList.add(stateModel);

                                }
                            }
                            Log.e(TAG, "statesArrayList size : " + statesArrayList.size());

                            // An empty list leaves whatever adapter etState had before.
                            if (statesArrayList.size() > 0) {
                                Log.d(TAG, "postModelArrayList Call Array List --> " + statesArrayList);

                                stateAdapter = new StateAdapter(ProfileParent.this,statesArrayList);
                                etState.setAdapter(stateAdapter);

                                stateAdapter.notifyDataSetChanged();

                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else
                Log.e(TAG, "StateList response is null");
            mProgressD.dismiss();
        }


        private String callService() {
            String mUrl = APIUrl.GET_ALL_STATES;
            HttpClient mClient = new HttpClient(mUrl);
            Log.d(TAG, getClass().getSimpleName() + "before connection url: " + mUrl);
            try {
                mClient.connectForMultipart();
                Log.d(TAG, "StateList after connection url: " + mUrl);
                mClient.addFormPart("country_id", country);
                Log.e(TAG,"country_id   -> " + country);

                mClient.finishMultipart();
                response = mClient.getResponse().toString();
                Log.d(TAG, "StateList response :" + response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }
    }

    /**
     * Loads the cities of one state, given by country and state id, into cityArrayList and sets a
     * new CityAdapter on etCity. As in StateListAsync, an empty list keeps the old adapter and a
     * missing key leaves the list partly filled.
     */
    public class CityListAsync extends AsyncTask<String, Void, String> {

        private String response;
        ProgressD mProgressD;
        String country,state;
        public CityListAsync(String country_, String state_) {
            country = country_;
            state = state_;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressD = ProgressD.show(ProfileParent.this, "Connecting", true, true, null);
        }

        @Override
        protected String doInBackground(String... strings) {
            response = callService();
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.d(TAG, "StateList onPostExecute() response" + s);
            if (s != null) {
                try {
                    JSONObject jobj = new JSONObject(s);
                    String status = jobj.getString("status");
                    String error_msg = jobj.getString("message");
                    Log.d(TAG, "StateList respone" + jobj.toString(2));
                    if (status.equalsIgnoreCase("success")) {
                        try {

                            JSONArray jsonArray = jobj.getJSONArray("data");
                            if (jsonArray != null){
                                // Each entry needs city_name, city_id and country_name, or
                                // getString throws and the catch below ends the loop.
                                cityArrayList.clear();

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject JobjChild = jsonArray.getJSONObject(i);
                                    CityModel cityModel = new CityModel();
                                    cityModel.setCity_name(JobjChild.getString("city_name"));
                                    cityModel.setCity_id(JobjChild.getString("city_id"));
                                    cityModel.setCountry_name(JobjChild.getString("country_name"));

                                    cityArrayList.add(cityModel);

                                }
                            }
                            Log.e(TAG, "statesArrayList size : " + cityArrayList.size());

                            if (cityArrayList.size() > 0) {
                                Log.d(TAG, "postModelArrayList Call Array List --> " + cityArrayList);

                                cityAdapter = new CityAdapter(ProfileParent.this,cityArrayList);
                                etCity.setAdapter(cityAdapter);

                                cityAdapter.notifyDataSetChanged();

                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else
                Log.e(TAG, "StateList response is null");
            mProgressD.dismiss();
        }


        private String callService() {
            String mUrl = APIUrl.GET_ALL_CITIES;
            HttpClient mClient = new HttpClient(mUrl);
            Log.d(TAG, getClass().getSimpleName() + "before connection url: " + mUrl);
            try {
                mClient.connectForMultipart();
                Log.d(TAG, "StateList after connection url: " + mUrl);
                mClient.addFormPart("country_id", country);
                mClient.addFormPart("state_id", state);
                Log.e(TAG,"country_id   -> " + country);

                mClient.finishMultipart();
                response = mClient.getResponse().toString();
                Log.d(TAG, "StateList response :" + response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }
    }

    /**
     * Offers rates from 7.50 to 20.00 in steps of 0.50, 26 choices in all. The one-element array
     * lets the listener record the choice, since an anonymous class can only capture effectively
     * final locals. Item 0 is drawn as checked, but arr[0] is set only when an item is tapped.
     * Pressing Ok without tapping sets item 0.
     */
    public Dialog onCreateDialogSingleChoice() {
        final String[] arr=new String[1];

        // Strings to Show In Dialog with Radio Buttons
        final CharSequence[] items = {
                "7.50",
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
                "20.00"
        };

        // Creating and Building the Dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Rate")
                .setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        String s = Arrays.asList(items).get(item).toString();
                        arr[0]=s;
                    }
                })
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        etRate.setText(arr[0] != null ? arr[0] : items[0].toString());
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //user pressed cancel dont put anything
                    }
                });

        // Returns the dialog unshown; onClick shows it when the rate field is tapped.
        return builder.create();
    }

}
