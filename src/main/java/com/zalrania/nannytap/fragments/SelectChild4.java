/*
 * Collects an age and a gender for each of one to five children, then hands the results to
 * ExpressBookEdit through its static fields and pops itself off the back stack. The child count
 * arrives as the "childCount" argument and is kept in the static strCount. The same five-way
 * branch on that count then decides three things: which rows are visible, which spinners are
 * validated, and how many values are joined. Genders are tracked in fields that radio-group
 * listeners update, while ages are read straight from the spinners at submit time. onCreateView
 * binds the views before reading the count, because the branch sets visibility on the row layouts.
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

public class SelectChild4 extends Fragment implements View.OnClickListener {

    View view;
    FragmentTransaction transaction;
    LinearLayout llChild1, llChild2, llChild3, llChild4, llChild5;
    RadioGroup rgGender1, rgGender2, rgGender3, rgGender4, rgGender5;
    Spinner spAge1, spAge2, spAge3, spAge4, spAge5;
    TextView tvSubmit;
    /**
     * Static, so the last count read is shared by every instance of this class and stays set after
     * the fragment's view is gone. It holds the raw argument text that each branch compares
     * against "1" to "5".
     */
    public static String strCount = "";
    /**
     * Each child starts as "M" and changes only when its radio group reports a change, so a row
     * whose buttons were never touched submits "M".
     */
    String gender1 = "M", gender2 = "M", gender3 = "M", gender4 = "M", gender5 = "M";
    String TAG = getClass().getSimpleName();
    /**
     * Comma-and-space joined lists built by getAllData, one entry per visible child in row order,
     * e.g. "2, 5, 7".
     */
    String strAllAges, strAllGenders;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout._select_child, container, false);
        transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // Views must be bound first because getDataFromIntent sets visibility on the row layouts.
        initViews();
        getDataFromIntent();
        registerClickListeners();
        radioGroupListeners();
        return view;

    }

    /**
     * Reads the child count and shows exactly that many rows, hiding the rest with GONE so they
     * take no space. A count outside "1" to "5" matches no branch and leaves each row's visibility
     * as the layout defines it.
     */
    private void getDataFromIntent() {
        strCount = getArguments().getString("childCount");
        // Sets a flag held by ExpressBookEdit to "No" each time this screen's view is created.
        ExpressBookEdit.isClicked = "No";
        Log.e(TAG, "strCount : " + strCount);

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

    private void radioGroupListeners() {

        // Each listener maps its own row's female and male button IDs to "F" and "M". Any other
        // checked ID, such as the -1 a RadioGroup reports when its selection is cleared, matches
        // no case and leaves the field unchanged.
        rgGender1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbFemale1:
                        gender1 = "F";
                        break;

                    case R.id.rbMale1:
                        gender1 = "M";
                        break;

                }
            }
        });

        rgGender2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbFemale2:
                        gender2 = "F";
                        break;

                    case R.id.rbMale2:
                        gender2 = "M";
                        break;

                }
            }
        });

        rgGender3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbFemale3:
                        gender3 = "F";
                        break;

                    case R.id.rbMale3:
                        gender3 = "M";
                        break;

                }
            }
        });

        rgGender4.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbFemale4:
                        gender4 = "F";
                        break;

                    case R.id.rbMale4:
                        gender4 = "M";
                        break;

                }
            }
        });

        rgGender5.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbFemale5:
                        gender5 = "F";
                        break;

                    case R.id.rbMale5:
                        gender5 = "M";
                        break;

                }
            }
        });


    }

    private void registerClickListeners() {
        // Only the submit view is routed to onClick; the spinners and radio groups supply data
        // without going through it.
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvSubmit:
                // Data is gathered and sent back only when every visible child has an age.
                // Otherwise the alert from checkValidation is shown and the fragment stays on
                // screen.
                if (checkValidation()) {
                    getAllData();
                }
                break;
        }
    }

    /**
     * Checks only the spinners for rows the current count shows, starting from the first child,
     * and stops at the first one whose selected text is "0", the item treated as no age chosen. It
     * alerts which child that is and returns false. For a count outside "1" to "5" nothing is
     * checked and it returns true. Example: count "2" with ages "4" and "0" shows the Second Child
     * alert and returns false.
     */
    private boolean checkValidation() {
        if (strCount.equalsIgnoreCase("1")) {
            if (spAge1.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select First Child age.", getActivity());
                return false;
            }
        } else if (strCount.equalsIgnoreCase("2")) {
            if (spAge1.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select First Child age.", getActivity());
                return false;
            }
            if (spAge2.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select Second Child age.", getActivity());
                return false;
            }
        } else if (strCount.equalsIgnoreCase("3")) {
            if (spAge1.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select First Child age.", getActivity());
                return false;
            }
            if (spAge2.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select Second Child age.", getActivity());
                return false;
            }
            if (spAge3.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select Third Child age.", getActivity());
                return false;
            }
        } else if (strCount.equalsIgnoreCase("4")) {
            if (spAge1.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select First Child age.", getActivity());
                return false;
            }
            if (spAge2.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select Second Child age.", getActivity());
                return false;
            }
            if (spAge3.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select Third Child age.", getActivity());
                return false;
            }
            if (spAge4.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select Fourth Child age.", getActivity());
                return false;
            }
        } else if (strCount.equalsIgnoreCase("5")) {
            if (spAge1.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select First Child age.", getActivity());
                return false;
            }
            if (spAge2.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select Second Child age.", getActivity());
                return false;
            }
            if (spAge3.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select Third Child age.", getActivity());
                return false;
            }
            if (spAge4.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select Fourth Child age.", getActivity());
                return false;
            }
            if (spAge5.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select Fifth Child age.", getActivity());
                return false;
            }
        }

        return true;
    }

    /**
     * Joins the first strCount ages and genders with ", " in child order and passes them on.
     * Example: count "3", spinners at "2", "5" and "7", and only the second row set to female
     * gives "2, 5, 7" and "M, F, M". It does no validation itself; onClick runs checkValidation
     * first. For a count outside "1" to "5" nothing is built or sent and the fragment stays.
     */
    public void getAllData() {
        if (strCount.equalsIgnoreCase("1")) {
            strAllAges = "";
            strAllGenders = "";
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
            strAllAges = spAge1.getSelectedItem().toString() + ", " + spAge2.getSelectedItem().toString() + ", " + spAge3.getSelectedItem().toString() + ", " + spAge4.getSelectedItem().toString() + ", " + spAge5.getSelectedItem().toString();
            strAllGenders = gender1 + ", " + gender2 + ", " + gender3 + ", " + gender4 + ", " + gender5;
            Log.e(TAG, "strAllAges : " + strAllAges);
            Log.e(TAG, "strAllGenders : " + strAllGenders);
            sendDataToPreviousScreen(strAllAges, strAllGenders);
        }
    }

    /**
     * Writes the results into ExpressBookEdit's static fields, so the screen shown after this one
     * is popped can read them from there. It then closes this screen.
     */
    private void sendDataToPreviousScreen(String strAllAges, String strAllGenders) {
        ExpressBookEdit.strAllAges = strAllAges;
        ExpressBookEdit.strAllGenders = strAllGenders;
        Log.e(TAG, "allAges  : " + strAllAges);
        Log.e(TAG, "allGenders  :" + strAllGenders);


        finishCurrentFragment();
    }

    /**
     * Pops the most recent back stack entry. The pop is queued on the fragment manager rather than
     * run immediately. With an empty back stack nothing is popped and this fragment stays shown.
     */
    private void finishCurrentFragment() {
        if (getActivity().getSupportFragmentManager().getBackStackEntryCount() >= 1) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }
}
