/*
 * Stores the Application instance in a static field during onCreate, so static helpers can reach a
 * Context, string resources and the default SharedPreferences without one being passed in.
 */
package renvevel.tube.app.AllMediaCllass;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The application: keeps the application context for classes that have none, such as Settings.
 */
public class MyApp extends Application {

    private static MyApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // The static getters below read this field and work only after onCreate has run.
        instance = this;
    }

    public static Context getContext() {
        return instance;
    }

    public static String getStringRes(int resId) {
        return instance.getString(resId);
    }

    public static SharedPreferences getDefaultPref() {
        return PreferenceManager.getDefaultSharedPreferences(instance);
    }
}
