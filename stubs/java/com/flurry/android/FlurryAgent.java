/*
 * Stand-in for the Flurry analytics SDK, an outside service that is not rebuilt here. It holds
 * only the members the app calls; events and page views are written to the log and go nowhere.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class FlurryAgent
{
	static final String TAG = "FlurryAgent";

	public static class Builder
	{
		/**
		 * Flurry's builder applies these options when build starts the agent; this stub ignores
		 * them and only logs the key.
		 */
		public Builder withLogEnabled(boolean enabled)
		{
			return this;
		}

		public Builder withCaptureUncaughtExceptions(boolean capture)
		{
			return this;
		}

		public Builder withContinueSessionMillis(long millis)
		{
			return this;
		}

		public Builder withLogLevel(int level)
		{
			return this;
		}

		public void build(Context context, String apiKey)
		{
			Log.d(TAG, "session for " + apiKey);
		}
	}

	public static void onStartSession(Context context, String apiKey)
	{
		Log.d(TAG, "session for " + apiKey);
	}

	public static void onEndSession(Context context)
	{
	}

	public static void setContinueSessionMillis(long millis)
	{
	}

	public static void setLogEnabled(boolean enabled)
	{
	}

	public static void setLogEvents(boolean enabled)
	{
	}

	public static void setLogLevel(int level)
	{
	}

	public static void onPageView()
	{
		Log.d(TAG, "page view");
	}

	public static void logEvent(String event)
	{
		Log.d(TAG, event);
	}

	public static void logEvent(String event, Map<String, String> parameters)
	{
		Log.d(TAG, event + " " + parameters);
	}
}
