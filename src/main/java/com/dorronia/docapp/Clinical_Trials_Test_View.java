/*
 * Shows a Clinical Trials header and hands a PDF bundled in the app assets to an external viewer
 * each time the view appears. viewWillAppear styles the header and calls CopyReadAssets. That
 * method copies the asset into the app's files directory with copyFile, then starts an ACTION_VIEW
 * intent for the copy through a FileProvider URI.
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

public class Clinical_Trials_Test_View extends MtView {
	public static int VIEW_RESOURCE_ID =  R.layout.clinical_trials_view;
	MtDrawableManager mDrawables;
	public String mTitle, mDesc,mImageURL;
	public Clinical_Trials_Test_View(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Clinical_Trials_Test_View(Context context) {
		super(context);
	}

	@Override
	public void OnInflated() {
	}

	@Override
	public void viewWillDisappear() {


	}

	@Override
	public void viewWillAppear() {


		TextView mHeader = (TextView) findViewById(R.id.patient_sel_edu_header_text);
		mHeader.setTypeface(Typeface.create("georgia", Typeface.BOLD_ITALIC),Typeface.BOLD_ITALIC);
		mHeader.setTextColor(Color.DKGRAY);
		mHeader.setText("Clinical Trials");

		WebView help = (WebView)findViewById(R.id.WebView01);

		CopyReadAssets();

	}
	// Copies the bundled PDF into app storage and opens it in an external viewer
	private void CopyReadAssets()
	{
		String filename="Clinical_Trials.pdf";
		AssetManager assetManager = getContext().getAssets();

		// openFileOutput writes into getFilesDir under the same name, so out points at the copy
		// made below. MODE_PRIVATE replaces any earlier copy.
		File out = new File(getContext().getFilesDir(), filename);
		try {
			InputStream in = assetManager.open(filename);
			OutputStream os = getContext().openFileOutput(out.getName(),
					Context.MODE_PRIVATE);
			copyFile(in, os);

			in.close();
			os.flush();
			os.close();
		} catch (Exception e) {
			// A failed copy is only logged, and the intent below is still built for whatever file
			// is at that path.
			Log.e("tag", e.getMessage());
		}
		try {

			WebView help = (WebView)findViewById(R.id.WebView01);

			help.getSettings().setJavaScriptEnabled(true);
			help.setContentDescription("application/pdf");

			Intent intent = new Intent(Intent.ACTION_VIEW);
			// getUriForFile needs a provider registered under this authority. The read grant lets
			// the receiving app open a file kept in private storage.
			intent.setDataAndType(
					FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", out),
					"application/pdf");
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.putExtra(Intent.EXTRA_TITLE, "Clinical Trials");
			getContext().startActivity(intent);

		} catch (Exception e) {
			// Any failure in this block, including having no app that can handle PDFs, shows this
			// toast.
			Toast.makeText(getContext(), "No Activity found to open PDF", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Copies in 1 KB chunks until read returns -1. A final chunk of 300 bytes writes only those
	 * 300. Closing the streams is left to the caller.
	 */
	private void copyFile(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}
	
}
