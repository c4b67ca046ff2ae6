package com.zalrania.nannytap.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zalrania.nannytap.fragments.AdditionInfo;
import com.zalrania.nannytap.fragments.BasicInfo;

/**
 * The two tabs of CcProfile: page 0 BASIC INFORMATION (BasicInfo), page 1 ADDITIONAL INFORMATION
 * (AdditionInfo).
 */
public class CCPagerAdapter extends FragmentStatePagerAdapter {

    private final int mNumOfTabs;

    public CCPagerAdapter(FragmentManager fm, int numOfTabs) {
        super(fm);
        this.mNumOfTabs = numOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new BasicInfo();
            case 1:
                return new AdditionInfo();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
