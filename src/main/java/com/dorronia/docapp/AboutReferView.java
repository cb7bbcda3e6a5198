/*
 * Runs the refer screen, which has three tappable entries: refer a friend, share by email, and
 * rate the app. Each time the view appears, viewWillAppear re-arms the shared
 * DOCAppMain.btnSingleClick flag, logs an appearance event to Flurry and to Google Analytics
 * through Utilities, styles the header and attaches the click listeners. onClick logs the click
 * and then acts. The refer and rate entries push a new view only while the flag is true, and they
 * clear it so that a second tap cannot push a second view before this screen appears again. The
 * mail entry opens a share chooser with English or Spanish text.
 */
package com.dorronia.docapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dorronia.docapp.addon.DOCAppMain;
import com.dorronia.docapp.addon.Utilities;
import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.flurry.android.FlurryAgent;
import com.mt.mtframework.MtActivity;
import com.mt.mtframework.MtUtils;
import com.mt.mtframework.MtView;

import java.util.HashMap;
import java.util.Map;

public class AboutReferView extends MtView implements View.OnClickListener {
	public static final int VIEW_RESOURCE_ID = R.layout.about_refer_view;
	public DBStore db;
	/**
	 * Built when the view is constructed, so it holds whatever StaticData.my_app_link was at that
	 * moment.
	 */
	public String mail_body = " This app is awesome. Neuro-Ophthalmology deals with diagnostically challenging cases. The most popular and comprehensive app on Google Play."+"You can download it for FREE on Google Play."+"\n"+"\n"+"Get it now:"+"\n"+"\n"+StaticData.my_app_link;
	/**
	 * The Spanish body, which also embeds StaticData.my_app_type_lang. onClick picks it in place
	 * of mail_body when the language matches.
	 */
	public String mail_body_lang = "Esta aplicación es impresionante. El más popular y completa"+StaticData.my_app_type_lang+"en Google Play. Usted puede descargar de forma gratuita de Google que Play."+"\n"+"\n"+"Get ahora:"+"\n"+"\n"+StaticData.my_app_link;
	public AboutReferView(Context context)
	{
		super(context);
	}

	public AboutReferView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void OnInflated()
	{
		
	}

	@Override
	public void viewWillAppear() {
		// Re-arming the flag here is what lets the refer and rate entries push a view again after
		// the user returns to this screen.
		DOCAppMain.btnSingleClick = true;
		// FLURRY ANALYTICS START
		Map<String, String> parameters1 = new HashMap<String, String>();
		parameters1.put("Appeared ", "Home:Refer");
		FlurryAgent.logEvent("REFER", parameters1);
		// FLURRY ANALYTICS END

		// GOOGLE ANALYTICS START
		Utilities.sendGoogleAnalytics(getContext(), "REFER", "REFER", "Appeared", "Home:Refer");
		// GOOGLE ANALYTICS END
		TextView text = (TextView) findViewById(R.id.about_us_header_text);
		text.setTypeface(Typeface.create("georgia", Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
		text.setTextColor(Color.DKGRAY);
		text.setText(R.string.refer);
		// Listeners are attached on every appearance, not once in OnInflated. Each
		// setOnClickListener call replaces the previous listener, so repeated appearances do not
		// stack handlers.
		TextView about_refer_someone = (TextView) findViewById(R.id.about_refer_someone);
		about_refer_someone.setOnClickListener(this);
		TextView about_refer_mail = (TextView) findViewById(R.id.about_refer_mail);
		about_refer_mail.setOnClickListener(this);

		TextView about_rate_myapp = (TextView) findViewById(R.id.about_rate_myapp);
		about_rate_myapp.setOnClickListener(this);

	}

	@Override
	public void viewWillDisappear() {

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.about_refer_someone:
			// Clearing the shared flag before pushing blocks a double push from rapid taps.
			// viewWillAppear sets it back to true.
			if (DOCAppMain.btnSingleClick) {
				DOCAppMain.btnSingleClick = false;
				
				// FLURRY ANALYTICS START
				Map<String, String> parameters1 = new HashMap<String, String>();
				parameters1.put("Clicked ", "Home:Refer:Refer A Friend");
				FlurryAgent.logEvent("REFER", parameters1);
				// FLURRY ANALYTICS END

				// GOOGLE ANALYTICS START
				Utilities.sendGoogleAnalytics(getContext(), "REFER", "REFER", "Clicked", "Home:Refer:Refer A Friend");
				// GOOGLE ANALYTICS END
				
				RequestReferFriendView refFriendView = (RequestReferFriendView) MtUtils
						.getViewFromXML(((MtActivity) getContext()),
								R.layout.request_refer_friend_view);
				mNavigationController.pushView(refFriendView, true);
			}
			break;
		// Unlike the other two entries, this one is not gated by btnSingleClick.
		case R.id.about_refer_mail:
			
			// FLURRY ANALYTICS START
			Map<String, String> parameters2 = new HashMap<String, String>();
			parameters2.put("Clicked ", "Home:Refer:Recomment app");
			FlurryAgent.logEvent("REFER", parameters2);
			// FLURRY ANALYTICS END

			// GOOGLE ANALYTICS START
			Utilities.sendGoogleAnalytics(getContext(), "REFER", "REFER", "Clicked", "Home:Refer:Recomment app");
			// GOOGLE ANALYTICS END
			
			String body = mail_body;
			String share = "Share this Application";
			String share_lang = "Comparte esta aplicación";
			// The Spanish subject and body are used only when DOCAppMain.language contains
			// StaticData.language_selected. The chooser title below stays in English either way.
			if(DOCAppMain.language.contains(StaticData.language_selected))
			{
				body = mail_body_lang;
				share = share_lang;
			}
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			// ACTION_SEND with a MIME type, wrapped in createChooser, lets the user pick any app
			// that handles that type.
			emailIntent.setType("text/html");
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, share);
			emailIntent.putExtra(Intent.EXTRA_TEXT, body);
			getContext().startActivity(Intent.createChooser(emailIntent,"Email to Friend"));
			
			break;
		case R.id.about_rate_myapp:
			if (DOCAppMain.btnSingleClick) {
				DOCAppMain.btnSingleClick = false;
				
				// FLURRY ANALYTICS START
				Map<String, String> parameters3 = new HashMap<String, String>();
				parameters3.put("Clicked ", "Home:Refer:Rate Your Doctor");
				FlurryAgent.logEvent("REFER", parameters3);
				// FLURRY ANALYTICS END

				// GOOGLE ANALYTICS START
				Utilities.sendGoogleAnalytics(getContext(), "REFER", "REFER", "Clicked", "Home:Refer:Rate Your Doctor");
				// GOOGLE ANALYTICS END
				
				RequestRateMyAppView rateView = (RequestRateMyAppView) MtUtils.getViewFromXML((MtActivity) getContext(), RequestRateMyAppView.VIEW_RESOURCE_ID);
				mNavigationController.pushView(rateView, true);
			}
			break;

		}

	}

}
