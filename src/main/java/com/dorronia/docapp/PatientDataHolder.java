/*
 * Fetches XML lists from a server, or from files cached on the device, and turns each matching
 * element into a PatientDataHolder. Each static get method builds a URL from a base string plus
 * the numeric id, picking a language-specific base when the selected language is in
 * DOCAppMain.language. It then reads the text online via MtUtils.sendRequest or offline from
 * mDownloadDir/Cache, and walks it with an android.sax RootElement. A single holder, captured by
 * the start and end listeners, is refilled for every element, and copy() adds a snapshot of it to
 * the result list. Network and missing-file failures yield an empty list, while other I/O and most
 * parse errors surface as RuntimeException.
 */
package com.dorronia.docapp;

import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Xml;
import android.util.Xml.Encoding;

import com.dorronia.docapp.addon.DOCAppMain;
import com.mt.mtframework.MtUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * One instance carries one parsed XML entry, and which fields are filled depends on the fetch
 * method: list methods set mId, mTitle, mImageURL and mDescription; video and form methods set
 * mVideoURL; the login method sets user and pass; the questionnaire sets mQuestion and mType.
 * Fields a method never touches stay null.
 */
public class PatientDataHolder{

	public String mTitle;
	public String mDescription;
	public String mImageURL;
	public String mVideoURL;
	public String mId;
	public String user,pass,mQuestion,mType;
	/**
	 * Static, so a single pair of lists is shared by every instance and every caller for the life
	 * of the process.
	 */
	static ArrayList<String> youtubevideo= new ArrayList<String>();
	static ArrayList<String> youtubetitle = new ArrayList<String>();
	/**
	 * ID and firstChecked are set only through the two-argument constructor or setFirstChecked;
	 * copy() does not carry them, so parsed entries always hold 0 and false here.
	 */
	private int ID;
	private boolean firstChecked;
	/**
	 * Every parser reuses one holder for all elements, so each list entry must be a separate
	 * snapshot taken at the element's end. Without it the list would hold the same object many
	 * times, all showing the last element's values. Only the nine string fields are copied; ID,
	 * firstChecked and listItemName keep their defaults of 0, false and null.
	 */
	public PatientDataHolder copy()
	{
		PatientDataHolder data = new PatientDataHolder();
		data.mImageURL = mImageURL;
		data.mVideoURL = mVideoURL;
		data.mId = mId;
		data.mTitle = mTitle;
		data.mDescription = mDescription;
		data.user = user;
		data.pass = pass;
		data.mQuestion = mQuestion;
		data.mType = mType;
		return data;
	}
	
	private String listItemName;

	/**
	 * Builds a row with a known id and an initial checked state.
	 */
	public PatientDataHolder(int id, boolean firstChecked) {
		super();
		this.ID = id;
		this.firstChecked = firstChecked;
	}

	public PatientDataHolder() {
		
	}
	public boolean isFirstChecked() {
		return firstChecked;
	}

	public void setFirstChecked(boolean firstChecked) {
		this.firstChecked = firstChecked;
	}
	
