/*
 * Drives the app under Robolectric: it starts the appserver once, builds activities, follows the
 * intents they fire and searches their windows for views. All waiting goes through waitFor, which
 * idles the main looper and also reads a counter of jobs on the pool that the static block
 * installs as MtThread.sWorkers. passStartScreens, openTile and next build on launch, idle and
 * find, so one tile tap becomes a started, resumed and settled DOCMain.
 */
package com.mt.mtframework;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.dorronia.docapp.DOCMain;
import com.dorronia.docapp.EULAView;
import com.dorronia.docapp.addon.DOCAppMain;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as the phone would: the stand-in server, the launcher, the activities it starts,
 * and the wait for the app's background work.
 */
public class AppRun
{
	/**
	 * Jobs handed to the pool and not yet finished. It is raised before hand-over and lowered in
	 * finally, so a job that throws still counts as done.
	 */
	static final AtomicInteger pending = new AtomicInteger();

	/**
	 * Runs when AppRun is first used, so only work submitted after that passes through this
	 * counting pool. Core size 0, an unbounded maximum and a SynchronousQueue give every job a
	 * thread at once: an idle one, kept for up to 60 seconds, or a new one.
	 */
	static
	{
		// The app's background work, counted so that waitFor knows when none is left.
		MtThread.sWorkers = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<Runnable>())
		{
			@Override
			public void execute(Runnable work)
			{
				// Counting before super.execute means waitFor can never read zero between a job's
				// submission and its start.
				pending.incrementAndGet();
				super.execute(() -> {
					try
					{
						work.run();
					}
					finally
					{
						pending.decrementAndGet();
					}
				});
			}
		};
	}

	public static void server()
	{
		try
		{
			appserver.AppServer.start();
		}
		catch (Exception e)
		{
			// Wrapping the checked exception lets launch and the tests call server without a
			// throws clause.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Runs the UI thread until the condition holds and no background work is left.
	 */
	public static void waitFor(BooleanSupplier condition)
	{
		long end = System.currentTimeMillis() + 30000;
		while (true)
		{
			// Runs every task that is due on the main looper, which is where UI callbacks posted
			// by background jobs land.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean() && pending.get() == 0)
			{
				// A job may finish just after the first idle and post its result. This second idle
				// runs that result, and the condition is checked again because the result can
				// change it.
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.getAsBoolean())
					return;
			}
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			// The 10 ms pause gives the pool threads time to run between passes; the whole wait
			// gives up after 30000 ms.
			sleep(10);
		}
	}

	static void sleep(long ms)
	{
		try
		{
			Thread.sleep(ms);
		}
		catch (InterruptedException e)
		{
			throw new RuntimeException(e);
		}
	}

	public static void idle()
	{
		// With a condition that always holds, this just runs the main looper until no counted job
		// is left.
		waitFor(() -> true);
	}

	/**
	 * Starts the launcher and waits until the home screen has loaded the doctor. The EULA and
	 * the splash ad may be on top of it.
	 */
	public static DOCAppMain launch()
	{
		server();
		// setup() takes the activity through create, start and resume, so its views exist before
		// the wait.
		DOCAppMain app = Robolectric.buildActivity(DOCAppMain.class).setup().get();
		waitFor(() -> {
			TextView name = app.findViewById(R.id.home_name);
			// Non-empty text shows that the doctor's data has reached the view. The null check
			// alone would pass as soon as the layout is set.
			return name != null && name.getText().length() > 0;
		});
		return app;
	}

	/**
	 * What a first start asks of the user: the splash ad closes when its time is up, and the
	 * EULA is agreed to.
	 */
	public static void passStartScreens(Activity app)
	{
		// Moves the main looper's clock 30 seconds ahead and runs everything due in that span, so
		// the ad's timer fires without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		idle();
		// find returns null when the EULA is absent or hidden, and then nothing is clicked.
		if (find(app, EULAView.class) != null)
			app.findViewById(R.id.agree_btn).performClick();
		idle();
	}

	/**
	 * Taps a home-screen tile and returns the tab host it starts, past its start screens.
	 */
	public static DOCMain openTile(DOCAppMain app, int tileId)
	{
		app.findViewById(tileId).performClick();
		// next throws unless the last intent started by the tap targets DOCMain.
		DOCMain main = next(app, DOCMain.class);
		passStartScreens(main);
		return main;
	}

	/**
	 * Starts the activity the given one asked for last, as the system would.
	 */
	public static <T extends Activity> T next(Activity from, Class<T> type)
	{
		// Robolectric consumes the intent it returns here, so each started intent is handed out
		// once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !type.getName().equals(intent.getComponent().getClassName()))
			throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
		// Building from the fired intent passes its extras to the new activity as the system
		// would.
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		idle();
		return c.get();
	}

	/**
	 * The first shown view of the type in the activity's window, or null.
	 */
	public static <T extends View> T find(Activity activity, Class<T> type)
	{
		return find(activity.getWindow().getDecorView(), type);
	}

	static <T extends View> T find(View v, Class<T> type)
	{
		// A hidden view ends the search of its whole subtree, so nothing inside a hidden parent is
		// found.
		if (v.getVisibility() != View.VISIBLE)
			return null;
		if (type.isInstance(v))
			return type.cast(v);
		if (v instanceof ViewGroup)
			for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--)
			{
				T t = find(((ViewGroup) v).getChildAt(i), type);
				if (t != null)
					return t;
			}
		return null;
	}
}
