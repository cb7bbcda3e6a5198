/*
 * Holds a header title that never changes and reports itself only as a section. The adapter
 * therefore uses the header layout and never treats it as a video.
 */
package com.dorronia.docapp;

/**
 * A section header of the video list ("Downloaded Videos", "Video Downloads", "Youtube Videos").
 */
public class PatientEduVideoSectionItem implements PatientEduVideoItem
{
	private final String title;

	public PatientEduVideoSectionItem(String title)
	{
		this.title = title;
	}

	public String getTitle()
	{
		return title;
	}

	@Override
	public boolean isSection()
	{
		return true;
	}

	@Override
	public boolean isDownloaded()
	{
		return false;
	}

	@Override
	public boolean isYoutube()
	{
		return false;
	}
}
