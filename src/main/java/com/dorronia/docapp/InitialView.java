/*
 * Home screen for the doctor app. OnInflated styles the header, shows a spinner and, through
 * MtThread, loads doctor info, mail data and a data-check list before updateUI fills in the name,
 * speciality, bio and photo. updateUI also copies those values into DOCMain's fields. The static
 * mMailData, mDefaultMail and mCheckData are set here for code outside this class to read. The
 * five tile images each open DOCMain with a tab id extra, and the photo and bio text open the
 * doctor profile screen.
 */
package com.dorronia.docapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorronia.docapp.addon.DOCAppMain;
import com.dorronia.docapp.addon.DrProfileViewActivity;
import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.mt.mtframework.MtDrawableManager;
import com.mt.mtframework.MtThread;
import com.mt.mtframework.MtView;
import com.mt.mtframework.VoidFunction;

import java.util.ArrayList;

public class InitialView extends MtView implements View.OnClickListener
{
	public final static String FROM_HOME_SCREEN_PARAM_NAME = "FROM_HOME_SCREEN";
	public final static String SELECTED_TAB_PARAM_NAME = "SELECTED_TAB";
	/**
	 * Tab ids that onClick puts into the SELECTED_TAB_PARAM_NAME extra, one for each tile.
	 */
	public final static int ABOUT_VIEW_ID = 101;
	public final static int INFO_VIEW_ID = 102;
	public final static int PATIENT_VIEW_ID = 103;
	public final static int REQUESTS_VIEW_ID = 104;
	public final static int TOOLS_VIEW_ID = 105;
	public final static int VIEW_RESOURCE_ID = R.layout.main_screen;
	ArrayList<AboutDataHolder> mDoctorData;
	public static ArrayList<InfoDataHolder> mCheckData;
	ProgressDialog mLoading;
	public static ArrayList<AboutDataHolder> mMailData;
	public static String mDefaultMail;
	public String mDescription;
	/**
	 * Starts as empty strings so the length checks and replace calls in updateUI still work when
	 * no doctor data arrived.
	 */
	String docName = "";
	String docSpeciality = "";
	String docImageUrl = "";
	/**
	 * Local file name for the doctor photo, worked out from docImageUrl in updateUI.
	 */
	String imageName;
	String briefBio;
	public InitialView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public InitialView(Context context)
	{
		super(context);
	}

	@Override
	public void OnInflated()
	{
		((TextView)findViewById(R.id.home_text)).setTypeface(Typeface.create("georgia", Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
    	((TextView)findViewById(R.id.home_text)).setTextSize(25.0f);
    	((TextView)findViewById(R.id.home_text)).setTextColor(Color.DKGRAY);
    	((TextView)findViewById(R.id.home_text)).setText("Home");
		
		// Shown here and cancelled at the start of updateUI. It is not cancelable, so the tiles
		// stay covered until the data step finishes.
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
	    		try{
	    		updateUI();
	    		}catch (Exception e) {
	    			e.printStackTrace();
				}
	    		
	    	}
	    };
	    new MtThread().execute(threadFunc, uiFunc);
	    
		
	}
	
	@Override
	public void viewWillAppear()
	{
		
		// The toast shows only when offline and the launcher found no cached check data.
		if(!DOCMain.isNetwork && DOCAppMain.mCheckData == null)Toast.makeText(getContext(), StaticData.ConnError, Toast.LENGTH_SHORT).show();
		
		// These listeners are set again each time the view appears. Re-assigning the same listener
		// is harmless.
		ImageView officeView = (ImageView)this.findViewById(R.id.about_image);
		officeView.setOnClickListener(this);
		ImageView infoView = (ImageView)this.findViewById(R.id.info_image);
		infoView.setOnClickListener(this);
		ImageView patientView = (ImageView)this.findViewById(R.id.patient_image);
		patientView.setOnClickListener(this);
		ImageView requestsView = (ImageView)this.findViewById(R.id.requests_image);
		requestsView.setOnClickListener(this);
		ImageView toolsView = (ImageView)this.findViewById(R.id.tools_image);
		toolsView.setOnClickListener(this);
	}
	
