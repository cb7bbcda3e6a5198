/*
 * Builds one list row per item, choosing among four layouts by the item's flags: a section header,
 * an already downloaded video, a YouTube link with a thumbnail, or a video still to download. Each
 * call inflates a fresh view and casts the item to the row class for its branch, so the flags must
 * agree with the item's actual type. Taps on YouTube rows open the link through ACTION_VIEW, and
 * the download button calls back into mPatEdu with the row position, so mPatEdu must be set before
 * any button is pressed.
 */
package com.dorronia.docapp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.mt.mtframework.MtActivity;
import com.mt.mtframework.MtDrawableManager;
import com.mt.mtframework.MtUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PatientEduVideoListRow extends ArrayAdapter<PatientEduVideoItem> {

	private Context context;
	private ArrayList<PatientEduVideoItem> items;
	private LayoutInflater vi;
	public DBStore dbStore;
	public ArrayList<DataHolder> mDownloaded;
	public PatientEduVideoView mPatEdu;

	
	public PatientEduVideoListRow(Context context,ArrayList<PatientEduVideoItem> items) {
		super(context, 0, items);
		this.context = context;
		this.items = items;
		vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is returned only when the item is null; every other branch replaces it with
		// a newly inflated layout.
		View v = convertView;
		final int pos 		= 	position;
		PatientEduVideoItem i 		= 	items.get(position);
		if (i != null) {
			if(i.isSection()){
				PatientEduVideoSectionItem si = (PatientEduVideoSectionItem)i;
				v = (View) MtUtils.getViewFromXML((MtActivity) this.getContext(), R.layout.list_item_section);
				// Clears the click and long-click listeners so header rows do not react to taps.
				v.setOnClickListener(null);
				v.setOnLongClickListener(null);
				v.setLongClickable(false);

				TextView sectionView = (TextView) v.findViewById(R.id.list_item_section_text);
				sectionView.setText(si.getTitle());
			}else if(i.isDownloaded()){
				final PatientEduDownloadedVideosListRow ei = (PatientEduDownloadedVideosListRow)i;
				v = (View) MtUtils.getViewFromXML((MtActivity) this.getContext(), R.layout.pat_edu_vid_dwnlded_list_row);			
				TextView name = (TextView) v.findViewById(R.id.pat_vid_list_dwnlded_name);			
				if (name != null) {
					name.setText(ei.videoTitle);  	
				} 			
			}else if(!i.isDownloaded() & i.isYoutube())
			{
				final PatientEduYoutubeVideoListRow ei = (PatientEduYoutubeVideoListRow)i;
				v = (View) MtUtils.getViewFromXML((MtActivity) this.getContext(), R.layout.pat_youtube_list_row);
				
				TextView name = (TextView) v.findViewById(R.id.pat_vid_list_dwnld_name);
				ImageView img = (ImageView) v.findViewById(R.id.thumb_img);
				String videoID="";
		
			       String videoUrl =ei.videourl;
			       // extracts the YouTube video id from the link
			       Pattern pattern = Pattern.compile(".*(?:youtu.be\\/|v\\/|u\\/\\w\\/|embed\\/|watch\\?v=)([^#\\&\\?]*).*");
			       Matcher matcher = pattern.matcher(videoUrl);
			       if(matcher.matches()){
			          videoID = matcher.group(1).trim();
			          }
			       String url = "http://img.youtube.com/vi/"+videoID+"/1.jpg";
			       // The thumbnail fetch is handed to the shared MtDrawableManager instance, with
			       // img as its target.
			       MtDrawableManager.getInstance().fetchBitmapOnThread(url, img);
			       
				if (name != null) {
					name.setText(ei.name);    	
				}
				
				// Both the title and the thumbnail open the original link with ACTION_VIEW,
				// leaving the choice of player to the system.
				name.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ei.videourl)));
					}
				});
				
				img.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ei.videourl)));
					}
				});
				
			}
			else{	
				final PatientEduVideoDownloadsListRow ei = (PatientEduVideoDownloadsListRow)i;
				v = (View) MtUtils.getViewFromXML((MtActivity) this.getContext(), R.layout.pat_vid_list_row);

				TextView name = (TextView) v.findViewById(R.id.pat_vid_list_dwnld_name);			
				if (name != null) {
					name.setText(ei.name);  	
				} 				

				ImageView button = (ImageView) v.findViewById(R.id.pat_vid_list_dwnld_btn);

				button.setBackgroundResource(R.drawable.download);


				button.setOnClickListener(new View.OnClickListener() { 					 
					public void onClick(View v) {

						// Uses pos captured in this getView call, so the callback receives this
						// row's adapter position.
						mPatEdu.DownloadFile(pos);

					}
				});
			}
		}
		return v;
	}

}
