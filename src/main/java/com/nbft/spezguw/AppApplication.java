package com.nbft.spezguw;

import android.app.Application;

import net.config.core.ContextHolder;

/**
 * The application base: hands the application context to the remote-config service.
 */
public class AppApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Set in onCreate, which runs before any activity or service is created.
        ContextHolder.context = this;
    }
}
