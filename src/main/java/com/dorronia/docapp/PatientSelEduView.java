/*
 * Detail screen for one brochure. The title, description and image URL come from public fields
 * that the list view sets before pushing it. Online, the image is fetched from its URL on a
 * background thread. Offline, it is decoded from the Images folder in the download directory,
 * under a name derived the same way as when the list view saved it.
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

public class PatientSelEduView extends MtView
{
	MtDrawableManager mDrawables;
	public String mTitle;
	public String mImageURL; 
	public String mDesc;
	public static int VIEW_RESOURCE_ID = R.layout.patient_sel_edu_view;
	public PatientSelEduView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}

	public PatientSelEduView(Context context) 
	{
		super(context);
	}
	@Override
	public void OnInflated() 
	{}
	@Override
	public void viewWillAppear() 
	{
		mDrawables = MtDrawableManager.getInstance();
		TextView title=(TextView)findViewById(R.id.patient_sel_edu_title);
		ImageView imageView=(ImageView)findViewById(R.id.patient_sel_edu_image);
		TextView desc=(TextView)findViewById(R.id.patient_sel_edu_desc);
		title.setText(mTitle);
		desc.setText(mDesc);
		// If the URL holds nothing beyond the base and the doc/app token, the derived name is
		// empty and the image is hidden.
		String imageName = mImageURL.replace(StaticStringURLs.baseImageUrl, "").replace(StaticData.varDocId + "-" + StaticData.varAppName.replace(" ", ""), "");
		if("".equals(imageName))
		{
			imageView.setVisibility(View.GONE);
		}
		else if(DOCMain.isNetwork)
		{
			MtDrawableManager.getInstance().fetchBitmapOnThread(mImageURL,imageView);
		}
		else
		{
			// decodeFile returns null for a missing or unreadable file, which leaves the image
			// view empty.
			Bitmap myBitmap = BitmapFactory.decodeFile(StaticStringURLs.mDownloadDir+"/Images/"+ imageName);
			imageView.setImageBitmap(myBitmap);
		}
		TextView text=(TextView)findViewById(R.id.patient_sel_edu_header_text);
		text.setTypeface(Typeface.create("georgia",Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
		text.setTextColor(Color.DKGRAY);
		text.setText(mTitle);
	}
	
	public void viewWillDisappear() 
	{
	
	}

}
