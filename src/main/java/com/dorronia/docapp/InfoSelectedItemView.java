/*
 * Detail screen for one information item: the caller sets mTitle, mDesc and mImageURL, and
 * viewWillAppear fills the title, the description, the header and the image from them.
 */
package com.dorronia.docapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mt.mtframework.MtDrawableManager;
import com.mt.mtframework.MtView;

public class InfoSelectedItemView extends MtView {
	public final static int VIEW_RESOURCE_ID = com.cloudninedevelopmentllc.RosaTang_170.R.layout.info_sel_item_view;
	public String mDesc;
	public String mImageURL;
	public String mTitle;
	MtDrawableManager mDrawables;

	public InfoSelectedItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InfoSelectedItemView(Context context) {
		super(context);
	}

	@Override
	public void OnInflated() {
	}

	@Override
	public void viewWillAppear() {
		mDrawables = MtDrawableManager.getInstance();
		TextView title = (TextView) findViewById(com.cloudninedevelopmentllc.RosaTang_170.R.id.info_sel_item_title);
		ImageView imageView = (ImageView) findViewById(com.cloudninedevelopmentllc.RosaTang_170.R.id.info_sel_item_image);
		TextView desc = (TextView) findViewById(com.cloudninedevelopmentllc.RosaTang_170.R.id.info_sel_item_desc);
		title.setText(mTitle);
		desc.setText(mDesc);

		// Derives the local file name as the list views do, so mImageURL must not be null here. If
		// nothing is left after stripping, the image view is hidden; online the image is fetched
		// from its URL, and offline it is decoded from the saved copy.
		String imageName = mImageURL.replace(StaticStringURLs.baseImageUrl, "")
				.replace(StaticData.varDocId + "-"
						+ StaticData.varAppName.replace(" ", ""), "");
		if ("".equals(imageName)) {
			imageView.setVisibility(View.GONE);
		} else if (DOCMain.isNetwork) {
			MtDrawableManager.getInstance().fetchBitmapOnThread(mImageURL,
					imageView);
		} else {
			// Offline: use the previously downloaded copy
			Bitmap myBitmap = BitmapFactory.decodeFile(StaticStringURLs.mDownloadDir+"/Images/" +imageName); 
			// A missing file gives a null bitmap, leaving the view blank.
			imageView.setImageBitmap(myBitmap);
			}

		TextView text = (TextView) findViewById(com.cloudninedevelopmentllc.RosaTang_170.R.id.info_sel_item_header_text);
		text.setTypeface(Typeface.create("georgia", Typeface.BOLD_ITALIC),
				Typeface.BOLD_ITALIC);
		// Only this header is set to size 20; the other text sizes come from the layout.
		text.setTextSize(20);
		text.setTextColor(Color.DKGRAY);
		text.setText(mTitle);
	}

	@Override
	public void viewWillDisappear() {
	}
}
