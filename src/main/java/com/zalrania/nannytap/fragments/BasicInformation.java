/*
 * Loads the signed-in carer's profile from a web endpoint into editable fields, sends edited
 * values back as a multipart form, and uploads or shows a qualifications PDF kept in Firebase.
 * onCreateView starts GetChildCareAsyncTask, whose result fills the static model and then the
 * views through settingDataToViews. Submit checks this screen's fields and the public static
 * fields of AdditionalInfo and CCEditProfile, then UpdateCCProfileAsyncTask posts them and fetches
 * the profile again on success. A PDF goes from the system picker through onActivityResult and
 * uploadImage to Storage, and its download URL is stored in the Realtime Database. Viewing maps
 * the stored login id through allUsers to a users key, reads the URL there and downloads the file
 * into the PDFView.
 */
package com.zalrania.nannytap.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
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

import butterknife.OnClick;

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
import com.zalrania.nannytap.models.ChildCarer;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick switch serves every field, icon and button that registerClickListener wires to this
 * fragment.
 */
public class BasicInformation extends Fragment implements View.OnClickListener {

    TextView tvSubmit;
    /**
     * Content URI returned by the picker. onActivityResult sets it just before calling
     * uploadImage, which reads it.
     */
    private Uri filePath;
    FirebaseStorage storage;
    StorageReference storageReference;
    String TAG = getClass().getSimpleName();

    View view;

    /**
     * Backs the experience spinner's adapter. initializeSpinner puts four fixed choices at indexes
     * 0 to 3, and settingDataToViews appends one more entry after them.
     */
    ArrayList<String> alExp = new ArrayList<>();

    /**
     * Hidden until a download succeeds. The close button hides it again.
     */
    PDFView pdfView;

    ImageButton showQualsCert;

    Button closePdfButton;
    ProgressBar progressBar;

    ImageButton uploadQualifications;

    ImageView ivOccupation, ivEducation, ivDesc, ivWhatsapp, ivSkype, ivCounty, ivCity, ivPostal;

    /**
     * Database key for the next upload. getPDFFile sets it before opening the picker because the
     * picked file arrives later in onActivityResult, and uploadImage uses it as the child name
     * under users/<uid>.
     */
    String pdfTypeDoing = "";

