/*
 * Lists services from PatientDataHolder.getServicesInfo and opens a detail screen for the tapped
 * row. loadInfo shows a spinner that cannot be cancelled and gives downloadData to MtThread, with
 * updateUI as the follow-up step. updateUI dismisses the spinner, attaches a
 * PatientServicesListRow adapter, and starts a second MtThread pass that downloads each image into
 * the Images folder for offline use. viewWillAppear only styles the header and registers the click
 * listener. mServicesList is shared by all of these steps and is null until downloadData assigns
 * it.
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

public class PatientServicesView extends MtView implements AdapterView.OnItemClickListener
{
    /**
     * Created in loadInfo and nulled in updateUI, so updateUI depends on a loadInfo call having
     * run first.
     */
    private ProgressDialog mLoading;
    /**
     * Assigned in downloadData. DownloadImages and onItemClick index into it, so they rely on
     * loading having finished.
     */
    ArrayList<PatientDataHolder> mServicesList;
    /**
     * Overwritten on each loop pass in DownloadImages and holds only the latest derived name.
     */
    private String imageName;
    public static final int VIEW_RESOURCE_ID = R.layout.patient_ser_view;

    public PatientServicesView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PatientServicesView(final Context context)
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
    	TextView v = (TextView)findViewById(R.id.patient_ser_header_text);
        v.setTypeface(Typeface.create("georgia",Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
        v.setTextColor(Color.DKGRAY);
        v.setText(" Services ");
        ListView myListView=(ListView)findViewById(R.id.patient_ser_list);
        // Setting the listener replaces any earlier one, so repeated appearances do not stack
        // handlers.
        myListView.setOnItemClickListener(this);
    }

    @Override
    public void viewWillDisappear()
    {
    	// Do nothing
    }


/**
 * Loading does not start in viewWillAppear. The list stays empty until this method is called.
 */
public void loadInfo()
{
	mLoading = new ProgressDialog(getContext());
	mLoading.setMessage("Loading data ...");
	mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	// Not cancellable, so the spinner stays until updateUI cancels it.
	mLoading.setCancelable(false);
	mLoading.show();
	
	VoidFunction threadFunc = new VoidFunction()
	    {
	        @Override
	        public void Function()
	        {
	        	// This is the work step given to MtThread. It only fills mServicesList and touches
	        	// no views.
	        	downloadData();
	        }
	       
	    };
	    
	    VoidFunction uiFunc = new VoidFunction()
	    {
	        @Override
	        public void Function()
	        {
	        	
	           // Any exception from updateUI is printed and swallowed here instead of leaving the
	           // follow-up step.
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
	 
	ListView myListView=(ListView)findViewById(R.id.patient_ser_list);
	// The resource id 0 passed to ArrayAdapter is never used for layout, because
	// PatientServicesListRow.getView inflates its own row layout.
	myListView.setAdapter(new PatientServicesListRow(getContext(),0,mServicesList));
	  // Image caching runs as a separate background pass, so the list is attached before any image
	  // file is downloaded.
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
	    
	    // The follow-up step is empty because nothing on screen changes once the images are saved.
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
	// Does nothing offline. Online, each entry's image is passed to ContentDownLoader under its
	// stripped name in mDownloadDir + "/Images", which is the folder and name the offline branches
	// read back.
	if(DOCMain.isNetwork){
		for(int x=0;x<mServicesList.size();x++)
		{
			// With docId 5 and app "My Dent", base + "5-MyDentxray.png" is saved as "xray.png".
			imageName = mServicesList.get(x).mImageURL.replace(StaticStringURLs.baseImageUrl,"").replace(StaticData.varDocId+"-"+ StaticData.varAppName.replace(" ", ""),"");
			ContentDownLoader.DownloadFromUrl(mServicesList.get(x).mImageURL,imageName,StaticStringURLs.mDownloadDir+"/Images");
		}
  }
   
}
protected void downloadData() 
{
	// The returned list replaces mServicesList wholesale. The network flag is passed through
	// unchanged.
	mServicesList=PatientDataHolder.getServicesInfo(StaticData.varDocId,DOCMain.isNetwork);
	
}
public void onItemClick(AdapterView<?> parent, View itemView, int pos,
		long id) 
{
	// The tap is logged to Flurry and through Utilities.sendGoogleAnalytics with a path that ends
	// in the tapped entry's title.
	HashMap<String, String> parameters1 =new HashMap<String, String>();
	parameters1.put("Appeared ","Home:Services and Procedures Offered:Services:"+mServicesList.get(pos).mTitle+" viewed");
	FlurryAgent.logEvent("SERVICES/PROCEDURES OFFERED-SERVICES", parameters1);		
	Utilities.sendGoogleAnalytics(getContext(),"SERVICES/PROCEDURES OFFERED-SERVICES","SERVICES/PROCEDURES OFFERED-SERVICES","Appeared  ","Home:Services and Procedures Offered:Services:"+mServicesList.get(pos).mTitle+" viewed");
			
	// The detail view's fields are set before the push, because its viewWillAppear reads them.
	PatientSelSerView view = (PatientSelSerView) MtUtils.getViewFromXML((MtActivity) getContext(), R.layout.patient_sel_ser_view);
	view.mTitle=mServicesList.get(pos).mTitle;
	view.mDesc=mServicesList.get(pos).mDescription;
	view.mImageURL=mServicesList.get(pos).mImageURL;
	
	mNavigationController.pushView(view, true);
}

}
