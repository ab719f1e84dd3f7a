package com.base.adbaseproject;

import android.app.Application;

/**
 * The application named in the manifest; managers reach the application context through
 * getInstance().
 */
public class BaseApplication extends Application {

    /**
     * Set in onCreate, so getInstance() returns null until the application has been created.
     */
    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
