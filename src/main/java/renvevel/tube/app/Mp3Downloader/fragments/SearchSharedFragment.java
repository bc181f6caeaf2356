/*
 * Searches a remote service by keyword and shows the hits, each already holding its download link,
 * in a list that refreshes on pull-down and loads more rows as it is scrolled. search stores the
 * query in q and calls getList, which clears pageToken, fetches the first page and replaces the
 * adapter's rows. Scrolling calls load, which sends the current pageToken and appends the page
 * that comes back. Both methods read and write pageToken, so paging depends on which of them ran
 * last. Tapping a row opens DownloadDialog with that row's Music.
 */
package renvevel.tube.app.Mp3Downloader.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import renvevel.tube.app.Mp3Downloader.AutoLoadListView;
import renvevel.tube.app.Mp3Downloader.Music;
import renvevel.tube.app.Mp3Downloader.PageViewModel;
import renvevel.tube.app.Mp3Downloader.adapter.SharedAdapter;
import renvevel.tube.app.Mp3Downloader.dialog.DownloadDialog;
import renvevel.tube.app.R;

public class SearchSharedFragment extends Fragment {

    /**
     * Bundle key under which newInstance stores the page index that onCreate reads back.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    private PageViewModel pageViewModel;

    public AutoLoadListView listView;
    public SwipeRefreshLayout swipe;

    public SharedAdapter adapter;

    /**
     * Set only in onActivityCreated; until then search drops its query without storing it, so no
     * request can touch views that do not exist yet.
     */
    private boolean isLoaded = false;

    public String q;

    /**
     * Paging cursor: "" requests the first page, any other string continues from the latest
     * response, and null means no pages remain; load checks it before sending anything.
     */
    public String pageToken = "";

