/*
 * Acts as the home screen of a doctor's app. On inflation it shows a spinner and loads the
 * doctor's details on a worker thread, then fills in the name, speciality and photo. On every
 * appearance it resets the one-tap flags, logs analytics and builds a grid of feature icons from
 * the settings flags, with two fixed icons at the end. Taps on the grid, the header and the info
 * and refer buttons all reach onClick, which switches on view ids (drawable resource ids for the
 * grid) and pushes the matching view. Static fields here and in DOCAppMain and DOCMain carry state
 * between this view and the views it opens.
 */
package com.dorronia.docapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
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

public class AboutView extends MtView implements View.OnClickListener {

	MtDrawableManager mDrawable;

	/**
	 * Layout resource for this view, following the same pattern TestingView and
	 * RequestRateMyAppView use when passed to MtUtils.getViewFromXML.
	 */
	public static final int VIEW_RESOURCE_ID = R.layout.about_view;

	/**
	 * Spinner shown from OnInflated until updateUI cancels it and clears the reference; it cannot
	 * be cancelled, so the user waits for the load.
	 */
	ProgressDialog mLoading;

	/**
	 * Filled by downloadData on the worker thread and read by updateUI; being static, it keeps the
	 * last load across instances.
	 */
	public static ArrayList<AboutDataHolder> mDoctorData;
	public static ArrayList<AboutDataHolder> mMailData;
	public static ArrayList<InfoDataHolder> mCheckData;

	String docImageUrl = "";
	String docName = "";
	String docSpeciality = "";
	public String mDescription;
	public static String mDefaultMail;
	String briefBio;
	/**
	 * 1 for a normal screen, 2 for a large one, 3 for any other size class, such as small or
	 * xlarge.
	 */
	public static int mScreenType;
	String imageName;
	/**
	 * Handed to the video, services and reminders views when they are opened; it is not assigned
	 * in this class.
	 */
	public static DBStore db;

	public AboutView(Context context) {
		super(context);
	}

	public AboutView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	ImageView iconView;

	/**
	 * Drawable ids in grid order. It is static, so viewWillAppear clears it before each rebuild,
	 * and the ids double as view ids for click dispatch.
	 */
	static ArrayList<Integer> iconlist = new ArrayList<Integer>();

	int width, height;

	boolean fromHomeScreen = false;

	TableLayout iconTable;
	/**
	 * When 1, the last icon in the list is drawn as a captioned text cell using icon_name instead
	 * of a plain image, and the flag is reset to 0 once that cell is drawn.
	 */
	int spareIndex, icon = 0, customIconPending = 0;
	String icon_name, icon_icon;
	/**
	 * Marker set before pushing a view: 1 for patient education, 2 for practice news, 3 for
	 * services, 4 for the custom icon.
	 */
	public static int custom = 0;

	public static String title;

