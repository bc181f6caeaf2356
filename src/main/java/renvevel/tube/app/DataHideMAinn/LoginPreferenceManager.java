/*
 * Static helpers write and read string values in the private "photogallerydata" preferences file;
 * the video sort screen keeps its chosen field and direction there. The instance field only holds
 * the Context given to the constructor.
 */
package renvevel.tube.app.DataHideMAinn;

import android.content.Context;
import android.content.SharedPreferences;

public class LoginPreferenceManager {
    public Context context;

    public LoginPreferenceManager(Context context) {
        this.context = context;
    }
    public static void SaveStringData(Context context, String keyName, String data) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("photogallerydata", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(keyName, data);
        // commit() writes to disk before returning, so the value is stored once this method ends.
        editor.commit();
    }


    public static String GetStringData(Context context, String keyName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("photogallerydata", Context.MODE_PRIVATE);
        return sharedPreferences.getString(keyName, null);
    }

}
