/*
 * Shows one chat thread between the logged-in user and the id passed in the fragment arguments,
 * and sends new messages into it. On view creation it reads that id, binds the views and starts
 * GetAllChatsAsyncTask. That task fetches the thread, rebuilds chatMessages and hands the list to
 * setupAdapter, which renders it and scrolls to the end. Tapping send runs DoChatAsync, which
 * posts the typed text and, on success, clears the input and starts a fresh GetAllChatsAsyncTask
 * instead of appending locally. Both tasks share cId, etDesc, chatMessages and the list adapter
 * through the enclosing fragment, and both drop their result if the fragment has lost its
 * activity.
 */
package com.zalrania.nannytap.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.zalrania.nannytap.R;
import com.zalrania.nannytap.activities.Main;
import com.zalrania.nannytap.adapters.MessageAdapter;
import com.zalrania.nannytap.models.ChatModel;
import com.zalrania.nannytap.utils.APIUrl;
import com.zalrania.nannytap.utils.CommonMethod;
import com.zalrania.nannytap.utils.HttpClient;
import com.zalrania.nannytap.utils.LoginPreferences;
import com.zalrania.nannytap.utils.ProgressD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must be Main, because onResume casts to it, and the fragment must be given an
 * arguments Bundle holding a "pId" string.
 */
public class ChatScreen extends Fragment implements View.OnClickListener {

