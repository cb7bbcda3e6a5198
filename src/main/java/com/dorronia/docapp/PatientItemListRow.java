/*
 * Supplies list rows that show an item's title, padded description and image. Each call inflates a
 * new row layout. When online the image URL goes to MtDrawableManager; offline it is decoded from
 * the Images folder. The local file name is worked out the same way PatientItemView.DownloadImages
 * names files when it saves them.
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

public class PatientItemListRow extends ArrayAdapter<PatientDataHolder>
{
	public PatientItemListRow(Context context, int textViewResourceId,List<PatientDataHolder> objects) 
	{
		super(context, textViewResourceId, objects);	
	}
	MtDrawableManager mDrawables = MtDrawableManager.getInstance();

	private String imageName;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{		
		RelativeLayout l = (RelativeLayout) MtUtils.getViewFromXML((MtActivity)this.getContext(),R.layout.patient_item_list_row);	
		PatientDataHolder data = this.getItem(position);
		TextView t;
		t = (TextView) l.findViewById(R.id.patient_item_title);
		t.setText(data.mTitle);
		t = (TextView) l.findViewById(R.id.patient_item_desc);
		
		// Adds a space on each side of the description.
		t.setText(" " +data.mDescription+ " ");
		ImageView i = (ImageView) l.findViewById(R.id.patient_item_image);
		// Strips the base image URL, the fixed user-images host prefix, the relative "UserImages/"
		// prefix and the doc id plus app name. This handles the three URL forms DownloadImages
		// handles, so the offline lookup finds the file it saved.
		imageName = data.mImageURL.replace(StaticStringURLs.baseImageUrl, "").replace("http://content-b.example/DocApp/UserImages/", "").replace("UserImages/", "").replace(StaticData.varDocId+"-"+StaticData.varAppName.replace(" ",""), "");
		if (DOCMain.isNetwork)
		{
			MtDrawableManager.getInstance().fetchBitmapOnThread(data.mImageURL, i);
		}
		else
		{
			// Reads the file saved by DownloadImages; when offline there is no other source for
			// the image.
			Bitmap myBitmap = BitmapFactory.decodeFile(StaticStringURLs.mDownloadDir+"/Images/"+imageName);
		    i.setImageBitmap(myBitmap);  
		}
	    return l;
	}	
}
