/*
 * Adapter that builds one row per InfoDataHolder, showing its title, its description padded with a
 * space on each side, and its image. Online, MtDrawableManager fetches the image from its URL;
 * offline, it is decoded from the copy that InfoResearchView.DownloadImages saves under the
 * download folder.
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

import com.mt.mtframework.MtActivity;
import com.mt.mtframework.MtDrawableManager;
import com.mt.mtframework.MtUtils;

import java.util.List;

public class InfoResearchListRow extends ArrayAdapter<InfoDataHolder> {
	MtDrawableManager mDrawables = MtDrawableManager.getInstance();
	private String imageName;

	public InfoResearchListRow(Context context, int textViewResourceId,
			List<InfoDataHolder> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated from XML for every position; convertView is not reused.
		RelativeLayout row = (RelativeLayout) MtUtils.getViewFromXML((MtActivity)getContext(),com.cloudninedevelopmentllc.RosaTang_170.R.layout.info_research_list_row);
		InfoDataHolder data = getItem(position);
		
		TextView title = (TextView) row.findViewById(com.cloudninedevelopmentllc.RosaTang_170.R.id.info_research_name);
		title.setText(data.mTitle);
		
		TextView desc = (TextView) row.findViewById(com.cloudninedevelopmentllc.RosaTang_170.R.id.info_research_desc);
		desc.setText(" "+data.mDescription+" ");
		
		ImageView image = (ImageView) row.findViewById(com.cloudninedevelopmentllc.RosaTang_170.R.id.info_research_image);		
		// Same local-name rule as DownloadImages, so the offline path finds the saved file.
		imageName = data.mImageURL.replace(StaticStringURLs.baseImageUrl, "")
				.replace(StaticData.varDocId + "-"
						+ StaticData.varAppName.replace(" ", ""), "");
		
		if (DOCMain.isNetwork){
			MtDrawableManager.getInstance().fetchBitmapOnThread(data.mImageURL, image);
		}
		else{
			// Offline: use the previously downloaded copy
			Bitmap myBitmap = BitmapFactory.decodeFile(StaticStringURLs.mDownloadDir+"/Images/" +imageName); 
			// If the file is missing, decodeFile returns null and the image view is left empty.
			image.setImageBitmap(myBitmap);
		}
		
		return row;
	}
}