    public static SearchSharedFragment newInstance(int index) {
        SearchSharedFragment fragment = new SearchSharedFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SECTION_NUMBER, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageViewModel = ViewModelProviders.of(this).get(PageViewModel.class);
        int index = 1;
        if (getArguments() != null) {
            index = getArguments().getInt(ARG_SECTION_NUMBER);
        }
        pageViewModel.setIndex(index);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_main, container, false);
        swipe = (SwipeRefreshLayout) root.findViewById(R.id.swipe);
        // Pull-to-refresh starts again from the first page of q and discards the token reached by
        // scrolling.
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override 
            public void onRefresh() {
                getList(q);
            }
        });
        listView = (AutoLoadListView) root.findViewById(R.id.listview);
        // No extra request is needed on a tap, because each row's Music got its link when the
        // results were parsed.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                new DownloadDialog();
				DownloadDialog.newInstance(adapter.getItem(pos)).show(getChildFragmentManager(), "download");
				Random random = new Random();
				int index = random.nextInt(5);
	
            }
        });
        // Called by the list at its end; each path through load, including the early return, ends
        // in onLoadComplete.
        listView.setOnLoadListener(new AutoLoadListView.OnLoadListener() {
            @Override
            public void onLoad() {
                load();
            }
        });
        adapter = new SharedAdapter(getActivity());
        listView.setAdapter(adapter);
        pageViewModel.getText().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {

            }
        });
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // By this point onCreateView has already built the views, so search may now use them.
        isLoaded = true;
    }

    public void search(String q) {
        if (isLoaded) {
            this.q = q;
            getList(q);
        }
    }

    public void getList(String q) {
        // Resetting the token first makes this request the first page, sent with an empty
        // pageToken parameter, however far load had got.
        swipe.setRefreshing(true);
        pageToken = "";
        String url = "https://backend.amoyshare.com:8081/web/free-mp3-finder/query?q=" + Uri.encode(q) + "&type=4shared&pageToken=" + pageToken;
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new Callback<List<Music>>(){

                    @Override
                    public List<Music> parseNetworkResponse(Response response, int id) throws Exception {
                        String body = response.body().string();
                        JSONObject jsonobj = new JSONObject(body);
                        List<Music> list = new ArrayList<Music>();
                        // Missing data or items keys give an empty page rather than an error;
                        // without pageIndex, pageToken stays "" and a later load asks for the
                        // first page again.
                        if (jsonobj.has("data")) {
                            JSONObject data = jsonobj.getJSONObject("data");
                            if (data.has("items")) {
                                JSONArray jsar = data.getJSONArray("items");
                                if (jsar != null && jsar.length() > 0) {

                                    // Title and link are filled in; artist, time and duration are
                                    // set to empty values because these results carry no such
                                    // fields.
                                    for (int i = 0; i < jsar.length(); i++) {
                                        JSONObject datajson = jsar.getJSONObject(i);
                                        Music bean = new Music();
                                        // getString throws if an item lacks title or url, which
                                        // fails the whole page into onError.
                                        bean.setSongname(datajson.getString("title"));
                                        bean.setMp3url(datajson.getString("url"));
                                        bean.setArtistname("");
                                        bean.setTime("");
                                        bean.setDuation(0);
                                        list.add(bean);
                                    }
                                }
                            }
                            // A JSON null prints as "null", so it and the literal string "null"
                            // both end paging; any other value is kept as text, so a token of 42
                            // becomes "42".
                            if(data.has("pageIndex")){
                                JSONObject pageIndex = data.getJSONObject("pageIndex");
                                Object nextPageToken = pageIndex.get("nextPageToken");
                                if(!"null".equals(nextPageToken.toString())){
                                    // This writes the shared cursor during parsing, before
                                    // onResponse runs; load instead stages its token in nextToken.
                                    pageToken = nextPageToken+"";
                                }else{
                                    pageToken = null;
                                }
                            }
                        }
                        return list;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();	
                        swipe.setRefreshing(false);
                        // The list is emptied, and pageToken keeps whatever value it held when the
                        // failure happened.
                        adapter.clear();
                    }

                    @Override
                    public void onResponse(List<Music> musics, int id) {
                        swipe.setRefreshing(false);
                        // The first page replaces every row and the list jumps back to the top.
                        adapter.clear();
                        adapter.addPage(musics);
                        listView.smoothScrollToPosition(0);
                    }
                });
	}

        /**
        * 获取下一页
        */
        public void load() {
            // With no token left there is nothing to fetch, so the list's load state is closed at
            // once and no request is sent.
            if(pageToken==null){
                listView.onLoadComplete();
                return;
            }
            // Snapshot of the query this page belongs to; onResponse compares it with q to notice
            // a newer search made in the meantime.
            final String query = q;
            // Same endpoint as getList with the current token appended as it stands, e.g.
            // pageToken=42 after the case traced in getList.
            String url = "https://backend.amoyshare.com:8081/web/free-mp3-finder/query?q=" + Uri.encode(q) + "&type=4shared&pageToken=" + pageToken;
            OkHttpUtils.get()
                    .url(url)
                    .build()
                    .execute(new Callback<List<Music>>(){

                        // Starts as the token this request was sent with, so a response without
                        // pageIndex commits that same token and the next load fetches the same
                        // page again.
                        String nextToken = pageToken;

                        @Override
                        public List<Music> parseNetworkResponse(Response response, int id) throws Exception {
                            String body = response.body().string();
                            JSONObject jsonobj = new JSONObject(body);
                            List<Music> list = new ArrayList<Music>();
                            if (jsonobj.has("data")) {
                                JSONObject data = jsonobj.getJSONObject("data");
                                if (data.has("items")) {
                                    JSONArray jsar = data.getJSONArray("items");
                                    if (jsar != null && jsar.length() > 0) {

                                        for (int i = 0; i < jsar.length(); i++) {
                                            JSONObject datajson = jsar.getJSONObject(i);
                                            Music bean = new Music();
                                            bean.setSongname(datajson.getString("title"));
                                            bean.setMp3url(datajson.getString("url"));
                                            bean.setArtistname("");
                                            bean.setTime("");
                                            bean.setDuation(0);
                                            list.add(bean);
                                        }
                                    }
                                }
                                if(data.has("pageIndex")){
                                    JSONObject pageIndex = data.getJSONObject("pageIndex");
                                    // Same null test as in getList, but the result goes only into
                                    // nextToken until onResponse decides to keep it.
                                    Object nextPageToken = pageIndex.get("nextPageToken");
                                    if(!"null".equals(nextPageToken.toString())){
                                        nextToken = nextPageToken+"";
                                    }else{
                                        nextToken = null;
                                    }
                                }
                            }
                            return list;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();
                            // The cursor is not advanced on failure, so the next scroll retries
                            // the same page.
                            listView.onLoadComplete();
                        }

                        @Override
                        public void onResponse(List<Music> musics, int id) {
                            // Unlike the first page, the new rows are appended and the list keeps
                            // its scroll position; a page of a query searched over since is dropped.
                            if (TextUtils.equals(query, q)) {
                                // Cursor and rows are committed together, so a stale page cannot
                                // move the cursor of the newer search.
                                pageToken = nextToken;
                                adapter.addPage(musics);
                            }
                            // Reached on both branches, after any rows were appended, so the list
                            // can ask for another page.
                            listView.onLoadComplete();
                        }
                    });
    }

}
