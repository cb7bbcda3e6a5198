/*
 * A plain string record of one log entry; fields start null and the Context argument is not kept.
 */
package com.dorronia.docapp.enhancement;

import android.content.Context;

/**
 * One entry of a log as strings, filled by DBStore.getLogDetailsInfo.
 */
public class LogDataHolder
{
	public String LogDetailsId;
	public String LogId;
	public String Comments;
	public String Result;
	public String LogDate;

	public LogDataHolder(Context context)
	{
	}
}
