/*
 * Stores a user's email, id, name and token, contact and user selections, a chosen country and two
 * click flags in the app's default SharedPreferences, with one getter and one setter per key and
 * "" or false as defaults. Every instance, including the lazily created shared one, works on the
 * same store as LoginPreferences, so the keys isLoggedIn, profileImage and notificationToken are
 * common entries between the two classes. Five static save methods bypass the instance accessors:
 * each writes any key the caller chooses as a String and commits at once.
 */
package com.zalrania.nannytap.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class MyPreferences {

    /**
     * Shared instance for getActiveInstance, null until the first call; separate instances from
     * the public constructor still see the same data.
     */
    private static MyPreferences preferences;

    /**
     * Each instance setter overwrites this with a fresh editor; the static save methods use their
     * own local editor instead.
     */
    private SharedPreferences.Editor editor;

    private String email = "email";
    /**
     * The key "userId" differs from the "id" key in LoginPreferences, so the two classes keep
     * separate user id entries.
     */
    private String userId = "userId";
    private String userName = "userName";
    private String NotificationToken = "notificationToken";

    // Each key is named after its field
    private String callContactsIDNow = "callContactsIDNow";
    private String callContactsNow = "callContactsNow";

    private String contactsNow = "contactsNow";
    private String contactsIDNow = "contactsIDNow";

    private String usersIDNow = "usersIDNow";
    private String usersNow = "usersNow";

    private String selectCountry = "selectCountry";

    private String isClickFacebook = "isClickFacebook";
    private String isClickGmail = "isClickGmail";

    /**
     * Package-private, and the same key LoginPreferences uses for its profile image entry.
     */
    String profileImage = "profileImage";


    private String isLoggedIn = "isLoggedIn";


    private SharedPreferences mPreferences;

    public MyPreferences(Context context) {
        setmPreferences(PreferenceManager.getDefaultSharedPreferences(context));
    }


    public String getCallContactsIDNow() {
        return mPreferences.getString(callContactsIDNow, "");
    }

    public void setCallContactsIDNow(String value) {

        editor = mPreferences.edit();
        editor.putString(callContactsIDNow, value);
        editor.commit();
    }

    public String getCallContactsNow() {
        return mPreferences.getString(callContactsNow, "");
    }

    public void setCallContactsNow(String value) {

        editor = mPreferences.edit();
        editor.putString(callContactsNow, value);
        editor.commit();
    }

    public String getContactsNow() {
        return mPreferences.getString(contactsNow, "");
    }

    public void setContactsNow(String value) {

        editor = mPreferences.edit();
        editor.putString(contactsNow, value);
        editor.commit();
    }

    public String getContactsIDNow() {
        return mPreferences.getString(contactsIDNow, "");
    }

    public void setContactsIDNow(String value) {

        editor = mPreferences.edit();
        editor.putString(contactsIDNow, value);
        editor.commit();
    }

    public String getUsersIDNow() {
        return mPreferences.getString(usersIDNow, "");
    }

    /**
     * The parameter shadows the field, so this.usersIDNow names the key and usersIDNow carries the
     * value; setUsersNow, setuserId, setNotificationToken, setEmail and setuserName rely on the
     * same distinction.
     */
    public void setUsersIDNow(String usersIDNow) {

        editor = mPreferences.edit();
        editor.putString(this.usersIDNow, usersIDNow);
        editor.commit();
    }

    public String getUsersNow() {
        return mPreferences.getString(usersNow, "");
    }

    public void setUsersNow(String usersNow) {

        editor = mPreferences.edit();
        editor.putString(this.usersNow, usersNow);
        editor.commit();
    }

    public String getSelectCountry() {
        return mPreferences.getString(selectCountry, "");
    }

    public void setSelectCountry(String value) {

        editor = mPreferences.edit();
        editor.putString(selectCountry, value);
        editor.commit();

    }


    /**
     * Returns false until setIsClickFacebook(true) commits; the Facebook and Gmail flags are
     * independent, so both can be true at once.
     */
    public boolean getIsClickFacebook() {
        return mPreferences.getBoolean(isClickFacebook, false);
    }

    public void setIsClickFacebook(boolean value) {

        editor = mPreferences.edit();
        editor.putBoolean(isClickFacebook, value);
        editor.commit();
    }

    public boolean getIsClickGmail() {
        return mPreferences.getBoolean(isClickGmail, false);
    }

    public void setIsClickGmail(boolean value) {

        editor = mPreferences.edit();
        editor.putBoolean(isClickGmail, value);
        editor.commit();
    }

    public String getProfileImage() {
        return mPreferences.getString(profileImage, "");
    }

    public void setProfileImage(String value) {

        editor = mPreferences.edit();
        editor.putString(profileImage, value);
        editor.commit();
    }


    /**
     * Reads the same boolean entry that LoginPreferences.setIsLoggedIn writes, and returns false
     * on a fresh install.
     */
    public boolean getIsLoggedIn() {
        return mPreferences.getBoolean(isLoggedIn, false);
    }

    /**
     * Also changes what LoginPreferences.getIsLoggedIn() returns, since both use the key
     * "isLoggedIn".
     */
    public void setIsLoggedIn(boolean value) {

        editor = mPreferences.edit();
        editor.putBoolean(isLoggedIn, value);



        editor.commit();
    }


    public String getuserId() {
        return mPreferences.getString(userId, "");
    }

    public void setuserId(String userId) {

        editor = mPreferences.edit();
        editor.putString(this.userId, userId);
        editor.commit();
    }


    public String getNotificationToken() {
        return mPreferences.getString(NotificationToken, "");
    }

    /**
     * Shares the notificationToken entry with LoginPreferences; the last class to commit decides
     * what both getters return.
     */
    public void setNotificationToken(String NotificationToken) {

        editor = mPreferences.edit();
        editor.putString(this.NotificationToken, NotificationToken);
        editor.commit();
    }


    public String getEmail() {
        return mPreferences.getString(email, "");
    }

    public void setEmail(String email) {

        editor = mPreferences.edit();
        editor.putString(this.email, email);
        editor.commit();
    }


    public SharedPreferences getmPreferences() {
        return mPreferences;
    }

    public void setmPreferences(SharedPreferences mPreferences) {
        this.mPreferences = mPreferences;
    }

    /**
     * Builds the shared instance on the first call only; the context passed on later calls is not
     * used.
     */
    public static MyPreferences getActiveInstance(Context context) {
        if (preferences == null) {
            preferences = new MyPreferences(context);
        }

        return preferences;
    }


    /**
     * Writes status under the caller-supplied keyStatus through a local editor, without touching
     * any instance. If the key is one an instance reads with getBoolean, such as "isLoggedIn", a
     * String is stored there and that getter then throws ClassCastException.
     */
    public static void saveSignUpStatus(Context context, String keyStatus, String status) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(keyStatus, status);
        editor.commit();

    }


    /**
     * Same body as saveSignUpStatus: the key comes from the caller, not from a field, so a first
     * name is stored only under whatever keyStatus names.
     */
    public static void saveUserFirstName(Context context, String keyStatus, String status) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(keyStatus, status);
        editor.commit();

    }

    /**
     * Identical to saveSignUpStatus; the method name does not choose the key.
     */
    public static void saveUserLastName(Context context, String keyStatus, String status) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(keyStatus, status);
        editor.commit();

    }

    /**
     * Identical to saveSignUpStatus; the stored entry is keyStatus, not the "email" key that
     * getEmail reads, unless the caller passes "email".
     */
    public static void saveUserEmailId(Context context, String keyStatus, String status) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(keyStatus, status);
        editor.commit();

    }

    /**
     * Same effect as the other four save methods; passing "userId" as keyStatus would make
     * getuserId return status.
     */
    public static void saveSignUpUserId(Context context, String keyStatus, String status) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(keyStatus, status);
        editor.commit();

    }


    /**
     * Reads "userName", an entry separate from the user_username and fullname entries in
     * LoginPreferences.
     */
    public String getuserName() {
        return mPreferences.getString(userName, "");
    }

    public void setuserName(String userName) {

        editor = mPreferences.edit();
        editor.putString(this.userName, userName);
        editor.commit();
    }


}
