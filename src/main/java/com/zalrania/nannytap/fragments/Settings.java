/*
 * Shows a settings menu of four buttons, each of which replaces the activity's fllContent
 * container with a different screen. Each swap is recorded on the back stack so Back returns here.
 * The My Bookings button's visibility is decided once, when the views are bound, from the stored
 * user role. Three of the buttons also set the activity title for their screen, and onResume sets
 * it back to "Settings" whenever this fragment resumes.
 */
package com.zalrania.nannytap.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrania.nannytap.R;
import com.zalrania.nannytap.activities.Main;
import com.zalrania.nannytap.utils.LoginPreferences;

public class Settings extends Fragment implements View.OnClickListener {
    View view;
    AppCompatButton tvNotification, tvLocation, tvMyBooking, tvMyPlan;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout._settings, container, false);
        initViews();
        registerClickListeners();
        return view;
    }

    private void registerClickListeners() {
        tvNotification.setOnClickListener(this);
        tvLocation.setOnClickListener(this);
        tvMyBooking.setOnClickListener(this);
        tvMyPlan.setOnClickListener(this);

    }

    private void initViews() {
        tvNotification = (AppCompatButton) view.findViewById(R.id.tvNotification);
        tvLocation = (AppCompatButton) view.findViewById(R.id.tvLocation);
        tvMyBooking = (AppCompatButton) view.findViewById(R.id.tvMyBooking);
        tvMyPlan = (AppCompatButton) view.findViewById(R.id.tvMyPlan);

        // My Bookings is hidden for user role "2"
        if (LoginPreferences.getActiveInstance(getActivity()).
                getUser_role().equalsIgnoreCase("2")) {
            tvMyBooking.setVisibility(View.GONE);
        } else {
            tvMyBooking.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View view) {
        // A new transaction is begun on every click because a FragmentTransaction can be committed
        // only once.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        switch (view.getId()) {
            case R.id.tvNotification:
                EnbleNotificationSettings enableNotificationSettings = new EnbleNotificationSettings();
                getActivity().setTitle("Enable Notification");
                transaction.replace(R.id.fllContent, enableNotificationSettings);
                // Adding the replace to the back stack lets Back, or a popBackStack call from the
                // new screen, undo it and show Settings again.
                transaction.addToBackStack(null);
                transaction.commit();
                break;
            case R.id.tvLocation:
                EnbleLocationSettings enbleLocationSettings = new EnbleLocationSettings();
                getActivity().setTitle("Enable Location");
                transaction.replace(R.id.fllContent, enbleLocationSettings);
                transaction.addToBackStack(null);
                transaction.commit();

                break;

            case R.id.tvMyBooking:
                CCBookings ccBookings = new CCBookings();
                getActivity().setTitle("My Bookings");
                transaction.replace(R.id.fllContent, ccBookings);
                transaction.addToBackStack(null);
                transaction.commit();
                break;

            case R.id.tvMyPlan:
                MySubscriptionPlan mySubscriptionPlan = new MySubscriptionPlan();
                transaction.replace(R.id.fllContent, mySubscriptionPlan);
                transaction.addToBackStack(null);
                transaction.commit();

                break;


        }
    }

    /**
     * Runs after creation and again each time the user comes back from a sub-screen, restoring the
     * title that sub-screen set. The cast requires the host activity to be Main.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((Main) getActivity()).setTitle("Settings");
    }
}
