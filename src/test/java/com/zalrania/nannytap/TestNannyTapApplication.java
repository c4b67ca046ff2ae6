package com.zalrania.nannytap;

import com.facebook.soloader.SoLoader;

/**
 * The app's Application under Robolectric: Fresco.initialize() calls SoLoader.init(), which reads
 * ApplicationInfo.nativeLibraryDir (null under Robolectric); SoLoader's test mode skips that.
 */
public class TestNannyTapApplication extends NannyTapApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
