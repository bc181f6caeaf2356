/*
 * Builds two kinds of bottom-sheet download prompts on top of the activity passed in: a
 * single-button sheet that reports the duration text, and a list sheet whose rows come from
 * QualityListAdapter. Each sheet is a fresh BottomSheetDialog filled from an inflated layout, with
 * a Glide-loaded thumbnail and a dismiss listener that calls BSCallBack.onBsHidden. A choice
 * reaches the caller through BSCallBack.onDownloadClicked, and then the sheet is dismissed. Every
 * way of closing it, whether a tap, a swipe or back, therefore ends in onBsHidden.
 */
package renvevel.tube.app.DowVideoPAck.DownloadDialogSheet;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.HashMap;

import renvevel.tube.app.DataActivityMain.SearchActivityDataaa;
import renvevel.tube.app.R;

public class BottomDialogSheet {

    /**
     * Activity used as the dialog context, as the source of the layout inflater and for Glide's
     * lifecycle; it is set once in the constructor.
     */
    private SearchActivityDataaa browserkActivity;

    public BottomDialogSheet(
            SearchActivityDataaa browserkActivity) {
        this.browserkActivity = browserkActivity;
    }

    public void showSimpleSheet(String title, String thumbUrl, final String durn, final BSCallBack callBack) {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this.browserkActivity);
        View inflate = this.browserkActivity.getLayoutInflater().inflate(R.layout.layout_download_sheet_simple, null, false);
        bottomSheetDialog.setContentView(inflate);
        Button button = (Button) inflate.findViewById(R.id.imgIcDownload);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.imgthumb);
        TextView textView = (TextView) inflate.findViewById(R.id.tvTitleLayoutDownloadSheetList);
        TextView textView2 = (TextView) inflate.findViewById(R.id.tvDurationDownloadSheetList);
        textView.setText(title);
        // A null or empty duration leaves the duration view with whatever text the layout gives
        // it.
        if (!(durn == null || TextUtils.isEmpty(durn))) {
            textView2.setText(durn);
        }
        // Until the thumbnail has loaded, Glide shows the download_but1 drawable in its place.
        Glide.with(this.browserkActivity).load(thumbUrl).placeholder(R.drawable.download_but1).into(imageView);
        button.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                BottomDialogSheet.handleDownloadClick(callBack, durn, bottomSheetDialog, view);
            }
        });
        bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialogInterface) {
                callBack.onBsHidden();
            }
        });
        bottomSheetDialog.show();
    }

    /**
     * Runs when the sheet's download button is tapped. The duration is passed on with null turned
     * into "", so a null duration reaches onDownloadClicked as "". Then the sheet is dismissed,
     * which fires the dismiss listener and so onBsHidden.
     */
    static void handleDownloadClick(BSCallBack bSCallBack, String duration, BottomSheetDialog bottomSheetDialog, View view) {
        if (duration == null || duration.isEmpty()) {
            duration = "";
        }
        Log.e("check52", "lambdashowSimpleSheet0: " + duration);
        bSCallBack.onDownloadClicked(duration);
        bottomSheetDialog.dismiss();
    }

    /**
     * The list sheet pairs each title in arrayList by index with hashMap's values for the size
     * lookup; tag is passed on to the adapter.
     */
    public void showListSheet(String title, String thumbUrl, ArrayList<String> arrayList, HashMap<String, String> hashMap, String tag, final BSCallBack callBack) {

        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this.browserkActivity);
        View inflate = this.browserkActivity.getLayoutInflater().inflate(R.layout.layout_simple_download_list1, null, false);
        bottomSheetDialog.setContentView(inflate);
        TextView textView = (TextView) inflate.findViewById(R.id.tvTitleLayoutDownloadSheetList);
        ImageView mImageThumb = (ImageView) inflate.findViewById(R.id.imagethumb);
        TextView textView2 = (TextView) inflate.findViewById(R.id.tvDurationDownloadSheetList);
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.recyclerDownloadSheetList);

        Glide.with(browserkActivity).load(thumbUrl).placeholder(R.drawable.download_but1).into(mImageThumb);

        textView.setText(title);
        textView2.setText("");

        // A row click dismisses this sheet first and then hands the adapter's string to
        // onDownloadClicked. That string is the title, or the row position when the tag is the
        // Vimeo tag.
        QualityListAdapter qualityListAdapter = new QualityListAdapter(this.browserkActivity, hashMap, arrayList, tag, new QualityListAdapter.RecyclerCallBack() {
            public void onItemClicked(String item) {
                bottomSheetDialog.dismiss();
                callBack.onDownloadClicked(item);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this.browserkActivity));
        recyclerView.setAdapter(qualityListAdapter);

        bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialogInterface) {
                callBack.onBsHidden();
            }
        });
        bottomSheetDialog.show();
    }

    /**
     * Closes the given dialog and reports a positive answer with an empty Bundle; the view
     * argument is not read.
     */
    static final void dismissAndConfirm(Dialog dialog, DialogCallBack recyclerCallBack, View view) {
        dialog.dismiss();
        recyclerCallBack.onPosButtonClicked(new Bundle());
    }


    /**
     * Callbacks for a two-button dialog, each of which receives a Bundle.
     */
    public interface DialogCallBack {
        void onNegButtonClicked(Bundle bundle);

        void onPosButtonClicked(Bundle bundle);
    }

    /**
     * Contract of both sheets: onDownloadClicked receives the chosen duration or row string, and
     * onBsHidden runs on each dismissal of the sheet.
     */
    public interface BSCallBack {
        void onBsHidden();

        void onDownloadClicked(String str);
    }
}
