/*
 * Converts between Date objects and the string patterns the app stores and shows, always with the
 * US locale so month names and AM/PM markers do not vary by device. The FromDB helpers chain
 * parsing in DB_FORMAT with formatting in a display pattern; for example, a stored time of
 * 14:30:00 shows as "02:30 PM".
 */
package com.dorronia.docapp.addon;

import android.content.Context;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formats shared by the database, the alarm service and the screens. The database keeps
 * dates as "yyyy-MM-dd HH:mm:ss", which SQLite's date() reads; screens show "MM-dd-yyyy" and
 * "hh:mm aa".
 */
public class Utilities
{
	public static final String DB_FORMAT = "yyyy-MM-dd HH:mm:ss";
	public static final String DATE_FORMAT = "MM-dd-yyyy";
	public static final String TIME_FORMAT = "hh:mm aa";

	public static String getFormattedDate(Date date, String pattern)
	{
		// A new formatter each call means no SimpleDateFormat instance is shared between callers.
		return new SimpleDateFormat(pattern, Locale.US).format(date);
	}

	/**
	 * Parses the text with the pattern. Text that does not parse, such as "Never", gives the
	 * current time, so the result is never null.
	 */
	public static Date getDate(String text, String pattern)
	{
		try
		{
			return new SimpleDateFormat(pattern, Locale.US).parse(text);
		}
		catch (ParseException e)
		{
			return new Date();
		}
	}

	public static String getFormattedDateForDB(Date date)
	{
		return getFormattedDate(date, DB_FORMAT);
	}

	public static Date getDateFromDBString(String text)
	{
		return getDate(text, DB_FORMAT);
	}

	public static String getFormattedDateFromDB(String text)
	{
		// Because getDate falls back to now, an unparseable stored string displays as today's
		// date.
		return getFormattedDate(getDateFromDBString(text), DATE_FORMAT);
	}

	public static String getFormattedTimeFromDB(String text)
	{
		return getFormattedTime(getDateFromDBString(text));
	}

	public static String getFormattedTime(Date date)
	{
		return getFormattedDate(date, TIME_FORMAT);
	}

	public static String pad(int value)
	{
		// pad(7) gives "07", pad(12) gives "12".
		return value < 10 ? "0" + value : String.valueOf(value);
	}

	public static int getDrawableResourceIdentifier(Context context, String name)
	{
		// Returns 0 when no drawable has that name.
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	/**
	 * Google Analytics is an outside service that is not part of this app: the hit is only
	 * logged.
	 */
	public static void sendGoogleAnalytics(Context context, String screen, String category, String action, String label)
	{
		Log.i("Analytics", screen + " | " + category + " | " + action + " | " + label);
	}
}
