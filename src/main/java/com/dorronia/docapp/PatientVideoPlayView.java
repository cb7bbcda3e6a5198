/*
 * Shows one downloaded education video with controls to play it in an outside player or delete it.
 * setPlayingVideoData supplies the folder, display name, stored file name and record id before the
 * view appears. Play hands the file to whatever app handles video through a view intent. Delete
 * asks for confirmation, then removes the file and its tblDownloadedVideo row on a background
 * MtThread, after which the UI step closes the spinner, refreshes eduVideoView and pops back.
 * eduVideoView and dbStore must be set by the caller before a delete.
 */
package com.dorronia.docapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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

public class PatientVideoPlayView extends MtView{

	public static final int VIEW_RESOURCE_FROM_ID = R.layout.pat_vid_play_view;
	public String mName;
	public String mPath;
	private String mDownloadedFile;
	public String mId; 
	public DBStore dbStore;
	private ProgressDialog mLoading;
	public PatientEduVideoView eduVideoView;
	
	public PatientVideoPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);			
	}
	
	public PatientVideoPlayView(Context context){
		super(context);		
	}
	
	@Override
	public void OnInflated() {}
	
	@Override
	public void viewWillAppear() {
		TextView heading = (TextView)findViewById(R.id.patient_edu_vidplay_header_text);
		heading.setTypeface(Typeface.create("georgia", Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
		heading.setTextColor(Color.DKGRAY);
		// Headings of 20 characters or more are cut to 16 characters plus an ellipsis; a
		// 22-character name shows as 16 characters and three dots.
		if(this.mName.length() >= 20){
    		heading.setText(this.mName.substring(0,16)+"...");
    	}else {
    		heading.setText(this.mName);
    	}
		ImageView img = (ImageView)findViewById(R.id.patient_edu_vidplay_delete);
		img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
				// setCancelable(false) means the dialog closes only through Yes or No, not the
				// back button.
				builder.setMessage(StaticData.deleteAlert)
				       .setCancelable(false)
				       .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				           @Override
						public void onClick(DialogInterface dialog, int id) {
								mLoading =  new ProgressDialog(getContext());
			    				mLoading.setMessage("Deleting Video ...");
			    				mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			    				mLoading.setCancelable(false);
			    				mLoading.show();
			    				// The delete runs off the UI thread, and previousScreen runs after
			    				// it as the second function passed to MtThread.
			    				VoidFunction threadFunc = new VoidFunction() {
			           				public void Function() {
			           					deleteVideo();
			           			    }
			           			};
			           			VoidFunction uiFunc = new VoidFunction() {
			            			public void Function() {
			            				try {
											previousScreen();
										} catch (Exception e) {
											e.printStackTrace();
										}
			            				
			            			}
			            		};
			            		new MtThread().execute(threadFunc,uiFunc);
							}
				       })
				       .setNegativeButton("No", new DialogInterface.OnClickListener() {
				           
				           @Override
						public void onClick(DialogInterface dialog, int id) {
				                dialog.cancel();
				           }
				       });
				       AlertDialog alert = builder.create();
				       alert.show();
				
			}
		});
		
		ImageView imgP = (ImageView)findViewById(R.id.patient_edu_vidplay_btn);
		imgP.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				playVideo();
			}
		});
	}
	
	protected void playVideo1(){
		getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=2uCHAeh36Dw&feature=g-all-xit")));
	}
	
	/**
	 * Depends on the spinner created in the Yes handler, since it cancels mLoading; the education
	 * list is reloaded so the removed video is gone before this view is popped.
	 */
	private void previousScreen(){
		mLoading.cancel();
    	mLoading = null;
    	eduVideoView.loadInfo();
    	eduVideoView.dbStore = dbStore;
    	mNavigationController.popView(true);
	}
	protected void deleteVideo(){
		try{
			File f = new File(mPath+ "/" + mDownloadedFile);
			// If the file cannot be deleted, the database row is left in place and the method
			// returns early.
			if(!f.delete()){
				return;
			}
		}catch(Exception fex){
			MtUtils.showMsgBox(StaticData.videoNotFound, getContext());
			return;
		}
		try{
			// mId is parsed as an integer and then formatted back into the query, so a non-numeric
			// id throws and the row delete is skipped.
			dbStore.executeSQL(String.format("DELETE FROM tblDownloadedVideo WHERE Id = '%d'",Integer.parseInt(mId)));
		}catch(Exception ex){
			return;
		}
	}
	protected void playVideo(){
		try{
			Intent i = new Intent();
		    i.setAction(android.content.Intent.ACTION_VIEW);
		    File file = new File(mPath+ "/" + mDownloadedFile);
		    i.setDataAndType(Uri.fromFile(file), "video/*");
		    getContext().startActivity(i);
		}catch(Exception fex){
			MtUtils.showMsgBox(fex.getLocalizedMessage(), getContext());
		}
	}

	@Override
	public void viewWillDisappear() {}
	
	public void setPlayingVideoData(String path,String name,String downloadedFile,String id){
		mName = name;
		mPath = path;
		mDownloadedFile = downloadedFile;
		mId = id;
	}
}
