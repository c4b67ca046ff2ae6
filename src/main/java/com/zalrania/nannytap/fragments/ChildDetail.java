/*
 * Shows the children attached to one job. It reads the pid and job_id arguments, posts them as
 * multipart form fields on a background task, and turns the data array of the JSON reply into
 * ChildModel rows in a vertical RecyclerView. A fetch starts from getDataFromBundle when pid is
 * non-empty, and again from every onResume, each time only if the network is available.
 * GetChildInfoAsyncTask shows a progress dialog before the request. Its onPostExecute refills the
 * shared childModelArrayList, calls setupAdapter and then dismisses the dialog.
 */
package com.zalrania.nannytap.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.zalrania.nannytap.R;
import com.zalrania.nannytap.activities.Main;
import com.zalrania.nannytap.adapters.ChildAdapter;
import com.zalrania.nannytap.models.ChildModel;
import com.zalrania.nannytap.utils.APIUrl;
import com.zalrania.nannytap.utils.CommonMethod;
import com.zalrania.nannytap.utils.HttpClient;
import com.zalrania.nannytap.utils.LoginPreferences;
import com.zalrania.nannytap.utils.ProgressD;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChildDetail extends Fragment {
    View view;
    ChildAdapter childAdapter;
    String jobId, pid;
    /**
     * Shared between fetches: a successful parse clears it and appends one model per data entry,
     * and setupAdapter hands this same list to each new ChildAdapter.
     */
    ArrayList<ChildModel> childModelArrayList = new ArrayList<>();
    String TAG = getClass().getSimpleName();
    LinearLayout llChild1, llChild2, llChild3, llChild4, llChild5;
    RecyclerView recycler_view;
    RadioGroup rgGender1,rgGender2,rgGender3,rgGender4,rgGender5;
    RadioButton rbMale1,rbFemale1;
    Spinner spAge1,spAge2,spAge3,spAge4,spAge5;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout._child_detail, container, false);
        Log.e(TAG, "ChildDetailView");
        // The fetch started here finishes in onPostExecute on the main thread, after this method
        // has returned, so initViews has already set recycler_view by the time setupAdapter uses
        // it.
        getDataFromBundle();
        initViews();
        return view;
    }

    private void getDataFromBundle() {
        // Bundle.getString returns null for a missing key. jobId is not checked and may be null,
        // while a null or empty pid skips this fetch.
        pid = getArguments().getString("pid");
        jobId = getArguments().getString("job_id");
        if (pid != null && !pid.isEmpty() && !pid.equalsIgnoreCase("")) {
            if (CommonMethod.isNetworkAvailable(getActivity())) {
                new GetChildInfoAsyncTask().execute();
            } else {
                Toast.makeText(getActivity(), "No internet connection.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void initViews() {
        recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
    }


    @Override
    public void onResume() {
        super.onResume();
        ((Main) getActivity()).setTitle("Child Detail");
        // Runs on every resume, so returning to this screen reloads the list; unlike
        // getDataFromBundle it does not check pid first.
        if (CommonMethod.isNetworkAvailable(getActivity())) {
            new GetChildInfoAsyncTask().execute();
        } else {
            Toast.makeText(getActivity(), "No internet connection.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * An empty result list keeps the existing adapter, which is notified that its rows are gone.
     * Each non-empty result gets a fresh adapter and layout manager.
     */
    private void setupAdapter() {
        if (childModelArrayList.size() > 0) {
            Log.d(TAG, "childModelArrayList  --> " + childModelArrayList);
            childAdapter = new ChildAdapter(getActivity(), childModelArrayList);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recycler_view.setLayoutManager(layoutManager);
            recycler_view.setAdapter(childAdapter);
            childAdapter.notifyDataSetChanged();
        } else if (childAdapter != null) {
            childAdapter.notifyDataSetChanged();
        }
    }

    public class GetChildInfoAsyncTask extends AsyncTask<String, Integer, String> {
        ProgressD mProgressD;
        private String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is held on the task so the same instance can be dismissed in
            // onPostExecute.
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

            // A detached fragment has no context for Toasts or the adapter, so only the dialog is
            // closed.
            if (getActivity() == null) {
                mProgressD.dismiss();
                return;
            }

            Log.d(TAG, "GelAllLanguages onPostExecute() response" + s);
            if (s != null) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getString throws JSONException when status or message is missing, and the
                    // outer catch then skips to the dismiss below. The status match is
                    // case-sensitive, so only exactly "success" fills the list.
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if (status.equals("success")) {
                        JSONObject jsonResult = null;
                        try {
                            jsonResult = new JSONObject(s);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        JSONArray dataObjectArray = null;
                        try {
                            dataObjectArray = jsonResult.getJSONArray("data");
                            if (dataObjectArray != null) {
                                childModelArrayList.clear();
                                // Each entry must carry all six keys, or the loop throws partway.
                                // For example, with three entries and the second lacking c_sex,
                                // the list holds one model and setupAdapter is not called.
                                for (int i = 0; i < dataObjectArray.length(); i++) {
                                    JSONObject jsonData = dataObjectArray.getJSONObject(i);
                                    ChildModel model = new ChildModel();
                                    model.setId(jsonData.getString("id"));
                                    model.setPid(jsonData.getString("pid"));
                                    model.setJob_id(jsonData.getString("job_id"));
                                    model.setC_age(jsonData.getString("c_age"));
                                    model.setC_sex(jsonData.getString("c_sex"));
                                    model.setCreated_date(jsonData.getString("created_date"));
                                    childModelArrayList.add(model);
                                }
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
                Toast.makeText(getActivity(), "Unable to load child details.", Toast.LENGTH_SHORT).show();
            }
            // This runs on every path after the activity check, because each JSONException above is
            // caught.
            mProgressD.dismiss();
        }

        /**
         * Runs on the background thread. Only pid and job_id are sent; the id read from
         * LoginPreferences is only logged. An exception leaves response at its previous value,
         * null on a fresh task, which onPostExecute reports as a load failure.
         */
        private String callService() {
            String urllink = APIUrl.GET_CHILD_INFO;
            HttpClient httpClient = new HttpClient(urllink);
            Log.e(TAG, "GetChildInfo before connection url: " + urllink);
            Log.e(TAG, "before connection url cid: " + LoginPreferences.getActiveInstance(getActivity()).getId());
            Log.e(TAG, "before connection url job_id: " + jobId);
            Log.e(TAG, "before connection url pid: " + pid);
            try {
                httpClient.connectForMultipart();
                Log.e(TAG, "GetChildInfo after connection url: " + urllink);
                // Form parts are added between connectForMultipart and finishMultipart, and the
                // response is read only after the body is finished.
                httpClient.addFormPart("pid", pid);
                httpClient.addFormPart("job_id", jobId);
                httpClient.finishMultipart();
                response = httpClient.getResponse().toString();
                Log.e(TAG, "GetChildInfo  response :" + response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }
    }
}
