/*
 * Lists the doctor's patient brochures and opens a chosen one in a PatientBrochurePDFPageView
 * pushed onto the navigation stack. loadInfo shows a blocking spinner and hands downloadData and
 * updateUI to an MtThread. downloadData fills mVideosList, and updateUI cancels the spinner and
 * either binds that list to PatientPDFListRow or shows the connection error when nothing was
 * loaded. onItemClick reads the same mVideosList by position, so taps map to whatever list the
 * last successful load set.
 */
package com.dorronia.docapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorronia.docapp.addon.DOCAppMain;
import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.flurry.android.FlurryAgent;
import com.mt.mtframework.MtActivity;
import com.mt.mtframework.MtThread;
import com.mt.mtframework.MtUtils;
import com.mt.mtframework.MtView;
import com.mt.mtframework.VoidFunction;

import java.util.ArrayList;
import java.util.HashMap;

public class PatientBrochurePDFView extends MtView implements AdapterView.OnItemClickListener {

	public static final int VIEW_RESOURCE_ID = R.layout.patient_brochure_pdf_view; 
	private PatientDataHolder iconInfo = null;
	private ProgressDialog mLoading;
	public static final String PREFS_NAME = "MyPrefsFile";
	ArrayList<PatientDataHolder> mVideosList;
	ArrayList<PatientDataHolder> mlist;
	public DBStore db;
	/**
	 * Static, so the values are shared by every instance and kept between loads.
	 */
	static String user,pass;

	String drawableFolder= "drawable-en-rFR-port-mdpi";
	
	public PatientBrochurePDFView(Context context) {
		super(context);
	}

	public PatientBrochurePDFView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void OnInflated()
	{
		ListView mylistview=(ListView)findViewById(R.id.pdflist);
		mylistview.setOnItemClickListener(this);
		
		TextView text = (TextView) findViewById(R.id.patient_text);
		text.setTypeface(Typeface.create("georgia",Typeface.BOLD_ITALIC),Typeface.BOLD_ITALIC);
		text.setTextColor(Color.DKGRAY);
		text.setText(R.string.patientbrochure);
		TextView iconlabel = (TextView) findViewById(R.id.icon_label);
		// Parsed with Float.valueOf and applied as 9.5 dip, which keeps the label the same
		// physical size across screen densities.
		String strSize="9.5"; 
		iconlabel.setTypeface(Typeface.create("arial",Typeface.BOLD),Typeface.BOLD);
		iconlabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Float.valueOf(strSize));
	}
	
	@Override
	public void viewWillAppear()  {
		
		
		// The toast appears only when there is no network and DOCAppMain.mCheckData is null; if
		// either condition is false, nothing happens here.
		if(!DOCMain.isNetwork )
	   	   if(DOCAppMain.mCheckData==null)
	   	   {
	   		   Toast.makeText(getContext(), StaticData.ConnError, Toast.LENGTH_SHORT).show();
	   	   }  
	            
	}
	
	@Override
	public void viewWillDisappear()  {
		
	}
	
	
	/**
	 * Fetches the login entries for the current doctor and keeps the user and pass of the last
	 * entry; a null result leaves the static values unchanged.
	 */
	private void getLoginDetails()
	{
		mlist	=PatientDataHolder.getLoginInfo(StaticData.varDocId, DOCMain.isNetwork);
		if (mlist !=null)
		{
			for(PatientDataHolder s :mlist)
			{
				user= s.user;
				pass= s.pass;
			}
		}
	}
	public void loadInfo()
	{
		mLoading = new ProgressDialog(this.getContext());
		mLoading.setMessage("Loading data ...");
		mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mLoading.setCancelable(false);
		mLoading.show();
		VoidFunction threadFunc = new VoidFunction(){
			public void Function()
			{
				downloadData();
			}
		};
		VoidFunction uiFunc = new VoidFunction(){
			public void Function()
			{
				try{
					updateUI();
				}catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		};
		MtThread thread = new MtThread();
		thread.execute(threadFunc,uiFunc);
	}
	
	protected void updateUI()
	{
		// Cancels first so the spinner is dismissed on both the error path and the success path.
		mLoading.cancel();
		mLoading = null;
		if(mVideosList == null)
		{
			Toast.makeText(getContext(), StaticData.ConnError, Toast.LENGTH_SHORT).show();
			return;
		}
		ListView mylistview=(ListView)findViewById(R.id.pdflist);
		ListAdapter adapter=new PatientPDFListRow(getContext(),0,mVideosList);
		mylistview.setAdapter(adapter);
		
	}
	
	/**
	 * Exceptions are swallowed here. mVideosList then keeps its earlier value, which is null
	 * before the first successful load, and updateUI then shows the connection error instead.
	 */
	protected void downloadData()
	{
		try{
		mVideosList 		= 	PatientDataHolder.getPDFInfoBrochure(StaticData.varDocId);
		
		}catch(Exception e){}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// position indexes mVideosList directly, the same list given to the adapter, so rows and
		// data stay aligned.
		PatientDataHolder Data	=	mVideosList.get(position);
		HashMap<String,String> parameters = new HashMap<String, String>();
		parameters.put("Appeared ","Home:Patient Education:Brochure:"+Data.mTitle+" viewed");
		FlurryAgent.logEvent("PATIENT EDUCATION-BROCHURE",parameters) ;
		
		PatientBrochurePDFPageView childView = (PatientBrochurePDFPageView)MtUtils.getViewFromXML((MtActivity)this.getContext(),R.layout.patient_brochure_pdf_page_view);
		// Set before pushView because the page view reads the holder in viewWillAppear.
		childView.setPdfData(Data);
		mNavigationController.pushView(childView, true);
	
	}

}
