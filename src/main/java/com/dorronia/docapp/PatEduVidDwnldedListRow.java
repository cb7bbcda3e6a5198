/*
 * Adapter that draws each DataHolder as a list row showing only its mString3 text.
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

public class PatEduVidDwnldedListRow extends ArrayAdapter<DataHolder> {
	

	public PatEduVidDwnldedListRow(Context context, int textViewResourceId, List<DataHolder> objects){

		super(context, textViewResourceId, objects);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		
		// A new row layout is inflated for every position and convertView is not used, so each
		// call costs one inflation.
		RelativeLayout mRowLayout = (RelativeLayout) MtUtils.getViewFromXML((MtActivity)super.getContext(), 
				R.layout.pat_edu_vid_dwnlded_list_row);

		DataHolder data = getItem(position);
	
		
		TextView v2 = (TextView) (mRowLayout.findViewById(R.id.pat_vid_list_dwnlded_name));
		  v2.setText(data.mString3);
		
		return mRowLayout;
	}

}
