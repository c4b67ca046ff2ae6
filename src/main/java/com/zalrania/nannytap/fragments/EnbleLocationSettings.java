package com.zalrania.nannytap.fragments;

import com.zalrania.nannytap.utils.APIUrl;
import com.zalrania.nannytap.utils.LoginPreferences;

/**
 * Settings' "Enable Location": the location setting as a switch.
 */
public class EnbleLocationSettings extends EnableSetting {

    @Override
    String url() {
        return APIUrl.ENABLE_LOCATION;
    }

    @Override
    String key() {
        return "enable_location";
    }

    @Override
    String label() {
        return "Locations";
    }

    @Override
    String stored(LoginPreferences prefs) {
        return prefs.getEnable_location();
    }

    @Override
    void store(LoginPreferences prefs, String value) {
        prefs.setEnable_location(value);
    }
}
