package com.zalrania.nannytap.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.timessquare.CalendarPickerView;
import com.zalrania.nannytap.R;
import com.zalrania.nannytap.utils.APIUrl;
import com.zalrania.nannytap.utils.CommonMethod;
import com.zalrania.nannytap.utils.CustomHttpClient;
import com.zalrania.nannytap.utils.LoginPreferences;
import com.zalrania.nannytap.utils.ProgressD;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CCSchedules extends AppCompatActivity implements View.OnClickListener {

	RadioGroup rgMorning,rgDay,rgEvening;
	CalendarPickerView calendar_view;
	ArrayList<String> dates = new ArrayList<>();
	String TAG = this.getClass().getSimpleName();

	TextView tvSave;
	String selectedDates="";
	String morning ="";
	String daytime ="";
	String evening ="";
	String datesSelected="";
	TextView fab;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout._ccschedules);
		// Views must be looked up before any listener or calendar setup touches them.
		initViews();
		registerClickListeners();
		calenderInitilization();
		setupRadioGroupCheckedChangeListener();

		// Keeps dates in step with the calendar's selection, in the order the user picked.
		// Unselecting removes only the first equal string.
		calendar_view.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
			@Override
			public void onDateSelected(Date date) {
				dates.add(CommonMethod.convertDateToString(date));
			}

			@Override
			public void onDateUnselected(Date date) {
				dates.remove(CommonMethod.convertDateToString(date));
			}
		});

		tvSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				for (int i = 0; i <calendar_view.getSelectedDates().size() ; i++) {
					Log.e(TAG, "selected dates : " +CommonMethod.convertDate(""+ calendar_view.getSelectedDates().get(i)));
				}
			}
		});

	}


	private void setupRadioGroupCheckedChangeListener() {
		rgMorning.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int i) {
				switch (i){
					case R.id.rbMorningYes:
						morning="yes";
						break;
					case R.id.rbMorningNo:
						morning ="no";
						break;

				}
			}
		});

		rgDay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int i) {
				switch (i){
					case R.id.rdDayYes:
						daytime ="yes";
						break;
					case R.id.rdDayNo:
						daytime ="no";
						break;

				}
			}
		});

		rgEvening.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int i) {
				switch (i){
					case R.id.rdEveYes:
						evening ="yes";
						break;
					case R.id.rdEveNo:
						evening ="no";
						break;

				}
			}
		});
	}

	private void registerClickListeners() {
		fab.setOnClickListener(this);
	}


	private void calenderInitilization() {
		//calendar intialisation code
		Calendar nextYear = Calendar.getInstance();
		// Selectable range runs from now to 100 years ahead; MULTIPLE mode lets several separate
		// days be picked.
		nextYear.add(Calendar.YEAR, 100);
		Date date = new Date();
		calendar_view.init(date,nextYear.getTime())
				.inMode(CalendarPickerView.SelectionMode.MULTIPLE);
	}

	private void  initViews(){
		calendar_view=(CalendarPickerView)findViewById(R.id.calendar_view);
		tvSave=(TextView)findViewById(R.id.tvSave);
		rgDay=(RadioGroup)findViewById(R.id.rgDay);
		rgMorning=(RadioGroup)findViewById(R.id.rgMorning);
		rgEvening=(RadioGroup)findViewById(R.id.rgEvening);
		fab=(TextView)findViewById(R.id.fab);
	}



	@Override
	public void onClick(View view) {

		switch (view.getId()) {
			case R.id.fab:
				if (checkValidation()) {
					if (CommonMethod.isNetworkAvailable(CCSchedules.this)) {
						CommonMethod.hideSoftKeyboard(this);
						// The task reads datesSelected, morning, daytime and evening off the UI
						// thread, so checkValidation must fill them first.
						new AddAvailibilityAsyncTask().execute();
					} else {
						Toast.makeText(CCSchedules.this, "Check the internet connection.", Toast.LENGTH_SHORT).show();
					}
				}

				break;

		}
	}

	/**
	 * Rebuilds the joined date string from scratch on every call, so repeated taps never append to
	 * an earlier result. Each date gets ", " after it, e.g. two dates give "d1, d2, " before the
	 * trailing-comma helper runs.
	 */
	private boolean checkValidation() {
		selectedDates="";
		if (dates.size() > 0) {
			for (int i = 0; i < dates.size(); i++) {
				selectedDates+=dates.get(i)+", ";

			}
		}
		datesSelected= CommonMethod.removeLastCommaFromString(selectedDates);

		Log.e(TAG, " in validation dates is:" + dates.toString());
		Log.e(TAG, " in validation selectedDates is:" + datesSelected);
		Log.e(TAG, " in validation morning is:" + morning);
		Log.e(TAG, " in validation daytime is:" + daytime);
		Log.e(TAG, " in validation evening is:" + evening);
		
		// Tests the raw joined string, not datesSelected, so this check does not depend on what
		// the helper returned.
		if (selectedDates.trim().length() == 0) {
			CommonMethod.showAlert("Please select dates.",CCSchedules.this);
			return false;
		} 	
		// Each slot stays "" until its radio group reports a checked button, so all three groups
		// must be answered before submitting.
		if (morning.trim().length() == 0) {
			CommonMethod.showAlert("Please select Morning Timings.",CCSchedules.this);
			return false;
		} 
		if (daytime.trim().length() == 0) {
			CommonMethod.showAlert("Please select Day Timings.",CCSchedules.this);
			return false;
		} 
		if (evening.trim().length() == 0) {
			CommonMethod.showAlert("Please select Evening Timings",CCSchedules.this);
			return false;
		} 
		
		return true;
	}




	public class AddAvailibilityAsyncTask extends AsyncTask<String, Void, String>{
		private String result;
		private String status = "";
		private String responseMessage = "";
		JSONObject jObject;
		String id;
		ProgressD mProgressD;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();


			 mProgressD=ProgressD.show(CCSchedules.this, "Connecting", true, true, null);

		}

		@Override
		protected String doInBackground(String... arg0) {
			try {
				Log.e(TAG, "cid is :" +LoginPreferences.getActiveInstance(CCSchedules.this).getId());
				Log.e(TAG, "avail_dates is :");
				Log.e(TAG, "avail_morning is :");
				Log.e(TAG, "avail_daytime is :");
				Log.e(TAG, "avail_evening is :");

				ArrayList<BasicNameValuePair> postData = new ArrayList<BasicNameValuePair>();

				postData.add(new BasicNameValuePair("cid", LoginPreferences.getActiveInstance(CCSchedules.this).getId()));
				postData.add(new BasicNameValuePair("avail_dates", datesSelected));
				postData.add(new BasicNameValuePair("avail_morning", morning));
				postData.add(new BasicNameValuePair("avail_daytime", daytime));
				postData.add(new BasicNameValuePair("avail_evening", evening));

				Log.e(TAG, "AddAvailibilityAsy postData : " + postData);

				// make POST request to the given URL
				result = CustomHttpClient.executeHttpPost(APIUrl.ADD_CHILDCARE_AVAILABILITY, postData);

				System.out.print(result);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.e(TAG, "AddAvailibilityAsy api response is " + result);

			if (result == null) {
				Toast.makeText(CCSchedules.this,
						"Please check your Internet.", Toast.LENGTH_LONG).show();
			} else {
				try {
					jObject = new JSONObject(result);

					status = jObject.getString("status");
					responseMessage = jObject.getString("message");


					// "success" matches in any case but "Failed" only exactly. Any other status
					// falls through to the generic connection message. Only success closes the
					// screen.
					if (status.equalsIgnoreCase("success")) {
						Toast.makeText(CCSchedules.this, responseMessage, Toast.LENGTH_LONG).show();

						finish();
					} else if(status.equals("Failed")){
						Toast.makeText(CCSchedules.this, responseMessage, Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(CCSchedules.this,"Please check your internet connection.", Toast.LENGTH_LONG).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(CCSchedules.this, "Unable to save availability. Please try again.", Toast.LENGTH_LONG).show();
				}

			}
			mProgressD.dismiss();
		}

	}
}