	/**
	 * Returns the patient-education entries for nId, one per PatEdu child of AllPatEdu. When
	 * internetAccess is true the text comes from the server; otherwise it comes from the cached
	 * copy on the device. The list is filled only while parsing, which happens after the text is
	 * obtained, so any swallowed failure before that returns it empty.
	 */
	public static ArrayList<PatientDataHolder> getEducationInfo(int nId,boolean internetAccess)
	{
		ArrayList<PatientDataHolder> researchInfo = new ArrayList<PatientDataHolder>();
		String sURL;
		// The language-specific base is used when DOCAppMain.language contains the selected
		// language. The id is appended with %s%d, so a base ending in "=" with nId 42 gives a URL
		// ending in "=42".
		if(DOCAppMain.language.contains(StaticData.language_selected))
			 sURL = String.format("%s%d",StaticStringURLs.mPEducationURLlang, nId);
		else
			 sURL = String.format("%s%d",StaticStringURLs.mPEducationURL, nId);
		URL feedURL;
		InputStream iStream = null;
		String result="";
		try {
			// Online, the parsed text is whatever sendRequest returns. Offline, it is the whole
			// cache file read into a string. Both branches leave result holding the full document
			// before parsing starts.
			if(internetAccess)
			{
			result = MtUtils.sendRequest(sURL);
			feedURL = new URL(sURL);
			URLConnection hc = feedURL.openConnection();
			iStream = hc.getInputStream();
			
			}
			else
			{
				// A missing cache file throws FileNotFoundException, which is caught silently
				// below, so offline use before anything has been cached yields an empty list.
				File f = new File(StaticStringURLs.mDownloadDir+"/Cache/"+StaticStringURLs.mPEducationURLFile);
				iStream = new FileInputStream(f);
				result = MtUtils.StreamToString(iStream);
			}
		
		// Final so the anonymous listeners can write to it; it acts as the scratch record that
		// start and end fill in for each element.
		final PatientDataHolder patientDataHolder = new PatientDataHolder();
		RootElement root = new RootElement("AllPatEdu");
		Element item = root.getChild("PatEdu");
		
		// Fires at each PatEdu start tag. Attributes.getValue returns null for an absent
		// attribute, so a missing id, title or image clears the previous element's value rather
		// than leaving it behind.
		item.setStartElementListener(new StartElementListener(){
			public void start(Attributes attributes) {
				patientDataHolder.mId = attributes.getValue("id");
				patientDataHolder.mTitle = attributes.getValue("title");
				patientDataHolder.mImageURL = attributes.getValue("image");
			}});
		
		// Fires at the matching end tag with the element's text, which becomes mDescription. The
		// entry is added here, after both the attributes and the body are known, so a PatEdu
		// element contributes exactly one entry.
		item.setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				patientDataHolder.mDescription = body;
				researchInfo.add(patientDataHolder.copy());
			}});
			
		
		// A parse error is wrapped in RuntimeException, which none of the outer IOException
		// catches match, so it propagates to the caller instead of returning a partial list.
		try {
			Xml.parse(result, root.getContentHandler());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		} catch (FileNotFoundException e) {
		
		} catch (UnknownHostException e) {
		} catch (SocketException e) {
		} catch (MalformedURLException e) {
			// FileNotFoundException, UnknownHostException and SocketException are all IOException
			// subclasses. They are caught first and produce an empty result, while a bad URL or
			// any other I/O error is rethrown unchecked.
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return researchInfo;	
	}
	
	/**
	 * Same flow and XML shape as getEducationInfo, but online it uses the secured education bases.
	 * Offline it reads the same cache file as getEducationInfo, so both methods return the same
	 * entries when there is no connection.
	 */
	public static ArrayList<PatientDataHolder> getSecuredEducationInfo(int nId,boolean internetAccess)
	{
		ArrayList<PatientDataHolder> researchInfo = new ArrayList<PatientDataHolder>();
		String sURL;
		if(DOCAppMain.language.contains(StaticData.language_selected))
			 sURL = String.format("%s%d",StaticStringURLs.mPSecuredEducationURLlang, nId);
		else
			 sURL = String.format("%s%d",StaticStringURLs.mPSecuredEducationURL, nId);
		URL feedURL;
		InputStream iStream = null;
		String result="";
		try {
			if(internetAccess)
			{
			result = MtUtils.sendRequest(sURL);
			feedURL = new URL(sURL);
			URLConnection hc = feedURL.openConnection();
			iStream = hc.getInputStream();
			
			}
			else
			{
				// The cache path is fixed by a static file name rather than derived from nId, so
				// the offline result is the same for every id.
				File f = new File(StaticStringURLs.mDownloadDir+"/Cache/"+StaticStringURLs.mPEducationURLFile);
				iStream = new FileInputStream(f);
				result = MtUtils.StreamToString(iStream);
			}
		
		
		final PatientDataHolder patientDataHolder = new PatientDataHolder();
		RootElement root = new RootElement("AllPatEdu");
		Element item = root.getChild("PatEdu");
		
		item.setStartElementListener(new StartElementListener(){
			public void start(Attributes attributes) {
				patientDataHolder.mId = attributes.getValue("id");
				patientDataHolder.mTitle = attributes.getValue("title");
				patientDataHolder.mImageURL = attributes.getValue("image");
			}});
		
		item.setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				patientDataHolder.mDescription = body;
				researchInfo.add(patientDataHolder.copy());
			}});
			
		
		try {
			Xml.parse(result, root.getContentHandler());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		} catch (FileNotFoundException e) {
		
		} catch (UnknownHostException e) {
		} catch (SocketException e) {
		} catch (MalformedURLException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return researchInfo;	
	}
	
	
	/**
	 * Returns offered services, one per ServicesOff child of AllServicesOff, filling id, title,
	 * image and body text the same way as the education list.
	 */
	public static ArrayList<PatientDataHolder> getServicesInfo(int nId,boolean internetAccess)
	{
		ArrayList<PatientDataHolder> serInfo = new ArrayList<PatientDataHolder>();
		String sURL;
		if(DOCAppMain.language.contains(StaticData.language_selected))
			 sURL = String.format("%s%d",StaticStringURLs.mServicesURLlang, nId);
		else
			 sURL = String.format("%s%d",StaticStringURLs.mServicesURL, nId);
		URL feedURL;
		InputStream iStream = null;
		String result="";
		try {
			if(internetAccess)
			{
			result = MtUtils.sendRequest(sURL);
			feedURL = new URL(sURL);
			URLConnection hc = feedURL.openConnection();
			iStream = hc.getInputStream();
			
			}
			else
			{
				// Offline input is the services cache file; if it is absent the
				// FileNotFoundException catch returns an empty list.
				File f = new File(StaticStringURLs.mDownloadDir+"/Cache/"+StaticStringURLs.mServicesURLFile);
				iStream = new FileInputStream(f);
				result = MtUtils.StreamToString(iStream);
			}
		
		
		final PatientDataHolder patientDataHolder = new PatientDataHolder();
		RootElement root = new RootElement("AllServicesOff");
		Element item = root.getChild("ServicesOff");
		
		item.setStartElementListener(new StartElementListener(){
			public void start(Attributes attributes) {
				patientDataHolder.mId = attributes.getValue("id");
				patientDataHolder.mTitle = attributes.getValue("title");
				patientDataHolder.mImageURL = attributes.getValue("image");
			}});
		
		item.setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				patientDataHolder.mDescription = body;
				// Each ServicesOff end tag appends one snapshot, so the list order follows
				// document order.
				serInfo.add(patientDataHolder.copy());
			}});
			
		
		try {
			Xml.parse(result, root.getContentHandler());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		} catch (FileNotFoundException e) {
		
		} catch (UnknownHostException e) {
		} catch (SocketException e) {
		} catch (MalformedURLException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return serInfo;	
	}
	
	/**
	 * Returns insurance plans, one per InsurancePlan child of AllInsurancePlans, with the same id,
	 * title, image and body mapping and the same online and offline sources.
	 */
	public static ArrayList<PatientDataHolder> getAccInsuranceInfo(int nId,boolean internetAccess)
	{
		ArrayList<PatientDataHolder> insInfo = new ArrayList<PatientDataHolder>();
		String sURL;
		if(DOCAppMain.language.contains(StaticData.language_selected))
			 sURL = String.format("%s%d",StaticStringURLs.mAccInsuranceURLlang, nId);
		else
			 sURL = String.format("%s%d",StaticStringURLs.mAccInsuranceURL, nId);
		URL feedURL;
		InputStream iStream = null;
		String result="";
		try {
			if(internetAccess)
			{
			result = MtUtils.sendRequest(sURL);
			feedURL = new URL(sURL);
			URLConnection hc = feedURL.openConnection();
			iStream = hc.getInputStream();
			
			}
			else
			{
				File f = new File(StaticStringURLs.mDownloadDir+"/Cache/"+StaticStringURLs.mAccInsuranceURLFile);
				iStream = new FileInputStream(f);
				result = MtUtils.StreamToString(iStream);
			}
		
		
		final PatientDataHolder patientDataHolder = new PatientDataHolder();
		RootElement root = new RootElement("AllInsurancePlans");
		Element item = root.getChild("InsurancePlan");
		
		item.setStartElementListener(new StartElementListener(){
			public void start(Attributes attributes) {
				patientDataHolder.mId = attributes.getValue("id");
				patientDataHolder.mTitle = attributes.getValue("title");
				patientDataHolder.mImageURL = attributes.getValue("image");
			}});
		
		item.setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				patientDataHolder.mDescription = body;
				// One entry per InsurancePlan element, added once its text is known.
				insInfo.add(patientDataHolder.copy());
			}});
			
		
		try {
			Xml.parse(result, root.getContentHandler());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		} catch (FileNotFoundException e) {
		
		} catch (UnknownHostException e) {
		} catch (SocketException e) {
		} catch (MalformedURLException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return insInfo;	
	}
	
	/**
	 * Returns testimonials, one per Testimonial child of AllTestimonials, fetched online or from
	 * the testimonials cache file as internetAccess selects.
	 */
	public static ArrayList<PatientDataHolder> getTestimonialsInfo(int nId,boolean internetAccess)
	{
		ArrayList<PatientDataHolder> tesInfo = new ArrayList<PatientDataHolder>();
		String sURL;
		if(DOCAppMain.language.contains(StaticData.language_selected))
			 sURL = String.format("%s%d",StaticStringURLs.mTesimonialsURLlang, nId);
		else
			 sURL = String.format("%s%d",StaticStringURLs.mTesimonialsURL, nId);
		URL feedURL;
		InputStream iStream = null;
		String result="";
		try {
			if(internetAccess)
			{
			result = MtUtils.sendRequest(sURL);
			feedURL = new URL(sURL);
			URLConnection hc = feedURL.openConnection();
			iStream = hc.getInputStream();
			
			}
			else
			{
				File f = new File(StaticStringURLs.mDownloadDir+"/Cache/"+StaticStringURLs.mTesimonialsURLFile);
				iStream = new FileInputStream(f);
				result = MtUtils.StreamToString(iStream);
			}
		
		
		final PatientDataHolder patientDataHolder = new PatientDataHolder();
		RootElement root = new RootElement("AllTestimonials");
		Element item = root.getChild("Testimonial");
		
		item.setStartElementListener(new StartElementListener(){
			public void start(Attributes attributes) {
				patientDataHolder.mId = attributes.getValue("id");
				patientDataHolder.mTitle = attributes.getValue("title");
				patientDataHolder.mImageURL = attributes.getValue("image");
			}});
		
		item.setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				patientDataHolder.mDescription = body;
				tesInfo.add(patientDataHolder.copy());
			}});
			
		
		try {
			Xml.parse(result, root.getContentHandler());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		} catch (FileNotFoundException e) {
		
		} catch (UnknownHostException e) {
		} catch (SocketException e) {
		} catch (MalformedURLException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return tesInfo;	
	}
	
	/**
	 * Online only: it reads the video list straight from the connection's stream, with no cache
	 * fallback and no language variant. Each Video element yields an entry whose link is in
	 * mVideoURL; mDescription stays null because the end listener ignores the body.
	 */
	public static ArrayList<PatientDataHolder> getEduVideosInfo(int nId)
	{
		ArrayList<PatientDataHolder> vidInfo = new ArrayList<PatientDataHolder>();
		String sURL;
		sURL = String.format("%s%d",StaticStringURLs.mEduVideosURL, nId);
		URL feedURL;
		InputStream iStream;
		try 
		{
			feedURL = new URL(sURL);
			URLConnection hc = feedURL.openConnection();
			iStream = hc.getInputStream();
			final PatientDataHolder patientDataHolder = new PatientDataHolder();
			RootElement root = new RootElement("AllVideos");
			Element item = root.getChild("Video");
			
			// The url attribute goes into mVideoURL, which is where callers of the video methods
			// find the link.
			item.setStartElementListener(new StartElementListener(){
				public void start(Attributes attributes) {
					patientDataHolder.mId = attributes.getValue("id");
					patientDataHolder.mTitle = attributes.getValue("title");
					patientDataHolder.mVideoURL = attributes.getValue("url");
				}});
			
			item.setEndTextElementListener(new EndTextElementListener(){
				public void end(String body) {
					vidInfo.add(patientDataHolder.copy());
				}});
				
			
			try {
				// The stream is decoded as ISO-8859-1 regardless of what the server declares.
				// Parse errors are swallowed here, so the caller gets whatever Video entries were
				// completed before the failure, possibly none.
				Xml.parse(iStream, Encoding.ISO_8859_1, root.getContentHandler());
			} catch (Exception e) {
			}
		
		}catch (FileNotFoundException e) {
		} catch (SocketException se)
		{
		}catch (UnknownHostException e1) {
		
		}catch (MalformedURLException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return vidInfo;	
	}
	
	/**
	 * Same as getEduVideosInfo but built from the secured videos base; the element names, the
	 * ISO-8859-1 decoding and the partial-list behaviour on parse errors are identical.
	 */
	public static ArrayList<PatientDataHolder> getSecuredEduVideosInfo(int nId)
	{
		ArrayList<PatientDataHolder> vidInfo = new ArrayList<PatientDataHolder>();
		String sURL;
		sURL = String.format("%s%d",StaticStringURLs.mSecuredEduVideosURL, nId);
		URL feedURL;
		InputStream iStream;
		try 
		{
			feedURL = new URL(sURL);
			URLConnection hc = feedURL.openConnection();
			iStream = hc.getInputStream();
			final PatientDataHolder patientDataHolder = new PatientDataHolder();
			RootElement root = new RootElement("AllVideos");
			Element item = root.getChild("Video");
			
			item.setStartElementListener(new StartElementListener(){
				public void start(Attributes attributes) {
					patientDataHolder.mId = attributes.getValue("id");
					patientDataHolder.mTitle = attributes.getValue("title");
					patientDataHolder.mVideoURL = attributes.getValue("url");
				}});
			
			item.setEndTextElementListener(new EndTextElementListener(){
				public void end(String body) {
					vidInfo.add(patientDataHolder.copy());
				}});
				
			
			try {
				Xml.parse(iStream, Encoding.ISO_8859_1, root.getContentHandler());
			} catch (Exception e) {
			}
		
		}catch (FileNotFoundException e) {
		} catch (SocketException se)
		{
		}catch (UnknownHostException e1) {
		
		}catch (MalformedURLException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return vidInfo;	
	}
	
	/**
	 * Returns custom items, one per Item child of AllItems. The value of i picks which pair of URL
	 * bases is used, and the cache file name comes from the URL itself, so each list gets its own
	 * cached copy.
	 */
	public static ArrayList<PatientDataHolder> getItemInfo(int nId,boolean internetAccess,int i)
	{
		ArrayList<PatientDataHolder> serInfo = new ArrayList<PatientDataHolder>();
		String sURL,call="",lang_call="";
		
		// Values 1 to 4 pick the patient, practice, service or patient-info bases. Any other i
		// leaves both bases empty, so the URL is just the digits of nId; for nId 7 it is "7".
		if(i == 1)
		{
			call = StaticStringURLs.PatientCustomItems;
			lang_call = StaticStringURLs.PatientCustomItemsMLang;
		}
		else if(i == 2)
		{
			call = StaticStringURLs.PracticeCustomItems;
			lang_call = StaticStringURLs.PracticeCustomItemsMLang;
		}
		else if(i == 3)
		{
			call = StaticStringURLs.ServiceCustomItems;
			lang_call = StaticStringURLs.ServiceCustomItemsMLang;
		}
		else if(i == 4)
		{
			call = StaticStringURLs.PatientInfo;
			lang_call = StaticStringURLs.PatientInfoMLang;
		}
		
		if(DOCAppMain.language.contains(StaticData.language_selected))
			 sURL = String.format("%s%d",lang_call, nId);
		else
			 sURL = String.format("%s%d",call, nId);
		URL feedURL;
		InputStream iStream = null;
		String result="";
		try {
			if(internetAccess)
			{
			result = MtUtils.sendRequest(sURL);
			// Each list is cached under its own page name, which the offline branch below reads.
			ContentDownLoader.DownloadFromUrl(sURL, sURL.substring(sURL.lastIndexOf("/")+1), StaticStringURLs.mDownloadDir+"/Cache");
			feedURL = new URL(sURL);
			URLConnection hc = feedURL.openConnection();
			iStream = hc.getInputStream();
			
			}
			else
			{
				// The text after the last "/" names the cache file, so a URL ending in
				// "/list?id=7" is read from Cache/list?id=7. With no "/" at all, lastIndexOf gives
				// -1 and the whole string is used.
				File f = new File(StaticStringURLs.mDownloadDir+"/Cache/"+sURL.substring(sURL.lastIndexOf("/")+1));
				iStream = new FileInputStream(f);
				result = MtUtils.StreamToString(iStream);
			}
		
		
		final PatientDataHolder patientDataHolder = new PatientDataHolder();
		RootElement root = new RootElement("AllItems");
		Element item = root.getChild("Item");
		
		item.setStartElementListener(new StartElementListener(){
			public void start(Attributes attributes) {
				patientDataHolder.mId = attributes.getValue("id");
				patientDataHolder.mTitle = attributes.getValue("title");
				patientDataHolder.mImageURL = attributes.getValue("image");
			}});
		
		item.setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				patientDataHolder.mDescription = body;
				// Items follow the same mapping as the other lists: attributes into id, title and
				// image, and the body into mDescription.
				serInfo.add(patientDataHolder.copy());
			}});
			
		
		try {
			Xml.parse(result, root.getContentHandler());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		} catch (FileNotFoundException e) {
		
		} catch (UnknownHostException e) {
		} catch (SocketException e) {
		} catch (MalformedURLException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return serInfo;	
	}
	
	/**
	 * Returns only the first Icon element under AllIcons, or null when none is parsed. The label
	 * attribute is stored as mTitle and the icon attribute as mImageURL.
	 */
	public static PatientDataHolder getIconInfo(int nId,boolean internetAccess)
	{
		ArrayList<PatientDataHolder> itemInfo = new ArrayList<PatientDataHolder>();
		String sURL = String.format("%s%d",StaticStringURLs.mPatientIconURL, nId);  
		URL feedURL;
		InputStream iStream = null;
		String result="";
		try 
		{
			if(internetAccess)
			{
			result = MtUtils.sendRequest(sURL);
			feedURL = new URL(sURL);
			URLConnection hc = feedURL.openConnection();
			iStream = hc.getInputStream();
			
			}
			else
			{
				File f = new File(StaticStringURLs.mDownloadDir+"/Cache/"+StaticStringURLs.mPatientIconURLFile);
				iStream = new FileInputStream(f);
				result = MtUtils.StreamToString(iStream);
			}
		final PatientDataHolder infoDataHolder = new PatientDataHolder();
		RootElement root = new RootElement("AllIcons");
		
		// Every Icon element is collected, although only index 0 is returned.
		Element item = root.getChild("Icon");
		item.setStartElementListener(new StartElementListener(){
			public void start(Attributes attributes) {
				infoDataHolder.mId = attributes.getValue("id");
				infoDataHolder.mTitle = attributes.getValue("label");
				infoDataHolder.mImageURL = attributes.getValue("icon");
			}});
		
		item.setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				
				itemInfo.add(infoDataHolder.copy());
			}});
			
		
		try {
			Xml.parse(result, root.getContentHandler());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		}catch (FileNotFoundException e) {
			
		} catch (UnknownHostException e) {
		}catch (SocketException e)
		{
		}
		catch (MalformedURLException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
			
		}
		// Null covers both an empty document and a swallowed network or missing-file failure, so
		// callers must check for it.
		return itemInfo.size()>0 ? itemInfo.get(0) : null;
	}
	
	/**
	 * Returns the stored credentials for nId. There is no language variant; the online and offline
	 * sources are chosen the same way as in the list methods.
	 */
	public static ArrayList<PatientDataHolder> getLoginInfo(int nId,boolean internetAccess)
	{
		ArrayList<PatientDataHolder> serInfo = new ArrayList<PatientDataHolder>();
		String sURL = String.format("%s%d",StaticStringURLs.mPatientLoginURL, nId);  
		
		URL feedURL;
		InputStream iStream = null;
		String result="";
		try 
		{
			if(internetAccess)
			{
			result = MtUtils.sendRequest(sURL);
			feedURL = new URL(sURL);
			URLConnection hc = feedURL.openConnection();
			iStream = hc.getInputStream();
			
			}
			else
			{
				File f = new File(StaticStringURLs.mDownloadDir+"/Cache/"+StaticStringURLs.mPatientLoginURLFile);
				iStream = new FileInputStream(f);
				result = MtUtils.StreamToString(iStream);
			}
		
		final PatientDataHolder patientDataHolder = new PatientDataHolder();
		// Root and child share the name Password, so only a Password element directly inside a
		// Password root is read.
		RootElement root = new RootElement("Password");
		Element item = root.getChild("Password");
		
		item.setStartElementListener(new StartElementListener(){
			public void start(Attributes attributes) {
				// UserName and Password attributes fill user and pass, and the element's text is
				// kept in mDescription.
				patientDataHolder.user = attributes.getValue("UserName");
				patientDataHolder.pass = attributes.getValue("Password");
			}});
		
		item.setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				patientDataHolder.mDescription = body;
				serInfo.add(patientDataHolder.copy());
			}});
			
		
		try {
			Xml.parse(result, root.getContentHandler());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		} catch (FileNotFoundException e) {
		
		} catch (UnknownHostException e1) {
		}catch(SocketException e2)
		{
		}
		catch (MalformedURLException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return serInfo;	
	}
	
	/**
	 * Returns downloadable forms, one per Form child of AllForm. Both language branches use the
	 * same base, so the result does not depend on the language setting.
	 */
	public static ArrayList<PatientDataHolder> getPDFInfo(int nId)
	{
		ArrayList<PatientDataHolder> vidInfo = new ArrayList<PatientDataHolder>();
		String sURL;
		if(DOCAppMain.language.contains(StaticData.language_selected))
			sURL = String.format("%s%d",StaticStringURLs.mPdfFormsURL, nId);
		else
			sURL = String.format("%s%d",StaticStringURLs.mPdfFormsURL, nId);
		URL feedURL;
		InputStream iStream;
		try 
		{
			feedURL = new URL(sURL);
			URLConnection hc = feedURL.openConnection();
			iStream = hc.getInputStream();
			final PatientDataHolder patientDataHolder = new PatientDataHolder();
			RootElement root = new RootElement("AllForm");
			Element item = root.getChild("Form");
			
			item.setStartElementListener(new StartElementListener(){
				public void start(Attributes attributes) {
					patientDataHolder.mId = attributes.getValue("id");
					patientDataHolder.mTitle = attributes.getValue("title");
					// The form link is stored in mVideoURL, so callers read it from there even
					// though it is not a video.
					patientDataHolder.mVideoURL = attributes.getValue("url");
				}});
			
			item.setEndTextElementListener(new EndTextElementListener(){
				public void end(String body) {
					vidInfo.add(patientDataHolder.copy());
				}});
				
			
			try {
				Xml.parse(iStream, Encoding.ISO_8859_1, root.getContentHandler());
			} catch (Exception e) {
				// Unlike the video methods, a parse failure here is rethrown, and since
				// RuntimeException is not an IOException the outer catches let it reach the
				// caller.
				throw new RuntimeException(e);
			}
		
		}catch (FileNotFoundException e){
		} catch(SocketException se){
		}catch (UnknownHostException e1) 
		{
		}
		catch (MalformedURLException e)
		{
			throw new RuntimeException(e);
		} catch (IOException e) 
		{
			throw new RuntimeException(e);
		}
		return vidInfo;	
	}
	
	
	/**
	 * Reads the same AllForm/Form shape as getPDFInfo from the clinical base. Each Form yields id,
	 * title and its url in mVideoURL, and parse errors propagate as RuntimeException.
	 */
	public static ArrayList<PatientDataHolder> getClinicalTrialInfo(int nId)
	{
		System.out.println("\nEntereddddddddddddd getClinicalTrialInfo::");
		ArrayList<PatientDataHolder> vidInfo = new ArrayList<PatientDataHolder>();
		String sURL;
		if(DOCAppMain.language.contains(StaticData.language_selected))
			sURL = String.format("%s%d",StaticStringURLs.mClinicalURL, nId);
		else
			sURL = String.format("%s%d",StaticStringURLs.mClinicalURL, nId);
		URL feedURL;
		InputStream iStream;
		try {
			feedURL = new URL(sURL);
			URLConnection hc = feedURL.openConnection();
			iStream = hc.getInputStream();
			final PatientDataHolder patientDataHolder = new PatientDataHolder();
			RootElement root = new RootElement("AllForm");
			Element item = root.getChild("Form");
			
			item.setStartElementListener(new StartElementListener(){
				public void start(Attributes attributes) {
					patientDataHolder.mId = attributes.getValue("id");
					patientDataHolder.mTitle = attributes.getValue("title");
					patientDataHolder.mVideoURL = attributes.getValue("url");
				}});
			
			item.setEndTextElementListener(new EndTextElementListener(){
				public void end(String body) {
					vidInfo.add(patientDataHolder.copy());
				}});
				
			
			try {
				Xml.parse(iStream, Encoding.ISO_8859_1, root.getContentHandler());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		
		}catch (FileNotFoundException e) {
		} catch (SocketException se){
		}catch (UnknownHostException e1) {
		}  catch (MalformedURLException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return vidInfo;	
	}
	
	/**
	 * Returns brochure PDFs from PatEdu elements under AllPatEdu, read online only and decoded as
	 * ISO-8859-1.
	 */
	public static ArrayList<PatientDataHolder> getPDFInfoBrochure(int nId)
	{
		System.out.println(" getPDFInfoDemo getPDFInfoDemo getPDFInfoDemo getPDFInfoDemo");
		ArrayList<PatientDataHolder> pdfInfo = new ArrayList<PatientDataHolder>();
		String sURL;
		if(DOCAppMain.language.contains(StaticData.language_selected))
			sURL = String.format("%s%d",StaticStringURLs.mPEducationpdfURL, nId);
		else
			sURL = String.format("%s%d",StaticStringURLs.mPEducationpdfURL, nId);
		
		URL feedURL;
		InputStream iStream;
		try 
		{
			feedURL = new URL(sURL);
			URLConnection hc = feedURL.openConnection();
			iStream = hc.getInputStream();
			final PatientDataHolder patientDataHolder = new PatientDataHolder();
			RootElement root = new RootElement("AllPatEdu");
			Element item = root.getChild("PatEdu");
			
			item.setStartElementListener(new StartElementListener(){
				public void start(Attributes attributes) {
					patientDataHolder.mId = attributes.getValue("id");
					patientDataHolder.mTitle = attributes.getValue("title");
					// The image attribute holds the PDF link and is stored in mVideoURL, not
					// mImageURL, so brochure callers read the link from mVideoURL.
					patientDataHolder.mVideoURL = attributes.getValue("image");
					System.out.println("PDF URL :: "+attributes.getValue("image"));
				}});
			
			item.setEndTextElementListener(new EndTextElementListener(){
				public void end(String body) {
					pdfInfo.add(patientDataHolder.copy());
				}});
				
			
			try {
				Xml.parse(iStream, Encoding.ISO_8859_1, root.getContentHandler());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		
		}catch (FileNotFoundException e) {
		} catch (SocketException se){
		} catch (UnknownHostException e1){
		}catch (MalformedURLException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return pdfInfo;	
	}
	
	/**
	 * Returns echo video links, one per WebLink child of an AllMessages root, with the url
	 * attribute in mVideoURL and parse errors rethrown.
	 */
	public static ArrayList<PatientDataHolder> getEchoVideosInfo(int nId)
	{
		System.out.println(" getPDFInfoDemo getPDFInfoDemo getPDFInfoDemo getPDFInfoDemo");
		ArrayList<PatientDataHolder> echovideoinfo = new ArrayList<PatientDataHolder>();
		String sURL;
		if(DOCAppMain.language.contains(StaticData.language_selected))
			sURL = String.format("%s%d",StaticStringURLs.mPEchovideosURL, nId);
		else
			sURL = String.format("%s%d",StaticStringURLs.mPEchovideosURL, nId);
		
		URL feedURL;
		InputStream iStream;
		try 
		{
			feedURL = new URL(sURL);
			URLConnection hc = feedURL.openConnection();
			iStream = hc.getInputStream();
			final PatientDataHolder patientDataHolder = new PatientDataHolder();
			RootElement root = new RootElement("AllMessages");
			Element item = root.getChild("WebLink");
			
			item.setStartElementListener(new StartElementListener(){
				public void start(Attributes attributes) {
					patientDataHolder.mId = attributes.getValue("id");
					patientDataHolder.mTitle = attributes.getValue("title");
					patientDataHolder.mVideoURL = attributes.getValue("url");
					System.out.println("Echo  URL :: "+attributes.getValue("url"));
				}});
			
			item.setEndTextElementListener(new EndTextElementListener(){
				public void end(String body) {
					echovideoinfo.add(patientDataHolder.copy());
				}});
				
			
			try {
				Xml.parse(iStream, Encoding.ISO_8859_1, root.getContentHandler());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		
		}catch (FileNotFoundException e) {
		} catch (SocketException se){
		} catch (UnknownHostException e1){
		}catch (MalformedURLException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return echovideoinfo;	
	}
	
	/**
	 * Uses the same base as getEduVideosInfo but expects WebLink children of AllVideos instead of
	 * Video. A document holding only Video elements therefore yields an empty list here.
	 */
	public static ArrayList<PatientDataHolder> getYouTubeVideos(int nId)
	{
		ArrayList<PatientDataHolder> vidInfo = new ArrayList<PatientDataHolder>();
		String sURL;
		if(DOCAppMain.language.contains(StaticData.language_selected))
			sURL = String.format("%s%d",StaticStringURLs.mEduVideosURL, nId);
		else
			sURL = String.format("%s%d",StaticStringURLs.mEduVideosURL, nId);
		URL feedURL;
		InputStream iStream;
		try {
			feedURL = new URL(sURL);
			URLConnection hc = feedURL.openConnection();
			iStream = hc.getInputStream();
			final PatientDataHolder patientDataHolder = new PatientDataHolder();
			RootElement root = new RootElement("AllVideos");
			Element item = root.getChild("WebLink");
			
			item.setStartElementListener(new StartElementListener(){
				public void start(Attributes attributes) {
					patientDataHolder.mId = attributes.getValue("id");
					patientDataHolder.mTitle = attributes.getValue("title");
					patientDataHolder.mVideoURL = attributes.getValue("url");
				}});
			
			item.setEndTextElementListener(new EndTextElementListener(){
				public void end(String body) {
					vidInfo.add(patientDataHolder.copy());
				}});
				
			
			try {
				// Parse errors are swallowed, so a malformed feed returns the entries completed
				// before the error instead of throwing.
				Xml.parse(iStream, Encoding.ISO_8859_1, root.getContentHandler());
			} catch (Exception e) {
			}
		
		}catch (FileNotFoundException e) {
		
		} catch (SocketException se)
		{
		}catch (UnknownHostException e1) {
		}catch (MalformedURLException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return vidInfo;	
	}
	
	/**
	 * Returns questionnaire items, one per Question child of AllQuestions, from the
	 * language-specific base when the selected language is listed.
	 */
	public static ArrayList<PatientDataHolder> getQuestionaire(int nId)
	{
		ArrayList<PatientDataHolder> vidInfo = new ArrayList<PatientDataHolder>();
		System.out.println("Language selected is :@@@########$$$$$$$$$$@@\n"+DOCAppMain.language);
		String sURL;
		if(DOCAppMain.language.contains(StaticData.language_selected))
		{
			sURL = String.format("%s%d",StaticStringURLs.mQuestionaireLang, nId);
		}	
		else
		{
			sURL = String.format("%s%d",StaticStringURLs.mQuestionaire, nId);
		}	
		System.out.println("URL selected is :**********\n"+sURL);
		URL feedURL;
		InputStream iStream;
		try {
			feedURL = new URL(sURL);
			URLConnection hc = feedURL.openConnection();
			iStream = hc.getInputStream();
			final PatientDataHolder patientDataHolder = new PatientDataHolder();
			RootElement root = new RootElement("AllQuestions");
			Element item = root.getChild("Question");
			
			item.setStartElementListener(new StartElementListener(){
				public void start(Attributes attributes) {
					patientDataHolder.mId = attributes.getValue("id");
					// The question text and its type come from attributes and fill mQuestion and
					// mType. mTitle and mDescription stay null for these entries.
					patientDataHolder.mQuestion = attributes.getValue("question");
					patientDataHolder.mType = attributes.getValue("type");
					System.out.println("Questions are:"+patientDataHolder.mQuestion);
				}});
			
			item.setEndTextElementListener(new EndTextElementListener(){
				public void end(String body) {
					vidInfo.add(patientDataHolder.copy());
				}});
				
			
			try {
				// A parse failure is swallowed, so callers may receive only the questions read
				// before the error.
				Xml.parse(iStream, Encoding.ISO_8859_1, root.getContentHandler());
			} catch (Exception e) {
			}
		
		}catch (FileNotFoundException e) {
		
		} catch (SocketException se)
		{
		}catch (UnknownHostException e1) {
		}catch (MalformedURLException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return vidInfo;	
	}
	
}
