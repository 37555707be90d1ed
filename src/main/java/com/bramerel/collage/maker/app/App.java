/*
 * Application subclass that stores itself in a static field when created and lazily builds one
 * shared CacheDatabaseHelper under a lock.
 */
package com.bramerel.collage.maker.app;

import com.nbft.spezguw.AppApplication;

import app.storage.db.CacheDatabaseHelper;

public class App extends AppApplication {

    public static App instance;

    public static CacheDatabaseHelper storage;
    public static final Object lock = new Object();

    /**
     * The helper is built from instance, so this must only be called after onCreate has run.
     */
    public static final synchronized CacheDatabaseHelper getStorage() {
        synchronized (lock) {
            if (storage == null) {
                storage = new CacheDatabaseHelper(instance);
            }
            return storage;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

    }

}
