/*
 * Screen for adding or editing one doctor's appointment and its list of alarms, reading and
 * writing tblAppointment and tblAppointmentDetails through db. viewWillAppear copies
 * mCurrentAppointment into tempAppointment, shows a spinner, wires the delete and save buttons and
 * hands downloadData and updateUI to MtThread. downloadData loads the appointment's non-default
 * alarm rows into tempAlarms, and updateUI fills the form from tempAppointment and tempAlarms. The
 * picker listeners edit tempAppointment, while showAlarmAddDialog edits a copy of one alarm in
 * CurrentAlarmHolder and writes it into tempAlarms only on Ok. Saving writes the appointment row,
 * replaces its non-default alarm rows with tempAlarms and pops the view.
 */
package com.dorronia.docapp.enhancement;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.dorronia.docapp.DBStore;
import com.dorronia.docapp.StaticData;
import com.dorronia.docapp.addon.Utilities;
import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.flurry.android.FlurryAgent;
import com.mt.mtframework.MtThread;
import com.mt.mtframework.MtView;
import com.mt.mtframework.VoidFunction;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Implements View.OnClickListener with an empty onClick; the buttons and rows get their own
 * anonymous listeners instead.
 */
public class ToolsAppointmentAddView extends MtView implements android.view.View.OnClickListener {

	public static final int VIEW_RESOURCE_ID = R.layout.tools_appointment_add_view;
    /**
     * Appointment id used by the delete confirmation; both DELETE statements key on it rather than
     * on mCurrentAppointment.
     */
    public int mPos;
    public String value;
    public String mBanner;
    /**
     * Delete goes ahead only when this equals "UPDATE" exactly.
     */
    public String mQueryType;
    /**
     * Appointment being edited, or null for a new one; null makes save insert rather than update
     * and makes downloadData skip loading alarms.
     */
    public AppointmentHolder mCurrentAppointment;
    public DBStore db;
	/**
	 * Spinner shown in viewWillAppear and then cancelled and nulled by updateUI.
	 */
	private ProgressDialog mLoading;

    private TextView appointmentDateView = null;
    private TextView appointmentTimeView = null;
    /**
     * Working copy of the form's appointment fields, created in viewWillAppear and read by the
     * pickers and by save.
     */
    private AppointmentTempDataHolder tempAppointment = null;
    private TableLayout listLayout = null;
    /**
     * Set in the save handler; removeVirtualKeyboard takes its window token.
     */
    EditText note;
	/**
	 * Alarm rows read by downloadData; updateUI adds alarm rows only when this is non-empty.
	 */
	private ArrayList<AppointmentDataHolder> mExistingAlarms;

    public ToolsAppointmentAddView(Context context) {
		super(context);
	}
	
	public ToolsAppointmentAddView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Working copy of the appointment being edited. The date is held as "MM-dd-yyyy" and the time
	 * as "hh:mm aa" text, the forms getAppointmentDate parses back.
	 */
	public class AppointmentTempDataHolder {
        public String AppointmentId;
        public String DoctorName = null;
        public String Speciality;
        public String Notes;
        public String AppointmentDate = null;
        public String AppointmentTime = null;
		public AppointmentTempDataHolder() {
			clear();
		}

		/**
		 * Null data leaves the clear() defaults: a date and time seven days from now and the app
		 * name as doctor. Data with an empty AppointmentDtTm gets the current date and time
		 * instead.
		 */
		public AppointmentTempDataHolder(AppointmentHolder data) {
		    clear();
		    if (data != null) {
    			if (data.AppointmentDtTm!=null && data.AppointmentDtTm.length() > 0) {
    				AppointmentDate = Utilities.getFormattedDateFromDB(data.AppointmentDtTm);
    				AppointmentTime = Utilities.getFormattedTimeFromDB(data.AppointmentDtTm);
    			} else {
    				AppointmentDate = Utilities.getFormattedDate(new Date(), "MM-dd-yyyy");
    				AppointmentTime = Utilities.getFormattedTime(new Date());
    			}
                AppointmentId = data.AppointmentId;
                DoctorName = data.DoctorName;
                Speciality = data.Speciality;
                Notes = data.Notes;
		    }
        }

