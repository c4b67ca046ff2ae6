/*
 * Lists the jobs posted by parents and lets the user filter them from a search box in the action
 * bar. When online, onCreateView starts GetAllPostsByparentAsyncTask; otherwise it shows a
 * no-internet image. The task posts an empty multipart form, refills the shared
 * jobListModelArrayList with one model per element of "data" and calls setupAdapter. setupAdapter
 * attaches a new adapter and invalidates the options menu, so onCreateOptionsMenu runs again and
 * shows the search item once the list is non-empty. onResume also calls setupAdapter, so a list
 * already held from an earlier load appears at once while a new fetch runs.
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
import com.zalrania.nannytap.adapters.JobListByParentAdapter;
import com.zalrania.nannytap.models.JobListModel;
import com.zalrania.nannytap.utils.APIUrl;
import com.zalrania.nannytap.utils.CommonMethod;
import com.zalrania.nannytap.utils.HttpClient;
import com.zalrania.nannytap.utils.ProgressD;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobListsByParent extends Fragment {

    String TAG = this.getClass().getSimpleName();
    View view;
    RecyclerView recycler_view;
    /**
     * A field of the fragment instance, so it outlives view recreation when the fragment returns
     * from the back stack. It is cleared only when a successful reply is parsed.
     */
    ArrayList<JobListModel> jobListModelArrayList = new ArrayList<>();
    /**
     * Null until the first non-empty load, which is why the search listeners check it before
     * filtering.
     */
    JobListByParentAdapter jobListAdapter;
    ImageView ivNoInternet;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this, the fragment's onCreateOptionsMenu is never called and the search item is
        // never added.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Rebuilds the menu so the search item's visibility matches the list as it stands when the
        // view is recreated.
        getActivity().invalidateOptionsMenu();
        view = inflater.inflate(R.layout.fragment_job_lists_by_parent, container, false);
        initViews();
        // The image is hidden when a fetch starts and shown when offline, so it reflects only the
        // state at view creation.
        if (CommonMethod.isInternetAvailable(getActivity())) {
            new GetAllPostsByparentAsyncTask().execute();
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
        recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
        ivNoInternet = (ImageView) view.findViewById(R.id.ivNoInternet);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((Main) getActivity()).setTitle("AVAILABLE JOBS");
        setupAdapter();

    }

    private void setupAdapter() {
        // With an empty list nothing is attached and the menu is not rebuilt, so the search item
        // stays hidden.
        if (jobListModelArrayList.size() > 0) {
            Log.d(TAG, "jobListModelArrayList  --> " + jobListModelArrayList);
            // A new adapter is built on each call over the same list instance, for example once
            // from onResume and again when the fetch completes.
            jobListAdapter = new JobListByParentAdapter(getActivity(), jobListModelArrayList);
            LinearLayoutManager llm = new LinearLayoutManager(getActivity());
            llm.setOrientation(LinearLayoutManager.VERTICAL);
            recycler_view.setLayoutManager(llm);

            recycler_view.setAdapter(jobListAdapter);
            jobListAdapter.notifyDataSetChanged();
            // Triggers onCreateOptionsMenu again, which now sees a non-empty list and shows the
            // search item.
            getActivity().invalidateOptionsMenu();
        }
    }

    public class GetAllPostsByparentAsyncTask extends AsyncTask<String, Integer, String> {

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
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Skips all UI work if the fragment was detached during the request, but still closes
            // the dialog.
            if (getActivity() == null) {
                mProgressD.dismiss();
                return;
            }
            Log.d(TAG, "GelAllLanguages onPostExecute() response" + s);
            if (s != null) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // Any status other than exactly "success" shows the server's message and
                    // leaves the current list untouched.
                    if (status.equals("success")) {

                        JSONObject jObj = null;
                        try {
                            jObj = new JSONObject(s);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            // getJSONArray throws when "data" is absent or is not an array, so the
                            // list and adapter stay as they were.
                            final JSONArray data = jObj.getJSONArray("data");
                            if (data != null) {
                                // Clearing first keeps repeated loads from duplicating jobs. If an
                                // element lacks a key, getString throws partway, leaving only the
                                // earlier entries and skipping setupAdapter.
                                jobListModelArrayList.clear();
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject jsonObject1 = data.getJSONObject(i);
                                    JobListModel model = new JobListModel();
                                    model.setId(jsonObject1.getString("id"));
                                    model.setPid(jsonObject1.getString("pid"));
                                    model.setStartDt(jsonObject1.getString("startDt"));
                                    model.setEndDt(jsonObject1.getString("endDt"));
                                    model.setFromtime(jsonObject1.getString("fromtime"));
                                    model.setTotime(jsonObject1.getString("totime"));
                                    model.setTotal_hrs(jsonObject1.getString("total_hrs"));
                                    model.setChildCount(jsonObject1.getString("childCount"));
                                    model.setJob_desc(jsonObject1.getString("job_desc"));
                                    model.setAmounttopay(jsonObject1.getString("amounttopay"));
                                    model.setStatus(jsonObject1.getString("status"));
                                    model.setCreated_date(jsonObject1.getString("created_date"));
                                    // Unlike the single-job screen, names and locations here are
                                    // stored without case conversion.
                                    model.setFirstname(jsonObject1.getString("firstname"));
                                    model.setLastname(jsonObject1.getString("lastname"));
                                    model.setFullname(jsonObject1.getString("fullname"));
                                    model.setProfile_pic(jsonObject1.getString("profile_pic"));
                                    model.setParent_abt_us(jsonObject1.getString("parent_abt_us"));
                                    model.setPhone(jsonObject1.getString("phone"));
                                    model.setWhatsapp_contact(jsonObject1.getString("whatsapp_contact"));
                                    model.setAddress(jsonObject1.getString("address"));
                                    model.setCity(jsonObject1.getString("city"));
                                    model.setState(jsonObject1.getString("state"));
                                    model.setCountry(jsonObject1.getString("country"));
                                    model.setZip_code(jsonObject1.getString("zip_code"));
                                    model.setJob_type(jsonObject1.getString("job_type"));
                                    jobListModelArrayList.add(model);
                                }
                                // Runs only after every element has been mapped, so the adapter
                                // never sees a half-built pass.
                                setupAdapter();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else
                Log.e(TAG, "GelAllLanguages response is null");
            mProgressD.dismiss();
        }

        /**
         * Sends no form fields, so every caller gets the same list; an exception is printed and
         * leaves response null.
         */
        private String callService() {

            String baseUrl = APIUrl.JOB_LIST_BY_PARENTS;
            HttpClient client = new HttpClient(baseUrl);
            Log.e(TAG, "before connection url: " + baseUrl);
            try {
                client.connectForMultipart();
                Log.e(TAG, "after connection url: " + baseUrl);
                client.finishMultipart();
                response = client.getResponse().toString();
                Log.e(TAG, "GelAllLanguages  response :" + response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }
    }

    /**
     * Runs when the menu is first built and again after each invalidateOptionsMenu, re-wiring the
     * search view each time.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.common_menu, menu);

        // Visibility is decided when the menu is built; setupAdapter rebuilds it once jobs arrive.
        if (jobListModelArrayList.size() > 0) {
            menu.findItem(R.id._action_search).setVisible(true);
        } else {
            menu.findItem(R.id._action_search).setVisible(false);
        }

        SearchManager searchManager =
                (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        // The search view reads its searchable configuration from the host activity's component.
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id._action_search));
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        // Keeps the field expanded instead of collapsing it to an icon, and adds a submit button.
        searchView.setIconifiedByDefault(false);
        searchView.setSubmitButtonEnabled(true);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {

                // Filters on every keystroke, so clearing the text runs the filter with an empty
                // query.
                // The menu's restored empty query can come before the list has loaded (as AllChatUsers guards).
                if (jobListAdapter != null) jobListAdapter.filter(newText);
                Log.e(TAG, "1 on Query TextChange: " + newText);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {

                // Submitting filters again with the final query, then removes focus from the
                // search field.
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

        // Every item, the search item included, is passed to the default handling.
        return super.onOptionsItemSelected(item);
    }


}
