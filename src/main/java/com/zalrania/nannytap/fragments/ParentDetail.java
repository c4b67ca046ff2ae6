/*
 * Shows one parent's profile, loaded by the id passed in the fragment arguments under "pid".
 * onCreateView starts GetParentAsyncTask, which posts that id to the server, builds the Parent
 * held in model from the JSON reply and then fills the views and the image list. Until that load
 * succeeds model is null, and onClick ignores most taps. The click handler opens a full-screen
 * image viewer, adds or removes a favourite, files an abuse report, places a call or moves to the
 * chat and review screens. Report, call and chat first check the stored subscription type and may
 * show an alert that leads to the subscription plans. Each network task shows a ProgressD dialog
 * before its request and dismisses it when the task finishes.
 */
package com.zalrania.nannytap.fragments;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.picasso.Picasso;
import com.zalrania.nannytap.R;
import com.zalrania.nannytap.activities.FullImageScreen;
import com.zalrania.nannytap.activities.Main;
import com.zalrania.nannytap.models.Parent;
import com.zalrania.nannytap.utils.APIUrl;
import com.zalrania.nannytap.utils.CommonMethod;
import com.zalrania.nannytap.utils.CustomHttpClient;
import com.zalrania.nannytap.utils.HttpClient;
import com.zalrania.nannytap.utils.LoginPreferences;
import com.zalrania.nannytap.utils.ProgressD;
import com.zalrania.nannytap.utils.StringCaseUtil;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail screen fragment, and the shared OnClickListener for all ten tappable views wired in
 * registerClickListeners.
 */
public class ParentDetail extends Fragment implements View.OnClickListener {
    SimpleDraweeView user_profile_image;
    ImageView ivChild1;
    ImageView ivChild2;
    AppCompatImageView ivReport;
    AppCompatImageView ivCross;
    AppCompatImageView ivCall;
    AppCompatImageView ivFav;
    AppCompatImageView ivChat;
    AppCompatImageView ivChatting;

    TextView tvName;
    TextView tvLocation;
    TextView tvAboutMe;
    TextView tvChildCareNeed;
    TextView tvRate;
    AppCompatTextView tvReview;

    /**
     * Id read from the arguments; GetParentAsyncTask sends it to the server as "user_id".
     */
    String pid;
    View view;

    /**
     * Stays null until a successful GetParentAsyncTask reply has been parsed; most click paths
     * read it without a further null check because onClick filters them first.
     */
    Parent model;

    public  ArrayList<Parent> parentArrayList = new ArrayList<>();
    String TAG = getClass().getSimpleName();