		/**
		 * Defaults the appointment to this moment plus seven days, so a holder created at 9:15 AM
		 * gets 9:15 AM one week later.
		 */
		public void clear() {
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DATE, 7);
			AppointmentDate = Utilities.getFormattedDate(c.getTime(), "MM-dd-yyyy"); 
			AppointmentTime = Utilities.getFormattedTime(c.getTime()); 
            // The app's name is the default doctor name, so the save check for an empty name
            // passes unless the user clears the field.
            DoctorName = getContext().getString(R.string.app_name);
            Speciality = "";
            Notes = "";
		}

        /**
         * Writes into the outer tempAppointment field, not this holder, and mirrors the new text
         * into the matching TextView; any dateType other than 1 or 2 does nothing.
         */
        public void updateDateDisplay(int dateType, Calendar cal) {
            if (dateType == 1) {
                // The date is formatted for the database and read back, giving the same display
                // form the constructor uses for stored values.
                tempAppointment.AppointmentDate = Utilities.getFormattedDateFromDB(Utilities.getFormattedDateForDB(cal.getTime()));
                ((TextView) findViewById(R.id.tools_appointment_date_text)).setText(tempAppointment.AppointmentDate);
            } else if (dateType == 2) {
                tempAppointment.AppointmentTime = Utilities.getFormattedTime(cal.getTime());
                ((TextView) findViewById(R.id.tools_appointment_time_text)).setText(tempAppointment.AppointmentTime);
            }
        }
        
