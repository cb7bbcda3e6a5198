/*
 * Manages one SQLite file copied out of a zipped asset: createDataBase extracts it once,
 * openDataBase opens it read-write, and upgradeDatabaseManually re-extracts it when the open
 * copy's user_version is below DATABASE_VERSION. getDB returns null until openDataBase succeeds
 * and again after close.
 */
package com.mt.mtframework;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipInputStream;

/**
 * The app's SQLite database, shipped zipped in the assets. The first start unzips it into the
 * given folder; later starts open the copy there.
 */
public class MtDataBaseHelper
{
	Context mContext;
	String mDbPath;
	String mAssetName;
	SQLiteDatabase mDb;

	public MtDataBaseHelper(Context context, String dirPath, String assetName)
	{
		mContext = context;
		mAssetName = assetName;
		// dirPath is joined without a separator, so it must end with one; for example,
		// "app.db.zip" becomes dirPath plus "app.db".
		mDbPath = dirPath + assetName.replace(".zip", "");
	}

	/**
	 * Unzips the shipped database unless a copy is already there.
	 */
	public void createDataBase() throws IOException
	{
		File db = new File(mDbPath);
		if (db.exists())
			return;
		db.getParentFile().mkdirs();
		ZipInputStream zip = new ZipInputStream(mContext.getAssets().open(mAssetName));
		try
		{
			// Only the first entry of the zip is copied.
			if (zip.getNextEntry() == null)
				throw new IOException(mAssetName + " holds no database");
			// copy closes the file stream; the finally block closes the zip.
			copy(zip, new FileOutputStream(db));
		}
		finally
		{
			zip.close();
		}
	}

	static void copy(InputStream in, OutputStream out) throws IOException
	{
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1)
			out.write(buffer, 0, n);
		out.close();
	}

	public void openDataBase() throws SQLException
	{
		mDb = SQLiteDatabase.openDatabase(mDbPath, null, SQLiteDatabase.OPEN_READWRITE);
	}

	/**
	 * A copy older than the shipped schema (PRAGMA user_version) is replaced by the shipped one.
	 */
	public void upgradeDatabaseManually()
	{
		// Does nothing until openDataBase has run; a copy at version 0 is below DATABASE_VERSION 1
		// and gets replaced.
		if (mDb == null || mDb.getVersion() >= DATABASE_VERSION)
			return;
		close();
		new File(mDbPath).delete();
		try
		{
			createDataBase();
		}
		catch (IOException e)
		{
			throw new SQLException(e.getMessage());
		}
		openDataBase();
	}

	public static final int DATABASE_VERSION = 1;

	public SQLiteDatabase getDB()
	{
		return mDb;
	}

	public void close()
	{
		if (mDb != null)
			mDb.close();
		mDb = null;
	}
}
