/*
 * Shows saved bookmarks in a RecyclerView and offers a clear-all action. onCreateView binds the
 * views and the delete button, then starts LoadSaveBookmark, which reads two Gson-encoded string
 * lists, URLs and titles, from the "PREFERENCES_BOOKMARK" preferences, fills bookmarkListUrl and
 * bookmarkListTitle in reverse of stored order and attaches a BookMarkAd over them. The adapter
 * holds the same list instances the fragment edits, and sharedPreferences is assigned only by the
 * loader, so the delete handler depends on a load having run first.
 */
package renvevel.tube.app.DowVideoPAck.Fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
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

import renvevel.tube.app.DowVideoPAck.Adapter.BookMarkAd;
import renvevel.tube.app.R;

public class BookmarkList extends Fragment {
    public CardView deleteBookmarkList;
    public LinearLayout linLayoutEmptyLis;
    /**
     * Parallel lists: index i of both describes the same bookmark, and the adapter receives these
     * very instances.
     */
    public ArrayList<String> bookmarkListUrl;
    public ArrayList<String> bookmarkListTitle;
    public BookMarkAd bookmarkHistoryAdapter;
    public RecyclerView mRecyclerView;
    /**
     * Assigned inside the loader's UI-thread task; null until that task has run.
     */
    public SharedPreferences sharedPreferences;

