/*
 * Covers the patient education screens: brochure and clinical-trial PDF lists, printing, video
 * download, play and delete, the custom item list and the eye handbook page. Tests reach them
 * through patientEducation and the tap helpers. They then compare what the app shows or saves with
 * the bytes the local server serves, read straight from its data folder by served. PrintService
 * registers a proxy print-manager binder that captures the submitted job and writes its document
 * to a file. Tests that overwrite static URLs restore them in finally so later tests see the usual
 * values.
 */
package com.dorronia.docapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IInterface;
import android.os.ParcelFileDescriptor;
import android.print.IPrintDocumentAdapter;
import android.print.IPrintManager;
import android.print.IWriteResultCallback;
import android.print.PageRange;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.dorronia.docapp.addon.DOCAppMain;
import com.mt.mtframework.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PatientMediaTest
{
	/**
	 * Base that the app's relative picture, PDF and video paths are expected to resolve against.
	 */
	static final String BASE = "http://appserver.example/docapp3/";
	/**
	 * Prefix the PDF pages put before the document address when loading it into their web view.
	 */
	static final String GVIEW = "https://docs.google.com/gview?embedded=true&url=";

	/** Launcher, Home tile, Home tab's patient-education icon. */
	static DOCMain patientEducation()
	{
		DOCAppMain app = AppRun.launch();
		AppRun.passStartScreens(app);
		DOCMain main = AppRun.openTile(app, R.id.about_image);
		tap(main, R.drawable.patient_education_patient);
		return main;
	}

	static void tap(Activity a, int id)
	{
		// Throws a NullPointerException if no view has this id; the idle lets the screen change
		// the click posts finish.
		a.findViewById(id).performClick();
		AppRun.idle();
	}

	static void tapRow(ListView list, int position)
	{
		// Clicks by adapter position through the shadow, so the row need not be one of the drawn
		// children.
		shadowOf(list).performItemClick(position);
		AppRun.idle();
	}

	/** The texts of the list's rows, as its adapter draws them. */
	static List<String> rows(ListView list)
	{
		List<String> texts = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		// Builds each row with a null convertView, so rows off screen are included too.
		for (int i = 0; i < adapter.getCount(); i++)
			texts.add(firstText(adapter.getView(i, null, list)).getText().toString());
		return texts;
	}

	static TextView firstText(View v)
	{
		// Searches depth first in child order and returns the first TextView; null when none
		// exists, which makes rows fail.
		if (v instanceof TextView)
			return (TextView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
		{
			TextView t = firstText(((ViewGroup) v).getChildAt(i));
			if (t != null)
				return t;
		}
		return null;
	}

	static byte[] served(String path) throws Exception
	{
		// The path under www/docapp3 mirrors the path after BASE, so served(x) is what the app
		// downloads from BASE + x.
		return Files.readAllBytes(new File(System.getProperty("appserver.data"), "www/docapp3/" + path).toPath());
	}

	static byte[] fileOf(Intent intent) throws Exception
	{
		// Reads the file named by the path of the intent's data URI, which only works when that
		// URI names a local file.
		return Files.readAllBytes(new File(intent.getData().getPath()).toPath());
	}

	static void waitForDialogClosed()
	{
		// Captures the latest dialog at call time, so the wait follows that dialog even if another
		// opens later.
		Dialog d = ShadowDialog.getLatestDialog();
		AppRun.waitFor(() -> !d.isShowing());
	}

	@Test
	public void patientEducationShowsBrochureVideosHandbookAndTheCustomIcon()
	{
		DOCMain main = patientEducation();

		assertNotNull(AppRun.find(main, PatientView1.class));
		for (int icon : new int[] {R.drawable.patient_brochure, R.drawable.patient_educational_videos_patient, R.drawable.eyehandbook})
			assertTrue(main.findViewById(icon).isShown());
		// The custom cell gets view id 1, and its text ends with the custom title.
		TextView custom = main.findViewById(1);
		assertTrue(custom.getText().toString().endsWith("Patient Info"));

		// A custom title whose icon names no image adds no custom cell; the eye handbook stays itself.
		DOCAppMain.mPatientIconInfo.mImageURL = null;
		// Going back and reopening rebuilds PatientView1 from the changed static icon info.
		main.onBackPressed();
		AppRun.idle();
		tap(main, R.drawable.patient_education_patient);
		// The lookup is made inside PatientView1 so that a view with id 1 elsewhere does not
		// count.
		assertNull(AppRun.find(main, PatientView1.class).findViewById(1));
		assertTrue(main.findViewById(R.drawable.eyehandbook).isShown());
	}

	@Test
	public void aBrochureRowOpensThePdfViewerOnThatPdf()
	{
		DOCMain main = patientEducation();
		tap(main, R.drawable.patient_brochure);
		ListView list = main.findViewById(R.id.pdflist);
		assertEquals(Arrays.asList("Understanding Cataracts", "Living with Glaucoma"), rows(list));

		tapRow(list, 1);
		PatientBrochurePDFPageView page = AppRun.find(main, PatientBrochurePDFPageView.class);
		assertEquals("Living with Glaucoma", ((TextView) main.findViewById(R.id.print_header_text)).getText().toString());
		// The loaded address is the viewer prefix, then BASE, then the brochure's server path.
		assertEquals(GVIEW + BASE + "UserImages/170-NeuroEyebrochure_glaucoma.pdf", shadowOf(page.webview).getLastLoadedUrl());
	}

	@Test
	public void aListThatFailsToLoadShowsTheConnectionError()
	{
		// Both static URLs are saved so finally can put them back for later tests.
		String brochures = StaticStringURLs.mPEducationpdfURL, trials = StaticStringURLs.mClinicalURL;
		// The server answers with a PDF instead of the list.
		StaticStringURLs.mPEducationpdfURL = StaticStringURLs.mClinicalURL = BASE + "UserImages/170-NeuroEyetrial_dry_eye.pdf?id=";
		try
		{
			DOCMain main = patientEducation();
			tap(main, R.drawable.patient_brochure);
			// A response that is not a list shows the connection error toast and leaves the list
			// without an adapter.
			assertEquals(StaticData.ConnError, ShadowToast.getTextOfLatestToast());
			assertNull(((ListView) main.findViewById(R.id.pdflist)).getAdapter());

			// Two backs reach the screen with the clinical trials icon, and the toast reset keeps
			// the first error from satisfying the second check.
			main.onBackPressed();
			main.onBackPressed();
			AppRun.idle();
			ShadowToast.reset();
			tap(main, R.drawable.clinical_trials);
			assertEquals(StaticData.ConnError, ShadowToast.getTextOfLatestToast());
			assertNull(((ListView) main.findViewById(R.id.pdflist)).getAdapter());
		}
		finally
		{
			StaticStringURLs.mPEducationpdfURL = brochures;
			StaticStringURLs.mClinicalURL = trials;
		}
	}

	/** The print service: records the job the app submits and writes its document as the spooler does. */
	static class PrintService
	{
		/**
		 * job is the title passed to print, document is the adapter passed with it, and written
		 * turns true once the write callback reports success.
		 */
		String job;
		IPrintDocumentAdapter document;
		boolean written;

		PrintService()
		{
			// Declares the printing feature and registers a PRINT_SERVICE binder whose print call
			// records its first two arguments.
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_PRINTING, true);
			ShadowServiceManager.addBinderService(Context.PRINT_SERVICE, IPrintManager.class, proxy(IPrintManager.class, (name, args) -> {
				if (name.equals("print"))
				{
					job = (String) args[0];
					document = (IPrintDocumentAdapter) args[1];
				}
			}));
		}

		byte[] write() throws Exception
		{
			File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "spooled.pdf");
			// start, then write here, then finish from the caller follows the order a print
			// document adapter goes through.
			document.start();
			// Writes all pages to spooled.pdf, truncating any earlier file; the callback proxy
			// sets written on onWriteFinished, and the last argument is the sequence number.
			document.write(new PageRange[] {PageRange.ALL_PAGES}, ParcelFileDescriptor.open(out,
					ParcelFileDescriptor.MODE_WRITE_ONLY | ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE),
					proxy(IWriteResultCallback.class, (name, args) -> written |= name.equals("onWriteFinished")), 1);
			// The bytes are read only after the finish callback, so a partly written file is never
			// compared.
			AppRun.waitFor(() -> written);
			return Files.readAllBytes(out.toPath());
		}

		interface Calls
		{
			void call(String name, Object[] args);
		}

		static <T extends IInterface> T proxy(Class<T> type, Calls calls)
		{
			// hashCode and equals work by identity so the proxy can be stored and compared; every
			// other call is passed to calls and returns null.
			return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, args) -> {
				if (m.getName().equals("hashCode"))
					return System.identityHashCode(p);
				if (m.getName().equals("equals"))
					return p == args[0];
				calls.call(m.getName(), args);
				return null;
			}));
		}
	}

	@Test
	public void printDownloadsTheBrochureAndHandsItToThePrintService() throws Exception
	{
		PrintService service = new PrintService();
		DOCMain main = patientEducation();
		tap(main, R.drawable.patient_brochure);
		tapRow(main.findViewById(R.id.pdflist), 0);

		tap(main, R.id.print);
		// The PDF is downloaded before the print activity starts, so the test waits for a queued
		// activity.
		AppRun.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(PrintActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("application/pdf", intent.getType());
		// ActivityThread makes the activity its context's outer context, which PrintManager needs;
		// Robolectric's controller leaves that step out.
		ActivityController<PrintActivity> started = Robolectric.buildActivity(PrintActivity.class, intent);
		ReflectionHelpers.callInstanceMethod(started.get().getBaseContext(), "setOuterContext", ClassParameter.from(Context.class, started.get()));
		// setup runs the activity's lifecycle, during which it submits the job, so service.job is
		// set by the next line.
		PrintActivity print = started.setup().get();

		assertEquals("Understanding Cataracts", service.job);
		assertArrayEquals(served("UserImages/170-NeuroEyebrochure_cataract.pdf"), service.write());
		// Finishing the document adapter ends the job, after which the print activity finishes
		// itself.
		service.document.finish();
		AppRun.idle();
		assertTrue(print.isFinishing());
	}

	@Test
	public void aFailedPdfDownloadPrintsNothing()
	{
		DOCMain main = patientEducation();
		tap(main, R.drawable.patient_brochure);
		tapRow(main.findViewById(R.id.pdflist), 0);
		// Pointing the page at a missing PDF makes the download fail, so the progress dialog
		// closes and no print activity starts.
		AppRun.find(main, PatientBrochurePDFPageView.class).url = BASE + "UserImages/missing.pdf";
		tap(main, R.id.print);
		waitForDialogClosed();
		assertNull(shadowOf(main).getNextStartedActivity());

		// Three backs leave the PDF page and brochure list and return to the screen with the
		// clinical trials icon.
		main.onBackPressed();
		main.onBackPressed();
		main.onBackPressed();
		AppRun.idle();
		tap(main, R.drawable.clinical_trials);
		tapRow(main.findViewById(R.id.pdflist), 0);
		AppRun.find(main, PatientPDFPageView.class).url = BASE + "UserImages/missing.pdf";
		tap(main, R.id.print);
		waitForDialogClosed();
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	static PatientEduVideoView videos(DOCMain main)
	{
		tap(main, R.drawable.patient_educational_videos_patient);
		return AppRun.find(main, PatientEduVideoView.class);
	}

	/** Taps the download button of the row and waits for the download's end. */
	static ProgressDialog download(DOCMain main, int row)
	{
		ListView list = main.findViewById(R.id.pat_edu_vid_list);
		list.getChildAt(row).findViewById(R.id.pat_vid_list_dwnld_btn).performClick();
		// Assumes the latest dialog is the download's progress dialog; the cast fails otherwise.
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// Either outcome ends with a toast, so its arrival marks the end and callers check its
		// text.
		AppRun.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertFalse(progress.isShowing());
		return progress;
	}

	static File videoFile(String name)
	{
		// mDownloadDir is static; downloaded videos go into its Videos folder under their file
		// name without the server prefix.
		return new File(StaticStringURLs.mDownloadDir + "/Videos/" + name);
	}

	@Test
	public void videosListDownloadsAndYoutubeRows() throws Exception
	{
		DOCMain main = patientEducation();
		videos(main);
		ListView list = main.findViewById(R.id.pat_edu_vid_list);
		// The section headers are rows too, so row 1 is the first download entry and row 4 the
		// first YouTube entry.
		assertEquals(Arrays.asList("Video Downloads", "Cataract Surgery", "Using Glaucoma Eye Drops",
				"Youtube Videos", "Dry Eye Explained", "Living with Macular Degeneration"), rows(list));

		// Tapping the name of a YouTube row starts a view intent on the video's page instead of
		// downloading it.
		list.getChildAt(4).findViewById(R.id.pat_vid_list_dwnld_name).performClick();
		Intent youtube = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, youtube.getAction());
		assertEquals("https://www.youtube.com/watch?v=NeuroEye001", youtube.getDataString());

		// After the download, a Downloaded Videos section heads the list with the video moved
		// under it.
		ProgressDialog progress = download(main, 1);
		assertEquals("Video downloaded Successfully...", ShadowToast.getTextOfLatestToast());
		assertEquals(100, progress.getProgress());
		assertArrayEquals(served("UserImages/170-NeuroEyevid_cataract_surgery.mp4"), Files.readAllBytes(videoFile("vid_cataract_surgery.mp4").toPath()));
		// The table stores the full address, BASE plus the server path, as LinkUrl.
		assertEquals(BASE + "UserImages/170-NeuroEyevid_cataract_surgery.mp4", AboutView.db.getDownloadInfo("SELECT LinkUrl,Id,Title FROM tblDownloadedVideo").get(0).mString1);
		assertEquals(Arrays.asList("Downloaded Videos", "Cataract Surgery", "Video Downloads", "Using Glaucoma Eye Drops",
				"Youtube Videos", "Dry Eye Explained", "Living with Macular Degeneration"), rows(list));
	}

	@Test
	public void aDownloadedVideoPlaysAndIsDeleted()
	{
		DOCMain main = patientEducation();
		videos(main);
		// Row 2 is the glaucoma video; once it is downloaded it is row 1 under Downloaded Videos,
		// which the tap below opens.
		download(main, 2);
		ListView list = main.findViewById(R.id.pat_edu_vid_list);
		tapRow(list, 1);
		// The header keeps the first 16 characters of the title and adds an ellipsis.
		assertEquals("Using Glaucoma E...", ((TextView) main.findViewById(R.id.patient_edu_vidplay_header_text)).getText().toString());

		tap(main, R.id.patient_edu_vidplay_btn);
		Intent play = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("video/*", play.getType());
		// The play intent points at the downloaded file in the Videos folder.
		assertEquals(videoFile("vid_glaucoma_drops.mp4").getPath(), play.getData().getPath());

		tap(main, R.id.patient_edu_vidplay_delete);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(StaticData.deleteAlert, shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.idle();
		// Deleting removes both the file and the table row and returns to the video list, whose
		// Downloaded Videos section is gone.
		assertFalse(videoFile("vid_glaucoma_drops.mp4").exists());
		assertTrue(AboutView.db.getDownloadInfo("SELECT LinkUrl,Id,Title FROM tblDownloadedVideo").isEmpty());
		assertNotNull(AppRun.find(main, PatientEduVideoView.class));
		assertEquals(Arrays.asList("Video Downloads", "Cataract Surgery", "Using Glaucoma Eye Drops",
				"Youtube Videos", "Dry Eye Explained", "Living with Macular Degeneration"), rows(list));
	}

	@Test
	public void aFailedVideoDownloadIsReportedAndNotListed()
	{
		DOCMain main = patientEducation();
		// Giving the first video a missing relative path makes the download at row 1 fail with
		// HTTP 404, so nothing is stored or listed.
		videos(main).mVideosList.get(0).mVideoURL = "UserImages/missing.mp4";
		download(main, 1);
		assertEquals("Download failed: HTTP 404", ShadowToast.getTextOfLatestToast());
		assertTrue(AboutView.db.getDownloadInfo("SELECT LinkUrl,Id,Title FROM tblDownloadedVideo").isEmpty());
		assertEquals("Video Downloads", rows(main.findViewById(R.id.pat_edu_vid_list)).get(0));
	}

	@Test
	public void theCustomIconListsItsItemsWithImagesAndOpensOne() throws Exception
	{
		DOCMain main = patientEducation();
		// Id 1 is the custom cell on the patient education screen.
		tap(main, 1);
		assertEquals("Patient Info", ((TextView) main.findViewById(R.id.patient_item_header_text)).getText().toString());
		ListView list = main.findViewById(R.id.patient_item_list);
		assertEquals(Arrays.asList("Preparing for Your Visit", "Using Eye Drops"), rows(list));
		for (int i = 0; i < 2; i++)
		{
			ImageView image = list.getChildAt(i).findViewById(R.id.patient_item_image);
			// Each row picture loads after the row is drawn, so the test waits for both.
			AppRun.waitFor(() -> image.getDrawable() != null);
		}
		// The pictures are saved for offline use under the names the offline rows read.
		assertArrayEquals(served("UserImages/170-NeuroEyeitem_drops.png"),
				Files.readAllBytes(new File(StaticStringURLs.mDownloadDir + "/Images/item_drops.png").toPath()));

		tapRow(list, 1);
		assertNotNull(AppRun.find(main, PatientSelectedItemView.class));
		assertEquals("Using Eye Drops", ((TextView) main.findViewById(R.id.patient_sel_item_title)).getText().toString());
		assertTrue(((TextView) main.findViewById(R.id.patient_sel_item_desc)).getText().toString().startsWith("Wash your hands"));
		// The selected item's picture also loads after the view opens.
		AppRun.waitFor(() -> ((ImageView) main.findViewById(R.id.patient_sel_item_image)).getDrawable() != null);
	}

	@Test
	public void theEyeHandbookIconShowsItsPage()
	{
		DOCMain main = patientEducation();
		tap(main, R.drawable.eyehandbook);
		assertNotNull(AppRun.find(main, EyeHandBookView.class));
		assertEquals("Eye Handbook", ((TextView) main.findViewById(R.id.patient_sel_edu_header_text)).getText().toString());
		assertTrue(((TextView) main.findViewById(R.id.contact)).getText().toString().contains("https://play.google.com/store/apps/details?id=com.example.eyehandbook"));
	}

	@Test
	public void clinicalTrialsListOpensAPdfAndPrintsIt() throws Exception
	{
		// Reaches clinical trials straight from the Home tab rather than through patientEducation.
		DOCAppMain app = AppRun.launch();
		AppRun.passStartScreens(app);
		DOCMain main = AppRun.openTile(app, R.id.about_image);
		tap(main, R.drawable.clinical_trials);
		assertEquals("Clinical Trials", ((TextView) main.findViewById(R.id.patient_text)).getText().toString());
		ListView list = main.findViewById(R.id.pdflist);
		assertEquals(Arrays.asList("Dry Eye Drops Study", "Glaucoma Laser Study"), rows(list));

		tapRow(list, 1);
		PatientPDFPageView page = AppRun.find(main, PatientPDFPageView.class);
		assertEquals(GVIEW + BASE + "UserImages/170-NeuroEyetrial_glaucoma_laser.pdf", shadowOf(page.webview).getLastLoadedUrl());
		tap(main, R.id.print);
		AppRun.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent print = shadowOf(main).getNextStartedActivity();
		assertEquals(PrintActivity.class.getName(), print.getComponent().getClassName());
		// The title goes along as an extra, and the file the intent names must match the served
		// PDF byte for byte.
		assertEquals("Glaucoma Laser Study", print.getStringExtra("title"));
		assertArrayEquals(served("UserImages/170-NeuroEyetrial_glaucoma_laser.pdf"), fileOf(print));
	}
}
