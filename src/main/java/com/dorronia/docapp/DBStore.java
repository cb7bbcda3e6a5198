/*
 * Wraps one MtDataBaseHelper and turns the results of caller-supplied SQL into lists of holder
 * objects, one holder per row. The constructor prepares the databases directory, calls
 * createDataBase and close, then openDataBase and upgradeDatabaseManually, so a DBStore can be
 * queried as soon as it is built. Each reader method runs its query through rawQuery, looks up a
 * fixed set of column names, copies every row's values as strings into a new holder, and closes
 * the cursor. Callers must select columns with exactly those names, and close releases the helper
 * when the owner is done.
 */
package com.dorronia.docapp;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.dorronia.docapp.enhancement.AppointmentDataHolder;
import com.dorronia.docapp.enhancement.AppointmentHolder;
import com.dorronia.docapp.enhancement.LogDataHolder;
import com.dorronia.docapp.enhancement.LogHolder;
import com.dorronia.docapp.enhancement.MedDoseDataHolder;
import com.dorronia.docapp.enhancement.MedDoseHolder;
import com.mt.mtframework.MtDataBaseHelper;
import com.mt.mtframework.MtUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Holds no cache: every call goes back to the database, so results always reflect the latest
 * executeSQL writes.
 */
public class DBStore {
	/**
	 * All reads and writes go through getDB() on this helper; each reader method returns null
	 * (getCount returns 0) while it is null.
	 */
	MtDataBaseHelper mDatabase;
	/**
	 * Static, so it is shared by every DBStore and rewritten with the same path each time one is
	 * constructed.
	 */
	private static String packagePath;
	/**
	 * Passed into every holder built from a row and used as the owner of executeSQL's error
	 * message box.
	 */
	public Context mContext;

	public DBStore(Context context)
	{		
		// The app's own databases directory, created before the helper is built, so createDataBase
		// has a directory to write into.
		packagePath = context.getApplicationInfo().dataDir + "/databases/";
		File filePath = new File(packagePath);
		if (!filePath.exists())
		{
			filePath.mkdirs();
		}
		
		mContext = context;
		mDatabase = new MtDataBaseHelper(mContext, packagePath, "DocApp.Db.zip");
		
		try
		{
 			// Runs before openDataBase. The helper is closed in between, so the openDataBase call
 			// below is the one that leaves it open for queries.
 			mDatabase.createDataBase();
			mDatabase.close();
		}
		catch (IOException ioe)
		{

		}
    
		try
		{
			mDatabase.openDataBase();
			// Runs only when openDataBase did not throw, because both calls share one try block.
			mDatabase.upgradeDatabaseManually();
		}
		catch(SQLException sqle)
		{

		}
	}
	
	
	/**
	 * DOCMain calls this from onDestroy; with a null helper it does nothing.
	 */
	public void close()
	{
		if (mDatabase != null)
		{
			mDatabase.close();
		}
	}
	
	/**
	 * Maps LinkUrl to mString1, Id to mString2 and Title to mString3. Returns an empty list when
	 * the query matches no rows, and null when the helper or the cursor is null.
	 */
	public ArrayList<DataHolder> getDownloadInfo(String query)
	{
		if (mDatabase == null) return null;

		ArrayList<DataHolder> mdata = new ArrayList<DataHolder>();
		Cursor mCursor = mDatabase.getDB().rawQuery(query, null);
		if (mCursor != null)
		{
			// The do-while reads a row before it tests moveToNext, so it may only start when at
			// least one row exists. With 3 rows, moveToFirst and then two true moveToNext calls
			// build 3 holders, and the third call returns false.
			if (mCursor.getCount() > 0)
			{				
				// getColumnIndexOrThrow throws IllegalArgumentException when the query's result
				// has no column of that name.
				int indx1 = mCursor.getColumnIndexOrThrow("LinkUrl");
				int indx2 = mCursor.getColumnIndexOrThrow("Id");
				int indx3 = mCursor.getColumnIndexOrThrow("Title");	

				mCursor.moveToFirst();
				do
				{
					DataHolder mHolder = new DataHolder(mContext);
					
					mHolder.mString1 = mCursor.getString(indx1);
					mHolder.mString2 = mCursor.getString(indx2);
					mHolder.mString3 = mCursor.getString(indx3);
					
					mdata.add(mHolder);
				}
				
				while (mCursor.moveToNext());
				mCursor.close();
			}
			else
			{
				mCursor.close();
			}
		}
		else
		{
			return null;
		}
		return mdata;		
	}

