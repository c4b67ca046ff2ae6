/*
 * Shows and edits a childcare provider's profile screen: a name field, a main photo, two gallery
 * photos, a completion percentage and two swipeable information tabs. On start it fills the views
 * from BasicInformation.model when that is set, links the tabs to the pager, and fetches the
 * completion percentage in a background task. Tapping a photo opens a camera-or-gallery dialog;
 * the result arrives in onActivityResult, which shows the bitmap, compresses it to JPEG into a
 * shared static byte array and starts the matching upload task. Each task posts a multipart form,
 * then parses a JSON reply with status and message fields on the UI thread and shows the message.
 */
package com.zalrania.nannytap.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.zalrania.nannytap.R;
import com.zalrania.nannytap.adapters.CCPagerAdapter;
import com.zalrania.nannytap.fragments.BasicInformation;
import com.zalrania.nannytap.utils.APIUrl;
import com.zalrania.nannytap.utils.CommonMethod;
import com.zalrania.nannytap.utils.HttpClient;
import com.zalrania.nannytap.utils.LoginPreferences;
import com.zalrania.nannytap.utils.ProgressD;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, so onClick must route every registered view by its id.
 */
public class CcProfile extends AppCompatActivity implements View.OnClickListener {

    /**
     * Public and static, so other classes can reach the name field without a reference to this
     * activity; it points at the view bound by the latest onCreate.
     */
    public static EditText etCCName;
    /**
     * Hold System.currentTimeMillis() from the latest capture or pick for each slot, stored as a
     * double.
     */
    public static double imgChild1Name, imgChild2Name;
    public static double imgUserName;
    /**
     * JPEG bytes of the latest main photo, written on the UI thread in onActivityResult and read
     * by UpdateUserPhoto on its worker thread. It starts empty, so a length of 0 means nothing was
     * captured or picked yet.
     */
    public static byte[] mUserData = new byte[0];
    /**
     * Same role for the two gallery slots, read by UpdateChild1Photo and UpdateChild2Photo.
     */
    public static byte[] mChild1Data = new byte[0];
    public static byte[] mChild2Data = new byte[0];
    /**
     * Camera request codes 1 to 3; onActivityResult uses them, together with the gallery codes 4
     * to 6, to tell which slot and source a result belongs to, so all six values must stay
     * distinct.
     */
    protected static final int CAMERA_USER_REQUEST = 1;
    protected static final int CAMERA_CHILD1_REQUEST = 2;
    protected static final int CAMERA_CHILD2_REQUEST = 3;

    TextView tvPercentage, tvAvailability;
    ImageView ivCCName, ivChildCare, ivChild1, ivChild2;
    String TAG = getClass().getSimpleName();
    /**
     * Last percentage string from the server, used for both the label and the progress bar.
     */
    String strPercentage;
    ProgressBar pb;
    CCPagerAdapter adapter;

    ViewPager viewPager;
    TabLayout tabLayout;


