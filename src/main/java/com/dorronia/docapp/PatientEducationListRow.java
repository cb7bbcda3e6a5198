/*
 * Supplies list rows that show an entry's title, description and image. getView inflates a fresh
 * row every time. When online it loads the image through MtDrawableManager; when offline it
 * decodes a file from the download folder's Images directory.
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

public class PatientEducationListRow extends ArrayAdapter<PatientDataHolder>
{
	public PatientEducationListRow(Context context, int textViewResourceId,List<PatientDataHolder> objects) 
	{
		super(context, textViewResourceId, objects);
		
	}
	MtDrawableManager mDrawables = MtDrawableManager.getInstance();

	/**
	 * Recomputed for each row; it only carries the local file name into the offline branch.
	 */
	private String imageName;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		RelativeLayout l = (RelativeLayout) MtUtils.getViewFromXML((MtActivity)this.getContext(),R.layout.patient_edu_list_row);	
		PatientDataHolder data = this.getItem(position);
		TextView t;
		t = (TextView) l.findViewById(R.id.patient_edu_name);
		t.setText(data.mTitle);
		t = (TextView) l.findViewById(R.id.patient_edu_desc);
		t.setText(data.mDescription);
		ImageView i = (ImageView) l.findViewById(R.id.patient_edu_image);
		// Strips the base image URL and every copy of doc id plus app name (spaces removed), so
		// the result must match the name the image was saved under.
		imageName = data.mImageURL.replace(StaticStringURLs.baseImageUrl, "").replace(StaticData.varDocId+"-"+StaticData.varAppName.replace(" ",""), "");
		if(DOCMain.isNetwork)
		{
			MtDrawableManager.getInstance().fetchBitmapOnThread(data.mImageURL, i);
		}
		else
		{
			// Offline images come only from the local Images folder; no network fetch is tried.
			Bitmap myBitmap = BitmapFactory.decodeFile(StaticStringURLs.mDownloadDir+"/Images/"+imageName);
		    i.setImageBitmap(myBitmap);  
		}
	    return l;
	}
}
