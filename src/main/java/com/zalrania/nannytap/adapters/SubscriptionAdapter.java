/*
 * Shows subscription plans in a RecyclerView, with one subscription_list_row per PlanModel holding
 * the plan label and a pound-prefixed amount. The constructor's list is displayed until setSkuList
 * swaps it and redraws every row.
 */
package com.zalrania.nannytap.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrania.nannytap.R;
import com.zalrania.nannytap.models.PlanModel;
import com.zalrania.nannytap.utils.ImageLoader1;

import java.util.ArrayList;

public class SubscriptionAdapter extends RecyclerView.Adapter<SubscriptionAdapter.CustomViewHolder> {
    private String TAG = getClass().getSimpleName();
    /**
     * The list read by getItemCount and onBindViewHolder. It is the caller's list object, not a
     * copy, so outside changes show up on the next redraw.
     */
    private ArrayList<PlanModel> postBeanses;
    private Activity mContext;
    private int lastPosition = -1;
    String bookingType;

    /**
     * A snapshot of the constructor's list; setSkuList does not update it.
     */
    ArrayList<PlanModel> sortedData;

    ImageLoader1 imgload;
    ImageLoader1 imgload2;

    private String extension;
    private String extension1;

    public SubscriptionAdapter(Activity context, ArrayList<PlanModel> postBeanses, String bookingType) {
        this.postBeanses = postBeanses;
        this.mContext = context;
        this.sortedData = new ArrayList<>();
        sortedData.addAll(postBeanses);
        this.bookingType = bookingType;
    }

    /**
     * Replaces the shown list and redraws all rows. The log call reads size(), so a null list
     * throws here.
     */
    public void setSkuList(ArrayList<PlanModel> postBeanses) {
        Log.d(TAG, "setSkuList: " + postBeanses.size());
        this.postBeanses = postBeanses;
        notifyDataSetChanged();
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // Each holder creation builds two fresh loaders and overwrites these fields.
        imgload = new ImageLoader1(mContext);
        imgload2 = new ImageLoader1(mContext);

        /*
         * Creating view
         */
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.subscription_list_row, parent, false);
        CustomViewHolder customViewHolder = new CustomViewHolder(v);
        return customViewHolder;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int position) {
        final PlanModel postBeans = postBeanses.get(position);
        holder.tvPlanName.setText(postBeans.getSubscription_name_lable());
        // The amount is shown as given after a pound sign and a space, e.g. "9.99" becomes "£
        // 9.99".
        holder.tvAmount.setText("£ " + postBeans.getAmt());
        holder.tvProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of failing.
        return null != postBeanses ? postBeanses.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so a holder is reused only for
        // the same position.
        return position;
    }


    /**
     * Looks up the three row text views once per inflated row, so binding does not repeat
     * findViewById.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
        protected TextView tvPlanName;
        protected TextView tvAmount;
        protected TextView tvProceed;

        public CustomViewHolder(View view) {
            super(view);
            this.tvProceed = (TextView) view.findViewById(R.id.tvProceed);
            this.tvPlanName = (TextView) view.findViewById(R.id.tvPlanName);
            this.tvAmount = (TextView) view.findViewById(R.id.tvAmount);
        }
    }


}
