/*
 * Shows the stored messages from tblMessages newest first and opens a chosen one, either as its
 * own activity or as a view pushed on the navigation controller. viewWillAppear logs the visit,
 * wires the header, list and info button, and shows a spinner that cannot be cancelled. It then
 * hands downloadData and updateUI to MtThread. fromActivity picks the mode: when set, each
 * database use opens and closes its own DBStore; otherwise the db field must already be assigned
 * by whoever built the view. A notificationId above zero makes updateUI open that message as soon
 * as the list is filled.
 */
package com.dorronia.docapp.addon;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorronia.docapp.AboutUsView;
import com.dorronia.docapp.DBStore;
import com.dorronia.docapp.DataHolder;
import com.dorronia.docapp.StaticData;
import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.flurry.android.FlurryAgent;
import com.mt.mtframework.MtActivity;
import com.mt.mtframework.MtThread;
import com.mt.mtframework.MtUtils;
import com.mt.mtframework.MtView;
import com.mt.mtframework.VoidFunction;

import java.util.ArrayList;
import java.util.HashMap;

public class PatientMessagesView extends MtView implements AdapterView.OnItemClickListener, View.OnClickListener
{
	public static final int VIEW_RESOURCE_ID = R.layout.patient_messages_view;
	public DBStore db;
	/**
	 * Filled by downloadData and read by updateUI as the adapter's data and by onItemClick by
	 * position, so a list row's position indexes straight into it.
	 */
	ArrayList<DataHolder> mExistingMessages;
	/**
	 * Created anew on each appearance and dismissed and cleared by updateUI once loading ends.
	 */
	private ProgressDialog mLoading;
	/**
	 * Set only by PatientMessagesViewActivity; it selects a per-call DBStore and launching
	 * activities instead of pushing views.
	 */
	boolean fromActivity = false;
	/**
	 * Id of the message to open right after loading; zero means none.
	 */
	int notificationId = 0;
	
	public PatientMessagesView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PatientMessagesView(Context context) {
		super(context);
	}
	
	@Override
	public void OnInflated()
	{
	}
	
