/*
 * Loads a brochure PDF into a WebView by wrapping its server address in the Google Docs viewer. On
 * a print or email tap it downloads the same file on a worker thread into a folder named after the
 * doctor on external storage. viewWillAppear binds the views and calls updateUI, which stores the
 * full address in url. The tap threads read url, the download methods write file_path, and
 * callPrint or emailpdf read file_path back to build their Intent. mLoading1 is created per tap
 * and cancelled by whichever step ends that flow, on success or on an exception.
 */
package com.dorronia.docapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.flurry.android.FlurryAgent;
import com.mt.mtframework.MtDrawableManager;
import com.mt.mtframework.MtView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Shows one brochure PDF in a WebView through the Google Docs viewer. The print action downloads
 * the same PDF to external storage and passes it to PrintActivity. setPdfData must be called
 * before the view appears.
 */
public class PatientBrochurePDFPageView extends MtView implements View.OnClickListener{

	public static final int VIEW_RESOURCE_ID = R.layout.patient_brochure_pdf_page_view; 
	public int itemNo;
	/**
	 * Cast once at construction, so the view must be inflated with an Activity as its Context or
	 * construction throws ClassCastException.
	 */
	Activity activity = (Activity)this.getContext();
	WebView webview;
	/**
	 * mLoading covers the WebView page load and is set to null once it finishes; mLoading1 covers
	 * one print or email download.
	 */
	ProgressDialog mLoading, mLoading1;
	PatientDataHolder mDataHolder;
	String url;
	/**
	 * Written by the download methods on a worker thread; file_path is the absolute path that
	 * callPrint and emailpdf hand on.
	 */
	String PATH,file_path,filename;
	ImageView print,email;
	
	MtDrawableManager mDrawableManager;
	public PatientBrochurePDFPageView(Context context) {
		super(context);
	}

	public PatientBrochurePDFPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void OnInflated()
	{
	}
	
	@Override
	public void viewWillAppear()  {
		webview = (WebView)findViewById(R.id.WebView01);
		print = (ImageView)findViewById(R.id.print);
		print.setOnClickListener(this);
		TextView text = (TextView) findViewById(R.id.print_header_text);
		text.setTypeface(Typeface.create("georgia",Typeface.BOLD_ITALIC),Typeface.BOLD_ITALIC);
		text.setText(mDataHolder.mTitle);
		text.setTextColor(Color.DKGRAY);
		// Built before updateUI so the progress callback set up there finds it non-null and can
		// show it.
		mLoading = new ProgressDialog(this.getContext());
		mLoading.setMessage("Loading data ...");
		mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mLoading.setCancelable(false);
		updateUI();
	}
	
	@Override
	public void viewWillDisappear()  {
		
	}
	

