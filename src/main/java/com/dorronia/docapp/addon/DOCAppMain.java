/*
 * Launches the app and fills the static state that the other screens read. onCreate records the
 * phone's language and the download folder, then starts the alarm service. It chains two MtThread
 * runs: first the network check, then LoadingView and loadData, and finally showHome. loadData
 * must see DOCMain.isNetwork already set, because every loader chooses between server and cache
 * with it. showHome hides the loading screen and may present the EULA and then the ad on top of
 * the tabs. The tabs come from this class as its own MtTabDataProvider.
 */
package com.dorronia.docapp.addon;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.dorronia.docapp.AboutDataHolder;
import com.dorronia.docapp.AdsView;
import com.dorronia.docapp.DOCMain;
import com.dorronia.docapp.EULAView;
import com.dorronia.docapp.InfoDataHolder;
import com.dorronia.docapp.InitialView;
import com.dorronia.docapp.LoadingView;
import com.dorronia.docapp.StaticData;
import com.dorronia.docapp.StaticStringURLs;
import com.dorronia.docapp.enhancement.DocAppAlarmServiceNew;
import com.mt.mtframework.MtTabActivity;
import com.mt.mtframework.MtTabDataProvider;
import com.mt.mtframework.MtThread;
import com.mt.mtframework.MtUtils;
import com.mt.mtframework.MtView;
import com.mt.mtframework.VoidFunction;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The launcher. It shows the splash while it checks the network and loads the practice's
 * settings, e-mail addresses and icons, which the screens read from its statics; then the home
 * screen, with the EULA on the first start and the splash ad when the settings ask for it.
 */
public class DOCAppMain extends MtTabActivity implements MtTabDataProvider
{
	public static boolean btnSingleClick = true;
	public static boolean btnRSingleClick = true;
	public static int secured = 0;
	/**
	 * Display name of the phone's language, such as "English". InfoDataHolder checks it for
	 * StaticData.language_selected to pick localized feeds.
	 */
	public static String language = "";
	/**
	 * The email of the last doctor entry loaded. ToolsFeedbackView sends to it when the feedback
	 * address is empty.
	 */
	public static String mDefaultMail;
	/**
	 * Starts empty so it can be read before loadData replaces it.
	 */
	public static ArrayList<SettingsData> mSettingsData = new ArrayList<SettingsData>();
	/**
	 * Null when neither the server nor the cache has a Check element, as getDataCheck returns.
	 */
	public static ArrayList<InfoDataHolder> mCheckData;
	/**
	 * ToolsFeedbackView reads mFeedbackMail from entry 0.
	 */
	public static ArrayList<AboutDataHolder> mMailData;
	public static IconInfo mCustomIconInfo;
	public static IconInfo mPatientIconInfo;
	public static IconInfo mPractiseIconInfo;
	public static IconInfo mServiceIconInfo;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		language = Locale.getDefault().getDisplayLanguage();
		// The phone's app folder for downloads, which the app may write without asking.
		StaticStringURLs.mDownloadDir = getExternalFilesDir(null) + "/com.dorronia." + StaticData.varAppName;
		// Starting a service that is already running only delivers another start to it, so calling
		// this on every launch does not create a second instance.
		startService(new Intent(this, DocAppAlarmServiceNew.class));
		setTabDataProvider(this);
		new MtThread().execute(new VoidFunction()
		{
			public void Function()
			{
				DOCMain.isNetwork = DOCMain.isNetworkAvailable(DOCAppMain.this);
			}
		}, new VoidFunction()
		{
			public void Function()
			{
				// The loading screen appears only after the network flag is known; loadData then
				// runs while it is shown.
				showLoadingScreen(new LoadingView(DOCAppMain.this));
				new MtThread().execute(new VoidFunction()
				{
					public void Function()
					{
						loadData();
					}
				}, new VoidFunction()
				{
					public void Function()
					{
						showHome();
					}
				});
			}
		});
	}

	void loadData()
	{
		// Every load below uses the same practice id and network flag, so all of them come from
		// the server or all from the cache.
		int id = StaticData.varDocId;
		mSettingsData = SettingsData.getSettings(id, DOCMain.isNetwork);
		mCheckData = InfoDataHolder.getDataCheck(id, DOCMain.isNetwork);
		mMailData = AboutDataHolder.getDocMailsInfo(id, DOCMain.isNetwork);
		ArrayList<AboutDataHolder> doctor = AboutDataHolder.getDocInfo(id, DOCMain.isNetwork);
		// If the doctor list is null or empty, mDefaultMail keeps its earlier value, which is null
		// on a fresh start.
		if (doctor != null && doctor.size() > 0)
			mDefaultMail = doctor.get(doctor.size() - 1).mEmail;
		// One IconInfo is loaded per kind: custom, patient, practice and service.
		mCustomIconInfo = IconInfo.getIconInfo(IconInfo.CUSTOM, id, DOCMain.isNetwork);
		mPatientIconInfo = IconInfo.getIconInfo(IconInfo.PATIENT, id, DOCMain.isNetwork);
		mPractiseIconInfo = IconInfo.getIconInfo(IconInfo.PRACTICE, id, DOCMain.isNetwork);
		mServiceIconInfo = IconInfo.getIconInfo(IconInfo.SERVICE, id, DOCMain.isNetwork);
	}

	void showHome()
	{
		hideLoadingScreen(0);
		// -1 is returned only when eula_displayed has never been stored, so the EULA appears until
		// something writes that key.
		if (getSharedPreferences("DOCAPP", MODE_PRIVATE).getInt("eula_displayed", -1) == -1)
			presentModalView((EULAView) MtUtils.getViewFromXML(this, R.layout.eula_view));
		// When both apply, the EULA is presented first and the ad second.
		if (mSettingsData.size() > 0 && mSettingsData.get(0).Splash_Ad.equalsIgnoreCase("1"))
			presentModalView((AdsView) MtUtils.getViewFromXML(this, R.layout.ads_view));
	}

	public int getTabCount()
	{
		return StaticData.var_InitTabCount;
	}

	/**
	 * Every tab gets a new InitialView, whatever nTab is.
	 */
	public MtView getViewForTab(int nTab)
	{
		return (InitialView) MtUtils.getViewFromXML(this, InitialView.VIEW_RESOURCE_ID);
	}

	public Bitmap getBitmapForTab(int nTab)
	{
		// Every tab gets the same tab_promo image, decoded again on each call.
		return BitmapFactory.decodeResource(getResources(), R.drawable.tab_promo);
	}
}
