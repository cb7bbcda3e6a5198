/*
 * Fetches a grid's custom icon description from the server page for that grid kind and doctor,
 * cached on disk by SettingsData.parseCached, and turns the first Icon element's attributes into
 * one IconInfo. Labels default to empty strings, while icon names stay null when absent.
 */
package com.dorronia.docapp.addon;

import android.sax.RootElement;
import android.sax.StartElementListener;

import com.dorronia.docapp.StaticStringURLs;

import org.xml.sax.Attributes;

/**
 * A custom icon of a grid: its label, the label in the other language and the names of its
 * drawables. The custom grid's icon also names the eye glasses and contact lens entries.
 */
public class IconInfo
{
	/**
	 * The kind values passed to getIconInfo; each one is sent as the id parameter and picks its
	 * own cache file.
	 */
	public static final int CUSTOM = 1, PATIENT = 2, PRACTICE = 3, SERVICE = 4;

	public String mTitle, label_lang, mImageURL, icon1, eyeglass, eyeglass_lang, eyeglass_icon, contactlens,
			contactlens_lang, contact_icon;

	/**
	 * The first Icon of iNewIcon.aspx?id=kind&dr=nId, cached like the settings; null when there
	 * is none.
	 */
	public static IconInfo getIconInfo(int kind, int nId, boolean internetAccess)
	{
		// A one-slot array lets the anonymous listener hand its result back, since a captured
		// local must be final.
		final IconInfo[] icon = new IconInfo[1];
		RootElement root = new RootElement("AllIcons");
		root.getChild("Icon").setStartElementListener(new StartElementListener()
		{
			public void start(Attributes a)
			{
				// Only the first Icon element is kept; later ones are ignored.
				if (icon[0] != null)
					return;
				IconInfo i = new IconInfo();
				i.mTitle = value(a, "label");
				i.label_lang = value(a, "label_lang");
				// Both fields take the raw icon attribute, so either may be null.
				i.mImageURL = a.getValue("icon");
				i.icon1 = a.getValue("icon");
				i.eyeglass = value(a, "eyeglass");
				i.eyeglass_lang = value(a, "eyeglass_lang");
				i.eyeglass_icon = a.getValue("eyeglass_icon");
				i.contactlens = value(a, "contactlens");
				i.contactlens_lang = value(a, "contactlens_lang");
				i.contact_icon = a.getValue("contact_icon");
				icon[0] = i;
			}
		});
		// The patient grid's icon is cached under the name PatientDataHolder.getIconInfo reads.
		String file = kind == PATIENT ? StaticStringURLs.mPatientIconURLFile : "iNewIcon" + kind + ".aspx";
		SettingsData.parseCached(StaticStringURLs.mIconURL + kind + "&dr=" + nId, file, internetAccess, root);
		return icon[0];
	}

	/**
	 * A label that is absent reads "", which hides its icon.
	 */
	static String value(Attributes a, String name)
	{
		String v = a.getValue(name);
		return v == null ? "" : v;
	}
}
