/*
 * Starts the app from the package manager's launch intent, so the test follows whatever activity
 * the manifest names as launcher rather than a fixed class. The qualifiers fix the screen at 360
 * by 640 dp at xhdpi. The test then draws the window, collects the visible texts depth first, and
 * checks for the five bottom-bar titles and for Folders filling content_frame.
 */
package renvevel.tube.app;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import renvevel.tube.app.Fragment.Folders;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way its host does: the activity named by the manifest's launcher intent.
 * It writes the first screen to target/home.png and prints the texts on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeStartTest {

    @Test
    public void launcherStartsHomeScreenWithFoldersTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FakeMediaStore.register();
        // Returns null when the manifest declares no launcher activity, and the line after it then
        // throws a NullPointerException.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        AppCompatActivity home = (AppCompatActivity) Robolectric.buildActivity(launcher, launch).setup().get();

        View root = home.getWindow().getDecorView();
        // At xhdpi, 2 pixels per dp, the qualifiers give a 720 by 1280 pixel screen, and the
        // window is laid out to fit it during setup.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The relative path resolves against the test's working directory.
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(home.findViewById(R.id.drawer_layout), texts);
        System.out.println("Screenshot: " + png.getAbsolutePath());
        System.out.println("Texts on the home screen: " + texts);

        for (String title : new String[]{"Video File", "All Videos", "Mp3 Downloader", "Whatsapp Status", "Video Downloader"}) {
            // The title is passed as the failure message, so a failure names the missing text.
            assertTrue(title, texts.contains(title));
        }
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof Folders);
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped with its whole subtree, so only texts actually
        // shown are counted; empty texts are dropped.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
