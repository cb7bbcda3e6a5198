/*
 * Lists all saved notes and opens the note editor, either for a new note or for a tapped row.
 * viewWillAppear prepares a progress dialog and hands downloadData and updateUI to MtThread.
 * updateUI cancels the dialog, binds mExistingNotes to the list and wires the add button. Both
 * editor routes build a ToolsNotesTakerView, give it the shared db and push it. Each time
 * viewWillAppear runs, the notes are read from tblNotes again.
 */
package com.dorronia.docapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.mt.mtframework.MtActivity;
import com.mt.mtframework.MtThread;
import com.mt.mtframework.MtUtils;
import com.mt.mtframework.MtView;
import com.mt.mtframework.VoidFunction;

import java.util.ArrayList;

public class ToolsNotesView extends MtView implements AdapterView.OnItemClickListener
{
	public static final int VIEW_RESOURCE_ID     = R.layout.tools_notes_view;
	public String mBanner;
	/**
	 * Per row, onItemClick reads mString1 as NoteId, mString2 as NoteDtTm and mString3 as the note
	 * text, matching the SELECT column order.
	 */
	private ArrayList<DataHolder> mExistingNotes;
	/**
	 * Configured in viewWillAppear, then cancelled and dropped in updateUI.
	 */
	private ProgressDialog mLoading;
	public DBStore db;
	
	public ToolsNotesView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	
	public ToolsNotesView(Context context) 
	{
		super(context);
	}
	
	@Override
	public void OnInflated() 
	{
	}

	/**
	 * mId is the NoteId the new note follows; the editor inserts the note with NoteId mId+1.
	 */
	protected void navigateToNotes(int mId) 
	{
		ToolsNotesTakerView view = (ToolsNotesTakerView) MtUtils.getViewFromXML((MtActivity) getContext(), R.layout.tools_note_taker_view);
		view.mQueryType = "INSERT";
		view.db = db;
		view.mDate ="";
		view.mId = mId;
		view.mText ="";
		view.mBanner = "Add Note";
		view.value = "add";
		mNavigationController.pushView(view, true);
	}

	@Override
	public void viewWillAppear() 
	{
		mLoading = new ProgressDialog(getContext());
		mLoading.setMessage("Loading data ...");
		mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mLoading.setCancelable(false);
		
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
		// The data read and the UI step are handed over as a pair, so updateUI can bind the list
		// from mExistingNotes.
		new MtThread().execute(threadFunc,uiFunc);
	}

	protected void updateUI()
	{
		// updateUI depends on viewWillAppear having created mLoading; otherwise it is null here.
		mLoading.cancel();
		mLoading = null;

		TextView text = (TextView)findViewById(R.id.tools_notes_header_text);
		text.setTypeface(Typeface.create("georgia", Typeface.BOLD_ITALIC),Typeface.BOLD_ITALIC);
		text.setTextColor(Color.DKGRAY);
		text.setText(R.string.notes);
		
		final ListView list = (ListView)findViewById(R.id.tools_notes_list);
		list.setAdapter(new ToolsAppointmentsListRow(getContext(), 0, mExistingNotes));
		list.setOnItemClickListener(this);
        ImageView noteTaker=(ImageView)findViewById(R.id.tools_add_notes);
        noteTaker.setOnClickListener(new View.OnClickListener()
		{
					
				@Override
				public void onClick(View v) 
				{
					// New ids follow the last list row: if that row's NoteId is 7, the editor
					// inserts 8, and an empty list passes 1, so the first note gets NoteId 2.
					int count;
					try
					{
						count = list.getCount();
						if(count == 0)
								navigateToNotes(1);
						else
							navigateToNotes(Integer.parseInt(mExistingNotes.get(count-1).mString1));			
					}
					catch (IndexOutOfBoundsException e)
					{
					}
					catch(SQLiteException e)
					{
						
					}
						
				}
			});

	}

	
	protected void downloadData()
	{
		// No ORDER BY is given, so rows appear in the order the database returns them.
		mExistingNotes = db.getNotesInfo("SELECT NoteId,NoteDtTm,Note FROM tblNotes");
	}
	
	@Override
	public void viewWillDisappear()
	{
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) 
	{
		// Edit mode: the row's NoteId goes to mPos so the editor's UPDATE and DELETE target that
		// row.
		ToolsNotesTakerView view = (ToolsNotesTakerView) MtUtils.getViewFromXML((MtActivity) getContext(), R.layout.tools_note_taker_view);
		view.mQueryType = "UPDATE";
		view.value = "edit";

		view.mDate  = mExistingNotes.get(pos).mString2;
		view.mPos   = Integer.parseInt(mExistingNotes.get(pos).mString1);
		view.db = db; 

		view.mText  = mExistingNotes.get(pos).mString3;
		view.mBanner ="Add Note";
		mNavigationController.pushView(view, true);
	}	
}
