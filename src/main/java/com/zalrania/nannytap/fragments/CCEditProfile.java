package com.zalrania.nannytap.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.zalrania.nannytap.R;
import com.zalrania.nannytap.utils.APIUrl;
import com.zalrania.nannytap.utils.CommonMethod;
import com.zalrania.nannytap.utils.HttpClient;
import com.zalrania.nannytap.utils.LoginPreferences;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The carer's edit-profile screen, the fragment twin of CcProfile: the name fields that
 * BasicInformation and AdditionalInfo read and fill, the profile photo and the two gallery photos
 * (shown from the profile read; a tap takes or picks a new one and uploads it as CcProfile does),
 * and the tabs BASIC INFORMATION / ADDITIONAL INFORMATION holding those two fragments.
 */
public class CCEditProfile extends Fragment implements View.OnClickListener {

    /**
     * Static, so BasicInformation and AdditionalInfo reach the fields of the screen that is shown.
     */
    public static EditText etCCName, etCCLName;

    /** Per photo (profile, gallery 1, gallery 2): the upload script, its file part, the profile key. */
    private static final String[] SCRIPTS = {APIUrl.UPDATE_CC_PHOTO, APIUrl.UPDATE_GAL1_PHOTO, APIUrl.UPDATE_GAL2_PHOTO};
    private static final String[] PARTS = {"uploadedfile", "uploaded_gal1", "uploaded_gal2"};
    private static final String[] KEYS = {"chilcare_profile_pic", "chilcare_gallery_image1", "chilcare_gallery_image2"};

    ImageView[] photos;
    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cc_edit_profile, container, false);
        etCCName = (EditText) view.findViewById(R.id.etCCName);
        etCCLName = (EditText) view.findViewById(R.id.etCCLName);
        photos = new ImageView[]{(ImageView) view.findViewById(R.id.ivChildCare),
                (ImageView) view.findViewById(R.id.ivChild1), (ImageView) view.findViewById(R.id.ivChild2)};
        for (ImageView photo : photos) {
            photo.setOnClickListener(this);
        }
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) view.findViewById(R.id.pager);

        tabLayout.addTab(tabLayout.newTab().setText("BASIC INFORMATION"));
        tabLayout.addTab(tabLayout.newTab().setText("ADDITIONAL INFORMATION"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabTextColors(Color.parseColor("#000000"), Color.parseColor("#000000"));
        viewPager.setAdapter(new TabsAdapter(getChildFragmentManager()));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));

        if (CommonMethod.isNetworkAvailable(getActivity())) {
            new PhotoTask(getActivity(), -1, null).execute();
        }
        return view;
    }

    /** A photo tap: as in CcProfile, without the camera permission it is only requested. */
    @Override
    public void onClick(View v) {
        final int photo = v == photos[0] ? 0 : v == photos[1] ? 1 : 2;
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
        } else if (!CommonMethod.isNetworkAvailable(getActivity())) {
            CommonMethod.showAlert("Internet Connectivity Failure", getActivity());
        } else {
            final CharSequence[] items = {"Take Photo", "Select From Gallery", "Cancel"};
            new AlertDialog.Builder(getActivity()).setTitle("Add Photo!").setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    // Request codes as in CcProfile: camera 1 to 3, gallery 4 to 6, by photo.
                    if (item == 0) {
                        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), photo + 1);
                    } else if (item == 1) {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                        startActivityForResult(Intent.createChooser(intent, "Select Picture"), photo + 4);
                    } else {
                        dialog.dismiss();
                    }
                }
            }).show();
        }
    }

    /** Shows the taken (camera thumbnail) or picked photo and uploads it as a JPEG "1.jpg". */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null || requestCode < 1 || requestCode > 6) {
            return;
        }
        Bitmap bitmap;
        try {
            bitmap = requestCode <= 3 ? (Bitmap) data.getExtras().get("data")
                    : MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), data.getData());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        int photo = (requestCode - 1) % 3;
        photos[photo].setImageBitmap(bitmap);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
        new PhotoTask(getActivity(), photo, bos.toByteArray()).execute();
    }

    /**
     * Photo -1 reads the profile and shows its three photos; photo 0 to 2 uploads jpeg through
     * that photo's script and shows the server's message (a profile photo sets the ccPhoto flag).
     */
    class PhotoTask extends AsyncTask<Void, Void, String> {
        final Context context;
        final int photo;
        final byte[] jpeg;

        PhotoTask(Context context, int photo, byte[] jpeg) {
            this.context = context;
            this.photo = photo;
            this.jpeg = jpeg;
        }

        @Override
        protected String doInBackground(Void... params) {
            LoginPreferences prefs = LoginPreferences.getActiveInstance(context);
            HttpClient client = new HttpClient(photo < 0 ? APIUrl.GET_CHILDCARE_BY_ID : SCRIPTS[photo]);
            try {
                client.connectForMultipart();
                if (photo < 0) {
                    client.addFormPart("role", "3");
                    client.addFormPart("user_id", prefs.getId());
                } else {
                    client.addFormPart("cid", prefs.getId());
                    client.addFormPart("role", prefs.getUser_role());
                    client.addFilePart(PARTS[photo], "1.jpg", jpeg);
                }
                client.finishMultipart();
                return client.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (result == null || !isAdded()) {
                return;
            }
            try {
                JSONObject reply = new JSONObject(result);
                boolean success = reply.getString("status").equalsIgnoreCase("success");
                if (photo >= 0) {
                    if (success && photo == 0) {
                        LoginPreferences.getActiveInstance(context).setCcPhoto(true);
                    }
                    Toast.makeText(context, reply.getString("message"), Toast.LENGTH_SHORT).show();
                } else if (success) {
                    JSONObject data = reply.getJSONObject("data");
                    for (int i = 0; i < photos.length; i++) {
                        if (!data.getString(KEYS[i]).isEmpty()) {
                            Picasso.with(context).load(data.getString(KEYS[i])).placeholder(R.mipmap.default_avatar)
                                    .error(R.mipmap.default_avatar).into(photos[i]);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /** Page 0 BasicInformation, page 1 AdditionalInfo, in the order of the tabs. */
    static class TabsAdapter extends FragmentStatePagerAdapter {

        TabsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? new BasicInformation() : new AdditionalInfo();
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
