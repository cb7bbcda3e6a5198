/*
 * Drives the app under Robolectric through its Locations and Messages tabs and checks what the
 * screens show, what they store and which activities a tap starts. The location tests open the
 * requests tile and wait for the two-row location list. They then check the row texts, the details
 * view, the directions intent built from a simulated GPS fix, and the dialog shown when every
 * provider is off. The message tests write rows straight into tblMessages through DBStore and then
 * open the tools tile. From there they check ordering, read marks, the stored IsRead flag and
 * deletion. Every test makes its own launch, so openLocations or openMessages must run before any
 * row or tap helper.
 */
package com.dorronia.docapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.dorronia.docapp.addon.DOCAppMain;
import com.dorronia.docapp.addon.PatientMessagesView;
import com.dorronia.docapp.addon.PatientSelMessageView;
import com.mt.mtframework.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocationsMessagesTest
{
	/**
	 * Launches, passes the start screens and opens the requests tile, and returns only once the
	 * location list shows two rows, so later row lookups find rows that are already drawn.
	 */
	static DOCMain openLocations()
	{
		DOCAppMain app = AppRun.launch();
		AppRun.passStartScreens(app);
		DOCMain main = AppRun.openTile(app, R.id.requests_image);
		// The wait holds only on the location list itself, because rows gives -1 while the
		// ListView found is absent or another list.
		AppRun.waitFor(() -> rows(main, R.id.locationlist) == 2);
		return main;
	}

	/**
	 * Gives -1 when no ListView is found or its id differs from listId, otherwise the number of
	 * drawn child rows, which can be fewer than the adapter's count.
	 */
	static int rows(DOCMain main, int listId)
	{
		ListView list = AppRun.find(main, ListView.class);
		return list == null || list.getId() != listId ? -1 : list.getChildCount();
	}

	static View row(DOCMain main, int i)
	{
		// Uses the ListView AppRun.find returns, and i indexes drawn children, so a position past
		// the drawn rows yields null.
		return AppRun.find(main, ListView.class).getChildAt(i);
	}

	static String text(View v, int id)
	{
		// Fails with a ClassCastException if the id names a view that is not a TextView, and with
		// a NullPointerException if no such view exists in v.
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static void tapRow(DOCMain main, int i)
	{
		ListView list = AppRun.find(main, ListView.class);
		// Passes the child view, its position and the adapter's item id, as a real tap does, so
		// the list's item-click listener gets the same arguments; the idle afterwards lets the
		// work that click posts run.
		list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
		AppRun.idle();
	}

	@Test
	public void locationsListAndDetails()
	{
		DOCMain main = openLocations();
		View first = row(main, 0);
		// The row pads the name with a space on each side, while the details header below shows it
		// bare, and the row's address is cut short with an ellipsis.
		assertEquals(" Neuro Eye - Main Street Clinic ", text(first, R.id.location_name));
		assertEquals("120 Main Street, Suite 4, Maple Falls, CO...", text(first, R.id.location_address));
		// The row picture arrives after the row is drawn, so the test waits for a drawable instead
		// of checking it at once.
		AppRun.waitFor(() -> ((ImageView) first.findViewById(R.id.location_image)).getDrawable() != null);

		tapRow(main, 0);
		AboutSelectedLocationView details = AppRun.find(main, AboutSelectedLocationView.class);
		assertEquals("Neuro Eye - Main Street Clinic", text(details, R.id.about_selected_loc_hospname));
		// For this location the details split the address into street, suite, city and state lines
		// plus a Zip line, and the days and hours go into two columns that must line up entry by
		// entry.
		assertEquals("\nADDRESS : \n120 Main Street\nSuite 4\nMaple Falls\nCO\nZip :\t80999", text(details, R.id.about_selected_loc_address));
		assertEquals("\nPHONE 1 : 555-0100\nPHONE 2 : 555-0101\nFAX : 555-0102", text(details, R.id.about_selected_loc_phone));
		assertEquals("\nEMAIL : mainstreet@practice.example", text(details, R.id.about_selected_loc_email));
		assertEquals("\nWEBSITE : http://www.practice.example", text(details, R.id.about_selected_loc_website));
		assertEquals("\tMonday \n\tTuesday \n\tWednesday \n\tThursday \n\tFriday \n", text(details, R.id.about_selected_loc_visitdays1));
		assertEquals(": 8:30 AM - 5:00 PM\n: 8:30 AM - 5:00 PM\n: 8:30 AM - 5:00 PM\n: 8:30 AM - 7:00 PM\n: 8:30 AM - 3:00 PM\n",
				text(details, R.id.about_selected_loc_visitdays2));

		// Back rebuilds the list, so the test waits for its two rows again before tapping.
		main.onBackPressed();
		AppRun.waitFor(() -> rows(main, R.id.locationlist) == 2);
		tapRow(main, 1);
		details = AppRun.find(main, AboutSelectedLocationView.class);
		// The second location takes the other layout: a one-line address, with days and time in
		// single fields instead of the two columns.
		assertEquals("\nADDRESS : \n45 Valley Road, North Valley, CO 80998\nZip :\t80998", text(details, R.id.about_selected_loc_address));
		assertEquals("Visit Days : Tuesday and Thursday", text(details, R.id.about_selected_loc_visitdays));
		assertEquals("Visit Time : 9:00 AM - 4:00 PM", text(details, R.id.about_selected_loc_visittime));
	}

	@Test
	public void directionsRunFromThePhonesFixToTheLocation()
	{
		DOCMain main = openLocations();
		// The shadow of this manager lets the test switch providers on and inject fixes without
		// real hardware.
		LocationManager lm = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.5);
		fix.setLongitude(-105.25);
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).simulateLocation(fix);

		// The marker tap on row 1 uses the phone's last fix as the start point and the second
		// location as the destination.
		row(main, 1).findViewById(R.id.location_marker_image).performClick();
		Intent maps = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, maps.getAction());
		// saddr carries the simulated fix, 39.5 and -105.25 as set above, and daddr the second
		// location's coordinates.
		assertEquals("http://maps.google.com/maps?&saddr=39.5,-105.25&daddr=39.8561,-104.9806", maps.getDataString());

		// The updates the tap asked for end at their first fix.
		for (String provider : lm.getProviders(true))
			shadowOf(lm).simulateLocation(provider, fix);
		// Idling lets any listener removal the fixes post run before the count is read.
		AppRun.idle();
		assertEquals(0, shadowOf(lm).getLocationUpdateListeners().size());
	}

	@Test
	public void withGpsOffTheDialogOpensTheLocationSettings()
	{
		DOCMain main = openLocations();
		LocationManager lm = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : lm.getAllProviders())
			shadowOf(lm).setProviderEnabled(provider, false);

		// With every provider disabled, the marker tap shows a dialog rather than starting a maps
		// activity, which the null check below confirms.
		row(main, 0).findViewById(R.id.location_marker_image).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Show location settings?", shadowOf(dialog).getMessage().toString());
		assertNull(shadowOf(main).getNextStartedActivity());
		// The neutral button, not the positive one, is the button that opens the system location
		// settings.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		AppRun.idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
	}

	/**
	 * Messages reach tblMessages from outside the app; the run stores them as a push would, then
	 * opens the Messages tab.
	 */
	static DOCMain openMessages(Object[]... messages)
	{
		DOCAppMain app = AppRun.launch();
		AppRun.passStartScreens(app);
		// Each array is bound to the five placeholders in column order MessageId, MessageDtTm,
		// Title, Message, IsRead, so each must hold exactly five values.
		DBStore db = new DBStore(app);
		for (Object[] m : messages)
			db.mDatabase.getDB().execSQL("INSERT INTO tblMessages (MessageId,MessageDtTm,Title,Message,IsRead) VALUES (?,?,?,?,?)", m);
		db.close();
		DOCMain main = AppRun.openTile(app, R.id.tools_image);
		// Waits for one drawn row per inserted message on the messages list; with no arguments it
		// waits for an empty list with that id.
		AppRun.waitFor(() -> rows(main, R.id.patient_messages_list) == messages.length);
		return main;
	}

	static int readMark(View row)
	{
		// Compares the resource id the drawable was created from, which tells message_read from
		// message_unread without comparing bitmaps.
		return shadowOf(((ImageView) row.findViewById(R.id.patient_message_read)).getDrawable()).getCreatedFromResId();
	}

	static int stored(DOCMain main, String where)
	{
		// where is pasted into the SQL text as it stands; callers pass fixed clauses such as
		// MessageId=2 AND IsRead=1.
		return main.dbStore.getCount("SELECT COUNT(*) FROM tblMessages WHERE " + where);
	}

	@Test
	public void messagesListNewestFirstAndReadingMarksRead()
	{
		// Message 1 is older and already read, and message 2 is newer and unread; the list shows 2
		// first, so rows run newest first by MessageDtTm.
		DOCMain main = openMessages(new Object[] {1, "2024-03-01 09:00", "Clinic closed Friday", "We are closed on Friday.", 1},
				new Object[] {2, "2024-03-05 10:30", "Your glasses are ready", "Pick them up at the front desk.", 0});
		View newest = row(main, 0);
		assertEquals("Your glasses are ready", text(newest, R.id.patient_message_title));
		assertEquals("2024-03-05 10:30", text(newest, R.id.patient_message_date));
		assertEquals(R.drawable.message_unread, readMark(newest));
		assertEquals(R.drawable.message_read, readMark(row(main, 1)));

		// Opening message 2 sets its IsRead to 1 in the table, and after back its row shows the
		// read mark.
		tapRow(main, 0);
		PatientSelMessageView message = AppRun.find(main, PatientSelMessageView.class);
		assertEquals("Your glasses are ready", text(message, R.id.patient_sel_message_title));
		assertEquals("Pick them up at the front desk.", text(message, R.id.patient_sel_message_desc));
		assertEquals(1, stored(main, "MessageId=2 AND IsRead=1"));

		main.onBackPressed();
		AppRun.waitFor(() -> rows(main, R.id.patient_messages_list) == 2);
		assertEquals(R.drawable.message_read, readMark(row(main, 0)));
		// The patient_info button on the messages screen leads to AboutUsView.
		main.findViewById(R.id.patient_info).performClick();
		AppRun.idle();
		assertNotNull(AppRun.find(main, AboutUsView.class));
	}

	@Test
	public void deleteAsksThenRemovesTheMessageAndReturnsToTheList()
	{
		DOCMain main = openMessages(new Object[] {1, "2024-03-01 09:00", "Clinic closed Friday", "We are closed on Friday.", 0},
				new Object[] {2, "2024-03-05 10:30", "Your glasses are ready", "Pick them up at the front desk.", 0});
		// With newest first, row 1 is message 1, the older one, which is therefore the one
		// deleted.
		tapRow(main, 1);
		main.findViewById(R.id.patient_sel_message_delete).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(StaticData.deleteAlert, shadowOf(confirm).getMessage().toString());
		// Confirming removes the row from the table, shows the deleted toast and returns to a list
		// of one row holding message 2.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.waitFor(() -> rows(main, R.id.patient_messages_list) == 1);

		assertEquals("Your glasses are ready", text(row(main, 0), R.id.patient_message_title));
		assertEquals(0, stored(main, "MessageId=1"));
		assertEquals(main.getString(R.string.message_deleted_message), ShadowToast.getTextOfLatestToast());
	}
}