    /**
     * Gallery request codes, kept apart from the camera codes 1 to 3.
     */
    int PICK_USER_IMAGE = 4;
    int PICK_CHILD1_IMAGE = 5;
    int PICK_CHILD2_IMAGE = 6;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout._cc_profile);
        // Views must be bound before click listeners are set and before setUpDatatoViews writes
        // into them, since both read fields that initViews assigns.
        initViews();
        registerClickListener();

        // When no model is loaded yet, the views keep their layout content.
        if (BasicInformation.model != null) {
            setUpDatatoViews();
        }

        tabLayout.addTab(tabLayout.newTab().setText("BASIC INFORMATION"));
        tabLayout.addTab(tabLayout.newTab().setText("ADDITIONAL INFORMATION"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabTextColors(Color.parseColor("#000000"), Color.parseColor("#000000"));
        // The adapter receives the tab count, 2 here, read at this moment, so both tabs must be
        // added before this line.
        adapter = new CCPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());


        viewPager.setAdapter(adapter);
        // Swipes on the pager update the selected tab.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(
                tabLayout));

        // Taps on a tab move the pager; together with the page listener above this keeps tab and
        // page in step in both directions.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The percentage is fetched only when a network is reported; otherwise the label and bar
        // keep their layout values and a toast explains why.
        if (CommonMethod.isNetworkAvailable(CcProfile.this)) {
            new GetProfilePercentageAsyncTask().execute();
        } else {
            Toast.makeText(CcProfile.this, "No Internet Connection.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Every view listed here must have a matching case in onClick, or taps on it do nothing.
     */
    private void registerClickListener() {
        tvAvailability.setOnClickListener(this);
        ivCCName.setOnClickListener(this);
        ivChildCare.setOnClickListener(this);
        ivChild1.setOnClickListener(this);
        ivChild2.setOnClickListener(this);
    }


    /**
     * Copies the name and up to three image URLs from the shared model into the views. Picasso
     * shows the default avatar while each image loads and if loading fails.
     */
    private void setUpDatatoViews() {
        // An empty name leaves whatever the field already holds.
        if (!BasicInformation.model.getFullname().isEmpty()) {
            etCCName.setText(BasicInformation.model.getFullname());
        }
        if (BasicInformation.model.getProfile_pic() != null)
            if (!BasicInformation.model.getProfile_pic().isEmpty() || !BasicInformation.model.getProfile_pic().equalsIgnoreCase("")) {
                Picasso.with(CcProfile.this)
                        .load(BasicInformation.model.getProfile_pic())
                        .placeholder(R.mipmap.default_avatar)//optional
                        .error(R.mipmap.default_avatar)//optional
                        .into(ivChildCare);
            }
        if (BasicInformation.model.getGallery_image1() != null)
            if (!BasicInformation.model.getGallery_image1().isEmpty() || !BasicInformation.model.getGallery_image1().equalsIgnoreCase("")) {
                Picasso.with(CcProfile.this)
                        .load(BasicInformation.model.getGallery_image1())
                        .placeholder(R.mipmap.default_avatar)//optional
                        .error(R.mipmap.default_avatar)//optional
                        .into(ivChild1);
            }
        if (BasicInformation.model.getGallery_image2() != null)
            if (!BasicInformation.model.getGallery_image2().isEmpty() || !BasicInformation.model.getGallery_image2().equalsIgnoreCase("")) {
                Picasso.with(CcProfile.this)
                        .load(BasicInformation.model.getGallery_image2())
                        .placeholder(R.mipmap.default_avatar)//optional
                        .error(R.mipmap.default_avatar)//optional
                        .into(ivChild2);
            }
    }

    private void initViews() {
        tvPercentage = (TextView) findViewById(R.id.tvPercentage);
        tvAvailability = (TextView) findViewById(R.id.tvAvailability);
        ivCCName = (ImageView) findViewById(R.id.ivCCName);
        ivChildCare = (ImageView) findViewById(R.id.ivChildCare);
        ivChild1 = (ImageView) findViewById(R.id.ivChild1);
        ivChild2 = (ImageView) findViewById(R.id.ivChild2);
        etCCName = (EditText) findViewById(R.id.etCCName);
        pb = (ProgressBar) findViewById(R.id.pb);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.pager);
    }

    @Override
    public void onClick(View v) {
        // Each photo view passes its own camera and gallery request codes, which later decide in
        // onActivityResult which view and byte array receive the image.
        switch (v.getId()) {
            // Availability opens the schedules screen.
            case R.id.tvAvailability:
                Intent scheduleIntent = new Intent(CcProfile.this, CCSchedules.class);
                startActivity(scheduleIntent);
                break;
            case R.id.ivCCName:
                // The name icon only unlocks the field for typing.
                makeEditable(etCCName);
                break;
            case R.id.ivChildCare:
                callImageMethod(ivChildCare, CAMERA_USER_REQUEST, PICK_USER_IMAGE);
                break;
            case R.id.ivChild1:
                callImageMethod(ivChild1, CAMERA_CHILD1_REQUEST, PICK_CHILD1_IMAGE);
                break;
            case R.id.ivChild2:
                callImageMethod(ivChild2, CAMERA_CHILD2_REQUEST, PICK_CHILD2_IMAGE);
                break;
        }
    }

    /**
     * Gate in front of the photo dialog. On API 23 and up only the camera permission is checked;
     * if it is missing, storage and camera permissions are requested with code 1 and this tap does
     * not open the dialog, so a later tap after granting goes through the else branch. The network
     * is checked up front because the chosen image is uploaded as soon as it arrives.
     */
    private void callImageMethod(ImageView ivSelectImage, int cameraUserRequest, int pick_user_image) {
        if (Build.VERSION.SDK_INT >= 23) {
            // Marshmallow+
            int hasCameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
            } else {
                if (CommonMethod.isNetworkAvailable(CcProfile.this)) {
                    Log.e(TAG, "selectImage if M permission");
                    selectImage(ivSelectImage, cameraUserRequest, pick_user_image);
                } else {
                    CommonMethod.showAlert("Internet Connectivity Failure", CcProfile.this);
                }
                Log.e(TAG, "permission granted");
            }
        } else {
            if (CommonMethod.isNetworkAvailable(CcProfile.this)) {
                Log.e(TAG, "selectImage else part");
                selectImage(ivSelectImage, cameraUserRequest, pick_user_image);
            } else {
                CommonMethod.showAlert("Internet Connectivity Failure", CcProfile.this);
            }
        }
    }


    /**
     * Dialog choices are matched by their label text, so renaming an entry in items needs the same
     * change in the comparisons below.
     */
    private void selectImage(final ImageView userImage, final int cameraUserRequest, final int pick_user_image) {
        final CharSequence[] items = {"Take Photo", "Select From Gallery",
                "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(CcProfile.this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    // Without an output Uri the camera app returns only a small thumbnail bitmap
                    // in the "data" extra, which is what onActivityResult reads.
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, cameraUserRequest);
                } else if (items[item].equals("Select From Gallery")) {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    // The chooser wraps a GET_CONTENT request for any image type; the result
                    // carries a content Uri rather than a bitmap.
                    startActivityForResult(Intent.createChooser(intent, "Select Picture"),pick_user_image);
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }


    /**
     * Cancelled or failed results return at once, leaving views and byte arrays untouched. Each
     * branch follows the same steps: obtain a bitmap, show it, compress it at JPEG quality 90,
     * store the bytes in the slot's static array, record the time, then upload if online.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult called");

        if (resultCode != RESULT_OK)
            return;

        if (resultCode == RESULT_OK) {
            if (requestCode == CAMERA_USER_REQUEST) {
                // Camera results carry the bitmap itself in the extras.
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                ivChildCare.setImageBitmap(photo);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Quality is on a 0 to 100 scale; the compressed bytes, not the bitmap shown, are
                // what the upload sends.
                photo.compress(Bitmap.CompressFormat.JPEG, 90, bos);
                mUserData = bos.toByteArray();
                Log.e(TAG, "click user bytes is :" + mUserData);
                imgUserName = System.currentTimeMillis();
                if (CommonMethod.isNetworkAvailable(CcProfile.this)) {
                    // The bytes are assigned before the task starts, so its background read sees
                    // this image.
                    new UpdateUserPhoto().execute();
                } else {
                    CommonMethod.showAlert("Internet Connectivity Failure", CcProfile.this);
                }
            } else if (requestCode == PICK_USER_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {

                Uri uri = data.getData();
                Bitmap photo = null;
                try {
                    // Decodes the full image through the content resolver; on IOException the
                    // method returns before any view or byte array changes.
                    photo = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    Log.d(TAG, String.valueOf(photo));
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }

                ivChildCare.setImageBitmap(photo);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.JPEG, 90, bos);
                mUserData = bos.toByteArray();
                Log.e(TAG, "pick user bytes is : " + mUserData);
                ivChildCare.setImageBitmap(photo);
                imgUserName = System.currentTimeMillis();
                if (CommonMethod.isNetworkAvailable(CcProfile.this)) {
                    new UpdateUserPhoto().execute();
                } else {
                    CommonMethod.showAlert("Internet Connectivity Failure", CcProfile.this);
                }

            } else if (requestCode == CAMERA_CHILD1_REQUEST) {
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                ivChild1.setImageBitmap(photo);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.JPEG, 90, bos);
                mChild1Data = bos.toByteArray();
                Log.e(TAG, "click child1 bytes is" + mChild1Data);
                imgChild1Name = System.currentTimeMillis();
                if (CommonMethod.isNetworkAvailable(CcProfile.this)) {
                    new UpdateChild1Photo().execute();
                } else {
                    CommonMethod.showAlert("Internet Connectivity Failure", CcProfile.this);
                }
            } else if (requestCode == PICK_CHILD1_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {

                Uri uri = data.getData();
                Bitmap photo = null;
                try {
                    photo = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    Log.d(TAG, String.valueOf(photo));
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }

                ivChild1.setImageBitmap(photo);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.JPEG, 90, bos);
                mChild1Data = bos.toByteArray();
                Log.e(TAG, "pick child1 bytes is" + mChild1Data);
                ivChild1.setImageBitmap(photo);
                imgChild1Name = System.currentTimeMillis();
                if (CommonMethod.isNetworkAvailable(CcProfile.this)) {
                    new UpdateChild1Photo().execute();
                } else {
                    CommonMethod.showAlert("Internet Connectivity Failure", CcProfile.this);
                }
            } else if (requestCode == CAMERA_CHILD2_REQUEST) {
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                ivChild2.setImageBitmap(photo);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.JPEG, 90, bos);
                mChild2Data = bos.toByteArray();
                Log.e(TAG, "click child2 bytes is" + mChild2Data);
                imgChild2Name = System.currentTimeMillis();
                if (CommonMethod.isNetworkAvailable(CcProfile.this)) {
                    new UpdateChild2Photo().execute();
                } else {
                    CommonMethod.showAlert("Internet Connectivity Failure", CcProfile.this);
                }
            } else if (requestCode == PICK_CHILD2_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {

                Uri uri = data.getData();
                Bitmap photo = null;
                try {
                    photo = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    Log.d(TAG, String.valueOf(photo));
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }

                ivChild2.setImageBitmap(photo);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.JPEG, 90, bos);
                mChild2Data = bos.toByteArray();
                Log.e(TAG, "pick child2 bytes is" + mChild2Data);
                ivChild2.setImageBitmap(photo);
                imgChild2Name = System.currentTimeMillis();
                if (CommonMethod.isNetworkAvailable(CcProfile.this)) {
                    new UpdateChild2Photo().execute();
                } else {
                    CommonMethod.showAlert("Internet Connectivity Failure", CcProfile.this);
                }
            }
        }
    }


    /**
     * Turns on focus, including focus from touch, so the name field can take input; the name
     * itself is not sent anywhere here.
     */
    private void makeEditable(EditText etNeighbourName) {
        etNeighbourName.setFocusable(true);
        etNeighbourName.setFocusableInTouchMode(true);

    }

    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * Fetches the profile completion percentage for the logged-in account; started once per
     * onCreate when online.
     */
    public class GetProfilePercentageAsyncTask extends AsyncTask<String, Void, String> {
        private String response;
        ProgressD mProgressD;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A progress dialog covers the request; onPostExecute dismisses it on every path,
            // including an unparsable reply.
            mProgressD = ProgressD.show(CcProfile.this, "Connecting", true, true, null);
        }

        @Override
        protected String doInBackground(String... params) {
            response = callService();
            return response;
        }

        /**
         * Sends the stored login id as the cid form field. Any exception yields an empty string,
         * which the JSON parse in onPostExecute rejects, so a failed request ends with no toast
         * and the dialog dismissed.
         */
        private String callService() {

            String URL = APIUrl.GET_CHILDCARE_PERCENTAGE;
            HttpClient client = new HttpClient(URL);
            Log.e(TAG, "before connection : " + URL);
            try {
                // The calls run in this order: open the multipart request, add parts, finish, then
                // read the reply.
                client.connectForMultipart();
                Log.e(TAG, "after connection : " + URL);
                client.addFormPart("cid", LoginPreferences.getActiveInstance(CcProfile.this).getId());
                client.finishMultipart();
                response = client.getResponse().toString();
                Log.e("response", response);

            } catch (Exception e) {
                e.printStackTrace();
                response = "";
            }

            return response;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            Log.e("#####Response", "" + result);
            try {
                JSONObject rootObject = new JSONObject(result);
                // getString throws when status or message is absent, which skips to the outer
                // catch and leaves the views unchanged.
                String status = rootObject.getString("status");
                String Msg = rootObject.getString("message");
                // Exact, case-sensitive match here, unlike the upload tasks below.
                if (status.equals("success")) {
                    try {
                        JSONObject jsonObject = rootObject.getJSONObject("data");
                        // optString gives an empty string for a missing key. Example: "75" sets
                        // the label to "75% Profile Completed" and the bar progress to 75; an
                        // empty value sets "% Profile Completed", then Integer.valueOf throws and
                        // the inner catch leaves the bar as it was.
                        strPercentage = jsonObject.optString("childcare_profile_percentage");
                        tvPercentage.setText(strPercentage + "% Profile Completed");
                        pb.setProgress(Integer.valueOf(strPercentage));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any other status shows the server's message.
                    Toast.makeText(CcProfile.this, Msg, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            mProgressD.dismiss();
        }
    }


    /**
     * Uploads mUserData as the main photo and, on success with a data object in the reply, records
     * in the login preferences that a photo exists.
     */
    public class UpdateUserPhoto extends AsyncTask<String, Void, String> {
        private String response;
        ProgressD mProgressD;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressD = ProgressD.show(CcProfile.this, "Connecting", true, true, null);
        }

        @Override
        protected String doInBackground(String... params) {
            response = callService();
            return response;
        }

        private String callService() {

            String URL = APIUrl.UPDATE_CC_PHOTO;
            HttpClient client = new HttpClient(URL);
            Log.e(TAG, "before connection : " + URL);
            try {
                client.connectForMultipart();
                Log.e(TAG, "after connection : " + URL);
                Log.e(TAG, "id : " + LoginPreferences.getActiveInstance(CcProfile.this).getId());
                Log.e(TAG, "if image : " + mUserData.length);
                // Form fields are cid and role from the stored login, then the JPEG bytes under
                // uploadedfile with the fixed file name 1.jpg.
                client.addFormPart("cid", LoginPreferences.getActiveInstance(CcProfile.this).getId());
                client.addFormPart("role", LoginPreferences.getActiveInstance(CcProfile.this).getUser_role());
                client.addFilePart("uploadedfile", "1.jpg", mUserData);
                client.finishMultipart();
                response = client.getResponse().toString();
                Log.e("response", response);

            } catch (Exception e) {
                e.printStackTrace();
                // An empty reply makes the JSON parse below fail, so no toast appears and only the
                // dialog is dismissed.
                response = "";
            }

            return response;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            Log.e("#####Response", "" + result);
            try {
                JSONObject rootObject = new JSONObject(result);
                String status = rootObject.getString("status");
                String Msg = rootObject.getString("message");
                // Status is accepted in any letter case.
                if (status.equalsIgnoreCase("success")) {
                    try {
                        // getJSONObject throws when data is missing or not an object, which skips
                        // setCcPhoto but still shows the message toast below.
                        rootObject.getJSONObject("data");
                        LoginPreferences.getActiveInstance(CcProfile.this).setCcPhoto(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(CcProfile.this, Msg, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(CcProfile.this, Msg, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            mProgressD.dismiss();
        }
    }

    /**
     * Uploads mChild1Data under the uploaded_gal1 field; success only shows the message and sets
     * no preference flag.
     */
    public class UpdateChild1Photo extends AsyncTask<String, Void, String> {
        private String response;
        ProgressD mProgressD;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressD = ProgressD.show(CcProfile.this, "Connecting", true, true, null);
        }

        @Override
        protected String doInBackground(String... params) {
            response = callService();
            return response;
        }

        private String callService() {

            String URL = APIUrl.UPDATE_GAL1_PHOTO;
            HttpClient client = new HttpClient(URL);
            Log.e(TAG, "before connection : " + URL);
            try {
                client.connectForMultipart();
                Log.e(TAG, "after connection : " + URL);
                Log.e(TAG, "id : " + LoginPreferences.getActiveInstance(CcProfile.this).getId());
                Log.e(TAG, "if image : " + mChild1Data.length);
                // Same cid and role fields as the main photo upload, with the same fixed file
                // name.
                client.addFormPart("cid", LoginPreferences.getActiveInstance(CcProfile.this).getId());
                client.addFormPart("role", LoginPreferences.getActiveInstance(CcProfile.this).getUser_role());
                client.addFilePart("uploaded_gal1", "1.jpg", mChild1Data);
                client.finishMultipart();
                response = client.getResponse().toString();
                Log.e("response", response);

            } catch (Exception e) {
                e.printStackTrace();
                response = "";
            }

            return response;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            Log.e("#####Response", "" + result);
            try {
                JSONObject rootObject = new JSONObject(result);
                String status = rootObject.getString("status");
                String Msg = rootObject.getString("message");
                if (status.equalsIgnoreCase("success")) {
                    try {
                        // The returned object is discarded; a missing or non-object data value is
                        // only logged and the toast still shows.
                        rootObject.getJSONObject("data");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(CcProfile.this, Msg, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(CcProfile.this, Msg, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            mProgressD.dismiss();
        }
    }

    /**
     * Uploads mChild2Data under the uploaded_gal2 field; success only shows the message and sets
     * no preference flag.
     */
    public class UpdateChild2Photo extends AsyncTask<String, Void, String> {
        private String response;
        ProgressD mProgressD;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressD = ProgressD.show(CcProfile.this, "Connecting", true, true, null);
        }

        @Override
        protected String doInBackground(String... params) {
            response = callService();
            return response;
        }

        private String callService() {

            String URL = APIUrl.UPDATE_GAL2_PHOTO;
            HttpClient client = new HttpClient(URL);
            Log.e(TAG, "before connection : " + URL);
            try {
                client.connectForMultipart();
                Log.e(TAG, "after connection : " + URL);
                Log.e(TAG, "id : " + LoginPreferences.getActiveInstance(CcProfile.this).getId());
                Log.e(TAG, "if image : " + mChild2Data.length);
                // Same cid and role fields as the other uploads, with the same fixed file name.
                client.addFormPart("cid", LoginPreferences.getActiveInstance(CcProfile.this).getId());
                client.addFormPart("role", LoginPreferences.getActiveInstance(CcProfile.this).getUser_role());
                client.addFilePart("uploaded_gal2", "1.jpg", mChild2Data);
                client.finishMultipart();
                response = client.getResponse().toString();
                Log.e("response", response);

            } catch (Exception e) {
                e.printStackTrace();
                response = "";
            }

            return response;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            Log.e("#####Response", "" + result);
            try {
                JSONObject rootObject = new JSONObject(result);
                String status = rootObject.getString("status");
                String Msg = rootObject.getString("message");
                if (status.equalsIgnoreCase("success")) {
                    try {
                        // The returned object is discarded; a missing or non-object data value is
                        // only logged and the toast still shows.
                        rootObject.getJSONObject("data");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(CcProfile.this, Msg, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(CcProfile.this, Msg, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Runs after both the success and failure paths, and after a JSON parse error.
            mProgressD.dismiss();
        }
    }
}
