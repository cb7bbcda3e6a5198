/*
 * Shows the patient sign-in screen, and one click handler opens the patient sub-screens from it.
 * viewWillAppear binds the username and password fields and the sign-in button. A sign-in click
 * runs checkPassword, which compares the typed values with ServicesOffered.user and
 * ServicesOffered.pass and records the result in flag and in the "docdetails" preferences. onClick
 * then reads flag to push PatientView1 or show an error toast. Separately, loadInfo fetches icon
 * data through downloadData and shows it in updateUI; the two methods share iconInfo and mLoading.
 */
package com.dorronia.docapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorronia.docapp.addon.DOCAppMain;
import com.dorronia.docapp.addon.PatientMessagesView;
import com.dorronia.docapp.addon.Utilities;
import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.mt.mtframework.MtActivity;
import com.mt.mtframework.MtThread;
import com.mt.mtframework.MtUtils;
import com.mt.mtframework.MtView;
import com.mt.mtframework.VoidFunction;

import java.util.ArrayList;

public class PatientLogin extends MtView implements View.OnClickListener 
{
	EditText user, pass;

	// ------------------
	// Constants
	// ------------------
	public static final int VIEW_RESOURCE_ID = R.layout.patient_login;

	// ------------------
	// Instance variables
	// ------------------
	private PatientDataHolder iconInfo = null;
	/**
	 * Result of the most recent checkPassword call: 1 when both fields matched, 0 otherwise.
	 * onClick reads it right after calling checkPassword.
	 */
	private int flag;
	/**
	 * Spinner created by loadInfo and then cancelled and set to null by updateUI, so updateUI may
	 * run only once after each loadInfo.
	 */
	private ProgressDialog mLoading;
	/**
	 * Passed unchanged to PatientMessagesView when the messages item is clicked; this class
	 * neither opens nor reads it.
	 */
	public DBStore db;

	String drawableDirectory = "drawable-en-rFR-port-mdpi";
	ArrayList<PatientDataHolder> mlist;
	// ------------------
	// Methods
	// ------------------
	public PatientLogin(Context context) 
	{
		super(context);
	}

	public PatientLogin(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}

