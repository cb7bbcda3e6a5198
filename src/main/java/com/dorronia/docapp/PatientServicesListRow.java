/*
 * Builds list rows from PatientDataHolder entries, showing title, description and image for each.
 * Every getView call inflates a new patient_ser_list_row layout. Each call strips the image URL to
 * a file name in the same way as the detail screen. Online, it fetches the image from the URL.
 * Offline, it decodes the file from the Images folder under the download directory, where
 * PatientServicesView.DownloadImages directs its downloads.
 */
package com.dorronia.docapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.mt.mtframework.MtActivity;
import com.mt.mtframework.MtDrawableManager;
import com.mt.mtframework.MtUtils;

import java.util.List;

public class PatientServicesListRow extends ArrayAdapter<PatientDataHolder>
{
	MtDrawableManager mDrawables = MtDrawableManager.getInstance();
	/**
	 * Holds only the name from the most recent getView call, and is used within that call.
	 */
	private String imageName;

	public PatientServicesListRow(Context context, int textViewResourceId, List<PatientDataHolder> objects)
	{
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// getContext() must be an MtActivity, or this cast throws ClassCastException.
		RelativeLayout l = (RelativeLayout) MtUtils.getViewFromXML((MtActivity)getContext(),R.layout.patient_ser_list_row);
		// Get a reference to the Data

		
		final PatientDataHolder data = getItem(position);
		
		TextView t = (TextView) l.findViewById(R.id.patient_ser_name);
		t.setText(data.mTitle);
		
		TextView t1 = (TextView) l.findViewById(R.id.patient_ser_desc);
		t1.setText(data.mDescription);
		
		ImageView i= (ImageView) l.findViewById(R.id.patient_ser_image);
		// This matches the stripping done by PatientServicesView.DownloadImages, so offline rows
		// look up the same name that was passed for download. For example, docId 5 with app "My
		// Dent" turns base + "5-MyDentclean.jpg" into "clean.jpg".
		imageName = data.mImageURL.replace(StaticStringURLs.baseImageUrl,"").replace(StaticData.varDocId+"-"+ StaticData.varAppName.replace(" ", ""),"");
		
		// The online branch hands the full URL and the row's ImageView to the drawable manager,
		// which fills it on its own thread.
		if(DOCMain.isNetwork){
       		MtDrawableManager.getInstance().fetchBitmapOnThread( data.mImageURL, i);
		}
		else{
		 	Bitmap myBitmap = BitmapFactory.decodeFile(StaticStringURLs.mDownloadDir+"/Images/" + imageName);
		    i.setImageBitmap(myBitmap);
	    }
		
		return l;
	}
}
