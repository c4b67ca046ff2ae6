/*
 * Lists the logged-in parent's posted jobs in a searchable list. onCreateView starts
 * JobPostedListByparentAsyncTask when the internet check passes. The task posts the parent id,
 * parses each returned job into alJobPostedListByParentModels with its dates reformatted, builds
 * the adapter and invalidates the menu. onCreateOptionsMenu shows the search item only while that
 * list has entries, and the query listener filters the adapter. The running task is kept in a
 * field so onDestroyView can cancel it and close its progress dialog.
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
import com.zalrania.nannytap.adapters.JobPostListAdapter;
import com.zalrania.nannytap.models.PostedListByParentModel;
import com.zalrania.nannytap.utils.APIUrl;
import com.zalrania.nannytap.utils.CommonMethod;
import com.zalrania.nannytap.utils.HttpClient;
import com.zalrania.nannytap.utils.LoginPreferences;
import com.zalrania.nannytap.utils.ProgressD;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InterestedCCByJob extends Fragment {

    String TAG = getClass().getSimpleName();
    View view;
    RecyclerView recycler_view;
    /**
     * Shared by the task, which fills it on the main thread, setupAdapter, which shows it, and
     * onCreateOptionsMenu, which hides search while the list is empty.
     */
    ArrayList<PostedListByParentModel> alJobPostedListByParentModels = new ArrayList<>();
    /**
     * Null until a load returns at least one job; the query callbacks check for that before
     * filtering.
     */
    JobPostListAdapter postedjobListAdapter;

    ImageView ivNoInternet;
    /**
     * Holds the most recently started task so onDestroyView can cancel it.
     */
    JobPostedListByparentAsyncTask jobPostedListByparentAsyncTask;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu is never invoked for this fragment, so the search
        // item would not appear.
        setHasOptionsMenu(true);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getActivity().invalidateOptionsMenu();
        view = inflater.inflate(R.layout._interested_ccby_job, container, false);
        initViews();

        // This check runs on every view creation, so returning to the screen repeats the request
        // and the field then points at the newest task.
        if (CommonMethod.isInternetAvailable(getActivity())) {
            jobPostedListByparentAsyncTask = new JobPostedListByparentAsyncTask();
            jobPostedListByparentAsyncTask.execute();

            if (ivNoInternet.getVisibility() == View.VISIBLE) {
                ivNoInternet.setVisibility(View.GONE);
            }
        }
        else {
            ivNoInternet.setVisibility(View.VISIBLE);
            // No task starts on this path, so the list stays empty and the search item stays
            // hidden.
            Toast.makeText(getActivity(), "Check the internet connection.", Toast.LENGTH_SHORT).show();
        }

        return view;
    }

    private void initViews() {

        recycler_view= (RecyclerView) view. findViewById(R.id.recycler_view);
        ivNoInternet= (ImageView)view.findViewById(R.id.ivNoInternet);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.common_menu, menu);

        // For example, the first build with 0 jobs hides the item. After 5 jobs load,
        // onPostExecute invalidates the menu and this branch shows it.
        if(alJobPostedListByParentModels.size()>0){
            menu.findItem(R.id._action_search).setVisible(true);
        }
        else {
            menu.findItem(R.id._action_search).setVisible(false);
        }

        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView =
                (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id._action_search));
        // Uses the activity's searchable configuration, while the listener filters locally instead
        // of launching a search.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setIconifiedByDefault(false);
        searchView.setSubmitButtonEnabled(true);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String newText) {

                // Filters as the user types, not only on submit.
                // The menu's restored empty query can come before the list has loaded (as AllChatUsers guards).
                if (postedjobListAdapter != null) postedjobListAdapter.filter(newText);

                Log.e(TAG, "1 on Query TextChange: " + newText);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {

                // Submitting applies the same filter as typing, then drops focus from the box.
                if (postedjobListAdapter != null) postedjobListAdapter.filter(query);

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
     * doInBackground only performs the network call. All parsing and view changes happen in
     * onPostExecute on the main thread, and one instance runs once.
     */
    public class JobPostedListByparentAsyncTask extends AsyncTask<String, Integer, String> {

        /**
         * Set by callService on the background thread. It stays null if the request throws.
         */
        private String response;
        ProgressD mProgressD;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog opens before the request starts. onPostExecute closes it on completion,
            // and onDestroyView closes it when the task is cancelled.
            mProgressD = ProgressD.show(getActivity(), "Connecting", true, true, null);
        }

        @Override
        protected String doInBackground(String... f_url) {

            response = callService();
            return response;
        }

        @Override
        protected void onPostExecute(final String response) {
            super.onPostExecute(response);

            // This body only runs for a task that was not cancelled. A cancelled AsyncTask calls
            // onCancelled instead, so onDestroyView's cancel keeps this from touching a destroyed
            // view.
            Log.d(TAG, "GelAllLanguages onPostExecute() response" + response);

            // A null reply means the request threw in callService.
            if (response != null) {

                try {
                    JSONObject j1 = new JSONObject(response);

                    // Both keys are read before the status is checked. A missing key throws, and
                    // the outer catch abandons the reply.
                    String status = j1.getString("status");
                    String message = j1.getString("message");

                    // Any other status shows the server's message and keeps the existing list.
                    if (status.equals("success")) {

                        JSONObject jobj = null;

                        try {
                            jobj = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {

                            JSONArray jarr = jobj.getJSONArray("data");

                            if (jarr != null) {

                                // Clearing first makes a reload replace the earlier rows instead
                                // of adding to them.
                                alJobPostedListByParentModels.clear();

                                for (int i = 0; i < jarr.length(); i++) {

                                    JSONObject jsonObject = jarr.getJSONObject(i);

                                    PostedListByParentModel postedListByParentModel = new PostedListByParentModel();

                                    // Every listed key must be present in every job. The first job
                                    // missing one throws and ends the loop before setupAdapter
                                    // runs.
                                    postedListByParentModel.setId(jsonObject.getString("id"));
                                    postedListByParentModel.setPid(jsonObject.getString("pid"));
                                    // Start and end dates arrive as yyyy-MM-dd and are stored as
                                    // dd-MM-yyyy, day first. created_date is stored exactly as
                                    // sent.
                                    postedListByParentModel.setStartDt(CommonMethod.changeDateFormat("yyyy-MM-dd","dd-MM-yyyy",jsonObject.getString("startDt")));
                                    postedListByParentModel.setEndDt(CommonMethod.changeDateFormat("yyyy-MM-dd","dd-MM-yyyy",jsonObject.getString("endDt")));
                                    postedListByParentModel.setFromtime(jsonObject.getString("fromtime"));
                                    postedListByParentModel.setTotime(jsonObject.getString("totime"));
                                    postedListByParentModel.setTotal_hrs(jsonObject.getString("total_hrs"));
                                    postedListByParentModel.setChildage(jsonObject.getString("childage"));
                                    postedListByParentModel.setChildsex(jsonObject.getString("childsex"));
                                    postedListByParentModel.setChildCount(jsonObject.getString("childCount"));
                                    postedListByParentModel.setJob_desc(jsonObject.getString("job_desc"));
                                    postedListByParentModel.setJob_type(jsonObject.getString("job_type"));
                                    postedListByParentModel.setAmounttopay(jsonObject.getString("amounttopay"));
                                    postedListByParentModel.setStatus(jsonObject.getString("status"));
                                    postedListByParentModel.setAllergy(jsonObject.getString("allergy"));
                                    postedListByParentModel.setSen_no(jsonObject.getString("sen_no"));
                                    postedListByParentModel.setPostcode(jsonObject.getString("postcode"));
                                    postedListByParentModel.setCreated_date(jsonObject.getString("created_date"));
                                    postedListByParentModel.setBooking_amt(jsonObject.getString("booking_amt"));

                                    alJobPostedListByParentModels.add(postedListByParentModel);
                                }

                                // The menu is rebuilt after setupAdapter. With an empty data array
                                // this still runs, and the rebuild keeps the search item hidden.
                                setupAdapter();
                                getActivity().invalidateOptionsMenu();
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
                // The user is told the load failed, since a null reply leaves the list empty.
                Toast.makeText(getActivity(), "Could not load jobs. Please try again.", Toast.LENGTH_SHORT).show();
            }

            // Reached on every non-cancelled path, including the JSON error paths, because each
            // catch falls through to here.
            mProgressD.dismiss();
        }

        private String callService() {

            // Only the pid form field is sent, taken from the active LoginPreferences instance.
            String url = APIUrl.JOB_POSTED_LIST_BY_PARENT;
            HttpClient mHttpClient = new HttpClient(url);

            Log.e(TAG, "before connection url: " + url);
            try {
                // Parts are added between connectForMultipart and finishMultipart, and the
                // response is read only after finishing.
                mHttpClient.connectForMultipart();

                Log.e(TAG, "after connection url: " + url);

                Log.e(TAG, "send param pid: " + LoginPreferences.getActiveInstance(getActivity()).getId());

                mHttpClient.addFormPart("pid", LoginPreferences.getActiveInstance(getActivity()).getId());

                mHttpClient.finishMultipart();

                response = mHttpClient.getResponse().toString();
                Log.e(TAG, "GelAllLanguages  response :" + response);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return response;
        }
    }

    private void setupAdapter() {

        // An empty list creates no adapter, so a reply with no jobs leaves the recycler view
        // without an adapter.
        if (alJobPostedListByParentModels.size() > 0) {

            Log.d(TAG, "alJobPostedListByParentModels  --> " + alJobPostedListByParentModels);

            // A new adapter is created on each load, over the same list object the task fills.
            postedjobListAdapter = new JobPostListAdapter(getActivity(),alJobPostedListByParentModels);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recycler_view.setLayoutManager(mLayoutManager);
            recycler_view.setAdapter(postedjobListAdapter);
            postedjobListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // cancel(true) may interrupt the background request. onPostExecute, which normally
        // dismisses the dialog, will not run after cancellation, so the dialog is dismissed here
        // instead.
        if (jobPostedListByparentAsyncTask != null) {
            jobPostedListByparentAsyncTask.cancel(true);
            if (jobPostedListByparentAsyncTask.mProgressD != null) {
                jobPostedListByparentAsyncTask.mProgressD.dismiss();
            }
        }
    }

    @Override
    public void onResume() {
        // The host is cast to Main before setting the title, so any other host activity would
        // throw ClassCastException.
        super.onResume();
        ((Main) getActivity()).setTitle("POSTED JOBS");
    }
}
