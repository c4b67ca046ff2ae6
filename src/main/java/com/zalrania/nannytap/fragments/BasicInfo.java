/*
 * Shows and edits a child carer's basic profile: occupation, description, qualification, contacts,
 * location and experience. When the view is created it fetches the profile in the background,
 * stores it in the static model, copies selected values into LoginPreferences and fills the
 * fields. Tapping a field or its icon makes that field editable. Submit checks the network, runs
 * validation over these fields and the static fields of AdditionInfo, then posts one multipart
 * form built from both fragments and CcProfile.etCCName. On success it sets the profile-updated
 * flag and restarts Main.
 */
package com.zalrania.nannytap.fragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrania.nannytap.R;
import com.zalrania.nannytap.activities.CcProfile;
import com.zalrania.nannytap.activities.Main;
import com.zalrania.nannytap.models.ChildCarer;
import com.zalrania.nannytap.utils.APIUrl;
import com.zalrania.nannytap.utils.CommonMethod;
import com.zalrania.nannytap.utils.HttpClient;
import com.zalrania.nannytap.utils.LoginPreferences;
import com.zalrania.nannytap.utils.ProgressD;
import com.zalrania.nannytap.utils.StringCaseUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BasicInfo extends Fragment implements View.OnClickListener{

    View view;
    /**
     * Log tag taken from the runtime class name, shared by both inner tasks.
     */
    String TAG = getClass().getSimpleName();
    /**
     * Null until the first successful profile fetch; each later fetch replaces it, and
     * settingDataToViews and its helpers read it.
     */
    static public ChildCarer model;
    /**
     * Static and public so the inner tasks and other classes reach these fields directly. Each
     * onCreateView reassigns them, so they always point at the views of the last created instance.
     */
    static public EditText etOccupation,etDesc,etEducation,etWhatsapp,etSkype,etCity,etCounty,etPostal;
    ImageView ivOccupation,ivDesc,ivEducation,ivWhatsapp,ivSkype,ivCity,ivCounty,ivPostal;
    /**
     * The selected item of this spinner is what the update form sends as experience.
     */
    static public Spinner spExp;
    TextView tvSubmit;
    /**
     * The same list instance backs the spinner adapter, so anything appended here appears in the
     * spinner once notifyDataSetChanged is called.
     */
    ArrayList<String> alExp = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the Fragment framework attaches the
        // returned view itself.
        view = inflater.inflate(R.layout._basic_info, container, false);

        // The fetch starts before the views are looked up. This still works because onPreExecute
        // runs at once but onPostExecute is posted to the main thread, which cannot run it until
        // this method has returned with every view found and the spinner filled.
        getDataFromService();

        // Must run before initializeSpinner and registerClickListener, which both use the views
        // found here.
        initViews();

        initializeSpinner();

        registerClickListener();

        return view;
    }

    /**
     * Each text field and its icon get the same handler, so tapping either one leads onClick to
     * make that one field editable.
     */
    private void registerClickListener() {
        ivOccupation.setOnClickListener(this);
        etOccupation.setOnClickListener(this);

        etDesc.setOnClickListener(this);
        ivDesc.setOnClickListener(this);

        etEducation.setOnClickListener(this);
        ivEducation.setOnClickListener(this);

        etWhatsapp.setOnClickListener(this);
        ivWhatsapp.setOnClickListener(this);

        etSkype.setOnClickListener(this);
        ivSkype.setOnClickListener(this);

        ivCounty.setOnClickListener(this);
        etCounty.setOnClickListener(this);

        ivCity.setOnClickListener(this);
        etCity.setOnClickListener(this);

        ivPostal.setOnClickListener(this);
        etPostal.setOnClickListener(this);

        tvSubmit.setOnClickListener(this);
    }

    /**
     * Fills the experience list with four fixed options and binds it to spExp through an
     * ArrayAdapter that uses the same layout for the closed spinner and the drop-down.
     */
    private void initializeSpinner() {
        // Clearing first keeps a re-created view (the fragment instance and its list can outlive
        // its view) from listing the fixed options twice.
        alExp.clear();
        alExp.add("0-3 yrs");
        alExp.add("3-5 yrs");
        alExp.add("5-7 yrs");
        alExp.add("more than 7 yrs");

        //create an adapter over the list of items for the spinner.
        ArrayAdapter adapter = new ArrayAdapter(getActivity(), R.layout.spinner_layout_white_txt, alExp);
        //set the spinners adapter to the previously created one.
        adapter.setDropDownViewResource(R.layout.spinner_layout_white_txt);
        spExp.setAdapter(adapter);
    }

    /**
     * Without a network only a toast is shown, so the fields stay empty and model keeps whatever
     * value an earlier fetch left.
     */
    private void getDataFromService() {
        if (CommonMethod.isNetworkAvailable(getActivity())){
            CommonMethod.hideSoftKeyboard(getActivity());
            new GetChildCareAsyncTask().execute();
        }else {
            Toast.makeText(getActivity(),"Check the internet connection.",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Looks up every widget in the inflated view and stores the edit texts and spinner in the
     * static fields.
     */
    private void initViews() {

        spExp = (Spinner)view.findViewById(R.id.spExp);

        etOccupation = (EditText)view.findViewById(R.id.etOccupation);
        etEducation = (EditText)view.findViewById(R.id.etEducation);
        etDesc = (EditText)view.findViewById(R.id.etDesc);
        etWhatsapp = (EditText)view.findViewById(R.id.etWhatsapp);
        etSkype = (EditText)view.findViewById(R.id.etSkype);
        etCounty = (EditText)view.findViewById(R.id.etCounty);
        etCity = (EditText)view.findViewById(R.id.etCity);
        etPostal = (EditText)view.findViewById(R.id.etPostal);

        ivOccupation = (ImageView)view.findViewById(R.id.ivOccupation);
        ivEducation = (ImageView)view.findViewById(R.id.ivEducation);
        ivDesc = (ImageView)view.findViewById(R.id.ivDesc);
        ivWhatsapp = (ImageView)view.findViewById(R.id.ivWhatsapp);
        ivSkype = (ImageView)view.findViewById(R.id.ivSkype);
        ivCity = (ImageView)view.findViewById(R.id.ivCity);
        ivPostal = (ImageView)view.findViewById(R.id.ivPostal);
        ivCounty = (ImageView)view.findViewById(R.id.ivCounty);

        tvSubmit = (TextView)view.findViewById(R.id.tvSubmit);

    }

    @Override
    public void onClick(View v) {
        // Every field id and icon id map to the same makeEditable call for their field; only
        // tvSubmit starts a request.
        switch (v.getId()){
            case R.id.etCity:
                 makeEditable(etCity);
                break;

            case R.id.etCounty:
                makeEditable(etCounty);
                break;

            case R.id.etDesc:
                makeEditable(etDesc);
                break;

            case R.id.etEducation:
                makeEditable(etEducation);
                break;

            case R.id.etOccupation:
                makeEditable(etOccupation);
                break;

            case R.id.etPostal:
                makeEditable(etPostal);
                break;

            case R.id.etSkype:
                makeEditable(etSkype);
                break;

            case R.id.etWhatsapp:
                makeEditable(etWhatsapp);
                break;

            case R.id.ivCity:
                makeEditable(etCity);
                break;

            case R.id.ivCounty:
                makeEditable(etCounty);
                break;

            case R.id.ivDesc:
                makeEditable(etDesc);
                break;

            case R.id.ivEducation:
                makeEditable(etEducation);
                break;

            case R.id.ivOccupation:
                makeEditable(etOccupation);
                break;

            case R.id.ivPostal:
                makeEditable(etPostal);
                break;

            case R.id.ivSkype:
                makeEditable(etSkype);
                break;

            case R.id.ivWhatsapp:
                makeEditable(etWhatsapp);
                break;

            case R.id.tvSubmit:
                // The network is checked before validation, so an offline submit shows the toast
                // and never shows the validation alerts.
                if (CommonMethod.isNetworkAvailable(getActivity())){
                    CommonMethod.hideSoftKeyboard(getActivity());
                    if (validation()){
                        new UpdateCCProfileAsyncTask().execute();
                    }
                }else {
                    Toast.makeText(getActivity(),"Check the internet connection.",Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }


    /**
     * Runs its checks in a fixed order and stops at the first failure, showing one alert and
     * returning false. Text is trimmed first, so whitespace-only input counts as empty. Skype and
     * the experience spinner are not checked.
     */
    private boolean validation() {

        // The photo rule comes from a flag stored in LoginPreferences, not from any view in this
        // fragment.
        if (!LoginPreferences.getActiveInstance(getActivity()).getCcPhoto()){
            CommonMethod.showAlert("Please select Childcare photo.",getActivity());
            return false;
        }

        else if (etOccupation.getText().toString().trim().length()==0){
            CommonMethod.showAlert("Occupation can not be empty",getActivity());
            return false;
        }else if (etDesc.getText().toString().trim().length()==0){
            CommonMethod.showAlert("About me can not be empty",getActivity());
            return false;
        }

        else if (etEducation.getText().toString().trim().length()==0){
            CommonMethod.showAlert("Qualification can not be empty",getActivity());
            return false;
        }else if (etWhatsapp.getText().toString().trim().length()==0){
            CommonMethod.showAlert("Whatsapp can not be empty",getActivity());
            return false;
        }else if (etCounty.getText().toString().trim().length()==0){
            CommonMethod.showAlert("County can not be empty",getActivity());
            return false;
        }else if (etCity.getText().toString().trim().length()==0){
            CommonMethod.showAlert("City can not be empty",getActivity());
            return false;
        }else if (etPostal.getText().toString().trim().length()==0){
            CommonMethod.showAlert("Postal can not be empty",getActivity());
            return false;
        }else if (AdditionInfo.etLanguages.getText().toString().trim().length()==0){
            CommonMethod.showAlert("Other Language can not be empty",getActivity());
            return false;
        }else if (AdditionInfo.etRate.getText().toString().trim().length()==0){
            CommonMethod.showAlert("Childcare Rates can not be empty",getActivity());
            return false;
        }

        return true;
    }


    //============AsyncTask to get profile detail from user ID========================
    public class GetChildCareAsyncTask extends AsyncTask<String, Integer, String> {

        /**
         * Progress dialog shown before the fetch and dismissed at the end of onPostExecute on
         * every path, including a null result and parse errors.
         */
        ProgressD mProgressD;
        private String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressD = ProgressD.show(getActivity(), "Connecting", true, true, null);
        }

        @Override
        protected String doInBackground(String... strings) {

            // Runs off the main thread. The result is null when the request throws before a
            // response is assigned.
            response = callService();

            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.d(TAG, "GetParent onPostExecute() response" + result);

            // A null result is only logged; the views keep their current content.
            if (result != null) {

                JSONObject jStatus = null;
                try {
                    jStatus = new JSONObject(result);

                    // A missing status or message key throws and jumps to the outer catch, so no
                    // toast appears in that case.
                    String status = jStatus.getString("status");
                    String message = jStatus.getString("message");

                    // Only the exact lowercase "success" counts; any other status shows the server
                    // message.
                    if (status.equals("success")) {

                        JSONObject jResponse = null;
                        try {
                            // Parses the same result string a second time; jStatus already holds
                            // the same content.
                            jResponse = new JSONObject(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {

                            JSONObject jData = jResponse.getJSONObject("data");

                            if (jData != null) {
                                // model is assigned before any field is read. If any getString
                                // below throws for a missing key, the catch skips
                                // settingDataToViews, but the static model stays set and only
                                // partly filled.
                                model = new ChildCarer();
                                model.setId(jData.getString("chilcare_id"));
                                // Name, city, state, language and qualification values go through
                                // StringCaseUtil.toCamelCase; ids, contacts and flags are stored
                                // as received.
                                model.setFirstname(StringCaseUtil.toCamelCase(jData.getString("chilcare_firstname")));
                                model.setLastname(StringCaseUtil.toCamelCase(jData.getString("chilcare_lastname")));
                                model.setFullname(StringCaseUtil.toCamelCase(jData.getString("chilcare_fullname")));
                                model.setProfile_pic(jData.getString("chilcare_profile_pic"));
                                model.setGallery_image1(jData.getString("chilcare_gallery_image1"));
                                model.setGallery_image2(jData.getString("chilcare_gallery_image2"));
                                model.setPhone(jData.getString("chilcare_phone"));
                                model.setWhatsapp_contact(jData.getString("chilcare_whatsapp_contact"));
                                model.setSkype_contact(jData.getString("chilcare_skype_contact"));
                                model.setAddress(jData.getString("chilcare_address"));
                                model.setCity(StringCaseUtil.toCamelCase(jData.getString("chilcare_city")));
                                model.setState(StringCaseUtil.toCamelCase(jData.getString("chilcare_state")));
                                model.setCounty(StringCaseUtil.toCamelCase(jData.getString("chilcare_state")));
                                model.setZip_code(jData.getString("chilcare_zip_code"));
                                model.setCare_rate(jData.getString("chilcare_care_rate"));
                                model.setCurrency(jData.getString("chilcare_currency"));
                                model.setOther_language(StringCaseUtil.toCamelCase(jData.getString("chilcare_other_language")));
                                model.setFirst_aid(jData.getString("chilcare_first_aid"));
                                model.setAgree_to_meet(jData.getString("chilcare_agree_to_meet"));
                                model.setDbs(jData.getString("chilcare_dbs"));
                                model.setSpecial_need(jData.getString("chilcare_special_need"));
                                model.setExperience(jData.getString("chilcare_experience"));

                                model.setOccupation_type(jData.getString("chilcare_occupation_type"));
                                model.setOccupation_description(jData.getString("chilcare_occupation_description"));
                                model.setSubscription_type(jData.getString("subscription_type"));
                                model.setQualification(StringCaseUtil.toCamelCase(jData.getString("qualification")));
                                model.setCurrent_place_work(jData.getString("current_place_work"));
                                model.setChilcare_city_id(jData.getString("chilcare_city_id"));
                                model.setChilcare_state_id(jData.getString("chilcare_state_id"));
                                model.setChilcare_country_id(jData.getString("chilcare_country_id"));
                                model.setChilcare_age(jData.getString("chilcare_age"));
                                model.setTrainedinsafeguarding(jData.getString("trainedinsafeguarding"));
                                model.setHave_car(jData.getString("have_car"));

                                model.setOfstedRegistered(jData.getString("ofstedRegistered"));
                                model.setChildcare_profile_percentage(jData.getString("childcare_profile_percentage"));

                                // Copies the fetched names, picture, DBS value and subscription
                                // into LoginPreferences. The full name stored there is first and
                                // last name joined by one space, not the chilcare_fullname value.
                                LoginPreferences.getActiveInstance(getActivity()).setUser_first_name(model.getFirstname());
                                LoginPreferences.getActiveInstance(getActivity()).setUser_last_name(model.getLastname());
                                LoginPreferences.getActiveInstance(getActivity()).setFullname(model.getFirstname()+" "+model.getLastname());
                                // The username is written only when the model holds one; no line
                                // above sets it from the response.
                                if (model.getUsername() != null) {
                                    LoginPreferences.getActiveInstance(getActivity()).setUser_username(model.getUsername());
                                }
                                LoginPreferences.getActiveInstance(getActivity()).setUser_profile_pic(model.getProfile_pic());
                                LoginPreferences.getActiveInstance(getActivity()).setIs_dbs_enable(model.getDbs());
                                LoginPreferences.getActiveInstance(getActivity()).setDbs_no("");
                                LoginPreferences.getActiveInstance(getActivity()).setDbs_image(model.getDbs());
                                LoginPreferences.getActiveInstance(getActivity()).setSubscription_type(model.getSubscription_type());

                            }

                            // Filling the views happens only after the whole model and the
                            // preference writes succeed, because any exception above skips this
                            // line.
                            if (model!=null){
                                settingDataToViews();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // The fragment may have been detached while the request ran, so the toast
                        // is shown only when getActivity is not null.
                        if (getActivity() != null) Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                Log.e(TAG,"GetParent response is null");
            }
            // Reached on every path because every JSONException is caught above.
            mProgressD.dismiss();
        }

        /**
         * Posts a multipart form with a fixed role of "3" and the stored user id, and returns the
         * response text or null.
         */
        private String callService() {

            String url = APIUrl.GET_CHILDCARE_BY_ID;

            HttpClient httpClient = new HttpClient(url);
            Log.e(TAG,"before connection url: "+url);

            try {
                httpClient.connectForMultipart();

                Log.e(TAG,"after connection url: "+url);

                httpClient.addFormPart("role", "3");
                // getActivity is called here on the background thread, so the fragment must still
                // be attached while the request runs.
                httpClient.addFormPart("user_id", LoginPreferences.getActiveInstance(getActivity()).getId());

                httpClient.finishMultipart();

                // The response is stored in the task field as well as returned, so onPostExecute
                // also receives it through result.
                response = httpClient.getResponse().toString();
                Log.e(TAG, "GetParent  response :" + response);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return response;

        }

    }

    /**
     * Fills the views from model. A value that is null or the literal text "null" (what Android's
     * org.json getString gives for a JSON null) is shown as an empty field.
     */
    private void settingDataToViews() {

        Log.e(TAG,"alExp : "+alExp.size());

        // The name goes into a static field of the CcProfile activity, built from first and last
        // name rather than the full-name value.
        CcProfile.etCCName.setText(model.getFirstname()+" "+model.getLastname());
        // The county field is filled from the model's state, and the update form sends this field
        // back as state.
        if (model.getState() != null && !model.getState().equalsIgnoreCase("null")){
            etCounty.setText(model.getState());
        }else{
            etCounty.setText("");
        }
        if (model.getCity() != null && !model.getCity().equalsIgnoreCase("null")){
            etCity.setText(model.getCity());
        }else{
            etCity.setText("");
        }

        if (model.getOccupation_type() != null && !model.getOccupation_type().equalsIgnoreCase("null")){
            etOccupation.setText(model.getOccupation_type());
        }else{
            etOccupation.setText("");
        }
        if (model.getZip_code() != null && !model.getZip_code().equalsIgnoreCase("null")){
            etPostal.setText(model.getZip_code());
        }else{
            etPostal.setText("");
        }

        // The adapter holds this same list, so a saved experience not already listed becomes one
        // more selectable entry after the four fixed options. With the fixed values, a saved
        // "3-5 yrs" is already listed at index 1 and adds nothing.
        if (model.getExperience() != null && !model.getExperience().equalsIgnoreCase("null")
                && !alExp.contains(model.getExperience())){
            alExp.add(model.getExperience());
            ((ArrayAdapter) spExp.getAdapter()).notifyDataSetChanged();
        }

        // Writes etOccupation from occupation_type a second time, with the same null and "null"
        // rule.
        setMyOccupation();

        // Selection runs after the possible append above, so a saved value outside the four fixed
        // options can be selected at its new index.
        if (model.getExperience() != null && !model.getExperience().equalsIgnoreCase("null")){
            setMyExp();
        }


        // The remaining four text fields are filled last, after the spinner selection.
        setOtherViews();
    }

    /**
     * Fills description, WhatsApp, Skype and qualification with the same rule: null or the text
     * "null" gives an empty field.
     */
    private void setOtherViews() {

        if (model.getOccupation_description() != null && !model.getOccupation_description().equalsIgnoreCase("null")){
            etDesc.setText(model.getOccupation_description());
        }else{
            etDesc.setText("");
        }
        if (model.getWhatsapp_contact() != null && !model.getWhatsapp_contact().equalsIgnoreCase("null")){
            etWhatsapp.setText(model.getWhatsapp_contact());
        }else{
            etWhatsapp.setText("");
        }
        if (model.getSkype_contact() != null && !model.getSkype_contact().equalsIgnoreCase("null")){
            etSkype.setText(model.getSkype_contact());
        }else{
            etSkype.setText("");
        }
        if (model.getQualification() != null && !model.getQualification().equalsIgnoreCase("null")){
            etEducation.setText(model.getQualification());
        }else{
            etEducation.setText("");
        }

    }

    private void setMyOccupation() {

        if (model.getOccupation_type() != null && !model.getOccupation_type().equalsIgnoreCase("null")){
            // Prefixing an empty string only turns the value into a String; the text shown is
            // unchanged.
            etOccupation.setText(""+model.getOccupation_type());
        }else {
            etOccupation.setText("");
        }

    }

    /**
     * Compares ignoring case, so a later match overrides an earlier one. Example: a saved "3-5
     * YRS" is appended as index 4 because the contains check in settingDataToViews is
     * case-sensitive. The loop then selects 1 and then 4, leaving index 4. A saved empty string is
     * also appended at index 4, and each pass selects that last index.
     */
    private void setMyExp() {

        for (int i=0;i<alExp.size();i++){
            if (alExp.get(i).equalsIgnoreCase(model.getExperience())){
                spExp.setSelection(i);
            }else if (model.getExperience().isEmpty()){
                spExp.setSelection(alExp.size()-1);
            }
        }
    }

    /**
     * Makes the field focusable, moves focus to it and asks for the soft keyboard. Needs the
     * fragment to be attached, since it reaches the input method service through getActivity.
     */
    private void makeEditable(EditText editText) {

        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the keyboard as an implicit request rather than a forced one.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    //============== Update CC profile  ================
    public class UpdateCCProfileAsyncTask extends AsyncTask<String,Void,String> {

        /**
         * Holds the raw response so both doInBackground and onPostExecute see the same text.
         */
        private  String response;
        ProgressD mProgressD;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the main thread before any form data is read or sent.
            mProgressD = ProgressD.show(getActivity(),"Connecting",true,true,null);
        }

        @Override
        protected String doInBackground(String... params) {

            // The form is built inside callService on the background thread, from the current
            // widget contents of this fragment, AdditionInfo and CcProfile.
            response = callService();

            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            Log.e("#####Response",""+result);

            if (result != null) {
                try {

                    JSONObject jsonObject = new JSONObject(result);

                    // message is read before status, so a response missing either key throws and
                    // no toast appears.
                    String MESSAGE = jsonObject.getString("message");
                    String STATUS = jsonObject.getString("status");

                    if (STATUS.equals("success")) {

                        try {
                            // Wrapped on its own so that a failure to update preferences or start
                            // Main still lets the server message toast show.
                            callOnUpdateSuccess();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (getActivity() != null) Toast.makeText(getActivity(),MESSAGE,Toast.LENGTH_SHORT).show();
                    } else {

                        if (getActivity() != null) Toast.makeText(getActivity(),MESSAGE,Toast.LENGTH_SHORT).show();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Dismissed on every path, including a null result and a parse error.
            mProgressD.dismiss();

        }

        //=================api calling========================
        private String callService() {
            // Logs every value it is about to send, then builds the same values into the multipart
            // form.
            String SERVER_URL = APIUrl.UPDATE_CHILDCARE_PROFILE2;

            HttpClient httpClient = new HttpClient(SERVER_URL);
            Log.e(TAG, "before connection : " + SERVER_URL);

            Log.e(TAG, "update cc role : " + LoginPreferences.getActiveInstance(getActivity()).getUser_role());
            Log.e(TAG, "update cc cid : " + LoginPreferences.getActiveInstance(getActivity()).getId());
            Log.e(TAG, "update cc firstname : "+ CcProfile.etCCName.getText().toString());
            Log.e(TAG, "update cc fullname : "+ CcProfile.etCCName.getText().toString());
            Log.e(TAG, "update cc phone : "+ "");
            Log.e(TAG, "update cc whatsapp_contact : "+ etWhatsapp.getText().toString());
            Log.e(TAG, "update cc skype_contact : "+ etSkype.getText().toString());
            Log.e(TAG, "update cc address : "+ "");
            Log.e(TAG, "update cc city : "+ etCity.getText().toString());
            Log.e(TAG, "update cc state : "+ etCounty.getText().toString());
            Log.e(TAG, "update cc zip_code : "+ etPostal.getText().toString());
            Log.e(TAG, "update cc care_rate : "+ AdditionInfo.etRate.getText().toString());
            Log.e(TAG, "update cc other_language : "+ AdditionInfo.etLanguages.getText().toString());
            Log.e(TAG, "update cc dbs : "+ AdditionInfo.etDBS.getText().toString());
            // getSelectedItem reads the spinner's current choice, which settingDataToViews may
            // have set from the fetched experience.
            Log.e(TAG, "update cc experience : "+ BasicInfo.spExp.getSelectedItem().toString());
            Log.e(TAG, "update cc occupation_type : "+ etOccupation.getText().toString());
            Log.e(TAG, "update cc occupation_description : "+ etDesc.getText().toString());
            Log.e(TAG, "update cc qualification : "+ etEducation.getText().toString());
            // Each yes/no spinner maps to "1" only when its item text equals "Yes" ignoring case;
            // any other item maps to "0". The same rule is repeated for the form parts below.
            if (AdditionInfo.spAgree.getSelectedItem().toString().equalsIgnoreCase("Yes")){
                Log.e(TAG, "update cc agree_to_meet : "+ "1");
            }else{
                Log.e(TAG, "update cc agree_to_meet : "+ "0");
            }


            if (AdditionInfo.spFirstAid.getSelectedItem().toString().equalsIgnoreCase("Yes")){
                Log.e(TAG, "update cc first_aid : "+ "1");
            }else{
                Log.e(TAG, "update cc first_aid : "+ "0");
            }


            if (AdditionInfo.spSpecialNeedExp.getSelectedItem().toString().equalsIgnoreCase("Yes")){
                Log.e(TAG, "update cc special_need : "+ "1");
            }else{
                Log.e(TAG, "update cc special_need : "+ "0");
            }


            if (AdditionInfo.spSafeguard.getSelectedItem().toString().equalsIgnoreCase("Yes")){
                Log.e(TAG, "update cc trainedinsafeguarding : "+ "1");
            }else{
                Log.e(TAG, "update cc trainedinsafeguarding : "+ "0");
            }

            if (AdditionInfo.spCar.getSelectedItem().toString().equalsIgnoreCase("Yes")){
                Log.e(TAG, "update cc have_car : "+ "1");
            }else{
                Log.e(TAG, "update cc have_car : "+ "0");
            }


            if (AdditionInfo.spOfsted.getSelectedItem().toString().equalsIgnoreCase("Yes")){
                Log.e(TAG, "update cc ofstedRegistered : "+ "1");
            }else{
                Log.e(TAG, "update cc ofstedRegistered : "+ "0");
            }


            try {
                httpClient.connectForMultipart();

                Log.e(TAG, "after connection : " + SERVER_URL);

                // Splits at the first run of whitespace. The first token is sent as firstname, the
                // rest as lastname, and the whole text as fullname. For example, "Anna Marie Smith"
                // gives firstname "Anna", lastname "Marie Smith", fullname "Anna Marie Smith".
                // Leading whitespace makes the first token empty.
                String[] name = CcProfile.etCCName.getText().toString().split("\\s+", 2);


                // When the name has no whitespace the split gives one element, so the last name
                // falls back to an empty string here and in the form.
                Log.e(TAG, "first name : " + name[0]);
                Log.e(TAG, "last name : " + (name.length > 1 ? name[1] : ""));

                //================== add form parts===================
                httpClient.addFormPart("role", LoginPreferences.getActiveInstance(getActivity()).getUser_role());
                // The carer id is sent as cid, while the fetch sends the same stored id as
                // user_id.
                httpClient.addFormPart("cid", LoginPreferences.getActiveInstance(getActivity()).getId());
                httpClient.addFormPart("firstname",name[0]);
                httpClient.addFormPart("lastname",name.length > 1 ? name[1] : "");
                httpClient.addFormPart("fullname",CcProfile.etCCName.getText().toString());
                // Phone and address are always sent as empty strings, so this form never carries a
                // value for them.
                httpClient.addFormPart("phone","");
                httpClient.addFormPart("whatsapp_contact",etWhatsapp.getText().toString());
                httpClient.addFormPart("skype_contact",etSkype.getText().toString());
                httpClient.addFormPart("address","");
                httpClient.addFormPart("city",etCity.getText().toString());
                httpClient.addFormPart("state",etCounty.getText().toString());
                httpClient.addFormPart("zip_code",etPostal.getText().toString());
                // The currency is always sent as "$", whatever currency the fetched profile holds.
                httpClient.addFormPart("currency","$");
                httpClient.addFormPart("care_rate", AdditionInfo.etRate.getText().toString());
                httpClient.addFormPart("other_language", AdditionInfo.etLanguages.getText().toString());
                // The DBS value comes from AdditionInfo.etDBS, while the fetch stores the DBS
                // value in LoginPreferences.
                httpClient.addFormPart("dbs", AdditionInfo.etDBS.getText().toString());
                // Sends the spinner text itself, so a value appended from the server is sent back
                // unchanged.
                httpClient.addFormPart("experience", BasicInfo.spExp.getSelectedItem().toString());
                httpClient.addFormPart("occupation_type", etOccupation.getText().toString());
                httpClient.addFormPart("occupation_description", etDesc.getText().toString());
                httpClient.addFormPart("qualification", etEducation.getText().toString());

                if (AdditionInfo.spAgree.getSelectedItem().toString().equalsIgnoreCase("Yes")){
                    httpClient.addFormPart("agree_to_meet","1");
                }else{
                    httpClient.addFormPart("agree_to_meet","0");
                }

                if (AdditionInfo.spFirstAid.getSelectedItem().toString().equalsIgnoreCase("Yes")){
                    httpClient.addFormPart("first_aid","1");
                }else{
                    httpClient.addFormPart("first_aid","0");
                }

                if (AdditionInfo.spSpecialNeedExp.getSelectedItem().toString().equalsIgnoreCase("Yes")){
                    httpClient.addFormPart("special_need","1");
                }else{
                    httpClient.addFormPart("special_need","0");
                }

                if (AdditionInfo.spSafeguard.getSelectedItem().toString().equalsIgnoreCase("Yes")){
                    httpClient.addFormPart("trainedinsafeguarding","1");
                }else{
                    httpClient.addFormPart("trainedinsafeguarding","0");
                }

                if (AdditionInfo.spCar.getSelectedItem().toString().equalsIgnoreCase("Yes")){
                    httpClient.addFormPart("have_car","1");
                }else{
                    httpClient.addFormPart("have_car","0");
                }

                if (AdditionInfo.spOfsted.getSelectedItem().toString().equalsIgnoreCase("Yes")){
                    httpClient.addFormPart("ofstedRegistered","1");
                }else{
                    httpClient.addFormPart("ofstedRegistered","0");
                }

                //==================Finished multpart================
                httpClient.finishMultipart();
                // Assigned only when every step above succeeds; an exception leaves response as it
                // was, which is null on a first run.
                response = httpClient.getResponse().toString();
                Log.e("response", response);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // A null return makes onPostExecute skip parsing and only dismiss the dialog.
            return response;
        }

    }


    //==============call on update success=================
    private void callOnUpdateSuccess(){
        // Marks the profile as updated, then opens Main. FLAG_ACTIVITY_CLEAR_TOP closes the
        // activities above an existing Main in its task, and FLAG_ACTIVITY_NEW_TASK starts it in a
        // new task when Main has none.
        LoginPreferences.getActiveInstance(getActivity()).setIsProfileUpdate(true);
        Intent intent = new Intent(getActivity(),Main.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
