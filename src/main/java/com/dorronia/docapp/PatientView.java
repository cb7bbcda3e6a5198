/*
 * Patient home screen: it styles its heading and icon label once inflated, warns with a toast when
 * there is no network and no checked data, and on loadInfo fetches the icon to show. loadInfo
 * shows a spinner, runs downloadData on a background MtThread, then runs updateUI, which dismisses
 * the spinner and shows or hides the icon based on iconInfo. iconInfo is the state shared between
 * the two steps; when the fetch throws, downloadData substitutes a placeholder holder with id -1.
 */
package com.dorronia.docapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorronia.docapp.addon.DOCAppMain;
import com.dorronia.docapp.addon.Utilities;
import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.mt.mtframework.MtThread;
import com.mt.mtframework.MtView;
import com.mt.mtframework.VoidFunction;

public class PatientView extends MtView implements View.OnClickListener{

	public static final int VIEW_RESOURCE_ID = R.layout.about_view; 	
	private ProgressDialog mLoading;
	public static DBStore db;
	private PatientDataHolder iconInfo = null;
	
	public PatientView(Context context) {				
		super(context);		
	}
	
	public PatientView(Context context,AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void OnInflated(){
		TextView aboutText = (TextView)findViewById(R.id.patient_text);
		aboutText.setTypeface(Typeface.create("georgia", Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
		aboutText.setTextSize(25);
		aboutText.setTextColor(Color.DKGRAY);
		aboutText.setText("Patient");
		
		TextView iconlabel = (TextView)findViewById(R.id.icon_label);
		iconlabel.setTypeface(Typeface.create("arial", Typeface.BOLD), Typeface.BOLD);
		// The label size is given in density-independent pixels, 9.5dp, while the heading's 25
		// uses the default unit.
		iconlabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Float.valueOf("9.5"));
	}

	@Override
	public void viewWillAppear() {
		// The toast appears only when the network flag is off and no checked data is held at the
		// same time.
		if(!DOCMain.isNetwork && DOCAppMain.mCheckData==null)
		{
			Toast.makeText(getContext(), StaticData.ConnError, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void viewWillDisappear() {}

	@Override
	public void onClick(View arg0) {
		arg0.getId();
	}
	
	public void loadInfo(){				
		mLoading =  new ProgressDialog(getContext());
		mLoading.setMessage("Loading data ...");
		mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mLoading.setCancelable(false);
		mLoading.show();
		VoidFunction threadFunc = new VoidFunction() {
   			public void Function() {
   				downloadData();
   		    }
   		};
   		VoidFunction uiFunc = new VoidFunction() {
    		public void Function() {
    			try {
					updateUI();
				} catch (Exception e) {
					e.printStackTrace();
				}
    		}
    	};
    	
    	new MtThread().execute(threadFunc,uiFunc);
	}
	
	//update UI
	protected void updateUI()
	{
		String iconName;
		ImageView iconImageView;
		TextView txt;
		// updateUI relies on loadInfo having created mLoading before the background step started.
		mLoading.cancel();
    	mLoading = null;
		if(iconInfo != null){
			// An id of -1 marks the fallback holder made by downloadData, so its placeholder icon
			// and title are hidden rather than shown.
			if (iconInfo.mId.equals("-1")) {
				this.findViewById(R.id.icon_patient).setVisibility(View.INVISIBLE);
				this.findViewById(R.id.icon_label).setVisibility(View.INVISIBLE);
			}else{
				this.findViewById(R.id.icon_patient).setVisibility(View.VISIBLE);
				this.findViewById(R.id.icon_label).setVisibility(View.VISIBLE);
				iconName = iconInfo.mImageURL;
				// The image name is lowercased before lookup because it is resolved as a drawable
				// resource name, and Android resource names are lowercase.
				iconName = iconName.toLowerCase();
				iconImageView = (ImageView)findViewById(R.id.icon_patient);
				iconImageView.setImageResource(Utilities.getDrawableResourceIdentifier(getContext(), iconName));
				
				txt = (TextView)findViewById(R.id.icon_label);
				txt.setText(iconInfo.mTitle.toUpperCase());
			}
		}else{
			this.findViewById(R.id.icon_patient).setVisibility(View.INVISIBLE);
			this.findViewById(R.id.icon_label).setVisibility(View.INVISIBLE);
		}		
	}
	
	//download data
	protected void downloadData()
	{
		try {
			iconInfo = PatientDataHolder.getIconInfo(StaticData.varDocId,DOCMain.isNetwork);
		} catch (Exception e) {
			// Any exception from the fetch produces a holder with id -1, which updateUI treats as
			// nothing to show.
			iconInfo = new PatientDataHolder();
			iconInfo.mImageURL = "icon5";
			iconInfo.mTitle = "Title";
			iconInfo.mId = "-1";
		}
	}
}
