/*
 * Manages a two-stage sheet for quality choices. createListSheet builds and returns a waiting
 * sheet in its loading state and keeps its views in static fields. showListSheet_vimeo later
 * either opens a new sheet listing the qualities or, when none came, turns the waiting sheet into
 * a retry message. The static fields are the only state the two methods share, so createListSheet
 * has to run before showListSheet_vimeo.
 */
package renvevel.tube.app.DowVideoPAck.DownloadDialogSheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

import renvevel.tube.app.DataActivityMain.SearchActivityDataaa;
import renvevel.tube.app.R;

public class SimpleSheetDialog {
    /**
     * These fields are static, so they outlive the call that set them; each createListSheet call
     * replaces all of them with the views of the newest sheet.
     */
    public static LinearLayout bottomSheetList;
    public static LinearLayout bottomSheetPreLoad;
    public static ProgressBar progressBar;
    public static TextView progressText;
    public static RecyclerView recyclerDownloadSheetList;
    public static BottomSheetDialog sheetDialog;
    public static TextView tvDurationDownloadSheetList;
    public static TextView tvTitleLayoutDownloadSheetList;

    /**
     * This has the same shape as BottomDialogSheet.BSCallBack but is a separate type, so one
     * implementation does not serve both.
     */
    public interface BSCallBack {
        void onBsHidden();

        void onDownloadClicked(String str);
    }

    public static Dialog createListSheet(Context context) {
        sheetDialog = new BottomSheetDialog(context);

        sheetDialog.setContentView(R.layout.layout_simple_download_list2);


        bottomSheetList = (LinearLayout) sheetDialog.findViewById(R.id.bottom_sheet_list);
        bottomSheetPreLoad = (LinearLayout) sheetDialog.findViewById(R.id.bottom_sheet_preLoad);
        progressBar = (ProgressBar) sheetDialog.findViewById(R.id.progressBar);
        progressText = (TextView) sheetDialog.findViewById(R.id.progressText);
        recyclerDownloadSheetList = (RecyclerView) sheetDialog.findViewById(R.id.recyclerDownloadSheetList);
        tvDurationDownloadSheetList = (TextView) sheetDialog.findViewById(R.id.tvDurationDownloadSheetList);
        tvTitleLayoutDownloadSheetList = (TextView) sheetDialog.findViewById(R.id.tvTitleLayoutDownloadSheetList);

        // The sheet starts in the loading state, with the progress block visible and the list
        // block gone.
        bottomSheetPreLoad.setVisibility(View.VISIBLE);
        bottomSheetList.setVisibility(View.GONE);


        return sheetDialog;
    }

    public static void showListSheet_vimeo(SearchActivityDataaa searchActivityDataaa, String thumbUrl, String title, ArrayList<String> arrayList, List<VideoEntityJson> videoEntityJsonList, String tag, final BSCallBack callBack) {

        // This dialog is separate from the static sheetDialog, and it is shown only when qualities
        // are present.
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(searchActivityDataaa);
        View inflate = searchActivityDataaa.getLayoutInflater().inflate(R.layout.layout_simple_download_list1, null, false);
        bottomSheetDialog.setContentView(inflate);

        TextView textView = (TextView) inflate.findViewById(R.id.tvTitleLayoutDownloadSheetList);
        TextView textView2 = (TextView) inflate.findViewById(R.id.tvDurationDownloadSheetList);
        ImageView mImageThumb = (ImageView) inflate.findViewById(R.id.imagethumb);
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.recyclerDownloadSheetList);

        Log.e("OOOOO===>", "===Thumb===" + thumbUrl);
        Glide.with(searchActivityDataaa).load(thumbUrl).placeholder(R.drawable.download_but1).into(mImageThumb);

        if (arrayList != null && arrayList.size() > 0) {
            // The waiting sheet is dismissed before the new one is shown.
            bottomSheetPreLoad.setVisibility(View.GONE);
            sheetDialog.dismiss();
            textView.setText(title);
            textView2.setText("");
            // The second constructor is used, so sizes come from each VideoEntityJson url, and
            // with the tag "tag_vimeo" a click reports the row position as a string. Unlike
            // BottomDialogSheet, a click leaves this sheet open.
            QualityListAdapter qualityListAdapter = new QualityListAdapter(searchActivityDataaa, arrayList, videoEntityJsonList, tag, new QualityListAdapter.RecyclerCallBack() {
                public void onItemClicked(String item) {
                    Log.e("OOOOO===>", "===On Click Download===" + item);
                    callBack.onDownloadClicked(item);
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(searchActivityDataaa));
            recyclerView.setAdapter(qualityListAdapter);

            // onBsHidden is tied to the new sheet only; closing the waiting sheet does not call
            // it.
            bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialogInterface) {
                    callBack.onBsHidden();
                }
            });

            if (!bottomSheetDialog.isShowing()) {
                bottomSheetDialog.show();
            }
        } else {
            // With a null or empty list no new sheet is shown; the waiting sheet hides its spinner
            // and shows a fixed retry text instead.
            progressBar.setVisibility(View.GONE);
            progressText.setText("Try Again!");
        }
    }
}
