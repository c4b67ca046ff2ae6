/*
 * Shows the applicants for one job in a searchable list. onCreateView inflates the layout, finds
 * its views and reads the job id from the arguments. When that id is present and a network is
 * available, it starts InterestedCCAsyncTask. The task posts the parent id and job id as a
 * multipart form, parses the reply into jobApplicantModelArrayList and calls setupAdapter. The
 * same list drives the options menu: the search item is visible only while the list holds records,
 * so setupAdapter invalidates the menu to rebuild it after a load, and the search box then filters
 * the adapter's rows.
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
import com.zalrania.nannytap.adapters.InterestedCCAdapter;
import com.zalrania.nannytap.models.JobApplicantModel;
import com.zalrania.nannytap.utils.APIUrl;
import com.zalrania.nannytap.utils.CommonMethod;
import com.zalrania.nannytap.utils.HttpClient;
import com.zalrania.nannytap.utils.LoginPreferences;
import com.zalrania.nannytap.utils.ProgressD;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InterestedCC extends Fragment {

    String TAG = getClass().getSimpleName();
    View view;
    RecyclerView recycler_view;
    /**
     * Filled by the task's onPostExecute on the main thread and read by setupAdapter and
     * onCreateOptionsMenu. It starts empty, so the first menu build hides the search item.
     */
    ArrayList<JobApplicantModel> jobApplicantModelArrayList =  new ArrayList<>();
    /**
     * Stays null until the first non-empty load, which is why both query callbacks check it before
     * filtering.
     */
    InterestedCCAdapter interestedCCAdapter;
    /**
     * Read from the "jobId" argument and sent as the job_id form part by callService.
     */
    String  jobId;

    /**
     * Made visible when no network is found at view creation, and hidden again once a request is
     * started.
     */
    ImageView ivNoInternet;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu is never invoked, so the search
        // item would not appear.
        setHasOptionsMenu(true);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Makes the activity rebuild its menu, so onCreateOptionsMenu runs against this fragment's
        // current list.
        getActivity().invalidateOptionsMenu();
        view = inflater.inflate(R.layout.fragment_interested_cc, container, false);
        // initViews must run before getDataFromBundle, because getDataFromBundle reads and changes
        // ivNoInternet.
        initViews();
        getDataFromBundle();

        return view;
    }

    private void getDataFromBundle() {
        // Requires arguments to have been set on the fragment. Because this runs from
        // onCreateView, each new view for this fragment sends the request again.
        jobId = getArguments().getString("jobId");
        // A null or empty id skips the request entirely: no task, no toast, and ivNoInternet keeps
        // its layout visibility.
        if(jobId != null && !jobId.isEmpty() && !jobId.equalsIgnoreCase("")){
            if (CommonMethod.isNetworkAvailable(getActivity())) {
                InterestedCCAsyncTask interestedCCAsyncTask = new InterestedCCAsyncTask();
                interestedCCAsyncTask.execute();

                if (ivNoInternet.getVisibility() == View.VISIBLE) {
                    ivNoInternet.setVisibility(View.GONE);
                }
            }
            else {
                ivNoInternet.setVisibility(View.VISIBLE);
                Toast.makeText(getActivity(), "No internet connection.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void initViews() {

        recycler_view= (RecyclerView) view. findViewById(R.id.recycler_view);
        ivNoInternet= (ImageView)view.findViewById(R.id.ivNoInternet);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.common_menu, menu);

        // The result depends on the list size when the menu is built. With 0 records at first
        // creation the item is hidden; after 3 records arrive, setupAdapter invalidates the menu
        // and this branch shows it.
        if(jobApplicantModelArrayList.size()>0){
            menu.findItem(R.id._action_search).setVisible(true);
        }
        else {
            menu.findItem(R.id._action_search).setVisible(false);
        }

        // Ties the search view to the activity's searchable configuration, while the listener
        // below handles queries locally against the adapter.
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView =
                (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id._action_search));
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        // Keeps the box expanded instead of collapsed to an icon, and adds a submit button that
        // triggers onQueryTextSubmit.
        searchView.setIconifiedByDefault(false);
        searchView.setSubmitButtonEnabled(true);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String newText) {

                // Filters on every keystroke, so the list narrows while the user types.
                // The menu's restored empty query can come before the list has loaded (as AllChatUsers guards).
                if (interestedCCAdapter != null) interestedCCAdapter.filter(newText);

                Log.e(TAG, "1 on Query TextChange: " + newText);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {

                // Applies the same filter as typing, then drops focus from the box.
                if (interestedCCAdapter != null) interestedCCAdapter.filter(query);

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
     * doInBackground only performs the network call. All parsing and view work happens in
     * onPostExecute on the main thread. Each instance runs once, and getDataFromBundle creates a
     * new one per load.
     */
    public class InterestedCCAsyncTask extends AsyncTask<String, Integer, String> {

        /**
         * Set by callService on the background thread. It stays null if the request throws, and
         * onPostExecute treats null as no reply.
         */
        private String response;
        ProgressD mProgressD;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog opens before the request starts, and every path through onPostExecute
            // dismisses it.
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

            // If the fragment was detached while the request ran, there is no context for toasts
            // or the adapter, so only the dialog is closed.
            if (getActivity() == null) {
                mProgressD.dismiss();
                return;
            }

            Log.d(TAG, "GelAllLanguages onPostExecute() response" + response);

            // A null reply, from a request that threw, is only logged; the dialog is still
            // dismissed below.
            if (response != null) {

                try {
                    JSONObject j1 = new JSONObject(response);

                    // Both keys must be present even on failure. A missing key throws, and the
                    // outer catch drops the whole reply.
                    String status = j1.getString("status");
                    String message = j1.getString("message");

                    // Any other status shows the server's message as a toast and leaves the
                    // current list unchanged.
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
                                // of appending to them.
                                jobApplicantModelArrayList.clear();

                                for (int i = 0; i < jarr.length(); i++) {

                                    JSONObject jsonObject = jarr.getJSONObject(i);
                                    JobApplicantModel jobApplicantModel = new JobApplicantModel();

                                    // getString throws on any missing key, so every record must
                                    // carry all of these fields. The first record missing one ends
                                    // the loop before setupAdapter runs.
                                    jobApplicantModel.setJob_id(jsonObject.getString("job_id"));
                                    jobApplicantModel.setCid(jsonObject.getString("cid"));
                                    jobApplicantModel.setChildcare_pic(jsonObject.getString("childcare_pic"));
                                    jobApplicantModel.setStatus(jsonObject.getString("status"));
                                    jobApplicantModel.setApplied_date(jsonObject.getString("applied_date"));
                                    jobApplicantModel.setChildcare_fname(jsonObject.getString("childcare_fname"));
                                    jobApplicantModel.setChildcare_lname(jsonObject.getString("childcare_lname"));
                                    jobApplicantModel.setChildcare_fullname(jsonObject.getString("childcare_fullname"));
                                    jobApplicantModel.setExperience(jsonObject.getString("experience"));
                                    jobApplicantModel.setCare_rate(jsonObject.getString("care_rate"));

                                    jobApplicantModel.setStartdt(jsonObject.getString("startdt"));
                                    jobApplicantModel.setEnddt(jsonObject.getString("enddt"));
                                    jobApplicantModel.setFromtime(jsonObject.getString("fromtime"));
                                    jobApplicantModel.setTotime(jsonObject.getString("totime"));
                                    jobApplicantModel.setChildcount(jsonObject.getString("childcount"));
                                    jobApplicantModel.setJob_desc(jsonObject.getString("job_desc"));
                                    jobApplicantModel.setTotal_hrs(jsonObject.getString("total_hrs"));
                                    jobApplicantModel.setPosted_dated(jsonObject.getString("posted_dated"));

                                    jobApplicantModelArrayList.add(jobApplicantModel);
                                }

                                // Called once after the loop, so the adapter is built over the
                                // complete list.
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

            mProgressD.dismiss();
        }

        private String callService() {

            // Sends two form fields to this endpoint: the logged-in user's id from
            // LoginPreferences as pid, and jobId as job_id.
            String url = APIUrl.JOB_APPLICANT_BY_PARENT;
            HttpClient mHttpClient = new HttpClient(url);

            Log.e(TAG, "before connection url: " + url);
            try {
                // Form parts are added between connectForMultipart and finishMultipart, and the
                // response is read only after finishing.
                mHttpClient.connectForMultipart();

                Log.e(TAG, "after connection url: " + url);

                Log.e(TAG, "send param pid: " + LoginPreferences.getActiveInstance(getActivity()).getId());
                Log.e(TAG, "send param job_id: " +  jobId);

                mHttpClient.addFormPart("pid", LoginPreferences.getActiveInstance(getActivity()).getId());
                mHttpClient.addFormPart("job_id", jobId);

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

        // An empty list builds nothing, so an empty reply sets no adapter and the search item
        // stays hidden.
        if (jobApplicantModelArrayList.size() > 0) {

            Log.d(TAG, "jobApplicantModelArrayList  --> " + jobApplicantModelArrayList);

            // A new adapter is created on each load, over the same list object that the task
            // fills.
            interestedCCAdapter = new InterestedCCAdapter(getActivity(),jobApplicantModelArrayList);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recycler_view.setLayoutManager(mLayoutManager);
            recycler_view.setAdapter(interestedCCAdapter);
            interestedCCAdapter.notifyDataSetChanged();
            // Rebuilds the menu so onCreateOptionsMenu sees the now non-empty list and shows the
            // search item.
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void onResume() {
        // The host is cast to Main before setting the title, so any other host activity would
        // throw ClassCastException here.
        super.onResume();
        ((Main) getActivity()).setTitle("INTERESTED CHILDCARER");
    }
}
