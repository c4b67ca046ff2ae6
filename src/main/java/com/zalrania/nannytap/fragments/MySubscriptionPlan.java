/*
 * Shows the stored subscription plan name and days left, reread from LoginPreferences on each
 * resume. Tapping the upgrade button puts SubscriptionScreen in this fragment's place in
 * fllContent. The transaction for that switch is begun when the view is created and committed only
 * from the click handler.
 */
package com.zalrania.nannytap.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrania.nannytap.R;
import com.zalrania.nannytap.activities.Main;
import com.zalrania.nannytap.utils.LoginPreferences;

public class MySubscriptionPlan extends Fragment implements View.OnClickListener {

    View view;
    TextView tvPlanName, tvDays;
    AppCompatButton tvUpgrade;
    FragmentTransaction transaction;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Begun here and held until the upgrade click, which adds the replace to it and commits
        // it.
        transaction = getActivity().getSupportFragmentManager().beginTransaction();
        view = inflater.inflate(R.layout._my_subscription_plan, container, false);
        initViews();
        registerClickListeners();

        return view;
    }

    private void registerClickListeners() {
        tvUpgrade.setOnClickListener(this);
    }

    private void initViews() {

        tvPlanName = view.findViewById(R.id.tvPlanName);
        tvDays = view.findViewById(R.id.tvDays);
        tvUpgrade = view.findViewById(R.id.tvUpgrade);

    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == R.id.tvUpgrade) {
            callSubscriptionScreen();
        }

    }

    private void callSubscriptionScreen() {

        Bundle bundle = new Bundle();
        // SubscriptionScreen receives bookingType "normal" and the user's stored role as its
        // arguments.
        bundle.putString("bookingType", "normal");
        bundle.putString("role", LoginPreferences.getActiveInstance(getActivity()).getUser_role());
        SubscriptionScreen subscriptionScreen = new SubscriptionScreen();
        subscriptionScreen.setArguments(bundle);
        transaction.replace(R.id.fllContent, subscriptionScreen);
        // Adding to the back stack lets Back return to this screen, where onResume rereads the
        // plan.
        transaction.addToBackStack(null);
        transaction.commit();

    }

    @Override
    public void onResume() {
        super.onResume();
        ((Main) getActivity()).setTitle("My Plan");

        // Reading preferences on every resume, rather than once at creation, shows the stored
        // values as they stand each time the screen comes back.
        settingDataToViews();
    }

    private void settingDataToViews() {

        // Both a real null and the text "null" count as no plan; otherwise " Plan" is appended, so
        // "Gold" shows as "Gold Plan".
        if (LoginPreferences.getActiveInstance(getActivity()).getSubscription_name() != null && !LoginPreferences.getActiveInstance(getActivity()).getSubscription_name().equalsIgnoreCase("null")) {
            tvPlanName.setText(LoginPreferences.getActiveInstance(getActivity()).getSubscription_name() + " Plan");
        } else {
            tvPlanName.setText("No Plan Choosen");
        }

        // days_left is stored as text and parsed here: "5" shows "5 Days remaining.", while "0" or
        // any negative value shows the expired message. A null or non-numeric value makes parseInt
        // throw.
        if (Integer.parseInt(LoginPreferences.getActiveInstance(getActivity()).getDays_left()) > 0) {
            tvDays.setText(LoginPreferences.getActiveInstance(getActivity()).getDays_left() + " Days remaining.");
        } else {
            tvDays.setText("Your Plan is Expired.");
        }

    }
}
