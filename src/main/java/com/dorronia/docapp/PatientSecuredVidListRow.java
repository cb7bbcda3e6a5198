/*
 * List adapter for server videos still available to download. Each row shows the title and a
 * download button that calls DownloadFile on the owning view with the row's position, so mPatEdu
 * must be set before any button is tapped.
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

public class PatientSecuredVidListRow extends ArrayAdapter<PatientDataHolder> 
{
	public PatientSecuredEduVideoView mPatEdu;
	public ArrayList<DataHolder> mDownloaded;
	public PatientSecuredVidListRow(Context context, int textViewResourceId,List<PatientDataHolder> objects) 
	{
		super(context, textViewResourceId,objects);
	}
	@Override public View getView(int position, View view, ViewGroup viewgroup) 
	{
		// Copied into a final local so the click listener captures this row's position.
		final int pos = position;
		// A fresh row layout is inflated on every call instead of reusing the passed-in view.
		RelativeLayout l=(RelativeLayout)MtUtils.getViewFromXML((MtActivity)this.getContext(),R.layout.pat_vid_list_row);
		PatientDataHolder data = getItem(position);
		TextView t = (TextView)l.findViewById(R.id.pat_vid_list_dwnld_name);
		t.setText(data.mTitle);
		ImageView button = (ImageView)l.findViewById(R.id.pat_vid_list_dwnld_btn);
		button.setBackgroundResource(R.drawable.download);
		button.setOnClickListener(new View.OnClickListener()								
		{
			@Override public void onClick(View v)
			{
				mPatEdu.DownloadFile(pos);
			}
		});
		return l;
	}
}
