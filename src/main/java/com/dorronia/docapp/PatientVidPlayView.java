/*
 * Shows a screen for one stored video: the heading shows the clip name, shortened when long, and
 * tapping the play image plays the file at path plus name with a MediaPlayer. setPlayingVideoData
 * must be called before the view appears, because viewWillAppear reads mName and playVideo builds
 * the file location from mPath and mName.
 */
package com.dorronia.docapp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.mt.mtframework.MtView;

import java.io.IOException;

public class PatientVidPlayView extends MtView{

	public static final int VIEW_RESOURCE_FROM_ID = R.layout.pat_vid_play_view;
	public String mName;
	public String mPath;
	MediaPlayer vidplay;
	
	public PatientVidPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);	
	}
	
	public PatientVidPlayView(Context context){
		super(context);		
	}
	
	@Override
	public void OnInflated() {}
	
	@Override
	public void viewWillAppear() {
		TextView heading = (TextView)findViewById(R.id.patient_edu_vidplay_header_text);
		heading.setTypeface(Typeface.create("georgia", Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
		heading.setTextColor(Color.DKGRAY);
		// Names of 25 characters or more keep only their first 21 and gain an ellipsis, so a
		// 30-character name shows as 21 characters plus three dots.
		if(this.mName.length() >= 25){
    		heading.setText(this.mName.substring(0,21)+"...");
    	}else {
    		heading.setText(this.mName);
    	}
		ImageView img = (ImageView)findViewById(R.id.patient_edu_vidplay_btn);
		img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				playVideo();
			}
		});
	}
	
	protected void playVideo(){
		// The previous player is released first, so repeated taps restart playback from a fresh
		// player instead of stacking players.
		if(vidplay != null)
			vidplay.release();
		vidplay = new MediaPlayer();
		try{
			vidplay.setDataSource(mPath+ "/" + mName);
			// prepare reads the file synchronously before start; any failure is only printed, so
			// the user sees nothing happen.
			vidplay.prepare();
			vidplay.start();			
		}catch(IllegalArgumentException iaex){
			iaex.printStackTrace();
		}
		catch(IllegalStateException isex){
			isex.printStackTrace();
		}catch(IOException ioex){
			ioex.printStackTrace();
		}
	}

	@Override
	public void viewWillDisappear() {}
	
	public void setPlayingVideoData(String path,String name){
		mName = name;
		mPath = path;
	}
}
