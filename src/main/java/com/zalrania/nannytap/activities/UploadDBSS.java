/*
 * Lets a user enter a DBS number, optionally attach a photo of the document, accept a consent
 * dialog and send everything to the server as a multipart upload. Tapping the image passes
 * permission and network checks and then a chooser; the camera writes to a file whose URI is kept
 * in dbsPicUri, while the gallery returns a content URI. onActivityResult shrinks either result,
 * shows it and stores it as JPEG bytes in mDBSData with a millisecond-based name in imgDbsName.
 * Submit validates, shows the terms dialog, then runs UploadDBSAsyncTask, whose success path
 * updates a preference and closes the screen.
 */
package com.zalrania.nannytap.activities;

import android.Manifest;
import android.app.AlertDialog;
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
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrania.nannytap.R;
import com.zalrania.nannytap.utils.APIUrl;
import com.zalrania.nannytap.utils.CommonMethod;
import com.zalrania.nannytap.utils.HttpClient;
import com.zalrania.nannytap.utils.ImageFilePath;
import com.zalrania.nannytap.utils.LoginPreferences;
import com.zalrania.nannytap.utils.ProgressD;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadDBSS extends AppCompatActivity implements View.OnClickListener {
    ImageView ivImage;
    EditText etDBSNo;
    TextView tvSubmit;
    /**
     * Request codes that let onActivityResult tell a camera capture from a gallery pick.
     */
    protected static final int CAMERA_DBS_REQUEST = 1;
    protected static final int PICK_DBS_IMAGE = 4;
    /**
     * Starts empty, so an upload without a chosen photo still has a byte array; each successful
     * capture or pick replaces it with new JPEG bytes.
     */
    byte[] mDBSData = new byte[0];
    /**
     * Set to System.currentTimeMillis() when a photo is stored and later concatenated into the
     * uploaded file name.
     */
    double imgDbsName;
    String TAG = getClass().getSimpleName();
    /**
     * Written by createImageFile before the camera starts and read back in onActivityResult,
     * because the capture result does not carry the file location.
     */
    private Uri dbsPicUri = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout._update_db);
        initViews();
    }

    private void initViews() {
        etDBSNo = (EditText) findViewById(R.id.etDBSNo);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        ivImage = (ImageView) findViewById(R.id.ivImage);

        ivImage.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivImage:

                callImageMethod(ivImage, CAMERA_DBS_REQUEST, PICK_DBS_IMAGE);
                break;

            case R.id.tvSubmit:
                if (checkValidation()) {
                    if (CommonMethod.isNetworkAvailable(UploadDBSS.this)) {
                        CommonMethod.hideSoftKeyboard(UploadDBSS.this);
                        acceptDBSTerms();
                    } else {
                        Toast.makeText(this, "Check the internet connection.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

        }
    }

    private void callImageMethod(ImageView imageView, int cameraDbsRequest, int pickDbsImage) {
        // From API 23 on, only the camera permission is checked here; if it is missing, storage
        // and camera permissions are requested with code 1 and no chooser opens on this tap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                if (CommonMethod.isNetworkAvailable(this)) {
                    Log.e(TAG, "selectImage if M permission");
                    selectImage(imageView, cameraDbsRequest, pickDbsImage);
                } else
                    CommonMethod.showAlert("Internet Connectivity Failure", this);
                // Logged whenever the camera permission is held, whether or not the network check
                // let the chooser open.
                Log.e(TAG, "permission granted");
            } else
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
        } else {
            if (CommonMethod.isNetworkAvailable(this)) {
                Log.e(TAG, "selectImage else part");
                selectImage(imageView, cameraDbsRequest, pickDbsImage);
            } else
                CommonMethod.showAlert("Internet Connectivity Failure", this);
        }
    }

    private void selectImage(final ImageView mImageView, final int cameraDbsRequest, final int pickDbsImage) {
        // The chosen row is identified by comparing its label text, so these strings must stay
        // equal to the ones tested in the listener.
        final CharSequence[] items = {"Take Photo", "Select From Gallery", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    cameraIntent(cameraDbsRequest);

                } else if (items[item].equals("Select From Gallery")) {
                    // ACTION_GET_CONTENT with CATEGORY_OPENABLE asks for an image that can be
                    // opened as a stream, which getDownsampledBitmap later reads through the
                    // content resolver.
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/*");
                    startActivityForResult(intent, pickDbsImage);

                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });

        builder.show();
    }

    private void cameraIntent(int cameraRequest) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Besides returning the target file, this call sets dbsPicUri as a side effect; it returns
        // null for any code other than CAMERA_DBS_REQUEST, which is the only code passed here.
        File pictureFile = createImageFile(cameraRequest);
        // Creates the Images directory if needed; false just means nothing was created, for
        // example because it already exists, and is only logged.
        boolean isDirectoryCreated = pictureFile.getParentFile().mkdirs();

        Log.e(TAG, "openCamera: isDirectoryCreated: " + isDirectoryCreated);
        // From API 24 the camera app receives a content URI from the FileProvider under this
        // authority instead of a raw file URI; the stored dbsPicUri stays a file URI either way so
        // its path can be decoded directly.
        if (Build.VERSION.SDK_INT >= 24) {

            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getBaseContext(), "com.zalrania.nannytap", pictureFile));

        } else {
            Uri photoURI = Uri.fromFile(pictureFile);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        }
        startActivityForResult(takePictureIntent, cameraRequest);
    }

    private File createImageFile(int cameraRequest) {

        File file1 = null;
        // The name comes from the current time to the second, in the form yyyyMMdd_HHmmss, so two
        // captures within the same second share one file name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "Img_" + timeStamp;
        File storageDir = new File(Environment.getExternalStorageDirectory(), "Images");

        if (cameraRequest == CAMERA_DBS_REQUEST) {
            file1 = new File(storageDir, imageFileName + ".jpg");
            dbsPicUri = Uri.fromFile(file1);
        }
        return file1;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult called");
        Log.e(TAG, "onActivityResult data :" + data);
        // Cancelled or failed results leave the previous image, bytes and name unchanged.
        if (resultCode != RESULT_OK)
            return;
        if (resultCode == RESULT_OK) {

            if (requestCode == CAMERA_DBS_REQUEST) {
                Bitmap photo = Method_onCaptureImageResult(dbsPicUri);
                if (photo == null) {
                    return;
                }
                ivImage.setImageBitmap(photo);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // The displayed bitmap is re-encoded as JPEG at quality 90, and those bytes, not
                // the file on disk, are what the upload sends.
                photo.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                mDBSData = stream.toByteArray();
                Log.e(TAG, "click user bytes is :" + mDBSData);
                imgDbsName = System.currentTimeMillis();

            } else if ((requestCode == PICK_DBS_IMAGE) && (resultCode == RESULT_OK) && (data != null) && (data.getData() != null)) {
                Bitmap thumbnail = getDownsampledBitmap(UploadDBSS.this, data.getData(), 300, 300);
                if (thumbnail == null) {
                    return;
                }
                ivImage.setImageBitmap(thumbnail);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                mDBSData = stream.toByteArray();
                Log.e(TAG, "pick user bytes is : " + mDBSData);
                imgDbsName = System.currentTimeMillis();
            }
        }

    }


    /**
     * Returns a reduced-size copy of the captured photo, rewriting the file itself when the
     * original is very large.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public Bitmap Method_onCaptureImageResult(Uri url) {
        FileOutputStream out = null;
        Bitmap d = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Requests a decode at a sample size of 3, which reduces each side and keeps memory
            // use down; the decoder may round this value down to a power of two.
            options.inSampleSize = 3;
            Bitmap bitmap = BitmapFactory.decodeFile(dbsPicUri.getPath(), options);
            d = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), false);
            BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
            bmpFactoryOptions.inJustDecodeBounds = true;
            // A second, bounds-only decode reads the original pixel size without loading pixels,
            // so the 4096 checks below test the full-size file and not the reduced bitmap.
            bitmap = BitmapFactory.decodeFile(url.getPath(), bmpFactoryOptions);
            int imageWidth = bmpFactoryOptions.outWidth;
            int imageHeight = bmpFactoryOptions.outHeight;
            // If either side is at least 4096 pixels, the reduced bitmap overwrites the file at
            // quality 80; for example a 4608 by 3456 photo is rewritten because its width passes
            // the limit, while a 4000 by 3000 one is left as captured.
            if (imageWidth >= 4096) {
                try {
                    out = (FileOutputStream) getContentResolver().openOutputStream(url);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                d.compress(Bitmap.CompressFormat.JPEG, 80, out);
            } else if (imageHeight >= 4096) {
                try {
                    out = (FileOutputStream) getContentResolver().openOutputStream(url);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                d.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            // Asks the media scanner to index the file so it shows up in gallery apps.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, url));
            File f = new File(url.getPath());
        } catch (NullPointerException e) {
            ImageFilePath.getPath(UploadDBSS.this, url);
        }
        return d;
    }

    /**
     * Works in two passes, first reading only the dimensions, then decoding with a sample size
     * chosen from them; any exception in either pass yields null.
     */
    private Bitmap getDownsampledBitmap(Context ctx, Uri uri, int targetWidth, int targetHeight) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = getBitmapDimensions(uri);
            int imageWidth = options.outWidth;
            int imageHeight = options.outHeight;
            int sampleSize = calculateSampleSize(imageWidth, imageHeight, targetWidth, targetHeight);
            bitmap = downsampleBitmap(uri, sampleSize);
        } catch (Exception e) {
        }
        return bitmap;
    }

    private BitmapFactory.Options getBitmapDimensions(Uri uri)
            throws FileNotFoundException, IOException {
        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        bmpFactoryOptions.inJustDecodeBounds = true;
        // Each pass opens its own stream from the content resolver, because the bounds pass
        // consumes the first one.
        InputStream input = getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(input, null, bmpFactoryOptions);
        input.close();
        return bmpFactoryOptions;
    }

    /**
     * Picks the smaller of the rounded height and width ratios, so the decoded image stays at
     * least roughly the target size on its tighter side.
     */
    private int calculateSampleSize(int imageWidth, int imageHeight, int targetWidth, int targetHeight) {
        int inSampleSize = 1;
        if (imageHeight > targetHeight || imageWidth > targetWidth) {
            // Example: a 1200 by 900 image with a 300 by 300 target gives a height ratio of 3 and
            // a width ratio of 4, so 3 is chosen and the decode comes out near 400 by 300.
            int heightRatio = Math.round((float) imageHeight
                    / (float) targetHeight);
            int widthRatio = Math.round((float) imageWidth / (float) targetWidth);
            // When one side is far below the target, its ratio can round to 0, for example 400 by
            // 100 gives 0; the decoder treats any sample size of 1 or less as full size.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }


    private Bitmap downsampleBitmap(Uri uri, int sampleSize) throws FileNotFoundException, IOException {
        Bitmap resizedBitmap;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This time pixels are actually decoded, scaled down by sampleSize.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        InputStream input = getContentResolver().openInputStream(uri);
        resizedBitmap = BitmapFactory.decodeStream(input, null, options);
        input.close();
        return resizedBitmap;
    }

    /**
     * Only the DBS number is required; submitting without a photo is allowed and sends the empty
     * mDBSData.
     */
    private boolean checkValidation() {
        Log.e(TAG, "mDBSData length is:" + mDBSData.length);
        Log.e(TAG, "imgDbsName is:" + imgDbsName);
        Log.e(TAG, "etDBSNo is:" + etDBSNo);

        if (etDBSNo.getText().toString().trim().length() == 0) {
            CommonMethod.showAlert("Please enter DBS Number.", UploadDBSS.this);
            return false;
        }

        return true;
    }

    private void finishCurrentFragment() {
        // Pops one fragment back stack entry only when at least one exists, so it does nothing on
        // an empty stack.
        if (getSupportFragmentManager().getBackStackEntryCount() >= 1) {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void showWelcomeAlert() {
        // The preference is set to "2" before the dialog is shown, so it is stored even if the
        // user never taps OK.
        LoginPreferences.getActiveInstance(this).setIs_dbs_enable("2");
        android.support.v7.app.AlertDialog.Builder alertDialogBuilder1 = new android.support.v7.app.AlertDialog.Builder(this);
        // The dialog cannot be dismissed by back or an outside tap; OK is the only way out and
        // closes the activity.
        alertDialogBuilder1.setCancelable(false);
        alertDialogBuilder1.setTitle("Nanny Tap");
        alertDialogBuilder1.setMessage("DBS Updated successfully and it will take 24 Hrs to verify the same and will message/email you the same!!");
        alertDialogBuilder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                UploadDBSS.this.finish();
            }
        });
        alertDialogBuilder1.show();
    }

    /**
     * Consent gate before any network call: agreeing starts the upload, while cancelling closes
     * the whole screen without sending anything.
     */
    public void acceptDBSTerms()
    {
        android.support.v7.app.AlertDialog.Builder alertDialogBuilder1 = new android.support.v7.app.AlertDialog.Builder(this);
        alertDialogBuilder1.setCancelable(false);
        alertDialogBuilder1.setTitle("ACCEPT TERMS");
        alertDialogBuilder1.setMessage("I agree and give my consent for Nannytap to chek my DBS on the update service.");
        alertDialogBuilder1.setPositiveButton("I AGREE", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {

                new UploadDBSAsyncTask().execute();
            }
        });

        alertDialogBuilder1.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                UploadDBSS.this.finish();
            }
        });
        alertDialogBuilder1.show();
    }


    /**
     * Runs the upload off the main thread and shows a progress dialog while it runs.
     */
    public class UploadDBSAsyncTask extends AsyncTask<String, Void, String> {
        ProgressD mProgressD;
        /**
         * Starts as an empty string, so a request that throws before a response is read returns ""
         * instead of null.
         */
        private String response = "";

        public UploadDBSAsyncTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressD = ProgressD.show(UploadDBSS.this, "Connecting", true, true, null);
        }

        @Override
        protected String doInBackground(String... params) {
            String responseBody = callService();
            response = responseBody;
            return responseBody;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("#####Response ", " UploadDBS :" + result);
            try {
                // The server reply must be a JSON object with both status and message; a missing
                // key or an unparseable body, including the empty string from a failed request,
                // ends in the catch with only a stack trace.
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.getString("status");
                String message = jsonObject.getString("message");
                if (status.equals("success")) {
                    showWelcomeAlert();
                } else {
                    Toast.makeText(UploadDBSS.this, message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached after both success and failure handling, so the progress dialog always
            // closes once the JSON step ends normally or through the JSONException catch.
            mProgressD.dismiss();
        }

        /**
         * Sends a multipart request with the DBS number, the logged-in user's id from preferences
         * and the JPEG bytes as a file part named after imgDbsName.
         */
        private String callService() {
            String url = APIUrl.UPDATE_CC_DBS;
            HttpClient uploadService = new HttpClient(url);
            Log.e(TAG, "before connection : " + url);
            try {

                // The multipart connection must be opened before any form or file part is added,
                // and finishMultipart must run before getResponse reads the reply.
                uploadService.connectForMultipart();
                Log.e(TAG, "after connection : " + url);
                Log.e(TAG, "dbs_num : " + etDBSNo.getText().toString());
                Log.e(TAG, "cid : " + LoginPreferences.getActiveInstance(UploadDBSS.this).getId());

                uploadService.addFormPart("dbs_num", etDBSNo.getText().toString());
                uploadService.addFormPart("cid",  LoginPreferences.getActiveInstance(UploadDBSS.this).getId());

                // mDBSData starts as an empty array, so this branch runs even when no photo was
                // chosen and sends a zero-length file part.
                if (mDBSData != null) {
                    uploadService.addFilePart("dbs_img", imgDbsName + ".jpg", mDBSData);
                    Log.e(TAG, "if dbs_img : " + imgDbsName + ".jpg " + mDBSData.length);
                }
                uploadService.finishMultipart();
                response = uploadService.getResponse().toString();
                Log.e("response", response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }
    }
}
