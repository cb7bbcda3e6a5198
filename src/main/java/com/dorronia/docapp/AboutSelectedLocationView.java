/*
 * Shows the detail screen for one location. The caller, as in AboutPhoneDirView.onItemClick, fills
 * the public fields before pushing the view. viewWillAppear then logs a view event, shows the
 * image from the network or a local file (or hides it), sets text sizes by screen size, and builds
 * the address, phone, email, visiting-hours and website blocks from the fields that are non-empty.
 * Every string field read there must be non-null when the view appears, because each is
 * dereferenced with replace, length or equalsIgnoreCase.
 */
package com.dorronia.docapp;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorronia.docapp.addon.Utilities;
import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.flurry.android.FlurryAgent;
import com.mt.mtframework.MtDrawableManager;
import com.mt.mtframework.MtView;

import java.util.HashMap;
import java.util.Map;

public class AboutSelectedLocationView extends MtView
{
	public static final int VIEW_RESOURCE_ID = R.layout.about_selected_location_view;
	public String hospitalName;
	public String visitDays;
	public String visitTime;
	public String address;
	public String phone;
	public String imageURL;
	public String zipCode;
	public String Address1;
	public String Address2;
	public String fax;
	public String mPhone2;
	public String Monday;
	public String Tuesday;
	public String Wednesday;
	public String Thursday;
	public String Friday;
	public String Saturday;
	public String Sunday;
	public String City;
	public String State;
	public String email_text,website_text;
	/**
	 * Set each time the view appears. The image load below still calls getInstance directly.
	 */
	MtDrawableManager mDrawableManager;
	public AboutSelectedLocationView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public AboutSelectedLocationView(Context context) 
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
		// FLURRY ANALYTICS START
				Map<String, String> parameters2 = new HashMap<String, String>();
				parameters2.put("Appeared ", "Map:"+hospitalName + " location details viewed");
				FlurryAgent.logEvent("MAP", parameters2);
				// FLURRY ANALYTICS END

				// GOOGLE ANALYTICS START
				Utilities.sendGoogleAnalytics(getContext(), "MAP", "MAP", "Appeared", "Map:"+hospitalName + " location details viewed");
				// GOOGLE ANALYTICS END
				
		mDrawableManager = MtDrawableManager.getInstance();

