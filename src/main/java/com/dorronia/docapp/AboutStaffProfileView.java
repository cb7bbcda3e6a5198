/*
 * Shows one staff member's profile: photo, name, speciality and description, all read from the
 * AboutDataHolder given to setStaffData. The view is filled in viewWillAppear, so setStaffData has
 * to be called before the view is pushed, as AboutStaffView does. The photo comes from one of
 * three places: it is hidden when the URL reduces to an empty file name, fetched from the URL when
 * DOCMain.isNetwork is set, and otherwise decoded from the file that AboutStaffView saved under
 * the download directory.
 */
package com.dorronia.docapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.mt.mtframework.MtDrawableManager;
import com.mt.mtframework.MtView;

public class AboutStaffProfileView extends MtView
{
		// constructors
		public AboutStaffProfileView(Context context, AttributeSet attrs)
		{
			super(context, attrs);
		}
			
		public AboutStaffProfileView(Context context)
		{
			super(context);
		}
		
		// Called once the view's layout has been inflated.
		public static final int VIEW_RESOURCE_ID = R.layout.about_staff_profile_view;
		@Override
		public void OnInflated()
		{
			
		}
		
		// Every time a MtView appear on the UI, the function should be called
		MtDrawableManager mDrawableManager;
		public int itemNo;
		@Override
		public void viewWillAppear()
		{
			mDrawableManager = MtDrawableManager.getInstance();
			ImageView staffImage = (ImageView) findViewById(R.id.staff_profile_image);

			// The local file name is the image URL with the base image URL removed and then the
			// doc id, a dash and the app name without spaces removed. AboutStaffView saves the
			// file under this same name, so the two derivations must stay identical for the
			// offline path to find it.
			String imageName = mDataHolder.mImageURL.replace(StaticStringURLs.baseImageUrl, "").replace(StaticData.varDocId+"-"+StaticData.varAppName.replace(" ",""), "");
			if ("".equals(imageName)) {
			staffImage.setVisibility(android.view.View.GONE);
			} else if (DOCMain.isNetwork) {
			MtDrawableManager.getInstance().fetchBitmapOnThread(mDataHolder.mImageURL, staffImage);
			} else {
				// If the file was never saved, decodeFile returns null and the image view is
				// simply left empty.
				Bitmap myBitmap = BitmapFactory.decodeFile(StaticStringURLs.mDownloadDir + "/Images/" + imageName);
				staffImage.setImageBitmap(myBitmap);
			}

			TextView text = (TextView) findViewById(R.id.about_staff_header_profile_text);
			text.setTypeface(Typeface.create("georgia", Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
			text.setTextColor(Color.DKGRAY);
			// The name is padded with one space on each side.
			text.setText(" "+mDataHolder.mDocName+" ");
			
			TextView speciality = (TextView) findViewById(R.id.staff_profile_speciality);
			speciality.setText(mDataHolder.mSpeciality);
			
			TextView description = (TextView) findViewById(R.id.staff_desc);
			description.setText(mDataHolder.mDesc);

		}
		
		// Every time a MtView disappear on the UI, the function should be called
		@Override
		public void viewWillDisappear()
		{
		    
		}
		
		AboutDataHolder mDataHolder;
		/**
		 * Stores the record that viewWillAppear reads. It must be set before the view appears.
		 */
		public void setStaffData(AboutDataHolder data)
		{
			mDataHolder = data;
		}
}
