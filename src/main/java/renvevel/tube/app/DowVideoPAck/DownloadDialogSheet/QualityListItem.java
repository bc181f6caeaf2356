/*
 * Click listener bound to one list row: it keeps the adapter, the row position and the title from
 * bind time, and it forwards every click to QualityListAdapter.onItemClick with them.
 */
package renvevel.tube.app.DowVideoPAck.DownloadDialogSheet;

import android.view.View;

final class QualityListItem implements View.OnClickListener {

    private final QualityListAdapter qualityListAdapter;
    private final int position;
    private final String title;

    QualityListItem(QualityListAdapter qualityListAdapter, int position, String str) {
        this.qualityListAdapter = qualityListAdapter;
        this.position = position;
        this.title = str;
    }

    public void onClick(View view) {
        this.qualityListAdapter.onItemClick(this.position, this.title, view);
    }
}
