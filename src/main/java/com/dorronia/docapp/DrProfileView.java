/*
 * Shows the doctor's profile screen. Each time the view appears, it records a view event with two
 * analytics calls, then fills the header, description and speciality texts and a photo from
 * DOCMain's static profile fields. The photo comes from the network or from a downloaded file,
 * depending on DOCMain.isNetwork.
 */
package com.dorronia.docapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorronia.docapp.addon.Utilities;
import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.flurry.android.FlurryAgent;
import com.mt.mtframework.MtDrawableManager;
import com.mt.mtframework.MtView;

import java.util.HashMap;

public class DrProfileView extends MtView {

	/**
	 * Layout that holds the drprofile text views and image view found in viewWillAppear.
	 */
	public static final int VIEW_RESOURCE_ID = R.layout.drprofile_view;
	/**
	 * These four are overwritten from DOCMain's statics on every viewWillAppear, so values set on
	 * the view directly do not survive a redisplay.
	 */
	public String name;
	public String mDescription;
	public String speciality;
	public String image;
	
	public DrProfileView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public DrProfileView(Context context) {
		super(context);
	}
	@Override
	public void OnInflated() {
	}

	@Override
	public void viewWillAppear() {
		
		
		 HashMap<String, String> map = new HashMap<String, String>();
		 		  map.put("Appeared ", "Home:Doctor Details Viewed");
		 		  FlurryAgent.logEvent("HOME", map);
		 		  Utilities.sendGoogleAnalytics(getContext(), "HOME", "HOME", "Appeared ", "Home:Doctor Details Viewed" );
		TextView text = (TextView)findViewById(R.id.drprofile_header_text);
		TextView desc = (TextView)findViewById(R.id.drprofile_desc_text);
		TextView spe = (TextView)findViewById(R.id.drprofile_speciality_text);
		ImageView mImgv=(ImageView)this.findViewById(R.id.drprofile_image);
		text.setTypeface(Typeface.create("georgia", Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
		text.setTextColor(Color.DKGRAY);
		name=DOCMain.name;
		mDescription=DOCMain.mDescription;
		speciality=DOCMain.speciality;
		image=DOCMain.image;
		// Names of 40 or more characters are cut to 40 and "..." is added. A 45-character name
		// shows as 43 characters, and an exactly 40-character name also gains "..." although
		// nothing is removed.
		if(name.length()>=40){
			text.setText(name.substring(0, 40)+"...");
		}
		else{
			text.setText(name);
		}
		desc.setText(mDescription);
		spe.setText(speciality);
		spe.setTypeface(Typeface.DEFAULT_BOLD);
		
		// Online, an empty image hides the view; otherwise image is fetched by MtDrawableManager.
		// Offline, the photo is read from mDownloadDir/Images under the name InitialView saved it
		// as. When decoding fails, the bitmap is null and the view shows nothing.
		if(DOCMain.isNetwork)
		{
			if(image.equalsIgnoreCase("")){
				mImgv.setVisibility(View.GONE);
			}
			else{
				mImgv.setVisibility(View.VISIBLE);
				MtDrawableManager.getInstance().fetchBitmapOnThread(image, mImgv);
			}
			System.out.println("IMAGE SETTING!!!!!!!!!!!!!!!!!!!!" + " " + " if case \n image::" +image);
		}
		else
		{
			// The file name is image with baseImageUrl removed, then with varDocId, "-" and
			// varAppName without spaces removed. With a doc id of 7 and the app name "My App", the
			// string "7-MyApp" is stripped from what remains.
			Bitmap myBitmap = BitmapFactory.decodeFile(StaticStringURLs.mDownloadDir+"/Images/"+image.replace(StaticStringURLs.baseImageUrl, "").
					replace(StaticData.varDocId + "-" + StaticData.varAppName.replace(" ", ""), ""));
			mImgv.setImageBitmap(myBitmap);
			System.out.println("IMAGE SETTING!!!!!!!!!!!!!!!!!!!!" + " " + " else case");
		}
	}

	
	
	@Override
	public void viewWillDisappear() {
		
	}

}