	/**
	 * Intended for statements that return no rows. A SQLException is shown to the user as a
	 * message box and not rethrown, so the caller gets no signal that the statement failed.
	 */
	public void executeSQL(String query)
	{
		try
		{
			mDatabase.getDB().execSQL(query);
		}
		catch(SQLException sqle)
		{
			MtUtils.showMsgBox(sqle.getLocalizedMessage(), mContext);		
		}		
	}

	/**
	 * Same row walk as getDownloadInfo, mapping NoteId, NoteDtTm and Note to mString1, mString2
	 * and mString3.
	 */
	public ArrayList<DataHolder> getNotesInfo(String query)
	{
		if (mDatabase == null) return null;

		ArrayList<DataHolder> mdata = new ArrayList<DataHolder>();
		Cursor mCursor = mDatabase.getDB().rawQuery(query, null);
		if (mCursor != null)
		{
			if (mCursor.getCount() > 0)
			{				
				int indx1 = mCursor.getColumnIndexOrThrow("NoteId");
				int indx2 = mCursor.getColumnIndexOrThrow("NoteDtTm");
				int indx3 = mCursor.getColumnIndexOrThrow("Note");	

				mCursor.moveToFirst();
				do
				{
					DataHolder mHolder = new DataHolder(mContext);
					
					mHolder.mString1 = mCursor.getString(indx1);
					mHolder.mString2 = mCursor.getString(indx2);
					mHolder.mString3 = mCursor.getString(indx3);
					
					mdata.add(mHolder);
				}
				
				while (mCursor.moveToNext());
				mCursor.close();
			}
			else
			{
				mCursor.close();
			}
		}
		else
		{
			return null;
		}
		return mdata;
	}
	/**
	 * Fills six string slots in column order: AppointmentId, AppointmentDtTm, Note, DayBefore,
	 * WeekBefore and OnTime go to mString1 through mString6.
	 */
	public ArrayList<DataHolder> getAppointmentsInfo(String query)
	{
		if (mDatabase == null) return null;

		ArrayList<DataHolder> mdata = new ArrayList<DataHolder>();
		Cursor mCursor = mDatabase.getDB().rawQuery(query, null);
		if (mCursor != null)
		{
			if (mCursor.getCount() > 0)
			{				
				int indx1 = mCursor.getColumnIndexOrThrow("AppointmentId");
				int indx2 = mCursor.getColumnIndexOrThrow("AppointmentDtTm");
				int indx3 = mCursor.getColumnIndexOrThrow("Note");	
				int indx4 = mCursor.getColumnIndexOrThrow("DayBefore");
				int indx5 = mCursor.getColumnIndexOrThrow("WeekBefore");
				int indx6 = mCursor.getColumnIndexOrThrow("OnTime");

				mCursor.moveToFirst();
				do
				{
					DataHolder mHolder = new DataHolder(mContext);
					
					mHolder.mString1 = mCursor.getString(indx1);
					mHolder.mString2 = mCursor.getString(indx2);
					mHolder.mString3 = mCursor.getString(indx3);
					mHolder.mString4 = mCursor.getString(indx4);
					mHolder.mString5 = mCursor.getString(indx5);
					mHolder.mString6 = mCursor.getString(indx6);
					mdata.add(mHolder);
				}
				
				while (mCursor.moveToNext());
				mCursor.close();
			}
			else
			{
				mCursor.close();
			}
		}
		else
		{
			return null;
		}
		return mdata;
	}
	
	/**
	 * Maps EventId, AlarmDtTm and AlarmType to mString1, mString2 and mString3 of each holder.
	 */
	public ArrayList<DataHolder> getAlarmsInfo(String query)
	{
		if (mDatabase == null) return null;

		ArrayList<DataHolder> mdata = new ArrayList<DataHolder>();
		Cursor mCursor = mDatabase.getDB().rawQuery(query, null);
		if (mCursor != null)
		{
			if (mCursor.getCount() > 0)
			{				
				int indx1 = mCursor.getColumnIndexOrThrow("EventId");
				int indx2 = mCursor.getColumnIndexOrThrow("AlarmDtTm");
				int indx3 = mCursor.getColumnIndexOrThrow("AlarmType");	

				mCursor.moveToFirst();
				do
				{
					DataHolder mHolder = new DataHolder(mContext);
					
					mHolder.mString1 = mCursor.getString(indx1);
					mHolder.mString2 = mCursor.getString(indx2);
					mHolder.mString3 = mCursor.getString(indx3);
					
					mdata.add(mHolder);
				}
				
				while (mCursor.moveToNext());
				mCursor.close();
			}
			else
			{
				mCursor.close();
			}
		}
		else
		{
			return null;
		}
		return mdata;
	}
	
