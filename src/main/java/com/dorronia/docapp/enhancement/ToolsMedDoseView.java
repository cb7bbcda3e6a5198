/*
 * Shows dose reminders behind a modal spinner: viewWillAppear hands a query function and a UI
 * function to MtThread, downloadData fills mExistingDoses from tblDoseReminder, and updateUI
 * dismisses the spinner, binds the list and swaps in the empty-state view when nothing is saved.
 * Both the add icon and a row tap push a ToolsMedDoseAddView that shares this view's DBStore;
 * value tells it whether to start blank or edit.
 */
package com.dorronia.docapp.enhancement;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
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
 * Lists saved medication dose reminders, newest id first. A tap opens the dose for editing, and
 * the add icon opens a blank one.
 */
public class ToolsMedDoseView extends MtView implements AdapterView.OnItemClickListener
{

	public static final int VIEW_RESOURCE_ID = R.layout.tools_meddose_view;
	/**
	 * Set by the creator before the view appears; downloadData and both add-view paths use it.
	 */
	public DBStore db;
	/**
	 * Backs both the adapter and onItemClick, so a tapped position maps directly to its holder.
	 */
	private ArrayList<MedDoseHolder> mExistingDoses;

	private ProgressDialog mLoading;


	public ToolsMedDoseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	public ToolsMedDoseView(Context context) {
		super(context);
	}



	@Override
	public void OnInflated()
	{

	}

	/**
	 * Opens the add view in "new" mode, sharing this view's db.
	 */
	protected void navigateToAddMedDose()
	{
		// Shares this view's db so the new dose is written where the list reads from.
		ToolsMedDoseAddView view = (ToolsMedDoseAddView) MtUtils.getViewFromXML((MtActivity) getContext(), R.layout.tools_meddose_add_view);
		view.db = db;
		view.mBanner = "Dose Reminder";
		view.value = "new";
		mNavigationController.pushView(view,true);
	}

	@Override
	public void viewWillAppear()
	{
		// A non-cancellable spinner stays up until updateUI dismisses it.
		mLoading = new ProgressDialog(getContext());
		mLoading.setMessage("Loading data ...");
		mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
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
					// Errors while binding are printed and not rethrown.
					updateUI();
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		};
		MtThread thread = new MtThread();
		thread.execute(threadFunc, uiFunc);
	}

	protected void updateUI()
	{
		mLoading.cancel();
		// Dropped after dismissal; each viewWillAppear builds its own dialog.
		mLoading=null;
		TextView text = (TextView)findViewById(R.id.tools_meddose_header_text);
		text.setTypeface(Typeface.create("georgia", Typeface.BOLD_ITALIC),Typeface.BOLD_ITALIC);
		text.setTextColor(Color.DKGRAY);
		text.setText(R.string.meddose);

		ListView list = (ListView) findViewById(R.id.tools_meddose_list);
		ToolsMedDoseListRow row = new ToolsMedDoseListRow(getContext(), 0, mExistingDoses);
		list.setAdapter(row);
		// This view handles taps itself through onItemClick.
		list.setOnItemClickListener(this);

		// An empty result shows the empty-state view instead of the list.
		if (mExistingDoses.size() == 0)
		{
			list.setVisibility(GONE);
			findViewById(R.id.tools_empty).setVisibility(VISIBLE);
		}
		else
		{
			list.setVisibility(VISIBLE);
			findViewById(R.id.tools_empty).setVisibility(GONE);
		}

		ImageView add = (ImageView)findViewById(R.id.tools_add_meddose);
		add.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				navigateToAddMedDose();
			}
		});
	}

	protected void downloadData()
	{
		// Descending MedDoseId puts the most recently added first.
		mExistingDoses = db.getMedDoseInfo("SELECT MedDoseId,Medicine,Dose,Note,TOD,Starting,Ending,Direction,Frequency FROM tblDoseReminder Order By MedDoseId DESC");
	}


	@Override
	public void viewWillDisappear() {}


	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
	{
		// Opened in edit mode: the add view receives the tapped holder, an UPDATE query type and
		// the dose's id.
		ToolsMedDoseAddView view = (ToolsMedDoseAddView) MtUtils.getViewFromXML((MtActivity) getContext(), R.layout.tools_meddose_add_view);
		view.db = db;
		// The holder is the same object the list shows, not a copy.
		view.mCurrentDose = mExistingDoses.get(position);

		view.mBanner = "Dose Reminder";
		view.mQueryType = "UPDATE";
		view.value = "edit";
		// The add view deletes by mPos, so it holds the dose's MedDoseId.
		view.mPos = Integer.parseInt(mExistingDoses.get(position).MedDoseId);

		// parseInt above throws NumberFormatException if MedDoseId is not a plain integer, and the
		// push is then skipped.
		mNavigationController.pushView(view,true);
	}

}
