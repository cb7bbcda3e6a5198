/*
 * Carries one row of up to six string columns between activities. writeToParcel writes mString1 to
 * mString6 in that order, and the Parcel constructor reads them back in the same order, so the two
 * lists must stay matched. CREATOR is the static field Android looks up to rebuild the object from
 * a parcel.
 */
package com.dorronia.docapp;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One database row as strings, in the order of the query's columns. It travels in intents.
 */
public class DataHolder implements Parcelable
{
	public String mString1;
	public String mString2;
	public String mString3;
	public String mString4;
	public String mString5;
	public String mString6;

	public DataHolder(Context context)
	{
	}

	DataHolder(Parcel in)
	{
		mString1 = in.readString();
		mString2 = in.readString();
		mString3 = in.readString();
		mString4 = in.readString();
		mString5 = in.readString();
		mString6 = in.readString();
	}

	/**
	 * 0 means the contents hold no file descriptors.
	 */
	public int describeContents()
	{
		return 0;
	}

	public void writeToParcel(Parcel out, int flags)
	{
		out.writeString(mString1);
		out.writeString(mString2);
		out.writeString(mString3);
		out.writeString(mString4);
		out.writeString(mString5);
		out.writeString(mString6);
	}

	/**
	 * Android finds this field by reflection, so it must stay public, static, final and named
	 * CREATOR.
	 */
	public static final Parcelable.Creator<DataHolder> CREATOR = new Parcelable.Creator<DataHolder>()
	{
		public DataHolder createFromParcel(Parcel in)
		{
			return new DataHolder(in);
		}

		public DataHolder[] newArray(int size)
		{
			return new DataHolder[size];
		}
	};
}
