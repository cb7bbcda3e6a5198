/*
 * Runs a once-a-minute background check that turns due medicine-dose alarms and appointment alarms
 * in the database into system notifications. onCreate starts a java.util.Timer whose first tick is
 * delayed to the next minute boundary. Each tick opens a DBStore, reads the doses active today and
 * their alarm rows, then today's appointment alarm rows, and closes the store in a finally block.
 * Matches go through showNotification, which builds a notification that opens
 * ToolsAlarmDialogActivity and keeps a running notification counter in shared preferences.
 * onDestroy cancels the timer, and bound clients reach the instance through DocAppBinder.
 */
package com.dorronia.docapp.enhancement;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.dorronia.docapp.DBStore;
import com.dorronia.docapp.addon.Utilities;
import com.cloudninedevelopmentllc.RosaTang_170.LauncherUtils;
import com.cloudninedevelopmentllc.RosaTang_170.Prefs;
import com.cloudninedevelopmentllc.RosaTang_170.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class DocAppAlarmServiceNew extends Service
{	
    NotificationManager mNM;

	private Timer timer = new Timer();
	/**
	 * One minute between ticks, so after the aligned first tick each check falls close to the
	 * start of a minute.
	 */
	private static final long UPDATE_INTERVAL =  60000l;
	/**
	 * Returned from onBind so a bound client can call getService on it and reach this service
	 * instance directly.
	 */
	private final IBinder mBinder = new DocAppBinder();
	/**
	 * Set when the timer is scheduled; being static, it is shared by every instance of this
	 * service class.
	 */
	static boolean isRunning = false;
	boolean isFirstRun = true;

	@Override
	public IBinder onBind(Intent intent)
	{
		return mBinder;
	}

	@Override
	public void onCreate()
	{		
		super.onCreate();
		mNM = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);

		// Android calls onCreate once per service instance, so the timer is scheduled once per
		// instance.
		pollForUpdates();
	}

	private void pollForUpdates()
	{	
		isRunning = true;
		int seconds = 0;
		// First tick is aligned to the start of the next minute
		if(isFirstRun)
		{
			 seconds = Calendar.getInstance().get(Calendar.SECOND);
			 // Example: created at 23 seconds past the minute gives (60 - 23) * 1000 = 37000 ms of
			 // initial delay; at 0 seconds the delay is a full 60000 ms.
			 seconds = (60 - seconds) * 1000;
		}
		// scheduleAtFixedRate runs the task on the Timer's own background thread, so all database
		// work and notification posting in a tick happen off the main thread.
		timer.scheduleAtFixedRate(new TimerTask()
					{
				@SuppressWarnings("unused")
				@Override
				public void run()
				{
					// Declared outside the try so the finally block can close whichever store was
					// opened, including when the dose section returns early.
					DBStore dbStore = null;
					String showMEssage = "";
					try
					{
						String todayDate;
						String currentTimeString;
						try
						{
							dbStore = new DBStore(DocAppAlarmServiceNew.this);

							// todayDate feeds the SQL date() comparisons, while currentTimeString
							// is compared with each alarm's formatted time to decide whether it is
							// due on this tick.
							todayDate = Utilities.getFormattedDateForDB(new Date());
							 currentTimeString = Utilities.getFormattedTime(new Date());

							 String query = "SELECT MedDoseId,Medicine,Dose,Note,TOD,Starting,Ending,Direction,Frequency FROM tblDoseReminder ";
								// Selects doses whose start date is on or before today and whose
								// end is either the literal 'Never' or on or after today.
								query += " WHERE date(Starting) <= date('%s') AND (Ending = 'Never' OR date('%s') <= date(Ending) )";
								ArrayList<MedDoseHolder> mMedDoses = dbStore.getMedDoseInfo(String.format(query,todayDate,todayDate));

								if(mMedDoses != null && mMedDoses.size() > 0)
								{
									showMEssage += "Dose:" + String.valueOf(mMedDoses.size()+",");
									for(MedDoseHolder holder : mMedDoses)
									{
										query = "SELECT DoseDetailsId,MedDoseId, DoseDtTm, Alarm, Repeat FROM tblDoseDetails where MedDoseId = %s ";
										ArrayList<MedDoseDataHolder> mAlarms = dbStore.getMedDoseAlarms(String.format(query, holder.MedDoseId));

										if(mAlarms != null && mAlarms.size() > 0)
										{
											  boolean showNotification = false;
												
											  String formattedTodayString = Utilities.getFormattedDate(new Date(), "MM-dd-yyyy");
											  Calendar startDate = Calendar.getInstance();
											  startDate.setTime(Utilities.getDateFromDBString(holder.Starting));
										      showMEssage += " Alarms:" + String.valueOf(mAlarms.size()+",");
											  boolean isStartDay = formattedTodayString.equals(Utilities.getFormattedDate(startDate.getTime(), "MM-dd-yyyy")) ;
											  for(MedDoseDataHolder alarmData : mAlarms)
											  {
												if(alarmData.Alarm.equalsIgnoreCase("1")) 
												{
													Date dt = Utilities.getDateFromDBString(alarmData.DoseDtTm);
												  
													startDate = Calendar.getInstance();
												    startDate.setTime(dt);
												    
												    if("1".equalsIgnoreCase(alarmData.Alarm))
													{
												    	// isStartDay is recomputed from this alarm's own
												    	// DoseDtTm, so the value derived from Starting above
												    	// is replaced before it is read.
												    	isStartDay = formattedTodayString.equals(Utilities.getFormattedDate(dt, "MM-dd-yyyy")) ;
														// Only an alarm whose formatted time equals this
														// tick's formatted time is considered, so an alarm
														// fires on the tick where the two time strings
														// match.
														if( currentTimeString.equalsIgnoreCase(Utilities.getFormattedTime(dt)))
														{
															 // Decided anew for each alarm of the dose.
															 showNotification = false;
															 Calendar tempDate = Calendar.getInstance();
							   								 tempDate.setTime(startDate.getTime());
															 // On the alarm's own date it fires whatever the
															 // repeat code is; the codes below only decide the
															 // other days: "1" never, "2" every day, "3" and "4"
															 // through the loops.
															 if(isStartDay)
															 {
															 	showNotification = true;
															 }
															 else
															 {
																 if("1".equals(alarmData.Repeat))
																 {
																	 showNotification = false;
																 }
																 else if("2".equals(alarmData.Repeat))
																 {
																	 showNotification = true;
																 }
																 else if("3".equals(alarmData.Repeat))
																 {
																	  // Fires when today equals the alarm date plus a
																	  // whole number of weeks.
																	  for(int n = 1; !showNotification && !tempDate.getTime().after(new Date()); n++)
																	  {
																	  	tempDate.setTime(startDate.getTime());
																	  	// Example: alarm date D and today D+14; n=1 gives
																	  	// D+7 with no match, n=2 gives D+14, which matches.
																	  	// The loop stops at a match or once tempDate is past
																	  	// the current moment, so an alarm dated in the
																	  	// future never enters it.
																	  	tempDate.add(Calendar.DATE, 7 * n);
																	  	if(formattedTodayString.equals(Utilities.getFormattedDate(tempDate.getTime(), "MM-dd-yyyy")))
																	  		showNotification = true;
																	  }
																 }
																 else if("4".equals(alarmData.Repeat))
																 {
																	 // Fires when today equals the alarm date plus a
																	 // whole number of calendar months.
																	 for(int n = 1; !showNotification && !tempDate.getTime().after(new Date()); n++)
																	 {
																	 	tempDate.setTime(startDate.getTime());
																	 	// Each pass adds n months to the original date
																	 	// rather than stepping from the last result;
																	 	// Calendar.add pulls a day that does not exist back
																	 	// to the month's last day, so an alarm on the 31st
																	 	// lands on the 30th of a 30-day month without that
																	 	// shift carrying forward.
																	 	tempDate.add(Calendar.MONTH, n);
																	 	if(formattedTodayString.equals(Utilities.getFormattedDate(tempDate.getTime(), "MM-dd-yyyy")))
																	 		showNotification = true;
																	 }
																 }
															 }
															 
															if(showNotification)
															{
																String msg  = String.format("Friendly reminder to take %s %s at %s",holder.Medicine, holder.Frequency,Utilities.getFormattedDate(new Date(), "MM-dd-yyyy hh:mm aa")); 
																String msg1 = String.format("Friendly reminder to take %s %s at %s",holder.Medicine, holder.Frequency, Utilities.getFormattedDate(Utilities.getDateFromDBString(holder.Starting), "MM-dd-yyyy hh:mm aa"));
																// The id passed here is only logged by
																// showNotification; the posted notification uses the
																// stored counter instead.
																showNotification((int)System.currentTimeMillis(), getString(R.string.app_name) ,msg, getApplicationContext());
															}
														}
													}
											    }
											  }
										}
									}
								}
								else
								{
									showMEssage += "Dose:0,";
								}
								
						}
						catch (Exception e)
						{
							// Any failure in the dose section ends this tick early and skips the
							// appointment check; the finally block still closes the store.
							return;
						}
						 
						 try
						 {
							    String query = "SELECT AppointmentDetailsId,AppointmentId, AppointmentDtTm, Alarm, IsDefault FROM tblAppointmentDetails ";
							    // Only appointment detail rows dated today are fetched; the loop
							    // below additionally requires the time to match this tick.
							    query += "WHERE date(AppointmentDtTm) = date('%s')";
							    ArrayList<AppointmentDataHolder> mAppointments = dbStore.getAppointmentAlarms(String.format(query, todayDate));
							    if(mAppointments != null && mAppointments.size() > 0)
							    {
							    	for(AppointmentDataHolder alarmData : mAppointments)
									  {
										if(alarmData.Alarm.equalsIgnoreCase("1")) 
										 {
											 boolean isDayEqual = Utilities.getFormattedDate(new Date(), "MM-dd-yyyy").equals(Utilities.getFormattedDateFromDB(alarmData.AppointmentDtTm));
											 boolean timeEqual = currentTimeString.equalsIgnoreCase(Utilities.getFormattedTime(Utilities.getDateFromDBString(alarmData.AppointmentDtTm)));
											 if(isDayEqual && timeEqual)
											 {
												 query = "SELECT AppointmentId, DoctorName,Speciality, Notes, AppointmentDtTm from tblAppointment WHERE AppointmentId = '%d'";
												 // The id goes through Integer.valueOf, so a
												 // non-numeric AppointmentId throws and the empty
												 // catch below silently ends the appointment pass for
												 // this tick.
												 ArrayList<AppointmentHolder> appointments=  dbStore.getAppointments(String.format(query , Integer.valueOf(alarmData.AppointmentId)));
												 if(appointments!= null && appointments.size() > 0)
												 {
													 AppointmentHolder apmt = appointments.get(0);
													 String msg = String.format("You have an appointment with %s at %s",apmt.DoctorName, Utilities.getFormattedDate(Utilities.getDateFromDBString(apmt.AppointmentDtTm),"MM-dd-yyyy hh:mm aa"));
													 showNotification(Integer.valueOf(alarmData.AppointmentDetailsId), getString(R.string.app_name) , msg, getApplicationContext());
												 }
											 }
										 }
									  }
							    	
							    }
						 }
						 catch (Exception e)
						{
						}
					}
					finally
					{
						if(dbStore != null)
							dbStore.close();
					}
				}
			}, seconds, UPDATE_INTERVAL);
		Log.i(getClass().getSimpleName(), "Timer started.");
	}




	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (timer != null){
			// Cancelling discards the scheduled task and ends the Timer's thread; a cancelled
			// Timer cannot be scheduled again, and a destroyed service instance is not restarted
			// by Android.
			timer.cancel();
		}
		Log.i(getClass().getSimpleName(), "Timer stopped." );
	}


	public class DocAppBinder extends Binder
	{
		DocAppAlarmServiceNew getService()
		{ 
			return DocAppAlarmServiceNew.this;
		}
	}
		
	/** Posts an alarm notification that opens ToolsAlarmDialogActivity. */
    @SuppressWarnings("deprecation")
	private void showNotification(int notificationId, String title, String message, Context context)
    {
    	  
            int icon =  R.drawable.var_docapp_icon;        // icon form resources
            CharSequence text = title;    // ticker-text
            
            System.out.println("Notificatio Details ::**\n**"+notificationId + "**\n**" + title + "**\n**" + message);
	    	SharedPreferences settings = Prefs.get(context);
	    	// Starts at 0 when the preference is missing, so the first notification gets 1; each
	    	// call reads, increments and later writes the value back.
	    	int notificatonID = settings.getInt("notificationID", 0);
	    	notificatonID = notificatonID + 1;
	    	
	        Notification notification = new Notification(R.drawable.status_icon,text, System.currentTimeMillis());
	    	notification.flags |= Notification.FLAG_AUTO_CANCEL;
	    	
	    	Intent i = new Intent(context, ToolsAlarmDialogActivity.class);
			i.putExtra("notificationID", notificatonID);
		    i.putExtra("title", title);
		    i.putExtra("message", message);
		    // NEW_TASK is required to start an activity from this non-activity context, and
		    // CLEAR_TASK, which only takes effect together with NEW_TASK, clears any existing task
		    // before the dialog opens.
		    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			
		    // The counter is used as the request code, so each notification gets its own
		    // PendingIntent carrying its own extras. Android 12 and later require the mutability
		    // flag.
		    PendingIntent contentIntent = PendingIntent.getActivity(context, notificatonID, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	        
	        NotificationManager mNotificationManager =
	        	    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	        // Android 8 and later drop a notification whose channel is not registered.
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
	        	mNotificationManager.createNotificationChannel(new NotificationChannel("alarms", title, NotificationManager.IMPORTANCE_HIGH));
        	// The builder must use the same "alarms" channel id that was registered just above, or
        	// Android 8 and later drop the notification.
        	NotificationCompat.Builder mBuilder =
        		    new NotificationCompat.Builder(context, "alarms")
        		    .setSmallIcon(icon)
        		    .setContentTitle(title)
        		   .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
        		    .setContentText(message)
        		    .setLights(Color.GREEN, 300, 300)
        		    .setVibrate(new long[]{100, 250})
        		    .setAutoCancel(true);
        		    
        		mBuilder.setContentIntent(contentIntent);
        	    // Using the incremented counter as the id gives each alarm its own notification
        	    // instead of replacing the previous one.
        	    mNotificationManager.notify(notificatonID, mBuilder.build());
	        
        	    SharedPreferences.Editor editor = settings.edit();
			    editor.putInt("notificationID", notificatonID);
			    // commit writes synchronously; when called from a tick this runs on the timer
			    // thread, not the main thread.
			    editor.commit();
	        try {
	            // Sound playback failures are swallowed so they cannot affect the notification
	            // that was already posted.
	            LauncherUtils.playNotificationSound(DocAppAlarmServiceNew.this);	
			} catch (Exception e) {
			}
    }
}
