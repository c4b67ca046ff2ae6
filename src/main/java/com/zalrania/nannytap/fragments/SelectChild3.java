/*
 * Lets the user describe between one and five children, each with an age spinner and a male/female
 * radio group, and hands the result back through static fields of PostJobEdit. The child count
 * arrives as the "childCount" argument and decides how many rows are visible, how many spinners
 * are validated and how many values are joined. Radio listeners keep one gender letter per row in
 * fields, while ages are read from the spinners only at submit time. A valid submit builds two
 * comma-separated strings, stores them in PostJobEdit and pops this fragment off the back stack.
 */
package com.zalrania.nannytap.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalrania.nannytap.R;
import com.zalrania.nannytap.utils.CommonMethod;

/**
 * The count string chooses among five hand-written branches in three methods, so any change to the
 * number of rows must be made in getDataFromIntent, checkValidation and getAllData together.
 */
public class SelectChild3 extends Fragment implements View.OnClickListener {

    View view;
    FragmentTransaction transaction;
    String TAG;
    LinearLayout llChild1, llChild2, llChild3, llChild4, llChild5;
    Spinner spAge1, spAge2, spAge3, spAge4, spAge5;
    RadioGroup rgGender1, rgGender2, rgGender3, rgGender4, rgGender5;
    TextView tvSubmit;
    /**
     * Static, so it is shared by every instance and keeps its last value after this fragment is
     * gone. Only "1" to "5" match a branch; any other value leaves row visibility as the layout
     * sets it, makes checkValidation return true and makes getAllData send nothing, so the
     * fragment is not popped.
     */
    public static String strCount = "";
    /**
     * Each letter starts as "M" and changes only when its radio group reports a change, so the
     * initial checked state in the layout is never read; a row left untouched always reports "M".
     */
    String gender1 = "M", gender2 = "M", gender3 = "M", gender4 = "M", gender5 = "M";
    /**
     * Rebuilt on each valid submit; both strings list their values in row order, so the i-th age
     * and the i-th gender describe the same child.
     */
    String strAllAges, strAllGenders;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout._select_child, container, false);

        transaction = getActivity().getSupportFragmentManager().beginTransaction();
        TAG = this.getClass().getSimpleName();

        // initViews must run first, because the next three calls dereference the layouts, radio
        // groups and submit view it looks up.
        initViews();
        getDataFromIntent();
        registerClickListeners();
        radioGroupListeners();
        return view;
    }

    /**
     * Requires arguments holding a "childCount" string; a missing bundle or key leads to a
     * NullPointerException at the first equalsIgnoreCase call.
     */
    private void getDataFromIntent() {
        strCount = getArguments().getString("childCount");
        // Resets a static flag on PostJobEdit to "No" each time this screen's view is created.
        PostJobEdit.isClicked = "No";

        Log.e(TAG, "strCount : " + strCount);
        // Matching is on text, so the count must be the digit string itself; for example "3" shows
        // rows 1 to 3 and sets rows 4 and 5 to GONE so they take no space.
        if (strCount.equalsIgnoreCase("1")) {
            llChild1.setVisibility(View.VISIBLE);
            llChild2.setVisibility(View.GONE);
            llChild3.setVisibility(View.GONE);
            llChild4.setVisibility(View.GONE);
            llChild5.setVisibility(View.GONE);

        } else if (strCount.equalsIgnoreCase("2")) {
            llChild1.setVisibility(View.VISIBLE);
            llChild2.setVisibility(View.VISIBLE);
            llChild3.setVisibility(View.GONE);
            llChild4.setVisibility(View.GONE);
            llChild5.setVisibility(View.GONE);
        } else if (strCount.equalsIgnoreCase("3")) {
            llChild1.setVisibility(View.VISIBLE);
            llChild2.setVisibility(View.VISIBLE);
            llChild3.setVisibility(View.VISIBLE);
            llChild4.setVisibility(View.GONE);
            llChild5.setVisibility(View.GONE);

        } else if (strCount.equalsIgnoreCase("4")) {
            llChild1.setVisibility(View.VISIBLE);
            llChild2.setVisibility(View.VISIBLE);
            llChild3.setVisibility(View.VISIBLE);
            llChild4.setVisibility(View.VISIBLE);
            llChild5.setVisibility(View.GONE);

        } else if (strCount.equalsIgnoreCase("5")) {
            llChild1.setVisibility(View.VISIBLE);
            llChild2.setVisibility(View.VISIBLE);
            llChild3.setVisibility(View.VISIBLE);
            llChild4.setVisibility(View.VISIBLE);
            llChild5.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Each group maps only its own two button IDs; any other ID, including the -1 a group reports
     * when it is cleared, leaves that row's letter unchanged.
     */
    private void radioGroupListeners() {

        rgGender1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {

                    case R.id.rbMale1:
                        gender1 = "M";
                        break;
                    case R.id.rbFemale1:
                        gender1 = "F";
                        break;

                }

            }
        });

        rgGender2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {

                    case R.id.rbMale2:
                        gender2 = "M";
                        break;
                    case R.id.rbFemale2:
                        gender2 = "F";
                        break;

                }

            }
        });

        rgGender3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {

                    case R.id.rbMale3:
                        gender3 = "M";
                        break;
                    case R.id.rbFemale3:
                        gender3 = "F";
                        break;

                }

            }
        });

        rgGender4.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {

                    case R.id.rbMale4:
                        gender4 = "M";
                        break;
                    case R.id.rbFemale4:
                        gender4 = "F";
                        break;

                }

            }
        });

        rgGender5.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {

                    case R.id.rbMale5:
                        gender5 = "M";
                        break;
                    case R.id.rbFemale5:
                        gender5 = "F";
                        break;

                }

            }
        });
    }

    private void registerClickListeners() {

        // Only the submit view is registered, so onClick handles no other ID.
        tvSubmit.setOnClickListener(this);
    }

    private void initViews() {

        llChild1 = (LinearLayout) view.findViewById(R.id.llChild1);
        llChild2 = (LinearLayout) view.findViewById(R.id.llChild2);
        llChild3 = (LinearLayout) view.findViewById(R.id.llChild3);
        llChild4 = (LinearLayout) view.findViewById(R.id.llChild4);
        llChild5 = (LinearLayout) view.findViewById(R.id.llChild5);

        rgGender1 = (RadioGroup) view.findViewById(R.id.rgGender1);
        rgGender2 = (RadioGroup) view.findViewById(R.id.rgGender2);
        rgGender3 = (RadioGroup) view.findViewById(R.id.rgGender3);
        rgGender4 = (RadioGroup) view.findViewById(R.id.rgGender4);
        rgGender5 = (RadioGroup) view.findViewById(R.id.rgGender5);

        spAge1 = (Spinner) view.findViewById(R.id.spAge1);
        spAge2 = (Spinner) view.findViewById(R.id.spAge2);
        spAge3 = (Spinner) view.findViewById(R.id.spAge3);
        spAge4 = (Spinner) view.findViewById(R.id.spAge4);
        spAge5 = (Spinner) view.findViewById(R.id.spAge5);

        tvSubmit = (TextView) view.findViewById(R.id.tvSubmit);


    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.tvSubmit:

                // Nothing is stored and the fragment stays open when validation fails; the user
                // sees one alert per tap.
                if (checkValidation())
                    getAllData();

                break;
        }
    }

    /**
     * A spinner whose selected item text is "0" counts as no age chosen. Rows are checked in order
     * and the first failure ends the check, so only visible rows are examined. For example, with
     * strCount "2", spAge1 on "4" and spAge2 on "0", the second-child alert is shown and false is
     * returned.
     */
    private boolean checkValidation() {

        if (strCount.equalsIgnoreCase("1")) {
            // getSelectedItem is called without a null check, so each spinner is expected to have
            // an adapter with a current selection.
            if (spAge1.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select First Child age.", getActivity());
                return false;
            }
        } else if (strCount.equalsIgnoreCase("2")) {
            if (spAge1.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select First Child age.", getActivity());
                return false;
            }else if (spAge2.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select Second Child age.", getActivity());
                return false;
            }
        } else if (strCount.equalsIgnoreCase("3")) {
            if (spAge1.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select First Child age.", getActivity());
                return false;
            }else if (spAge2.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select Second Child age.", getActivity());
                return false;
            }else if (spAge3.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select Third Child age.", getActivity());
                return false;
            }
        } else if (strCount.equalsIgnoreCase("4")) {
            if (spAge1.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select First Child age.", getActivity());
                return false;
            }else if (spAge2.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select Second Child age.", getActivity());
                return false;
            }else if (spAge3.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select Third Child age.", getActivity());
                return false;
            }else if (spAge4.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select Fourth Child age.", getActivity());
                return false;
            }
        } else if (strCount.equalsIgnoreCase("5")) {

            if (spAge1.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select First Child age.", getActivity());
                return false;
            }else if (spAge2.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select Second Child age.", getActivity());
                return false;
            }else if (spAge3.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select Third Child age.", getActivity());
                return false;
            }else if (spAge4.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select Fourth Child age.", getActivity());
                return false;
            }else if (spAge5.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select Fifth Child age.", getActivity());
                return false;
            }
        }
        return true;
    }

    /**
     * Joins the selected age texts and the gender letters of the first strCount rows with ", ".
     * For example, with strCount "3", ages "2", "5" and "7" and genders M, F, M, it sends "2, 5,
     * 7" and "M, F, M". Rows hidden by a smaller count are ignored even if they still hold values.
     */
    public void getAllData() {

        if (strCount.equalsIgnoreCase("1")) {

            strAllAges = "";
            strAllGenders = "";
            // With one child, each string is a single value with no separator.
            strAllAges = spAge1.getSelectedItem().toString();
            strAllGenders = gender1;

            Log.e(TAG, "strAllAges : " + strAllAges);
            Log.e(TAG, "strAllGenders : " + strAllGenders);
            sendDataToPreviousScreen(strAllAges, strAllGenders);

        } else if (strCount.equalsIgnoreCase("2")) {

            strAllAges = "";
            strAllGenders = "";
            strAllAges = spAge1.getSelectedItem().toString() + ", " + spAge2.getSelectedItem().toString();
            strAllGenders = gender1 + ", " + gender2;

            Log.e(TAG, "strAllAges : " + strAllAges);
            Log.e(TAG, "strAllGenders : " + strAllGenders);

            sendDataToPreviousScreen(strAllAges, strAllGenders);

        } else if (strCount.equalsIgnoreCase("3")) {

            strAllAges = "";
            strAllGenders = "";
            strAllAges = spAge1.getSelectedItem().toString() + ", " + spAge2.getSelectedItem().toString() + ", " + spAge3.getSelectedItem().toString();
            strAllGenders = gender1 + ", " + gender2 + ", " + gender3;

            Log.e(TAG, "strAllAges : " + strAllAges);
            Log.e(TAG, "strAllGenders : " + strAllGenders);

            sendDataToPreviousScreen(strAllAges, strAllGenders);

        } else if (strCount.equalsIgnoreCase("4")) {

            strAllAges = "";
            strAllGenders = "";
            strAllAges = spAge1.getSelectedItem().toString() + ", " + spAge2.getSelectedItem().toString() + ", " + spAge3.getSelectedItem().toString() + ", " + spAge4.getSelectedItem().toString();
            strAllGenders = gender1 + ", " + gender2 + ", " + gender3 + ", " + gender4;

            Log.e(TAG, "strAllAges : " + strAllAges);
            Log.e(TAG, "strAllGenders : " + strAllGenders);
            sendDataToPreviousScreen(strAllAges, strAllGenders);

        } else if (strCount.equalsIgnoreCase("5")) {

            strAllAges = "";
            strAllGenders = "";

            // Five values give four separators, so a consumer that splits on ", " gets one entry
            // per child.
            strAllAges = spAge1.getSelectedItem().toString() + ", " + spAge2.getSelectedItem().toString() + ", " + spAge3.getSelectedItem().toString() + ", " + spAge4.getSelectedItem().toString() + ", " + spAge5.getSelectedItem().toString();
            strAllGenders = gender1 + ", " + gender2 + ", " + gender3 + ", " + gender4 + ", " + gender5;
            Log.e(TAG, "strAllAges : " + strAllAges);
            Log.e(TAG, "strAllGenders : " + strAllGenders);

            sendDataToPreviousScreen(strAllAges, strAllGenders);

        }
    }

    /**
     * The values are handed over by writing static fields rather than through a result bundle, so
     * they stay in place until something else overwrites them. They are written before the pop, so
     * they are already set once the previous fragment is shown again.
     */
    private void sendDataToPreviousScreen(String strAllAges, String strAllGenders) {
        PostJobEdit.strAllAges = strAllAges;
        PostJobEdit.strAllGenders = strAllGenders;

        Log.e(TAG, "allAges  : " + strAllAges);
        Log.e(TAG, "allGenders  :" + strAllGenders);
        finishCurrentFragment();
    }

    /**
     * Pops only when the back stack holds at least one entry; with an empty back stack the data
     * has still been written but this fragment stays on screen. popBackStack is asynchronous, so
     * the fragment is removed after this method returns.
     */
    private void finishCurrentFragment() {
        if (getActivity().getSupportFragmentManager().getBackStackEntryCount() >= 1)
            getActivity().getSupportFragmentManager().popBackStack();


    }
}
