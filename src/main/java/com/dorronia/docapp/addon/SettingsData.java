/*
 * Loads the practice's feature flags from a cached settings page, filling one SettingsData per
 * Setting element by reflection, so each public String field takes the attribute of the same name.
 * parseCached is the shared step, also used by IconInfo: it refreshes the file in the cache folder
 * when online, then runs the given SAX root over whatever copy exists.
 */
package com.dorronia.docapp.addon;

import android.sax.Element;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Xml;

import com.dorronia.docapp.ContentDownLoader;
import com.dorronia.docapp.StaticStringURLs;

import org.xml.sax.Attributes;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * The practice's settings: one flag per screen or feature, "1" shown and "0" hidden. They come
 * from iAppSettings.aspx as the attributes of its Setting element, named like the fields.
 */
public class SettingsData
{
	/**
	 * Field names must match the attribute names exactly, since getSettings looks each one up by
	 * name through reflection.
	 */
	public String Splash_Ad, Make_Appointment, Refer_Someone, Request_Test_Results, Request_Billing, Request_Records,
			Request_Information, Ask_a_Question, Medication_Refills, Directory, Appointment_Reminder, Medication_Reminder,
			Research, Current_News, Current_Studies, Testimonials, Practice_Custom, Patient_Custom, Service_Custom,
			Custom_Icon_Patient, Patient_Education, Videos, Youtube, WebLinks, Social_Media, Service_Offered,
			Service_Testimonial, Insurance_Plans, Office_Forms, Note_Taker, Password_Protect, Feedback, Office_Hours,
			staff, mission, about, History, Home_Patient, Home_Service, Home_Reminders, Eye_Glass, Contact_Lens;

	public static final String FILE = "iAppSettings.aspx";

	/**
	 * Online the page is saved to the cache first; either way the cached copy is read. An absent
	 * flag reads "0". The list is empty when nothing was ever cached.
	 */
	public static ArrayList<SettingsData> getSettings(int nId, boolean internetAccess)
	{
		final ArrayList<SettingsData> settings = new ArrayList<SettingsData>();
		RootElement root = new RootElement("AppSettings");
		Element item = root.getChild("Setting");
		item.setStartElementListener(new StartElementListener()
		{
			public void start(Attributes attributes)
			{
				SettingsData data = new SettingsData();
				try
				{
					// getFields also returns the static FILE constant, which is skipped by name so
					// it is never written.
					for (Field f : SettingsData.class.getFields())
						if (f.getType() == String.class && !f.getName().equals("FILE"))
						{
							String value = attributes.getValue(f.getName());
							// A missing attribute becomes "0", so an absent flag hides its feature
							// rather than leaving null.
							f.set(data, value == null ? "0" : value);
						}
				}
				catch (IllegalAccessException e)
				{
					throw new RuntimeException(e);
				}
				settings.add(data);
			}
		});
		parseCached(StaticStringURLs.mSettingsURL + nId, FILE, internetAccess, root);
		return settings;
	}

	/**
	 * Saves the URL's page under the cache folder when online, then parses the cached file if
	 * there is one.
	 */
	static void parseCached(String url, String fileName, boolean internetAccess, RootElement root)
	{
		// Every cached page lives in this one Cache folder, so file names must differ per page.
		String dir = StaticStringURLs.mDownloadDir + "/Cache";
		if (internetAccess)
			ContentDownLoader.DownloadFromUrl(url, fileName, dir);
		File f = new File(dir, fileName);
		// With no cached copy the root's listeners never run, leaving callers with their empty
		// results.
		if (!f.exists())
			return;
		try
		{
			InputStream in = new FileInputStream(f);
			try
			{
				Xml.parse(in, Xml.Encoding.UTF_8, root.getContentHandler());
			}
			finally
			{
				in.close();
			}
		}
		catch (Exception e)
		{
			// Read and parse errors reach the caller as unchecked exceptions.
			throw new RuntimeException(e);
		}
	}
}
