/*
 * Lists the jobs the signed-in user has applied to in a searchable vertical RecyclerView.
 * onCreateView asks the activity to rebuild its menu, inflates the layout, and starts
 * ListAppliedJobsByCCAsyncTask if there is a connection. The task posts the user's id as a
 * multipart form field and fills appliedJobsByCCModelArrayList from the "data" array. It then
 * calls setupAdapter and rebuilds the menu, so the search item, which is hidden while the list is
 * empty, appears. onResume binds any list that is already loaded, and the search callbacks filter
 * the current adapter.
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
import com.zalrania.nannytap.adapters.AppliedJobCCAdapter;
import com.zalrania.nannytap.models.AppliedJobsByCCModel;
import com.zalrania.nannytap.utils.APIUrl;
import com.zalrania.nannytap.utils.CommonMethod;
import com.zalrania.nannytap.utils.HttpClient;
import com.zalrania.nannytap.utils.LoginPreferences;
import com.zalrania.nannytap.utils.ProgressD;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppliedJobbByCC extends Fragment {
    View view;
    /**
     * Filled only by the task and read by setupAdapter and onCreateOptionsMenu. Its size decides
     * whether the search item is visible.
     */
    ArrayList<AppliedJobsByCCModel> appliedJobsByCCModelArrayList = new ArrayList<>();
    ImageView ivNoInternet;
    String TAG = this.getClass().getSimpleName();
    /**
     * Null until the first non-empty load, and replaced each time setupAdapter runs with rows.
     */
    AppliedJobCCAdapter jobListAdapter;

    RecyclerView recycler_view;

    public AppliedJobbByCC() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu runs; that is where the search item is added and shown or
        // hidden.
        setHasOptionsMenu(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment


        getActivity().invalidateOptionsMenu();
        view = inflater.inflate(R.layout._applied_jobb_by_cc, container, false);

        // Has to run before the connectivity check, because both branches use ivNoInternet.
        initViews();
        // Without a connection, nothing is fetched. The list keeps earlier rows, and search stays
        // hidden if the list is empty.
        if (CommonMethod.isInternetAvailable(getActivity())) {
            new ListAppliedJobsByCCAsyncTask().execute();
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
        recycler_view = view.findViewById(R.id.recycler_view);

        ivNoInternet = view.findViewById(R.id.ivNoInternet);


    }

    @Override
    public void onResume() {
        super.onResume();
        ((Main) getActivity()).setTitle("APPLIED JOBS");
        // Binds rows that are already loaded when the fragment comes back. On the first resume the
        // list is normally still empty, and the task does the binding.
        setupAdapter();
    }

    private void setupAdapter() {
        // Does nothing for an empty list. Otherwise, for example with 5 parsed jobs, it builds a
        // new adapter and a vertical layout manager and attaches both.
        if (appliedJobsByCCModelArrayList.size() > 0) {
            Log.d(TAG, "appliedJobsByCCModelArrayList  --> " + appliedJobsByCCModelArrayList);
            jobListAdapter = new AppliedJobCCAdapter(getActivity(), appliedJobsByCCModelArrayList);
            LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getActivity());
            recyclerViewLayoutManager.setOrientation(RecyclerView.VERTICAL);

            recycler_view.setLayoutManager(recyclerViewLayoutManager);
            recycler_view.setAdapter(jobListAdapter);
            jobListAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.common_menu, menu);

        // Search is shown only if rows are loaded when the menu is built. Finishing the fetch
        // rebuilds the menu.
        if (appliedJobsByCCModelArrayList.size()>0) {
            menu.findItem(R.id._action_search).setVisible(true);
        } else {
            menu.findItem(R.id._action_search).setVisible(false);
        }

        SearchManager searchManager =
                (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        // The search view is set up even when the item is hidden, so the listeners are ready once
        // a later rebuild shows it.
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id._action_search));

        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setIconifiedByDefault(false);
        searchView.setSubmitButtonEnabled(true);


        // Both callbacks filter the adapter that exists when the menu is built. Submit also takes
        // focus away from the search field.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                // The menu's restored empty query can come before the list has loaded (as AllChatUsers guards).
                if (jobListAdapter != null) jobListAdapter.filter(query);

                Log.e(TAG, "1 on Query TextChange: " + query);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                if (jobListAdapter != null) jobListAdapter.filter(query);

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
     * onPreExecute shows a dialog on the UI thread, doInBackground makes the call off it, and
     * onPostExecute parses and binds the result on the UI thread. The String parameters are not
     * used.
     */
    public class ListAppliedJobsByCCAsyncTask extends AsyncTask<String, Integer, String> {
        private String response;
        ProgressD mProgressD;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before the request starts. Every path through onPostExecute dismisses it.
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

            // A detached fragment has no context for toasts, the adapter or the menu, so the
            // response is dropped and only the dialog is closed.
            if (getActivity() == null) {
                mProgressD.dismiss();
                return;
            }

            Log.d(TAG, "GelAllLanguages onPostExecute() response" + response);
            // A null response is logged and a toast is shown. The dialog is still dismissed below.
            if (response != null) {

                try {
                    // "status" and "message" must both be strings on the top-level object. If
                    // either is missing, the outer catch logs it and nothing else happens.
                    JSONObject jsonObject = new JSONObject(response);
                    String resStatus = jsonObject.getString("status");
                    String resMessage = jsonObject.getString("message");

                    // Only the exact value "success" leads to parsing. Any other status shows the
                    // server's message.
                    if (resStatus.equals("success")) {

                        JSONObject responsechildCareDetails = null;
                        try {
                            responsechildCareDetails = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            // If "data" is missing, this throws before the clear, so the earlier
                            // rows and the current menu stay as they were.
                            JSONArray jsonArray = responsechildCareDetails.getJSONArray("data");
                            if (jsonArray != null) {
                                // Cleared first so that reloading does not duplicate rows.
                                appliedJobsByCCModelArrayList.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jobListObject = jsonArray.getJSONObject(i);

                                    AppliedJobsByCCModel model = new AppliedJobsByCCModel();

                                    // Each element needs all 15 keys. If one is missing, the loop
                                    // stops with the rows parsed so far already in the list, and
                                    // both setupAdapter and the menu rebuild are skipped.
                                    model.setJob_id(jobListObject.getString("job_id"));
                                    model.setCid(jobListObject.getString("cid"));
                                    model.setStatus(jobListObject.getString("status"));
                                    model.setApplied_date(jobListObject.getString("applied_date"));
                                    model.setPid(jobListObject.getString("pid"));
                                    model.setParent_name(jobListObject.getString("parent_name"));
                                    model.setProfile_pic(jobListObject.getString("profile_pic"));
                                    model.setStartDt(jobListObject.getString("startDt"));
                                    model.setEndDt(jobListObject.getString("endDt"));
                                    model.setFromtime(jobListObject.getString("fromtime"));
                                    model.setTotime(jobListObject.getString("totime"));
                                    model.setChildCount(jobListObject.getString("childCount"));
                                    model.setJob_desc(jobListObject.getString("job_desc"));
                                    model.setTotal_hrs(jobListObject.getString("total_hrs"));
                                    model.setPosted_dated(jobListObject.getString("posted_dated"));

                                    appliedJobsByCCModelArrayList.add(model);
                                }
                                // The list is filled before the menu is rebuilt, so
                                // onCreateOptionsMenu sees a size above zero and shows search. The
                                // rebuilt listeners also filter the adapter just created.
                                setupAdapter();
                                getActivity().invalidateOptionsMenu();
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
                Log.e(TAG, "GelAllLanguages response is null");
                Toast.makeText(getActivity(), "Could not load applied jobs. Please try again.", Toast.LENGTH_SHORT).show();
            }
            // Reached on every path after the activity check, so the dialog closes whether parsing
            // succeeded or not.
            mProgressD.dismiss();
        }

        private String callService() {
            // No query string here, unlike the chat list: the user's id is sent as the "cid" form
            // field instead.
            String url = APIUrl.APPLIED_JOB_BY_CHILDCARE;
            HttpClient httpClient = new HttpClient(url);
            Log.e(TAG, "before connection url: " + url);
            try {
                httpClient.connectForMultipart();
                Log.e(TAG, "after connection url: " + url);
                // Has to come after connectForMultipart and before finishMultipart, because it
                // writes into the request that those two calls open and close.
                httpClient.addFormPart("cid", LoginPreferences.getActiveInstance(getActivity()).getId());

                httpClient.finishMultipart();


                // If any step above throws, this line is skipped and the method returns null for a
                // new task.
                response = httpClient.getResponse().toString();
                Log.e(TAG, "GelAllLanguages  response :" + response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }


    }
}
