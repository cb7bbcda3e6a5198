/*
 * Builds a contact menu whose icons depend on downloaded settings. viewWillAppear logs analytics,
 * reads the first entry of DOCAppMain.mSettingsData, collects the enabled drawables into iconlist
 * and lays them out as ImageViews in a table of up to three rows of three. Each ImageView's id is
 * its drawable resource id, which is why onClick switches on R.drawable values to push the
 * matching screen. viewWillDisappear clears the list and table and ends the analytics session, so
 * each appearance rebuilds from current settings. loadInfo is a separate path that shows a
 * non-cancelable spinner, runs downloadData and then updateUI, which dismisses it.
 */
package com.dorronia.docapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.dorronia.docapp.addon.DOCAppMain;
import com.dorronia.docapp.addon.Utilities;
import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.flurry.android.FlurryAgent;
import com.mt.mtframework.MtActivity;
import com.mt.mtframework.MtThread;
import com.mt.mtframework.MtUtils;
import com.mt.mtframework.MtView;
import com.mt.mtframework.VoidFunction;

import java.util.ArrayList;
import java.util.HashMap;

public class ReturnPatientsView extends MtView implements View.OnClickListener
{
	public static final int VIEW_RESOURCE_ID = R.layout.return_patients_view;
	
	/**
	 * Created by loadInfo and cancelled then set to null by updateUI; null outside that span.
	 */
	private ProgressDialog mLoading;
	DBStore dbStore;
	private InfoDataHolder iconInfo = null; 
	/**
	 * Drawable ids of the icons to show, in display order; cleared on both appearance and
	 * disappearance so entries never accumulate.
	 */
	ArrayList<Integer> iconlist=new ArrayList<Integer>();

	TableLayout tr;
	ImageView i;
	/**
	 * Screen size in pixels, captured in viewWillAppear; the icon cell size is derived from it.
	 */
	int width,height;

	public ReturnPatientsView(Context context) 
	{
		super(context);
	}

