/*
 * Runs each download on MtThread's shared workers and posts every callback through a main-looper
 * Handler, so listeners always run on the UI thread. onFinished always gets null for data, since
 * the bytes go to the file.
 */
package com.mt.mtframework;

import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL into a file. Progress and the end are reported on the UI thread; the result
 * is 1 on success, 0 with the exception on failure.
 */
public class MtFileDownloader
{
	MtDownloadProgressListener mListener;
	String mFilePath;
	Handler mHandler = new Handler(Looper.getMainLooper());

	public MtFileDownloader(MtDownloadProgressListener listener, String filePath)
	{
		mListener = listener;
		mFilePath = filePath;
	}

	public void execute(final String url)
	{
		MtThread.sWorkers.execute(new Runnable()
		{
			public void run()
			{
				try
				{
					download(url);
					finish(1L, null);
				}
				catch (Exception e)
				{
					finish(0L, e);
				}
			}
		});
	}

	void download(String url) throws Exception
	{
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		// Any status other than 200 fails before the file is opened, so an error page is never
		// written.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
			throw new Exception("Download failed: HTTP " + conn.getResponseCode());
		// This is -1 when the server sends no length, which suppresses all progress reports.
		long total = conn.getContentLength();
		InputStream in = conn.getInputStream();
		OutputStream out = new FileOutputStream(mFilePath);
		try
		{
			byte[] buffer = new byte[8192];
			long done = 0;
			int reported = 0;
			int n;
			while ((n = in.read(buffer)) != -1)
			{
				out.write(buffer, 0, n);
				// For example, with total 200 and a first read of 50 bytes, 50*100/200 is 25, so
				// percents 1 to 25 are posted one by one.
				done += n;
				// Every percent reached is reported once, in order: the listeners step their bar by
				// one for each new value.
				while (total > 0 && reported < done * 100 / total)
					progress(++reported);
			}
		}
		finally
		{
			// Closed in finally so the file and connection are released whether or not the copy
			// completes.
			out.close();
			in.close();
			conn.disconnect();
		}
	}

	void progress(final int percent)
	{
		mHandler.post(new Runnable()
		{
			public void run()
			{
				mListener.onProgress(percent);
			}
		});
	}

	void finish(final Long result, final Exception ex)
	{
		mHandler.post(new Runnable()
		{
			public void run()
			{
				mListener.onFinished(result, null, ex);
			}
		});
	}
}
