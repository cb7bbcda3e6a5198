/*
 * Manages patient videos as two lists: server videos still offered for download, and videos
 * recorded in tblDownloadedVideo. loadInfo fetches both off the UI thread, and updateUI filters
 * the server list and binds both adapters. A row's download button calls DownloadFile, which sets
 * mURL, mId, mTitle, mPath and mFileName; onFinished later writes those fields into the table.
 * These fields are therefore shared state between the start and the end of a download. Picking a
 * downloaded row opens PatientSecuredVideoPlayView, which calls loadInfo again after a delete.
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cloudninedevelopmentllc.RosaTang_170.R;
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
import java.util.Hashtable;

public class PatientSecuredEduVideoView  extends MtView implements OnItemClickListener,MtDownloadProgressListener
{
	/**
	 * Last reported percentage; onProgress moves the bar only when a report differs from this
	 * value.
	 */
	int oldPercentage = 0;
	/**
	 * Must be assigned before loadInfo runs, since downloadData queries it; it is also handed to
	 * the play view.
	 */
	public DBStore dbStore;
	/**
	 * These five fields describe the current download or selection and are overwritten by each
	 * DownloadFile call or downloaded-row click.
	 */
	public String mId;
	public String mTitle;
	public String mPath;
	public String mFileName;
	public String mURL;
	public static final int VIEW_RESOURCE_ID = R.layout.patient_secured_edu_video_view;
	ArrayList<PatientDataHolder> mVideosList;
	ArrayList<PatientDataHolder> mVideosList1;
	/**
	 * Rows from tblDownloadedVideo: mString1 is LinkUrl, mString2 is Id and mString3 is Title, in
	 * the column order of the SELECT in downloadData.
	 */
	ArrayList<DataHolder> mDownloaded;
	static Hashtable<String,Bitmap> bitmaps = new Hashtable<String,Bitmap>();

	private ProgressDialog mLoading;
	private ProgressDialog mVidLoading;
	
	public PatientSecuredEduVideoView(Context context) 
	{
		super(context);
	}
	public PatientSecuredEduVideoView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	
	public void onItemClick(AdapterView<?> parent, View arg, int position, long id)
	{
		// Only the downloaded list registers this listener, so any other id falls through to the
		// no-op default.
		switch(parent.getId())
		{
			case R.id.pat_edu_vid_list_downloaded:
				mURL = mDownloaded.get(position).mString1;
				// Both branches strip a prefix, the doc/app token and every slash. E.g.
				// "UserImages/12-MyApp/clip.mp4" with doc id 12 and app "My App" becomes
				// "12-MyApp/clip.mp4", then "/clip.mp4", then "clip.mp4".
				if(mURL.startsWith("UserImages/"))
				{
					mFileName = mURL.replace("UserImages/", "").replace(StaticData.varDocId + "-" + StaticData.varAppName.replace(" ", ""), "").replace("/", "");
				}
				else
				{
					mFileName = mURL.replace(StaticStringURLs.baseImageUrl, "").replace(StaticData.varDocId + "-" + StaticData.varAppName.replace(" ", ""), "").replace("/", "");
				}
				mPath = StaticStringURLs.mDownloadDir+"/Videos";
				mId = mDownloaded.get(position).mString2;
				mTitle = mDownloaded.get(position).mString3;
				// The play view gets the shared DBStore and a back reference, so after deleting it
				// can reload this view's lists.
				PatientSecuredVideoPlayView view = (PatientSecuredVideoPlayView)MtUtils.getViewFromXML((MtActivity)getContext(),PatientSecuredVideoPlayView.VIEW_RESOURCE_FROM_ID);
				view.dbStore = dbStore;
				view.eduVideoView = this;
				view.setPlayingVideoData(mPath,mTitle,mFileName,mId);
				mNavigationController.pushView(view,true);
				break;
			default:
			break;
		}
	}
	public void OnInflated()
	{
		TextView text=(TextView)findViewById(R.id.patient_edu_vid_header_text);
		text.setTypeface(Typeface.create("georgia",Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
		text.setTextColor(Color.DKGRAY);
		text.setText(R.string.videos);
		ListView mList = (ListView) findViewById(R.id.pat_edu_vid_list_downloaded);
		mList.setOnItemClickListener(this);
	}
	public void viewWillAppear()
	{
		// Only a warning is shown; the downloaded list still loads from the local table.
		if(!DOCMain.isNetwork)
		{
			Toast.makeText(getContext(),StaticData.ConnError,Toast.LENGTH_LONG).show();
		}
	}
	protected void loadInfo()
	{
		mLoading = new ProgressDialog(getContext());
		mLoading.setMessage("Loading data ...");
		mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mLoading.setCancelable(false);
		mLoading.show();
		// downloadData is the work function and updateUI is the completion; updateUI also cancels
		// the spinner created above.
		VoidFunction threadFunc=new VoidFunction() {@Override public void Function(){downloadData();}};
		VoidFunction uiFunc=new VoidFunction() 
		{
			@Override public void Function() 
			{
				try {updateUI();} catch (Exception e) {e.printStackTrace();}
			}
		};
		new MtThread().execute(threadFunc,uiFunc);
	}
	
	public void viewWillDisappear() 
	{
		
	}
	protected void downloadData() 
	{
		try
		{
			// Offline, mVideosList keeps its previous value and updateUI skips the server list
			// entirely.
			if(DOCMain.isNetwork)
			{
		    	mVideosList = PatientDataHolder.getSecuredEduVideosInfo(StaticData.varDocId);
			}
		    // Runs even offline, so saved videos can still be listed and played.
		    mDownloaded = dbStore.getDownloadInfo("SELECT LinkUrl,Id,Title FROM tblDownloadedVideo");
		}catch (Exception e) {e.printStackTrace();}
		
	}

	protected void updateUI()
	{
		try
		{
			mLoading.cancel();
			mLoading=null;
			if(DOCMain.isNetwork)
			{
				PatientSecuredVidListRow rowAdap = new PatientSecuredVidListRow(getContext(), 0,mVideosList);
				rowAdap.mDownloaded = mDownloaded;
				try
				{
					// x1 is the starting size. Each inner scan removes at most one match and then
					// breaks, so up to x1 scans are enough to remove every match.
					int x1=mVideosList.size();
					// With nothing downloaded, only entries whose video URL ends in .mov are
					// dropped.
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
						// Otherwise an entry is also dropped when its title equals a downloaded
						// row's Title, so saved videos are not offered again. E.g. 3 server
						// videos, one ending in .mov and one titled like the single downloaded
						// row: scan 1 removes the first match, scan 2 the second, scan 3 finds
						// none, and 1 remains.
						for(int i1=0;i1<mDownloaded.size();i1++)
						{
							for(int i=0;i<x1;i++)
							{
								for(int index=0;index<mVideosList.size();index++)
								{
									if(mVideosList.get(index).mVideoURL.endsWith(".mov") || mVideosList.get(index).mTitle.equals(mDownloaded.get(i1).mString3))
									{
										int x = mVideosList.indexOf(mVideosList.get(index));
										mVideosList.remove(x);
										break;
									}
								}
							}
						}
					}
					rowAdap.notifyDataSetChanged();
				}
				catch(Exception e)
				{
					MtUtils.showMsgBox(e.getLocalizedMessage(), getContext());
				}
				rowAdap.notifyDataSetChanged();
				// The row buttons use mPatEdu to call DownloadFile with their position, which
				// indexes the filtered mVideosList.
				rowAdap.mPatEdu = this;
				ListView vidListDownload = (ListView) findViewById(R.id.pat_edu_vid_list);
				vidListDownload.setAdapter(rowAdap);
			}
		
			// The downloaded list is bound whether or not there is a network.
			PatEduVidDwnldedListRow rowAdap1 = new PatEduVidDwnldedListRow(getContext(), 0,mDownloaded);
			rowAdap1.notifyDataSetChanged();
			ListView vidListDownloaded = (ListView) findViewById(R.id.pat_edu_vid_list_downloaded);
			vidListDownloaded.setAdapter(rowAdap1);
		}
		catch(Exception e)
		{
			MtUtils.showMsgBox(e.getLocalizedMessage(), getContext());
		}
	}
	
	public void DownloadFile(int position)
	{
		try
		{
			if(DOCMain.isNetwork)
			{
				mURL = mVideosList.get(position).mVideoURL;
				// UserImages/ paths are relative. The file name is derived first, then baseUrl is
				// prefixed for the request, and that prefixed URL is what onFinished stores.
				if(mURL.startsWith("UserImages/"))
				{
					mFileName = mURL.replace("UserImages/", "").replace(StaticData.varDocId + "-" + StaticData.varAppName.replace(" ", ""), "").replace("/", "");
					mURL = StaticStringURLs.baseUrl+mURL;
				}
				else
				{
					mFileName = mURL.replace(StaticStringURLs.baseImageUrl, "").replace(StaticData.varDocId + "-" + StaticData.varAppName.replace(" ", ""), "").replace("/", "");
				}
				mPath = StaticStringURLs.mDownloadDir+"/Videos";
				mId = mVideosList.get(position).mId;
				mTitle = mVideosList.get(position).mTitle;
				mVidLoading = new ProgressDialog(getContext());
				mVidLoading.setMessage("Download in progress...");
				mVidLoading.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				mVidLoading.setCancelable(false);
				mVidLoading.show();
				// Any file already at this path is deleted and recreated empty before the
				// downloader writes to it.
				String filePath = String.format("%s/%s",mPath,mFileName);
				File file1 = new File(mPath);
				if(!file1.exists())
				{
					file1.mkdirs();
				}
				File file = new File(filePath);
				try
				{
					if(file.exists())
					{
						file.delete();
					}
				  file.createNewFile();
				} catch (IOException e) 
				{
					MtUtils.showMsgBox(e.getLocalizedMessage(),getContext());
					e.printStackTrace();
				}
				// This view is the download listener and receives the onProgress and onFinished
				// callbacks.
				MtFileDownloader downloader = new MtFileDownloader(this,filePath);
				try
				{
					downloader.execute(mURL);
				}catch(Exception e)
				{
					MtUtils.showMsgBox(e.getLocalizedMessage(),getContext());
				}
			}
		}
		catch(Exception e)
		{
			MtUtils.showMsgBox(e.getLocalizedMessage(), getContext());
			e.printStackTrace();
		}
	}

	@Override
	public void onProgress(int nPercentage) 
	{
		// The bar advances one step for each report with a new value, not by the size of the
		// change. E.g. reports 10, 10, 20 advance it by 2.
		if (oldPercentage != nPercentage)
		{
			mVidLoading.incrementProgressBy(1);
			Log.d("VideoDownload",String.valueOf(nPercentage)+"%");
		}
		oldPercentage = nPercentage;
	}

	@Override
	public void onFinished(Long result,	byte[] mDownloadedData, Exception mEx) 
	{
		// The dialog is dismissed on both success and failure.
		mVidLoading.cancel();
		mVidLoading = null;
			 // A result of 1 counts as success; any other result shows the message from mEx.
			 if (result == 1L)
			 {
				 try
				 {
					 Log.d("ContentDownLoader", "download begining");
					 Log.d("VideoDownload"," Completed");
					 // Each value passes through sqlEscape so a quote cannot close the literal
					 // early; e.g. O'Brien becomes O''Brien. The values go in URL, id, title
					 // order.
					 String query = String.format("INSERT INTO tblDownloadedVideo VALUES ('%s','%s','%s')",sqlEscape(mURL),sqlEscape(mId),sqlEscape(mTitle));
					 dbStore.executeSQL(query);
					 // Reloading runs loadInfo again, which filters the saved title out of the
					 // server list and shows it under downloaded.
					 refreshView();
					 Toast.makeText(this.getContext(), "Video downloaded Successfully...", Toast.LENGTH_SHORT).show();
				 } catch (Exception e) {MtUtils.showMsgBox(e.getLocalizedMessage(), getContext());}
			 }
			 else
			 {
				 Toast.makeText(this.getContext(), mEx.getLocalizedMessage(), Toast.LENGTH_LONG).show();
			 }
	}

	// Doubles single quotes so the value can sit inside a quoted SQL literal
	private static String sqlEscape(String value)
	{
		// A null value stays null, which String.format then writes as the text null.
		return value == null ? null : value.replace("'", "''");
	}
	
	 public void refreshView()
	 {
		 this.loadInfo();
	 }
}
