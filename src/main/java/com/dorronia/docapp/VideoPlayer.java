/*
 * Plays one local video as a view inside the navigation stack rather than a separate activity. The
 * pushing code sets mPath and mDownloadedFile before the view appears. viewWillAppear shows the
 * VideoView, points it at mPath + "/" + mDownloadedFile, attaches controls and starts playback.
 * When the video ends, onCompletion pops this view. On the way out, viewWillDisappear forces the
 * hosting activity back to portrait.
 */
package com.dorronia.docapp;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.mt.mtframework.MtActivity;
import com.mt.mtframework.MtUtils;
import com.mt.mtframework.MtView;

import java.io.File;

public class VideoPlayer extends MtView implements MediaPlayer.OnCompletionListener
{
	public static final int VIEW_RESOURCE_ID     = R.layout.video_player;
	/**
	 * Must be set before viewWillAppear, the only place these fields are read.
	 */
	public String mDownloadedFile;
	public String mPath;
	
	public VideoPlayer(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	
	public VideoPlayer(Context context) 
	{
		super(context);
	}
	
	@Override
	public void OnInflated() 
	{
	}

	@Override
	public void viewWillAppear() 
	{
		try
		{
			VideoView videoView = (VideoView)findViewById(R.id.video_view); 
			videoView.setOnCompletionListener(this);
			// Made visible each time the view appears, before the file is loaded into it.
			videoView.setVisibility(View.VISIBLE);
			File path = new File(mPath + "/"+ mDownloadedFile);
			videoView.setVideoPath(path.getAbsolutePath());
			MediaController mediaController = new MediaController(getContext());
			mediaController.setMediaPlayer(videoView);
			mediaController.setAnchorView(videoView);
			videoView.setMediaController(mediaController);
			videoView.requestFocus();
			videoView.start();
		}
		catch(Exception e)
		{
        	// Errors are reported in a message box, and the view stays on the stack.
        	MtUtils.showMsgBox(e.getLocalizedMessage(), getContext());        
        } 
	}

	@Override
	public void viewWillDisappear() 
	{
		// The context must be an MtActivity for this cast; the orientation request applies to that
		// whole activity.
		MtActivity activity = (MtActivity) getContext();
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public void onCompletion(MediaPlayer mp) 
	{
		// Leaving the stack at playback end triggers viewWillDisappear and its portrait reset.
		mNavigationController.popView(true);
	}
}
