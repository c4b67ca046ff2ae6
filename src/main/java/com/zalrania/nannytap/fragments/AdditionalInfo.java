/*
 * Edits the remaining fields of a child carer's profile and handles two PDF certificates. On
 * creation it fetches the carer record and the language list over HTTP, then fills the rate field,
 * the languages field and six yes/no spinners from the record. On submit it validates and posts
 * these values along with fields read from the static views of BasicInformation and CCEditProfile.
 * Certificates are picked as PDFs, uploaded to Firebase Storage under the signed-in uid, and their
 * download URL is saved in the Realtime Database; viewing follows allUsers/<id> to that URL and
 * shows the file in an embedded viewer. The DBS field's text and clickability follow the
 * is_dbs_enable value in LoginPreferences, which the fetched record overwrites.
 */
package com.zalrania.nannytap.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatTextView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.zalrania.nannytap.R;
import com.zalrania.nannytap.activities.Main;
import com.zalrania.nannytap.models.ChildCarer;
import com.zalrania.nannytap.models.LanguageModel;
import com.zalrania.nannytap.utils.APIUrl;
import com.zalrania.nannytap.utils.CommonMethod;
import com.zalrania.nannytap.utils.HttpClient;
import com.zalrania.nannytap.utils.LoginPreferences;
import com.zalrania.nannytap.utils.ProgressD;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every clickable view it binds; onClick dispatches on the view id.
 */
public class AdditionalInfo extends Fragment implements View.OnClickListener {


    View view;
    /**
     * These are static, so each new view creation overwrites them with the latest inflated views.
     * The submit task reads them from its background thread.
     */
    public static EditText etLanguages, etRate, etDBS;
    ImageView ivRate, ivLanguage;
    /**
     * On submit, each spinner's selected item is turned into a "1" or "0" form part, depending on
     * whether it reads "Yes".
     */
    public static Spinner spDBS, spFirstAid, spAgree, spSpecialNeedExp, spSafeguard, spCar, spOfsted;
    String TAG = this.getClass().getSimpleName();
    /**
     * Backing lists for the spinner adapters. initializeSpinner wraps these exact list objects, so
     * a set* method refills a list in place and the adapter is then rebuilt over it.
     */
    ArrayList<String> alDBS = new ArrayList<>();
    ArrayList<String> alFirstAid = new ArrayList<>();
    ArrayList<String> alAgree = new ArrayList<>();
    ArrayList<String> alLang = new ArrayList<>();
    ArrayList<String> alSafeGuard = new ArrayList<>();
    ArrayList<String> alCar = new ArrayList<>();
    ArrayList<String> alOfsted = new ArrayList<>();
    ArrayList<String> alSplNeed = new ArrayList<>();
    /**
     * The last carer record fetched by GetChildCareAsyncTask; null until a fetch succeeds. The
     * submit task reads its currency.
     */
    public static ChildCarer model;
    TextView tvSubmit;
    ArrayAdapter<String> adapterSpLang;
    public static String selectedLanguageId;
    /**
     * Filled by GetAllLanguagesAsyncTask and cleared before each refill, so a repeated fetch does
     * not duplicate entries.
     */
    ArrayList<LanguageModel> languageModelArrayList = new ArrayList<>();
    AppCompatTextView tvDBSHelp;

    /**
     * Made visible when a certificate download succeeds and made invisible again by the close
     * button.
     */
    PDFView pdfView;
    ImageButton showSafeButton;
    ImageButton uploadSafeButton;
    ImageButton showFirstAidButton;
    ImageButton uploadFirstAidButton;
    Button closePdfButton;
    ProgressBar progressBar;
    /**
     * Assigned in onCreateView; uploadImage builds every upload path under this root reference.
     */
    FirebaseStorage storage;
    StorageReference storageReference;
    /**
     * Holds the certificate key chosen when the picker opened, because onActivityResult receives
     * only the request code. It is read again when the database write is built, after the upload
     * has finished.
     */
    String pdfTypeDoing = "";
    /**
     * The content Uri returned by the picker; uploadImage does nothing while it is null.
     */
    private Uri filePath;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // initViews must run first because each later step dereferences the bound views. The tasks
        // started by getDataFromService deliver their results on the main thread only after this
        // method returns, so the views exist by then.
        view = inflater.inflate(R.layout._additional_info, container, false);
        initViews();
        registerClickListeners();
        initializeSpinner();
        getDataFromService();

        // Only uploadImage uses this reference, and uploadImage can only run after a user action,
        // so setting it after the tasks start is early enough.
        storage = FirebaseStorage.getInstance();
        storageReference = storage.getReference();

