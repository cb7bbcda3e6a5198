/*
 * Screen that lists every appointment in tblAppointment, newest id first, and opens
 * ToolsAppointmentAddView either to add one or to edit a tapped one. viewWillAppear shows a
 * blocking progress dialog and hands downloadData and updateUI to MtThread as a pair. downloadData
 * fills mExistingAppointments from db, and updateUI then dismisses the dialog, binds the list,
 * switches between the list and the empty-state view and wires the add button. The caller must set
 * db before the view appears, since downloadData queries it directly.
 */
package com.dorronia.docapp.enhancement;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorronia.docapp.DBStore;
import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.mt.mtframework.MtActivity;
import com.mt.mtframework.MtThread;
import com.mt.mtframework.MtUtils;
import com.mt.mtframework.MtView;
import com.mt.mtframework.VoidFunction;

import java.util.ArrayList;
import java.util.Calendar;

public class ToolsAppointmentView extends MtView implements AdapterView.OnItemClickListener
{

	public static final int VIEW_RESOURCE_ID = R.layout.tools_appointments_view;
	public String mBanner;
	public DBStore db;
	private Animation animShow, animHide;
	TransparentPanel popup;
	private int previousTotalSelected = 0;
	/**
	 * Holds the result of the last downloadData; null until the first load, then read by updateUI,
	 * by the visibility check in viewWillAppear and by onItemClick.
	 */
	private ArrayList<AppointmentHolder> mExistingAppointments;
	
	private ProgressDialog mLoading;

	
	public ToolsAppointmentView(Context context,AttributeSet attrs) {
		super(context,attrs);
	}


	public ToolsAppointmentView(Context context) {
		super(context);
	}



	@Override
	public void OnInflated()
	{
		
	}
	
