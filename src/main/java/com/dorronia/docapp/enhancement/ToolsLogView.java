/*
 * Shows the log list behind a modal spinner: viewWillAppear opens the dialog and hands a query
 * function and a UI function to MtThread, downloadData reads every tblLogs row into mExistingLogs,
 * and updateUI closes the dialog and binds that list. The add icon pushes a ToolsLogAddView that
 * shares this view's DBStore.
 */
package com.dorronia.docapp.enhancement;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorronia.docapp.DBStore;
import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.mt.mtframework.MtActivity;
import com.mt.mtframework.MtThread;
import com.mt.mtframework.MtUtils;
import com.mt.mtframework.MtView;
import com.mt.mtframework.VoidFunction;

import java.util.ArrayList;

/**
 * Lists the saved logs, newest first, and opens ToolsLogAddView to add one.
 */
public class ToolsLogView extends MtView
{

	public static final int VIEW_RESOURCE_ID = R.layout.tools_log_view;
	/**
	 * Must be set by whoever creates this view before it appears, since downloadData queries it.
	 */
	public DBStore db;
	/**
	 * Written by downloadData and read by updateUI, which must run afterwards.
	 */
	private ArrayList<LogHolder> mExistingLogs;

	private ProgressDialog mLoading;


	public ToolsLogView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	public ToolsLogView(Context context) {
		super(context);
	}



	@Override
	public void OnInflated()
	{

	}

	protected void navigateToAddLog()
	{
		ToolsLogAddView view = (ToolsLogAddView) MtUtils.getViewFromXML((MtActivity) getContext(), R.layout.tools_log_add_view);
		// The add view gets the same db, so its saves land in the database this list reads.
		view.db = db;
		view.mBanner = "LOG";
		mNavigationController.pushView(view,true);
	}

	@Override
	public void viewWillAppear()
	{
		mLoading = new ProgressDialog(getContext());
		mLoading.setMessage("Loading data ...");
		mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Not cancellable, so the user cannot dismiss it before updateUI does.
		mLoading.setCancelable(false);
		mLoading.show();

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
					// Errors while binding are only printed, not rethrown.
					updateUI();
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		};
		new MtThread().execute(threadFunc, uiFunc);
	}

	protected void updateUI()
	{
		mLoading.cancel();
		// Dropped once dismissed; viewWillAppear creates a new one each time.
		mLoading=null;
		TextView text = (TextView)findViewById(R.id.tools_logs_header_text);
		text.setTypeface(Typeface.create("georgia", Typeface.BOLD_ITALIC),Typeface.BOLD_ITALIC);
		text.setTextColor(Color.DKGRAY);
		text.setText(R.string.logs);

		ListView list = (ListView) findViewById(R.id.tools_log_list);
		list.setAdapter(new ToolsLogListRow(getContext(), 0, mExistingLogs));

		ImageView add = (ImageView)findViewById(R.id.tools_add_log);
		add.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				navigateToAddLog();
			}
		});
	}

	protected void downloadData()
	{
		// Replaces the list wholesale, so each appearance reloads all logs.
		mExistingLogs = db.getLogsInfo("SELECT LogId,LogName,LogDate FROM tblLogs Order By LogId DESC");
	}


	@Override
	public void viewWillDisappear() {}

}
