/*
 * Detail screen for one study: viewWillAppear fills the header, title, image and description from
 * the public fields the caller sets, and wires the study button to navigateToEnRequest, which
 * pushes an InfoEnrollmentRequestView addressed to mEmail.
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

import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.mt.mtframework.MtActivity;
import com.mt.mtframework.MtDrawableManager;
import com.mt.mtframework.MtUtils;
import com.mt.mtframework.MtView;

public class InfoSelectedStudyView extends MtView {
	public final static int VIEW_RESOURCE_ID = com.cloudninedevelopmentllc.RosaTang_170.R.layout.info_sel_study_view;
	public String mDesc;
	public String mImage;
	public String mTitle;
	/**
	 * Passed on as the recipient address of the enrollment request; it must be set before the
	 * study button is tapped.
	 */
	public String mEmail;
	MtDrawableManager mDrawables;

	public InfoSelectedStudyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InfoSelectedStudyView(Context context) {
		super(context);
	}

	@Override
	public void OnInflated() {
	}

	@Override
	public void viewWillAppear() {
		TextView text = (TextView) findViewById(com.cloudninedevelopmentllc.RosaTang_170.R.id.info_sel_study_header_text);
		text.setTypeface(
				Typeface.create("georgia", Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
		text.setTextColor(Color.DKGRAY);
		text.setText(mTitle);

		TextView title = (TextView) findViewById(com.cloudninedevelopmentllc.RosaTang_170.R.id.info_sel_study_title);
		title.setText(mTitle);
		mDrawables = MtDrawableManager.getInstance();
		ImageView imageView = (ImageView) findViewById(com.cloudninedevelopmentllc.RosaTang_170.R.id.info_sel_study_image);
		// mImage must be non-null. The local name is the URL minus the base URL and the doc id,
		// dash and app-name prefix, and an empty result hides the image view.
		String imageName = mImage.replace(StaticStringURLs.baseImageUrl, "")
				.replace(StaticData.varDocId + "-"
						+ StaticData.varAppName.replace(" ", ""), "");
		if ("".equals(imageName)) {
			imageView.setVisibility(View.GONE);
		} else if (DOCMain.isNetwork) {
			MtDrawableManager.getInstance().fetchBitmapOnThread(mImage,
					imageView);
		} else {
			// Offline: use the previously downloaded copy
			Bitmap myBitmap = BitmapFactory.decodeFile(StaticStringURLs.mDownloadDir+"/Images/" +imageName); 
			// Offline, a missing saved file decodes to null and leaves the view empty.
			imageView.setImageBitmap(myBitmap);
		}

		TextView desc = (TextView) findViewById(com.cloudninedevelopmentllc.RosaTang_170.R.id.info_sel_study_desc);
		desc.setText(mDesc);
		
		ImageView studyCoordinator = (ImageView) findViewById(com.cloudninedevelopmentllc.RosaTang_170.R.id.info_sel_study_button);
		// The listener is set on every viewWillAppear; setting it again replaces the previous one,
		// so each tap still fires once.
		studyCoordinator.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View v) {
				 navigateToEnRequest();
			 }
		 });

	}

	protected void navigateToEnRequest() {

		// The request view is inflated fresh on each tap, so each tap pushes a new instance.
		InfoEnrollmentRequestView myView = (InfoEnrollmentRequestView) MtUtils
	    		.getViewFromXML((MtActivity) getContext(), R.layout.info_enrollment_request_view);
		myView.mToEmail = mEmail;
		mNavigationController.pushView(myView, true);
	}

	@Override
	public void viewWillDisappear() {

	}

}
