/*
 * Backs a country picker with a case-insensitive prefix search over country names. The list given
 * to the constructor is also the adapter's live data, so a search clears and refills it, while
 * tempCountries keeps a separate copy that every search scans. getView draws each row with
 * alternating background colours. When a suggestion is picked, the Filter's convertResultToString
 * puts that country's name back into the text field.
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
import com.zalrania.nannytap.models.CountriesModel;

import java.util.ArrayList;

public class CountryAdapter extends ArrayAdapter<CountriesModel> {
    ArrayList<CountriesModel> countries;
    /**
     * Copy of the full list taken at construction. Every search reads from it, so narrowing the
     * live list never loses countries for later searches.
     */
    ArrayList<CountriesModel> tempCountries;
    ArrayList<CountriesModel> suggestions;
    Context mContext;

    public CountryAdapter(Context context, ArrayList<CountriesModel> sortedList) {
        super(context, android.R.layout.simple_list_item_1, sortedList);
        this.countries = sortedList;
        this.tempCountries = new ArrayList<CountriesModel>(sortedList);
        this.suggestions = new ArrayList<CountriesModel>(sortedList);
    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // Get the data item for this position
        CountriesModel country = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.country_row, parent, false);
        }
        TextView name = (TextView) view.findViewById(R.id.tvName);


        if (name != null) {
            name.setText(country.getCountry_name());

        }
        // Even rows are grey and odd rows white, so positions 0 and 2 get #e1e0e2 and positions 1
        // and 3 get #ffffff. Both branches set a colour, so a reused view never keeps the shade of
        // the row it last showed.
        if (position % 2 == 0) {
            view.setBackgroundColor(Color.parseColor("#e1e0e2"));
        } else {
            view.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        return view;
    }
    Filter myFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            return ((CountriesModel) resultValue).getCountry_name();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A null constraint returns empty results with count 0, which publishResults ignores,
            // so the list stays as it was.
            if (constraint != null) {
                // A fresh list is built on every pass, and results.values points
                // to it.
                suggestions = new ArrayList<CountriesModel>();
                for (CountriesModel country : tempCountries) {
                    // Both sides are lowercased and the match must be at the start, so typing "in"
                    // matches "India" and "INDONESIA" but not "Spain".
                    if (country.getCountry_name().toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                        suggestions.add(country);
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
            ArrayList<CountriesModel> filterList = (ArrayList<CountriesModel>) results.values;
            // With zero matches the visible list is left as it was, not emptied. Otherwise it is
            // cleared and rebuilt in tempCountries order.
            if (results != null && results.count > 0) {
                clear();
                for (CountriesModel country : filterList) {
                    add(country);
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
