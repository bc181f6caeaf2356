package renvevel.tube.app.Mp3Downloader;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

public class Utils {

    private static final String SCORE_PREFS = "score";

    /**
     * Formats a length in milliseconds; "mm" counts all minutes, so an hour shows as 60:00.
     */
    public static String formatTime(String pattern, long millis) {
        long seconds = millis / 1000;
        return pattern.replace("mm", String.format("%02d", seconds / 60))
                .replace("ss", String.format("%02d", seconds % 60));
    }

    /**
     * The folder downloaded songs are saved in and the music player lists.
     */
    public static String getSongDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/Mp3Downloader";
    }

    public static int getScoreStatus(Context context) {
        return context.getSharedPreferences(SCORE_PREFS, Context.MODE_PRIVATE).getInt("status", 0);
    }

    public static void setScoreStatus(Context context) {
        context.getSharedPreferences(SCORE_PREFS, Context.MODE_PRIVATE).edit().putInt("status", 1).apply();
    }

    /**
     * Opens the store page of the package, or its web page where no store app is installed.
     */
    public static void launchAppDetail(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
