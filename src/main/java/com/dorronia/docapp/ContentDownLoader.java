/*
 * Fetches one URL and stores its body as a file under a given folder, replacing any copy already
 * there. The connection, the read into memory and the write all run in a single call on the
 * caller's thread. On failure the old file is kept and nothing is reported to the caller except
 * through the log. The Cache and Images folders are built by callers, which pass the folder as
 * dirPath and the file name as fileName.
 */
package com.dorronia.docapp;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Keeps copies of the server's content on the device: the feeds under mDownloadDir/Cache, which
 * the data holders read when offline, and the images under mDownloadDir/Images, which the rows
 * and detail views decode when offline.
 */
public class ContentDownLoader {

	/**
	 * GETs url and writes the body to dirPath/fileName, creating the folders it needs and
	 * replacing an older copy. It runs on the caller's thread, so callers use a background
	 * step. A failed download is only logged, and an older copy is then left as it was.
	 */
	public static void DownloadFromUrl(String url, String fileName, String dirPath) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// 15000 ms means up to 15 seconds to connect and up to 15 seconds of silence on any
			// single read. A slow transfer is never cut off while data keeps arriving.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			// Any status other than 200, such as 404 or 304, counts as a failure, and the existing
			// file is not touched.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e("ContentDownLoader", "HTTP " + conn.getResponseCode() + " for " + url);
				conn.disconnect();
				return;
			}
			// The whole body is read before the file is opened, so a broken transfer does not
			// leave half a file in place of the old copy.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			// read returns -1 at the end of the stream, and each pass appends only the n bytes
			// just read.
			while ((n = in.read(buffer)) != -1) {
				body.write(buffer, 0, n);
			}
			in.close();
			conn.disconnect();

			// The parent is made rather than dirPath itself, so a name holding a sub-folder
			// such as "staff/a.png" gets its folder too.
			File file = new File(dirPath, fileName);
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			out.write(body.toByteArray());
			out.close();
		} catch (Exception e) {
			// Every exception lands here, from a malformed url to a failed write. It is logged
			// with the url.
			Log.e("ContentDownLoader", "download of " + url + " failed", e);
		}
	}
}
