/*
 * Lets a signed-in user change their password from the options-menu Done action. The three fields
 * are trimmed and checked, and if the device is online a background task posts the user id, old
 * password and new password as a multipart form, then reads back a JSON reply. A reply with status
 * success clears the stored login flag, finishes Main and opens Login. Any other status shows the
 * server's message, and a null or unparsable reply shows a toast. checkValidation fills the shared
 * password fields before the task starts, and callService reads them from the background thread.
 */
package com.zalrania.nannytap.fragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.zalrania.nannytap.R;
import com.zalrania.nannytap.activities.Login;
import com.zalrania.nannytap.activities.Main;
import com.zalrania.nannytap.utils.APIUrl;
import com.zalrania.nannytap.utils.CommonMethod;
import com.zalrania.nannytap.utils.HttpClient;
import com.zalrania.nannytap.utils.LoginPreferences;
import com.zalrania.nannytap.utils.ProgressD;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPassword extends Fragment {

	private EditText edtCurrentPass, edtNewPass, edtConfirmPass;
	View view;
	/**
	 * Filled by checkValidation on the UI thread and read by callService in the background. They
	 * hold trimmed text, so a password typed with leading or trailing spaces is sent without them.
	 */
	String currentPass, newPass, confirmPass;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Without this call the fragment's onCreateOptionsMenu is never invoked, so the Done
		// action would not appear.
		setHasOptionsMenu(true);
		view = inflater.inflate(R.layout._reset_password, container, false);
		edtCurrentPass = (EditText) view.findViewById(R.id.edtCurrentPass);
		edtNewPass = (EditText) view.findViewById(R.id.edtNewPass);
		edtConfirmPass = (EditText) view.findViewById(R.id.edtConfirmPass);

		return view;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.pass_reset, menu);
		menu.findItem(R.id.action_done).setVisible(true);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_done) {
			Log.e("Dev Hit ", "API.........");

			// The task starts only when every check passes and the connectivity check succeeds.
			// Either failure shows an alert, and nothing is sent.
			if (checkValidation()) {
				if (CommonMethod.isInternetAvailable(getActivity())) {
					Log.e("Dev Hit ", "API.........");
					new ChangePasswordAsync().execute();
				} else {
					CommonMethod.showAlert("Internet Connectivity Failure", getActivity());
				}
			}
		}
		return false;
	}

	/**
	 * Checks run in a fixed order (current, new, confirm, match), and only the first failure is
	 * shown. Input made only of spaces counts as empty after trimming, and the match uses trimmed
	 * text, so new "abc" and confirm "abc " pass.
	 */
	private boolean checkValidation() {
		currentPass = edtCurrentPass.getText().toString().trim();
		newPass = edtNewPass.getText().toString().trim();
		confirmPass = edtConfirmPass.getText().toString().trim();

		if (edtCurrentPass.getText().toString().trim().length() == 0) {
			CommonMethod.showAlert("Please Enter Current Password", getActivity());
			return false;
		} else if (edtNewPass.getText().toString().trim().length() == 0) {
			CommonMethod.showAlert("Please Enter New Password", getActivity());
			return false;
		} else if (edtConfirmPass.getText().toString().trim().length() == 0) {
			CommonMethod.showAlert("Please Enter confirm Password", getActivity());
			return false;
		}
		else if (!newPass.equals(confirmPass)) {
			CommonMethod.showAlert("Password doesn't match", getActivity());
			return false;
		}
		else {
			return true;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		((Main)getActivity()).setTitle("RESET PASSWORD");
	}

	public class ChangePasswordAsync extends AsyncTask<String, Void, String> {
		/**
		 * A new task is created for each Done tap, so this starts null and stays null if
		 * callService throws. onPostExecute reports that case as a connectivity problem.
		 */
		private String response;
		ProgressD mProgressD;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// This dialog is dismissed at the end of onPostExecute on every path, including the
			// null-reply and JSON-error paths.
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
			Log.d("Dev ", "#####Response" + result);
			if (result == null) {
				if (getActivity() != null) Toast.makeText(getActivity(), "Please Check Internet ", Toast.LENGTH_LONG).show();
			} else {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// getString throws JSONException if either key is missing, so such a reply
					// goes to the catch below instead of being read as a failure status.
					String status = jsonObject.getString("status");
					String message = jsonObject.getString("message");

					Log.e("Dev sucessss", "is  > " + message);

					// The comparison ignores case, so "Success" or "SUCCESS" also logs the user
					// out.
					if (status.equalsIgnoreCase("success")) {
						if (getActivity() != null) Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
						// The stored login flag is cleared before Main is finished and Login is
						// started (only while this screen is attached), so the user must sign in again.
						LoginPreferences.getActiveInstance(getActivity()).setIsLoggedIn(false);
						// Close the main screen and send the user back to login
						Main.mainActivity.finish();
						if (getActivity() != null) {
							Intent intent = new Intent(getActivity(), Login.class);
							startActivity(intent);
						}
					} else {
						if (getActivity() != null) Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (getActivity() != null) Toast.makeText(getActivity(), "Password change could not be confirmed. Please try again", Toast.LENGTH_LONG).show();
				}

			}

			mProgressD.dismiss();
		}

		private String callService() {
			String url = APIUrl.RESET_PASSWORD;
			HttpClient client = new HttpClient(url);
			Log.e("Dev before connection", "" + url);
			try {
				client.connectForMultipart();
				Log.e("Dev after connection", "" + url);


				client.addFormPart("userid", LoginPreferences.getActiveInstance(getActivity()).getId());
				client.addFormPart("old_pass", currentPass);
				client.addFormPart("new_pass", newPass);
				// c_pass gets newPass. Validation has already required it to equal confirmPass, so
				// the value sent is the same.
				client.addFormPart("c_pass", newPass);

				Log.e("Dev", "userid   -> " + LoginPreferences.getActiveInstance(getActivity()).getId());


				client.finishMultipart();

				// Any exception between connecting and reading the reply skips this assignment and
				// falls through to the return below.
				response = client.getResponse().toString();
				Log.d("Dev response", response);


				return response;


			} catch (Exception e1) {
				e1.printStackTrace();
			}

			return response;
		}
	}
}
