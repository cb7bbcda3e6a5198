/*
 * Shows one message, marks it read each time it appears, and deletes it after a yes/no
 * confirmation. Its fields are set before viewWillAppear, either directly by PatientMessagesView
 * or, with fromActivity set, copied from selectedData inside viewWillAppear. mPos holds the
 * message id used by both SQL statements, and mQueryType must equal "UPDATE" for either to run. In
 * activity mode each statement opens and closes its own DBStore and leaving finishes the host
 * activity; otherwise the shared db is used and the view pops off the navigation stack.
 */
package com.dorronia.docapp.addon;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorronia.docapp.DBStore;
import com.dorronia.docapp.DataHolder;
import com.dorronia.docapp.StaticData;
import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.mt.mtframework.MtActivity;
import com.mt.mtframework.MtView;

public class PatientSelMessageView extends MtView
{
	public static final int VIEW_RESOURCE_ID = R.layout.patient_sel_message_view;
	
	public String 	mBanner;
	public String 	mHeader;
	public String 	mDesc;
	public String 	mDate;
	public int    	mPos;
	public int      mId;
	public String	mQueryType;
	public DBStore	db;
	public DataHolder selectedData;
	/**
	 * Needed only in activity mode, where previousScreen finishes it.
	 */
	MtActivity activity = null;
	boolean fromActivity = false;
	
	public PatientSelMessageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public PatientSelMessageView(Context context)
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
		if (fromActivity)
		{
			// selectedData must be set by the host activity first; mString3 serves as both title
			// and banner, and mString1 must parse as an integer id.
			mHeader = selectedData.mString3;
			mDesc   = selectedData.mString4;
			mBanner = selectedData.mString3;
			mDate	 = selectedData.mString2;
			mPos	 = Integer.parseInt(selectedData.mString1);
			mQueryType = "UPDATE";
		}
		
		TextView text = (TextView) this.findViewById(R.id.patient_sel_message_header_text);
		text.setTypeface(Typeface.create("georgia", Typeface.BOLD_ITALIC),Typeface.BOLD_ITALIC);
		text.setTextColor(Color.DKGRAY);
		text.setText(R.string.notification);
		
		TextView title = (TextView) this.findViewById(R.id.patient_sel_message_title);
		TextView desc = (TextView) this.findViewById(R.id.patient_sel_message_desc);
		
		title.setText(mHeader);
		desc.setText(mDesc);
		
		ImageView delete = (ImageView) this.findViewById(R.id.patient_sel_message_delete);
		delete.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				deleteMessage();
			}
		});
		
		// For example, opening message 42 runs UPDATE tblMessages SET IsRead=1 WHERE MessageId =
		// '42'.
		updateMessage();
	}
	
	@Override
	public void viewWillDisappear()
	{
	}
	
	private void previousScreen()
	{
		if (fromActivity)
		{
			activity.finish();
		}
		else
		{
			mNavigationController.popView(true);
		}
	}
	
	protected void deleteMessage()
	{
		if(mQueryType.equals("UPDATE"))
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

			builder.setMessage(StaticData.deleteAlert).setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener()
					{
				public void onClick(DialogInterface dialog, int id)
				{
					// %d writes the int id inside quotes, so mPos 42 gives MessageId = '42'.
					String SQL_STATEMENT=String.format("DELETE FROM tblMessages WHERE MessageId = '%d'",mPos);
					
					if (fromActivity)
					{
						db = new DBStore(getContext());
					}
					
					db.executeSQL(SQL_STATEMENT);
	
					if (fromActivity)
					{
						db.close();
					}
					
					// The screen is left right after the delete, so the removed message no longer
					// stays on view.
					previousScreen();
						
					Toast.makeText(getContext(), R.string.message_deleted_message, Toast.LENGTH_SHORT).show();
				}
					})

					.setNegativeButton("No", new DialogInterface.OnClickListener()
					{
				public void onClick(DialogInterface dialog, int id)
				{
					// "No" only closes the dialog, and the message is kept.
					dialog.cancel();
				}
					});

			AlertDialog alert = builder.create();
			alert.show();
		}
	}
	
	// Marks the shown message as read
	protected void updateMessage()
	{
		// Any other query type skips marking the message read.
		if(mQueryType.equals("UPDATE"))
		{
			String SQL_STATEMENT=String.format("UPDATE tblMessages SET IsRead=1 WHERE MessageId = '%d'",mPos);
			
			if (fromActivity)
			{
				db = new DBStore(getContext());
			}
			
			db.executeSQL(SQL_STATEMENT);
			
			if (fromActivity)
			{
				db.close();
			}
		}
	}
}
