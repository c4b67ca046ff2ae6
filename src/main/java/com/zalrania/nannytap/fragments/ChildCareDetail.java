/*
 * Shows one childcare provider's profile inside the host activity's content container and lets the
 * user chat, view availability and reviews, book, call, favourite, unfavourite, report abuse and
 * open certificates. When the view is created, the provider id is read from the arguments and, if
 * the network is up, a background task fetches the profile from the REST API. That task builds the
 * shared model, fills the views, and starts Firebase Realtime Database lookups that reveal the
 * certificate buttons and store their storage URLs. Tapping a certificate downloads the PDF from
 * Firebase Storage into an in-layout viewer. Most actions first check the subscription type saved
 * in login preferences.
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
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.squareup.picasso.Picasso;
import com.zalrania.nannytap.R;
import com.zalrania.nannytap.activities.FullImageScreen;
import com.zalrania.nannytap.activities.Main;
import com.zalrania.nannytap.adapters.CCReview;
import com.zalrania.nannytap.models.ChildCarer;
import com.zalrania.nannytap.utils.APIUrl;
import com.zalrania.nannytap.utils.CommonMethod;
import com.zalrania.nannytap.utils.CustomHttpClient;
import com.zalrania.nannytap.utils.HttpClient;
import com.zalrania.nannytap.utils.LoginPreferences;
import com.zalrania.nannytap.utils.ProgressD;
import com.zalrania.nannytap.utils.StringCaseUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every tappable view is wired to this one fragment by registerClickListeners, and onClick
 * dispatches on the view id.
 */
public class ChildCareDetail extends Fragment implements View.OnClickListener {

    /**
     * Root of the inflated layout; initViews looks up every child view from it.
     */
    View view;
    AppCompatTextView tvAvailibility, tvReview;
    AppCompatImageView ivChatting, ivFav, ivCall, ivReport, ivLiked, ivCross, ivSN, ivDbs, ivFirstAid, ivPersonalMeet, ivLang, ivSafGrd, ivCar;
    AppCompatButton tvBookNow;
    TextView tvAbout, tvExp, tvRate, tvWhatsapp, tvName, tvOccupation, tvLang;
    /**
     * Begun once in onCreateView from the activity's support fragment manager. Each navigation
     * branch in onClick, and the subscription alert, replaces fllContent through this same
     * instance and adds it to the back stack.
     */
    FragmentTransaction transaction;
    ProgressBar progressBar;
    /**
     * Both come from the fragment arguments: cid selects the provider sent to the API, and jobId
     * decides which booking screen tvBookNow opens.
     */
    String cid, jobId;
    public ArrayList<ChildCarer> childCarerArrayList = new ArrayList<>();
    /**
     * Stays null until GetCCByIDAsyncTask parses a successful response. The click branches, the
     * subscription alert and the report task all read its id and fields.
     */
    ChildCarer model;
    String TAG = getClass().getSimpleName();

    FrameLayout flSEN, flDBS, flFirstAid, flPerMeet, flLANG, flCar, flSafeGuard;

    SimpleDraweeView cc_profile_image;
    ImageView profile_gal1, profile_gal2;

    /**
     * Rebuilt by gettingAllImages each time the views are filled, and handed whole to the
     * full-screen image viewer.
     */
    ArrayList<String> imagesArrayList = new ArrayList<>();
    ImageButton firstAidCertButton;
    ImageButton safeGuardingCertButton;
    ImageButton qualificationsCertButton;
    /**
     * Each stays empty until getPdfUrl stores the value found in the database for that certificate
     * type; the matching button passes it to getPdfFileFromFirebase.
     */
    String firstAidCertUrl = "";
    String safeGuardingCertUrl = "";
    String qualificationsCertUrl = "";

    /**
     * Set in onCreateView and read only when a certificate button is tapped.
     */
    FirebaseStorage storage;
    StorageReference storageReference;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.v("JLOG", "childCareView");
        view = inflater.inflate(R.layout._child_care_detail, container, false);
        transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // The profile request starts here before initViews has found any view. This works because
        // AsyncTask delivers onPostExecute on the main thread, which is busy in this method until
        // it returns.
        getDataFromBundle();
        initViews();
        // Must follow initViews: it dereferences every view field set there, including
        // closePdfButton.
        registerClickListeners();

        storage = FirebaseStorage.getInstance();
        storageReference = storage.getReference();

