/*
 * Loads the signed-in user's chat list from the server and shows it in a searchable vertical
 * RecyclerView. onCreateView resets two shared static fields in APIUrl to "0", then starts
 * AllChatUsertAsyncTask if there is a connection, or shows the no-internet image and a toast if
 * not. The task fetches JSON off the UI thread, rebuilds allUserModelArrayList on the UI thread,
 * and calls setupAdapter. onResume calls setupAdapter too, so a list that is already loaded is
 * bound again. The search box in the options menu filters whichever adapter setupAdapter last
 * created.
 */
package com.zalrania.nannytap.fragments;

import android.app.SearchManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalrania.nannytap.R;
import com.zalrania.nannytap.activities.Main;
import com.zalrania.nannytap.adapters.AllChatUserAdapter;
import com.zalrania.nannytap.models.AllUserModel;
import com.zalrania.nannytap.utils.APIUrl;
import com.zalrania.nannytap.utils.CommonMethod;
import com.zalrania.nannytap.utils.HttpClient;
import com.zalrania.nannytap.utils.LoginPreferences;
import com.zalrania.nannytap.utils.ProgressD;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllChatUsers extends Fragment {
    View view;
    ImageView ivNoInternet;
    RecyclerView recycler_view;
    String TAG = this.getClass().getSimpleName();
    /**
     * Shared by the task, which clears and refills it on a successful load, and by setupAdapter,
     * which passes it to a new adapter. Because it is an instance field, rows from an earlier load
     * stay here when the view is created again.
     */
    ArrayList<AllUserModel> allUserModelArrayList = new ArrayList<>();
    /**
     * Stays null until the first non-empty load, so the search callbacks have to check it before
     * filtering.
     */
    AllChatUserAdapter allChatUserAdapter;

    public AllChatUsers() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and the search item is never added.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout._all_chat_users, container, false);
        // Has to run before the connectivity check, because both branches use ivNoInternet.
        initViews();

        // These are reset to "0" every time the view is created, before any load starts.
        APIUrl.chatScreen="0";
        APIUrl.userID="0";

        // With a connection, the fetch starts and a no-internet image left from an earlier attempt
        // is hidden. Without one, nothing is fetched and the list keeps whatever it already holds.
        if (CommonMethod.isInternetAvailable(getActivity())) {
            new AllChatUsertAsyncTask().execute();
            if (ivNoInternet.getVisibility() == View.VISIBLE) {
                ivNoInternet.setVisibility(View.GONE);
            }
        } else {
            ivNoInternet.setVisibility(View.VISIBLE);

            Toast.makeText(getActivity(), "Check the internet connection.", Toast.LENGTH_SHORT).show();


        }
        return view;
    }

    private void initViews() {
        // view must already be inflated, or these lookups have nothing to search.
        recycler_view = view.findViewById(R.id.recycler_view);

        ivNoInternet = view.findViewById(R.id.ivNoInternet);


    }

    @Override
    public void onResume() {
        super.onResume();
        ((Main) getActivity()).setTitle("MESSAGES");
        // On the first resume the fetch is usually still running and the list is empty, so this
        // does nothing. In that case the task's own setupAdapter call binds the rows.
        setupAdapter();
    }

    private void setupAdapter() {
        // An empty list leaves the RecyclerView as it was. A non-empty one, for example 3 parsed
        // users, gets a new adapter and layout manager on every call, and the search callbacks
        // then filter that new adapter.
        if (allUserModelArrayList.size() > 0) {
            Log.d(TAG, "jobListModelArrayList  --> " + allUserModelArrayList);
            allChatUserAdapter = new AllChatUserAdapter(getActivity(), allUserModelArrayList);

            LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getActivity());
            recyclerViewLayoutManager.setOrientation(RecyclerView.VERTICAL);
            recycler_view.setLayoutManager(recyclerViewLayoutManager);
            recycler_view.setAdapter(allChatUserAdapter);
            allChatUserAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.common_menu, menu);

        // Whether search is visible depends only on the network state at the moment the menu is
        // built.
        if (CommonMethod.isNetworkAvailable(getActivity())) {
            menu.findItem(R.id._action_search).setVisible(true);
        } else {
            menu.findItem(R.id._action_search).setVisible(false);
        }

        SearchManager searchManager =
                (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id._action_search));

        // Uses the host activity's searchable configuration, so the search view is tied to that
        // activity's component.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setIconifiedByDefault(false);
        searchView.setSubmitButtonEnabled(true);


        // Both callbacks filter the same adapter. Submit also takes focus away from the search
        // field. Returning true marks each event as handled here.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                // The adapter exists only once chat users have been loaded
                if (allChatUserAdapter != null) {
                    allChatUserAdapter.filter(query);
                }

                Log.e(TAG, "1 on Query TextChange: " + query);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                if (allChatUserAdapter != null) {
                    allChatUserAdapter.filter(query);
                }

                Log.e(TAG, "2 on query submit: " + query);
                searchView.clearFocus();

                return true;
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }


    /**
     * onPreExecute shows a dialog on the UI thread, doInBackground runs the network call off it,
     * and onPostExecute parses and binds the result back on the UI thread. The String parameters
     * are not used.
     */
    public class AllChatUsertAsyncTask extends AsyncTask<String, Integer, String> {
        private String response;
        ProgressD mProgressD;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressD = ProgressD.show(getActivity(), "Connecting", true, true, null);

        }

        @Override
        protected String doInBackground(String... strings) {

            // A new task is created for each load, so this field starts as null and stays null if
            // the call fails.
            response = callService();
            return response;
        }


        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            // If the fragment has been detached, there is no context for toasts or the adapter.
            // The dialog is closed and the response is thrown away.
            if (getActivity() == null) {
                mProgressD.dismiss();
                return;
            }

            Log.d(TAG, "AllChatUsertAsyncTask onPostExecute() response" + response);

            // A null response is logged and a toast is shown. The dialog is still dismissed below.
            if (response != null) {

                try {
                    // The response must be an object with string "status" and "message" keys. If
                    // either is missing or the body is not JSON, the outer catch only logs it and
                    // no toast is shown.
                    JSONObject jsonObject = new JSONObject(response);
                    String resStatus = jsonObject.getString("status");
                    String resMessage = jsonObject.getString("message");

                    // Only the exact value "success" is treated as success. Any other status shows
                    // the server's message as a toast.
                    if (resStatus.equals("success")) {

                        JSONObject responsechildCareDetails = null;
                        try {
                            responsechildCareDetails = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            // If "data" is missing or is not an array, this throws before the
                            // clear, so the previously loaded rows stay.
                            JSONArray jsonArray = responsechildCareDetails.getJSONArray("data");
                            if (jsonArray != null) {
                                // Cleared before refilling so that repeated loads do not add
                                // duplicate rows.
                                allUserModelArrayList.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jobListObject = jsonArray.getJSONObject(i);

                                    AllUserModel model = new AllUserModel();

                                    // Each element needs all seven keys, and "firstname" is stored
                                    // as from_name. If a key is missing, the loop stops with the
                                    // rows parsed so far already in the list, and setupAdapter is
                                    // skipped.
                                    model.setId(jobListObject.getString("id"));
                                    model.setUser_id(jobListObject.getString("user_id"));
                                    model.setFrom_name(jobListObject.getString("firstname"));
                                    model.setFrom_user_pic(jobListObject.getString("from_user_pic"));
                                    model.setTo_id(jobListObject.getString("to_id"));
                                    model.setChat_msg(jobListObject.getString("chat_msg"));
                                    model.setCreated_date(jobListObject.getString("created_date"));

                                    allUserModelArrayList.add(model);
                                }
                                // When the array is empty, the list is now empty and setupAdapter
                                // changes nothing.
                                setupAdapter();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getActivity(), resMessage, Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e(TAG, "AllChatUsertAsyncTask response is null");
                Toast.makeText(getActivity(), "Could not load messages. Please try again.", Toast.LENGTH_SHORT).show();
            }
            // Reached on every path after the activity check, so the dialog closes whether parsing
            // succeeded or not.
            mProgressD.dismiss();
        }

        private String callService() {
            // The id goes in the query string. For example, an active id of 42 gives
            // ALL_CHAT_USERS + "?user_id=42".
            String url = APIUrl.ALL_CHAT_USERS + "?user_id=" + LoginPreferences.getActiveInstance(getActivity()).getId();
            HttpClient httpClient = new HttpClient(url);
            Log.e(TAG, "before connection url: " + url);
            try {
                // The multipart request is opened and finished with no form parts, so the query
                // string is the only input. Any exception is logged and the method returns the
                // field as it stands.
                httpClient.connectForMultipart();
                Log.e(TAG, "after connection url: " + url);
                httpClient.finishMultipart();


                response = httpClient.getResponse().toString();
                Log.e(TAG, "AllChatUsertAsyncTask  response :" + response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }


    }


}