    /**
     * Keys for each row map in listRowData.
     */
    public String TAG_LINK = "hlink";
    public String TAG_TITLE = "htitle";
    /**
     * One map per bookmark, built in the same order as the two lists.
     */
    public ArrayList<HashMap<String, String>> listRowData;
    private TextView emptyText;
    private ImageView emptyImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bookmark_history_list_fragment,
                container, false);

        // New lists on each view creation, so a recreated view does not append the loaded entries
        // to old ones.
        bookmarkListUrl = new ArrayList<String>();
        bookmarkListTitle = new ArrayList<String>();

        emptyImage = (ImageView) view.findViewById(R.id.book_history_emptyImg);
        emptyText = (TextView) view.findViewById(R.id.book_history_emptyTxt);
        // Empty-state image and text are set up front and become visible when no bookmarks are
        // stored or after a clear.
        emptyImage.setImageResource(R.drawable.box);
        emptyText.setText("No bookmarks found!");

        deleteBookmarkList = (CardView) view
                .findViewById(R.id.deleteAllBookHistory);

        linLayoutEmptyLis = (LinearLayout) view
                .findViewById(R.id.book_history_emptylist);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        mRecyclerView = (RecyclerView) view
                .findViewById(R.id.book_history_recyclerview);
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.addItemDecoration(new DividerItemDecoration(
                mRecyclerView.getContext(), llm.getOrientation()));

        deleteBookmarkList
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The list is non-empty only after the loader ran, so sharedPreferences is
                        // set whenever the confirm dialog can open; an empty list shows a toast
                        // instead.
                        if (bookmarkListUrl.size() != 0) {
                            new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme)
                                    .setTitle("Delete")
                                    .setMessage(
                                            "Do You Really Want To Clear All Bookmark?")
                                    .setIcon(
                                            android.R.drawable.ic_dialog_alert)
                                    .setPositiveButton(
                                            android.R.string.yes,
                                            new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // clear() removes every key in the bookmark
                                                    // preferences, not just the two lists, and commit()
                                                    // writes synchronously before the screen is updated.
                                                    sharedPreferences
                                                            .edit()
                                                            .clear()
                                                            .commit();
                                                    // Clearing these shared instances also empties the
                                                    // data the old adapter was showing.
                                                    bookmarkListUrl
                                                            .clear();
                                                    bookmarkListTitle
                                                            .clear();
                                                    Toast.makeText(
                                                            getActivity(),
                                                            "Browser Bookmark Clear!",
                                                            Toast.LENGTH_LONG)
                                                            .show();
                                                    // A new adapter is attached over the now-empty
                                                    // lists, and the empty-state views are switched back on.
                                                    mRecyclerView.setVisibility(View.GONE);
                                                    deleteBookmarkList.setVisibility(View.GONE);
                                                    linLayoutEmptyLis.setVisibility(View.VISIBLE);
                                                    bookmarkHistoryAdapter = new BookMarkAd(
                                                            getActivity(),
                                                            bookmarkListUrl,
                                                            bookmarkListTitle,
                                                            sharedPreferences);
                                                    mRecyclerView
                                                            .setAdapter(bookmarkHistoryAdapter);

                                                    bookmarkHistoryAdapter
                                                            .notifyDataSetChanged();
                                                }
                                            }).setNegativeButton(android.R.string.no, null).show();
                        } else {
                            Toast.makeText(
                                    getActivity(),
                                    "No Any One Bookmark!",
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                });

        // Started after every view is bound, because the loader's UI-thread task reads and changes
        // them.
        new LoadSaveBookmark().execute();

        return view;

    }

    /**
     * Loads stored bookmarks into the fragment's lists and views; the heavy lifting happens in a
     * Runnable posted to the UI thread.
     */
    public class LoadSaveBookmark extends AsyncTask<String, String, String> {
        // Taken in onCreateView, since getActivity() is null once the user has left the screen.
        private final FragmentActivity activity = getActivity();

        public LoadSaveBookmark() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... f_url) {
            // All the work is posted back to the UI thread, so the background thread only
            // schedules it.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    // Assigns the field the delete handler later uses to clear the store.
                    sharedPreferences = activity
                            .getSharedPreferences("PREFERENCES_BOOKMARK",
                                    Context.MODE_PRIVATE);
                    // Both values are JSON arrays of strings written with Gson, or null when never
                    // saved.
                    String bookmarkArrayListToJson = sharedPreferences
                            .getString("bookmarkUrl", null);
                    String bookmarkArrayListToJsonTitle = sharedPreferences
                            .getString("bookmarkTitle", null);
                    listRowData = new ArrayList<HashMap<String, String>>();
                    if (bookmarkArrayListToJson != null
                            && bookmarkArrayListToJsonTitle != null) {
                        Gson gson = new Gson();

                        ArrayList<String> urlbookmarklist = gson.fromJson(
                                bookmarkArrayListToJson,
                                new TypeToken<ArrayList<String>>() {
                                }.getType());
                        ArrayList<String> titlebookmarklist = gson.fromJson(
                                bookmarkArrayListToJsonTitle,
                                new TypeToken<ArrayList<String>>() {
                                }.getType());
                        // Walks backwards, so stored URLs [a,b,c] with titles ["x","","z"] become
                        // bookmarkListUrl [c,b,a] and bookmarkListTitle ["z","Web Page
                        // Title","x"].
                        for (int i = urlbookmarklist.size() - 1; i >= 0; i--) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            // Relies on the title list being at least as long as the URL list,
                            // with a non-null string at each index read.
                            if (titlebookmarklist.get(i).length() == 0) {
                                map.put(TAG_TITLE, "Web Page Title");
                                bookmarkListTitle.add("Web Page Title");
                            } else {
                                bookmarkListTitle
                                        .add(String
                                                .valueOf(titlebookmarklist
                                                        .get(i)));
                                map.put(TAG_TITLE, titlebookmarklist.get(i));
                            }
                            bookmarkListUrl.add(String
                                    .valueOf(urlbookmarklist.get(i)));
                            map.put(TAG_LINK, urlbookmarklist.get(i));
                            listRowData.add(map);

                        }

                        // Shown whenever both keys are present, even if the decoded lists are
                        // empty.
                        mRecyclerView.setVisibility(View.VISIBLE);
                        deleteBookmarkList
                                .setVisibility(View.VISIBLE);
                        linLayoutEmptyLis.setVisibility(View.GONE);

                        bookmarkHistoryAdapter = new BookMarkAd(
                                activity,
                                bookmarkListUrl, bookmarkListTitle,
                                sharedPreferences);

                        mRecyclerView.setAdapter(bookmarkHistoryAdapter);

                        bookmarkHistoryAdapter.notifyDataSetChanged();
                    } else {
                        // The empty state is switched on only when both keys are missing; with
                        // exactly one key present the views keep their current visibility.
                        if (bookmarkArrayListToJson == null
                                && bookmarkArrayListToJsonTitle == null) {
                            mRecyclerView.setVisibility(View.GONE);
                            deleteBookmarkList
                                    .setVisibility(View.GONE);
                            linLayoutEmptyLis
                                    .setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            // Returns right after posting, so the posted work may still be pending when
            // onPostExecute runs, which does nothing.
            return null;
        }

        @Override
        public void onPostExecute(String file_url) {

        }
    }
}
