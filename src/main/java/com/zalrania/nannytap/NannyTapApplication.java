package com.zalrania.nannytap;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * The app's Application: SimpleDraweeView (detail screens, home cards) needs Fresco initialised
 * before any layout holding one is inflated.
 */
public class NannyTapApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
    }
}
