/*
 * Reminders screen whose icons come from the layout: viewWillAppear attaches this view as click
 * listener to ten fixed icons when a network is up or check data is cached, then hides some of
 * them according to flags in the first check-data record. onClick maps each tapped id to a screen,
 * inflates it from XML and pushes it on the navigation controller, loading data first where that
 * screen needs it. loadInfo, downloadData and updateUI run a spinner, a background fetch and a UI
 * update that decide whether the icon_patient entry and its label are shown and what they read.
 */
package com.dorronia.docapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorronia.docapp.addon.DOCAppMain;
import com.dorronia.docapp.addon.PatientMessagesView;
import com.dorronia.docapp.addon.Utilities;
import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.mt.mtframework.MtActivity;
import com.mt.mtframework.MtThread;
import com.mt.mtframework.MtUtils;
import com.mt.mtframework.MtView;
import com.mt.mtframework.VoidFunction;

public class RemindersView  extends MtView implements OnClickListener{

	public static final int VIEW_RESOURCE_ID = R.layout.reminders_view;

	public DBStore db;
	public RemindersView(Context context) {
		super(context);
	}
	public RemindersView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Styles the header with fixed text and size; the icon label's size of 9.5 is in
	 * density-independent pixels.
	 */
	@Override
	public void OnInflated() {
		
		TextView text = (TextView) findViewById(R.id.patient_text);
		text.setTypeface(Typeface.create("georgia", Typeface.BOLD_ITALIC),Typeface.BOLD_ITALIC);
		text.setTextSize(25);
		text.setTextColor(Color.DKGRAY);
		text.setText("Reminders");

		TextView iconlabel = (TextView) findViewById(R.id.icon_label);
		iconlabel.setTypeface(Typeface.create("arial", Typeface.BOLD),Typeface.BOLD);
		iconlabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Float.valueOf("9.5"));
	}
	
	@Override
	public void viewWillAppear() {

		// With no network and no cached check data, no listener is attached, so taps do nothing
		// and only the connection-error toast appears.
		if(DOCMain.isNetwork	|| DOCAppMain.mCheckData != null)		
		{
		
		ImageView infoItems = (ImageView) findViewById(R.id.reminders);		
		infoItems.setOnClickListener(this);
		
		infoItems = (ImageView) findViewById(R.id.services_patient);	
		infoItems.setOnClickListener(this);
		
		infoItems = (ImageView) findViewById(R.id.logs);
		infoItems.setOnClickListener(this);
		
		infoItems = (ImageView) findViewById(R.id.note_taker);
		infoItems.setOnClickListener(this);
		
		infoItems = (ImageView) findViewById(R.id.medication_refills);
		infoItems.setOnClickListener(this);
		
		infoItems = (ImageView) findViewById(R.id.patient_info);
		infoItems.setOnClickListener(this);
		
		infoItems = (ImageView) findViewById(R.id.referafriend_patient);	
		infoItems.setOnClickListener(this);

		infoItems = (ImageView) findViewById(R.id.icon_patient);
		infoItems.setOnClickListener(this);
		infoItems = (ImageView) findViewById(R.id.messages_patient);
		infoItems.setOnClickListener(this);
		
infoItems = (ImageView) findViewById(R.id.weblinks_patient);
		
		infoItems.setOnClickListener(this);
		
		
		// Flags are read from the first check-data record and compared with "0". INVISIBLE keeps
		// each hidden icon's space, so the remaining icons stay where the layout puts them.
		// Online without check data, every icon stays shown.
		if(DOCAppMain.mCheckData == null)
			return;
		if(DOCAppMain.mCheckData.get(0).mPatientEdu.equals("0"))
		((ImageView)findViewById(R.id.reminders)).setVisibility(View.INVISIBLE);
	
		if(DOCAppMain.mCheckData.get(0).mService.equals("0"))
			((ImageView)findViewById(R.id.services_patient)).setVisibility(View.INVISIBLE);
		
		if(DOCAppMain.mCheckData.get(0).mTestimonial.equals("0")){}
		
		if(DOCAppMain.mCheckData.get(0).mVideos.equals("0"))
			((ImageView)findViewById(R.id.medication_refills)).setVisibility(View.INVISIBLE);
		
		if(DOCAppMain.mCheckData.get(0).mWebLinks.equals("0"))
			((ImageView)findViewById(R.id.weblinks_patient)).setVisibility(View.INVISIBLE);
		
		
	}
		
		else
			Toast.makeText(getContext(), StaticData.ConnError, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void viewWillDisappear() {

		
	}

	/**
	 * Each case inflates its screen from XML and pushes it; only some cases call loadInfo before
	 * pushing, and the messages screen also receives this view's db field.
	 */
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.patient_info:
			AboutUsView aboutus= (AboutUsView) MtUtils.getViewFromXML((MtActivity) getContext(), R.layout.about_us_view);
			mNavigationController.pushView(aboutus, true);
			break;
		
		case R.id.services_patient:
			PatientServicesView serview = (PatientServicesView) MtUtils.getViewFromXML((MtActivity) getContext(), R.layout.patient_ser_view);
			serview.loadInfo();
			mNavigationController.pushView(serview, true);
			break;
			
		// The loaded title becomes the item screen's banner; while iconInfo is still null, the
		// banner is not set here.
		case R.id.icon_patient:
			PatientItemView iteminfo = (PatientItemView) MtUtils.getViewFromXML((MtActivity) getContext(), R.layout.patient_item_view);
			if (iconInfo != null) {
				iteminfo.mBanner = iconInfo.mTitle;
			}
			iteminfo.loadInfo();
			mNavigationController.pushView(iteminfo, true);
			break;
			
		case R.id.medication_refills:
			ReqMediRefillView mediRefillview= (ReqMediRefillView) MtUtils.getViewFromXML((MtActivity) getContext(), R.layout.request_medi_view);
			mNavigationController.pushView(mediRefillview, true);
			break;
			
		case R.id.logs:
			PatientAccInsuranceView patientacview = (PatientAccInsuranceView) MtUtils.getViewFromXML((MtActivity) getContext(), R.layout.patient_acc_ins_view);
			patientacview.loadInfo();
			mNavigationController.pushView(patientacview, true);
			break;
			
		case R.id.referafriend_patient:
			RequestReferFriendView refview = (RequestReferFriendView) MtUtils.getViewFromXML((MtActivity) getContext(), R.layout.request_refer_friend_view);
			mNavigationController.pushView(refview, true);
			
			break;
			
		case R.id.messages_patient:
			PatientMessagesView msgview = (PatientMessagesView) MtUtils.getViewFromXML((MtActivity) getContext(), R.layout.patient_messages_view);
			msgview.db = db;
			msgview.loadInfo();
			mNavigationController.pushView(msgview, true);
			
			break;
			
			
			case R.id.weblinks_patient:
				// Web links need a live network even when cached data allowed the icons to be
				// wired; offline, only the toast is shown and control leaves the switch.
				if(DOCMain.isNetwork)	
				{
				InfoWebLinksListView webLinksView = (InfoWebLinksListView) MtUtils.getViewFromXML((MtActivity) getContext(), R.layout.info_weblinks_list_view);
				webLinksView.loadInfo();
				mNavigationController.pushView(webLinksView, true);
				break;
				}
		
				else
					Toast.makeText(getContext(), StaticData.ConnError, Toast.LENGTH_SHORT).show();
				

		
		}
	}

	/**
	 * Both belong to the loadInfo cycle: mLoading exists only from loadInfo until updateUI cancels
	 * it, and iconInfo holds the last downloaded or fallback icon data, which onClick also reads.
	 */
	private ProgressDialog mLoading;
	private PatientDataHolder iconInfo = null;

	/**
	 * Shows a blocking spinner and runs downloadData and then updateUI through MtThread;
	 * exceptions from updateUI are printed rather than thrown.
	 */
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
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		new MtThread().execute(threadFunc, uiFunc);
	}
	
	protected void updateUI() {
		mLoading.cancel();
		mLoading = null;
		
		// Hidden when nothing was loaded or the fallback id "-1" is set; otherwise the lower-cased
		// image name selects the drawable and the title is shown in upper case.
		if (iconInfo != null) {

			if (iconInfo.mId.equals("-1")) {
				findViewById(R.id.icon_patient).setVisibility(View.INVISIBLE);
				findViewById(R.id.icon_label).setVisibility(View.INVISIBLE);
			} else {
				findViewById(R.id.icon_patient).setVisibility(View.VISIBLE);
				findViewById(R.id.icon_label).setVisibility(View.VISIBLE);

				String imageURL = iconInfo.mImageURL;
				imageURL = imageURL.toLowerCase();
				ImageView iv = (ImageView) findViewById(R.id.icon_patient);
				iv.setImageResource(Utilities.getDrawableResourceIdentifier(getContext(), imageURL));

				TextView tv = (TextView) findViewById(R.id.icon_label);
				tv.setText(iconInfo.mTitle.toUpperCase());
				
			}
		} else {
			findViewById(R.id.icon_patient).setVisibility(View.INVISIBLE);
			findViewById(R.id.icon_label).setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * A failed fetch is replaced by a placeholder with id "-1", so updateUI hides the icon and its
	 * label.
	 */
	protected void downloadData() {
		

		try {
			iconInfo = PatientDataHolder.getIconInfo(StaticData.varDocId,DOCMain.isNetwork);
		} catch (Exception e) {
			iconInfo = new PatientDataHolder();
			iconInfo.mImageURL = "icon5";
			iconInfo.mTitle = "Title";
			iconInfo.mId = "-1";
		}
		
	}
}
