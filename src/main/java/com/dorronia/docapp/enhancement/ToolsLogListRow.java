/*
 * Fills a tools_log_list_row for each LogHolder, inflating a new row every call; its context must
 * be an MtActivity for the cast.
 */
package com.dorronia.docapp.enhancement;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorronia.docapp.addon.Utilities;
import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.mt.mtframework.MtActivity;
import com.mt.mtframework.MtUtils;

import java.util.List;

/**
 * Adapter showing each log's name and the day it was made.
 */
public class ToolsLogListRow extends ArrayAdapter<LogHolder>
{
	public ToolsLogListRow(Context context, int textViewResourceId,List<LogHolder> objects	)
	{
		// The resource id is passed through to ArrayAdapter, but getView inflates its own layout,
		// so callers pass 0.
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent)
	{
		RelativeLayout row = (RelativeLayout)MtUtils.getViewFromXML((MtActivity) getContext(), R.layout.tools_log_list_row);

		LogHolder data = getItem(position);

		TextView nameView = (TextView)row.findViewById(R.id.tools_log_name);
		nameView.setText(data.LogName);
		// An unparseable LogDate shows today's date, because Utilities.getDate falls back to the
		// current time.
		TextView dateView = (TextView)row.findViewById(R.id.tools_log_date);
		// LogDate is stored in DB format and shown as "MM-dd-yyyy".
		dateView.setText(Utilities.getFormattedDateFromDB(data.LogDate));

		return row;
	}
}
