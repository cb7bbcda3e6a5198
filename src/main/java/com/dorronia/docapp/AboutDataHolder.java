/*
 * Loads practice, doctor, staff and location details as lists of AboutDataHolder records. Each
 * record comes either from a per-id feed URL or from a cached XML file. Every get method except
 * getAds picks a language-specific or default base URL, reads the whole response into a string,
 * then parses it with android.sax listeners. A start listener copies attributes into one shared
 * holder, and the matching end listener appends a copy(), so list entries never alias that holder.
 * The methods differ in element names, the attributes they read, and which I/O failures yield an
 * empty list, null or a RuntimeException. getAds instead streams a banner feed and keeps results
 * in a static map keyed by banner type.
 */
package com.dorronia.docapp;

import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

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
import java.util.HashMap;

import org.xml.sax.Attributes;

/**
 * Flat record of public fields; each parser fills only the subset its feed supplies, so every
 * other reference field stays null and mStaffId stays 0.
 */
public class AboutDataHolder {

	public String mDocName;
	public String mEmail;
	public String mWebsite;
	public String mSpeciality;
	public String mPracticeArea;
	public String mImageURL;
	public String mBriefBio;
	public String mLogo;
	public String mDesc;
	public String mSlogan;
	public String mHospitalName;
	public String mAddress;
	public String mZip;
	public String mLatitude;
	public String mLongitude;
	public String mPhone;
	public String mFax;
	public String mVisitDays;
	public String mVisitTiming;
	public String mAppointMail;
	public String mMedRefillMail;
	public String mTestResMail;
	public String mQuestMail;
	public String mReferFriendMail;
	public String mReqInfoMail;
	public String mReqRecordMail;
	public String mReqBilMail;
	public String mFeedbackMail;
	public String mapprate;
	public String mLogMail;
	public String Address1 ;
	public String Address2;
	public String City;
	public String State;
	public String Monday;
	public String Tuesday;
	public String Wednesday;
	public String Thursday;
	public String Friday;
	public String Saturday;
	public String Sunday;
	/**
	 * Holds the numeric id attribute of a Staff element in getStaff and of a Location element in
	 * getLocation.
	 */
	public int mStaffId;
	public String mPhone2;


	/**
	 * Field-by-field copy of every field into a new instance; the parsers rely on it so later
	 * attribute writes to their shared holder do not change entries already added to a list.
	 */
	public AboutDataHolder copy() {
		final AboutDataHolder data = new AboutDataHolder();
		data.mDocName = mDocName;
		data.mEmail = mEmail;
		data.mWebsite = mWebsite;
		data.mSpeciality = mSpeciality;
		data.mPracticeArea = mPracticeArea;
		data.mImageURL = mImageURL;
		data.mBriefBio = mBriefBio;
		data.mSlogan = mSlogan;
		data.mLogo = mLogo;
		data.mStaffId = mStaffId;
		data.mDesc = mDesc;
		data.mHospitalName = mHospitalName;
		data.mAddress = mAddress;
		data.mZip = mZip;
		data.mLatitude = mLatitude;
		data.mLongitude = mLongitude;
		data.mPhone = mPhone;
		data.mPhone2 = mPhone2;
		data.mFax = mFax;
		data.mVisitDays = mVisitDays;
		data.mVisitTiming = mVisitTiming;
		data.mAppointMail = mAppointMail;
		data.mMedRefillMail = mMedRefillMail;
		data.mTestResMail = mTestResMail;
		data.mQuestMail = mQuestMail;
		data.mReferFriendMail = mReferFriendMail;
		data.mReqInfoMail = mReqInfoMail;
		data.mReqRecordMail = mReqRecordMail;
		data.mReqBilMail = mReqBilMail;
		data.mFeedbackMail = mFeedbackMail;
		data.mapprate = mapprate;
		data.mLogMail = mLogMail;
		data.Address1 = Address1;
		data.Address2 = Address2;
		data.City = City;
		data.State = State;
		data.Monday = Monday;
		data.Tuesday = Tuesday;
		data.Wednesday = Wednesday;
		data.Thursday = Thursday;
		data.Friday = Friday;
		data.Saturday = Saturday;
		data.Sunday = Sunday;
		return data;
	}

