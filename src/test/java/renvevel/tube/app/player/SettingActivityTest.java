/*
 * Robolectric tests that open the settings screen, tap one preference row and check what Settings,
 * shared preferences or the next started activity show afterwards; each test starts from what
 * Settings.clear() leaves behind.
 */
package renvevel.tube.app.player;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import renvevel.tube.app.AllMediaCllass.Settings;
import renvevel.tube.app.DataActivityMain.PasscodeActivity;
import renvevel.tube.app.DataActivityMain.SettingActivity;
import renvevel.tube.app.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Clearing before each test makes the first assertion of the auto-play test see the
        // default, not a value left by another test.
        Settings.clear();
    }

    /** Taps the row of the preference with this key, as the settings list does. */
    private SettingActivity tapRow(int key) {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Idling the main looper lets pending fragment work run, so the PreferenceFragment and its
        // list exist before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        ListView rows = fragment.getView().findViewById(android.R.id.list);
        // The preference's order serves as its row position and id, so the tap lands on the right
        // row only while rows appear in that order.
        int row = fragment.findPreference(app.getString(key)).getOrder();
        rows.performItemClick(null, row, row);
        // Idling again lets the click's effects, such as a written preference or a started
        // activity, finish before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void switchingAutoPlayOffIsSeenBySettings() {
        // Auto-play starts on, and a single tap on its row turns it off.
        assertTrue(Settings.isautoplaynextvideo());
        tapRow(R.string.auto_play_next_video);
        assertFalse(Settings.isautoplaynextvideo());
    }

    @Test
    public void changePasscodeWritesTheFlagAndOpensPasscodeActivity() {
        SettingActivity activity = tapRow(R.string.change_passcode);
        // The tap writes changepass into MyPrefsFile as well as starting PasscodeActivity.
        assertTrue(app.getSharedPreferences("MyPrefsFile", 0).getBoolean("changepass", false));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PasscodeActivity.class.getName(), next.getComponent().getClassName());
    }
}
