/*
 * Turns a list of AboutDataHolder records into phone-directory rows, each showing a hospital name,
 * an image and a call icon. Every getView call inflates a new row layout. When DOCMain.isNetwork
 * is set, the image is fetched from its URL; otherwise it is decoded from a file in the Images
 * folder under StaticStringURLs.mDownloadDir. A tap on a row's call icon goes to the phoneDir
 * view's makeCall, so phoneDir has to be set before any icon is tapped.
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

public class AboutPhoneDirListRow extends ArrayAdapter<AboutDataHolder> 
{
	private String imageName;
	MtDrawableManager mDrawables = MtDrawableManager.getInstance();
	public AboutPhoneDirView phoneDir;
	public AboutPhoneDirListRow(Context context, int textViewResourceId, List<AboutDataHolder> objects) 
	{
		super(context, textViewResourceId, objects);
		
	}
	 
	public View getView(int position, View view, ViewGroup viewgroup)	
	{
		RelativeLayout l = (RelativeLayout) MtUtils.getViewFromXML((MtActivity) getContext(), R.layout.about_phonedir_list_row);
		final AboutDataHolder data = getItem(position);
		TextView t = (TextView) l.findViewById(R.id.phonedir_name);
		t.setText(data.mHospitalName);
		ImageView i = (ImageView)l.findViewById(R.id.phonedir_image);
		// The local file name is the URL with the base image URL removed and the doc id plus "-"
		// plus the space-free app name removed. With doc id "12" and app name "My App",
		// baseImageUrl + "12-MyApp" + "a.jpg" gives "a.jpg", the same name
		// AboutPhoneDirView.DownloadImages saves under.
		imageName = data.mImageURL.replace(StaticStringURLs.baseImageUrl, "").replace(StaticData.varDocId+"-"+StaticData.varAppName.replace(" ", ""), "");
		if(DOCMain.isNetwork)
			MtDrawableManager.getInstance().fetchBitmapOnThread(data.mImageURL, i);
		else
		{
			Bitmap myBitmap = BitmapFactory.decodeFile(StaticStringURLs.mDownloadDir+"/Images/"+imageName);
			i.setImageBitmap(myBitmap);
		}
		ImageView callImage = (ImageView) l.findViewById(R.id.phonedir_call_image);
		callImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick ( View v)
			{
				phoneDir.makeCall(data.mPhone);
			}
		});
		
		return l;
	}
}
