/*
 * Shows reviews in a RecyclerView, putting each review's comment text in its row. It also offers a
 * text search. The search rebuilds the displayed list from a copy that the constructor takes,
 * using the same pattern as the booking list adapter.
 */
package com.zalrania.nannytap.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrania.nannytap.R;
import com.zalrania.nannytap.models.ReviewModel;
import com.zalrania.nannytap.utils.ImageLoader1;

import java.util.ArrayList;
import java.util.Locale;

public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.CustomViewHolder> {
    private String TAG = getClass().getSimpleName();
    private Activity mContext;
    private String extension;
    private String extension1;
    private int lastPosition = -1;
    ImageLoader1 imgload;
    ImageLoader1 imgload2;
    /**
     * Copy of the reviews taken in the constructor; `filter` searches it and refills the caller's
     * list `postBeanses` from it.
     */
    ArrayList<ReviewModel> sortedData;

    private ArrayList<ReviewModel> postBeanses;

    public ReviewAdapter(Activity mContext, ArrayList<ReviewModel> postBeanses) {
        this.postBeanses = postBeanses;
        this.mContext = mContext;
        sortedData = new ArrayList<ReviewModel>();
        sortedData.addAll(postBeanses);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(final ViewGroup parent, int i) {
        imgload = new ImageLoader1(mContext);
        imgload2 = new ImageLoader1(mContext);
        final View view;
        view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.review_row, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, int i) {
        final ReviewModel feedItem = postBeanses.get(i);
        // The review's comment text goes into the view with id `tvDate`; no other field of the
        // model is shown.
        customViewHolder.tvDate.setText(feedItem.getComments());


    }

    @Override
    public int getItemCount() {
        return (null != postBeanses ? postBeanses.size() : 0);
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        protected TextView tvDate;


        public CustomViewHolder(View view) {
            super(view);
            this.tvDate = (TextView) view.findViewById(R.id.tvDate);


        }
    }

    /**
     * An empty query restores every review. Otherwise the filter keeps reviews where cid, created
     * date, status, comments, parent name or star rating contain the lower-cased query; for
     * example, "4" keeps a review rated "4" and one dated "2014-01-01".
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        postBeanses.clear();
        if (charText.length() == 0) {
            postBeanses.addAll(sortedData);
        } else {
            for (ReviewModel bean : sortedData) {
                if (bean != null) {
                    // The else-if chain adds each review at most once, however many of its fields
                    // match.
                    if (bean.getCid().toLowerCase(Locale.getDefault())
                            .contains(charText)) {
                        postBeanses.add(bean);
                    } else if (bean.getCreated_date().toLowerCase(Locale.getDefault()).contains(charText)) {
                        postBeanses.add(bean);
                    } else if (bean.getStatus().toLowerCase(Locale.getDefault()).contains(charText)) {
                        postBeanses.add(bean);
                    } else if (bean.getComments().toLowerCase(Locale.getDefault()).contains(charText)) {
                        postBeanses.add(bean);
                    } else if (bean.getParent_name().toLowerCase(Locale.getDefault()).contains(charText)) {
                        postBeanses.add(bean);
                    } else if (bean.getStar_rating().toLowerCase(Locale.getDefault()).contains(charText)) {
                        postBeanses.add(bean);
                    } else if (bean.getStatus().toLowerCase(Locale.getDefault()).contains(charText)) {
                        postBeanses.add(bean);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int i) {
        // With one view type per position, holders are reused only for the same position.
        return i;
    }
}
