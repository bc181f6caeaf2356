/*
 * Robolectric tests for the music player screen, which lists the files of Utils.getSongDir() in
 * lv_songs and plays them through its mediaPlayer. One test writes two small files, registers each
 * with ShadowMediaPlayer and taps rows to check play, pause and switching songs; the other checks
 * the empty-list text when no songs are present.
 */
package renvevel.tube.app;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

import renvevel.tube.app.Mp3Downloader.Utils;
import renvevel.tube.app.MusicPlayer.ui.activities.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {

    @Test
    public void listsTheSongDirAndPlaysOrPausesTheTappedSong() throws Exception {
        // The files must exist before setup(), as the list is checked straight after the activity
        // starts.
        File dir = new File(Utils.getSongDir());
        dir.mkdirs();
        File a = song(dir, "Copper Rain - The Slow Rivers.mp3");
        File b = song(dir, "Harbourside Lights - Marina Vale.mp3");
        MainActivity player = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = player.findViewById(R.id.lv_songs);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(a.getName(), list.getAdapter().getItem(0));
        assertEquals(b.getName(), list.getAdapter().getItem(1));

        // Tapping the playing row pauses it, tapping it again resumes, and tapping another row
        // switches the data source to that file and plays.
        tap(list, 1);
        assertTrue(player.mediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource(b.getAbsolutePath()), shadowOf(player.mediaPlayer).getDataSource());
        tap(list, 1);
        assertFalse(player.mediaPlayer.isPlaying());
        tap(list, 1);
        assertTrue(player.mediaPlayer.isPlaying());
        tap(list, 0);
        assertTrue(player.mediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource(a.getAbsolutePath()), shadowOf(player.mediaPlayer).getDataSource());
    }

    @Test
    public void showsTheEmptyTextWithoutSongs() {
        MainActivity player = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView empty = player.findViewById(R.id.tv_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(player.getString(R.string.music_player_empty), empty.getText().toString());
    }

    /**
     * Writes 64 zero bytes and registers a 60000 ms track under the file's absolute path, so the
     * shadow player can prepare it.
     */
    private static File song(File dir, String name) throws Exception {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[64]);
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        return f;
    }

    /**
     * getChildAt indexes visible rows only, so position must be among the rows shown from the top.
     */
    private static void tap(ListView list, int position) {
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
