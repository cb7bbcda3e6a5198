/*
 * All three flags are false. That combination alone marks an entry as a download offer, whose name
 * the adapter shows.
 */
package com.dorronia.docapp;

/**
 * A video the server offers for download, listed by its name next to a download button.
 */
public class PatientEduVideoDownloadsListRow implements PatientEduVideoItem
{
	public String name;

	public PatientEduVideoDownloadsListRow(String name)
	{
		this.name = name;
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
		return false;
	}
}