	@SuppressWarnings("unchecked")
	protected void navigateToAddAppointment()
	{
		// The add view is opened in "new" mode and shares this screen's database handle.
		ToolsAppointmentAddView view = (ToolsAppointmentAddView) MtUtils.getViewFromXML((MtActivity) getContext(), R.layout.tools_appointment_add_view);
		view.db = db;
		view.mBanner = "LOG";
		view.value = "new";
		mNavigationController.pushView(view,true);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void viewWillAppear() 
	{	
		mLoading = new ProgressDialog(getContext());
		mLoading .setMessage("Loading data ...");
		mLoading .setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mLoading .setCancelable(false);
		// Not cancelable, so the screen stays blocked until updateUI cancels it.
		mLoading .show();
		
		
		// On a repeat visit the previously loaded list decides visibility before the reload. On
		// the first visit mExistingAppointments is still null, so this is skipped.
		if (mExistingAppointments != null)
		{
			ListView list = (ListView) findViewById(R.id.tools_appointment_list);
			if (mExistingAppointments.size() == 0)
			{
				list.setVisibility(GONE);
				View view = findViewById(R.id.tools_empty);
				view.setVisibility(VISIBLE);
			}
			else
			{
				list.setVisibility(VISIBLE);
				findViewById(R.id.tools_empty).setVisibility(GONE);
			}
		}
		
		VoidFunction threadFunc = new VoidFunction()
		{
			@Override
			public void Function()
			{
				downloadData();
			}
		};
		
		VoidFunction uiFunc = new VoidFunction()
		{
			@Override
			public void Function()
			{
				try
	            {
					updateUI();
				} catch (Exception e)
	            {
					e.printStackTrace();
				}
			}
		};
		MtThread thread = new MtThread();
		// updateUI reads the list that downloadData fills, so it must run after it; exceptions
		// thrown in updateUI are printed, not rethrown.
		thread.execute(threadFunc, uiFunc);
	}
	
	@SuppressWarnings("unchecked")
	protected void updateUI() 
	{
		mLoading.cancel();
		// Cleared after cancelling, so the next viewWillAppear creates a fresh dialog.
		mLoading=null;
		TextView text = (TextView)findViewById(R.id.tools_appointment_header_text);
		text.setTypeface(Typeface.create("georgia", Typeface.BOLD_ITALIC),Typeface.BOLD_ITALIC);
		text.setTextColor(Color.DKGRAY);
		text.setText(R.string.appointment);
		
		ListView list = (ListView) findViewById(R.id.tools_appointment_list);
		// ArrayAdapter keeps this same list object, so row positions match the indexes into
		// mExistingAppointments that onItemClick uses.
		ToolsAppointmentListRow row = new ToolsAppointmentListRow(getContext(), 0,mExistingAppointments);
		list.setAdapter(row);
		list.setOnItemClickListener(this);
		
		// Requires downloadData to have set mExistingAppointments. An empty result shows the empty-state
		// view instead of the list.
		if (mExistingAppointments.size() == 0)
		{
			list.setVisibility(GONE);
			View view = findViewById(R.id.tools_empty);
			view.setVisibility(VISIBLE);
		}
		else
		{
			list.setVisibility(VISIBLE);
			findViewById(R.id.tools_empty).setVisibility(GONE);
		}
		
		ImageView add = (ImageView)findViewById(R.id.tools_add_appointment);
		add.setOnClickListener(new View.OnClickListener() 
		{ 
			@Override
			public void onClick(View v) 
			{
				navigateToAddAppointment();
			}
		});
		
		
	}
	
	
	public void toggleBottomPanel(int totalSelected)
	{		
		// The panel and both animations are looked up only once, on the first call.
		if (popup == null)
		{
			popup = (TransparentPanel)findViewById(R.id.popup_window);
			popup.setVisibility(View.GONE);
			animShow = AnimationUtils.loadAnimation(getContext(), R.anim.popup_show);
			animHide = AnimationUtils.loadAnimation(getContext(), R.anim.popup_hide);
		}
		
		// Only a change between zero and non-zero animates: 0 to 2 shows the panel, 2 to 3 just
		// records 3, and 3 to 0 hides it.
		if (previousTotalSelected > 0 && totalSelected > 0)
		{
			previousTotalSelected = totalSelected;
			return;
		}
		
		previousTotalSelected = totalSelected;
		
		if (totalSelected > 0)
		{
			popup.setVisibility(VISIBLE);
			popup.startAnimation(animShow);

		}
		else
		{
			popup.startAnimation(animHide);
			popup.setVisibility(View.GONE);
		}
	}
	
	protected void downloadData() 
	{
		// The descending sort puts the newest appointment ids first.
		mExistingAppointments = db.getAppointments("SELECT AppointmentId, AppointmentDtTm,DoctorName,Speciality, Notes FROM tblAppointment Order By AppointmentId DESC");
	}
	

	@Override
	public void viewWillDisappear() {}


	/**
	 * Default state from clear is repeat "Never", alarm on and the current time; the constructor
	 * taking a MedDoseHolder also just calls clear.
	 */
	public class AlarmTempHolder
	{
		public int AlarmIndex;
		public Calendar AlarmDateTime;
		public String AlarmRepeat;
		public boolean AlarmOn;
		
		public AlarmTempHolder()
		{
			clear();
		}
		
		public AlarmTempHolder(MedDoseHolder holder)
		{
			clear();
		}
		
		
		public void clear()
		{
			AlarmIndex = 0;
			AlarmDateTime = Calendar.getInstance();
			AlarmRepeat = "Never";
			AlarmOn = true;
		}
		

		
		public int getRepeat()
		{
			// Maps the repeat label to a numeric code: Never 1, Daily 2, Weekly 3, Monthly 4; any
			// other label falls back to 1.
			int repeat = 1;
			
			if (!AlarmRepeat.equals("Never"))
			{
				if (AlarmRepeat.equals("Daily"))
					repeat = 2;
				else if (AlarmRepeat.equals("Weekly"))
					repeat = 3;
				else if (AlarmRepeat.equals("Monthly"))
					repeat = 4;
			}
		
			return repeat;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) 
	{
		ToolsAppointmentAddView view = (ToolsAppointmentAddView) MtUtils.getViewFromXML((MtActivity) getContext(), R.layout.tools_appointment_add_view);
		view.db = db;
		view.mCurrentAppointment = mExistingAppointments.get(position);
		
		view.mBanner = "Dose Reminder";
		// Opened in edit mode, with UPDATE as the query type and the tapped appointment preloaded.
		view.mQueryType = "UPDATE";
		view.value = "edit";
		// mPos takes the numeric AppointmentId; a non-numeric id makes parseInt throw.
		view.mPos = Integer.parseInt(mExistingAppointments.get(position).AppointmentId);
		
		mNavigationController.pushView(view,true);	
	}

	
	
}