	@Override
	public void OnInflated() 
	{
		// Header and icon label styling is applied once at inflation, before any icon data
		// arrives.
		TextView text = (TextView) findViewById(R.id.patient_text);
		text.setTypeface(
				Typeface.create("georgia",
						Typeface.BOLD_ITALIC),Typeface.BOLD_ITALIC);
		text.setTextColor(Color.DKGRAY);
		text.setText(R.string.login);

		TextView iconlabel = (TextView) findViewById(R.id.icon_label);
		iconlabel.setTypeface(Typeface.create("arial", Typeface.BOLD),
				Typeface.BOLD);
		// The label size is 9.5 density-independent pixels, so it scales with screen density.
		iconlabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				Float.valueOf("9.5").floatValue());
	}

	@Override
	public void viewWillAppear() 
	{
		// With no network and a null mCheckData, only a connection toast is shown. The fields and
		// the sign-in listener are then never bound, so the sign-in button does nothing and user
		// and pass stay unset.
		if (!DOCMain.isNetwork&&DOCAppMain.mCheckData==null)
		{ Toast.makeText(getContext(),  StaticData.ConnError, Toast.LENGTH_SHORT).show();}
		else{
		user = (EditText) findViewById(R.id.username);
		pass = (EditText) findViewById(R.id.password);
		ImageView signin = (ImageView) findViewById(R.id.signin);
		signin.setOnClickListener(this);
		
		}
	}

	@Override
	public void viewWillDisappear() {

	}

	// ---------------------------------------------
	// Handle clicks
	// ---------------------------------------------
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.patient_info:
			// Load info view
			AboutUsView aboutView = (AboutUsView) MtUtils.getViewFromXML(
					(MtActivity) getContext(), R.layout.about_us_view);

			mNavigationController.pushView(aboutView, true);
			break;

		case R.id.icon_patient: // icon
			// Load icon view
			PatientItemView iconView = (PatientItemView) MtUtils
					.getViewFromXML((MtActivity) getContext(),
							R.layout.patient_item_view);
			// Without loaded icon data, the item view keeps its default banner.
			if (iconInfo != null)
				iconView.mBanner = iconInfo.mTitle;
			iconView.loadInfo();
			mNavigationController.pushView(iconView, true);

			break;

		case R.id.messages_patient: // Messages
			PatientMessagesView messageList = (PatientMessagesView) MtUtils
					.getViewFromXML((MtActivity) getContext(),
							R.layout.patient_messages_view);
			// The messages view reads from the same db reference this view was given, so db must
			// be set before this click.
			messageList.db = db;
			messageList.loadInfo();
			mNavigationController.pushView(messageList, true);

			break;

		case R.id.referafriend_patient: // Refer a Friend
			RequestReferFriendView ReferFriend = (RequestReferFriendView) MtUtils
					.getViewFromXML((MtActivity) getContext(),
							R.layout.request_refer_friend_view);

			mNavigationController.pushView(ReferFriend, true);

			break;

		case R.id.weblinks_patient: // Patient Weblinks
			// Web links need a live connection, so unlike the other items this one checks
			// DOCMain.isNetwork first.
			if (!DOCMain.isNetwork) 
			{
				Toast.makeText(getContext(), StaticData.ConnError,
						Toast.LENGTH_SHORT).show();
			} 
			else 
			{
				InfoWebLinksListView weblink = (InfoWebLinksListView) MtUtils
						.getViewFromXML((MtActivity) getContext(),
								R.layout.info_weblinks_list_view);
				weblink.loadInfo();

				mNavigationController.pushView(weblink, true);
			}
			break;
			
		case R.id.signin:
		// checkPassword sets flag synchronously, so the branch below always sees the result of
		// this click.
		checkPassword();
		if(flag == 1)
		{
			// Marks the session as signed in through the shared DOCAppMain.secured before the
			// patient view is shown.
			DOCAppMain.secured=1;
			
			PatientView1 pview = (PatientView1) MtUtils.getViewFromXML(
			(MtActivity) getContext(), R.layout.patient_view);
			pview.loadInfo();
			mNavigationController.pushView(pview, true);
		}
		else
		{
			Toast.makeText(getContext(), "Invalid Username or Password",
				Toast.LENGTH_LONG).show();
			}

			break;
		}
	}

	private void checkPassword()
	{
		String username = user.getText().toString();
		String password = pass.getText().toString();
		// Both outcomes write the "docdetails" preferences. A match stores the typed name and
		// password; a mismatch overwrites both keys with empty strings, so values from an earlier
		// successful login are not kept.
		SharedPreferences myPrefs = getContext().getSharedPreferences(
				"docdetails", Context.MODE_PRIVATE);
		// The comparison is exact and case-sensitive. For example "Anna" does not match "anna",
		// and spaces typed around the value also cause a mismatch.
		if (username.equals(ServicesOffered.user) && password.equals(ServicesOffered.pass)) 
		{
			flag = 1;
			SharedPreferences.Editor editor = myPrefs.edit();
			editor.putString("name", username);				
			editor.putString("pass", password);
			// commit writes to storage synchronously on the calling thread.
			editor.commit();
		} 
		else 
		{
			flag = 0;
			SharedPreferences.Editor editor = myPrefs.edit();
			editor.putString("name",  "");				
			editor.putString("pass",  "");
			editor.commit();
		}
	}

	// ---------------------------------------------
	// Load icon info in the background
	// ---------------------------------------------
	public void loadInfo() 
	{
		// The non-cancelable spinner blocks the screen until updateUI dismisses it.
		mLoading = new ProgressDialog(getContext());
		mLoading.setMessage("Loading data ...");
		mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mLoading.setCancelable(false);
		mLoading.show();

		// downloadData and updateUI are handed to MtThread as a pair, and updateUI depends on the
		// iconInfo that downloadData sets.
		VoidFunction threadFunc = new VoidFunction() 
		{
			@Override
			public void Function()
			{
				downloadData();
			}
		};

		VoidFunction uiFunc = new VoidFunction()
		{
			@Override
			public void Function() 
			{
				try 
				{
					// Exceptions from updateUI, such as a null title, are printed and otherwise
					// ignored.
					updateUI();
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
		};

		MtThread t = new MtThread();
		t.execute(threadFunc, uiFunc);
	}

	protected void updateUI() 
	{
		mLoading.cancel();
		mLoading = null;

		if (iconInfo != null) 
		{
			// An id of "-1" marks placeholder data, which is what downloadData builds when its
			// fetch throws, so a failed fetch hides both the icon and its label.
			if (iconInfo.mId.equals("-1")) 
			{
				this.findViewById(R.id.icon_patient).setVisibility(View.INVISIBLE);
				this.findViewById(R.id.icon_label).setVisibility(View.INVISIBLE);
			} 
			else 
			{
				this.findViewById(R.id.icon_patient).setVisibility(View.VISIBLE);
				this.findViewById(R.id.icon_label).setVisibility(View.VISIBLE);

				String iconName = iconInfo.mImageURL;
				// Lower-casing the name before the lookup makes "Icon5" and "icon5" resolve to the
				// same drawable identifier.
				iconName = iconName.toLowerCase();

				ImageView infoItems = (ImageView) findViewById(R.id.icon_patient);
				infoItems.setImageResource(Utilities.getDrawableResourceIdentifier(getContext(),iconName));

				TextView iconLabel = (TextView) findViewById(R.id.icon_label);
				// The label shows the title upper-cased, so "Title" becomes "TITLE".
				iconLabel.setText(iconInfo.mTitle.toUpperCase());
			}
		} 
		else 
		{
			// Having no data at all is treated like placeholder data, and both views are hidden.
			this.findViewById(R.id.icon_patient).setVisibility(View.INVISIBLE);
			this.findViewById(R.id.icon_label).setVisibility(View.INVISIBLE);
		}
	}

	// ---------------------------------------------
	// Download details
	// ---------------------------------------------
	protected void downloadData() 
	{
		try 
		{
			// Any exception is replaced by placeholder data with id "-1". A null returned without
			// an exception still reaches updateUI as null and is handled there.
			iconInfo = PatientDataHolder.getIconInfo(StaticData.varDocId,DOCMain.isNetwork);
		} 
		catch (Exception e) 
		{
			iconInfo = new PatientDataHolder();
			iconInfo.mImageURL = "icon5";
			iconInfo.mTitle = "Title";
			iconInfo.mId = "-1";
		}
	}
}
