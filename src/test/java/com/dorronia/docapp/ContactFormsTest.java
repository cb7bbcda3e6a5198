/*
 * Robolectric tests for the patient tab's contact screens: the phone directory, eight request
 * forms and the office forms. Each test starts the app through AppRun, passes the start screens
 * and opens a tab tile. Form tests compare the outbox of appserver.AppServer before and after a
 * tap to see which mails a submit stored, and read the latest toast for the outcome. Static fields
 * such as StaticStringURLs.sendMailUrl, DOCAppMain.mMailData and DOCMain.isNetwork are changed
 * inside tests to drive failure paths.
 */
package com.dorronia.docapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.webkit.WebView;

import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.dorronia.docapp.addon.DOCAppMain;
import com.mt.mtframework.AppRun;
import com.mt.mtframework.MtView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactFormsTest
{
	/**
	 * Launches the app, passes the start screens and returns the tab host opened from the tile
	 * with that id.
	 */
	static DOCMain open(int tile)
	{
		DOCAppMain app = AppRun.launch();
		AppRun.passStartScreens(app);
		return AppRun.openTile(app, tile);
	}

	/** Taps the view and returns the screen on top afterwards. */
	static MtView tap(DOCMain main, View v)
	{
		// Idling lets the click's posted work run before the top screen is looked up.
		v.performClick();
		AppRun.idle();
		return AppRun.find(main, MtView.class);
	}

	/**
	 * Collects the view ids of the image cells in the tl1 grid, row by row and left to right.
	 * Non-image cells are skipped, so list positions count icons only.
	 */
	static List<Integer> icons(MtView screen)
	{
		List<Integer> ids = new ArrayList<Integer>();
		TableLayout table = screen.findViewById(R.id.tl1);
		for (int r = 0; r < table.getChildCount(); r++)
			for (int c = 0; c < ((ViewGroup) table.getChildAt(r)).getChildCount(); c++)
				if (((ViewGroup) table.getChildAt(r)).getChildAt(c) instanceof ImageView)
					ids.add(((ViewGroup) table.getChildAt(r)).getChildAt(c).getId());
		return ids;
	}

	@Test
	public void phoneDirectoryListsTheLocationsCallsAndShowsDetails()
	{
		// Icon views carry their drawable id as view id, which is why R.drawable ids are passed to
		// findViewById.
		DOCMain main = open(R.id.patient_image);
		MtView dir = tap(main, main.findViewById(R.drawable.contact));
		ListView list = dir.findViewById(R.id.phonedirlist);
		// The adapter is set only after the directory has loaded, so the test waits for it before
		// counting rows.
		AppRun.waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		// A null convertView makes the adapter build a fresh row that the test can inspect on its
		// own.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Neuro Eye - Main Street Clinic", ((TextView) row.findViewById(R.id.phonedir_name)).getText().toString());
		AppRun.waitFor(() -> ((ImageView) row.findViewById(R.id.phonedir_image)).getDrawable() != null);

		// The call icon starts an ACTION_CALL intent with a tel: URI of the location's first phone
		// number.
		row.findViewById(R.id.phonedir_call_image).performClick();
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:555-0100", call.getDataString());

		// Clicking row 0 pushes the details screen for that same location.
		shadowOf(list).performItemClick(0);
		AppRun.idle();
		MtView details = AppRun.find(main, MtView.class);
		assertEquals(AboutSelectedLocationView.class, details.getClass());
		// Each field's text is followed by "|", so the expected string shows where one TextView
		// ends and the next begins.
		String text = "";
		for (int id : new int[] {R.id.about_selected_loc_address, R.id.about_selected_loc_phone, R.id.about_selected_loc_email,
				R.id.about_selected_loc_website, R.id.about_selected_loc_visitdays1, R.id.about_selected_loc_visitdays2})
			text += ((TextView) details.findViewById(id)).getText() + "|";
		assertEquals("\nADDRESS : \n120 Main Street\nSuite 4\nMaple Falls\nCO\nZip :\t80999|"
				+ "\nPHONE 1 : 555-0100\nPHONE 2 : 555-0101\nFAX : 555-0102|\nEMAIL : mainstreet@practice.example|"
				+ "\nWEBSITE : http://www.practice.example|\tMonday \n\tTuesday \n\tWednesday \n\tThursday \n\tFriday \n|"
				+ ": 8:30 AM - 5:00 PM\n: 8:30 AM - 5:00 PM\n: 8:30 AM - 5:00 PM\n: 8:30 AM - 7:00 PM\n: 8:30 AM - 3:00 PM\n|", text);
	}

	/** Each form: its Contact icon, its field ids' prefix, its text field, the key the text goes under, the address, the messages for an empty text, for a send and for a failed post. */
	static final Object[][] FORMS = {
			{R.drawable.appointment_request, "req_record", "comment", "appcomments", "appointments@practice.example", StaticData.enterReqInfo, StaticData.testResSucc, StaticData.TestResFailed},
			{R.drawable.medicationrefill_request, "req_medi", "comment", "medrefillcomments", "refills@practice.example", StaticData.checkMediComment, StaticData.MediRefillSucc, StaticData.MediRefillFailed},
			{R.drawable.requestrecord_request, "req_record", "comment", "medicalrecordcomment", "records@practice.example", StaticData.checkRecordComment, StaticData.recordSucc, StaticData.recordFailed},
			{R.drawable.askaquestion_request, "req_ask_ques", "question", "question", "questions@practice.example", StaticData.checkQuetion, StaticData.askQuesSucc, StaticData.askQuesFailed},
			{R.drawable.refersomeone_request, "req_refer_friend", "comment", "referafriendcomment", "referrals@practice.example", StaticData.checkRefFriendComment, StaticData.refFriendSucc, StaticData.refFriendFailed},
			{R.drawable.request_information, "req_info", "question", "information", "info@practice.example", StaticData.checkReqInfo, StaticData.reqInfoSucc, StaticData.reqInfoFailed},
			{R.drawable.request_billing, "req_billing", "comment", "billingcomment", "billing@practice.example", StaticData.checkBillingComment, StaticData.billingSucc, StaticData.billingFailed},
			{R.drawable.testresult_request, "req_test", "comment", "testresultcomment", "results@practice.example", StaticData.checkTestComment, StaticData.testResSucc, StaticData.TestResFailed}};

	/**
	 * Builds an R.id field name from prefix and name, for example "req_medi" and "comment" give
	 * R.id.req_medi_comment. The field is static, so getInt takes null. An unknown name throws a
	 * RuntimeException wrapping NoSuchFieldException.
	 */
	static <T extends View> T field(MtView form, String prefix, String name)
	{
		try
		{
			return form.findViewById(R.id.class.getField(prefix + "_" + name).getInt(null));
		}
		catch (ReflectiveOperationException e)
		{
			throw new RuntimeException(e);
		}
	}

	/** Fills name, e-mail, phone and the text, taps the form's button, waits for its message and returns the mails the tap stored. */
	static String submit(MtView form, Object[] f, String name, String email, String phone, String text)
	{
		// A snapshot of the outbox; the substring at the end returns only mails stored by this
		// tap, or "" when none were.
		String before = appserver.AppServer.outbox();
		String[] values = {name, email, phone, text};
		// f[2] is the form's text field, "comment" or "question".
		String[] names = {"name", "e_mail", "phone", (String) f[2]};
		for (int i = 0; i < 4; i++)
			((EditText) field(form, (String) f[1], names[i])).setText(values[i]);
		// The toast count is read before the tap so the wait ends on the toast this submit shows,
		// not an earlier one.
		int toasts = ShadowToast.shownToastCount();
		field(form, (String) f[1], "done_button").performClick();
		AppRun.waitFor(() -> ShadowToast.shownToastCount() > toasts);
		return appserver.AppServer.outbox().substring(before.length());
	}

	static String toast()
	{
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void eachFormRejectsAnEmptyTextMailsAValidRequestToItsAddressAndReportsAnUnreachableServer()
	{
		// The tab's grid is read once; its icons stay valid while forms are pushed over it and
		// popped off again.
		DOCMain main = open(R.id.patient_image);
		MtView tab = AppRun.find(main, MtView.class);
		List<Integer> shown = icons(tab);
		// The directory icon comes first, then the forms in FORMS order, so form i sits at
		// position i + 1.
		assertEquals((Integer) R.drawable.contact, shown.get(0));
		for (int i = 0; i < FORMS.length; i++)
		{
			Object[] f = FORMS[i];
			assertEquals(f[0], shown.get(i + 1));
			MtView form = tap(main, tab.findViewById((Integer) f[0]));
			// An empty text stores no mail and shows the form's own message from f[5].
			assertEquals("", submit(form, f, "Ann Lee", "ann@mail.example", "555-0142", ""));
			assertEquals(f[5], toast());

			String mail = submit(form, f, "Ann Lee", "ann@mail.example", "555-0142", "Please call me");
			assertEquals(f[6], toast());
			// The mail lists sender name, e-mail and phone, then the text under the form's key
			// f[3], and ends with the form's address f[4].
			assertTrue(mail, mail.startsWith("--- mail\nfromname: Ann Lee\nfromemail: ann@mail.example\nfromphone: 555-0142\n"
					+ f[3] + ": Please call me\n"));
			assertTrue(mail, mail.endsWith("toemail: " + f[4] + "\n"));
			// After a successful send both the text field and the name field are empty, so their
			// joined text is "".
			assertEquals("", ((EditText) field(form, (String) f[1], (String) f[2])).getText().toString()
					+ ((EditText) field(form, (String) f[1], "name")).getText());

			// After that success, a post that cannot reach the server is a failure, not the earlier reply.
			String url = StaticStringURLs.sendMailUrl;
			StaticStringURLs.sendMailUrl = "http://unreachable.example/docapp3/iSendMail.aspx";
			submit(form, f, "Ann Lee", "ann@mail.example", "555-0142", "Please call me");
			// The URL is restored before asserting, so a failing assertion cannot leave later
			// steps posting to the unreachable host.
			StaticStringURLs.sendMailUrl = url;
			assertEquals(f[7], toast());
			// On failure the text stays in the field for another try.
			assertEquals("Please call me", ((EditText) field(form, (String) f[1], (String) f[2])).getText().toString());
			// Back pops the form so the next loop pass taps from the tab's grid again.
			main.onBackPressed();
			AppRun.idle();
		}
	}

	@Test
	public void appointmentFormChecksItsFieldsAndReportsFailureAndNoNetwork()
	{
		DOCMain main = open(R.id.patient_image);
		Object[] f = FORMS[0];
		MtView form = tap(main, main.findViewById(R.drawable.appointment_request));
		// Each row is name, e-mail, phone, text and the expected toast. The fields are checked in
		// that order: an empty name is reported before an empty e-mail, and so on. The last row
		// fills all four, but its address "ann@mail" is rejected with invalidEmailId.
		String[][] cases = {{"", "", "", "", StaticData.enterName}, {"Ann Lee", "", "", "", StaticData.enterEmail},
				{"Ann Lee", "ann@mail", "", "", StaticData.enterPhone}, {"Ann Lee", "ann@mail", "555-0142", "Soon", StaticData.invalidEmailId}};
		for (String[] c : cases)
		{
			assertEquals("", submit(form, f, c[0], c[1], c[2], c[3]));
			assertEquals(c[4], toast());
		}

		// The server answers "0" to a mail without a recipient.
		DOCAppMain.mMailData.get(0).mAppointMail = "";
		DOCAppMain.mDefaultMail = null;
		// With no appointment address and no default, the post is made but no mail is stored, and
		// the form shows its failure message.
		assertEquals("", submit(form, f, "Ann Lee", "ann@mail.example", "555-0142", "Soon"));
		assertEquals(StaticData.TestResFailed, toast());
		assertEquals("Soon", ((EditText) field(form, "req_record", "comment")).getText().toString());

		// DOCMain.isNetwork is static, so the flag also holds for the medication form below, which
		// reports its own no-network message.
		DOCMain.isNetwork = false;
		assertEquals("", submit(form, f, "Ann Lee", "ann@mail.example", "555-0142", "Soon"));
		assertEquals(StaticData.appointNoNetwork, toast());
		main.onBackPressed();
		AppRun.idle();
		submit(tap(main, main.findViewById(R.drawable.medicationrefill_request)), FORMS[1], "Ann Lee", "ann@mail.example", "555-0142", "Soon");
		assertEquals(StaticData.medRefillNoNetwork, toast());
	}

	@Test
	public void officeFormsOpenTheNewPatientPdfsAndTheReturnPatientScreens()
	{
		// Office forms are reached from the home tab, not the patient tab.
		DOCMain main = open(R.id.about_image);
		MtView forms = tap(main, main.findViewById(R.drawable.office_forms));
		// The office forms grid holds exactly these two icons, in this order.
		assertEquals(List.of(R.drawable.new_patients, R.drawable.return_patients), icons(forms));

		ListView list = tap(main, forms.findViewById(R.drawable.new_patients)).findViewById(R.id.pdflist);
		AppRun.waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("New Patient Form", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.staff_name)).getText().toString());
		shadowOf(list).performItemClick(0);
		AppRun.idle();
		// The PDF opens through the Google Docs viewer, with the file's URL as the url parameter.
		WebView web = AppRun.find(main, PatientPDFPageView.class).findViewById(R.id.WebView01);
		assertEquals("https://docs.google.com/gview?embedded=true&url=http://appserver.example/docapp3/UserImages/170-NeuroEyeform_new_patient.pdf",
				shadowOf(web).getLastLoadedUrl());
		// Two Backs pop the PDF page and then the PDF list, returning to the office forms grid.
		main.onBackPressed();
		main.onBackPressed();
		AppRun.idle();

		MtView returning = tap(main, forms.findViewById(R.drawable.return_patients));
		int[] order = {R.drawable.appointment_request, R.drawable.testresult_request, R.drawable.request_billing,
				R.drawable.refersomeone_request, R.drawable.send_records};
		Class<?>[] screens = {MakeAppointmentView.class, RequestTestResultView.class, RequestBillingView.class,
				RequestReferFriendView.class, SendRecordsView.class};
		List<Integer> shown = icons(returning);
		assertEquals(order.length, shown.size());
		MtView screen = null;
		// Before every tap but the first, Back pops the previous screen so the return-patient grid
		// is on top again.
		for (int i = 0; i < order.length; i++)
		{
			if (screen != null)
			{
				main.onBackPressed();
				AppRun.idle();
			}
			assertEquals((Integer) order[i], shown.get(i));
			screen = tap(main, returning.findViewById(order[i]));
			assertEquals(screens[i], screen.getClass());
		}
		// After the loop, screen is the send-records screen, the last in order.
		assertEquals("Fax\n HIPAA Fax 555-010-0199\n\nE-Mail\nrecords@clinic.example",
				((TextView) screen.findViewById(R.id.contact)).getText().toString());
		assertEquals("Send records to Dr. Doe", ((TextView) screen.findViewById(R.id.patient_sel_edu_header_text)).getText().toString());
	}
}
