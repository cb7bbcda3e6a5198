/*
 * Prints one PDF file through PrintManager using a PrintDocumentAdapter built inside onCreate. The
 * file path comes from the path part of the intent's data Uri. The job name comes from the "title"
 * extra. The adapter's onLayout describes the document, onWrite streams the file's bytes unchanged
 * into the destination the print service gives, and onFinish closes the activity. The PDF is sent
 * as it is, so no page rendering is done here.
 */
package com.dorronia.docapp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Hands a downloaded PDF to Android's print service. The intent's data is the file Uri of the PDF
 * and the "title" extra names the print job. The activity stays open while the print dialog runs,
 * because the print job is tied to it, and finishes when printing is done or cancelled.
 */
public class PrintActivity extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// getPath takes only the path part of the file Uri, which is the file's location on disk.
		final File pdf = new File(getIntent().getData().getPath());
		String title = getIntent().getStringExtra("title");
		PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
		// Passing null for the attributes lets the print framework use its defaults.
		printManager.print(title, new PrintDocumentAdapter()
		{
			@Override
			public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras)
			{
				// The framework can cancel a layout, for example when the user changes settings,
				// and it must then be told through onLayoutCancelled.
				if(cancellationSignal.isCanceled())
				{
					callback.onLayoutCancelled();
					return;
				}
				// The file's own name becomes the document name passed to the print service. The
				// page count is left unknown because the PDF is never opened here.
				PrintDocumentInfo info = new PrintDocumentInfo.Builder(pdf.getName())
						.setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
						.setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN)
						.build();
				// true marks the layout as changed, so the framework goes on to call onWrite.
				callback.onLayoutFinished(info, true);
			}

			@Override
			public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback)
			{
				try
				{
					InputStream in = new FileInputStream(pdf);
					OutputStream out = new FileOutputStream(destination.getFileDescriptor());
					// The file is copied in 1024-byte chunks straight into the descriptor the
					// print service gave.
					byte[] buffer = new byte[1024];
					int len;
					while ((len = in.read(buffer)) != -1)
					{
						out.write(buffer, 0, len);
					}
					in.close();
					out.close();
					// The whole file is written, whatever pages were asked for, which is why
					// ALL_PAGES is reported.
					callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
				}
				catch (Exception e)
				{
					// Any read or write error is passed to the print service with its message.
					callback.onWriteFailed(e.getLocalizedMessage());
				}
			}

			@Override
			public void onFinish()
			{
				// The print job is tied to this activity, so it closes only here, once the job is
				// done or cancelled.
				finish();
			}
		}, null);
	}
}
