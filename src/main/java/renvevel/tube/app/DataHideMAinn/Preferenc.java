/*
 * Keeps a list of strings in the app's default preferences as one string, joined with a fixed
 * separator on write and split on it again on read.
 */
package renvevel.tube.app.DataHideMAinn;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class Preferenc {

    private SharedPreferences preferences;

    public Preferenc(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public ArrayList<String> getListString(String key) {
        // A missing key reads as "", which splits to an empty list; an element that itself
        // contains the separator comes back as two elements.
        return new ArrayList<String>(Arrays.asList(TextUtils.split(preferences.getString(key, ""), "‚‗‚")));
    }

    public void putListString(String key, ArrayList<String> stringList) {
        String[] myStringList = stringList.toArray(new String[stringList.size()]);
        preferences.edit().putString(key, TextUtils.join("‚‗‚", myStringList)).apply();
    }

}
