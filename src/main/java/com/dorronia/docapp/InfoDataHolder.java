/*
 * Loads the practice's XML feeds into lists of InfoDataHolder. Each public getter only picks a
 * feed: an online URL pair, the cache file for offline use, and the names of the root and item
 * elements. getFeed then does all the work. It picks the URL by language, gets the text from the
 * server or the cache, and parses it with android.sax listeners. Those listeners share one mutable
 * holder: it is filled from each item's attributes and text, then copied into the result list.
 * DOCAppMain.loadData stores the getDataCheck result in mCheckData.
 */
package com.dorronia.docapp;

import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Log;
import android.util.Xml;

import com.dorronia.docapp.addon.DOCAppMain;
import com.mt.mtframework.MtUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * One entry of the practice's info feeds: current news, research, studies, info items, web
 * links, social media and YouTube links, and the data-check flags. Each element fills only the
 * fields whose attributes it carries; the others stay null.
 */
public class InfoDataHolder{

	/**
	 * Each field is set in getFeed from one attribute of an item element: mImageURL from image,
	 * mURL from url, and the rest from the attribute of the same name. mDescription alone comes
	 * from the element's text.
	 */
	public String mId;
	public String mTitle;
	public String mDescription;
	public String mImageURL;
	public String mURL;
	public String mEmail;
	public String mPatientEdu;
	public String mService;
	public String mTestimonial;
	public String mVideos;
	public String mWebLinks;

	/**
	 * Makes a snapshot, so the list entries do not share the single holder that getFeed overwrites
	 * for every element.
	 */
	public InfoDataHolder copy()
	{
		InfoDataHolder data = new InfoDataHolder();
		data.mId = mId;
		data.mTitle = mTitle;
		data.mDescription = mDescription;
		data.mImageURL = mImageURL;
		data.mURL = mURL;
		data.mEmail = mEmail;
		data.mPatientEdu = mPatientEdu;
		data.mService = mService;
		data.mTestimonial = mTestimonial;
		data.mVideos = mVideos;
		data.mWebLinks = mWebLinks;
		return data;
	}

	/**
	 * News, research and study each have a localized URL, which getFeed picks when the language
	 * check passes.
	 */
	public static ArrayList<InfoDataHolder> getNewsInfo(int nId,boolean internetAccess)
	{
		return getFeed(StaticStringURLs.mNewsURL, StaticStringURLs.mNewsURLlang, nId, internetAccess,
				StaticStringURLs.mNewsURLFile, "AllNews", "News");
	}

	public static ArrayList<InfoDataHolder> getResearchInfo(int nId,boolean internetAccess)
	{
		return getFeed(StaticStringURLs.mResearchURL, StaticStringURLs.mResearchURLlang, nId, internetAccess,
				StaticStringURLs.mResearchURLFile, "AllResearch", "Research");
	}

	public static ArrayList<InfoDataHolder> getStudyInfo(int nId,boolean internetAccess)
	{
		return getFeed(StaticStringURLs.mStudyURL, StaticStringURLs.mStudyURLlang, nId, internetAccess,
				StaticStringURLs.mStudyURLFile, "AllStudies", "Study");
	}

	/**
	 * The info items have no localized page, so both languages read mInfoItemURL.
	 */
	public static ArrayList<InfoDataHolder> getItemInfo(int nId,boolean internetAccess)
	{
		return getFeed(StaticStringURLs.mInfoItemURL, StaticStringURLs.mInfoItemURL, nId, internetAccess,
				StaticStringURLs.mInfoItemURLFile, "AllItems", "Item");
	}

	/**
	 * The web links have no localized page, so both languages read mWebLinksURL.
	 */
	public static ArrayList<InfoDataHolder> getWebLinks(int nId,boolean internetAccess)
	{
		return getFeed(StaticStringURLs.mWebLinksURL, StaticStringURLs.mWebLinksURL, nId, internetAccess,
				StaticStringURLs.mWebLinkURLFile, "AllWebLinks", "WebLink");
	}

	/**
	 * The social media feed reuses the web-link tags AllWebLinks and WebLink, so its XML has the
	 * same shape as the web-links feed.
	 */
	public static ArrayList<InfoDataHolder> getSocialMediaLinks(int nId,boolean internetAccess)
	{
		return getFeed(StaticStringURLs.mSocialMediaURL, StaticStringURLs.mSocialMediaURLlang, nId, internetAccess,
				StaticStringURLs.mSocialLinkURLFile, "AllWebLinks", "WebLink");
	}

