/*
 * Shows a single birth-date field that opens a date picker. The picker is preset from the field's
 * current yyyy-MM-dd text and writes the chosen date back in that format. It then logs the field
 * text both as written and after conversion by CommonMethod.DateFormatServer.
 */
package com.zalrania.nannytap.activities;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import com.zalrania.nannytap.R;
import com.zalrania.nannytap.utils.CommonMethod;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TestActivity extends AppCompatActivity implements View.OnClickListener {
EditText etDOB;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        etDOB = (EditText) findViewById(R.id.etDOB);
        etDOB.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.etDOB:
                showStartDate(etDOB);
                break;
        }
    }

    private void showStartDate(final EditText etDate) {
        // A local final calendar, captured by the listener, so each dialog edits its own instance.
        final Calendar calendar = Calendar.getInstance();
        Date mdate = null;
        Locale locale = Locale.getDefault();
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", locale);
        try {
            // Empty text or text in any other format throws ParseException, which is caught, so
            // the picker opens on today's date.
            mdate = sdf.parse(etDate.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.getTimeInMillis();
        if (mdate != null)
            calendar.setTime(mdate);
        DatePickerDialog mDatePicker = new DatePickerDialog(etDate.getContext(), android.app.AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                calendar.set(Calendar.YEAR, selectedYear);
                calendar.set(Calendar.MONTH, selectedMonth);
                calendar.set(Calendar.DAY_OF_MONTH, selectedDay);
                // Writes yyyy-MM-dd straight into the field, so the next open can parse it back as
                // the starting date.
                etDate.setText(sdf.format(calendar.getTime()));
                Log.e("TestActivity","normal date : "+etDOB.getText().toString());
                // Passes the just-written yyyy-MM-dd text through CommonMethod.DateFormatServer,
                // so both forms can be compared in the log.
                Log.e("TestActivity","server date : "+ CommonMethod.DateFormatServer(etDOB.getText().toString()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The latest selectable date is now, whatever date was previously entered.
        mDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
        mDatePicker.show();

    }
}
