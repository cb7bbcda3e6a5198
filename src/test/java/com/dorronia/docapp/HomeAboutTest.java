/*
 * Robolectric tests for the home and about tabs, the doctor profile, app info, sharing, rating,
 * the EULA and the splash ads. Helpers run a click or Back and then idle the main looper so posted
 * work finishes before assertions. Launches share stored preferences and static settings such as
 * DOCAppMain.mSettingsData and DOCMain.name, which tests change to reach other cases. Longer waits
 * are done with idleFor on the main looper to let timers fire.
 */
package com.dorronia.docapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TableLayout;
import android.widget.TextView;

import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.dorronia.docapp.addon.DOCAppMain;
import com.dorronia.docapp.addon.DrProfileViewActivity;
import com.mt.mtframework.AppRun;
import com.mt.mtframework.MtView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeAboutTest
{
	/**
	 * The screen on top of the activity, as found by AppRun.
	 */
	static MtView shown(Activity a)
	{
		return AppRun.find(a, MtView.class);
	}

	static String text(Activity a, int id)
	{
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Idles after the click so screens pushed by it are in place.
	 */
	static void tap(Activity a, int id)
	{
		a.findViewById(id).performClick();
		AppRun.idle();
	}

	static void back(Activity a)
	{
		a.onBackPressed();
		AppRun.idle();
	}

	/**
	 * Sets text only; nothing is posted, so no idle is needed.
	 */
	static void type(Activity a, int id, String value)
	{
		((EditText) a.findViewById(id)).setText(value);
	}

	/** The icons of the tab's grid, by drawable name. */
	static List<String> grid(Activity a)
	{
		// Names rather than ids let the expected lists read like the icon files, such as
		// "office_forms".
		List<String> names = new ArrayList<String>();
		TableLayout table = a.findViewById(R.id.tl1);
		for (int r = 0; r < table.getChildCount(); r++)
		{
			ViewGroup row = (ViewGroup) table.getChildAt(r);
			for (int c = 0; c < row.getChildCount(); c++)
				if (row.getChildAt(c) instanceof ImageView)
					names.add(a.getResources().getResourceEntryName(row.getChildAt(c).getId()));
		}
		return names;
	}

	static void waitForImage(Activity a, int id)
	{
		// Images load in the background, so the test waits until the ImageView has a drawable.
		AppRun.waitFor(() -> ((ImageView) a.findViewById(id)).getDrawable() != null);
	}

	static DOCMain openTab(int tile)
	{
		DOCAppMain app = AppRun.launch();
		AppRun.passStartScreens(app);
		return AppRun.openTile(app, tile);
	}

	@Test
	public void homeTabShowsTheDoctorAndItsIconsOpenTheirScreens()
	{
		DOCMain main = openTab(R.id.about_image);

		assertEquals("Dr. Jane Example", text(main, R.id.about_name));
		assertEquals("Neuro-Ophthalmology", text(main, R.id.about_speciality));
		waitForImage(main, R.id.var_image);
		assertEquals(Arrays.asList("patient_education_patient", "clinical_trials", "services_patient", "medication",
				"office_forms", "testing"), grid(main));
		int[] icons = {R.drawable.patient_education_patient, R.drawable.clinical_trials, R.drawable.services_patient,
				R.drawable.medication, R.drawable.office_forms, R.drawable.testing};
		Class<?>[] screens = {PatientView1.class, PatientPDFView.class, ServicesOffered.class, MedicationRefills.class,
				OfficeFormsView.class, TestingView.class};
		// Each icon opens its screen, and Back returns to the grid for the next one.
		for (int i = 0; i < screens.length; i++)
		{
			tap(main, icons[i]);
			assertEquals(screens[i], shown(main).getClass());
			back(main);
		}

		// An icon shows only when its flag is "1"; the grid is built again when the tab shows again.
		DOCAppMain.mSettingsData.get(0).Home_Patient = "0";
		DOCAppMain.mSettingsData.get(0).Research = "yes";
		DOCAppMain.mSettingsData.get(0).Home_Reminders = "0";
		// Opening the info screen and going back makes the tab show again, which rebuilds the grid
		// from the changed flags.
		tap(main, R.id.about_info);
		back(main);
		assertEquals(Arrays.asList("services_patient", "office_forms", "testing"), grid(main));
	}

	@Test
	public void doctorProfileOpensFromTheHomeTabHeaderAndTheHomeScreenPhoto()
	{
		DOCAppMain app = AppRun.launch();
		AppRun.passStartScreens(app);
		DOCMain main = AppRun.openTile(app, R.id.about_image);

		// The header opens the profile inside the tab host; the home screen's photo below opens it
		// as its own activity.
		tap(main, R.id.about_header_layout);
		assertEquals(DrProfileView.class, shown(main).getClass());
		assertEquals("Dr. Jane Example", text(main, R.id.drprofile_header_text));
		assertEquals("Neuro-Ophthalmology", text(main, R.id.drprofile_speciality_text));
		assertTrue(text(main, R.id.drprofile_desc_text).startsWith("Dr. Jane Example is a neuro-ophthalmologist"));
		waitForImage(main, R.id.drprofile_image);

		// From the home screen's photo, a name of 40 or more characters is cut to 40 and "...".
		DOCMain.name = "Dr. Jane Example, Neuro-Ophthalmologist, MD";
		app.findViewById(R.id.var_image).performClick();
		// The photo click starts DrProfileViewActivity, which AppRun.next returns.
		DrProfileViewActivity profile = AppRun.next(app, DrProfileViewActivity.class);
		assertEquals("Dr. Jane Example, Neuro-Ophthalmologist,...", text(profile, R.id.drprofile_header_text));
		assertEquals("Neuro-Ophthalmology", text(profile, R.id.drprofile_speciality_text));
		waitForImage(profile, R.id.drprofile_image);
	}

	@Test
	public void appInfoShowsNameAndVersionAndOpensThePrivacyPolicy()
	{
		DOCMain main = openTab(R.id.about_image);

		tap(main, R.id.about_info);
		assertEquals(AboutUsView.class, shown(main).getClass());
		assertEquals("Neuro Eye App Version : 1.0", text(main, R.id.version_text));
		tap(main, R.id.privacy_policy_text);
		assertEquals(InfoWeblinkView.class, shown(main).getClass());
		assertEquals("Privacy Policy", text(main, R.id.info_weblink_view_header_text));
		assertEquals("http://www.app-vendor.example/docapp3/privacypolicy.html",
				shadowOf((WebView) main.findViewById(R.id.info_weblink_web_view)).getLastLoadedUrl());
	}

	@Test
	public void emailToAFriendSharesTheAppAndTheReferButtonWorksAgainAfterwards()
	{
		DOCMain main = openTab(R.id.about_image);
		tap(main, R.id.about_refer);
		tap(main, R.id.about_refer_mail);

		// The app starts a chooser whose EXTRA_INTENT holds the ACTION_SEND mail.
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("Share this Application", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n" + StaticData.my_app_link));

		// Returning from the share screen must leave the refer button enabled, so a second tap
		// opens the refer screen again.
		back(main);
		assertEquals(AboutView.class, shown(main).getClass());
		assertTrue(main.findViewById(R.id.about_refer).isEnabled());
		tap(main, R.id.about_refer);
		assertEquals(AboutReferView.class, shown(main).getClass());
		tap(main, R.id.about_refer_someone);
		assertEquals(RequestReferFriendView.class, shown(main).getClass());
	}

	@Test
	public void rateMyAppSendsOnlyAFormThatPassesItsChecks()
	{
		DOCMain main = openTab(R.id.about_image);
		tap(main, R.id.about_refer);
		tap(main, R.id.about_rate_myapp);
		assertEquals(RequestRateMyAppView.class, shown(main).getClass());
		String before = appserver.AppServer.outbox();

		// Name and e-mail alone, with no rating and no comment, are rejected by the comment check.
		type(main, R.id.req_billing_name, "Rita Rater");
		type(main, R.id.req_billing_e_mail, "rita@mail.example");
		tap(main, R.id.req_billing_done);
		assertEquals(StaticData.checkBillingComment, ShadowToast.getTextOfLatestToast());
		// The rejected tap stored no mail.
		assertEquals(before, appserver.AppServer.outbox());

		((RatingBar) main.findViewById(R.id.ratingbar)).setRating(4);
		type(main, R.id.req_billing_comment, "Very helpful");
		tap(main, R.id.req_billing_done_button);
		assertEquals(StaticData.billingSucc, ShadowToast.getTextOfLatestToast());
		// The rating goes in the phone field as "4/5", and the comment under "approve"-style key
		// approve is shown as "apprate".
		assertTrue(appserver.AppServer.outbox().substring(before.length()).contains("fromname: Rita Rater\n"
				+ "fromemail: rita@mail.example\nfromphone: 4/5\napprate: Very helpful\ntoemail: ratings@practice.example\n"));
		// The comment is cleared after a successful send.
		assertEquals("", text(main, R.id.req_billing_comment));
	}

	@Test
	public void aboutTabSectionsShowTheirPages()
	{
		// The about tab reuses the doctor header of the home tab.
		DOCMain main = openTab(R.id.info_image);
		assertEquals("Dr. Jane Example", text(main, R.id.about_name));
		assertEquals(Arrays.asList("aboutus_about", "officehours_info", "staff_about", "mission_about", "history_about"),
				grid(main));

		tap(main, R.drawable.aboutus_about);
		assertTrue(text(main, R.id.about_aboutus_desc_text).startsWith("Neuro Eye is a neuro-ophthalmology practice"));
		waitForImage(main, R.id.about_aboutus_image);
		back(main);

		tap(main, R.drawable.officehours_info);
		ListView hours = main.findViewById(R.id.office_hours_list);
		assertEquals(2, hours.getCount());
		// Position 1 picks the second location; the view argument is unused by the check, so null
		// is passed.
		hours.performItemClick(null, 1, 0);
		AppRun.idle();
		assertEquals(AboutSelectedLocationView.class, shown(main).getClass());
		assertEquals("Neuro Eye - North Valley Office", text(main, R.id.about_selected_loc_hospname));
		// Two Backs pop the location details and the hours list.
		back(main);
		back(main);

		tap(main, R.drawable.staff_about);
		ListView staff = main.findViewById(R.id.stafflist);
		assertEquals(2, staff.getCount());
		staff.performItemClick(null, 1, 0);
		AppRun.idle();
		// The staff header keeps a space on each side of the name.
		assertEquals(" Ben Carter, COT ", text(main, R.id.about_staff_header_profile_text));
		assertEquals("Certified Ophthalmic Technician", text(main, R.id.staff_profile_speciality));
		waitForImage(main, R.id.staff_profile_image);
		back(main);
		back(main);

		tap(main, R.drawable.mission_about);
		assertEquals("Clear answers for complex vision problems", text(main, R.id.about_mission_speciality_text));
		assertTrue(text(main, R.id.about_mission_desc_text).startsWith("Our mission is to give every patient"));
		back(main);

		tap(main, R.drawable.history_about);
		TextView history = main.findViewById(R.id.about_history_desc_text);
		assertTrue(history.getText().toString().startsWith("Neuro Eye opened in 2008"));
		// The history text carries its site address as a clickable URLSpan.
		URLSpan[] links = ((Spanned) history.getText()).getSpans(0, history.length(), URLSpan.class);
		assertEquals("http://www.practice.example", links[0].getURL());
	}

	@Test
	public void eulaShowsUntilAgreedAndBackLeavesTheAppWithoutPassingIt()
	{
		DOCAppMain app = AppRun.launch();
		// Thirty seconds lets the splash ad's timer close it, leaving the EULA on top.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		AppRun.idle();
		assertEquals(EULAView.class, shown(app).getClass());
		String eula = shadowOf((WebView) app.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
		assertTrue(eula.contains(StaticData.varDoctorName));
		// The doctor's name is put into the EULA text, and "DOCAPP" does not appear in it.
		assertFalse(eula.contains("DOCAPP"));

		// Back leaves the launcher with the EULA still in the way and nothing stored.
		back(app);
		assertTrue(app.isFinishing());
		assertEquals(EULAView.class, shown(app).getClass());
		// -1 is the default, so no EULA key was stored by leaving with Back.
		assertEquals(-1, app.getSharedPreferences("DOCAPP", 0).getInt("eula_displayed", -1));

		// Agreeing on a new launch stores 0 under eula_displayed.
		DOCAppMain second = AppRun.launch();
		AppRun.passStartScreens(second);
		assertEquals(0, second.getSharedPreferences("DOCAPP", 0).getInt("eula_displayed", -1));
		DOCAppMain again = AppRun.launch();
		AppRun.passStartScreens(again);
		// With the key stored, a third launch skips the EULA and shows the first screen.
		assertNull(AppRun.find(again, EULAView.class));
		assertEquals(InitialView.class, shown(again).getClass());
	}

	@Test
	public void splashAdClosesBySkipOrTimeAndItsLinkOpensAPageThatStays()
	{
		DOCAppMain app = AppRun.launch();
		assertEquals(AdsView.class, shown(app).getClass());
		// The ad image loads in the background; the test waits until it is set as the background.
		AppRun.waitFor(() -> app.findViewById(R.id.splashadd).getBackground() != null);
		tap(app, R.id.splashadd_skip);
		assertEquals(EULAView.class, shown(app).getClass());
		// The ad's timer must not close what lies under it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		AppRun.idle();
		assertEquals(EULAView.class, shown(app).getClass());
		tap(app, R.id.agree_btn);

		// The tab host shows an ad too, which its display time closes.
		app.findViewById(R.id.about_image).performClick();
		DOCMain main = AppRun.next(app, DOCMain.class);
		assertEquals(AdsView.class, shown(main).getClass());
		// Seven seconds is enough for the tab host's ad to close by itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
		AppRun.idle();
		assertEquals(AboutView.class, shown(main).getClass());

		// One of the two ads has a link; a start shows either.
		DOCAppMain linked = app;
		// Relaunches until a tap on the ad opens a link page, at most 20 times. The first check
		// sees the original launch, which shows the first screen instead.
		for (int i = 0; i < 20 && !(shown(linked) instanceof LoadWebURLView); i++)
		{
			linked = AppRun.launch();
			tap(linked, R.id.splashadd);
		}
		assertEquals(LoadWebURLView.class, shown(linked).getClass());
		assertEquals("Dry Eye Clinic", text(linked, R.id.textView1));
		assertEquals("http://appserver.example/docapp3/ads/dry-eye-clinic.htm",
				shadowOf((WebView) linked.findViewById(R.id.web_view)).getLastLoadedUrl());
		// The link page has no timer closing it; thirty seconds later it is still on top.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		AppRun.idle();
		assertEquals(LoadWebURLView.class, shown(linked).getClass());
		// The page's button closes it and shows the first screen.
		tap(linked, R.id.button1);
		assertEquals(InitialView.class, shown(linked).getClass());
	}
}
