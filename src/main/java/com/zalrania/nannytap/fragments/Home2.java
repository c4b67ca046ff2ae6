/*
 * Shows a deck of swipeable profile cards whose content depends on the stored user role: role "2"
 * loads child carers and role "3" loads parents. On view creation the fragment reads the role,
 * wires the deck and its two buttons, and starts a background fetch; the fetch task parses the
 * JSON reply into one of the two static lists and attaches an adapter to the deck. A right swipe
 * posts a favourite request and a left swipe a remove request for the card at that position. A
 * submitted search refetches and replaces the list, and tapping a card opens a detail fragment.
 * The static lists, the static adapters and the values kept in LoginPreferences are the state
 * shared by the fragment, its tasks and the adapter.
 */
package com.zalrania.nannytap.fragments;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalrania.nannytap.R;
import com.zalrania.nannytap.activities.MyNotification;
import com.zalrania.nannytap.adapters.SwipeDeckChildAdapter;
import com.zalrania.nannytap.models.ChildCarer;
import com.zalrania.nannytap.models.Parent;
import com.zalrania.nannytap.utils.APIUrl;
import com.zalrania.nannytap.utils.CenterRepository;
import com.zalrania.nannytap.utils.CommonMethod;
import com.zalrania.nannytap.utils.GetMyItem;
import com.zalrania.nannytap.utils.HttpClient;
import com.zalrania.nannytap.utils.LoginPreferences;
import com.zalrania.nannytap.utils.ProgressD;
import com.zalrania.nannytap.utils.StringCaseUtil;
import com.zalrania.nannytap.utils.SwipeDeck;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the accept and reject buttons, and as the GetMyItem callback
 * that the card adapters call with a tapped position. The inner AsyncTask classes are non-static,
 * so each holds this fragment and reaches its views, role and activity through Home2.this.
 */
