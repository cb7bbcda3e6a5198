/*
 * Screen for creating, editing or deleting a medication reminder and its alarms, stored through
 * DBStore in the tblDoseReminder and tblDoseDetails tables. viewWillAppear copies mCurrentDose
 * into a MedDoseTempDataHolder, shows a spinner, and passes downloadData and updateUI to MtThread.
 * downloadData loads the stored alarms into tempAlarms, and updateUI fills the form from the
 * holder and wires the date, time, frequency and alarm controls. Date and time pickers write back
 * through updateDateDisplay, while alarm edits go through showAlarmAddDialog on a cloned
 * AlarmTempDataHolder that joins or replaces an entry of tempAlarms only on Ok. Saving checks
 * every field, writes the reminder row, then deletes and reinserts all of its detail rows from
 * tempAlarms before popping the view.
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
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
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

public class ToolsMedDoseAddView extends MtView {

	public static final int VIEW_RESOURCE_ID = R.layout.tools_meddose_add_view;

	public ToolsMedDoseAddView(Context context) {
		super(context);
	}

	public ToolsMedDoseAddView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The public fields db, value, mCurrentDose, mPos and mQueryType are read but never assigned
	 * in this class, so they must be set before viewWillAppear runs. value chooses new or edit
	 * mode, a null mCurrentDose means a new reminder, and mQueryType "UPDATE" together with mPos
	 * enables deletion.
	 */
	public DBStore db;
	public String value;
	/**
	 * The stored reminder being edited, or null for a new one. Saving chooses INSERT or UPDATE on
	 * this null check, and downloadData loads alarms only when it is set.
	 */
	public MedDoseHolder mCurrentDose;
	/**
	 * Alarm rows read by downloadData. They stay null for a new dose, and updateUI draws rows at
	 * startup only when this list holds at least one entry.
	 */
	private ArrayList<MedDoseDataHolder> mExistingAlarms;
	/**
	 * Spinner shown from viewWillAppear until updateUI cancels it and drops the reference.
	 */
	private ProgressDialog mLoading;
	public int mPos;
	public String mQueryType;
	/**
	 * Assigned in the save handler and used by removeVirtualKeyboard for its window token.
	 */
	EditText note;
	public String mBanner;

	private TextView doseStartDateView = null;
	private TextView doseEndDateView = null;
	private TextView doseTimeView = null;
	/**
	 * Working copy of the reminder's fields and dates. The pickers change it and saving reads from
	 * it, so mCurrentDose itself is never modified here.
	 */
	private MedDoseTempDataHolder tempMedDose = null;
	/**
	 * Table holding one row per alarm. It is set in updateUI, which must have run before
	 * reloadAlarmsRow is used.
	 */
	private TableLayout listLayout = null;
	
	@Override
	public void OnInflated() {
	}

	@Override
	public void viewWillAppear() {
		// Rebuilt on each appearance, so picker changes from an earlier appearance are dropped. A
		// null mCurrentDose gives today's start, a "Never" end, the current time and "Daily".
		tempMedDose = new MedDoseTempDataHolder(mCurrentDose);
		mLoading = new ProgressDialog(getContext());
		mLoading.setMessage("Loading data ...");
		mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mLoading.setCancelable(false);
		mLoading.show();

		ImageView del = (ImageView) findViewById(R.id.tools_appointments_taker_delete);
		del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteDose();
			}
		});
		
		// The delete icon is hidden for new doses. deleteDose also acts only when mQueryType is
		// "UPDATE".
		if (value.equalsIgnoreCase("new"))
			del.setVisibility(View.INVISIBLE);

		findViewById(R.id.tools_save_meddose_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Fields are checked in the order name, dosage, directions, notes, frequency, then
				// alarms. The first empty one shows a toast and ends the save with nothing
				// written.
				String drugName = ((EditText) findViewById(R.id.tools_drug_name_text))
						.getText().toString();
				if(drugName == null || drugName.length() == 0){
					Toast.makeText(getContext(), "Please enter drug name",
							Toast.LENGTH_LONG).show();
					return;
				}
				
				String drugDose = ((EditText) findViewById(R.id.tools_drug_dosage_text))
						.getText().toString();
				if(drugDose == null || drugDose.length() == 0){
					Toast.makeText(getContext(), "Please enter drug dosage",
							Toast.LENGTH_LONG).show();
					return;
				}
				
				String drugDirection = ((EditText) findViewById(R.id.tools_drug_directions_text))
						.getText().toString();
				if(drugDirection == null || drugDirection.length() == 0){
					Toast.makeText(getContext(), "Please enter drug direction",
							Toast.LENGTH_LONG).show();
					return;
				}
				
				note = (EditText) findViewById(R.id.tools_drug_notes_text);
				String drugNotes = note.getText().toString();
				if(drugNotes == null || drugNotes.length() == 0){
					Toast.makeText(getContext(), "Please enter drug notes",
							Toast.LENGTH_LONG).show();
					return;
				}
				
				// Frequency is a TextView that starts from the holder's Frequency and changes only
				// through the frequency dialog.
				String drugFrequency = ((TextView)findViewById(R.id.tools_drug_frequency_text)).getText().toString();
				if(drugFrequency == null || drugFrequency.length() == 0){
					Toast.makeText(getContext(), "Please enter drug frequency",
							Toast.LENGTH_LONG).show();
					return;
				}

				// At least one alarm is required. tempAlarms is the in-memory list edited through
				// the alarm dialog.
				if (tempAlarms.size() == 0) {
					Toast.makeText(getContext(),
							"Please set an alarm",
							Toast.LENGTH_LONG).show();
					return;
				}

				// lastId becomes the reminder's MedDoseId and keys the detail rows written below.
				int lastId = 0;					
				// No stored dose means a new reminder, so the event is logged to Flurry and Google
				// Analytics and then the row is inserted. Each text value is placed inside an SQL
				// string literal with its single quotes doubled, so O'Neil becomes O''Neil. TOD,
				// Starting and Ending come from the holder in database format, except that an end
				// of "Never" is stored as that literal.
				if (mCurrentDose == null){
					HashMap<String, String> parameters1 = new HashMap<String, String>();
					parameters1.put("Clicked ", "Home:Reminders:Medication Reminder:Added new Reminder for Medication");
					FlurryAgent.logEvent("REMINDERS-MEDICATION REMINDERS", parameters1);
					Utilities.sendGoogleAnalytics(getContext(), "REMINDERS-MEDICATION REMINDERS", "REMINDERS-MEDICATION REMINDERS", "Clicked", "Home:Reminders:Medication Reminder:Added new Reminder for Medication");
					db.executeSQL(String
							.format(
									"INSERT INTO tblDoseReminder (Medicine,Dose,Note, TOD,Starting, Ending, Direction,Frequency) VALUES('%s', '%s', '%s', '%s','%s', '%s','%s', '%s')",
									drugName.replaceAll("'", "''"),
									drugDose.replaceAll("'", "''"),
									drugNotes.replaceAll("'", "''"), 
									Utilities.getFormattedDateForDB(tempMedDose.getDoseDate(3).getTime()),
									Utilities.getFormattedDateForDB(tempMedDose.getDoseDate(1).getTime()),
									tempMedDose.DoseEndDate.equals("Never") ? "Never": Utilities.getFormattedDateForDB(tempMedDose.getDoseDate(2).getTime()),
									drugDirection.replaceAll("'", "''"),
									drugFrequency.replaceAll("'", "''")));
					// The new row's id is read back as the largest MedDoseId in the table. IFNULL
					// turns an empty table into 0.
					lastId = db.getCount("Select IFNULL(Max(MedDoseId), 0) from tblDoseReminder");					
				} else{
					// For an existing dose, the id is parsed from its string MedDoseId and the
					// same columns are updated in place.
					lastId = Integer.valueOf(mCurrentDose.MedDoseId);						
					db.executeSQL(String
							.format(
									"UPDATE tblDoseReminder SET Medicine = '%s',Dose='%s',Note='%s', TOD='%s',Starting='%s', Ending='%s', Direction='%s',Frequency='%s' where MedDoseId='%d'",
									drugName.replaceAll("'", "''"),
									drugDose.replaceAll("'", "''"),
									drugNotes.replaceAll("'", "''"), 
									Utilities.getFormattedDateForDB(tempMedDose.getDoseDate(3).getTime()),
									Utilities.getFormattedDateForDB(tempMedDose.getDoseDate(1).getTime()),
									tempMedDose.DoseEndDate.equals("Never") ? "Never": Utilities.getFormattedDateForDB(tempMedDose.getDoseDate(2).getTime()),
									drugDirection.replaceAll("'", "''"),
									drugFrequency.replaceAll("'", "''"),
									lastId));
				}
				// Detail rows are replaced wholesale: every old alarm of this dose is deleted and
				// each entry of tempAlarms is inserted again. This way removals and edits made in
				// the dialog take effect without tracking single rows. With lastId 0, nothing is
				// written.
				if(lastId>0){
					db.executeSQL(String
							.format(
									"DELETE FROM tblDoseDetails WHERE MedDoseId='%d'",lastId));
				}
				if(lastId > 0 && tempAlarms.size() > 0){		
					// Each alarm row stores its date and time, 1 or 0 for on or off, and the
					// repeat code from getRepeat, which runs from 1 for Never to 4 for Monthly.
					for(AlarmTempDataHolder alarm : tempAlarms){		
						db.executeSQL(String
								.format(
										"INSERT INTO tblDoseDetails (MedDoseId,DoseDtTm,Alarm, Repeat) VALUES('%d', '%s', '%d', '%d')",										
										lastId,
										Utilities.getFormattedDateForDB(alarm.AlarmDateTime.getTime()),
										alarm.AlarmOn ? 1 : 0,
										alarm.getRepeat())); 
						
					}
				}

				// Clearing the list before leaving keeps these alarms from showing again if the
				// view is reused for a new dose. downloadData refills the list only for a stored
				// one.
				tempAlarms.clear();					
				previousScreen();
				removeVirtualKeyboard();	

			}
		});		
		
		// downloadData and updateUI are handed to MtThread as its thread and UI functions. Any
		// exception thrown by updateUI is printed and swallowed.
		VoidFunction threadFunc = new VoidFunction() {
			@Override
			public void Function() {
				downloadData();
			}
		};

		VoidFunction uiFunc = new VoidFunction() {
			@Override
			public void Function() {
				try{
					updateUI();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		};
		new MtThread().execute(threadFunc, uiFunc);
	}
	
	/**
	 * Hides the soft keyboard using the notes field's window token. Any exception here is ignored.
	 */
	protected void removeVirtualKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(note.getWindowToken(), 0);
		} catch (Exception ex) {
		}
	}

	/**
	 * Acts only when mQueryType is "UPDATE". After the user confirms, the reminder and all detail
	 * rows whose MedDoseId equals mPos are deleted, the view is popped and a toast confirms it.
	 * "No" just cancels the dialog.
	 */
	protected void deleteDose() {
		if (mQueryType.equals("UPDATE")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setMessage(StaticData.deleteAlert).setCancelable(false)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									db.executeSQL(String.format(
											"DELETE FROM tblDoseReminder WHERE MedDoseId = '%d'",
											mPos));
									db.executeSQL(String.format(
											"DELETE FROM tblDoseDetails WHERE MedDoseId='%d'",											
											mPos));
									previousScreen();
									Toast.makeText(getContext(),R.string.meddose_deleted_message,Toast.LENGTH_SHORT).show();
								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	private void previousScreen() {
		mNavigationController.popView(true);			
	}

	/**
	 * Closes the spinner and fills every field from tempMedDose. It sets the header to "Modify
	 * Drug" only when value is "edit", and attaches the frequency, date, time and add-alarm
	 * listeners. It must run before any alarm row is added, because reloadAlarmsRow uses the
	 * listLayout set here.
	 */
	protected void updateUI() {
		mLoading.cancel();
		mLoading = null;

		TextView text = (TextView) findViewById(R.id.tools_meddose_header_text);
				
		text.setTypeface(Typeface.create("georgia", Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
		text.setTextColor(Color.DKGRAY);		
		text.setText("New Drug");
		if (value.equalsIgnoreCase("edit"))
			text.setText("Modify Drug");
		
		doseStartDateView = (TextView)findViewById(R.id.tools_drug_starting_text);
		doseEndDateView = (TextView)findViewById(R.id.tools_drug_ending_text);
		doseTimeView = (TextView)findViewById(R.id.tools_drug_timeofday_text);
		
		((EditText) findViewById(R.id.tools_drug_name_text)).setText(tempMedDose.Medicine);
		((EditText) findViewById(R.id.tools_drug_dosage_text)).setText(tempMedDose.Dose);
		((EditText) findViewById(R.id.tools_drug_directions_text)).setText(tempMedDose.Direction);
		((EditText) findViewById(R.id.tools_drug_notes_text)).setText(tempMedDose.Note);
		((TextView)findViewById(R.id.tools_drug_frequency_text)).setText(tempMedDose.Frequency);
		doseStartDateView.setText(tempMedDose.DoseStartDate);
		doseEndDateView.setText(tempMedDose.DoseEndDate);
		

		((TextView)findViewById(R.id.tools_drug_timeofday_text)).setText(tempMedDose.DoseTime);

		// The list comes from the dose_frequency_items array. The picked item's text goes straight
		// into the field, and saving reads it from there.
		findViewById(R.id.tools_drug_frequency_text).setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(getContext())
				.setTitle("Frequency")
				.setItems(R.array.dose_frequency_items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					String[] frequency = getResources().getStringArray(R.array.dose_frequency_items);							
					((TextView)findViewById(R.id.tools_drug_frequency_text)).setText(frequency[which]);									
				}})
				.create()
				.show();			
			}
		});	
		
		ListView list = (ListView)findViewById(R.id.tools_meddose_alarms_list);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view, int position, long id ){
			}
		});
					
		listLayout = (TableLayout) findViewById(R.id.tools_meddose_list_layout_table);
		// Rows are drawn from tempAlarms, which downloadData built from mExistingAlarms with
		// indexes from 0 that match their list positions.
		if(mExistingAlarms != null && mExistingAlarms.size() > 0){
			for (AlarmTempDataHolder holder : tempAlarms) {
				addAlarmsRow(listLayout, holder);
			}												
		}
		
		// Each picker opens on the holder's current value. The listeners below check the choice
		// before writing it back.
		doseStartDateView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Calendar cal = tempMedDose.getDoseDate(1);				      
		        new DatePickerDialog(getContext(),
		        		mStartDateSetListener,
		        		cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
		        		cal.get(Calendar.DAY_OF_MONTH)).show();				
			}
			
		});
		
		doseEndDateView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Calendar cal = tempMedDose.getDoseDate(2);	
		        new DatePickerDialog(getContext(),
		        		mEndDateSetListener,
		        		cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
		        		cal.get(Calendar.DAY_OF_MONTH)).show();				
			}
			
		});
		
		doseTimeView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picker uses only the hour and minute of the parsed time.
				Calendar cal = tempMedDose.getDoseDate(3);				      
		        new TimePickerDialog(getContext(),
		        		mTimeSetListener,
		        		cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), false).show();  						
				
			}
			
		});
		
		// -1 tells showAlarmAddDialog to start a new alarm instead of editing one.
		findViewById(R.id.tools_meddose_alarm_add).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View view) {
				showAlarmAddDialog(-1);
			}
		});
		
		findViewById(R.id.tools_drug_name_text).requestFocus();
	}
	
	/**
	 * Rebuilds the whole table and renumbers each AlarmIndex to its holder's list position, which
	 * the row click and the dialog's Ok and Remove buttons rely on. For example, after the middle
	 * of three alarms is removed, the last one's index drops from 2 to 1.
	 */
	private void reloadAlarmsRow(){
		listLayout.removeAllViews();
		int i = 0;
		for (AlarmTempDataHolder holder : tempAlarms) {
			holder.AlarmIndex = i;
			addAlarmsRow(listLayout, holder);
			i++;
		}						
	}
	
	private void addAlarmsRow(TableLayout listLayout, AlarmTempDataHolder holder){	
		TableRow tr = getAlarmsRow(holder);
		listLayout.addView(tr, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
	}
	
	/**
	 * Builds a row with the alarm's date and time on the left and ON or OFF on the right. The row
	 * is tagged with its holder, so a click reopens the dialog at that holder's AlarmIndex. Text
	 * sizes follow the screen size: 15 and 19 on normal screens, 16 and 20 on large ones, and 18
	 * and 23 on any other size.
	 */
	private TableRow getAlarmsRow(AlarmTempDataHolder holder){
		TableRow tr = new TableRow(getContext());
		tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
		tr.setPadding(0, 5, 0, 5); 
		TextView txtAD = new TextView(getContext());
		txtAD.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
		txtAD.setText("Alarm at " + Utilities.getFormattedDate(holder.AlarmDateTime.getTime(), "MM-dd-yyyy hh:mm aa"));
		txtAD.setPadding(20, 0, 10, 0);
		txtAD.setTextColor(Color.BLACK);	
		TextView txtONOFF = new TextView(getContext());
		txtONOFF.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
		txtONOFF.setText(holder.AlarmOn ?"ON" : "OFF");
		txtONOFF.setGravity(Gravity.RIGHT);
		txtONOFF.setPadding(0, 0, 20, 0);
		txtONOFF.setTextColor(Color.BLACK);

		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL){
			txtONOFF.setTextSize(19);
			txtAD.setTextSize(15);
		}else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==  Configuration.SCREENLAYOUT_SIZE_LARGE){
			txtONOFF.setTextSize(20);
			txtAD.setTextSize(16);
		}else{
			txtONOFF.setTextSize(23);
			txtAD.setTextSize(18);
		}
			
		tr.addView(txtAD);
		tr.addView(txtONOFF);	
		tr.setTag(holder);
		tr.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				AlarmTempDataHolder selectedHolder = (AlarmTempDataHolder)view.getTag();
				showAlarmAddDialog(selectedHolder.AlarmIndex);				
			}			
		});
		
		return tr;
	}
	
	/**
	 * For a stored dose, reads that dose's tblDoseDetails rows and rebuilds tempAlarms from them,
	 * indexed from 0. For a new dose nothing is read and tempAlarms is left as it was.
	 */
	protected void downloadData() {
		if(mCurrentDose != null){
			mExistingAlarms = db.getMedDoseAlarms(String
					.format(
							"SELECT DoseDetailsId,MedDoseId, DoseDtTm, Alarm, Repeat FROM tblDoseDetails where MedDoseId = '%d'",
							Integer.valueOf(mCurrentDose.MedDoseId)));	
			tempAlarms.clear();
			if(mExistingAlarms != null && mExistingAlarms.size() > 0){
				tempAlarms = new ArrayList<AlarmTempDataHolder>();	
				int i = 0;
				for(MedDoseDataHolder alarm : mExistingAlarms){
					tempAlarms.add(new AlarmTempDataHolder(alarm, i++));						
				}				
			}		
			else{
				mExistingAlarms.clear();
			}
		}
	}

	@Override
	public void viewWillDisappear() {		
	}
	
	
	/**
	 * Applies the picked day to a Calendar newly parsed from the stored start text, so nothing is
	 * kept unless updateDateDisplay runs.
	 */
	private DatePickerDialog.OnDateSetListener mStartDateSetListener =
	        new DatePickerDialog.OnDateSetListener() {
	            public void onDateSet(DatePicker view, int year, 
	                                  int monthOfYear, int dayOfMonth) {
	                Calendar cal = tempMedDose.getDoseDate(1);
	                cal.set(Calendar.YEAR, year);
	                cal.set(Calendar.MONTH, monthOfYear);
	                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
	                
	                Calendar end = tempMedDose.getDoseDate(2);
	                
	                // The picked date is kept only if it does not fall after the end date, which
	                // a "Never" end date has not. Otherwise the stored start date is left as it was.
	                if(!tempMedDose.DoseEndDate.equalsIgnoreCase("Never") && cal.after(end))
	                	Toast.makeText(getContext(), "Start Date should be lesser than Dose end date", Toast.LENGTH_LONG).show();
	                else
	                	tempMedDose.updateDateDisplay(1, cal);	                
	            }
	        };
	   	        
	 /**
	  * Picks earlier than the start date are rejected. Any other pick replaces the end date,
	  * including a "Never" one. Picking the start day itself passes, because before is strict.
	  */
	 private DatePickerDialog.OnDateSetListener mEndDateSetListener =
		        new DatePickerDialog.OnDateSetListener() {
		            public void onDateSet(DatePicker view, int year, 
		                                  int monthOfYear, int dayOfMonth) {
		            	Calendar cal = tempMedDose.getDoseDate(2);
		                cal.set(Calendar.YEAR, year);
		                cal.set(Calendar.MONTH, monthOfYear);
		                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		                
		                Calendar start = tempMedDose.getDoseDate(1);
		                
		                if(cal.before(start))
		                	Toast.makeText(getContext(), "End Date should be greater than Dose start date", Toast.LENGTH_LONG).show();
		                else
		                	tempMedDose.updateDateDisplay(2, cal);	                
		            }
		        };
	        
    /**
     * Changes only the hour and minute of the parsed time, then updateDateDisplay stores and shows
     * the formatted time. No range check is made here.
     */
    private TimePickerDialog.OnTimeSetListener mTimeSetListener =
            new TimePickerDialog.OnTimeSetListener() {
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                	Calendar cal = tempMedDose.getDoseDate(3);
	                cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
	                cal.set(Calendar.MINUTE, minute);
	                tempMedDose.updateDateDisplay(3, cal);
                }
            };
            
	/**
	 * Editable copy of a reminder with its dates kept as display text. getDoseDate parses the
	 * start and end with MM-dd-yyyy and the time of day with hh:mm aa, and the end may also be the
	 * literal "Never".
	 */
	public class MedDoseTempDataHolder{
		public String MedDoseId;
		public String Medicine;
		public String Dose;
		public String Note;
		public String Direction;
		public String Frequency;
		public String DoseStartDate = null, DoseEndDate = null;
		public String DoseTime = null;

		public MedDoseTempDataHolder() {
			clear();
		}	
		
		/**
		 * With a null holder, only the defaults from clear apply. Otherwise a missing start date
		 * falls back to today, and the time of day is read from TOD only when Starting is set,
		 * else it is the current time. An Ending of "Never" in any letter case is kept as written.
		 */
		public MedDoseTempDataHolder(MedDoseHolder holder) {
			this.clear();
			if(holder != null){
				
				if(holder.Starting != null && holder.Starting.length() > 0)
					DoseStartDate = Utilities.getFormattedDateFromDB(holder.Starting);	
				else
					DoseStartDate = Utilities.getFormattedDate(new Date(),"MM-dd-yyyy");
				
				if("Never".equalsIgnoreCase(holder.Ending)){
					DoseEndDate = holder.Ending;
				}else{
					DoseEndDate = Utilities.getFormattedDateFromDB(holder.Ending);
				}
						
				if(holder.Starting != null && holder.Starting.length() > 0)				
					DoseTime = Utilities.getFormattedTime(Utilities.getDateFromDBString(holder.TOD));
				else
					DoseTime = Utilities.getFormattedTime(new Date());
				
				MedDoseId  = holder.MedDoseId;
				Medicine = holder.Medicine;
				Dose = holder.Dose;
				Note = holder.Note;
				Direction = holder.Direction;
				Frequency = holder.Frequency;					
			}			
		}	
		
		/**
		 * Defaults for a new reminder: it starts today, never ends, uses the current time, has id
		 * "0", leaves the text fields null and uses frequency "Daily".
		 */
		public void clear(){
			DoseStartDate = Utilities.getFormattedDate(new Date(),"MM-dd-yyyy");   
			DoseEndDate = "Never";
			DoseTime = Utilities.getFormattedTime(new Date()); 
			MedDoseId = "0";
			Medicine = null;
			Dose = null;
			Note = null;
			Direction = null;
			Frequency = "Daily";		
		}
		
		/**
		 * dateType 1, 2 and 3 select the start date, the end date and the time of day. Dates pass
		 * through the database format and back to get the display text. That text is stored in
		 * tempMedDose and shown in the matching TextView, found on the outer view.
		 */
		public void updateDateDisplay(int dateType, Calendar calendar) {
	        if(dateType == 1){
	        	tempMedDose.DoseStartDate = Utilities.getFormattedDateFromDB(Utilities.getFormattedDateForDB(calendar.getTime()));
	        	((TextView) ToolsMedDoseAddView.this.findViewById(R.id.tools_drug_starting_text)).setText(tempMedDose.DoseStartDate);
	        }
	        else if(dateType == 2){
	        	tempMedDose.DoseEndDate = Utilities.getFormattedDateFromDB(Utilities.getFormattedDateForDB(calendar.getTime()));
	            ((TextView) ToolsMedDoseAddView.this.findViewById(R.id.tools_drug_ending_text)).setText(tempMedDose.DoseEndDate);	           
	        }
	        else if(dateType == 3){
	        	tempMedDose.DoseTime = Utilities.getFormattedTime(calendar.getTime());
	        	((TextView) ToolsMedDoseAddView.this.findViewById(R.id.tools_drug_timeofday_text)).setText(tempMedDose.DoseTime);	        	
	        }
	    }
		
		/**
		 * Uses the same dateType codes and returns a new Calendar, so callers can change the
		 * result freely. Any other code returns the current date and time.
		 */
		public Calendar getDoseDate(int dateType){
			Calendar calendar = Calendar.getInstance();
			if(dateType == 1)
	        	calendar.setTime(Utilities.getDate(DoseStartDate, "MM-dd-yyyy"));
	        else if(dateType == 2)
	        	calendar.setTime(Utilities.getDate(DoseEndDate, "MM-dd-yyyy"));
	        else if(dateType == 3)
	        	calendar.setTime(Utilities.getDate(DoseTime, "hh:mm aa"));
			
			return calendar;
		}
	}
	
	/**
	 * State of the single open alarm dialog: its three text views and the holder being edited.
	 * showAlarmAddDialog sets these again each time it opens.
	 */
	private TextView alarmDateView = null, alarmTimeView = null, alarmRepeatView = null;	
	private AlarmTempDataHolder CurrentAlarmHolder = null;
	/**
	 * True while the alarm's chosen day is today or earlier, so a picked time must not be before
	 * now. It is set by showAlarmAddDialog and by the alarm date picker.
	 */
	private boolean checkTimeAgainstNow = true;
	private DatePickerDialog.OnDateSetListener mAlarmDateSetListener = 
							new DatePickerDialog.OnDateSetListener() {
									// Checks an alarm date against the dose period and today, and
									// records in checkTimeAgainstNow whether the alarm time must later be
									// checked against now. Only the year, month and day of
									// CurrentAlarmHolder change, so the alarm keeps its time of
									// day.
									public void onDateSet(DatePicker view, int year, 
														  int monthOfYear, int dayOfMonth) {
										// The picked day at 00:00:03 is compared with the start
										// day at 00:00:01 and the end day at 23:59:59. Picking
										// exactly the start or the end day therefore passes the
										// range checks.
										Calendar cal = Calendar.getInstance();
										cal.set(Calendar.YEAR, year);
										cal.set(Calendar.MONTH, monthOfYear);
										cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
										cal.set(Calendar.HOUR_OF_DAY, 0);
										cal.set(Calendar.MINUTE, 0);
										cal.set(Calendar.SECOND, 3);
		                
										Calendar start = tempMedDose.getDoseDate(1);
										start.set(Calendar.HOUR_OF_DAY, 0);
										start.set(Calendar.MINUTE, 0);
										start.set(Calendar.SECOND, 1);
				
										Calendar end = tempMedDose.getDoseDate(2);
										end.set(Calendar.HOUR_OF_DAY, 23);
										end.set(Calendar.MINUTE, 59);
										end.set(Calendar.SECOND, 59);
										
										// today is one day before now. For example, with now at
										// 10:00 on the 5th, a pick of the 5th at 00:00:03 is not
										// before the 4th at 10:00 and passes, while a pick of the
										// 4th is rejected.
										Calendar today = Calendar.getInstance();
										today.add(Calendar.DATE, -1);
										Calendar todayLast = Calendar.getInstance();
										
										// a date after today means the alarm time need not be checked against now
										if(cal.compareTo(todayLast) == 1){
											checkTimeAgainstNow = false;
										}
										else{																	
											checkTimeAgainstNow = true;
										}
										
										// Checks run in the order start, end, then today, and only
										// the first failure is shown. A rejected pick leaves the
										// holder unchanged, even though checkTimeAgainstNow has
										// already been set from it.
										if(cal.before(start))
											Toast.makeText(getContext(), "Alarm Date should be greater than Dose start date", Toast.LENGTH_LONG).show();							                
										else if(!tempMedDose.DoseEndDate.equalsIgnoreCase("Never") && cal.after(end))
											Toast.makeText(getContext(), "Alarm Date should be lesser than Dose end date", Toast.LENGTH_LONG).show();
										else if(cal.before(today))
											Toast.makeText(getContext(), "Alarm Date should be equal to or greater than today", Toast.LENGTH_LONG).show();							                
										else{
											CurrentAlarmHolder.AlarmDateTime.set(Calendar.YEAR, year);
											CurrentAlarmHolder.AlarmDateTime.set(Calendar.MONTH, monthOfYear);
											CurrentAlarmHolder.AlarmDateTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
											updateDisplay(alarmDateView, CurrentAlarmHolder.AlarmDateTime);	 
										}										
									}	
								};
								
	/**
	 * Example with checkTimeAgainstNow true and now at 14:30: picking 14:45 is kept, while picking
	 * 14:00 shows the toast. When it is false, any time is kept.
	 */
	private TimePickerDialog.OnTimeSetListener mAlarmTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
															public void onTimeSet(TimePicker view, int hourOfDay, int minute) {															
																// The holder takes the new hour and minute only when
																// the check passes.
																Calendar datetime = Calendar.getInstance();
																Calendar c = Calendar.getInstance();
																// This builds today's date with the chosen hour and
																// minute, so the comparison with now only matters
																// when checkTimeAgainstNow is true. Opening the dialog sets
																// it from the alarm's day, so times are checked
																// against now until a later day is picked.
																datetime.set(Calendar.HOUR_OF_DAY, hourOfDay);
																datetime.set(Calendar.MINUTE, minute);
																if (datetime.getTimeInMillis() >= c.getTimeInMillis() || !checkTimeAgainstNow) {
																	CurrentAlarmHolder.AlarmDateTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
																	CurrentAlarmHolder.AlarmDateTime.set(Calendar.MINUTE, minute);
																	updatTimeView(alarmTimeView, CurrentAlarmHolder.AlarmDateTime);
																}
																else {																	  
																	Toast.makeText(getContext(), "Alarm Time should be greater than current time", Toast.LENGTH_LONG).show();																   
																}

															}
														};
														
    /**
     * Writes month, day and year separated by dashes with a trailing space. It adds 1 to the month
     * because Calendar counts months from 0, so January goes to pad as 1. A null view is skipped.
     */
    private void updateDisplay(TextView dateView, Calendar calendar) {
    	if(dateView != null){
	        dateView.setText(
	            new StringBuilder()
	                    .append(Utilities.pad(calendar.get(Calendar.MONTH) + 1))
	                    .append("-")
	                    .append(Utilities.pad(calendar.get(Calendar.DAY_OF_MONTH)))
	                    .append("-")
	                    .append(calendar.get(Calendar.YEAR))
	                    .append(" "));
    	}
    }
    
    /**
     * Shows the alarm's time of day with Utilities.getFormattedTime, the same formatter used for
     * the dose time.
     */
    private void updatTimeView(TextView timeView, Calendar calendar){
    	timeView.setText(Utilities.getFormattedTime(calendar.getTime()));
    }
    
    /**
     * alarmId -1 starts a new alarm with index -1. Any other value edits a clone of the tempAlarms
     * entry at that index, so Cancel leaves the list untouched and only Ok writes the clone back.
     * Comparing yyyyMMdd strings orders the days the same way as comparing the dates.
     */
    private void showAlarmAddDialog(int alarmId){
    	CurrentAlarmHolder = null;
    	if (alarmId == -1)
    		CurrentAlarmHolder = new AlarmTempDataHolder();
    	else
    		CurrentAlarmHolder = tempAlarms.get(alarmId).clone();
    	// The time check against now holds while this alarm's day is not after today.
    	checkTimeAgainstNow = Utilities.getFormattedDate(CurrentAlarmHolder.AlarmDateTime.getTime(), "yyyyMMdd").compareTo(Utilities.getFormattedDate(new Date(), "yyyyMMdd")) <= 0;
    		
		LayoutInflater li = LayoutInflater.from(getContext());
		// A fresh layout is inflated for every dialog, and the shared view fields are pointed at
		// it.
		final View textEntryView = li.inflate(R.layout.tools_alarm_add_dialog, null);
		
		alarmDateView = (TextView) textEntryView.findViewById(R.id.tools_alarm_date_text);
		alarmTimeView = (TextView) textEntryView.findViewById(R.id.tools_alarm_time_text);
		alarmRepeatView = (TextView) textEntryView.findViewById(R.id.tools_alarm_repeat_text);
		((CheckBox)textEntryView.findViewById(R.id.tools_alarm_onoff_text)).setChecked(CurrentAlarmHolder.AlarmOn);
				
		updateDisplay(alarmDateView, CurrentAlarmHolder.AlarmDateTime);	 	
		updatTimeView(alarmTimeView, CurrentAlarmHolder.AlarmDateTime);
		alarmRepeatView.setText(CurrentAlarmHolder.AlarmRepeat);
		
		alarmDateView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {                
				new DatePickerDialog(getContext(),
						mAlarmDateSetListener,
						CurrentAlarmHolder.AlarmDateTime.get(Calendar.YEAR), 
						CurrentAlarmHolder.AlarmDateTime.get(Calendar.MONTH),
						CurrentAlarmHolder.AlarmDateTime.get(Calendar.DAY_OF_MONTH)).show();				
			}		
		});
		
		alarmTimeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new TimePickerDialog(getContext(),
						mAlarmTimeSetListener,
						CurrentAlarmHolder.AlarmDateTime.get(Calendar.HOUR_OF_DAY), 
						CurrentAlarmHolder.AlarmDateTime.get(Calendar.MINUTE), 
						false).show();				
			}		
		});		
		
		alarmRepeatView.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(getContext())
				.setTitle("Repeat")
				.setItems(R.array.dose_frequency_items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					String[] frequency = getResources().getStringArray(R.array.dose_frequency_items);							
					alarmRepeatView.setText(frequency[which]);
					CurrentAlarmHolder.AlarmRepeat = frequency[which];
				}})
				.create()
				.show();			
			}
		});	
		
		AlertDialog alert = new AlertDialog.Builder(getContext())
		.setTitle("Dose Alarm")
		.setView(textEntryView)
		.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			// Stores the checkbox state, then either replaces the entry at the holder's index or
			// appends the holder with index tempAlarms.size(), and redraws the rows.
			public void onClick(DialogInterface dialog, int whichButton) {					    	 		
				CurrentAlarmHolder.AlarmOn = ((CheckBox)textEntryView.findViewById(R.id.tools_alarm_onoff_text)).isChecked();
				if(CurrentAlarmHolder.AlarmIndex >=0){
					tempAlarms.set(CurrentAlarmHolder.AlarmIndex, CurrentAlarmHolder);					
				}
				else{
					CurrentAlarmHolder.AlarmIndex = tempAlarms.size();
		    		tempAlarms.add(CurrentAlarmHolder);
				}	    		
				reloadAlarmsRow();
		}})
					
		.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			// Resets only the clone, so the list entry it came from keeps its values.
			public void onClick(DialogInterface dialog, int whichButton) {	

				CurrentAlarmHolder.clear();
				CurrentAlarmHolder = null;
		}})		
		
		.setNeutralButton("Remove", new DialogInterface.OnClickListener() {	    
			// Removes the entry at the holder's index, or only resets a new holder that was never
			// added, and then renumbers and redraws the rows.
			public void onClick(DialogInterface dialog, int whichButton) {	    													
				if(CurrentAlarmHolder.AlarmIndex >=0)
					tempAlarms.remove(CurrentAlarmHolder.AlarmIndex);
				else
					CurrentAlarmHolder.clear();
				
				reloadAlarmsRow();				
		}})	
		
		
		.create();
		alert.show();
    }
    
    /**
     * In-memory alarms for the reminder, in display order. Each AlarmIndex must equal its position
     * for set and remove to reach the right entry. The list is written to tblDoseDetails only by
     * the save button.
     */
    private ArrayList<AlarmTempDataHolder> tempAlarms = new ArrayList<AlarmTempDataHolder>();  
    
  /**
   * One alarm of a reminder: its date and time, whether it is on, its repeat name, and its
   * position in tempAlarms, which is -1 until it is added.
   */
  public class AlarmTempDataHolder{    
    	public Calendar AlarmDateTime;
		public boolean AlarmOn;
		public String AlarmRepeat;
		public int AlarmIndex;
		
		public AlarmTempDataHolder(){
			clear();
		}
		
		@Override
		public AlarmTempDataHolder clone(){
			AlarmTempDataHolder holder = new AlarmTempDataHolder();
			holder.AlarmDateTime = (Calendar) this.AlarmDateTime.clone();
			holder.AlarmIndex = this.AlarmIndex;
			holder.AlarmOn = this.AlarmOn;
			holder.AlarmRepeat = this.AlarmRepeat;
			return holder;			
		}				
		
		/**
		 * Builds an alarm from a stored tblDoseDetails row. Alarm "1" means on, and the numeric
		 * Repeat code is turned into its name.
		 */
		public AlarmTempDataHolder(MedDoseDataHolder holder, int index){
			clear();				
			AlarmDateTime = Calendar.getInstance();
			AlarmDateTime.setTime(Utilities.getDateFromDBString(holder.DoseDtTm));
			AlarmOn = holder.Alarm.equals("1");
			AlarmRepeat = getRepeatText(holder.Repeat);			
			AlarmIndex = index;
		}
		
		public void clear(){
			AlarmIndex = -1;
			AlarmDateTime = Calendar.getInstance();
			AlarmRepeat = "Never";
			AlarmOn = true;			
		}
		
		/**
		 * Maps the repeat name to its stored code: Never is 1, Daily 2, Weekly 3 and Monthly 4.
		 * Any other name gives 1.
		 */
		public int getRepeat(){
			int repeatType = 1;
			if(!AlarmRepeat.equals("Never")){
				if(AlarmRepeat.equals("Daily"))
					repeatType = 2;
				else if(AlarmRepeat.equals("Weekly"))
					repeatType = 3;
				else if(AlarmRepeat.equals("Monthly"))
					repeatType = 4;
			}
			return repeatType;
		}
		
		/**
		 * Reverses getRepeat: for example "3" gives "Weekly", and any unknown code gives "Never".
		 */
		public String getRepeatText(String repeat){
			return repeat.equals("1") ? "Never"
					:repeat.equals("2") ? "Daily"
					: repeat.equals("3") ? "Weekly"
					:repeat.equals("4") ? "Monthly"
					:"Never";	
		}

	}

}
