/*
 * Adapter that builds each study row from its InfoDataHolder: the title, the description padded
 * with a space on each side, and an image. The image is fetched from its URL when
 * DOCMain.isNetwork is set, or read from the local Images folder otherwise.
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

public class InfoStudiesListRow extends ArrayAdapter<InfoDataHolder> {

	MtDrawableManager mDrawables = MtDrawableManager.getInstance();
	private String imageName;

	public InfoStudiesListRow(Context context, int textViewResourceId,
			List<InfoDataHolder> objects) {
		// The resource id goes to ArrayAdapter, but rows come from the overridden getView, so the
		// id does not pick the row layout.
		super(context, textViewResourceId, objects);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RelativeLayout row = (RelativeLayout) MtUtils.getViewFromXML(
				(MtActivity) getContext(), R.layout.info_studies_list_row);

		InfoDataHolder e = getItem(position);

		TextView tv_name;
		tv_name = (TextView) row.findViewById(R.id.info_studies_name);
		tv_name.setText( e.mTitle);
		
		TextView tv_desc;
		tv_desc  = (TextView) row.findViewById(R.id.info_studies_desc);
		tv_desc.setText(" "+e.mDescription +" ");

		ImageView iv;
		iv = (ImageView) row.findViewById(R.id.info_studies_image);
		
		// local file name: image URL without the base URL and the doc/app prefix
		imageName = e.mImageURL.replace(
		StaticStringURLs.baseImageUrl, "").replace(
		StaticData.varDocId + "-"
		+ StaticData.varAppName.replace(" ", ""),
		"");


		// The derived name matches the one InfoStudiesView.DownloadImages saves under, so the
		// offline branch finds images saved during an earlier online load. String.replace removes
		// every occurrence; for example, with doc ID 12 and app name My App, each 12-MyApp is cut
		// out.
		if (DOCMain.isNetwork)
		MtDrawableManager.getInstance().fetchBitmapOnThread(
		e.mImageURL, iv);
		else
		{
		
		// BitmapFactory.decodeFile returns null when the file is missing or can't be decoded,
		// which leaves the ImageView with no bitmap.
		Bitmap myBitmap = BitmapFactory.decodeFile(StaticStringURLs.mDownloadDir+"/Images/"+ imageName);
		iv.setImageBitmap(myBitmap);
		
		
		};

		return row;
	}

}
