/*
 * Form screen that inserts a new row into tblLogs with the entered name and today's date, then
 * pops back to the previous screen. The caller must set db before the button is pressed, since the
 * click handler writes through it directly.
 */
package com.dorronia.docapp.enhancement;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorronia.docapp.DBStore;
import com.dorronia.docapp.addon.Utilities;
import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.mt.mtframework.MtView;

import java.util.Date;

public class ToolsLogAddView extends MtView
{

	public static final int VIEW_RESOURCE_ID = R.layout.tools_log_add_view;
	public String mBanner;
	public DBStore db;
	private LogHolder mCurrentLog;
	
	
	public ToolsLogAddView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	
	
	public ToolsLogAddView(Context context)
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
		TextView text = (TextView)findViewById(R.id.tools_log_header_text);
		text.setTypeface(Typeface.create("georgia", Typeface.BOLD_ITALIC),Typeface.BOLD_ITALIC);
		text.setTextSize(18);
		text.setTextColor(Color.DKGRAY);
		text.setText("LOG");


		View button = findViewById(R.id.tools_log_add_button);
		// The listener is set again on each appearance, replacing the previous one rather than
		// adding a second.
		button.setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View v)
			{
				EditText logNameEditText = (EditText)findViewById(R.id.tools_log_name_text);
				String name = logNameEditText.getText().toString();
				
				// An empty name shows a toast and leaves the form open without writing anything.
				if (name == null || name.length() == 0)
				{
					Toast.makeText(getContext(), "Please enter log name", Toast.LENGTH_LONG).show();
					return;
				}
			
				String logDate = Utilities.getFormattedDateForDB(new Date());
				// Single quotes in the name are doubled so the SQL string literal stays intact;
				// for example it's becomes it''s.
				db.executeSQL(String.format("INSERT INTO tblLogs (LogName, LogDate) VALUES('%s', '%s')", name.replaceAll("'", "''"), logDate));
				
				
				// Navigation back happens only after the insert call has returned, so the previous
				// screen appears once the row is written.
				previousScreen();
			}
		});
	}
	
	
	private void previousScreen()
	{
		mNavigationController.popView(true);
	}
	
	
	protected void updateUI() {}

	
	protected void downloadData() {}
	


	@Override
	public void viewWillDisappear() {}

}