	/**
	 * Returns one record per DoctorDetails element with name, email, speciality, practice area,
	 * image, bio and body text. When internetAccess is false the cached file is read instead. The
	 * list is empty on an unknown host or socket error, null when the cache file is missing, and
	 * other I/O or parse errors become a RuntimeException.
	 */
	public static ArrayList<AboutDataHolder> getDocInfo(int nId,
			boolean internetAccess) {

		ArrayList<AboutDataHolder> docInfo = new ArrayList<AboutDataHolder>();

		String sURL;
		// The language-specific base URL is used when the selected language is among
		// DOCAppMain.language; "%s%d" appends the id, so base "B" with nId 42 gives "B42".
		if (DOCAppMain.language.contains(StaticData.language_selected)) {
			sURL = String.format("%s%d",
					StaticStringURLs.mDoctorDetailsURLlang, nId);
		} else {
			sURL = String.format("%s%d", StaticStringURLs.mDoctorDetailsURL,
					nId);

		}
		String result = "";
		try {
			// opening the source lets network and missing-file errors reach the handlers below
			if (internetAccess == true) {
				result = MtUtils.sendRequest(sURL);
				URL feedURL = new URL(sURL);
				feedURL.openConnection().getInputStream();

			}

			else {
				// The cache path contains no id, so offline every nId reads the same stored file.
				File f = new File(StaticStringURLs.mDownloadDir + "/Cache/"
						+ StaticStringURLs.mDoctorDetailsURLFile);
				result = MtUtils.StreamToString(new FileInputStream(f));
			}

			// One holder is refilled for each element. This works because the start listener
			// reassigns every field it reads, and getValue returns null for an absent attribute,
			// so no value leaks from one element to the next.
			final AboutDataHolder aboutDataHolder = new AboutDataHolder();
			final ArrayList<AboutDataHolder> list = docInfo;

			// Expects DoctorUserDetails as the document root with DoctorDetails children; elements
			// under any other name trigger no listener and are skipped.
			RootElement root = new RootElement("DoctorUserDetails");

			Element item = root.getChild("DoctorDetails");
			item.setStartElementListener(new StartElementListener() {

				@Override
				public void start(Attributes attributes) {

					aboutDataHolder.mDocName = attributes.getValue("name");
					aboutDataHolder.mEmail = attributes.getValue("email");
					aboutDataHolder.mSpeciality = attributes
							.getValue("speciality");
					aboutDataHolder.mPracticeArea = attributes
							.getValue("practicearea");
					aboutDataHolder.mImageURL = attributes.getValue("image");
					aboutDataHolder.mBriefBio = attributes.getValue("briefBio");

				}
			});
			// Fires once per DoctorDetails element, after its closing tag, with that element's
			// text content.
			item.setEndTextElementListener(new EndTextElementListener() {

				@Override
				public void end(String body) {

					aboutDataHolder.mDesc = body;
					// The copy is needed because aboutDataHolder is overwritten at the next start;
					// adding it directly would fill the list with one object repeated.
					list.add(aboutDataHolder.copy());
				}
			});

			try {
                // Any parse failure, including malformed XML or an exception from a listener, is
                // rethrown unchecked and so is not absorbed by the I/O catches below.
                Xml.parse(result, root.getContentHandler());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}

		}catch (UnknownHostException e) {}catch (SocketException b) {} 
		catch (FileNotFoundException e) {
			// Only a missing cache file, possible only on the offline branch, makes this method
			// return null rather than a list.
			docInfo = null;
		}catch (MalformedURLException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			// IOException is caught last because every exception caught above it is a subclass;
			// Java rejects a subclass catch placed after its superclass.
			throw new RuntimeException(e);
		}

		return docInfo;
	}

