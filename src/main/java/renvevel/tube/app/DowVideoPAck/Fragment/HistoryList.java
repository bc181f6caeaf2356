/*
 * Shows saved browsing history in a list with a clear-all button. onCreateView builds the views
 * and two empty lists, then starts LoadSaveHistory. That task's runnable reads two JSON string
 * arrays from the history preferences, fills the URL and title lists newest-first and hands them
 * to HistoryListAdapter. The clear button wipes those preferences and both lists, swaps in an
 * empty adapter and shows the empty-state panel.
 */
package renvevel.tube.app.DowVideoPAck.Fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import renvevel.tube.app.DowVideoPAck.Adapter.HistoryListAdapter;
import renvevel.tube.app.R;

public class HistoryList extends Fragment {
    private ImageView emptyImage;
    private TextView emptyText;
    public HistoryListAdapter historyListAdapter;
    public CardView deleteBookmarkList;
    public LinearLayout linLayoutEmptyLis;
    public RecyclerView mRecyclerView;
    public SharedPreferences sharedPreferences;
    /**
     * Filled only by the loader's runnable, in the same order as historyListTitle, and passed with
     * it to HistoryListAdapter.
     */
    public ArrayList<String> historyListUrl;
    public ArrayList<String> historyListTitle;
    /**
     * Holds one map per row, keyed by TAG_LINK and TAG_TITLE, built in the same newest-first order
     * as the two lists.
     */
    public ArrayList<HashMap<String, String>> listRowData;
    public String TAG_LINK = "hlink";
    public String TAG_TITLE = "htitle";

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.bookmark_history_list_fragment, viewGroup, false);
        emptyImage = (ImageView) view.findViewById(R.id.book_history_emptyImg);
        emptyText = (TextView) view.findViewById(R.id.book_history_emptyTxt);
        emptyImage.setImageResource(R.drawable.box);
        emptyText.setText("No Any History");
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView = (RecyclerView) view.findViewById(R.id.book_history_recyclerview);
        mRecyclerView.setLayoutManager(layoutManager);
        // Tells the RecyclerView that adapter changes never resize the view itself, so it can skip
        // a full relayout on updates.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mRecyclerView.getContext(), (((LinearLayoutManager) layoutManager).getOrientation())));
        deleteBookmarkList = (CardView) view.findViewById(R.id.deleteAllBookHistory);
        linLayoutEmptyLis = (LinearLayout) view.findViewById(R.id.book_history_emptylist);
        historyListUrl = new ArrayList<String>();
        historyListTitle = new ArrayList<String>();
        deleteBookmarkList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Size is non-zero only after the loader has added rows, and the loader assigns
                // sharedPreferences before adding any, so the clear path can use it.
                if (historyListUrl.size() != 0) {
                    new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme)
                            .setTitle("Delete")
                            .setMessage("Do You Really Want To Clear All History?")
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // clear() removes every key in the history preferences file,
                                    // not just the two arrays; commit() writes synchronously
                                    // before the in-memory lists are reset.
                                    sharedPreferences.edit().clear().commit();
                                    historyListUrl.clear();
                                    historyListTitle.clear();
                                    Toast.makeText(getActivity(), "Browser History Clear!", Toast.LENGTH_LONG).show();
                                    // A fresh adapter over the now-empty lists replaces the old
                                    // one; then the empty panel is shown and the clear button
                                    // hidden, matching the state the loader shows when nothing is
                                    // stored.
                                    historyListAdapter = new HistoryListAdapter(getActivity(), historyListUrl, historyListTitle, sharedPreferences);
                                    mRecyclerView.setAdapter(historyListAdapter);
                                    historyListAdapter.notifyDataSetChanged();
                                    linLayoutEmptyLis.setVisibility(View.VISIBLE);
                                    mRecyclerView.setVisibility(View.GONE);
                                    deleteBookmarkList.setVisibility(View.GONE);
                                }
                            })
                            .setNegativeButton(android.R.string.no, null)
                            .show();
                } else {
                    Toast.makeText(getActivity(), "No Any One History!", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Started last, so the views and lists the task writes to already exist.
        new LoadSaveHistory().execute();
        return view;
    }

    public class LoadSaveHistory extends AsyncTask<String, String, String> {
        // Taken in onCreateView, since getActivity() is null once the user has left the screen.
        private final FragmentActivity activity = getActivity();

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... strArr) {
            // All work touches views, so it is posted back to the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Assigned here, and only here, so the clear handler and the adapter both
                    // depend on this runnable having run.
                    sharedPreferences = activity.getSharedPreferences("PREFERENCES_HISTORY", Context.MODE_PRIVATE);
                    String string = sharedPreferences.getString("historyUrl", null);
                    String string2 = sharedPreferences.getString("historyTitle", null);
                    listRowData = new ArrayList<HashMap<String, String>>();
                    // With both keys missing there is no history, so the empty panel is shown. If
                    // only one key is missing it also returns, leaving the views as laid out and
                    // the lists empty.
                    if (string == null || string2 == null) {
                        if (string == null && string2 == null) {
                            linLayoutEmptyLis.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                            deleteBookmarkList.setVisibility(View.GONE);
                            return;
                        }
                        return;
                    }
                    Gson gson = new Gson();
                    // Both values are parsed as lists of strings; a stored empty array gives an
                    // empty list and the loop below adds nothing.
                    ArrayList arrayList = (ArrayList) gson.fromJson(string, new TypeToken<ArrayList<String>>() {
                    }.getType());
                    ArrayList arrayList2 = (ArrayList) gson.fromJson(string2, new TypeToken<ArrayList<String>>() {
                    }.getType());
                    // Walk backwards so the newest entries are listed first
                    for (int size = arrayList.size() - 1; size >= 0; size--) {
                        HashMap hashMap = new HashMap();
                        // Titles are indexed by URL positions, so the title list must be at least
                        // as long as the URL list. Example: urls [a, b] and titles ["", B] give
                        // URL list [b, a] and title list [B, Web Page Title].
                        if (((String) arrayList2.get(size)).length() == 0) {
                            hashMap.put(TAG_TITLE, "Web Page Title");
                            historyListTitle.add("Web Page Title");
                        } else {
                            historyListTitle.add(String.valueOf(arrayList2.get(size)));
                            hashMap.put(TAG_TITLE, arrayList2.get(size));
                        }
                        historyListUrl.add(String.valueOf(arrayList.get(size)));
                        hashMap.put(TAG_LINK, arrayList.get(size));
                        listRowData.add(hashMap);
                    }
                    // Also reached when the stored arrays are empty: the list and clear button are
                    // shown with no rows, and a click then only shows the "No Any One History!"
                    // toast.
                    linLayoutEmptyLis.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    deleteBookmarkList.setVisibility(View.VISIBLE);
                    Log.d("HHHHH===>", "===List===" + historyListUrl.size());
                    // The adapter also receives the preferences, alongside the two lists built
                    // above.
                    historyListAdapter = new HistoryListAdapter(activity, historyListUrl, historyListTitle, sharedPreferences);
                    mRecyclerView.setAdapter(historyListAdapter);
                }
            });
            // The work lives in the posted runnable, so this returns null at once and
            // onPostExecute gets nothing to act on.
            return null;
        }

        @Override
        public void onPostExecute(String str) {
        }
    }
}
