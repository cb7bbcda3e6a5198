/*
 * This is the main About screen: a header with the doctor's name, speciality and photo, and below
 * it a grid of icons that open sub-screens. OnInflated shows a spinner and loads the doctor, mail
 * and data-check records through MtThread, then updateUI fills the header and makes it open
 * DrProfileView. Each viewWillAppear logs analytics and rebuilds the grid from the flags in
 * DOCAppMain.mSettingsData. Every icon's view id is set to its drawable resource id, so onClick
 * can tell icons apart by switching on drawable ids. The static mMailData, mCheckData and
 * mDefaultMail fields are filled here and can be read by other screens.
 */
package com.dorronia.docapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.dorronia.docapp.addon.DOCAppMain;
import com.dorronia.docapp.addon.Utilities;
import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.flurry.android.FlurryAgent;
import com.mt.mtframework.MtActivity;
import com.mt.mtframework.MtDrawableManager;
import com.mt.mtframework.MtThread;
import com.mt.mtframework.MtUtils;
import com.mt.mtframework.MtView;
import com.mt.mtframework.VoidFunction;

import java.util.ArrayList;
import java.util.HashMap;

public class AboutUs extends MtView implements View.OnClickListener
{
			// constructors
			public AboutUs(Context context)
			{
				super(context);
			}
				
			public AboutUs(Context context, AttributeSet attrs)
			{
				super(context, attrs);

			}
	        // Called once the view's layout has been inflated.
			
			public static final int VIEW_RESOURCE_ID = R.layout.about_us;
			