	/**
	 * Returns the first row's holder, or null both when there are no rows and when getMessagesInfo
	 * returns null. For a query matching 3 messages, the other 2 are built and then discarded.
	 */
	public DataHolder getMessageInfo(String query)
	{
		ArrayList<DataHolder> msgs = getMessagesInfo(query);
		if (msgs != null && msgs.size() != 0)
			return msgs.get(0);
		else
			return null;
	}
	
	/**
	 * Maps MessageId, MessageDtTm, Title, Message and IsRead to mString1 through mString5. IsRead
	 * is kept as the string form of the column value.
	 */
	public ArrayList<DataHolder> getMessagesInfo(String query)
	{
		if (mDatabase == null) return null;

		ArrayList<DataHolder> mdata = new ArrayList<DataHolder>();
		Cursor mCursor = mDatabase.getDB().rawQuery(query, null);
		if (mCursor != null)
		{
			if (mCursor.getCount() > 0)
			{				
				int indx1 = mCursor.getColumnIndexOrThrow("MessageId");
				int indx2 = mCursor.getColumnIndexOrThrow("MessageDtTm");
				int indx3 = mCursor.getColumnIndexOrThrow("Title");
				int indx4 = mCursor.getColumnIndexOrThrow("Message");
				int indx5 = mCursor.getColumnIndexOrThrow("IsRead");

				mCursor.moveToFirst();
				do
				{
					DataHolder mHolder = new DataHolder(mContext);
					
					mHolder.mString1 = mCursor.getString(indx1);
					mHolder.mString2 = mCursor.getString(indx2);
					mHolder.mString3 = mCursor.getString(indx3);
					mHolder.mString4 = mCursor.getString(indx4);
					mHolder.mString5 = mCursor.getString(indx5);
					
					mdata.add(mHolder);
				}
				
				while (mCursor.moveToNext());
				mCursor.close();
			}
			else
			{
				mCursor.close();
			}
		}
		else
		{
			return null;
		}
		return mdata;
	}
	/**
	 * Expects a query whose first column of the first row holds the number, such as a COUNT(*)
	 * select; any further rows or columns are ignored.
	 */
	public int getCount(String query)
	{
		int cnt = 0;
		if (mDatabase == null) return 0;
		Cursor mCursor = mDatabase.getDB().rawQuery(query, null);
		if (mCursor != null)
		{
			if (mCursor.getCount() > 0)
			{				
				
				mCursor.moveToFirst();
				// getInt(0) reads column 0 whatever its name. A result of 12 returns 12, and a
				// query with no rows returns 0 through the else branch.
				cnt = mCursor.getInt(0);					
				mCursor.close();
			}
			else
			{
				mCursor.close();
				return 0;
			}
		}
		// Also reached with cnt still 0 when rawQuery gave a null cursor, so 0 stands for both no
		// rows and no cursor.
		return cnt;
	}
	
	/**
	 * Builds LogHolder objects, whose LogId, LogName and LogDate fields take the columns of the
	 * same names.
	 */
	public ArrayList<LogHolder> getLogsInfo(String query)
	{
		if (mDatabase == null) return null;

		ArrayList<LogHolder> mdata = new ArrayList<LogHolder>();
		Cursor mCursor = mDatabase.getDB().rawQuery(query, null);
		if (mCursor != null)
		{
			if (mCursor.getCount() > 0)
			{				
				int indx1 = mCursor.getColumnIndexOrThrow("LogId");
				int indx2 = mCursor.getColumnIndexOrThrow("LogName");
				int indx3 = mCursor.getColumnIndexOrThrow("LogDate");	

				mCursor.moveToFirst();
				do
				{
					LogHolder mHolder = new LogHolder(mContext);
					
					mHolder.LogId = mCursor.getString(indx1);
					mHolder.LogName = mCursor.getString(indx2);
					mHolder.LogDate = mCursor.getString(indx3);
					
					mdata.add(mHolder);
				}
				
				while (mCursor.moveToNext());
				mCursor.close();
			}
			else
			{
				mCursor.close();
			}
		}
		else
		{
			return null;
		}
		return mdata;
	}
	
