/*
 * Array adapter that turns each InfoDataHolder into a row with a title and a thumbnail; tapping
 * the thumbnail opens the record's URL with an ACTION_VIEW intent. For a YouTube link the
 * thumbnail is taken from YouTube's image host using the video id; for any other link, the link
 * itself is fetched as the image.
 */
package com.dorronia.docapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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

public class InfoYouTubeListRow extends ArrayAdapter<InfoDataHolder>
{
	public ArrayList<DataHolder> mDownloaded;
	public PatientEduVideoView mPatEdu;
	public InfoYouTubeListRow(Context context, int textViewResourceId,List<InfoDataHolder> objects) 
	{
	super(context, textViewResourceId, objects); 
	}
	
	
	
	public View getView(int position, View view, ViewGroup viewgroup) {
		
		// A new row is inflated on every call; the recycled view passed in is not reused.
		final RelativeLayout l = (RelativeLayout) MtUtils.getViewFromXML((MtActivity) getContext(),R.layout.pat_youtube_list_row);
	    final InfoDataHolder data = getItem(position);
	    ImageView i = (ImageView) l.findViewById(R.id.thumb_img);
	    Bitmap bitmap = InfoYouTubeListView.bitmaps.get(""+position);
	    TextView t = (TextView) l.findViewById(R.id.pat_vid_list_dwnld_name);
	    t.setText(data.mTitle);
	    String url;
	   
	    // YouTube links (a "v" parameter with a value) get their video thumbnail, other links are
	    // loaded as they are
	    if(data.mURL.matches(".*[?&]v=[^&]+.*"))
	    {
	    	String [] separate=data.mURL.split("[?&]v=");
	    	System.out.println("Separate in youtube ::separate[0] ::"+(separate[0])+ "separate[1]::"+ separate[1]);
	    	if(separate[1].contains("&"))
	    	{
	    		separate[1]=(separate[1].split("&")[0]);
	    	}
	    	url = "http://img.youtube.com/vi/"+separate[1]+"/1.jpg";
	    	
	    }
	    else
	    {
	    	url = data.mURL; 
	    }
	    
		// Passes the chosen image URL together with the row's ImageView to MtDrawableManager.
		MtDrawableManager.getInstance().fetchBitmapOnThread(url, i);
	    i.setOnClickListener(new View.OnClickListener()
	    {

			public void onClick(View arg0) 
			{
                	// The record's own link is opened, not the thumbnail URL, so whichever app
                	// handles that link shows the video or page.
                	getContext().startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(data.mURL)));
		  }
	    });
		return l;
	}
	
}
