/*
 * An adapter that builds each news row from an InfoDataHolder: the title, the description padded
 * with a space on each side, and an image. Online the image is fetched from its URL into the row.
 * Offline it is decoded from the Images folder under the same name
 * InfoCurrentNewsView.DownloadImages saves it with.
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

public class InfoNewsListRow extends ArrayAdapter<InfoDataHolder>{
	
	MtDrawableManager mDrawables = MtDrawableManager.getInstance();
	/**
	 * Scratch name, overwritten on every getView call.
	 */
	private String imageName;

	public InfoNewsListRow(Context context, int textViewResourceId,
			List<InfoDataHolder> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup)
	{
		final RelativeLayout row = (RelativeLayout) MtUtils.getViewFromXML((MtActivity) this.getContext(), R.layout.info_news_list_row);

		InfoDataHolder data = this.getItem(position);

		TextView titleView = (TextView) row.findViewById(R.id.info_news_title);
		titleView.setText(data.mTitle);
		
		TextView descView = (TextView) row.findViewById(R.id.info_news_desc);
		descView.setText(" "+data.mDescription+" ");
		
		ImageView imageView = (ImageView) row.findViewById (R.id.info_news_image);

		imageName = data.mImageURL;
		imageName = imageName.replace(StaticStringURLs.baseImageUrl, "");
		// Example: with docId 7 and app "Rose Clinic", baseImageUrl + "7-RoseClinicnews1.png"
		// gives "news1.png".
		imageName = imageName.replace (StaticData.varDocId + "-" + StaticData.varAppName.replace(" ", ""), "");
		if (DOCMain.isNetwork) {
			MtDrawableManager.getInstance().fetchBitmapOnThread(data.mImageURL, imageView);
		}
		else {
			// A file that is absent or can't be decoded gives a null bitmap, which leaves the
			// image empty.
			Bitmap myBitmap = BitmapFactory.decodeFile(StaticStringURLs.mDownloadDir + "/Images/" + imageName);
			imageView.setImageBitmap(myBitmap);
		}

        return row;
	}
}
