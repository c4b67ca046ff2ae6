/*
 * Shows notifications in a RecyclerView, with each row giving the sender's name, the title, the
 * date and the sender's picture. filter clears the list passed to the constructor and refills it
 * from sortedData, a copy taken when the adapter was built. Tapping a row acts only when its
 * notification type is "4". In that case the sender's id goes into static fields of APIUrl and
 * Main is started.
 */
package com.zalrania.nannytap.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zalrania.nannytap.R;
import com.zalrania.nannytap.activities.Main;
import com.zalrania.nannytap.models.NotificationModel;
import com.zalrania.nannytap.utils.APIUrl;
import com.zalrania.nannytap.utils.ImageLoader1;

import java.util.ArrayList;
import java.util.Locale;

public class JobListAdapter extends RecyclerView.Adapter<JobListAdapter.CustomViewHolder> {
    private int lastPosition = -1;
    private ArrayList<NotificationModel> postBeanses;
    private Activity mContext;
    ArrayList<NotificationModel> sortedData;
    ImageLoader1 imgload, imgload2;
    private String TAG = getClass().getSimpleName();

    private String extension, extension1;

    public JobListAdapter(Activity context, ArrayList<NotificationModel> postBeanses) {
        this.postBeanses = postBeanses;
        this.mContext = context;
        sortedData = new ArrayList<>();
        sortedData.addAll(postBeanses);
    }

    @Override
    public JobListAdapter.CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        imgload = new ImageLoader1(mContext);
        imgload2 = new ImageLoader1(mContext);
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notification_row, parent, false);
        return new JobListAdapter.CustomViewHolder(view);

    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position1) {
        final int position = position1;
        final NotificationModel feedItem = postBeanses.get(position1);
        holder.tvUserName.setText(feedItem.getFrom_user_name());
        holder.tvDesc.setText(feedItem.getTitle());
        holder.tvDate.setText(feedItem.getCreated_date());

        // An empty picture URL skips loading. The pending request is cancelled so an older load
        // cannot overwrite the default avatar on a recycled row.
        if (!postBeanses.get(position).getFrom_profile_pic().isEmpty()) {
            Picasso.with(mContext).load(postBeanses.get(position).getFrom_profile_pic()).placeholder(R.mipmap.default_avatar)
                    .error(R.mipmap.default_avatar)
                    .into(holder.ivUser);
        } else {
            Picasso.with(mContext).cancelRequest(holder.ivUser);
            holder.ivUser.setImageResource(R.mipmap.default_avatar);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on any other type do nothing. Case is ignored in the comparison. Both
                // static fields are set before startActivity, so they already hold this sender
                // when Main starts.
                if(feedItem.getNotification_type().equalsIgnoreCase("4")){
                    APIUrl.chatScreen="1";
                    APIUrl.userID =feedItem.getFrom_user_id();
                    Intent intent = new Intent(mContext, Main.class);
                    mContext.startActivity(intent);
                }
            }
        });


    }
    @Override
    public int getItemCount() {
        return (postBeanses != null) ? postBeanses.size() : 0;
    }


    /**
     * An empty query restores every original item. Otherwise an item is kept when its title or
     * description contains the lowercased query. The title is checked first, so a match in both
     * adds the item only once. For example, "pay" keeps a notification titled "Payment received".
     * Sender name and date are shown on the row but are not searched.
     */
    public void filter(String charText) {

        String charText1 = charText.toLowerCase(Locale.getDefault());
        postBeanses.clear();

        if (charText1.length() == 0) {
            postBeanses.addAll(sortedData);

        } else {
            for (NotificationModel model : sortedData) {
                // Null entries in the copy are skipped for a non-empty query but come back when
                // the query is cleared.
                if (model != null) {
                    if (model.getTitle().toLowerCase(Locale.getDefault()).contains(charText1)) {
                        postBeanses.add(model);
                    } else if (model.getDescription().toLowerCase(Locale.getDefault()).contains(charText1)) {
                        postBeanses.add(model);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Each position is its own view type, so a holder is never reused for a different row.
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
        protected TextView tvUserName,tvDesc,tvDate;
        public CustomViewHolder(View view) {
            super(view);
            this.ivUser = (ImageView) view.findViewById(R.id.ivUser);
            this.tvUserName = (TextView) view.findViewById(R.id.tvUserName);
            this.tvDesc = (TextView) view.findViewById(R.id.tvDesc);
            this.tvDate = (TextView) view.findViewById(R.id.tvDate);


        }
    }
}
