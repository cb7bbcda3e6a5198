/*
 * Displays one PDF document in a WebView through the Google Docs embedded viewer and lets the user
 * download it for printing or emailing. Before the view appears, the caller must pass the document
 * with setPdfData and set the static demo, because viewWillAppear and updateUI read both. A print
 * click downloads the file on a new thread into a timestamped file in external storage, and
 * callPrint then opens PrintActivity with it. The email path downloads the same way and hands the
 * file to a share chooser. The download methods and the steps that follow them share the PATH,
 * filename, file_path and mLoading1 fields.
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

import com.dorronia.docapp.addon.Utilities;
import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.flurry.android.FlurryAgent;
import com.mt.mtframework.MtDrawableManager;
import com.mt.mtframework.MtView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class PatientPDFPageView extends MtView implements View.OnClickListener 
{
	// ------------------
	// Constants
	// ------------------
	public static final int VIEW_RESOURCE_ID = R.layout.patient_pdf_page_view;

	// ------------------
	// Instance variables
	// ------------------
	public static String demo;
	/**
	 * Casts the context captured at construction, which assumes the view is created inside an
	 * Activity.
	 */
	Activity activity = (Activity) getContext();
	PatientDataHolder mDataHolder;
	MtDrawableManager mDrawableManager;
	/**
	 * mLoading tracks page loading in the WebView; mLoading1 tracks the download started by a
	 * print or email click.
	 */
	ProgressDialog mLoading, mLoading1;
	WebView webview;
	ImageView email, print;
	public int itemNo;
	/**
	 * updateUI sets url and the click handlers read it later. A download sets PATH, filename and
	 * file_path, and emailpdf or callPrint reads them.
	 */
	String url, PATH, file_path, filename;
	// ------------------
	// Methods
	// ------------------
	public PatientPDFPageView(Context context) 
	{
		super(context);
	}

	public PatientPDFPageView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}

	@Override
	public void OnInflated() 
	{

	}

	@Override
	public void viewWillAppear() 
	{ 
		webview = (WebView) findViewById(R.id.WebView01);
		print = (ImageView) findViewById(R.id.print);
		print.setOnClickListener(this);
		TextView text = (TextView) findViewById(R.id.print_header_text);
		text.setTypeface(Typeface.create("georgia", Typeface.BOLD_ITALIC),
				Typeface.BOLD_ITALIC);

		// mDataHolder must already be set through setPdfData, or this throws.
		text.setText(mDataHolder.mTitle);
		text.setTextColor(Color.DKGRAY);
		
		// The dialog is only created here; the progress callback first shows it once loading
		// starts.
		mLoading = new ProgressDialog(getContext());
		mLoading.setMessage("Loading data ...");
		mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mLoading.setCancelable(false);
		updateUI();
	}

	@Override
	public void viewWillDisappear() 
	{

	}

	public void setPdfData(PatientDataHolder data) 
	{
		mDataHolder = data;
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
				// Each progress update shows the dialog again until progress reaches 100. At 100
				// the dialog is cancelled and set to null, so later updates, including those from
				// links followed inside the view, no longer show it.
				if (mLoading != null) 
				{
					mLoading.show();
					if (progress == 100) 
					{
						mLoading.cancel();
						mLoading = null; 
					}
				}
			}
		} );  // end of WebView.setWebChromeClient

			webview.setWebViewClient(new WebViewClient() 
			{ 

				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) 
				{
				} 

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url)
				{ 
					view.loadUrl(url);
					return true;
				}

			}); 

			// Both branches build url as baseUrl followed by mVideoURL. With a baseUrl of "B/" and
			// an mVideoURL of "x.pdf", url becomes "B/x.pdf". demo must be non-null here.
			if(demo.equals("Clinical Trials"))
			{
				url = StaticStringURLs.baseUrl+mDataHolder.mVideoURL;
			}
			else
			{
				url = StaticStringURLs.baseUrl+mDataHolder.mVideoURL;
			}
			
			System.out.println(" ##############################################\n&&&&&&&&&&&&&&&&&&&&&&\n%%%%%%%%%%%%%%%%%%%%55");
			System.out.println("  PDF URL 0000000 :::::   "+url);
			System.out.println("  PDF URL :::::   "+mDataHolder.mVideoURL);
			// The document is shown through the Google Docs viewer rather than loaded directly,
			// with url appended unencoded as the viewer's url parameter.
			webview.loadUrl("https://docs.google.com/gview?embedded=true&url="+url);
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
			case R.id.print:
			{
				// The event is logged to both Flurry and Google Analytics before the download
				// starts, so it counts every print tap, including ones whose download later fails.
				HashMap<String, String> parameters2 = new HashMap<String, String>();
				parameters2.put("Clicked ", "Home:Patient Education:Forms:"+ mDataHolder.mTitle+ " printed"); 
				
				FlurryAgent.logEvent("PATIENT EDUCATION-FORMS",parameters2);
				Utilities.sendGoogleAnalytics(getContext(), "PATIENT EDUCATION-FORMS",
						"PATIENT EDUCATION-FORMS", "Clicked  ",
						"Home:Patient Education:Forms:"+ mDataHolder.mTitle+ " printed");

				mLoading1 = new ProgressDialog(getContext());
				mLoading1.setMessage("Please wait ...");
				mLoading1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mLoading1.setCancelable(false);
				mLoading1.show();
				// The download runs on a separate thread because it does network and file I/O. The
				// spinner stays up until callPrint or the error handler cancels it.
				new Thread(new Runnable() 
				{ 
					@Override
					public void run() 
					{
					   downloadPdfContent(url);// Pass the url to download the specific file.
					}
				}).start(); 
				
				break;
			}
			case R.id.email:
			{
				mLoading1 = new ProgressDialog(getContext());
				mLoading1.setMessage("Please wait ...");
				mLoading1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mLoading1.setCancelable(false);
				mLoading1.show(); 
				new Thread(new Runnable() 
				{
					@Override
					public void run() 
					{
					   emailPdfContent(url);// Pass the url to download the specific file.
					}
				}).start(); 
				
				break;
			}
		}
	}
	
	// ----------------------------------
	// Download the pdf document and send it by email
	// ----------------------------------
	protected void emailPdfContent(String urlToDownload) 
	{

		try 
		{
			URL url = new URL(urlToDownload);
			URLConnection ucon = url.openConnection();
			ucon.connect();
		
			// Files go to a folder named after StaticData.varDoctorName in external storage;
			// mkdirs creates it if it is missing.
			PATH = Environment.getExternalStorageDirectory() + "/" + StaticData.varDoctorName+ "/";
			Date date = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			// The name is a 14-digit timestamp accurate to the second, plus ".pdf". Two downloads
			// within the same second write to the same file, and the later one replaces the
			// earlier.
			filename = sdf.format(date) + ".pdf";
			file_path = PATH + filename;
			File file = new File(PATH);
			file.mkdirs();
			File outputFile = new File(file, filename);
			FileOutputStream fos = new FileOutputStream(outputFile);

			InputStream is = url.openStream();
			byte[] buffer = new byte[1024];
			int len;
		
			// Copies in 1024-byte chunks until read returns -1 at the end of the stream. Only len
			// bytes of each chunk are written, because a read can fill less than the whole buffer,
			// as the last one often does.
			while ((len = is.read(buffer)) != -1)
			{
				fos.write(buffer, 0, len);
			}
			fos.close();
			is.close();
			// emailpdf runs only after both streams are closed, so the attachment is complete.
			emailpdf();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			mLoading1.cancel();
		}
	}
	
	// ----------------------------------
	// Send the pdf document to email
	// ----------------------------------
	private void emailpdf() 
	{
		// Reads the file_path set by the preceding download. The chooser offers any app that
		// accepts an application/pdf stream.
		Uri path = Uri.fromFile(new File(file_path));
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("application/pdf");
		// the attachment
		emailIntent.putExtra(Intent.EXTRA_STREAM, path);
		mLoading1.cancel();
		getContext().startActivity(
				Intent.createChooser(emailIntent, "Send email using:"));
		
	}
	
	// ----------------------------------
	// Open the downloaded pdf document for printing
	// ----------------------------------
	protected void callPrint() 
	{
		
		String docMimeType = "application/pdf";
		String docTitle = mDataHolder.mTitle;
		File file = new File(file_path);
		Uri docUri = Uri.fromFile(file);
	
		// PrintActivity receives the file as data with the PDF MIME type, and the document title
		// in the "title" extra.
		Intent i = new Intent(getContext(), PrintActivity.class);
		i.setDataAndType(docUri, docMimeType);
		
		i.putExtra("title", docTitle);
		mLoading1.cancel();
		getContext().startActivity(i);
		
	}

	// ---------------------------------------------
	// Download details
	// ---------------------------------------------
	protected void downloadPdfContent(String urlToDownload) 
	{
		try 
		{
			URL url = new URL(urlToDownload);
			URLConnection ucon = url.openConnection();
			ucon.connect();
		
			PATH = Environment.getExternalStorageDirectory() + "/" + StaticData.varDoctorName+ "/";
			Date date = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			filename = sdf.format(date) + ".pdf";
			file_path = PATH + filename;
			File file = new File(PATH);
			file.mkdirs();
			File outputFile = new File(file, filename);
			FileOutputStream fos = new FileOutputStream(outputFile);

			InputStream is = url.openStream();
			byte[] buffer = new byte[1024];
			int len;
		
			while ((len = is.read(buffer)) != -1)
			{
				fos.write(buffer, 0, len);
			}
			fos.close();
			is.close();
			// callPrint is reached only after a complete copy; a failure skips it and the catch
			// cancels the spinner instead.
			callPrint();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			mLoading1.cancel();
		}
	}
}
