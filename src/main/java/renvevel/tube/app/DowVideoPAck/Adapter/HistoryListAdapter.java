/*
 * Shows browsing history as RecyclerView rows backed by parallel URL and title lists that share
 * each index. A row tap, or the search item in the row's popup menu, writes the chosen URL and a
 * true flag to "saveurlcheck", then finishes the activity, or first opens SearchActivityDataaa
 * when HomeBrowserAc.checkbookhistory is true. The delete item removes the entry from both lists,
 * clears the caller's preferences, and re-adds the survivors through saveHistory, which appends to
 * JSON lists kept under "PREFERENCES_HISTORY".
 */
package renvevel.tube.app.DowVideoPAck.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import renvevel.tube.app.DataActivityMain.SearchActivityDataaa;
import renvevel.tube.app.DowVideoPAck.Activity.HomeBrowserAc;
import renvevel.tube.app.R;

public class HistoryListAdapter extends RecyclerView.Adapter<HistoryListAdapter.ViewHolder> {

    /**
     * Titles paired by index with historyListUrl; the adapter never reads past the URL list's
     * size, so this list must not be shorter.
     */
    public ArrayList<String> historyListTitle;
    public ArrayList<String> historyListUrl;
    public FragmentActivity activity;
    /**
     * Caller-supplied preferences that the delete action clears before rewriting the history.
     */
    public SharedPreferences saveShareprefrences;


    /**
     * Keeps the caller's list objects, so removals made here are visible to the caller as well.
     */
    public HistoryListAdapter(FragmentActivity activity, ArrayList<String> listUrl, ArrayList<String> listTitle, SharedPreferences preferences) {
        historyListUrl = listUrl;
        historyListTitle = listTitle;
        this.activity = activity;
        saveShareprefrences = preferences;
    }


