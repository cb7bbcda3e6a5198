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

/**
 * Adapter for item rows. Each row is inflated anew; the passed-in view is never reused.
 */
public class InfoItemListRow extends ArrayAdapter<InfoDataHolder>{
	
	MtDrawableManager mDrawables = MtDrawableManager.getInstance();
	private String imageName;

	public InfoItemListRow(Context context, int textViewResourceId,
			List<InfoDataHolder> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup)
	{
		final RelativeLayout row = (RelativeLayout) MtUtils.getViewFromXML((MtActivity) this.getContext(), R.layout.info_item_list_row);

		InfoDataHolder data = this.getItem(position);

		TextView titleView = (TextView) row.findViewById(R.id.info_item_title);
		titleView.setText(data.mTitle);
		
		TextView descView = (TextView) row.findViewById(R.id.info_item_desc);
		descView.setText(" "+data.mDescription+" ");
		
		ImageView imageView = (ImageView) row.findViewById (R.id.info_item_image);

		// Offline, the image is read from the Images folder under a name built by stripping
		// baseImageUrl, the second host's folder or a relative path's "UserImages/" (as
		// InfoItemView names those saved files), then the docId-appName prefix. For example,
		// "12-MyApp" is removed for doc 12 and app "My App". Online, a relative path is fetched
		// from baseUrl.
		imageName = data.mImageURL;
		imageName = imageName.replace(StaticStringURLs.baseImageUrl, "").replace("http://host-b.example/DocApp/UserImages/", "");
		if (!data.mImageURL.startsWith("http"))
			imageName = imageName.replace("UserImages/", "");
		imageName = imageName.replace (StaticData.varDocId + "-" + StaticData.varAppName.replace(" ", ""), "");
		if (DOCMain.isNetwork) {
			MtDrawableManager.getInstance().fetchBitmapOnThread(data.mImageURL.startsWith("http") ? data.mImageURL : StaticStringURLs.baseUrl + data.mImageURL, imageView);
		}
		else {
			// decodeFile returns null for a missing or unreadable file, which leaves the image
			// empty.
			Bitmap myBitmap = BitmapFactory.decodeFile(StaticStringURLs.mDownloadDir + "/Images/" + imageName);
			imageView.setImageBitmap(myBitmap);
		}

        return row;
	}
}
