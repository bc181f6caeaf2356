/*
 * Searches a music catalogue by keyword and shows the matches in a list that refreshes on
 * pull-down and loads more rows as it is scrolled. search stores the query in q and calls getList,
 * which fetches the first 100 results and replaces the adapter's rows. Scrolling calls getLoad,
 * which appends the page number the adapter reports next. Tapping a row calls getMp3Url, which
 * asks for a FLAC link for that song and opens DownloadDialog when one comes back. All three
 * requests use q, adapter and the views created in onCreateView, so none can run before that
 * method.
 */
package renvevel.tube.app.Mp3Downloader.fragments;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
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

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import renvevel.tube.app.Mp3Downloader.AutoLoadListView;
import renvevel.tube.app.Mp3Downloader.Music;
import renvevel.tube.app.Mp3Downloader.PageViewModel;
import renvevel.tube.app.Mp3Downloader.Utils;
import renvevel.tube.app.Mp3Downloader.adapter.KWAdapter;
import renvevel.tube.app.Mp3Downloader.dialog.DownloadDialog;
import renvevel.tube.app.R;

public class SearchKWFragment_flac extends Fragment {

    /**
     * Bundle key under which newInstance stores the page index that onCreate reads back.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    private PageViewModel pageViewModel;

    public AutoLoadListView listView;
    public SwipeRefreshLayout swipe;

    public KWAdapter adapter;

    /**
     * Set only in onActivityCreated; until then search drops its query without storing it, so no
     * request can touch views that do not exist yet.
     */
    private boolean isLoaded = false;

    /**
     * Query of the latest accepted search; pull-to-refresh reruns it and getLoad pages through it.
     */
    public String q;

