package com.settings.app.main;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.settings.ServiceInitTask;

/**
 * A started service that publishes the first created instance as {@link #instance}.
 */
public class BackgroundService extends Service {
    public static BackgroundService instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs on the main thread, inside onCreate, before any start command is delivered.
        new ServiceInitTask(this).run();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means bind requests get no binder; the service can only be started.
        return null;
    }
}
