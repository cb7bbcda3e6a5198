/*
 * Drives the reminders screens through Robolectric the way a user would: from the Home tab into
 * the appointment and medication forms and the note taker, adding, editing and deleting entries
 * and checking the toasts that refuse bad dates and alarm times. Every helper acts on the screen
 * returned by top() and idles after each click, so screen changes and dialogs have settled before
 * the next lookup. The alarm tests build the alarm service from the intent the launcher started
 * and take its once-a-minute check out of its timer. They then run that check by hand and read the
 * posted notifications. Several tests first wait on the wall clock, because their expectations
 * hold only within one minute or away from midnight.
 */
package com.dorronia.docapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.dorronia.docapp.addon.DOCAppMain;
import com.dorronia.docapp.addon.Utilities;
import com.dorronia.docapp.enhancement.DocAppAlarmServiceNew;
import com.dorronia.docapp.enhancement.ToolsAlarmDialogActivity;
import com.mt.mtframework.AppRun;
import com.mt.mtframework.MtView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Appointment and medication reminders, their alarms, the note taker and the logs.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest
{
	/**
	 * Every test starts its navigation from the tab this returns, after the start screens are
	 * passed and the Home tile is opened.
	 */
	private static DOCMain home(DOCAppMain app)
	{
		AppRun.passStartScreens(app);
		return AppRun.openTile(app, R.id.about_image);
	}

	/** Home -> Reminders -> the icon. */
	private static DOCMain reminders(int icon)
	{
		// Launches its own app, then taps the Reminders hub icon and the given icon, each on the
		// screen shown after the previous tap.
		DOCMain main = home(AppRun.launch());
		tap(main, R.drawable.medication);
		tap(main, icon);
		return main;
	}

	/** The screen on top of the shown tab. */
	private static MtView top(DOCMain main)
	{
		// All lookups go through this view, so an id that is not on the shown screen yields null
		// and the caller's cast or click fails.
		return AppRun.find(main, MtView.class);
	}

	private static void tap(DOCMain main, int id)
	{
		// Idling after the click lets posted work such as screen changes and dialogs finish before
		// the next step looks.
		top(main).findViewById(id).performClick();
		AppRun.idle();
	}

	private static void type(DOCMain main, int id, String text)
	{
		((EditText) top(main).findViewById(id)).setText(text);
	}

	private static String text(View root, int id)
	{
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(DOCMain main, int id)
	{
		return text(top(main), id);
	}

	private static String text(AlertDialog dialog, int id)
	{
		// Trimmed, unlike the view overloads, so leading or trailing spaces in dialog labels do
		// not affect comparisons.
		return ((TextView) dialog.findViewById(id)).getText().toString().trim();
	}

	private static AlertDialog dialog()
	{
		// This is always the newest alert dialog, so press(int) reaches a confirmation only if no
		// other dialog has opened since.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void press(int button)
	{
		press(dialog(), button);
	}

	private static void press(AlertDialog dialog, int button)
	{
		dialog.getButton(button).performClick();
		AppRun.idle();
	}

	/** The texts of the given view in each row of the shown list. */
	private static List<String> rows(DOCMain main, int id)
	{
		ListView list = AppRun.find(main, ListView.class);
		List<String> rows = new ArrayList<String>();
		// The null guard returns an empty list when no list is shown. Each row view is built fresh
		// from the adapter rather than read from the laid-out screen.
		for (int i = 0; list != null && i < list.getAdapter().getCount(); i++)
			rows.add(text(list.getAdapter().getView(i, null, list), id));
		return rows;
	}

	private static void openRow(DOCMain main, int position)
	{
		ListView list = AppRun.find(main, ListView.class);
		// The position is also passed as the row id to the click listener.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		AppRun.idle();
	}

	/** The text of each alarm row of the shown form. */
	private static List<String> alarmRows(DOCMain main, int tableId)
	{
		TableLayout table = top(main).findViewById(tableId);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < table.getChildCount(); i++)
			rows.add(((TextView) ((TableRow) table.getChildAt(i)).getChildAt(0)).getText().toString());
		return rows;
	}

	/** Taps the form's first alarm row and returns the alarm dialog it opens. */
	private static AlertDialog openAlarm(DOCMain main, int tableId)
	{
		((TableLayout) top(main).findViewById(tableId)).getChildAt(0).performClick();
		AppRun.idle();
		return dialog();
	}

	private static void pickDate(Calendar c)
	{
		// Throws ClassCastException unless the newest dialog is a date picker, so the tap that
		// opens the picker must come right before this call.
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		// Confirming runs the app's date listener, which is where the range checks and their
		// toasts happen.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.idle();
	}

	private static void pickTime(int hour, int minute)
	{
		TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
		d.updateTime(hour, minute);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.idle();
	}

	private static Calendar days(int n)
	{
		// Keeps the current time of day, so days(0) is now rather than midnight; n may be
		// negative.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, n);
		return c;
	}

	/** Waits, when needed, so that the next few seconds stay within one minute of the clock. */
	private static void sameMinuteFor(int seconds) throws InterruptedException
	{
		// Example for 15 seconds: the loop sleeps while the second is above 44, so the caller
		// starts at :44 or earlier and has at least 15 seconds before the minute turns.
		while (Calendar.getInstance().get(Calendar.SECOND) > 59 - seconds)
			Thread.sleep(200);
	}

	/** Waits, when needed, until today has a past minute and more than half a minute left. */
	private static void awayFromMidnight() throws InterruptedException
	{
		// A picker set to 00:00 counts as past only after midnight, and after 23:59:30 a test's
		// today could become tomorrow partway through, so both windows are waited out.
		Calendar c = Calendar.getInstance();
		while (c.get(Calendar.HOUR_OF_DAY) == 0 && c.get(Calendar.MINUTE) == 0
				|| c.get(Calendar.HOUR_OF_DAY) == 23 && c.get(Calendar.MINUTE) == 59 && c.get(Calendar.SECOND) >= 30)
		{
			Thread.sleep(200);
			c = Calendar.getInstance();
		}
	}

	/**
	 * Builds the alarm service from the intent the launcher started, as the system would, and
	 * returns its once-a-minute check: the service's timer is swapped for one that hands the
	 * check over instead of waiting for the next minute.
	 */
	private static TimerTask alarmService(DOCAppMain app) throws Exception
	{
		// Consumes the service intent that the launcher started, so this can be called only once
		// per launch.
		Intent started = shadowOf(app).getNextStartedService();
		ServiceController<DocAppAlarmServiceNew> service = Robolectric.buildService(DocAppAlarmServiceNew.class, started);
		final TimerTask[] tick = new TimerTask[1];
		// The field is swapped before create(), because creating the service is what schedules the
		// check.
		Field timer = DocAppAlarmServiceNew.class.getDeclaredField("timer");
		timer.setAccessible(true);
		timer.set(service.get(), new Timer()
		{
			@Override
			public void scheduleAtFixedRate(TimerTask task, long delay, long period)
			{
				// Keeps the task without running or scheduling it, so the test decides when a
				// check runs.
				tick[0] = task;
			}
		});
		service.create();
		// Null if create() did not schedule anything on this field.
		return tick[0];
	}

	private static List<Notification> notifications()
	{
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getAllNotifications();
	}

	@Test
	public void remindersHubLeavesOutTheMedicationIconItsSettingTurnsOff()
	{
		DOCMain main = home(AppRun.launch());
		// Set after Home is shown but before the hub opens, so the hub reads the setting when it
		// is built.
		DOCAppMain.mSettingsData.get(0).Medication_Reminder = "0";
		tap(main, R.drawable.medication);
		assertNotNull(top(main).findViewById(R.drawable.appointment_icon));
		assertNull(top(main).findViewById(R.drawable.meddose_icon));
	}

	@Test
	public void appointmentIsAddedEditedAndDeleted()
	{
		DOCMain main = reminders(R.drawable.appointment_icon);
		assertEquals(View.VISIBLE, top(main).findViewById(R.id.tools_empty).getVisibility());

		tap(main, R.id.tools_add_appointment);
		type(main, R.id.tools_appointment_doctor_name_text, "Dr. Lee");
		type(main, R.id.tools_appointment_speciality_text, "Retina");
		tap(main, R.id.tools_appointment_alarm_add);
		// Accepts the dialog's default alarm; a save without any alarm is refused, as the next
		// test shows.
		press(DialogInterface.BUTTON_POSITIVE);
		tap(main, R.id.tools_save_appointment_button);
		assertEquals(Arrays.asList("Dr. Lee"), rows(main, R.id.tools_appointment_text));

		openRow(main, 0);
		assertEquals("Dr. Lee", text(main, R.id.tools_appointment_doctor_name_text));
		assertEquals("Retina", text(main, R.id.tools_appointment_speciality_text));
		// Reopening restores the saved alarm as exactly one row.
		assertEquals(1, alarmRows(main, R.id.tools_appointment_list_layout_table).size());
		type(main, R.id.tools_appointment_doctor_name_text, "Dr. Park");
		tap(main, R.id.tools_save_appointment_button);
		// Saving an opened entry replaces it instead of adding a second row.
		assertEquals(Arrays.asList("Dr. Park"), rows(main, R.id.tools_appointment_text));

		openRow(main, 0);
		tap(main, R.id.tools_appointments_taker_delete);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Appointment reminder deleted", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, top(main).findViewById(R.id.tools_empty).getVisibility());
	}

	@Test
	public void appointmentFormChecksItsFieldsAndAlarms() throws Exception
	{
		DOCMain main = reminders(R.drawable.appointment_icon);
		// The steps below need 00:00 to be in the past and need days(...) to stay on one date
		// throughout.
		awayFromMidnight();
		tap(main, R.id.tools_add_appointment);
		type(main, R.id.tools_appointment_doctor_name_text, "");
		// The name is checked before the alarm, so an empty name gives its own message first.
		tap(main, R.id.tools_save_appointment_button);
		assertEquals("Please enter doctor name", ShadowToast.getTextOfLatestToast());
		type(main, R.id.tools_appointment_doctor_name_text, "Dr. Lee");
		tap(main, R.id.tools_save_appointment_button);
		assertEquals("Please set an alarm", ShadowToast.getTextOfLatestToast());

		tap(main, R.id.tools_appointment_date_text);
		// Yesterday is refused and the form keeps its week-ahead default date, which the alarm
		// check below depends on.
		pickDate(days(-1));
		assertEquals("Appointment Date should be greater than today", ShadowToast.getTextOfLatestToast());

		// An alarm time already past today is refused and not kept.
		tap(main, R.id.tools_appointment_alarm_add);
		AlertDialog alarm = dialog();
		// Captured before the edit, so the row that is kept can be compared with the untouched
		// time.
		String time = text(alarm, R.id.tools_alarm_time_text);
		alarm.findViewById(R.id.tools_alarm_time_text).performClick();
		pickTime(0, 0);
		assertEquals("Alarm Time should be greater than current time", ShadowToast.getTextOfLatestToast());
		press(alarm, DialogInterface.BUTTON_POSITIVE);
		String row = alarmRows(main, R.id.tools_appointment_list_layout_table).get(0);
		assertTrue(row, row.endsWith(time));

		// A date changed in the alarm dialog and then cancelled is not kept.
		alarm = openAlarm(main, R.id.tools_appointment_list_layout_table);
		alarm.findViewById(R.id.tools_alarm_date_text).performClick();
		// Eight days ahead lies past the default appointment date a week ahead, hence the refusal.
		pickDate(days(8));
		assertEquals("Alarm Date should be lesser than Appointment date", ShadowToast.getTextOfLatestToast());
		alarm.findViewById(R.id.tools_alarm_date_text).performClick();
		// Tomorrow is accepted by the dialog, which is then cancelled.
		pickDate(days(1));
		press(alarm, DialogInterface.BUTTON_NEGATIVE);
		alarm = openAlarm(main, R.id.tools_appointment_list_layout_table);
		// The same pattern applied to now gives today's date, which shows that cancelling restored
		// the stored date.
		assertEquals(Utilities.getFormattedDate(new Date(), "MM-dd-yyyy"), text(alarm, R.id.tools_alarm_date_text));
		// The later day picked in the cancelled dialog no longer lets a past time through today.
		alarm.findViewById(R.id.tools_alarm_time_text).performClick();
		pickTime(0, 0);
		assertEquals("Alarm Time should be greater than current time", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void medicationDoseIsAddedEditedAndDeleted()
	{
		DOCMain main = reminders(R.drawable.meddose_icon);
		assertEquals(View.VISIBLE, top(main).findViewById(R.id.tools_empty).getVisibility());

		tap(main, R.id.tools_add_meddose);
		assertEquals("New Drug", text(main, R.id.tools_meddose_header_text));
		// A new drug's end date defaults to Never.
		assertEquals("Never", text(main, R.id.tools_drug_ending_text));
		type(main, R.id.tools_drug_name_text, "Aspirin");
		type(main, R.id.tools_drug_dosage_text, "100 mg");
		type(main, R.id.tools_drug_directions_text, "With water");
		type(main, R.id.tools_drug_notes_text, "After breakfast");
		tap(main, R.id.tools_drug_frequency_text);
		// Item 2 of the frequency list is what the reopened form later shows as Weekly.
		shadowOf(dialog()).clickOnItem(2);
		tap(main, R.id.tools_meddose_alarm_add);
		AlertDialog alarm = dialog();
		alarm.findViewById(R.id.tools_alarm_repeat_text).performClick();
		// The repeat list is newer than the alarm dialog, so dialog() returns the list here, while
		// the alarm dialog stays held for the final press.
		shadowOf(dialog()).clickOnItem(3);
		press(alarm, DialogInterface.BUTTON_POSITIVE);
		tap(main, R.id.tools_save_meddose_button);
		assertEquals(Arrays.asList("Aspirin"), rows(main, R.id.tools_meddose_text));

		openRow(main, 0);
		assertEquals("Modify Drug", text(main, R.id.tools_meddose_header_text));
		assertEquals("100 mg", text(main, R.id.tools_drug_dosage_text));
		assertEquals("Weekly", text(main, R.id.tools_drug_frequency_text));
		// Item 3 of the repeat list was stored as Monthly; the dialog is then cancelled so that
		// nothing changes.
		assertEquals("Monthly", text(openAlarm(main, R.id.tools_meddose_list_layout_table), R.id.tools_alarm_repeat_text));
		press(DialogInterface.BUTTON_NEGATIVE);
		type(main, R.id.tools_drug_name_text, "Ibuprofen");
		tap(main, R.id.tools_save_meddose_button);
		assertEquals(Arrays.asList("Ibuprofen"), rows(main, R.id.tools_meddose_text));

		openRow(main, 0);
		// The medication form uses the same delete id as the appointment form.
		tap(main, R.id.tools_appointments_taker_delete);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Medication reminder deleted", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, top(main).findViewById(R.id.tools_empty).getVisibility());
	}

	@Test
	public void medicationFormChecksItsFieldsDatesAndAlarms() throws Exception
	{
		DOCMain main = reminders(R.drawable.meddose_icon);
		awayFromMidnight();
		tap(main, R.id.tools_add_meddose);
		tap(main, R.id.tools_save_meddose_button);
		assertEquals("Please enter drug name", ShadowToast.getTextOfLatestToast());
		type(main, R.id.tools_drug_name_text, "Aspirin");
		type(main, R.id.tools_drug_dosage_text, "100 mg");
		type(main, R.id.tools_drug_directions_text, "With water");
		type(main, R.id.tools_drug_notes_text, "After breakfast");
		tap(main, R.id.tools_save_meddose_button);
		assertEquals("Please set an alarm", ShadowToast.getTextOfLatestToast());

		// With the end "Never", a later start is taken; an end before the start is refused.
		tap(main, R.id.tools_drug_starting_text);
		// Three days ahead is taken, because an end of Never puts no upper bound on the start.
		pickDate(days(3));
		assertEquals(Utilities.getFormattedDate(days(3).getTime(), "MM-dd-yyyy"), text(main, R.id.tools_drug_starting_text));
		tap(main, R.id.tools_drug_ending_text);
		// Tomorrow comes before the new start three days ahead, so this end is refused.
		pickDate(days(1));
		assertEquals("End Date should be greater than Dose start date", ShadowToast.getTextOfLatestToast());

		// An alarm time already past today is refused and not kept.
		tap(main, R.id.tools_meddose_alarm_add);
		AlertDialog alarm = dialog();
		String time = text(alarm, R.id.tools_alarm_time_text);
		alarm.findViewById(R.id.tools_alarm_time_text).performClick();
		pickTime(0, 0);
		assertEquals("Alarm Time should be greater than current time", ShadowToast.getTextOfLatestToast());
		press(alarm, DialogInterface.BUTTON_POSITIVE);
		String row = alarmRows(main, R.id.tools_meddose_list_layout_table).get(0);
		assertTrue(row, row.endsWith(time));

		// A date before the start is refused; a date changed and then cancelled is not kept.
		alarm = openAlarm(main, R.id.tools_meddose_list_layout_table);
		alarm.findViewById(R.id.tools_alarm_date_text).performClick();
		// Two days ahead falls before the start three days ahead.
		pickDate(days(2));
		assertEquals("Alarm Date should be greater than Dose start date", ShadowToast.getTextOfLatestToast());
		alarm.findViewById(R.id.tools_alarm_date_text).performClick();
		// Four days ahead is after the start and is accepted, and then the dialog is cancelled.
		pickDate(days(4));
		press(alarm, DialogInterface.BUTTON_NEGATIVE);
		alarm = openAlarm(main, R.id.tools_meddose_list_layout_table);
		// Still today even though the start is now three days ahead, because the alarm keeps its
		// stored date.
		assertEquals(Utilities.getFormattedDate(new Date(), "MM-dd-yyyy"), text(alarm, R.id.tools_alarm_date_text));
		// The later day picked in the cancelled dialog no longer lets a past time through today.
		alarm.findViewById(R.id.tools_alarm_time_text).performClick();
		pickTime(0, 0);
		assertEquals("Alarm Time should be greater than current time", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void appointmentAlarmPostsNotificationThatOpensTheAlarmDialog() throws Exception
	{
		DOCAppMain app = AppRun.launch();
		// Built straight after launch, while the launcher's service intent is the next one
		// started.
		TimerTask tick = alarmService(app);
		DOCMain main = home(app);
		tap(main, R.drawable.medication);
		tap(main, R.drawable.appointment_icon);

		// A new appointment is a week ahead, so its default alarm is due at this very minute.
		// The user's own alarm is switched off.
		sameMinuteFor(15);
		// Runs once sameMinuteFor leaves 15 seconds, so the form, the save and the check below all
		// fall within the minute the default alarm is set for.
		tap(main, R.id.tools_add_appointment);
		type(main, R.id.tools_appointment_doctor_name_text, "Dr. Lee");
		// The expected message is built from the form's own date and time fields.
		String when = text(main, R.id.tools_appointment_date_text) + " " + text(main, R.id.tools_appointment_time_text);
		tap(main, R.id.tools_appointment_alarm_add);
		AlertDialog alarm = dialog();
		((CheckBox) alarm.findViewById(R.id.tools_alarm_onoff_text)).setChecked(false);
		// The user's alarm is switched off, so the single notification asserted below can only
		// come from the default alarm.
		press(alarm, DialogInterface.BUTTON_POSITIVE);
		tap(main, R.id.tools_save_appointment_button);
		// Runs one check directly on this thread.
		tick.run();

		List<Notification> posted = notifications();
		assertEquals(1, posted.size());
		Notification n = posted.get(0);
		String message = "You have an appointment with Dr. Lee at " + when;
		assertEquals(message, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("Neuro Eye", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The channel named by the notification must already have been created.
		assertNotNull(nm.getNotificationChannel(n.getChannelId()));
		assertTrue(shadowOf(n.contentIntent).isImmutable());

		// Sending the content intent starts the alarm dialog activity, which is then built from
		// the captured intent.
		n.contentIntent.send();
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ToolsAlarmDialogActivity shown = Robolectric.buildActivity(ToolsAlarmDialogActivity.class, open).setup().get();
		assertEquals(message, ((TextView) shown.findViewById(R.id.text)).getText().toString());
		shown.findViewById(R.id.add).performClick();
		// The add button finishes the activity.
		assertTrue(shown.isFinishing());
	}

	@Test
	public void doseAlarmsAreDueOnTheirDayAndOnTheirRepeats() throws Exception
	{
		DOCAppMain app = AppRun.launch();
		TimerTask tick = alarmService(app);
		DBStore db = new DBStore(app);
		// The inserts and the single check need only a couple of seconds in the minute of now.
		sameMinuteFor(2);
		// Every alarm time is derived from this one instant, so all of them share its minute.
		Calendar now = Calendar.getInstance();
		// After now come the field and the amount that shift the alarm time, then the on flag and
		// the Repeat code.
		alarm(db, dose(db, "Today", "Never"), now, Calendar.DATE, 0, 1, 1);
		alarm(db, dose(db, "Yesterday", "Never"), now, Calendar.DATE, -1, 1, 1);
		alarm(db, dose(db, "Off", "Never"), now, Calendar.DATE, 0, 0, 1);
		alarm(db, dose(db, "Later", "Never"), now, Calendar.HOUR_OF_DAY, 1, 1, 1);
		alarm(db, dose(db, "Ended", Utilities.getFormattedDateForDB(days(-1).getTime())), now, Calendar.DATE, 0, 1, 1);
		// The expected result pins down the Repeat codes. Code 2 is due three days back. Code 3 is
		// due fourteen days back but not ten, and code 4 is due twelve months back but not forty
		// days. Code 1 is due only at its own minute.
		alarm(db, dose(db, "Daily", "Never"), now, Calendar.DATE, -3, 1, 2);
		alarm(db, dose(db, "TwoWeeks", "Never"), now, Calendar.DATE, -14, 1, 3);
		alarm(db, dose(db, "TenDays", "Never"), now, Calendar.DATE, -10, 1, 3);
		alarm(db, dose(db, "YearOfMonths", "Never"), now, Calendar.MONTH, -12, 1, 4);
		alarm(db, dose(db, "FortyDays", "Never"), now, Calendar.DATE, -40, 1, 4);
		// This dose has two due alarms, yet its name appears once in the expected list, so it
		// posts a single notification.
		int once = dose(db, "Once", "Never");
		alarm(db, once, now, Calendar.DATE, 0, 1, 1);
		alarm(db, once, now, Calendar.DATE, -10, 1, 3);
		tick.run();

		List<String> due = new ArrayList<String>();
		for (Notification n : notifications())
			due.add(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().split(" ")[4]);
		// Sorted, because the order of posting is not asserted.
		Collections.sort(due);
		assertEquals(Arrays.asList("Daily", "Once", "Today", "TwoWeeks", "YearOfMonths"), due);
	}

	/** A dose started a year ago; returns its id. */
	private static int dose(DBStore db, String medicine, String ending)
	{
		Calendar start = days(0);
		// A start one year back puts every alarm in this test after the start date.
		start.add(Calendar.YEAR, -1);
		String starting = Utilities.getFormattedDateForDB(start.getTime());
		// TOD and Starting get the same date, and the values are formatted into the SQL directly,
		// so names here contain no quotes.
		db.executeSQL(String.format("INSERT INTO tblDoseReminder (Medicine,Dose,Note,TOD,Starting,Ending,Direction,Frequency) VALUES('%s','1','-','%s','%s','%s','-','Daily')",
				medicine, starting, starting, ending));
		// The new row's id is read back as the highest MedDoseId.
		return db.getCount("SELECT MAX(MedDoseId) FROM tblDoseReminder");
	}

	/** An alarm of the dose at now moved by the amount in the field. */
	private static void alarm(DBStore db, int dose, Calendar now, int field, int amount, int on, int repeat)
	{
		// Cloned so that shifting it leaves the shared now untouched for later calls.
		Calendar at = (Calendar) now.clone();
		at.add(field, amount);
		db.executeSQL(String.format("INSERT INTO tblDoseDetails (MedDoseId,DoseDtTm,Alarm,Repeat) VALUES(%d,'%s',%d,%d)",
				dose, Utilities.getFormattedDateForDB(at.getTime()), on, repeat));
	}

	@Test
	public void noteIsAddedEditedAndDeleted()
	{
		DOCMain main = home(AppRun.launch());
		// Notes are reached through the Services icon and its note taker icon, not through
		// Reminders.
		tap(main, R.drawable.services_patient);
		tap(main, R.drawable.notetaker_tools);
		// rows() gives an empty list both when the list is empty and when no list is shown.
		assertEquals(Collections.emptyList(), rows(main, R.id.tools_appointments_text));

		tap(main, R.id.tools_add_notes);
		type(main, R.id.tools_note_taker_edit_text, "Bring the old glasses");
		tap(main, R.id.tools_notes_taker_done);
		assertEquals(Arrays.asList("Bring the old glasses"), rows(main, R.id.tools_appointments_text));

		openRow(main, 0);
		assertEquals("Bring the old glasses", text(main, R.id.tools_note_taker_edit_text));
		type(main, R.id.tools_note_taker_edit_text, "Bring both glasses");
		tap(main, R.id.tools_notes_taker_done);
		// Saving an opened note replaces its text in place.
		assertEquals(Arrays.asList("Bring both glasses"), rows(main, R.id.tools_appointments_text));

		openRow(main, 0);
		tap(main, R.id.tools_notes_taker_delete);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(StaticData.noteDeleted, ShadowToast.getTextOfLatestToast());
		assertEquals(Collections.emptyList(), rows(main, R.id.tools_appointments_text));
	}
}
