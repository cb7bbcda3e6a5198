/*
 * Adapter for a list of patient videos that inflates a new row for each position. From each video
 * URL it derives a YouTube video id, builds a thumbnail image address from it and loads the image
 * in the background. Tapping the title or the thumbnail opens the video URL through an ACTION_VIEW
 * intent.
 */
package com.dorronia.docapp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.mt.mtframework.MtActivity;
import com.mt.mtframework.MtDrawableManager;
import com.mt.mtframework.MtUtils;

import java.util.ArrayList;
import java.util.List;

public class PatientYouTubeListRow extends ArrayAdapter<PatientDataHolder>
{
	public ArrayList<DataHolder> mDownloaded;
	public PatientEduVideoView  mPatEdu;
	public PatientYouTubeListRow(Context context, int textViewResourceId, List<PatientDataHolder> objects)
	{
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A fresh row is inflated on every call, and convertView is not reused.
		final RelativeLayout rowView = (RelativeLayout)MtUtils.getViewFromXML((MtActivity) getContext(), R.layout.pat_youtube_list_row);
		// Held as final so that both click listeners can read its URL.
		final PatientDataHolder data = getItem(position);
		
		// get the thumbnail imageView
		final ImageView thumbImageView = (ImageView) rowView.findViewById(R.id.thumb_img);  // image
		// Video id is the text after "v=", "youtu.be/" or "embed/", cut at the first "&";
		// "v=abc123&t=5" gives "abc123". A URL with none of them makes separate[1] throw.
		String[] separate=data.mVideoURL.split("v=|youtu\\.be/|embed/");
		if(separate[1].contains("&"))
		{
			String[] splitValue = separate[1].split("&");
			separate[1]=splitValue[0];	
		}
		// The id is placed into the thumbnail path, so "abc123" gives the image at
		// /vi/abc123/1.jpg.
		String url="http://img.youtube.com/vi/"+separate[1]+"/1.jpg";
		// Loads the bitmap on another thread and puts it into the row's ImageView.
		MtDrawableManager.getInstance().fetchBitmapOnThread(url, thumbImageView);
		
		// get the textView
		TextView textView = (TextView) rowView.findViewById(R.id.pat_vid_list_dwnld_name);
		textView.setText(data.mTitle);
		// The title and the thumbnail both start the same ACTION_VIEW intent on the full video
		// URL. The system picks the app that handles it.
		textView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				getContext().startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(data.mVideoURL)));
			}
		});
		
		thumbImageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				getContext().startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(data.mVideoURL)));
			}
		});
		 
		return rowView;
	}
}
