/*
 * Lists a parent's job postings in a RecyclerView and lets the user narrow them by text. The list
 * given to the constructor is the displayed list, and filter changes it in place. sortedData is a
 * copy of that list's starting contents, and each filter pass rebuilds from it. onBindViewHolder
 * fills a row from one JobListModel, labelling the job Normal or Express. The row's "more" link
 * opens JobDetail in the hosting Main activity.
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
import com.zalrania.nannytap.fragments.JobDetail;
import com.zalrania.nannytap.models.JobListModel;
import com.zalrania.nannytap.utils.ImageLoader1;

import java.util.ArrayList;
import java.util.Locale;

public class JobListByParentAdapter extends RecyclerView.Adapter<JobListByParentAdapter.CustomViewHolder>  {
    private int lastPosition = -1;
    private ArrayList<JobListModel> postBeanses;
    private Activity mContext;
    ArrayList<JobListModel> sortedData;
    ImageLoader1 imgload, imgload2;
    private String TAG = getClass().getSimpleName();

    private String extension, extension1;

    /**
     * The caller's list is kept by reference, so filtering changes it too. The copy is taken only
     * here, so items added later are never reached by filter.
     */
    public JobListByParentAdapter(Activity context, ArrayList<JobListModel> postBeanses) {
        this.postBeanses = postBeanses;
        this.mContext = context;
        sortedData = new ArrayList<>();
        sortedData.addAll(postBeanses);
    }

    @Override
    public JobListByParentAdapter.CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        imgload = new ImageLoader1(mContext);
        imgload2 = new ImageLoader1(mContext);
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.job_list_row, parent, false);
        return new JobListByParentAdapter.CustomViewHolder(view);

    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position1) {
        final int position = position1;
        // The item is read from the current, possibly filtered, list, so the position must index
        // that list.
        final JobListModel feedItem = postBeanses.get(position1);
        holder.tvUserName.setText(feedItem.getFirstname()+ " " +feedItem.getLastname());
        holder.tvFromDt.setText(feedItem.getStartDt());
        holder.tvEndDt.setText(feedItem.getEndDt());
        holder.tvFromTime.setText(feedItem.getFromtime());
        holder.tvSittingHours.setText(feedItem.getTotal_hrs());
        holder.tvChildCount.setText(feedItem.getChildCount());
        holder.tvDesc.setText(feedItem.getJob_desc());

        // Only a job type of "0" shows "Normal". Any other value, such as "1" or an empty string,
        // shows "Express".
        if(feedItem.getJob_type().equalsIgnoreCase("0")){
            holder.tvJobType.setText("Normal");
        }
        else{
            holder.tvJobType.setText("Express");
        }

        // An empty profile URL skips loading and shows the default avatar.
        if (!postBeanses.get(position).getProfile_pic().isEmpty()) {
            Picasso.with(mContext).load(postBeanses.get(position).getProfile_pic()).placeholder(R.mipmap.default_avatar)
                    .error(R.mipmap.default_avatar)
                    .into(holder.ivUser);

        } else {
            // Cancelling first stops an earlier load for this recycled ImageView from replacing
            // the default avatar.
            Picasso.with(mContext).cancelRequest(holder.ivUser);
            holder.ivUser.setImageResource(R.mipmap.default_avatar);
        }
        holder.tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // JobDetail receives the job's id under "jobId", plus "pid" and the raw job_type
                // string. The detail screen therefore sees the same type code that this row used
                // for its label.
                Bundle bundle = new Bundle();
                bundle.putSerializable("jobId", feedItem.getId());
                bundle.putSerializable("pid", feedItem.getPid());
                bundle.putSerializable("job_type", feedItem.getJob_type());

                JobDetail fragment = null;

                // The cast needs the row to sit inside a Main activity. The fragment replaces
                // whatever is in fllContent and goes on the back stack, so Back returns to this
                // list. Unlike the applicant list, the activity title is left as it is.
                Main activity = (Main) v.getContext();
                fragment = new JobDetail();
                fragment.setArguments(bundle);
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
     * item. Otherwise an item is kept when any of eleven fields contains the query, ignoring case
     * under the default locale. These are first and last name, address, country, state, city,
     * phone, zip code, WhatsApp contact, job description and the parent's about-us text. The
     * else-if chain stops at the first hit, so each job appears once and in its original order.
     * For example, "560" keeps a job whose zip code is "56001" and also one whose phone contains
     * "560". Dates, times and job type are not searched.
     */
    public void filter(String charText) {

        String charText1 = charText.toLowerCase(Locale.getDefault());
        postBeanses.clear();

        if (charText1.length() == 0) {
            postBeanses.addAll(sortedData);

        } else {
            for (JobListModel model : sortedData) {
                // Null entries in the copy are skipped for a non-empty query but come back when
                // the query is cleared.
                if (model != null) {
                    if (model.getFirstname().toLowerCase(Locale.getDefault()).contains(charText1)) {
                        postBeanses.add(model);
                    } else if (model.getLastname().toLowerCase(Locale.getDefault()).contains(charText1)) {
                        postBeanses.add(model);
                    } else if (model.getAddress().toLowerCase(Locale.getDefault()).contains(charText1)) {
                        postBeanses.add(model);
                    } else if (model.getCountry().toLowerCase(Locale.getDefault()).contains(charText1)) {
                        postBeanses.add(model);
                    } else if (model.getState().toLowerCase(Locale.getDefault()).contains(charText1)) {
                        postBeanses.add(model);
                    } else if (model.getCity().toLowerCase(Locale.getDefault()).contains(charText1)) {
                        postBeanses.add(model);
                    } else if (model.getPhone().toLowerCase(Locale.getDefault()).contains(charText1)) {
                        postBeanses.add(model);
                    } else if (model.getZip_code().toLowerCase(Locale.getDefault()).contains(charText1)) {
                        postBeanses.add(model);
                    }else if (model.getWhatsapp_contact().toLowerCase(Locale.getDefault()).contains(charText1)) {
                        postBeanses.add(model);
                    } else if (model.getJob_desc().toLowerCase(Locale.getDefault()).contains(charText1)) {
                        postBeanses.add(model);
                    } else if (model.getParent_abt_us().toLowerCase(Locale.getDefault()).contains(charText1)) {
                        postBeanses.add(model);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Each position is its own view type, so RecyclerView never moves a holder between rows.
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
        protected TextView tvJobType;
        protected TextView tvUserName,tvFromDt,tvEndDt,tvFromTime,tvSittingHours,tvChildCount,tvMore,tvDesc;
        public CustomViewHolder(View view) {
            super(view);
            this.ivUser = (ImageView) view.findViewById(R.id.ivUser);
            this.tvJobType = (TextView) view.findViewById(R.id.tvJobType);
            this.tvUserName = (TextView) view.findViewById(R.id.tvUserName);
            this.tvFromDt = (TextView) view.findViewById(R.id.tvFromDt);
            this.tvEndDt = (TextView) view.findViewById(R.id.tvEndDt);
            this.tvFromTime = (TextView) view.findViewById(R.id.tvFromTime);
            this.tvSittingHours = (TextView) view.findViewById(R.id.tvSittingHours);
            this.tvChildCount = (TextView) view.findViewById(R.id.tvChildCount);
            this.tvMore = (TextView) view.findViewById(R.id.tvMore);
            this.tvDesc = (TextView) view.findViewById(R.id.tvDesc);


        }
    }
}
