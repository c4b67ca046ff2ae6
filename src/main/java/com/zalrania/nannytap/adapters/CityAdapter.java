/*
 * Adapts a list of cities for a filterable list, drawing each row as a city name on alternating
 * grey and white backgrounds. Its filter matches city names by case-insensitive prefix against
 * tempCities, a copy taken at construction. It then clears the adapter's contents and refills them
 * with the matches. The displayed list therefore shrinks to the last non-empty set of matches,
 * while the copy stays whole for the next search.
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
import com.zalrania.nannytap.models.CityModel;

import java.util.ArrayList;

public class CityAdapter extends ArrayAdapter<CityModel> {
    private Context mContext;
    // Will be used to copy all contents of original list into it
    ArrayList<CityModel> tempCities;

    ArrayList<CityModel> cities;
    ArrayList<CityModel> suggestions;

    public CityAdapter(Context context, ArrayList<CityModel> cities) {
        super(context, android.R.layout.simple_list_item_1, cities);
        this.cities = cities;
        tempCities = new ArrayList<CityModel>(cities);
        suggestions = new ArrayList<CityModel>(cities);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityModel city = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.country_row, parent, false);
        }
        TextView custom_city_name = (TextView) convertView.findViewById(R.id.tvName);
        if (custom_city_name != null) {
            custom_city_name.setText(city.getCity_name());
        }

        // Even positions get the grey background and odd ones white, so rows 0 and 2 are grey and
        // row 1 is white.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(Color.parseColor("#e1e0e2"));
        } else {
            convertView.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        return convertView;
    }

    @Override
    public Filter getFilter() {
        return myFilter;
    }

    // Filters the copied list by city name prefix
    Filter myFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A null constraint returns empty results with count 0, which publishResults ignores,
            // so the current list stays.
            if (constraint != null) {
                ArrayList<CityModel> suggestions = new ArrayList<CityModel>();
                for (CityModel city : tempCities) {
                    // Prefix match: "lon" keeps "London" but not "Barcelona", whatever the letter
                    // case.
                    if (city.getCity_name().toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                        suggestions.add(city);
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
            ArrayList<CityModel> filterList = (ArrayList<CityModel>) results.values;
            // Only a non-empty result replaces the contents; with no match the previous list stays
            // on screen.
            if (results != null && results.count > 0) {
                clear();
                for (CityModel city : filterList) {
                    add(city);
                    notifyDataSetChanged();
                }
            }
        }

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // The city name is the text a chosen suggestion turns into.
            return ((CityModel) resultValue).getCity_name();
        }
    };
}