    @Override
    public HistoryListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // The parent supplies layout params, and attach is false because RecyclerView adds the row
        // itself.
        View listItem = layoutInflater.inflate(R.layout.bookmark_history_list_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Log.d("AAABBB===>", "===TITLE===" + historyListTitle.get(position));
        Log.d("AAABBB===>", "===URL===" + historyListUrl.get(position));

        // Reads both lists at position; a shorter title list throws IndexOutOfBoundsException
        // here.
        holder.textTitle.setText(historyListTitle.get(position));
        holder.textURL.setText(historyListUrl.get(position));


        // The captured final position is only refreshed when the row is rebound, which
        // notifyDataSetChanged triggers after a delete.
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String myUrl = historyListUrl.get(position);

                SharedPreferences sharedPreferences = activity.getSharedPreferences("saveurlcheck", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();

                editor.putBoolean("mybbbhhhcheck", true);
                editor.putString("myurlcheck", myUrl);

                // commit is synchronous, so the URL and flag are saved before finish runs.
                editor.commit();

                // With the flag false the activity just finishes; with it true,
                // SearchActivityDataaa is started before finishing.
                if (!HomeBrowserAc.checkbookhistory) {
                    activity.finish();
                } else if (HomeBrowserAc.checkbookhistory == true) {

                    Intent intent = new Intent(activity, SearchActivityDataaa.class);
                    activity.startActivity(intent);
                    activity.finish();
                }


            }
        });

        holder.linearLayoutMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The ContextThemeWrapper applies the MyPopupMenu style, and the popup is anchored
                // to the tapped view.
                PopupMenu menu = new PopupMenu(new ContextThemeWrapper(activity, R.style.MyPopupMenu), v);
                menu.inflate(R.menu.popup_filter);
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.popup_search:

                                // Same sequence as a row tap: save the URL and flag, then finish
                                // or open SearchActivityDataaa.
                                String myUrl = historyListUrl.get(position);

                                SharedPreferences sharedPreferences = activity.getSharedPreferences("saveurlcheck", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();

                                editor.putBoolean("mybbbhhhcheck", true);
                                editor.putString("myurlcheck", myUrl);

                                editor.commit();

                                if (!HomeBrowserAc.checkbookhistory) {
                                    activity.finish();
                                } else if (HomeBrowserAc.checkbookhistory == true) {

                                    Intent intent = new Intent(activity, SearchActivityDataaa.class);
                                    activity.startActivity(intent);
                                    activity.finish();

                                }


                                return true;
                            case R.id.popup_delete:

                                Log.d("AAAAA>>>:::-->", "delete---Url-000-" + historyListUrl.get(position));
                                Log.d("AAAAA>>>:::-->", "delete---Title-000-" + historyListTitle.get(position));

                                // Both lists drop the same index, keeping URL and title aligned.
                                historyListUrl.remove(position);
                                historyListTitle.remove(position);


                                // rewrite the stored history from the remaining entries
                                saveShareprefrences.edit().clear().apply();

                                // Passes entries from the highest index down to 0, and saveHistory
                                // appends each call's entry. Example: remaining [x, y] are written
                                // in the order y, x.
                                for (int i = historyListTitle.size() - 1; i >= 0; i--) {
                                    saveHistory(activity, historyListUrl.get(i), historyListTitle.get(i));
                                }


                                // Rebinding every row renews the captured positions; without it,
                                // later rows would point one past their entry and could run past
                                // the end of the list.
                                notifyDataSetChanged();

                                return true;
                            default:
                                // Menu ids other than search and delete are not consumed.
                                return false;
                        }
                    }
                });
                menu.show();

            }
        });


    }

    /**
     * Appends url and title to the JSON lists under PREFERENCES_HISTORY with no duplicate check.
     * Example: with [a] stored, saving a gives [a, a].
     */
    public void saveHistory(FragmentActivity context, String url, String title) {
        SharedPreferences historyPreferences = context.getSharedPreferences("PREFERENCES_HISTORY", Context.MODE_PRIVATE);
        String jsonURL = historyPreferences.getString("historyUrl", null);
        String jsonTitle = historyPreferences.getString("historyTitle", null);
        // Both keys are needed to extend the stored lists; if either is missing, both are replaced
        // by single-entry lists.
        if (jsonURL != null && jsonTitle != null) {
            Log.d("kkkk--->", "---000---");
            Gson gson = new Gson();
            // The TypeToken subclass keeps the ArrayList<String> element type for Gson.
            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();
            ArrayList<String> arrayUrl = gson.fromJson(jsonURL, type);
            ArrayList<String> arrayTitle = gson.fromJson(jsonTitle, type);

            // Unlike bookmarks, a repeated URL is added again, so each visit gets its own entry.
            arrayUrl.add(url);
            arrayTitle.add(title);
            SharedPreferences.Editor editor = historyPreferences.edit();
            Gson gson2 = new Gson();
            String json = gson2.toJson(arrayUrl);
            String json2 = gson2.toJson(arrayTitle);
            // One editor and one apply save both lists together.
            editor.putString("historyUrl", json);
            editor.putString("historyTitle", json2);
            editor.apply();

        } else {
            Log.d("kkkk--->", "---111---");
            ArrayList<String> arrayUrl = new ArrayList<>();
            ArrayList<String> arrayTitle = new ArrayList<>();

            arrayUrl.add(url);
            arrayTitle.add(title);
            SharedPreferences.Editor editor = historyPreferences.edit();
            Gson gson2 = new Gson();
            String json = gson2.toJson(arrayUrl);
            String json2 = gson2.toJson(arrayTitle);
            editor.putString("historyUrl", json);
            editor.putString("historyTitle", json2);
            editor.apply();
        }
    }


    @Override
    public int getItemCount() {
        // The row count is taken from the URL list alone.
        return historyListUrl.size();
    }


    /**
     * Holds the row's views, looked up once when the row is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageIcon;
        public RelativeLayout mainLayout;
        public TextView textURL;
        public TextView textTitle;
        public LinearLayout linearLayoutMore;

        ViewHolder(View itemView) {
            super(itemView);
            imageIcon = (ImageView) itemView.findViewById(R.id.bookmark_history_item_img);
            mainLayout = (RelativeLayout) itemView.findViewById(R.id.bookmark_history_item_Layout);
            textURL = (TextView) itemView.findViewById(R.id.bookmark_history_item_url);
            textTitle = (TextView) itemView.findViewById(R.id.bookmark_history_item_title);
            linearLayoutMore = (LinearLayout) itemView.findViewById(R.id.linearLayout_more);
        }
    }

}
