/*
 * Shows one selected item with a title, a description and an image. The list screen fills mTitle,
 * mDesc and mImageURL before pushing it. On each appearance it takes a file name from the URL: an
 * empty name hides the image, DOCMain.isNetwork fetches from the full URL, and otherwise the image
 * is decoded from the Images folder of the download directory. The styled header repeats mTitle.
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

import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.mt.mtframework.MtDrawableManager;
import com.mt.mtframework.MtView;

public class PatientSelSerView extends MtView
{
    /**
     * mImageURL must be non-null by viewWillAppear, which calls replace on it without a check.
     */
    public String mTitle,mDesc,mImageURL;
    MtDrawableManager mDrawables;
    public static final int VIEW_RESOURCE_ID = R.layout.patient_sel_ser_view;

    public PatientSelSerView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PatientSelSerView(final Context context)
    {
        super(context);
    }

    @Override
    public void OnInflated()
    {
        // Do nothing
    }

    @Override
    public void viewWillAppear()
    {
    	mDrawables = MtDrawableManager.getInstance();

    	TextView tv = (TextView) findViewById(R.id. patient_sel_ser_title);
        TextView tv1 = (TextView) findViewById(R.id. patient_sel_ser_desc);
        ImageView iView=(ImageView) findViewById(R.id. patient_sel_ser_image);
        tv.setText(mTitle);
        tv1.setText(mDesc);
        
        // Stripping the base URL and the "<docId>-<appName without spaces>" prefix leaves the
        // local file name. With docId 12 and app "Dr Clinic", base + "12-DrClinicphoto.jpg"
        // becomes "photo.jpg", while a URL equal to the base alone gives "".
        String imageName = mImageURL.replace(StaticStringURLs.baseImageUrl,"").replace(StaticData.varDocId+"-"+ StaticData.varAppName.replace(" ", ""),"");
        
        if( "".equals(imageName))
        {
        	iView.setVisibility(View.GONE);
        }
        else
        {
        	// When online, the drawable manager loads the bitmap from the full URL into iView on
        	// its own thread. When offline, the file is read under the same stripped name and
        	// folder that PatientServicesView.DownloadImages hands to ContentDownLoader.
        	if(DOCMain.isNetwork){
	          	MtDrawableManager.getInstance().fetchBitmapOnThread( mImageURL, iView);
	     	}
	     	else{
	     		// BitmapFactory.decodeFile returns null for a missing or unreadable file, and
	     		// setImageBitmap(null) then leaves the view with no bitmap.
	     		Bitmap myBitmap = BitmapFactory.decodeFile(StaticStringURLs.mDownloadDir+"/Images/" + imageName);
	     		iView.setImageBitmap(myBitmap);
	     	}            
        }
        
        TextView v = (TextView)findViewById(R.id.patient_sel_ser_header_text);
        v.setTypeface(Typeface.create("georgia",Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
        v.setTextColor(Color.DKGRAY);
        v.setText(mTitle);
    }

    @Override
    public void viewWillDisappear()
    {
        // Do nothing
    }
}
