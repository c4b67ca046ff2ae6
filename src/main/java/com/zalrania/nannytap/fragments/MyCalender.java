/*
 * A date picker screen that spans from today to twenty years ahead and lets the user select a
 * range of dates. onCreateView looks up the views, sets the picker's bounds and mode, and attaches
 * listeners. The listeners show a toast when a date is selected or unselected. The button shows a
 * toast and writes a log line for each currently selected date.
 */
package com.zalrania.nannytap.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.squareup.timessquare.CalendarPickerView;
import com.zalrania.nannytap.R;
import com.zalrania.nannytap.utils.CommonMethod;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyCalender extends Fragment{

    View view;
    String TAG = this.getClass().getSimpleName();

    /**
     * Captured once, right after the picker is set up and before the user can select anything. The
     * button handler reads the picker's live selection instead.
     */
    List<Date> dates;

    CalendarPickerView calendar_view;
    Button btn_show_dates;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       view=inflater.inflate(R.layout._my_calender,container,false);

        initViews();
        // Must come after initViews, because it calls methods on calendar_view.
        calenderInitilization();


        calendar_view.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {

                Toast.makeText(
                        getActivity(),
                        "Selected Date is : "
                                + date.toString(),
                        Toast.LENGTH_SHORT).show();


            }

            @Override
            public void onDateUnselected(Date date) {
                Toast.makeText(
                        getActivity(),
                        "UnSelected Date is : "
                                + date.toString(),
                        Toast.LENGTH_SHORT).show();

            }
        });
        dates=calendar_view.getSelectedDates();


        btn_show_dates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The selection is fetched again from the picker on each pass, so the loop always
                // reflects the picker's current state.
                for (int i=0;i<calendar_view.getSelectedDates().size();i++){
                    Toast.makeText(getActivity(), calendar_view.getSelectedDates().get(i).toString(), Toast.LENGTH_SHORT).show();

                    // String.valueOf on a Date yields Date.toString text, which is passed to
                    // CommonMethod.convertDate for logging.
                    Log.e(TAG, "selected dates : "+ CommonMethod.convertDate(String.valueOf(calendar_view.getSelectedDates().get(i))));

                }
            }
        });


        return view;
    }

    private void calenderInitilization() {
        // The upper bound is the current moment plus twenty years.
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 20);

        Date today = new Date();
        // RANGE mode lets the user pick a start date and an end date, and no date earlier than
        // today is offered.
        calendar_view.init(today,nextYear.getTime()).inMode(
                CalendarPickerView.SelectionMode.RANGE);
    }

    private void initViews() {

        calendar_view=(CalendarPickerView)view.findViewById(R.id.calendar_view);
        btn_show_dates=(Button)view.findViewById(R.id.btn_show_dates);
    }
}
