/*
 * Static helpers for inflating screens, blocking HTTP GETs, reading streams as UTF-8 text, message
 * dialogs and display sizes. sendRequest and hitURL wait on the network, and Android rejects
 * network calls on the main thread, so they belong in the first function given to MtThread.
 */
package com.mt.mtframework;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MtUtils
{
	/**
	 * Inflates a layout for the activity and tells an MtView root that it was inflated. The
	 * throw-away parent keeps the root's layout size.
	 */
	public static View getViewFromXML(MtActivity activity, int layoutId)
	{
		// Passing a parent with attachToRoot false gives the root layout params from its XML
		// attributes without adding it to that parent. The caller must add the view to a container
		// itself.
		View view = activity.getLayoutInflater().inflate(layoutId, new FrameLayout(activity), false);
		if (view instanceof MtView)
			((MtView) view).OnInflated();
		return view;
	}

	/**
	 * Returns the body of a GET of the URL.
	 */
	public static String sendRequest(String url) throws IOException
	{
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Connect and read each wait at most 15 seconds; a timeout arrives as
		// SocketTimeoutException, which is an IOException.
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		try
		{
			// Any status other than 200, such as 204 or 404, becomes an IOException with the code
			// and URL. The finally block disconnects on both the success and the error path.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
			return StreamToString(conn.getInputStream());
		}
		finally
		{
			conn.disconnect();
		}
	}

	/**
	 * Tells whether the URL answers with HTTP 200.
	 */
	public static boolean hitURL(String url)
	{
		try
		{
			// Shorter 5-second limits. A malformed URL, a timeout or no network all end in the
			// catch and give false, so callers cannot tell them apart from a non-200 status.
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			boolean ok = conn.getResponseCode() == HttpURLConnection.HTTP_OK;
			conn.disconnect();
			return ok;
		}
		catch (IOException e)
		{
			return false;
		}
	}

	public static String StreamToString(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		// read returns -1 at end of stream; only n bytes are copied because the last read can fill
		// part of the buffer.
		while ((n = in.read(buffer)) != -1)
			out.write(buffer, 0, n);
		in.close();
		// Decoding after all bytes are collected keeps a multi-byte UTF-8 character that spans two
		// 8192-byte reads intact.
		return out.toString("UTF-8");
	}

	/**
	 * Shows the message in a dialog with OK. Without an activity it is only logged.
	 */
	public static void showMsgBox(String msg, Context context)
	{
		// A null context also fails instanceof and takes the logging path; String.valueOf writes
		// "null" for a null message.
		if (!(context instanceof Activity))
		{
			Log.e("MtUtils", String.valueOf(msg));
			return;
		}
		new AlertDialog.Builder(context).setMessage(msg).setPositiveButton("OK", null).show();
	}

	public static int convertDIPToPixels(int dip, Context context)
	{
		// Adding 0.5 before the cast rounds to nearest for positive values: 3 dip at density 1.5
		// is 4.5, plus 0.5 gives 5 pixels rather than 4.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static DisplayMetrics getDisplay(Activity activity)
	{
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	public static int getStatusBarHeight(Activity activity, WindowManager windowManager)
	{
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when the platform has no such dimension, which gives a height of
		// 0.
		return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
	}
}
