/*
 * Receives system broadcasts and the notification's button taps and turns them into calls on
 * TreeViewListMain. Storage removal stops the app, and a headset unplug or audio-becoming-noisy
 * event is reported. Previous, play/pause, next and close map to player actions or a stop. The
 * static methods also build and refresh the foreground notification through shared static
 * RemoteViews, Notification and NotificationManager fields. setUpNotification has to run before
 * the update and erase methods, and all of them use notification id 1.
 */
package dev.valravex.himusicplayer.main;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.widget.RemoteViews;

import dev.valravex.himusicplayer.R;

import java.io.File;

public class ReceiverControl extends BroadcastReceiver {
	
	/**
	 * Each constant carries the intent action used both for its notification button's
	 * PendingIntent and for matching in onReceive.
	 */
	enum REMOTE {
		PREVIOUS("dev.valravex.himusicplayer.PREVIOUS"),
		PLAYPAUSE("dev.valravex.himusicplayer.PLAYPAUSE"),
		NEXT("dev.valravex.himusicplayer.NEXT"),
		CLOSE("dev.valravex.himusicplayer.CLOSE"),
		;
		private final String ACTION;
		private REMOTE(String action) {
			ACTION = action;
		}
		String getAction() {
			return ACTION;
		}
	};
	/**
	 * Shared by the static methods below. setUpNotification assigns the first three, and the other
	 * methods dereference them.
	 */
	private static RemoteViews remoteViews = null;
	private static NotificationManager mNotificationManager = null;
	private static Notification mNotification = null;
	/**
	 * Created when the class loads, so it posts to the looper of the thread that first loads
	 * ReceiverControl.
	 */
	private static Handler handler = new Handler();
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Actions are compared case-insensitively. A media-mounted broadcast is accepted but needs
		// no action.
		if (action.equalsIgnoreCase(android.content.Intent.ACTION_MEDIA_MOUNTED)) {
			// do nothing
		} else if (action.equalsIgnoreCase(android.content.Intent.ACTION_MEDIA_UNMOUNTED)
				|| action.equalsIgnoreCase(android.content.Intent.ACTION_MEDIA_EJECT)
				|| action.equalsIgnoreCase(android.content.Intent.ACTION_MEDIA_BAD_REMOVAL)
				|| action.equalsIgnoreCase(android.content.Intent.ACTION_MEDIA_REMOVED)) {
			TreeViewListMain.stopApp(false);
		} else if (action.equalsIgnoreCase(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
				|| action.equalsIgnoreCase(android.content.Intent.ACTION_HEADSET_PLUG)) {
			// ACTION_AUDIO_BECOMING_NOISY carries no state extra, so it reads the default 0 and is
			// handled like an unplug. A plug-in event has state 1 and is ignored.
			int state = intent.getIntExtra("state", 0);
			if (state == 0) {
				TreeViewListMain.unPluggedHeadset();
			}
		} else if (action.equalsIgnoreCase(REMOTE.PREVIOUS.getAction())) {
			TreeViewListMain.remoteAction(MusicPlayer.PlayerAction.Previous);
		} else if (action.equalsIgnoreCase(REMOTE.PLAYPAUSE.getAction())) {
			TreeViewListMain.remoteAction(MusicPlayer.PlayerAction.Play);
		} else if (action.equalsIgnoreCase(REMOTE.NEXT.getAction())) {
			TreeViewListMain.remoteAction(MusicPlayer.PlayerAction.Next);
		} else if (action.equalsIgnoreCase(REMOTE.CLOSE.getAction())) {
			TreeViewListMain.stopApp(true);
		}
	}
	
	static PendingIntent getBroadcast(Service service, REMOTE remote) {
		Intent intent = new Intent(service, ReceiverControl.class);
		intent.setAction(remote.getAction());
		// Every button uses request code 0, but each has its own action, so the four
		// PendingIntents stay distinct. FLAG_UPDATE_CURRENT refreshes an existing one instead of
		// adding another.
		return PendingIntent.getBroadcast(service, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
	
	@SuppressLint("NewApi")
	static void setUpNotification(Service service) {
		remoteViews = new RemoteViews(service.getPackageName(), R.layout.custom_notification);
		remoteViews.setOnClickPendingIntent(R.id.remote_previous, getBroadcast(service, REMOTE.PREVIOUS));
		remoteViews.setOnClickPendingIntent(R.id.remote_playPause, getBroadcast(service, REMOTE.PLAYPAUSE));
		remoteViews.setOnClickPendingIntent(R.id.remote_next, getBroadcast(service, REMOTE.NEXT));
		remoteViews.setOnClickPendingIntent(R.id.remote_close, getBroadcast(service, REMOTE.CLOSE));
		
		// Tapping the notification body opens TreeViewListMain.
		PendingIntent intent = PendingIntent.getActivity(service, 0, new Intent(service, TreeViewListMain.class), 0);
		// The builder path is used from Jelly Bean on. Older versions fill the legacy Notification
		// fields, with FLAG_ONGOING_EVENT keeping it from being dismissed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			mNotification = new Notification.Builder(service)
				.setSmallIcon(R.drawable.icon18x18)
				.setContentTitle(service.getString(R.string.app_name))
				.setOngoing(true)
				.setAutoCancel(false)
				.setContentIntent(intent)
				.setContent(remoteViews)
				.build();
		} else {
			mNotification = new Notification(R.drawable.icon18x18, service.getString(R.string.app_name), System.currentTimeMillis());
			mNotification.contentView = remoteViews;
			mNotification.flags = Notification.FLAG_ONGOING_EVENT;
			mNotification.contentIntent = intent;
		}
		
		mNotificationManager = (NotificationManager)service.getSystemService(Context.NOTIFICATION_SERVICE);
		// Id 1 is the same id that updateNotify and eraseNotification use.
		service.startForeground(1, mNotification);
	}
	
	static void updateNotification(String[] mData) {
		// mData follows getTrackData's layout: [1] artist, [2] title, [3] artwork path. These
		// changes stay in remoteViews until updateNotify posts the notification.
		remoteViews.setTextViewText(R.id.remote_artist, mData[1]);
		remoteViews.setTextViewText(R.id.remote_title, mData[2]);
		// Artwork is shown by file URI only from Jelly Bean on and only when the file exists.
		// Otherwise the placeholder is set.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
				&& mData[3] != null
				&& new File(mData[3]).exists()) {
			remoteViews.setImageViewUri(R.id.remote_image, Uri.fromFile(new File(mData[3])));
		} else {
			remoteViews.setImageViewResource(R.id.remote_image, R.drawable.no_image);
		}
	}
	
	static void eraseNotification() {
		mNotificationManager.cancel(1);
	}
	
	static void updateNotify(boolean isPlaying) {
		// The play/pause icon shows the action a tap will take: the pause icon while playing, the
		// play icon otherwise. The notify call is posted with zero delay, so it runs on the
		// handler's thread after the current message.
		remoteViews.setImageViewResource(R.id.remote_playPause,
				isPlaying ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
		// 通知の更新はハンドラ経由で行う
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mNotificationManager.notify(1, mNotification);
			}
		}, 0);
	}
	
}
