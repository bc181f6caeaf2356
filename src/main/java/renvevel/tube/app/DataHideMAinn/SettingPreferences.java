/*
 * Static helpers over two private preference files. "ConnectPreferences" holds integer values
 * under keys the caller supplies. "MY_PREFS" holds the passcode, the security answer and the
 * security question number under fixed keys. Each call opens its file by name, so the class keeps
 * no state of its own.
 */
package renvevel.tube.app.DataHideMAinn;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SettingPreferences {
    /**
     * The four getter and saver pairs for "ConnectPreferences" all read and write the same file
     * with the caller's key, so they differ only in name: a value saved with saveAllVideos under a
     * key is returned by getAllfolder for that key too. A key never saved reads as 0.
     */
    public static int getAllVideos(Context context, String key) {
        // Every get and save is logged at error level with its key, and each save also logs the
        // value.
        Log.e("Utils", "Get:" + key);
        SharedPreferences prefs = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        return prefs.getInt(key, 0);
    }

    public static void saveAllVideos(Context context, String key, int mode) {
        Log.e("Utils", "Saving:" + key + ":" + mode);
        SharedPreferences.Editor editor = context.getSharedPreferences("ConnectPreferences",
                Context.MODE_PRIVATE).edit();
        editor.putInt(key, mode);
        // commit() blocks until the write reaches disk, unlike the apply() used by the "MY_PREFS"
        // savers below.
        editor.commit();
    }

    public static int getWPStatusDVideos(Context context, String key) {
        Log.e("Utils", "Get:" + key);
        SharedPreferences prefs = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        return prefs.getInt(key, 0);
    }

    public static void saveWPStatusDVideos(Context context, String key, int mode) {
        Log.e("Utils", "Saving:" + key + ":" + mode);
        SharedPreferences.Editor editor = context.getSharedPreferences("ConnectPreferences",
                Context.MODE_PRIVATE).edit();
        editor.putInt(key, mode);
        editor.commit();
    }

    public static int getAllfolder(Context context, String key) {
        Log.e("Utils", "Get:" + key);
        SharedPreferences prefs = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        return prefs.getInt(key, 0);
    }

    public static void saveAllFolder(Context context, String key, int mode) {
        Log.e("Utils", "Saving:" + key + ":" + mode);
        SharedPreferences.Editor editor = context.getSharedPreferences("ConnectPreferences",
                Context.MODE_PRIVATE).edit();
        editor.putInt(key, mode);
        editor.commit();
    }

    public static int getFolderInAllvideos(Context context, String key) {
        Log.e("Utils", "Get:" + key);
        SharedPreferences prefs = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        return prefs.getInt(key, 0);
    }

    public static void saveFolderInAllvideos(Context context, String key, int mode) {
        Log.e("Utils", "Saving:" + key + ":" + mode);
        SharedPreferences.Editor editor = context.getSharedPreferences("ConnectPreferences",
                Context.MODE_PRIVATE).edit();
        editor.putInt(key, mode);
        editor.commit();
    }

    /**
     * apply() updates the in-memory values at once and writes to disk later, so getpasscode sees
     * the new value right away.
     */
    public static void savepasscode(Context context, String passcode) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).edit();
        editor.putString("Passcode", passcode);
        editor.apply();
    }

    public static String getpasscode(Context context) {
        SharedPreferences prefs =
                context.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
        // null means no passcode has been saved yet.
        return prefs.getString("Passcode", null);
    }


    public static void savesecurityanswer(Context context, String answer) {
        SharedPreferences.Editor editor = context.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).edit();
        editor.putString("SecurityAnswer", answer);
        editor.apply();
    }

    /**
     * putInt takes a primitive int, so a null questionNumber throws NullPointerException when it
     * is unboxed.
     */
    public static void savesecurityquestionNumber(Context context, Integer questionNumber) {
        SharedPreferences.Editor editor = context.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).edit();
        editor.putInt("SecurityQuestionNumber", questionNumber);
        editor.apply();
    }

    public static Integer getsecurityquestionNumber(Context context) {
        SharedPreferences prefs =
                context.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
        // Question number 1 is reported until one has been saved.
        return prefs.getInt("SecurityQuestionNumber", 1);
    }

    public static String getsecurityanswer(Context context) {
        SharedPreferences prefs =
                context.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
        // null until an answer has been saved.
        return prefs.getString("SecurityAnswer", null);
    }

}