	/**
	 * Reads the Emails child of the same DoctorUserDetails feed as getDocInfo, collecting ten
	 * contact attributes per element. Unknown host, socket errors and a missing cache file all
	 * return the list, often empty, instead of null.
	 */
	public static ArrayList<AboutDataHolder> getDocMailsInfo(int nId,
			boolean internetAccess) {

		final ArrayList<AboutDataHolder> docInfo = new ArrayList<AboutDataHolder>();

		String sURL;
		if (DOCAppMain.language.contains(StaticData.language_selected)) {
			sURL = String.format("%s%d",
					StaticStringURLs.mDoctorDetailsURLlang, nId);
		} else {
			sURL = String.format("%s%d", StaticStringURLs.mDoctorDetailsURL,
					nId);

		}
		String result = "";
		try {
			if (internetAccess == true) {
				result = MtUtils.sendRequest(sURL);
				URL feedURL = new URL(sURL);
				feedURL.openConnection().getInputStream();

			} else {
				File f = new File(StaticStringURLs.mDownloadDir + "/Cache/"
						+ StaticStringURLs.mDoctorDetailsURLFile);
				result = MtUtils.StreamToString(new FileInputStream(f));
			}

			final AboutDataHolder aboutDataHolder = new AboutDataHolder();

			RootElement root = new RootElement("DoctorUserDetails");

			Element item = root.getChild("Emails");
			item.setStartElementListener(new StartElementListener() {

				@Override
				public void start(Attributes attributes) {

					aboutDataHolder.mAppointMail = attributes
							.getValue("appointment");
					aboutDataHolder.mMedRefillMail = attributes
							.getValue("medrefill");
					aboutDataHolder.mTestResMail = attributes
							.getValue("testresult");
					aboutDataHolder.mQuestMail = attributes
							.getValue("question");
					aboutDataHolder.mReferFriendMail = attributes
							.getValue("referfriend");
					aboutDataHolder.mReqInfoMail = attributes
							.getValue("reqinfo");
					aboutDataHolder.mReqRecordMail = attributes
							.getValue("reqrecord");
					aboutDataHolder.mReqBilMail = attributes
							.getValue("reqbilling");
					aboutDataHolder.mFeedbackMail = attributes
							.getValue("feedback");
					aboutDataHolder.mapprate = attributes.getValue("apprate");

				}
			});
			item.setEndTextElementListener(new EndTextElementListener() {

				@Override
				public void end(String body) {

					// mDesc is never assigned here, so each copied entry has a null description;
					// the end listener only marks where an Emails element finishes.
					docInfo.add(aboutDataHolder.copy());
				}
			});

			try {
                Xml.parse(result, root.getContentHandler());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}

		} catch (UnknownHostException e) {
		}catch (FileNotFoundException e) {
			
		}catch (SocketException b) {
		} catch (MalformedURLException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}

		return docInfo;
	}

