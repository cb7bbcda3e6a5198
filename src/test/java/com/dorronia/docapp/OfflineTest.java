/*
 * Checks that after an online start has cached the pages and pictures, a start with no active
 * network shows the same content. offlineStart runs three launches in order. The first clears the
 * download folder, the second fills the cache, and the third finds no network. Native graphics
 * mode makes decoded bitmaps carry real sizes, so the tests can compare widths with the known
 * 96-pixel picture. A further test has no network from the very first launch and checks that the
 * screens still open and can be left.
 */
package com.dorronia.docapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.dorronia.docapp.addon.DOCAppMain;
import com.dorronia.docapp.addon.DrProfileViewActivity;
import com.mt.mtframework.AppRun;
import com.mt.mtframework.MtView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OfflineTest
{
	/**
	 * The first start (its EULA's Agree empties the download folder), a second online start that
	 * caches the pages and the photo, then a start whose network check finds no network.
	 */
	static DOCAppMain offlineStart()
	{
		AppRun.passStartScreens(AppRun.launch());
		AppRun.passStartScreens(AppRun.launch());
		// Clearing the active network after the second launch leaves only the third start offline,
		// so the cache it reads was written while online.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		DOCAppMain app = AppRun.launch();
		AppRun.passStartScreens(app);
		return app;
	}

	static int width(ImageView image)
	{
		// A drawable that is null or not a BitmapDrawable makes this throw, so a missing cached
		// picture fails the test rather than reading as 0.
		return ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void anOfflineStartShowsWhatTheLastOnlineStartCached()
	{
		DOCAppMain app = offlineStart();

		// isNetwork is static and holds what the latest start's network check found.
		assertFalse(DOCMain.isNetwork);
		assertEquals(" Dr. Jane Example ", ((TextView) app.findViewById(R.id.home_name)).getText().toString());
		assertEquals(" Neuro-Ophthalmology ", ((TextView) app.findViewById(R.id.home_speciality)).getText().toString());
		// Only the first 15 characters of the home message are compared.
		assertEquals("Board-certified", ((TextView) app.findViewById(R.id.home_msg)).getText().toString().substring(0, 15));
		// Images/doctor.png is 96 px wide; a file that is not there decodes to nothing.
		assertEquals(96, width(app.findViewById(R.id.var_image)));
		app.findViewById(R.id.var_image).performClick();
		// The profile activity shows the same cached photo at the same 96-pixel width.
		assertEquals(96, width(AppRun.next(app, DrProfileViewActivity.class).findViewById(R.id.drprofile_image)));

		DOCMain home = AppRun.openTile(app, R.id.about_image);
		// These screens use drawable resource ids as view ids, so the icons are found by
		// R.drawable values.
		home.findViewById(R.drawable.services_patient).performClick();
		AppRun.idle();
		// The services screen has its own services_patient icon, so the lookup is made inside
		// ServicesOffered to reach that one.
		AppRun.find(home, ServicesOffered.class).findViewById(R.drawable.services_patient).performClick();
		AppRun.idle();
		PatientServicesView services = AppRun.find(home, PatientServicesView.class);
		assertEquals("Comprehensive Eye Exams", ((TextView) services.findViewById(R.id.patient_ser_name)).getText().toString());

		DOCMain about = AppRun.openTile(app, R.id.info_image);
		about.findViewById(R.drawable.mission_about).performClick();
		AppRun.idle();
		assertEquals("Clear answers for complex vision problems", ((TextView) about.findViewById(R.id.about_mission_speciality_text)).getText().toString());
		// Back returns to the about screen before the staff icon is tapped.
		about.onBackPressed();
		about.findViewById(R.drawable.staff_about).performClick();
		AppRun.idle();
		// getCount reads the adapter, so both cached staff entries count even if not drawn.
		assertEquals(2, ((ListView) about.findViewById(R.id.stafflist)).getCount());
		DOCMain map = AppRun.openTile(app, R.id.requests_image);
		// The location list is also filled from the cache with its two entries.
		assertEquals(2, ((ListView) map.findViewById(R.id.locationlist)).getCount());
	}

	/**
	 * A first start without network has nothing cached: the screens show no doctor, yet the
	 * profile opens and the tabs can be left.
	 */
	@Test
	public void anOfflineFirstStartShowsTheScreensWithoutData()
	{
		// Set before the first launch, so nothing is ever fetched or cached in this test.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		DOCAppMain app = AppRun.launch();
		AppRun.passStartScreens(app);
		app.findViewById(R.id.var_image).performClick();
		// Only checks that the profile activity starts without cached data.
		AppRun.next(app, DrProfileViewActivity.class);

		DOCMain home = AppRun.openTile(app, R.id.about_image);
		home.findViewById(R.id.about_header_layout).performClick();
		AppRun.idle();
		// Comparing getClass checks the exact type found, so a subclass of DrProfileView would
		// fail.
		assertEquals(DrProfileView.class, AppRun.find(home, MtView.class).getClass());

		DOCMain contact = AppRun.openTile(app, R.id.patient_image);
		contact.findViewById(1).performClick();
		AppRun.idle();
		contact.findViewById(R.id.about_header_layout).performClick();
		AppRun.idle();
		assertEquals(DrProfileView.class, AppRun.find(contact, MtView.class).getClass());
	}

	@Test
	public void offlineTheCustomItemsShowWhatTheLastOnlineVisitCached()
	{
		// Opens the custom item list online first so its rows and pictures are cached before the
		// offline start.
		DOCMain online = PatientMediaTest.patientEducation();
		PatientMediaTest.tap(online, 1);
		DOCMain main = AppRun.openTile(offlineStart(), R.id.about_image);
		PatientMediaTest.tap(main, R.drawable.patient_education_patient);
		PatientMediaTest.tap(main, 1);
		ListView list = main.findViewById(R.id.patient_item_list);
		assertEquals(Arrays.asList("Preparing for Your Visit", "Using Eye Drops"), PatientMediaTest.rows(list));

		// A picture named relative to the server is read from where DownloadImages saved it.
		AppRun.find(main, PatientItemView.class).mItemDataList.get(0).mImageURL = "UserImages/170-NeuroEyeitem_visit.png";
		// getView with a null convertView builds a fresh row, so the picture is decoded from the
		// saved file for the changed URL.
		assertEquals(96, width(list.getAdapter().getView(0, null, list).findViewById(R.id.patient_item_image)));
		PatientMediaTest.tapRow(list, 0);
		assertEquals(96, width(main.findViewById(R.id.patient_sel_item_image)));
	}
}
