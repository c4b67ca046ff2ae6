package com.zalrania.nannytap.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.zalrania.nannytap.R;
import com.zalrania.nannytap.utils.CommonMethod;
import com.zalrania.nannytap.utils.CustomHttpClient;
import com.zalrania.nannytap.utils.LoginPreferences;
import com.zalrania.nannytap.utils.ProgressD;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A setting shown as a switch ("1" on, "0" off): a change is posted with the user id and, once
 * the server takes it, stored in LoginPreferences. EnbleNotificationSettings and
 * EnbleLocationSettings say which setting.
 */
abstract class EnableSetting extends Fragment {

    SwitchCompat swEnable;

    /** The script the change is posted to. */
    abstract String url();

    /** The parameter name, which is also the setting's name on the server. */
    abstract String key();

    abstract String label();

    abstract String stored(LoginPreferences prefs);

    abstract void store(LoginPreferences prefs, String value);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_enable_setting, container, false);
        swEnable = (SwitchCompat) view.findViewById(R.id.swEnable);
        swEnable.setText(label());
        swEnable.setChecked(stored(LoginPreferences.getActiveInstance(getActivity())).equals("1"));
        swEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (CommonMethod.isNetworkAvailable(getActivity())) {
                    new SaveAsyncTask(isChecked ? "1" : "0").execute();
                } else {
                    Toast.makeText(getActivity(), "No Internet Connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }

    class SaveAsyncTask extends AsyncTask<String, Void, String> {

        ProgressD mProgressD;
        final String value;

        SaveAsyncTask(String value) {
            this.value = value;
        }

        @Override
        protected void onPreExecute() {
            mProgressD = ProgressD.show(getActivity(), "Connecting", true, true, null);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("user_id", LoginPreferences.getActiveInstance(getActivity()).getId()));
                nameValuePairs.add(new BasicNameValuePair(key(), value));
                return CustomHttpClient.executeHttpPost(url(), nameValuePairs);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String aResponseData) {
            mProgressD.dismiss();
            if (aResponseData == null) {
                if (getActivity() != null) Toast.makeText(getActivity(), "Please check your Internet.", Toast.LENGTH_LONG).show();
                return;
            }
            try {
                JSONObject jObject = new JSONObject(aResponseData);
                if (jObject.getString("status").equalsIgnoreCase("success")) {
                    store(LoginPreferences.getActiveInstance(getActivity()), value);
                }
                if (getActivity() != null) Toast.makeText(getActivity(), jObject.getString("message"), Toast.LENGTH_LONG).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
