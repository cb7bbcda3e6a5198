/*
 * Shows a reminders screen with a patient info button and a grid of icons, one for each reminder
 * type switched on in the first settings record. viewWillAppear builds the grid from iconlist each
 * time the view appears. viewWillDisappear empties both the list and the table, so the grid is
 * built fresh on return. onClick maps the tapped view's id to a screen, logs analytics for the two
 * reminder types and pushes the new view, handing db to the views that take it.
 */
package com.dorronia.docapp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.dorronia.docapp.addon.DOCAppMain;
import com.dorronia.docapp.addon.Utilities;
import com.dorronia.docapp.enhancement.ToolsAppointmentView;
import com.dorronia.docapp.enhancement.ToolsLogView;
import com.dorronia.docapp.enhancement.ToolsMedDoseView;
import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.flurry.android.FlurryAgent;
import com.mt.mtframework.MtActivity;
import com.mt.mtframework.MtUtils;
import com.mt.mtframework.MtView;

import java.util.ArrayList;
import java.util.HashMap;

public class MedicationRefills extends MtView implements View.OnClickListener
{
	ImageView iconImage;
	/**
	 * Not assigned in this class; it is handed to each reminders view that onClick opens.
	 */
	public DBStore db;

	TableLayout tableLayout;
	int width, height;
	/**
	 * Drawable ids of the icons to show; the same ids become the views' ids, which onClick
	 * switches on.
	 */
	ArrayList<Integer> iconlist = new ArrayList<Integer>();

	public static final int VIEW_RESOURCE_ID = R.layout.medication_refills;
	public MedicationRefills(Context context) {
		super(context);
	}

	public MedicationRefills(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void OnInflated() {
		
		TextView headertxt = (TextView) findViewById(R.id.patient_text);
		headertxt.setTypeface(Typeface.create("georgia", Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
		headertxt.setTextColor(Color.DKGRAY);
		headertxt.setText(R.string.medication);	
	}

	@Override
	public void viewWillAppear() {

		// Re-arms the single-tap guard used by the patient info case in onClick.
		DOCAppMain.btnSingleClick = true;
		
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		width = dm.widthPixels;
		height = dm.heightPixels;

		ImageView img_PatientInfo = (ImageView) findViewById(R.id.patient_info);
		img_PatientInfo.setOnClickListener(this);
		
		// The grid is built when a network is present or check data was loaded earlier; otherwise
		// only a connection error toast is shown.
		if(DOCMain.isNetwork || DOCAppMain.mCheckData!=null)
		{
			// A setting of exactly 1 turns a reminder on; the appointment check runs first, so its
			// icon takes the first cell.
			if (DOCAppMain.mSettingsData.get(0).Appointment_Reminder.equals("1")) {
				
				iconlist.add(R.drawable.appointment_icon);
			}
			
			
			if (DOCAppMain.mSettingsData.get(0).Medication_Reminder.equals("1")) {
				iconlist.add(R.drawable.meddose_icon);
			}

			tableLayout = (TableLayout) findViewById(R.id.tl1);
			TableRow tr1 = null;
			int index = 0;
			int Div_W, Div_H;
			// Cell size is a fraction of the screen; on a 1080x1920 display, 1080/3.3 and 1920/4.5
			// truncate to 327 and 426 pixels.
			Div_W = (int) (width / 3.3);
			Div_H = (int) (height / 4.5);

			int rows = 3;
			int cols = 3;

			// Fills a 3x3 grid; running out of icons ends the grid with the partial row
			try {

				for (int j = 0; j < rows; j++) {
					tr1 = new TableRow(getContext());

					for (int i = 0; i < cols; i++) {
						TableRow.LayoutParams llp = new TableRow.LayoutParams(
								Div_W, Div_H);
						iconImage = new ImageView(getContext());
						// Once index passes the last icon, get throws. With two icons this happens
						// at the third cell of the first row, so the catch adds that row with two
						// icons and their spacers, and no further rows.
						iconImage.setId(iconlist.get(index));
						iconImage.setImageResource(iconlist.get(index));
						iconImage.setLayoutParams(llp);
						tr1.addView(iconImage);

						iconImage.setOnClickListener(this);

						// A 10x10 empty text view after each icon acts as a spacer.
						TableRow.LayoutParams lp=new TableRow.LayoutParams(10, 10);
						TextView tvSepraratorV=new TextView(getContext());
						tvSepraratorV.setLayoutParams(lp);
						tr1.addView(tvSepraratorV);
						
						index++;
					}

					tableLayout.addView(tr1);
				}

			} catch (Exception e) {
				e.printStackTrace();
				tableLayout.addView(tr1);
			}
		}
		else
		{
			Toast.makeText(getContext(), StaticData.ConnError, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void viewWillDisappear() {
		// Without this clearing, the next viewWillAppear would add the same icons again after the
		// old ones.
		iconlist.clear();
		if (tableLayout != null) {
			tableLayout.removeAllViews();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	
		// The case labels are drawable ids because viewWillAppear sets each icon's id to its
		// drawable id.
		case R.drawable.meddose_icon:

			FlurryAgent.logEvent("REMINDERS-MEDICATION REMINDERS");
			HashMap<String, String> logEventMap7 = new HashMap<String, String>();
			logEventMap7.put("Clicked ","Home:Reminders:Medication Reminders");
			FlurryAgent.logEvent("REMINDERS",logEventMap7);
			Utilities.sendGoogleAnalytics(getContext(), "REMINDERS", "REMINDERS", "Clicked  ", "Home:Reminders:Medication Reminders");
			
			ToolsMedDoseView medView = (ToolsMedDoseView)  MtUtils.getViewFromXML((MtActivity)getContext(), R.layout.tools_meddose_view);
			medView.db = db;
			mNavigationController.pushView(medView, true);
			break;
		case R.drawable.log_icon:

			ToolsLogView logView = (ToolsLogView)  MtUtils.getViewFromXML((MtActivity)getContext(), R.layout.tools_log_view);
			logView.db = db;
			mNavigationController.pushView(logView, true);
			break;
		case R.drawable.appointment_icon:
			
			FlurryAgent.logEvent("REMINDERS-APPOINTMENT REMINDERS");
			HashMap<String, String> logEventMap7_2 = new HashMap<String, String>();
			logEventMap7_2.put("Clicked ","Home:Reminders:Appointment Reminders");
			FlurryAgent.logEvent("REMINDERS",logEventMap7_2);
			Utilities.sendGoogleAnalytics(getContext(), "REMINDERS", "REMINDERS", "Clicked  ", "Home:Reminders:Appointment Reminders");
			
			ToolsAppointmentView appView = (ToolsAppointmentView) MtUtils.getViewFromXML((MtActivity)getContext(), R.layout.tools_appointments_view);
			appView.db = db;
			mNavigationController.pushView(appView, true);

			break;
		case R.id.patient_info:
		{
			// The flag is cleared on the first tap, so further taps push nothing until
			// viewWillAppear sets it again.
			if(DOCAppMain.btnSingleClick)
			{
				DOCAppMain.btnSingleClick = false;
				
				AboutUsView about = (AboutUsView) MtUtils.getViewFromXML((MtActivity)getContext(), R.layout.about_us_view);
				mNavigationController.pushView(about, true);
			}
			
			break;
		}
		case R.id.about_refer:
		{
			AboutReferView refer = (AboutReferView) MtUtils.getViewFromXML((MtActivity)getContext(), R.layout.about_refer_view);
			mNavigationController.pushView(refer, true);
		}
		}
	}

}
