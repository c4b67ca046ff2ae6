/*
 * Lists childcare applicants for a job in a RecyclerView and lets the user narrow them by text.
 * The list passed to the constructor is the one displayed, and filter changes it in place.
 * sortedData holds a copy of its starting contents, and each filter pass rebuilds the list from
 * that copy. onBindViewHolder fills a row from one JobApplicantModel. The row's "View More" link
 * opens ChildCareDetail inside the hosting Main activity.
 */
package com.zalrania.nannytap.adapters;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zalrania.nannytap.R;
import com.zalrania.nannytap.activities.Main;
import com.zalrania.nannytap.fragments.ChildCareDetail;
import com.zalrania.nannytap.models.JobApplicantModel;
import com.zalrania.nannytap.utils.ImageLoader1;

import java.util.ArrayList;
import java.util.Locale;

public class InterestedCCAdapter extends RecyclerView.Adapter<InterestedCCAdapter.CustomViewHolder> {
    private int lastPosition = -1;
    private ArrayList<JobApplicantModel> postBeanses;
    private Activity mContext;
    ArrayList<JobApplicantModel> sortedData;
    ImageLoader1 imgload, imgload2;
    private String TAG = getClass().getSimpleName();

    private String extension, extension1;

    /**
     * The caller's list is kept by reference, so filter changes it as well. sortedData is copied
     * only here, so items added to the caller's list later are never reached by filter.
     */
    public InterestedCCAdapter(Activity context, ArrayList<JobApplicantModel> postBeanses) {
        this.postBeanses = postBeanses;
        this.mContext = context;
        sortedData = new ArrayList<>();
        sortedData.addAll(postBeanses);
    }

