/*
 * Collects a DBS number and an optional photo, then uploads both to the server as one multipart
 * request. Tapping the image opens a camera-or-gallery chooser, after a permission check on API
 * 23+ and a network check. onActivityResult decodes the chosen picture, shows it, and stores its
 * JPEG bytes in mDBSData with a timestamp in imgDbsName. Tapping submit checks the number and the
 * network, then shows a consent dialog; agreeing runs UploadDBSAsyncTask, which reads those
 * fields. On a "success" status the stored DBS flag is set to "2" and the fragment is popped off
 * the back stack.
 */
package com.zalrania.nannytap.fragments;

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
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrania.nannytap.R;
import com.zalrania.nannytap.activities.Main;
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

public class UpdateDBS extends Fragment implements View.OnClickListener {
	View view;
	ImageView ivImage;
	TextView tvSubmit;
	/**
	 * File URI of the pending camera capture. createImageFile sets it before the camera starts,
	 * and onActivityResult reads it back, so it must still hold that value when the result
	 * arrives.
	 */
	private Uri dbsPicUri = null;
	/**
	 * Request codes passed through callImageMethod and matched in onActivityResult;
	 * CAMERA_DBS_REQUEST also decides whether createImageFile builds a file at all.
	 */
	protected static final int CAMERA_DBS_REQUEST = 1;
	protected static final int PICK_DBS_IMAGE = 4;
	String TAG;
	/**
	 * Starts as an empty array, not null, and is only ever replaced by compressed bytes, so
	 * callService's null check always passes and sends a zero-byte file part when no image was
	 * chosen.
	 */
	byte[] mDBSData = new byte[0];
	EditText etDBSNo;
	/**
	 * Capture time in milliseconds, kept as a double, so the upload name uses Double.toString
	 * form: 1500000000000 gives "1.5E12.jpg", and 0.0 gives "0.0.jpg" before any image is picked.
	 */
	double imgDbsName;

	public UpdateDBS() {
		this.TAG = getClass().getSimpleName();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated without attaching it to the container, and view must be assigned
		// before initViews calls findViewById on it.
		view = inflater.inflate(R.layout._update_db, container, false);
		initViews();
		return view;
	}

	 private void initViews() {
		etDBSNo = (EditText) view.findViewById(R.id.etDBSNo);
		tvSubmit = (TextView) view.findViewById(R.id.tvSubmit);
		ivImage = (ImageView) view.findViewById(R.id.ivImage);

		ivImage.setOnClickListener(this);
		
		tvSubmit.setOnClickListener(this);

	}

