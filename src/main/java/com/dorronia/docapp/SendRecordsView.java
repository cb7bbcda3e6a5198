/*
 * Shows instructions for sending records: viewWillAppear fills the contact text and styled header
 * on each appearance. CopyReadAssets copies the bundled send_records.pdf from assets into internal
 * storage with copyFile, then asks another app to display it through an ACTION_VIEW intent
 * carrying a FileProvider content URI.
 */
package com.dorronia.docapp;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.FileProvider;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.mt.mtframework.MtDrawableManager;
import com.mt.mtframework.MtView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SendRecordsView extends MtView
{
	public static int VIEW_RESOURCE_ID = R.layout.send_records_view;

	public SendRecordsView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public SendRecordsView(Context context)
	{
		super(context);
	}

	MtDrawableManager mDrawables;
	public String mTitle;
	public String mDesc;
	public String mImageURL;

	@Override
	public void OnInflated()
	{

	}

	@Override
	public void viewWillAppear()
	{
		TextView text_email = (TextView) findViewById(R.id.contact);
		text_email
				.setText("Fax\n HIPAA Fax 555-010-0199\n\nE-Mail\nrecords@clinic.example");
		TextView info_text = (TextView) findViewById(R.id.patient_sel_edu_header_text);
		info_text.setTypeface(
				Typeface.create("georgia", Typeface.BOLD_ITALIC),
				Typeface.BOLD_ITALIC);
		info_text.setTextColor(Color.DKGRAY);

		info_text.setText("Send records to Dr. Doe");
	}

	@Override
	public void viewWillDisappear()
	{

	}

	/**
	 * Copy and launch are separate try blocks: a failed copy is only logged and the launch is
	 * still attempted. Any launch failure, such as no app for application/pdf or an authority with
	 * no matching provider declared in the manifest, shows the long toast.
	 */
	private void CopyReadAssets()
	{
		String filename = "send_records.pdf";
		AssetManager assetManager = getContext().getAssets();
		File outfile = new File(getContext().getFilesDir(), filename);
		InputStream in = null;
		OutputStream out = null;

		try
		{
			in = assetManager.open(filename);
			out = getContext().openFileOutput(outfile.getName(),
					Context.MODE_PRIVATE);

			copyFile(in, out);
			in.close();
			in = null;
			out.flush();
			out.close();
			out = null;
		}

		catch (Exception e)
		{
			Log.e("tag", e.getMessage());
		}
		try
		{

			WebView webview = (WebView) findViewById(R.id.WebView01);
			webview.getSettings().setJavaScriptEnabled(true);

			webview.setContentDescription("application/pdf");
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// This content URI points at the file written above, in getFilesDir() under the same name.
			intent.setDataAndType(
					FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", outfile),
					"application/pdf");
			// Grants the receiving app read access to the content URI; without it the viewer could
			// not open the app-private file.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			getContext().startActivity(intent);

		}

		catch (Exception e)
		{
			Toast.makeText(getContext(), "No Activity found to open PDF",
					Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Copies in 1024-byte chunks until read returns -1, writing only the bytes read each time: a
	 * 2500-byte file is written as 1024, 1024 and 452. The caller closes both streams.
	 */
	private void copyFile(InputStream in, OutputStream out) throws IOException
	{
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1)
		{
			out.write(buffer, 0, read);
		}
	}
}