	/**
	 * The YouTube feed also uses the AllWebLinks and WebLink tags, but it has its own URLs and its
	 * own cache file.
	 */
	public static ArrayList<InfoDataHolder> getYouTubeLinks(int nId,boolean internetAccess)
	{
		return getFeed(StaticStringURLs.mYouTubeURL, StaticStringURLs.mYouTubeURLlang, nId, internetAccess,
				StaticStringURLs.mouTubeURLFile, "AllWebLinks", "WebLink");
	}

	/**
	 * Returns null when neither the server nor the cache gave a Check element, because callers
	 * take a non-null list as "data available" and read get(0).
	 */
	public static ArrayList<InfoDataHolder> getDataCheck(int nId,boolean internetAccess)
	{
		// Since getFeed never returns null, an empty list is the only case that maps to null here.
		ArrayList<InfoDataHolder> checkInfo = getFeed(StaticStringURLs.mDataCheck, StaticStringURLs.mDataChecklang, nId, internetAccess,
				StaticStringURLs.mDataCheckFile, "DataCheck", "Check");
		return checkInfo.size()>0 ? checkInfo : null;
	}

	/**
	 * Reads one feed: online the page url (langUrl when the selected language is on) with the id
	 * appended, offline the copy that LoadingView saved as mDownloadDir/Cache/cacheFile. Each
	 * itemTag element under rootTag adds one entry, its text becoming mDescription. A network,
	 * file or parse failure returns the entries read so far, so the result is never null.
	 */
	private static ArrayList<InfoDataHolder> getFeed(String url,String langUrl,int nId,boolean internetAccess,
			String cacheFile,String rootTag,String itemTag)
	{
		final ArrayList<InfoDataHolder> feedInfo = new ArrayList<InfoDataHolder>();
		String sURL;
		// DOCAppMain.language holds the display name of the phone's language, such as "English".
		// contains does a substring test, so any name that includes StaticData.language_selected
		// selects langUrl.
		if(DOCAppMain.language.contains(StaticData.language_selected))
			 sURL = String.format("%s%d",langUrl, nId);
		else
			 sURL = String.format("%s%d",url, nId);
		String result="";
		try {
			if(internetAccess)
			{
				result = MtUtils.sendRequest(sURL);
			}
			else
			{
				// Offline, the id and the language play no part: there is one cache file per feed.
				File f = new File(StaticStringURLs.mDownloadDir+"/Cache/"+cacheFile);
				result = MtUtils.StreamToString(new FileInputStream(f));
			}

		// Only one holder is used for the whole parse. The start listener assigns all ten
		// attribute fields on every element, and a missing attribute gives null, so no value
		// carries over from the previous entry.
		final InfoDataHolder infoDataHolder = new InfoDataHolder();
		// A document whose root element is not named rootTag yields no entries.
		RootElement root = new RootElement(rootTag);
		// Only itemTag elements that are direct children of the root are read. Elements with that
		// name nested any deeper are ignored.
		Element item = root.getChild(itemTag);

		item.setStartElementListener(new StartElementListener(){
			public void start(Attributes attributes) {
				infoDataHolder.mId = attributes.getValue("id");
				infoDataHolder.mTitle = attributes.getValue("title");
				infoDataHolder.mImageURL = attributes.getValue("image");
				infoDataHolder.mURL = attributes.getValue("url");
				infoDataHolder.mEmail = attributes.getValue("email");
				infoDataHolder.mPatientEdu = attributes.getValue("patientedu");
				infoDataHolder.mService = attributes.getValue("service");
				infoDataHolder.mTestimonial = attributes.getValue("testimonial");
				infoDataHolder.mVideos = attributes.getValue("videos");
				infoDataHolder.mWebLinks = attributes.getValue("weblinks");
			}});

		// This fires when the item element closes, with its text or "" when it has none. So every
		// item element adds exactly one entry, in document order.
		item.setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				infoDataHolder.mDescription = body;
				feedInfo.add(infoDataHolder.copy());
			}});

		Xml.parse(result, root.getContentHandler());
		} catch (FileNotFoundException e) {
		} catch (UnknownHostException e) {
		} catch (SocketException e) {
		} catch (Exception e) {
			// This is reached only for failures other than a missing cache file, an unknown host
			// or a socket error. Those three return quietly with whatever was parsed.
			Log.e("InfoDataHolder", "reading " + sURL + " failed", e);
		}
		return feedInfo;
	}
}
