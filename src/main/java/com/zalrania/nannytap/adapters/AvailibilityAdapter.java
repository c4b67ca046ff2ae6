/*
 * Shows a read-only list of availability entries, each with a date and yes/no choices for morning,
 * daytime and evening. Binding reformats the stored date for display and checks one button in each
 * pair from the model's text values. The holder disables every radio control so the user cannot
 * change them. The constructor keeps the caller's list as the live data with a snapshot in
 * sortedData, and filter rebuilds the live list from that snapshot.
 */
package com.zalrania.nannytap.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalrania.nannytap.R;
import com.zalrania.nannytap.models.AvailibilityModel;
import com.zalrania.nannytap.utils.CommonMethod;
import com.zalrania.nannytap.utils.ImageLoader1;

import java.util.ArrayList;
import java.util.Locale;

public class AvailibilityAdapter extends RecyclerView.Adapter<AvailibilityAdapter.CustomViewHolder> {

    private int lastPosition = -1;
    private String TAG = getClass().getSimpleName();
    private Activity mContext;
    private ArrayList<AvailibilityModel> postBeanses;
    ArrayList<AvailibilityModel> sortedData;
    private String extension;
    private String extension1;
    ImageLoader1 imgload;
    ImageLoader1 imgload2;

    /**
     * postBeanses is the caller's own list, so filter's clear and refill change it too. sortedData
     * is the snapshot taken here that every filter call rebuilds from.
     */
    public AvailibilityAdapter(Activity context, ArrayList<AvailibilityModel> postBeanses) {
        this.postBeanses = postBeanses;
        this.mContext = context;
        sortedData = new ArrayList<AvailibilityModel>();
        sortedData.addAll(postBeanses);

    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        imgload = new ImageLoader1(mContext);
        imgload2 = new ImageLoader1(mContext);

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.availibility_row, viewGroup, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AvailibilityAdapter.CustomViewHolder customViewHolder, int i) {
        final AvailibilityModel feedItem = postBeanses.get(i);

        String date_str = feedItem.getAvail_dates();

        String date;

        // The stored date uses the yyyy-MM-dd pattern and is shown as dd-MM-yyyy, so the day and
        // year swap ends. The rewrite is done by CommonMethod.changeDateFormat.
        date = CommonMethod.changeDateFormat("yyyy-MM-dd", "dd-MM-yyyy", date_str);
        customViewHolder.tvDate.setText(date);

        String morning = feedItem.getAvail_morning();

        // Only "yes" in any letter case checks Yes; every other value, including an empty string,
        // checks No. Both buttons are set each time, so no checked state from an earlier bind of
        // this holder remains.
        if (morning.equalsIgnoreCase("yes")) {
            customViewHolder.rbMorningYes.setChecked(true);
            customViewHolder.rbMorningNo.setChecked(false);

        } else {
            customViewHolder.rbMorningNo.setChecked(true);
            customViewHolder.rbMorningYes.setChecked(false);
        }


        // Daytime and evening follow the same rule as morning: "yes" checks Yes, anything else
        // checks No.
        String day = feedItem.getAvail_daytime();
        if (day.equalsIgnoreCase("yes")) {
            customViewHolder.rdDayYes.setChecked(true);
            customViewHolder.rdDayNo.setChecked(false);
        } else {
            customViewHolder.rdDayYes.setChecked(false);
            customViewHolder.rdDayNo.setChecked(true);
        }

        String evening = feedItem.getAvail_evening();
        if (evening.equalsIgnoreCase("yes")) {
            customViewHolder.rdEveYes.setChecked(true);
            customViewHolder.rdEveNo.setChecked(false);
        } else {
            customViewHolder.rdEveYes.setChecked(false);
            customViewHolder.rdEveNo.setChecked(true);
        }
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
     * The RadioGroups are held only so they can be disabled in the constructor; the individual
     * buttons carry the checked state.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
        protected TextView tvDate;
        RadioGroup rgMorning;
        RadioGroup rgDay;
        RadioGroup rgEvening;

        RadioButton rbMorningNo;
        RadioButton rbMorningYes;
        RadioButton rdDayNo;
        RadioButton rdDayYes;
        RadioButton rdEveNo;
        RadioButton rdEveYes;


        public CustomViewHolder(View view) {
            super(view);
            this.tvDate = (TextView) view.findViewById(R.id.tvDate);


            this.rgMorning = (RadioGroup) view.findViewById(R.id.rgMorning);
            this.rgDay = (RadioGroup) view.findViewById(R.id.rgDay);
            this.rgEvening = (RadioGroup) view.findViewById(R.id.rgEvening);

            this.rbMorningNo = (RadioButton) view.findViewById(R.id.rbMorningNo);
            this.rbMorningYes = (RadioButton) view.findViewById(R.id.rbMorningYes);
            this.rdDayNo = (RadioButton) view.findViewById(R.id.rdDayNo);
            this.rdDayYes = (RadioButton) view.findViewById(R.id.rdDayYes);
            this.rdEveNo = (RadioButton) view.findViewById(R.id.rdEveNo);
            this.rdEveYes = (RadioButton) view.findViewById(R.id.rdEveYes);

            // The groups and their buttons are disabled once when the holder is built; binding
            // never re-enables them.
            rgMorning.setEnabled(false);
            rgDay.setEnabled(false);
            rgEvening.setEnabled(false);
            rbMorningNo.setEnabled(false);
            rbMorningYes.setEnabled(false);
            rdDayNo.setEnabled(false);
            rdDayYes.setEnabled(false);
            rdEveNo.setEnabled(false);
            rdEveYes.setEnabled(false);


        }
    }

    /**
     * Matches the query against the raw model fields, including the stored yyyy-MM-dd date rather
     * than the dd-MM-yyyy text shown. A date typed as displayed therefore matches only where that
     * text also appears in the stored form. The yes/no fields are searched too, so "yes" keeps,
     * among others, every row whose morning, daytime or evening value contains it. Each row is
     * added at most once, null entries are skipped, and an empty query restores the snapshot.
     */
    public void filter(String charText) {


        charText = charText.toLowerCase(Locale.getDefault());

        postBeanses.clear();
        if (charText.length() == 0) {

            postBeanses.addAll(sortedData);
        } else {
            for (AvailibilityModel wp : sortedData) {
                if (wp != null) {

                    if (wp.getAvail_dates().toLowerCase(Locale.getDefault()).contains(charText)) {
                        postBeanses.add(wp);
                    } else if (wp.getAvail_daytime().toLowerCase(Locale.getDefault()).contains(charText)) {
                        postBeanses.add(wp);
                    } else if (wp.getAvail_evening().toLowerCase(Locale.getDefault()).contains(charText)) {
                        postBeanses.add(wp);
                    } else if (wp.getAvail_morning().toLowerCase(Locale.getDefault()).contains(charText)) {
                        postBeanses.add(wp);
                    } else if (wp.getCid().toLowerCase(Locale.getDefault()).contains(charText)) {
                        postBeanses.add(wp);
                    } else if (wp.getCreated_date().toLowerCase(Locale.getDefault()).contains(charText)) {
                        postBeanses.add(wp);
                    } else if (wp.getStatus().toLowerCase(Locale.getDefault()).contains(charText)) {
                        postBeanses.add(wp);
                    }

                }
            }
        }
        notifyDataSetChanged();
    }

}