			@Override
			public void OnInflated()
			{
					TextView text = (TextView)findViewById(R.id.about_text);
					text.setTypeface(
							Typeface.create("georgia", Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
					text.setTextColor(Color.DKGRAY);
					text.setText(R.string.about);

					// The spinner stays up until updateUI cancels it, once all three lists are
					// loaded.
					mLoading = new ProgressDialog(this.getContext());
					mLoading.setMessage("Loading data ...");
					mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					mLoading.setCancelable(false);
					mLoading.show();

					VoidFunction threadFunc = new VoidFunction() {
							@Override
							public void Function() {
									downloadData();
							}
					};

					VoidFunction uiFunc = new VoidFunction() {
							@Override
							public void Function() {
									try {
											updateUI();
									} catch (Exception e) {
											e.printStackTrace();
									}
							}
					};

					// downloadData runs as the first step and updateUI after it, so updateUI sees
					// the loaded records.
					new MtThread().execute(threadFunc, uiFunc);

			};
			
			/**
			 * This is filled from the doctor record in updateUI and handed to DrProfileView.
			 */
			public String mDescription;

			
			@Override
			public void viewWillAppear()
			{
			    
			  
			        // The same event is logged twice: once with no parameters, then with the
			        // appearance parameter.
			        FlurryAgent.logEvent("ABOUT US");
				    HashMap<String, String> parameters1 = new HashMap<String, String>();
				    parameters1.put("Appeared ", "About Us Page");
				     
				    FlurryAgent.logEvent("ABOUT US",parameters1);
				    Utilities.sendGoogleAnalytics(this.getContext(),"ABOUT US", "ABOUT US", "Appeared","About Us Page");
				    FlurryAgent.setLogEnabled(true);
				    FlurryAgent.setLogEvents(true);
				    FlurryAgent.setLogLevel(Log.VERBOSE);
				    // This re-arms the info icon on every appearance; its onClick case clears the
				    // flag, so it pushes AboutUsView only once until the screen appears again.
				    DOCAppMain.btnSingleClick=true;
					DisplayMetrics metrics = this.getContext().getResources().getDisplayMetrics();
					// The screen size in pixels is used below to size the grid cells.
					width = metrics.widthPixels;
					height = metrics.heightPixels;
					
					ImageView info_info = (ImageView) findViewById(R.id.about_info);
					info_info.setOnClickListener(this);
					RelativeLayout header = (RelativeLayout) findViewById(R.id.about_header_layout);
					// The header click handler disables the header to block double pushes; it is
					// re-enabled on each appearance.
					header.setEnabled(true);
					// Clearing the list stops repeated appearances from adding the same icons
					// again.
					iconlist.clear();
					// The grid is built when online or when DOCAppMain already holds check data;
					// both paths read the first settings record, so mSettingsData must have at
					// least one entry.
					if(DOCMain.isNetwork || DOCAppMain.mCheckData!=null)
					{
					// Icons are added in a fixed order (about, office hours, staff, mission,
					// history) for each flag equal to "1", so there are at most five icons.
					if(DOCAppMain.mSettingsData.get(0).about.equals("1")){
						iconlist.add(R.drawable.aboutus_about);
					}
					if(DOCAppMain.mSettingsData.get(0).Office_Hours.equals("1")){
						iconlist.add(R.drawable.officehours_info);
					}
					if(DOCAppMain.mSettingsData.get(0).staff.equals("1")){
						iconlist.add(R.drawable.staff_about);
					}
					if(DOCAppMain.mSettingsData.get(0).mission.equals("1")){
						iconlist.add(R.drawable.mission_about);
					}
					if(DOCAppMain.mSettingsData.get(0).History.equals("1")){
						iconlist.add(R.drawable.history_about);
					}
				
					tr = (TableLayout )findViewById(R.id.tl1);
					// The old rows are removed first so a rebuild doesn't stack a second grid
					// under the first.
					tr.removeAllViews();
					TableRow t = null;
					System.gc();
					int icon = 0;
					// Each cell takes about a third of the width and a quarter of the height; on a
					// 1080x1920 screen that is 337x457 pixels.
					int w = (int) (width/3.2);
					int h = (int) (height/4.2);
					// Fills a 3x3 grid; running out of icons ends the loop through the exception
					for (int j = 0; j < 3; j++) {

						try{  
						   t = new TableRow(this.getContext());
						   for (int j1 = 0; j1 < 3; j1++) {
						       TableRow.LayoutParams trlp2 = new TableRow.LayoutParams(w, h);
						       i = new ImageView(this.getContext());
						       // The drawable id doubles as the view id, and this is the value
						       // onClick switches on.
						       i.setId(iconlist.get(icon));
						       i.setImageResource(iconlist.get(icon));
						       
						       i.setLayoutParams(trlp2);
						       t.addView(i);
						       

						      
						       i.setOnClickListener(this);
						       
						       // A 10x10 empty TextView follows each icon as a spacer.
						       TableRow.LayoutParams trlp21= new TableRow.LayoutParams(10, 10);
						       TextView t1 = new TextView(this.getContext());
						       t1.setLayoutParams(trlp21);
						       t.addView(t1);
						       
						       
						       icon++;

						   }
						   tr.addView(t);

						}catch(Exception e){
						    e.printStackTrace();
						   // The partly filled row is still added. With four icons, row 0 takes
						   // three, then row 1 adds icon 3, fails on index 4, is added with one
						   // icon, and the loop stops. With exactly three icons, an empty second
						   // row is added.
						   tr.addView(t);
						   break;
						}

					}
					}
					else
					{
						// This branch runs only when offline with no check data, so no grid is
						// built.
						Toast.makeText(this.getContext(), StaticData.ConnError, Toast.LENGTH_SHORT).show();
					}
					
					if(!(DOCMain.isNetwork) && mDoctorData==null)
					{
						// This toast can appear together with the one above when offline.
						Toast.makeText(this.getContext(), StaticData.ConnError, Toast.LENGTH_SHORT).show();
					}
				

					
					
					
					// Callers set fromHomeScreen to land directly on the doctor profile, once: the
					// flag is cleared here, so neither updateUI nor a later return pushes it again.
					if (fromHomeScreen) {
						fromHomeScreen = false;
						navigateToDrProfile();
					}
					
				
			}
			/**
			 * This is set by callers that want to land on the doctor profile; it is read both here
			 * and after the photo download in updateUI.
			 */
			boolean fromHomeScreen = false;
			protected void updateUI()
			{
				// This runs after downloadData; it assumes the spinner created in OnInflated still
				// exists.
				mLoading.cancel();
				mLoading = null;

				ImageView docImage = (ImageView) findViewById(R.id.var_image);
				TextView name = (TextView) findViewById(R.id.about_name);
				TextView speciality = (TextView) findViewById(R.id.about_speciality);
				RelativeLayout header = (RelativeLayout) findViewById(R.id.about_header_layout);

				
						// If several records arrive, the last one wins. With a missing or empty
						// list the fields keep their earlier values, which are empty on first load.
						if (mDoctorData != null)
						for (AboutDataHolder s : mDoctorData) {
								docName = s.mDocName;
								docSpeciality = s.mSpeciality;
								docImageUrl = s.mImageURL;
								mDescription = s.mDesc;
								mDefaultMail = s.mEmail; 
						}
				
				name.setText(docName);
				speciality.setText(docSpeciality);
				
								

												// This is the same file name derivation used for
												// staff photos, so offline lookups match what was
												// saved. With no record, docImageUrl stays empty and
												// so does the name.
												imageName = docImageUrl.replace(StaticStringURLs.baseImageUrl, "").replace(StaticData.varDocId+"-"+StaticData.varAppName.replace(" ",""), "");
												if (DOCMain.isNetwork) {
														// Online, the photo is shown from the URL, and a
														// copy is saved in the background so later offline
														// visits can decode it.
														MtDrawableManager.getInstance().fetchBitmapOnThread(docImageUrl, docImage);
														VoidFunction threadFunc = new VoidFunction() {
																@Override
																public void Function() {
																		ContentDownLoader.DownloadFromUrl(docImageUrl, imageName, StaticStringURLs.mDownloadDir + "/Images");
																}
														};

														VoidFunction uiFunc = new VoidFunction() {
																@Override
																public void Function() {
																	try {
																		// This navigates only if the flag is still set when
																		// the save finishes; viewWillAppear clears the flag
																		// when it navigates itself.
																		if (fromHomeScreen) {
																			navigateToDrProfile();
																		}
																		
																		
																	} catch (Exception e) {
																		e.printStackTrace();
																	}
																		
																		
																}
														};

														new MtThread().execute(threadFunc, uiFunc);

												} else {
														Bitmap myBitmap = BitmapFactory.decodeFile(StaticStringURLs.mDownloadDir + "/Images/" + imageName);
														// When the file is missing, decodeFile returns null
														// and the image stays empty.
														docImage.setImageBitmap(myBitmap);

												}

												
												header.setOnClickListener(new View.OnClickListener() {
														@Override
														public void onClick(View v) {
														    // The header is disabled before pushing so repeated
														    // taps don't stack profiles; viewWillAppear
														    // re-enables it.
														    header.setEnabled(false);
														    
																navigateToDrProfile();
														}
												});
													

		}
			
			/**
			 * Copies the header data into a new DrProfileView and pushes it.
			 */
			protected void navigateToDrProfile() {
				DrProfileView view = (DrProfileView) MtUtils.getViewFromXML(
						(MtActivity) this.getContext(), R.layout.drprofile_view);
				view.mDescription = mDescription;
				// The profile gets the URL when online and the saved file name when offline.
				view.image = DOCMain.isNetwork ? docImageUrl : imageName;
				view.speciality = docSpeciality;
				view.name = docName;
				mNavigationController.pushView(view, true);
			}
			/**
			 * Empty defaults let updateUI and navigateToDrProfile run even when no doctor record
			 * arrived.
			 */
			String docImageUrl = "";
			String docName = "",docSpeciality = "";
			/**
			 * This runs on the MtThread worker; the mail and check results go into static fields
			 * shared beyond this screen.
			 */
			protected void downloadData() {
					mDoctorData = AboutDataHolder.getDocInfo(StaticData.varDocId, DOCMain.isNetwork);
					mMailData = AboutDataHolder.getDocMailsInfo(StaticData.varDocId,DOCMain.isNetwork);
					mCheckData = InfoDataHolder.getDataCheck( StaticData.varDocId,DOCMain.isNetwork);
			}

			ProgressDialog mLoading;
			ArrayList<AboutDataHolder> mDoctorData;
			ArrayList<Integer> iconlist=new ArrayList<Integer>();
			public static ArrayList<InfoDataHolder> mCheckData;
			public static ArrayList<AboutDataHolder> mMailData;
			/**
			 * This holds the email of the last doctor record processed in updateUI.
			 */
			public static String mDefaultMail;
			
			MtDrawableManager mDrawable;
			TableLayout tr;
			String imageName;
			ImageView i;

			int width;

			int height;

			// Every time a MtView disappear on the UI, the function should be called
			@Override
			public void viewWillDisappear()
			{
				// The icon list and grid are cleared on leaving; viewWillAppear rebuilds both.
				iconlist.clear();
				if (tr != null) {
					tr.removeAllViews();
				}
			}
			
			@Override
			public void onClick(View v)
			{
			// Grid icons carry drawable ids and the info image keeps its layout id, so one switch
			// handles both kinds.
			switch(v.getId())
			{
			case R.drawable.aboutus_about:
				HashMap<String, String> parameters5 = new HashMap<String, String>();
				parameters5.put("Clicked ", "AboutUs:About Us");
			    FlurryAgent.logEvent("ABOUT US",parameters5);
			    Utilities.sendGoogleAnalytics(this.getContext(),"ABOUT US", "ABOUT US", "Clicked","AboutUs:About Us");
				AboutAboutUsView viewAboutUs = (AboutAboutUsView) MtUtils.getViewFromXML((MtActivity)this.getContext(), R.layout.about_aboutus_view);
				mNavigationController.pushView(viewAboutUs, true);
			break;
			case R.drawable.officehours_info:
				
				HashMap<String, String> parameters4 = new HashMap<String, String>();
				parameters4.put("Clicked ", "AboutUs:Office Hours ");
			    FlurryAgent.logEvent("ABOUT US",parameters4);
			    Utilities.sendGoogleAnalytics(this.getContext(),"ABOUT US", "ABOUT US", "Clicked","AboutUs:Office Hours ");
		
				InfoOfficeHoursView officeView = (InfoOfficeHoursView) MtUtils.getViewFromXML((MtActivity)this.getContext(), R.layout.info_office_hours_view);
				// Office hours and staff screens start their own loading before being pushed; the
				// other sub-screens are pushed as inflated.
				officeView.loadInfo();
				mNavigationController.pushView(officeView, true);
			
			break;
			case R.drawable.staff_about:
				
				HashMap<String, String> parameters1 = new HashMap<String, String>();
				parameters1.put("Clicked ", "AboutUs:Staff Details");
			    FlurryAgent.logEvent("ABOUT US",parameters1);
			    Utilities.sendGoogleAnalytics(this.getContext(),"ABOUT US", "ABOUT US", "Clicked","AboutUs:Staff Details");
				AboutStaffView viewStaff = (AboutStaffView) MtUtils.getViewFromXML((MtActivity)this.getContext(), R.layout.about_staff_view);
				viewStaff.LoadInfo();
				mNavigationController.pushView(viewStaff, true);
				
				
			break;
			case R.drawable.history_about:
				HashMap<String, String> parameters2 = new HashMap<String, String>();
				parameters2.put("Clicked ", "AboutUs:History");
			    FlurryAgent.logEvent("ABOUT US",parameters2);
			    Utilities.sendGoogleAnalytics(this.getContext(),"ABOUT US", "ABOUT US", "Clicked","AboutUs:History");
				AboutHistoryView viewHistory = (AboutHistoryView) MtUtils.getViewFromXML((MtActivity)this.getContext(), R.layout.about_history_view);
				mNavigationController.pushView(viewHistory, true);
				
				
			break;
			case R.drawable.mission_about:
				HashMap<String, String> parameters6 = new HashMap<String, String>();
				parameters6.put("Clicked ", "AboutUs:Mission");
			    FlurryAgent.logEvent("ABOUT US",parameters6);
			    Utilities.sendGoogleAnalytics(this.getContext(),"ABOUT US", "ABOUT US", "Clicked","AboutUs:Mission");
				AboutMissionView viewMission = (AboutMissionView) MtUtils.getViewFromXML((MtActivity)this.getContext(), R.layout.about_mission_view);
				mNavigationController.pushView(viewMission, true);
			break;
			case R.id.about_info:
				// Only the first tap after each appearance opens the app info screen.
				if(DOCAppMain.btnSingleClick)
				{
					DOCAppMain.btnSingleClick=false;
					AboutUsView view = (AboutUsView) MtUtils.getViewFromXML((MtActivity)this.getContext(), R.layout.about_us_view);
					mNavigationController.pushView(view, true);
				}
			break;
			
			}
		
	}
}
