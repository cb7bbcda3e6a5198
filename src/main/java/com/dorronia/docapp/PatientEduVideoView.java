/*
 * Shows a list of patient-education videos in up to three sections: videos already saved on the
 * device, videos that can be downloaded, and YouTube links. refreshView calls loadInfo, which
 * shows a spinner and hands two functions to MtThread: downloadData fetches the two remote lists
 * and reads the saved-video table, then updateUI filters the remote list and builds the rows.
 * Tapping a saved video opens a player view. DownloadFile stores the chosen video's URL, id, title
 * and file name in fields, then streams the file to disk. Through the download listener,
 * onProgress moves a bar and onFinished records the video in the table and reloads. dbStore must
 * be set before loading starts.
 */
package com.dorronia.docapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorronia.docapp.addon.Utilities;
import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.flurry.android.FlurryAgent;
import com.mt.mtframework.MtActivity;
import com.mt.mtframework.MtDownloadProgressListener;
import com.mt.mtframework.MtFileDownloader;
import com.mt.mtframework.MtThread;
import com.mt.mtframework.MtUtils;
import com.mt.mtframework.MtView;
import com.mt.mtframework.VoidFunction;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

public class PatientEduVideoView extends MtView  implements AdapterView.OnItemClickListener, MtDownloadProgressListener
{
	public static final int VIEW_RESOURCE_ID = R.layout.patient_edu_video_view;
	ListView videoListView;
	/**
	 * Videos the web service offers for download. updateUI removes entries ending in .mov and
	 * entries whose title is already saved, so what is left matches the "Video Downloads" rows one
	 * to one.
	 */
	ArrayList<PatientDataHolder> mVideosList;
	ArrayList<PatientDataHolder> mYouTubeVideosList;
	public DBStore dbStore;
	public PatientEduVideoView(Context context) {
		super(context);		
	}
	/**
	 * Saved videos as rows of LinkUrl, Id and Title, read back as mString1, mString2 and mString3.
	 */
	ArrayList<DataHolder> mDownloaded;
	/**
	 * Horizontal bar for a single file download; DownloadFile creates it and onFinished closes it
	 * and clears it.
	 */
	private ProgressDialog mVidLoading;
	public PatientEduVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * Spinner shown from loadInfo until updateUI runs; it cannot be cancelled, so the screen stays
	 * blocked until the lists are built.
	 */
	private ProgressDialog mLoading;
	
