/*
 * Lists a parent's favourite childcare providers, each with name and picture, in a RecyclerView.
 * Tapping a row's "more" view opens that provider's detail screen. The filter method narrows the
 * displayed list by first or last name, using a snapshot copied at construction.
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
import com.zalrania.nannytap.models.ParFavModel;
import com.zalrania.nannytap.utils.ImageLoader1;

import java.util.ArrayList;
import java.util.Locale;

public class ParFavAdapter extends RecyclerView.Adapter<ParFavAdapter.CustomViewHolder> {
    ImageLoader1 imgload;
    ImageLoader1 imgload2;
    private ArrayList<ParFavModel> postBeanses;
    private String extension;
    private String extension1;
    private Activity mContext;
    ArrayList<ParFavModel> sortedData;
    private String TAG = this.getClass().getSimpleName();
    private int lastPosition = -1;

    /**
     * Returning the position gives each row its own view type. A holder is then only reused for
     * the row at that same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * The caller's list itself becomes the displayed list, and filter() clears and refills it.
     * sortedData is a one-time copy, so items added to the caller's list later are not restored by
     * filtering.
     */
    public ParFavAdapter(Activity context, ArrayList<ParFavModel> feedItemList) {
        this.postBeanses = feedItemList;
        this.mContext = context;
        sortedData = new ArrayList<>();
        sortedData.addAll(feedItemList);
    }


    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // New loaders are created for every holder and stored in the same two fields, replacing
        // the previous ones.
        imgload = new ImageLoader1(mContext);
        imgload2 = new ImageLoader1(mContext);
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.par_fav_row, viewGroup, false);

        return new CustomViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, int i) {
        //Render image using Picasso library

        final ParFavModel feedItem = postBeanses.get(i);

        // First and last name are joined with one space. A null part prints as "null".
        customViewHolder.tvUserName.setText(feedItem.getChildcare_fname() + " " + feedItem.getChildcare_lname());

        // An empty picture URL skips loading and shows the default avatar. The default avatar also
        // covers the load and any failure. A null URL throws here.
        if (!postBeanses.get(i).getChildcare_pic().isEmpty()) {
            Picasso.with(mContext)
                    .load(postBeanses.get(i).getChildcare_pic())
                    .placeholder(R.mipmap.default_avatar)
                    .error(R.mipmap.default_avatar)
                    .into(customViewHolder.ivUser);
        } else {
            // Cancelling first stops any pending Picasso load for this view, so a late image
            // cannot replace the default avatar.
            Picasso.with(mContext).cancelRequest(customViewHolder.ivUser);
            customViewHolder.ivUser.setImageResource(R.mipmap.default_avatar);
        }

        /*
            Opens ChildCare Detail Screen
        */
        customViewHolder.tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle bundle = new Bundle();
                bundle.putSerializable("cid", feedItem.getCid());

                // The click view's context must be the Main activity, or this cast throws
                // ClassCastException.
                Main activity = (Main) view.getContext();
                ChildCareDetail myFragment = new ChildCareDetail();
                myFragment.setArguments(bundle);
                // The detail screen replaces the content container and goes onto the back stack,
                // so back returns to the favourites list.
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.fllContent, myFragment)
                        .addToBackStack(null).commit();

            }
        });


    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (null != postBeanses ? postBeanses.size() : 0);
    }


    class CustomViewHolder extends RecyclerView.ViewHolder {


        protected ImageView ivUser;
        protected TextView tvUserName;
        protected TextView tvDesc;
        protected TextView tvMore;

        public CustomViewHolder(View view) {
            super(view);


            ivUser = view.findViewById(R.id.ivUser);

            tvUserName = view.findViewById(R.id.tvUserName);
            tvDesc = view.findViewById(R.id.tvDesc);
            tvMore = view.findViewById(R.id.tvMore);

        }
    }


    // Filters the list by the given text
    public void filter(String charText) {
        // The query and both name fields are lowercased with the default locale, so matching
        // ignores case.
        charText = charText.toLowerCase(Locale.getDefault());
        postBeanses.clear();
        if (charText.length() == 0) {
            postBeanses.addAll(sortedData);
        } else {
            // A row is kept if its first or last name contains the query, and it is added at most
            // once. For example, "an" keeps "Anna Smith" and also "Lee Grant". Null rows are
            // skipped, but a null name throws.
            for (ParFavModel pcs : sortedData) {

                if (pcs != null) {
                    if (pcs.getChildcare_fname().toLowerCase(Locale.getDefault()).contains(charText)) {

                        postBeanses.add(pcs);
                    } else if (pcs.getChildcare_lname().
                            toLowerCase(Locale.getDefault()).contains(charText)) {

                        postBeanses.add(pcs);
                    }
                }
            }
        }
        // The displayed list was rebuilt in place, so every row is redrawn.
        notifyDataSetChanged();

    }

}
