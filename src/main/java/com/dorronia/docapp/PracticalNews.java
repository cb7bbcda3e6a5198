/*
 * Builds a practice-news menu as a table of at most three rows of three cells, choosing section
 * icons from flags in the first settings record and appending an optional custom icon drawn
 * together with its label. Each icon's view id is its drawable resource id, or 1 for the custom
 * one, so onClick can switch on it to log analytics and push the matching screen onto the
 * navigation controller. viewWillDisappear empties the list and table so the next viewWillAppear
 * rebuilds them. loadInfo fetches icon data in a worker function, and updateUI then shows or hides
 * the icon_patient image and its label.
 */
package com.dorronia.docapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.dorronia.docapp.addon.DOCAppMain;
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

public class PracticalNews extends MtView implements OnClickListener{
	public static final int VIEW_RESOURCE_ID = R.layout.practical_news;
	static String user,pass;
	public static final String PREFS_NAME = "MyPrefsFile";
	int width,height;
	private ProgressDialog mLoading;
	ArrayList<PatientDataHolder> mlist;
	/**
	 * Filled by downloadData, with a placeholder on failure, and read by updateUI; it is null
	 * until loadInfo's download has run, which updateUI treats as hiding the icon.
	 */
	private PatientDataHolder iconInfo = null;
	ImageView iconView;
	/**
	 * hasCustomIcon becomes 1 once viewWillAppear finds a non-empty custom label and goes back to
	 * 0 after the grid loop has placed that icon; customIconResId is the drawable id resolved from
	 * the lower-cased image name.
	 */
	int hasCustomIcon,customIconResId;

	String drawableFolder = "drawable-en-rFR-port-mdpi";
	TableLayout tableLayout;
	String icon_icon,icon_name;
	/**
	 * Drawable ids in display order; the grid fills left to right and top to bottom, so list
	 * position decides cell position, and the custom icon, when present, is added last.
	 */
	ArrayList<Integer> iconlist = new ArrayList<Integer>();
	
	public DBStore db;
	public PracticalNews(Context context) {
		super(context);
	}