	public ReturnPatientsView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	
	@Override
	public void OnInflated() 
	{
		TextView text = (TextView)findViewById(R.id.info_text);
		text.setTypeface(Typeface.create("georgia", Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
	
	    text.setTextColor(Color.DKGRAY);
	    
	    text.setText(R.string.return_patients);
	    
	    TextView iconlabel = (TextView)findViewById(R.id.icon_label);
	    iconlabel.setTypeface(Typeface.create("arial", Typeface.BOLD), Typeface.BOLD);
	    // 9.5 in density-independent units, so the label scales with screen density.
	    iconlabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,Float.valueOf("9.5"));
	    
	    System.gc();
	}

	@Override
	public void viewWillAppear() 
	{
		//flurry
		new FlurryAgent.Builder()
        .withContinueSessionMillis(1000)
        .build(getContext(), StaticData.flurry_id);
        
		FlurryAgent.onPageView();
		
		//log events into flurry
		FlurryAgent.logEvent("CONTACT US");
	
		// Create a HashMap of Type<String, String>
		HashMap<String, String> parameters = new HashMap<String, String>();
		// The "CONTACT US" event is logged both bare and with this "Appeared" parameter;
		// viewWillDisappear and onClick reuse the same event name with "Skipped" and "Clicked"
		// keys.
		parameters.put("Appeared ", "Contact Us Page");
		FlurryAgent.logEvent("CONTACT US", parameters);
	
		Utilities.sendGoogleAnalytics(getContext(), "CONTACT US", "CONTACT US","Appeared  ", "Contact Us Page");
		
		// enable Flurry logging
		FlurryAgent.setLogEnabled(true);
		FlurryAgent.setLogEvents(true);
		// Sets logging levels for showing debug messages to standard out
		FlurryAgent.setLogLevel(Log.VERBOSE);				
		
		// Cleared before rebuilding so a second appearance without an intervening
		// viewWillDisappear does not duplicate icons.
		iconlist.clear();
		
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		width=dm.widthPixels;
		height=dm.heightPixels;
		ImageView info_info = (ImageView)findViewById(R.id.info_info);
		info_info.setOnClickListener(this);
		
		// The grid is built only when the network flag is set or cached data exists in
		// DOCAppMain.mCheckData; otherwise a short toast shows StaticData.ConnError and nothing is
		// built.
		if(DOCMain.isNetwork || DOCAppMain.mCheckData != null)
		{
			System.out.println("DOCAppMain.mSettingsData.get(0).Appointment_Reminder:::::"+DOCAppMain.mSettingsData.get(0).Make_Appointment);
			// Only the first settings record is read, and a flag enables its icon only when its
			// string equals "1".
			if(DOCAppMain.mSettingsData.get(0).Make_Appointment.equalsIgnoreCase("1"))
			{
				iconlist.add(R.drawable.appointment_request);
			}
			if(DOCAppMain.mSettingsData.get(0).Request_Test_Results.equals("1"))
			{
				iconlist.add(R.drawable.testresult_request);
			}
			
			if(DOCAppMain.mSettingsData.get(0).Request_Billing.equals("1"))
			{
				iconlist.add(R.drawable.request_billing);
			}
			
			if(DOCAppMain.mSettingsData.get(0).Refer_Someone.equals("1"))
			{
				iconlist.add(R.drawable.refersomeone_request);
				
			}
			
			// The send-records icon is always appended last, so the list holds between one and
			// five entries.
			iconlist.add(R.drawable.send_records);
						
			tr = (TableLayout)findViewById(R.id.tl1);
			tr.removeAllViews();
			TableRow.LayoutParams trlp1 = null,trlp2 = null; 
			TableRow t = null;
			 
			TextView t1=null;
			System.gc();
			int icon=0;
			// Cell size as a fraction of the screen: on a 1080 x 1920 display, w = (int)(1080 /
			// 3.3) = 327 and h = (int)(1920 / 4.5) = 426 pixels.
			int w=(int)(width/3.3);
			int h=(int)(height/4.5);
			
			// fills a 3x3 grid; running out of icons ends it through the catch
			try{
			for(int j=0;j<3;j++)
			 {
	             
				 t = new TableRow(getContext());
				 
				 for(int j1=0; j1<3; j1++)
				 {
					 trlp2 = new TableRow.LayoutParams(w,h);
					 i = new ImageView(getContext());
					 // The drawable id doubles as the view id, which onClick relies on; get throws
					 // IndexOutOfBoundsException once icon passes the last entry.
					 i.setId(iconlist.get(icon));
					 i.setImageResource(iconlist.get(icon));
					 i.setLayoutParams(trlp2);
					 t.addView(i);
					 i.setOnClickListener(this);
					 
					 // Each icon is followed by an empty 10 x 10 px TextView acting as a spacer,
					 // so a full row holds six children.
					 trlp1 = new TableRow.LayoutParams(10,10);
					 t1 = new TextView(getContext());
					 t1.setLayoutParams(trlp1);
					 t.addView(t1);
					   
					 icon++;
				 } // inner loop
				 tr.addView(t);
		     
			 }// outer loop
			}
			catch(Exception e)
			{
				e.printStackTrace();
				// Adds the row that was being filled when the list ran out. With five icons, row 0
				// takes icons 0 to 2 and is added normally, then row 1 takes 3 and 4, get(5)
				// throws, and this adds row 1 with two icons. With three icons, the throw comes at
				// the first cell of row 1, so an empty row is added. Because the list never
				// exceeds five entries, the loops always end here.
				tr.addView(t);
			}
		}
		else
		{
			Toast.makeText(getContext(), StaticData.ConnError, Toast.LENGTH_SHORT).show();
			return;
			
		}
	}

	@Override
	public void viewWillDisappear()
	{
		// Clearing here means every return to this screen rebuilds the grid from the settings at
		// that moment.
		iconlist.clear();
		if(tr != null)
		{
			tr.removeAllViews();
		}
		
		// Create a HashMap of Type<String, String>
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("Skipped ", "Contact Us Page");
		FlurryAgent.logEvent("CONTACT US", parameters);
		
		// Closes the session started in viewWillAppear.
		FlurryAgent.onEndSession(getContext());
	}

	@Override
	public void onClick(View v) 
	{
		// Cases match drawable ids because viewWillAppear gives each icon its drawable id as view
		// id; only the info image uses a layout id. Branches log a "Clicked" event before
		// inflating and pushing their target.
		switch(v.getId())
		{	
		case R.drawable.appointment_request:
			{
				// Create a HashMap of Type<String, String>
				HashMap<String, String> parameters = new HashMap<String, String>();
				parameters.put("Clicked ", "Contact Us:Make/Change appointment");
				FlurryAgent.logEvent("CONTACT US", parameters);
				
				MakeAppointmentView view=(MakeAppointmentView)MtUtils.getViewFromXML((MtActivity)getContext(), com.cloudninedevelopmentllc.RosaTang_170.R.layout.make_appointment_view);
				mNavigationController.pushView(view, true);
			}
			break;

		case R.drawable.askaquestion_request:
			{
				// Create a HashMap of Type<String, String>
				HashMap<String, String> parameters = new HashMap<String, String>();
				parameters.put("Clicked ", "Contact Us:Ask a Question");
				FlurryAgent.logEvent("CONTACT US", parameters);
				
				 RequestAskQuesView view = (RequestAskQuesView)MtUtils.getViewFromXML((MtActivity)getContext(), com.cloudninedevelopmentllc.RosaTang_170.R.layout.request_ask_ques_view);
				mNavigationController.pushView(view, true);
			}
			break;

		case R.drawable.contact:
			{
				// Create a HashMap of Type<String, String>
				HashMap<String, String> parameters = new HashMap<String, String>();
				parameters.put("Clicked ", "Contact Us:Phone Directory");
				FlurryAgent.logEvent("CONTACT US", parameters);
				
				AboutPhoneDirView viewDirectory = (AboutPhoneDirView)MtUtils.getViewFromXML((MtActivity)getContext(),com.cloudninedevelopmentllc.RosaTang_170.R.layout.about_phonedir_view);
				viewDirectory.LoadInfo();
				mNavigationController.pushView(viewDirectory, true);
			}
			break;
			
		case R.drawable.medicationrefill_request:
			{
				// Create a HashMap of Type<String, String>
				HashMap<String, String> parameters = new HashMap<String, String>();
				parameters.put("Clicked ", "Contact Us:Medication Refills");
				FlurryAgent.logEvent("CONTACT US", parameters);
				
				ReqMediRefillView view = (ReqMediRefillView)MtUtils.getViewFromXML((MtActivity)getContext(), com.cloudninedevelopmentllc.RosaTang_170.R.layout.request_medi_view);
				mNavigationController.pushView(view,true);
			}
			break;
			
		case R.drawable.refersomeone_request:
			{
				// Create a HashMap of Type<String, String>
				HashMap<String, String> parameters = new HashMap<String, String>();
				parameters.put("Clicked ", "Contact Us:Refer Someone");
				FlurryAgent.logEvent("CONTACT US", parameters);
				
				RequestReferFriendView view = (RequestReferFriendView)MtUtils.getViewFromXML((MtActivity)getContext(), com.cloudninedevelopmentllc.RosaTang_170.R.layout.request_refer_friend_view);
				mNavigationController.pushView(view, true);
			}
			break;
				
		case R.drawable.request_billing:
			{
				// Create a HashMap of Type<String, String>
				HashMap<String, String> parameters = new HashMap<String, String>();
				parameters.put("Clicked ", "Contact Us:Request Billing");
				FlurryAgent.logEvent("CONTACT US", parameters);
				
				RequestBillingView view = (RequestBillingView)MtUtils.getViewFromXML((MtActivity)getContext(),RequestBillingView.VIEW_RESOURCE_ID);
				mNavigationController.pushView(view, true);
			}		 
			break;	
						
		case R.drawable.request_information:
			{
				// Create a HashMap of Type<String, String>
				HashMap<String, String> parameters = new HashMap<String, String>();
				parameters.put("Clicked ", "Contact Us:Request Information");
				FlurryAgent.logEvent("CONTACT US", parameters);
				
				RequestInfoView view = (RequestInfoView)MtUtils.getViewFromXML((MtActivity)getContext(), com.cloudninedevelopmentllc.RosaTang_170.R.layout.request_info_view);
				mNavigationController.pushView(view, true);
			}						
			break;	
			
		case R.drawable.requestrecord_request:
			{
				// Create a HashMap of Type<String, String>
				HashMap<String, String> parameters = new HashMap<String, String>();
				parameters.put("Clicked ", "Contact Us:Request Records");
				FlurryAgent.logEvent("CONTACT US", parameters);
				
				RequestRecordsView view = (RequestRecordsView)MtUtils.getViewFromXML((MtActivity)getContext(),RequestRecordsView.VIEW_RESOURCE_ID);
				mNavigationController.pushView(view, true);
			}
			break;
								
		// Unlike the neighbouring branches, this one logs no Flurry event before pushing.
		case R.drawable.send_records:
		{	
			SendRecordsView view = (SendRecordsView) MtUtils
					.getViewFromXML((MtActivity) getContext(),
							SendRecordsView.VIEW_RESOURCE_ID);
			mNavigationController.pushView(view, true);
		}
		break;
			
		case R.drawable.testresult_request:
			{				
				// Create a HashMap of Type<String, String>
				HashMap<String, String> parameters = new HashMap<String, String>();
				parameters.put("Clicked ", "Contact Us:Request Test Results");
				FlurryAgent.logEvent("CONTACT US", parameters);
				
				RequestTestResultView view = (RequestTestResultView)MtUtils.getViewFromXML((MtActivity)getContext(), com.cloudninedevelopmentllc.RosaTang_170.R.layout.request_test_view);
				mNavigationController.pushView(view, true);
			}						
			break;	
			
		
		case R.id.info_info:
			{
				AboutUsView view = (AboutUsView)MtUtils.getViewFromXML((MtActivity)getContext(),com.cloudninedevelopmentllc.RosaTang_170.R.layout.about_us_view);
				mNavigationController.pushView(view, true);
			}
			break;			
		}
	}
	
	/**
	 * Shows a non-cancelable spinner, then passes two callbacks to MtThread.execute: threadFunc
	 * calls downloadData and uiFunc calls updateUI, which dismisses the spinner. updateUI runs
	 * inside a try, so an exception there is printed instead of propagating.
	 */
	public void loadInfo()
	{
		mLoading = new ProgressDialog(getContext());
		mLoading.setMessage("Loading data ...");
		mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mLoading.setCancelable(false);
		mLoading.show();
		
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
				}
				catch( Exception e)
				{
					e.printStackTrace();
				}
			}
		};
		
		MtThread thread = new MtThread();
		thread.execute(threadFunc, uiFunc);
	}
	
	protected void downloadData() 
	{
		
	}

	
	protected void updateUI() 
	{
		// mLoading is cleared after cancel, so the dialog is dismissed at most once per loadInfo
		// call.
		mLoading.cancel();
		mLoading = null;
	}	
}
