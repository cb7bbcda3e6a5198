/*
 * Activity that plays one local video file and closes itself when playback ends. The caller passes
 * the folder and file name as the intent extras "mPath" and "mDownloadedFile". onCreate joins
 * them, gives the path to a VideoView with a MediaController and starts playback. onCompletion
 * finishes the activity.
 */
package com.dorronia.docapp;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.mt.mtframework.MtUtils;

import java.io.File;

public class VideoActivity extends Activity implements MediaPlayer.OnCompletionListener
{
	public String mDownloadedFile;
	public String mPath;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		try
		{
			setContentView(R.layout.video_activity);
					    
		    // Read into locals; the fields of the same name are not assigned here.
		    String mDownloadedFile = this.getIntent().getStringExtra("mDownloadedFile");
		    String mPath           = this.getIntent().getStringExtra("mPath");
			VideoView videoView = (VideoView)findViewById(R.id.video_activity_view); 
			videoView.setOnCompletionListener(this);
			// Folder and name are joined with a slash, so mPath "/sdcard/videos" and file "a.mp4"
			// give "/sdcard/videos/a.mp4".
			File path = new File(mPath + "/"+ mDownloadedFile);
			videoView.setVideoPath(path.getAbsolutePath());
			MediaController mediaController = new MediaController(this);
			mediaController.setMediaPlayer(videoView);
			mediaController.setAnchorView(videoView);
			videoView.setMediaController(mediaController);
			videoView.requestFocus();
			videoView.start();
		}
		catch(Exception e)
		{
			// Any setup failure is shown in a message box instead of propagating out of onCreate.
			MtUtils.showMsgBox(e.getLocalizedMessage(), this);        
        } 
	}

	@Override
	public void onCompletion(MediaPlayer mp) 
	{
		// Finishing returns the user to whatever started this activity.
		this.finish();
	}
}
