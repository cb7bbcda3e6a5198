/*
 * Shows the licence agreement from a bundled HTML asset in a web view and handles its acceptance.
 * OnInflated picks the French or the default page, puts the doctor name into it and wires Agree.
 * Agree stores a flag in private preferences, deletes the download directory on a worker thread
 * and removes this view from its host activity. Back only finishes the hosting activity.
 */
package com.dorronia.docapp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.dorronia.docapp.addon.DOCAppMain;
import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.mt.mtframework.MtThread;
import com.mt.mtframework.MtUtils;
import com.mt.mtframework.MtView;
import com.mt.mtframework.VoidFunction;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * This Class is responsible for loading the 
 * EULA(End-User Licence Agreement) in the Webview
 */
public class EULAView extends MtView {

	public DOCMain mDocMain;
	
	Context mContext;

    public static final int VIEW_RESOURCE_ID = R.layout.eula_view;

    public EULAView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public EULAView(Context context)
    {
        super(context);
        // mContext is set only by this constructor; the attribute-set constructor leaves it null.
        mContext=context;
    }

    @Override
    public void OnInflated()
    {
    	final AssetManager mgr = this.getContext().getAssets();
		WebView w = (WebView) findViewById(R.id.webview);
		// If the asset cannot be read, the IOException is only printed and the web view stays
		// empty, but Agree below is still wired.
		try {
			
			//check the language of the Device & load the French EULA if it matches, else load the default one
			  if(Locale.getDefault().getDisplayLanguage().contains(StaticData.language_selected)){
				    InputStream in = mgr.open("eula_french.htm", AssetManager.ACCESS_STREAMING);
					String sHTML = MtUtils.StreamToString(in);
					in.close();
					// replace swaps every literal DOCAPP in the page for the doctor name, not just
					// the first one.
					String newHTML = sHTML.replace("DOCAPP", StaticData.varDoctorName);
					// Only the French branch sets a background colour.
					w.setBackgroundColor(Color.parseColor("#87ceeb"));;
					// Relative references in the page resolve against the assets folder.
					w.loadDataWithBaseURL("file:///android_asset/", newHTML, "text/html", "utf-8", null);
			  }else{
				  InputStream in = mgr.open("eula.htm", AssetManager.ACCESS_STREAMING);
					String sHTML = MtUtils.StreamToString(in);
					in.close();
					String newHTML = sHTML.replace("DOCAPP", StaticData.varDoctorName);
					w.loadDataWithBaseURL("file:///android_asset/", newHTML, "text/html", "utf-8", null);
			  }
			} catch (IOException e) {
				e.printStackTrace();
		    }
		
    	final Button agreeBtn = (Button) findViewById(R.id.agree_btn);

    	final EULAView view = this;
		
    	agreeBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				SharedPreferences settings = EULAView.this.getContext().getSharedPreferences("DOCAPP", Context.MODE_PRIVATE);

    	    	SharedPreferences.Editor editor = settings.edit();

    	    	// commit writes synchronously, so the flag is stored before the view is removed.
    	    	editor.putInt("eula_displayed",0);	

    	    	editor.commit();
    	    	 
    	    	final File dir = new File(StaticStringURLs.mDownloadDir);
    
				// The UI step is empty, so the result of deleteDir is dropped.
				VoidFunction threadFunc = new VoidFunction() {
					@Override
					public void Function() {
						deleteDir(dir);
					}
				};			
				VoidFunction uiFunc = new VoidFunction() {
					@Override
					public void Function() {
						
					}
				};
				new MtThread().execute(threadFunc, uiFunc);

				// With a context of any other type the view stays on screen.
				if(getContext() instanceof DOCMain)
				{
					((DOCMain)getContext()).removeModalView(view);
				}
				else
				if(getContext() instanceof DOCAppMain)
				{
					((DOCAppMain)getContext()).removeModalView(view);
				}
				
			}
		});
    }
    
	// Deletes all files and subdirectories under dir.
	// Returns true if all deletions were successful.
	// If a deletion fails, the method stops attempting to delete and returns
	// false.
    private boolean deleteDir(File dir) {
	    // Depth-first: each child goes before its parent, and dir itself is deleted last. Example:
	    // dir/a/x.txt is removed as x.txt, then a, then dir. A path that does not exist is not a
	    // directory, so delete returns false.
	    if (dir.isDirectory()) {
	        String[] children = dir.list();
	        for (int i=0; i<children.length; i++) {
	            boolean success = deleteDir(new File(dir, children[i]));
	            if (!success) {
	                return false;
	            }
	        }
	    }
	    // The directory is now empty so delete it
		return dir.delete();
    }
    
    @Override
    public void viewWillAppear()
    {
    	TextView text = (TextView) findViewById(R.id.eula_header_text);
       
		text.setTypeface(Typeface.create("georgia", Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
		text.setTextColor(Color.DKGRAY);
		text.setText(StaticData.varAppName+" EULA");
		
    }

    @Override
    public void viewWillDisappear()
    {
    	
    }

    /**
     * Back leaves the app with the EULA still in place: it goes only through Agree.
     */
    @Override
    public boolean onBackKeyPressed()
    {
    	((Activity) getContext()).finish();
    	return true;
    }
}
