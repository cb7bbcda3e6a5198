/*
 * Turns AboutDataHolder records into staff rows showing a doctor's name, a specialty padded with
 * one space on each side, and a photo. Each getView call inflates a new row. When the record has
 * an image URL, the photo is fetched from that URL if DOCMain.isNetwork is set, or otherwise
 * decoded from the matching file under StaticStringURLs.mDownloadDir/Images. Records with an empty
 * URL get an invisible image view.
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

public class AboutStaffListRow extends ArrayAdapter<AboutDataHolder>
{
	private String imageName;
	MtDrawableManager mDrawables = MtDrawableManager.getInstance();
	public AboutStaffListRow(Context context, int textViewResourceId, List<AboutDataHolder> objects)
	{
		super(context, textViewResourceId, objects);
		
	}
	 
	public View getView(int position, View view, ViewGroup viewgroup)	
	{
		RelativeLayout l = (RelativeLayout) MtUtils.getViewFromXML((MtActivity) getContext(), R.layout.about_staff_list_row);
		AboutDataHolder data = getItem(position);
		TextView t = (TextView) l.findViewById(R.id.staff_name);
		t.setText(data.mDocName);
		TextView t1 = (TextView) l.findViewById(R.id.staff_speciality);
		t1.setText(" "+data.mSpeciality+" ");
		ImageView i = (ImageView)l.findViewById(R.id.staff_image);
		
		// Uses the same file-name derivation as AboutPhoneDirView.DownloadImages, so offline rows
		// find the files saved there.
		imageName = data.mImageURL.replace(StaticStringURLs.baseImageUrl, "").replace(StaticData.varDocId+"-"+StaticData.varAppName.replace(" ", ""), "");
		if (!data.mImageURL.equals("") && data.mImageURL.length() > 0)
		{
			if(DOCMain.isNetwork)
				MtDrawableManager.getInstance().fetchBitmapOnThread(data.mImageURL, i);
			else
			{
				Bitmap myBitmap = BitmapFactory.decodeFile(StaticStringURLs.mDownloadDir+"/Images/"+imageName);
				i.setImageBitmap(myBitmap);
			}

		}
		else
		{
			// INVISIBLE rather than GONE keeps the image's space in the row, so rows without a
			// photo keep the same layout as rows with one.
			i.setVisibility(View.INVISIBLE);
		}
		return l;
	}
}
