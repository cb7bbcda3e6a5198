/*
 * Robolectric tests that launch the app against the local appserver, get past the splash ad and
 * EULA, and then check the home screen's doctor fields and that each home tile opens a tab host
 * showing the expected view class.
 */
package com.dorronia.docapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ImageView;
import android.widget.TextView;

import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.dorronia.docapp.addon.DOCAppMain;
import com.dorronia.docapp.addon.PatientMessagesView;
import com.mt.mtframework.AppRun;
import com.mt.mtframework.MtView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Test
	public void launcherShowsTheDoctorOnTheHomeScreen()
	{
		DOCAppMain app = AppRun.launch();
		AppRun.passStartScreens(app);

		assertEquals(" Dr. Jane Example ", ((TextView) app.findViewById(R.id.home_name)).getText().toString());
		assertEquals(" Neuro-Ophthalmology ", ((TextView) app.findViewById(R.id.home_speciality)).getText().toString());
		// Only the first 15 characters are compared, which is exactly the length of
		// "Board-certified", so the rest of the message may change freely.
		assertEquals("Board-certified", ((TextView) app.findViewById(R.id.home_msg)).getText().toString().substring(0, 15));
		// waitFor keeps idling the main looper until the drawable is set and no counted background
		// work is pending.
		AppRun.waitFor(() -> ((ImageView) app.findViewById(R.id.var_image)).getDrawable() != null);
		assertNotNull(AppRun.find(app, InitialView.class));
	}

	@Test
	public void eachHomeTileOpensItsTab()
	{
		DOCAppMain app = AppRun.launch();
		AppRun.passStartScreens(app);
		int[] tiles = {R.id.about_image, R.id.info_image, R.id.patient_image, R.id.requests_image, R.id.tools_image};
		// tabs[i] is the view class that tile tiles[i] must show, so the two arrays are paired by
		// index and must keep the same order.
		Class<?>[] tabs = {AboutView.class, AboutUs.class, InfoView.class, AboutLocationMapsView.class, PatientMessagesView.class};
		for (int i = 0; i < tiles.length; i++)
		{
			DOCMain main = AppRun.openTile(app, tiles[i]);
			// find tries children last to first, so this gives the topmost visible MtView in the
			// tab host's window.
			MtView shown = AppRun.find(main, MtView.class);
			assertEquals(tabs[i], shown.getClass());
		}
	}
}
