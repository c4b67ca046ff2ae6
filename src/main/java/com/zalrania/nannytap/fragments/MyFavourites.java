/*
 * Loads and shows the logged-in user's list from the server, chosen by role: role "2" runs
 * ParFavListAsyncTask against GET_PARENT_FAV_LIST and role "3" runs CCFavListAsyncTask against
 * GET_CHILDCARE_FAV_LIST, started on each resume when a network is available. Each task sends the
 * stored user id from a worker thread. On the main thread it then parses the JSON "data" array
 * into a model list held by the fragment, attaches a fresh adapter and asks for the options menu
 * to be rebuilt. The menu's search view filters whichever adapter matches the role, and it is
 * shown only when a list holds rows. The two lists and two adapters are therefore the state
 * linking the tasks to the menu. Offline, no request is sent and a no-internet image and a toast
 * appear instead.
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
import com.zalrania.nannytap.adapters.CCFavAdapter;
import com.zalrania.nannytap.adapters.ParFavAdapter;
import com.zalrania.nannytap.models.CCFavModel;
import com.zalrania.nannytap.models.ParFavModel;
import com.zalrania.nannytap.utils.APIUrl;
import com.zalrania.nannytap.utils.CommonMethod;
import com.zalrania.nannytap.utils.HttpClient;
import com.zalrania.nannytap.utils.LoginPreferences;
import com.zalrania.nannytap.utils.ProgressD;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFavourites extends Fragment {

    /**
     * Root view inflated in onCreateView; initViews looks its children up from it, so it must be
     * set before initViews runs.
     */
    View view;
    RecyclerView recycler_view;
    ImageView ivNoInternet;
    String TAG = this.getClass().getSimpleName();
    /**
     * Filled by ParFavListAsyncTask and kept across resumes, so onCreateOptionsMenu sees the rows
     * of the last load until a new one finishes.
     */
    ArrayList<ParFavModel> postModelArrayList = new ArrayList<>();
    /**
     * Filled by CCFavListAsyncTask; the search visibility test checks this list and the one above
     * together.
     */
    ArrayList<CCFavModel> ccFavModelArrayList = new ArrayList<>();
    /**
     * Each adapter stays null until a load yields at least one row and is set back to null by a
     * load yielding none; the search listener checks for null before filtering.
     */
    ParFavAdapter parentListAdapter;
    CCFavAdapter ccListAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu is not invoked, so the search item
        // would never be added.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Makes the activity call onCreateOptionsMenu again for this newly created view.
        getActivity().invalidateOptionsMenu();

        view = inflater.inflate(R.layout._my_favourites, container, false);
        // Must follow the inflate, because initViews reads the view field assigned just above.
        initViews();

        return view;
    }


    private void initViews() {
        recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
        ivNoInternet = view.findViewById(R.id.ivNoInternet);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The menu is rebuilt here from rows already held from an earlier load, and again once
        // the fetch below finishes.
        getActivity().invalidateOptionsMenu();
        ((Main) getActivity()).setTitle("FAVOURITES");

        Log.e(TAG, "OnResume Called");

        // Only the network check gates the request; the role then picks the task. A role other
        // than "2" or "3" sends nothing but still hides the no-internet image.
        if (CommonMethod.isNetworkAvailable(getActivity())) {
            if (LoginPreferences.getActiveInstance(getActivity()).getUser_role().equalsIgnoreCase("2")) {
                new ParFavListAsyncTask().execute();
            } else if (LoginPreferences.getActiveInstance(getActivity()).getUser_role().equalsIgnoreCase("3")) {
                new CCFavListAsyncTask().execute();
            }

            if (ivNoInternet.getVisibility() == View.VISIBLE) {
                ivNoInternet.setVisibility(View.GONE);
            }
        } else {
            // Rows from an earlier load and the attached adapter are left as they were; only the
            // image and the toast mark the offline state.
            ivNoInternet.setVisibility(View.VISIBLE);

            Toast.makeText(getActivity(), "Check the internet connection.", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Inflated afresh on every menu rebuild, so the search item's visibility is recomputed
        // from the current list sizes each time.
        inflater.inflate(R.menu.common_menu, menu);

        // Search is shown only when the parent or childcare list holds at least one row.
        if (postModelArrayList.size() > 0 || ccFavModelArrayList.size() > 0) {
            menu.findItem(R.id._action_search).setVisible(true);
        } else {
            menu.findItem(R.id._action_search).setVisible(false);
        }

        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);

        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id._action_search));

        // The searchable configuration is looked up by the hosting activity's component name, not
        // by this fragment.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));

        // Keeps the query field expanded rather than collapsed to an icon.
        searchView.setIconifiedByDefault(false);

        searchView.setSubmitButtonEnabled(true);

        // Both callbacks filter the same way, so typing narrows the list live and submit differs
        // only by dropping focus. Role "2" filters the parent adapter; every other role, not only
        // "3", goes to the childcare adapter.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {

                // Rebuilding the menu restores the previous search view's text into this one,
                // which calls here before the list has loaded and an adapter exists.
                if (LoginPreferences.getActiveInstance(getActivity()).getUser_role().equalsIgnoreCase("2")) {
                    if (parentListAdapter != null) parentListAdapter.filter(query);
                } else if (ccListAdapter != null) {
                    ccListAdapter.filter(query);
                }

                Log.e(TAG, "1 on Query TextChange: " + query);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {

                if (LoginPreferences.getActiveInstance(getActivity()).getUser_role().equalsIgnoreCase("2")) {
                    if (parentListAdapter != null) parentListAdapter.filter(query);
                } else if (ccListAdapter != null) {
                    ccListAdapter.filter(query);
                }

                Log.e(TAG, "2 on query submit: " + query);
                // Removes focus from the field after a submit, which normally hides the soft
                // keyboard.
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
     * Loads the role "2" list. onPreExecute and onPostExecute run on the main thread and
     * doInBackground on a worker thread, so only callService touches the network and only
     * onPostExecute touches views and the shared list.
     */
    public class ParFavListAsyncTask extends AsyncTask<String, Void, String> {
        private String response;
        ProgressD mProgressD;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This dialog is dismissed at the end of onPostExecute on each path the parse can
            // take: null result, bad JSON, non-success status or a good list.
            mProgressD = ProgressD.show(getActivity(), "Connecting", true, true, null);

        }

        @Override
        protected String doInBackground(String... arg0) {
            response = callService();
            return response;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.d(TAG, "DocumentList onPostExecute() response" + result);
            JSONObject jsonResponse = null;
            // A null result means callService threw or got nothing back; list, adapter and menu
            // are left unchanged.
            if (result != null) {
                try {
                    jsonResponse = new JSONObject(result);
                    String status = jsonResponse.getString("status");
                    // The value is not used, but getString throws when "message" is missing, which
                    // jumps to the outer catch and skips the list update.
                    jsonResponse.getString("message");
                    Log.d(TAG, "DocumentList respone" + jsonResponse.toString(2));

                    // Any status other than "success", case ignored, leaves the list and menu as
                    // they were.
                    if (status.equalsIgnoreCase("success")) {
                        try {

                            JSONArray objArr = jsonResponse.getJSONArray("data");

                            if (objArr != null) {
                                // Clearing first makes a reload replace rows instead of appending
                                // them; notifying at once keeps any attached adapter in step with
                                // the emptied list.
                                postModelArrayList.clear();
                                if (parentListAdapter != null) parentListAdapter.notifyDataSetChanged();

                                for (int i = 0; i < objArr.length(); i++) {
                                    JSONObject jsonObject = objArr.getJSONObject(i);
                                    ParFavModel mo = new ParFavModel();

                                    // getString throws on an absent key, and the inner catch then
                                    // ends the loop with earlier rows kept. Example: if row 3
                                    // lacks "childcare_city", rows 0 to 2 stay in the list, but no
                                    // adapter is built and the menu is not rebuilt.
                                    mo.setPid(jsonObject.getString("pid"));
                                    mo.setCid(jsonObject.getString("cid"));
                                    mo.setParents_fav(jsonObject.getString("parents_fav"));
                                    mo.setChildcare_id(jsonObject.getString("childcare_id"));
                                    mo.setChildcare_fname(jsonObject.getString("childcare_fname"));
                                    mo.setChildcare_lname(jsonObject.getString("childcare_lname"));
                                    mo.setChildcare_pic(jsonObject.getString("childcare_pic"));
                                    mo.setChildcare_zipcode(jsonObject.getString("childcare_zipcode"));
                                    mo.setChildcare_city(jsonObject.getString("childcare_city"));
                                    mo.setChildcare_state(jsonObject.getString("childcare_state"));

                                    postModelArrayList.add(mo);
                                }
                            }
                            // An empty "data" array attaches no adapter. One set earlier stays on
                            // the RecyclerView, showing the emptied list, but is dropped here so
                            // that the search cannot refill the list from its old rows.
                            if (postModelArrayList.size() > 0) {
                                Log.d(TAG, "postModelArrayList Call Array List --> " + postModelArrayList);

                                // A new adapter and a new vertical layout manager are made on each
                                // successful load and replace whatever the RecyclerView held.
                                parentListAdapter = new ParFavAdapter(getActivity(), postModelArrayList);
                                LinearLayoutManager llm = new LinearLayoutManager(getActivity());
                                llm.setOrientation(LinearLayoutManager.VERTICAL);
                                recycler_view.setLayoutManager(llm);
                                recycler_view.setAdapter(parentListAdapter);
                                parentListAdapter.notifyDataSetChanged();
                            } else {
                                parentListAdapter = null;
                            }
                            // Rebuilding the menu lets onCreateOptionsMenu show or hide search for
                            // the new row count; getActivity returns null if the fragment was
                            // detached while the request ran.
                            if (getActivity() != null) getActivity().invalidateOptionsMenu();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            } else {
                Log.e(TAG, "DocumentList response is null");
            }
            mProgressD.dismiss();
        }

        /**
         * Runs on the worker thread. It sends the stored user id as the "pid" form part and
         * returns the response text. Any exception is printed and swallowed, so the method returns
         * whatever response already held, which is null for a newly created task.
         */
        private String callService() {
            HttpClient urlConnection;
            String url = APIUrl.GET_PARENT_FAV_LIST;
            urlConnection = new HttpClient(url);
            Log.d(TAG, "DocumentList before connection url: " + url);
            try {

                urlConnection.connectForMultipart();

                Log.d(TAG, "DocumentList after connection url: " + url);

                urlConnection.addFormPart("pid", LoginPreferences.getActiveInstance(getActivity()).getId());
                Log.e(TAG, "userid   -> " + LoginPreferences.getActiveInstance(getActivity()).getId());

                urlConnection.finishMultipart();
                response = urlConnection.getResponse().toString();

                Log.d(TAG, "DocumentList response :" + response);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }
    }


    /**
     * Same flow as ParFavListAsyncTask for role "3": it sends the user id as "cid" and fills
     * ccFavModelArrayList with parent fields instead of childcare ones.
     */
    public class CCFavListAsyncTask extends AsyncTask<String, Void, String> {
        private String response;
        ProgressD mProgressD;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressD = ProgressD.show(getActivity(), "Connecting", true, true, null);

        }

        @Override
        protected String doInBackground(String... arg0) {
            response = callService();
            return response;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.d(TAG, "DocumentList onPostExecute() response" + result);
            JSONObject jsonResponse = null;
            if (result != null) {
                try {
                    jsonResponse = new JSONObject(result);
                    String status = jsonResponse.getString("status");
                    jsonResponse.getString("message");
                    Log.d(TAG, "DocumentList respone" + jsonResponse.toString(2));

                    if (status.equalsIgnoreCase("success")) {
                        try {

                            JSONArray objArr = jsonResponse.getJSONArray("data");

                            if (objArr != null) {
                                // As in the other task, clearing first makes a reload replace
                                // rows. A row missing any of its ten keys ends the parse with the
                                // earlier rows kept and no adapter built.
                                ccFavModelArrayList.clear();
                                if (ccListAdapter != null) ccListAdapter.notifyDataSetChanged();

                                for (int i = 0; i < objArr.length(); i++) {
                                    JSONObject jsonObject = objArr.getJSONObject(i);
                                    CCFavModel mo = new CCFavModel();

                                    mo.setPid(jsonObject.getString("pid"));
                                    mo.setCid(jsonObject.getString("cid"));
                                    mo.setChildcares_fav(jsonObject.getString("childcares_fav"));
                                    mo.setParent_id(jsonObject.getString("parent_id"));
                                    mo.setParent_fname(jsonObject.getString("parent_fname"));
                                    mo.setParent_lname(jsonObject.getString("parent_lname"));
                                    mo.setParent_pic(jsonObject.getString("parent_pic"));
                                    mo.setParent_zipcode(jsonObject.getString("parent_zipcode"));
                                    mo.setParent_city(jsonObject.getString("parent_city"));
                                    mo.setParent_state(jsonObject.getString("parent_state"));

                                    ccFavModelArrayList.add(mo);
                                }
                            }
                            // An empty result drops the adapter, so search does nothing and the
                            // rebuilt menu hides the search item when the other list is empty too.
                            if (ccFavModelArrayList.size() > 0) {
                                Log.d(TAG, "postModelArrayList Call Array List --> " + ccFavModelArrayList);

                                ccListAdapter = new CCFavAdapter(getActivity(), ccFavModelArrayList);
                                LinearLayoutManager llm = new LinearLayoutManager(getActivity());
                                llm.setOrientation(LinearLayoutManager.VERTICAL);
                                recycler_view.setLayoutManager(llm);
                                recycler_view.setAdapter(ccListAdapter);
                                ccListAdapter.notifyDataSetChanged();
                            } else {
                                ccListAdapter = null;
                            }
                            // Rebuilds the menu for the new row count; skipped when the fragment
                            // is no longer attached.
                            if (getActivity() != null) getActivity().invalidateOptionsMenu();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            } else {
                Log.e(TAG, "DocumentList response is null");
            }
            mProgressD.dismiss();
        }

        /**
         * Sends the stored user id as "cid". Failures are handled as in the other task's
         * callService, so a newly created task returns null when the request throws.
         */
        private String callService() {
            HttpClient urlConnection;
            String url = APIUrl.GET_CHILDCARE_FAV_LIST;
            urlConnection = new HttpClient(url);
            Log.d(TAG, "DocumentList before connection url: " + url);
            try {

                urlConnection.connectForMultipart();

                Log.d(TAG, "DocumentList after connection url: " + url);

                urlConnection.addFormPart("cid", LoginPreferences.getActiveInstance(getActivity()).getId());
                Log.e(TAG, "cid   -> " + LoginPreferences.getActiveInstance(getActivity()).getId());

                urlConnection.finishMultipart();
                response = urlConnection.getResponse().toString();

                Log.d(TAG, "DocumentList response :" + response);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }
    }

}
