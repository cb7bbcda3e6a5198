/*
 * A plain string record of one log; the constructor stores nothing.
 */
package com.dorronia.docapp.enhancement;

import android.content.Context;

/**
 * One row of tblLogs as strings, filled by DBStore.getLogsInfo.
 */
public class LogHolder
{
	public String LogId;
	public String LogName;
	public String LogDate;

	public LogHolder(Context context)
	{
	}
}
