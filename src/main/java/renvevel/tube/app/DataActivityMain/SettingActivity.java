/*
 * Hosts a PreferenceFragment built from settings_player. The fragment listens to its preference
 * file only while resumed and empties the Settings cache on every change. The change-passcode row
 * sets MyPrefsFile "changepass" before opening PasscodeActivity, which reads that flag in its
 * onCreate.
 */
package renvevel.tube.app.DataActivityMain;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import androidx.appcompat.app.AppCompatActivity;

import renvevel.tube.app.AllMediaCllass.Settings;
import renvevel.tube.app.R;

/**
 * Edits the player preferences that Settings reads (default SharedPreferences, keys from
 * strings.xml) and offers "Change passcode".
 */
public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the framework restores the fragment itself; adding one here as well would
        // put a second copy on screen.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
        }
    }

    public static class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.settings_player);
            findPreference(getString(R.string.change_passcode)).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    SharedPreferences preferences = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("changepass", true);
                    // commit writes synchronously, so the flag is stored before PasscodeActivity
                    // starts and reads it.
                    editor.commit();
                    startActivity(new Intent(getActivity(), PasscodeActivity.class));
                    return true;
                }
            });
        }

        @Override
        public void onResume() {
            super.onResume();
            // Registered in onResume and removed in onPause, so changes made while this screen is
            // in the background do not clear the cache through this listener.
            getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onPause() {
            getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
            super.onPause();
        }

        /**
         * Settings caches what it read: the next read loads the changed value.
         */
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            Settings.clear();
        }
    }
}
