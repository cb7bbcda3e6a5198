/*
 * Shows a fixed informational screen about the Eye Handbook app. viewWillAppear fills the body
 * with hard-coded text containing store links and sets the header, while OnInflated and
 * viewWillDisappear do nothing.
 */
package com.dorronia.docapp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.mt.mtframework.MtDrawableManager;
import com.mt.mtframework.MtView;

/**
 * This Class is responsible for Showing the Information
  about the Eye Handbook Application.
 */
public class EyeHandBookView extends MtView {

    MtDrawableManager mDrawables;

    public static int VIEW_RESOURCE_ID = R.layout.eye_hand_book_view;
    public String mTitle;
    public String mDesc;
    public String mImageURL;
    
    public EyeHandBookView(Context context, AttributeSet attrs)
    {
        super(context, attrs);        
    }
    
    public EyeHandBookView(Context context)
    {
        super(context);        
    }

    @Override
    public void OnInflated()
    {
    	
    }

    @Override
    public void viewWillAppear()
    {
    	// The body text is a literal in code, not a string resource, so it is the same in every
    	// locale; its leading newlines and tab push it down and indent it.
    	TextView tv = (TextView) findViewById(R.id.contact);
        tv.setText("\n\n\tThe most comprehensive & popular " +
            "iPhone and Android app for ophthalmology.\n\n" +
            "Get EYE HANDBOOK for FREE on the iTunes app store and the ANDROID market\n\n" +
            "Apple: https://itunes.apple.com/ee/app/eye-handbook/id000000000?mt=8\n\n" +
            "Android: https://play.google.com/store/apps/details?id=com.example.eyehandbook&hl=en");
            
        
    	TextView text = (TextView) findViewById(R.id.patient_sel_edu_header_text);
       
		text.setTypeface(Typeface.create("georgia", Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
		text.setTextColor(Color.DKGRAY);
		// The header title is likewise a literal.
		text.setText("Eye Handbook");
		
		
    }

    @Override
    public void viewWillDisappear()
    {
    	
    }
}