    /**
     * Begun once in onCreateView and used only by showCommonAlert; onClick begins a fresh
     * transaction of its own for each tap instead.
     */
    FragmentTransaction transaction;
    /**
     * Image URLs handed to FullImageScreen, rebuilt by gettingAllImages each time the profile is
     * shown.
     */
    ArrayList<String>imagesArrayList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.parent_details, container, false);
        Log.e(TAG,"onCreateView");
        transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // The task started here may be called before initViews, because its onPostExecute runs
        // later on the main thread. It cannot run until this method has returned, so the views it
        // fills are already bound by then.
        getDataFromBundle();
        initViews();
        registerClickListeners();
        return view;
    }

    /**
     * Copies the loaded model into the views. For the text fields a JSON null comes through the
     * parser as the literal text "null", so that text is treated like a missing value and leaves
     * the field blank.
     */
    private void settinDataToViews() {
        gettingAllImages(model);
        tvName.setText(model.getFirstname());
        // Shown as state, then city, joined by " , ", so a state of "Ohio" and a city of "Dayton"
        // read "Ohio , Dayton".
        tvLocation.setText(model.getState() + " , " + model.getCity());

        if (model.getParent_abt_us() != null && !model.getParent_abt_us().equalsIgnoreCase("null")) {
            tvAboutMe.setText(model.getParent_abt_us());
        } else {
            tvAboutMe.setText("");
        }

        if (model.getChildcare_need() != null && !model.getChildcare_need().equalsIgnoreCase("null")) {
            tvChildCareNeed.setText(model.getChildcare_need());
        } else {
            tvChildCareNeed.setText("");
        }
        if (model.getCare_rate() != null && !model.getCare_rate().equalsIgnoreCase("null")) {
            tvRate.setText(model.getCare_rate());
        } else {
            tvRate.setText("");
        }

        // The profile picture is set only when a non-empty URL is present. Otherwise the
        // SimpleDraweeView keeps whatever its layout gives it.
        if (model.getProfile_pic() != null) {
            if (!model.getProfile_pic().isEmpty()) {
                Uri imageUri = Uri.parse(model.getProfile_pic());
                user_profile_image.setImageURI(imageUri);
            }
        } else {
            Log.e("user image ", "is  Null");
        }

        // A missing or empty gallery URL hides the thumbnail. A present URL is loaded by Picasso,
        // resized to 200 by 200, with default_avatar shown while loading and again if the load
        // fails.
        if(model.getGallery_image1() != null) {
            if(model.getGallery_image1() == null || model.getGallery_image1().equalsIgnoreCase("null")){
                ivChild1.setVisibility(View.GONE);
            }
            if (!model.getGallery_image1().isEmpty()) {
                Picasso.with(getActivity()).load(model.getGallery_image1()).placeholder(R.mipmap.default_avatar).error(R.mipmap.default_avatar).resize(200, 200).into(ivChild1);
            } else {
                ivChild1.setVisibility(View.GONE);
            }
        }else {
            Log.e("user image ", "is  Null");
            ivChild1.setVisibility(View.GONE);
        }

        if(model.getGallery_image2() != null) {
            if(model.getGallery_image2() == null || model.getGallery_image2().equalsIgnoreCase("null")){
                ivChild2.setVisibility(View.GONE);
            }
            if (!model.getGallery_image2().isEmpty()) {
                Picasso.with(getActivity()).load(model.getGallery_image2()).placeholder(R.mipmap.default_avatar).error(R.mipmap.default_avatar).resize(200, 200).into(ivChild2);
            } else {
                ivChild2.setVisibility(View.GONE);
            }
        }else {
            Log.e("user image ", "is  Null");
            ivChild2.setVisibility(View.GONE);
        }

    }


/**
 * Collects, in the order profile picture, first gallery image, second gallery image, each URL that
 * is non-null and non-empty. The gallery entries must also not be the text "null". With only the
 * profile picture and the second gallery image present the list holds two entries, and the second
 * gallery image sits at index 1. Clearing first keeps a reload from stacking duplicates.
 */