        return view;
    }

    private void registerClickListeners() {
        ivChatting.setOnClickListener(this);
        tvAvailibility.setOnClickListener(this);
        tvReview.setOnClickListener(this);
        tvBookNow.setOnClickListener(this);
        ivCross.setOnClickListener(this);
        ivFav.setOnClickListener(this);
        ivCall.setOnClickListener(this);
        firstAidCertButton.setOnClickListener(this);
        safeGuardingCertButton.setOnClickListener(this);
        qualificationsCertButton.setOnClickListener(this);
        ivReport.setOnClickListener(this);
        cc_profile_image.setOnClickListener(this);
        profile_gal1.setOnClickListener(this);
        profile_gal2.setOnClickListener(this);
        closePdfButton.setOnClickListener(this);

    }

    /**
     * Copies model into the views and is called only after a successful profile parse. Text fields
     * treat both null and the literal string "null" (any case) as absent and show an empty string.
     */
    private void settingDataToViews() {

        // Runs first, so a later tap on any image sees the image list for this model.
        gettingAllImages(model);

        if (model.getFirstname() != null) {
            tvName.setText(model.getFirstname());
        }

        if (model.getOccupation_description() != null && !model.getOccupation_description().equalsIgnoreCase("null")) {
            tvAbout.setText(model.getOccupation_description());

        } else {
            tvAbout.setText("");
        }

        if (model.getOccupation_type() != null && !model.getOccupation_type().equalsIgnoreCase("null")) {
            tvOccupation.setText(model.getOccupation_type());
        } else {
            tvOccupation.setText("");
        }

        // Three independent lookups, one per certificate key. Their callbacks can arrive in any
        // order, and each one only touches its own button and URL field.
        if (model.getId() != null) {
            Log.v("JLOG", "look for user : " + model.getId());
            getRegisteredUser(model.getId(), "downloadPdfCert");
            getRegisteredUser(model.getId(), "safeGuardingCert");
            getRegisteredUser(model.getId(), "qualificationsCert");
        }


        if (model.getExperience() != null && !model.getExperience().equalsIgnoreCase("null")) {
            tvExp.setText(model.getExperience());
        } else {
            tvExp.setText("");
        }

        if (model.getCare_rate() != null && !model.getCare_rate().equalsIgnoreCase("null")) {
            tvRate.setText(model.getCare_rate());
        } else {
            tvRate.setText("");
        }
        // The profile picture goes through the SimpleDraweeView from a parsed URI. An empty string
        // leaves the view as laid out, and null only logs.
        if (model.getProfile_pic() != null) {
            if (!model.getProfile_pic().isEmpty()) {
                Uri uri = Uri.parse(model.getProfile_pic());
                cc_profile_image.setImageURI(uri);
            }
        } else {
            Log.e("user image ", "is  Null");
        }

        // A literal "null" hides the first gallery view. A null or empty value also hides it.
        // Otherwise Picasso loads the URL resized to 200 by 200 pixels, with the default avatar as
        // both placeholder and error image.
        if (model.getGallery_image1() != null) {
            if (model.getGallery_image1() != null && model.getGallery_image1().equalsIgnoreCase("null")) {
                {
                    profile_gal1.setVisibility(View.GONE);
                }

            }

            if (!model.getGallery_image1().isEmpty()) {
                Picasso.with(getActivity()).load(model.getGallery_image1()).placeholder(R.mipmap.default_avatar).error(R.mipmap.default_avatar)
                        .resize(200, 200).into(profile_gal1);

            } else {
                profile_gal1.setVisibility(View.GONE);
            }
        } else {
            Log.e("user image ", "is  Null");
            profile_gal1.setVisibility(View.GONE);
        }

        // Same rules as the first gallery image, applied to the second gallery view.
        if (model.getGallery_image2() != null) {
            if (model.getGallery_image2() != null && model.getGallery_image2().equalsIgnoreCase("null")) {
                {
                    profile_gal2.setVisibility(View.GONE);
                }
            }
            if (!model.getGallery_image2().isEmpty()) {
                Picasso.with(getActivity()).load(model.getGallery_image2())
                        .placeholder(R.mipmap.default_avatar).error(R.mipmap.default_avatar).resize(200, 200).into(profile_gal2);
            } else {
                profile_gal2.setVisibility(View.GONE);
            }
        } else {
            Log.e("user image ", "is  Null");
            profile_gal2.setVisibility(View.GONE);
        }

        //set status for LANG
        if (!model.getOther_language().trim().equalsIgnoreCase("")) {
            ivLang.setImageResource(R.mipmap.language_orange);
            tvLang.setText(model.getOther_language());
        } else {
            ivLang.setImageResource(R.mipmap.language_out);
            flLANG.setVisibility(View.GONE);
        }

        //set status for Safe Guarding
        if (model.getTrainedinsafeguarding().equalsIgnoreCase("1")) {
            ivSafGrd.setImageResource(R.mipmap.safeguarding);
        } else {
            ivSafGrd.setImageResource(R.mipmap.care_out);
            flSafeGuard.setVisibility(View.GONE);
        }

        //set status for CAR
        if (model.getHave_car().equalsIgnoreCase("1")) {
            ivCar.setImageResource(R.mipmap.car);
        } else {
            ivCar.setImageResource(R.mipmap.car_out);
            flCar.setVisibility(View.GONE);

        }
        //set status for Special Needs
        if (model.getSpecial_need().equalsIgnoreCase("1")) {
            ivSN.setImageResource(R.mipmap.special_needs_orange);
        } else {
            ivSN.setImageResource(R.mipmap.sn_outline);
            flSEN.setVisibility(View.GONE);
        }

        //set status for DBS
        if (model.getDbs().equalsIgnoreCase("1")) {
            ivDbs.setImageResource(R.mipmap.dbs_orange);
        } else {
            ivDbs.setImageResource(R.mipmap.dbs_outline);
            flDBS.setVisibility(View.GONE);
        }

        //set status for Personal Meet
        if (model.getAgree_to_meet().equalsIgnoreCase("1")) {
            ivPersonalMeet.setImageResource(R.mipmap.personal_meet_orange);
        } else {
            ivPersonalMeet.setImageResource(R.mipmap.personal_meet_outline);
            flPerMeet.setVisibility(View.GONE);
        }

        //set status for First Aid
        if (model.getFirst_aid().equalsIgnoreCase("1")) {
            ivFirstAid.setImageResource(R.mipmap.first_ad_orange);
        } else {
            ivFirstAid.setImageResource(R.mipmap.first_aid_outline);
            flFirstAid.setVisibility(View.GONE);
        }

        // Same null and "null" rule as the other text fields.
        if (model.getWhatsapp_contact() != null && !model.getWhatsapp_contact().equalsIgnoreCase("null")) {
            tvWhatsapp.setText(model.getWhatsapp_contact());
        } else {
            tvWhatsapp.setText("");
        }
    }


    /**
     * Collects the non-empty image URLs in a fixed order: profile, gallery 1, gallery 2. Gallery
     * entries are also skipped when they equal "null"; the profile picture is only checked for
     * null and empty. Example: profile "a.jpg", gallery1 "null", gallery2 "b.jpg" gives [a.jpg,
     * b.jpg].
     */
    private void gettingAllImages(ChildCarer model) {
        imagesArrayList.clear();
        if (model.getProfile_pic() != null && !model.getProfile_pic().isEmpty()) {
            imagesArrayList.add(model.getProfile_pic());
        }
        if (model.getGallery_image1() != null && !model.getGallery_image1().isEmpty() && !model.getGallery_image1().equalsIgnoreCase("null")) {
            imagesArrayList.add(model.getGallery_image1());
        }
        if (model.getGallery_image2() != null && !model.getGallery_image2().isEmpty() && !model.getGallery_image2().equalsIgnoreCase("null")) {
            imagesArrayList.add(model.getGallery_image2());
        }

    }

    /**
     * Finds every view in the inflated layout and sets the initial DBS icon. It has to finish
     * before registerClickListeners and before the profile task reaches onPostExecute.
     */
    private void initViews() {
        tvAvailibility = (AppCompatTextView) view.findViewById(R.id.tvAvailibility);
        tvReview = (AppCompatTextView) view.findViewById(R.id.tvReview);
        ivChatting = (AppCompatImageView) view.findViewById(R.id.ivChatting);
        cc_profile_image = (SimpleDraweeView) view.findViewById(R.id.cc_profile_image);
        profile_gal1 = (ImageView) view.findViewById(R.id.profile_gal1);
        profile_gal2 = (ImageView) view.findViewById(R.id.profile_gal2);
        tvName = (TextView) view.findViewById(R.id.tvName);
        tvAbout = (TextView) view.findViewById(R.id.tvAbout);
        Log.e(TAG, "setMovementMethod");
        // Lets a long description scroll inside its own TextView instead of stretching the layout.
        tvAbout.setMovementMethod(new ScrollingMovementMethod());
        tvOccupation = (TextView) view.findViewById(R.id.tvOccupation);
        tvExp = (TextView) view.findViewById(R.id.tvExp);
        tvRate = (TextView) view.findViewById(R.id.tvRate);
        tvWhatsapp = (TextView) view.findViewById(R.id.tvWhatsapp);
        tvBookNow = (AppCompatButton) view.findViewById(R.id.tvBookNow);
        tvLang = (TextView) view.findViewById(R.id.tvLang);

        ivCross = (AppCompatImageView) view.findViewById(R.id.ivCross);
        ivCall = (AppCompatImageView) view.findViewById(R.id.ivCall);
        ivReport = (AppCompatImageView) view.findViewById(R.id.ivReport);
        ivLiked = (AppCompatImageView) view.findViewById(R.id.ivLiked);
        ivFav = (AppCompatImageView) view.findViewById(R.id.ivFav);

        ivSN = (AppCompatImageView) view.findViewById(R.id.ivSN);
        ivDbs = (AppCompatImageView) view.findViewById(R.id.ivDbs);
        ivFirstAid = (AppCompatImageView) view.findViewById(R.id.ivFirstAid);
        ivPersonalMeet = (AppCompatImageView) view.findViewById(R.id.ivPersonalMeet);
        ivLang = (AppCompatImageView) view.findViewById(R.id.ivLang);
        ivSafGrd = (AppCompatImageView) view.findViewById(R.id.ivSafGrd);
        ivCar = (AppCompatImageView) view.findViewById(R.id.ivCar);

        flSEN = (FrameLayout) view.findViewById(R.id.flSEN);
        flDBS = (FrameLayout) view.findViewById(R.id.flDBS);
        flFirstAid = (FrameLayout) view.findViewById(R.id.flFirstAid);
        flPerMeet = (FrameLayout) view.findViewById(R.id.flPerMeet);
        flLANG = (FrameLayout) view.findViewById(R.id.flLANG);
        flSafeGuard = (FrameLayout) view.findViewById(R.id.flSafeGuard);
        flCar = (FrameLayout) view.findViewById(R.id.flCar);

        firstAidCertButton = (ImageButton) view.findViewById(R.id.firstAidCertButton);
        safeGuardingCertButton = (ImageButton) view.findViewById(R.id.safeGuardingCertButton);
        qualificationsCertButton = (ImageButton) view.findViewById(R.id.qualificationsCertButton);
        pdfView = (PDFView) view.findViewById(R.id.pdf_viewer);
        closePdfButton = (Button) view.findViewById(R.id.closePdfButton);

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        // Chooses the DBS icon from the signed-in user's preference. settingDataToViews replaces
        // it once the profile arrives.
        if (LoginPreferences.getActiveInstance(getActivity()).getIs_dbs_enable().equalsIgnoreCase("1")) {
            ivDbs.setImageResource(R.mipmap.dbs_red);
        } else {
            ivDbs.setImageResource(R.mipmap.dbs_outline);
        }

    }

    /**
     * Requires the fragment to have been created with arguments. The profile request is sent only
     * for a non-empty cid. Without network the user sees a toast, nothing retries, and the page
     * keeps its empty layout.
     */
    private void getDataFromBundle() {
        cid = getArguments().getString("cid");
        jobId = getArguments().getString("jobId");
        Log.e(TAG, "ChilcareDetail cid : " + cid);
        Log.e(TAG, "ChilcareDetailz jobId : " + jobId);

        if (cid != null && !cid.isEmpty() && !cid.equalsIgnoreCase("")) {

            //calling childcare by id api
            if (CommonMethod.isNetworkAvailable(getActivity())) {
                new GetCCByIDAsyncTask().execute();
            } else {
                Toast.makeText(getActivity(), "No internet connection.", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * The branches that read model depend on the profile request having succeeded first.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivChatting:
                Bundle parentBundle = new Bundle();
                parentBundle.putString("role", LoginPreferences.getActiveInstance(getActivity()).getUser_role());
                parentBundle.putString("pId", model.getId());
                // A subscription type of "0" blocks chat with an alert whose OK button opens the
                // subscription screen. Any other value opens the chat screen with the user's role
                // and the provider id.
                if (LoginPreferences.getActiveInstance(getActivity()).getSubscription_type().equalsIgnoreCase("0")) {
                    showCommonAlert(getActivity(), "You need to subscribe in order to Chat!");

                } else {

                    ChatScreen chatScreen = new ChatScreen();
                    chatScreen.setArguments(parentBundle);
                    getActivity().setTitle("Let's Chat");
                    transaction.replace(R.id.fllContent, chatScreen);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
                break;

            // Opens the availability screen for this provider, keyed "cId".
            case R.id.tvAvailibility:
                Bundle bundle = new Bundle();
                bundle.putString("cId", model.getId());
                Availibilities availibilities = new Availibilities();
                availibilities.setArguments(bundle);
                getActivity().setTitle("View Availabilities");
                transaction.replace(R.id.fllContent, availibilities);
                transaction.addToBackStack(null);
                transaction.commit();
                break;

            // Opens this provider's reviews, keyed "cId".
            case R.id.tvReview:
                Bundle bundle1 = new Bundle();
                bundle1.putString("cId", model.getId());
                CCReview ccReview = new CCReview();
                ccReview.setArguments(bundle1);
                getActivity().setTitle("Reviews and Rating");
                transaction.replace(R.id.fllContent, ccReview);
                transaction.addToBackStack(null);
                transaction.commit();
                break;

            case R.id.tvBookNow:
                Log.e(TAG, "subscription : " + LoginPreferences.getActiveInstance(getActivity()).getSubscription_type());
                // Booking shows the subscribe alert for "0" and goes ahead only for exactly "1".
                // Any other subscription value does nothing.
                if (LoginPreferences.getActiveInstance(getActivity()).getSubscription_type().equalsIgnoreCase("0")) {
                    showCommonAlert(getActivity(), "You need to subscribe in order to book any childcare!");
                } else {
                    if (LoginPreferences.getActiveInstance(getActivity()).getSubscription_type().equalsIgnoreCase("1")) {
                        // A non-null, non-empty jobId opens BookCCViaJob with the job id and
                        // provider id. A null jobId opens BookCC with only the model. An empty but
                        // non-null jobId does nothing.
                        if (jobId != null) {
                            if (!jobId.isEmpty() && !jobId.equalsIgnoreCase("")) {
                                Bundle args1 = new Bundle();
                                args1.putSerializable("model", model);
                                args1.putString("jobId", jobId);
                                args1.putString("bookingType", "normal");
                                args1.putString("cId", model.getId());
                                BookCCViaJob bookCC = new BookCCViaJob();
                                bookCC.setArguments(args1);
                                getActivity().setTitle("Book Now");
                                transaction.replace(R.id.fllContent, bookCC);
                                transaction.addToBackStack(null);
                                transaction.commit();
                            }
                        } else {
                            Bundle args = new Bundle();
                            args.putSerializable("model", model);
                            args.putString("bookingType", "normal");
                            BookCC bookCC = new BookCC();
                            bookCC.setArguments(args);
                            getActivity().setTitle("Book Now");
                            transaction.replace(R.id.fllContent, bookCC);
                            transaction.addToBackStack(null);
                            transaction.commit();
                        }

                    }
                }
                break;

            // ivCross sends the removal request and ivFav sends the add-favourite request, both
            // with the provider id from model.
            case R.id.ivCross:

                if (CommonMethod.isNetworkAvailable(getActivity())) {
                    new RemoveParFavAsync(model.getId()).execute();

                } else {
                    Toast.makeText(getActivity(), "No internet connection.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ivFav:

                if (CommonMethod.isNetworkAvailable(getActivity())) {
                    new DoFavAsync(model.getId()).execute();

                } else {
                    Toast.makeText(getActivity(), "No internet connection.", Toast.LENGTH_SHORT).show();
                }
                break;

            // Calling is gated on the subscription the same way as chat and booking.
            case R.id.ivCall:
                Log.v("JLOG", "makeCall");
                if (LoginPreferences.getActiveInstance(getActivity()).getSubscription_type().equalsIgnoreCase("0")) {
                    showCommonAlert(getActivity(), "You need to subscribe in order to Call!");
                } else {
                    makecall();
                }
                break;

            // Each certificate button passes the URL that getPdfUrl stored for it; before that
            // lookup completes the URL is an empty string.
            case R.id.firstAidCertButton:
                Log.v("JLOG", "firstAidCertButton");
                getPdfFileFromFirebase(firstAidCertUrl);
                break;

            case R.id.safeGuardingCertButton:
                getPdfFileFromFirebase(safeGuardingCertUrl);
                break;
            case R.id.qualificationsCertButton:
                getPdfFileFromFirebase(qualificationsCertUrl);
                break;

            // Reporting is also subscription-gated. Otherwise it opens the free-text report
            // dialog.
            case R.id.ivReport:
                if (LoginPreferences.getActiveInstance(getActivity()).getSubscription_type().equalsIgnoreCase("0")) {
                    showCommonAlert(getActivity(), "You need to subscribe in order to Report!");
                } else {
                    showReportBox();
                }
                break;


            // Each image tap passes its own URL; callFullImageScreen ignores null or empty URLs.
            case R.id.cc_profile_image:
                callFullImageScreen(model.getProfile_pic());
                break;

            case R.id.profile_gal1:
                callFullImageScreen(model.getGallery_image1());
                break;

            case R.id.profile_gal2:
                callFullImageScreen(model.getGallery_image2());
                break;

            case R.id.closePdfButton:
                Log.v("JLOG", "closePdfButton");
                // Only hides the viewer; the download and the written file are left as they are.
                pdfView.setVisibility(View.INVISIBLE);
                break;

        }
    }

    /**
     * Shows the progress bar, then asks Firebase Storage for the file's bytes with a cap of 1024 *
     * 1024 = 1,048,576 bytes. A file over that cap ends in the failure listener rather than the
     * success one. The success path writes the bytes to internal storage and renders them in the
     * PDF viewer.
     */
    private void getPdfFileFromFirebase(String url) {

        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(10);
        storage.getReference();
        // Captured now because both listeners run later and use this context for the file
        // directory and the toast.
        final Context context = getContext();
        storage.getReferenceFromUrl(url).getBytes(1024 * 1024).addOnSuccessListener(new OnSuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] bytes) {
                Log.v("JLOG", "gotPdf");
                progressBar.setVisibility(View.INVISIBLE);
                File folder = context.getFilesDir();
                // A fixed name, so each successful download overwrites the previously saved
                // certificate.
                File file = new File(folder, "filename.pdf");
                Log.v("JLOG", "write to : " + file.toURI());
                try {
                    FileOutputStream outputStream = new FileOutputStream(file);
                    outputStream.write(bytes);
                    outputStream.close();

                    // Becomes visible only after the write succeeds. If writing throws, the
                    // exception is printed and the viewer stays hidden.
                    pdfView.setVisibility(View.VISIBLE);
                    Log.v("JLOG", "file.getAbsolutePath() : " + file.getAbsolutePath());
                    // The viewer renders from the bytes in memory rather than from the saved file,
                    // opening on page 0 with horizontal swiping.
                    pdfView.fromBytes(bytes)
                            .defaultPage(0)
                            .swipeHorizontal(true)
                            .load();


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // Any download failure, including an oversized file, hides the progress bar and
                // shows a generic toast.
                progressBar.setVisibility(View.INVISIBLE);
                Log.v("JLOG", "problem...! : " + e.getMessage());
                Toast.makeText(context, "Unable to load certificate.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Both are looked up in initViews. The close button only hides the viewer.
     */
    PDFView pdfView;
    Button closePdfButton;


    //FULL IMAGE SCREEN
    private void callFullImageScreen(String url) {
        if (url != null && !url.isEmpty()) {
            Intent intent = new Intent(getActivity(), FullImageScreen.class);
            intent.putExtra("url", url);
            intent.putExtra("imageArray", imagesArrayList);
            intent.putExtra("position", 0);
            startActivity(intent);
        }
    }

    /**
     * Dials the provider's phone through a tel: URI. Without the CALL_PHONE permission it returns
     * before starting the intent and does not ask for the permission.
     */
    private void makecall() {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + model.getPhone()));
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        getActivity().startActivity(intent);
    }

    /**
     * Pops the back stack only when it holds at least one entry; used after a successful favourite
     * request.
     */
    private void finishCurrentFragment() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() >= 1)
            fragmentManager.popBackStack();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requires the host activity to be Main, or the cast throws. The title is reset on each
        // resume because the navigation branches set other titles before replacing this fragment.
        Main main = (Main) getActivity();
        main.setTitle("Childcare Details");
    }

    /**
     * Builds a dialog around the report layout's text field. Report text is sent only from the OK
     * button.
     */
    private void showReportBox() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext(), R.style.MyDialogTheme);
        alertDialogBuilder.setCancelable(true);
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.report_layout, (ViewGroup) getView(), false);
        final EditText etInput = (EditText) dialogView.findViewById(R.id.etInput);
        alertDialogBuilder.setView(dialogView);

        // An AlertDialog closes on its positive button anyway, so blank text only raises the
        // validation alert and the user has to reopen the dialog.
        alertDialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String strMsg = etInput.getText().toString();
                if (validation(etInput)) {
                    callReportAbuseMethod(strMsg);
                }
            }
        });
        alertDialogBuilder.show();
    }

    /**
     * Passes only when the trimmed text is non-empty; whitespace-only input fails and shows an
     * alert.
     */
    private boolean validation(EditText etInput) {
        boolean status = true;
        if (etInput.getText().toString().trim().length() == 0) {
            CommonMethod.showAlert("Enter your report description.", getActivity());
            status = false;
        }
        return status;
    }

    /**
     * Sends the report in the background when the network is available, and only shows a toast
     * otherwise.
     */
    private void callReportAbuseMethod(String strReport) {
        if (CommonMethod.isNetworkAvailable(getActivity())) {
            new ReportAbuseAsyncTask(strReport).execute();
        } else {
            Toast.makeText(getActivity(), "Pleaes check your internet connectivity.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shared subscribe prompt used by the chat, book, call and report branches. Its OK button
     * opens the subscription screen with the model, job id, provider id and user role, so the
     * booking context carries over.
     */
    public void showCommonAlert(Context context, String message1) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        alertBuilder.setTitle("NannyTap");
        alertBuilder.setMessage(message1);
        alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Bundle args = new Bundle();
                args.putSerializable("model", model);
                args.putString("jobId", jobId);
                args.putString("bookingType", "normal");
                args.putString("cId", model.getId());
                args.putString("role", LoginPreferences.getActiveInstance(getActivity()).getUser_role());
                SubscriptionScreen subscriptionScreen = new SubscriptionScreen();
                subscriptionScreen.setArguments(args);
                getActivity().setTitle("Subscription Plans");
                transaction.replace(R.id.fllContent, subscriptionScreen);
                transaction.addToBackStack(null);
                transaction.commit();

            }
        });
        alertBuilder.show();
    }

    /**
     * First of two chained single-shot reads. It looks up allUsers/<provider id>, takes a child
     * key from it, and passes that key to getPdfUrl together with the certificate type.
     */
    private void getRegisteredUser(String uid, final String pdfType) {

        //for users
        String path = "allUsers/" + uid;
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference myRef = database.getReference(path);
        myRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Iterable<DataSnapshot> value = dataSnapshot.getChildren();
                Log.v("JLOG", "Value is: " + value);
                String uuid = "";
                // The loop keeps the last child key it sees. With no children the key stays an
                // empty string and getPdfUrl still runs.
                for (DataSnapshot val : value) {
                    uuid = val.getKey();
                }
                Log.v("JLOG", "uuid : " + uuid);
                // The chained read starts only after this snapshot arrives, so certificate buttons
                // appear some time after the profile text.
                getPdfUrl(uuid, pdfType);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                Log.v("JLOG", "Failed to read value.", error.toException());
            }
        });
    }

    /**
     * Reads users/<key>/<certificate type> once and, when a value exists, shows the matching
     * button and stores the value as its download URL.
     */
    private void getPdfUrl(String uuid, final String pdfType) {

        String path = "users/" + uuid + "/" + pdfType;
        Log.v("JLOG", "path : "+path);
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference myRef = database.getReference(path);
        myRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot == null)
                    return;
                // A missing key gives null, which leaves the button and its URL untouched.
                String certValue = (String) dataSnapshot.getValue();
                Log.v("JLOG", "certValue is: " + dataSnapshot.getValue());

                if (certValue != null) {
                    // The "downloadPdfCert" key feeds the first-aid button; the other two keys map
                    // directly to their buttons.
                    if (pdfType.equals("downloadPdfCert")) {
                        Log.v("JLOG", "downloadPdfCert : " + pdfType);
                        firstAidCertButton.setVisibility(View.VISIBLE);
                        firstAidCertUrl = certValue;
                    }

                    if (pdfType.equals("safeGuardingCert")) {
                        Log.v("JLOG", "downloadPdfCert : " + pdfType);
                        safeGuardingCertButton.setVisibility(View.VISIBLE);
                        safeGuardingCertUrl = certValue;
                    }

                    if (pdfType.equals("qualificationsCert")) {
                        Log.v("JLOG", "downloadPdfCert : " + pdfType);
                        qualificationsCertButton.setVisibility(View.VISIBLE);
                        qualificationsCertUrl = certValue;
                    }
                }
                Log.v("JLOG", "url : "+certValue);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                Log.v("JLOG", "Failed to read value.", error.toException());
            }
        });

    }

    /**
     * Fetches one provider profile by cid, builds model from the data object, and fills the views.
     * It also dismisses its progress dialog on every path.
     */
    public class GetCCByIDAsyncTask extends AsyncTask<String, Integer, String> {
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

            // If the fragment has been detached by the time the response arrives, the task only
            // dismisses the dialog and touches no view.
            if (getActivity() == null) {
                mProgressD.dismiss();
                return;
            }

            Log.d(TAG, "GetCCByIDAsync response" + result);
            if (result != null) {
                try {
                    JSONObject json = new JSONObject(result);
                    String status = json.getString("status");
                    String responseMessage = json.getString("message");
                    // The status match here is case-sensitive, while the favourite tasks ignore
                    // case.
                    if (status.equals("success")) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        JSONObject ParentObject = null;
                        try {
                            // Each field is read with getString, which throws JSONException for a
                            // missing key. The catch below then skips settingDataToViews, so the
                            // views stay unfilled.
                            ParentObject = jsonObject.getJSONObject("data");
                            if (ParentObject != null) {
                                model = new ChildCarer();
                                model.setId(ParentObject.getString("chilcare_id"));
                                // Names, city, state, language and qualification go through
                                // StringCaseUtil.toCamelCase; the other fields are stored exactly
                                // as received.
                                model.setFirstname(StringCaseUtil.toCamelCase(ParentObject.getString("chilcare_firstname")));
                                model.setLastname(StringCaseUtil.toCamelCase(ParentObject.getString("chilcare_lastname")));
                                model.setFullname(StringCaseUtil.toCamelCase(ParentObject.getString("chilcare_fullname")));
                                model.setProfile_pic(ParentObject.getString("chilcare_profile_pic"));
                                model.setGallery_image1(ParentObject.getString("chilcare_gallery_image1"));
                                model.setGallery_image2(ParentObject.getString("chilcare_gallery_image2"));
                                model.setPhone(ParentObject.getString("chilcare_phone"));
                                model.setWhatsapp_contact(ParentObject.getString("chilcare_whatsapp_contact"));
                                model.setSkype_contact(ParentObject.getString("chilcare_skype_contact"));
                                model.setAddress(ParentObject.getString("chilcare_address"));
                                model.setCity(StringCaseUtil.toCamelCase(ParentObject.getString("chilcare_city")));
                                model.setState(StringCaseUtil.toCamelCase(ParentObject.getString("chilcare_state")));
                                model.setZip_code(ParentObject.getString("chilcare_zip_code"));
                                model.setCare_rate(ParentObject.getString("chilcare_care_rate"));
                                model.setCurrency(ParentObject.getString("chilcare_currency"));
                                model.setOther_language(StringCaseUtil.toCamelCase(ParentObject.getString("chilcare_other_language")));
                                model.setFirst_aid(ParentObject.getString("chilcare_first_aid"));
                                model.setAgree_to_meet(ParentObject.getString("chilcare_agree_to_meet"));
                                model.setDbs(ParentObject.getString("chilcare_dbs"));
                                model.setSpecial_need(ParentObject.getString("chilcare_special_need"));
                                model.setExperience(ParentObject.getString("chilcare_experience"));
                                model.setOccupation_type(ParentObject.getString("chilcare_occupation_type"));
                                model.setOccupation_description(ParentObject.getString("chilcare_occupation_description"));
                                model.setSubscription_type(ParentObject.getString("subscription_type"));
                                model.setQualification(StringCaseUtil.toCamelCase(ParentObject.getString("qualification")));
                                model.setCurrent_place_work(ParentObject.getString("current_place_work"));
                                model.setChilcare_city_id(ParentObject.getString("chilcare_city_id"));
                                model.setChilcare_state_id(ParentObject.getString("chilcare_state_id"));
                                model.setChilcare_country_id(ParentObject.getString("chilcare_country_id"));
                                model.setChilcare_age(ParentObject.getString("chilcare_age"));
                                model.setTrainedinsafeguarding(ParentObject.getString("trainedinsafeguarding"));
                                model.setHave_car(ParentObject.getString("have_car"));
                                model.setOfstedRegistered(ParentObject.getString("ofstedRegistered"));
                                model.setChildcare_profile_percentage(ParentObject.getString("childcare_profile_percentage"));
                            }

                            if (model != null) {

                                settingDataToViews();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A non-success status shows the server's message as a toast.
                        Toast.makeText(getActivity(), responseMessage, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e(TAG, "GetParent response is null");
                Toast.makeText(getActivity(), "Please Check Internet ", Toast.LENGTH_LONG).show();
            }
            // This is reached after any caught JSON error too, so the dialog never stays open on
            // this path.
            mProgressD.dismiss();
        }

        /**
         * Posts a multipart form with role "3" and user_id set to cid. Any exception is printed
         * and the method returns whatever response already holds, null on a first run, which
         * onPostExecute treats as a connectivity problem.
         */
        private String callService() {
            String webURL = APIUrl.GET_CHILDCARE_BY_ID;
            HttpClient httpClient = new HttpClient(webURL);
            Log.e(TAG, "before connection url: " + webURL);
            try {
                httpClient.connectForMultipart();
                Log.e(TAG, "after connection url: " + webURL);
                httpClient.addFormPart("role", "3");
                httpClient.addFormPart("user_id", cid);
                httpClient.finishMultipart();
                response = httpClient.getResponse().toString();
                Log.e(TAG, "GetCCByIDAsync  response :" + response);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }
    }


    /**
     * Marks the provider as a favourite of the signed-in user. On success it shows the server
     * message and leaves this screen.
     */
    public class DoFavAsync extends AsyncTask<String, Void, String> {
        private String response;
        ProgressD mProgressD;
        String childCareID;

        public DoFavAsync(String childCareID) {
            this.childCareID = childCareID;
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

            if (getActivity() == null) {
                mProgressD.dismiss();
                return;
            }

            Log.d("Dana ", "#####Response" + result);
            if (result == null) {
                Toast.makeText(getActivity(), "Please Check Internet ", Toast.LENGTH_LONG).show();
            } else {
                try {
                    JSONObject json = new JSONObject(result);
                    String status = json.getString("status");
                    String responseMessage = json.getString("message");
                    Log.e("Dana sucessss", "is  > " + responseMessage);

                    // Status is compared ignoring case. Success toasts and pops the back stack;
                    // anything else only toasts the message.
                    if (status.equalsIgnoreCase("success")) {
                        Toast.makeText(getActivity(), responseMessage, Toast.LENGTH_SHORT).show();
                        finishCurrentFragment();
                    } else {
                        Toast.makeText(getActivity(), responseMessage, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            mProgressD.dismiss();
        }

        /**
         * The form carries the user's id and role from login preferences, the provider id, and
         * parents_fav "1".
         */
        private String callService() {
            String webURL = APIUrl.DO_PARENT_FAV;
            HttpClient httpClient = new HttpClient(webURL);
            Log.e("Dana before connection", "" + webURL);
            try {
                httpClient.connectForMultipart();
                Log.e("Dana after connection", "" + webURL);
                httpClient.addFormPart("pid", LoginPreferences.getActiveInstance(getActivity()).getId());
                httpClient.addFormPart("cid", childCareID);
                httpClient.addFormPart("parents_fav", "1");
                httpClient.addFormPart("role", LoginPreferences.getActiveInstance(getActivity()).getUser_role());
                Log.e("Dana", "pid   -> " + LoginPreferences.getActiveInstance(getActivity()).getId());
                Log.e("Dana", "cid   -> " + childCareID);
                Log.e("Dana", "parents_fav   -> " + "1");
                Log.e("Dana", "role -> " + LoginPreferences.getActiveInstance(getActivity()).getUser_role());
                httpClient.finishMultipart();
                response = httpClient.getResponse().toString();
                Log.d("Dana response", response);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }


    }

    /**
     * Removes the provider from the signed-in user's favourites, posting the same form fields as
     * the add request to the removal endpoint.
     */
    public class RemoveParFavAsync extends AsyncTask<String, Void, String> {
        private String response;
        ProgressD mProgressD;
        String childCareID;

        public RemoveParFavAsync(String childcareID) {
            this.childCareID = childcareID;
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

            if (getActivity() == null) {
                mProgressD.dismiss();
                return;
            }

            Log.d("Dana ", "#####Response" + result);
            if (result == null) {
                Toast.makeText(getActivity(), "Please Check Internet ", Toast.LENGTH_LONG).show();
            } else {
                try {
                    JSONObject json = new JSONObject(result);
                    String status = json.getString("status");
                    String responseMessage = json.getString("message");
                    Log.e("Dana sucessss", "is  > " + responseMessage);

                    // Success shows nothing. A failure toasts the server message unless it is
                    // exactly "No Record found".
                    if (!status.equalsIgnoreCase("success")) {
                        Log.e(TAG, "making toast message : " + responseMessage);
                        if (!responseMessage.equals("No Record found")) {
                            Toast.makeText(getActivity(), responseMessage, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            mProgressD.dismiss();
        }

        private String callService() {
            String webURL = APIUrl.REMOVE_PARENT_FAV;
            HttpClient httpClient = new HttpClient(webURL);
            Log.e("Dana before connection", "" + webURL);
            try {
                httpClient.connectForMultipart();
                Log.e("Dana after connection", "" + webURL);
                httpClient.addFormPart("pid", LoginPreferences.getActiveInstance(getActivity()).getId());
                httpClient.addFormPart("cid", childCareID);
                httpClient.addFormPart("parents_fav", "1");
                httpClient.addFormPart("role", LoginPreferences.getActiveInstance(getActivity()).getUser_role());
                Log.e("Dana", "pid   -> " + LoginPreferences.getActiveInstance(getActivity()).getId());
                Log.e("Dana", "cid   -> " + childCareID);
                Log.e("Dana", "parents_fav   -> " + "1");
                Log.e("Dana", "role -> " + LoginPreferences.getActiveInstance(getActivity()).getUser_role());
                httpClient.finishMultipart();
                response = httpClient.getResponse().toString();
                Log.d("Dana response", response);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }


    }

    /**
     * Posts an abuse report naming the signed-in user, the provider and the typed reason. It shows
     * a toast only when something goes wrong.
     */
    public class ReportAbuseAsyncTask extends AsyncTask<String, Void, String> {
        private String result;
        private String status = "";
        private String responseMessage = "";
        String strAbusedMessage = "";
        ProgressD mProgressD;

        private ReportAbuseAsyncTask(String strAbusedMessage) {
            this.strAbusedMessage = strAbusedMessage;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressD = ProgressD.show(getActivity(), "Connecting", true, true, null);
        }

        /**
         * Reads model's id, so the profile must already be loaded. The pairs go out through
         * CustomHttpClient as a POST; on an exception result stays null and the user gets the
         * internet toast.
         */
        @Override
        protected String doInBackground(String... arg0) {
            try {

                Log.e(TAG, "reported_by is :" + LoginPreferences.getActiveInstance(getActivity()).getId());
                Log.e(TAG, "to_whom is :" + model.getId());
                Log.e(TAG, "reason is :" + strAbusedMessage);
                ArrayList<NameValuePair> arrayList = new ArrayList<>();
                arrayList.add(new BasicNameValuePair("reported_by", LoginPreferences.getActiveInstance(getActivity()).getId()));
                arrayList.add(new BasicNameValuePair("to_whom", model.getId()));
                arrayList.add(new BasicNameValuePair("reason", strAbusedMessage));
                result = CustomHttpClient.executeHttpPost(APIUrl.REPORT_ABUSE, arrayList);
                System.out.print(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (getActivity() == null) {
                mProgressD.dismiss();
                return;
            }

            Log.e(TAG, "ReportAbuse api response is " + result);
            if (result == null) {
                Toast.makeText(getActivity(), "Please check your Internet.", Toast.LENGTH_LONG).show();
            } else {
                try {
                    JSONObject jobj = new JSONObject(result);
                    status = jobj.getString("status");
                    responseMessage = jobj.getString("message");
                    // Success shows nothing. Status "Failed" (exact case) toasts the server
                    // message; any other status shows a generic connectivity message.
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


}
