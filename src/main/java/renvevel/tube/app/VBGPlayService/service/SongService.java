/*
 * Background player service that keeps playing the current list item in a MediaPlayer, picking up
 * at the position the JZ video player had reached. onStartCommand reads the list and index from
 * static fields, registers a lock-screen RemoteControlClient when supported, starts playback,
 * posts a foreground notification and installs two static handlers through which other code
 * changes track or toggles play and pause. The PlayerConstants statics are shared state:
 * SONG_NUMBER picks the item, and SONG_PAUSED drives which notification button shows and how the
 * receiver toggles. While the service runs, a Timer posts progress to PROGRESSBAR_HANDLER every
 * 100 ms, call-state changes pause or resume, and track completion either advances or stops the
 * service.
 */
package renvevel.tube.app.VBGPlayService.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaMetadataEditor;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.RemoteControlClient;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import renvevel.tube.app.AllMediaCllass.Model_Video;
import renvevel.tube.app.AllMediaCllass.Settings;
import renvevel.tube.app.DataActivityMain.VideoViewActivity;
import renvevel.tube.app.R;
import renvevel.tube.app.VBGPlayService.controls.Controls;
import renvevel.tube.app.VBGPlayService.receiver.NotificationBroadcast;
import renvevel.tube.app.VBGPlayService.receiver.UtilClass;
import renvevel.tube.app.VBGPlayService.util.PlayerConstants;
import renvevel.tube.app.VBGPlayService.util.UtilFunctions;
import cn.jzvd.JZMediaManager;
import renvevel.tube.app.VPlayView.JzvdStd;

public class SongService extends Service implements AudioManager.OnAudioFocusChangeListener
{
    /**
     * Actions of the notification button broadcasts; setListeners puts them on the intents and
     * NotificationBroadcast compares against them, so both ends use these exact constants.
     */
    public static final String NOTIFY_PREVIOUS = "com.downloader.tubemusicdownloader.downloader.VBGPlayService.service.SongService.previous";
    public static final String NOTIFY_DELETE = "com.downloader.tubemusicdownloader.downloader.VBGPlayService.service.SongService.delete";
    public static final String NOTIFY_PAUSE = "com.downloader.tubemusicdownloader.downloader.VBGPlayService.service.SongService.pause";
    public static final String NOTIFY_PLAY = "com.downloader.tubemusicdownloader.downloader.VBGPlayService.service.SongService.play";
    public static final String NOTIFY_NEXT = "com.downloader.tubemusicdownloader.downloader.VBGPlayService.service.SongService.next";

