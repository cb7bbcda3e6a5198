/*
 * A plain string record of one appointment alarm; the Context argument is not kept, so every field
 * is null until the caller assigns it.
 */
package com.dorronia.docapp.enhancement;

import android.content.Context;

/**
 * One alarm of an appointment (a row of tblAppointmentDetails), filled by
 * DBStore.getAppointmentAlarms. Alarm is "1" when on.
 */
public class AppointmentDataHolder
{
	public String AppointmentDetailsId;
	public String AppointmentId;
	public String AppointmentDtTm;
	public String Alarm;
	public String IsDefault;

	public AppointmentDataHolder(Context context)
	{
	}
}
