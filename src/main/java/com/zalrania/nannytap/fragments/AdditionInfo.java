/*
 * Builds the additional-info page of a child carer's profile. It loads the carer's record and the
 * language list from the web API, fills the rate and language fields and six Yes/No spinners, and
 * posts the edited profile back. The fetch tasks start in onCreateView, and their results reach
 * the views through settingDataToViews, which refills the spinner lists and rebinds their
 * adapters. Submitting checks fields here and in the public static views of BasicInfo and
 * CcProfile, then sends a multipart form and opens Main on success. A certificate viewer looks up
 * a storage URL in Firebase Realtime Database, downloads up to one megabyte and shows it in a
 * PDFView. A picker-and-upload path stores a chosen PDF in Firebase Storage and records its URL.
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
import com.zalrania.nannytap.activities.CcProfile;
import com.zalrania.nannytap.activities.Main;
import com.zalrania.nannytap.activities.UploadDBSS;
import com.zalrania.nannytap.models.ChildCarer;
import com.zalrania.nannytap.models.LanguageModel;
import com.zalrania.nannytap.utils.APIUrl;
import com.zalrania.nannytap.utils.CommonMethod;
import com.zalrania.nannytap.utils.HttpClient;
import com.zalrania.nannytap.utils.LoginPreferences;
import com.zalrania.nannytap.utils.ProgressD;
import com.zalrania.nannytap.utils.StringCaseUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that one onClick method handles every registered control,
 * choosing the action by view id.
 */
public class AdditionInfo extends Fragment implements View.OnClickListener {
    /**
     * Holds the simple class name, "AdditionInfo", which tags the error and debug logs.
     */
    String TAG = getClass().getSimpleName();
    View view;
    /**
     * Static, so the most recently fetched record outlives any one fragment instance.
     * settingDataToViews and the six set methods read it and assume a successful fetch has filled
     * it.
     */
    public static ChildCarer model;
    /**
     * Public static views are assigned in initViews and read on the submit path when the form is
     * built. Each new view creation replaces them.
     */
    public static EditText etDBS;
    public static Spinner spDBS, spFirstAid, spAgree, spSpecialNeedExp, spSafeguard, spCar, spOfsted;
    /**
     * Rate and language fields are both validated as non-empty and sent verbatim as care_rate and
     * other_language.
     */
    public static EditText etRate, etLanguages;
    public static String selectedLanguageId;
    ImageView ivRate, ivLanguage;
    TextView tvDBSHelp, tvSubmit;
    /**
     * Content URI returned by the PDF picker. uploadImage does nothing while it is null.
     */
    private Uri filePath;
    PDFView pdfView;
    Button closePdfButton;
    ImageButton showSafeButton;
    ImageButton uploadSafeButton;
    FirebaseStorage storage;
    StorageReference storageReference;
    ProgressBar progressBar;


    /**
     * Backing lists for the spinner adapters. Each is cleared and refilled by its set method
     * before initializeSpinner binds fresh adapters to it.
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
     * Filled by GetAllLanguagesAsyncTask from the API's data array, with one model per array
     * entry.
     */
    ArrayList<LanguageModel> languageModelArrayList = new ArrayList<>();
    ArrayAdapter<String> adapterSpLang;