	@Override
	public void viewWillAppear()
	{
		try
		{
			/********************** Flurry Integration *****************************/
			new FlurryAgent.Builder().build(getContext(), StaticData.flurry_id);
			FlurryAgent.onPageView();
			
			FlurryAgent.logEvent("MESSAGES");
			HashMap<String, String> parameters = new HashMap<String, String>();
			parameters.put("Appeared ","Message View");
			FlurryAgent.logEvent("MESSAGES", parameters);
			
			Utilities.sendGoogleAnalytics(getContext(),"MESSAGES","MESSAGES","Appeared","Message View");
			
			// Re-arms the single-tap guard in onClick, so the About view can be pushed again after
			// coming back here.
			DOCAppMain.btnSingleClick=true;
			
			TextView text = (TextView) this.findViewById(R.id.patient_messages_header_text);
			text.setTypeface(Typeface.create("georgia", Typeface.BOLD_ITALIC),Typeface.BOLD_ITALIC);
			text.setTextColor(Color.DKGRAY);
			text.setText(R.string.messages);
			
			ListView myListView = (ListView)findViewById(R.id.patient_messages_list);  
			myListView.setOnItemClickListener(this);
			// Re-enables the list, which onItemClick disables after a tap so a second row can't be
			// opened while the detail is showing.
			myListView.setEnabled(true);
			
			ImageView patient_info = (ImageView) this.findViewById(R.id.patient_info);
			patient_info.setOnClickListener(this);
			
			mLoading = new ProgressDialog(getContext());
			mLoading.setMessage("Loading data ...");
			mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// The spinner can't be cancelled, so the list can't be touched before updateUI has set
			// its adapter and dismissed it.
			mLoading.setCancelable(false);
			mLoading.show();

			{
				// Load the messages in the background, then fill the list on the UI thread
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
							updateUI();
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				};
				
				MtThread thread = new MtThread();
				thread.execute(threadFunc, uiFunc);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void viewWillDisappear()
	{
	}
	
	public void loadInfo()
	{
		
	}
	
	protected void updateUI()
	{
		mLoading.cancel();
		mLoading = null;
		
		ListView myListView = (ListView)findViewById(R.id.patient_messages_list);  
		// The adapter shows mExistingMessages in the same order, so onItemClick's position maps to
		// the same entry.
		myListView.setAdapter(new PatientMessageListRow(getContext(),0,mExistingMessages)) ;
		myListView.setOnItemClickListener(this);
		
		// For example, a notification for message 42 looks up MessageId=42 and, if that row
		// exists, launches the detail activity for it.
		if (notificationId > 0)
		{
			db = new DBStore(getContext());
			DataHolder selectedData = db.getMessageInfo("SELECT MessageId,MessageDtTm,Title,Message,IsRead FROM tblMessages WHERE MessageId=" + notificationId);
			db.close();
			
			if (selectedData != null)
			{
				Intent myIntent = new Intent(getContext(), PatientSelMessageViewActivity.class);
				myIntent.putExtra(PatientSelMessageViewActivity.SELECTED_MESSAGE_ITEM, selectedData);
				getContext().startActivity(myIntent);
				
				// Clearing the activity's copy matters because its onResume writes it back into
				// this view; left at 42, every return would reopen the message.
				if (getContext() instanceof PatientMessagesViewActivity)
				{
					((PatientMessagesViewActivity)getContext()).notificationId = 0;
				}
			}
		}
	}
	
	protected void downloadData()
	{
		// In activity mode a private DBStore is opened and closed here; in the other mode db must
		// be set before this runs.
		if (fromActivity)
		{
			db = new DBStore(getContext());
		}
		
		// Ordered by MessageId descending, so the highest id, taken as the newest, comes first.
		mExistingMessages = db.getMessagesInfo("SELECT MessageId,MessageDtTm,Title,Message,IsRead FROM tblMessages Order by MessageId Desc");

		if (fromActivity)
		{
			db.close();
		}
	
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3)
	{
		DataHolder selectedData = mExistingMessages.get(position);
		
		// The DataHolder travels as a parcelable extra, which PatientSelMessageViewActivity reads
		// back under the same key.
		if (fromActivity)
		{
			Intent myIntent = new Intent(getContext(), PatientSelMessageViewActivity.class);
			myIntent.putExtra(PatientSelMessageViewActivity.SELECTED_MESSAGE_ITEM, selectedData);
			getContext().startActivity(myIntent);
		}
		else
		{
			// In embedded mode the fields are copied in directly, and the shared db is handed over
			// for the mark-read and delete statements.
			PatientSelMessageView view = (PatientSelMessageView)MtUtils.getViewFromXML((MtActivity)getContext(), R.layout.patient_sel_message_view);
			view.mHeader = selectedData.mString3;
			view.mDesc   = selectedData.mString4;
			view.db		 = db;
			view.mBanner = selectedData.mString3;
			view.mDate	 = selectedData.mString2;
			
			// mString1 becomes the id that both SQL statements in PatientSelMessageView match on;
			// parseInt throws if it isn't an integer.
			view.mPos	 = Integer.parseInt(selectedData.mString1);
			// Only "UPDATE" lets PatientSelMessageView mark the message read and delete it.
			view.mQueryType = "UPDATE";
			
			mNavigationController.pushView(view, true);
		}
		
		((ListView)findViewById(R.id.patient_messages_list)).setEnabled(false);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.patient_info:
				// Guards against pushing the About view twice on quick repeated taps;
				// viewWillAppear resets it.
				if(DOCAppMain.btnSingleClick)
				{
					DOCAppMain.btnSingleClick=false;
					AboutUsView view = (AboutUsView)MtUtils.getViewFromXML((MtActivity)getContext(), R.layout.about_us_view);
					
					mNavigationController.pushView(view, true);
				}
				break;

			default:
				break;
		}
	}
}
