/*
 * Adapter that draws each PatientDataHolder as an insurance list row with its title and
 * description; PatientAccInsuranceView builds it over its downloaded list.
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
import com.mt.mtframework.MtUtils;

import java.util.List;

public class PatientAccInsListRow extends ArrayAdapter<PatientDataHolder> {
	public PatientAccInsListRow(Context context, int textViewResourceId,
			List<PatientDataHolder> objects) {

		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Every call inflates a new row instead of recycling convertView; the item at position
		// supplies mTitle for the name field and mDescription for the description field.
		RelativeLayout mRowLayout = (RelativeLayout) MtUtils.getViewFromXML(
				(MtActivity) super.getContext(),
				R.layout.patient_accins_list_row);

		PatientDataHolder data = getItem(position);

		TextView v1 = (TextView) (mRowLayout
				.findViewById(R.id.patient_sel_accins_name));
		v1.setText(data.mTitle);

		TextView v2 = (TextView) (mRowLayout
				.findViewById(R.id.patient_sel_accins_desc));
		v2.setText(data.mDescription);

		return mRowLayout;
	}

}
