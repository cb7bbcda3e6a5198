/*
 * Shows one selected entry, with mHeader in both the styled header and the title, mDesc as the
 * description, and an image taken from mImageURL. The caller sets these three fields before
 * pushing the view. On each appearance the URL is reduced to a file name: an empty result hides
 * the image, DOCMain.isNetwork fetches the URL, and otherwise the saved copy is decoded from the
 * Images folder of the download directory.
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

public class PatientSelTestView extends MtView
{
    /**
     * All three are read only in viewWillAppear. mImageURL must not be null there, because replace
     * is called on it directly.
     */
    public String mHeader,mDesc,mImageURL;
    MtDrawableManager mDrawables;
    public static final int VIEW_RESOURCE_ID = R.layout.patient_sel_tes_view;

    public PatientSelTestView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PatientSelTestView(final Context context)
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

        TextView v = (TextView)findViewById(R.id.patient_sel_tes_header_text);
        v.setTypeface(Typeface.create("georgia",Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
        v.setTextColor(Color.DKGRAY);
        v.setText(mHeader);
    	TextView tv = (TextView) findViewById(R.id. patient_sel_tes_title);
        TextView tv1 = (TextView) findViewById(R.id. patient_sel_tes_desc);
        ImageView iView=(ImageView) findViewById(R.id. patient_sel_tes_image);
        tv.setText(mHeader);
        tv1.setText(mDesc);
        
        // The base URL and the "<docId>-<appName without spaces>" prefix are removed. With docId 3
        // and app "Smile Care", base + "3-SmileCareteam.png" gives "team.png", and the bare base
        // URL gives "".
        String imageName = mImageURL.replace(StaticStringURLs.baseImageUrl,"").replace(StaticData.varDocId+"-"+ StaticData.varAppName.replace(" ", ""),"");
        if( "".equals(imageName))
        {
        	iView.setVisibility(View.GONE);
        }
        else
        {
        	// Online, the full URL is fetched on the drawable manager's thread. Offline, the file
        	// is looked up under the name PatientTestimonialsView.DownloadImages uses when it
        	// hands images to ContentDownLoader.
        	if(DOCMain.isNetwork){
          		MtDrawableManager.getInstance().fetchBitmapOnThread( mImageURL, iView);
        	}
        	else{
        		// A missing or undecodable file makes decodeFile return null, so the image view is
        		// left empty rather than hidden.
        		Bitmap myBitmap = BitmapFactory.decodeFile(StaticStringURLs.mDownloadDir+"/Images/" + imageName);
        		iView.setImageBitmap(myBitmap);
        	}        	
        }
    }

    @Override
    public void viewWillDisappear()
    {
        // Do nothing
    }
}