private void gettingAllImages(Parent parentModel){
    imagesArrayList.clear();
    if (parentModel.getProfile_pic()!= null && !parentModel.getProfile_pic().isEmpty()) {
        imagesArrayList.add(parentModel.getProfile_pic());
    }
    if (parentModel.getGallery_image1()!= null && !parentModel.getGallery_image1().isEmpty() && !parentModel.getGallery_image1().equalsIgnoreCase("null")) {
        imagesArrayList.add(parentModel.getGallery_image1());
    }
    if (parentModel.getGallery_image2()!= null && !parentModel.getGallery_image2().isEmpty() && !parentModel.getGallery_image2().equalsIgnoreCase("null")) {
        imagesArrayList.add(parentModel.getGallery_image2());
    }
}


    /**
     * Expects the fragment to have been created with arguments. A null or empty "pid" starts no
     * request, so model stays null and the screen stays blank.
     */
    private void getDataFromBundle() {

        pid = getArguments().getString("pid");

        // With an id but no network only a toast is shown, and nothing retries the load later.
        if (pid != null && !pid.isEmpty() && !pid.equalsIgnoreCase("")) {
            if (CommonMethod.isNetworkAvailable(getActivity())) {
                new GetParentAsyncTask().execute();
            } else {
                Toast.makeText(getActivity(), "No internet connection.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Must run after initViews, since every field used here is bound there.
     */
    private void registerClickListeners() {
        user_profile_image.setOnClickListener(this);
        ivChild1.setOnClickListener(this);
        ivChild2.setOnClickListener(this);
        ivReport.setOnClickListener(this);
        ivCross.setOnClickListener(this);
        ivCall.setOnClickListener(this);
        ivFav.setOnClickListener(this);
        ivChat.setOnClickListener(this);
        ivChatting.setOnClickListener(this);
        tvReview.setOnClickListener(this);
    }

    private void initViews() {

        user_profile_image = (SimpleDraweeView) view.findViewById(R.id.user_profile_image);
        ivChild1 = (ImageView) view.findViewById(R.id.ivChild1);
        ivChild2 = (ImageView) view.findViewById(R.id.ivChild2);

        ivReport = (AppCompatImageView) view.findViewById(R.id.ivReport);
        ivCross = (AppCompatImageView) view.findViewById(R.id.ivCross);
        ivCall = (AppCompatImageView) view.findViewById(R.id.ivCall);
        ivFav = (AppCompatImageView) view.findViewById(R.id.ivFav);
        ivChat = (AppCompatImageView) view.findViewById(R.id.ivChat);
        ivChatting = (AppCompatImageView) view.findViewById(R.id.ivChatting);
        tvName = (TextView) view.findViewById(R.id.tvName);
        tvLocation = (TextView) view.findViewById(R.id.tvLocation);
        tvAboutMe = (TextView) view.findViewById(R.id.tvAboutMe);
        // Lets a long "about" text scroll inside its own TextView instead of being cut off.
        tvAboutMe.setMovementMethod(new ScrollingMovementMethod());
        tvChildCareNeed = (TextView) view.findViewById(R.id.tvChildCareNeed);
        tvRate = (TextView) view.findViewById(R.id.tvRate);
        tvReview = (AppCompatTextView) view.findViewById(R.id.tvReview);
    }

    @Override
    public void onClick(View v) {
        // Until the profile has loaded, only Report, Call and Chat respond, as each first checks
        // the subscription.
        if (model == null && v.getId() != R.id.ivReport && v.getId() != R.id.ivCall && v.getId() != R.id.ivChatting) {
            return;
        }
        // A FragmentTransaction can be committed only once, so each tap that navigates needs a new
        // one.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

        switch (v.getId()) {
            case R.id.user_profile_image:
                callFullImageScreen(model.getProfile_pic());
                break;
            case R.id.ivChild1:
                callFullImageScreen(model.getGallery_image1());
                break;
            case R.id.ivChild2:
                callFullImageScreen(model.getGallery_image2());
                break;
            case R.id.ivReport:

                // A stored subscription type of "0" gets the subscribe alert instead of the report
                // box. Any other value opens the report box, but only once the profile has loaded.
                if (LoginPreferences.getActiveInstance(getActivity()).getSubscription_type().equalsIgnoreCase("0")) {
                    showCommonAlert(getActivity(), "You need to subscribe in order to Report!");
                } else if (model != null) {
                    showReportBox();
                }

                break;
            // Posts a removal of this parent from favourites. On success nothing visible changes,
            // and only a failure status shows the server's message.
            case R.id.ivCross:
                if (CommonMethod.isNetworkAvailable(getActivity())) {
                    new RemoveCCFavAsync(model.getId()).execute();
                } else {
                    Toast.makeText(getActivity(), "No internet connection.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ivCall:
                if (LoginPreferences.getActiveInstance(getActivity()).getSubscription_type().equalsIgnoreCase("0")) {
                    showCommonAlert(getActivity(), "You need to subscribe in order to Call!");
                } else if (model != null) {
                    makecall();
                }
                break;
            // Posts this parent as a favourite. On success the server message is toasted and the
            // back stack is popped, leaving this screen.
            case R.id.ivFav:
                if (CommonMethod.isNetworkAvailable(getActivity())) {
                    new DoCCareFavAsync(model.getId()).execute();
                } else {
                    Toast.makeText(getActivity(), "No internet connection.", Toast.LENGTH_SHORT).show();
                }
                break;

            // Replaces the content area with ChatScreen2, passing the parent id under "pId".
            // Because the change is added to the back stack, Back returns to this profile.
            case R.id.ivChatting:
                if (LoginPreferences.getActiveInstance(getActivity()).getSubscription_type().equalsIgnoreCase("0")) {
                    showCommonAlert(getActivity(), "You need to subscribe in order to Chat!");
                } else if (model != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("pId", model.getId());
                    ChatScreen2 fragment = new ChatScreen2();
                    fragment.setArguments(bundle);
                    getActivity().setTitle("Let's Chat");
                    transaction.replace(R.id.fllContent, fragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
                break;

            // Opens ParentReviews for this parent in the same container and on the back stack,
            // again keyed "pId".
            case R.id.tvReview:
                Bundle b = new Bundle();
                b.putString("pId", model.getId());
                ParentReviews fragment = new ParentReviews();
                fragment.setArguments(b);
                getActivity().setTitle("Reviews and Rating");
                transaction.replace(R.id.fllContent, fragment);
                transaction.addToBackStack(null);
                transaction.commit();
                break;

        }
    }

    /**
     * Opens FullImageScreen only for a non-empty URL. The tapped URL goes under "url", the whole
     * list built by gettingAllImages under "imageArray", and "position" is set to 0.
     */
    private void callFullImageScreen(String imageUrl) {
        if (imageUrl != null && !imageUrl.isEmpty()) {
            Intent mIntent = new Intent(getActivity(), FullImageScreen.class);
            mIntent.putExtra("url", imageUrl);
            mIntent.putExtra("imageArray", imagesArrayList);
            mIntent.putExtra("position", 0);
            startActivity(mIntent);
        }
    }

    /**
     * Builds a dialog around report_layout whose OK button checks the typed reason before sending
     * it.
     */
    private void showReportBox() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.MyDialogTheme);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.report_layout, (ViewGroup) getView(), false);

        final EditText etInput = (EditText) view.findViewById(R.id.etInput);
        builder.setView(view);
        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String strAbusedMessage = etInput.getText().toString();

                        // The check trims the text so a reason of only spaces counts as empty, but
                        // the untrimmed text is what gets sent.
                        if (etInput.getText().toString().trim().length() == 0) {
                            CommonMethod.showAlert("Enter your report description.", getActivity());
                        } else {
                            callReportAbuseMethod(strAbusedMessage);
                            dialog.dismiss();
                        }
                    }
                });
        builder.show();
    }


    //Call
    private void makecall() {
        // ACTION_CALL dials the parent's phone at once instead of opening the dialer, which is why
        // it requires the CALL_PHONE permission checked next.
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + model.getPhone()));
        if (ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // Without the CALL_PHONE permission no call is placed
        } else {

            getActivity().startActivity(callIntent);
        }
    }

    /**
     * Leaves this screen by popping the back stack. When the stack is empty nothing happens and
     * the fragment stays shown.
     */
    private void finishCurrentFragment() {

        if (getActivity().getSupportFragmentManager().getBackStackEntryCount() >= 1) {
            getActivity().getSupportFragmentManager().popBackStack();
        }

    }


    /**
     * Loads the parent record on a background thread and fills the screen on the main thread. The
     * dialog opened in onPreExecute is dismissed on every exit from onPostExecute.
     */
    public class GetParentAsyncTask extends AsyncTask<String, Integer, String> {
        private String response;
        ProgressD mProgressD;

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
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // If the fragment was detached while the request ran, getActivity is null. Only the
            // dialog is closed, since toasts and views need a live Context.
            if (getActivity() == null) {
                mProgressD.dismiss();
                return;
            }

            Log.d(TAG, "GetParent onPostExecute() response" + result);
            if (result == null) {
                Log.e(TAG, "GetParent response is null");
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // The status must be exactly "success" here, whereas the favourite and report
                    // tasks ignore case.
                    if (status.equals("success")) {
                        JSONObject jobj = null;
                        try {
                            jobj = new JSONObject(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            // getJSONObject throws when "data" is missing or is not an object. The
                            // catch below then skips settinDataToViews, and the screen keeps its
                            // empty state.
                            JSONObject object = jobj.getJSONObject("data");

                            if (object != null) {
                                model = new Parent();

                                // Fields read with getString are required, and a missing key
                                // throws into the catch below so the views are never filled.
                                // Fields read with optString, from parent_country_id on, fall back
                                // to an empty string when the key is missing.
                                model.setId(object.getString("parent_id"));
                                model.setFirstname(StringCaseUtil.toCamelCase(object.getString("parent_firstname")));
                                model.setLastname(StringCaseUtil.toCamelCase(object.getString("parent_lastname")));
                                model.setFullname(StringCaseUtil.toCamelCase(object.getString("parent_fullname")));
                                model.setProfile_pic(object.getString("parent_profile_pic"));
                                model.setGallery_image1(object.getString("parent_gallery_image1"));
                                model.setGallery_image2(object.getString("parent_gallery_image2"));

                                model.setParent_abt_us(object.getString("parent_abt_us"));
                                model.setChildcare_need(object.getString("parent_childcare_need"));
                                model.setPhone(object.getString("parent_phone"));

                                model.setWhatsapp_contact(object.getString("parent_whatsapp_contact"));
                                model.setSkype_contact(object.getString("parent_skype_contact"));
                                model.setAddress(object.getString("parent_address"));
                                model.setCity(StringCaseUtil.toCamelCase(object.getString("parent_city")));
                                model.setState(StringCaseUtil.toCamelCase(object.getString("parent_state")));

                                model.setParent_country_id(object.optString("parent_country_id"));
                                model.setParent_state_id(object.optString("parent_state_id"));
                                model.setParent_city_id(object.optString("parent_city_id"));
                                model.setZip_code(object.optString("parent_zip_code"));
                                model.setCare_rate(object.optString("parent_care_rate"));

                                model.setCurrency(object.optString("parent_currency"));
                                model.setChilds_age(object.optString("parent_childs_age"));
                                model.setChild_count(object.optString("parent_child_count"));
                                model.setSubscription_type(object.optString("subscription_type"));
                                model.setTotal_child(object.optString("total_child"));

                            }

                            if (model != null) {
                                settinDataToViews();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        // On a non-success status the server's message is shown, and model is left
                        // as it was.
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Reached on every path the JSON catches cover, including a null result and a
            // non-success status, so the progress dialog is always closed there (the detached
            // case closes it in the check at the top).
            mProgressD.dismiss();
        }


        /**
         * Sends a multipart form with a fixed "role" of "2" and the parent id as "user_id". Any
         * exception is printed and leaves response null, which onPostExecute logs without changing
         * the screen.
         */
        private String callService() {

            String url = APIUrl.GET_PARENT_BY_ID;
            HttpClient httpClient = new HttpClient(url);
            Log.e(TAG, "before connection url: " + url);

            try {
                httpClient.connectForMultipart();
                Log.e(TAG, "after connection url: " + url);

                httpClient.addFormPart("role", "2");
                httpClient.addFormPart("user_id", pid);

                httpClient.finishMultipart();
                response = httpClient.getResponse().toString();

                Log.e(TAG, "GetParent  response :" + response);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }
    }

    /**
     * Adds the parent as a favourite of the logged-in user. It sends the parent id as "pid", the
     * stored user id as "cid", "childcares_fav" set to "1" and the stored user role.
     */
    public class DoCCareFavAsync extends AsyncTask<String, Void, String> {
        private String response;
        String parentID;
        ProgressD mProgressD;

        public DoCCareFavAsync(String parentID) {
            this.parentID = parentID;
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
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.d("Alex ", "#####Response" + result);
            if (getActivity() == null) {
                mProgressD.dismiss();
                return;
            }
            // A null result means callService caught an exception before any reply was read, so a
            // connection hint is shown.
            if (result == null) {
                Toast.makeText(getActivity(), "Please Check Internet ", Toast.LENGTH_LONG).show();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    Log.e("Alex sucessss", "is  > " + message);

                    if (status.equalsIgnoreCase("success")) {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        finishCurrentFragment();
                    } else {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            mProgressD.dismiss();
        }


        private String callService() {

            String url = APIUrl.DO_CHILDCARE_FAV;
            HttpClient httpClient = new HttpClient(url);
            Log.e("Alex before connection", "" + url);

            try {
                httpClient.connectForMultipart();
                Log.e("Alex after connection", "" + url);

                httpClient.addFormPart("pid", parentID);
                httpClient.addFormPart("cid", LoginPreferences.getActiveInstance(getActivity()).getId());
                httpClient.addFormPart("childcares_fav", "1");
                httpClient.addFormPart("role", LoginPreferences.getActiveInstance(getActivity()).getUser_role());
                Log.e("Alex", "pid   -> " + parentID);
                Log.e("Alex", "cid   -> " + LoginPreferences.getActiveInstance(getActivity()).getId());
                Log.e("Alex", "childcares_fav   -> 1");
                Log.e("Alex", "role -> " + LoginPreferences.getActiveInstance(getActivity()).getUser_role());

                httpClient.finishMultipart();
                response = httpClient.getResponse().toString();

                Log.d("Alex response", response);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }
    }

    /**
     * Mirror of DoCCareFavAsync against the removal URL, with "parents_fav" set to "1". On success
     * it shows nothing and stays on the screen.
     */
    public class RemoveCCFavAsync extends AsyncTask<String, Void, String> {
        private String response;
        String parentID;
        ProgressD mProgressD;

        public RemoveCCFavAsync(String parentID) {
            this.parentID = parentID;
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
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.d("Alex ", "#####Response" + result);
            if (getActivity() == null) {
                mProgressD.dismiss();
                return;
            }
            if (result == null) {
                Toast.makeText(getActivity(), "Please Check Internet ", Toast.LENGTH_LONG).show();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    Log.e("Alex sucessss", "is  > " + message);

                    if (!status.equalsIgnoreCase("success")) {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            mProgressD.dismiss();
        }


        private String callService() {

            String url = APIUrl.REMOVE_CHILDCARE_FAV;
            HttpClient httpClient = new HttpClient(url);
            Log.e("Alex before connection", "" + url);

            try {
                httpClient.connectForMultipart();
                Log.e("Alex after connection", "" + url);


                httpClient.addFormPart("pid", parentID);
                httpClient.addFormPart("cid", LoginPreferences.getActiveInstance(getActivity()).getId());
                httpClient.addFormPart("parents_fav", "1");
                httpClient.addFormPart("role", LoginPreferences.getActiveInstance(getActivity()).getUser_role());
                Log.e("Alex", "pid   -> " + LoginPreferences.getActiveInstance(getActivity()).getId());
                Log.e("Alex", "cid   -> " + parentID);
                Log.e("Alex", "parents_fav   -> 1");
                Log.e("Alex", "role -> " + LoginPreferences.getActiveInstance(getActivity()).getUser_role());

                httpClient.finishMultipart();
                response = httpClient.getResponse().toString();

                Log.d("Alex response", response);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }
    }

    /**
     * Restores the title each time the fragment resumes, for example after returning from chat or
     * reviews, which set their own titles. The host activity must be Main or the cast throws.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((Main) getActivity()).setTitle("Parent Details");
    }

    /**
     * Checks the network before starting the report task; without a connection only a toast
     * appears.
     */
    private void callReportAbuseMethod(String strAbusedMessage) {
        if (CommonMethod.isNetworkAvailable(getActivity())) {
            new ReportAbuseAsyncTask(strAbusedMessage).execute();
        } else {
            Toast.makeText(getActivity(), "Pleaes check your internet connectivity.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Posts an abuse report as URL-encoded name-value pairs through CustomHttpClient, not the
     * multipart HttpClient used by the other tasks. It reads model on the background thread, which
     * holds because showReportBox is reached only with a loaded model.
     */
    public class ReportAbuseAsyncTask extends AsyncTask<String, Void, String> {
        private String result;
        private String status = "";
        private String responseMessage = "";
        String strAbusedMessage = "";
        ProgressD mProgressD;

        public ReportAbuseAsyncTask(String strAbusedMessage) {
            this.strAbusedMessage = strAbusedMessage;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressD = ProgressD.show(getActivity(), "Connecting", true, true, null);
        }

        @Override
        protected String doInBackground(String... params) {
            // Any exception, including from the post, is printed and leaves result null, which
            // onPostExecute treats as a connectivity problem.
            try {

                Log.e(TAG, "reported_by is :" + LoginPreferences.getActiveInstance(getActivity()).getId());
                Log.e(TAG, "to_whom is :" + model.getId());
                Log.e(TAG, "reason is :" + strAbusedMessage);

                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("reported_by", LoginPreferences.getActiveInstance(getActivity()).getId()));
                nameValuePairs.add(new BasicNameValuePair("to_whom", model.getId()));
                nameValuePairs.add(new BasicNameValuePair("reason", strAbusedMessage));

                result = CustomHttpClient.executeHttpPost(APIUrl.REPORT_ABUSE, nameValuePairs);
                System.out.print(result);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;

        }

        @Override
        protected void onPostExecute(String result_response) {
            super.onPostExecute(result_response);

            if (getActivity() == null) {
                mProgressD.dismiss();
                return;
            }

            Log.e(TAG, "ReportAbuse api response is " + result_response);

            if (result_response == null) {
                Toast.makeText(getActivity(), "Please check your Internet.", Toast.LENGTH_LONG).show();
            } else {

                try {
                    JSONObject jsonObject = new JSONObject(result_response);
                    status = jsonObject.getString("status");
                    responseMessage = jsonObject.getString("message");

                    // Success is silent. A status of exactly "Failed" shows the server's message,
                    // and any other status shows a generic connection message.
                    if (!status.equalsIgnoreCase("success")) {
                        if (status.equals("Failed")) {

                            Toast.makeText(getActivity(), responseMessage, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), "Please check your internet connection.", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
            mProgressD.dismiss();
        }
    }

    /**
     * Explains why the action is blocked. Tapping OK opens SubscriptionScreen carrying the loaded
     * model, its id as "cId", the booking type "normal" and the stored user role.
     */
    public void showCommonAlert(Context context, String msg) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("NannyTap");
        alertDialog.setMessage(msg);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("model", model);
                bundle.putString("bookingType", "normal");
                bundle.putString("cId", model.getId());
                bundle.putString("role", LoginPreferences.getActiveInstance(getActivity()).getUser_role());
                SubscriptionScreen fragment = new SubscriptionScreen();
                fragment.setArguments(bundle);
                getActivity().setTitle("Subscription Plans");
                // Uses the transaction begun in onCreateView rather than a fresh one.
                transaction.replace(R.id.fllContent, fragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        alertDialog.show();
    }


}
