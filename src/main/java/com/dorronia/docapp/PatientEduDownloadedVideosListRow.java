/*
 * Reports itself only as downloaded, neither a section nor YouTube, so the adapter can cast it and
 * show videoTitle in the downloaded-video layout.
 */
package com.dorronia.docapp;

/**
 * A video already stored on the device (a tblDownloadedVideo row), listed by its title.
 */
public class PatientEduDownloadedVideosListRow implements PatientEduVideoItem
{
	public String videoTitle;

	public PatientEduDownloadedVideosListRow(String videoTitle)
	{
		this.videoTitle = videoTitle;
	}

	@Override
	public boolean isSection()
	{
		return false;
	}

	@Override
	public boolean isDownloaded()
	{
		return true;
	}

	@Override
	public boolean isYoutube()
	{
		return false;
	}
}
