/*
 * Keeps player settings in a static map that is built lazily on first access and read by the
 * public getters. Most values come from the default SharedPreferences under keys taken from string
 * resources, while the sort type is read from MyApp.getDefaultPref() under its own constant. The
 * map is keyed by the private constants below, not by the preference keys. Boolean setters and
 * updateScreenRotation change only the map, so a stored preference returns once clear() drops the
 * cache and the next access rebuilds it.
 */
package renvevel.tube.app.AllMediaCllass;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashMap;

import renvevel.tube.app.R;

public class Settings
{


    private static final String HIDE_CONTROL_ON_TOUCH =
            "HIDE_CONTROL_ON_TOUCH";

    private static final String RESUME_LAST_PLAYED =
            "RESUME_LAST_PLAYED";

    private static final String AUTO_PLAY_NEXT_VIDEO =
            "AUTO_PLAY_NEXT_IDEO";

    private static final String BG_PLAY_VIDEO =
            "BG_PLAY_VIDEO";

    private static final String SORT_TYPE = "Settings.SORT_TYPE";

    private static final String VIDEO_SCREEN_ORIENTATION = "VIDEO_SCREEN_ORIENTATION";

    /**
     * Null until the first getInstance() call, and set back to null by clear(); every getter and
     * setter goes through getInstance().
     */
    private static HashMap< String, Object > smSettingsMap;


    private static HashMap< String, Object > getInstance()
    {
        if( smSettingsMap == null )
            smSettingsMap = initSettings();

        return smSettingsMap;
    }


    /**
     * Each value falls back to a default when its preference is absent: true for hide-on-touch,
     * resume and auto-play, false for background play, -1 for sort type and 1 for orientation.
     */
    private static HashMap < String, Object > initSettings()
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( MyApp.getContext() );
        String HIDE_CONTROL_ON_TOUCH_CONS =
                MyApp.getStringRes( R.string.switch_pref_hide_control_on_touch );

        String RESUME_LAST_PLAYED_CONS =
                MyApp.getStringRes( R.string.switch_pref_resume_video_last_played );

        String AUTO_PLAY_NEXT_VIDEO_CONS =
                MyApp.getStringRes( R.string.auto_play_next_video );

        String BG_PLAY_VIDEO_CONS = MyApp.getStringRes( R.string.bg_play_video );

        String VIDEO_SCREEN_ORIENTATION_CONS =
                MyApp.getStringRes( R.string.list_pref_video_screen_orientation );


        HashMap< String, Object > map = new HashMap<>(  );

        map.put ( HIDE_CONTROL_ON_TOUCH,
                prefs.getBoolean(HIDE_CONTROL_ON_TOUCH_CONS, true) );

        map.put ( RESUME_LAST_PLAYED,
                prefs.getBoolean( RESUME_LAST_PLAYED_CONS, true ) );

        map.put ( AUTO_PLAY_NEXT_VIDEO,
                prefs.getBoolean( AUTO_PLAY_NEXT_VIDEO_CONS,
                        true ) );

        map.put( BG_PLAY_VIDEO,
                prefs.getBoolean( BG_PLAY_VIDEO_CONS, false ) );


        map.put( SORT_TYPE,
                MyApp.getDefaultPref().getInt( SORT_TYPE, -1 ) );

        // The orientation preference is stored as a string, so it is parsed here; "2" gives 2, and
        // a value that does not parse gives 1.
        map.put( VIDEO_SCREEN_ORIENTATION, getInteger(
                prefs.getString( VIDEO_SCREEN_ORIENTATION_CONS, "1" ), 1 ) );

        return map;
    }


    public static int getScreenOrientation()
    {
        return getSettingsInt( VIDEO_SCREEN_ORIENTATION );
    }


    /**
     * Caches the parsed integer and also persists the raw string under the resource key; apply()
     * writes to disk asynchronously.
     */
    private static void setSettingsIntData( String key, String value, int resID )
    {
        getInstance().put( key, getInteger( value,1  ) );

        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences( MyApp.getContext() );

        prefs.edit().putString( MyApp.getStringRes(resID), value ).apply();

    }


    /**
     * Returns 1 when the key is absent or holds something other than an Integer, which matches the
     * orientation default.
     */
    private static int getSettingsInt( String key )
    {
        Object o = getInstance().get( key );
        if( o != null && o instanceof Integer )
            return (int) o;
        else
            return 1;
    }


    /**
     * Writes only to the in-memory map; SharedPreferences are untouched, so the value lasts until
     * clear() or a new process.
     */
    private static void updatePref( String key, Boolean value )
    {
        getInstance().put( key, value );
    }


    public static boolean isHideControlOnTouch()
    {
        return getSettingsBoolean( HIDE_CONTROL_ON_TOUCH, true );
    }


    /**
     * A missing or non-Boolean entry leaves defVal as passed, so each caller picks its own
     * fallback.
     */
    private static boolean getSettingsBoolean( String key, boolean defVal )
    {
        try{
            Object obj = getInstance().get( key );
            if (obj != null && obj instanceof Boolean) {
                defVal = (boolean) obj;
            }
        } catch ( Exception e ) { }

        return defVal;
    }


    public static void setResumeVideoLastPlayedPref( Boolean val )
    {
        updatePref( RESUME_LAST_PLAYED, val );
    }

    public static void setAutoPlayNextVideo ( Boolean val )
    {
        updatePref( AUTO_PLAY_NEXT_VIDEO, val );
    }



    public static boolean isResumeLastPlayed()
    {
        return getSettingsBoolean( RESUME_LAST_PLAYED, true );
    }

    public static boolean isautoplaynextvideo()
    {
        return getSettingsBoolean( AUTO_PLAY_NEXT_VIDEO, true );
    }




    /**
     * Parses the string the same way initSettings does ("3" gives 3, a bad value gives 1), but
     * only in the cache.
     */
    public static void updateScreenRotation( String value )
    {
        getInstance().put(
                VIDEO_SCREEN_ORIENTATION,
                getInteger( value, 1 ) );

    }

    /**
     * The next getter or setter call reloads every value from preferences.
     */
    public static void clear()
    {
        smSettingsMap = null;
    }


    /**
     * Trims before parsing, so " 3 " gives 3; a null or non-numeric value throws inside the try
     * and the default is returned.
     */
    public static int getInteger( String value, int iDefault )
    {
        int ret = iDefault;
        try
        {
            ret = Integer.parseInt( value.trim() );
        }
        catch ( Exception e ) { }

        return ret;
    }

}
