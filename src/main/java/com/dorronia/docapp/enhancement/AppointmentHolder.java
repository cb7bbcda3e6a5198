/*
 * A plain string record of one appointment; the constructor ignores its Context, leaving all
 * fields null until set.
 */
package com.dorronia.docapp.enhancement;

import android.content.Context;

/**
 * One row of tblAppointment as strings, filled by DBStore.getAppointments.
 */
public class AppointmentHolder
{
	public String AppointmentId;
	public String AppointmentDtTm;
	public String DoctorName;
	public String Speciality;
	public String Notes;

	public AppointmentHolder(Context context)
	{
	}
}