        return view;
    }

    /**
     * Runs again each time the screen comes back, for example through the back stack from
     * UpdateDBS, so the DBS field reflects the status stored meanwhile.
     */
    @Override
    public void onResume() {
        super.onResume();

        Log.v("JLOG","onResumet");

        // Maps the stored status: "0" or empty shows "DBS Not Uploaded" and keeps the field
        // clickable; "1" shows verified and "2" shows pending, and both remove the click listener.
        // Any other value leaves the text and listener as they were.
        if (LoginPreferences.getActiveInstance(getActivity()).getIs_dbs_enable().equalsIgnoreCase("0") ||
                LoginPreferences.getActiveInstance(getActivity()).getIs_dbs_enable().equalsIgnoreCase(""))
        {
            etDBS.setOnClickListener(this);
            etDBS.setText("DBS Not Uploaded");

        } else if (LoginPreferences.getActiveInstance(getActivity()).getIs_dbs_enable().equalsIgnoreCase("1")) {

            etDBS.setText("DBS Verified");
            etDBS.setOnClickListener(null);
        } else if (LoginPreferences.getActiveInstance(getActivity()).getIs_dbs_enable().equalsIgnoreCase("2")) {

            etDBS.setText("Verification Pending");
            etDBS.setOnClickListener(null);
        }

    }

    /**
     * Also applies the same DBS mapping once at creation; onResume, which runs afterwards, applies
     * it again.
     */
    private void registerClickListeners() {

        tvDBSHelp.setOnClickListener(this);
        etLanguages.setOnClickListener(this);
        ivLanguage.setOnClickListener(this);
        etRate.setOnClickListener(this);
        ivRate.setOnClickListener(this);

        closePdfButton.setOnClickListener(this);
        showSafeButton.setOnClickListener(this);
        uploadSafeButton.setOnClickListener(this);
        showFirstAidButton.setOnClickListener(this);
        uploadFirstAidButton.setOnClickListener(this);

        // The dashes around the value make leading or trailing spaces visible in the log.
        Log.e(TAG,"dbs enabled : -"+LoginPreferences.getActiveInstance(getActivity()).getIs_dbs_enable()+"-");



        if (LoginPreferences.getActiveInstance(getActivity()).getIs_dbs_enable().equalsIgnoreCase("0") ||
                LoginPreferences.getActiveInstance(getActivity()).getIs_dbs_enable().equalsIgnoreCase(""))
        {
            etDBS.setOnClickListener(this);
            etDBS.setText("DBS Not Uploaded");

        } else if (LoginPreferences.getActiveInstance(getActivity()).getIs_dbs_enable().equalsIgnoreCase("1")) {

            etDBS.setText("DBS Verified");
            etDBS.setOnClickListener(null);
        } else if (LoginPreferences.getActiveInstance(getActivity()).getIs_dbs_enable().equalsIgnoreCase("2")) {

            etDBS.setText("Verification Pending");
            etDBS.setOnClickListener(null);
        }

        tvSubmit.setOnClickListener(this);
    }

    /**
     * Builds a fresh adapter over each backing list. It is called at creation, when the lists are
     * still empty, and again from settingDataToViews after the lists are refilled, so the spinners
     * show the fetched answers.
     */
    private void initializeSpinner() {
        ArrayAdapter<String> adp = new ArrayAdapter<>(getActivity(), R.layout.spinner_layout_white_txt, alDBS);
        adp.setDropDownViewResource(R.layout.spinner_layout_white_txt);
        spDBS.setAdapter(adp);

        ArrayAdapter<String> adpFirst = new ArrayAdapter<>(getActivity(), R.layout.spinner_layout_white_txt, alFirstAid);
        adpFirst.setDropDownViewResource(R.layout.spinner_layout_white_txt);
        spFirstAid.setAdapter(adpFirst);

        ArrayAdapter<String> adpAgree = new ArrayAdapter<>(getActivity(), R.layout.spinner_layout_white_txt, alAgree);
        adpAgree.setDropDownViewResource(R.layout.spinner_layout_white_txt);
        spAgree.setAdapter(adpAgree);

        ArrayAdapter<String> adpSpNeedExp = new ArrayAdapter<>(getActivity(), R.layout.spinner_layout_white_txt, alSplNeed);
        adpSpNeedExp.setDropDownViewResource(R.layout.spinner_layout_white_txt);
        spSpecialNeedExp.setAdapter(adpSpNeedExp);

        ArrayAdapter<String> adpSafeguard = new ArrayAdapter<>(getActivity(), R.layout.spinner_layout_white_txt, alSafeGuard);
        adpSafeguard.setDropDownViewResource(R.layout.spinner_layout_white_txt);
        spSafeguard.setAdapter(adpSafeguard);

        ArrayAdapter<String> adpCar = new ArrayAdapter<>(getActivity(), R.layout.spinner_layout_white_txt, alCar);
        adpCar.setDropDownViewResource(R.layout.spinner_layout_white_txt);
        spCar.setAdapter(adpCar);

        ArrayAdapter<String> adpOfsted = new ArrayAdapter<>(getActivity(), R.layout.spinner_layout_white_txt, alOfsted);
        adpOfsted.setDropDownViewResource(R.layout.spinner_layout_white_txt);
        spOfsted.setAdapter(adpOfsted);
    }

    /**
     * Offline, only a toast is shown, and the fields stay empty until the screen is created again.
     * Each task shows its own progress dialog.
     */
    private void getDataFromService() {
        if (CommonMethod.isNetworkAvailable(getActivity())) {
            CommonMethod.hideSoftKeyboard(getActivity());
            // On current Android versions execute() runs tasks one after another on a shared
            // background thread, so the language request follows the carer request.
            new GetChildCareAsyncTask().execute();
            new GetAllLanguagesAsyncTask().execute();
        } else {
            Toast.makeText(getActivity(), "Check the internet connection.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The static views are overwritten on each call, so other classes reading them see this
     * instance's views.
     */
    private void initViews() {

        ivLanguage = view.findViewById(R.id.ivLanguage);
        ivRate = view.findViewById(R.id.ivRate);
        etRate = view.findViewById(R.id.etRate);
        etLanguages = view.findViewById(R.id.etLanguages);
        etDBS = view.findViewById(R.id.etDBS);
        tvDBSHelp = view.findViewById(R.id.tvDBSHelp);

        pdfView = view.findViewById(R.id.pdf_viewer);
        showSafeButton = view.findViewById(R.id.viewSafe);
        uploadSafeButton = view.findViewById(R.id.uploadSafe);
        showFirstAidButton = view.findViewById(R.id.viewFirstAid);
        uploadFirstAidButton = view.findViewById(R.id.uploadFirstAid);
        closePdfButton = view.findViewById(R.id.closePdfButton);
        progressBar = view.findViewById(R.id.progressBar);

        spDBS = view.findViewById(R.id.spDBS);
        spFirstAid = view.findViewById(R.id.spFirstAid);
        spAgree = view.findViewById(R.id.spAgree);
        spSpecialNeedExp = view.findViewById(R.id.spSpecialNeedExp);
        spSafeguard = view.findViewById(R.id.spSafeguard);
        spCar = view.findViewById(R.id.spCar);
        spOfsted = view.findViewById(R.id.spOfsted);

        tvSubmit = view.findViewById(R.id.tvSubmit);
    }

    /**
     * The languages field and its icon behave the same, and so do the rate field and its icon.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tvDBSHelp:
                showDBSAlert();
                break;

            case R.id.etLanguages:
                makeEditable(etLanguages);
                break;

            case R.id.ivLanguage:
                makeEditable(etLanguages);
                break;

            case R.id.etRate:
                onCreateDialogSingleChoice().show();
                break;

            case R.id.ivRate:
                onCreateDialogSingleChoice().show();
                break;

            // This case is reachable only while the DBS status is "0" or empty, because the other
            // statuses remove this listener. The back stack entry lets back return here, where
            // onResume re-reads the status.
            case R.id.etDBS:
                FragmentTransaction fragmentTransaction;
                fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                UpdateDBS updateDBS = new UpdateDBS();
                getActivity().setTitle("Upload DBS");
                fragmentTransaction.replace(R.id.fllContent, updateDBS);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;

            // Validation runs only when online; the post runs only if every required field is
            // non-blank.
            case R.id.tvSubmit:
                if (CommonMethod.isNetworkAvailable(getActivity())) {
                    CommonMethod.hideSoftKeyboard(getActivity());
                    if (checkValidation()) {
                        new UpdateCCProfileAsyncTask().execute();
                    }
                } else {
                    Toast.makeText(getActivity(), "Check the internet connection.", Toast.LENGTH_SHORT).show();
                }
                break;

            // Only hides the viewer; the loaded document stays in it until the next download
            // replaces it.
            case R.id.closePdfButton:

                Log.v("JLOG","closePdfButton");

                pdfView.setVisibility(View.INVISIBLE);

                break;

            // Each view case must use the same database key as its matching upload case:
            // "downloadPdfCert" here and below, "safeGuardingCert" for the other pair.
            case R.id.viewFirstAid: {

                Log.v("JLOG","downloadPdfCert");

                String uid = LoginPreferences.getActiveInstance(getActivity()).getId();

                Log.v("JLOG","uid : "+uid);

                // The id comes from LoginPreferences, not from FirebaseAuth; getRegisteredUser
                // maps it to the uid used in the users tree.
                getRegisteredUser(uid, "downloadPdfCert");

            }

            break;
            case R.id.uploadFirstAid: {

                Log.v("JLOG","downloadPdfCert");

                // Only opens the picker; the upload starts from onActivityResult.
                getPDFFile("downloadPdfCert");

            }

            break;
            case R.id.viewSafe: {

                Log.v("JLOG","showQualsCert");

                String uid = LoginPreferences.getActiveInstance(getActivity()).getId();

                Log.v("JLOG","uid : "+uid);

                getRegisteredUser(uid, "safeGuardingCert");

            }

            break;
            case R.id.uploadSafe: {

                Log.v("JLOG","uploadSafe");

                getPDFFile("safeGuardingCert");


            }

            break;
            default:
                break;
        }
    }

    /**
     * Reads allUsers/<id> once and expects its children to be keyed by the Firebase uid that
     * uploadImage writes under. With no children the key stays empty and the upload alert is shown
     * instead.
     */
    private void getRegisteredUser(String uid, final String pdfType) {

        String path = "allUsers/" + uid;

        DatabaseReference userReference = FirebaseDatabase.getInstance().getReference(path);

        // Read the registered uuid of this user once
        userReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Iterable<DataSnapshot> dataSnapshots = dataSnapshot.getChildren();

                Log.v("JLOG", "Value is: " + dataSnapshots);

                String uuid = "";
                // Keeps the key of the last child iterated; with three children, only the third
                // key is used.
                for (DataSnapshot s :
                        dataSnapshots) {

                    uuid = s.getKey();
                }

                Log.v("JLOG", "uuid : " + uuid);

                if (uuid != null && uuid != "") {
                    getPdfUrl(uuid, pdfType);
                } else {
                    // no uuid registered for this user, show alert!
                    if (getActivity() != null) showPdfUploadAlert();
                }

            }

            // A read failure is only logged; no progress indicator is showing yet, so there is
            // nothing to hide.
            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value
                Log.v("JLOG", "Failed to read value.", error.toException());
            }
        });

    }


    /**
     * Reads users/<uuid>/<pdfType>, the same path uploadImage writes, so both sides must agree on
     * the key strings.
     */
    private void getPdfUrl(String uuid, String pdfType) {

        String path = "users/" + uuid + "/" + pdfType;

        Log.v("JLOG", "path : " + path);

        DatabaseReference certReference = FirebaseDatabase.getInstance().getReference(path);

        // Read the stored certificate url once
        certReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                if (dataSnapshot == null) {
                    return;
                }

                // The cast holds because uploadImage stores the URL with setValue(String). A
                // missing node gives null and leads to the upload alert.
                String certValue = (String) dataSnapshot.getValue();

                Log.v("JLOG", "certValue is: " + dataSnapshot.getValue());

                if (certValue != null) {

                    Log.v("JLOG", "url : " + certValue);

                    if (getActivity() != null) getPdfFileFromFirebase(certValue);

                } else {
                    if (getActivity() != null) showPdfUploadAlert();
                }

            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value
                Log.v("JLOG", "Failed to read value.", error.toException());
            }
        });

    }

    /**
     * Downloads the whole object into memory and then displays it from the byte array. The copy
     * written to internal storage is not read back by this code.
     */
    private void getPdfFileFromFirebase(String url) {

        progressBar.setVisibility(View.VISIBLE);
        // The bar is set once to 10 and is not advanced, so it only signals that a download is
        // running.
        progressBar.setProgress(10);
        FirebaseStorage storage = FirebaseStorage.getInstance();

        // Captured before the request so the callbacks can still use it for the file directory and
        // the toast.
        final Context context = this.getContext();

        // The download cap: 1024 * 1024 = 1,048,576 bytes. A larger object makes the task fail,
        // which ends in the failure listener.
        final long ONE_MEGABYTE = 1024 * 1024;
        storage.getReferenceFromUrl(url).getBytes(ONE_MEGABYTE).addOnSuccessListener(new OnSuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] bytes) {

                Log.v("JLOG", "gotPdf");

                progressBar.setVisibility(View.INVISIBLE);

                File outDir = context.getFilesDir();
                // Both certificate types share this one file name, so each download overwrites the
                // previous copy.
                File file = new File(outDir, "filename" + ".pdf");

                Log.v("JLOG", "write to : " + file.toURI());

                try {

                    // The inner finally closes the stream even if write throws. Any exception is
                    // only printed, so a failed save still lets the viewer load from memory.
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        fos.write(bytes);
                    } finally {
                        fos.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {

                    pdfView.setVisibility(View.VISIBLE);

                    Log.v("JLOG", "file.getAbsolutePath() : " + file.getAbsolutePath());

                    // Opens on the first page, with pages swiped left and right.
                    pdfView.fromBytes(bytes)
                            .defaultPage(0)
                            .swipeHorizontal(true)
                            .load();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            // Hides the bar and shows a toast.
            @Override
            public void onFailure(@NonNull Exception exception) {

                progressBar.setVisibility(View.INVISIBLE);

                Log.v("JLOG", "problem...! : " + exception.getMessage());
                Toast.makeText(context, "Unable to load certificate.", Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Both callers check getActivity() first, because the builder needs a live activity.
     */
    private void showPdfUploadAlert() {
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        // Set Dialog Title
        alertDialog.setTitle("NannyTap");
        // Set Dialog Message
        alertDialog.setMessage("No pdf found. Please upload a pdf first.");

        // Set Positive Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();

            }
        });

        // Show Alert Message
        alertDialog.show();
    }

    /**
     * The type is stored before the picker opens because the result arrives later in
     * onActivityResult. The 1212 request code must match the one checked there.
     */
    private void getPDFFile(String pdfType) {

        pdfTypeDoing = pdfType;

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Limits the content picker to PDF documents.
        intent.setType("application/pdf");
        startActivityForResult(intent, 1212);

    }

    /**
     * Any result other than RESULT_OK, such as a cancel, starts no upload. super is called for
     * every request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 1212) {

            Log.v("JLOG", "resultCode : " + resultCode);

            if (resultCode == Activity.RESULT_OK) {

                // The File built from the Uri string is only logged; the upload uses the Uri
                // itself.
                String url = data.getData().toString();
                File file = new File(url);

                Log.v("JLOG", "path : " + file.getAbsolutePath());

                filePath = data.getData();

                uploadImage();

            }

        }

        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Chains three asynchronous steps: put the file, fetch its download URL, then write that URL
     * to users/<uid>/<pdfTypeDoing>. The progress dialog closes on a failure at any step or after
     * the final write succeeds.
     */
    private void uploadImage() {

        Log.v("filePath", "filePath : " + filePath);

        if (filePath != null) {
            final ProgressDialog progressDialog = new ProgressDialog(getContext());
            progressDialog.setTitle("Uploading...");
            progressDialog.show();
            // A failed download-URL lookup or database write closes the dialog and shows the error
            // (only while this screen is attached).
            final OnFailureListener uploadFailed = new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    progressDialog.dismiss();
                    if (getActivity() != null) Toast.makeText(getActivity(), "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            };

            // Requires a signed-in Firebase user. The uid names both the storage folder and the
            // database node, and getRegisteredUser finds that node only if allUsers/<id> has this
            // uid as its child key.
            final String uuid = FirebaseAuth.getInstance().getCurrentUser().getUid();

            Log.v("JLOG", "uploading cert of type : " + pdfTypeDoing);

            // Gives each upload a new random object name under <uid>/, so a new upload does not
            // replace an earlier object in storage.
            final StorageReference ref = storageReference.child(uuid).child(UUID.randomUUID().toString());
            ref.putFile(filePath)
                    .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {

                            Log.v("JLOG", "Success...!");

                            ref.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                @Override
                                public void onSuccess(Uri downloadUrl) {

                                    Log.v("JLOG", "downloadUrl : " + downloadUrl);

                                    Log.v("JLOG", "uuid : " + uuid);

                                    // Overwrites any earlier URL for this certificate type, so the
                                    // viewer always opens the latest upload. The dialog closes and
                                    // "Uploaded" shows only once this write succeeds.
                                    FirebaseDatabase.getInstance().getReference().child("users")
                                            .child(uuid)
                                            .child(pdfTypeDoing)
                                            .setValue(downloadUrl.toString())
                                            .addOnSuccessListener(new OnSuccessListener<Void>() {
                                                @Override
                                                public void onSuccess(Void aVoid) {
                                                    progressDialog.dismiss();
                                                    if (getActivity() != null) Toast.makeText(getActivity(), "Uploaded", Toast.LENGTH_SHORT).show();
                                                }
                                            })
                                            .addOnFailureListener(uploadFailed);
                                }
                            }).addOnFailureListener(uploadFailed);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {

                            progressDialog.dismiss();

                            Log.v("JLOG", "Failure...!");

                            if (getActivity() != null) Toast.makeText(getActivity(), "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    })
                    .addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                            // For example, 256,000 of 1,024,000 bytes gives 25.0, shown as
                            // "Uploaded 25%". The int cast truncates, so 99.9 shows 99. At 0 of 0
                            // bytes the result is NaN, which casts to 0.
                            double progress = (100.0 * taskSnapshot.getBytesTransferred()) / taskSnapshot.getTotalByteCount();
                            progressDialog.setMessage("Uploaded " + (int) progress + "%");

                            Log.v("JLOG", "Progress...!" + progress);
                        }
                    });
        }
    }

    /**
     * Checks fields in a fixed order and stops at the first one that is empty after trimming, so
     * whitespace alone counts as empty and only one alert shows at a time. It reads
     * BasicInformation's static fields, so that screen's views must already have been created.
     */
    private boolean checkValidation() {
        if (BasicInformation.etOccupation.getText().toString().trim().length() == 0) {
            CommonMethod.showAlert("Occupation can not be empty", getActivity());
            return false;
        } else if (BasicInformation.etDesc.getText().toString().trim().length() == 0) {
            CommonMethod.showAlert("About me can not be empty", getActivity());
            return false;
        } else if (BasicInformation.etEducation.getText().toString().trim().length() == 0) {
            CommonMethod.showAlert("Qualification can not be empty", getActivity());
            return false;
        } else if (BasicInformation.etWhatsapp.getText().toString().trim().length() == 0) {
            CommonMethod.showAlert("Whatsapp can not be empty", getActivity());
            return false;
        } else if (BasicInformation.etCounty.getText().toString().trim().length() == 0) {
            CommonMethod.showAlert("County can not be empty", getActivity());
            return false;
        } else if (BasicInformation.etCity.getText().toString().trim().length() == 0) {
            CommonMethod.showAlert("City can not be empty", getActivity());
            return false;
        } else if (BasicInformation.etPostal.getText().toString().trim().length() == 0) {
            CommonMethod.showAlert("Postal can not be empty", getActivity());
            return false;
        } else if (etLanguages.getText().toString().trim().length() == 0) {
            CommonMethod.showAlert("Other Language can not be empty", getActivity());
            return false;
        } else if (etRate.getText().toString().trim().length() == 0) {
            CommonMethod.showAlert("Childcare Rates can not be empty", getActivity());
            return false;
        }

        return true;
    }

    /**
     * Informational dialog with a single button that dismisses it.
     */
    private void showDBSAlert() {
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        // Set Dialog Title
        alertDialog.setTitle("NannyTap");
        // Set Dialog Message
        alertDialog.setMessage("NannyTap only check the crimnal record of child carer applying for job. You need to upload your DBS number and we will notify verification through SMS and Email.");

        // Set Positive Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();

            }
        });

        // Show Alert Message
        alertDialog.show();
    }

    private void setUpLanguageAdapter() {
        if (languageModelArrayList.size() > 0) {
            ArrayList<String> langList = new ArrayList<>();
            for (LanguageModel model : languageModelArrayList) {
                langList.add(model.getLang_name());
                adapterSpLang.add(model.getLang_name());
            }
            adapterSpLang.add("Select Language");
        }
    }

    /**
     * Runs after a successful fetch. The stored DBS status feeds the mapping the next time
     * onResume runs.
     */
    private void settingDataToViews() {
        Log.e("JLOG", "alSplNeed : " + alSplNeed.size());
        Log.e("JLOG", "otherLangs : " + model.getOther_language());
        Log.e("JLOG", "dbs : " + model.getDbs());


        LoginPreferences.getActiveInstance(getActivity()).setIs_dbs_enable(model.getDbs());
        Log.e("JLOG", "login dbs : " + LoginPreferences.getActiveInstance(getActivity()).getIs_dbs_enable());

        // org.json returns the text "null" for a JSON null, so both an empty value and that
        // literal leave the field untouched.
        if (!(model.getOther_language().isEmpty()) && !model.getOther_language().equals("null")) {
            etLanguages.setText(model.getOther_language());
        }
        if (!(model.getCare_rate().isEmpty()) && !model.getCare_rate().equals("null")) {
            etRate.setText(model.getCare_rate());
        }

        // Each setter refills one backing list before initializeSpinner rebuilds the adapters over
        // them.
        setSplNeed();
        setFirstAid();
        setAgreeToMeet();
        setTrainedSafeguard();
        setHaveCar();
        setOfsted();
        // Adapters are rebuilt only while attached, because ArrayAdapter needs the activity as its
        // context.
        if (getActivity() != null) initializeSpinner();
    }

    /**
     * Puts the stored answer first: "Yes" or "1" in any letter case gives [Yes, No]; "", "0" or
     * any other value gives [No, Yes].
     */
    private void setSplNeed() {
        alSplNeed.clear();
        if (model.getSpecial_need().equalsIgnoreCase("Yes") || model.getSpecial_need().equalsIgnoreCase("1")) {
            alSplNeed.add("Yes");
            alSplNeed.add("No");
            spSpecialNeedExp.setSelection(1);
        } else if (model.getSpecial_need().equalsIgnoreCase("") || model.getSpecial_need().equalsIgnoreCase("0")) {
            alSplNeed.add("No");
            alSplNeed.add("Yes");
            spSpecialNeedExp.setSelection(1);
        } else {
            alSplNeed.add("No");
            alSplNeed.add("Yes");
            spSpecialNeedExp.setSelection(1);
        }
    }

    /**
     * Same mapping as setSplNeed, applied to first aid; for example a stored "YES" matches through
     * equalsIgnoreCase and gives [Yes, No].
     */
    private void setFirstAid() {
        alFirstAid.clear();
        if (model.getFirst_aid().equalsIgnoreCase("Yes") || model.getFirst_aid().equalsIgnoreCase("1")) {
            alFirstAid.add("Yes");
            alFirstAid.add("No");
            spFirstAid.setSelection(1);
        } else if (model.getFirst_aid().equalsIgnoreCase("") || model.getFirst_aid().equalsIgnoreCase("0")) {
            alFirstAid.add("No");
            alFirstAid.add("Yes");
            spFirstAid.setSelection(1);
        } else {
            alFirstAid.add("No");
            alFirstAid.add("Yes");
            spFirstAid.setSelection(1);
        }
    }

    /**
     * Same two-item mapping for agreeing to meet; a stored "0" gives [No, Yes].
     */
    private void setAgreeToMeet() {
        alAgree.clear();
        if (model.getAgree_to_meet().equalsIgnoreCase("Yes") || model.getAgree_to_meet().equalsIgnoreCase("1")) {
            alAgree.add("Yes");
            alAgree.add("No");
            spAgree.setSelection(1);
        } else if (model.getAgree_to_meet().equalsIgnoreCase("") || model.getAgree_to_meet().equalsIgnoreCase("0")) {
            alAgree.add("No");
            alAgree.add("Yes");
            spAgree.setSelection(1);
        } else {
            alAgree.add("No");
            alAgree.add("Yes");
            spAgree.setSelection(1);
        }
    }

    /**
     * Same mapping for safeguarding training; an unrecognised value such as "maybe" falls into the
     * last branch and gives [No, Yes].
     */
    private void setTrainedSafeguard() {
        alSafeGuard.clear();
        if (model.getTrainedinsafeguarding().equalsIgnoreCase("Yes") || model.getTrainedinsafeguarding().equalsIgnoreCase("1")) {
            alSafeGuard.add("Yes");
            alSafeGuard.add("No");
            spSafeguard.setSelection(1);
        } else if (model.getTrainedinsafeguarding().equalsIgnoreCase("") || model.getTrainedinsafeguarding().equalsIgnoreCase("0")) {
            alSafeGuard.add("No");
            alSafeGuard.add("Yes");
            spSafeguard.setSelection(1);
        } else {
            alSafeGuard.add("No");
            alSafeGuard.add("Yes");
            spSafeguard.setSelection(1);
        }
    }

    /**
     * Same mapping for having a car; a stored "1" gives [Yes, No].
     */
    private void setHaveCar() {
        alCar.clear();
        if (model.getHave_car().equalsIgnoreCase("Yes") || model.getHave_car().equalsIgnoreCase("1")) {
            alCar.add("Yes");
            alCar.add("No");
            spCar.setSelection(1);
        } else if (model.getHave_car().equalsIgnoreCase("") || model.getHave_car().equalsIgnoreCase("0")) {
            alCar.add("No");
            alCar.add("Yes");
            spCar.setSelection(1);
        } else {
            alCar.add("No");
            alCar.add("Yes");
            spCar.setSelection(1);
        }
    }

    /**
     * Same mapping for the ofstedRegistered value.
     */
    private void setOfsted() {
        alOfsted.clear();
        if (model.getOfstedRegistered().equalsIgnoreCase("Yes") || model.getOfstedRegistered().equalsIgnoreCase("1")) {
            alOfsted.add("Yes");
            alOfsted.add("No");
            spOfsted.setSelection(1);
        } else if (model.getOfstedRegistered().equalsIgnoreCase("") || model.getOfstedRegistered().equalsIgnoreCase("0")) {
            alOfsted.add("No");
            alOfsted.add("Yes");
            spOfsted.setSelection(1);
        } else {
            alOfsted.add("No");
            alOfsted.add("Yes");
            spOfsted.setSelection(1);
        }
    }

    /**
     * Focus is enabled before it is requested, so the field can take focus and the keyboard can
     * attach to it. SHOW_IMPLICIT is only a request, and the system may still keep the keyboard
     * hidden.
     */
    private void makeEditable(EditText et) {
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * CLEAR_TOP finishes any activities above an existing Main and brings that Main forward;
     * NEW_TASK lets the start work from any context.
     */
    private void callOnUpdateSuccess() {
        Intent intent = new Intent(getActivity(), Main.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Offers 26 rates, from 7.50 to 20.00 in steps of 0.50. The one-element array lets the
     * anonymous listeners update the choice. The first item is preselected, so pressing Ok without
     * choosing sets 7.50, whatever the field held before.
     */
    public Dialog onCreateDialogSingleChoice() {
        final String[] selectedRate = new String[1];
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        final CharSequence[] array = {"7.50", "8.00", "8.50", "9.00", "9.50", "10.00", "10.50", "11.00", "11.50", "12.00", "12.50", "13.00", "13.50", "14.00", "14.50",
                "15.00", "15.50", "16.00", "16.50", "17.00", "17.50", "18.00", "18.50", "19.00", "19.50", "20.00"};
        selectedRate[0] = (String) array[0];


        builder.setTitle("Select Rate")
                .setSingleChoiceItems(array, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Maps the clicked position back to its label; for example, position 5
                        // gives "10.00".
                        String strName = (String) Arrays.asList(array).get(which);
                        selectedRate[0] = strName;
                    }
                })
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The field changes only on Ok; Cancel keeps the previous rate.
                        etRate.setText(selectedRate[0]);

                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        return builder.create();
    }

    /**
     * Posts the profile form. On a "success" status it opens Main and toasts the server message;
     * on any other status it only toasts. A parse exception is printed, and the dialog is
     * dismissed in every case.
     */
    public class UpdateCCProfileAsyncTask extends AsyncTask<String, Void, String> {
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
        protected void onPostExecute(final String zResponse) {
            super.onPostExecute(zResponse);
            Log.e("#####zResponse", "" + zResponse);
            String zStatus = "";
            String zMessage = "";
            try {
                JSONObject zObject = new JSONObject(zResponse);
                zStatus = zObject.getString("status");
                zMessage = zObject.getString("message");
                if (zStatus.equals("success")) {
                    try {
                        // Navigation errors are caught separately so the success toast still
                        // shows.
                        callOnUpdateSuccess();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(getActivity(), zMessage, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), zMessage, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception zJe) {
                zJe.printStackTrace();
            }

            mProgressD.dismiss();
        }

        /**
         * Reads every value from the views while building the form, so it sends what is on screen
         * at that moment, including fields owned by other screens.
         */
        private String callService() {
            String zUrl = APIUrl.UPDATE_CHILDCARE_PROFILE2;
            HttpClient hClient = new HttpClient(zUrl);
            Log.e(TAG, "before connection : " + zUrl);
            try {
                hClient.connectForMultipart();
                Log.e(TAG, "after connection : " + zUrl);
                Log.e(TAG, "after connection role : " + LoginPreferences.getActiveInstance(getActivity()).getUser_role());
                Log.e(TAG, "after connection cid : " + LoginPreferences.getActiveInstance(getActivity()).getId());
                Log.e(TAG, "after connection firstname : " + CCEditProfile.etCCName.getText().toString());
                Log.e(TAG, "after connection lastname : " + "");
                Log.e(TAG, "after connection fullname : " + CCEditProfile.etCCName.getText().toString());
                Log.e(TAG, "after connection phone : " + "");
                Log.e(TAG, "after connection whatsapp_contact : " + BasicInformation.etWhatsapp.getText().toString());
                Log.e(TAG, "after connection skype_contact : " + BasicInformation.etSkype.getText().toString());
                Log.e(TAG, "after connection address : " + "");
                Log.e(TAG, "after connection city : " + BasicInformation.etCity.getText().toString());
                Log.e(TAG, "after connection state : " + BasicInformation.etCounty.getText().toString());
                Log.e(TAG, "after connection zip_code : " + BasicInformation.etPostal.getText().toString());
                Log.e(TAG, "after connection care_rate : " + etRate.getText().toString());
                Log.e(TAG, "after connection other_language : " + etLanguages.getText().toString());
                Log.e(TAG, "after connection dbs : " + etDBS.getText().toString());
                Log.e(TAG, "after connection experience : " + BasicInformation.spExp.getSelectedItem().toString());
                Log.e(TAG, "after connection occupation_type : " + BasicInformation.etDesc.getText().toString());
                Log.e(TAG, "after connection occupation_description : " + BasicInformation.etDesc.getText().toString());
                Log.e(TAG, "after connection qualification : " + BasicInformation.etEducation.getText().toString());
                if (spAgree.getSelectedItem().toString().equalsIgnoreCase("Yes")) {
                    Log.e(TAG, "after connection agree_to_meet : " + "1");
                } else {
                    Log.e(TAG, "after connection agree_to_meet : " + "0");
                }

                // Firstname and lastname are split from etCCLName, while fullname is sent from
                // etCCName.
                String zFullName = CCEditProfile.etCCLName.getText().toString();
                // Splits at the first run of whitespace: "Jane Ann Doe" sends firstname "Jane" and
                // lastname "Ann Doe". A single word sends an empty lastname. Leading whitespace
                // yields an empty first token, so " Jane" sends an empty firstname.
                String[] nameArr = zFullName.split("\\s+", 2);
                Log.e(TAG, "first name : " + nameArr[0]);
                if (nameArr.length > 1) {
                    Log.e(TAG, "last name : " + nameArr[1]);
                }

                hClient.addFormPart("role", LoginPreferences.getActiveInstance(getActivity()).getUser_role());
                hClient.addFormPart("cid", LoginPreferences.getActiveInstance(getActivity()).getId());
                hClient.addFormPart("firstname", "" + nameArr[0]);
                if (nameArr.length > 1) {
                    hClient.addFormPart("lastname", "" + nameArr[1]);
                } else {
                    hClient.addFormPart("lastname", "");
                }
                hClient.addFormPart("fullname", CCEditProfile.etCCName.getText().toString());
                hClient.addFormPart("phone", "");
                hClient.addFormPart("whatsapp_contact", BasicInformation.etWhatsapp.getText().toString());
                hClient.addFormPart("skype_contact", BasicInformation.etSkype.getText().toString());
                hClient.addFormPart("address", "");
                hClient.addFormPart("city", BasicInformation.etCity.getText().toString());
                hClient.addFormPart("state", BasicInformation.etCounty.getText().toString());
                hClient.addFormPart("zip_code", BasicInformation.etPostal.getText().toString());
                // Comes from the fetched record, so this relies on GetChildCareAsyncTask having
                // succeeded first.
                hClient.addFormPart("currency", model.getCurrency());
                hClient.addFormPart("care_rate", etRate.getText().toString());
                hClient.addFormPart("other_language", etLanguages.getText().toString());
                // Sends the DBS field's display text, for example "DBS Verified", rather than the
                // stored status code.
                hClient.addFormPart("dbs", etDBS.getText().toString());
                hClient.addFormPart("experience", BasicInformation.spExp.getSelectedItem().toString());
                hClient.addFormPart("occupation_type", BasicInformation.etOccupation.getText().toString());
                hClient.addFormPart("occupation_description", BasicInformation.etDesc.getText().toString());
                hClient.addFormPart("qualification", BasicInformation.etEducation.getText().toString());
                // A "Yes" selection sends "1" and anything else sends "0"; the five spinners below
                // follow the same rule.
                if (spAgree.getSelectedItem().toString().equalsIgnoreCase("Yes")) {
                    hClient.addFormPart("agree_to_meet", "1");
                } else {
                    hClient.addFormPart("agree_to_meet", "0");
                }
                if (spFirstAid.getSelectedItem().toString().equalsIgnoreCase("Yes")) {
                    hClient.addFormPart("first_aid", "1");
                } else {
                    hClient.addFormPart("first_aid", "0");
                }
                if (spSpecialNeedExp.getSelectedItem().toString().equalsIgnoreCase("Yes")) {
                    hClient.addFormPart("special_need", "1");
                } else {
                    hClient.addFormPart("special_need", "0");
                }
                if (spSafeguard.getSelectedItem().toString().equalsIgnoreCase("Yes")) {
                    hClient.addFormPart("trainedinsafeguarding", "1");
                } else {
                    hClient.addFormPart("trainedinsafeguarding", "0");
                }
                if (spCar.getSelectedItem().toString().equalsIgnoreCase("Yes")) {
                    hClient.addFormPart("have_car", "1");
                } else {
                    hClient.addFormPart("have_car", "0");
                }
                if (spOfsted.getSelectedItem().toString().equalsIgnoreCase("Yes")) {
                    hClient.addFormPart("ofstedRegistered", "1");
                } else {
                    hClient.addFormPart("ofstedRegistered", "0");
                }
                // If any step throws, response keeps its earlier value, null on the first run, and
                // that is what onPostExecute receives.
                hClient.finishMultipart();
                response = hClient.getResponse().toString();
                Log.e("response", response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }
    }

    /**
     * Fetches the current carer's record, rebuilds the static model from its "data" object,
     * mirrors several fields into LoginPreferences, and then fills the views.
     */
    public class GetChildCareAsyncTask extends AsyncTask<String, Integer, String> {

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
        protected void onPostExecute(String zResponse) {
            super.onPostExecute(zResponse);
            Log.d(TAG, "GetParent onPostExecute() response" + zResponse);
            // A null response means the request threw in callService; it is only logged, and the
            // dialog is still dismissed below.
            if (zResponse != null) {
                String zStatus = "";
                String zMessage = "";
                try {
                    JSONObject zObject = new JSONObject(zResponse);
                    zStatus = zObject.getString("status");
                    zMessage = zObject.getString("message");
                    if (zStatus.equals("success")) {

                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(zResponse);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {

                            // A missing or non-object "data" throws JSONException, which is caught
                            // below, leaving model as it was.
                            JSONObject json_data = jsonObject.getJSONObject("data");
                            if (json_data != null) {
                                // model is replaced before the reads, so if any key below is
                                // missing, getString throws. settingDataToViews is then skipped,
                                // but model stays as a partly filled record.
                                model = new ChildCarer();
                                model.setId(json_data.getString("chilcare_id"));
                                model.setFirstname(json_data.getString("chilcare_firstname"));
                                model.setLastname(json_data.getString("chilcare_lastname"));
                                model.setFullname(json_data.getString("chilcare_fullname"));
                                model.setChilcare_age(json_data.getString("chilcare_age"));
                                model.setProfile_pic(json_data.getString("chilcare_profile_pic"));
                                model.setGallery_image1(json_data.getString("chilcare_gallery_image1"));
                                model.setGallery_image2(json_data.getString("chilcare_gallery_image2"));
                                model.setPhone(json_data.getString("chilcare_phone"));
                                model.setWhatsapp_contact(json_data.getString("chilcare_whatsapp_contact"));
                                model.setSkype_contact(json_data.getString("chilcare_skype_contact"));
                                model.setAddress(json_data.getString("chilcare_address"));
                                model.setCity(json_data.getString("chilcare_city"));
                                model.setState(json_data.getString("chilcare_state"));
                                model.setZip_code(json_data.getString("chilcare_zip_code"));
                                model.setCare_rate(json_data.getString("chilcare_care_rate"));
                                model.setCurrency(json_data.getString("chilcare_currency"));
                                model.setOther_language(json_data.getString("chilcare_other_language"));
                                model.setFirst_aid(json_data.getString("chilcare_first_aid"));
                                model.setAgree_to_meet(json_data.getString("chilcare_agree_to_meet"));
                                model.setDbs(json_data.getString("chilcare_dbs"));
                                model.setSpecial_need(json_data.getString("chilcare_special_need"));
                                model.setExperience(json_data.getString("chilcare_experience"));
                                model.setOccupation_type(json_data.getString("chilcare_occupation_type"));
                                model.setOccupation_description(json_data.getString("chilcare_occupation_description"));
                                model.setSubscription_type(json_data.getString("subscription_type"));
                                model.setQualification(json_data.getString("qualification"));
                                model.setCurrent_place_work(json_data.getString("current_place_work"));
                                model.setChilcare_city_id(json_data.getString("chilcare_city_id"));
                                model.setChilcare_state_id(json_data.getString("chilcare_state_id"));
                                model.setChilcare_country_id(json_data.getString("chilcare_country_id"));
                                model.setChilcare_age(json_data.getString("chilcare_age"));
                                model.setTrainedinsafeguarding(json_data.getString("trainedinsafeguarding"));
                                model.setHave_car(json_data.getString("have_car"));
                                model.setOfstedRegistered(json_data.getString("ofstedRegistered"));
                                model.setChildcare_profile_percentage(json_data.getString("childcare_profile_percentage"));

                                LoginPreferences.getActiveInstance(getActivity()).setUser_first_name(model.getFirstname());
                                LoginPreferences.getActiveInstance(getActivity()).setUser_last_name(model.getLastname());
                                // Built from the two name parts with one space between them; for
                                // example, "first" and "last" give "first last".
                                LoginPreferences.getActiveInstance(getActivity()).setFullname(model.getFirstname() + " " + model.getLastname());
                                LoginPreferences.getActiveInstance(getActivity()).setUser_username(model.getUsername());
                                LoginPreferences.getActiveInstance(getActivity()).setUser_profile_pic(model.getProfile_pic());
                                LoginPreferences.getActiveInstance(getActivity()).setIs_dbs_enable(model.getDbs());
                                LoginPreferences.getActiveInstance(getActivity()).setDbs_no("");
                                LoginPreferences.getActiveInstance(getActivity()).setDbs_image(model.getDbs());
                                LoginPreferences.getActiveInstance(getActivity()).setSubscription_type(model.getSubscription_type());
                            }

                            if (model != null) {
                                settingDataToViews();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // The toast needs a live activity, so a server error is dropped silently
                        // once the fragment is detached.
                        if (getActivity() != null) Toast.makeText(getActivity(), zMessage, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException zJe) {
                    zJe.printStackTrace();
                }
            } else {
                Log.e(TAG, "GetParent response is null");
            }
            // The dialog is dismissed on every path.
            mProgressD.dismiss();
        }

        /**
         * Sends a fixed role of "3" together with the stored user id.
         */
        private String callService() {
            String zUrl = APIUrl.GET_CHILDCARE_BY_ID;
            HttpClient hClient = new HttpClient(zUrl);
            Log.e("JLOG", "before connection url: " + zUrl);
            try {
                hClient.connectForMultipart();
                Log.e(TAG, "after connection url: " + zUrl);
                hClient.addFormPart("role", "3");
                hClient.addFormPart("user_id", LoginPreferences.getActiveInstance(getActivity()).getId());
                hClient.finishMultipart();
                response = hClient.getResponse().toString();
               Log.e(TAG, "GetParent  response :" + response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }
    }

    /**
     * Fetches the language list into languageModelArrayList. It does not touch the views.
     */
    public class GetAllLanguagesAsyncTask extends AsyncTask<String, Integer, String> {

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
        protected void onPostExecute(String zResponse) {
            super.onPostExecute(zResponse);

            // Returns early once detached, because the error toast below needs the activity; the
            // dialog is still dismissed.
            if (getActivity() == null) {
                mProgressD.dismiss();
                return;
            }

            Log.d(TAG, "GelAllLanguages onPostExecute() response" + zResponse);
            if (zResponse != null) {
                String zStatus = "";
                String zMessage = "";
                try {
                    JSONObject zObject = new JSONObject(zResponse);
                    zStatus = zObject.getString("status");
                    zMessage = zObject.getString("message");
                    if (zStatus.equals("success")) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(zResponse);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            if (jsonArray != null) {
                                languageModelArrayList.clear();
                                // A malformed element throws and ends the loop, keeping the
                                // elements parsed before it.
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject jsonChildObject = jsonArray.getJSONObject(i);

                                    // This local model shadows the static carer record, so the
                                    // carer record is not changed here.
                                    LanguageModel model = new LanguageModel();
                                    model.setId(jsonChildObject.getString("id"));
                                    model.setLang_name(jsonChildObject.getString("lang_name"));
                                    model.setStatus(jsonChildObject.getString("status"));
                                    model.setCreated(jsonChildObject.getString("created"));
                                    languageModelArrayList.add(model);

                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getActivity(), zMessage, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException zJe) {
                    zJe.printStackTrace();
                }
            } else {
                Log.e(TAG, "GelAllLanguages response is null");
            }
            mProgressD.dismiss();
        }

        /**
         * No form parts are added, so the request carries an empty multipart body.
         */
        private String callService() {
            String zUrl = APIUrl.GET_ALL_LANGUAGES;
            HttpClient hClient = new HttpClient(zUrl);
            Log.e(TAG, "before connection url: " + zUrl);
            try {
                hClient.connectForMultipart();
                Log.e(TAG, "after connection url: " + zUrl);
                hClient.finishMultipart();
                response = hClient.getResponse().toString();
                Log.e(TAG, "GelAllLanguages  response :" + response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }
    }


}