		TextView header = (TextView) findViewById(R.id.about_selected_loc_header_text);
		header.setTypeface(Typeface.create("georgia", Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
		header.setTextColor(Color.DKGRAY);
		header.setText(hospitalName);
		// Uses the same name derivation as the list adapters. An empty result means no image
		// remains, for example when imageURL is empty.
		String imageName = imageURL.replace(StaticStringURLs.baseImageUrl, "").replace(StaticData.varDocId+"-"+StaticData.varAppName.replace(" ", ""), "");
		ImageView imageView = (ImageView) findViewById(R.id.about_selected_loc_image);

		// With no image name, the image view is removed from layout entirely instead of showing an
		// empty frame.
		if ("".equals(imageName))
		{
			imageView.setVisibility(GONE);
		}
		else
		{
			
			if(DOCMain.isNetwork)
				MtDrawableManager.getInstance().fetchBitmapOnThread(imageURL, imageView);
			else
			{
				Bitmap myBitmap = BitmapFactory.decodeFile(StaticStringURLs.mDownloadDir+"/Images/"+imageName);
				imageView.setImageBitmap(myBitmap);
			}

		}
		
		TextView name = (TextView) findViewById(R.id.about_selected_loc_hospname);
		TextView add = (TextView) findViewById(R.id.about_selected_loc_address);
		TextView phn = (TextView) findViewById(R.id.about_selected_loc_phone);
		TextView email = (TextView) findViewById(R.id.about_selected_loc_email);
		TextView website = (TextView) findViewById(R.id.about_selected_loc_website);
		TextView visitdays = (TextView) findViewById(R.id.about_selected_loc_visitdays);
		TextView visitdays1 = (TextView) findViewById(R.id.about_selected_loc_visitdays1);
		TextView visitdays2 = (TextView) findViewById(R.id.about_selected_loc_visitdays2);
		TextView visittime = (TextView) findViewById(R.id.about_selected_loc_visittime);
		
		// The mask keeps only the screen-size bits of screenLayout. Normal screens get 16, large
		// screens get 19, and every other size, including small, extra-large and undefined, gets
		// 25. setTextSize(float) takes scaled pixels.
		int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;		
		if (screenSize == Configuration.SCREENLAYOUT_SIZE_NORMAL) 
		{ 
			name.setTextSize(16);			add.setTextSize(16);			phn.setTextSize(16);			visitdays.setTextSize(16);			visitdays1.setTextSize(16);			visitdays2.setTextSize(16);			visittime.setTextSize(16);			email.setTextSize(16);			website.setTextSize(16);
		}
		else if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) 
		{
			name.setTextSize(19);			add.setTextSize(19);			phn.setTextSize(19);			visitdays.setTextSize(19);			visitdays1.setTextSize(19);			visitdays2.setTextSize(19);			visittime.setTextSize(19);			email.setTextSize(19);		    website.setTextSize(19);
		}
		else
		{
			name.setTextSize(25);			add.setTextSize(25);			phn.setTextSize(25);			visitdays.setTextSize(25);			visitdays1.setTextSize(25);			visitdays2.setTextSize(25);			visittime.setTextSize(25);			email.setTextSize(25);			website.setTextSize(25);
		}
		
		name.setTextColor(Color.WHITE);
		add.setTextColor(Color.WHITE);
		phn.setTextColor(Color.WHITE);
		visitdays.setTextColor(Color.WHITE);
		visitdays1.setTextColor(Color.WHITE);
		visitdays2.setTextColor(Color.WHITE);
		visittime.setTextColor(Color.WHITE);
		email.setTextColor(Color.BLUE);
		website.setTextColor(Color.BLUE);
		
		if("".equals(imageURL))
			imageView.setVisibility(GONE);

		name.setText(hospitalName);
		String phone_text = "";
		String day = "",value = "";
		 
		// Falls back to the single address field only when both address lines are empty. For
		// example, Address1 "1 Main St", Address2 "", City "Austin" and zip "78701" give
		// "\nADDRESS : \n1 Main St\nAustin\nZip :\t78701".
		if(Address1.length() <= 0 && Address2.length() <= 0)
		{
			 phone_text = "\nADDRESS : "+"\n"+address;
		}
		else
		{
			phone_text = "\nADDRESS : ";
			if(Address1.length() > 0)
				phone_text = phone_text+""+"\n"+Address1;
			if(Address2.length() > 0)
				phone_text = phone_text+""+"\n"+Address2;
		}
		if(!City.equalsIgnoreCase(""))
			phone_text = phone_text +""+"\n"+City;
		if(!State.equalsIgnoreCase(""))
			phone_text = phone_text +""+"\n"+State;	
		if(!zipCode.equalsIgnoreCase(""))
			phone_text = phone_text +""+"\n"+"Zip :\t"+zipCode;
		add.setText(phone_text);
		
		// The same builder string is reset and reused for each block, so text from one block never
		// leaks into the next.
		phone_text = "";
		// Each phone line appears only for a non-empty value. If phone, mPhone2 and fax are all
		// empty, the phone view shows an empty string.
		if(!phone.equalsIgnoreCase(""))
			phone_text = "\nPHONE 1 : "+phone;
		if(!mPhone2.equalsIgnoreCase(""))
			phone_text = phone_text + "\nPHONE 2 : "+mPhone2;
		if(!fax.equalsIgnoreCase(""))
			phone_text = phone_text + "\nFAX : "+fax;
		phn.setText(phone_text);
		
		phone_text = "";
		if(!email_text.equalsIgnoreCase(""))
			phone_text = phone_text+"\nEMAIL : "+email_text;
		email.setText(phone_text);
		
		// Day labels and their values are built as two parallel strings, one line per non-empty
		// day, so two side-by-side views line up row by row. Monday "9-5" and Friday "10-2" give
		// day "\tMonday \n\tFriday \n" and value ": 9-5\n: 10-2\n". Sunday, the last entry, adds
		// no trailing newline.
		if(Monday.length() > 0)
		{
			day = day+"\tMonday "+"\n";
			value = value+": "+Monday+""+"\n";
		}
		if(Tuesday.length() > 0)
		{
			day = day+"\tTuesday "+"\n";
			value = value + ": " +Tuesday+""+"\n";
		}
		if(Wednesday.length() > 0)
		{
			day = day+"\tWednesday "+"\n";
			value = value + ": " +Wednesday+""+"\n";
		}
		if(Thursday.length() > 0)
		{
			day = day+"\tThursday "+"\n";
			value = value+": "+Thursday+""+"\n";
		}
		if(Friday.length() > 0)
		{
			day = day+"\tFriday "+"\n";
			value = value+": "+Friday+""+"\n";
		}
		if(Saturday.length() > 0)
		{
			day = day+"\tSaturday "+"\n";
			value = value+": "+Saturday+""+"\n";
		}
		if(Sunday.length() > 0)
		{
			day = day+"\tSunday";
			value = value+": "+Sunday;
		}
		
		visitdays.setText("\nVisit Days :");				
		// If no per-day value is set, the view falls back to the visitDays and visitTime summary.
		// That replaces the header text with a one-line label and leaves visitdays1 and visitdays2
		// unset.
		if(day.length() > 0)
		{
			visitdays1.setText(day);
			visitdays2.setText(value);
		}
		else
		{
			visitdays.setText("Visit Days : "+visitDays);
			visittime.setText("Visit Time : "+visitTime);
		}
		
		phone_text = "";
		if(!website_text.equalsIgnoreCase(""))
		phone_text = phone_text+"\nWEBSITE : "+website_text;
		website.setText(phone_text);
		
	}
	@Override
	public void viewWillDisappear()
	{
		
	}
}
