/*
 * A menu screen whose three buttons each swap a different screen into the fllContent container and
 * push the change onto the back stack, so that Back returns to this menu. onCreateView inflates
 * the layout, looks up the buttons and makes this fragment their shared click listener. onClick
 * begins a transaction and stores it in the transaction field. The helper methods then read that
 * field and, on it, replace the content, set the activity title and commit.
 */
package com.zalrania.nannytap.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrania.nannytap.R;
import com.zalrania.nannytap.utils.LoginPreferences;

public class MenuBooking extends Fragment implements View.OnClickListener {
    View view;
    /**
     * Shared between onClick and the two helper methods. The helpers always commit whatever
     * transaction onClick began last.
     */
    FragmentTransaction transaction;

    AppCompatButton tvPostJob, tvExpressBooking, tvMyBookings;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout._menu_booking, container, false);
        // A transaction is begun here, and a new one is begun on each click before it is
        // committed.
        transaction = getActivity().getSupportFragmentManager().beginTransaction();

        initViews();
        registerClickListeners();
        return view;
    }

    private void registerClickListeners() {

        tvPostJob.setOnClickListener(this);
        tvExpressBooking.setOnClickListener(this);
        tvMyBookings.setOnClickListener(this);

    }


    /**
     * Must run after the layout is inflated, because it searches the inflated view. If one of
     * these ids is absent, the button stays null and registerClickListeners throws.
     */
    private void initViews() {
        tvPostJob = (AppCompatButton) view.findViewById(R.id.tvPostJob);
        tvExpressBooking = (AppCompatButton) view.findViewById(R.id.tvExpressBooking);
        tvMyBookings = (AppCompatButton) view.findViewById(R.id.tvMyBookings);
    }


    @Override
    public void onClick(View v) {

        // A FragmentTransaction can be committed only once, and committing it again throws
        // IllegalStateException. Each click therefore needs its own transaction.
        transaction = getActivity().getSupportFragmentManager().beginTransaction();
        switch (v.getId()) {
            case R.id.tvPostJob:

                // The role value "2" reaches only the SubscriptionScreen arguments. The PostJob
                // branch does not use it.
                makeNormalPost("2");

                break;

            case R.id.tvExpressBooking:

                // The role value "4" is placed in the ExpressBook arguments.
                makeExpressBooking("4");

                break;

            case R.id.tvMyBookings:

                MyBookings fragment = new MyBookings();
                transaction.replace(R.id.fllContent, fragment);
                // Recording the replace on the back stack lets Back restore this menu.
                transaction.addToBackStack(null);
                getActivity().setTitle("My Bookings");
                transaction.commit();
                break;
        }
    }

    //open subscription screen or Post Job, depending on the subscription
    private void makeNormalPost(String role) {

        // The check compares against "0" and ignores case. Every other value, including an empty
        // one, goes to PostJob.
        if (LoginPreferences.getActiveInstance(getActivity()).getSubscription_type().equalsIgnoreCase("0")) {

            // These arguments mark the booking as "normal" and pass the role through to the
            // subscription screen.
            Bundle bundle = new Bundle();
            bundle.putString("bookingType", "normal");
            bundle.putString("role", role);

            SubscriptionScreen subscriptionScreen = new SubscriptionScreen();
            subscriptionScreen.setArguments(bundle);
            getActivity().setTitle("Book Now");
            transaction.replace(R.id.fllContent, subscriptionScreen);
            transaction.addToBackStack(null);
            transaction.commit();
        } else {
            // PostJob is created without arguments, so neither bookingType nor role reaches it.
            PostJob postJobFragment = new PostJob();
            transaction.replace(R.id.fllContent, postJobFragment);
            transaction.addToBackStack(null);
            getActivity().setTitle("POST A JOB");
            transaction.commit();
        }

    }

    //open Express Booking
    private void makeExpressBooking(String role) {
        // The argument keys match the normal-post path, but bookingType is "express" here.
        Bundle bundle = new Bundle();
        bundle.putString("bookingType", "express");
        bundle.putString("role", role);

        ExpressBook expressBookFragment = new ExpressBook();
        expressBookFragment.setArguments(bundle);
        getActivity().setTitle("Book Now");
        transaction.replace(R.id.fllContent, expressBookFragment);
        transaction.addToBackStack(null);
        transaction.commit();

    }

}
