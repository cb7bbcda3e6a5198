/*
 * Exercises the Services hub and the vision tests end to end under Robolectric, tapping icons,
 * rows and buttons as a user does and reading back what each screen shows. Navigation goes through
 * top(), the screen currently shown, and back() pops screens through the activity. Lists fill
 * after their screen appears, so list() and AppRun.waitFor hold each read until an adapter, toast
 * or screen is present. texts() flattens a view tree, list rows included, into its visible
 * strings, and grid() names the icon grid's cells so that layouts compare as lists. Some tests
 * edit static app data or saved preferences partway through to reach other branches.
 */
package com.dorronia.docapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.dorronia.docapp.addon.DOCAppMain;
import com.mt.mtframework.AppRun;
import com.mt.mtframework.MtView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServicesTestingTest
{
	/** Launcher, Home tile, the Home tab. */
	static DOCMain home()
	{
		DOCAppMain app = AppRun.launch();
		AppRun.passStartScreens(app);
		return AppRun.openTile(app, R.id.about_image);
	}

	/** Home tab, then its Services icon. */
	static DOCMain services()
	{
		DOCMain main = home();
		tap(main, R.drawable.services_patient);
		// Fails early if the Services icon did not open the services hub.
		assertTrue(top(main) instanceof ServicesOffered);
		return main;
	}

	static MtView top(DOCMain main)
	{
		return AppRun.find(main, MtView.class);
	}

	static void tap(DOCMain main, int id)
	{
		top(main).findViewById(id).performClick();
		AppRun.idle();
	}

	static void back(DOCMain main)
	{
		// Goes through the activity, so the shown screen is popped as the device's back button
		// would pop it.
		main.onBackPressed();
		AppRun.idle();
	}

	static ListView list(DOCMain main, int listId)
	{
		// Waits until the list has an adapter, since its rows arrive after the screen is shown.
		AppRun.waitFor(() -> ((ListView) top(main).findViewById(listId)).getAdapter() != null);
		return top(main).findViewById(listId);
	}

	/** Taps a row of the shown list, as the user does. */
	static void row(DOCMain main, int listId, int pos)
	{
		ListView l = list(main, listId);
		// The position is also passed as the row id.
		l.performItemClick(l.getAdapter().getView(pos, null, l), pos, pos);
		AppRun.idle();
	}

	/** The shown texts of a view, in layout order. */
	static List<String> texts(View v)
	{
		List<String> out = new ArrayList<String>();
		collect(v, out);
		return out;
	}

	static void collect(View v, List<String> out)
	{
		// An invisible view hides its whole subtree, so none of its texts are collected.
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.add(((TextView) v).getText().toString().trim());
		// Checked before ViewGroup, since a ListView is one. Its rows come from the adapter, so
		// rows that are not laid out are still read.
		if (v instanceof ListView)
		{
			ListView l = (ListView) v;
			for (int i = 0; i < l.getAdapter().getCount(); i++)
				collect(l.getAdapter().getView(i, null, l), out);
		}
		else if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), out);
	}

	/** The grid's cells (spacers left out): drawable names, "1:<caption>" for the custom cell (an image span, then the caption). */
	static List<String> grid(MtView view)
	{
		List<String> cells = new ArrayList<String>();
		TableLayout table = view.findViewById(R.id.tl1);
		for (int i = 0; i < table.getChildCount(); i++)
		{
			TableRow r = (TableRow) table.getChildAt(i);
			// Stepping by two skips the spacer between each pair of cells.
			for (int j = 0; j < r.getChildCount(); j += 2)
			{
				View c = r.getChildAt(j);
				String text = c instanceof TextView ? ((TextView) c).getText().toString() : "";
				// The custom cell has id 1 and its text must contain a line break, after which
				// comes the caption. Other cells are named by their id's resource entry, for
				// example services_patient.
				cells.add(c.getId() == 1 ? "1:" + text.substring(text.indexOf('\n')).trim()
						: view.getResources().getResourceEntryName(c.getId()));
			}
		}
		return cells;
	}

	static void type(DOCMain main, int id, String text)
	{
		((TextView) top(main).findViewById(id)).setText(text);
	}

	@Test
	public void servicesTestimonialsAndInsurancePlansListTheirItemsAndOpenARow()
	{
		DOCMain main = services();
		// The arrays run in step, so index i gives the icon, list id, expected titles and detail
		// screen of one catalog.
		int[] icons = {R.drawable.services_patient, R.drawable.testimonials_patient, R.drawable.insuranceplans_patient};
		int[] lists = {R.id.patient_ser_list, R.id.patient_testimonial_list, R.id.patient_acc_ins_list};
		String[][] titles = {{"Comprehensive Eye Exams", "Cataract Surgery"},
				{"Maria L., cataract patient", "Tom R., glaucoma patient"},
				{"Example Health PPO", "Lakeview Vision Care"}};
		Class<?>[] details = {PatientSelSerView.class, PatientSelTestView.class, PatientSelInsuranceView.class};
		for (int i = 0; i < icons.length; i++)
		{
			tap(main, icons[i]);
			ListView l = list(main, lists[i]);
			assertEquals(2, l.getAdapter().getCount());
			assertTrue(texts(l).containsAll(List.of(titles[i])));

			row(main, lists[i], 1);
			assertEquals(details[i], top(main).getClass());
			List<String> shown = texts(top(main));
			// The detail screen's first text is the title of the second row tapped, and its last
			// is a description longer than 40 characters.
			assertEquals(titles[i][1], shown.get(0));
			assertTrue(shown.get(shown.size() - 1).length() > 40);
			// The first back goes from the detail screen to the list and the second to the hub,
			// ready for the next icon.
			back(main);
			back(main);
		}
	}

	@Test
	public void passwordProtectAsksForTheServersCredentialsAndRemembersThem()
	{
		DOCMain main = services();
		// credentials saved earlier that the server no longer has
		RuntimeEnvironment.getApplication().getSharedPreferences("docdetails", Context.MODE_PRIVATE).edit()
				.putString("name", "patient").putString("pass", "eyes2025").commit();
		// The stale saved credentials do not get past the server, so the login screen is shown.
		tap(main, R.drawable.password_protect);
		AppRun.waitFor(() -> top(main) instanceof PatientLogin);

		type(main, R.id.username, "patient");
		type(main, R.id.password, "eyes2025");
		tap(main, R.id.signin);
		assertEquals("Invalid Username or Password", ShadowToast.getTextOfLatestToast());
		assertTrue(top(main) instanceof PatientLogin);

		type(main, R.id.password, "eyes2026");
		tap(main, R.id.signin);
		assertTrue(top(main) instanceof PatientView1);
		// A successful sign-in sets the static secured flag to 1.
		assertEquals(1, DOCAppMain.secured);

		back(main);
		back(main);
		// The credentials kept from the sign-in now lead straight to the secured screen without a
		// login.
		tap(main, R.drawable.password_protect);
		AppRun.waitFor(() -> top(main) instanceof PatientView1);
		back(main);
		// One back from the secured screen lands on the hub, so the login screen is not on the way
		// back.
		assertTrue(top(main) instanceof ServicesOffered);
	}

	@Test
	public void securedEducationDownloadsPlaysAndDeletesASecuredVideo()
	{
		DOCMain main = services();
		// Credentials the server accepts, saved beforehand, skip the login screen entirely.
		RuntimeEnvironment.getApplication().getSharedPreferences("docdetails", Context.MODE_PRIVATE).edit()
				.putString("name", "patient").putString("pass", "eyes2026").commit();
		tap(main, R.drawable.password_protect);
		AppRun.waitFor(() -> top(main) instanceof PatientView1);
		// the secured grid leaves the custom icon out; the eye handbook stays itself
		assertEquals(List.of("patient_brochure", "patient_educational_videos_patient", "eyehandbook"), grid(top(main)));

		tap(main, R.drawable.patient_educational_videos_patient);
		assertTrue(top(main) instanceof PatientSecuredEduVideoView);
		ListView available = list(main, R.id.pat_edu_vid_list);
		assertEquals(List.of("After Your Cataract Surgery", "Inserting Contact Lenses"), texts(available));
		// Clicks the row's download button, not the row itself.
		available.getAdapter().getView(0, null, available).findViewById(R.id.pat_vid_list_dwnld_btn).performClick();
		AppRun.waitFor(() -> "Video downloaded Successfully...".equals(ShadowToast.getTextOfLatestToast()));
		// Waits for both the success toast and the downloaded list to fill.
		AppRun.waitFor(() -> list(main, R.id.pat_edu_vid_list_downloaded).getAdapter().getCount() == 1);
		// A downloaded video leaves the available list.
		assertEquals(List.of("Inserting Contact Lenses"), texts(list(main, R.id.pat_edu_vid_list)));

		row(main, R.id.pat_edu_vid_list_downloaded, 0);
		assertTrue(top(main) instanceof PatientSecuredVideoPlayView);
		tap(main, R.id.patient_edu_vidplay_btn);
		Intent play = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("video/*", play.getType());
		File video = new File(play.getData().getPath());
		// The play intent points at the file on disk, which must be non-empty.
		assertTrue(video.getName(), video.getName().equals("vid_after_cataract.mp4") && video.length() > 0);

		tap(main, R.id.patient_edu_vidplay_delete);
		AppRun.waitFor(() -> top(main) instanceof PatientSecuredEduVideoView
				&& list(main, R.id.pat_edu_vid_list_downloaded).getAdapter().getCount() == 0);
		assertFalse(video.exists());
		assertEquals(2, list(main, R.id.pat_edu_vid_list).getAdapter().getCount());
	}

	@Test
	public void feedbackChecksTheFormMailsItToTheFeedbackAddressAndReportsARefusal()
	{
		DOCMain main = services();
		tap(main, R.drawable.feedback_tools);
		assertTrue(top(main) instanceof ToolsFeedbackView);
		// Read first, so that only mail sent during this test is compared later.
		String before = appserver.AppServer.outbox();
		type(main, R.id.tools_feedback_name, "Ann Lee");
		type(main, R.id.tools_feedback_e_mail, "ann@mail");
		type(main, R.id.tools_feedback_phone, "555-0100");
		tap(main, R.id.tools_feedback_done_button);
		// The empty comment is refused before anything else.
		assertEquals(StaticData.checkFeedback, ShadowToast.getTextOfLatestToast());
		type(main, R.id.tools_feedback_comment, "Friendly staff");
		tap(main, R.id.tools_feedback_done);
		// ann@mail is refused as an address, and the unchanged outbox shows that nothing was sent.
		assertEquals(StaticData.invalidEmailId, ShadowToast.getTextOfLatestToast());
		assertEquals(before, appserver.AppServer.outbox());

		type(main, R.id.tools_feedback_e_mail, "ann@mail.example");
		tap(main, R.id.tools_feedback_done);
		AppRun.waitFor(() -> StaticData.feedbackSucc.equals(ShadowToast.getTextOfLatestToast()));
		// Only the text added to the outbox since the test began is checked.
		String mail = appserver.AppServer.outbox().substring(before.length());
		assertTrue(mail, mail.contains("toemail: feedback@practice.example") && mail.contains("fromname: Ann Lee")
				&& mail.contains("fromemail: ann@mail.example") && mail.contains("fromphone: 555-0100")
				&& mail.contains("feedback: Friendly staff"));
		// A sent form clears its comment.
		assertEquals("", ((TextView) top(main).findViewById(R.id.tools_feedback_comment)).getText().toString());

		// a practice without any address: the server refuses the mail, the form keeps its input
		DOCAppMain.mMailData.get(0).mFeedbackMail = "";
		// Emptying both the feedback address and the default leaves no address for the mail.
		DOCAppMain.mDefaultMail = "";
		type(main, R.id.tools_feedback_name, "Ann Lee");
		type(main, R.id.tools_feedback_e_mail, "ann@mail.example");
		type(main, R.id.tools_feedback_phone, "555-0100");
		type(main, R.id.tools_feedback_comment, "Friendly staff");
		tap(main, R.id.tools_feedback_done);
		AppRun.waitFor(() -> StaticData.feedbackFailed.equals(ShadowToast.getTextOfLatestToast()));
		// After a refusal the form keeps the typed comment.
		assertEquals("Friendly staff", ((TextView) top(main).findViewById(R.id.tools_feedback_comment)).getText().toString());
	}

	@Test
	public void servicesGridShowsAnIconPerFlagAndItsCustomIconListsTheServiceItems()
	{
		DOCMain main = services();
		// Eight cells, the last being the custom one captioned Special Services.
		assertEquals(List.of("services_patient", "testimonials_patient", "insuranceplans_patient", "office_forms",
				"notetaker_tools", "password_protect", "feedback_tools", "1:Special Services"), grid(top(main)));

		// The custom cell has view id 1, so it is tapped by that id.
		tap(main, 1);
		assertTrue(top(main) instanceof PatientItemView);
		ListView l = list(main, R.id.patient_item_list);
		assertEquals("Special Services", ((TextView) top(main).findViewById(R.id.patient_item_header_text)).getText().toString());
		assertTrue(texts(l).containsAll(List.of("Contact Lens Fitting", "Low Vision Aids")));

		row(main, R.id.patient_item_list, 0);
		assertTrue(top(main) instanceof PatientSelectedItemView);
		assertEquals("Contact Lens Fitting", ((TextView) top(main).findViewById(R.id.patient_sel_item_title)).getText().toString());
		assertTrue(((TextView) top(main).findViewById(R.id.patient_sel_item_desc)).getText().toString().startsWith("We measure your eyes"));

		// a custom service with a title but no picture gets no cell; the last icon stays itself
		DOCAppMain.mServiceIconInfo.mImageURL = null;
		// The grid is rebuilt on the way back, so the null image URL takes effect after the two
		// backs.
		back(main);
		back(main);
		assertEquals(List.of("services_patient", "testimonials_patient", "insuranceplans_patient", "office_forms",
				"notetaker_tools", "password_protect", "feedback_tools"), grid(top(main)));
	}

	/** On a tablet, where the header shortens long titles. */
	@Test
	@Config(qualifiers = "large")
	public void visionTestsShowTheirImagesPageByPageWithZoomAndInfo()
	{
		DOCMain main = home();
		tap(main, R.drawable.testing);
		assertTrue(top(main) instanceof TestingView);
		ListView tests = list(main, R.id.testing_list);
		assertEquals(List.of("Amsler Grids", "Color Vision", "Near Vision Cards", "Near Vision Cards Inverted"), texts(tests));
		View first = tests.getAdapter().getView(0, null, tests);
		assertNotNull(((ImageView) first.findViewById(R.id.testing_list_icon)).getDrawable());
		// The first test row has no subtitle, so that view is gone.
		assertEquals(View.GONE, first.findViewById(R.id.testing_list_subtitle).getVisibility());

		row(main, R.id.testing_list, 2);
		assertTrue(top(main) instanceof TestingImagesView);
		TextView header = top(main).findViewById(R.id.header_text);
		ViewPager pager = top(main).findViewById(R.id.testing_image_flipper);
		assertEquals(5, pager.getAdapter().getCount());
		// Worked example: the 17-character title keeps its first 10 and last 2 characters around
		// "...", followed by the page as (1/5).
		assertEquals("Near Visio...ds(1/5)", header.getText().toString());
		pager.setCurrentItem(1);
		AppRun.idle();
		// The counter follows the pager's current page.
		assertEquals("Near Visio...ds(2/5)", header.getText().toString());

		TouchImageView image = AppRun.find(main, TouchImageView.class);
		assertNotNull(image.getDrawable());
		// At first the image fits and cannot scroll sideways.
		assertFalse(image.canScrollHorizontally(1));
		long t = SystemClock.uptimeMillis();
		// Two taps 150 ms apart at one point form a double tap, which zooms in so that the image
		// can scroll.
		image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
		image.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
		image.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, 50, 50, 0));
		image.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, 50, 50, 0));
		assertTrue(image.canScrollHorizontally(1));

		tap(main, R.id.about_info);
		assertTrue(top(main) instanceof InfoWeblinkView);
		// The info screen loads the test's HTML, headed by its name, into a web view.
		assertTrue(shadowOf((WebView) top(main).findViewById(R.id.info_weblink_web_view)).getLastLoadDataWithBaseURL().data
				.contains("<h2>Near Vision Cards</h2>"));
	}
}
