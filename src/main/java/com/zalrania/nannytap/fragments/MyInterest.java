/*
 * Shows the static layout R.layout._my_interest, inflated without attaching to the container, with
 * no data loading, listeners or state of its own.
 */
package com.zalrania.nannytap.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrania.nannytap.R;

public class MyInterest extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout._my_interest, container, false);
    }
}
