/*
 * Shows a parent's posted jobs as RecyclerView rows and routes each row's buttons to other screens
 * or to a server call. Each bind fills a row from the model at that position and attaches click
 * listeners. "See Applicants" opens the interested-childcare screen. Edit opens an edit or
 * subscription screen, depending on job type and the stored subscription type. Cancel runs a
 * background multipart request and, on success, returns to the home screen. The filter method
 * rebuilds the displayed list from a snapshot taken at construction, and everything else reads
 * that same displayed list.
 */
package com.zalrania.nannytap.adapters;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.zalrania.nannytap.R;
import com.zalrania.nannytap.activities.Main;
import com.zalrania.nannytap.fragments.ExpressBookEdit;
import com.zalrania.nannytap.fragments.Home2;
import com.zalrania.nannytap.fragments.InterestedCC;
import com.zalrania.nannytap.fragments.PostJobEdit;
import com.zalrania.nannytap.fragments.SubscriptionScreen;
import com.zalrania.nannytap.models.PostedListByParentModel;
import com.zalrania.nannytap.utils.APIUrl;
import com.zalrania.nannytap.utils.HttpClient;
import com.zalrania.nannytap.utils.ImageLoader1;
import com.zalrania.nannytap.utils.LoginPreferences;
import com.zalrania.nannytap.utils.ProgressD;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds two lists. postBeanses is the list the caller passed in, and it is what the rows display.
 * sortedData is a copy made once in the constructor, and the filter restores from it.
 */
public class JobPostListAdapter extends RecyclerView.Adapter<JobPostListAdapter.CustomViewHolder> {
    private ArrayList<PostedListByParentModel> postBeanses;
    ImageLoader1 imgload;
    ImageLoader1 imgload2;
    private String extension1;
    private String extension;
    private Activity mContext;
    private int lastPosition = -1;
    ArrayList<PostedListByParentModel> sortedData;
    private String TAG = this.getClass().getSimpleName();

