/*
 * Feeds a swipeable card deck with ChildCarer profiles, one test_card2 card per carer showing
 * first name, location, age and profile photo. The deck reads the live data list, while sortedData
 * keeps the full list captured at construction. filter rebuilds data from that snapshot for a
 * search text and notifies the deck. Tapping a card reports the card's position to the GetMyItem
 * callback.
 */
package com.zalrania.nannytap.adapters;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalrania.nannytap.R;
import com.zalrania.nannytap.models.ChildCarer;
import com.zalrania.nannytap.utils.GetMyItem;

import java.util.ArrayList;
import java.util.Locale;

public class SwipeDeckChildAdapter extends BaseAdapter {
    GetMyItem getMyItem;
    private Context context;

    private Activity activity;
    /**
     * This is the caller's list itself, not a copy, so filter's clear and re-add change that list
     * too.
     */
    private ArrayList<ChildCarer> data;
    /**
     * The full set as of construction. It is the source for every filter and is not changed
     * afterwards.
     */
    private ArrayList<ChildCarer> sortedData;

    public SwipeDeckChildAdapter(Context context, ArrayList<ChildCarer> data, GetMyItem getMyItem) {
        this.data = data;
        this.context = context;
        this.getMyItem = getMyItem;
        activity = new AppCompatActivity();
        sortedData = new ArrayList<ChildCarer>();
        sortedData.addAll(data);

    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id stays stable only until the list is filtered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new card is inflated, its views are looked up once, and the holder is kept in the tag.
        // A recycled card reuses that holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.test_card2, parent, false);
            // configure view holder
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.sample_text);
            holder.tvLocation = (TextView) convertView.findViewById(R.id.tvLocation);
            holder.tvChildCount = (TextView) convertView.findViewById(R.id.tvChildCount);
            holder.tvCCAge = (TextView) convertView.findViewById(R.id.tvCCAge);

            holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.offer_image);
            holder.llDetail = (LinearLayout) convertView.findViewById(R.id.llDetail);
            holder.llroot = (FrameLayout) convertView.findViewById(R.id.llroot);
            // The child count is hidden once at inflation and is never shown by this adapter.
            holder.tvChildCount.setVisibility(View.GONE);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Reads from the filtered data list, so positions refer to the current filter result.
        final ChildCarer childCarer = (ChildCarer) getItem(position);

        Log.e("CCAdapter", " getFirstname:  " + childCarer.getFirstname());
        Log.e("CCAdapter", " getLastname:  " + childCarer.getLastname());
        Log.e("CCAdapter", " getCountry:  " + childCarer.getCountry_name());
        Log.e("CCAdapter", " getState:  " + childCarer.getState_name());
        Log.e("CCAdapter", " getCity:  " + childCarer.getCity_name());
        Log.e("CCAdapter", " getChildcareers_age:  " + childCarer.getChildcareers_age());

        holder.textView.setText(childCarer.getFirstname());

        // The location joins city, state and country, each followed by a space. It skips values
        // that are null, empty, "0" or "null" in any case. For example, city "Leeds", state "null"
        // and country "UK" give "Leeds UK ".
        String address = "";
        if (childCarer.getCity_name() != null && !childCarer.getCity_name().equalsIgnoreCase("null")
                && !childCarer.getCity_name().equalsIgnoreCase("0")
                && !childCarer.getCity_name().equalsIgnoreCase("")) {
            address += childCarer.getCity_name() + " ";
        }

        if (childCarer.getState_name() != null && !childCarer.getState_name().equalsIgnoreCase("null")
                && !childCarer.getState_name().equalsIgnoreCase("0")
                && !childCarer.getState_name().equalsIgnoreCase("")) {
            address += childCarer.getState_name() + " ";
        }

        if (childCarer.getCountry_name() != null && !childCarer.getCountry_name().equalsIgnoreCase("null")
                && !childCarer.getCountry_name().equalsIgnoreCase("0")
                && !childCarer.getCountry_name().equalsIgnoreCase("")) {
            address += childCarer.getCountry_name() + " ";
        }
        // If every part was skipped, the card shows a placeholder instead of an empty line.
        if (address.trim().length() == 0) {
            holder.tvLocation.setText("Location : NA");
        } else {
            holder.tvLocation.setText("" + address);
        }

        // Age uses the same skip rules as the location parts and is shown without a label.
        if (childCarer.getChildcareers_age() != null
                && !childCarer.getChildcareers_age().equalsIgnoreCase("0")
                && !childCarer.getChildcareers_age().equalsIgnoreCase("")
                && !childCarer.getChildcareers_age().equalsIgnoreCase("null")) {
            holder.tvCCAge.setText("" + childCarer.getChildcareers_age());
        } else {
            holder.tvCCAge.setText("Age : NA");
        }

        if (childCarer.getProfile_pic() != null && !childCarer.getProfile_pic().isEmpty()) {
            Uri img_url = Uri.parse(childCarer.getProfile_pic());
            holder.imageView.setImageURI(img_url);
        } else {
            // Clearing the image keeps a recycled card from still showing the previous carer's
            // photo.
            holder.imageView.setImageURI((Uri) null);
        }


        // The listener is replaced on every bind and reports the position bound now, which is an
        // index into the current data list.
        holder.llroot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getMyItem.GetClickedItem(position);
            }
        });


        return convertView;
    }


    // Keeps the carers whose name, address, zip code, location or email contains the text
    public void filter(String charText) {
        Log.e(getClass().getSimpleName(), "filter child adapter");
        // Lowercasing with the default locale on both sides makes the match case-insensitive; a
        // null text throws here.
        charText = charText.toLowerCase(Locale.getDefault());
        // Clearing first means data holds only matches afterwards, while an empty text restores
        // the full snapshot.
        data.clear();
        if (charText.length() == 0) {
            data.addAll(sortedData);
        } else {
            // The else-if chain stops at the first matching field, so each carer is added at most
            // once and in snapshot order. First and last name are read without a null check, so
            // they must be non-null.
            for (ChildCarer wp : sortedData) {
                if (wp.getFirstname().toLowerCase(Locale.getDefault()).contains(charText)) {
                    data.add(wp);
                } else if (wp.getLastname().toLowerCase(Locale.getDefault()).contains(charText)) {
                    data.add(wp);
                } else if (fieldContains(wp.getAddress(), charText)) {
                    data.add(wp);
                } else if (fieldContains(wp.getZip_code(), charText)) {
                    data.add(wp);
                } else if (fieldContains(wp.getCountry_name(), charText)) {
                    data.add(wp);
                } else if (fieldContains(wp.getCity_name(), charText)) {
                    data.add(wp);
                } else if (fieldContains(wp.getEmail(), charText)) {
                    data.add(wp);
                } else if (fieldContains(wp.getState_name(), charText)) {
                    data.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * A null-safe substring test for the optional fields; a null field never matches.
     */
    private static boolean fieldContains(String field, String charText) {
        return field != null && field.toLowerCase(Locale.getDefault()).contains(charText);
    }

    private class ViewHolder {
        LinearLayout llDetail;
        SimpleDraweeView imageView;
        FrameLayout llroot;

        TextView textView;
        TextView tvLocation;
        TextView tvChildCount;
        TextView tvCCAge;
    }

}