	public PracticalNews(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Styles the header and the icon label once after inflation; the label size of 9.5 is in
	 * density-independent pixels, so it scales with screen density.
	 */
	@Override
	public void OnInflated() {
		
		TextView text = (TextView) findViewById(R.id.patient_text);
		text.setTypeface(Typeface.create("georgia", Typeface.BOLD_ITALIC),Typeface.BOLD_ITALIC);
		text.setTextColor(Color.DKGRAY);
		text.setText(R.string.practicenews);

		TextView iconlabel = (TextView) findViewById(R.id.icon_label);
		iconlabel.setTypeface(Typeface.create("arial", Typeface.BOLD),Typeface.BOLD);
		iconlabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Float.valueOf("9.5"));
	}
	@Override
	public void viewWillAppear() {
		
		// Re-arms the one-shot guard that onClick clears when it pushes the about-us view, so each
		// return to this screen allows one more push.
		DOCAppMain.btnSingleClick = true;
		
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		width = dm.widthPixels;
		height = dm.heightPixels;

		ImageView infoItems = (ImageView) findViewById(R.id.patient_info);		
		infoItems.setOnClickListener(this);
		// Cleared first so ids from an earlier appearance are not added a second time.
		iconlist.clear();
		// The grid is built only when a network is up or check data is cached; otherwise only the
		// connection-error toast is shown and the table stays empty.
		if(DOCMain.isNetwork || DOCAppMain.mCheckData != null){		
			// Each section icon is included when its flag in the first settings record is the
			// string "1"; with all four flags on plus a custom icon, the list holds five ids.
			if (DOCAppMain.mSettingsData.get(0).Current_News.equals("1"))
				iconlist.add(R.drawable.currentnews_info);
			if (DOCAppMain.mSettingsData.get(0).Testimonials.equals("1"))
				iconlist.add(R.drawable.testimonials_patient);
			if (DOCAppMain.mSettingsData.get(0).Research.equals("1"))
				iconlist.add(R.drawable.research);
			if (DOCAppMain.mSettingsData.get(0).Current_Studies.equals("1"))
				iconlist.add(R.drawable.current_studies);
			
		if(DOCAppMain.mSettingsData.get(0).Practice_Custom.equals("1")){
			
			// The localized label is used when the selected language is in DOCAppMain.language,
			// otherwise the default title; either way the chosen text is also stored in
			// AboutView.title.
			if(DOCAppMain.language.contains(StaticData.language_selected))
			{
				
				icon_name = DOCAppMain.mPractiseIconInfo.label_lang;
				AboutView.title=icon_name;
			}
			else
			{
				
				icon_name = DOCAppMain.mPractiseIconInfo.mTitle;
				AboutView.title=icon_name;
			
			}
			
			// An empty label skips the custom icon entirely; otherwise its image name is
			// lower-cased before it is resolved to a drawable id.
			if(!(icon_name.equals(""))){
				hasCustomIcon = 1;
				icon_icon = DOCAppMain.mPractiseIconInfo.mImageURL;
				if(icon_icon!=null)
				{
					icon_icon = icon_icon.toLowerCase();
					customIconResId  =  Utilities.getDrawableResourceIdentifier(getContext(), icon_icon);
					iconlist.add(customIconResId);
				}
			}
		}
		if(DOCAppMain.mSettingsData.get(0).Practice_Custom.equals("0")){}
			
		
		tableLayout = (TableLayout) findViewById(R.id.tl1);
		int incr = 0;		
		// Cells are sized from raw screen pixels: for a 1080 by 1920 display, w = (int)(1080/3.3)
		// = 327 and h = (int)(1920/4.5) = 426.
		int w = (int)(width/3.3);
		int h = (int)(height/4.5);
		TableRow tbrow = null;
		try 
		{
			
			// Three rows of three cells would use nine ids, but iconlist holds at most five; when
			// incr reaches its size, iconlist.get throws and the catch adds the partly filled row,
			// which is where the grid ends. With an empty list, a single empty row is added.
			for (int i = 0; i < 3; i++) {
				tbrow = new TableRow(getContext());
				for (int j = 0; j < 3; j++) { 
					TableRow.LayoutParams trp = new TableRow.LayoutParams(w,h);
					
					// the custom icon is the last entry and is shown with its label
					if(hasCustomIcon ==1 && incr == (iconlist.size()-1))
					{
						  // The leading "a" is a placeholder character that the ImageSpan below
						  // replaces with the drawable, so the picture sits on the first line and
						  // the tab-indented label on the next.
						  SpannableString la = new SpannableString("a"+"\n"+"\t"+icon_name);							   
						  Drawable drawable = getResources().getDrawable(iconlist.get(incr));							  
						  System.out.println("ICON image IS: "+String.valueOf(iconlist.get(incr))+"\nSize of list"+iconlist.size());						  
						  if(icon_name.length() > 9)
						  {
							  drawable.setBounds(0, 0, 190, 195);
						  }
						  else
						  {
							  drawable.setBounds(0, 0, 190, 195);
						  }
						  
						  ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
						  la.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
						  TextView tvName = new TextView(getContext());
						  tvName.setText(la);
						  tvName.setTextColor(Color.WHITE);	
						  tvName.setGravity(Gravity.CENTER_HORIZONTAL);
						  
					       // The drawable bounds depend on the screen size class: normal and large
					       // screens get 130 by 135 with smaller text, and every other class, such
					       // as small or xlarge, gets 200 by 205 with text size 22.
					       int screenSize = getResources().getConfiguration().screenLayout &          
					               Configuration.SCREENLAYOUT_SIZE_MASK;

					       switch(screenSize) {
					           case Configuration.SCREENLAYOUT_SIZE_NORMAL:
					        	   						drawable.setBounds(0, 0, 130, 135);
					        	   						tvName.setTextSize(10);
					        	   						tvName.setPadding(10, 0, 0, 0);
					                                   break;
					           case Configuration.SCREENLAYOUT_SIZE_LARGE:  
					        	   						drawable.setBounds(0, 0, 130, 135);
					                                    tvName.setTextSize(12);
					                                    tvName.setPadding(5, 0, 0, 0);
					                                   break;
					           default:
					        	   						drawable.setBounds(0, 0, 200, 205);
					        	   						tvName.setTextSize(22);
					        	   						tvName.setPadding(20, 0, 0, 0);
					       }
					       tvName.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
					       // Id 1 routes taps on this cell to the custom-icon case in onClick.
					       tvName.setId(1);
					       tvName.setOnClickListener(this);					       											  
							tvName.setLayoutParams(trp);
							tbrow.addView(tvName);
							// Cleared so the label path runs only once per build and the flag does
							// not carry into the next appearance.
							hasCustomIcon = 0;
					}
					else
					{
						iconView = new ImageView(getContext());
						// Using the drawable id as the view id lets onClick match these cells
						// against R.drawable constants.
						iconView.setId(iconlist.get(incr));
						iconView.setImageResource(iconlist.get(incr));
						iconView.setLayoutParams(trp);
						tbrow.addView(iconView);
						iconView.setOnClickListener(this);
					}
					
					// A 10 by 10 empty view after every cell acts as a spacer, so a full row holds
					// six children.
					TableRow.LayoutParams lp = new TableRow.LayoutParams(10, 10);
					TextView tv = new TextView(getContext());
					tv.setLayoutParams(lp);
					tbrow.addView(tv);
					incr++;
					
				}
				tableLayout.addView(tbrow);	
			}
			}	catch (Exception e) {e.printStackTrace(); tableLayout.addView(tbrow); }	
		
	}else
	Toast.makeText(getContext(), StaticData.ConnError, Toast.LENGTH_SHORT).show();
	}
	
	
	/**
	 * Tears down the grid so the next viewWillAppear starts from an empty table, then logs a
	 * skipped-page event to both analytics channels.
	 */
	@Override
	public void viewWillDisappear() {


			
			iconlist.clear();
			if (tableLayout != null) {
				tableLayout.removeAllViews();
			}

	        HashMap<String,String> param=new HashMap<String,String>();
	        param.put("Skipped ", "Home:Practice News Page");
	        FlurryAgent.logEvent("PRACTICE NEWS", param);
	        
	        Utilities.sendGoogleAnalytics(getContext(), "PRACTICE NEWS", "PRACTICE NEWS", "Skipped  ", "Home:Practice News Page");
		
	}