	@Override
	public void OnInflated() 
	{
		
		// Sets up the header text and the row tap handler once, when the layout is inflated.
		TextView letters = (TextView) findViewById(R.id.patient_edu_vid_header_text);  
    	letters.setTypeface(Typeface.create("georgia", Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
    	letters.setTextColor(Color.DKGRAY);
    	letters.setText(R.string.videos);
    	ListView list = (ListView) findViewById(R.id.pat_edu_vid_list);
    	list.setOnItemClickListener(this);  	
	}

	@Override
	public void viewWillAppear() 
	{
		// Only warns the user; the saved-video section still loads offline because downloadData
		// reads the local table whatever the network state.
		if(!DOCMain.isNetwork)
		{
			Toast.makeText(this.getContext(), StaticData.ConnError, Toast.LENGTH_LONG).show();	
		}		
	}

	@Override
	public void viewWillDisappear() 
	{
		
	}
	/*Starts the background thread that loads the video lists*/
	protected void loadInfo()
	{
		mLoading = new ProgressDialog(this.getContext());
		mLoading.setMessage("Loading data ...");
		mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mLoading.setCancelable(false);
		mLoading.show();
		VoidFunction threadFunc = new VoidFunction() 
		{
			@Override
			public void Function() 
			{
				downloadData();
			}
		};
		
		// Exceptions from updateUI are printed here so they do not escape the second MtThread
		// function.
		VoidFunction uiFunc = new VoidFunction() 
		{
			@Override
			public void Function() 
			{
				try 
				{
					updateUI();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		
		MtThread pThread = new MtThread();		
		// downloadData runs as the first function and updateUI as the second, so the lists are
		// filled before rows are built from them.
		pThread.execute(threadFunc, uiFunc);
		
		
	}
	/*Downloads the data from the WebService and reads the downloaded videos from the database*/
	protected void downloadData ()
	{
			try
			{
				// When offline, the two remote lists keep whatever they held before and only the
				// local table is read.
				if(DOCMain.isNetwork)
				{
					mVideosList = PatientDataHolder.getEduVideosInfo(StaticData.varDocId);
					mYouTubeVideosList = PatientDataHolder.getYouTubeVideos(StaticData.varDocId);
				}
				// The column order here sets the meaning of mString1 to mString3 used by
				// onItemClick.
				mDownloaded = dbStore.getDownloadInfo("SELECT LinkUrl,Id,Title FROM tblDownloadedVideo");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
	}
	/*Sets the data returned from the Webservice*/
	protected void updateUI()
	{
		try
		{
			// The spinner is closed before any rows are built, so it goes away even if building
			// fails and a message box is shown.
			mLoading.cancel();
			mLoading = null;
			if(DOCMain.isNetwork)
			{
				videoListView = (ListView) findViewById(R.id.pat_edu_vid_list);  
		    	ArrayList<PatientEduVideoItem> items = new ArrayList<PatientEduVideoItem>();
		    	try
		    	{
		    		// x1 is the starting size, which caps how many passes run. Each inner scan
		    		// removes the first matching entry and breaks. For example, [a.mp4, b.mov,
		    		// c.mov] gives three passes: the first removes b.mov, the second removes
		    		// c.mov, and the third finds nothing.
		    		int x1=mVideosList.size();
		    	
			    	if(mDownloaded.size()==0)
		    		{
		    			for(int i=0;i<x1;i++)
			    		{
			    			for(int index=0;index<mVideosList.size();index++)
			    			{
					    		if(mVideosList.get(index).mVideoURL.endsWith(".mov"))
					    		{
					    			int x = mVideosList.indexOf(mVideosList.get(index));
						    		mVideosList.remove(x);
						    		break;  
					    		}
			    			}   			
			    		}
		    		}
		    		else
		    		{
		    			// For each saved video, up to x1 passes remove entries that end in .mov or
		    			// whose title equals that saved title, so already-downloaded videos are
		    			// not offered again.
		    			for(int i=0;i<mDownloaded.size();i++)
		    			{
		    				for(int i1=0;i1<x1;i1++)
			    			{
				    			for(int index=0;index<mVideosList.size();index++)
				    			{
						    		if(mVideosList.get(index).mVideoURL.endsWith(".mov")||mVideosList.get(index).mTitle.equals(mDownloaded.get(i).mString3))
						    		{
						    			int x = mVideosList.indexOf(mVideosList.get(index));
							    		mVideosList.remove(x);
							    		break;  
						    		}
				    			}
			    			}
		    			}
		    		}
		    	}
				catch(Exception e)
				{
					MtUtils.showMsgBox(e.getLocalizedMessage(), this.getContext());
				}
		    	// Each section is a header row followed by its rows. With 2 saved videos, row 0 is
		    	// a header, rows 1 and 2 are saved videos, row 3 is a header and remote videos
		    	// start at row 4. onItemClick and DownloadFile depend on this layout.
		    	if(mDownloaded.size()!=0)
		    	{
		    		items.add(new PatientEduVideoSectionItem("Downloaded Videos"));
		    		for(int i=0;i<mDownloaded.size();i++) 
			    	{
			    		items.add(new PatientEduDownloadedVideosListRow(mDownloaded.get(i).mString3));	      
			    	}  
		    	}
		    	if(mVideosList.size()!=0)
		    	{
		    		items.add(new PatientEduVideoSectionItem("Video Downloads"));
		    		for(int i=0;i<mVideosList.size();i++) 
			    	{
			    			items.add(new PatientEduVideoDownloadsListRow(mVideosList.get(i).mTitle));	      
			    	}
		    	}
				if(mYouTubeVideosList.size()!=0)
		    	{
					items.add(new PatientEduVideoSectionItem("Youtube Videos"));
					for(int i=0;i<mYouTubeVideosList.size();i++) 
					{
				    	// YouTube rows carry their own id, title and URL, so nothing in this view
				    	// needs to index the YouTube list on a tap.
				    	items.add(new PatientEduYoutubeVideoListRow(mYouTubeVideosList.get(i).mId, mYouTubeVideosList.get(i).mTitle,mYouTubeVideosList.get(i).mVideoURL));	      
				    }
		    	}
		    	PatientEduVideoListRow adapter = new PatientEduVideoListRow(getContext(), items);
		    	// The adapter is given the saved list and a reference back to this view along with
		    	// the rows.
		    	adapter.mDownloaded=mDownloaded;
		    	adapter.notifyDataSetChanged();
		    	adapter.mPatEdu = this;
		    	videoListView.setAdapter(adapter);
			}
		}
		catch (Exception e) 
		{
			MtUtils.showMsgBox(e.getLocalizedMessage(), this.getContext());
		}
		// Runs after the try block, so the list is hidden when all three lists are empty.
		if(mVideosList.size()==0&& mYouTubeVideosList.size()==0 && mDownloaded.size()==0)
		{
			videoListView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> list, View arg1, int clickedRow, long arg3) 
	{
		switch(list.getId())
		{
			case R.id.pat_edu_vid_list:
				int downloadedsize=mDownloaded.size();
				// Rows 1 to n of the saved section map to mDownloaded[clickedRow-1]; row 0 is the
				// section header.
				if(downloadedsize != 0 && clickedRow<=downloadedsize)
				{
					mURL = mDownloaded.get(clickedRow-1).mString1;
					if(mURL.startsWith("UserImages/"))
					{
						 // Takes the file name from the URL. For example, with doc id 12 and app
						 // name "My App", "UserImages/12-MyApp/clip.mp4" becomes "clip.mp4". The
						 // same steps in DownloadFile named the file when it was saved.
						 mFileName = mURL.replace("UserImages/","").replace(StaticData.varDocId+"-"+StaticData.varAppName.replace(" ",""), "").replace("/", "");			 
					}
					else
					{
						 mFileName = mURL.replace(StaticStringURLs.baseImageUrl, "").replace(StaticData.varDocId+"-"+StaticData.varAppName.replace(" ",""), "").replace("/", "");			 
					}
					mPath = StaticStringURLs.mDownloadDir+"/Videos";
					mId = mDownloaded.get(clickedRow-1).mString2;
					mTitle = mDownloaded.get(clickedRow-1).mString3;
					HashMap<String, String> parameters2 = new HashMap<String, String>();
					// The same "played" event goes to both analytics calls.
					parameters2.put("Appeared ", "Home:Patient Education:Videos:" +mTitle +" played");
					FlurryAgent.logEvent("PATIENT EDUCATION-VIDEOS", parameters2);
					Utilities.sendGoogleAnalytics(getContext(), "PATIENT EDUCATION-VIDEOS", "PATIENT EDUCATION-VIDEOS", "Appeared  ", "Home:Patient Education:Videos:" +mTitle +" played");
					// The player gets the database and this view, plus the folder, title, file
					// name and id, so it can locate the saved file.
					PatientVideoPlayView view = (PatientVideoPlayView) MtUtils.getViewFromXML((MtActivity) this.getContext(), R.layout.pat_vid_play_view);
					view.dbStore = dbStore;
					view.eduVideoView = this;
					view.setPlayingVideoData(mPath, mTitle, mFileName,mId);
					mNavigationController.pushView(view, true);
				}
			break;
		}
	}
	public void refreshView()
	{
		loadInfo();
	}
	/**
	 * These fields describe the current video. DownloadFile sets them and onFinished reads them
	 * for the table insert, so they must stay unchanged until the download ends.
	 */
	public String mURL;
	public String mPath;
	public String mId;
	public String mTitle;
	public String mFileName;
	/*Downloads the selected video*/
	public void DownloadFile(int clickedRow)
	{
		// DownloadFile does nothing while offline.
		try
		{
		if(DOCMain.isNetwork)
		{
			// Converts a list row to a remote-list index by skipping the saved section and both
			// headers. With 3 saved videos, row 5 maps to index 0. With none, only one header
			// precedes the rows, so row 1 maps to index 0.
			int downloadedsize=mDownloaded.size();
			 int clickedIndex;
			 if(downloadedsize == 0)
			 {
				 clickedIndex = clickedRow-1;
			 }
			 else
			 {
				clickedIndex = clickedRow-(downloadedsize+2);
			}
			 mURL = mVideosList.get(clickedIndex).mVideoURL;
			 // Relative "UserImages/" paths are named first and then prefixed with baseUrl to form
			 // the download address; other URLs are used as they are.
			 if(mURL.startsWith("UserImages/"))
			 {
				 mFileName = mURL.replace("UserImages/","").replace(StaticData.varDocId+"-"+StaticData.varAppName.replace(" ",""), "").replace("/", "");
				 mURL=StaticStringURLs.baseUrl+mURL; 
			 }
			 else
			 {
				 mFileName = mURL.replace(StaticStringURLs.baseImageUrl, "").replace(StaticData.varDocId+"-"+StaticData.varAppName.replace(" ",""), "").replace("/", "");			 
			 }
			 mPath = StaticStringURLs.mDownloadDir+"/Videos";
			 mId = mVideosList.get(clickedIndex).mId;
			 mTitle = mVideosList.get(clickedIndex).mTitle;
			 mVidLoading = new ProgressDialog(this.getContext());
			 mVidLoading.setMessage("Download in progress...");
			 mVidLoading.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			 mVidLoading.setCancelable(false);
			 mVidLoading.show();
			 String filePath = String.format("%s/%s",mPath, mFileName);
			 File dirPath = new File(mPath);
			 if (!dirPath.exists()) 
			 {
				 dirPath.mkdirs();
		     }
			 File file = new File(filePath);
			 try
			 {
				 // Any earlier file with the same name is deleted and replaced by an empty one
				 // before new data is written.
				 if(file.exists())
				 {
					 file.delete();
				 }
		         file.createNewFile();
			 }
			 catch(IOException e)
			 {
				 MtUtils.showMsgBox(e.getLocalizedMessage(), this.getContext());
				 e.printStackTrace();
			 }
			 // The downloader reports back to this view through onProgress and onFinished, since
			 // this class is its progress listener.
			 MtFileDownloader downloader = new MtFileDownloader(this,  filePath);
			 try
			 {
			 	downloader.execute(mURL);
			 }
			 catch(Exception e)
			 {
				 MtUtils.showMsgBox(e.getLocalizedMessage(), this.getContext());
			 }
			}
		}
		catch(Exception e)
		{
			MtUtils.showMsgBox(e.getLocalizedMessage(), this.getContext());
			e.printStackTrace();
		}
	}
	static Hashtable <String, Bitmap> bitmaps = new Hashtable <String, Bitmap>();
	/**
	 * Last percentage reported, used by onProgress to ignore repeated values.
	 */
	int oldPercentage =0;
	@Override
	public void onProgress(int nPercentage) 
	{
		// Adds one step per new percentage value, not the size of the jump, so progress reported
		// in larger jumps moves the bar less than the real amount.
		if(oldPercentage !=nPercentage)
		{
			mVidLoading.incrementProgressBy(1);
			Log.d("VideoDownload",String.valueOf(nPercentage)+"%");
		}
		oldPercentage = nPercentage;
	}
	@Override
	public void onFinished(Long result, byte[] mDownloadedData, Exception mEx)
	{
		mVidLoading.cancel();
		mVidLoading = null;
		// A result of 1 is treated as success; any other result shows the exception message that
		// came with it.
		if (result == 1)
		{
			try 
			{
				Log.d("ContentDownLoader", "download begining");
				Log.d("VideoDownload", " Completed");
				HashMap<String, String> parameters2 = new HashMap<String, String>();			
				parameters2.put("Clicked ", "Home:Patient Education:Videos:" +mTitle +" downloaded");
				FlurryAgent.logEvent("PATIENT EDUCATION-VIDEOS", parameters2);
				Utilities.sendGoogleAnalytics(getContext(), "PATIENT EDUCATION-VIDEOS", "PATIENT EDUCATION-VIDEOS", "Clicked  ", "Home:Patient Education:Videos:" +mTitle +" downloaded");
				// The values are inserted in the order URL, id, title without column names, so the
				// table must declare its columns in that order. refreshView then moves the video
				// into the saved section.
				String query = String.format("INSERT INTO tblDownloadedVideo VALUES ('%s','%s','%s')", escapeSql(mURL),escapeSql(mId),escapeSql(mTitle));
				dbStore.executeSQL(query);
				refreshView();
				Toast.makeText(this.getContext(), "Video downloaded Successfully...", Toast.LENGTH_SHORT).show();
			}
			catch(Exception e)
			{
				MtUtils.showMsgBox(e.getLocalizedMessage(), this.getContext());
			}
		} 
		else 
		{
			Toast.makeText(this.getContext(), mEx.getLocalizedMessage(), Toast.LENGTH_LONG).show();
		}	
	}
	/*Doubles single quotes so the value can be placed inside a quoted SQL literal*/
	private static String escapeSql(String value)
	{
		// A null value stays null, and String.format then writes the word null inside the quotes.
		if(value == null)
		{
			return null;
		}
		return value.replace("'", "''");
	}
}
