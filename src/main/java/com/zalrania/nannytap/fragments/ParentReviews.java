/*
 * Shows the reviews for one provider, whose id comes in as the "pId" argument. When the view is
 * built, it checks connectivity and starts ListReviewsAsyncTask, which posts that id to the review
 * endpoint on a background thread. On the UI thread the task parses the JSON reply into
 * ReviewModel items and hands them to setupAdapter, which fills the overall rating bar and the
 * list. setupAdapter then rebuilds the options menu, so the search item appears only once reviews
 * exist, and typed queries go to the adapter's filter. Tapping the review label opens CreateReview
 * for the same id.
 */
package com.zalrania.nannytap.fragments;

import android.app.SearchManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.zalrania.nannytap.activities.Main;
import com.zalrania.nannytap.adapters.ReviewAdapter;
import com.zalrania.nannytap.models.ReviewModel;
import com.zalrania.nannytap.utils.APIUrl;
import com.zalrania.nannytap.utils.CommonMethod;
import com.zalrania.nannytap.utils.HttpClient;
import com.zalrania.nannytap.utils.ProgressD;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParentReviews extends Fragment {


    View view;
    TextView tvReview;
    RatingBar ratingBar;
    RecyclerView recycler_view;
    /**
     * Shared by the task, which fills it, the adapter, which displays it, and onCreateOptionsMenu,
     * which hides search while it is empty.
     */
    ArrayList<ReviewModel> reviewModelArrayList = new ArrayList<>();
    ReviewAdapter reviewAdapter;

    /**
     * Written by the task from the reply's "start_rating" key, then passed on to setupAdapter.
     */
    String start_rating;
    String TAG = this.getClass().getSimpleName();
    ImageView ivNoInternet;
    /**
     * Read by the background request and by the click handler, so it must be set before either
     * runs.
     */
    String pId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Forces onCreateOptionsMenu to run again each time the view is recreated, so search
        // visibility matches the current list size.
        getActivity().invalidateOptionsMenu();
        view=inflater.inflate(R.layout._parent_reviews,container,false);
        // Must run before the task starts, because callService posts pId. initViews must run
        // before the connectivity branch, which reads ivNoInternet.
        getDataFromBundle();
        initViews();
        if (CommonMethod.isInternetAvailable(getActivity())) {
            new ListReviewsAsyncTask().execute();
            if (ivNoInternet.getVisibility() == View.VISIBLE) {
                ivNoInternet.setVisibility(View.GONE);
            }
        } else {
            // With no connection no request is made, so the list stays empty and no adapter is
            // set.
            ivNoInternet.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity(), "Check the internet connection.", Toast.LENGTH_SHORT).show();
        }

        tvReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                Bundle bundle=new Bundle();
                // The form gets the same provider id so the new review is tied to the provider
                // shown here.
                bundle.putString("pId",pId);
                Fragment fragment = new CreateReview();
                fragment.setArguments(bundle);
                getActivity().setTitle("Reviews and Rating");
                ft.replace(R.id.fllContent,fragment);
                // Adding to the back stack lets Back return to this list, which recreates the view
                // and reloads the reviews.
                ft.addToBackStack(null);
                ft.commit();
            }
        });
        return view;
    }

    private void initViews() {
        tvReview=(TextView)view.findViewById(R.id.tvReview);
        ratingBar=(RatingBar)view.findViewById(R.id.ratingBar);
        recycler_view=(RecyclerView)view.findViewById(R.id.recycler_view);
        ivNoInternet=(ImageView)view.findViewById(R.id.ivNoInternet);
    }

    private void getDataFromBundle() {
        // getArguments() returns null when no bundle was set, so this fragment must be created
        // with arguments holding "pId".
        pId=getArguments().getString("pId");
    }

    @Override
    public void onResume() {
        super.onResume();
       ((Main)getActivity()).setTitle("Review and Rating");
    }

    /**
     * Runs on the UI thread from onPostExecute after the list has been refilled.
     */
    private void setupAdapter(String start_rating) {

        // The literal "null" check covers a JSON null, which getString returns as the text "null";
        // both cases show zero stars. For example, "4" gives a four-star bar.
        if (start_rating==null||start_rating.equalsIgnoreCase("null"))
            {
                ratingBar.setRating(Integer.valueOf("0"));
            }
        else
            {
                ratingBar.setRating(Integer.valueOf(start_rating));
            }

        // An empty reply leaves the list without a new adapter and does not rebuild the menu, so
        // search stays hidden.
        if (reviewModelArrayList.size()>0){
            Log.d(TAG, "reviewModelArrayList  --> " + reviewModelArrayList);
            reviewAdapter = new ReviewAdapter(getActivity(), reviewModelArrayList);
            LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recycler_view.setLayoutManager(linearLayoutManager);
            recycler_view.setAdapter(reviewAdapter);
            reviewAdapter.notifyDataSetChanged();
            // Rebuilding the menu here is what makes the search item visible, since
            // onCreateOptionsMenu checks the list size at that moment.
            getActivity().invalidateOptionsMenu();
        }

    }


    public class ListReviewsAsyncTask extends AsyncTask<String, Integer, String> {
        private String response;
        ProgressD mProgressD;
        String success, responseMessage;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is shown before the request and dismissed on every path through
            // onPostExecute.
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
            // If the fragment has been detached while the request ran, it only closes the dialog
            // and skips all view updates.
            if (getActivity() == null) {
                mProgressD.dismiss();
                return;
            }
            Log.d(TAG, "ListReviewsA onPostExecute() response" + result);
            if (result != null) {
                JSONObject jsonObject_all = null;

                try {
                    jsonObject_all = new JSONObject(result);
                    success = jsonObject_all.getString("status");
                    // getString throws when a key is missing, so a reply without "start_rating" or
                    // "message" falls to the outer catch and shows nothing.
                    start_rating=jsonObject_all.getString("start_rating");
                    responseMessage = jsonObject_all.getString("message");


                    if (success.equals("success")) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            JSONObject jsonObject_inside;

                            if (jsonArray != null) {
                                // Clearing first keeps a repeated load from appending duplicates
                                // to the shared list.
                                reviewModelArrayList.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    jsonObject_inside = jsonArray.getJSONObject(i);

                                    ReviewModel rm = new ReviewModel();



                                    rm.setPid(jsonObject_inside.getString("pid"));
                                    rm.setCid(jsonObject_inside.getString("cid"));
                                    rm.setRating_id(jsonObject_inside.getString("rating_id"));
                                    rm.setComments(jsonObject_inside.getString("comments"));
                                    rm.setStatus(jsonObject_inside.getString("status"));
                                    rm.setCreated_date(jsonObject_inside.getString("created_date"));
                                    // Any missing field in one item throws out of the loop, which
                                    // skips setupAdapter, so earlier items are added but never
                                    // shown.
                                    rm.setStar_rating(jsonObject_inside.getString("star_rating"));
                                    rm.setChildcare_name(jsonObject_inside.getString("childcare_name"));


                                    reviewModelArrayList.add(rm);

                                }

                                setupAdapter(start_rating);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        // A non-success status shows the server's message and leaves the list as
                        // it was.
                        Toast.makeText(getActivity(), responseMessage, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e(TAG, "ListReviewsA response is null");
                // A null result means callService failed before it got a response, since the field
                // starts as null and is only set on success.
                Toast.makeText(getActivity(), "Check the internet connection.", Toast.LENGTH_SHORT).show();
            }

            mProgressD.dismiss();
        }

        private String callService() {
            String url = APIUrl.GET_REVIEW_BY_PID;
            HttpClient client = new HttpClient(url);
            Log.e(TAG, "before connection url: " + url);
            try {

                // The order is fixed: open the multipart connection, add the form part, then
                // finish it before reading the response.
                client.connectForMultipart();
                Log.e(TAG, "after connection url: " + url);


                client.addFormPart("pid", pId);


                client.finishMultipart();

                response = client.getResponse().toString();
                Log.e(TAG, "GelAllLanguages  response :" + response);
            } catch (Exception e) {
                // Any failure is only logged, and the method then returns whatever response holds,
                // usually null.
                e.printStackTrace();
            }
            return response;
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.common_menu, menu);
        // Search is offered only when there is data to filter.
        if(reviewModelArrayList.size()>0){
            menu.findItem(R.id._action_search).setVisible(true);
        }else {
            menu.findItem(R.id._action_search).setVisible(false);
        }
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        // The search view is created together with the menu item, so a new listener is attached
        // each time the menu is rebuilt.
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id._action_search));
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setIconifiedByDefault(false);
        searchView.setSubmitButtonEnabled(true);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                // The null check covers typing before the first successful load, when no adapter
                // exists yet.
                if (reviewAdapter != null) reviewAdapter.filter(query);
                Log.e(TAG, "1 on Query TextChange: " + query);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                if (reviewAdapter != null) reviewAdapter.filter(query);
                Log.e(TAG, "2 on query submit: " + query);
                // Clearing focus after submit hides the keyboard, while the filter already follows
                // each keystroke through onQueryTextChange.
                searchView.clearFocus();
                return true;
            }
        });
        super.onCreateOptionsMenu(menu, inflater);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        // Every item, including search, is handled by the superclass implementation.
        return super.onOptionsItemSelected(item);
    }
}
