/*
 * An adapter that builds one row per AboutDataHolder with the hospital name padded by spaces, the
 * visit days, the visit time and an image. The image follows the same rule as the news rows: it is
 * fetched from its URL when DOCMain.isNetwork is set. Otherwise it is decoded from the Images
 * folder under the URL with baseImageUrl and the docId-appName prefix removed.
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

public class InfoOfficeHoursListRow extends ArrayAdapter<AboutDataHolder>{
	
	MtDrawableManager mDrawables = MtDrawableManager.getInstance();
	/**
	 * Scratch name, rewritten on each getView call.
	 */
	private String imageName;

	public InfoOfficeHoursListRow(Context context, int textViewResourceId,
			List<AboutDataHolder> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup)
	{
		final RelativeLayout row = (RelativeLayout) MtUtils.getViewFromXML((MtActivity) this.getContext(), R.layout.info_officehours_list_row);

		AboutDataHolder data = this.getItem(position);

		TextView titleView = (TextView) row.findViewById(R.id.info_office_name);
		titleView.setText(" "+data.mHospitalName+" ");
		
		TextView descView = (TextView) row.findViewById(R.id.info_office_visitdays);
		descView.setText(data.mVisitDays);
		
		TextView timeView = (TextView) row.findViewById(R.id.info_office_visittime);
		timeView.setText(data.mVisitTiming);
		
		ImageView imageView = (ImageView) row.findViewById (R.id.info_office_image);

		imageName = data.mImageURL;
		imageName = imageName.replace(StaticStringURLs.baseImageUrl, "");
		// Spaces are dropped from the app name first, so doc 7 and app "Rose Clinic" give
		// "7-RoseClinic", which is removed wherever it appears.
		imageName = imageName.replace (StaticData.varDocId + "-" + StaticData.varAppName.replace(" ", ""), "");
		if (DOCMain.isNetwork) {
			MtDrawableManager.getInstance().fetchBitmapOnThread(data.mImageURL, imageView);
		}
		else {
			// An absent or undecodable file gives a null bitmap and an empty image.
			Bitmap myBitmap = BitmapFactory.decodeFile(StaticStringURLs.mDownloadDir + "/Images/" + imageName);
			imageView.setImageBitmap(myBitmap);
		}

        return row;
	}
}
