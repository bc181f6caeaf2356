/*
 * Turns media-button and notification-button broadcasts into playback commands for the background
 * player. Media-button intents are read on key-down only: the play, pause, stop, next and previous
 * keys map to one Controls call each, and any other key, the headset hook among them, toggles play
 * and pause by the shared PlayerConstants.SONG_PAUSED flag. Any other intent is matched by action
 * against the five SongService.NOTIFY_* strings that SongService.setListeners puts on the
 * notification buttons.
 */
package renvevel.tube.app.VBGPlayService.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import renvevel.tube.app.VBGPlayService.controls.Controls;
import renvevel.tube.app.VBGPlayService.service.SongService;
import renvevel.tube.app.VBGPlayService.util.PlayerConstants;

public class NotificationBroadcast extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("lllllkkkkk---->","---onReceive---");
		if(intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)){
			Log.d("lllllkkkkk---->","---ACTION_MEDIA_BUTTON---");
			KeyEvent event = (KeyEvent)intent.getExtras().get(Intent.EXTRA_KEY_EVENT);	
			// Only key-down is handled, so a press and release pair triggers one action instead of
			// two.
			if(event.getAction() != KeyEvent.ACTION_DOWN)
			    return;

			// Cases that return act directly; the headset hook breaks out of the switch, and any
			// key code not listed also falls out, so both reach the toggle below.
			switch(event.getKeyCode()){
			    case KeyEvent.KEYCODE_HEADSETHOOK:
					Log.d("lllllkkkkk---->","HEADSETHOOK-000-");
			        break;
			    case KeyEvent.KEYCODE_MEDIA_PLAY:
					Log.d("lllllkkkkk---->","Play-000-");
					Controls.playControl(context);
			        return;
			    case KeyEvent.KEYCODE_MEDIA_PAUSE:
					Log.d("lllllkkkkk---->","Pause-000-");
					Controls.pauseControl(context);
			        return;
			    // The stop key pauses; it does not end the service.
			    case KeyEvent.KEYCODE_MEDIA_STOP:
					Log.d("lllllkkkkk---->","Stop-000-");
					Controls.pauseControl(context);
			        return;
			    case KeyEvent.KEYCODE_MEDIA_NEXT:{
					Log.d("TAG", "TAG: KEYCODE_MEDIA_NEXT");
					Log.d("lllllkkkkk---->","Next-000-");
					Log.d("kkklllkkk;;;--->","000---nextControl---");
					Controls.nextControl(context);
			        return;
				}
			    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
					Log.d("TAG", "TAG: KEYCODE_MEDIA_PREVIOUS");
					Log.d("lllllkkkkk---->","Previous-000-");
					Controls.previousControl(context);
			        return;
			}
			// The headset button and the play/pause key toggle.
			Log.d("lllllkkkkk---->","Play-Pause-000-");
			// SONG_PAUSED is written by SongService's play/pause handler, so the toggle follows
			// the player's last known state.
			if(!PlayerConstants.SONG_PAUSED)
				Controls.pauseControl(context);
			else
				Controls.playControl(context);
		}
		else {
			Log.d("lllllkkkkk---->","---Notify---");
			// These actions come from the notification buttons wired in SongService.setListeners;
			// an action matching none of them is ignored.
			if (intent.getAction().equals(SongService.NOTIFY_PLAY))
			{
				Log.d("lllllkkkkk---->","Play---");
				Controls.playControl(context);
			}
			else if (intent.getAction().equals(SongService.NOTIFY_PAUSE))
			{
				Log.d("lllllkkkkk---->","Pause---");
				Controls.pauseControl(context);
			}
			else if (intent.getAction().equals(SongService.NOTIFY_NEXT))
			{
				Log.d("lllllkkkkk---->","Next---");
				Log.d("kkklllkkk;;;--->","111---nextControl---");
				Controls.nextControl(context);
			}
			else if (intent.getAction().equals(SongService.NOTIFY_DELETE))
			{
				Log.d("lllllkkkkk---->","Delete---");
				// Stopping the service runs its onDestroy, which cancels the progress timer and
				// releases the MediaPlayer.
				context.stopService(new Intent(context, SongService.class));
			}
			else if (intent.getAction().equals(SongService.NOTIFY_PREVIOUS))
			{
				Log.d("lllllkkkkk---->","Previous---");
				Controls.previousControl(context);
			}
		}
	}
	/**
	 * SongService.RegisterRemoteClient builds its ComponentName from this fully qualified class
	 * name.
	 */
	public String componentName() {
		return getClass().getName();
	}
}
