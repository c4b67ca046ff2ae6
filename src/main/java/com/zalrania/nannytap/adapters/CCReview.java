/*
 * Shows the reviews for one caregiver id, which it reads from its arguments under "cId".
 * onCreateView reads the id and binds the views. When online, it starts ListReviewsAsyncTask,
 * which posts the id as a multipart form, parses the JSON reply into reviewModelArrayList, then
 * calls setupAdapter to fill the RecyclerView and the overall RatingBar. setupAdapter then
 * invalidates the options menu, so onCreateOptionsMenu runs again and shows the search item, whose
 * query text filters the adapter. Tapping tvReview opens CreateReview for the same id.
 */
package com.zalrania.nannytap.adapters;

import android.app.SearchManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrania.nannytap.R;
import com.zalrania.nannytap.fragments.CreateReview;
import com.zalrania.nannytap.models.ReviewModel;
import com.zalrania.nannytap.utils.APIUrl;
import com.zalrania.nannytap.utils.CommonMethod;
import com.zalrania.nannytap.utils.HttpClient;
import com.zalrania.nannytap.utils.ProgressD;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CCReview extends Fragment {
    View view;
    TextView tvReview;

    RatingBar ratingBar;
    RecyclerView recycler_view;
    ReviewAdapter reviewAdapter;
    /**
     * Filled only in onPostExecute on the main thread. setupAdapter and onCreateOptionsMenu both
     * read its size to decide whether to build the adapter and show search.
     */
    ArrayList<ReviewModel> reviewModelArrayList = new ArrayList<>();
    String TAG = getClass().getSimpleName();
    /**
     * Overall rating from the reply's "start_rating" key. Because optString is used, it is an
     * empty string when the key is absent.
     */
    String start_rating;
    /**
     * Sent as the "cid" form field by callService and passed on to CreateReview.
     */
    String cId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu is never called for this fragment.
        setHasOptionsMenu(true);
    }

    ImageView ivNoInternet;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // At this point the list is still empty, so the rebuilt menu hides the search item until
        // reviews load.
        getActivity().invalidateOptionsMenu();
        view = inflater.inflate(R.layout.fragment_ccreview, container, false);
        // cId must be set before the task starts, and ivNoInternet must be bound before it is used
        // just below.
        getDataFromBundle();
        initViews();
        // When offline, no task runs, so the list stays empty, no adapter is built and search
        // stays hidden.
        if (CommonMethod.isInternetAvailable(getActivity())) {
            new ListReviewsAsyncTask().execute();
            if (ivNoInternet.getVisibility() == View.VISIBLE) {
                ivNoInternet.setVisibility(View.GONE);
            }

        } else {

            ivNoInternet.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity(), "Check the internet connection.", Toast.LENGTH_SHORT).show();
        }



        tvReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                Bundle b = new Bundle();
                b.putString("cId", cId);
                CreateReview reviewfragment = new CreateReview();
                reviewfragment.setArguments(b);
                getActivity().setTitle("Reviews and Rating");
                transaction.replace(R.id.fllContent, reviewfragment);
                // Adding to the back stack lets Back return to this list instead of leaving the
                // screen.
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
        return view;
    }

    private void initViews() {
        tvReview = (TextView) view.findViewById(R.id.tvReview);
        ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
        recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
        ivNoInternet = (ImageView) view.findViewById(R.id.ivNoInternet);

    }

    private void getDataFromBundle() {
        // Assumes arguments were set. If the "cId" key is missing, cId is null and that null is
        // sent in the request.
        cId = getArguments().getString("cId");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setupAdapter(String start_rating) {
        // Skips null, empty and the literal text "null". Any other value must parse as a whole
        // number, so "4" sets four stars, while text like "3.5" makes Integer.valueOf throw.
        if (start_rating != null && !start_rating.equalsIgnoreCase("") && !start_rating.equalsIgnoreCase("null")) {
            ratingBar.setRating(Integer.valueOf(start_rating));
        }
        // With no reviews, reviewAdapter stays null and the search listeners skip filtering.
        if (reviewModelArrayList.size() > 0) {
            Log.d(TAG, "reviewModelArrayList  --> " + reviewModelArrayList);
            reviewAdapter = new ReviewAdapter(getActivity(), reviewModelArrayList);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recycler_view.setLayoutManager(linearLayoutManager);
            recycler_view.setAdapter(reviewAdapter);
            reviewAdapter.notifyDataSetChanged();
            // Triggers onCreateOptionsMenu again, which now sees a non-empty list and shows the
            // search item.
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.common_menu, menu);
        if (reviewModelArrayList.size() > 0) {
            MenuItem menuItem = menu.findItem(R.id._action_search);
            menuItem.setVisible(true);
        } else {
            MenuItem menuItem = menu.findItem(R.id._action_search);
            menuItem.setVisible(false);
        }
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        // The search listeners below filter through reviewAdapter, so they only have an effect
        // after setupAdapter has built it.
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id._action_search));
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setIconifiedByDefault(false);
        searchView.setSubmitButtonEnabled(true);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Filtering applies only once reviewAdapter has been built by setupAdapter, which
                // happens only after at least one review has loaded.
                if (reviewAdapter != null) reviewAdapter.filter(newText);
                Log.e(TAG, "1 on Query TextChange: " + newText);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                if (reviewAdapter != null) reviewAdapter.filter(query);
                Log.e(TAG, "2 on query submit: " + query);
                // Clearing focus after a submit closes the keyboard; the filter has already been
                // applied.
                searchView.clearFocus();
                return true;
            }
        });

        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The value is discarded, so every item falls through to the default handling.
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    /**
     * onPreExecute shows a progress dialog on the main thread, doInBackground runs callService off
     * it, and onPostExecute parses the reply and updates the views back on the main thread.
     */
    public class ListReviewsAsyncTask extends AsyncTask<String, Integer, String> {
        private String response;
        String responseMessage, success;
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
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            // A null activity means the fragment is no longer attached, so the task only dismisses
            // the dialog and returns before touching views or showing a toast.
            if (getActivity() == null) {
                mProgressD.dismiss();
                return;
            }

            Log.d(TAG, "GelAllLanguages onPostExecute() response" + response);
            if (response != null) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // A missing "status" or "message" makes getString throw, which jumps to the
                    // outer catch. No toast is shown there, but the dialog is still dismissed
                    // below.
                    success = obj.getString("status");
                    start_rating = obj.optString("start_rating");
                    responseMessage = obj.getString("message");
                    // The comparison is case-sensitive and exact, so any other status shows the
                    // server's message as a toast.
                    if (success.equals("success")) {

                        JSONObject json = null;


                        try {
                            // This parses the same text a second time; any parse error would
                            // already have thrown above.
                            json = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            JSONArray jsonArray = json.getJSONArray("data");
                            if (jsonArray != null) {
                                // Clearing first means a repeated load replaces the old reviews
                                // instead of appending to them.
                                reviewModelArrayList.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Every item must have all nine keys. A missing key throws,
                                    // ends the loop and skips setupAdapter, so the rows already
                                    // added stay in the list but are not shown.
                                    JSONObject anotherJsonObject = jsonArray.getJSONObject(i);

                                    ReviewModel reviewModel = new ReviewModel();
                                    reviewModel.setId(anotherJsonObject.getString("id"));
                                    reviewModel.setCid(anotherJsonObject.getString("cid"));

                                    reviewModel.setRating_id(anotherJsonObject.getString("rating_id"));
                                    reviewModel.setComments(anotherJsonObject.getString("comments"));
                                    reviewModel.setPid(anotherJsonObject.getString("pid"));

                                    reviewModel.setStatus(anotherJsonObject.getString("status"));
                                    reviewModel.setCreated_date(anotherJsonObject.getString("created_date"));

                                    reviewModel.setStar_rating(anotherJsonObject.getString("star_rating"));
                                    reviewModel.setParent_name(anotherJsonObject.getString("parent_name"));
                                    reviewModelArrayList.add(reviewModel);

                                }
                                // Runs once after the loop, even for an empty array, in which case
                                // only the rating bar is updated.
                                setupAdapter(start_rating);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    } else {
                        Toast.makeText(getActivity(), responseMessage, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e(TAG, "GelAllLanguages response is null");
                Toast.makeText(getActivity(), "Check the internet connection.", Toast.LENGTH_SHORT).show();
            }
            // Every exception above is caught inside, so this dismissal is reached on all paths
            // past the activity check.
            mProgressD.dismiss();
        }

        private String callService() {
            // The request is a multipart form with a single "cid" field sent to this endpoint.
            String url = APIUrl.GET_REVIEW_BY_CID;
            HttpClient client = new HttpClient(url);
            Log.e(TAG, "before connection url: " + url);
            try {
                client.connectForMultipart();
                Log.e(TAG, "after connection url: " + url);
                client.addFormPart("cid", cId);
                client.finishMultipart();

                // If any step throws, response keeps its initial null, and onPostExecute then
                // shows the connection toast.
                response = client.getResponse().toString();
                Log.e(TAG, "GelAllLanguages  response :" + response);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }
    }
}
