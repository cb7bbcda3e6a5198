/*
 * Detail screen for one news item, filled in viewWillAppear from the public mTitle, mDesc and
 * mImageURL fields that the caller sets before the view appears; the title text, the description
 * and the header all show these values.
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

public class InfoSelectedNewsView extends MtView{
	public final static int VIEW_RESOURCE_ID = com.cloudninedevelopmentllc.RosaTang_170.R.layout.info_sel_news_view;
	public String mDesc;
	public String mImageURL;
	public String mTitle;
	MtDrawableManager mDrawables;
	
	
	public InfoSelectedNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
	public InfoSelectedNewsView(Context context) {
        super(context);
    }
	@Override
	public void OnInflated() {
		
	}

	@Override
	public void viewWillAppear() {
		mDrawables = MtDrawableManager.getInstance();
		TextView title = (TextView) findViewById(com.cloudninedevelopmentllc.RosaTang_170.R.id.info_sel_news_title);
		ImageView imageView = (ImageView) findViewById(com.cloudninedevelopmentllc.RosaTang_170.R.id.info_sel_news_image);
		TextView desc = (TextView) findViewById(com.cloudninedevelopmentllc.RosaTang_170.R.id.info_sel_news_desc);
		title.setText(mTitle);
		desc.setText(mDesc);

		// mImageURL must be set before this runs, since replace is called on it. A URL that holds
		// only the base address and the doc-and-app prefix leaves an empty name and hides the
		// image.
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
			// decodeFile returns null for a missing file, which clears the image.
			imageView.setImageBitmap(myBitmap);
		}
		
		
		
		
		
		TextView text = (TextView) findViewById(com.cloudninedevelopmentllc.RosaTang_170.R.id.info_sel_news_header_text);
		text.setTypeface(Typeface.create("georgia",Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
		text.setTextColor(Color.DKGRAY);
		text.setText(mTitle);
	}

	@Override
	public void viewWillDisappear() {
	}
}
