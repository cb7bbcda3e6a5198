/*
 * Callbacks for MtFileDownloader: percent steps, then one finish call.
 */
package com.mt.mtframework;

public interface MtDownloadProgressListener
{
	public void onProgress(int percent);

	public void onFinished(Long result, byte[] data, Exception ex);
}