	 @Override
	public void onClick(View v) {
		// Both listeners share this handler, and the view id decides the action.
		switch (v.getId()) {
		case R.id.ivImage:
			callImageMethod(ivImage, CAMERA_DBS_REQUEST, PICK_DBS_IMAGE);
			break;

		case R.id.tvSubmit:
			// Validation runs first and the network check second. The upload never starts here; it
			// starts only from the consent dialog's agree button.
			if (checkValidation()) {
				if (CommonMethod.isNetworkAvailable(getActivity())) {
					CommonMethod.hideSoftKeyboard(getActivity());
					acceptDBSTerms();

				} else {
					Toast.makeText(getActivity(),"Check the internet connection.",Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}

	 
	 
	/**
	 * Call ImageView method
	 * 
	 * @param ivImage
	 *            : which imageview to be set
	 * @param cameraRequest
	 *            :camera request code
	 * @param pickImage
	 *            :gallery request code
	 */
	private void callImageMethod(ImageView ivImage, int cameraRequest,
			int pickImage) {
		// On API 23+ only CAMERA is checked. If it is missing, three permissions are requested
		// with code 1 and the chooser is not opened, and nothing in this class resumes the flow,
		// so the user must tap the image again after granting.
		if (Build.VERSION.SDK_INT >= 23) {

			int permission_all = ContextCompat.checkSelfPermission(getActivity(),
					Manifest.permission.CAMERA);

			if (permission_all == PackageManager.PERMISSION_GRANTED) {
				// A connection is required even to pick an image, not only to upload.
				if (CommonMethod.isNetworkAvailable(getActivity())) {
					Log.e(TAG, "" + "selectImage if M permission");
					selectImage(ivImage, cameraRequest, pickImage);
				} else {
					CommonMethod.showAlert(
							"Internet Connectivity Failure", getActivity());
				}
				Log.e(TAG, "" + "permission granted");
			} else {
				ActivityCompat.requestPermissions(getActivity(), new String[] {
						Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.CAMERA, }, 1);
			}

		} else {
			if (CommonMethod.isNetworkAvailable(getActivity())) {
				Log.e(TAG, "" + "selectImage else part");
				selectImage(ivImage, cameraRequest, pickImage);
			} else {
				CommonMethod.showAlert(
						"Internet Connectivity Failure", getActivity());
                    }
                            }
                            }

	private void selectImage(final ImageView ivSelectedImageView,
			final int cameraRequest, final int pickImage) {
		// Choices are matched by their label text, so the labels in this array and in the checks
		// below must stay identical.
		final CharSequence[] items = { "Take Photo", "Select From Gallery",
				"Cancel" };

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Add Photo!");
		builder.setItems(items, (dialog, item) -> {
			if (items[item].equals("Take Photo")) {
				cameraIntent(cameraRequest);
			} else if (items[item].equals("Select From Gallery")) {
				// The picked image comes back as a URI in data.getData() under the pickImage
				// request code.
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				startActivityForResult(intent, pickImage);
			} else if (items[item].equals("Cancel")) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * The target file is created before the intent is sent. mkdirs returns false when the folder
	 * already exists, and that result is only logged. From API 24 the file is wrapped in a
	 * FileProvider content URI whose authority must match the provider declared in the manifest;
	 * older versions pass a plain file URI.
	 */
	private void cameraIntent(int CameraRequest) {
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		File photo;

		photo = createImageFile(CameraRequest);
		boolean isDirectoryCreated = photo.getParentFile().mkdirs();
		Log.e(TAG, "openCamera: isDirectoryCreated: " + isDirectoryCreated);
		if (Build.VERSION.SDK_INT >= 24) {
			Uri photoURI = FileProvider.getUriForFile(
					getActivity().getBaseContext(),
					"com.zalrania.nannytap",
					photo);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);

		} else {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
		}
		startActivityForResult(intent, CameraRequest);
	}

	/**
	 * The name is "Img_" plus a yyyyMMdd_HHmmss stamp under the "Images" folder of external
	 * storage, so two captures in the same second share one file. Only CAMERA_DBS_REQUEST creates
	 * a file and sets dbsPicUri; any other code returns null.
	 */
	private java.io.File createImageFile(int CameraRequest) {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "Img_" + timeStamp;

		File folder = new File(Environment.getExternalStorageDirectory(), "Images");

		File mCurrentPhotoPath = null;

		if (CameraRequest == CAMERA_DBS_REQUEST) {
			mCurrentPhotoPath = new File(folder, imageFileName + ".jpg");
			dbsPicUri = Uri.fromFile(mCurrentPhotoPath);
		}

		return mCurrentPhotoPath;
	}

	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bitmap bitmap;
		ByteArrayOutputStream bao;
		Log.e(TAG, "onActivityResult called");
		Log.e(TAG, "onActivityResult data :" + data);
		// -1 is the value of Activity.RESULT_OK, so any cancel or other result returns here, and
		// the following branch is reached only on success.
		if (resultCode != -1) {
			return;
		} else if (resultCode == getActivity().RESULT_OK) {
			switch (requestCode) {

			case CAMERA_DBS_REQUEST:
				// A null bitmap leaves the previous preview, mDBSData and imgDbsName unchanged.
				bitmap = Method_onCaptureImageResult(dbsPicUri);
				if (bitmap == null) break;
				ivImage.setImageBitmap(bitmap);
				bao = new ByteArrayOutputStream();
				// Quality-90 JPEG bytes replace mDBSData, and the timestamp is refreshed so the
				// upload name follows the latest image.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bao);
				mDBSData = bao.toByteArray();
				Log.e(TAG, "click user bytes is :" + mDBSData);
				imgDbsName = System.currentTimeMillis();
				break;

			case PICK_DBS_IMAGE:
				if (requestCode == PICK_DBS_IMAGE
						&& resultCode == getActivity().RESULT_OK) {
					if (data != null && data.getData() != null) {
						Uri imageUri = data.getData();
						// Gallery images are decoded near 300x300 before compression, which keeps
						// the upload small.
						bitmap = getDownsampledBitmap(getActivity(), imageUri, 300,
								300);
						if (bitmap == null) break;
						ivImage.setImageBitmap(bitmap);
						bao = new ByteArrayOutputStream();
						bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bao);
						mDBSData = bao.toByteArray();

						Log.e(TAG, "pick user bytes is : " + mDBSData);
						imgDbsName = System.currentTimeMillis();
					}
				}
				break;

			default:
				break;
			}
		} 
	}

	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	public Bitmap Method_onCaptureImageResult(Uri fileUri) {
		FileOutputStream out = null;
		Bitmap bm = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 3;
			Bitmap bt = BitmapFactory.decodeFile(dbsPicUri.getPath(), options);
			// The width and height passed in are the bitmap's own, so the copy has the same size.
			bm = Bitmap.createScaledBitmap(bt, bt.getWidth(), bt.getHeight(), false);
			BitmapFactory.Options ao = new BitmapFactory.Options();
			ao.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(fileUri.getPath(), ao);
			int width = ao.outWidth;
			int height = ao.outHeight;
			// If either side is 4096 or more, the reduced bitmap overwrites the file at quality
			// 80. For example, 4096x3072 takes this branch, 3000x4096 takes the next one, and
			// 4000x3000 leaves the file untouched.
			if (width >= 4096) {
				try {
					out = (FileOutputStream) getActivity().getContentResolver().openOutputStream(fileUri);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				bm.compress(Bitmap.CompressFormat.JPEG, 80, out);

			} else if (height >= 4096) {
				try {
					out = (FileOutputStream) getActivity().getContentResolver().openOutputStream(fileUri);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				bm.compress(Bitmap.CompressFormat.JPEG, 80, out);

			}
			// Asks the media scanner to index the file whether or not it was rewritten.
			getActivity().sendBroadcast(new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
			String filepath = fileUri.getPath();
			File file = new File(filepath);

		} catch (NullPointerException e) {
			ImageFilePath.getPath(getActivity(), fileUri);

		} 
		return bm;
	}

	/**
	 * Runs two passes: first dimensions, then a sampled decode. Any exception is swallowed and
	 * returns null, which the caller treats as "no new image".
	 */
	private Bitmap getDownsampledBitmap(Context ctx, Uri uri, int targetWidth, int targetHeight) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options decodeBoundsOptions = getBitmapDimensions(uri);
			int sampleSize = calculateSampleSize(decodeBoundsOptions.outWidth, decodeBoundsOptions.outHeight, targetWidth, targetHeight);
			bitmap = downsampleBitmap(uri, sampleSize);
		} catch (Exception e) {
		}
		return bitmap;
	}

	/**
	 * Bounds-only decode: it fills outWidth and outHeight without allocating pixels, then closes
	 * the stream.
	 */
	private BitmapFactory.Options getBitmapDimensions(Uri uri) throws FileNotFoundException, IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream stream = getActivity().getContentResolver().openInputStream(uri);
		BitmapFactory.decodeStream(stream, null, options);
		stream.close();
		return options;
	}

	/**
	 * Uses the rounded ratio of each side to its target and takes the smaller one. For example,
	 * 1200x1600 to 300x300 gives round(5.33)=5 and round(4.0)=4, so the sample size is 4 and the
	 * bitmap is about 300x400. Images within the target on both sides keep 1.
	 */
	private int calculateSampleSize(int width, int height, int targetWidth, int targetHeight) {
		int inSampleSize = 1;
		if (height > targetHeight || width > targetWidth) {
			int halfHeight = Math.round((float) height / (float) targetHeight);
			int halfWidth = Math.round((float) width / (float) targetWidth);
			inSampleSize = Math.min(halfHeight, halfWidth);
		}
		return inSampleSize;
	}

	private Bitmap downsampleBitmap(Uri uri, int sampleSize) throws FileNotFoundException, IOException {
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		// A new stream is opened because the bounds pass has already read and closed the first
		// one.
		InputStream stream = getActivity().getContentResolver().openInputStream(uri);
		bitmap = BitmapFactory.decodeStream(stream, null, options);
		stream.close();
		return bitmap;
	}

	
	private boolean checkValidation() {

		Log.e(TAG, "mDBSData length is:" + mDBSData.length);
		Log.e(TAG, "imgDbsName is:" + imgDbsName);
		Log.e(TAG, "etDBSNo is:" + etDBSNo);

		// Only the number is required; whitespace-only input counts as empty, and no image is
		// needed to pass.
		if (etDBSNo.getText().toString().trim().length() == 0) {
			CommonMethod
					.showAlert("Please enter DBS Number.", getActivity());
			return false;
		} 

		return true;
	}

	/*
	 * Uploads the DBS number and image in a background thread
	 */

	public class UploadDBSAsyncTask extends AsyncTask<String, Void, String> {

		/**
		 * Each button press creates a new task, so this stays null when the request throws before
		 * a response is read.
		 */
		private String response;
		ProgressD mProgressD;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is shown before the background work and dismissed in onPostExecute on
			// every path, because parse errors are caught before the dismiss.
			mProgressD = ProgressD.show(getActivity(),"Connecting",true,true,null);
		}

		@Override
		protected String doInBackground(String... params) {
			response = callService();
			return response;
		}

		@Override
		protected void onPostExecute(String response) {
			super.onPostExecute(response);
			Log.e("#####Response ", " UploadDBS :" + response);

			try {
				JSONObject jObject = new JSONObject(response);
				String status = jObject.getString("status");
				String message = jObject.getString("message");
				// Only an exact "success" status shows the welcome dialog; otherwise the server's
				// message is toasted. A missing key or a null body is caught and only logged.
				if (status.equals("success")) {
					showWelcomeAlert();

				} else {
					Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT)
							.show();
				}
			} catch (JSONException | NullPointerException e) {
				e.printStackTrace();
			}
			mProgressD.dismiss();
		}

		/**
		 * Opens a multipart connection, adds the number, the user id from LoginPreferences and the
		 * image bytes, finishes the body, then reads the response, all in that order.
		 */
		private String callService() {
			String strURL = APIUrl.UPDATE_CC_DBS;
			HttpClient httpHelper = new HttpClient(strURL);
			Log.e(TAG, "before connection : " + strURL);
			try {
				httpHelper.connectForMultipart();
				Log.e(TAG, "after connection : " + strURL);

				Log.e(TAG, "dbs_num : " + etDBSNo.getText().toString());
				Log.e(TAG, "cid : " + LoginPreferences.getActiveInstance(getActivity()).getId());

				httpHelper.addFormPart("dbs_num", etDBSNo.getText().toString());
				httpHelper.addFormPart("cid", LoginPreferences.getActiveInstance(getActivity()).getId());

				if (mDBSData != null) {
					// The part is named dbs_img, and its file name comes from the imgDbsName
					// timestamp.
					httpHelper.addFilePart("dbs_img", imgDbsName + ".jpg",
							mDBSData);
					Log.e(TAG, "if dbs_img : " + imgDbsName + ".jpg "
							+ mDBSData.length);
				}

				httpHelper.finishMultipart();
				response = httpHelper.getResponse().toString();
				Log.e("response", response);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

	}

	private void finishCurrentFragment() {
		// Pops only when a back stack entry exists; otherwise the fragment stays on screen.
		if (getActivity().getSupportFragmentManager().getBackStackEntryCount() >= 1){
			getActivity().getSupportFragmentManager().popBackStack();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		((Main) getActivity()).setTitle("Upload DBS");
	}

	/**
	 * Helper method to show welcome dialog;
	 */
	public void showWelcomeAlert() {

		// The DBS flag is stored before the dialog appears, so it is set even if the dialog is
		// never confirmed.
		LoginPreferences.getActiveInstance(getActivity()).setIs_dbs_enable("2");

		android.support.v7.app.AlertDialog.Builder alert = new android.support.v7.app.AlertDialog.Builder(getActivity());
		// The dialog cannot be cancelled, so only OK closes it, and OK also leaves the screen.
		alert.setCancelable(false);
		alert.setTitle("Nanny Tap");
		alert.setMessage("DBS Updated successfully and it will take 24 Hrs to verify the same and will message/email you the same!!");
		alert.setPositiveButton("OK", (dialog, which) -> finishCurrentFragment());

		alert.show();
	}

	/**
	 * Consent is asked before every upload. Agreeing starts a fresh task, since an AsyncTask can
	 * execute only once, and cancelling leaves the screen without uploading.
	 */
	public void acceptDBSTerms() {
		android.support.v7.app.AlertDialog.Builder alert = new android.support.v7.app.AlertDialog.Builder(getActivity());
		alert.setCancelable(false);
		alert.setTitle("ACCEPT TERMS");
		alert.setMessage("I agree and give my consent for Nannytap to chek my DBS on the update service.");
		alert.setPositiveButton("I AGREE", (dialog, which) -> new UploadDBSAsyncTask().execute());

		alert.setNegativeButton("CANCEL", (dialog, which) -> finishCurrentFragment());

		alert.show();
	}

}
