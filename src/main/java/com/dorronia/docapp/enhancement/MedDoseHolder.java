/*
 * A plain string record of one dose reminder; the constructor ignores its Context, so every field
 * stays null until the caller sets it, and screens parse the date fields with Utilities.
 */
package com.dorronia.docapp.enhancement;

import android.content.Context;

/**
 * One row of tblDoseReminder as strings, filled by DBStore.getMedDoseInfo. Starting, Ending and
 * TOD hold database date strings; Ending may be "Never".
 */
public class MedDoseHolder
{
	public String MedDoseId;
	public String Medicine;
	public String Dose;
	public String Note;
	public String TOD;
	public String Starting;
	public String Ending;
	public String Direction;
	public String Frequency;

	public MedDoseHolder(Context context)
	{
	}
}
