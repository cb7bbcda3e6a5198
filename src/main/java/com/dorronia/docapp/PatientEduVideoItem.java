/*
 * The section, downloaded and YouTube rows each set one flag true; the download-offer row sets
 * none.
 */
package com.dorronia.docapp;

/**
 * One entry of the mixed video list that PatientEduVideoListRow shows. The flags tell the adapter
 * which row layout to inflate and which class to cast the entry to.
 */
public interface PatientEduVideoItem
{
	public boolean isSection();
	public boolean isDownloaded();
	public boolean isYoutube();
}