	/**
	 * Parses a document whose root element is Mission, so the root's own listeners fire and at
	 * most one record results, holding slogan, logo and the root's text. Here an unknown host
	 * returns null, while a missing file or socket error returns the list.
	 */
	public static ArrayList<AboutDataHolder> getMission(int nId,
			boolean internetAccess) {

		ArrayList<AboutDataHolder> MissionInfo = new ArrayList<AboutDataHolder>();

		String sURL;
		if (DOCAppMain.language.contains(StaticData.language_selected)) {
			sURL = String.format("%s%d", StaticStringURLs.mMissionURLlang, nId);
		} else {
			sURL = String.format("%s%d", StaticStringURLs.mMissionURL, nId);

		}
		String result = "";
		try {
			if (internetAccess == true) {
				result = MtUtils.sendRequest(sURL);
				URL feedURL = new URL(sURL);
				feedURL.openConnection().getInputStream();

			}

			else {
				File f = new File(StaticStringURLs.mDownloadDir + "/Cache/"
						+ StaticStringURLs.mMissionURLFile);
				result = MtUtils.StreamToString(new FileInputStream(f));
			}

			final ArrayList<AboutDataHolder> docInfo = MissionInfo;
			final AboutDataHolder aboutDataHolder = new AboutDataHolder();

			RootElement root = new RootElement("Mission");

			root.setStartElementListener(new StartElementListener() {

				@Override
				public void start(Attributes attributes) {

					aboutDataHolder.mSlogan = attributes.getValue("slogan");
					aboutDataHolder.mLogo = attributes.getValue("logo");
				}
			});
			root.setEndTextElementListener(new EndTextElementListener() {

				@Override
				public void end(String body) {

					aboutDataHolder.mDesc = body;
					System.out.println("Ist line" + body + "2nd line****\n");
					docInfo.add(aboutDataHolder.copy());
				}
			});
			try {
                Xml.parse(result, root.getContentHandler());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}catch (FileNotFoundException e) {} 
		catch (SocketException b) {} catch (UnknownHostException e) {
            // Unlike getDocInfo, this method uses null to signal that the host could not be
            // resolved.
            MissionInfo = null;
		}catch (MalformedURLException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return MissionInfo;
	}

	/**
	 * Same shape as getMission for a History root, reading only the logo attribute and the body
	 * text.
	 */
	public static ArrayList<AboutDataHolder> getHistory(int nId,
			boolean internetAccess) {

		ArrayList<AboutDataHolder> HistoryInfo = new ArrayList<AboutDataHolder>();

		String sURL;
		if (DOCAppMain.language.contains(StaticData.language_selected)) {
			sURL = String.format("%s%d", StaticStringURLs.mHistoryURLlang, nId);
		} else {
			sURL = String.format("%s%d", StaticStringURLs.mHistoryURL, nId);

		}
		String result = "";
		try {
			if (internetAccess == true) {
				result = MtUtils.sendRequest(sURL);
				URL feedURL = new URL(sURL);
				feedURL.openConnection().getInputStream();

			} else {
				File f = new File(StaticStringURLs.mDownloadDir + "/Cache/"
						+ StaticStringURLs.mHistoryURLFile);
				result = MtUtils.StreamToString(new FileInputStream(f));
			}

			final ArrayList<AboutDataHolder> docInfo = HistoryInfo;
			final AboutDataHolder aboutDataHolder = new AboutDataHolder();

			RootElement root = new RootElement("History");

			root.setStartElementListener(new StartElementListener() {

				@Override
				public void start(Attributes attributes) {

					aboutDataHolder.mLogo = attributes.getValue("logo");
				}
			});
			root.setEndTextElementListener(new EndTextElementListener() {

				@Override
				public void end(String body) {

					aboutDataHolder.mDesc = body;
					docInfo.add(aboutDataHolder.copy());
				}
			});
			try {
                Xml.parse(result, root.getContentHandler());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		} catch (UnknownHostException e) {
		} catch (SocketException b) {
		} catch (Exception e) {
		}
		// The final catch takes any Exception, including the RuntimeException thrown for a failed
		// parse. So this method returns whatever entries were collected, often none, instead of
		// throwing.
		return HistoryInfo;
	}

	/**
	 * Same as getHistory for an AboutUs root, but only network and missing-file errors are
	 * absorbed; malformed URLs, other I/O errors and parse failures propagate as RuntimeException.
	 */
	public static ArrayList<AboutDataHolder> getAboutUs(int nId,
			boolean internetAccess) {

		ArrayList<AboutDataHolder> AboutUsInfo = new ArrayList<AboutDataHolder>();

		String sURL;
		if (DOCAppMain.language.contains(StaticData.language_selected)) {
			sURL = String
					.format("%s%d", StaticStringURLs.mAboutUsURLlang, nId);
		} else {
			sURL = String.format("%s%d", StaticStringURLs.mAboutUsURL, nId);

		}
		String result = "";
		try {
			if (internetAccess == true) {
				result = MtUtils.sendRequest(sURL);
				URL feedURL = new URL(sURL);
				feedURL.openConnection().getInputStream();

			} else {
				File f = new File(StaticStringURLs.mDownloadDir + "/Cache/"
						+ StaticStringURLs.mAboutUsURLFile);
				result = MtUtils.StreamToString(new FileInputStream(f));
			}

			final ArrayList<AboutDataHolder> docInfo = AboutUsInfo;
			final AboutDataHolder aboutDataHolder = new AboutDataHolder();

			RootElement root = new RootElement("AboutUs");

			root.setStartElementListener(new StartElementListener() {

				@Override
				public void start(Attributes attributes) {

					aboutDataHolder.mLogo = attributes.getValue("logo");
				}
			});
			root.setEndTextElementListener(new EndTextElementListener() {

				@Override
				public void end(String body) {

					aboutDataHolder.mDesc = body;
					docInfo.add(aboutDataHolder.copy());
				}
			});

			try {
                Xml.parse(result, root.getContentHandler());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		} catch (SocketException b) {
		} catch (UnknownHostException e) {
		}catch (FileNotFoundException e) {
			
		}catch (MalformedURLException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}

		return AboutUsInfo;
	}

	/**
	 * Returns one record per Staff element under AllStaff, mapping position onto mSpeciality and
	 * name onto mDocName so staff entries share the fields doctor entries use.
	 */
	public static ArrayList<AboutDataHolder> getStaff(int nId,
			boolean internetAccess) {

		ArrayList<AboutDataHolder> AboutUsInfo = new ArrayList<AboutDataHolder>();

		String sURL;
		if (DOCAppMain.language.contains(StaticData.language_selected)) {
			sURL = String.format("%s%d", StaticStringURLs.mStaffListURLlang,
					nId);
		} else {
			sURL = String.format("%s%d", StaticStringURLs.mStaffListURL, nId);

		}
		try {
			String result = "";
			if (internetAccess == true) {
				result = MtUtils.sendRequest(sURL);
				URL feedURL = new URL(sURL);
				feedURL.openConnection().getInputStream();

			}

			else {
				File f = new File(StaticStringURLs.mDownloadDir + "/Cache/"
						+ StaticStringURLs.mStaffListURLFile);
				result = MtUtils.StreamToString(new FileInputStream(f));
			}

			final ArrayList<AboutDataHolder> docInfo = AboutUsInfo;
			final AboutDataHolder aboutDataHolder = new AboutDataHolder();

			RootElement root = new RootElement("AllStaff");

			Element item = root.getChild("Staff");
			item.setStartElementListener(new StartElementListener() {

				@Override
				public void start(Attributes attributes) {

					// An id of "17" becomes 17. A missing id makes getValue return null, and a
					// null or non-numeric id makes parseInt throw NumberFormatException, which
					// ends the parse and is rethrown as a RuntimeException by the catch below.
					aboutDataHolder.mStaffId = Integer.parseInt(attributes
							.getValue("id"));
					aboutDataHolder.mDocName = attributes.getValue("name");
					aboutDataHolder.mSpeciality = attributes
							.getValue("position");
					aboutDataHolder.mImageURL = attributes.getValue("image");
				}
			});
			item.setEndTextElementListener(new EndTextElementListener() {

				@Override
				public void end(String body) {

					aboutDataHolder.mDesc = body;
					docInfo.add(aboutDataHolder.copy());
				}
			});

			try {
                Xml.parse(result, root.getContentHandler());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}catch (UnknownHostException e) {
		} catch (SocketException b) {
		}catch (FileNotFoundException e) {
			
		}catch (MalformedURLException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return AboutUsInfo;
	}

	/**
	 * Returns one record per Location element under AllLocations, with address parts, coordinates,
	 * phones, fax, opening hours per weekday and contact fields, all kept as the raw attribute
	 * strings.
	 */
	public static ArrayList<AboutDataHolder> getLocation(int nId,
			boolean internetAccess) {

		ArrayList<AboutDataHolder> AboutUsInfo = new ArrayList<AboutDataHolder>();

		String sURL;
		if (DOCAppMain.language.contains(StaticData.language_selected)) {
			sURL = String.format("%s%d",
					StaticStringURLs.mLocationAndPhoneURLlang, nId);
		} else {
			sURL = String.format("%s%d",
					StaticStringURLs.mLocationAndPhoneURL, nId);

		}
		try {
			String result = "";
			if (internetAccess == true) {
				result = MtUtils.sendRequest(sURL);
				URL feedURL = new URL(sURL);
				feedURL.openConnection().getInputStream();

			} else {
				File f = new File(StaticStringURLs.mDownloadDir + "/Cache/"
						+ StaticStringURLs.mLocationAndPhoneURLFile);
				result = MtUtils.StreamToString(new FileInputStream(f));
			}

			final ArrayList<AboutDataHolder> docInfo = AboutUsInfo;
			final AboutDataHolder aboutDataHolder = new AboutDataHolder();

			RootElement root = new RootElement("AllLocations");

			Element item = root.getChild("Location");
			item.setStartElementListener(new StartElementListener() {

				@Override
				public void start(Attributes attributes) {

					// Parsed as in getStaff, so a missing or non-numeric location id aborts the
					// whole call with a RuntimeException.
					aboutDataHolder.mStaffId = Integer.parseInt(attributes
							.getValue("id"));
					aboutDataHolder.mHospitalName = attributes.getValue("name");
					aboutDataHolder.mAddress = attributes.getValue("address");
					aboutDataHolder.mZip = attributes.getValue("zip");
					aboutDataHolder.mLatitude = attributes.getValue("latitude");
					aboutDataHolder.mLongitude = attributes
							.getValue("longitude");
					aboutDataHolder.mPhone = attributes.getValue("phone");
					aboutDataHolder.mPhone2 = attributes.getValue("phone2");
					aboutDataHolder.mFax = attributes.getValue("fax");
					aboutDataHolder.mImageURL = attributes.getValue("image");
					aboutDataHolder.mVisitDays = attributes
							.getValue("visitdays");
					aboutDataHolder.mVisitTiming = attributes
							.getValue("visittiming");
					// Attribute lookup is case-sensitive, so these capitalised names must match
					// the feed exactly; a lowercase "city" would leave City null.
					aboutDataHolder.Address1 = attributes.getValue("Address1");
					aboutDataHolder.Address2 = attributes.getValue("Address2");
					aboutDataHolder.City = attributes.getValue("City");
					aboutDataHolder.State = attributes.getValue("State");
					aboutDataHolder.Monday = attributes.getValue("Monday");
					aboutDataHolder.Tuesday = attributes.getValue("Tuesday");
					aboutDataHolder.Wednesday = attributes.getValue("Wednesday");
					aboutDataHolder.Thursday = attributes.getValue("Thursday");
					aboutDataHolder.Friday = attributes.getValue("Friday");
					aboutDataHolder.Saturday = attributes.getValue("Saturday");
					aboutDataHolder.Sunday = attributes.getValue("Sunday");
					aboutDataHolder.mEmail = attributes.getValue("Email");
					aboutDataHolder.mWebsite = attributes.getValue("Website");
				}
			});
			item.setEndTextElementListener(new EndTextElementListener() {

				@Override
				public void end(String body) {

					// Element text is ignored here; mDesc stays null for locations.
					docInfo.add(aboutDataHolder.copy());
				}
			});

			try {
                Xml.parse(result, root.getContentHandler());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}catch (SocketException b) {
		}catch (FileNotFoundException e) {
			
		}catch (UnknownHostException e) {
		} catch (MalformedURLException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return AboutUsInfo;
	}

	/**
	 * Cache shared by all callers for the life of the process, created on first use and keyed by
	 * banner type.
	 */
	private static HashMap<String, ArrayList<BannerAdsListItem>> adsItem = null;

	/**
	 * Returns banner ads for a type, fetching the feed only when no non-empty list is cached for
	 * it. An empty or null type returns null. Every failure is printed and an empty or partial
	 * list is returned instead.
	 */
	public static ArrayList<BannerAdsListItem> getAds(String bannerType) {

		if(TextUtils.isEmpty(bannerType)){
			return null;
		}
		if(adsItem==null){
			adsItem = new HashMap<String, ArrayList<BannerAdsListItem>>();
		}

		// A cached but empty list counts as a miss, so a type whose feed had no ads is fetched
		// again on each call.
		if(adsItem.containsKey(bannerType)){
			if(adsItem.get(bannerType).size()>0){
				return adsItem.get(bannerType);
			}
		}
		// The URL depends only on the doctor id, not on bannerType, so each type fetches the same
		// feed and stores its own copy of the result.
		String sCheckURL = StaticStringURLs.BannerAdsAPI
				+ StaticData.varDocId;

		final String FEEDS_ROOT_ELEMENT_TAG = "EyehandbookAds";

		final String AD_ELEMENT_TAG = "ad";

		Log.e("ADD webUrl :::: ", sCheckURL);

		InputStream iStream = null;
		Xml.Encoding enc = null;
		final ArrayList<BannerAdsListItem> bannerAds = new ArrayList<BannerAdsListItem>();
		try {
			URL feedURL = new URL(sCheckURL);
			System.out.println("docapp url-----" + sCheckURL);
			URLConnection urlConnection = feedURL.openConnection();
			// Connecting may take up to 5000 ms and each read up to 15000 ms before a
			// SocketTimeoutException, an IOException, ends the fetch through the handler below.
			urlConnection.setConnectTimeout(5000);
			urlConnection.setReadTimeout(15000);

			iStream = urlConnection.getInputStream();
			// The stream is decoded as ISO-8859-1 rather than left to the parser's default.
			enc = Xml.Encoding.ISO_8859_1;

			// Shared like the holder in the other parsers: the start listener fills it for each ad
			// element and the end listener snapshots it.
			final BannerAdsListItem adItem = new BannerAdsListItem();
			RootElement root = new RootElement(FEEDS_ROOT_ELEMENT_TAG);

			Element eyeAd = root.getChild(AD_ELEMENT_TAG);

			eyeAd.setStartElementListener(new StartElementListener() {

				@Override
				public void start(Attributes attributes) {
					adItem.Id = attributes.getValue("id");
					adItem.Title = attributes.getValue("title");
					adItem.FileUri = attributes.getValue("imageurl");
					adItem.Category = attributes.getValue("type");
					adItem.TargetUrl = attributes.getValue("targetlink");
					adItem.DisplayTime = attributes.getValue("displaytime");
				}

			});

			eyeAd.setEndTextElementListener(new EndTextElementListener() {

				@Override
				public void end(String body) {

					// The copy goes into the list first, then clear() runs on the shared item
					// before the next ad element starts.
					bannerAds.add(adItem.copy());
					adItem.clear();
				}
			});

			try {
				Xml.parse(iStream, enc, root.getContentHandler());

				// Caching happens only after a complete parse, and the map stores the same list
				// instance that is returned, so a caller that changes the returned list also
				// changes the cached one.
				adsItem.put(bannerType, bannerAds);
			} catch (Exception e) {
				// a failed parse returns what was read so far without caching it
			}

		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Holds ads read before any failure; it is empty when the connection could not be opened.
		return bannerAds;
	}
}
