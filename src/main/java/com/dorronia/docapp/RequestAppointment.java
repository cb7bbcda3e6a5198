/*
 * Shows the appointment request screen, with a grid of option icons built on each appearance from
 * flags in the first settings entry, where "1" enables an option. Each icon image uses its
 * drawable resource id as its view id, and onClick switches on those ids to push the matching
 * screen through the navigation controller. viewWillDisappear empties the icon list and the table
 * so that the next appearance rebuilds the grid from scratch. loadInfo shows a spinner and runs
 * downloadData in the background; updateUI then uses the resulting iconInfo to show or hide the
 * patient icon and its label. Analytics events are logged on appear, disappear and icon clicks.
 */
package com.dorronia.docapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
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

public class RequestAppointment extends MtView implements OnClickListener {

	public static final int VIEW_RESOURCE_ID = R.layout.request_appointment;

	public RequestAppointment(Context context) {
		super(context);
	}
	
	public RequestAppointment(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Set by loadInfo and cancelled by updateUI, so updateUI must only run after loadInfo has
	 * shown it.
	 */
	private ProgressDialog mLoading;
	public static final String PREFS_NAME = "MyPrefsFile";
	public DBStore db;
	static String pass;
	static String user;
	ArrayList<PatientDataHolder> mlist;
	
	/**
	 * Points at the most recently created grid image; each new cell overwrites it.
	 */
	ImageView i;
	int width;
	int height;
	
	/**
	 * The table that holds the icon rows; it is built in viewWillAppear and emptied in
	 * viewWillDisappear.
	 */
	TableLayout tr;
	
	// -- extra variables -----------------------
	private PatientDataHolder iconInfo = null;
	
	// -----------------------------------------------------------------------
	@Override
	public void OnInflated() {
		TextView deviceHead = (TextView) findViewById(R.id.patient_text);
		deviceHead.setTypeface(
				Typeface.create("georgia", Typeface.BOLD_ITALIC),
				Typeface.BOLD_ITALIC);
		deviceHead.setTextColor(Color.DKGRAY);
		deviceHead.setText(R.string.requestappoint);
		
		TextView iconlabel = (TextView) findViewById(R.id.icon_label);
		iconlabel.setTypeface(
				Typeface.create("arial", Typeface.BOLD),
				Typeface.BOLD);
		// Sets the label text to 9.5 density-independent pixels.
		float fontSize = Float.valueOf("9.5");
		iconlabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
	}

	// -----------------------------------------------------------------------
	String drawableFolder = "drawable-en-rFR-port-mdpi";
	
	/**
	 * Holds the drawable ids of the enabled icons in display order; entries are appended on each
	 * appearance and cleared on disappearance.
	 */
	ArrayList<Integer> iconlist = new ArrayList<Integer>();
	@Override
	public void viewWillAppear() {
		
		// Re-arms the single-tap guard, so the patient_info button can push its screen once for
		// each appearance.
		DOCAppMain.btnSingleClick = true;
		
		FlurryAgent.Builder builder = new FlurryAgent.Builder();
		// Lets an analytics session continue if the app comes back within 1000 ms.
		builder.withContinueSessionMillis(1000);

		builder.build(getContext(), StaticData.flurry_id);
		FlurryAgent.onPageView();
		
		
		FlurryAgent.onPageView();
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("Appeared: ", "Home:Request Appointment Page");
		FlurryAgent.logEvent("REQUEST APPOINTMENT", parameters);
		Utilities.sendGoogleAnalytics(getContext(), "REQUEST APPOINTMENT", "REQUEST APPOINTMENT",
				"Appeared:  ",
				"Home:Request Appointment Page");
		
		
		DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
		width = metrics.widthPixels;
		height = metrics.heightPixels;

		ImageView patient_info = (ImageView) findViewById(R.id.patient_info);
		patient_info.setOnClickListener(this);
		
		// The error toast appears only when there is no network and no cached mCheckData; if
		// either is present, the grid is built.
		if (!(DOCMain.isNetwork || DOCAppMain.mCheckData != null)) {
			Toast.makeText(getContext(), StaticData.ConnError,
					Toast.LENGTH_SHORT).show();

		}
		
		else {
			//----------------------------- icon_grid--------------------------------
			if (DOCAppMain.mSettingsData.get(0).Refer_Someone.equals("1")) {
				// Refer Someone is added before Make Appointment, so it fills the first cell when
				// both are enabled.
				iconlist.add(R.drawable.refersomeone_request);
			}
			if (DOCAppMain.mSettingsData.get(0).Make_Appointment.equals("1")) {
				iconlist.add(R.drawable.appointment_request);
			}

			tr = (TableLayout) findViewById(R.id.tl1);
			
			TableRow t = null;
			TableRow.LayoutParams trlp2 = null;
			
			// Cell size comes from the screen size. For example, on a 480x800 screen, 480/3.3 =
			// 145.45 gives a width of 145, and 800/4.5 = 177.7 gives a height of 177.
			int tempwidth = (int) (width / 3.3);
			int tempheignt = (int) (height / 4.5);
			
			int icon = 0;
			TextView t1;
			// fills a 3x3 grid until the icon list runs out
			for (int j = 0; j < 3; j++) {
				
				try {
					t = new TableRow(getContext());
					for (int j1 = 0; j1 < 3; j1++) {
						trlp2 = new TableRow.LayoutParams(tempwidth, tempheignt);
						{

							i = new ImageView(getContext());

							// Using the drawable id as the view id is what lets onClick tell the
							// grid icons apart.
							i.setId(iconlist.get(icon));
							
							i.setImageResource(iconlist.get(icon));
							
							i.setLayoutParams(trlp2);
							t.addView(i);
							i.setOnClickListener(this);

						}
						TableRow.LayoutParams trlp21 = new TableRow.LayoutParams(
								10, 10);
						t1 = new TextView(getContext());
						t1.setLayoutParams(trlp21);
						t.addView(t1);
						icon++;

					}
					
					tr.addView(t);
					
				}catch(Exception e) {
					e.printStackTrace();
					// The partly filled row is still attached before the loop stops, so icons
					// already placed in it stay visible.
					tr.addView(t);
					break;
				}
				
			}

		}
	}

	// -----------------------------------------------------------------------
	@Override
	public void viewWillDisappear() {
		
		// viewWillAppear only appends to iconlist and the table, so without this reset each return
		// to the screen would duplicate the icons.
		iconlist.clear();
		if (tr != null) {
			tr.removeAllViews();
		}
		
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("Skipped: ", "Request Appointment Page");
		FlurryAgent.logEvent("REQUEST APPOINTMENT", parameters);
		Utilities.sendGoogleAnalytics(getContext(), "REQUEST APPOINTMENT", "REQUEST APPOINTMENT",
				"Skipped:  ",
				"Request Appointment Page");
		
	}

	// -----------------------------------------------------------------------
	
	@Override
	public void onClick(View arg0) {
		AboutUsView view;
		// Grid icons are matched by their drawable ids, and fixed buttons by their layout ids.
		switch (arg0.getId()) {
		
		
		
		case R.drawable.appointment_request:				
				FlurryAgent.logEvent("REQUEST APPOINTMENT-MAKE/CHANGE APPOINTMENT");
				
				Map<String, String> parameters1 = new HashMap<String, String>();
				parameters1.put("Clicked ", "Home:Request Appointment:Make/Change Appointment");
				FlurryAgent.logEvent("REQUEST APPOINTMENT", parameters1);
				Utilities.sendGoogleAnalytics(getContext(), "REQUEST APPOINTMENT", "REQUEST APPOINTMENT",
						"Clicked:  ",
						"Home:Request Appointment:Make/Change Appointment");
				
				RequestMCAppointmentView appointmentView = (RequestMCAppointmentView) MtUtils.getViewFromXML(
						(MtActivity) getContext(), R.layout.requset_mc_appointment_view);
				mNavigationController.pushView(appointmentView, true);
			
				break;
		case R.drawable.refersomeone_request:
			
				FlurryAgent.logEvent("REQUEST APPOINTMENT-REFER SOMEONE");
				
				Map<String, String> parameters2 = new HashMap<String, String>();
				parameters2.put("Clicked ", "Home:Request Appointment:Refer Someone");
				FlurryAgent.logEvent("REQUEST APPOINTMENT", parameters2);
				Utilities.sendGoogleAnalytics(getContext(), "REQUEST APPOINTMENT", "REQUEST APPOINTMENT",
						"Clicked:  ",
						"Home:Request Appointment:Refer Someone");
				
				RequestReferFriendView refFriendView = (RequestReferFriendView) MtUtils.getViewFromXML(
						(MtActivity) getContext(), R.layout.request_refer_friend_view);
				mNavigationController.pushView(refFriendView, true);
			
				break;
		case R.id.patient_info:
			
			// The flag is cleared on the first tap, so repeated taps push AboutUsView only once
			// until viewWillAppear resets the flag.
			if (DOCAppMain.btnSingleClick == true){
				DOCAppMain.btnSingleClick = false;
			
				view = (AboutUsView) MtUtils.getViewFromXML(
						(MtActivity) getContext(), R.layout.about_us_view);
				mNavigationController.pushView(view, true);
			}
			break;
		case R.id.about_refer:
			
			AboutReferView refer = (AboutReferView) MtUtils.getViewFromXML(
					(MtActivity) getContext(), R.layout.about_refer_view);
			mNavigationController.pushView(refer, true);
			
			break;
		default:
			break;
		}

	}
	
	// -----------------------------------------------------------------------
	public void loadInfo() {

		mLoading = new ProgressDialog(getContext());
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
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		};

		// downloadData fills iconInfo and updateUI reads it, so the UI function depends on the
		// background function having finished.
		new MtThread().execute(threadFunc, uiFunc);

	}

