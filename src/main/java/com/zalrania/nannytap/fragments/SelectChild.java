/*
 * Collects an age and a gender for each of one to five children and passes them back as
 * comma-separated strings. The child count arrives as the "childCount" argument and is kept in a
 * static field. It decides how many rows are shown, which ages must be chosen and how many values
 * are joined. Radio listeners keep per-row "M"/"F" fields. Submit checks that no counted age
 * spinner shows "0", builds the two strings, stores them in PostJob's static fields and pops the
 * back stack. A count outside "1" to "5" passes validation but builds and sends nothing.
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

public class SelectChild extends Fragment implements View.OnClickListener {

    /**
     * Each group of fields is numbered 1 to 5 by child position, and field N of each kind is used
     * for the Nth child.
     */
    LinearLayout llChild1, llChild2, llChild3, llChild4, llChild5;
    RadioGroup rgGender1, rgGender2, rgGender3, rgGender4, rgGender5;
    FragmentTransaction transaction;
    View view;
    /**
     * Because this is static, it holds the last count set by any instance and outlives this
     * fragment. It is reassigned each time the view is created.
     */
    public static String strCount = "";
    Spinner spAge1, spAge2, spAge3, spAge4, spAge5;
    /**
     * Each starts as "M", so a child whose radio group is never touched is reported as "M".
     */
    String gender1 = "M", gender2 = "M", gender3 = "M", gender4 = "M", gender5 = "M";
    TextView tvSubmit;
    /**
     * Rebuilt on each valid Submit. With count "3" they look like "2, 5, 7" and "M, F, M".
     */
    String strAllAges, strAllGenders;
    /**
     * Resolves to the runtime class's simple name, which is "SelectChild" for this class.
     */
    String TAG = getClass().getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout._select_child, container, false);
        transaction = getActivity().getSupportFragmentManager()
                .beginTransaction();
        // initViews must run first, because the next three calls use the views it looks up.
        initViews();
        getDataFromIntent();
        registerClickListeners();
        radioGroupListeners();
        return view;
    }

    private void getDataFromIntent() {
        // Requires an arguments bundle with a "childCount" string. If either is missing, a
        // NullPointerException is thrown here or on the first use of strCount below.
        Bundle bundle = getArguments();
        strCount = bundle.getString("childCount");
        PostJob.isClicked = "No";
        Log.e(TAG, "strCount : " + strCount);

        // Each branch shows the first N rows and hides the rest. For a value outside "1" to "5" no
        // branch runs, and every row keeps the visibility set in the layout.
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
        // Only the row's two button ids change the field. Any other id, such as -1 when the group
        // is cleared, leaves the previous value. The same pattern repeats for rows 2 to 5.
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
        // The fragment itself is the listener, so Submit clicks arrive in onClick below.
        tvSubmit.setOnClickListener(SelectChild.this);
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
        // tvSubmit is the only view registered with this listener, so it is the only case handled.
        switch (v.getId()) {
            case R.id.tvSubmit:
                // Ages and genders are built and sent only when every counted age is set.
                if (checkValidation()) {
                    getAllData();
                }

                break;
        }
    }

    private boolean checkValidation() {
        // A spinner whose selected item text is "0" counts as no age chosen. Rows are checked
        // first to last, and only the first unset one is reported. For example, with count "3" and
        // ages 4, 0, 0, only the Second Child alert shows. Rows beyond the count are not checked.
        if (strCount.equalsIgnoreCase("1")) {
            if (spAge1.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select First Child age.", getActivity());
                return false;
            }
        } else if (strCount.equalsIgnoreCase("2")) {
            if (spAge1.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select First Child age.", getActivity());
                return false;
            } else if (spAge2.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select Second Child age.", getActivity());
                return false;
            }
        } else if (strCount.equalsIgnoreCase("3")) {
            if (spAge1.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select First Child age.", getActivity());
                return false;
            } else if (spAge2.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select Second Child age.", getActivity());
                return false;
            } else if (spAge3.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select Third Child age.", getActivity());
                return false;
            }

        } else if (strCount.equalsIgnoreCase("4")) {
            if (spAge1.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select First Child age.", getActivity());
                return false;
            } else if (spAge2.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select Second Child age.", getActivity());
                return false;
            } else if (spAge3.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select Third Child age.", getActivity());
                return false;
            } else if (spAge4.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select Fourth Child age.", getActivity());
                return false;
            }
        } else if (strCount.equalsIgnoreCase("5")) {
            if (spAge1.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select First Child age.", getActivity());
                return false;
            } else if (spAge2.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select Second Child age.", getActivity());
                return false;
            } else if (spAge3.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select Third Child age.", getActivity());
                return false;
            } else if (spAge4.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select Fourth Child age.", getActivity());
                return false;
            } else if (spAge5.getSelectedItem().toString().equalsIgnoreCase("0")) {
                CommonMethod.showAlert("Please select Fifth Child age.", getActivity());
                return false;
            }
        }
        // Reached for any complete selection, and also for a count outside "1" to "5", where no
        // branch applies.
        return true;
    }

    public void getAllData() {
        // Joins the first N spinner values and gender fields with ", " in row order, so ages and
        // genders line up by position. With count "2", ages 3 and 6 and genders F and M, the
        // result is "3, 6" and "F, M".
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
            strAllAges = spAge1.getSelectedItem().toString() + ", " + spAge2.getSelectedItem().toString() + ", "
                    + spAge3.getSelectedItem().toString();
            strAllGenders = gender1 + ", " + gender2 + ", " + gender3;

            Log.e(TAG, "strAllAges : " + strAllAges);
            Log.e(TAG, "strAllGenders : " + strAllGenders);

            sendDataToPreviousScreen(strAllAges, strAllGenders);
        } else if (strCount.equalsIgnoreCase("4")) {
            strAllAges = "";
            strAllGenders = "";
            strAllAges = spAge1.getSelectedItem().toString() + ", " + spAge2.getSelectedItem().toString() + ", "
                    + spAge3.getSelectedItem().toString() + ", " + spAge4.getSelectedItem().toString();
            strAllGenders = gender1 + ", " + gender2 + ", " + gender3 + ", " + gender4;

            Log.e(TAG, "strAllAges : " + strAllAges);
            Log.e(TAG, "strAllGenders : " + strAllGenders);

            sendDataToPreviousScreen(strAllAges, strAllGenders);
        } else if (strCount.equalsIgnoreCase("5")) {
            strAllAges = "";
            strAllGenders = "";

            strAllAges = spAge1.getSelectedItem().toString() + ", " + spAge2.getSelectedItem().toString() + ", "
                    + spAge3.getSelectedItem().toString() + ", " + spAge4.getSelectedItem().toString() + ", "
                    + spAge5.getSelectedItem().toString();
            strAllGenders = gender1 + ", " + gender2 + ", " + gender3 + ", " + gender4 + ", " + gender5;

            Log.e(TAG, "strAllAges : " + strAllAges);
            Log.e(TAG, "strAllGenders : " + strAllGenders);

            sendDataToPreviousScreen(strAllAges, strAllGenders);
        }
    }

    /**
     * The static fields keep these strings after this fragment is gone, until a later Submit
     * overwrites them.
     */
    private void sendDataToPreviousScreen(String strAllAges, String strAllGenders) {

        // Hand the values back through PostJob's static fields
        PostJob.strAllAges = strAllAges;
        PostJob.strAllGenders = strAllGenders;
        Log.e(TAG, "allAges  : " + strAllAges);
        Log.e(TAG, "allGenders  :" + strAllGenders);

        finishCurrentFragment();

    }


    /**
     * Pops only when the back stack has at least one entry. With an empty stack nothing is popped
     * and this screen stays shown, even though the values are already stored.
     */
    private void finishCurrentFragment() {
        if (getActivity().getSupportFragmentManager().getBackStackEntryCount() >= 1)
            getActivity().getSupportFragmentManager().popBackStack();
    }
}
