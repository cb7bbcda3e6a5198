/*
 * Edits or creates one row of the tblNotes table from a single text field. The pushing view sets
 * mQueryType, db, mText, mBanner, value and either mId or mPos before this view appears.
 * viewWillAppear fills the header and edit field and wires the done and delete buttons. Done runs
 * executeQuery, which turns the text into an INSERT, UPDATE or DELETE and pops back. Delete asks
 * for confirmation first and acts only in UPDATE mode.
 */
package com.dorronia.docapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorronia.docapp.addon.Utilities;
import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.flurry.android.FlurryAgent;
import com.mt.mtframework.MtView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ToolsNotesTakerView extends MtView
{
	public static final int VIEW_RESOURCE_ID     = R.layout.tools_note_taker_view;
	public String mText;
	public String mDate;
	public String mBanner;
	/**
	 * For an insert, the NoteId the new note follows: executeQuery writes NoteId mId+1, so with
	 * mId 5 the new row gets id 6.
	 */
	public int mId;
	/**
	 * NoteId of the row being edited in UPDATE mode; both the update and the delete statements
	 * target it.
	 */
	public int mPos;
	/**
	 * "add" hides the delete button in viewWillAppear, and any other value leaves it visible; it
	 * must be non-null by then.
	 */
	public String value;
	EditText edit;
	/**
	 * Expected to be "UPDATE" or "INSERT"; any other value makes executeQuery write nothing and
	 * only pop the view.
	 */
	public String mQueryType;
	public DBStore db;
	
	public ToolsNotesTakerView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	
	public ToolsNotesTakerView(Context context) 
	{
		super(context);
	}
	
	@Override
	public void OnInflated() 
	{
	}


	protected void executeQuery() 
	{
		// NoteDtTm is stored as text: day, abbreviated month, year, 12-hour time and AM/PM marker.
		SimpleDateFormat s=new SimpleDateFormat("dd MMM yyyy h:mm aa");
		String currentDateTimeString = s.format(new Date());
		edit=(EditText)findViewById(R.id.tools_note_taker_edit_text);
		String text = edit.getEditableText().toString();
		// Escape single quotes so the note text cannot break out of the SQL literal
		String escapedText = text.replace("'", "''");
		if(this.mQueryType.equals("UPDATE"))
		{
			// Clearing an existing note's text deletes its row instead of saving an empty note.
			if(text.equals(""))
			{
				db.executeSQL(String.format("DELETE FROM tblNotes WHERE NoteId = '%d'",this.mPos));
			}
			else
			{
				db.executeSQL(String.format("UPDATE tblNotes SET NoteDtTm = '%s',Note = '%s' WHERE NoteId = '%d'",currentDateTimeString,escapedText,this.mPos));
			}
		}
		else if(mQueryType.equals("INSERT"))
		{
			// An empty new note is discarded and no row is inserted.
			if(!text.equals(""))
				db.executeSQL(String.format("INSERT INTO tblNotes VALUES ('%d','%s','%s')",mId+1,currentDateTimeString,escapedText));		
		}
				// Reached in every branch, so the screen is left even when nothing was written.
				previousScreen();

	}
	
	private void previousScreen() 
	{
		mNavigationController.popView(true);
	
	}

	@Override
	public void viewWillAppear() 
	{
		TextView text = (TextView)findViewById(R.id.tools_notes_taker_header_text);
		text.setTypeface(Typeface.create("georgia", Typeface.BOLD_ITALIC),Typeface.BOLD_ITALIC);
		text.setTextColor(Color.DKGRAY);
		text.setText(mBanner);

		// Kept in the field because executeQuery and the keyboard-hiding code in both click
		// handlers read edit.
		edit=(EditText)findViewById(R.id.tools_note_taker_edit_text);
		edit.setText(mText);
		ImageView noteTaker=(ImageView)findViewById(R.id.tools_notes_taker_done);
		noteTaker.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v) 
			{
				// Saving comes first; the analytics event and keyboard hiding follow whichever
				// query ran.
				executeQuery();
				Map<String, String> params = new HashMap<String, String>();
				params.put("Clicked ", "Home:Services and Procedures Offered:NoteTaker:Added notes");
				FlurryAgent.logEvent("SERVICES/PROCEDURES OFFERED-NOTE TAKER", params);
				Utilities.sendGoogleAnalytics(getContext(),"SERVICES/PROCEDURES OFFERED-NOTE TAKER", "SERVICES/PROCEDURES OFFERED-NOTE TAKER", "Clicked  ", "Home:Services and Procedures Offered:NoteTaker:Added notes");

				// Failures while hiding the soft keyboard are swallowed so they cannot interrupt
				// the click after the save.
				try
				{
					InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
						      Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow( edit.getWindowToken(), 0);
				}
				catch (Exception e)
				{
					
				}
			}
		});
		ImageView delete=(ImageView)findViewById(R.id.tools_notes_taker_delete);
		delete.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				
				deleteNote();
				
				try
				{
					InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
						      Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow( edit.getWindowToken(), 0);
				}
				catch (Exception e)
				{
					
				}
			}
		});
		// A new note has no row yet, so delete is hidden; INVISIBLE keeps its space in the layout.
		if(value.equals("add"))
			delete.setVisibility(ImageView.INVISIBLE);
	}

	protected void deleteNote() 
	{
		// In INSERT mode no row exists, so the delete button does nothing.
		if(this.mQueryType.equals("UPDATE"))	
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			// Not cancelable by back or an outside touch: only Yes deletes the row and leaves the
			// screen, and No just closes the dialog.
			builder.setMessage(StaticData.deleteAlert)
	       			.setCancelable(false)
	       			.setPositiveButton("Yes", new DialogInterface.OnClickListener() 
	       			{
	           			public void onClick(DialogInterface dialog, int id) 
	           			{
	           				db.executeSQL(String.format("DELETE FROM tblNotes WHERE NoteId = '%d'",mPos));
	        				
	           				previousScreen();
	           				Toast.makeText(getContext(), StaticData.noteDeleted, Toast.LENGTH_SHORT).show();

	           			}
	       			})
	       			.setNegativeButton("No", new DialogInterface.OnClickListener() 
	       			{
	           			public void onClick(DialogInterface dialog, int id) {
	                		dialog.cancel();
	                		
	           			}
	       			});
			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	@Override
	public void viewWillDisappear() 
	{
	}
	
}
