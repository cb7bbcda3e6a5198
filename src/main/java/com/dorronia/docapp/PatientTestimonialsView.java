/*
 * Lists testimonials and opens PatientSelTestView for the tapped row. loadInfo shows a spinner
 * that cannot be cancelled and gives downloadData to MtThread, with updateUI as the follow-up
 * step. updateUI removes the spinner, attaches a PatientTesListRow adapter, and starts another
 * MtThread pass that downloads every image into the Images folder for offline use. viewWillAppear
 * only sets the header text and click listener. All steps share mTestimonialsList, which stays
 * null until downloadData fills it.
 */
package com.dorronia.docapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorronia.docapp.addon.Utilities;
import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.flurry.android.FlurryAgent;
import com.mt.mtframework.MtActivity;
import com.mt.mtframework.MtThread;
import com.mt.mtframework.MtUtils;
import com.mt.mtframework.MtView;
import com.mt.mtframework.VoidFunction;

import java.util.ArrayList;
import java.util.HashMap;

public class PatientTestimonialsView extends MtView implements AdapterView.OnItemClickListener
{
    /**
     * Exists only between loadInfo and updateUI. updateUI cancels it and then nulls it.
     */
    private ProgressDialog mLoading;
    /**
     * Filled by downloadData. DownloadImages and onItemClick index into it and need loading to
     * have completed.
     */
    ArrayList<PatientDataHolder> mTestimonialsList;
    /**
     * Holds the latest name computed in the DownloadImages loop.
     */
    private String imageName;
    public static final int VIEW_RESOURCE_ID = R.layout.patient_testimonial_view;

    public PatientTestimonialsView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PatientTestimonialsView(final Context context)
    {
        super(context);
    }

    @Override
    public void OnInflated()
    {
         // Do nothing
    }

    @Override
    public void viewWillAppear()
    {
        TextView v = (TextView)findViewById(R.id.patient_testimonial_header_text);
        v.setTypeface(Typeface.create("georgia",Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
        v.setTextColor(Color.DKGRAY);
        // The header text comes from the string resource, unlike the services screen's literal
        // text.
        v.setText(R.string.testimonials);
        ListView myListView=(ListView)findViewById(R.id.patient_testimonial_list);
        myListView.setOnItemClickListener(this);
    }

    @Override
    public void viewWillDisappear()
    {
         // Do nothing
    }


/**
 * viewWillAppear does not start loading, so this must be called for the list to fill.
 */
public void loadInfo()
{
	mLoading = new ProgressDialog(getContext());
	mLoading.setMessage("Loading data ...");
	mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	// Not cancellable, so the user cannot dismiss the spinner before updateUI runs.
	mLoading.setCancelable(false);
	mLoading.show();
	
	VoidFunction threadFunc = new VoidFunction()
	    {
	        @Override
	        public void Function()
	        {
	        	// The background work step only fetches data and does not touch views.
	        	downloadData();
	        }
	       
	    };
	    
	    VoidFunction uiFunc = new VoidFunction()
	    {
	        @Override
	        public void Function()
	        {
	        	
	           // Exceptions from updateUI are printed and not rethrown.
	           try
	           {
	        	 updateUI(); 
	           }
	           catch (Exception e)
	           {
	              e.printStackTrace();
	           }
			
	        }
	    };

	    new MtThread().execute( threadFunc, uiFunc );
	
}
protected void updateUI() 
{	
	mLoading.cancel();
	mLoading=null;
	 
	ListView myListView=(ListView)findViewById(R.id.patient_testimonial_list);
	// Resource id 0 is not used for layout, because PatientTesListRow.getView inflates its own
	// row.
	myListView.setAdapter(new PatientTesListRow(getContext(),0,mTestimonialsList));
	  // Images are cached in a second background pass, so the list appears before downloads
	  // finish.
	  VoidFunction myFunc = new VoidFunction()
	    {
	        @Override
	        public void Function()
	        {
	           try
	           {
	        	   DownloadImages();
	           }
	           catch (Exception e)
	           {
	              e.printStackTrace();
	           }
	        }
	    };
	    
	    // Empty follow-up step, since saving images changes nothing on screen.
	    VoidFunction endFunc = new VoidFunction()
	    {
	        @Override
	        public void Function()
	        {
	            // Empty.  Nothing to do here.
	        }
	    };

	    new MtThread().execute( myFunc, endFunc );
		
	}

protected void DownloadImages() 
{
	// Skipped when offline. Online, each image is saved under its stripped name in mDownloadDir +
	// "/Images", where the offline list and detail branches look for it.
	if(DOCMain.isNetwork){
		for(int x=0;x<mTestimonialsList.size();x++)
		{
	
			// For example, with docId 9 and app "Kids Care", base + "9-KidsCareletter.png" is
			// stored as "letter.png".
			imageName = mTestimonialsList.get(x).mImageURL.replace(StaticStringURLs.baseImageUrl,"").replace(StaticData.varDocId+"-"+ StaticData.varAppName.replace(" ", ""),"");
	 	    ContentDownLoader.DownloadFromUrl(mTestimonialsList.get(x).mImageURL,imageName,StaticStringURLs.mDownloadDir+"/Images");
		}
	}
   
}
protected void downloadData() 
{
	// The returned list replaces the whole field. The network flag is forwarded as is.
	mTestimonialsList=PatientDataHolder.getTestimonialsInfo(StaticData.varDocId, DOCMain.isNetwork);
}
public void onItemClick(AdapterView<?> parent, View itemView, int pos,long id) 
{
	// Logs the viewed testimonial's title to Flurry and to Utilities.sendGoogleAnalytics.
	HashMap<String, String> parameters2 =new HashMap<String, String>();
	parameters2.put("Appeared ","Home:Practice News:Testimonials:"+mTestimonialsList.get(pos).mTitle+" viewed");
	FlurryAgent.logEvent("PRACTICE NEWS-TESTIMONIALS", parameters2);		
	Utilities.sendGoogleAnalytics(getContext(),"PRACTICE NEWS-TESTIMONIALS","PRACTICE NEWS-TESTIMONIALS","Appeared  ","Home:Practice News:Testimonials:"+mTestimonialsList.get(pos).mTitle+" viewed");
	
	// Fields are assigned before pushing, because PatientSelTestView reads them when it appears.
	PatientSelTestView view = (PatientSelTestView) MtUtils.getViewFromXML((MtActivity) getContext(), R.layout.patient_sel_tes_view);
	view.mHeader=mTestimonialsList.get(pos).mTitle;
	view.mDesc=mTestimonialsList.get(pos).mDescription;
	view.mImageURL=mTestimonialsList.get(pos).mImageURL;
	
	mNavigationController.pushView(view,true);
}

}
