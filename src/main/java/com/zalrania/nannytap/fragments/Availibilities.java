/*
 * Shows the availability records of one child carer in a vertical list, with a search box in the
 * action bar. When the view is created, the carer id is read from the arguments. If a connection
 * is present, ListAvailibilitiesAsyncTask posts that id with the logged-in user's id and parses
 * the JSON reply into availibilityModelArrayList on the UI thread. That shared list drives
 * setupAdapter, which builds a new adapter over it, and onCreateOptionsMenu, which shows search
 * only while the list has entries. The task calls invalidateOptionsMenu after filling the list so
 * the menu is rebuilt, and typed or submitted queries are handed to the adapter's filter.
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
import com.zalrania.nannytap.adapters.AvailibilityAdapter;
import com.zalrania.nannytap.models.AvailibilityModel;
import com.zalrania.nannytap.utils.APIUrl;
import com.zalrania.nannytap.utils.CommonMethod;
import com.zalrania.nannytap.utils.HttpClient;
import com.zalrania.nannytap.utils.LoginPreferences;
import com.zalrania.nannytap.utils.ProgressD;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @class Availibilities
 * @brief Availibilities Fragment layout
 */
public class Availibilities extends Fragment {
    /**
     * Root view inflated in onCreateView; initViews looks its children up inside it, so it must be
     * set first.
     */
    View view;
    /**
     * Carer id taken from the arguments and sent as the "cid" form part.
     */
    String cId;

