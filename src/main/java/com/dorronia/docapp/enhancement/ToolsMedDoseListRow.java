/*
 * Fills a tools_meddose_list_row for each MedDoseHolder, inflating a fresh row per call; the
 * context must be an MtActivity.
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
 * Adapter showing each dose reminder's medicine and its time of day.
 */
public class ToolsMedDoseListRow extends ArrayAdapter<MedDoseHolder>
{
	public ToolsMedDoseListRow(Context context, int textViewResourceId,List<MedDoseHolder> objects	)
	{
		// The resource id only reaches ArrayAdapter; getView inflates its own layout, and
		// ToolsMedDoseView passes 0.
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent)
	{
		RelativeLayout row = (RelativeLayout)MtUtils.getViewFromXML((MtActivity) getContext(), R.layout.tools_meddose_list_row);

		// Position indexes the list passed to the constructor, in the order the query returned.
		MedDoseHolder data = getItem(position);

		TextView medicineView = (TextView)row.findViewById(R.id.tools_meddose_text);
		medicineView.setText(data.Medicine);
		// If TOD fails to parse, the current time is shown, because Utilities.getDate falls back
		// to now.
		TextView timeView = (TextView)row.findViewById(R.id.tools_meddose_time);
		// TOD is stored in DB format; only its time of day is shown, e.g. "08:00 AM".
		timeView.setText(Utilities.getFormattedTimeFromDB(data.TOD));

		return row;
	}
}
