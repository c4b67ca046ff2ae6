/*
 * Shows a searchable list of chat conversations in a RecyclerView and opens the chat with the
 * other party when a row is tapped. The constructor keeps the caller's list as the live data and
 * copies it into sortedData, and filter rebuilds the live list from that copy and refreshes the
 * view. Each bind fills the name, last message and avatar, then attaches a click handler that
 * picks the chat screen from the logged-in user's role and the partner id from the message
 * direction. The hosting activity must be Main, because the click handler casts the row's context
 * to it.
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
import com.zalrania.nannytap.fragments.ChatScreen;
import com.zalrania.nannytap.fragments.ChatScreen2;
import com.zalrania.nannytap.models.AllUserModel;
import com.zalrania.nannytap.utils.ImageLoader1;
import com.zalrania.nannytap.utils.LoginPreferences;

import java.util.ArrayList;
import java.util.Locale;

public class AllChatUserAdapter extends RecyclerView.Adapter<AllChatUserAdapter.CustomViewHolder> {

    private int lastPosition = -1;
    private String TAG = getClass().getSimpleName();
    private Activity mContext;
    private ArrayList<AllUserModel> postBeanses;
    ArrayList<AllUserModel> sortedData;
    private String extension;
    private String extension1;
    ImageLoader1 imgload;
    ImageLoader1 imgload2;

    /**
     * postBeanses is the caller's own list, not a copy, so filter clears and refills that same
     * list. sortedData is the snapshot that every filter call rebuilds from, taken as the list was
     * when the adapter was built.
     */
    public AllChatUserAdapter(Activity context, ArrayList<AllUserModel> postBeanses) {
        this.postBeanses = postBeanses;
        this.mContext = context;
        sortedData = new ArrayList<AllUserModel>();
        sortedData.addAll(postBeanses);

    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        imgload = new ImageLoader1(mContext);
        imgload2 = new ImageLoader1(mContext);

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.user_chat_list_row, viewGroup, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AllChatUserAdapter.CustomViewHolder customViewHolder, int i) {
        final AllUserModel feedItem = postBeanses.get(i);
        customViewHolder.tvUserName.setText(feedItem.getFrom_name());
        customViewHolder.tvchat.setText(feedItem.getChat_msg());
        if (!postBeanses.get(i).getFrom_user_pic().isEmpty()) {

            // A non-empty URL shows the default avatar while loading and again if the load fails.
            Picasso.with(mContext).
                    load(postBeanses.get(i).getFrom_user_pic())
                    .placeholder(R.mipmap.default_avatar)
                    .error(R.mipmap.default_avatar)
                    .into(customViewHolder.ivUser);
        } else {
            // Cancelling any pending request for this ImageView first stops an earlier load from
            // landing after the default avatar is set.
            Picasso.with(mContext).cancelRequest(customViewHolder.ivUser);
            customViewHolder.ivUser.setImageResource(R.mipmap.default_avatar);
        }
        customViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Role "2", compared ignoring case, opens ChatScreen, and every other role opens
                // ChatScreen2. All four branches pass the partner id under the key "pId" and
                // replace the fllContent container on the back stack, so Back returns to this
                // list.
                if (LoginPreferences.getActiveInstance(mContext).getUser_role().equalsIgnoreCase("2")) {
                    // The partner is whoever is not the logged-in user. If the message was sent to
                    // the current user's id, the partner is the sender (user_id); otherwise it is
                    // the recipient (to_id). For example, with logged-in id 7, a row with to_id 7
                    // and user_id 12 opens the chat with 12.
                    if (feedItem.getTo_id().equalsIgnoreCase(LoginPreferences.getActiveInstance(mContext).getId())) {

                        Bundle bundle = new Bundle();

                        bundle.putString("pId", feedItem.getUser_id());

                        // Throws ClassCastException if the row's context is not the Main activity.
                        Main activity = (Main) v.getContext();
                        Fragment cat_fragment = new ChatScreen();
                        cat_fragment.setArguments(bundle);
                        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.fllContent, cat_fragment).addToBackStack(null).commit();

                    } else {
                        Bundle bundle = new Bundle();

                        bundle.putString("pId", feedItem.getTo_id());

                        Main activity = (Main) v.getContext();
                        Fragment cat_fragment = new ChatScreen();
                        cat_fragment.setArguments(bundle);
                        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.fllContent, cat_fragment).addToBackStack(null).commit();

                    }
                } else {
                    if (feedItem.getTo_id().equalsIgnoreCase(LoginPreferences.getActiveInstance(mContext).getId())) {

                        Bundle bundle = new Bundle();

                        bundle.putString("pId", feedItem.getUser_id());

                        Main activity = (Main) v.getContext();
                        Fragment cat_fragment = new ChatScreen2();
                        cat_fragment.setArguments(bundle);
                        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.fllContent, cat_fragment).addToBackStack(null).commit();

                    } else {
                        Bundle bundle = new Bundle();

                        bundle.putString("pId", feedItem.getTo_id());

                        Main activity = (Main) v.getContext();
                        Fragment cat_fragment = new ChatScreen2();
                        cat_fragment.setArguments(bundle);
                        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.fllContent, cat_fragment).addToBackStack(null).commit();

                    }
                }
            }
        });
    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView only reuses a
     * holder for the same position.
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
     * Only ivUser, tvUserName and tvchat are looked up in the constructor. The other view fields
     * stay null.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
        protected ImageView ivUser;
        protected TextView tvUserName;
        protected TextView tvJobType;
        protected TextView tvSittingHours;
        protected TextView tvChildCount;
        protected TextView tvFromTime;
        protected TextView tvEndDt;
        protected TextView tvFromDt;
        protected TextView tvDesc;
        protected TextView tvMore;
        protected TextView tvchat;


        public CustomViewHolder(View view) {
            super(view);
            this.ivUser = (ImageView) view.findViewById(R.id.ivUser);
            this.tvUserName = (TextView) view.findViewById(R.id.tvUserName);
            this.tvchat = (TextView) view.findViewById(R.id.tvchat);
        }
    }




    /**
     * Keeps rows whose last message or sender name contains the query, compared case-insensitively
     * under the default locale. An empty query restores the whole snapshot. Otherwise rows are
     * kept in sortedData order, null entries are skipped, and a row matching both fields is added
     * only once. Example: "ANN" becomes "ann" and keeps a row from "Joanna". The method ends with
     * notifyDataSetChanged because the whole list may have changed.
     */
    public void filter(String charText) {


        charText = charText.toLowerCase(Locale.getDefault());

        postBeanses.clear();
        if (charText.length() == 0) {

            postBeanses.addAll(sortedData);
        } else {
            for (AllUserModel wp : sortedData) {
                if (wp != null) {

                    if (wp.getChat_msg().toLowerCase(Locale.getDefault()).contains(charText)) {
                        postBeanses.add(wp);
                    } else if (wp.getFrom_name().toLowerCase(Locale.getDefault()).contains(charText)) {
                        postBeanses.add(wp);
                    }

                }
            }
        }
        notifyDataSetChanged();
    }

}