    /**
     * The index travels in the arguments Bundle so it is still there when the system recreates the
     * fragment.
     */
    public static SearchKWFragment_flac newInstance(int index) {
        SearchKWFragment_flac fragment = new SearchKWFragment_flac();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SECTION_NUMBER, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageViewModel = ViewModelProviders.of(this).get(PageViewModel.class);
        // Without arguments the view model gets index 1.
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
        // Pulling down only repeats the first-page request for the current q.
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){

            @Override
            public void onRefresh() {
                getList(q);
            }
        });
        listView = (AutoLoadListView) root.findViewById(R.id.listview);
        // Search rows carry an id but no download link, so a tap resolves the link on demand.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                getMp3Url(adapter.getItem(pos));
            }
        });
        // Fired by the list when it reaches its end; each outcome of getLoad calls onLoadComplete
        // so the list knows the load is over.
        listView.setOnLoadListener(new AutoLoadListView.OnLoadListener(){

            @Override
            public void onLoad() {
                getLoad();
            }
        });
        adapter = new KWAdapter(getActivity());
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
        // Shows the spinner, then asks for page 1 with up to 100 rows; Uri.encode turns a query
        // such as "a b" into "a%20b", and the request carries the WebView's default user agent.
        swipe.setRefreshing(true);
        String url = "https://www.kuwo.cn/api/www/search/searchMusicBykeyWord?key=" + Uri.encode(q) + "&pn=1&rn=100&httpsStatus=1&reqId=d9757fc0-54a7-11eb-8d93-6988e59b7b92";
        OkHttpUtils.get()
                .url(url)
                .addHeader("user-agent", WebSettings.getDefaultUserAgent(getActivity()))
                .build()
                .execute(new Callback<List<Music>>() {

                    @Override
                    public List<Music> parseNetworkResponse(Response response, int id) throws Exception {
                        // A missing key or a non-numeric DURATION throws in here, and OkHttpUtils
                        // then reports the whole page through onError instead of onResponse.
                        String body = response.body().string();
                        JSONObject jsonObject = new JSONObject(body);
                        List<Music> list = new ArrayList<Music>();
                        JSONArray jsar = jsonObject.getJSONArray("abslist");
                        if (jsar != null && jsar.length() > 0) {

                            for (int i = 0; i < jsar.length(); i++) {
                                Music bean = new Music();
                                JSONObject object = jsar.getJSONObject(i);
                                // Only the text after the MUSIC_ prefix is kept, so "MUSIC_12345"
                                // is stored as "12345", the form getMp3Url puts in its rid
                                // parameter.
                                bean.setSongid(object.getString("MUSICRID").replace("MUSIC_", ""));
                                bean.setSongname(object.getString("SONGNAME"));
                                bean.setArtistname(object.getString("ARTIST"));
                                // The value is multiplied by 1000 before formatting, so a DURATION
                                // of "215" reaches formatTime as 215000.
                                bean.setDuation(Integer.parseInt(object.getString("DURATION")));
                                bean.setTime(Utils.formatTime("mm:ss", bean.getDuation() * 1000));
                                list.add(bean);
                            }
                        }
                        return list;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // A failed search stops the spinner and empties the list, so rows of an
                        // earlier query do not stay on screen.
                        swipe.setRefreshing(false);
                        adapter.clear();
                    }

                    @Override
                    public void onResponse(List<Music> musics, int id) {
                        swipe.setRefreshing(false);
                        // Clearing before adding keeps rows of the previous query from mixing with
                        // the new ones.
                        adapter.clear();
                        adapter.addPage(musics);
                        listView.smoothScrollToPosition(0);
                    }
                });
    }

    /**
     * 获取下一页
     */
    public void getLoad() {
        // Snapshot of the query this page belongs to; onResponse compares it with q to notice a
        // newer search made while the request was out.
        final String query = q;
        // Later pages come from a different endpoint than the first one, numbered by
        // adapter.getPageNo() at the moment the request is built, with 100 rows per page.
        String url = "http://search.kuwo.cn/r.s?client=kt&all=" + Uri.encode(q) + "&pn=" + adapter.getPageNo() + "&rn=100&uid=221260053&ver=kwplayer_ar_99.99.99.99&vipver=1&ft=music&cluster=0&strategy=2012&encoding=utf8&rformat=json&vermerge=1&mobi=1";
        OkHttpUtils.get()
                .url(url)
                .addHeader("user-agent", WebSettings.getDefaultUserAgent(getActivity()))
                .build()
                .execute(new Callback<List<Music>>() {

                    @Override
                    public List<Music> parseNetworkResponse(Response response, int id) throws Exception {
                        String body = response.body().string();
                        JSONObject jsonObject = new JSONObject(body);
                        List<Music> list = new ArrayList<Music>();
                        JSONArray jsar = jsonObject.getJSONArray("abslist");
                        if (jsar != null && jsar.length() > 0) {

                            for (int i = 0; i < jsar.length(); i++) {
                                Music bean = new Music();
                                JSONObject object = jsar.getJSONObject(i);
                                bean.setSongid(object.getString("MUSICRID").replace("MUSIC_", ""));
                                bean.setSongname(object.getString("SONGNAME"));
                                bean.setArtistname(object.getString("ARTIST"));
                                bean.setDuation(Integer.parseInt(object.getString("DURATION")));
                                bean.setTime(Utils.formatTime("mm:ss", bean.getDuation() * 1000));
                                list.add(bean);
                            }
                        }
                        return list;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // No rows are added on failure; only the list's load state is reset.
                        listView.onLoadComplete();
                    }

                    @Override
                    public void onResponse(List<Music> musics, int id) {
                        listView.onLoadComplete();
                        // An empty page, or one of a query searched over since, adds nothing, so
                        // the adapter's page count stays where it was.
                        if (musics.size() > 0 && TextUtils.equals(query, q)) {
                            adapter.addPage(musics);
                        }
                    }
                });
    }


    /**
     * Shows a progress dialog, asks for a link for bean's id, writes the link into bean and opens
     * the download dialog.
     */
    public void getMp3Url(final Music bean) {
        final ProgressDialog pd = new ProgressDialog(getActivity());
        pd.setMessage("loading");
        pd.show();
        String url = "http://www.kuwo.cn/url?format=flac&rid=" + bean.getSongid() + "&response=url&type=convert_url3&br=2000kmp3&from=web&t=1575964755748&reqId=f5f45551-1b22-11ea-9621-9fa471ffaaa8";
        OkHttpUtils.get()
                .url(url)
                .addHeader("user-agent", WebSettings.getDefaultUserAgent(getActivity()))
                .build()
                .execute(new Callback<Music>() {

                    @Override
                    public Music parseNetworkResponse(Response response, int id) throws Exception {
                        String body = response.body().string();
                        JSONObject jobj = new JSONObject(body);
                        // getString throws when the response has no url key, which ends in
                        // onError; an empty url leaves bean's existing link as it was.
                        String url = jobj.getString("url");
                        if (!TextUtils.isEmpty(url)) {
                            bean.setMp3url(url);                    
                        }
                        return bean;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // The progress dialog is closed on both outcomes, and a failure shows
                        // nothing further.
                        pd.dismiss();
                    }

                    @Override
                    public void onResponse(Music music, int id) {
                        pd.dismiss();
                        // The dialog opens only when bean holds a link, which can include one set
                        // on this same object by an earlier call.
                        if (!TextUtils.isEmpty(music.getMp3url())) {
                            DownloadDialog.newInstance(music).show(getChildFragmentManager(), "download");
                        }
                    }
                });
    }

}