    /**
     * Created in onCreate and cancelled in onDestroy; a cancelled Timer can take no new tasks, so
     * each service instance needs its own.
     */
    private static Timer timer;
    /**
     * Both flags are set once in onCreate; when lock-screen controls are unsupported,
     * RegisterRemoteClient is never called and remoteControlClient stays null.
     */
    private static boolean currentVersionSupportBigNotification = false;
    public static boolean currentVersionSupportLockScreenControls = false;
    private ComponentName remoteComponentName;
    public RemoteControlClient remoteControlClient;
    public MediaPlayer mp;
    /**
     * Every startForeground call uses this id, so each rebuilt notification replaces the previous
     * one.
     */
    private int NOTIFICATION_ID = 1111;
    /**
     * Receives the timer's messages on the thread that created the service and forwards an Integer
     * array of position, duration and percent, e.g. 30000 ms of 120000 ms gives 30000 * 100 /
     * 120000 = 25 by integer division. The duration check avoids dividing by zero before a source
     * is prepared, and the empty catch drops any failure, such as a NullPointerException when
     * PROGRESSBAR_HANDLER is unset.
     */
    public final Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (mp != null && mp.getDuration() > 0)
            {
                try
                {
                    PlayerConstants.PROGRESSBAR_HANDLER.sendMessage(
                            PlayerConstants.PROGRESSBAR_HANDLER.obtainMessage(
                                    0, new Integer[]{
                                            mp.getCurrentPosition(),
                                            mp.getDuration(),
                                            mp.getCurrentPosition() * 100 / mp.getDuration()
                                    }
                            )
                    );
                }
                catch (Exception e)
                {

                }
            }
        }
    };

    /**
     * Ringing and off-hook both pause; idle calls play, whether or not playback was paused before
     * the call.
     */
    PhoneStateListener phoneStateListener = new PhoneStateListener()
    {
        @Override
        public void onCallStateChanged(int state, String incomingNumber)
        {
            if(state == TelephonyManager.CALL_STATE_RINGING)
            {
                Controls.pauseControl(getApplicationContext());
                Log.d("AAABBB--->","--Ringing--");
            }
            else if(state == TelephonyManager.CALL_STATE_IDLE)
            {
                Controls.playControl(getApplicationContext());
                Log.d("AAABBB--->","--State_Idle--");
            }
            else if(state == TelephonyManager.CALL_STATE_OFFHOOK)
            {
                Controls.pauseControl(getApplicationContext());
                Log.d("AAABBB--->","--STATE_OFFHOOK--");
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };
    /**
     * Position in milliseconds read from the JZ player in onStartCommand and passed to the seek in
     * playSong.
     */
    int startFrom;
    Bitmap mDummyAlbumArt;

    AudioManager audioManager;

    @Override
    public void onCreate()
    {
        mp = new MediaPlayer();
        mp.setVolume(200, 200);
        audioManager = ((AudioManager) getSystemService(Context.AUDIO_SERVICE));
        currentVersionSupportBigNotification = UtilFunctions.currentVersionSupportBigNotification();
        currentVersionSupportLockScreenControls = UtilFunctions.currentVersionSupportLockScreenControls();
        timer = new Timer();

        // Call-state callbacks run until onDestroy unregisters them with LISTEN_NONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
            if (telephonyManager != null) {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        }
        else{
            TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
            if (telephonyManager != null) {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        }

        // After a track ends, it advances if the autoplay setting or the shuffle preference is on;
        // otherwise it stops the service. newNotification writes false under the same key name,
        // shufflevideoplay, in its PROJECT_NAME preferences each time it runs.
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
            @Override
            public void onCompletion(MediaPlayer player){
                Log.d("kkklllkkk;;;--->","222---nextControl---");

                if(Settings.isautoplaynextvideo()){
                    Controls.nextControl(getApplicationContext());
                }else {
                    if(JzvdStd.getShuffleVideoPlay("shufflevideoplay")) {
                        Controls.nextControl(getApplicationContext());
                    }else {
                        stopService(new Intent(getApplicationContext(), SongService.class));
                    }
                }
            }
        });
        super.onCreate();
    }

    @Override
    public void onAudioFocusChange(int focusChange)
    {

    }

    /**
     * The current position is read before anything else, and the remote client is registered
     * before playSong because playSong sets its playback state. If SONG_NUMBER is out of range for
     * the list, get throws, the catch swallows it, nothing plays and neither handler is installed,
     * yet START_STICKY is still returned. Each start command replaces both static handlers.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        try
        {
            startFrom = (int)JZMediaManager.instance().jzMediaInterface.getCurrentPosition();
            // Copies the reference only, so the list here and JzvdStd.allVideosList are the same
            // object.
            PlayerConstants.SONGS_LIST = JzvdStd.allVideosList;
            Model_Video song = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);

            if (currentVersionSupportLockScreenControls)
            {
                RegisterRemoteClient();
            }

            playSong(song.getStr_path(),song,startFrom);
            Log.d("NNNkkk>>>:::--->", "000---New NF---");
            newNotification();

            // Any message rereads SONG_NUMBER, so the sender must update the index before sending;
            // it then rebuilds the notification and plays the new item from the start.
            PlayerConstants.SONG_CHANGE_HANDLER = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    try{
                        Model_Video song = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
                        String path = song.getStr_path();
                        Log.d("NNNkkk>>>:::--->", "111---New NF---");
                        newNotification();
                        playSong(path,song);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            });

            // msg.obj must be a non-null String; text matching neither the play nor the pause
            // resource, case-insensitively, changes nothing but still rebuilds the notification.
            // SONG_PAUSED is updated before newNotification so the right button shows.
            PlayerConstants.PLAY_PAUSE_HANDLER = new Handler(new Handler.Callback()
            {
                @Override
                public boolean handleMessage(Message msg)
                {
                    String message = (String) msg.obj;

                    // After onDestroy nulls mp, late messages are dropped here.
                    if (mp == null)
                        return false;

                    if (message.equalsIgnoreCase(getResources().getString(R.string.play)))
                    {
                        PlayerConstants.SONG_PAUSED = false;
                        if (currentVersionSupportLockScreenControls)
                            remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
                        mp.start();
                        UtilClass.pause = false;
                    }
                    else if (message.equalsIgnoreCase(getResources().getString(R.string.pause)))
                    {
                        PlayerConstants.SONG_PAUSED = true;
                        if (currentVersionSupportLockScreenControls)
                            remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
                        UtilClass.pause = true;
                        mp.pause();

                    }

                    Log.d("NNNkkk>>>:::--->", "222---New NF---");
                    newNotification();

                    Log.d("TAG", "TAG Pressed: " + message);
                    return false;
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // START_STICKY lets the system recreate the service after killing it; the incoming intent
        // is never read, so a null intent on restart does not matter here.
        return START_STICKY;
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private String createNotificationChannel(String channelId, String channelName){
        // IMPORTANCE_LOW shows the notification without a sound; creating a channel that already
        // exists with the same id updates it rather than adding a duplicate.
        NotificationChannel chan = new NotificationChannel(channelId,
                channelName, NotificationManager.IMPORTANCE_LOW);
        chan.setLightColor(Color.BLUE);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager service = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        service.createNotificationChannel(chan);
        return channelId;
    }

    /**
     * Builds the foreground notification from the current SONG_NUMBER with a compact and an
     * expanded custom layout. Its tap opens VideoViewActivity carrying the path, the list and the
     * index, and only one of the play or pause buttons is visible, chosen by SONG_PAUSED.
     */
    public void newNotification()
    {
        String songName = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getStr_title();

        RemoteViews simpleContentView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.custom_notification);
        RemoteViews expandedView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.big_notification);

        NotificationCompat.Builder notificationBuilder;
        String NOTIFICATION_CHANNEL_ID = "com.downloader.tubemusicdownloader.downloader";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NOTIFICATION_CHANNEL_ID = createNotificationChannel("my_service", "My Background Service");
        }
        notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID);
        // Every rebuild resets the shuffle preference to false.
        setShuffleVideoPlay("shufflevideoplay", false);

        Intent intent = new Intent(getApplicationContext(), VideoViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        Log.d("KKKKK>>>:::--->", "Pass---Path---" + PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getStr_path());
        Log.d("KKKKK>>>:::--->", "Pass---Pos---" + PlayerConstants.SONG_NUMBER);

        intent.putExtra("videoItem0", PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getStr_path());
        intent.putExtra("videoList0", PlayerConstants.SONGS_LIST);
        intent.putExtra("posss0", PlayerConstants.SONG_NUMBER);

        // With request code 0 and FLAG_UPDATE_CURRENT the existing PendingIntent is reused with
        // its extras replaced, so a tap always carries the latest index.
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = notificationBuilder.setContentIntent(contentIntent).setSmallIcon(R.drawable.video_player_icon).setContentTitle(songName).build();

        setListeners(simpleContentView);
        setListeners(expandedView);

        notification.contentView = simpleContentView;
        // The expanded view is only attached on versions flagged as supporting big notifications;
        // every use of bigContentView below repeats the same check.
        if (currentVersionSupportBigNotification)
        {
            notification.bigContentView = expandedView;
        }
        try
        {
            notification.contentView.setImageViewResource(R.id.imageViewAlbumArt, R.drawable.video_player_icon);
            if (currentVersionSupportBigNotification)
            {
                notification.bigContentView.setImageViewResource(R.id.imageViewAlbumArt, R.drawable.video_player_icon);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        if (PlayerConstants.SONG_PAUSED)
        {
            notification.contentView.setViewVisibility(R.id.btnPause, View.GONE);
            notification.contentView.setViewVisibility(R.id.btnPlay, View.VISIBLE);
            if (currentVersionSupportBigNotification)
            {
                notification.bigContentView.setViewVisibility(R.id.btnPause, View.GONE);
                notification.bigContentView.setViewVisibility(R.id.btnPlay, View.VISIBLE);
            }
        }
        else
        {
            notification.contentView.setViewVisibility(R.id.btnPause, View.VISIBLE);
            notification.contentView.setViewVisibility(R.id.btnPlay, View.GONE);
            if (currentVersionSupportBigNotification)
            {
                notification.bigContentView.setViewVisibility(R.id.btnPause, View.VISIBLE);
                notification.bigContentView.setViewVisibility(R.id.btnPlay, View.GONE);
            }
        }
        notification.contentView.setTextViewText(R.id.textSongName, songName);
        if (currentVersionSupportBigNotification)
        {
            notification.bigContentView.setTextViewText(R.id.textSongName, songName);
        }

        // An ongoing notification cannot be swiped away, which leaves the delete button as the way
        // to stop the service.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;

        startForeground(NOTIFICATION_ID, notification);

    }

    /**
     * commit writes synchronously before returning, unlike apply.
     */
    private void setShuffleVideoPlay(String key, boolean value)
    {
        SharedPreferences sp = getApplicationContext().getSharedPreferences("PROJECT_NAME", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * All five PendingIntents share request code 0, but their actions differ, so Android keeps
     * them as separate intents instead of collapsing them into one.
     */
    public void setListeners(RemoteViews view){
        Intent previous = new Intent(this, NotificationBroadcast.class);
        Intent delete = new Intent(this, NotificationBroadcast.class);
        Intent pause = new Intent(this, NotificationBroadcast.class);
        Intent next = new Intent(this, NotificationBroadcast.class);
        Intent play = new Intent(this, NotificationBroadcast.class);

        previous.setAction(SongService.NOTIFY_PREVIOUS);
        PendingIntent ppreviousIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, previous, PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.btnPrevious, ppreviousIntent);

        delete.setAction(SongService.NOTIFY_DELETE);
        PendingIntent pdeleteIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, delete, PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.btnDelete, pdeleteIntent);

        pause.setAction(SongService.NOTIFY_PAUSE);
        PendingIntent ppauseIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, pause, PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.btnPause, ppauseIntent);

        next.setAction(SongService.NOTIFY_NEXT);
        PendingIntent pnextIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, next, PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.btnNext, pnextIntent);

        play.setAction(SongService.NOTIFY_PLAY);
        PendingIntent pplayIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, play, PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.btnPlay, pplayIntent);
    }

    /**
     * Order matters here: the timer is cancelled first so no progress task queries a released
     * player, and mp is nulled after release so the handler and PLAY_PAUSE_HANDLER skip it through
     * their null checks.
     */
    @Override
    public void onDestroy()
    {
        UtilClass.playing = false;
        timer.cancel();
        TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        audioManager.abandonAudioFocus(this);
        if (mp != null)
        {
            mp.stop();
            mp.release();
            mp = null;
        }
        super.onDestroy();
    }

    /**
     * Returning null means the service can be started but not bound.
     */
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    /**
     * reset is needed before setDataSource on a player that already had a source. prepare blocks
     * the calling thread until the file is ready. IOException is caught here; other exceptions
     * from the player propagate to onStartCommand's catch.
     */
    private void playSong(String path, Model_Video song, int startFrom)
    {

        try
        {
            if (currentVersionSupportLockScreenControls)
            {
                UpdateMetadata(song);
                remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
            }
            mp.reset();
            mp.setDataSource(path);
            mp.prepare();
            mp.start();
            // The seek follows start, so playback begins at zero and then jumps to startFrom.
            mp.seekTo(startFrom);
            MainTask mainTask = new MainTask();
            // Each call schedules another 100 ms task on the shared timer, and earlier tasks run
            // on until onDestroy cancels the timer.
            timer.scheduleAtFixedRate(mainTask, 0, 100);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the Timer's own thread and only posts to the handler, so the MediaPlayer is queried
     * on the handler's thread.
     */
    private class MainTask extends TimerTask
    {
        @Override
        public void run()
        {
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Same as the three-argument version but plays from the beginning; it is the one
     * SONG_CHANGE_HANDLER calls, and exceptions other than IOException reach that handler's catch.
     */
    public void playSong(String path, Model_Video song)
    {

        try
        {
            if (currentVersionSupportLockScreenControls)
            {
                UpdateMetadata(song);
                remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
            }
            mp.reset();
            mp.setDataSource(path);
            mp.prepare();
            mp.start();
            MainTask mainTask = new MainTask();
            timer.scheduleAtFixedRate(mainTask, 0, 100);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Registers NotificationBroadcast as the receiver for ACTION_MEDIA_BUTTON and creates the
     * RemoteControlClient only while it is still null, so repeated start commands reuse it; the
     * transport flags are reapplied on every call. Any exception is silently ignored.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void RegisterRemoteClient(){
        Log.d("lllllkkkkk---->","---RegisterRemoteClient---");
        remoteComponentName = new ComponentName(getApplicationContext(), new NotificationBroadcast().componentName());
        try {
            if(remoteControlClient == null) {
                audioManager.registerMediaButtonEventReceiver(remoteComponentName);
                Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
                mediaButtonIntent.setComponent(remoteComponentName);
                PendingIntent mediaPendingIntent = PendingIntent.getBroadcast(this, 0, mediaButtonIntent, 0);
                remoteControlClient = new RemoteControlClient(mediaPendingIntent);
                audioManager.registerRemoteControlClient(remoteControlClient);
            }
            remoteControlClient.setTransportControlFlags(
                    RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS | RemoteControlClient.FLAG_KEY_MEDIA_PLAY |
                            RemoteControlClient.FLAG_KEY_MEDIA_PAUSE |
                            RemoteControlClient.FLAG_KEY_MEDIA_NEXT |
                            RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE|
                            RemoteControlClient.FLAG_KEY_MEDIA_STOP);
        }
        catch (Exception ex)
        {

        }
    }

    /**
     * editMetadata(true) clears the earlier metadata before the title and artwork are written.
     * Because this method only runs when lock-screen controls are supported, audio focus is
     * requested only in that case, once each time a song starts; the result of the request is not
     * checked.
     */
    private void UpdateMetadata(Model_Video song)
    {
        if (remoteControlClient == null)
            return;
        RemoteControlClient.MetadataEditor metadataEditor = remoteControlClient.editMetadata(true);
        metadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, song.getStr_title());
        // The app icon stands in as the album artwork
        mDummyAlbumArt = BitmapFactory.decodeResource(getResources(),R.drawable.video_player_icon);
        metadataEditor.putBitmap(MediaMetadataEditor.BITMAP_KEY_ARTWORK, mDummyAlbumArt);
        metadataEditor.apply();
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }
}
