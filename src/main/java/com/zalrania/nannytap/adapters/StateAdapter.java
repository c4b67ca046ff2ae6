/*
 * Supplies state names as a list adapter with a prefix search. `getView` shows a name on
 * alternating row colors. The filter matches names against a fixed copy of the list taken in the
 * constructor, and `publishResults` replaces the adapter's contents with the matches through
 * `clear` and `add`.
 */
package com.zalrania.nannytap.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.zalrania.nannytap.R;
import com.zalrania.nannytap.models.StateModel;

import java.util.ArrayList;

public class StateAdapter extends ArrayAdapter<StateModel> {

    private Context mContext;
    /**
     * `states` is the list passed to the constructor, which the ArrayAdapter also keeps as its
     * backing list. `tempStates` is an independent copy that is never changed, so every search
     * starts from all states.
     */
    ArrayList<StateModel> states,tempStates, suggestions;


    public StateAdapter(Context mContext, ArrayList<StateModel> objects) {
        super(mContext, android.R.layout.simple_list_item_1, objects);
        this.states = objects;
        // tempStates is the fixed search source, and each filtering pass builds its own result
        // list.
        tempStates = new ArrayList<StateModel>(objects);
        suggestions = new ArrayList<StateModel>(objects);


    }

    public View getView(int position, View convertView, ViewGroup parent) {
        StateModel mStateModel = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.country_row, parent, false);
        }
        TextView lblName = (TextView) convertView.findViewById(R.id.tvName);
        if (lblName != null)
            lblName.setText(mStateModel.getState_name());


        // Even positions (0, 2, …) get the first color and odd positions get white, which gives
        // striped rows.
        if (position % 2 == 0)
            convertView.setBackgroundColor(Color.parseColor("#e1e0e2"));
        else
            convertView.setBackgroundColor(Color.parseColor("#ffffff"));

        return convertView;

    }


    Filter myFilter = new Filter() {

        @Override
        public String convertResultToString(Object resultValue) {
            return ((StateModel) resultValue).getState_name();
        }

        // Keeps states whose name starts with the constraint, ignoring case; for example, "ne"
        // keeps "Nevada" but not "Tennessee".
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A null constraint returns empty results with a count of 0, so `publishResults`
            // leaves the list as it is.
            if (constraint != null) {
                ArrayList<StateModel> suggestions = new ArrayList<StateModel>();
                for (StateModel state : tempStates) {
                    if (state.getState_name().toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                        suggestions.add(state);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<StateModel> filterList = (ArrayList<StateModel>) results.values;
            // When there are no matches, the previous contents stay visible instead of the list
            // going empty.
            if (results != null && results.count > 0) {
                // `clear` and `add` change the ArrayAdapter's backing list, which is the caller's
                // list, so the caller sees only the matches afterwards.
                clear();
                for (StateModel state : filterList) {
                    add(state);
                    notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    public Filter getFilter() {
        return myFilter;
    }
}
