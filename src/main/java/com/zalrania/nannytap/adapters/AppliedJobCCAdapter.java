/*
 * Lists job applications in a RecyclerView, showing the parent's name, job description, child
 * count, start and end dates and times, and avatar, with a More label that opens the job's detail
 * screen. The constructor keeps the caller's list as the live data and copies it into sortedData.
 * filter rebuilds the live list from that copy by matching the query against many model fields,
 * then refreshes the view. Navigation replaces the Main activity's fllContent container, so the
 * list must be hosted inside Main.
 */
package com.zalrania.nannytap.adapters;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zalrania.nannytap.R;
import com.zalrania.nannytap.activities.Main;
import com.zalrania.nannytap.fragments.JobDetail;
import com.zalrania.nannytap.models.AppliedJobsByCCModel;
import com.zalrania.nannytap.utils.ImageLoader1;

import java.util.ArrayList;
import java.util.Locale;

public class AppliedJobCCAdapter extends RecyclerView.Adapter<AppliedJobCCAdapter.CustomViewHolder> {

    private int lastPosition = -1;
    private String TAG = getClass().getSimpleName();
    private Activity mContext;
    private ArrayList<AppliedJobsByCCModel> postBeanses;
    ArrayList<AppliedJobsByCCModel> sortedData;
    private String extension;
    private String extension1;
    ImageLoader1 imgload;
    ImageLoader1 imgload2;

