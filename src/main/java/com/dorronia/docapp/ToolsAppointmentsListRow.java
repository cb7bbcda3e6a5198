/*
 * Adapter that shows each DataHolder as a list row with a shortened text line and a time line.
 */
package com.dorronia.docapp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.mt.mtframework.MtActivity;
import com.mt.mtframework.MtDrawableManager;
import com.mt.mtframework.MtUtils;

import java.util.List;

public class ToolsAppointmentsListRow extends ArrayAdapter<DataHolder> {

	MtDrawableManager mDrawables = MtDrawableManager.getInstance();

	public ToolsAppointmentsListRow(Context context, int textViewResourceId,List<DataHolder> objects) {
		super(context, textViewResourceId, objects);
	}
	/**
	 * Inflates a fresh row layout on every call. An mString3 of 25 or more characters shows its
	 * first 21 plus "...", so a 30-character string is shown as 24 characters; shorter strings
	 * appear whole. mString2 goes into the time field unchanged.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		RelativeLayout row = (RelativeLayout)MtUtils.getViewFromXML(
				(MtActivity)this.getContext(),
				R.layout.tools_appointments_list_row);
		DataHolder data = getItem(position);
		TextView text=(TextView)row.findViewById(R.id.tools_appointments_text);
		
		if(data.mString3.length()>=25){
			text.setText(data.mString3.substring(0,21)+"...");
		}
		else{
			text.setText(data.mString3);
		}
		
		TextView time=(TextView)row.findViewById(R.id.tools_appointments_time);
		time.setText(data.mString2);
		return row;
	}

}