	@Override
	public void onClick(View v) {
		// Section icons carry drawable ids, fixed views carry layout ids, and the custom icon
		// carries 1; each section case logs a click, inflates its screen, calls loadInfo on it and
		// pushes it.
		switch (v.getId()) {
		case R.drawable.current_studies:
			
		       FlurryAgent.logEvent("PRACTICE NEWS-STUDIES"); 
		        
		        HashMap<String,String> param=new HashMap<String,String>();
		        param.put("Clicked ", "Home:Practice News:Current Studies");
		        FlurryAgent.logEvent("PRACTICE NEWS", param);
		        
		        Utilities.sendGoogleAnalytics(getContext(), "PRACTICE NEWS", "PRACTICE NEWS", "Clicked  ", "Home:Practice News:Current Studies");
			
			
				InfoStudiesView infostudies= (InfoStudiesView) MtUtils.getViewFromXML((MtActivity) getContext(), R.layout.info_studies_view);
				infostudies.loadInfo();
				mNavigationController.pushView(infostudies, true);
				
				break;
		
		case R.drawable.currentnews_info:
		
	       FlurryAgent.logEvent("PRACTICE NEWS-CURRENT NEWS"); 
	        
	        param=new HashMap<String,String>();
	        param.put("Clicked ", "Home:Practice News:Current News");
	        FlurryAgent.logEvent("PRACTICE NEWS", param);
	        
	        Utilities.sendGoogleAnalytics(getContext(), "PRACTICE NEWS", "PRACTICE NEWS", "Clicked  ", "Home:Practice News:Current News");
		
		
			InfoCurrentNewsView news= (InfoCurrentNewsView) MtUtils.getViewFromXML((MtActivity) getContext(), R.layout.info_cur_news_view);
			news.loadInfo();
			mNavigationController.pushView(news, true);
			
			break;
		
		case R.drawable.testimonials_patient:
			
		       FlurryAgent.logEvent("PRACTICE NEWS-TESTIMONIALS"); 
		        
		        param=new HashMap<String,String>();
		        param.put("Clicked ", "Home:Practice News:Testimonials");
		        FlurryAgent.logEvent("PRACTICE NEWS", param);
		        
		        Utilities.sendGoogleAnalytics(getContext(), "PRACTICE NEWS", "PRACTICE NEWS", "Clicked  ", "Home:Practice News:Testimonials");
			
			
				PatientTestimonialsView testimonial= (PatientTestimonialsView) MtUtils.getViewFromXML((MtActivity) getContext(), R.layout.patient_testimonial_view);
				testimonial.loadInfo();
				mNavigationController.pushView(testimonial, true);
				break;
		
		case R.drawable.research:
			
		       FlurryAgent.logEvent("PRACTICE NEWS-RESEARCH"); 
		        
		        param=new HashMap<String,String>();
		        param.put("Clicked ", "Home:Practice News:Research");
		        FlurryAgent.logEvent("PRACTICE NEWS", param);
		        
		        Utilities.sendGoogleAnalytics(getContext(), "PRACTICE NEWS", "PRACTICE NEWS", "Clicked  ", "Home:Practice News:Research");
			
			
				InfoResearchView research= (InfoResearchView) MtUtils.getViewFromXML((MtActivity) getContext(), R.layout.info_research_view);
				research.loadInfo();
				mNavigationController.pushView(research, true);
				break;
		
		
		case R.id.patient_info:
			
			// Only the first tap pushes the about-us view; further taps do nothing until
			// viewWillAppear resets the guard.
			if(DOCAppMain.btnSingleClick)
			{
				DOCAppMain.btnSingleClick = false;
				AboutUsView aboutus= (AboutUsView) MtUtils.getViewFromXML((MtActivity) getContext(), R.layout.about_us_view);
				mNavigationController.pushView(aboutus, true);
			}
			break;
			
	
		case R.id.about_refer:
			AboutReferView aboutreferview= (AboutReferView) MtUtils.getViewFromXML((MtActivity) getContext(), R.layout.about_refer_view);
			mNavigationController.pushView(aboutreferview, true);
			break;
		
		// The custom icon cell created in viewWillAppear.
		case 1:
			        param=new HashMap<String,String>();
			        param.put("Clicked ", "Home:Practice News:Custom Icon");
			        FlurryAgent.logEvent("PRACTICE NEWS", param);
			        
			        Utilities.sendGoogleAnalytics(getContext(), "PRACTICE NEWS", "PRACTICE NEWS", "Clicked  ", "Home:Practice News:Custom Icon");
				
				
			PatientItemView iteminfo = (PatientItemView) MtUtils.getViewFromXML((MtActivity) getContext(), R.layout.patient_item_view);
			iteminfo.loadInfo();
			mNavigationController.pushView(iteminfo, true);
			break;
			
		
	
		}
		}
	
