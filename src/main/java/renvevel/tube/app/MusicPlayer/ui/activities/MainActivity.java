/*
 * Lists the files in the downloader's song folder, sorted by path, and plays them with one
 * MediaPlayer. songs and the adapter's names are filled together, so a row's position indexes
 * songs directly. current records the file loaded in the player: tapping it again toggles pause,
 * and tapping another file reloads the player.
 */
package renvevel.tube.app.MusicPlayer.ui.activities;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import renvevel.tube.app.Mp3Downloader.Utils;
import renvevel.tube.app.R;

/**
 * Music Player: lists the songs the Mp3 downloader saved in Utils.getSongDir(); a tap plays the
 * song, a tap on the song playing pauses or resumes it.
 */
public class MainActivity extends AppCompatActivity {

    public MediaPlayer mediaPlayer = new MediaPlayer();
    private final List<File> songs = new ArrayList<>();
    private File current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_player);
        File[] files = new File(Utils.getSongDir()).listFiles();
        List<String> names = new ArrayList<>();
        // listFiles returns null when the folder does not exist or can't be read; the list then
        // stays empty and tv_empty shows.
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                // Subfolders are skipped in both lists, so names and songs stay aligned.
                if (file.isFile()) {
                    songs.add(file);
                    names.add(file.getName());
                }
            }
        }
        ListView listView = findViewById(R.id.lv_songs);
        listView.setEmptyView(findViewById(R.id.tv_empty));
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                play(songs.get(position));
            }
        });
    }

    private void play(File file) {
        if (file.equals(current)) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            } else {
                mediaPlayer.start();
            }
            return;
        }
        mediaPlayer.reset();
        // Cleared before loading, so a failed load leaves no file marked as current, and a later
        // tap on it retries from the start.
        current = null;
        try {
            mediaPlayer.setDataSource(file.getAbsolutePath());
            // prepare blocks until the file is ready; on IOException the error is printed and
            // nothing plays.
            mediaPlayer.prepare();
            mediaPlayer.start();
            current = file;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the player; it can't be used after this.
        mediaPlayer.release();
        super.onDestroy();
    }
}
