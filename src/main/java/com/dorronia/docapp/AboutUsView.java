/*
 * Shows the app information page: a header, the app's label with its version name, and a privacy
 * policy link. Everything is set up in viewWillAppear, so the texts and the link's click listener
 * are applied again each time the view appears. Tapping the link pushes an InfoWeblinkView with a
 * fixed URL and title.
 */
package com.dorronia.docapp;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.mt.mtframework.MtActivity;
import com.mt.mtframework.MtUtils;
import com.mt.mtframework.MtView;

public class AboutUsView extends MtView
{


		// constructors
			public AboutUsView(Context context, AttributeSet attrs)
			{
				super(context, attrs);
				
			}
			
			public AboutUsView(Context context)
			{
				super(context);
				
			}
			
			public static final int VIEW_RESOURCE_ID = R.layout.about_us_view;
			public DBStore db;
			
			
        // Called once the view's layout has been inflated.
		
		@Override
		public void OnInflated()
		{
			
			
		}
		
		// Every time a MtView appear on the UI, the function should be called
		@Override
		public void viewWillAppear()
		{
		    TextView text = (TextView)findViewById(R.id.about_us_header_text);
			text.setTypeface(
			Typeface.create("georgia", Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
			text.setTextColor(Color.DKGRAY);
			text.setText(R.string.aboutcloud);
			
			TextView text1 = (TextView)findViewById(R.id.version_text);
			PackageInfo pInfo = null;
			int stringId = 0;
			try {
				// Looks up this app's own package with no extra flags, just to read its version
				// name, along with the resource id of the app label.
				pInfo = this.getContext().getPackageManager().getPackageInfo(this.getContext().getPackageName(), 0);
				stringId = this.getContext().getApplicationInfo().labelRes;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			String version = pInfo.versionName;
			// The line reads as the app label, then " App Version : ", then the version name from
			// the package info.
			text1.setText(this.getContext().getString(stringId) + " App Version : " + version);
			
			TextView privacy_policy = (TextView) findViewById(R.id.privacy_policy_text);
			privacy_policy.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					// The URL and title are set before pushView, so the web view has them when it
					// appears.
					InfoWeblinkView  view = (InfoWeblinkView ) MtUtils.getViewFromXML((MtActivity)AboutUsView.this.getContext(),R.layout.info_weblink_view);
					view.url = "http://www.app-vendor.example/docapp3/privacypolicy.html";
					view.title = "Privacy Policy";
					mNavigationController.pushView(view, true);
					
				}
			});
			
		}
		
		// Every time a MtView disappear on the UI, the function should be called
		@Override
		public void viewWillDisappear()
		{
		    
		}
}
