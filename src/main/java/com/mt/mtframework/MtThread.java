/*
 * Each execute call makes a Handler on the main looper and hands one Runnable to a pool shared by
 * all instances, so the UI step is posted only after the background step has returned or thrown.
 */
package com.mt.mtframework;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the first function off the UI thread, then the second on the UI thread. Each call gets
 * its own worker, so a slow download does not hold later calls back.
 */
public class MtThread
{
	/**
	 * A cached pool starts a new thread when none is idle and reuses idle ones.
	 */
	static ExecutorService sWorkers = Executors.newCachedThreadPool();

	public void execute(final VoidFunction... functions)
	{
		final Handler ui = new Handler(Looper.getMainLooper());
		sWorkers.execute(new Runnable()
		{
			public void run()
			{
				// A Throwable from the background step is logged and swallowed, so the UI step
				// still runs and must cope with missing results. Called with no functions, the
				// index fails here and is logged too.
				try
				{
					functions[0].Function();
				}
				catch (Throwable t)
				{
					Log.e("MtThread", "background step failed", t);
				}
				// With one function only the background step runs.
				if (functions.length > 1)
					ui.post(new Runnable()
					{
						public void run()
						{
							// Not in a try, so an exception here reaches the main thread.
							functions[1].Function();
						}
					});
			}
		});
	}
}