    /**
     * Static, so it is shared by every instance. Each successful fetch replaces it, and
     * settingDataToViews and its helpers read it, so they may run only after it is set.
     */
    public static ChildCarer model;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout._basic_information, container, false);

        Log.v("JLOG", "onCreateViewBasicInfo");

        storage = FirebaseStorage.getInstance();

        storageReference = storage.getReference();

        // The fetch can start before initViews because execute runs doInBackground on a worker
        // thread. onPostExecute is posted to the main thread and cannot run until onCreateView has
        // returned, and by then every view field is assigned.
        getDataFromService();

        initViews();

        // Needs spExp, so it must follow initViews. Calling it earlier would dereference a null
        // spinner.
        initializeSpinner();

        // Every view referenced here must already be assigned by initViews, or setOnClickListener
        // throws NullPointerException.
        registerClickListener();

        return view;
    }

    /**
     * Each text field and its icon are both registered so that tapping either one reaches the same
     * makeEditable case in onClick. A view left out of this list never reaches onClick.
     */
    private void registerClickListener() {
        ivOccupation.setOnClickListener(this);
        etOccupation.setOnClickListener(this);
        etDesc.setOnClickListener(this);
        ivDesc.setOnClickListener(this);
        etEducation.setOnClickListener(this);
        ivEducation.setOnClickListener(this);
        etWhatsapp.setOnClickListener(this);
        ivWhatsapp.setOnClickListener(this);
        etSkype.setOnClickListener(this);
        ivSkype.setOnClickListener(this);
        ivCounty.setOnClickListener(this);
        etCounty.setOnClickListener(this);
        ivCity.setOnClickListener(this);
        etCity.setOnClickListener(this);
        ivPostal.setOnClickListener(this);
        etPostal.setOnClickListener(this);

        tvSubmit.setOnClickListener(this);
        showQualsCert.setOnClickListener(this);
        closePdfButton.setOnClickListener(this);
        uploadQualifications.setOnClickListener(this);
    }

    private void initializeSpinner() {
        // Initializing Experience Spinner
        alExp.clear();
        alExp.add("0-3 yrs");
        alExp.add("3-5 yrs");
        alExp.add("5-7 yrs");
        alExp.add("more than 7 yrs");

        // The same row layout is used for the closed spinner and for its dropdown rows.
        ArrayAdapter<String> adpExp = new ArrayAdapter<>(getActivity(), R.layout.spinner_layout_white_txt, alExp);
        adpExp.setDropDownViewResource(R.layout.spinner_layout_white_txt);
        spExp.setAdapter(adpExp);

    }

    /**
     * When offline it shows only a toast. Nothing retries the fetch, so the fields stay as the
     * layout defines them until the view is created again or a submit succeeds.
     */
    private void getDataFromService() {
        if (CommonMethod.isNetworkAvailable(getActivity())) {
            CommonMethod.hideSoftKeyboard(getActivity());
            new GetChildCareAsyncTask().execute();
        } else {
            Toast.makeText(getActivity(), "Check the internet connection.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Assigns the public static EditText and Spinner fields, so each new view creation replaces
     * the references that other code reaches through the class.
     */
    private void initViews() {

        spExp = view.findViewById(R.id.spExp);

        etOccupation = view.findViewById(R.id.etOccupation);
        etEducation = view.findViewById(R.id.etEducation);
        etDesc = view.findViewById(R.id.etDesc);
        etWhatsapp = view.findViewById(R.id.etWhatsapp);
        etSkype = view.findViewById(R.id.etSkype);
        etCounty = view.findViewById(R.id.etCounty);
        etCity = view.findViewById(R.id.etCity);
        etPostal = view.findViewById(R.id.etPostal);

        pdfView = view.findViewById(R.id.pdf_viewer);

        showQualsCert = view.findViewById(R.id.showQualsCert);

        closePdfButton = view.findViewById(R.id.closePdfButton);
        progressBar = view.findViewById(R.id.progressBar);

        ivOccupation = view.findViewById(R.id.ivOccupation);
        ivEducation = view.findViewById(R.id.ivEducation);
        ivDesc = view.findViewById(R.id.ivDesc);
        ivWhatsapp = view.findViewById(R.id.ivWhatsapp);
        ivSkype = view.findViewById(R.id.ivSkype);
        ivCity = view.findViewById(R.id.ivCity);
        ivPostal = view.findViewById(R.id.ivPostal);
        ivCounty = view.findViewById(R.id.ivCounty);

        tvSubmit = view.findViewById(R.id.tvSubmit);


        uploadQualifications = view.findViewById(R.id.uploadQualifications);
    }

    /**
     * Public static and assigned in initViews. UpdateCCProfileAsyncTask reads them both with and
     * without the class name, so both forms reach the same widgets.
     */
    public static EditText etOccupation, etEducation, etDesc, etWhatsapp, etSkype, etCounty, etCity, etPostal;
    public static Spinner spExp;

    @Override
    public void onClick(View view) {

        // Each field and its matching icon lead to the same makeEditable call. The last four cases
        // handle submit, upload, showing the certificate and closing the viewer.
        switch (view.getId()) {

            case R.id.etOccupation:
                makeEditable(etOccupation);
                break;
            case R.id.etDesc:
                makeEditable(etDesc);
                break;
            case R.id.etEducation:
                makeEditable(etEducation);
                break;
            case R.id.etWhatsapp:
                makeEditable(etWhatsapp);
                break;
            case R.id.etSkype:
                makeEditable(etSkype);
                break;
            case R.id.etCity:
                makeEditable(etCity);
                break;
            case R.id.etPostal:
                makeEditable(etPostal);
                break;
            case R.id.etCounty:
                makeEditable(etCounty);
                break;
            case R.id.ivOccupation:
                makeEditable(etOccupation);
                break;
            case R.id.ivDesc:
                makeEditable(etDesc);
                break;
            case R.id.ivEducation:
                makeEditable(etEducation);
                break;
            case R.id.ivWhatsapp:
                makeEditable(etWhatsapp);
                break;
            case R.id.ivSkype:
                makeEditable(etSkype);
                break;
            case R.id.ivCity:
                makeEditable(etCity);
                break;
            case R.id.ivPostal:
                makeEditable(etPostal);
                break;
            case R.id.ivCounty:
                makeEditable(etCounty);
                break;
            case R.id.tvSubmit:
                // Submit checks for a network first and then runs validation. The update task
                // starts only when both pass, so a failed check never opens the progress dialog.
                if (CommonMethod.isNetworkAvailable(getActivity())) {
                    CommonMethod.hideSoftKeyboard(getActivity());
                    if (validation()) {
                        new UpdateCCProfileAsyncTask().execute();
                    }
                } else {
                    Toast.makeText(getActivity(), "Check the internet connection.", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.uploadQualifications:
                Log.v("JLOG", "uploadQualifications");
                // This string becomes the child key under users/<uid> in uploadImage, and the show
                // case below passes the same string to getRegisteredUser, so the two must stay
                // equal.
                getPDFFile("qualificationsCert");
                break;

            case R.id.showQualsCert:
                Log.v("JLOG", "showQualsCert");

                // The id stored in LoginPreferences is the one sent as cid and user_id to the
                // profile endpoints. It is used here as the key under allUsers.
                String uid = LoginPreferences.getActiveInstance(getActivity()).getId();

                Log.v("JLOG", "uid : " + uid);

                getRegisteredUser(uid, "qualificationsCert");

                break;

            case R.id.closePdfButton:
                Log.v("JLOG", "closePdfButton");
                // INVISIBLE hides the viewer but keeps its space in the layout, which GONE would
                // give up.
                pdfView.setVisibility(View.INVISIBLE);
                break;

            default:
                break;

        }

    }

    /**
     * Downloads the object at a storage URL into memory, capped at 1024 * 1024 = 1,048,576 bytes.
     * Firebase fails getBytes when the object is larger than the cap, and that case reaches the
     * failure listener below.
     */
    private void getPdfFileFromFirebase(String url) {

        progressBar.setVisibility(View.VISIBLE);
        // No progress listener is attached to getBytes, so the bar stays at this fixed value until
        // one of the callbacks hides it.
        progressBar.setProgress(10);

        storage.getReference();

        // The context is captured here, while the call is made, so that both callbacks can use it
        // after the asynchronous download finishes.
        final Context context = getContext();

        storage.getReferenceFromUrl(url).getBytes(1024 * 1024).addOnSuccessListener(new OnSuccessListener<byte[]>() {
            @Override
            public void onSuccess(final byte[] bytes) {

                Log.v("JLOG", "gotPdf");

                progressBar.setVisibility(View.INVISIBLE);

                File rootFile = context.getFilesDir();
                // The file has a fixed name in app-private storage, so each download overwrites
                // the one before it.
                final File file = new File(rootFile, "filename.pdf");

                Log.v("JLOG", "write to : " + file.toURI());

                try {
                    FileOutputStream fos = null;

                    try {
                        fos = new FileOutputStream(file);
                        fos.write(bytes);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    pdfView.setVisibility(View.VISIBLE);

                    Log.v("JLOG", "file.getAbsolutePath() : " + file.getAbsolutePath());

                    // The viewer loads from the downloaded bytes, not from the file written above,
                    // so a failed write does not stop the PDF from being shown.
                    pdfView.fromBytes(bytes)
                            .defaultPage(0)
                            .swipeHorizontal(true)
                            .load();

                } catch (Exception e) {
                    // Catches errors thrown while setting up the viewer. They are only logged, and
                    // the user sees no message.
                    e.printStackTrace();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                // The bar is hidden on failure as well, so it never stays visible after the
                // download ends.
                progressBar.setVisibility(View.INVISIBLE);
                Log.v("JLOG", "problem...! : " + exception.getMessage());
                Toast.makeText(context, "Unable to load certificate.", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Looks up the record under allUsers/<uid> and takes the key of its last child as the id used
     * under "users". When there are no children, the loop never runs and the upload prompt is
     * shown (only while this screen is attached).
     */
    private void getRegisteredUser(String uid, final String pdfType) {
        // The children of this node are keyed by the id used under users. Only their keys are read
        // here, never their values.
        String path = "allUsers/" + uid;

        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference myRef = database.getReference(path);

        myRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                Iterable<DataSnapshot> children = dataSnapshot.getChildren();

                Log.v("JLOG", "Value is: " + children);

                String uuid = "";

                for (DataSnapshot value : children) {
                    uuid = value.getKey();
                }

                Log.v("JLOG", "uuid : " + uuid);

                if (uuid == null || uuid == "") {
                    if (getActivity() != null) showPdfUploadAlert();
                } else {
                    getPdfUrl(uuid, pdfType);
                }

            }

            // A cancelled or denied read is only logged, so the tap gives no visible response.
            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value
                Log.v("JLOG", "Failed to read value.", error.toException());
            }
        });

    }

    /**
     * Reads users/<uuid>/<pdfType>, which uploadImage writes as a download URL string. A missing
     * value yields null and prompts for an upload (only while this screen is attached). A
     * non-string value would fail the cast with ClassCastException.
     */
    private void getPdfUrl(final String uuid, String pdfType) {

        // pdfType must equal the key that uploadImage wrote under users/<uuid>, which is
        // "qualificationsCert" for both buttons.
        String path = "users/" + uuid + "/" + pdfType;

        Log.v("JLOG", "path : " + path);

        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference myRef = database.getReference(path);

        myRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                if (dataSnapshot == null) return;

                String pdfUrl = (String) dataSnapshot.getValue();

                Log.v("JLOG", "certValue is: " + dataSnapshot.getValue());

                if (pdfUrl == null) {

                    if (getActivity() != null) showPdfUploadAlert();

                } else {

                    Log.v("JLOG", "url : " + pdfUrl);

                    // The URL is the download URL that uploadImage stored, and getReferenceFromUrl
                    // turns it back into a storage reference.
                    if (getActivity() != null) getPdfFileFromFirebase(pdfUrl);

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
     * The builder uses getActivity(), so the fragment must be attached. Every caller checks
     * getActivity() before calling this.
     */
    private void showPdfUploadAlert() {
        final AlertDialog myAlertDialog = new AlertDialog.Builder(getActivity()).create();

        myAlertDialog.setTitle("NannyTap");
        myAlertDialog.setMessage("No pdf found. Please upload a pdf first.");

        myAlertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                myAlertDialog.dismiss();
            }
        });

        myAlertDialog.show();
    }

    /**
     * 1212 is the request code that onActivityResult compares against. Both places must change
     * together, or the result is passed only to super.
     */
    private void getPDFFile(String pdfTypeDoing) {

        this.pdfTypeDoing = pdfTypeDoing;

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The MIME type limits the picker to PDF documents.
        intent.setType("application/pdf");
        startActivityForResult(intent, 1212);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1212) {

            Log.v("JLOG", "resultCode : " + resultCode);

            // A cancelled picker returns a code other than RESULT_OK, so nothing is stored and
            // nothing is uploaded.
            if (resultCode == Activity.RESULT_OK) {

                String uriString = data.getData().toString();
                File myFile = new File(uriString);
                String path = myFile.getAbsolutePath();

                Log.v("JLOG", "path : " + path);

                // The content URI itself is kept, and putFile reads the document through it.
                filePath = data.getData();

                uploadImage();

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uploads the picked file to Storage, resolves its download URL, then writes that URL to
     * users/<uid>/<pdfTypeDoing>. Each step starts only from the success callback of the step
     * before it, and the progress dialog stays open until the last step succeeds or any step
     * fails.
     */
    private void uploadImage() {

        Log.v("filePath", "filePath : " + filePath);

        // With no picked URI the method does nothing and no dialog is shown.
        if (filePath != null) {

            final ProgressDialog progressDialog
                    = new ProgressDialog(getContext());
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

            // Needs a signed-in Firebase user, because getCurrentUser() returns null otherwise.
            // The viewer finds the upload only when the last key under allUsers/<login id> equals
            // this uid, because this is the users key written below.
            final String uuid = FirebaseAuth.getInstance().getCurrentUser().getUid();

            Log.v("JLOG", "uploading cert of type : " + pdfTypeDoing);

            // The object name is a random UUID under the user's folder, so each upload creates a
            // new object. Earlier objects remain in Storage, and only the database entry points to
            // the newest one.
            final StorageReference ref
                    = storageReference
                    .child(uuid)
                    .child(UUID.randomUUID().toString());

            ref.putFile(filePath)
                    .addOnSuccessListener(
                            new OnSuccessListener<UploadTask.TaskSnapshot>() {
                                @Override
                                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {

                                    Log.v("JLOG", "Success...!");

                                    // The database write happens only after the download URL
                                    // resolves. The dialog is dismissed and "Uploaded" is shown
                                    // only once that write succeeds.
                                    ref.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                        @Override
                                        public void onSuccess(Uri downloadUrl) {

                                            Log.v("JLOG", "downloadUrl : " + downloadUrl);
                                            Log.v("JLOG", "uuid : " + uuid);

                                            // setValue replaces any URL stored earlier under the
                                            // same key.
                                            FirebaseDatabase.getInstance().getReference().child("users").child(uuid).child(pdfTypeDoing).setValue(downloadUrl.toString())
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
                            // The dialog is dismissed before the toast, so a failed upload never
                            // leaves it open.
                            progressDialog.dismiss();

                            Log.v("JLOG", "Failure...!");


                            if (getActivity() != null) Toast.makeText(getActivity(), "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    })
                    .addOnProgressListener(
                            new OnProgressListener<UploadTask.TaskSnapshot>() {

                                @Override
                                public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                                    // Percent of bytes sent: 250,000 of 1,000,000 gives 25.0 and
                                    // shows "Uploaded 25%". When the total is 0, the division
                                    // gives NaN and the int cast turns it into 0.
                                    double progress = (100.0 * taskSnapshot.getBytesTransferred() / taskSnapshot.getTotalByteCount());
                                    progressDialog.setMessage("Uploaded " + (int) progress + "%");

                                    Log.v("JLOG", "Progress...!" + progress);
                                }
                            });

        }
    }

    @OnClick(R.id.uploadQualifications)
    public void testButtonTapped() {
        Log.v("JLOG", "uploadQualifications");
    }

    /**
     * Checks the fields in a fixed order and stops at the first one that is empty after trimming,
     * so each tap shows at most one alert. Text made only of spaces counts as empty, and Skype is
     * not checked. The AdditionalInfo fields it reads must already be assigned, or the check
     * throws NullPointerException.
     */
    private boolean validation() {

        if (etOccupation.getText().toString().trim().length() == 0) {
            CommonMethod.showAlert("Occupation can not be empty", getActivity());
            return false;
        } else if (etDesc.getText().toString().trim().length() == 0) {
            CommonMethod.showAlert("About me can not be empty", getActivity());
            return false;
        } else if (etEducation.getText().toString().trim().length() == 0) {
            CommonMethod.showAlert("Qualification can not be empty", getActivity());
            return false;
        } else if (etWhatsapp.getText().toString().trim().length() == 0) {
            CommonMethod.showAlert("Whatsapp can not be empty", getActivity());
            return false;
        } else if (etCounty.getText().toString().trim().length() == 0) {
            CommonMethod.showAlert("County can not be empty", getActivity());
            return false;
        } else if (etCity.getText().toString().trim().length() == 0) {
            CommonMethod.showAlert("City can not be empty", getActivity());
            return false;
        } else if (etPostal.getText().toString().trim().length() == 0) {
            CommonMethod.showAlert("Postal can not be empty", getActivity());
            return false;
        } else if (AdditionalInfo.etLanguages.getText().toString().trim().length() == 0) {
            CommonMethod.showAlert("Other Language can not be empty", getActivity());
            return false;
        } else if (AdditionalInfo.etRate.getText().toString().trim().length() == 0) {
            CommonMethod.showAlert("Childcare Rates can not be empty", getActivity());
            return false;
        }

        return true;
    }

    /**
     * An inner class, so it reads the fragment's fields and getActivity() from the background and
     * result callbacks.
     */
    public class UpdateCCProfileAsyncTask extends AsyncTask<String, Void, String> {
        private String response;
        ProgressD mProgressD;

        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown before doInBackground starts and dismissed in onPostExecute
            // on every path that reaches it.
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

            // When the fragment is detached, the task only closes the dialog and leaves the result
            // unread.
            if (getActivity() == null) {
                mProgressD.dismiss();
                return;
            }

            Log.e("#####Response", "" + result);

            if (result != null) {

                try {
                    JSONObject obj = new JSONObject(result);
                    String status = obj.getString("status");
                    String msg = obj.getString("message");

                    // On success the profile is fetched again, so the fields and model show the
                    // server's stored values, with names passed through toCamelCase.
                    if (status.equals("success")) {

                        try {
                            getDataFromService();


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();


                    } else {
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // A body that is not JSON, or one without status or message, ends here. Only
                    // the stack trace is logged, and the dialog is still dismissed below.
                    e.printStackTrace();
                }

            }
            mProgressD.dismiss();
        }

        /**
         * Builds the form from this screen, from CCEditProfile's name fields and from
         * AdditionalInfo's fields and spinners. The response field starts as null in each new
         * task, so any exception returns null and onPostExecute skips parsing.
         */
        private String callService() {

            String responseString;

            String url2 = APIUrl.UPDATE_CHILDCARE_PROFILE2;
            HttpClient httpClient = new HttpClient(url2);

            Log.e(TAG, "before connection : " + url2);
            try {
                httpClient.connectForMultipart();
                Log.e(TAG, "after connection : " + url2);

                Log.e(TAG, "after connection role : " + LoginPreferences.getActiveInstance(getActivity()).getUser_role());
                Log.e(TAG, "after connection cid : " + LoginPreferences.getActiveInstance(getActivity()).getId());
                Log.e(TAG, "after connection firstname : " + CCEditProfile.etCCName.getText().toString());
                Log.e(TAG, "after connection fullname : " + CCEditProfile.etCCName.getText().toString());
                Log.e(TAG, "after connection phone : ");
                Log.e(TAG, "after connection whatsapp_contact : " + BasicInformation.etWhatsapp.getText().toString());
                Log.e(TAG, "after connection skype_contact : " + BasicInformation.etSkype.getText().toString());
                Log.e(TAG, "after connection address : ");
                Log.e(TAG, "after connection city : " + BasicInformation.etCity.getText().toString());
                Log.e(TAG, "after connection state : " + BasicInformation.etCounty.getText().toString());
                Log.e(TAG, "after connection zip_code : " + BasicInformation.etPostal.getText().toString());
                Log.e(TAG, "after connection care_rate : " + AdditionalInfo.etRate.getText().toString());
                Log.e(TAG, "after connection other_language : " + AdditionalInfo.etLanguages.getText().toString());
                Log.e(TAG, "after connection dbs : " + AdditionalInfo.etDBS.getText().toString());
                Log.e(TAG, "after connection experience : " + BasicInformation.spExp.getSelectedItem().toString());
                Log.e(TAG, "after connection occupation_type : " + BasicInformation.etDesc.getText().toString());
                Log.e(TAG, "after connection occupation_description : " + BasicInformation.etOccupation.getText().toString());
                Log.e(TAG, "after connection qualification : " + BasicInformation.etEducation.getText().toString());

                if (AdditionalInfo.spAgree.getSelectedItem().toString().equalsIgnoreCase("Yes")) {
                    Log.e(TAG, "after connection agree_to_meet : " + 1);
                } else {
                    Log.e(TAG, "after connection agree_to_meet : " + 0);
                }

                // The full-name field is split on runs of whitespace. "Mary Ann Smith" gives
                // firstname "Mary" and lastname "Ann Smith", while fullname still carries the whole
                // text. A single word sends no lastname part. Leading whitespace makes the first
                // element empty, e.g. " Mary" splits to ["", "Mary"].
                String fullName = CCEditProfile.etCCLName.getText().toString();//Full name

                String[] separated = fullName.split("\\s+");
                Log.e(TAG, "first name : " + separated[0]);
                if (separated.length > 1) {
                    String lastname = TextUtils.join(" ", Arrays.copyOfRange(separated, 1, separated.length));
                    Log.e(TAG, "last name : " + lastname);
                    httpClient.addFormPart("lastname", lastname);
                }

                // role and cid come from LoginPreferences and select the record on the server.
                httpClient.addFormPart("role", LoginPreferences.getActiveInstance(getActivity()).getUser_role());
                httpClient.addFormPart("cid", LoginPreferences.getActiveInstance(getActivity()).getId());
                // An empty name field splits to a single empty element, so firstname is sent as ""
                // and no lastname part is added.
                httpClient.addFormPart("firstname", separated[0]);

                httpClient.addFormPart("fullname", CCEditProfile.etCCLName.getText().toString());
                // phone and address are always sent empty, and currency is always "$".
                httpClient.addFormPart("phone", "");
                httpClient.addFormPart("whatsapp_contact", etWhatsapp.getText().toString());
                httpClient.addFormPart("skype_contact", etSkype.getText().toString());
                httpClient.addFormPart("address", "");
                httpClient.addFormPart("city", etCity.getText().toString());
                httpClient.addFormPart("state", etCounty.getText().toString());
                httpClient.addFormPart("zip_code", etPostal.getText().toString());
                httpClient.addFormPart("currency", "$");
                httpClient.addFormPart("care_rate", AdditionalInfo.etRate.getText().toString());
                httpClient.addFormPart("other_language", AdditionalInfo.etLanguages.getText().toString());
                httpClient.addFormPart("dbs", AdditionalInfo.etDBS.getText().toString());
                // Sends the selected text, which may be the entry settingDataToViews appended,
                // such as the server's value or "No Experience Selected".
                httpClient.addFormPart("experience", spExp.getSelectedItem().toString());
                // occupation_type is taken from etOccupation and occupation_description from
                // etDesc.
                httpClient.addFormPart("occupation_type", etOccupation.getText().toString());

                httpClient.addFormPart("occupation_description", etDesc.getText().toString());
                httpClient.addFormPart("qualification", etEducation.getText().toString());

                // Each Yes/No spinner is sent as "1" when its text equals "yes" ignoring case, and
                // as "0" for any other text.
                if (AdditionalInfo.spAgree.getSelectedItem().toString().equalsIgnoreCase("Yes")) {
                    httpClient.addFormPart("agree_to_meet", "1");
                } else {
                    httpClient.addFormPart("agree_to_meet", "0");
                }
                if (AdditionalInfo.spFirstAid.getSelectedItem().toString().equalsIgnoreCase("Yes")) {
                    httpClient.addFormPart("first_aid", "1");
                } else {
                    httpClient.addFormPart("first_aid", "0");
                }
                if (AdditionalInfo.spSpecialNeedExp.getSelectedItem().toString().equalsIgnoreCase("Yes")) {
                    httpClient.addFormPart("special_need", "1");
                } else {
                    httpClient.addFormPart("special_need", "0");
                }
                if (AdditionalInfo.spSafeguard.getSelectedItem().toString().equalsIgnoreCase("Yes")) {
                    httpClient.addFormPart("trainedinsafeguarding", "1");
                } else {
                    httpClient.addFormPart("trainedinsafeguarding", "0");
                }
                if (AdditionalInfo.spCar.getSelectedItem().toString().equalsIgnoreCase("Yes")) {
                    httpClient.addFormPart("have_car", "1");
                } else {
                    httpClient.addFormPart("have_car", "0");
                }
                if (AdditionalInfo.spOfsted.getSelectedItem().toString().equalsIgnoreCase("Yes")) {
                    httpClient.addFormPart("ofstedRegistered", "1");
                } else {
                    httpClient.addFormPart("ofstedRegistered", "0");
                }

                // The multipart body is finished before the response is read.
                httpClient.finishMultipart();
                response = httpClient.getResponse().toString();
                responseString = response;
                Log.e("response", responseString);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }
    }

    /**
     * Fetches the profile, fills a new model, copies the names, picture, DBS and subscription into
     * LoginPreferences, then fills the fields through settingDataToViews.
     */
    public class GetChildCareAsyncTask extends AsyncTask<String, Integer, String> {
        private String response;
        ProgressD mProgressD;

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


            Log.d(TAG, "GetParent onPostExecute() response" + result);

            if (result != null) {

                try {
                    JSONObject obj = new JSONObject(result);
                    String status = obj.getString("status");
                    String msg = obj.getString("message");

                    if (status.equals("success")) {

                        JSONObject objRes = null;
                        try {
                            objRes = new JSONObject(result);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            JSONObject jRes = objRes.getJSONObject("data");

                            if (jRes != null) {
                                // The static model is replaced before the keys are read. org.json
                                // getString throws on a missing key, which skips the remaining
                                // setters and settingDataToViews while model already holds the
                                // partly filled object. A JSON null is read as the text "null".
                                model = new ChildCarer();
                                model.setId(jRes.getString("chilcare_id"));
                                // toCamelCase is applied to names, address, city, state, language
                                // and qualification, while ids, contacts, flags and codes are
                                // stored as received.
                                model.setFirstname(StringCaseUtil.toCamelCase(jRes.getString("chilcare_firstname")));
                                model.setLastname(StringCaseUtil.toCamelCase(jRes.getString("chilcare_lastname")));
                                model.setFullname(StringCaseUtil.toCamelCase(jRes.getString("chilcare_fullname")));
                                model.setProfile_pic(jRes.getString("chilcare_profile_pic"));
                                model.setGallery_image1(jRes.getString("chilcare_gallery_image1"));
                                model.setGallery_image2(jRes.getString("chilcare_gallery_image2"));
                                model.setPhone(jRes.getString("chilcare_phone"));
                                model.setWhatsapp_contact(jRes.getString("chilcare_whatsapp_contact"));
                                model.setSkype_contact(jRes.getString("chilcare_skype_contact"));
                                model.setAddress(StringCaseUtil.toCamelCase(jRes.getString("chilcare_address")));
                                model.setCity(StringCaseUtil.toCamelCase(jRes.getString("chilcare_city")));
                                model.setState(StringCaseUtil.toCamelCase(jRes.getString("chilcare_state")));
                                // County is filled from the same chilcare_state value as state.
                                model.setCounty(StringCaseUtil.toCamelCase(jRes.getString("chilcare_state")));
                                model.setZip_code(jRes.getString("chilcare_zip_code"));
                                model.setCare_rate(jRes.getString("chilcare_care_rate"));
                                model.setCurrency(jRes.getString("chilcare_currency"));
                                model.setOther_language(StringCaseUtil.toCamelCase(jRes.getString("chilcare_other_language")));
                                model.setFirst_aid(jRes.getString("chilcare_first_aid"));
                                model.setAgree_to_meet(jRes.getString("chilcare_agree_to_meet"));
                                model.setDbs(jRes.getString("chilcare_dbs"));
                                model.setSpecial_need(jRes.getString("chilcare_special_need"));
                                model.setExperience(jRes.getString("chilcare_experience"));
                                model.setOccupation_type(jRes.getString("chilcare_occupation_type"));
                                model.setOccupation_description(jRes.getString("chilcare_occupation_description"));
                                model.setSubscription_type(jRes.getString("subscription_type"));
                                model.setQualification(StringCaseUtil.toCamelCase(jRes.getString("qualification")));
                                model.setCurrent_place_work(jRes.getString("current_place_work"));
                                model.setChilcare_city_id(jRes.getString("chilcare_city_id"));
                                model.setChilcare_state_id(jRes.getString("chilcare_state_id"));
                                model.setChilcare_country_id(jRes.getString("chilcare_country_id"));
                                model.setChilcare_age(jRes.getString("chilcare_age"));
                                model.setTrainedinsafeguarding(jRes.getString("trainedinsafeguarding"));
                                model.setHave_car(jRes.getString("have_car"));
                                model.setOfstedRegistered(jRes.getString("ofstedRegistered"));
                                model.setChildcare_profile_percentage(jRes.getString("childcare_profile_percentage"));

                                // The full name is rebuilt as first + " " + last, so an empty last
                                // name leaves a trailing space, e.g. "Mary ".
                                LoginPreferences.getActiveInstance(getActivity()).setUser_first_name(model.getFirstname());
                                LoginPreferences.getActiveInstance(getActivity()).setUser_last_name(model.getLastname());
                                LoginPreferences.getActiveInstance(getActivity()).setFullname(model.getFirstname() + " " + model.getLastname());
                                if (model.getUsername() != null) {
                                    LoginPreferences.getActiveInstance(getActivity()).setUser_username(model.getUsername());
                                }
                                LoginPreferences.getActiveInstance(getActivity()).setUser_profile_pic(model.getProfile_pic());
                                LoginPreferences.getActiveInstance(getActivity()).setIs_dbs_enable(model.getDbs());
                                // The DBS number is cleared, and both the DBS enable flag and the
                                // DBS image are set from getDbs().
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
                        if (getActivity() != null) Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e(TAG, "GetParent response is null");
            }
            // Reached on every path, including null and unparsable responses, so the dialog opened
            // in onPreExecute always closes.
            mProgressD.dismiss();
        }

        private String callService() {

            String responseString;

            String url2 = APIUrl.GET_CHILDCARE_BY_ID;
            HttpClient httpClient = new HttpClient(url2);

            Log.e(TAG, "before connection url: " + url2);
            try {
                httpClient.connectForMultipart();
                Log.e(TAG, "after connection url: " + url2);

                // The role is always sent as "3", and the user id comes from LoginPreferences.
                httpClient.addFormPart("role", "3");
                httpClient.addFormPart("user_id", LoginPreferences.getActiveInstance(getActivity()).getId());
                httpClient.finishMultipart();
                response = httpClient.getResponse().toString();
                responseString = response;
                Log.e(TAG, "GetParent  response :" + responseString);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }
    }

    /**
     * Needs a non-null model and assigned views. City and county keep their current text when the
     * value is empty, are cleared when it equals "Null", and are set to the value otherwise.
     */
    private void settingDataToViews() {
        Log.e(TAG, "alExp : " + alExp.size());
        // The full name goes to etCCLName, which the update task splits into first and last names.
        // etCCName gets the first name in upper case.
        CCEditProfile.etCCName.setText(model.getFirstname().toUpperCase());
        CCEditProfile.etCCLName.setText(model.getFullname());

        if (!model.getState().isEmpty()) {
            if (model.getState().equals("Null")) {
                etCounty.setText("");
            } else {
                etCounty.setText(model.getState());
            }
        }
        Log.e(TAG, "CC City : " + model.getCity());
        if (!model.getCity().isEmpty()) {
            if (model.getCity().equals("Null")) {
                etCity.setText("");
            } else {
                etCity.setText(model.getCity());
            }
        }

        Log.e(TAG, "CC Occupation : " + model.getOccupation_type());
        // An empty occupation puts the text "Occupation" in the field, and the text "null" clears
        // it.
        if (model.getOccupation_type().isEmpty()) {
            etOccupation.setText("Occupation");
        } else {
            if (model.getOccupation_type().equals("null")) {
                Log.e(TAG, "CC Occupation : nullStr");
                etOccupation.setText("");
            } else {
                etOccupation.setText(model.getOccupation_type());
            }
            if (model.getOccupation_type() == null) {
                Log.e(TAG, "CC Occupation : isNull");
                etOccupation.setText("");
            }
        }

        // Both an empty value and the literal "null" clear the field, so the layout's hint shows.
        if (model.getZip_code().isEmpty()) {
            etPostal.setText("");
        } else if (model.getZip_code().equals("null")) {
            etPostal.setText("");
        } else {
            etPostal.setText(model.getZip_code());
        }

        // The server value, or a placeholder when empty, is appended after the fixed choices so
        // setMyExp can select it even when it matches none of the four. An entry appended by an
        // earlier fetch is removed first.
        if (alExp.size() > 4) {
            alExp.subList(4, alExp.size()).clear();
        }
        if (model.getExperience().isEmpty()) {
            alExp.add("No Experience Selected");
        } else {
            alExp.add(model.getExperience());
        }
        ((ArrayAdapter) spExp.getAdapter()).notifyDataSetChanged();
        // setMyOccupation rewrites etOccupation after the block above. For an empty value it
        // replaces the "Occupation" text with an empty string.
        setMyOccupation();
        setMyExp();
        setOtherViews();
    }

    /**
     * Backslashes are removed from the description and the qualification, so It\'s becomes It's. A
     * WhatsApp value of "null" shows the text "Whatsapp", and the Skype value is set as received
     * whenever it is not empty.
     */
    private void setOtherViews() {
        Log.e(TAG, "CC About Me : " + model.getOccupation_description());

        if (!model.getOccupation_description().isEmpty()) {
            if (model.getOccupation_description().equals("null")) {
                etDesc.setText("");
            } else {
                etDesc.setText(model.getOccupation_description().replace("\\", ""));
            }
        }
        if (!model.getWhatsapp_contact().isEmpty()) {
            if (model.getWhatsapp_contact().equals("null")) {
                etWhatsapp.setText("Whatsapp");
            } else {
                etWhatsapp.setText(model.getWhatsapp_contact());
            }
        }
        if (!model.getSkype_contact().isEmpty()) {
            etSkype.setText(model.getSkype_contact());
        }

        Log.e(TAG, "CC Qualification : " + model.getQualification());
        if (!model.getQualification().isEmpty()) {
            // A qualification equal to "Null" leaves the field's current text as it is.
            if (!model.getQualification().equals("Null")) {
                etEducation.setText(model.getQualification().replace("\\", ""));
            }
        }
    }

    private void setMyOccupation() {
        Log.e(TAG, "CC Occupation : setOcc : -" + model.getOccupation_type() + "-");
        if (model.getOccupation_type().equals("null")) {
            etOccupation.setText("");
        } else {
            etOccupation.setText(model.getOccupation_type());
        }
    }

    /**
     * When more than one entry matches, the last match is selected. For "3-5 yrs", index 1 and
     * then the appended copy at index 4 both match, so 4 ends up selected with the same text. An
     * empty value selects the appended placeholder at the last index. For "null", the loop first
     * picks index 4, and the check after it moves the selection to 0.
     */
    private void setMyExp() {
        for (int i = 0; i < alExp.size(); i++) {
            if (alExp.get(i).equalsIgnoreCase(model.getExperience())) {
                spExp.setSelection(i);
            } else if (model.getExperience().isEmpty()) {
                spExp.setSelection(alExp.size() - 1);
            }
        }

        if (model.getExperience().equals("null")) {
            spExp.setSelection(0);
        }

    }

    /**
     * Makes the field focusable at runtime, gives it focus and asks for the soft keyboard.
     * getActivity() must be non-null, which holds while click handlers of the attached view are
     * running.
     */
    private void makeEditable(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
