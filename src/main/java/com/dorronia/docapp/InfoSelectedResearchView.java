/*
 * Detail screen for one research item, opened by InfoResearchView.onItemClick, which sets
 * mResName, mDesc and mImage before pushing it; viewWillAppear then shows the image, a bold italic
 * header, the title and the description.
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

public class InfoSelectedResearchView extends MtView{
	public final static int VIEW_RESOURCE_ID = com.cloudninedevelopmentllc.RosaTang_170.R.layout.info_selected_research_view;
	public String mDesc;
	public String mImage;
	public String mResName;
	public MtDrawableManager mDrawables;
	
	public InfoSelectedResearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
	public InfoSelectedResearchView(Context context) {
        super(context);
    }
	@Override
	public void OnInflated() {
	}

	@Override
	public void viewWillAppear() {
		mDrawables = MtDrawableManager.getInstance();
		ImageView image = (ImageView) findViewById(com.cloudninedevelopmentllc.RosaTang_170.R.id.info_sel_research_image);		
		// Strips the base URL and the doc id, dash and space-free app name, the same rule the list
		// uses when saving images; "B/42-MyAppa.png" gives "a.png" for base "B/", doc id 42 and
		// app name "My App".
		String imageName = mImage.replace(StaticStringURLs.baseImageUrl, "")
				.replace(StaticData.varDocId + "-"
						+ StaticData.varAppName.replace(" ", ""), "");
		
		// An empty name hides the image; otherwise it is fetched online or read from the saved
		// copy offline.
		if(imageName.equals("")){
			image.setVisibility(View.GONE);
		}
		else if (DOCMain.isNetwork){
			MtDrawableManager.getInstance().fetchBitmapOnThread(mImage, image);
		}
		else{
			// Offline: use the previously downloaded copy
			Bitmap myBitmap = BitmapFactory.decodeFile(StaticStringURLs.mDownloadDir+"/Images/" +imageName); 
			// A null bitmap from a missing file leaves the view empty.
			image.setImageBitmap(myBitmap);
			}
		
		TextView text = (TextView) findViewById(com.cloudninedevelopmentllc.RosaTang_170.R.id.info_sel_research_header_text); 
		text.setTypeface(Typeface.create("georgia",Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
		text.setTextColor(Color.DKGRAY);
		text.setText(mResName);
		
		TextView title = (TextView) findViewById(com.cloudninedevelopmentllc.RosaTang_170.R.id.info_sel_research_text);
		title.setText(mResName);
		
		TextView desc = (TextView) findViewById(com.cloudninedevelopmentllc.RosaTang_170.R.id.info_sel_research_desc);
		desc.setText(mDesc);		
	}

	@Override
	public void viewWillDisappear() {

	}

}