public class Home2 extends Fragment implements View.OnClickListener, GetMyItem {
    /**
     * Parent deck adapter. It is static, so it outlives any one fragment instance, and it is
     * replaced whenever a parent list with at least one entry is loaded or searched.
     */
    public static SwipeDeckAdapter adapter;
    /**
     * Carer deck adapter, rebuilt by setUpAdapter each time a non-empty carer list arrives.
     */
    public static SwipeDeckChildAdapter adapter2;
    /**
     * Shared parent list. It is cleared and refilled by ParentListAsyncTask and
     * SearchParentAsyncTask, indexed by deck position in the swipe and click handlers, and held by
     * reference as the data of SwipeDeckAdapter, so that adapter's filter also rewrites it.
     */
    public static ArrayList<Parent> parentArrayList = new ArrayList<>();
    /**
     * Shared carer list. It is cleared and refilled by ChildcareListAsyncTask and
     * SearchChildcareAsyncTask, and the swipe and click handlers index it by deck position when
     * the role is "2".
     */
    public static ArrayList<ChildCarer> childCarerArrayList = new ArrayList<>();
    ImageView fabAcceptBtn;
    ImageView fabRejectBtn;
    private SwipeDeck cardStack;
    /**
     * Starts as "", which matches neither "2" nor "3", so every role branch that reads this field
     * does nothing until onCreateView loads the stored role.
     */
    String role = "";
    String TAG = getClass().getSimpleName();
    /**
     * Root of the inflated layout; initViews looks up the deck and buttons inside it, so it must
     * be assigned first.
     */
    View view;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The order of steps matters. The role must be read before getDataFromServer branches on it,
     * and initViews must run before registerClickListener and cardStackIntilization because both
     * use the fields it assigns. The fetch runs last, after the deck already has its swipe
     * callback.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this call the fragment's onCreateOptionsMenu would not run, and the search and
        // notification items would not be set up.
        setHasOptionsMenu(true);
        this.view = inflater.inflate(R.layout._home2, container, false);
        // permitAll lifts the StrictMode thread policy checks on the calling thread, so disk or
        // network work done there is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Read from the stored login preferences on each view creation, so a role changed
        // elsewhere takes effect the next time this view is built.
        this.role = LoginPreferences.getActiveInstance(getActivity()).getUser_role();
        Log.e(this.TAG, "role is: " + this.role);
        initViews();
        registerClickListener();
        cardStackIntilization();
        getDataFromServer();
        return this.view;
    }

    /**
     * Registers the deck's swipe callback. Each swipe gets the card position, re-reads the role
     * from preferences rather than from the role field, checks the network, and starts a request
     * for the entry at that position in the list that matches the role. The requests are
     * fire-and-forget: no swipe handler changes either list.
     */
    private void cardStackIntilization() {
        this.cardStack.setEventCallback(new com.daprlabs.cardstack.SwipeDeck.SwipeEventCallback() {
            @Override
            public void cardSwipedLeft(int position) {
                Log.e(Home2.this.TAG, "swiped left, position: " + position);
                // Role "2" cards come from the carer list, so the carer's id is sent.
                if (LoginPreferences.getActiveInstance(Home2.this.getActivity()).getUser_role().equalsIgnoreCase("2")) {
                    if (CommonMethod.isNetworkAvailable(Home2.this.getActivity())) {
                        // Only this branch checks the list size. For example, with three carers
                        // loaded, a swipe reported at position 3 sends nothing.
                        if (Home2.childCarerArrayList.size() > position) {
                            // Concatenating with "" turns the id into the String the task
                            // constructor takes.
                            new RemoveParFavAsync(Home2.childCarerArrayList.get(position).getId() + "").execute(new String[0]);
                        }
                    } else {
                        // Toast duration 0 is Toast.LENGTH_SHORT.
                        Toast.makeText(Home2.this.getActivity(), "No internet connection.", 0).show();
                    }
                } else if (LoginPreferences.getActiveInstance(Home2.this.getActivity()).getUser_role().equalsIgnoreCase("3")) {
                    if (CommonMethod.isNetworkAvailable(Home2.this.getActivity())) {
                        // For role "3" the parent's id at this position is handed to
                        // RemoveCCareFavAsync, which posts it as "pid".
                        new RemoveCCareFavAsync(Home2.parentArrayList.get(position).getId() + "").execute(new String[0]);
                    } else {
                        Toast.makeText(Home2.this.getActivity(), "No internet connection.", 0).show();
                    }
                }
            }

            @Override
            public void cardSwipedRight(int position) {
                // Right swipes mark the card as a favourite, with the same role split as a left
                // swipe: the carer id for role "2" and the parent id for role "3".
                Log.e(Home2.this.TAG, "swiped right, position: " + position);
                if (LoginPreferences.getActiveInstance(Home2.this.getActivity()).getUser_role().equalsIgnoreCase("2")) {
                    if (CommonMethod.isNetworkAvailable(Home2.this.getActivity())) {
                        // DoParFavAsync posts this carer id as "cid", together with the user's own
                        // id as "pid".
                        new DoParFavAsync(Home2.childCarerArrayList.get(position).getId() + "").execute(new String[0]);
                    } else {
                        Toast.makeText(Home2.this.getActivity(), "No internet connection.", 0).show();
                    }
                } else if (LoginPreferences.getActiveInstance(Home2.this.getActivity()).getUser_role().equalsIgnoreCase("3")) {
                    if (CommonMethod.isNetworkAvailable(Home2.this.getActivity())) {
                        // DoCCareFavAsync posts this parent id as "pid", together with the user's
                        // own id as "cid".
                        new DoCCareFavAsync(Home2.parentArrayList.get(position).getId() + "").execute(new String[0]);
                    } else {
                        Toast.makeText(Home2.this.getActivity(), "No internet connection.", 0).show();
                    }
                }
            }

            @Override
            public void cardsDepleted() {
                Log.i("MainActivity", "no more cards");
            }

            @Override
            public void cardActionDown() {
                Log.i(Home2.this.TAG, "cardActionDown");
            }

            @Override
            public void cardActionUp() {
                Log.i(Home2.this.TAG, "cardActionUp");
            }
        });
        this.cardStack.setLeftImage(R.id.tv_Reject);
        this.cardStack.setRightImage(R.id.tv_Accept);
    }

    /**
     * Both buttons route to onClick on this fragment, which tells them apart by view id.
     */
    private void registerClickListener() {
        this.fabAcceptBtn.setOnClickListener(this);
        this.fabRejectBtn.setOnClickListener(this);
    }

    /**
     * Looks up the deck and both buttons in the inflated root and gives each button a solid white
     * background drawable.
     */
    private void initViews() {
        this.cardStack = (SwipeDeck) this.view.findViewById(R.id.swipe_deck);
        this.cardStack.setBottom(1);
        this.fabAcceptBtn = (ImageView) this.view.findViewById(R.id.fabAcceptBtn);
        this.fabRejectBtn = (ImageView) this.view.findViewById(R.id.fabRejectBtn);
        this.fabAcceptBtn.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffff")));
        this.fabRejectBtn.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffff")));
    }

    @Override
    public void onClick(View v) {
        // The accept button swipes the top card right and the reject button swipes it left, so the
        // deck moves without a finger gesture. Any other view id is ignored.
        switch (v.getId()) {
            case R.id.fabAcceptBtn:
                this.cardStack.swipeTopCardRight(180);
                return;
            case R.id.fabRejectBtn:
                this.cardStack.swipeTopCardLeft(180);
                return;
            default:
                return;
        }
    }

    /**
     * Starts the first load for the current role: ChildcareListAsyncTask for role "2" and
     * ParentListAsyncTask for role "3". Offline users get a toast and nothing is fetched. Any
     * other role sends no request at all.
     */
    private void getDataFromServer() {
        // Set before the role and network checks, so the flag is true even when no request goes
        // out.
        LoginPreferences.getActiveInstance(getActivity()).setIsCalled(true);
        if (this.role.equalsIgnoreCase("2")) {
            if (CommonMethod.isNetworkAvailable(getActivity())) {
                // The keyboard is hidden before the progress dialog appears.
                CommonMethod.hideSoftKeyboard(getActivity());
                new ChildcareListAsyncTask().execute(new String[0]);
                return;
            }
            // Reached only when offline; the method then ends without falling into the role "3"
            // branch.
            Toast.makeText(getActivity(), "Check the internet connection.", 0).show();
        } else if (this.role.equalsIgnoreCase("3")) {
            if (CommonMethod.isNetworkAvailable(getActivity())) {
                CommonMethod.hideSoftKeyboard(getActivity());
                new ParentListAsyncTask().execute(new String[0]);
                return;
            }
            Toast.makeText(getActivity(), "Check the internet connection.", 0).show();
        }
    }

    /**
     * Called by a card adapter with the tapped position. If the role is "2" and carers are loaded,
     * it opens ChildCareDetail for the carer at that position. In every other case where parents
     * are loaded, it opens ParentDetail for the parent at that position. For example, a role "3"
     * user tapping card 1 opens ParentDetail with "pid" set to the id of parentArrayList entry 1.
     */
    @Override
    public void GetClickedItem(int position) {
        if (this.role.equalsIgnoreCase("2") && childCarerArrayList.size() > 0) {
            // The position is used directly as an index into the shared static list.
            ChildCarer childCarer = childCarerArrayList.get(position);
            Log.e(this.TAG, "GetClickedItem childcare position : " + position);
            Log.e(this.TAG, "getFirstname " + childCarer.getFirstname());
            // The detail fragment replaces whatever fills fllContent, and is added to the back
            // stack so that Back returns to this deck.
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            Bundle bundle = new Bundle();
            // The carer's id goes to ChildCareDetail under the "cid" key.
            bundle.putString("cid", childCarer.getId());
            ChildCareDetail fragment = new ChildCareDetail();
            fragment.setArguments(bundle);
            ft.replace(R.id.fllContent, fragment);
            ft.addToBackStack(null);
            ft.commit();
        } else if (parentArrayList.size() > 0) {
            Parent parent = parentArrayList.get(position);
            Log.e(this.TAG, "GetClickedItem parent position : " + position);
            Log.e(this.TAG, "getFirstname " + parent.getFirstname());
            FragmentTransaction ft2 = getActivity().getSupportFragmentManager().beginTransaction();
            Bundle bundle2 = new Bundle();
            // The parent's id goes to ParentDetail under the "pid" key.
            bundle2.putString("pid", parent.getId());
            ParentDetail fragment2 = new ParentDetail();
            fragment2.setArguments(bundle2);
            ft2.replace(R.id.fllContent, fragment2);
            ft2.addToBackStack(null);
            ft2.commit();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The notification and search items are shown; the profile item is hidden.
        inflater.inflate(R.menu.menu_home, menu);
        menu.findItem(R.id._notification).setVisible(true);
        menu.findItem(R.id._profile).setVisible(false);
        menu.findItem(R.id._action_search).setVisible(true);
        // "search" is the value of Context.SEARCH_SERVICE.
        SearchManager searchManager = (SearchManager) getActivity().getSystemService("search");
        // The SearchView is the action view of the search item from menu_home. It is declared
        // final so the query listener below can clear its focus.
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id._action_search));
        // Links the view to the hosting activity's searchable configuration.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        // The field is shown expanded rather than as an icon, with a submit button, because only
        // submitting a query triggers a search.
        searchView.setIconifiedByDefault(false);
        searchView.setSubmitButtonEnabled(true);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing only logs the text and returns true to mark the event handled; nothing is
                // filtered while the user types.
                Log.e(Home2.this.TAG, "1 on Query TextChange: " + newText);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // A submitted query searches the server for carers (role "2") or parents (role
                // "3"), whose results replace the deck, then drops focus.
                if (Home2.this.role.equalsIgnoreCase("2")) {
                    if (!CommonMethod.isNetworkAvailable(Home2.this.getActivity())) {
                        Toast.makeText(Home2.this.getActivity(), "Check the internet connection.", 0).show();
                    } else {
                        new SearchChildcareAsyncTask(query).execute(new String[0]);
                    }
                } else if (Home2.this.role.equalsIgnoreCase("3")) {
                    if (!CommonMethod.isNetworkAvailable(Home2.this.getActivity())) {
                        Toast.makeText(Home2.this.getActivity(), "Check the internet connection.", 0).show();
                    } else {
                        new SearchParentAsyncTask(query).execute(new String[0]);
                    }
                }
                // Runs on every submit, including offline or unknown-role submits that start no
                // request.
                Log.e(Home2.this.TAG, "2 on query submit: " + query);
                // Clearing focus takes the cursor out of the field after each submit.
                searchView.clearFocus();
                return true;
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the notification item is handled here; every other item id is passed on to the
        // superclass.
        int id = item.getItemId();
        if (id != R.id._notification) {
            return super.onOptionsItemSelected(item);
        }
        // Opens MyNotification with the flags below, then returns true to mark the selection
        // handled.
        Intent intent = new Intent(getActivity(), MyNotification.class);
        // NEW_TASK | CLEAR_TOP | SINGLE_TOP
        intent.setFlags(872415232);
        startActivity(intent);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(this.TAG, "onResume() called");
        // Set on every resume, so returning from a detail fragment restores the title.
        getActivity().setTitle("Search");
    }

    /**
     * Builds a fresh parent adapter over the shared list and attaches it to the deck. An empty
     * list leaves whatever adapter the deck already has.
     */
    private void setUpAdapter2() {
        Log.e(this.TAG, "setUpAdapter2() called");
        Log.e(this.TAG, "setUpAdapter() CenterRepository.getCenterRepository().parentArrayList.size() : " + parentArrayList.size());
        if (parentArrayList.size() > 0) {
            Log.e(this.TAG, "parentArrayList.size()>0");
            adapter = new SwipeDeckAdapter(parentArrayList, getActivity(), this);
            this.cardStack.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds a fresh carer adapter over the shared carer list and attaches it to the deck. With an
     * empty list the deck's current adapter is left in place. Both carer tasks call it only while
     * the fragment is attached.
     */
    private void setUpAdapter() {
        Log.e(this.TAG, "setUpAdapter() called");
        Log.e(this.TAG, "setUpAdapter() CenterRepository.getCenterRepository().childCarerArrayList.size() : " + childCarerArrayList.size());
        if (childCarerArrayList.size() > 0) {
            Log.e(this.TAG, "childCarerArrayList.size()>0");
            adapter2 = new SwipeDeckChildAdapter(getActivity(), childCarerArrayList, this);
            this.cardStack.setAdapter(adapter2);
            adapter2.notifyDataSetChanged();
        }
    }

    /**
     * Runs a server search for carers. It is started from the search box for role "2" users. The
     * reply's "data" array replaces the shared carer list, and the deck gets a new adapter. A
     * progress dialog covers the request from start to finish.
     */
    public class SearchChildcareAsyncTask extends AsyncTask<String, Integer, String> {
        /**
         * Shown in onPreExecute and dismissed at the end of onPostExecute.
         */
        ProgressD mProgressD;
        /**
         * Stays null when the request throws, which sends onPostExecute down its null branch.
         */
        private String response;
        String query;

        public SearchChildcareAsyncTask(String query) {
            this.query = query;
        }

        /**
         * Runs on the UI thread before the background work starts, so the dialog appears before
         * the request is made.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.mProgressD = ProgressD.show(Home2.this.getActivity(), "Connecting", true, true, null);
        }

        /**
         * Runs on a background thread; its return value is passed to onPostExecute on the UI
         * thread.
         */
        @Override
        protected String doInBackground(String... strings) {
            this.response = callService();
            return this.response;
        }

        /**
         * Parses the reply on the UI thread. Each stage's JSONException is caught and printed, so
         * a malformed reply changes nothing visible except that the dialog closes.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.d(Home2.this.TAG, "ChildcareListAsy onPostExecute() response" + s);
            if (s != null) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getString throws if "status" or "message" is missing. The outer catch
                    // handles that, and no toast is shown.
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if (status.equals("success")) {
                        // Parses the same text a second time; the first parse already succeeded on
                        // it, so this parse yields an equivalent object.
                        JSONObject jsonObject2 = null;
                        try {
                            jsonObject2 = new JSONObject(s);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            // getJSONArray throws when "data" is missing or is not an array; the
                            // throw lands in the catch below, before the list is cleared.
                            JSONArray data = jsonObject2.getJSONArray("data");
                            if (data != null) {
                                // The list is cleared before refilling. If an entry lacks a key,
                                // getString throws partway through. For example, with five results
                                // where the third has no "email", the list holds two carers and
                                // setUpAdapter is skipped.
                                Home2.childCarerArrayList.clear();
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject c = data.getJSONObject(i);
                                    ChildCarer carer = new ChildCarer();
                                    carer.setId(c.getString("id"));
                                    carer.setFirstname(c.getString("firstname"));
                                    carer.setLastname(c.getString("lastname"));
                                    carer.setEmail(c.getString("email"));
                                    carer.setProfile_pic(c.getString("profile_pic"));
                                    carer.setAddress(c.getString("address"));
                                    carer.setChilds_age(c.getString("childs_age"));
                                    carer.setZip_code(c.getString("zip_code"));
                                    Home2.childCarerArrayList.add(carer);
                                }
                                // The adapter needs the activity as its context, so results that
                                // arrive after the fragment is detached only update the list.
                                if (Home2.this.getActivity() != null) Home2.this.setUpAdapter();
                            }
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        }
                    } else {
                        // A non-success reply shows the server's own message and leaves the list
                        // untouched.
                        if (Home2.this.getActivity() != null) Toast.makeText(Home2.this.getActivity(), message, 0).show();
                    }
                } catch (JSONException e3) {
                    e3.printStackTrace();
                }
            } else {
                Log.e(Home2.this.TAG, "ChildcareListAsy response is null");
            }
            // Reached on every path, because each exception is caught above, so the dialog always
            // closes.
            this.mProgressD.dismiss();
        }

        /**
         * Posts a multipart form to APIUrl.SERACH with role "3" and the query as "sstr". Parts are
         * added between connectForMultipart and finishMultipart, and the reply is read only after
         * finishing. Any exception is printed, and the response field keeps its previous value.
         */
        private String callService() {
            String url2 = APIUrl.SERACH;
            HttpClient http = new HttpClient(url2);
            Log.e(Home2.this.TAG, "before connection url: " + url2);
            try {
                http.connectForMultipart();
                Log.e(Home2.this.TAG, "after connection url: " + url2);
                http.addFormPart("role", "3");
                http.addFormPart("sstr", this.query);
                http.finishMultipart();
                this.response = http.getResponse();
                Log.e(Home2.this.TAG, "ChildcareListAsy  response :" + this.response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return this.response;
        }
    }

    /**
     * Runs a server search for parents. It is started from the search box for role "3" users. The
     * matching entries replace the shared parent list, and a new SwipeDeckAdapter is attached. It
     * follows the same dialog, parse and dismiss steps as SearchChildcareAsyncTask.
     */
    public class SearchParentAsyncTask extends AsyncTask<String, Integer, String> {
        ProgressD mProgressD;
        private String response;
        String query;

        public SearchParentAsyncTask(String query) {
            this.query = query;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.mProgressD = ProgressD.show(Home2.this.getActivity(), "Connecting", true, true, null);
        }

        @Override
        protected String doInBackground(String... strings) {
            this.response = callService();
            return this.response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.d(Home2.this.TAG, "ParentListAsy onPostExecute() response" + s);
            if (s != null) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if (status.equals("success")) {
                        JSONObject jsonObject2 = null;
                        try {
                            jsonObject2 = new JSONObject(s);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            // A missing or non-array "data" lands in the catch below before the
                            // list is cleared.
                            JSONArray data = jsonObject2.getJSONArray("data");
                            if (data != null) {
                                // Cleared first. Every field below uses getString, so one entry
                                // that lacks any of these keys stops the loop there, and the
                                // entries read before it stay in the list.
                                Home2.parentArrayList.clear();
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject c = data.getJSONObject(i);
                                    Parent parent = new Parent();
                                    parent.setId(c.getString("id"));
                                    parent.setFirstname(c.getString("firstname"));
                                    parent.setLastname(c.getString("lastname"));
                                    parent.setFullname(c.getString("fullname"));
                                    parent.setUsername(c.getString("username"));
                                    parent.setPassword(c.getString("password"));
                                    parent.setEmail(c.getString("email"));
                                    parent.setRole(c.getString("role"));
                                    parent.setStatus(c.getString("status"));
                                    parent.setProfile_pic(c.getString("profile_pic"));
                                    parent.setGallery_image1(c.getString("gallery_image1"));
                                    parent.setGallery_image2(c.getString("gallery_image2"));
                                    parent.setParent_abt_us(c.getString("parent_abt_us"));
                                    parent.setChildcare_need(c.getString("childcare_need"));
                                    parent.setCountry_code(c.getString("country_code"));
                                    parent.setPhone(c.getString("phone"));
                                    parent.setWhatsapp_contact(c.getString("whatsapp_contact"));
                                    parent.setSkype_contact(c.getString("skype_contact"));
                                    parent.setDob(c.getString("dob"));
                                    parent.setAddress(c.getString("address"));
                                    parent.setCity(c.getString("city"));
                                    parent.setState(c.getString("state"));
                                    parent.setCountry(c.getString("country"));
                                    parent.setZip_code(c.getString("zip_code"));
                                    parent.setOccupation_type(c.getString("occupation_type"));
                                    parent.setOccupation_description(c.getString("occupation_description"));
                                    parent.setExperience(c.getString("experience"));
                                    parent.setSpecial_need(c.getString("special_need"));
                                    parent.setDbs(c.getString("dbs"));
                                    parent.setFirst_aid(c.getString("first_aid"));
                                    parent.setAgree_to_meet(c.getString("agree_to_meet"));
                                    parent.setOther_language(c.getString("other_language"));
                                    parent.setCare_rate(c.getString("care_rate"));
                                    parent.setCurrency(c.getString("currency"));
                                    parent.setIagree(c.getString("iagree"));
                                    parent.setChild_count(c.getString("child_count"));
                                    parent.setChilds_age(c.getString("childs_age"));
                                    parent.setCreated_date(c.getString("created_date"));
                                    parent.setUpdated_date(c.getString("updated_date"));
                                    Home2.parentArrayList.add(parent);
                                }
                                // The adapter is built here rather than through setUpAdapter2. It
                                // is attached only while the fragment has an activity, and an
                                // empty result keeps the deck's current adapter.
                                if (Home2.parentArrayList.size() > 0) {
                                    Home2.adapter = new SwipeDeckAdapter(Home2.parentArrayList, Home2.this.getActivity(), Home2.this);
                                    if (Home2.this.getActivity() != null) Home2.this.cardStack.setAdapter(Home2.adapter);
                                }
                            }
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        }
                    } else {
                        // On a non-success reply the server's message is shown, if the fragment is
                        // still attached.
                        if (Home2.this.getActivity() != null) Toast.makeText(Home2.this.getActivity(), message, 0).show();
                    }
                } catch (JSONException e3) {
                    e3.printStackTrace();
                }
            } else {
                Log.e(Home2.this.TAG, "UsersListAsyncTask response is null");
            }
            this.mProgressD.dismiss();
        }

        /**
         * Posts role "2" and the query as "sstr" to the same search endpoint the carer search
         * uses. Only the role value differs between the two searches.
         */
        private String callService() {
            String url2 = APIUrl.SERACH;
            HttpClient http = new HttpClient(url2);
            Log.e(Home2.this.TAG, "before connection url: " + url2);
            try {
                http.connectForMultipart();
                Log.e(Home2.this.TAG, "after connection url: " + url2);
                http.addFormPart("role", "2");
                http.addFormPart("sstr", this.query);
                http.finishMultipart();
                this.response = http.getResponse();
                Log.e(Home2.this.TAG, "ParentListAsy  response :" + this.response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return this.response;
        }
    }

    /**
     * The first load for role "2" users. It fetches all carers, fills the shared list and the
     * CenterRepository, attaches the carer adapter, and stores the reply's subscription fields in
     * LoginPreferences.
     */
    public class ChildcareListAsyncTask extends AsyncTask<String, Integer, String> {
        /**
         * These three values are read from the top level of the reply, next to "status", and are
         * stored in preferences only after a successful parse of "data".
         */
        String days_left;
        ProgressD mProgressD;
        private String response;
        String subscription_name;
        String subscription_type;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.mProgressD = ProgressD.show(Home2.this.getActivity(), "Connecting", true, true, null);
        }

        @Override
        protected String doInBackground(String... strings) {
            this.response = callService();
            return this.response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.d(Home2.this.TAG, "ChildcareListAsy response" + s);
            if (s != null) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // These getString calls come before the status check. A reply without
                    // "days_left", "subscription_name" or "subscription_type" therefore skips
                    // everything else, including the server's message toast.
                    this.days_left = jsonObject.getString("days_left");
                    this.subscription_name = jsonObject.getString("subscription_name");
                    this.subscription_type = jsonObject.getString("subscription_type");
                    if (status.equals("success")) {
                        JSONObject jsonObject2 = null;
                        try {
                            jsonObject2 = new JSONObject(s);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            JSONArray data = jsonObject2.getJSONArray("data");
                            if (data != null) {
                                Home2.childCarerArrayList.clear();
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject c = data.getJSONObject(i);
                                    ChildCarer carer = new ChildCarer();
                                    // The id uses getString, so an entry without an id aborts the
                                    // loop. The other fields use optString, which returns "" when
                                    // a key is missing, and that "" is stored as is.
                                    carer.setId(c.getString("id"));
                                    // Name and place fields pass through
                                    // StringCaseUtil.toCamelCase before they are stored.
                                    carer.setFirstname(StringCaseUtil.toCamelCase(c.optString("firstname")));
                                    carer.setLastname(StringCaseUtil.toCamelCase(c.optString("lastname")));
                                    carer.setEmail(c.optString("email"));
                                    carer.setProfile_pic(c.optString("profile_pic"));
                                    carer.setAddress(c.optString("address"));
                                    carer.setChilds_age(c.optString("childs_age"));
                                    carer.setCountry_name(StringCaseUtil.toCamelCase(c.optString("country_name")));
                                    carer.setState_name(StringCaseUtil.toCamelCase(c.optString("state_name")));
                                    carer.setCity_name(StringCaseUtil.toCamelCase(c.optString("city_name")));
                                    carer.setZip_code(c.optString("zip_code"));
                                    carer.setChildcareers_age(c.optString("childcareers_age"));
                                    Home2.childCarerArrayList.add(carer);
                                }
                                // The returned instance is not used. The list is handed over
                                // through the static setter, so the repository receives the same
                                // list object, not a copy.
                                CenterRepository.getCenterRepository();
                                CenterRepository.setChildCarerArrayList(Home2.childCarerArrayList);
                                // Runs only while attached; the preference writes below run even
                                // when this is skipped.
                                if (Home2.this.getActivity() != null) Home2.this.setUpAdapter();
                                // The reply value "null" is stored as "0", and any other value is
                                // stored unchanged. For example, "null" becomes "0" and "2" stays
                                // "2".
                                if (this.subscription_type.equalsIgnoreCase("null") || this.subscription_type.equalsIgnoreCase(null)) {
                                    LoginPreferences.getActiveInstance(Home2.this.getActivity()).setSubscription_type("0");
                                } else {
                                    LoginPreferences.getActiveInstance(Home2.this.getActivity()).setSubscription_type(this.subscription_type);
                                }
                                // Days left and the subscription name are stored exactly as the
                                // server sent them, including the text "null".
                                LoginPreferences.getActiveInstance(Home2.this.getActivity()).setDays_left(this.days_left);
                                LoginPreferences.getActiveInstance(Home2.this.getActivity()).setSubscription_name(this.subscription_name);
                            }
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        }
                    } else {
                        if (Home2.this.getActivity() != null) Toast.makeText(Home2.this.getActivity(), message, 0).show();
                    }
                } catch (JSONException e3) {
                    e3.printStackTrace();
                }
            } else {
                Log.e(Home2.this.TAG, "ChildcareListAsy response is null");
            }
            this.mProgressD.dismiss();
        }

        /**
         * Posts role "3", the user's own id as "pid", and the stored notification token as
         * "device_tokken" to APIUrl.GET_ALL_CHILDCARE. This runs on the background thread, so
         * LoginPreferences is read from there.
         */
        private String callService() {
            String url2 = APIUrl.GET_ALL_CHILDCARE;
            HttpClient http = new HttpClient(url2);
            Log.e(Home2.this.TAG, "before connection url: " + url2);
            try {
                http.connectForMultipart();
                Log.e(Home2.this.TAG, "after connection url: " + url2);
                Log.e(Home2.this.TAG, "after role : 3");
                Log.e(Home2.this.TAG, "after pid : " + LoginPreferences.getActiveInstance(Home2.this.getActivity()).getId());
                Log.e(Home2.this.TAG, "after device_tokken : " + LoginPreferences.getActiveInstance(Home2.this.getActivity()).getNotificationToken());
                http.addFormPart("role", "3");
                http.addFormPart("pid", LoginPreferences.getActiveInstance(Home2.this.getActivity()).getId());
                http.addFormPart("device_tokken", LoginPreferences.getActiveInstance(Home2.this.getActivity()).getNotificationToken());
                http.finishMultipart();
                this.response = http.getResponse();
                Log.e(Home2.this.TAG, "ChildcareListAsy  response :" + this.response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return this.response;
        }
    }

    /**
     * The first load for role "3" users. It fetches all parents, fills the shared parent list,
     * attaches a new SwipeDeckAdapter, and stores the subscription fields the same way
     * ChildcareListAsyncTask does.
     */
    public class ParentListAsyncTask extends AsyncTask<String, Integer, String> {
        String days_left;
        ProgressD mProgressD;
        private String response;
        String subscription_name;
        String subscription_type;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.mProgressD = ProgressD.show(Home2.this.getActivity(), "Connecting", true, true, null);
        }

        @Override
        protected String doInBackground(String... strings) {
            this.response = callService();
            return this.response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.d(Home2.this.TAG, "ParentListAsy onPostExecute() response" + s);
            if (s != null) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // As in the carer task, a missing subscription key aborts the whole reply
                    // before the status is checked.
                    this.days_left = jsonObject.getString("days_left");
                    this.subscription_name = jsonObject.getString("subscription_name");
                    this.subscription_type = jsonObject.getString("subscription_type");
                    if (status.equals("success")) {
                        JSONObject jsonObject2 = null;
                        try {
                            jsonObject2 = new JSONObject(s);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            JSONArray data = jsonObject2.getJSONArray("data");
                            if (data != null) {
                                Home2.parentArrayList.clear();
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject c = data.getJSONObject(i);
                                    Parent parent = new Parent();
                                    // Unlike the carer parser, every field here uses getString.
                                    // One entry without, say, "parents_age" ends the loop at that
                                    // entry and skips both the adapter and the preference writes.
                                    parent.setId(c.getString("id"));
                                    parent.setFirstname(StringCaseUtil.toCamelCase(c.getString("firstname")));
                                    parent.setLastname(StringCaseUtil.toCamelCase(c.getString("lastname")));
                                    parent.setEmail(c.getString("email"));
                                    parent.setProfile_pic(c.getString("profile_pic"));
                                    parent.setAddress(c.getString("address"));
                                    parent.setChilds_age(c.getString("childs_age"));
                                    parent.setChild_count(c.getString("child_count"));
                                    parent.setCountry_name(StringCaseUtil.toCamelCase(c.getString("country_name")));
                                    parent.setState_name(StringCaseUtil.toCamelCase(c.getString("state_name")));
                                    parent.setCity_name(StringCaseUtil.toCamelCase(c.getString("city_name")));
                                    parent.setZip_code(c.getString("zip_code"));
                                    parent.setParents_age(c.getString("parents_age"));
                                    Home2.parentArrayList.add(parent);
                                }
                                // A new adapter is built only for a non-empty list, and it is
                                // attached to the deck only while the fragment has an activity.
                                if (Home2.parentArrayList.size() > 0) {
                                    Home2.adapter = new SwipeDeckAdapter(Home2.parentArrayList, Home2.this.getActivity(), Home2.this);
                                    if (Home2.this.getActivity() != null) Home2.this.cardStack.setAdapter(Home2.adapter);
                                }
                                // As in the carer task, the reply value "null" is stored as "0"
                                // and anything else is stored as received.
                                if (this.subscription_type.equalsIgnoreCase("null") || this.subscription_type.equalsIgnoreCase(null) || this.subscription_type == null) {
                                    LoginPreferences.getActiveInstance(Home2.this.getActivity()).setSubscription_type("0");
                                } else {
                                    LoginPreferences.getActiveInstance(Home2.this.getActivity()).setSubscription_type(this.subscription_type);
                                }
                                LoginPreferences.getActiveInstance(Home2.this.getActivity()).setDays_left(this.days_left);
                                LoginPreferences.getActiveInstance(Home2.this.getActivity()).setSubscription_name(this.subscription_name);
                            }
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        }
                    } else {
                        if (Home2.this.getActivity() != null) Toast.makeText(Home2.this.getActivity(), message, 0).show();
                    }
                } catch (JSONException e3) {
                    e3.printStackTrace();
                }
            } else {
                Log.e(Home2.this.TAG, "UsersListAsyncTask response is null");
            }
            this.mProgressD.dismiss();
        }

        /**
         * Posts role "2", the user's own id as "cid", and enable_location "0" to
         * APIUrl.GET_ALL_PARENT. The id is logged before the connection is opened.
         */
        private String callService() {
            String url2 = APIUrl.GET_ALL_PARENT;
            HttpClient http = new HttpClient(url2);
            Log.e(Home2.this.TAG, "before connection url: " + url2);
            Log.e(Home2.this.TAG, "before connection url role: 2");
            Log.e(Home2.this.TAG, "before connection url cid: " + LoginPreferences.getActiveInstance(Home2.this.getActivity()).getId());
            try {
                http.connectForMultipart();
                Log.e(Home2.this.TAG, "after connection url: " + url2);
                http.addFormPart("role", "2");
                http.addFormPart("cid", LoginPreferences.getActiveInstance(Home2.this.getActivity()).getId());
                http.addFormPart("enable_location", "0");
                http.finishMultipart();
                this.response = http.getResponse();
                Log.e(Home2.this.TAG, "ParentListAsy  response :" + this.response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return this.response;
        }
    }

    /**
     * Sent when a role "3" user swipes a parent card right. It shows no progress dialog and
     * changes no list; the server's message is shown as a toast whether the status is success or
     * not.
     */
    public class DoCCareFavAsync extends AsyncTask<String, Void, String> {
        private String response;
        /**
         * Id of the parent on the swiped card, posted as "pid".
         */
        String parentID;

        public DoCCareFavAsync(String parentID) {
            this.parentID = parentID;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            this.response = callService();
            return this.response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Results that arrive after the fragment is detached are dropped, because the toasts
            // below need the activity.
            if (Home2.this.getActivity() == null) {
                return;
            }

            Log.d("Alex ", "#####Response" + result);
            if (result == null) {
                // A null result means the request threw or returned nothing; duration 1 is
                // Toast.LENGTH_LONG.
                Toast.makeText(Home2.this.getActivity(), "Please Check Internet ", 1).show();
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.getString("status");
                String message = jsonObject.getString("message");
                Log.e("Alex sucessss", "is  > " + message);
                // Both branches show the same toast, so the user sees the server's message in
                // every case.
                if (status.equalsIgnoreCase("success")) {
                    Toast.makeText(Home2.this.getActivity(), message, 0).show();
                } else {
                    Toast.makeText(Home2.this.getActivity(), message, 0).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Posts the swiped parent's id as "pid", the user's own id as "cid", childcares_fav "1"
         * and the stored role to APIUrl.DO_CHILDCARE_FAV, using the same multipart order as the
         * other tasks.
         */
        private String callService() {
            String url = APIUrl.DO_CHILDCARE_FAV;
            HttpClient http = new HttpClient(url);
            Log.e("Alex before connection", "" + url);
            try {
                http.connectForMultipart();
                Log.e("Alex after connection", "" + url);
                http.addFormPart("pid", this.parentID);
                http.addFormPart("cid", LoginPreferences.getActiveInstance(Home2.this.getActivity()).getId());
                http.addFormPart("childcares_fav", "1");
                http.addFormPart("role", LoginPreferences.getActiveInstance(Home2.this.getActivity()).getUser_role());
                Log.e("Alex", "pid   -> " + this.parentID);
                Log.e("Alex", "cid   -> " + LoginPreferences.getActiveInstance(Home2.this.getActivity()).getId());
                Log.e("Alex", "childcares_fav   -> 1");
                Log.e("Alex", "role -> " + LoginPreferences.getActiveInstance(Home2.this.getActivity()).getUser_role());
                http.finishMultipart();
                this.response = http.getResponse();
                Log.d("Alex response", this.response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return this.response;
        }
    }

    /**
     * Sent when a role "2" user swipes a carer card left. A success reply shows nothing; a failure
     * logs the list size and shows the server's message. The swiped card is not put back in either
     * case.
     */
    public class RemoveParFavAsync extends AsyncTask<String, Void, String> {
        String childCareID;
        private String response;

        public RemoveParFavAsync(String childCareID) {
            this.childCareID = childCareID;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            this.response = callService();
            return this.response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (Home2.this.getActivity() == null) {
                return;
            }

            Log.d("sucessss", "#####Response" + result);
            if (result == null) {
                Toast.makeText(Home2.this.getActivity(), "Please Check Internet ", 1).show();
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.getString("status");
                String message = jsonObject.getString("message");
                Log.e("sucessss", "is  > " + message);
                // The loop only logs each index and the list size; it leaves the list unchanged.
                if (!status.equalsIgnoreCase("success")) {
                    Log.e("Swipe ID-", this.childCareID);
                    for (int i = 0; i < Home2.childCarerArrayList.size(); i++) {
                        Log.e(Home2.this.TAG, "remove position : " + i);
                        Log.e(Home2.this.TAG, "List Size: " + Home2.childCarerArrayList.size());
                    }
                    Toast.makeText(Home2.this.getActivity(), message, 0).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Posts the user's own id as "pid", the swiped carer's id as "cid", parents_fav "1" and
         * the stored role to APIUrl.REMOVE_PARENT_FAV.
         */
        private String callService() {
            String url = APIUrl.REMOVE_PARENT_FAV;
            HttpClient http = new HttpClient(url);
            Log.e("Alex before connection", "" + url);
            try {
                http.connectForMultipart();
                Log.e("Alex after connection", "" + url);
                http.addFormPart("pid", LoginPreferences.getActiveInstance(Home2.this.getActivity()).getId());
                http.addFormPart("cid", this.childCareID);
                http.addFormPart("parents_fav", "1");
                http.addFormPart("role", LoginPreferences.getActiveInstance(Home2.this.getActivity()).getUser_role());
                Log.e("Alex", "pid   -> " + LoginPreferences.getActiveInstance(Home2.this.getActivity()).getId());
                Log.e("Alex", "cid   -> " + this.childCareID);
                Log.e("Alex", "parents_fav   -> 1");
                Log.e("Alex", "role -> " + LoginPreferences.getActiveInstance(Home2.this.getActivity()).getUser_role());
                http.finishMultipart();
                this.response = http.getResponse();
                Log.d("Alex response", this.response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return this.response;
        }
    }

    /**
     * Sent when a role "2" user swipes a carer card right. It sends the same form fields as
     * RemoveParFavAsync but to APIUrl.DO_PARENT_FAV, and it shows the server's message on success
     * and on failure alike.
     */
    public class DoParFavAsync extends AsyncTask<String, Void, String> {
        String childCareID;
        private String response;

        public DoParFavAsync(String childCareID) {
            this.childCareID = childCareID;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            this.response = callService();
            return this.response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (Home2.this.getActivity() == null) {
                return;
            }

            Log.d("Alex ", "#####Response" + result);
            if (result == null) {
                Toast.makeText(Home2.this.getActivity(), "Please Check Internet ", 1).show();
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.getString("status");
                String message = jsonObject.getString("message");
                Log.e("Alex sucessss", "is  > " + message);
                if (status.equalsIgnoreCase("success")) {
                    Toast.makeText(Home2.this.getActivity(), message, 0).show();
                } else {
                    Toast.makeText(Home2.this.getActivity(), message, 0).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        private String callService() {
            String url = APIUrl.DO_PARENT_FAV;
            HttpClient http = new HttpClient(url);
            Log.e("Alex before connection", "" + url);
            try {
                http.connectForMultipart();
                Log.e("Alex after connection", "" + url);
                // The user's own id goes as "pid" and the swiped carer as "cid", matching the
                // field names used by RemoveParFavAsync.
                http.addFormPart("pid", LoginPreferences.getActiveInstance(Home2.this.getActivity()).getId());
                http.addFormPart("cid", this.childCareID);
                http.addFormPart("parents_fav", "1");
                http.addFormPart("role", LoginPreferences.getActiveInstance(Home2.this.getActivity()).getUser_role());
                Log.e("Alex", "pid   -> " + LoginPreferences.getActiveInstance(Home2.this.getActivity()).getId());
                Log.e("Alex", "cid   -> " + this.childCareID);
                Log.e("Alex", "parents_fav   -> 1");
                Log.e("Alex", "role -> " + LoginPreferences.getActiveInstance(Home2.this.getActivity()).getUser_role());
                http.finishMultipart();
                this.response = http.getResponse();
                Log.d("Alex response", this.response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return this.response;
        }
    }

    /**
     * Sent when a role "3" user swipes a parent card left. The constructor gets the parent's id,
     * stored in childCareID and posted as "pid". Only a failure reply shows a toast.
     */
    public class RemoveCCareFavAsync extends AsyncTask<String, Void, String> {
        String childCareID;
        private String response;

        public RemoveCCareFavAsync(String childCareID) {
            this.childCareID = childCareID;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            this.response = callService();
            return this.response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (Home2.this.getActivity() == null) {
                return;
            }

            Log.d("Alex ", "#####Response" + result);
            if (result == null) {
                Toast.makeText(Home2.this.getActivity(), "Please Check Internet ", 1).show();
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.getString("status");
                String message = jsonObject.getString("message");
                Log.e("Alex sucessss", "is  > " + message);
                if (!status.equalsIgnoreCase("success")) {
                    // Only the list size is logged; the list itself is not changed.
                    Log.e(Home2.this.TAG, "remove time : " + Home2.parentArrayList.size());
                    Toast.makeText(Home2.this.getActivity(), message, 0).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Posts the constructor's id as "pid", the user's own id as "cid", parents_fav "1" and the
         * stored role to APIUrl.REMOVE_CHILDCARE_FAV.
         */
        private String callService() {
            String url = APIUrl.REMOVE_CHILDCARE_FAV;
            HttpClient http = new HttpClient(url);
            Log.e("Alex before connection", "" + url);
            try {
                http.connectForMultipart();
                Log.e("Alex after connection", "" + url);
                http.addFormPart("pid", this.childCareID);
                http.addFormPart("cid", LoginPreferences.getActiveInstance(Home2.this.getActivity()).getId());
                http.addFormPart("parents_fav", "1");
                http.addFormPart("role", LoginPreferences.getActiveInstance(Home2.this.getActivity()).getUser_role());
                Log.e("Alex", "pid   -> " + LoginPreferences.getActiveInstance(Home2.this.getActivity()).getId());
                Log.e("Alex", "cid   -> " + this.childCareID);
                Log.e("Alex", "parents_fav   -> 1");
                Log.e("Alex", "role -> " + LoginPreferences.getActiveInstance(Home2.this.getActivity()).getUser_role());
                http.finishMultipart();
                this.response = http.getResponse();
                Log.d("Alex response", this.response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return this.response;
        }
    }

    /**
     * Adapter that binds each Parent to a test_card2 card, builds its location and age lines, and
     * reports taps back through GetMyItem. Its filter narrows the shown list to entries that match
     * a text query.
     */
    public class SwipeDeckAdapter extends BaseAdapter {
        /**
         * Assigned the caller's list itself. The tasks pass the shared parentArrayList, so
         * clearing or refilling either one changes the other.
         */
        private ArrayList<Parent> data;
        private Context context;
        private GetMyItem getMyItem;
        /**
         * A copy taken at construction. The filter rebuilds data from this copy, so entries added
         * to the shared list afterwards are not searched.
         */
        private ArrayList<Parent> sortedData;

        public SwipeDeckAdapter(ArrayList<Parent> data, Context context, GetMyItem getMyItem) {
            this.data = data;
            this.context = context;
            this.getMyItem = getMyItem;
            this.sortedData = new ArrayList<>();
            this.sortedData.addAll(data);
        }

        @Override
        public int getCount() {
            // The count follows data, so it shrinks and grows as filter rewrites the list.
            return this.data.size();
        }

        @Override
        public Object getItem(int position) {
            return this.data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the item id.
            return position;
        }

        /**
         * Inflates or reuses a card, fills its name, child count, location and age lines, and
         * binds a tap listener for this position. A recycled card keeps its cached holder, so each
         * view is looked up only once.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
            LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
            if (convertView == null) {
                // Inflated with no parent, then tagged with its holder so later calls can reuse
                // the lookups.
                convertView = layoutInflater.inflate(R.layout.test_card2, (ViewGroup) null);
                holder = new ViewHolder();
                holder.textView = (TextView) convertView.findViewById(R.id.sample_text);
                holder.tvLocation = (TextView) convertView.findViewById(R.id.tvLocation);
                holder.tvChildCount = (TextView) convertView.findViewById(R.id.tvChildCount);
                holder.tvCCAge = (TextView) convertView.findViewById(R.id.tvCCAge);
                holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.offer_image);
                holder.llDetail = (LinearLayout) convertView.findViewById(R.id.llDetail);
                holder.llroot = (FrameLayout) convertView.findViewById(R.id.llroot);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Parent center = (Parent) getItem(position);
            Log.e("ParentAdapter", " getFirstname:  " + center.getFirstname());
            Log.e("ParentAdapter", " getLastname:  " + center.getLastname());
            Log.e("ParentAdapter", " getCountry_name:  " + center.getCountry_name());
            Log.e("ParentAdapter", " getState_name:  " + center.getState_name());
            Log.e("ParentAdapter", " getCity_name:  " + center.getCity_name());
            Log.e("ParentAdapter", " getChild_count:  " + center.getChild_count());
            Log.e("ParentAdapter", " getProfile_pic:  " + center.getProfile_pic());
            Log.e("ParentAdapter", " getParents_age:  " + center.getParents_age());
            holder.textView.setText(center.getFirstname());
            // The child count is shown after a fixed prefix, exactly as stored, even when it is
            // "null" or empty.
            holder.tvChildCount.setText("No of Childrens : " + center.getChild_count());
            // This text is replaced a few lines below, where the age check either shows the age or
            // shows "Age : NA".
            holder.tvCCAge.setText(center.getParents_age());
            // City, state and country are each added only when they are not null, "null", "0" or
            // empty, and each is followed by a space. For example, city "Paris", state "null" and
            // country "France" give "Paris France ".
            String location = "";
            if (center.getCity_name() != null && !center.getCity_name().equalsIgnoreCase("null") && !center.getCity_name().equalsIgnoreCase("0") && !center.getCity_name().equalsIgnoreCase("")) {
                location = center.getCity_name() + " ";
            }
            if (center.getState_name() != null && !center.getState_name().equalsIgnoreCase("null") && !center.getState_name().equalsIgnoreCase("0") && !center.getState_name().equalsIgnoreCase("")) {
                location = location + center.getState_name() + " ";
            }
            if (center.getCountry_name() != null && !center.getCountry_name().equalsIgnoreCase("null") && !center.getCountry_name().equalsIgnoreCase("0") && !center.getCountry_name().equalsIgnoreCase("")) {
                location = location + center.getCountry_name() + " ";
            }
            // If no part passed the checks, location is still "", so the card shows "Location :
            // NA" instead.
            if (location.trim().length() == 0) {
                holder.tvLocation.setText("Location : NA");
            } else {
                holder.tvLocation.setText("" + location);
            }
            // The same four rejects as the location parts apply here: null, "0", "" and "null".
            // For example, an age of "0" shows "Age : NA".
            if (center.getParents_age() != null && !center.getParents_age().equalsIgnoreCase("0") && !center.getParents_age().equalsIgnoreCase("") && !center.getParents_age().equalsIgnoreCase("null")) {
                holder.tvCCAge.setText("" + center.getParents_age());
            } else {
                holder.tvCCAge.setText("Age : NA");
            }
            // With a null or empty picture, setImageURI is not called, so a reused card keeps the
            // image it showed before.
            if (center.getProfile_pic() != null && !center.getProfile_pic().isEmpty()) {
                Uri uri = Uri.parse(center.getProfile_pic());
                holder.imageView.setImageURI(uri);
            }
            // A new listener is set on each bind, capturing this position, so a reused card
            // reports its current position and not an earlier one.
            holder.llroot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SwipeDeckAdapter.this.getMyItem.GetClickedItem(position);
                }
            });
            return convertView;
        }

        /**
         * Rebuilds data from the sortedData snapshot. An empty query restores every entry.
         * Otherwise an entry is kept when its first name, last name, address, zip code, country,
         * city, email or state contains the query in lower case. The first field that matches adds
         * the entry, so no entry is added twice. For example, "LON" becomes "lon" and keeps a
         * parent whose city name is "London".
         */
        public void filter(String charText) {
            Log.e(getClass().getSimpleName(), "filter parent adapter");
            String charText2 = charText.toLowerCase(Locale.getDefault());
            // The list cleared here is the same object as the shared parentArrayList whenever the
            // tasks built this adapter.
            this.data.clear();
            if (charText2.length() == 0) {
                this.data.addAll(this.sortedData);
            } else {
                Iterator<Parent> it = this.sortedData.iterator();
                while (it.hasNext()) {
                    Parent parentItem = it.next();
                    if (parentItem.getFirstname().toLowerCase(Locale.getDefault()).contains(charText2)) {
                        this.data.add(parentItem);
                    } else if (parentItem.getLastname().toLowerCase(Locale.getDefault()).contains(charText2)) {
                        this.data.add(parentItem);
                    } else if (parentItem.getAddress().toLowerCase(Locale.getDefault()).contains(charText2)) {
                        this.data.add(parentItem);
                    } else if (parentItem.getZip_code().toLowerCase(Locale.getDefault()).contains(charText2)) {
                        this.data.add(parentItem);
                    } else if (parentItem.getCountry_name().toLowerCase(Locale.getDefault()).contains(charText2)) {
                        this.data.add(parentItem);
                    } else if (parentItem.getCity_name().toLowerCase(Locale.getDefault()).contains(charText2)) {
                        this.data.add(parentItem);
                    } else if (parentItem.getEmail().toLowerCase(Locale.getDefault()).contains(charText2)) {
                        this.data.add(parentItem);
                    } else if (parentItem.getState_name().toLowerCase(Locale.getDefault()).contains(charText2)) {
                        this.data.add(parentItem);
                    }
                }
            }
            // Tells the deck to redraw from the rebuilt list.
            notifyDataSetChanged();
        }

        /**
         * Caches the child views of an inflated card so that getView can skip repeated
         * findViewById calls on reused cards.
         */
        private class ViewHolder {
            SimpleDraweeView imageView;
            LinearLayout llDetail;
            FrameLayout llroot;
            TextView textView;
            TextView tvCCAge;
            TextView tvChildCount;
            TextView tvLocation;
        }
    }
}
