/*
 * Shows one selected item with mTitle as both title and styled header, mDesc as the description,
 * and an image from mImageURL. The caller sets these fields before the view appears. The URL is
 * reduced to a file name that decides the image source. An empty name hides the image,
 * DOCMain.isNetwork fetches the full URL, and otherwise the file is decoded from the Images folder
 * of the download directory.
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

public class PatientSelectedItemView extends MtView
{
    /**
     * Only viewWillAppear reads these. mImageURL must be non-null there, since replace is called
     * on it directly.
     */
    public String mTitle,mImageURL, mDesc;
    MtDrawableManager mDrawables;
    public static final int VIEW_RESOURCE_ID = R.layout.patient_sel_item_view;

    public PatientSelectedItemView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PatientSelectedItemView(final Context context)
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
    	TextView tv = (TextView) findViewById(R.id. patient_sel_item_title);
        ImageView iView=(ImageView) findViewById(R.id. patient_sel_item_image);
        TextView tv_About = (TextView) findViewById(R.id. patient_sel_item_desc);
        tv.setText(mTitle);
        tv_About.setText(mDesc);
        // Removes the base URL, the second host's folder or a relative path's "UserImages/" (as
        // PatientItemView.DownloadImages names the saved file), and the "<docId>-<appName without
        // spaces>" prefix. With docId 7 and app "My App", base + "7-MyAppx.png" becomes "x.png".
        String imageName = mImageURL.replace(StaticStringURLs.baseImageUrl,"").replace("http://content-b.example/DocApp/UserImages/", "").replace("UserImages/", "").replace(StaticData.varDocId+"-"+ StaticData.varAppName.replace(" ", ""),"");
        // An image URL made only of a stripped part, such as the base URL alone or just
        // "UserImages/", leaves "" and the image view is set to GONE.
        if( "".equals(imageName))
        {
        	iView.setVisibility(View.GONE);
        }
        else
        {
        	// Online loads use the full, unstripped URL. Only the offline branch uses the reduced
        	// name to find a file.
        	if(DOCMain.isNetwork){
          		MtDrawableManager.getInstance().fetchBitmapOnThread( mImageURL, iView);
        	}
        	else{
        		// decodeFile yields null when the file is absent, which leaves the ImageView blank
        		// while it stays visible.
        		Bitmap myBitmap = BitmapFactory.decodeFile(StaticStringURLs.mDownloadDir+"/Images/" + imageName);
        		iView.setImageBitmap(myBitmap);
        	}        	
        }
        
        // The styled header is filled after the image handling and shows the same mTitle as the
        // title view.
        TextView v = (TextView)findViewById(R.id.patient_sel_item_header_text);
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