    RecyclerView recycler_view;
    /**
     * Kept as a field, so entries from an earlier load survive the view being recreated and are
     * attached again by onResume.
     */
    ArrayList<AvailibilityModel> availibilityModelArrayList = new ArrayList<>();
    /**
     * Null until setupAdapter runs with a non-empty list; the search listeners call filter on it
     * directly.
     */
    AvailibilityAdapter availibilityAdapter;
    String TAG = getClass().getSimpleName();
    ImageView ivNoInternet;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Rebuilds the menu so the search item's visibility matches the current list size.
        getActivity().invalidateOptionsMenu();
        view = inflater.inflate(R.layout._availibilities, container, false);
        // The fragment must be created with arguments; without a Bundle the call on getArguments()
        // throws a NullPointerException.
        getDataFromBundle();
        initViews();
        // Without a connection no request is made, so the list keeps whatever it already held and
        // the placeholder image is shown.
        if (CommonMethod.isInternetAvailable(getActivity())) {
            new ListAvailibilitiesAsyncTask().execute();
            if(ivNoInternet.getVisibility()==View.VISIBLE)
                ivNoInternet.setVisibility(View.GONE);
        }else {
            ivNoInternet.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity(), "Check the internet connection.", Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    private void initViews() {
        recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
        ivNoInternet =(ImageView) view.findViewById(R.id.ivNoInternet);
    }

    private void getDataFromBundle() {
        cId = getArguments().getString("cId");
    }

    @Override
    public void onResume() {
        super.onResume();
        ((Main) getActivity()).setTitle("View Availabilities");
        // If the task has not finished yet, the list is still empty and nothing is attached;
        // onPostExecute calls setupAdapter again once data arrives.
        setupAdapter();
    }

    /**
     * @method setupAdapter
     * @discussion Setting Adapter to Recycler view
     */
    private void setupAdapter() {
        // An empty list skips the rebuild; for example, a reply whose "data" array is empty clears
        // the list, and this check then leaves the RecyclerView as it was.
        if (availibilityModelArrayList.size() > 0) {
            Log.d(TAG, "availibilityModelArrayList  --> " + availibilityModelArrayList);
            // A fresh adapter and layout manager are built on each call rather than reusing the
            // previous ones.
            availibilityAdapter = new AvailibilityAdapter(getActivity(), availibilityModelArrayList);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recycler_view.setLayoutManager(layoutManager);
            recycler_view.setAdapter(availibilityAdapter);
            availibilityAdapter.notifyDataSetChanged();
        }
    }

    /**
     * @method onCreateOptionsMenu
     * @discussion Necessary method to show the search option in Action bar
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.common_menu, menu);
        // Search is shown only when there is something to filter; the task's invalidateOptionsMenu
        // call re-runs this method after loading.
        if (availibilityModelArrayList.size() > 0) {
            menu.findItem(R.id._action_search).setVisible(true);
        } else {
            menu.findItem(R.id._action_search).setVisible(false);
        }
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        // The action view is looked up even when the item is hidden, so the listener is attached
        // either way.
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id._action_search));
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setIconifiedByDefault(false);
        searchView.setSubmitButtonEnabled(true);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Filters on every keystroke; the submit handler below does the same and also
                // drops focus from the field.
                availibilityAdapter.filter(newText);
                Log.e(TAG, "1 on Query TextChange: " + newText);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String newText) {

                availibilityAdapter.filter(newText);
                Log.e(TAG, "2 on query submit: " + newText);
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
     * @class ListAvailibilitiesAsyncTask
     * @discussion Will get the Availability under child carer details
     */
    public class ListAvailibilitiesAsyncTask extends AsyncTask<String, Integer, String> {

        /**
         * Shared by callService and doInBackground; stays null when the request throws before a
         * reply is read.
         */
        private String response;
        ProgressD mProgressD;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created here on the UI thread and dismissed at the end of onPostExecute.
            mProgressD = ProgressD.show(getActivity(), "Connecting", true, true, null);
        }


        @Override
        protected String doInBackground(String... strings) {
            response = callService();
            return response;
        }


        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            Log.d(TAG, "GelAllLanguages onPostExecute() response" + response);

            // A null reply means callService failed, and it is reported to the user as a
            // connection problem.
            if (response != null) {
                JSONObject obj = null;
                try {
                    obj = new JSONObject(response);
                    String status = obj.getString("status");
                    String message = obj.getString("message");
                    // Only an exact "success" status fills the list; any other status shows the
                    // server's message instead.
                    if (status.equals("success")) {

                        JSONObject jsonRootObject = null;

                        try {
                            jsonRootObject = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        //noinspection ConstantConditions
                        try {
                            // getJSONArray throws when "data" is missing or not an array, which is
                            // caught below before the list is cleared, so the old entries stay.
                            JSONArray jsonArray = jsonRootObject.getJSONArray("data");

                            if (jsonArray != null) {
                                // Clearing before the loop replaces rather than appends; if an
                                // element later fails to parse, the list keeps only the entries
                                // read so far and setupAdapter is skipped.
                                availibilityModelArrayList.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    AvailibilityModel model =new AvailibilityModel();
                                    // Every field is read with getString, so a missing key throws
                                    // and ends the loop.
                                    model.setId(jsonObject.getString("id"));
                                    model.setCid(jsonObject.getString("cid"));
                                    model.setAvail_dates(jsonObject.getString("avail_dates"));
                                    model.setAvail_morning(jsonObject.getString("avail_morning"));
                                    model.setAvail_daytime(jsonObject.getString("avail_daytime"));
                                    model.setAvail_evening(jsonObject.getString("avail_evening"));
                                    model.setStatus(jsonObject.getString("status"));
                                    model.setCreated_date(jsonObject.getString("created_date"));

                                    availibilityModelArrayList.add(model);
                                }
                                setupAdapter();
                                // The fragment may have been detached while the request ran, so
                                // the activity is checked before use.
                                if (getActivity() != null) {
                                    getActivity().invalidateOptionsMenu();
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    } else {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e(TAG, "GelAllLanguages response is null");
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Check the internet connection.", Toast.LENGTH_SHORT).show();
                }
            }
            // Every JSONException is caught above, so the dialog is dismissed after parse failures
            // too.
            mProgressD.dismiss();
        }


        private String callService() {
            String URL = APIUrl.CHILDCARE_AVAILABILITY_LIST;

            HttpClient httpClient = new HttpClient(URL);
            Log.e(TAG, "Availibilities before connection url: " + URL);
            Log.e(TAG, "Availibilities current_login_id : "
                    + LoginPreferences.getActiveInstance(getActivity()).getId());
            Log.e(TAG, "Availibilities cid : " + cId);

            try {
                // The two form parts must be added between connectForMultipart and
                // finishMultipart, and getResponse is read only after the body is finished.
                httpClient.connectForMultipart();

                Log.e(TAG, "after connection url: " + URL);
                httpClient.addFormPart("current_login_id", LoginPreferences.getActiveInstance(getActivity()).getId());
                httpClient.addFormPart("cid", cId);

                httpClient.finishMultipart();
                response = httpClient.getResponse().toString();
                Log.e(TAG, "GelAllLanguages  response :" + response);

            } catch (Exception ex) {
                // Any failure is only logged and leaves response as it was, normally null, which
                // onPostExecute reports as a connection problem.
                ex.printStackTrace();
            }

            return response;
        }
    }
}