    View view;
    ImageView ivSend, ivNoInternet;
    EditText etDesc;
    private ListView listView;
    boolean isMine = true;
    /**
     * Every adapter this fragment creates wraps this same list; the field is never reassigned,
     * only cleared and appended to by GetAllChatsAsyncTask.
     */
    private List<ChatModel> chatMessages = new ArrayList<>();
    /**
     * Taken from the runtime class, so log lines from this class itself are tagged ChatScreen.
     */
    String TAG = getClass().getSimpleName();
    /**
     * Rebound by setupAdapter; the scroll runnable reads this field when it runs, so it uses the
     * adapter current at that moment.
     */
    private ArrayAdapter<ChatModel> adapter;
    /**
     * The other party's id, read from the "pId" argument and used as to_id both when loading the
     * thread and when sending.
     */
    String cId;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout._chat_screen, container, false);

        // Order matters: cId must be set before the load task below reads it, and the views must
        // be found before listeners and the adapter are attached to them.
        getDataFromBundle();
        initViews();
        registerClickListeners();

        initializeList();

        // Without a connection nothing is fetched, the no-internet image is shown and the list
        // stays empty; nothing here retries the load later.
        if (CommonMethod.isInternetAvailable(getActivity())) {
            new GetAllChatsAsyncTask().execute();
            if (ivNoInternet.getVisibility() == View.VISIBLE)
                ivNoInternet.setVisibility(View.GONE);
        } else {
            ivNoInternet.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity(), "Check the internet connection.", Toast.LENGTH_SHORT).show();
        }

        // Resets the shared static fields APIUrl.chatScreen and APIUrl.userID to "0" on every view
        // creation, just after the load task has been started.
        APIUrl.chatScreen = "0";
        APIUrl.userID = "0";

        return view;
    }

    private void getDataFromBundle() {
        // Throws NullPointerException if the fragment has no arguments; a Bundle without the "pId"
        // key yields null, which string concatenation later writes into the request URL as the
        // text null.
        cId = getArguments().getString("pId");

        Log.e(TAG, "cId from bundle : " + cId);
    }

    private void registerClickListeners() {

        ivSend.setOnClickListener(this);

    }

    private void initializeList() {

        // The first, still empty adapter uses the right-side row layout; it stays only until
        // setupAdapter first finds messages and swaps in a left-layout adapter over the same list.
        adapter = new MessageAdapter(getActivity(), R.layout.item_chat_right, chatMessages);
        listView.setAdapter(adapter);
    }

    private void initViews() {

        ivNoInternet = (ImageView) view.findViewById(R.id.ivNoInternet);
        ivSend = (ImageView) view.findViewById(R.id.ivSend);

        etDesc = (EditText) view.findViewById(R.id.etDesc);

        listView = (ListView) view.findViewById(R.id.listView);
    }

    @Override
    public void onClick(View v) {

        // Only the send image is registered with this listener, so ivSend is the only case; the
        // recipient id is handed to the task when it is created.
        switch (v.getId()) {
            case R.id.ivSend:

                if (CommonMethod.isInternetAvailable(getActivity())) {
                    new DoChatAsync(cId).execute();
                    if (ivNoInternet.getVisibility() == View.VISIBLE)
                        ivNoInternet.setVisibility(View.GONE);
                } else {
                    ivNoInternet.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(), "Check the internet connection.", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }



    private void setupAdapter() {
        // An empty list is skipped, so the current adapter and scroll position stay as they are,
        // including after a load whose data array was empty.
        if (chatMessages.size() > 0) {

            Log.d(TAG, "chatMessages List  --> " + chatMessages);

            // A new adapter is built on each call because its row layout differs from the one set
            // in initializeList.
            adapter = new MessageAdapter(getActivity(), R.layout.item_chat_left, chatMessages);
            listView.setAdapter(adapter);

            adapter.notifyDataSetChanged();
            scrollMyListViewToBottom();
        }
    }

    private void scrollMyListViewToBottom() {
        // Posting defers the selection until the list has taken in the new adapter; with 5
        // messages the last row is index 4.
        listView.post(new Runnable() {
            @Override
            public void run() {
                // Select the last row so it will scroll into view...
                listView.setSelection(adapter.getCount() - 1);
            }
        });
    }

    @Override
    public void onResume() {
        // Re-running setupAdapter here redraws whatever chatMessages already holds when the
        // fragment resumes; a non-Main host makes the cast below throw ClassCastException.
        super.onResume();
        ((Main) getActivity()).setTitle("Let's Chat");
        setupAdapter();
    }



    /**
     * Loads the whole thread: shows a progress dialog on the UI thread, runs the request in
     * doInBackground, and parses and renders the reply in onPostExecute.
     */
    public class GetAllChatsAsyncTask extends AsyncTask<String, Integer, String> {

        private ProgressD mProgressD;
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
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // If the fragment was detached while the request ran, the reply is discarded so no
            // views or toasts are touched without an activity.
            if (getActivity() == null) {
                mProgressD.dismiss();
                return;
            }

            Log.d(TAG, "GelAllLanguages onPostExecute() response" + result);

            if (result != null) {
                try {
                    JSONObject response_object = new JSONObject(result);

                    // Both keys are required; a missing status or message throws JSONException,
                    // which is caught below and skips rendering. This status match is
                    // case-sensitive, unlike the one in DoChatAsync.
                    String status = response_object.getString("status");
                    String message = response_object.getString("message");

                    if (status.equals("success")) {

                        JSONObject jsonObject = null;

                        try {
                            jsonObject = new JSONObject(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            if (jsonArray != null) {
                                // Clearing first makes each load replace the thread rather than
                                // append to it. If any element lacks one of the nine keys,
                                // getString throws mid-loop, the list keeps only the rows added so
                                // far, and setupAdapter is not reached.
                                chatMessages.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                    ChatModel model = new ChatModel();

                                    model.setTbl_id(jsonObject1.getString("id"));
                                    model.setUser_id(jsonObject1.getString("user_id"));
                                    model.setFrom_name(jsonObject1.getString("from_name"));
                                    model.setFrom_user_pic(jsonObject1.getString("from_user_pic"));
                                    model.setTo_id(jsonObject1.getString("to_id"));
                                    model.setTo_name(jsonObject1.getString("to_name"));
                                    model.setTo_user_pic(jsonObject1.getString("to_user_pic"));
                                    model.setChat_msg(jsonObject1.getString("chat_msg"));
                                    model.setCreated_date(jsonObject1.getString("created_date"));

                                    chatMessages.add(model);
                                }

                                // Rendered once, after every row has been added.
                                setupAdapter();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e(TAG, "GelAllLanguages response is null");

            }
            // Reached on every path past the check above, including a null result and caught parse
            // errors, so the dialog is always dismissed.
            mProgressD.dismiss();
        }

        private String callService() {

            // from_id is the logged-in user's id from LoginPreferences and to_id is cId, both sent
            // as query parameters.
            String url = APIUrl.GET_CHAT_LIST + "?from_id=" + LoginPreferences.getActiveInstance(getActivity()).getId() + "&to_id=" + cId;

            HttpClient httpClient = new HttpClient(url);

            Log.e(TAG, "before connection url: " + url);
            Log.e(TAG, "from_id : " + LoginPreferences.getActiveInstance(getActivity()).getId());
            Log.e(TAG, "to_id : " + cId);

            try {
                // The connection is opened in multipart mode and finished with no form parts, so
                // only the query string carries data.
                httpClient.connectForMultipart();

                Log.e(TAG, "after connection url: " + url);

                httpClient.finishMultipart();
                // Any failure in connecting or reading is printed and swallowed; response then
                // stays null for this fresh task, and onPostExecute logs the null case.
                response = httpClient.getResponse().toString();
                Log.e(TAG, "GelAllLanguages  response :" + response);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return response;

        }
    }


    //************************************************** DO CHAT ****************************************************************************************

    public class DoChatAsync extends AsyncTask<String, Void, String> {
        private String response;
        ProgressD mProgressD;
        /**
         * Captured from cId when the task is created; callService sends this value as to_id.
         */
        String childCareID;

        public DoChatAsync(String childCareID) {
            this.childCareID = childCareID;
        }

        /**
         * Runs on the UI thread before the request; it overrides AsyncTask's method even without
         * the annotation.
         */
        protected void onPreExecute() {

            super.onPreExecute();

            mProgressD = ProgressD
                    .show(getActivity(), "Connecting", true, true,
                            null);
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

            Log.e("Sam ", "#####Response" + result);

            // A null result means callService caught an exception before reading a reply, so the
            // user is asked to check the connection.
            if (result == null) {
                Toast.makeText(getActivity(), "Please Check Internet ", Toast.LENGTH_LONG).show();

            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");

                    Log.e(TAG, "Sam sucessss is  > " + message);

                    // Matched ignoring case, so "SUCCESS" also counts. On success the input is
                    // cleared and the full thread is fetched again, which is how the sent message
                    // reaches the list.
                    if (status.equalsIgnoreCase("success")) {
                        etDesc.setText("");//send success hone k bad edittext clear kar diya
                        new GetAllChatsAsyncTask().execute();

                    } else {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Reached on every path past the detached check, including a caught parse error, so
            // the dialog closes.
            mProgressD.dismiss();
        }

        private String callService() {

            // Sends its data as multipart form fields to the DO_CHAT endpoint rather than as a
            // query string.
            String url = APIUrl.DO_CHAT;
            HttpClient httpClient = new HttpClient(url);
            Log.e(TAG, "Sam before connection " + url);

            try {
                httpClient.connectForMultipart();
                Log.e(TAG, "Sam after connection " + url);
                // Sender id and role come from the logged-in user, recipient from childCareID, and
                // the text is read from etDesc at send time on the background thread; nothing here
                // stops an empty message from being sent.
                httpClient.addFormPart("from_id", LoginPreferences.getActiveInstance(getActivity()).getId());
                httpClient.addFormPart("to_id", childCareID);
                httpClient.addFormPart("chat_msg", etDesc.getText().toString());
                httpClient.addFormPart("role", LoginPreferences.getActiveInstance(getActivity()).getUser_role());

                Log.e(TAG, "pid   -> " + LoginPreferences.getActiveInstance(getActivity()).getId());
                Log.e(TAG, "role   -> " + LoginPreferences.getActiveInstance(getActivity()).getUser_role());
                Log.e(TAG, "cid   -> " + childCareID);
                Log.e(TAG, "chat_msg   -> " + etDesc.getText().toString());

                // Failures are printed and swallowed, leaving response null so onPostExecute shows
                // the connection toast.
                httpClient.finishMultipart();
                response = httpClient.getResponse().toString();
                Log.e(TAG, "Sam response :" + response);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }
    }
}
