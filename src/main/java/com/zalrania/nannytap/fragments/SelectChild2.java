/*
 * Shows up to five child rows, each with an age spinner and a male/female radio group, and passes
 * the entries on through static fields of ExpressBook. The row count arrives as the "childCount"
 * string argument and is kept in strCount. strCount then decides which rows are visible, which
 * rows are validated and which rows are joined into the output. Gender choices are kept in fields
 * that radio-group listeners update, while ages are read straight from the spinners at submit
 * time. Tapping submit runs checkValidation and then getAllData, which stores comma-separated age
 * and gender strings and pops this fragment off the back stack.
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

public class SelectChild2 extends Fragment implements View.OnClickListener {
    View view;
    FragmentTransaction transaction;
    LinearLayout llChild1, llChild2, llChild3, llChild4, llChild5;
    RadioGroup rgGender1, rgGender2, rgGender3, rgGender4, rgGender5;
    Spinner spAge1, spAge2, spAge3, spAge4, spAge5;
    /**
     * Each gender starts as "M" and changes only when its radio group's listener reports a check
     * change, so a row the user never touches is sent as "M".
     */
    String gender1 = "M", gender2 = "M", gender3 = "M", gender4 = "M", gender5 = "M";
    TextView tvSubmit;
    /**
     * Static, so it is shared by every instance and readable from other classes; it is overwritten
     * each time this fragment's view is created, and every later step compares against it.
     */
    public static String strCount = "";
    /**
     * Filled only by getAllData and then handed to sendDataToPreviousScreen.
     */
    String strAllAges, strAllGenders;
    String TAG = getClass().getSimpleName();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The steps below depend on their order: initViews must run first, because
        // getDataFromIntent and both listener setups use the view fields it assigns.
        view = inflater.inflate(R.layout._select_child2, container, false);
        transaction = getActivity().getSupportFragmentManager().beginTransaction();
        initViews();
        getDataFromIntent();
        registerClickListeners();
        radioGroupListeners();
        return view;
    }

    /**
     * Reads the child count from the fragment arguments and shows that many rows, hiding the rest.
     * Values are matched only as "1" to "5"; any other value matches no branch, so every row keeps
     * the visibility set in the layout.
     */
    private void getDataFromIntent() {
        Bundle bundle = this.getArguments();
        strCount = bundle.getString("childCount");
        // Resets ExpressBook's isClicked flag to "No" each time this fragment's view is created.
        ExpressBook.isClicked = "No";
        Log.e(TAG, "strCount : " + strCount);

        // Each branch sets all five rows explicitly, so the count fully decides the layout: for
        // "3", rows 1 to 3 are VISIBLE and rows 4 and 5 are GONE, which also takes up no space.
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
     * Attaches one listener per row that maps that row's male or female radio id to "M" or "F" in
     * the matching gender field. Any other checked id, such as -1 when a group is cleared, hits no
     * case and leaves the field unchanged.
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


    /**
     * Only the submit view is wired to this fragment's onClick; the radio groups use their own
     * listeners.
     */
    private void registerClickListeners() {
        tvSubmit.setOnClickListener(this);
    }

    /**
     * Looks up every row container, radio group and spinner for all five children, even those
     * hidden later, so the later code can use any row without a null check.
     */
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

        // Only the submit view routes here, but the id is still checked so other views registered
        // later fall through without effect.
        int id = v.getId();

        if (id == R.id.tvSubmit) {
            // Data is gathered and sent only when every visible row has a real age; if a check
            // fails, the alert is the only result and the fragment stays open.
            if (checkValidation()) {
                getAllData();
            }
        }
    }

    /**
     * Checks the spinners of the first strCount rows in order and stops at the first whose
     * selected text is "0", showing a single alert that names that child and returning false. For
     * example, with strCount "2", spAge1 on "5" and spAge2 on "0", it alerts about the Second
     * Child and returns false. A count outside "1" to "5" checks nothing and returns true.
     */
    private boolean checkValidation() {
        if (strCount.equalsIgnoreCase("1")) {
            // "0" is treated as the spinner's not-yet-chosen entry; comparing the item's text
            // means it works with whatever objects the spinner adapter holds.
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


        // Reached only when no visible row holds "0".
        return true;
    }


    /* Get all data from the views*/
    public void getAllData() {
        // Joins the ages and the genders of the first strCount rows with ", " in row order, so
        // index i in one string matches index i in the other. For example, with strCount "3",
        // spinners showing 4, 7 and 2 and genders M, F, M, it builds "4, 7, 2" and "M, F, M". A
        // count outside "1" to "5" builds and sends nothing.
        if (strCount.equalsIgnoreCase("1")) {
            // The empty assignments are replaced on the very next lines, so each submit builds
            // both strings from scratch and keeps nothing from an earlier submit.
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
     * Stores both joined strings in ExpressBook's static fields, where code outside this fragment
     * can read them after it closes, then closes this fragment. The fields are written before the
     * back stack is popped.
     */
    private void sendDataToPreviousScreen(String strAllAges, String strAllGenders) {
        ExpressBook.strAllAges = strAllAges;
        ExpressBook.strAllGenders = strAllGenders;
        Log.e(TAG, "allAges  : " + strAllAges);
        Log.e(TAG, "allGenders  :" + strAllGenders);
        finishCurrentFragment();
    }

    /**
     * Closes this screen by popping the top back-stack entry, which the host activity's fragment
     * manager carries out asynchronously.
     */
    private void finishCurrentFragment() {
        // With an empty back stack nothing is popped, so the values are still stored but this
        // fragment stays on screen.
        if (getActivity().getSupportFragmentManager().getBackStackEntryCount() >= 1) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }
}
