/*
 * Builds the contact-us screen: when it appears, it logs the visit to Flurry and Google Analytics,
 * reads the first settings record and puts an icon for each enabled request type into a
 * three-by-three table, then sends taps on those icons to the matching request screen. Each icon's
 * view id is set to its drawable resource id, so onClick can switch on R.drawable values, while
 * the header info image uses its layout id. viewWillDisappear empties iconlist and the table, so
 * each appearance rebuilds the grid from the current settings. loadInfo shows a blocking spinner
 * and hands two functions to MtThread, the second of which calls updateUI to close it.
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
import java.util.Map;

public class InfoView extends MtView implements View.OnClickListener
{
	
	/**
	 * Screen size in pixels, read from the display metrics on each appearance and used to size the
	 * grid cells.
	 */
	int width,height;
	/**
	 * Holds the icon rows; it is only assigned inside the settings branch of viewWillAppear, which
	 * is why viewWillDisappear checks it for null.
	 */
	TableLayout tr;
	ImageView i;
	DBStore dbStore;
	
	@SuppressWarnings("unused")
	private ProgressDialog mLoading;
	public static final int VIEW_RESOURCE_ID = R.layout.info_view;
	private InfoDataHolder iconInfo = null;
	/**
	 * Drawable ids of the enabled request types in a fixed order; the same ids become the icons'
	 * view ids and the onClick case labels.
	 */
	ArrayList<Integer> iconlist=new ArrayList<Integer>();
	
	public InfoView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	public InfoView(Context context)
	{
		super(context);
	}
	@Override
	public void OnInflated()
	{
		// Styles the header text and the icon label once, after inflation; none of this depends on
		// settings, so it is not redone on each appearance.
		TextView text = (TextView) findViewById(R.id.info_text);
		// Passing the style again to setTypeface makes Android fake any bold or italic the
		// family lacks.
		text.setTypeface(Typeface.create("georgia", Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
		text.setTextColor(Color.DKGRAY);
		text.setText(R.string.contactus);
		TextView iconlabel = (TextView) findViewById(R.id.icon_label);
		// Applied the same way as above.
		iconlabel.setTypeface(Typeface.create("arial", Typeface.BOLD), Typeface.BOLD);
		// The size is in density-independent pixels, so the label keeps the same physical size
		// across screen densities.
		iconlabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,Float.valueOf("9.5"));
		System.gc();
		
	}
	
	@Override
	public void viewWillAppear() 
	{
		// Starts a Flurry session for this context; a return within one second of leaving
		// continues the previous session instead of starting a new one.
		FlurryAgent.Builder flurryBuilder = new FlurryAgent.Builder();
	    flurryBuilder.withContinueSessionMillis(1000);
	    flurryBuilder.build(getContext(), StaticData.flurry_id);
		FlurryAgent.onPageView();	
		// The same event name is logged twice, once without parameters and once below with an
		// "Appeared" parameter that the Google Analytics call mirrors.
		FlurryAgent.logEvent("CONTACT US");
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put( "Appeared " , "Contact Us Page");
		FlurryAgent.logEvent("CONTACT US", parameters);
		Utilities.sendGoogleAnalytics(getContext(),"CONTACT US","CONTACT US","Appeared ","Contact Us Page");
		FlurryAgent.setLogEnabled(true);
		FlurryAgent.setLogEvents(true);
		FlurryAgent.setLogLevel(Log.VERBOSE);
		// Re-arms the single-tap guard so the info button can push the about screen again after
		// the user comes back here.
		DOCAppMain.btnSingleClick=true;
		
		// Clearing first keeps icons from an earlier appearance from being listed twice.
		iconlist.clear();
		DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
   	    width = metrics.widthPixels;
   	    height =  metrics.heightPixels;
   	    ImageView info_info = (ImageView) findViewById(R.id.info_info);
   	    info_info.setOnClickListener(this);
   	    // The grid is built only with a network connection or already loaded check data; otherwise
   	    // only a connection-error toast is shown.
   	    if(DOCMain.isNetwork || DOCAppMain.mCheckData!=null)
   	    {
   	    	// Each flag in the first settings record adds one icon when it equals "1"; any other
   	    	// value leaves it out. The order of these checks is the order the icons fill the grid,
   	    	// row by row.
   	    	if(DOCAppMain.mSettingsData.get(0).Directory.equals("1"))
   	    	{
   	    		iconlist.add(R.drawable.contact);
   	    	}
   	    	if(DOCAppMain.mSettingsData.get(0).Make_Appointment.equals("1"))
   	    	{
   	    		iconlist.add(R.drawable.appointment_request);
   	    	}
   	    	if(DOCAppMain.mSettingsData.get(0).Medication_Refills.equals("1"))
   	    	{
   	    		iconlist.add(R.drawable.medicationrefill_request);
   	    	}
   	    	if(DOCAppMain.mSettingsData.get(0).Request_Records.equals("1"))
   	    	{
   	    		iconlist.add(R.drawable.requestrecord_request);
   	    	}
   	    	if(DOCAppMain.mSettingsData.get(0).Ask_a_Question.equals("1"))
   	    	{
   	    		iconlist.add(R.drawable.askaquestion_request);
   	    	}
   	    	if(DOCAppMain.mSettingsData.get(0).Refer_Someone.equals("1"))
   	    	{
   	    		iconlist.add(R.drawable.refersomeone_request);
   	    	}
   	    	if(DOCAppMain.mSettingsData.get(0).Request_Information.equals("1"))
   	    	{
   	    		iconlist.add(R.drawable.request_information);
   	    	}
   	    	if(DOCAppMain.mSettingsData.get(0).Request_Billing.equals("1"))
   	    	{
   	    		iconlist.add(R.drawable.request_billing);
   	    	}
      	 	if(DOCAppMain.mSettingsData.get(0).Request_Test_Results.equals("1"))
      	 	{
      	 		iconlist.add(R.drawable.testresult_request);
      	 	}
   	    	
   	    	int icon=0;
   	    	
   	    	tr=(TableLayout) findViewById(R.id.tl1);
   	    	// Drops rows from any earlier build before new ones are added.
   	    	tr.removeAllViews();
   			TableRow t = null;
   			
   			
   			System.gc();
   		 
   		 
   		    // Each cell takes about a third of the screen width and under a quarter of its height;
   		    // on a 1080 by 1920 screen that is 327 by 426 pixels.
   		    int w = (int) (width/3.3);
   		    int h = (int) (height/4.5);
   	    	// Three rows of three cells hold up to nine icons, the same number as the flags
   	    	// checked above. With fewer icons, iconlist.get throws once the list runs out and the
   	    	// catch ends the build: with five icons, row one is full, row two gets two icons and
   	    	// is added, and the loop stops.
   	    	for(int j=0;j<3;j++)
   			  {
   				
   				try
   				{
   					t=new TableRow((getContext()));
   					for(int j1=0;j1<3;j1++)
   				      {
   				    	 TableRow.LayoutParams trlp2=new TableRow.LayoutParams(w,h);
   		   		         i = new ImageView(getContext());
   		   		         // The drawable id doubles as the view id so onClick can tell which
   		   		         // request the tap was for.
   		   		         i.setId(iconlist.get(icon));
   		   		         i.setImageResource(iconlist.get(icon));
   		   		         i.setLayoutParams(trlp2);
   		   		         t.addView(i);
   		   		        i.setOnClickListener(this);
   		   		        
   		   		        // An empty 10 by 10 pixel TextView after each icon spaces the cells apart.
   		   		        TableRow.LayoutParams trlp21=new TableRow.LayoutParams(10,10);
   		   		        TextView t1=new TextView(getContext());
   		   		        t1.setLayoutParams(trlp21);
   		   		        t.addView(t1);
   		   	 
   		   		        icon++;
   				      }
   					 tr.addView(t);
   				}
   				 catch(Exception e)
   		   		 {
   		   			// icons ran out: keep the partly filled row and stop
   		   			e.printStackTrace();
   		   			// If the list ran out exactly at a row boundary this adds an empty row; with
   		   			// no icons at all, the table gets one empty row.
   		   			tr.addView(t);
   		   			return;
   		   		 }
   				  
   			  }
   	    	
   	    
   	    }
   	else{
   		Toast.makeText(getContext(),StaticData.ConnError, Toast.LENGTH_SHORT).show();
   	}
  
		
	}
	
	@Override
	public void viewWillDisappear() 
	{
		// tr stays null if the grid was never built, for example when the only appearance so far
		// had neither network nor check data.
		iconlist.clear();
		if (tr != null) {
			tr.removeAllViews();
		}
		// Logs leaving the page under the same event name, with "Skipped" as the parameter key.
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put( "Skipped " , "Contact Us Page");
		FlurryAgent.logEvent("CONTACT US", parameters);
		Utilities.sendGoogleAnalytics(getContext(),"CONTACT US","CONTACT US","Skipped ","Contact Us Page");
	}
	
		public void onClick(View v) 
		{
		       // Cases are the info button's layout id and the drawable ids that viewWillAppear
		       // gave each icon; any other id matches no case and does nothing.
		       switch(v.getId())
		       {
		       
		       case R.id.info_info:
		    	   // The flag is cleared on the first tap so a quick second tap can't push a
		    	   // second about screen; viewWillAppear sets it back.
		    	   if(DOCAppMain.btnSingleClick)
		    	   {
		    		   DOCAppMain.btnSingleClick=false;
		    	   	   AboutUsView aboutUsView = (AboutUsView) MtUtils.getViewFromXML((MtActivity) getContext(),R.layout.about_us_view);
		    	   	   mNavigationController.pushView(aboutUsView, true);
		    	   }
		    	   break;
		      
		    // Each icon case logs a "Clicked" event naming the request, then inflates the matching
		    // screen and pushes it; the directory screen is the only one that has LoadInfo called
		    // before the push.
		    case R.drawable.contact:
		    	 
		    	Map<String, String> parameters9 = new HashMap<String, String>();
				parameters9.put( "Clicked " , "Contact Us:Phone Directory");
				FlurryAgent.logEvent("CONTACT US", parameters9);
				Utilities.sendGoogleAnalytics(getContext(),"CONTACT US","CONTACT US","Clicked ","Contact Us:Phone Directory");
				AboutPhoneDirView viewDirectory = (AboutPhoneDirView) MtUtils.getViewFromXML((MtActivity) getContext(),R.layout.about_phonedir_view);
				viewDirectory.LoadInfo();
				mNavigationController.pushView(viewDirectory, true);
		    	   
		    	 break;   
		       case R.drawable.medicationrefill_request:
						
						Map<String, String> parameters2 = new HashMap<String, String>();
						parameters2.put( "Clicked " , "Contact Us:Medication Refills");
						FlurryAgent.logEvent("CONTACT US", parameters2);
						Utilities.sendGoogleAnalytics(getContext(),"CONTACT US","CONTACT US","Clicked ","Contact Us:Medication Refills");
						ReqMediRefillView reqMediRefills = (ReqMediRefillView) MtUtils.getViewFromXML((MtActivity) getContext(),R.layout.request_medi_view);
						mNavigationController.pushView(reqMediRefills,true);
										
					    break;
			   case R.drawable.requestrecord_request:
					
					Map<String, String> parameters3 = new HashMap<String, String>();
					parameters3.put( "Clicked " , "Contact Us:Request Records");
					FlurryAgent.logEvent("CONTACT US", parameters3);
					Utilities.sendGoogleAnalytics(getContext(),"CONTACT US","CONTACT US","Clicked ","Contact Us:Request Records");
					RequestRecordsView reqRequestRecords = (RequestRecordsView) MtUtils.getViewFromXML((MtActivity) getContext(),RequestRecordsView.VIEW_RESOURCE_ID);
					mNavigationController.pushView(reqRequestRecords, true);
							   
					 break;
			   case R.drawable.appointment_request:
					Map<String, String> parameters1 = new HashMap<String, String>();
					parameters1.put( "Clicked " , "Contact Us:Make/Change appointment");
					FlurryAgent.logEvent("CONTACT US", parameters1);
					Utilities.sendGoogleAnalytics(getContext(),"CONTACT US","CONTACT US","Clicked ","Contact Us:Make/Change appointment");
					MakeAppointmentView appo = (MakeAppointmentView) MtUtils.getViewFromXML((MtActivity) getContext(),R.layout.make_appointment_view);
					mNavigationController.pushView(appo, true);
							   
					 break;
			   case R.drawable.refersomeone_request:
					Map<String, String> parameters5 = new HashMap<String, String>();
					parameters5.put( "Clicked " , "Contact Us:Refer Someone");
					FlurryAgent.logEvent("CONTACT US", parameters5);
					Utilities.sendGoogleAnalytics(getContext(),"CONTACT US","CONTACT US","Clicked ","Contact Us:Refer Someone");
					RequestReferFriendView reqReferFriends = (RequestReferFriendView) MtUtils.getViewFromXML((MtActivity) getContext(),R.layout.request_refer_friend_view);
					mNavigationController.pushView(reqReferFriends, true);
							   
					 break;
			   case R.drawable.askaquestion_request:
					Map<String, String> parameters4 = new HashMap<String, String>();
					parameters4.put( "Clicked " , "Contact Us:Ask a Question");
					FlurryAgent.logEvent("CONTACT US", parameters4);
					Utilities.sendGoogleAnalytics(getContext(),"CONTACT US","CONTACT US","Clicked ","Contact Us:Ask a Question");
					RequestAskQuesView reqAskQues = (RequestAskQuesView) MtUtils.getViewFromXML((MtActivity) getContext(),R.layout.request_ask_ques_view);
					mNavigationController.pushView(reqAskQues, true);
							   
					 break;
			   case  R.drawable.request_information:
				   Map<String, String> parameters6 = new HashMap<String, String>();
				   parameters6.put( "Clicked " , "Contact Us:Request Information");
				   FlurryAgent.logEvent("CONTACT US", parameters6);
				   Utilities.sendGoogleAnalytics(getContext(),"CONTACT US","CONTACT US","Clicked ","Contact Us:Request Information");
				   RequestInfoView reqInfo = (RequestInfoView) MtUtils.getViewFromXML((MtActivity) getContext(),R.layout.request_info_view);
				   mNavigationController.pushView(reqInfo, true);
						   
			   		break;
			   	case  R.drawable.request_billing:
			   		Map<String, String> parameters8 = new HashMap<String, String>();
			   		parameters8.put( "Clicked " , "Contact Us:Request Billing");
			   		FlurryAgent.logEvent("CONTACT US", parameters8);
			   		Utilities.sendGoogleAnalytics(getContext(),"CONTACT US","CONTACT US","Clicked ","Contact Us:Request Billing");
			   		RequestBillingView reqBill = (RequestBillingView) MtUtils.getViewFromXML((MtActivity) getContext(),RequestBillingView.VIEW_RESOURCE_ID);
			   		mNavigationController.pushView(reqBill, true);
						   
					break;
			   	case R.drawable.testresult_request:
			   		Map<String, String> parameters7 = new HashMap<String, String>();
			   		parameters7.put( "Clicked " , "Contact Us:Request Test Results");
			   		FlurryAgent.logEvent("CONTACT US", parameters7);
			   		Utilities.sendGoogleAnalytics(getContext(),"CONTACT US","CONTACT US","Clicked ","Contact Us:Request Test Results");
			   		RequestTestResultView requestTest = (RequestTestResultView) MtUtils.getViewFromXML((MtActivity) getContext(),R.layout.request_test_view);
			   		mNavigationController.pushView(requestTest, true);
						   
			   		break;
			   	
			   	
		   }
		       
	}
		/**
		 * Shows a spinner the user can't dismiss, then passes wrappers for downloadData and
		 * updateUI to MtThread in that order; exceptions from updateUI are printed rather than
		 * thrown.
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
				public void Function()
				{
					downloadData();
				}
			};
			VoidFunction uiFunc = new VoidFunction()
			{
				public void Function()
				{
					try
					{
						updateUI();
					} 
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			};
			new MtThread().execute(new VoidFunction[] { threadFunc, uiFunc });	
		}

		protected void downloadData() 
		{
			
		}

		/**
		 * Closes the spinner that loadInfo opened and clears the reference.
		 */
		protected void updateUI()
		{
			mLoading.cancel();
			mLoading = null;
		}
}
