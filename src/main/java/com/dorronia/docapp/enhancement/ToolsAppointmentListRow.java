/*
 * Adapter that turns each AppointmentHolder into a list row showing the doctor's name and the
 * stored appointment date-time string, as used by the list in ToolsAppointmentView.
 */
package com.dorronia.docapp.enhancement;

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

public class ToolsAppointmentListRow extends ArrayAdapter<AppointmentHolder>
{
	public ToolsMedDoseAddView ParentView;
	public int TotalSelected = 0;

	MtDrawableManager mDrawables;
	public ToolsAppointmentListRow(Context context, int textViewResourceId,List<AppointmentHolder> objects	)
	{
		super(context, textViewResourceId, objects);
		

	}
	
	@Override
	public View getView(final int position, View view, ViewGroup parent)
	{	
		// A new row is inflated on every call and the recycled view is never reused; the adapter's
		// context must be an MtActivity or this cast throws.
		View theView = (View)MtUtils.getViewFromXML((MtActivity) getContext(), R.layout.tools_appointment_list_row);
		
		AppointmentHolder data = getItem(position);
		RelativeLayout row = (RelativeLayout)theView;
		
		TextView doctorView = (TextView)row.findViewById(R.id.tools_appointment_text);
		doctorView.setText(data.DoctorName);
		TextView timeView = (TextView)row.findViewById(R.id.tools_appointment_time);
		// The stored AppointmentDtTm text is shown as is, without reformatting.
		timeView.setText(data.AppointmentDtTm);
       
		return theView;
	}
}
