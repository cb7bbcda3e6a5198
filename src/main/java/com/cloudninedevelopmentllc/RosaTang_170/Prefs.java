/*
 * Opens the app's private shared preferences by one fixed name; DOCAppMain.showHome opens the same
 * file by that name to read eula_displayed.
 */
package com.cloudninedevelopmentllc.RosaTang_170;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences: the private "DOCAPP" file that DOCMain and EULAView also use.
 */
public class Prefs
{
	public static SharedPreferences get(Context context)
	{
		return context.getSharedPreferences("DOCAPP", Context.MODE_PRIVATE);
	}
}