	/**
	 * Copies LogDetailsId, LogId, Comments, Result and LogDate into LogDataHolder fields of the
	 * same names.
	 */
	public ArrayList<LogDataHolder> getLogDetailsInfo(String query)
	{
		if (mDatabase == null) return null;

		ArrayList<LogDataHolder> mdata = new ArrayList<LogDataHolder>();
		Cursor mCursor = mDatabase.getDB().rawQuery(query, null);
		if (mCursor != null)
		{
			if (mCursor.getCount() > 0)
			{				
				int indx1 = mCursor.getColumnIndexOrThrow("LogDetailsId");
				int indx2 = mCursor.getColumnIndexOrThrow("LogId");
				int indx3 = mCursor.getColumnIndexOrThrow("Comments");
				int indx4 = mCursor.getColumnIndexOrThrow("Result");
				int indx5 = mCursor.getColumnIndexOrThrow("LogDate");	

				mCursor.moveToFirst();
				do
				{
					LogDataHolder mHolder = new LogDataHolder(mContext);
					
					mHolder.LogDetailsId = mCursor.getString(indx1);
					mHolder.LogId = mCursor.getString(indx2);
					mHolder.Comments = mCursor.getString(indx3);
					mHolder.Result = mCursor.getString(indx4);
					mHolder.LogDate = mCursor.getString(indx5);
					
					mdata.add(mHolder);
				}
				
				while (mCursor.moveToNext());
				mCursor.close();
			}
			else
			{
				mCursor.close();
			}
		}
		else
		{
			return null;
		}
		return mdata;
	}
	/**
	 * Nine columns map one to one onto MedDoseHolder fields of the same names. Every value is read
	 * with getString, including dates and numbers.
	 */
	public ArrayList<MedDoseHolder> getMedDoseInfo(String query)
	{
		if (mDatabase == null) return null;

		ArrayList<MedDoseHolder> mdata = new ArrayList<MedDoseHolder>();
		Cursor mCursor = mDatabase.getDB().rawQuery(query, null);
		if (mCursor != null)
		{
			if (mCursor.getCount() > 0)
			{				
				int indx1 = mCursor.getColumnIndexOrThrow("MedDoseId");
				int indx2 = mCursor.getColumnIndexOrThrow("Medicine");
				int indx3 = mCursor.getColumnIndexOrThrow("Dose");
				int indx4 = mCursor.getColumnIndexOrThrow("Note");
				int indx5 = mCursor.getColumnIndexOrThrow("TOD");
				int indx6 = mCursor.getColumnIndexOrThrow("Starting"); 
				int indx7 = mCursor.getColumnIndexOrThrow("Ending"); 
				int indx8 = mCursor.getColumnIndexOrThrow("Direction"); 
				int indx9 = mCursor.getColumnIndexOrThrow("Frequency");

				mCursor.moveToFirst();
				do
				{
					MedDoseHolder mHolder = new MedDoseHolder(mContext);
					
					mHolder.MedDoseId = mCursor.getString(indx1);
					mHolder.Medicine = mCursor.getString(indx2);
					mHolder.Dose = mCursor.getString(indx3);
					mHolder.Note = mCursor.getString(indx4);
					mHolder.TOD = mCursor.getString(indx5);
					mHolder.Starting = mCursor.getString(indx6);
					mHolder.Ending = mCursor.getString(indx7);
					mHolder.Direction = mCursor.getString(indx8);
					mHolder.Frequency = mCursor.getString(indx9);
					
					mdata.add(mHolder);
				}
				
				while (mCursor.moveToNext());
				mCursor.close();
			}
			else
			{
				mCursor.close();
			}
		}
		else
		{
			return null;
		}
		return mdata;
	}
	/**
	 * Each row becomes a MedDoseDataHolder carrying DoseDetailsId, MedDoseId, DoseDtTm, Alarm and
	 * Repeat.
	 */
	public ArrayList<MedDoseDataHolder> getMedDoseAlarms(String query)
	{
		if (mDatabase == null) return null;
		ArrayList<MedDoseDataHolder> mdata = new ArrayList<MedDoseDataHolder>();
		Cursor mCursor = mDatabase.getDB().rawQuery(query, null);
		if (mCursor != null)
		{
			if (mCursor.getCount() > 0)
			{				
				int indx1 = mCursor.getColumnIndexOrThrow("DoseDetailsId");
				int indx2 = mCursor.getColumnIndexOrThrow("MedDoseId");
				int indx3 = mCursor.getColumnIndexOrThrow("DoseDtTm");
				int indx4 = mCursor.getColumnIndexOrThrow("Alarm");	
				int indx5 = mCursor.getColumnIndexOrThrow("Repeat");	

				mCursor.moveToFirst();
				do
				{
					MedDoseDataHolder mHolder = new MedDoseDataHolder(mContext);
					
					mHolder.DoseDetailsId = mCursor.getString(indx1);
					mHolder.MedDoseId = mCursor.getString(indx2);
					mHolder.DoseDtTm = mCursor.getString(indx3);
					mHolder.Alarm = mCursor.getString(indx4);
					mHolder.Repeat = mCursor.getString(indx5);
					
					mdata.add(mHolder);
				}
				
				while (mCursor.moveToNext());
				mCursor.close();
			}
			else
			{
				mCursor.close();
			}
		}
		else
		{
			return null;
		}
		return mdata;
	}
	