    /**
     * Names the child key under users/<uid> that the next upload writes. getPDFFile sets it before
     * the picker opens, and the upload callbacks read it when they complete.
     */
    String pdfTypeDoing = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The tasks start before any view is looked up. Their onPostExecute is posted to the main
        // thread, so it runs only after this method returns and the views exist. onPreExecute,
        // however, runs inside execute(), during this call.
        view = inflater.inflate(R.layout._addition_info, container, false);
        getDataFromService();
        initViews();
        registerClickListeners();
        // Binds adapters to lists that are still empty at this point; settingDataToViews binds
        // them again once data arrives.
        initializeSpinner();
        return view;
    }

    /**
     * Attaches this fragment as the click handler and sets up the DBS field according to the
     * cached verification flag.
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
        // The flag comes from preferences cached by an earlier fetch, so it reflects the last
        // known status, not the one being loaded now. "0" or empty leaves the field tappable to
        // open the upload screen. "1" and "2" show a status and remove the tap handler. Any other
        // value leaves the layout's text and listener as they were.
        Log.e(TAG, "dbs enabled : " + LoginPreferences.getActiveInstance(getActivity()).getIs_dbs_enable());
        if (LoginPreferences.getActiveInstance(getActivity()).getIs_dbs_enable().equalsIgnoreCase("0") ||
                LoginPreferences.getActiveInstance(getActivity()).getIs_dbs_enable().equalsIgnoreCase("")) {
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
     * Creates a new adapter for each spinner over its backing list, so calling it again after the
     * lists change shows the new items.
     */
    private void initializeSpinner() {

        // Every spinner uses the same white-text layout for both the closed view and the drop-down
        // rows.
        ArrayAdapter<String> arrayAdapterDBS = new ArrayAdapter<String>(getActivity(), R.layout.spinner_layout_white_txt, alDBS);
        arrayAdapterDBS.setDropDownViewResource(R.layout.spinner_layout_white_txt);
        spDBS.setAdapter(arrayAdapterDBS);

        ArrayAdapter<String> arrayAdapterFirstaid = new ArrayAdapter<String>(getActivity(), R.layout.spinner_layout_white_txt, alFirstAid);
        arrayAdapterFirstaid.setDropDownViewResource(R.layout.spinner_layout_white_txt);
        spFirstAid.setAdapter(arrayAdapterFirstaid);

        ArrayAdapter<String> arrayAdapterAgree = new ArrayAdapter<String>(getActivity(), R.layout.spinner_layout_white_txt, alAgree);
        arrayAdapterAgree.setDropDownViewResource(R.layout.spinner_layout_white_txt);
        spAgree.setAdapter(arrayAdapterAgree);

        ArrayAdapter<String> arrayAdapterSplNeed = new ArrayAdapter<String>(getActivity(), R.layout.spinner_layout_white_txt, alSplNeed);
        arrayAdapterSplNeed.setDropDownViewResource(R.layout.spinner_layout_white_txt);
        spSpecialNeedExp.setAdapter(arrayAdapterSplNeed);

        ArrayAdapter<String> arrayAdapterSafeGuard = new ArrayAdapter<String>(getActivity(), R.layout.spinner_layout_white_txt, alSafeGuard);
        arrayAdapterSafeGuard.setDropDownViewResource(R.layout.spinner_layout_white_txt);
        spSafeguard.setAdapter(arrayAdapterSafeGuard);

        ArrayAdapter<String> arrayAdapterCar = new ArrayAdapter<String>(getActivity(), R.layout.spinner_layout_white_txt, alCar);
        arrayAdapterCar.setDropDownViewResource(R.layout.spinner_layout_white_txt);
        spCar.setAdapter(arrayAdapterCar);

        ArrayAdapter<String> arrayAdapterOfstead = new ArrayAdapter<String>(getActivity(), R.layout.spinner_layout_white_txt, alOfsted);
        arrayAdapterOfstead.setDropDownViewResource(R.layout.spinner_layout_white_txt);
        spOfsted.setAdapter(arrayAdapterOfstead);
    }

    private void getDataFromService() {
        // Both requests run only when a network is reported. Otherwise nothing is fetched, a toast
        // is shown and the fields keep their layout defaults.
        if (CommonMethod.isNetworkAvailable(getActivity())) {
            CommonMethod.hideSoftKeyboard(getActivity());
            // The two tasks run independently and may finish in either order. Each shows and
            // dismisses its own progress dialog.
            new GetChildCareAsyncTask().execute();
            new GetAllLanguagesAsyncTask().execute();
        } else {
            Toast.makeText(getActivity(), "Check the internet connection.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Must run before registerClickListeners and initializeSpinner, because both dereference the
     * views found here.
     */
    private void initViews() {
        ivLanguage = (ImageView) view.findViewById(R.id.ivLanguage);
        ivRate = (ImageView) view.findViewById(R.id.ivRate);

        etRate = (EditText) view.findViewById(R.id.etRate);

        etLanguages = (EditText) view.findViewById(R.id.etLanguages);

        etDBS = (EditText) view.findViewById(R.id.etDBS);
        tvDBSHelp = (TextView) view.findViewById(R.id.tvDBSHelp);
        pdfView = (PDFView) view.findViewById(R.id.pdf_viewer);
        showSafeButton = (ImageButton) view.findViewById(R.id.viewSafe);
        uploadSafeButton = (ImageButton) view.findViewById(R.id.uploadSafe);
        closePdfButton = (Button) view.findViewById(R.id.closePdfButton);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        spDBS = (Spinner) view.findViewById(R.id.spDBS);
        spFirstAid = (Spinner) view.findViewById(R.id.spFirstAid);
        spAgree = (Spinner) view.findViewById(R.id.spAgree);
        spSpecialNeedExp = (Spinner) view.findViewById(R.id.spSpecialNeedExp);
        spSafeguard = (Spinner) view.findViewById(R.id.spSafeguard);
        spCar = (Spinner) view.findViewById(R.id.spCar);
        spOfsted = (Spinner) view.findViewById(R.id.spOfsted);

        tvSubmit = (TextView) view.findViewById(R.id.tvSubmit);

        // Root of the default Firebase Storage bucket. uploadImage builds per-user child paths
        // from it, and the viewer resolves download URLs through the same instance.
        storage = FirebaseStorage.getInstance();
        storageReference = storage.getReference();
    }

    @Override
    public void onClick(View v) {

        // A single switch serves every control registered in registerClickListeners. An id with no
        // case does nothing.
        switch (v.getId()) {
            case R.id.closePdfButton:
                Log.v("JLOG", "closePdfButton");
                pdfView.setVisibility(View.INVISIBLE);
                break;
            case R.id.viewSafe:

                Log.v("JLOG", "showQualsCert");
                // The id from preferences keys the allUsers lookup. The certificate type name is
                // also the child key read under users/.
                String id = LoginPreferences.getActiveInstance(getActivity()).getId();
                Log.v("JLOG", "uid : " + id);
                getRegisteredUser(id, "safeGuardingCert");

                break;
            case R.id.uploadSafe:
                Log.v("JLOG", "uploadSafe");
                break;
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
                // Tapping the rate field opens the fixed-rate picker, while the icon beside it
                // makes the field editable for free text instead.
                onCreateDialogSingleChoice().show();
                Log.v("JLOG", "etRate");
                break;
            case R.id.ivRate:
                Log.v("JLOG", "ivRate");
                makeEditable(etRate);
                break;
            case R.id.etDBS:
                // Reachable only while the DBS flag is "0" or empty, because
                // registerClickListeners removes this listener otherwise.
                Intent i = new Intent(getActivity(), UploadDBSS.class);
                startActivity(i);
                break;

            case R.id.tvSubmit:
                // The network check comes first, so an offline tap shows a toast and never runs
                // validation.
                if (CommonMethod.isNetworkAvailable(getActivity())) {
                    CommonMethod.hideSoftKeyboard(getActivity());
                    // Only a fully valid form is posted. checkValidation shows its own alert on
                    // the first failure.
                    if (checkValidation()) {
                        new UpdateCCProfileAsyncTask().execute();
                    }
                } else {
                    Toast.makeText(getActivity(), "Check the internet connection.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void getRegisteredUser(final String uid, final String pdfType) {
        // Reads allUsers/<id> once. The key found there becomes the uuid that getPdfUrl uses under
        // users/.
        String path = "allUsers/" + uid;
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference myRef = database.getReference(path);

        // Read from the database
        myRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Iterable<DataSnapshot> allDataSnapshot = dataSnapshot.getChildren();
                Log.v("JLOG", "Value is: " + allDataSnapshot);
                String uuid = "";
                // The loop overwrites uuid on every pass, so the key of the last child under
                // allUsers/<uid> wins. With no children, uuid keeps its initial value and the
                // upload alert is shown (only while this screen is attached).
                for (DataSnapshot dataSnapshot2 : allDataSnapshot) {
                    uuid = dataSnapshot2.getKey();
                }
                Log.v("JLOG", "uuid : " + uuid);
                // Both outcomes start from inside this callback, so a certificate appears only
                // after two sequential database reads.
                if (uuid == null || uuid == "") {
                    if (getActivity() != null) showPdfUploadAlert();
                } else {
                    getPdfUrl(uuid, pdfType);
                }
            }

            // A cancelled read only logs. No dialog or progress is shown, so the tap has no
            // visible result.
            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value
                Log.v("JLOG", "Failed to read value.", error.toException());
            }
        });
    }

    private void getPdfUrl(String uuid, String pdfType) {
        // With uuid "abc" and pdfType "safeGuardingCert", the path is users/abc/safeGuardingCert.
        String path = "users/" + uuid + "/" + pdfType;
        Log.v("JLOG", "path : " + path);
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference myRef = database.getReference(path);
        myRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot == null) {
                    return;
                }
                // The value at this path is read as the download URL string that uploadImage
                // stores. A missing entry comes back as null and leads to the upload alert (only
                // while this screen is attached).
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

    private void getPdfFileFromFirebase(String url) {
        // The bar is set to a fixed 10 to show that work has started. No download progress updates
        // it afterwards.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(10);
        StorageReference storageRef = storage.getReference();
        // Captured now because the callbacks run later and need a context for the files directory
        // and the failure toast.
        final Context context = getContext();
        final long ONE_MEGABYTE = 1024 * 1024;
        // getReferenceFromUrl turns the stored download URL back into a storage reference.
        StorageReference httpsReference = storage.getReferenceFromUrl(url);
        // getBytes accepts at most ONE_MEGABYTE, which is 1024 * 1024 = 1,048,576 bytes. A larger
        // file goes to the failure listener, which hides the progress bar, logs the message and
        // shows a toast.
        httpsReference.getBytes(ONE_MEGABYTE).addOnSuccessListener(new OnSuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] bytes) {
                Log.v("JLOG", "gotPdf");
                progressBar.setVisibility(View.INVISIBLE);
                // Each download overwrites the same filename.pdf in the app's private files
                // directory.
                File mediaStorageDir = context.getFilesDir();
                File file = new File(mediaStorageDir, "filename.pdf");
                Log.v("JLOG", "write to : " + file.toURI());

                // A failed write is only printed. The viewer below still loads, because it reads
                // the byte array and not the file.
                try {  // to write new file from existing byte stream
                    FileOutputStream outputStream = new FileOutputStream(file);
                    try {
                        outputStream.write(bytes);
                    } finally {
                        outputStream.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // The viewer is made visible before loading. The close button hides it again
                    // through onClick.
                    pdfView.setVisibility(View.VISIBLE);
                    Log.v("JLOG", "file.getAbsolutePath() : " + file.getAbsolutePath());
                    // Opens at the first page and pages horizontally.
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
                progressBar.setVisibility(View.INVISIBLE);
                Log.v("JLOG", "problem...! : " + e.getMessage());
                Toast.makeText(context, "Unable to load certificate.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showPdfUploadAlert() {
        // Shared by both lookup steps when no certificate URL is found. It only informs the user
        // and starts no upload.
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle("NannyTap");
        alertDialog.setMessage("No pdf found. Please upload a pdf first.");
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    private void getPDFFile(String pdfType) {
        // Recorded before the picker opens because the choice returns later through
        // onActivityResult, and the upload reads the type from this field.
        pdfTypeDoing = pdfType;
        Intent photoPickerIntent = new Intent();
        photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
        photoPickerIntent.setType("application/pdf");
        // Request code 1212 is how onActivityResult recognises this picker's result.
        startActivityForResult(photoPickerIntent, 1212);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and cancelled pickers go straight to the superclass. Only an OK
        // result starts an upload.
        if (requestCode == 1212) {
            Log.v("JLOG", "resultCode : " + resultCode);
            if (resultCode == Activity.RESULT_OK) {
                String path = data.getData().toString();
                Log.v("JLOG", "path : " + new File(path).getAbsolutePath());
                // Stored in the field because uploadImage takes no arguments.
                filePath = data.getData();
                uploadImage();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void uploadImage() {
        Log.v("filePath", "filePath : " + filePath);
        if (filePath != null) {
            // The dialog's message is updated by the progress listener below and closed by
            // whichever success or failure callback ends the chain.
            final ProgressDialog progressDialog = new ProgressDialog(getContext()); // to show user bar of how much file is uploaded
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
            // The storage folder and database key come from the signed-in Firebase user, not from
            // the preferences id the viewer starts from.
            final String uuid = FirebaseAuth.getInstance().getCurrentUser().getUid();
            android.util.Log.v("JLOG", "uploading cert of type : " + pdfTypeDoing);
            // A random UUID as the file name means each upload creates a new object rather than
            // replacing the previous one.
            final StorageReference ref = storageReference.child(uuid).child(UUID.randomUUID().toString());   //to set the storage reference
            ref.putFile(filePath)
                    .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                            android.util.Log.v("JLOG", "Success...!");
                            // The download URL is fetched only after the file is stored. It is
                            // then saved at users/<auth uid>/<pdfTypeDoing>, the path getPdfUrl
                            // reads. The dialog closes and "Uploaded" shows only once this write
                            // succeeds.
                            ref.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                @Override
                                public void onSuccess(Uri downloadUrl) {
                                    android.util.Log.v("JLOG", "downloadUrl : " + downloadUrl);
                                    android.util.Log.v("JLOG", "uuid : " + uuid);
                                    FirebaseDatabase.getInstance().getReference().child("users").child(uuid).child(pdfTypeDoing).setValue(downloadUrl.toString())//to store the uploaded pdf url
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
                            android.util.Log.v("JLOG", "Failure...!");
                            if (getActivity() != null) Toast.makeText(getActivity(), "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    })
                    .addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                            // Example: 250,000 of 1,000,000 bytes gives 25.0, shown as "Uploaded
                            // 25%" once the int cast drops the fraction. With a total of 0, the
                            // double division gives NaN, which the cast turns into 0.
                            double progress = (100.0 * taskSnapshot.getBytesTransferred()) / taskSnapshot.getTotalByteCount();
                            progressDialog.setMessage("Uploaded " + (int) progress + "%");
                            android.util.Log.v("JLOG", "Progress...!" + progress);
                        }
                    });
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure: the photo flag, then the
     * BasicInfo fields, then this screen's languages and rate. Only one alert is shown per tap.
     * Values are trimmed, so a field of spaces counts as empty.
     */
    private boolean checkValidation() {
        if (!LoginPreferences.getActiveInstance(getActivity()).getCcPhoto()) {
            CommonMethod.showAlert("Please select Childcare photo.", getActivity());
            return false;
        } else if (BasicInfo.etOccupation.getText().toString().trim().length() == 0) {
            CommonMethod.showAlert("Occupation can not be empty", getActivity());
            return false;

        } else if (BasicInfo.etDesc.getText().toString().trim().length() == 0) {
            CommonMethod.showAlert("About me can not be empty", getActivity());
            return false;

        } else if (BasicInfo.etEducation.getText().toString().trim().length() == 0) {
            CommonMethod.showAlert("Qualification can not be empty", getActivity());
            return false;

        } else if (BasicInfo.etWhatsapp.getText().toString().trim().length() == 0) {
            CommonMethod.showAlert("Whatsapp can not be empty", getActivity());
            return false;
        } else if (BasicInfo.etCounty.getText().toString().trim().length() == 0) {
            CommonMethod.showAlert("County can not be empty", getActivity());
            return false;
        } else if (BasicInfo.etCity.getText().toString().trim().length() == 0) {
            CommonMethod.showAlert("City can not be empty", getActivity());
            return false;
        } else if (BasicInfo.etPostal.getText().toString().trim().length() == 0) {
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

    private void showDBSAlert() {
        // Informational only. Its OK button just dismisses it.
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle("NannyTap");
        alertDialog.setMessage("NannyTap only check the crimnal record of child carer applying for job. You need " +
                "to upload your DBS number and we will notify verification through SMS and Email.");
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Fetches the carer's record for the stored user id with role "3", builds the static model,
     * caches key fields in preferences and then fills the views.
     */
    public class GetChildCareAsyncTask extends AsyncTask<String, Integer, String> {
        ProgressD mProgressD;
        private String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread inside execute(), so the dialog appears before the request
            // starts.
            mProgressD = ProgressD.show(getActivity(), "Connecting", true, true, null);
        }


        @Override
        protected String doInBackground(String... arg0) {
            response = callService();
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.d(TAG, "GetParent onPostExecute() response" + result);
            // A null result means the request threw before any response was read. A toast reports
            // this if the fragment is still attached.
            if (result != null) {
                JSONObject jsonObject1;
                try {
                    jsonObject1 = new JSONObject(result);

                    // getString throws if status or message is missing. The outer catch prints
                    // that and nothing else changes.
                    String status = jsonObject1.getString("status");
                    String message = jsonObject1.getString("message");

                    // Any status other than "success" shows the server's message and leaves the
                    // views untouched.
                    if (status.equals("success")) {
                        JSONObject json = null;
                        try {
                            json = new JSONObject(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            JSONObject jObj = json.getJSONObject("data");
                            if (jObj != null) {
                                // getString throws if any listed key is missing, which skips
                                // settingDataToViews through the catch below. A JSON null comes
                                // back as the text "null", which settingDataToViews checks for.
                                model = new ChildCarer();
                                model.setId(jObj.getString("chilcare_id"));
                                model.setFirstname(StringCaseUtil.toCamelCase(jObj.getString("chilcare_firstname")));
                                model.setLastname(StringCaseUtil.toCamelCase(jObj.getString("chilcare_lastname")));
                                model.setFullname(StringCaseUtil.toCamelCase(jObj.getString("chilcare_fullname")));
                                model.setProfile_pic(jObj.getString("chilcare_profile_pic"));
                                model.setGallery_image1(jObj.getString("chilcare_gallery_image1"));
                                model.setGallery_image2(jObj.getString("chilcare_gallery_image2"));
                                model.setPhone(jObj.getString("chilcare_phone"));
                                model.setWhatsapp_contact(jObj.getString("chilcare_whatsapp_contact"));
                                model.setSkype_contact(jObj.getString("chilcare_skype_contact"));
                                model.setAddress(jObj.getString("chilcare_address"));
                                model.setCity(StringCaseUtil.toCamelCase(jObj.getString("chilcare_city")));
                                model.setState(StringCaseUtil.toCamelCase(jObj.getString("chilcare_state")));
                                model.setZip_code(jObj.getString("chilcare_zip_code"));
                                model.setCare_rate(jObj.getString("chilcare_care_rate"));
                                model.setCurrency(jObj.getString("chilcare_currency"));
                                model.setOther_language(StringCaseUtil.toCamelCase(jObj.getString("chilcare_other_language")));
                                model.setFirst_aid(jObj.getString("chilcare_first_aid"));
                                model.setAgree_to_meet(jObj.getString("chilcare_agree_to_meet"));
                                model.setDbs(jObj.getString("chilcare_dbs"));
                                model.setSpecial_need(jObj.getString("chilcare_special_need"));
                                model.setExperience(jObj.getString("chilcare_experience"));
                                model.setOccupation_type(jObj.getString("chilcare_occupation_type"));
                                model.setOccupation_description(jObj.getString("chilcare_occupation_description"));
                                model.setSubscription_type(jObj.getString("subscription_type"));
                                model.setQualification(jObj.getString("qualification"));
                                model.setCurrent_place_work(jObj.getString("current_place_work"));
                                model.setChilcare_city_id(jObj.getString("chilcare_city_id"));
                                model.setChilcare_state_id(jObj.getString("chilcare_state_id"));
                                model.setChilcare_country_id(jObj.getString("chilcare_country_id"));
                                model.setChilcare_age(jObj.getString("chilcare_age"));
                                model.setTrainedinsafeguarding(jObj.getString("trainedinsafeguarding"));
                                model.setHave_car(jObj.getString("have_car"));
                                model.setOfstedRegistered(jObj.getString("ofstedRegistered"));
                                model.setChildcare_profile_percentage(jObj.getString("childcare_profile_percentage"));
                                // Caches the names, photo, DBS flag and subscription type. The DBS
                                // flag is what registerClickListeners reads on the next view
                                // creation.
                                LoginPreferences.getActiveInstance(getActivity()).setUser_first_name(model.getFirstname());
                                LoginPreferences.getActiveInstance(getActivity()).setUser_last_name(model.getLastname());
                                LoginPreferences.getActiveInstance(getActivity()).setFullname(model.getFirstname() + " " + model.getLastname());
                                LoginPreferences.getActiveInstance(getActivity()).setUser_username(model.getUsername());
                                LoginPreferences.getActiveInstance(getActivity()).setUser_profile_pic(model.getProfile_pic());
                                LoginPreferences.getActiveInstance(getActivity()).setIs_dbs_enable(model.getDbs());
                                LoginPreferences.getActiveInstance(getActivity()).setDbs_no("");
                                LoginPreferences.getActiveInstance(getActivity()).setDbs_image(model.getDbs());
                                LoginPreferences.getActiveInstance(getActivity()).setSubscription_type(model.getSubscription_type());
                            }
                            // Views are filled only once a model exists, and after the preferences
                            // above have been written.
                            if (model != null) {
                                settingDataToViews();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (getActivity() != null) Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            } else {
                if (getActivity() != null) Toast.makeText(getActivity(), "Data is not coming from server!", Toast.LENGTH_SHORT).show();
            }
            // Reached after parsing, whether it succeeded or an exception was caught, and also for
            // null results.
            mProgressD.dismiss();
        }

        /**
         * Sends role "3" and the stored user id as multipart form parts. If any step throws, the
         * exception is printed and the field's current value is returned, which is null on a first
         * run.
         */
        private String callService() {
            String URL = APIUrl.GET_CHILDCARE_BY_ID;
            HttpClient client = new HttpClient(URL);
            Log.e(TAG, "before connection url: " + URL);
            try {
                client.connectForMultipart();
                Log.e(TAG, "after connection url: " + URL);
                client.addFormPart("role", "3");
                client.addFormPart("user_id", LoginPreferences.getActiveInstance(getActivity()).getId());
                client.finishMultipart();
                response = client.getResponse().toString();
                Log.e(TAG, "GetParent  response :" + response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }
    }


    /**
     * Loads the full language list. It updates only languageModelArrayList and touches no view.
     */
    public class GetAllLanguagesAsyncTask extends AsyncTask<String, Integer, String> {
        ProgressD mProgressD;
        private String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressD = ProgressD.show(getActivity(), "Connecting", true, true, null);
        }


        @Override
        protected String doInBackground(String... arg0) {
            response = callService();
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // If the fragment detached while the request ran, the dialog is closed and the
            // response ignored, since the toast below needs an activity.
            if (getActivity() == null) {
                mProgressD.dismiss();
                return;
            }

            Log.d(TAG, "GelAllLanguages onPostExecute() response" + result);
            if (result != null) {
                JSONObject jsonObject1;
                try {
                    jsonObject1 = new JSONObject(result);

                    String status = jsonObject1.getString("status");
                    String message = jsonObject1.getString("message");

                    if (status.equals("success")) {
                        JSONObject json = null;
                        try {
                            json = new JSONObject(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            JSONArray data1 = json.getJSONArray("data");
                            if (data1 != null) {
                                // Cleared first so that a repeated load replaces the list rather
                                // than adding duplicates.
                                languageModelArrayList.clear();
                                for (int i = 0; i < data1.length(); i++) {
                                    JSONObject jsonObject_ = data1.getJSONObject(i);
                                    LanguageModel languageModel = new LanguageModel();
                                    // Each entry must have id, lang_name, status and created. A
                                    // missing key ends the loop through the catch, keeping only
                                    // the entries parsed so far.
                                    languageModel.setId(jsonObject_.getString("id"));
                                    languageModel.setLang_name(jsonObject_.getString("lang_name"));
                                    languageModel.setStatus(jsonObject_.getString("status"));
                                    languageModel.setCreated(jsonObject_.getString("created"));
                                    languageModelArrayList.add(languageModel);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            } else {
                Log.e(TAG, "GelAllLanguages response is null");
            }
            // Closes this task's dialog on every path except the detached early return, which
            // closes it itself.
            mProgressD.dismiss();
        }

        private String callService() {
            String URL = APIUrl.GET_ALL_LANGUAGES;
            HttpClient client = new HttpClient(URL);
            Log.e(TAG, "before connection url: " + URL);
            try {
                client.connectForMultipart();
                Log.e(TAG, "after connection url: " + URL);
                // No form parts are added before the multipart body is finished.
                client.finishMultipart();
                response = client.getResponse().toString();
                Log.e(TAG, "GelAllLanguages  response :" + response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }
    }

    /**
     * Does nothing for an empty list. With ["English", "French"], the adapter gains English,
     * French and then "Select Language" as its last entry.
     */
    private void setUpLanguageAdapter() {
        if (languageModelArrayList.size() > 0) {
            ArrayList<String> al = new ArrayList<>();
            for (LanguageModel languageModel : languageModelArrayList) {
                al.add(languageModel.getLang_name());
                adapterSpLang.add(languageModel.getLang_name());
            }
            adapterSpLang.add("Select Language");
        }
    }

    /**
     * Runs only after a successful fetch with a non-null model. It fills the text fields, rebuilds
     * the six lists and then rebinds the adapters.
     */
    private void settingDataToViews() {
        Log.e(TAG, "alSplNeedz : " + alSplNeed.size());
        Log.e(TAG, "otherLangs : " + model.getOther_language());

        // "null" is compared as text because org.json returns a JSON null as that string. Such a
        // value shows as an empty field.
        if (model.getOther_language() != null && !model.getOther_language().equalsIgnoreCase("null")) {
            etLanguages.setText(model.getOther_language());
        } else {
            etLanguages.setText("");
        }


        Log.e(TAG, "CC Rate : " + model.getCare_rate());
        // A rate that is null or the text "null" clears the field. Any other value, including an
        // empty string, is shown as is.
        if (model.getCare_rate() != null && !model.getCare_rate().equalsIgnoreCase("null")) {
            if (!model.getCare_rate().equals("null")) {
                etRate.setText(model.getCare_rate());
            }
        } else {
            etRate.setText("");
        }


        // Each set method clears and refills one backing list before initializeSpinner below
        // creates adapters over the new contents.
        setSplNeed();
        setFirstAid();
        setAgreeToMeet();
        setTrainedSafeguard();
        setHaveCar();
        setOfsted();

        // Rebinding is skipped when the fragment is detached, since each ArrayAdapter needs the
        // activity as its context.
        if (getActivity() != null) initializeSpinner();
    }

    /**
     * Builds a two-item list with the stored answer first. "Yes" or "1", in any case, gives [Yes,
     * No]. "", "0" or any other value gives [No, Yes].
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
     * Same rule as setSplNeed, applied to the first-aid answer: "Yes" or "1" gives [Yes, No],
     * anything else [No, Yes].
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
     * Same rule as setSplNeed, applied to the agree-to-meet answer.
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
     * Same rule as setSplNeed, applied to the safeguarding-training answer.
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
     * Same rule as setSplNeed, applied to the has-a-car answer.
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
     * Same rule as setSplNeed, applied to the Ofsted-registered answer.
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
     * Lets a field take focus from touch, focuses it and asks the input method to show the
     * keyboard. It requires an attached activity.
     */
    private void makeEditable(final EditText et) {
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * NEW_TASK with CLEAR_TOP brings Main forward and, if an instance already exists, removes the
     * activities above it from the task.
     */
    private void callOnUpdateSuccess() {
        LoginPreferences.getActiveInstance(getActivity()).setIsProfileUpdate(true);
        Intent i = new Intent(getActivity(), Main.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    /**
     * Posts the edited profile as multipart form data. Values come from this screen and from the
     * static views of BasicInfo and CcProfile.
     */
    public class UpdateCCProfileAsyncTask extends AsyncTask<String, Void, String> {
        ProgressD mProgressD;
        private String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mProgressD = ProgressD.show(getActivity(), "Connecting", true, true, null);
        }

        @Override
        protected String doInBackground(String... arg0) {
            response = callService();
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("#####Response", "" + result);

            if (result != null) {
                JSONObject jsonObject1;
                try {
                    jsonObject1 = new JSONObject(result);

                    String status = jsonObject1.getString("status");
                    String message = jsonObject1.getString("message");

                    // On success, the profile-updated flag is set and Main is opened before the
                    // server's message is toasted. callOnUpdateSuccess sets the same flag again.
                    if (status.equals("success")) {

                        try {
                            LoginPreferences.getActiveInstance(getActivity()).setIsProfileUpdate(true);

                            callOnUpdateSuccess();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (getActivity() != null) Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    } else {
                        if (getActivity() != null) Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
            // A null result shows nothing. Only the dialog is closed.
            mProgressD.dismiss();
        }

        private String callService() {
            String URL = APIUrl.UPDATE_CHILDCARE_PROFILE2;
            HttpClient client = new HttpClient(URL);
            Log.e(TAG, "before connection : " + URL);
            try {
                client.connectForMultipart();
                Log.e(TAG, "after connection : " + URL);

                // These logs mirror, field by field, the form values sent below.
                Log.e(TAG, "update cc role : " + LoginPreferences.getActiveInstance(getActivity()).getUser_role());
                Log.e(TAG, "update cc cid : " + LoginPreferences.getActiveInstance(getActivity()).getId());
                Log.e(TAG, "update cc firstname : " + CcProfile.etCCName.getText().toString());
                Log.e(TAG, "update cc fullname : " + CcProfile.etCCName.getText().toString());
                Log.e(TAG, "update cc phone : " + "");
                Log.e(TAG, "update cc whatsapp_contact : " + BasicInfo.etWhatsapp.getText().toString());
                Log.e(TAG, "update cc skype_contact : " + BasicInfo.etSkype.getText().toString());
                Log.e(TAG, "update cc address : " + "");
                Log.e(TAG, "update cc city : " + BasicInfo.etCity.getText().toString());
                Log.e(TAG, "update cc state : " + BasicInfo.etCounty.getText().toString());
                Log.e(TAG, "update cc zip_code : " + BasicInfo.etPostal.getText().toString());
                Log.e(TAG, "update cc care_rate : " + etRate.getText().toString());
                Log.e(TAG, "update cc other_language : " + etLanguages.getText().toString());
                Log.e(TAG, "update cc dbs : " + etDBS.getText().toString());
                Log.e(TAG, "update cc experience : " + BasicInfo.spExp.getSelectedItem().toString());
                Log.e(TAG, "update cc occupation_type : " + BasicInfo.etOccupation.getText().toString());
                Log.e(TAG, "update cc occupation_description : " + BasicInfo.etDesc.getText().toString());
                Log.e(TAG, "update cc qualification : " + BasicInfo.etEducation.getText().toString());
                if (spAgree.getSelectedItem().toString().equalsIgnoreCase("Yes")) {
                    Log.e(TAG, "update cc agree_to_meet : " + "1");
                } else {
                    Log.e(TAG, "update cc agree_to_meet : " + "0");
                }
                if (spFirstAid.getSelectedItem().toString().equalsIgnoreCase("Yes")) {
                    Log.e(TAG, "update cc first_aid : " + "1");
                } else {
                    Log.e(TAG, "update cc first_aid : " + "0");
                }
                if (spSpecialNeedExp.getSelectedItem().toString().equalsIgnoreCase("Yes")) {
                    Log.e(TAG, "update cc special_need : " + "1");
                } else {
                    Log.e(TAG, "update cc special_need : " + "0");
                }
                if (spSafeguard.getSelectedItem().toString().equalsIgnoreCase("Yes")) {
                    Log.e(TAG, "update cc trainedinsafeguarding : " + "1");
                } else {
                    Log.e(TAG, "update cc trainedinsafeguarding : " + "0");
                }
                if (spCar.getSelectedItem().toString().equalsIgnoreCase("Yes")) {
                    Log.e(TAG, "update cc have_car : " + "1");
                } else {
                    Log.e(TAG, "update cc have_car : " + "0");
                }
                if (spOfsted.getSelectedItem().toString().equalsIgnoreCase("Yes")) {
                    Log.e(TAG, "update cc ofstedRegistered : " + "1");
                } else {
                    Log.e(TAG, "update cc ofstedRegistered : " + "0");
                }

                // The name is split at the first run of whitespace, so "Ann Lee" gives firstname
                // "Ann" and lastname "Lee", and "Ann Lee Ray" lastname "Lee Ray". A single word
                // sends an empty lastname.
                String[] splited = CcProfile.etCCName.getText().toString().split("\\s+", 2);
                Log.e(TAG, "first name : " + splited[0]);
                Log.e(TAG, "last name : " + (splited.length > 1 ? splited[1] : ""));


                // Role and id come from preferences. Phone and address are sent empty, and
                // currency is fixed at "$".
                client.addFormPart("role", LoginPreferences.getActiveInstance(getActivity()).getUser_role());
                client.addFormPart("cid", LoginPreferences.getActiveInstance(getActivity()).getId());
                client.addFormPart("firstname", splited[0]);
                client.addFormPart("lastname", splited.length > 1 ? splited[1] : "");
                // The full name is sent exactly as typed, alongside the split parts.
                client.addFormPart("fullname", CcProfile.etCCName.getText().toString());
                client.addFormPart("phone", "");
                client.addFormPart("whatsapp_contact", BasicInfo.etWhatsapp.getText().toString());
                client.addFormPart("skype_contact", BasicInfo.etSkype.getText().toString());
                client.addFormPart("address", "");
                client.addFormPart("city", BasicInfo.etCity.getText().toString());
                client.addFormPart("state", BasicInfo.etCounty.getText().toString());
                client.addFormPart("zip_code", BasicInfo.etPostal.getText().toString());
                client.addFormPart("currency", "$");
                client.addFormPart("care_rate", etRate.getText().toString());
                client.addFormPart("other_language", etLanguages.getText().toString());
                client.addFormPart("dbs", etDBS.getText().toString());
                client.addFormPart("experience", BasicInfo.spExp.getSelectedItem().toString());
                client.addFormPart("occupation_type", BasicInfo.etOccupation.getText().toString());
                client.addFormPart("occupation_description", BasicInfo.etDesc.getText().toString());
                client.addFormPart("qualification", BasicInfo.etEducation.getText().toString());
                // Each Yes/No spinner is sent as "1" when its selected item is "Yes" in any case,
                // and as "0" otherwise.
                if (spAgree.getSelectedItem().toString().equalsIgnoreCase("Yes")) {
                    client.addFormPart("agree_to_meet", "1");
                } else {
                    client.addFormPart("agree_to_meet", "0");
                }
                if (spFirstAid.getSelectedItem().toString().equalsIgnoreCase("Yes")) {
                    client.addFormPart("first_aid", "1");
                } else {
                    client.addFormPart("first_aid", "0");
                }
                if (spSpecialNeedExp.getSelectedItem().toString().equalsIgnoreCase("Yes")) {
                    client.addFormPart("special_need", "1");
                } else {
                    client.addFormPart("special_need", "0");
                }
                if (spSafeguard.getSelectedItem().toString().equalsIgnoreCase("Yes")) {
                    client.addFormPart("trainedinsafeguarding", "1");
                } else {
                    client.addFormPart("trainedinsafeguarding", "0");
                }
                if (spCar.getSelectedItem().toString().equalsIgnoreCase("Yes")) {
                    client.addFormPart("have_car", "1");
                } else {
                    client.addFormPart("have_car", "0");
                }
                if (spOfsted.getSelectedItem().toString().equalsIgnoreCase("Yes")) {
                    client.addFormPart("ofstedRegistered", "1");
                } else {
                    client.addFormPart("ofstedRegistered", "0");
                }


                // The response is read only after the multipart body is closed. An exception
                // anywhere above skips straight to the catch.
                client.finishMultipart();
                response = client.getResponse().toString();
                Log.e("response", response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }
    }

    /**
     * Builds, but does not show, a single-choice picker of fixed rates. onClick calls show on the
     * result.
     */
    public Dialog onCreateDialogSingleChoice() {

        // A one-element array lets the listeners, which may capture only effectively final locals,
        // change the chosen rate.
        final String[] selectedRate = new String[1];
        Log.v("JLOG", "onCreateDialogSingleChoice");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Rates offered in the picker
        final CharSequence[] rates = new CharSequence[]{
                "7.50", "8.00",
                "8.50", "9.00",
                "9.50", "10.00",
                "10.50", "11.00",
                "11.50", "12.00",
                "12.50", "13.00",
                "13.50", "14.00",
                "14.50", "15.00",
                "15.50", "16.00",
                "16.50", "17.00",
                "17.50", "18.00",
                "18.50", "19.00",
                "19.50", "20.00"
        };
        // The first rate is checked by default
        selectedRate[0] = (String) rates[0];
        // Item 0 is preselected to match the default stored in selectedRate.
        builder.setTitle("Select Rate").setSingleChoiceItems(rates, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Example: tapping index 3 stores "9.00". The list runs from 7.50 to 20.00 in
                // steps of 0.50, which is 26 entries.
                String rate = (String) Arrays.asList(rates).get(which);
                selectedRate[0] =  rate;
            }
        }).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Pressing Ok without tapping an item writes the default "7.50". Cancel leaves the
                // field as it was.
                etRate.setText(selectedRate[0]);
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        return builder.create();
    }

}