    @Override
    public InterestedCCAdapter.CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        imgload = new ImageLoader1(mContext);
        imgload2 = new ImageLoader1(mContext);
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.interested_cc_, parent, false);
        return new InterestedCCAdapter.CustomViewHolder(view);

    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position1) {
        final int position = position1;
        // The item is read from postBeanses at bind time, so after a filter the position indexes
        // the filtered list, not the original one.
        final JobApplicantModel feedItem = postBeanses.get(position1);
        holder.tvUserName.setText(feedItem.getChildcare_fname() + " " + feedItem.getChildcare_lname());
        holder.tvDesc.setText(feedItem.getJob_desc());
        holder.tvFromDt.setText(feedItem.getStartdt());
        holder.tvEndDt.setText(feedItem.getEnddt());
        holder.tvFromTime.setText(feedItem.getFromtime());
        holder.tvEndTime.setText(feedItem.getTotime());
        holder.tvChildCount.setText(feedItem.getChildcount());
        holder.tvExp.setText(feedItem.getExperience());
        holder.tvRate.setText(feedItem.getCare_rate());
        holder.tvMore.setText("View More");

        // An empty picture URL skips loading and shows the default avatar.
        if (!postBeanses.get(position).getChildcare_pic().isEmpty()) {
            Picasso.with(mContext).load(postBeanses.get(position).getChildcare_pic()).placeholder(R.mipmap.default_avatar)
                    .error(R.mipmap.default_avatar)
                    .into(holder.ivUser);

        } else {
            // Cancelling first stops an earlier load for this recycled ImageView from finishing
            // after the default avatar is set.
            Picasso.with(mContext).cancelRequest(holder.ivUser);
            holder.ivUser.setImageResource(R.mipmap.default_avatar);
        }
        holder.tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen receives only the applicant's cid and the job id, under the
                // keys "cid" and "jobId".
                Bundle bundle = new Bundle();
                bundle.putSerializable("cid", feedItem.getCid());
                bundle.putSerializable("jobId", feedItem.getJob_id());
                ChildCareDetail fragment = null;

                // The cast needs the row to sit inside a Main activity. The detail fragment
                // replaces whatever is in fllContent and goes on the back stack, so Back returns
                // to this list.
                Main activity = (Main) v.getContext();
                fragment = new ChildCareDetail();
                fragment.setArguments(bundle);
                activity.setTitle("ChildCare Detail");
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.fllContent, fragment).addToBackStack(null).commit();

            }
        });
    }

    @Override
    public int getItemCount() {
        return (postBeanses != null) ? postBeanses.size() : 0;
    }


    /**
     * Rebuilds postBeanses from sortedData, then redraws. An empty query restores every original
     * item. Otherwise an item is kept when any of eleven text fields contains the query, ignoring
     * case under the default locale. The else-if chain stops at the first hit, so each item is
     * added at most once and the original order is kept. For example, "ann" keeps an applicant
     * whose first name is "Anna" and also one whose job description mentions "annual".
     */
    public void filter(String charText1) {

        String charText = charText1.toLowerCase(Locale.getDefault());
        postBeanses.clear();

        if (charText.length() == 0) {
            postBeanses.addAll(sortedData);
        } else {
            for (JobApplicantModel model : sortedData) {
                // Null entries in the copy are skipped. They drop out of any non-empty search and
                // come back only when the query is cleared.
                if (model != null) {
                    if (model.getApplied_date().toLowerCase(Locale.getDefault()).contains(charText)) {
                        postBeanses.add(model);
                    } else if (model.getChildcare_fname().toLowerCase(Locale.getDefault()).contains(charText)) {
                        postBeanses.add(model);
                    } else if (model.getChildcare_lname().toLowerCase(Locale.getDefault()).contains(charText)) {
                        postBeanses.add(model);
                    } else if (model.getCid().toLowerCase(Locale.getDefault()).contains(charText)) {
                        postBeanses.add(model);
                    } else if (model.getFromtime().toLowerCase(Locale.getDefault()).contains(charText)) {
                        postBeanses.add(model);
                    } else if (model.getJob_desc().toLowerCase(Locale.getDefault()).contains(charText)) {
                        postBeanses.add(model);
                    } else if (model.getJob_id().toLowerCase(Locale.getDefault()).contains(charText)) {
                        postBeanses.add(model);
                    } else if (model.getPosted_dated().toLowerCase(Locale.getDefault()).contains(charText)) {
                        postBeanses.add(model);
                    } else if (model.getStatus().toLowerCase(Locale.getDefault()).contains(charText)) {
                        postBeanses.add(model);
                    } else if (model.getTotal_hrs().toLowerCase(Locale.getDefault()).contains(charText)) {
                        postBeanses.add(model);
                    } else if (model.getTotime().toLowerCase(Locale.getDefault()).contains(charText)) {
                        postBeanses.add(model);
                    }

                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returning the position as the view type makes every row its own type. RecyclerView then
     * never hands one row's holder to a different position, and onCreateViewHolder receives the
     * position as viewType.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Looks up the row's views once per holder, so binding only sets values.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
        protected ImageView ivUser;
        protected TextView tvUserName,tvDesc,tvFromDt,tvEndDt,tvFromTime,tvEndTime,tvChildCount,tvExp,tvRate,tvMore;
        public CustomViewHolder(View view) {
            super(view);
            this.ivUser = (ImageView) view.findViewById(R.id.ivUser);
            this.tvUserName = (TextView) view.findViewById(R.id.tvUserName);
            this.tvDesc = (TextView) view.findViewById(R.id.tvDesc);
            this.tvFromDt = (TextView) view.findViewById(R.id.tvFromDt);
            this.tvEndDt = (TextView) view.findViewById(R.id.tvEndDt);
            this.tvFromTime = (TextView) view.findViewById(R.id.tvFromTime);
            this.tvEndTime = (TextView) view.findViewById(R.id.tvEndTime);
            this.tvChildCount = (TextView) view.findViewById(R.id.tvChildCount);
            this.tvMore = (TextView) view.findViewById(R.id.tvMore);
            this.tvExp = (TextView) view.findViewById(R.id.tvExp);
            this.tvRate = (TextView) view.findViewById(R.id.tvRate);


        }
    }
}
