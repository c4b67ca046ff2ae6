/*
 * Persists one user's profile fields, subscription details, photo flags, counters and tokens as
 * key-value entries in the app's default SharedPreferences, with one getter and one setter per
 * entry. Each getter reads its key with a default of "" or false, so a missing entry never yields
 * null. Each setter opens a fresh editor, puts one value and commits it synchronously. Every
 * instance, including the lazily created shared one, reads and writes the same default store, and
 * so does MyPreferences: the keys isLoggedIn, profileImage and notificationToken are the same
 * entries in both classes.
 */
package com.zalrania.nannytap.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class LoginPreferences {

    /**
     * Shared instance handed out by getActiveInstance, and null until the first call; instances
     * made through the public constructor still reach the same stored data.
     */
    private static LoginPreferences preferences;

    /**
     * Every setter replaces this with a fresh editor, so each setter commits only its own single
     * change and no pending edits carry over between calls.
     */
    private SharedPreferences.Editor editor;

    /**
     * Each String field from here down is the key that its getter and setter pass to mPreferences,
     * spelled like the field except NotificationToken, whose key starts with a lower-case n.
     */
    private String gcmToken = "gcmToken";
    /**
     * Package-private rather than private; MyPreferences uses the same key "profileImage", so
     * setProfileImage in either class overwrites the value the other reads.
     */
    String profileImage = "profileImage";
    private String notificationCount = "notificationCount";

    private String id = "id";
    private String user_first_name = "user_first_name";
    private String user_last_name = "user_last_name";
    private String fullname = "fullname";
    private String user_username = "user_username";
    private String user_password = "user_password";
    private String user_role = "user_role";
    private String user_profile_pic = "user_profile_pic";
    private String Child1 = "Child1";
    private String Child2 = "Child2";
    private String is_dbs_enable = "is_dbs_enable";
    private String dbs_no = "dbs_no";
    private String dbs_image = "dbs_image";
    private String subscription_type = "subscription_type";
    private String enable_location = "enable_location";
    private String enable_notification = "enable_notification";
    private String gender = "gender";

    private String deleted = "deleted";
    private String createdBy = "createdBy";
    private String createdDate = "createdDate";
    private String updatedBy = "updatedBy";
    private String updatedDate = "updatedDate";

    private String selectedRate = "selectedRate";

    /**
     * The photo keys hold booleans read with getBoolean; if a String is put under one of these
     * keys elsewhere, its getter throws ClassCastException.
     */
    private String parentPhoto = "parentPhoto";
    private String child1Photo = "child1Photo";
    private String child2Photo = "child2Photo";
    private String ccPhoto = "ccPhoto";
    private String ccOnePhoto = "ccOnePhoto";
    private String ccTwoPhoto = "ccTwoPhoto";
    private String isDbsPhoto = "isDbsPhoto";
    private String isLoggedIn = "isLoggedIn";

    private String isAcceptTerm = "isAcceptTerm";

    /**
     * Counters are stored as Strings, not ints, so callers parse and format them; an unset counter
     * reads as "" rather than "0", which Integer.parseInt rejects.
     */
    private String NumCustomer = "NumCustomer";
    private String NumContact = "NumContact";
    private String NumInteraction = "NumInteraction";
    private String NumEnquiry = "NumEnquiry";
    private String NumFollowUp = "NumFollowUp";
    private String NumNotes = "NumNotes";
    private String NumAppointment = "NumAppointment";
    private String NumOrder = "NumOrder";



    /**
     * These four key fields are public and non-final, so other code can read them to query
     * getmPreferences() directly, and reassigning one changes which entry its getter and setter
     * use.
     */
    public String isProfileUpdate = "isProfileUpdate";
    public String isCCProfileUpdate = "isCCProfileUpdate";
    public String isNotificationEnabled = "isNotificationEnabled";
    public String isCalled = "isCalled";

    /**
     * Same key as the token field in MyPreferences, so getNotificationToken in both classes
     * returns the same stored value.
     */
    private String NotificationToken = "notificationToken";

    private String have_car = "have_car";

    private String ofstedRegistered = "ofstedRegistered";

    /**
     * Kept as a String like the counters; any arithmetic on the remaining days is left to the
     * caller.
     */
    private String days_left = "days_left";

    private String subscription_name = "subscription_name";

    /**
     * The store every accessor works through; the constructor sets it, and setmPreferences can
     * replace it later.
     */
    private SharedPreferences mPreferences;

    /**
     * Only the default preferences of the given context are kept, not the context itself.
     */
    public LoginPreferences(Context context) {
        setmPreferences(PreferenceManager.getDefaultSharedPreferences(context));
    }

    /**
     * Returns "" when nothing has been saved under Child1, the default every String getter here
     * uses, so an unset value shows up as an empty string rather than null.
     */
    public String getChild1() {
        return mPreferences.getString(Child1, "");
    }

    public void setChild1(String value) {

        // A null value is treated by SharedPreferences.Editor as a removal, after which getChild1
        // returns "" again.
        editor = mPreferences.edit();
        editor.putString(Child1, value);
        // commit writes to disk before it returns, blocking the calling thread; a getter called
        // afterwards sees the new value.
        editor.commit();
    }

    public String getChild2() {
        return mPreferences.getString(Child2, "");
    }

    public void setChild2(String value) {

        editor = mPreferences.edit();
        editor.putString(Child2, value);
        editor.commit();
    }

    public String getOfstedRegistered() {
        return mPreferences.getString(ofstedRegistered, "");
    }

    public void setOfstedRegistered(String value) {

        editor = mPreferences.edit();
        editor.putString(ofstedRegistered, value);
        editor.commit();
    }

    public String getHave_car() {
        return mPreferences.getString(have_car, "");
    }

    public void setHave_car(String value) {

        editor = mPreferences.edit();
        editor.putString(have_car, value);
        editor.commit();
    }

    public String getSelectedRate() {
        return mPreferences.getString(selectedRate, "");
    }

    /**
     * Stored as a String; any parsing or formatting of the rate happens outside this class.
     */
    public void setSelectedRate(String value) {

        editor = mPreferences.edit();
        editor.putString(selectedRate, value);
        editor.commit();
    }

    public String getGender() {
        return mPreferences.getString(gender, "");
    }

    public void setGender(String value) {

        editor = mPreferences.edit();
        editor.putString(gender, value);
        editor.commit();
    }

    public String getDbs_image() {
        return mPreferences.getString(dbs_image, "");
    }

    public void setDbs_image(String value) {

        editor = mPreferences.edit();
        editor.putString(dbs_image, value);
        editor.commit();
    }

    public String getDbs_no() {
        return mPreferences.getString(dbs_no, "");
    }

    public void setDbs_no(String value) {

        editor = mPreferences.edit();
        editor.putString(dbs_no, value);
        editor.commit();
    }

    /**
     * is_dbs_enable is a String entry, unlike the boolean photo flags; reading this key with
     * getBoolean elsewhere would throw ClassCastException.
     */
    public String getIs_dbs_enable() {
        return mPreferences.getString(is_dbs_enable, "");
    }

    public void setIs_dbs_enable(String value) {

        editor = mPreferences.edit();
        editor.putString(is_dbs_enable, value);
        editor.commit();
    }

    /**
     * enable_notification and isNotificationEnabled are separate entries of different types, so
     * writing one does not change the other.
     */
    public void setEnable_notification(String value) {

        editor = mPreferences.edit();
        editor.putString(enable_notification, value);
        editor.commit();
    }

    public String getEnable_notification() {
        return mPreferences.getString(enable_notification, "");
    }

    public void setEnable_location(String value) {

        editor = mPreferences.edit();
        editor.putString(enable_location, value);
        editor.commit();
    }

    public String getEnable_location() {
        return mPreferences.getString(enable_location, "");
    }

    public void setSubscription_type(String value) {

        editor = mPreferences.edit();
        editor.putString(subscription_type, value);
        editor.commit();
    }

    public String getSubscription_type() {
        return mPreferences.getString(subscription_type, "");
    }


    public void setSubscription_name(String value) {

        editor = mPreferences.edit();
        editor.putString(subscription_name, value);
        editor.commit();
    }

    public String getSubscription_name() {
        return mPreferences.getString(subscription_name, "");
    }


    public void setDays_left(String value) {

        editor = mPreferences.edit();
        editor.putString(days_left, value);
        editor.commit();
    }

    public String getDays_left() {
        return mPreferences.getString(days_left, "");
    }


    /**
     * Writes the entry that MyPreferences.setNotificationToken also writes; whichever class
     * commits last determines what both getters return.
     */
    public void setNotificationToken(String value) {

        editor = mPreferences.edit();
        editor.putString(NotificationToken, value);
        editor.commit();
    }

    public String getNotificationToken() {
        return mPreferences.getString(NotificationToken, "");
    }


    public String getUser_profile_pic() {
        return mPreferences.getString(user_profile_pic, "");
    }

    public void setUser_profile_pic(String value) {

        editor = mPreferences.edit();
        editor.putString(user_profile_pic, value);
        editor.commit();
    }


    public String getUser_role() {
        return mPreferences.getString(user_role, "");
    }

    public void setUser_role(String value) {

        editor = mPreferences.edit();
        editor.putString(user_role, value);
        editor.commit();
    }

    public String getUser_username() {
        return mPreferences.getString(user_username, "");
    }

    public void setUser_username(String value) {

        editor = mPreferences.edit();
        editor.putString(user_username, value);
        editor.commit();
    }

    /**
     * fullname is its own entry: setting the first and last name does not update it, and
     * setFullname does not split into them.
     */
    public String getFullname() {
        return mPreferences.getString(fullname, "");
    }

    public void setFullname(String value) {

        editor = mPreferences.edit();
        editor.putString(fullname, value);
        editor.commit();
    }

    public String getUser_last_name() {
        return mPreferences.getString(user_last_name, "");
    }

    public void setUser_last_name(String value) {

        editor = mPreferences.edit();
        editor.putString(user_last_name, value);
        editor.commit();
    }

    public String getUser_first_name() {
        return mPreferences.getString(user_first_name, "");
    }

    public void setUser_first_name(String value) {

        editor = mPreferences.edit();
        editor.putString(user_first_name, value);
        editor.commit();
    }


    /**
     * Boolean getters default to false, so on a fresh install, or after the entry is removed,
     * every flag reads as not set.
     */
    public boolean getIsProfileUpdate() {
        return mPreferences.getBoolean(isProfileUpdate, false);
    }

    public void setIsProfileUpdate(boolean value) {

        editor = mPreferences.edit();
        editor.putBoolean(isProfileUpdate, value);
        editor.commit();
    }

    public boolean getIsCCProfileUpdate() {
        return mPreferences.getBoolean(isCCProfileUpdate, false);
    }

    public void setIsCCProfileUpdate(boolean value) {

        editor = mPreferences.edit();
        editor.putBoolean(isCCProfileUpdate, value);
        editor.commit();
    }

    public boolean getIsNotificationEnabled() {
        return mPreferences.getBoolean(isNotificationEnabled, false);
    }

    public void setIsNotificationEnabled(boolean value) {

        editor = mPreferences.edit();
        editor.putBoolean(isNotificationEnabled, value);
        editor.commit();
    }

    public boolean getIsCalled() {
        return mPreferences.getBoolean(isCalled, false);
    }

    public void setIsCalled(boolean value) {

        editor = mPreferences.edit();
        editor.putBoolean(isCalled, value);
        editor.commit();
    }

    /**
     * Reads the same entry as MyPreferences.getIsLoggedIn().
     */
    public boolean getIsLoggedIn() {
        return mPreferences.getBoolean(isLoggedIn, false);
    }

    public void setIsLoggedIn(boolean value) {

        editor = mPreferences.edit();
        editor.putBoolean(isLoggedIn, value);
        editor.commit();
    }

    /**
     * getParentPhoto and the six photo getters after it return booleans, not image data, and each
     * reads false until it is set.
     */
    public boolean getParentPhoto() {
        return mPreferences.getBoolean(parentPhoto, false);
    }

    public void setParentPhoto(boolean value) {

        editor = mPreferences.edit();
        editor.putBoolean(parentPhoto, value);
        editor.commit();
    }

    public boolean getChild1Photo() {
        return mPreferences.getBoolean(child1Photo, false);
    }

    public void setChild1Photo(boolean value) {

        editor = mPreferences.edit();
        editor.putBoolean(child1Photo, value);
        editor.commit();
    }

    public boolean getChild2Photo() {
        return mPreferences.getBoolean(child2Photo, false);
    }

    public void setChild2Photo(boolean value) {

        editor = mPreferences.edit();
        editor.putBoolean(child2Photo, value);
        editor.commit();
    }

    public boolean getCcPhoto() {
        return mPreferences.getBoolean(ccPhoto, false);
    }

    public void setCcPhoto(boolean value) {

        editor = mPreferences.edit();
        editor.putBoolean(ccPhoto, value);
        editor.commit();
    }

    public boolean getCcOnePhoto() {
        return mPreferences.getBoolean(ccOnePhoto, false);
    }

    public void setCcOnePhoto(boolean value) {

        editor = mPreferences.edit();
        editor.putBoolean(ccOnePhoto, value);
        editor.commit();
    }

    public boolean getCcTwoPhoto() {
        return mPreferences.getBoolean(ccTwoPhoto, false);
    }

    public void setCcTwoPhoto(boolean value) {

        editor = mPreferences.edit();
        editor.putBoolean(ccTwoPhoto, value);
        editor.commit();
    }

    public boolean getIsDbsPhoto() {
        return mPreferences.getBoolean(isDbsPhoto, false);
    }

    public void setIsDbsPhoto(boolean value) {

        editor = mPreferences.edit();
        editor.putBoolean(isDbsPhoto, value);
        editor.commit();
    }

    public boolean getIsAcceptTerm() {
        return mPreferences.getBoolean(isAcceptTerm, false);
    }

    public void setIsAcceptTerm(boolean value) {

        editor = mPreferences.edit();
        editor.putBoolean(isAcceptTerm, value);
        editor.commit();
    }


    /**
     * The Num getters return the stored text unchanged: after setNumOrder("3") this returns "3",
     * and before any set it returns "".
     */
    public String getNumOrder() {
        return mPreferences.getString(NumOrder, "");
    }

    public void setNumOrder(String numOrder) {
        editor = mPreferences.edit();
        editor.putString(NumOrder, numOrder);
        editor.commit();
    }

    public String getNumAppointment() {
        return mPreferences.getString(NumAppointment, "");
    }

    public void setNumAppointment(String numAppointment) {
        editor = mPreferences.edit();
        editor.putString(NumAppointment, numAppointment);
        editor.commit();
    }

    public String getNumNotes() {
        return mPreferences.getString(NumNotes, "");
    }

    public void setNumNotes(String numNotes) {
        editor = mPreferences.edit();
        editor.putString(NumNotes, numNotes);
        editor.commit();
    }

    public String getNumFollowUp() {
        return mPreferences.getString(NumFollowUp, "");
    }

    public void setNumFollowUp(String numFollowUp) {
        editor = mPreferences.edit();
        editor.putString(NumFollowUp, numFollowUp);
        editor.commit();
    }

    public String getNumInteraction() {
        return mPreferences.getString(NumInteraction, "");
    }

    public void setNumInteraction(String numInteraction) {
        editor = mPreferences.edit();
        editor.putString(NumInteraction, numInteraction);
        editor.commit();
    }

    public String getNumEnquiry() {
        return mPreferences.getString(NumEnquiry, "");
    }

    public void setNumEnquiry(String numEnquiry) {
        editor = mPreferences.edit();
        editor.putString(NumEnquiry, numEnquiry);
        editor.commit();
    }


    public String getNumCustomer() {
        return mPreferences.getString(NumCustomer, "");
    }

    public void setNumCustomer(String numCustomer) {
        editor = mPreferences.edit();
        editor.putString(NumCustomer, numCustomer);
        editor.commit();
    }


    public String getNumContact() {
        return mPreferences.getString(NumContact, "");
    }

    public void setNumContact(String numContact) {
        editor = mPreferences.edit();
        editor.putString(NumContact, numContact);
        editor.commit();
    }


    public String getId() {
        return mPreferences.getString(id, "");
    }

    /**
     * The parameter shadows the key field, so this.id selects the key "id" and the bare id is the
     * value; without this., the value would be stored under a key equal to itself.
     */
    public void setId(String id) {

        editor = mPreferences.edit();
        editor.putString(this.id, id);
        editor.commit();
    }


    public String getDeleted() {
        return mPreferences.getString(deleted, "");
    }

    /**
     * Same shadowing as in setId: this.deleted is the key and deleted is the value; the setters
     * below that take a same-named parameter follow this pattern.
     */
    public void setDeleted(String deleted) {
        editor = mPreferences.edit();
        editor.putString(this.deleted, deleted);
        editor.commit();
    }

    public String getCreatedBy() {
        return mPreferences.getString(createdBy, "");
    }

    public void setCreatedBy(String createdBy) {
        editor = mPreferences.edit();
        editor.putString(this.createdBy, createdBy);
        editor.commit();
    }

    public String getCreatedDate() {
        return mPreferences.getString(createdDate, "");
    }

    public void setCreatedDate(String createdDate) {
        editor = mPreferences.edit();
        editor.putString(this.createdDate, createdDate);
        editor.commit();
    }


    public String getUpdatedBy() {
        return mPreferences.getString(updatedBy, "");
    }

    public void setUpdatedBy(String updatedBy) {
        editor = mPreferences.edit();
        editor.putString(this.updatedBy, updatedBy);
        editor.commit();
    }

    public String getUpdatedDate() {
        return mPreferences.getString(updatedDate, "");
    }

    public void setUpdatedDate(String updatedDate) {
        editor = mPreferences.edit();
        editor.putString(this.updatedDate, updatedDate);
        editor.commit();
    }

    /**
     * Exposes the backing store, so callers can read or edit entries directly, including ones no
     * accessor here covers, or register change listeners on it.
     */
    public SharedPreferences getmPreferences() {
        return mPreferences;
    }

    /**
     * Replacing the store redirects every later getter and setter on this instance; if this is the
     * shared instance from getActiveInstance, all its callers are affected.
     */
    public void setmPreferences(SharedPreferences mPreferences) {
        this.mPreferences = mPreferences;
    }

    /**
     * Creates the shared instance on the first call only; later calls return it and ignore their
     * context argument. Any context works for the first call, since only its default preferences
     * are kept.
     */
    public static LoginPreferences getActiveInstance(Context context) {
        if (preferences == null) {
            preferences = new LoginPreferences(context);
        }

        return preferences;
    }


    public String getProfileImage() {
        return mPreferences.getString(profileImage, "");
    }

    /**
     * this.profileImage is the key and the parameter is the value; the write lands in the entry
     * that MyPreferences.getProfileImage reads.
     */
    public void setProfileImage(String profileImage) {
        editor = mPreferences.edit();
        editor.putString(this.profileImage, profileImage);
        editor.commit();
    }


    public String getGcmToken() {
        return mPreferences.getString(gcmToken, "");
    }

    /**
     * gcmToken is a separate entry from notificationToken, so setting one leaves the other
     * unchanged.
     */
    public void setGcmToken(String gcmToken) {
        editor = mPreferences.edit();
        editor.putString(this.gcmToken, gcmToken);
        editor.commit();
    }

    public String getNotificationCount() {
        return mPreferences.getString(notificationCount, "");
    }

    /**
     * The count is text, so changing it means reading, parsing, updating and writing it back in
     * the caller; when two writers do this in turn, the last commit wins.
     */
    public void setNotificationCount(String notificationCount) {
        editor = mPreferences.edit();
        editor.putString(this.notificationCount, notificationCount);
        editor.commit();
    }
}
