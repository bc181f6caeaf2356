/*
 * Callbacks for a dialog's positive and negative buttons, each given that dialog.
 */
package renvevel.tube.app.Mp3Downloader.dialog;

import android.app.Dialog;

public interface DialogListener {
    void onPositiveButton(Dialog dialog);
    void onNegativeButton(Dialog dialog);
}