	/**
	 * Runs once after inflation: it styles the title, shows the spinner, records the screen size
	 * and size class, and then starts the doctor data load.
	 */
	@Override
	public void OnInflated() {

		TextView text = (TextView) findViewById(R.id.about_text);
		Typeface font = Typeface.create("georgia", Typeface.BOLD_ITALIC);
		text.setTypeface(font, Typeface.BOLD_ITALIC);
		text.setTextColor(Color.DKGRAY);
		text.setText(R.string.home);

		mLoading = new ProgressDialog(getContext());
		mLoading.setMessage("Loading data ...");

		mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mLoading.setCancelable(false);
		mLoading.show();

		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		width = dm.widthPixels;
		height = dm.heightPixels;

		// The mask keeps only the size bits of screenLayout; for example, a device reporting
		// XLARGE matches neither test and gets type 3.
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
			mScreenType = 1;
		} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			mScreenType = 2;
		} else {
			mScreenType = 3;
		}

		VoidFunction threadFunc = new VoidFunction() {
			@Override
			public void Function() {
				downloadData();
			}
		};

		// updateUI reads mDoctorData, so it must follow downloadData; the two are handed to
		// MtThread in that order.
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

		new MtThread().execute(threadFunc, uiFunc);
	}

	@Override
	public void viewWillAppear() {
		
	  // Re-arms the flags that onClick clears for the info and refer buttons, so each can open its
	  // view once per appearance.
	  DOCAppMain.btnRSingleClick=true;
	  DOCAppMain.btnSingleClick=true;
		
		// Starts the analytics session for this visit; viewWillDisappear ends it.
		new FlurryAgent.Builder().withLogEnabled(false)
				.withCaptureUncaughtExceptions(true)
				.withContinueSessionMillis(1000).withLogLevel(Log.VERBOSE)
				.build(getContext(), StaticData.flurry_id);
		FlurryAgent.onPageView();

		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("Appeared: ", "Home Page");
		FlurryAgent.logEvent("HOME", parameters);
		Utilities.sendGoogleAnalytics(this.getContext(), "HOME", "HOME",
				"Appeared: ", "Home Page");

		final RelativeLayout header = (RelativeLayout) findViewById(R.id.about_header_layout);
		header.setEnabled(true);

		ImageView about_info = (ImageView) findViewById(R.id.about_info);
		about_info.setOnClickListener(this);

		ImageView about_refer = (ImageView) findViewById(R.id.about_refer);
		about_refer.setOnClickListener(this);
		about_refer.setEnabled(true);
		iconlist.clear();

		// Builds the grid when online or when cached check data exists, and reads the first
		// settings entry, so mSettingsData must hold at least one item here.
		if (DOCMain.isNetwork || DOCAppMain.mCheckData != null) {
			// Each flag equal to "1" adds one icon, and the add order fixes the grid order. For
			// example, with only Home_Patient and Home_Reminders set, the list becomes patient
			// education, medication, office forms, testing.
			if (DOCAppMain.mSettingsData.get(0).Home_Patient
					.equals("1")) {
				iconlist.add(R.drawable.patient_education_patient);
			}
			if (DOCAppMain.mSettingsData.get(0).Research
					.equals("1")) {
				iconlist.add(R.drawable.clinical_trials);

			}
			if (DOCAppMain.mSettingsData.get(0).Home_Service
					.equals("1")) 
			{
				iconlist.add(R.drawable.services_patient);
			}
			if (DOCAppMain.mSettingsData.get(0).Home_Reminders
					.equals("1")) 
			{
				iconlist.add(R.drawable.medication);
			}

			iconlist.add(R.drawable.office_forms);
			iconlist.add(R.drawable.testing);

			iconTable = (TableLayout) findViewById(R.id.tl1);
			iconTable.removeAllViews();
			TableRow t = null;
			System.gc();

			// Local counter: every appearance lays the icons out from the first one
			int icon = 0;
			int j = 0;

			// Each cell is sized from the screen. On a 1080x1920 display, w = (int)(1080/3.2) =
			// 337 and h = (int)(1920/4.8) = 400.
			int w = (int) (width / 3.2);
			int h = (int) (height / 4.8);

			// Three rows of three icons; the first failing cell ends the layout
			for (j = 0; j < 3; j++) {
				TableRow.LayoutParams trlp2;
				try {

					t = new TableRow(getContext());

					for (int j1 = 0; j1 < 3; j1++) {
						trlp2 = new TableRow.LayoutParams(w, h);					
						// Only the last icon can take the captioned form: a placeholder "a" is
						// replaced by the drawable through an ImageSpan, with the name on the line
						// below.
						if (customIconPending==1 && icon==iconlist.size()-1) {						
							 SpannableString ss = new SpannableString("a" + "\n" + "\t" + icon_name);
							 Drawable d1 = getResources().getDrawable(iconlist.get(icon));
							 System.out.println("ICON image IS: "+String.valueOf(iconlist.get(icon))+"\nSize of list"+iconlist.size());
						        // These bounds are overwritten by the size-class branch below; the
						        // span keeps the same Drawable object, so the later bounds are the
						        // ones measured and drawn.
						        if ((icon_name.length()>9))
						        {
						    	 d1.setBounds(0,0, 190, 195);					    	 
						        }
						        else
						        {
						        d1.setBounds(0,0, 190, 195);					        
						        }
						        ImageSpan span = new ImageSpan(d1, ImageSpan.ALIGN_BASELINE);				
						        // The span covers index 0 to 1, which is just the placeholder
						        // character, leaving the caption as plain text.
						        ss.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);				        
						        TextView et= new TextView(this.getContext());									
								et.setText(ss);	
								et.setTextColor(Color.WHITE);	
								et.setGravity(Gravity.CENTER_HORIZONTAL);
								if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL)  							
					        	{					        	
					        	  	d1.setBounds(0,0, 130, 130);
					        	  	et.setTextSize(10);
					        	  	et.setPadding(10, 0, 0, 0);               
					        	}
					        	else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) 
					        	{				        	
					        		d1.setBounds(0,0, 130, 130);
					        		et.setTextSize(12);
					        		et.setPadding(5, 0, 0, 0);
					        	}
					        	else
					        	{				        	
					        		d1.setBounds(0,0, 200, 205);
					        		et.setTextSize(22);
					        		et.setPadding(20, 0, 0, 0);
					        	}
								et.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
								// Id 1 sends taps on this cell to case 1 in onClick.
								et.setId(1);
								et.setOnClickListener(this);
								et.setLayoutParams(trlp2);
								t.addView(et);		
								customIconPending = 0;		
						}
						else
						{
						iconView = new ImageView(getContext());
						// The drawable id is reused as the view id, so onClick can switch on
						// R.drawable constants.
						iconView.setId(iconlist.get(icon));				
						iconView.setImageResource(iconlist.get(icon));					
						iconView.setLayoutParams(trlp2);
						t.addView(iconView);			
						iconView.setOnClickListener(this);
						}					
						TableRow.LayoutParams trlp21;
						// A 10x10 empty TextView follows every cell as a spacer, so each full row
						// holds six children.
						trlp21 = new TableRow.LayoutParams(10, 10);
						TextView t1 = new TextView(getContext());
						t1.setLayoutParams(trlp21);
						t.addView(t1);
						icon++;
					}
					iconTable.addView(t);
				} catch (Exception e) {
					e.printStackTrace();
					iconTable.addView(t);
					return;
				}
			}
		} else {
			// With no network and no cached data, no grid is built and only the connection message
			// is shown.
			Toast.makeText(getContext(), StaticData.ConnError, Toast.LENGTH_SHORT).show();
		}
	}//End of ViewWillAppear

	/**
	 * Runs after downloadData finishes. It dismisses the spinner, copies the doctor fields into
	 * DOCMain statics, shows the photo and makes the header open the profile.
	 */
	protected void updateUI() {
		mLoading.cancel();
		mLoading = null;

		final ImageView iv = (ImageView) findViewById(R.id.var_image);
		TextView doctor_name = (TextView) findViewById(R.id.about_name);
		TextView doctor_speciality = (TextView) findViewById(R.id.about_speciality);

		final RelativeLayout header = (RelativeLayout) findViewById(R.id.about_header_layout);

		// Only the last entry's values survive the loop. With a missing or empty list the fields
		// keep whatever they held before, empty texts on the first load.
		if (mDoctorData != null)
		for (final AboutDataHolder s : mDoctorData) {
			docName = s.mDocName;
			docSpeciality = s.mSpeciality;
			docImageUrl = s.mImageURL;
			mDescription = s.mDesc;
			mDefaultMail = s.mEmail;
			briefBio = s.mBriefBio;
		}
		// Published to DOCMain statics so other views can read the doctor details without
		// reloading them.
		DOCMain.name = docName;
		DOCMain.image = docImageUrl;
		DOCMain.mDescription = mDescription;
		DOCMain.speciality = docSpeciality;
		doctor_name.setText(docName);

		doctor_speciality.setText(docSpeciality);

		// The local file name is the URL with the base image URL removed and then the prefix of
		// doc id, "-" and app name with spaces removed. For doc id "12" and app name "My App", the
		// prefix removed is "12-MyApp".
		imageName = docImageUrl.replace(StaticStringURLs.baseImageUrl, "");

		imageName = imageName.replace(StaticData.varDocId + "-"
				+ StaticData.varAppName.replace(" ", ""), "");

		// Online, the photo is fetched for display and also saved under the Images folder with
		// imageName; the offline branch below decodes that same path.
		if (DOCMain.isNetwork) {

			MtDrawableManager.getInstance().fetchBitmapOnThread(docImageUrl,
					iv);

			VoidFunction threadFunc = new VoidFunction() {
				@Override
				public void Function() {
					ContentDownLoader.DownloadFromUrl(docImageUrl, imageName,
							StaticStringURLs.mDownloadDir + "/Images");
				}
			};

			VoidFunction uiFunc = new VoidFunction() {
				@Override
				public void Function() {
					try {
						// Navigates straight to the profile only when fromHomeScreen is set, and
						// only after the download has run.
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

			// BitmapFactory.decodeFile returns null when the file is missing or unreadable, which
			// leaves the image view empty.
			Bitmap myBitmap = BitmapFactory.decodeFile(StaticStringURLs.mDownloadDir
					+ "/Images/" + imageName);
			iv.setImageBitmap(myBitmap);

		}

		header.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Disabled before navigating so a second tap cannot push the profile twice;
				// viewWillAppear re-enables the header.
				header.setEnabled(false);

				navigateToDrProfile();
			}
		});
	}

	/**
	 * Logs the tap and pushes the profile view, filled with the doctor fields from updateUI.
	 */
	protected void navigateToDrProfile() {

		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("Clicked ", "Home:Doctor Profile");
		FlurryAgent.logEvent("HOME", parameters);
		Utilities.sendGoogleAnalytics(this.getContext(), "HOME", "HOME",
				"Clicked: ", "Home:Doctor Profile");

		DrProfileView view = (DrProfileView) MtUtils.getViewFromXML(
				(MtActivity) getContext(), R.layout.drprofile_view);
		view.mDescription = mDescription;
		// Online, the profile gets the image URL; offline, it gets the local file name saved by
		// the download.
		view.image = DOCMain.isNetwork ? docImageUrl : imageName;
		view.speciality = docSpeciality;
		view.name = docName;

		mNavigationController.pushView(view, true);
	}

	/**
	 * Runs on the worker thread from OnInflated. The result replaces the static list, and the
	 * network flag is passed through to choose how the data is obtained.
	 */
	protected void downloadData() {
		mDoctorData = AboutDataHolder.getDocInfo(StaticData.varDocId,
				DOCMain.isNetwork);
	}

	/**
	 * Ends the analytics session begun on appearance and empties the grid, so the next appearance
	 * rebuilds it from scratch.
	 */
	@Override
	public void viewWillDisappear() {
		FlurryAgent.onEndSession(getContext());
		// The icon table is only set up when the view appeared online
		if (iconTable != null) {
			iconTable.removeAllViews();
		}
		FlurryAgent.onEndSession(getContext());
	}

	/**
	 * Dispatches on the tapped view's id. Info and refer are guarded by one-tap flags, and most
	 * grid taps disable the tapped view before pushing its target, so repeated taps do not stack
	 * views.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.about_info:
			// The flag is cleared before pushing, so further taps do nothing until viewWillAppear
			// sets it again.
			if(DOCAppMain.btnSingleClick)
			{
			DOCAppMain.btnSingleClick=false;
			AboutUsView view = (AboutUsView) MtUtils.getViewFromXML(
					(MtActivity) getContext(), R.layout.about_us_view);
			mNavigationController.pushView(view, true);
			}
			break;
		case R.id.about_refer:
			if(DOCAppMain.btnRSingleClick)
			{
			DOCAppMain.btnRSingleClick=false;
			FlurryAgent.logEvent("REFER");
			HashMap<String, String> parameters8 = new HashMap<String, String>();
			parameters8.put("Clicked ", "Home:Refer");
			FlurryAgent.logEvent("HOME", parameters8);
			Utilities.sendGoogleAnalytics(this.getContext(), "HOME", "HOME",
					"Clicked ", "Home:Refer");
			v.setEnabled(false);
			AboutReferView refer = (AboutReferView) MtUtils.getViewFromXML(
					(MtActivity) getContext(), R.layout.about_refer_view);
			mNavigationController.pushView(refer, true);
			}
			break;
		case R.drawable.patient_education_patient:
			FlurryAgent.logEvent("PATIENT EDUCATION");
			HashMap<String, String> parameters1 = new HashMap<String, String>();
			parameters1.put("Clicked ", "Home:Patient Education");
			FlurryAgent.logEvent("HOME", parameters1);

			v.setEnabled(false);
			Utilities.sendGoogleAnalytics(this.getContext(), "HOME", "HOME",
					"Clicked ", "Home:Patient Education");			
			// Opening patient education sets secured to 0, which makes a later videos tap open the
			// plain video view.
			custom=1;
			DOCAppMain.secured=0;  
			PatientView1 patientview = (PatientView1) MtUtils.getViewFromXML(
					(MtActivity) getContext(), R.layout.patient_view);
			mNavigationController.pushView(patientview, true);
			break;
		case R.drawable.patient_educational_videos_patient:
			FlurryAgent.logEvent("PATIENT EDUCATION-VIDEOS");
			HashMap<String, String> parameters12 = new HashMap<String, String>();
			parameters12.put("Clicked ", "Home:Patient Education:Videos");
			FlurryAgent.logEvent("PATIENT EDUCATION", parameters12);
			Utilities.sendGoogleAnalytics(this.getContext(), "HOME", "HOME",
					"Clicked: ", "Home:Patient Education:Videos");

			v.setEnabled(false);

			// secured selects the video view: 0 opens the plain one, 1 the secured one, and any
			// other value pushes nothing.
			if(DOCAppMain.secured==0)
			{
			PatientEduVideoView edu_video_view = (PatientEduVideoView) MtUtils
					.getViewFromXML((MtActivity) getContext(),
							R.layout.patient_edu_video_view);
			edu_video_view.loadInfo();
			edu_video_view.dbStore= db;
			mNavigationController.pushView(edu_video_view, true);
			}
			else if(DOCAppMain.secured == 1)
			{
			PatientSecuredEduVideoView secured_edu_video_view = (PatientSecuredEduVideoView) MtUtils
					.getViewFromXML((MtActivity) getContext(),
							R.layout.patient_secured_edu_video_view);
			secured_edu_video_view.loadInfo();
			secured_edu_video_view.dbStore= db;
			mNavigationController.pushView(secured_edu_video_view, true);
			}
			break;
		case R.drawable.weblinks_info:
			FlurryAgent.logEvent("SOCIAL MEDIA/WEBLINKS");
			HashMap<String, String> parameters4 = new HashMap<String, String>();
			parameters4.put("Clicked ", "Home:Social media/Weblinks ");
			FlurryAgent.logEvent("HOME", parameters4);

			v.setEnabled(false);
			Utilities.sendGoogleAnalytics(this.getContext(), "HOME", "HOME",
					"Clicked ", "Home:Social media/Weblinks ");
			SocialMedia social_media = (SocialMedia) MtUtils.getViewFromXML(
					(MtActivity) getContext(), R.layout.social_media);
			mNavigationController.pushView(social_media, true);
			break;
		case R.drawable.services_patient:
			FlurryAgent.logEvent("SERVICES/PROCEDURES OFFERED");
			HashMap<String, String> parameters5 = new HashMap<String, String>();
			parameters5.put("Clicked ", "Home:Services and Procedures Offered ");
			FlurryAgent.logEvent("HOME", parameters5);
            custom=3;
			Utilities.sendGoogleAnalytics(this.getContext(), "HOME", "HOME",
					"Clicked ", "Home:Services and Procedures Offered ");
			// Opening services sets secured to 1, so the videos path opens the secured view until
			// patient education resets it to 0.
			DOCAppMain.secured =1;
			v.setEnabled(false);
			ServicesOffered services = (ServicesOffered) MtUtils
					.getViewFromXML((MtActivity) getContext(),
							R.layout.services_offered);
			services.db= db;
			mNavigationController.pushView(services, true);
			break;
		case R.drawable.clinical_trials:
			v.setEnabled(false);
			FlurryAgent.logEvent("CLINICAL TRIALS");
			HashMap<String, String> parameters13 = new HashMap<String, String>();
			parameters13.put("Clicked ", "Home:Clinical Trials");
			FlurryAgent.logEvent("HOME", parameters13);
			Utilities.sendGoogleAnalytics(this.getContext(), "HOME", "HOME",
					"Clicked: ", "Home:Clinical Trials");
			// The statics are set before the view is inflated and loaded, so loadInfo sees the
			// clinical trials heading.
			PatientPDFView.heading = "Clinical Trials";
			PatientPDFPageView.demo = "Clinical Trials";
			PatientPDFView ClinicalPatientPDF = (PatientPDFView) MtUtils
					.getViewFromXML((MtActivity) getContext(),
							R.layout.patient_pdf_view);
			ClinicalPatientPDF.loadInfo();
			mNavigationController.pushView(ClinicalPatientPDF, true);
			break;
		case R.drawable.medication:
			FlurryAgent.logEvent("REMINDERS");
			HashMap<String, String> parameters7 = new HashMap<String, String>();
			parameters7.put("Clicked ", "Home:Reminders ");
			FlurryAgent.logEvent("HOME", parameters7);

			Utilities.sendGoogleAnalytics(this.getContext(), "HOME", "HOME",
					"Clicked ", "Home:Reminders ");
			v.setEnabled(false);
			MedicationRefills medication = (MedicationRefills) MtUtils
					.getViewFromXML((MtActivity) getContext(),
							R.layout.medication_refills);
			medication.db= db;
			mNavigationController.pushView(medication, true);
			break;
		case R.drawable.office_forms:
			v.setEnabled(false);
			OfficeFormsView officeview = (OfficeFormsView) MtUtils
					.getViewFromXML((MtActivity) getContext(),
							R.layout.office_forms_view);
			mNavigationController.pushView(officeview, true);
			break;
		case R.drawable.testing:
			// Network is checked at tap time, because the grid is also built offline from cached
			// data.
			if (!DOCMain.isNetwork) {
				Toast.makeText(getContext(), StaticData.ConnError,
						Toast.LENGTH_SHORT).show();
				return;
			}
			v.setEnabled(false);

			TestingView testingView = (TestingView) MtUtils.getViewFromXML(
					(MtActivity) getContext(), TestingView.VIEW_RESOURCE_ID);
			mNavigationController.pushView(testingView, true);
			break;
		case R.drawable.appointment_request:
			v.setEnabled(false);
			FlurryAgent.logEvent("REQUEST APPOINTMENT");
			HashMap<String, String> parameters3 = new HashMap<String, String>();
			parameters3.put("Clicked ", "Home:Request Appointment ");
			FlurryAgent.logEvent("HOME", parameters3);
			Utilities.sendGoogleAnalytics(this.getContext(), "HOME", "HOME",
					"Clicked ", "Home:Request Appointment ");
			RequestAppointment requestappoint = (RequestAppointment) MtUtils
					.getViewFromXML((MtActivity) getContext(),
							R.layout.request_appointment);
			mNavigationController.pushView(requestappoint, true);
			break;
		case R.drawable.rateyourdoc:
			FlurryAgent.logEvent("RATE YOUR DOCTOR");
			HashMap<String, String> parameters9 = new HashMap<String, String>();
			parameters9.put("Clicked ", "Home:Rate Your Doctor");
			FlurryAgent.logEvent("HOME", parameters9);
			Utilities.sendGoogleAnalytics(this.getContext(), "HOME", "HOME",
					"Clicked ", "Home:Rate Your Doctor");
			v.setEnabled(false);
			RequestRateMyAppView rateView = (RequestRateMyAppView) MtUtils
					.getViewFromXML((MtActivity) getContext(),
							RequestRateMyAppView.VIEW_RESOURCE_ID);
			mNavigationController.pushView(rateView, true);
			break;
		case R.drawable.icon11:
			FlurryAgent.logEvent("QUESTIONAIRE");
			HashMap<String, String> parameters10 = new HashMap<String, String>();
			parameters10.put("Clicked ", "Home:Questionaire");
			FlurryAgent.logEvent("HOME", parameters10);
			Utilities.sendGoogleAnalytics(this.getContext(), "HOME", "HOME",
					"Clicked ", "Home:Questionaire");
			v.setEnabled(false);

			RequestQuestionaireView requestquestionaire = (RequestQuestionaireView) MtUtils
					.getViewFromXML((MtActivity) getContext(),
							R.layout.request_questionaire_view);
			requestquestionaire.LoadInfo();
			mNavigationController.pushView(requestquestionaire, true);
			break;
		case R.drawable.currentnews_info:
			v.setEnabled(false);
			FlurryAgent.logEvent("PRACTICE NEWS");
			HashMap<String, String> parameters2a = new HashMap<String, String>();
			parameters2a.put("Clicked ", "Home:Practice News");
			FlurryAgent.logEvent("HOME", parameters2a);
			Utilities.sendGoogleAnalytics(this.getContext(), "HOME", "HOME",
					"Clicked ", "Home:Practice News");
			custom=2;
			PracticalNews newsView = (PracticalNews) MtUtils
					.getViewFromXML((MtActivity) getContext(),
							R.layout.practical_news);
			mNavigationController.pushView(newsView, true);
			break;
		// Matches the id 1 given to the captioned custom cell in viewWillAppear.
		case 1:
		  FlurryAgent.logEvent("CUSTOMIZE ICON");
		  HashMap<String, String> parameters6 = new HashMap<String, String>();
		  parameters6.put("Clicked ", "Home:Custom Icon ");
		  FlurryAgent.logEvent("HOME", parameters6);
		  Utilities.sendGoogleAnalytics(this.getContext(), "HOME", "HOME", "Clicked ", "Home:Custom Icon ");
		  custom =4;
		  CustomView customView = (CustomView) MtUtils.getViewFromXML((MtActivity)getContext(), R.layout.custom_view);
		  mNavigationController.pushView(customView, true);		  
		 break;
		} // end of switch
	}

}