    /**
     * postBeanses is the caller's list itself, so filter's clear and refill change that list as
     * well. sortedData is the fixed snapshot every filter call starts from.
     */
    public AppliedJobCCAdapter(Activity context, ArrayList<AppliedJobsByCCModel> postBeanses) {
        this.postBeanses = postBeanses;
        this.mContext = context;
        sortedData = new ArrayList<AppliedJobsByCCModel>();
        sortedData.addAll(postBeanses);

    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        imgload = new ImageLoader1(mContext);
        imgload2 = new ImageLoader1(mContext);

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.applied_jobs_cc_list_row, viewGroup, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AppliedJobCCAdapter.CustomViewHolder customViewHolder, int i) {
        final AppliedJobsByCCModel feedItem = postBeanses.get(i);
        customViewHolder.tvUserName.setText(feedItem.getParent_name());
        customViewHolder.tvDesc.setText(feedItem.getJob_desc());
        // getChildCount returns a String (filter lowercases it), so this call sets the text rather
        // than looking up a resource id.
        customViewHolder.tvChildCount.setText(feedItem.getChildCount());


        customViewHolder.tvFromDt.setText(feedItem.getStartDt());
        customViewHolder.tvEndDt.setText(feedItem.getEndDt());
        customViewHolder.tvFromTime.setText(feedItem.getFromtime());
        customViewHolder.tvEndTime.setText(feedItem.getTotime());


        // A non-empty URL loads through Picasso, with the default avatar as both placeholder and
        // error image. For an empty URL, any pending load is cancelled first so it cannot
        // overwrite the default avatar set next.
        if (!postBeanses.get(i).getProfile_pic().isEmpty()) {

            Picasso.with(mContext).
                    load(postBeanses.get(i).getProfile_pic())
                    .placeholder(R.mipmap.default_avatar)
                    .error(R.mipmap.default_avatar)
                    .into(customViewHolder.ivUser);
        } else {
            Picasso.with(mContext).cancelRequest(customViewHolder.ivUser);
            customViewHolder.ivUser.setImageResource(R.mipmap.default_avatar);
        }
        // Only the More label responds to taps, not the whole row. It sets the activity title,
        // then opens JobDetail replacing fllContent on the back stack, so Back returns to this
        // list.
        customViewHolder.tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();

                // The job id is a String (filter lowercases it), and String is Serializable, so
                // putSerializable accepts it under the key "jobId".
                bundle.putSerializable("jobId", feedItem.getJob_id());

                Main activity = (Main) v.getContext();
                activity.setTitle("Job Detail");
                Fragment cat_fragment = new JobDetail();
                cat_fragment.setArguments(bundle);
                FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fllContent, cat_fragment).addToBackStack(null).commit();
            }

        });
    }

    /**
     * Returning the position gives every row its own view type, so a holder is only reused for the
     * same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return (null != postBeanses ? postBeanses.size() : 0);
    }

    /**
     * tvJobType and tvSittingHours are never looked up and stay null; every other view field is
     * filled from the row layout.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
        protected ImageView ivUser;
        protected TextView tvUserName;
        protected TextView tvJobType;
        protected TextView tvSittingHours;
        protected TextView tvChildCount;
        protected TextView tvFromTime;
        protected TextView tvEndTime;

        protected TextView tvEndDt;
        protected TextView tvFromDt;

        protected TextView tvDesc;
        protected TextView tvMore;


        public CustomViewHolder(View view) {
            super(view);
            this.ivUser = (ImageView) view.findViewById(R.id.ivUser);
            this.tvUserName = (TextView) view.findViewById(R.id.tvUserName);
            this.tvDesc = (TextView) view.findViewById(R.id.tvDesc);
            this.tvChildCount = (TextView) view.findViewById(R.id.tvChildCount);
            this.tvFromDt = (TextView) view.findViewById(R.id.tvFromDt);
            this.tvEndDt = (TextView) view.findViewById(R.id.tvEndDt);
            this.tvFromTime = (TextView) view.findViewById(R.id.tvFromTime);
            this.tvEndTime = (TextView) view.findViewById(R.id.tvEndTime);
            this.tvMore = (TextView) view.findViewById(R.id.tvMore);
        }
    }




    /**
     * Keeps rows where any of thirteen text fields contains the lowercased query. The fields are
     * checked in an else-if chain, so a row is added at most once. The fields include cid, pid,
     * job id and status, which the row never shows, so a query such as a job id can keep a row
     * with no visible match. An empty query restores the whole snapshot, null entries are skipped,
     * and order follows sortedData.
     */
    public void filter(String charText) {


        charText = charText.toLowerCase(Locale.getDefault());

        postBeanses.clear();
        if (charText.length() == 0) {

            postBeanses.addAll(sortedData);
        } else {
            for (AppliedJobsByCCModel wp : sortedData) {
                if (wp != null) {

                    if (wp.getApplied_date().toLowerCase(Locale.getDefault()).contains(charText)) {
                        postBeanses.add(wp);
                    }  else if (wp.getChildCount().toLowerCase(Locale.getDefault()).contains(charText)) {
                        postBeanses.add(wp);
                    } else if (wp.getCid().toLowerCase(Locale.getDefault()).contains(charText)) {
                        postBeanses.add(wp);
                    } else if (wp.getEndDt().toLowerCase(Locale.getDefault()).contains(charText)) {
                        postBeanses.add(wp);
                    } else if (wp.getFromtime().toLowerCase(Locale.getDefault()).contains(charText)) {
                        postBeanses.add(wp);
                    } else if (wp.getJob_desc().toLowerCase(Locale.getDefault()).contains(charText)) {
                        postBeanses.add(wp);
                    } else if (wp.getJob_id().toLowerCase(Locale.getDefault()).contains(charText)) {
                        postBeanses.add(wp);
                    } else if (wp.getParent_name().toLowerCase(Locale.getDefault()).contains(charText)) {
                        postBeanses.add(wp);
                    } else if (wp.getPid().toLowerCase(Locale.getDefault()).contains(charText)) {
                        postBeanses.add(wp);
                    }  else if (wp.getPosted_dated().toLowerCase(Locale.getDefault()).contains(charText)) {
                        postBeanses.add(wp);
                    } else if (wp.getStartDt().toLowerCase(Locale.getDefault()).contains(charText)) {
                        postBeanses.add(wp);
                    } else if (wp.getStatus().toLowerCase(Locale.getDefault()).contains(charText)) {
                        postBeanses.add(wp);
                    } else if (wp.getTotime().toLowerCase(Locale.getDefault()).contains(charText)) {
                        postBeanses.add(wp);
                    }

                }
            }
        }
        notifyDataSetChanged();
    }

}