	protected void updateUI() {
		
		mLoading.cancel();
		mLoading = null;
		
		ImageView docImage = ((ImageView)findViewById(R.id.var_image));
		TextView name = ((TextView)findViewById(R.id.home_name));
		TextView speciality = ((TextView)findViewById(R.id.home_speciality));
		TextView knowDoctor = ((TextView)findViewById(R.id.home_msg));
	    
		// Only the last entry's values survive the loop. With a missing or empty list the fields
		// keep whatever they held before, empty texts on the first load.
		if(mDoctorData != null)
		for(AboutDataHolder s:mDoctorData){
			docName = s.mDocName;
			docSpeciality = s.mSpeciality;
			docImageUrl = s.mImageURL;
			mDescription = s.mDesc;
			mDefaultMail = s.mEmail;
			briefBio = s.mBriefBio;
		}
		// Copied even when no data arrived, in which case DOCMain receives empty strings, or null
		// for the description on a first load.
		DOCMain.name = docName;
		DOCMain.image = docImageUrl;
		DOCMain.mDescription = mDescription;
		DOCMain.speciality = docSpeciality;
		// An empty or null bio leaves the layout's own text in place.
		if(briefBio != null && briefBio.length() > 0){
			knowDoctor.setText(briefBio);
		}
		// Names of 22 characters or more are cut to their first 21 plus "...". A 25-character name
		// becomes 24 characters. Shorter names get a space on each side.
		if(docName.length() >= 22){
			name.setText(docName.substring(0, 21) + "...");
		}
		else{
			name.setText(" " + docName + " ");
		}
		// Same rule with a limit of 28: a 30-character speciality shows its first 27 characters
		// plus "...".
		if(docSpeciality.length() >= 28){
			speciality.setText(docSpeciality.substring(0, 27) + "...");
		}
		else{
			speciality.setText(" " + docSpeciality + " ");
		}
		// Removes the base image URL, then the "<docId>-<app name without spaces>" part. For id 12
		// and app name "My App" the second replace strips "12-MyApp", and what is left of the URL
		// becomes the file name.
		imageName = docImageUrl.replace(StaticStringURLs.baseImageUrl, "").
		replace(StaticData.varDocId + "-" + StaticData.varAppName.replace(" ", ""), "");
		// Online, the photo is shown straight from the URL and also saved under Images with
		// imageName. The offline branch decodes that same folder and name.
		if(DOCMain.isNetwork){
			MtDrawableManager.getInstance().fetchBitmapOnThread(docImageUrl, docImage);
			VoidFunction threadImage = new VoidFunction()
		    {
		    	public void Function()
		    	{
		    		ContentDownLoader.DownloadFromUrl(docImageUrl, imageName, 
		    		        StaticStringURLs.mDownloadDir + "/Images");
		    	}
		    };
		    // Nothing to update once the copy is saved, so the UI step is empty.
		    VoidFunction uiFuncImage = new VoidFunction()
		    {
		    	public void Function()
		    	{
		    		
		    	}
		    };
		    new MtThread().execute(threadImage, uiFuncImage);

		}
		else{
			// decodeFile returns null when the file is absent or unreadable, and setting a null
			// bitmap leaves the image view empty.
			Bitmap myBitmap = BitmapFactory.decodeFile(StaticStringURLs.mDownloadDir + "/Images/" + imageName);
			docImage.setImageBitmap(myBitmap);
		}
		docImage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				navigateToDrProfile();
			}
		});
		knowDoctor.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				navigateToDrProfile();
			}
		});
	}

	/**
	 * Runs the three lookups one after another in the download step. The two static lists are
	 * replaced here on every load.
	 */
	protected void downloadData() {
		mDoctorData = AboutDataHolder.getDocInfo(StaticData.varDocId, DOCMain.isNetwork);
		mMailData = AboutDataHolder.getDocMailsInfo(StaticData.varDocId, DOCMain.isNetwork);
		mCheckData  = InfoDataHolder.getDataCheck(StaticData.varDocId, DOCMain.isNetwork);
	}
	
	protected void navigateToDrProfile(){
		Intent myIntent = new Intent(getContext(), DrProfileViewActivity.class);
		getContext().startActivity(myIntent);
	}

	@Override
	public void viewWillDisappear()
	{
	}
	
	/**
	 * One Intent is built on first click and reused. Extras stay on it between clicks: after the
	 * About tile sets FROM_HOME_SCREEN to false, later tiles send that value too.
	 */
	private Intent _docMain = null;
	
	@Override
	public void onClick(View v)
	{
		if (_docMain == null)
			_docMain = new Intent(getContext(), DOCMain.class);
		Intent myIntent = _docMain;
		// Any id other than the five tiles falls back to the About tab.
		switch(v.getId())
		{
		case R.id.about_image:
		    myIntent.putExtra(SELECTED_TAB_PARAM_NAME, ABOUT_VIEW_ID);
		    myIntent.putExtra(FROM_HOME_SCREEN_PARAM_NAME, false);
			getContext().startActivity(myIntent);
			break;
		case R.id.info_image:
		    myIntent.putExtra(SELECTED_TAB_PARAM_NAME, INFO_VIEW_ID);
			getContext().startActivity(myIntent);
			break;
		case R.id.patient_image:
			myIntent.putExtra(SELECTED_TAB_PARAM_NAME, PATIENT_VIEW_ID);
			getContext().startActivity(myIntent);
			break;
		case R.id.requests_image:
			myIntent.putExtra(SELECTED_TAB_PARAM_NAME, REQUESTS_VIEW_ID);
			getContext().startActivity(myIntent);
			break;
		case R.id.tools_image:
			myIntent.putExtra(SELECTED_TAB_PARAM_NAME, TOOLS_VIEW_ID);
			getContext().startActivity(myIntent);
			break;
		default:
			myIntent.putExtra(SELECTED_TAB_PARAM_NAME, ABOUT_VIEW_ID);
			getContext().startActivity(myIntent);
			break;
		}
	}
}
