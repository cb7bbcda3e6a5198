/*
 * Reports itself only as a YouTube row, so the adapter can cast it and use name for the label and
 * videourl as the link to open.
 */
package com.dorronia.docapp;

/**
 * A YouTube link of the video list: its id, the name shown and the link opened on a tap.
 */
public class PatientEduYoutubeVideoListRow implements PatientEduVideoItem
{
	public String id;
	public String name;
	public String videourl;

	public PatientEduYoutubeVideoListRow(String id, String name, String videourl)
	{
		this.id = id;
		this.name = name;
		this.videourl = videourl;
	}

	@Override
	public boolean isSection()
	{
		return false;
	}

	@Override
	public boolean isDownloaded()
	{
		return false;
	}

	@Override
	public boolean isYoutube()
	{
		return true;
	}
}