        // dateType 1: date only, 2: time only, 3: date combined with time
        public Calendar getAppointmentDate(int dateType)  {
            // Any dateType other than 1, 2 or 3 returns the current moment unchanged.
            Calendar cal = Calendar.getInstance();
            if (dateType == 1) {
                cal.setTime(Utilities.getDate(AppointmentDate, "MM-dd-yyyy"));
            } else if (dateType == 2) {
                // Only the time text is parsed, so callers use this result just for hour and
                // minute, as the time picker does.
                cal.setTime(Utilities.getDate(AppointmentTime, "hh:mm aa"));
            } else if (dateType == 3) {
                // Starts from the date text, then copies hour and minute from the parsed time text
                // and zeroes the seconds, giving one Calendar for the full appointment moment.
                cal.setTime(Utilities.getDate(AppointmentDate, "MM-dd-yyyy"));
                Date t = Utilities.getDate(AppointmentTime, "hh:mm aa");
                cal.set(Calendar.HOUR, t.getHours());
                cal.set(Calendar.MINUTE, t.getMinutes());
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.AM_PM, Calendar.AM);
            }
            return cal;
        }
	}

	@Override
	public void OnInflated() {
	}

	@Override
	public void viewWillAppear() {
    	// Rebuilt on each appearance, so unsaved edits from an earlier showing are dropped.
    	tempAppointment = new AppointmentTempDataHolder(mCurrentAppointment);
		mLoading = new ProgressDialog(getContext());
		mLoading.setMessage("Loading data ...");
		mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Not cancelable, so the form stays covered until updateUI cancels it.
		mLoading.setCancelable(false);				
    	mLoading.show();
    	ImageView del = (ImageView) findViewById(R.id.tools_appointments_taker_delete);
    	del.setOnClickListener(new OnClickListener() {					
			public void onClick(View v) {
				deleteAppointment();				
			}
		});
		// value must be non-null here; "new" in any letter case hides the delete icon.
		if(value.equalsIgnoreCase("new")){
			del.setVisibility(View.INVISIBLE);
		}
		findViewById(R.id.tools_save_appointment_button).setOnClickListener(new OnClickListener(){

			// Save reads the three text fields directly, validates them, writes the appointment
			// and then rewrites its alarms.
			public void onClick(View arg0) {
		        String doctorname = ((EditText) findViewById(R.id.tools_appointment_doctor_name_text)).getText().toString();
		        String speciality = ((EditText) findViewById(R.id.tools_appointment_speciality_text)).getText().toString();
		        note = (EditText) findViewById(R.id.tools_appointment_notes_text);
		        String notes = note.getText().toString();
		        // These checks only turn an empty field into the empty string; the values then go
		        // into SQL as quoted text.
		        if (speciality == null || speciality.length() == 0) {
                    speciality = "";
                }
		        if (notes == null || notes.length() == 0) {
                    notes = "";
                }
		        // Two checks come before any write: a non-empty doctor name and at least one alarm
		        // in tempAlarms; failing either shows a toast and leaves the form open.
		        if (doctorname == null || doctorname.length() == 0) {
		            Toast.makeText(getContext(), "Please enter doctor name", Toast.LENGTH_LONG).show();
		        } else if(tempAlarms.size()==0){
		        	Toast.makeText(getContext(), "Please set an alarm", Toast.LENGTH_LONG).show();
		        } else {
		        	int appId = 0;
		        	if (mCurrentAppointment == null) {
		        		Calendar c = tempAppointment.getAppointmentDate(3);
                        // Logs an analytics event for the new reminder before the insert.
                        HashMap<String, String> articleParams = new HashMap<String, String>();
        	            articleParams.put("Clicked ", "Home:Reminders:Appointment Reminder:Added new Reminder for Doctor Appointment");
        	    		FlurryAgent.logEvent("REMINDERS-APPOINTMENT REMINDERS", articleParams);
                        Utilities.sendGoogleAnalytics(getContext(),"REMINDERS-APPOINTMENT REMINDERS","REMINDERS-APPOINTMENT REMINDERS","Clicked","Home:Reminders:Appointment Reminder:Added new Reminder for Doctor Appointment");
		        		// Single quotes are doubled so the text fits inside a quoted SQL literal:
		        		// it's is written as 'it''s'.
		        		db.executeSQL(String.format("INSERT INTO tblAppointment (DoctorName,Speciality, Notes, AppointmentDtTm) VALUES('%s', '%s', '%s', '%s')", 
			                        doctorname.replaceAll("'", "''"),
			                        speciality.replaceAll("'", "''"),
			                        notes.replaceAll("'", "''"),
			                        Utilities.getFormattedDateForDB(c.getTime())
			                        ));
	                    // The new row's id is taken as the largest AppointmentId, which is the row
	                    // just inserted when ids grow; 0 for an empty table keeps the alarm steps
	                    // below from running.
	                    appId = db.getCount("Select IFNULL(Max(AppointmentId), 0) from tblAppointment");
	                    // The default alarm (Alarm 1, IsDefault 1) is written seven days before
	                    // the appointment: an appointment at 10:00 AM gets an alarm at 10:00 AM
	                    // one week earlier.
	                    c.add(Calendar.DATE, -7);
	                    db.executeSQL(String.format("INSERT INTO tblAppointmentDetails (AppointmentId,AppointmentDtTm,Alarm, IsDefault) VALUES('%d', '%s', '%d', '%d')", appId,
	                            Utilities.getFormattedDateForDB(c.getTime()), 1, 1
	                            ));
		        	} else {
		        		// An existing appointment keeps its id, and its row is updated in place
		        		// with the edited text and the combined date-time.
		        		appId = Integer.valueOf(mCurrentAppointment.AppointmentId);
		        		db.executeSQL(String.format("UPDATE tblAppointment SET DoctorName = '%s',Speciality='%s',Notes='%s', AppointmentDtTm='%s' where AppointmentId='%d'",
		        				doctorname.replaceAll("'", "''"),
				        		speciality.replaceAll("'", "''"),
				        		notes.replaceAll("'", "''"),
				        		Utilities.getFormattedDateForDB(tempAppointment.getAppointmentDate(3).getTime()),
				        		appId));
	                }
		        	
	                if (appId > 0) {
	                    // The user's alarms (IsDefault = 0) are deleted before the edited alarm
	                    // list is written back, so they end up exactly as tempAlarms holds them;
	                    // the default alarm stays.
	                    db.executeSQL(String.format("DELETE FROM tblAppointmentDetails WHERE AppointmentId='%d' AND IsDefault = 0", appId));
	                }
	                
	                // Each alarm becomes one row with its date-time, 1 or 0 for on or off, and
	                // getRepeat in the IsDefault column; AlarmRepeat is "0" unless the alarm was
	                // built from a row whose IsDefault was "1".
	                if (appId > 0 && tempAlarms.size() > 0) {
	                    for (AlarmTempDataHolder item : tempAlarms) {
	                        db.executeSQL(String.format("INSERT INTO tblAppointmentDetails (AppointmentId,AppointmentDtTm,Alarm, IsDefault) VALUES('%d', '%s', '%d', '%d')", appId,
	                                Utilities.getFormattedDateForDB(item.AlarmDateTime.getTime()), (item.AlarmOn)?1:0, item.getRepeat()
	                        ));
	                    }
	                }
	                // Cleared once written, so the list stays empty until downloadData or the
	                // dialog fills it again.
	                tempAlarms.clear();

		            // Pops this view, then hides the keyboard using the notes field captured
		            // above.
		            previousScreen();
                    removeVirtualKeyboard();
		        }  				
				
			}
		});
		
		// downloadData is passed to MtThread as the first function and updateUI as the second;
		// updateUI cancels the spinner and builds rows from tempAlarms, which downloadData fills.
		VoidFunction func = new VoidFunction() {
			public void Function() {
		    	downloadData();
			}			
		};
		
		VoidFunction func2 = new VoidFunction() {
			public void Function() {
				// Exceptions from updateUI are printed and not rethrown, so a failure there can
				// leave the form partly filled.
				try {
					updateUI();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		
		MtThread mtThread = new MtThread();
		mtThread.execute(func, func2);				
	}

    /**
     * Any exception is swallowed, so a missing window token or service only leaves the keyboard
     * showing.
     */
    protected void removeVirtualKeyboard() {
        try {
            InputMethodManager imm =
                (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

            imm.hideSoftInputFromWindow(note.getWindowToken(), 0);
		} catch (Exception e) {}
	}

	/**
	 * Only an existing appointment (mQueryType "UPDATE") can be deleted, and only after the user
	 * taps Yes; No cancels the dialog and nothing is written.
	 */
	protected void deleteAppointment() {
		if(mQueryType.equals("UPDATE")){
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setMessage(StaticData.deleteAlert)
	           .setCancelable(false)
	           .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) {
	                   // The appointment row goes first, then all its detail rows including the
	                   // default alarm, both keyed by mPos.
	                   db.executeSQL(String.format("DELETE FROM tblAppointment WHERE AppointmentId = '%d'",mPos));
	                   db.executeSQL(String.format("DELETE FROM tblAppointmentDetails WHERE AppointmentId='%d'",mPos));
	                   previousScreen();
	            	   Toast.makeText(getContext(), R.string.appointment_deleted_message, Toast.LENGTH_SHORT).show();
	               }
	           })
	           .setNegativeButton("No", new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) {
	                    dialog.cancel();
	               }
	           });
			AlertDialog alert = builder.create();
			alert.show();
		}		
	}
	
	/**
	 * Returns to the previous view through the navigation controller inherited from MtView.
	 */
	private void previousScreen() {
		mNavigationController.popView(true);				
	}

	/**
	 * Reads tempAlarms and mExistingAlarms, so it relies on downloadData having run; it also
	 * cancels and nulls the spinner from viewWillAppear before anything else.
	 */
	protected void updateUI() {
		mLoading.cancel();
		mLoading = null;
		TextView text = (TextView) findViewById(R.id.tools_appointment_header_text);
		text.setTypeface(Typeface.create("georgia", Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
		text.setTextColor(Color.DKGRAY);
		text.setText(R.string.appointment);
		appointmentDateView = (TextView) findViewById(R.id.tools_appointment_date_text);
		appointmentTimeView = (TextView) findViewById(R.id.tools_appointment_time_text);
		
        ((EditText) findViewById(R.id.tools_appointment_doctor_name_text)).setText(tempAppointment.DoctorName);
        ((EditText) findViewById(R.id.tools_appointment_speciality_text)).setText(tempAppointment.Speciality);
        ((EditText) findViewById(R.id.tools_appointment_notes_text)).setText(tempAppointment.Notes);
		appointmentDateView.setText(tempAppointment.AppointmentDate);
		appointmentTimeView.setText(tempAppointment.AppointmentTime);
		
		listLayout = (TableLayout) findViewById(R.id.tools_appointment_list_layout_table);

		// The guard is on mExistingAlarms but the rows come from tempAlarms, which downloadData
		// builds from the same rows in the same order, one holder per row.
		if (mExistingAlarms!=null && mExistingAlarms.size() > 0) {
			for (AlarmTempDataHolder item : tempAlarms) {
				addAlarmsRow(listLayout, item);
            }
		}
		
		// Tapping the date opens a date picker seeded with the stored appointment date;
		// mStartDateSetListener validates the choice.
		appointmentDateView.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Calendar cal = tempAppointment.getAppointmentDate(1);
		        new DatePickerDialog(getContext(), mStartDateSetListener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE)).show();
			}

		});
		
		// The time picker starts from the stored hour and minute, in 12-hour mode since the last
		// argument is false.
		appointmentTimeView.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Calendar cal = tempAppointment.getAppointmentDate(2);
		        new TimePickerDialog(getContext(), mTimeSetListener, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), false).show();
			}

		});
		
		// -1 tells showAlarmAddDialog to start a fresh alarm rather than edit one from tempAlarms.
		findViewById(R.id.tools_appointment_alarm_add).setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				showAlarmAddDialog(-1);
			}
		});

		findViewById(R.id.tools_appointment_doctor_name_text).requestFocus();
		
	}

    /**
     * Rebuilds every row and renumbers AlarmIndex to match list positions, which row clicks and
     * the dialog use as tempAlarms indexes; after the middle of three alarms is removed, the
     * former index 2 becomes 1.
     */
    private void reloadAlarmsRow() {
    	listLayout.removeAllViews();
    	int counter = 0;
        for (AlarmTempDataHolder item : tempAlarms) {
			 item.AlarmIndex = counter ++;
			 addAlarmsRow(listLayout, item);
        }
    }

	private void addAlarmsRow(TableLayout listLayout, AlarmTempDataHolder item) {
        TableRow tr = getAlarmsRow(item);
        listLayout.addView(tr, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Each row shows the alarm date-time and ON or OFF, and keeps its holder as the tag so a click
     * reopens the dialog at that holder's AlarmIndex.
     */
    private TableRow getAlarmsRow(AlarmTempDataHolder item) {
        TableRow tr = new TableRow(getContext());
        tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        tr.setPadding(0, 5, 0, 5);
        
        TextView txtAD = new TextView(getContext());
        txtAD.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        txtAD.setText("Alarm at " + Utilities.getFormattedDate(item.AlarmDateTime.getTime(), "MM-dd-yyyy hh:mm aa"));
        txtAD.setPadding(20, 0, 10, 0);
        txtAD.setTextColor(Color.BLACK);

        TextView txtONOFF = new TextView(getContext());
        txtONOFF.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        txtONOFF.setText((item.AlarmOn)?"ON":"OFF");
        txtONOFF.setGravity(Gravity.RIGHT);
        txtONOFF.setPadding(0, 0, 20, 0);
        txtONOFF.setTextColor(Color.BLACK);
        
        // Replaces the sans-serif bold typeface set above with the default bold one.
        txtAD.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        // Text size follows the screen size class: normal screens get 19 and 15, large ones 20 and
        // 16, and every other class, small included, 23 and 18.
        if((this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
	         Configuration.SCREENLAYOUT_SIZE_NORMAL){
    	   	txtONOFF.setTextSize(19f);
    	   	txtAD.setTextSize(15f);
		   }
           else if((this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
     	         Configuration.SCREENLAYOUT_SIZE_LARGE){
           	txtONOFF.setTextSize(20f);
           	txtAD.setTextSize(16f);
		   } else {
			   txtONOFF.setTextSize(23f);
			   txtAD.setTextSize(18f);
		   }
        tr.addView(txtAD);
        tr.addView(txtONOFF);
        tr.setTag(item);
        tr.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
            	showAlarmAddDialog(((AlarmTempDataHolder)arg0.getTag()).AlarmIndex);
            }
        });
        return tr;
    }

    /**
     * One editable alarm: its moment, its on/off state, a repeat flag kept as "0" or "1" text, and
     * its position in tempAlarms, -1 while new.
     */
    public class AlarmTempDataHolder {
        public int AlarmIndex;
        public Calendar AlarmDateTime;
        public String AlarmRepeat = "0";
        public boolean AlarmOn;
        public AlarmTempDataHolder() {
            clear();
        }
        /**
         * The Calendar is cloned as well, so the dialog can change the copy's date and time
         * without touching the list entry until Ok stores the copy.
         */
        public AlarmTempDataHolder clone() {
        	AlarmTempDataHolder obj = new AlarmTempDataHolder();
        	obj.AlarmDateTime = (Calendar) this.AlarmDateTime.clone();
        	obj.AlarmIndex = this.AlarmIndex;
        	obj.AlarmOn = this.AlarmOn;
        	obj.AlarmRepeat = this.AlarmRepeat;
        	return obj;
        }
        public AlarmTempDataHolder(AppointmentDataHolder item, int index) {
            clear();
            AlarmDateTime = Calendar.getInstance();
            AlarmDateTime.setTime(Utilities.getDateFromDBString(item.AppointmentDtTm));
            // Alarm "1" means on and any other text means off; the repeat flag comes from the
            // row's IsDefault value.
            AlarmOn = (item.Alarm.equals("1"))?true:false;
            AlarmRepeat = getRepeatText(item.IsDefault);
            AlarmIndex = index;
        }
        /**
         * Resets to a new alarm at the current moment, switched on, not repeating, with no list
         * position.
         */
        public void clear() {
            AlarmIndex = -1;
            AlarmDateTime = Calendar.getInstance();
            AlarmRepeat = "0";
            AlarmOn = true;
        }
        
        /**
         * Gives 1 only for exactly "1"; any other text gives 0.
         */
        public int getRepeat() {
            return (AlarmRepeat.equals("1"))?1:0;
        }
        
        public String getRepeatText(String repeat) {
            return (repeat.equals("1"))?"1":"0";
        }
    }
    
    /**
     * Only an existing appointment loads alarms; for a new one both lists are left as they are.
     */
    protected void downloadData() {
		if(mCurrentAppointment != null){
	    	// The query asks only for rows with IsDefault = 0, so the default alarm row written on
	    	// insert is not among them.
	    	mExistingAlarms = db.getAppointmentAlarms(String.format("SELECT AppointmentDetailsId,AppointmentId, AppointmentDtTm, Alarm, IsDefault FROM tblAppointmentDetails where AppointmentId = '%d' AND IsDefault = 0 ", Integer.valueOf(mCurrentAppointment.AppointmentId)));
	    	tempAlarms.clear();
			if (mExistingAlarms!=null && mExistingAlarms.size() > 0) {	
				// A fresh list gets one holder per row with AlarmIndex equal to its position,
				// which the dialog and row clicks rely on.
				tempAlarms = new ArrayList<AlarmTempDataHolder>();
				int i = 0;
				for (AppointmentDataHolder item2 : mExistingAlarms) {
					tempAlarms.add(new AlarmTempDataHolder(item2, i));
					i++;
				}
			} else {
				mExistingAlarms.clear();
			}
		}
	}

    /**
     * Replaces year, month and day of the stored appointment date with the picked ones and accepts
     * the result only if it is not before today's 00:00:03 mark; an earlier day shows a toast and
     * keeps the old date.
     */
    private DatePickerDialog.OnDateSetListener mStartDateSetListener = 
        new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, 
                            int monthOfYear, int dayOfMonth) {
                Calendar cal = tempAppointment.getAppointmentDate(1);
                cal.set(Calendar.YEAR, year);
                cal.set(Calendar.MONTH, monthOfYear);
                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // ct is today with hour, minute and second set to 00:00:03, milliseconds left as
                // now.
                Calendar ct = Calendar.getInstance();
                ct.set(Calendar.HOUR_OF_DAY, 0);
                ct.set(Calendar.MINUTE, 0);
                ct.set(Calendar.SECOND, 3);
                if(cal.before(ct)){
                	Toast.makeText(getContext(), "Appointment Date should be greater than today", Toast.LENGTH_LONG).show();
                }else{
                    tempAppointment.updateDateDisplay(1, cal);
                }
            }
    };
    
    
    /**
     * Applies the picked hour and minute to the combined appointment date-time and displays it; no
     * check against the current time is made here.
     */
    private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            Calendar cal = tempAppointment.getAppointmentDate(3);
            cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
            cal.set(Calendar.MINUTE, minute);
            tempAppointment.updateDateDisplay(2, cal);
        }
    };

    private TextView alarmDateView = null;
    private TextView alarmTimeView = null;
    private AlarmTempDataHolder CurrentAlarmHolder = null;
	private boolean alarmCheckBox;
	private boolean checkTimeAgainstNow=true;

    /**
     * Writes the date as month-day-year with a trailing space; the time is shown separately by
     * updatTimeView.
     */
    private void updateDisplay(TextView dateView, Calendar cal) {
        if (dateView != null) {
            dateView.setText(
                new StringBuilder()
                        // Month is 0 based so add 1
                        .append(Utilities.pad(cal.get(Calendar.MONTH) + 1)).append("-")
                        .append(Utilities.pad(cal.get(Calendar.DAY_OF_MONTH))).append("-")
                        .append(cal.get(Calendar.YEAR)).append(" "));
        }
    }

    /**
     * Range checks for the alarm day: it may not be later than the last second of the
     * appointment's day, nor earlier than exactly one day before now.
     */
    private DatePickerDialog.OnDateSetListener mAlarmDateSetListener = 
        new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, 
                            int monthOfYear, int dayOfMonth) {
                Calendar selectedDate = Calendar.getInstance();
                selectedDate.set(Calendar.YEAR, year);
                selectedDate.set(Calendar.MONTH, monthOfYear);
                selectedDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                selectedDate.set(Calendar.HOUR_OF_DAY, 0);
                selectedDate.set(Calendar.MINUTE, 0);
                selectedDate.set(Calendar.SECOND, 3);
                Calendar appointDate = tempAppointment.getAppointmentDate(3);
                appointDate.set(Calendar.HOUR_OF_DAY, 23);
                appointDate.set(Calendar.MINUTE, 59);
                appointDate.set(Calendar.SECOND, 59);
                // cratedDate is now minus one day; a picked day sits at 00:00:03, so today passes
                // while yesterday fails except in the first three seconds after midnight.
                Calendar cratedDate = Calendar.getInstance();
                cratedDate.add(Calendar.DATE, -1);
                Calendar todayDate = Calendar.getInstance();
				// The picked day sits at 00:00:03, so it compares greater than now only when a
				// later day is chosen. The flag is set before the range checks below, so it
				// changes even when the date is rejected.
				// a future day disables the current-time check for the alarm time
				if(selectedDate.compareTo(todayDate)==1){
					checkTimeAgainstNow = false;
				}else{
					checkTimeAgainstNow = true;
				}
                if(selectedDate.after(appointDate)){
                	Toast.makeText(getContext(), "Alarm Date should be lesser than Appointment date", Toast.LENGTH_LONG).show();
                }else if(selectedDate.before(cratedDate)){
                	Toast.makeText(getContext(), "Alarm Date should be equal to or greater than today", Toast.LENGTH_LONG).show();
                }else{
                	// Only year, month and day change, so the alarm keeps the hour and minute
                	// already chosen.
                	CurrentAlarmHolder.AlarmDateTime.set(Calendar.YEAR, year);
                    CurrentAlarmHolder.AlarmDateTime.set(Calendar.MONTH, monthOfYear);
                    CurrentAlarmHolder.AlarmDateTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    updateDisplay(alarmDateView, CurrentAlarmHolder.AlarmDateTime);
                }
            }

		
    };
    
    /**
     * Shows the time in the same formatted form as the appointment time field.
     */
    private void updatTimeView(TextView timeView, Calendar cal) {
        timeView.setText(Utilities.getFormattedTime(cal.getTime()));
    }

    private TimePickerDialog.OnTimeSetListener mAlarmTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            Calendar selectedTimeAndDate = Calendar.getInstance(); 
            Calendar newCal = Calendar.getInstance();
            
            selectedTimeAndDate.set(Calendar.HOUR_OF_DAY, hourOfDay);
            selectedTimeAndDate.set(Calendar.MINUTE, minute);
            
         // The picked time is placed on today's date and compared with now. The check applies only
         // while checkTimeAgainstNow is true, that is, when the alarm day is today or earlier.
         if((selectedTimeAndDate.getTimeInMillis() < newCal.getTimeInMillis() )&& checkTimeAgainstNow ){
            	Toast.makeText(getContext(), "Alarm Time should be greater than current time", Toast.LENGTH_LONG).show();
            }else {
            	// Only hour and minute change, so the day chosen earlier is kept.
            	CurrentAlarmHolder.AlarmDateTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
            	CurrentAlarmHolder.AlarmDateTime.set(Calendar.MINUTE, minute);
            	updatTimeView(alarmTimeView, CurrentAlarmHolder.AlarmDateTime);
            }
            
            
        }
    };

    /**
     * Working alarm list for this screen: filled by downloadData, edited through the alarm dialog,
     * and written back and cleared on save.
     */
    private ArrayList<AlarmTempDataHolder> tempAlarms = new ArrayList<AlarmTempDataHolder>();
    
    /**
     * -1 starts a new alarm; any other index edits a copy of tempAlarms at that index, so the list
     * changes only through the dialog's buttons.
     */
    private void showAlarmAddDialog(int index) {
        CurrentAlarmHolder = null;
        if (index == -1) {
        	CurrentAlarmHolder = new AlarmTempDataHolder();
        } else {
        	CurrentAlarmHolder = tempAlarms.get(index).clone();
        }
        // The time check against now holds while this alarm's day is not after today.
        checkTimeAgainstNow = Utilities.getFormattedDate(CurrentAlarmHolder.AlarmDateTime.getTime(), "yyyyMMdd").compareTo(Utilities.getFormattedDate(new Date(), "yyyyMMdd")) <= 0;
        LayoutInflater li = LayoutInflater.from(getContext());
        // A new dialog layout is inflated each time, and alarmDateView and alarmTimeView are
        // repointed at it so the picker listeners update this dialog's fields.
        View textEntryView = li.inflate(R.layout.tools_alarm_appointment_add_dialog, null);
        alarmDateView = (TextView) textEntryView.findViewById(R.id.tools_alarm_date_text);
        alarmTimeView = (TextView) textEntryView.findViewById(R.id.tools_alarm_time_text);
        ((CheckBox)textEntryView.findViewById(R.id.tools_alarm_onoff_text)).setChecked(CurrentAlarmHolder.AlarmOn);
        updateDisplay(alarmDateView, CurrentAlarmHolder.AlarmDateTime);
        updatTimeView(alarmTimeView, CurrentAlarmHolder.AlarmDateTime);
        
        // The alarm date picker opens on the copy's current day; mAlarmDateSetListener checks the
        // choice.
        alarmDateView.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                new DatePickerDialog(getContext(), mAlarmDateSetListener, CurrentAlarmHolder.AlarmDateTime.get(Calendar.YEAR), CurrentAlarmHolder.AlarmDateTime.get(Calendar.MONTH), CurrentAlarmHolder.AlarmDateTime.get(Calendar.DATE)).show();
            }

        });
        
        alarmTimeView.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                new TimePickerDialog(getContext(), mAlarmTimeSetListener, CurrentAlarmHolder.AlarmDateTime.get(Calendar.HOUR_OF_DAY), CurrentAlarmHolder.AlarmDateTime.get(Calendar.MINUTE), false).show();
            }

        });
        AlertDialog alert = 
        	new AlertDialog.Builder(getContext())
        	.setTitle("Appointment Alarm")
            .setView(textEntryView)
            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            	public void onClick(DialogInterface dialog, int whichButton) {
            		// The checkbox is read only on Ok; an existing alarm is replaced at its index,
            		// and a new one is appended with the next index.
            		CurrentAlarmHolder.AlarmOn = ((CheckBox)textEntryView.findViewById(R.id.tools_alarm_onoff_text)).isChecked();
            		if(CurrentAlarmHolder.AlarmIndex >= 0) {
            			tempAlarms.set(CurrentAlarmHolder.AlarmIndex, CurrentAlarmHolder);
            		} else {
            			CurrentAlarmHolder.AlarmIndex = tempAlarms.size();
            			tempAlarms.add(CurrentAlarmHolder);
            		}
            		reloadAlarmsRow();
            	}
            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            	public void onClick(DialogInterface dialog, int whichButton) {
            		// Cancel discards the copy, leaving tempAlarms untouched.
            		CurrentAlarmHolder.clear();
            		CurrentAlarmHolder = null;
            	}
            }).setNeutralButton("Remove", new DialogInterface.OnClickListener() {
            	public void onClick(DialogInterface dialog, int whichButton) {
            		// Remove deletes the entry at the copy's index from tempAlarms; for a new
            		// alarm there is nothing to delete and the copy is only reset, and the rebuild
            		// then renumbers the remaining alarms.
            		if(CurrentAlarmHolder.AlarmIndex >= 0) {
            			tempAlarms.remove(CurrentAlarmHolder.AlarmIndex);
            		} else {
            			CurrentAlarmHolder.clear();
            		}
            		reloadAlarmsRow();
            	}
            })
            .create();
        
        alert.show();
    }
		
	@Override
	public void viewWillDisappear() {
	}

	@Override
	public void onClick(View v) {
	
	}

}