	/**
	 * Each row becomes an AppointmentDataHolder carrying AppointmentDetailsId, AppointmentId,
	 * AppointmentDtTm, Alarm and IsDefault.
	 */
	public ArrayList<AppointmentDataHolder> getAppointmentAlarms(String query)
	{
		if (mDatabase == null) return null;
		ArrayList<AppointmentDataHolder> mdata = new ArrayList<AppointmentDataHolder>();
		Cursor mCursor = mDatabase.getDB().rawQuery(query, null);
		if (mCursor != null)
		{
			if (mCursor.getCount() > 0)
			{				
				int indx1 = mCursor.getColumnIndexOrThrow("AppointmentDetailsId");
				int indx2 = mCursor.getColumnIndexOrThrow("AppointmentId");
				int indx3 = mCursor.getColumnIndexOrThrow("AppointmentDtTm");
				int indx4 = mCursor.getColumnIndexOrThrow("Alarm");	
				int indx5 = mCursor.getColumnIndexOrThrow("IsDefault");	

				mCursor.moveToFirst();
				do
				{
					AppointmentDataHolder mHolder = new AppointmentDataHolder(mContext);
					
					mHolder.AppointmentDetailsId = mCursor.getString(indx1);
					mHolder.AppointmentId = mCursor.getString(indx2);
					mHolder.AppointmentDtTm = mCursor.getString(indx3);
					mHolder.Alarm = mCursor.getString(indx4);
					mHolder.IsDefault = mCursor.getString(indx5);					
					mdata.add(mHolder);
				}
				
				while (mCursor.moveToNext());
				mCursor.close();
			}
			else
			{
				mCursor.close();
			}
		}
		else
		{
			return null;
		}
		return mdata;
	}
	
	/**
	 * Unlike getAppointmentsInfo, this reads DoctorName, Speciality and Notes into named
	 * AppointmentHolder fields instead of numbered strings.
	 */
	public ArrayList<AppointmentHolder> getAppointments(String query)
	{
		if (mDatabase == null) return null;
		ArrayList<AppointmentHolder> mdata = new ArrayList<AppointmentHolder>();
		Cursor mCursor = mDatabase.getDB().rawQuery(query, null);
		if (mCursor != null)
		{
			if (mCursor.getCount() > 0)
			{				
				int indx1 = mCursor.getColumnIndexOrThrow("AppointmentId");
				int indx2 = mCursor.getColumnIndexOrThrow("AppointmentDtTm");
				int indx3 = mCursor.getColumnIndexOrThrow("DoctorName");
				int indx4 = mCursor.getColumnIndexOrThrow("Speciality");	
				int indx5 = mCursor.getColumnIndexOrThrow("Notes");	

				mCursor.moveToFirst();
				do
				{
					AppointmentHolder mHolder = new AppointmentHolder(mContext);
					
					mHolder.AppointmentId = mCursor.getString(indx1);
					mHolder.AppointmentDtTm = mCursor.getString(indx2);
					mHolder.DoctorName = mCursor.getString(indx3);
					mHolder.Speciality = mCursor.getString(indx4);
					mHolder.Notes = mCursor.getString(indx5);					
					mdata.add(mHolder);
				}
				
				while (mCursor.moveToNext());
				mCursor.close();
			}
			else
			{
				mCursor.close();
			}
		}
		else
		{
			return null;
		}
		return mdata;
	}
}