    /**
     * Returning the position gives every row its own view type. RecyclerView only reuses a holder
     * for the view type it was created with, so a holder is only rebound to the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * The adapter keeps the caller's list itself, so filter() clears and refills that same list.
     * The snapshot copies whatever the list holds now. Items added to the caller's list later are
     * not in the snapshot, so the first filter call drops them.
     */
    public JobPostListAdapter(Activity context, ArrayList<PostedListByParentModel> feedItemList) {
        this.postBeanses = feedItemList;
        this.mContext = context;
        sortedData = new ArrayList<>();
        sortedData.addAll(feedItemList);
    }


    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        imgload = new ImageLoader1(mContext);
        imgload2 = new ImageLoader1(mContext);
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.job_applied_row, viewGroup, false);

        CustomViewHolder mh = new CustomViewHolder(v);


        return mh;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, int i) {


        //Render image using Picasso library

        final PostedListByParentModel feedItem = postBeanses.get(i);

        customViewHolder.tvDesc.setText(feedItem.getJob_desc());
        customViewHolder.tvFromDt.setText(feedItem.getStartDt());
        customViewHolder.tvEndDt.setText(feedItem.getEndDt());
        customViewHolder.tvFromTime.setText(feedItem.getFromtime());

        // An empty hours string shows as "0". The getter must not return null, or the
        // equalsIgnoreCase call throws.
        if (!feedItem.getTotal_hrs().equalsIgnoreCase("") && !feedItem.getTotal_hrs().isEmpty())
            customViewHolder.tvSittingHours.setText(feedItem.getTotal_hrs());
        else
            customViewHolder.tvSittingHours.setText("0");
        customViewHolder.tvChildCount.setText(feedItem.getChildCount());

        customViewHolder.tvMore.setText("See Applicants");


        // Job type "1" marks an express job. It shows the express tag, and it also picks the
        // express branch in the edit listener below.
        if(feedItem.getJob_type().equalsIgnoreCase("1"))
        {
            customViewHolder.tvExpress.setVisibility(View.VISIBLE);

        }else
        {
            customViewHolder.tvExpress.setVisibility(View.GONE);

        }

        // Every row shows the logged-in user's own picture from the stored login, not a picture
        // from the job item. If that stored value is empty, no load is started.
        if (!(LoginPreferences.getActiveInstance(mContext).getUser_profile_pic()).isEmpty()) {
            Picasso.with(mContext)
                    .load(LoginPreferences.getActiveInstance(mContext).getUser_profile_pic())
                    .placeholder(R.mipmap.default_avatar)
                    .error(R.mipmap.default_avatar)
                    .into(customViewHolder.ivUser);
        }


        /*
         * Open Interested Childcare Detail Screen
         * */

        customViewHolder.tvMore.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(final View v) {

                Bundle bundle = new Bundle();
                bundle.putSerializable("jobId", feedItem.getId());

                // The click view's context must be the Main activity, or this cast throws
                // ClassCastException.
                Main activity = (Main) v.getContext();

                InterestedCC myFragment = new InterestedCC();



                myFragment.setArguments(bundle);
                activity.setTitle("Interested Childcares");


                // The replace is added to the back stack, so pressing back returns to this list.
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.fllContent, myFragment)
                        .addToBackStack(null).commit();

            }
        });


        customViewHolder.tvEdit.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(final View v) {

                // Express jobs (type "1") go to the express editor with role "4". All other jobs
                // go to the normal editor with role "2". The role string is passed through
                // unchanged in the fragment arguments.
                if(feedItem.getJob_type().equalsIgnoreCase("1"))
                {
                    makeExpressBooking("4",v,feedItem);
                }else
                {
                    makeNormalPost("2",v,feedItem);

                }


            }
        });


        customViewHolder.tvCancel.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(final View v) {

                // A new task is created on every tap, because an AsyncTask can only be executed
                // once.
                new CancelJobAsyncTask(feedItem.getId()).execute();

            }
        });

    }

    /**
     * Subscription type "0" sends the user to the subscription screen with bookingType "normal".
     * Any other value opens PostJobEdit with the whole job model.
     */
    private void makeNormalPost(String role,View v, PostedListByParentModel feedItem) {


        Main activity = (Main) v.getContext();



        if(LoginPreferences.getActiveInstance(mContext).getSubscription_type().equalsIgnoreCase("0")) {

            Bundle bundle = new Bundle();
            bundle.putString("bookingType","normal");

            bundle.putString("role",role);

            SubscriptionScreen myFragment = new SubscriptionScreen();
            myFragment.setArguments(bundle);


            activity.getSupportFragmentManager().beginTransaction().replace(R.id.fllContent, myFragment)
                    .addToBackStack(null).commit();

        }else{

            Bundle args = new Bundle();
            args.putSerializable("PostjobData", feedItem);
            args.putString("role", role);
            PostJobEdit myFragment= new PostJobEdit();
            myFragment.setArguments(args);
            activity.getSupportFragmentManager().beginTransaction().replace(R.id.fllContent, myFragment).addToBackStack(null)
                    .commit();

        }
    }

    /**
     * Only subscription type "1" opens ExpressBookEdit. Any other value goes to the subscription
     * screen. For example, a stored value of "2" would open the normal editor from makeNormalPost
     * but would lead to the subscription screen here.
     */
    private void makeExpressBooking(String role,View v, PostedListByParentModel feedItem) {

        Main activity = (Main) v.getContext();




        if(LoginPreferences.getActiveInstance(mContext).getSubscription_type().equalsIgnoreCase("1")) {

            Bundle args = new Bundle();
            args.putString("bookingType","express");
            args.putString("role", role);
            args.putSerializable("PostjobData", feedItem);
            ExpressBookEdit myFragment = new ExpressBookEdit();
            myFragment.setArguments(args);
            activity.getSupportFragmentManager().beginTransaction().replace(R.id.fllContent, myFragment).addToBackStack(null)
                    .commit();


        }else{

            Bundle bundle = new Bundle();
            bundle.putString("bookingType","express");

            bundle.putString("role",role);

            SubscriptionScreen myFragment = new SubscriptionScreen();
            myFragment.setArguments(bundle);


            activity.getSupportFragmentManager().beginTransaction().replace(R.id.fllContent, myFragment)
                    .addToBackStack(null).commit();

        }

    }



    @Override
    public int getItemCount() {
        // A null list counts as zero rows rather than throwing.
        return (null != postBeanses ? postBeanses.size() : 0);
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {

        protected ImageView ivUser;
        protected TextView tvDesc;
        protected TextView tvFromDt;
        protected TextView tvEndDt;
        protected TextView tvFromTime;
        protected TextView tvSittingHours;
        protected TextView tvChildCount;
        protected TextView tvMore;
        protected TextView tvExpress;
        protected AppCompatTextView tvEdit;
        protected AppCompatTextView tvCancel;


        public CustomViewHolder(View view) {
            super(view);
            ivUser = view.findViewById(R.id.ivUser);
            tvDesc = view.findViewById(R.id.tvDesc);
            tvExpress = view.findViewById(R.id.tvExpress);
            tvFromDt = view.findViewById(R.id.tvFromDt);
            tvEndDt = view.findViewById(R.id.tvEndDt);
            tvFromTime = view.findViewById(R.id.tvFromTime);
            tvSittingHours = view.findViewById(R.id.tvSittingHours);
            tvChildCount = view.findViewById(R.id.tvChildCount);
            tvMore = view.findViewById(R.id.tvMore);
            tvEdit = view.findViewById(R.id.tvEdit);
            tvCancel = view.findViewById(R.id.tvCancel);
        }
    }


    // Filters the list by the given text
    public void filter(String charText) {

        // The query is lowercased with the default locale. Each field is lowercased the same way
        // below, so matching ignores case.
        charText = charText.toLowerCase(Locale.getDefault());
        postBeanses.clear();
        if (charText.length() == 0) {
            // An empty query restores every item from the snapshot.
            postBeanses.addAll(sortedData);
        } else {
            // A row is kept if any of the ten listed fields contains the query. The else-if chain
            // stops at the first match, so a row is added once. For example, query "12" keeps a
            // row whose id is "112" even if no other field matches. Null rows are skipped, but a
            // null field value throws.
            for (PostedListByParentModel pcs : sortedData) {

                if (pcs != null) {
                    if (pcs.getAmounttopay().toLowerCase(Locale.getDefault()).contains(charText)) {

                        postBeanses.add(pcs);
                    } else if (pcs.getChildCount().
                            toLowerCase(Locale.getDefault()).contains(charText)) {

                        postBeanses.add(pcs);
                    } else if (pcs.getId().
                            toLowerCase(Locale.getDefault()).contains(charText)) {
                        postBeanses.add(pcs);
                    } else if (pcs.getEndDt().
                            toLowerCase(Locale.getDefault()).contains(charText)) {
                        postBeanses.add(pcs);
                    } else if (pcs.getFromtime().
                            toLowerCase(Locale.getDefault()).contains(charText)) {
                        postBeanses.add(pcs);
                    } else if (pcs.getJob_desc().
                            toLowerCase(Locale.getDefault()).contains(charText)) {
                        postBeanses.add(pcs);
                    } else if (pcs.getPid().
                            toLowerCase(Locale.getDefault()).contains(charText)) {
                        postBeanses.add(pcs);
                    } else if (pcs.getStartDt().
                            toLowerCase(Locale.getDefault()).contains(charText)) {
                        postBeanses.add(pcs);
                    } else if (pcs.getStatus().
                            toLowerCase(Locale.getDefault()).contains(charText)) {
                        postBeanses.add(pcs);
                    } else if (pcs.getTotime().
                            toLowerCase(Locale.getDefault()).contains(charText)) {
                        postBeanses.add(pcs);
                    }
                }
            }
        }
        // The list was rebuilt in place, so the whole RecyclerView is redrawn.
        notifyDataSetChanged();

    }


    //Cancel Job Api Call

    public class CancelJobAsyncTask extends AsyncTask<String, Void, String> {
        /**
         * Posts the job id and the logged-in user id to the cancel endpoint off the main thread,
         * then handles the JSON reply on the main thread. A progress dialog is shown from start to
         * finish.
         */
        ProgressD mProgressD;
        private String response;
        String JOB_ID="";

        public CancelJobAsyncTask(String jobId) {

            this.JOB_ID = jobId;
        }


        protected void onPreExecute() {
            super.onPreExecute();
            mProgressD = ProgressD.show(mContext, "Connecting", true, true, null);
        }

        @Override
        protected String doInBackground(String... params) {

            response = callService();
            return response;
        }

        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            Log.e("#####Response", "" + s);
            try {
                // A null response becomes an empty string. Parsing that, like a reply without
                // "status" or "message", throws JSONException. The catch below only prints it, so
                // no toast appears.
                JSONObject mJsonObject = new JSONObject(s == null ? "" : s);
                String status = mJsonObject.getString("status");
                String message = mJsonObject.getString("message");
                // The status check is case-sensitive. Only exactly "success" navigates to Home2,
                // but the server's message is shown as a toast in both branches.
                if (status.equals("success")) {
                    try {
                        Main activity = (Main) mContext;
                        Home2 myFragment = new Home2();
                        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fllContent, myFragment)
                                .addToBackStack(null).commit();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The dismiss comes after the try/catch, so the dialog closes even when parsing fails.
            mProgressD.dismiss();
        }

        private String callService() {
            String api = APIUrl.CANCEL_POST_JOB;
            HttpClient mHttpClient = new HttpClient(api);

            Log.e(TAG,"before connection : "+api);

            try {

                // Form parts can only be added between connectForMultipart and finishMultipart.
                // The response is read after the request is finished.
                mHttpClient.connectForMultipart();

                Log.e(TAG,"after connection : "+api);
                Log.e(TAG,"post job posted_job_id : "+JOB_ID);

                mHttpClient.addFormPart("posted_job_id", JOB_ID);
                mHttpClient.addFormPart("user_id", LoginPreferences.getActiveInstance(mContext).getId());


                mHttpClient.finishMultipart();
                response = mHttpClient.getResponse().toString();
                Log.e("response", response);

            } catch (Exception e) {
                // Any failure is only printed, and the response field keeps its earlier value. On
                // a first failure that value is null.
                e.printStackTrace();
            }
            return response;
        }
    }

}
