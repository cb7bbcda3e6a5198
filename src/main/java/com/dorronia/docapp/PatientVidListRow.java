/*
 * Builds rows that show each entry's title beside a download button. Every getView call inflates a
 * new pat_vid_list_row layout. A tap on a row's button forwards that row's position to
 * mPatEdu.DownloadFile, so the owning PatientEduVideoView performs the download. mPatEdu must be
 * assigned before any button is tapped.
 */
package com.dorronia.docapp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.mt.mtframework.MtActivity;
import com.mt.mtframework.MtUtils;

import java.util.ArrayList;
import java.util.List;

public class PatientVidListRow extends ArrayAdapter<PatientDataHolder>
{
	public PatientVidListRow(Context context, int textViewResourceId, List<PatientDataHolder> objects)
	{
		super(context, textViewResourceId, objects);
	}

	public ArrayList<DataHolder> mDownloaded;
	/**
	 * Set by the owner. If it is still null when a button is tapped, onClick throws
	 * NullPointerException.
	 */
	public PatientEduVideoView mPatEdu;
	@Override
	public View getView(final int pos, View convertView, ViewGroup parent)
	{
		RelativeLayout l = (RelativeLayout) MtUtils.getViewFromXML((MtActivity)getContext(),R.layout.pat_vid_list_row);
		final PatientDataHolder data = getItem(pos);
		
		TextView t = (TextView) l.findViewById(R.id.pat_vid_list_dwnld_name);
		t.setText(data.mTitle);
		
		ImageView b = (ImageView) l.findViewById(R.id.pat_vid_list_dwnld_btn);
		// Every row gets the same download icon regardless of the entry's state.
		b.setBackgroundResource(R.drawable.download);
	    
	    // pos is final, so each listener keeps its own row's index. Row 2's button calls
	    // DownloadFile(2).
	    b.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				
				mPatEdu.DownloadFile(pos);
				
			}

		 });
		
		return l;
	}

}