	// -----------------------------------------------------------------------
	protected void updateUI() {

		mLoading.cancel();
		mLoading = null;

		if (iconInfo != null) {

			// An id of "-1" marks the placeholder that downloadData creates when loading fails; in
			// that case the icon and its label are hidden.
			if (iconInfo.mId.equals("-1")) {
				findViewById(R.id.icon_patient).setVisibility(View.INVISIBLE);
				findViewById(R.id.icon_label).setVisibility(View.INVISIBLE);
			} else {
				findViewById(R.id.icon_patient).setVisibility(View.VISIBLE);
				findViewById(R.id.icon_label).setVisibility(View.VISIBLE);

				String iconName = iconInfo.mImageURL;
				// The lowercased name is resolved to a drawable resource by the Utilities helper,
				// which looks it up by name.
				iconName = iconName.toLowerCase();

				ImageView infoItems = (ImageView) findViewById(R.id.icon_patient);
				infoItems.setImageResource(Utilities.getDrawableResourceIdentifier(getContext(), iconName));

				TextView iconLabel = (TextView) findViewById(R.id.icon_label);
				iconLabel.setText(iconInfo.mTitle.toUpperCase());

			}
		}

		else {
			findViewById(R.id.icon_patient).setVisibility(View.INVISIBLE);
			findViewById(R.id.icon_label).setVisibility(View.INVISIBLE);
		}

	}

	// -----------------------------------------------------------------------

	protected void downloadData() {
		
		// --download patient info--------------
		try {
			// Any exception from the lookup is caught below and replaced by a placeholder, so
			// updateUI never sees a null iconInfo after a failed load.
			iconInfo = PatientDataHolder.getIconInfo(StaticData.varDocId,
					DOCMain.isNetwork);

		} catch (Exception ex) {
			// -- handle error -----------
			iconInfo = new PatientDataHolder();
			// These placeholder values are never shown, because the "-1" id makes updateUI hide
			// the icon and label.
			iconInfo.mImageURL = "icon5";
			iconInfo.mTitle = "Title";
			iconInfo.mId = "-1";
		}
	
	}

}
