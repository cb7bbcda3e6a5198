/*
 * Looks up the user's chosen default notification sound and plays it once through a Ringtone made
 * for the given context.
 */
package com.cloudninedevelopmentllc.RosaTang_170;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

/**
 * Helpers for the app's alarms.
 */
public class LauncherUtils
{
	/**
	 * Plays the phone's default notification sound once.
	 */
	public static void playNotificationSound(Context context)
	{
		// The URI names the default setting, not a fixed sound file.
		Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		Ringtone ringtone = RingtoneManager.getRingtone(context, uri);
		ringtone.play();
	}
}
