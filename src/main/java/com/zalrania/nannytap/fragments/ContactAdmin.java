/*
 * Collects free-text feedback and posts it as a multipart form on a background task, together with
 * the logged-in user's id and role. The send button first validates the text and then checks the
 * network. ContactAdminAsync shows a progress dialog and sends the request in callService. On a
 * success status it shows the server message and opens the Login activity.
 */
package com.zalrania.nannytap.fragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.LayoutInflater;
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

public class ContactAdmin extends Fragment {
    View view;
    AppCompatButton tvSend;
    EditText editText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout._contact_admin, container, false);
        initViews();
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation runs before the network check, so invalid text shows its alert even
                // when offline.
                if (checkValidation()) {
                    if (CommonMethod.isNetworkAvailable(getActivity())) {
                        new ContactAdminAsync().execute();
                    } else {
                        Toast.makeText(getActivity(), "No internet connection.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        return view;
    }

    private void initViews() {
        tvSend = (AppCompatButton) view.findViewById(R.id.tvSend);
        editText = (EditText) view.findViewById(R.id.editText);
    }


    /**
     * Length is measured after trimming, so surrounding spaces don't count. For example, 25
     * characters of text padded with 10 spaces trims to 25 and fails the 30-character minimum.
     */
    private boolean checkValidation() {
        if (editText.getText().toString().trim().length() == 0) {
            CommonMethod.showAlert("Feedback can't be empty.", getActivity());
            return false;
        } else if (editText.getText().toString().trim().length() < 30) {
            CommonMethod.showAlert("Enter in feedback atleast 30 characters.", getActivity());
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((Main) getActivity()).setTitle("CONTACT ADMIN");
    }

    public class ContactAdminAsync extends AsyncTask<String, Void, String> {
        ProgressD mProgressD;
        private String response;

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
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            // A detached fragment has no context for Toasts or startActivity, so only the dialog
            // is closed.
            if (getActivity() == null) {
                mProgressD.dismiss();
                return;
            }

            Log.d("Alex ", "#####Response" + response);
            // A null value means callService caught an exception before reading a reply, since
            // response starts null.
            if (response == null) {
                Toast.makeText(
                        getActivity(),
                        "Please Check Internet ",
                        Toast.LENGTH_LONG).show();
            } else {
                try {
                    JSONObject JObject = new JSONObject(response);
                    String status = JObject.getString("status");
                    String message = JObject.getString("message");
                    Log.e("Alex sucessss", "is  > " + message);
                    // The status match ignores case, so "Success" also counts.
                    if (status.equalsIgnoreCase("success")) {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        // Success starts Login on top of the current activity; this fragment does
                        // not close itself here.
                        Intent i = new Intent(getActivity(), Login.class);
                        startActivity(i);
                    } else {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    Toast.makeText(getActivity(), "Unexpected reply from server. Feedback may not have been sent.", Toast.LENGTH_LONG).show();
                }
            }
            mProgressD.dismiss();
        }

        /**
         * Runs on the background thread. desc is the raw, untrimmed text, so it can be longer than
         * what checkValidation measured. userid and role are read from LoginPreferences at send
         * time.
         */
        private String callService() {
            String urllink = APIUrl.FEEDBACK;
            HttpClient httpClient = new HttpClient(urllink);
            Log.e("Alex before connection", "" + urllink);
            try {
                httpClient.connectForMultipart();
                Log.e("Alex after connection", "" + urllink);
                httpClient.addFormPart("userid", LoginPreferences.getActiveInstance(getActivity()).getId());
                httpClient.addFormPart("role", LoginPreferences.getActiveInstance(getActivity()).getUser_role());
                httpClient.addFormPart("desc", editText.getText().toString());
                Log.e("Alex", "userid   -> " + LoginPreferences.getActiveInstance(getActivity()).getId());
                Log.e("Alex", "role -> " + LoginPreferences.getActiveInstance(getActivity()).getUser_role());
                Log.e("Alex", "desc -> " + editText.getText().toString());
                httpClient.finishMultipart();
                response = httpClient.getResponse().toString();
                Log.d("Alex response", response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }
    }
}
