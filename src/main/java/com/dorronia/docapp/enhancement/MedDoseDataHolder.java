/*
 * A plain string record of one dose alarm, with numeric values kept as text; the Context argument
 * is not kept and fields start null.
 */
package com.dorronia.docapp.enhancement;

import android.content.Context;

/**
 * One alarm of a dose (a row of tblDoseDetails), filled by DBStore.getMedDoseAlarms. Alarm is "1"
 * when on; Repeat is 1 Never, 2 Daily, 3 Weekly or 4 Monthly.
 */
public class MedDoseDataHolder
{
	public String DoseDetailsId;
	public String MedDoseId;
	public String DoseDtTm;
	public String Alarm;
	public String Repeat;

	public MedDoseDataHolder(Context context)
	{
	}
}
