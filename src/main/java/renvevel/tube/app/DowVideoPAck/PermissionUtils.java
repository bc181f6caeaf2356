package renvevel.tube.app.DowVideoPAck;

import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;

/**
 * Remembers which permissions the user refused, to tell a refusal with "never ask again" (the
 * system no longer offers a rationale) from a first request.
 */
public class PermissionUtils {

    private static final String PREFS = "permission_status";

    public static void setShouldShowStatus(Context context, String permission) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(permission, true).apply();
    }

    public static boolean neverAskAgainSelected(Activity activity, String permission) {
        boolean refusedBefore = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(permission, false);
        return refusedBefore && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }
}
