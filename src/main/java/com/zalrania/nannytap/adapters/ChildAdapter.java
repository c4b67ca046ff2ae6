/*
 * Shows a list of children, one row each, with a child number, the age text and a male or female
 * radio button checked from the stored sex. The list given to the constructor is the displayed
 * one, and a copy is kept in sortedData at construction. Each position is its own view type, so
 * holders are reused only for the same position.
 */
package com.zalrania.nannytap.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zalrania.nannytap.R;
import com.zalrania.nannytap.models.ChildModel;
import com.zalrania.nannytap.utils.ImageLoader1;

import java.util.ArrayList;

public class ChildAdapter extends RecyclerView.Adapter<ChildAdapter.CustomViewHolder> {


    private int lastPosition = -1;
    private ArrayList<ChildModel> postBeanses;
    ImageLoader1 imgload;
    ImageLoader1 imgload2;
    private Activity mContext;
    private String extension;
    private String TAG = this.getClass().getSimpleName();
    private String extension1;

    ArrayList<ChildModel> sortedData;

    public ChildAdapter(Activity con, ArrayList<ChildModel> postBeanses) {
        this.postBeanses = postBeanses;
        this.mContext = con;

        sortedData = new ArrayList<>();
        sortedData.addAll(postBeanses);
    }


    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        imgload = new ImageLoader1(mContext);
        imgload2 = new ImageLoader1(mContext);
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.child_row, parent, false);
        return new CustomViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, final int i) {

        final ChildModel feedItem = postBeanses.get(i);

        // The label uses the zero-based position, so the first row reads "Child : 0" and the third
        // "Child : 2".
        customViewHolder.tvChildNo.setText("Child : " + i);
        customViewHolder.tvAge.setText(feedItem.getC_age());

        // Sex is trimmed and compared ignoring case, so " m " checks Male; any value other than M
        // checks Female.
        if (feedItem.getC_sex().trim().equalsIgnoreCase("M")) {
            customViewHolder.rbMale.setChecked(true);
        } else {
            customViewHolder.rbFemale.setChecked(true);
        }

    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (postBeanses != null) ? postBeanses.size() : 0;
    }


    class CustomViewHolder extends RecyclerView.ViewHolder {

        protected TextView tvAge, tvChildNo;

        protected RadioButton rbFemale, rbMale;

        public CustomViewHolder(View view) {
            super(view);

            this.tvAge = (TextView) view.findViewById(R.id.tvAge);
            this.tvChildNo = (TextView) view.findViewById(R.id.tvChildNo);
            this.rbMale = (RadioButton) view.findViewById(R.id.rbMale);
            this.rbFemale = (RadioButton) view.findViewById(R.id.rbFemale);


        }
    }


}
