/*
 * Lists favourite parents in a RecyclerView with each parent's full name and avatar, and opens a
 * parent's detail screen from the row's More label. The constructor keeps the caller's list as the
 * live data and snapshots it into sortedData. filter searches that snapshot by first and last name
 * before refreshing the view. The adapter takes a plain Context, but the click handler casts the
 * row's context to Main, so the list must be hosted inside that activity.
 */
package com.zalrania.nannytap.adapters;

import android.content.Context;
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
import com.zalrania.nannytap.fragments.ParentDetail;
import com.zalrania.nannytap.models.CCFavModel;
import com.zalrania.nannytap.utils.ImageLoader1;

import java.util.ArrayList;
import java.util.Locale;

public class CCFavAdapter extends RecyclerView.Adapter<CCFavAdapter.CustomViewHolder> {

    private int lastPosition = -1;
    private String TAG = getClass().getSimpleName();
    private Context mContext;
    private ArrayList<CCFavModel> postBeanses;
    ArrayList<CCFavModel> sortedData;
    private String extension;
    private String extension1;
    ImageLoader1 imgload;
    ImageLoader1 imgload2;

    /**
     * postBeanses is the caller's own list, so filter's clear and refill change it too. sortedData
     * is the snapshot taken here that filter always rebuilds from.
     */
    public CCFavAdapter(Context context, ArrayList<CCFavModel> postBeanses) {
        this.postBeanses = postBeanses;
        this.mContext = context;
        sortedData = new ArrayList<CCFavModel>();
        sortedData.addAll(postBeanses);

    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        imgload = new ImageLoader1(mContext);
        imgload2 = new ImageLoader1(mContext);

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.par_fav_row, viewGroup, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CCFavAdapter.CustomViewHolder customViewHolder, int i) {
        final CCFavModel feedItem = postBeanses.get(i);
        // First and last name are joined with a single space for display.
        customViewHolder.tvUserName.setText(feedItem.getParent_fname() + " " + feedItem.getParent_lname());

        // A non-empty URL loads through Picasso, with the default avatar as placeholder and error
        // image. For an empty URL, any pending load is cancelled first so it cannot overwrite the
        // default avatar set next.
        if (!postBeanses.get(i).getParent_pic().isEmpty()) {

            Picasso.with(mContext).
                    load(postBeanses.get(i).getParent_pic())
                    .placeholder(R.mipmap.default_avatar)
                    .error(R.mipmap.default_avatar)
                    .into(customViewHolder.ivUser);
        } else {
            Picasso.with(mContext).cancelRequest(customViewHolder.ivUser);
            customViewHolder.ivUser.setImageResource(R.mipmap.default_avatar);
        }
        customViewHolder.tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();

                // The parent id goes under the key "pid". ParentDetail receives it as its
                // arguments before the fragment replaces fllContent on the back stack.
                bundle.putSerializable("pid", feedItem.getPid());

                Main activity = (Main) v.getContext();
                Fragment cat_fragment = new ParentDetail();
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

    class CustomViewHolder extends RecyclerView.ViewHolder {
        protected ImageView ivUser;
        protected TextView tvUserName;
        protected TextView tvDesc;
        protected TextView tvMore;

        public CustomViewHolder(View view) {
            super(view);
            this.ivUser = (ImageView) view.findViewById(R.id.ivUser);
            this.tvUserName = (TextView) view.findViewById(R.id.tvUserName);
            this.tvDesc = (TextView) view.findViewById(R.id.tvDesc);
            this.tvMore = (TextView) view.findViewById(R.id.tvMore);
        }
    }

    /**
     * Matches the lowercased query against the first name, then the last name, and adds a row once
     * if either contains it. Because the two names are tested separately, a query that includes
     * the space between first and last name, as in the shown full name, matches neither field and
     * drops the row. An empty query restores the whole snapshot, and null entries are skipped.
     */
    public void filter(String charText) {


        charText = charText.toLowerCase(Locale.getDefault());

        postBeanses.clear();
        if (charText.length() == 0) {

            postBeanses.addAll(sortedData);
        } else {
            for (CCFavModel wp : sortedData) {
                if (wp != null) {

                    if (wp.getParent_fname().toLowerCase(Locale.getDefault()).contains(charText)) {
                        postBeanses.add(wp);
                    } else if (wp.getParent_lname().toLowerCase(Locale.getDefault()).contains(charText)) {
                        postBeanses.add(wp);
                    }

                }
            }
        }
        notifyDataSetChanged();
    }

}
