/*
 * Adapts a list of PatientDataHolder items into ListView rows, each showing the item's title in
 * the staff_name text view of the patient_pdf_list_row layout.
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

public class PatientPDFListRow extends ArrayAdapter<PatientDataHolder> 
{
	private String imageName;
	MtDrawableManager mDrawables = MtDrawableManager.getInstance();

	public PatientPDFListRow(Context context, int textViewResourceId,List<PatientDataHolder> objects)
	{
		// getView below builds every row itself, so this resource id is not used for rows, which
		// lets callers pass 0.
		super(context, textViewResourceId, objects);
	}

	/**
	 * Returns view for row
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		RelativeLayout rowView = (RelativeLayout) MtUtils
				.getViewFromXML((MtActivity) getContext(),
						R.layout.patient_pdf_list_row);

		// Get item to be displayed
		PatientDataHolder data = getItem(position);

		TextView nameView = (TextView) rowView.findViewById(R.id.staff_name);
		// Only the title is shown; a null mTitle leaves the text empty.
		nameView.setText(data.mTitle);

		
		// Send final view
		return rowView;
	}
}
