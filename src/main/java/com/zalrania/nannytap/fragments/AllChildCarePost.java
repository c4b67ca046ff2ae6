/*
 * Inflates the fragment_all_childcares layout and returns it; it adds no lookups, data loading or
 * menu.
 */
package com.zalrania.nannytap.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrania.nannytap.R;

public class AllChildCarePost extends Fragment {
    /**
     * Holds the inflated root; nothing else in this class reads it.
     */
    View view;


    public AllChildCarePost() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_all_childcares, container, false);
        return view;
    }

}