	public void setPdfData(PatientDataHolder dataholder)
	{
		this.mDataHolder = dataholder;
	}
	
	
	protected void updateUI()
	{
		
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		
		webview.setWebChromeClient(new WebChromeClient() 
		{
		      @Override
			public void onProgressChanged(WebView view, int progress) 
		      {
		          // Shown on every progress tick until the page reports 100, then cancelled and
		          // set to null, so later loads in the same WebView, such as followed links, do
		          // not bring the dialog back.
		          if(mLoading != null)
		          {
		        	  mLoading.show();
			          if(progress == 100) 
			          {
			        	  mLoading.cancel();
				          mLoading = null;
			          }
		          }
		          
		      }
	    });

		webview.setWebViewClient(new WebViewClient() {
		    
		    public void onReceivedError(WebView view, int errorCode,String description, String failingUrl)
		    {
		    }
		    
		    // Loads each followed link in this same WebView and returns true to mark it handled,
		    // so no other app is asked to open it.
		    public boolean shouldOverrideUrlLoading(WebView view, String url)
		    {
		      view.loadUrl(url);
		      return true;
		    }
		  });
		
			
		// The viewer, print and email all use this base-prefixed url.
		url = StaticStringURLs.baseUrl + mDataHolder.mVideoURL;
		// displays the pdf through the Google Docs viewer
		  webview.loadUrl("https://docs.google.com/gview?embedded=true&url=" + url );
	
		  System.out.println("  PDF URL 0000000 :::::   "+url);
		  System.out.println("  PDF URL :::::   "+mDataHolder.mVideoURL);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.print:
			HashMap<String,String> parameters = new HashMap<String, String>();
			parameters.put("Clicked ","Home:Patient Education:Forms:"+mDataHolder.mTitle+" printed");
			FlurryAgent.logEvent("PATIENT EDUCATION-FORMS",parameters) ;
			
			// A non-cancelable spinner blocks further taps until the download ends, while the
			// worker thread keeps network and file I/O off the UI thread.
			mLoading1 = new ProgressDialog(this.getContext());
			mLoading1.setMessage("Please wait ...");
			mLoading1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mLoading1.setCancelable(false);
			mLoading1.show();
			
				Thread t = new Thread(new Runnable() {

					@Override
					public void run() {
						downloadPdfContent(url);
						
					}
				});
				t.start();
			
			break;
			
		case R.id.email:
			mLoading1 = new ProgressDialog(this.getContext());
			mLoading1.setMessage("Please wait ...");
			mLoading1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mLoading1.setCancelable(false);
			mLoading1.show();
				Thread mailThread = new Thread(new Runnable() {

					@Override
					public void run() {
						 emailPdfContent(url);
					}
				});
				mailThread.start();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Same download as downloadPdfContent, but it ends by offering the file through a share
	 * chooser instead of PrintActivity. Any exception (bad address, no storage, I/O) is printed
	 * and only the dialog is cancelled.
	 */
	protected void emailPdfContent(String urlToDownload){
		 try {
			 URL pdfUrl = new URL(urlToDownload);
			 // Connects once before opening the stream, so an unreachable address fails here and
			 // jumps to the catch.
			 pdfUrl.openConnection().connect(); 
			 PATH = Environment.getExternalStorageDirectory() 
					 + "/" + StaticData.varDoctorName + "/";  
			 Date date = new Date();
			 SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			 // A 14-digit timestamp down to the second, so two downloads in the same second get
			 // the same name and the later one overwrites the earlier.
			 filename = sdf.format(date) + ".pdf"; //finalize created file name here; 
			 file_path = PATH + filename;
			 File file = new File(PATH); 
			 file.mkdirs(); 
			 File outputFile = new File(file, filename);
			 FileOutputStream fos = new FileOutputStream(outputFile); 
			 InputStream is = pdfUrl.openStream(); 
			 byte[] buffer = new byte[1024]; 
			 int length = 0; 
			 // Copies in 1 KB chunks until read returns -1 at end of stream; the streams are
			 // closed only on this normal path.
			 while ((length = is.read(buffer)) != -1) { 
				 fos.write(buffer, 0, length); 
				 } 
				 fos.close(); 
				 is.close();
				 emailpdf();
			 }
		 catch (Exception e) 
		 	{ 
			 e.printStackTrace();
			 mLoading1.cancel();
			 } 
		}

	   
	/**
	 * Shares the file at file_path as application/pdf through a system chooser; it runs on the
	 * download thread right after the file is written.
	 */
	private void emailpdf() 
	{
	   Uri uri = Uri.fromFile(new File(file_path));
	   Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
	   emailIntent.setType("application/pdf");
	   emailIntent.putExtra(android.content.Intent.EXTRA_STREAM,uri);
	   mLoading1.cancel();
	   getContext().startActivity(Intent.createChooser(emailIntent, "Send email using:"));
	}
	
	/**
	 * Hands the downloaded file to PrintActivity as a file Uri with the PDF type and the brochure
	 * title, relying on the file_path that downloadPdfContent set just before.
	 */
	protected void callPrint(){

		  final String docMimeType = "application/pdf";

		  final String docTitle = mDataHolder.mTitle;

		  File file = new File(file_path);

		  final Uri docUri = Uri.fromFile(file);

		    Intent i = new Intent(getContext(),PrintActivity.class);
		     i.setDataAndType(docUri, docMimeType);
		     i.putExtra("title", docTitle);
		    mLoading1.cancel();
		    getContext().startActivity(i); 
		}
		  /**
		   * Runs on the print thread started by onClick; on success it ends in callPrint, and on
		   * failure it prints the stack trace and cancels the dialog.
		   */
		  protected void downloadPdfContent(String urlToDownload){
			  try {
				  URL pdfUrl = new URL(urlToDownload);
				  pdfUrl.openConnection().connect(); 
				  PATH = Environment.getExternalStorageDirectory() 
						  + "/" + StaticData.varDoctorName + "/";  
				  Date date = new Date();
				  SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
				  filename = sdf.format(date) + ".pdf"; //finalize created file name here; 
				  file_path = PATH + filename;
				  File file = new File(PATH); 
				  file.mkdirs(); 
				  File outputFile = new File(file, filename);
				  FileOutputStream fos = new FileOutputStream(outputFile); 
				  InputStream is = pdfUrl.openStream(); 
				  byte[] buffer = new byte[1024]; 
				  int length = 0; 
				  while ((length = is.read(buffer)) != -1) { 
					  fos.write(buffer, 0, length); 
					  } 
					  fos.close(); 
					  is.close();
					  callPrint();
				  }
			  catch (Exception e) 
			  	{ 
				  e.printStackTrace();
				  mLoading1.cancel();
				  } 
				 }
}
