/*
 * Shows one downloaded video with play and delete buttons. setPlayingVideoData must run before the
 * view appears, because viewWillAppear reads mName and both actions build the file path from mPath
 * and mDownloadedFile. Play hands the local file to another app through an ACTION_VIEW intent.
 * Delete removes the file and its tblDownloadedVideo row on an MtThread, then reloads the list
 * view and pops back to it.
 */
package com.dorronia.docapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.mt.mtframework.MtThread;
import com.mt.mtframework.MtUtils;
import com.mt.mtframework.MtView;
import com.mt.mtframework.VoidFunction;

import java.io.File;

public class PatientSecuredVideoPlayView extends MtView
{
	public static final int VIEW_RESOURCE_FROM_ID = R.layout.pat_secured_vid_play_view;
	/**
	 * Set by the list view before the push; previousScreen reloads it.
	 */
	public PatientSecuredEduVideoView eduVideoView;
	public DBStore dbStore;
	public String mName;
	public String mPath;
	private String mDownloadedFile;
	public String mId;
	private ProgressDialog mLoading;
	public PatientSecuredVideoPlayView(Context context) 
	{
		super(context);
	}
	public PatientSecuredVideoPlayView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	@Override
	public void OnInflated()
	{}
	
	@Override
	public void viewWillAppear() 
	{
		TextView header=(TextView)findViewById(R.id.patient_edu_vidplay_header_text);
		header.setTypeface(Typeface.create("georgia",Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
		header.setTextColor(Color.DKGRAY);
		// Titles of 20 or more characters are cut to their first 16 plus an ellipsis; e.g. a
		// 25-character title shows 16 characters followed by "...".
		if(mName.length()>=20)
		{
			header.setText(mName.substring(0,16)+"...");
		}
		else
		{
			header.setText(mName);
		}
		ImageView delete = (ImageView) findViewById(R.id.patient_edu_vidplay_delete);
		delete.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				mLoading = new ProgressDialog(getContext());
				mLoading.setMessage("Deleting Video ...");
				mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mLoading.setCancelable(false);
				mLoading.show();
				VoidFunction threadFunc=new VoidFunction() 	{@Override public void Function(){deleteVideo();}};
				VoidFunction uiFunc=new VoidFunction() 
				{
					@Override public void Function() 
					{
						try 
						{
							previousScreen();
						} catch (Exception e) {e.printStackTrace();}
					}
				};
				// deleteVideo is the work function and previousScreen is the completion; the
				// completion cancels the spinner created above.
				new MtThread().execute(threadFunc,uiFunc);
			}
		});
		ImageView play = (ImageView) findViewById(R.id.patient_edu_vidplay_btn);
		play.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				playVideo();
			}
		});
	}
	
	protected void playVideo1()
	{
			getContext().startActivity(new Intent(
					Intent.ACTION_VIEW,Uri.parse("http://www.youtube.com/watch?v=2uCHAeh36Dw&feature=g-all-xit")));
	}
	
	private void previousScreen()
	{
		mLoading.cancel();
		mLoading = null;
		// loadInfo re-reads tblDownloadedVideo, so the deleted row is gone from the list this view
		// returns to.
		eduVideoView.loadInfo();
		eduVideoView.dbStore = dbStore;
		mNavigationController.popView(true);
	}
	
	protected void deleteVideo()
	{
		try
		{
			File file = new File(mPath + "/" +mDownloadedFile);
			// If the file can't be deleted, the method returns before touching the table, so the
			// row stays listed.
			if(!file.delete())
			{
				return;
			}
		}
		catch(Exception e)
		{
			MtUtils.showMsgBox(StaticData.videoNotFound, getContext());
			return;
		}
		try
		{
			// mId is parsed as an integer and written back inside quotes; e.g. "007" is stored as
			// '7'. A non-numeric id throws, the error is ignored, and the row remains.
			dbStore.executeSQL(String.format("DELETE FROM tblDownloadedVideo WHERE Id = '%d'",Integer.parseInt(mId)));
		}
		catch(Exception e)
		{
			
		}
	}
	protected void playVideo()
	{
		try
		{
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			File file = new File(mPath + "/" +mDownloadedFile);
			intent.setDataAndType(Uri.fromFile(file), "video/*");
			getContext().startActivity(intent);
		}catch(Exception e)
		{
			MtUtils.showMsgBox(e.getLocalizedMessage(), getContext());
		}
	}
	public void viewWillDisappear() {}
	
	/**
	 * Must be called before the view is pushed; it supplies every value viewWillAppear and the
	 * buttons read.
	 */
	public void setPlayingVideoData(String path,String name, String downloadedFile,String id)
	{
		mName = name;
		mPath = path;
		mDownloadedFile = downloadedFile;
		mId = id;
	}
}
