/*
 * Tests the mt framework pieces the app builds on: navigation callbacks and back handling,
 * inflation of a layout into a custom view class, MtThread's background-then-UI sequence, and
 * MtUtils' HTTP helpers against the appserver. The thread and HTTP tests use AppRun for waiting
 * and for starting the server.
 */
package com.mt.mtframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.dorronia.docapp.InitialView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FrameworkTest
{
	/**
	 * Writes each appear and disappear callback into a shared log, so one list shows the order
	 * across both views.
	 */
	static class Recorder extends MtView
	{
		final List<String> log;
		final String name;

		Recorder(Context c, String name, List<String> log)
		{
			super(c);
			this.name = name;
			this.log = log;
		}

		@Override
		public void OnInflated()
		{
		}

		@Override
		public void viewWillAppear()
		{
			log.add(name + " appears");
		}

		@Override
		public void viewWillDisappear()
		{
			log.add(name + " disappears");
		}
	}

	@Test
	public void pushAndPopTellViewsTheyAppearAndBackPops()
	{
		MtActivity activity = Robolectric.buildActivity(MtActivity.class).setup().get();
		List<String> log = new ArrayList<String>();
		MtNavigationController nav = new MtNavigationController(activity);
		Recorder root = new Recorder(activity, "root", log);
		Recorder top = new Recorder(activity, "top", log);
		nav.setView(root, false);
		activity.setContentView(nav.getContent());
		activity.setForegroundNavigationController(nav);

		nav.pushView(top, true);
		assertEquals(top.mNavigationController, nav);
		activity.onBackPressed();

		// Pushing top hides root and then shows top, and back reverses this, so the four entries
		// must come in exactly this order.
		assertEquals(List.of("root disappears", "top appears", "top disappears", "root appears"), log);
		// After the pop, only root's view is left in the content group.
		assertEquals(1, nav.getContent().getChildCount());
		assertFalse(activity.isFinishing());
		// With only the root left, back no longer pops and instead finishes the activity.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void inflatingCallsOnInflated()
	{
		MtActivity activity = Robolectric.buildActivity(MtActivity.class).setup().get();
		// The cast fails unless inflating main_screen created an InitialView at its root.
		InitialView home = (InitialView) MtUtils.getViewFromXML(activity, R.layout.main_screen);
		assertEquals("Home", ((TextView) home.findViewById(R.id.home_text)).getText().toString());
		assertEquals(activity, home.getContext());
	}

	@Test
	public void threadRunsWorkThenUiEvenWhenWorkFails()
	{
		List<String> log = new ArrayList<String>();
		new MtThread().execute(() -> {
			// Logs "work true" only on a thread without a Looper, that is, off the main thread.
			log.add("work " + (android.os.Looper.myLooper() == null));
			// The exception checks that the UI step still runs when the work fails.
			throw new IllegalStateException("offline");
		}, () -> log.add("ui " + (android.os.Looper.myLooper() == android.os.Looper.getMainLooper())));
		// The UI step runs on the main looper, which waitFor idles until both entries are present.
		AppRun.waitFor(() -> log.size() == 2);
		assertEquals(List.of("work true", "ui true"), log);
	}

	@Test
	public void sendRequestReturnsThePageAndFailsOnAMissingOne() throws IOException
	{
		AppRun.server();
		assertTrue(MtUtils.sendRequest("http://appserver.example/docapp3/iDoctorDetails.aspx?id=170").contains("<DoctorDetails"));
		// No page file exists for iNothing, so the server answers 404: hitURL returns false and
		// sendRequest throws IOException.
		assertFalse(MtUtils.hitURL("http://appserver.example/docapp3/iNothing.aspx?id=170"));
		try
		{
			MtUtils.sendRequest("http://appserver.example/docapp3/iNothing.aspx?id=170");
			throw new AssertionError("no IOException");
		}
		catch (IOException expected)
		{
		}
	}
}
