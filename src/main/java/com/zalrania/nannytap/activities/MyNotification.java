package com.zalrania.nannytap.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrania.nannytap.R;
import com.zalrania.nannytap.adapters.JobListAdapter;
import com.zalrania.nannytap.models.NotificationModel;
import com.zalrania.nannytap.utils.APIUrl;
import com.zalrania.nannytap.utils.CommonMethod;
import com.zalrania.nannytap.utils.CustomHttpClient;
import com.zalrania.nannytap.utils.LoginPreferences;
import com.zalrania.nannytap.utils.ProgressD;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's notifications, from the list script of the user's role ("2" parent,
 * otherwise carer), shown with JobListAdapter; a chat notification opens that chat.
 */
public class MyNotification extends AppCompatActivity {

    RecyclerView rvNotifications;
    TextView tvNoNotification;
    ArrayList<NotificationModel> notificationList = new ArrayList<>();
    String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_notification);
        setTitle("Notifications");
        rvNotifications = (RecyclerView) findViewById(R.id.rvNotifications);
        tvNoNotification = (TextView) findViewById(R.id.tvNoNotification);
        rvNotifications.setLayoutManager(new LinearLayoutManager(this));

        if (CommonMethod.isNetworkAvailable(this)) {
            new NotificationListAsyncTask().execute();
        } else {
            Toast.makeText(this, "No Internet Connection.", Toast.LENGTH_SHORT).show();
        }
    }

    public class NotificationListAsyncTask extends AsyncTask<String, Void, String> {

        ProgressD mProgressD;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressD = ProgressD.show(MyNotification.this, "Connecting", true, true, null);
        }

        @Override
        protected String doInBackground(String... params) {
            LoginPreferences prefs = LoginPreferences.getActiveInstance(MyNotification.this);
            String url = prefs.getUser_role().equals("2") ? APIUrl.GET_PARENT_NOTIFICATION_LIST : APIUrl.GET_CHILDCARE_NOTIFICATION_LIST;
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("user_id", prefs.getId()));
                return CustomHttpClient.executeHttpPost(url, nameValuePairs);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String aResponseData) {
            super.onPostExecute(aResponseData);
            mProgressD.dismiss();
            Log.e(TAG, "notification list response is " + aResponseData);
            if (aResponseData == null) {
                Toast.makeText(getApplicationContext(), "Please check your Internet.", Toast.LENGTH_LONG).show();
                return;
            }
            try {
                JSONObject jObject = new JSONObject(aResponseData);
                if (jObject.getString("status").equalsIgnoreCase("success")) {
                    JSONArray data = jObject.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        NotificationModel model = new NotificationModel();
                        model.setTitle(item.getString("title"));
                        model.setDescription(item.getString("description"));
                        model.setCreated_date(item.getString("created_date"));
                        model.setFrom_user_name(item.getString("from_user_name"));
                        model.setFrom_profile_pic(item.getString("from_profile_pic"));
                        model.setFrom_user_id(item.getString("from_user_id"));
                        model.setNotification_type(item.getString("notification_type"));
                        notificationList.add(model);
                    }
                    rvNotifications.setAdapter(new JobListAdapter(MyNotification.this, notificationList));
                } else {
                    tvNoNotification.setText(jObject.getString("message"));
                    tvNoNotification.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                rvNotifications.setAdapter(new JobListAdapter(MyNotification.this, notificationList));
                Toast.makeText(getApplicationContext(), "Could not load all notifications.", Toast.LENGTH_LONG).show();
            }
        }
    }
}