	/**
	 * Shows a non-cancelable spinner, then passes MtThread two functions: downloadData to fetch
	 * the icon data and updateUI to apply it, with any UI exception printed instead of thrown.
	 * updateUI cancels the dialog created here, so it must not run before loadInfo.
	 */
	public void loadInfo() {
		mLoading = new ProgressDialog(getContext());
		mLoading.setMessage("Loading data ...");
		mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mLoading.setCancelable(false);
		mLoading.show();

		VoidFunction threadFunc = new VoidFunction() {
			@Override
			public void Function() {
				downloadData();
			}
		};

		VoidFunction uiFunc = new VoidFunction() {
			@Override
			public void Function() {
				try {
					updateUI();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		new MtThread().execute(threadFunc, uiFunc);
	}

	protected void updateUI() {
		mLoading.cancel();
		mLoading = null;
		
	
		
		// A null iconInfo or the "-1" id set by the fallback in downloadData hides both the icon
		// and the label; otherwise the lower-cased image name is resolved to a drawable and the
		// title is shown in upper case.
		if (iconInfo != null) {

			if (iconInfo.mId.equals("-1")) {
				findViewById(R.id.icon_patient).setVisibility(View.INVISIBLE);
				findViewById(R.id.icon_label).setVisibility(View.INVISIBLE);
			} else {
				findViewById(R.id.icon_patient).setVisibility(View.VISIBLE);
				findViewById(R.id.icon_label).setVisibility(View.VISIBLE);

				String imageURL = iconInfo.mImageURL;
				imageURL = imageURL.toLowerCase();
				ImageView iv = (ImageView) findViewById(R.id.icon_patient);
				iv.setImageResource(Utilities.getDrawableResourceIdentifier(getContext(), imageURL));

				TextView tv = (TextView) findViewById(R.id.icon_label);
				tv.setText(iconInfo.mTitle.toUpperCase());
				
			}
		} else {
			findViewById(R.id.icon_patient).setVisibility(View.INVISIBLE);
			findViewById(R.id.icon_label).setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Any exception during the fetch leaves a placeholder whose id "-1" makes updateUI hide the
	 * icon.
	 */
	protected void downloadData() {
		
		try {
			iconInfo = PatientDataHolder.getIconInfo(StaticData.varDocId,DOCMain.isNetwork);
		} catch (Exception e) {
			iconInfo = new PatientDataHolder();
			iconInfo.mImageURL = "icon5";
			iconInfo.mTitle = "Title";
			iconInfo.mId = "-1";
		}
		
	
	}
}
