package com.zalrania.nannytap.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zalrania.nannytap.R;

/**
 * The carer's edit-profile screen, the fragment twin of CcProfile: the name fields that
 * BasicInformation and AdditionalInfo read and fill, and the tabs BASIC INFORMATION /
 * ADDITIONAL INFORMATION holding those two fragments.
 */
public class CCEditProfile extends Fragment {

    /**
     * Static, so BasicInformation and AdditionalInfo reach the fields of the screen that is shown.
     */
    public static EditText etCCName, etCCLName;

    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cc_edit_profile, container, false);
        etCCName = (EditText) view.findViewById(R.id.etCCName);
        etCCLName = (EditText) view.findViewById(R.id.etCCLName);
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) view.findViewById(R.id.pager);

        tabLayout.addTab(tabLayout.newTab().setText("BASIC INFORMATION"));
        tabLayout.addTab(tabLayout.newTab().setText("ADDITIONAL INFORMATION"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabTextColors(Color.parseColor("#000000"), Color.parseColor("#000000"));
        viewPager.setAdapter(new TabsAdapter(getChildFragmentManager()));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        return view;
    }

    /** Page 0 BasicInformation, page 1 AdditionalInfo, in the order of the tabs. */
    static class TabsAdapter extends FragmentStatePagerAdapter {

        TabsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? new BasicInformation() : new AdditionalInfo();
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
