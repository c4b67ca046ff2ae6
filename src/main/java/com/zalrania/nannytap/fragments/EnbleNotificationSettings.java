package com.zalrania.nannytap.fragments;

import com.zalrania.nannytap.utils.APIUrl;
import com.zalrania.nannytap.utils.LoginPreferences;

/**
 * Settings' "Enable Notification": the notification setting as a switch.
 */
public class EnbleNotificationSettings extends EnableSetting {

    @Override
    String url() {
        return APIUrl.ENABLE_NOTIFICATION;
    }

    @Override
    String key() {
        return "enable_notification";
    }

    @Override
    String label() {
        return "Notifications";
    }

    @Override
    String stored(LoginPreferences prefs) {
        return prefs.getEnable_notification();
    }

    @Override
    void store(LoginPreferences prefs, String value) {
        prefs.setEnable_notification(value);
    }
}
