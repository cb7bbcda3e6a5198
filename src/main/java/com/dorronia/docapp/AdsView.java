/*
 * Shows a randomly chosen splash banner over the host screen and removes itself after a timed
 * delay, a tap or a skip. OnInflated shows a spinner and hands downloadData and updateUI to
 * MtThread: the first fills adsItemList and loads the doctor info, and the second reads that list,
 * so their order matters. updateUI stores the chosen index in randomNo, which showAdd reads later.
 * Every exit path calls removeModalView on a DOCMain or DOCAppMain host, and viewWillDisappear
 * clears any pending close message.
 */
package com.dorronia.docapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorronia.docapp.addon.DOCAppMain;
import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.mt.mtframework.MtActivity;
import com.mt.mtframework.MtDrawableManager;
import com.mt.mtframework.MtTabActivity;
import com.mt.mtframework.MtThread;
import com.mt.mtframework.MtUtils;
import com.mt.mtframework.MtView;
import com.mt.mtframework.VoidFunction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class AdsView extends MtView{

	public static final int VIEW_RESOURCE_ID = R.layout.ads_view;
	/**
	 * Holds the outer instance so the anonymous listeners and the handler can pass this view to
	 * removeModalView.
	 */
	final AdsView myself = this;
	private ArrayList<BannerAdsListItem> adsItemList;
	private MtDrawableManager mDrawable = MtDrawableManager.getInstance();
	private Random randomGenerator = new Random();
	/**
	 * Index of the banner on screen. updateUI sets it before attaching the tap listener, and
	 * showAdd reads it.
	 */
	private int randomNo;
	ProgressDialog mLoading;
	public DOCMain mDocMain;
	Context mContext;
	/**
	 * A no-argument Handler binds to the Looper of the thread that constructs the view, so the
	 * close message is handled on that thread.
	 */
	private final TimerHandler mTimerHandler = new TimerHandler();

	public AdsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public AdsView(Context context){
		super(context);
		mContext=context;
	}
	/**
	 * Hides the banner layout and detaches this view from whichever of the two host types the
	 * context is. A context of any other type leaves the view attached.
	 */
	public void onLoadingTimerExpire() {
		((RelativeLayout)findViewById(R.id.relative_splashadd)).setVisibility(View.GONE);
		if(getContext() instanceof DOCMain) {
			((DOCMain)getContext()).removeModalView(myself);
		}
		else if(getContext() instanceof DOCAppMain) {
			((DOCAppMain)getContext()).removeModalView(myself);
		}

	}
	// Closes the ad once its display time has elapsed
	private class TimerHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			onLoadingTimerExpire();
		}
	};

	@Override
	public void OnInflated() {
		mLoading = new ProgressDialog(getContext());
		mLoading.setMessage("Loading data ...");
		mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mLoading.setCancelable(false);
		mLoading.show();

		VoidFunction thread = new VoidFunction() {
			@Override
			public void Function() {
				downloadData();
			}
		};
		VoidFunction ui = new VoidFunction() {
			@Override
			public void Function() {
				try{
					updateUI();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		new MtThread().execute(thread,ui);
	}
	protected void updateUI() {
		try {
			if(adsItemList.size()>0){
				// nextInt(n) returns 0 to n-1, so with three banners randomNo is 0, 1 or 2.
				randomNo = randomGenerator.nextInt(adsItemList.size());
				ImageView image =((ImageView)findViewById(R.id.splashadd));
				System.out.println("add---------"+adsItemList.get(randomNo).FileUri);
				mDrawable.fetchBackgroundBitmapOnThread(adsItemList.get(randomNo).FileUri, image);

				int time = Integer.parseInt(adsItemList.get(randomNo).DisplayTime);
				// DisplayTime is parsed as a whole number and multiplied by 2000 to give
				// milliseconds. A DisplayTime of "5" posts the close message after 10000 ms.
				mTimerHandler.sendMessageDelayed(new Message(), time*2000);
				HashMap<String, String> parameter = new HashMap<String, String>();
				parameter.put("Appeared", adsItemList.get(randomNo).Title);
				findViewById(R.id.relative_splashadd).setVisibility(View.VISIBLE);
				mLoading.cancel();
				mLoading=null;

				image.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						System.out.println("test");
						showAdd();
					}
				});

				findViewById(R.id.splashadd_skip).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						skipAdd();
					}
				});
			}else{
				// With no banners, the layout is hidden, the spinner is dismissed and the view is
				// removed at once.
				findViewById(R.id.relative_splashadd).setVisibility(View.GONE);
				mLoading.cancel();
				mLoading=null;
				skipAdd();
			}
		} catch (NumberFormatException e) {
			// A non-numeric DisplayTime lands here before the timer is posted and the layout is
			// shown, and only the spinner is dismissed.
			e.printStackTrace();
			mLoading.cancel();
			mLoading=null;
		}
	}
	protected void skipAdd() {
		if(getContext() instanceof DOCMain) {
			((DOCMain)getContext()).removeModalView(myself);
		}
		else if(getContext() instanceof DOCAppMain) {
			((DOCAppMain)getContext()).removeModalView(myself);
		}
	}
	protected void showAdd() {
		// An empty TargetUrl means a tap only closes the ad. Otherwise the URL opens in a web view
		// on the same host.
		if(!adsItemList.get(randomNo).TargetUrl.equalsIgnoreCase("")){
			((RelativeLayout)findViewById(R.id.relative_splashadd)).setVisibility(View.GONE);
			LoadWebURLView webUrl = (LoadWebURLView) MtUtils.getViewFromXML((MtActivity) getContext(),R.layout.common_web_url_view);
			webUrl.mWebURL = adsItemList.get(randomNo).TargetUrl;
			webUrl.title = adsItemList.get(randomNo).Title;
			((MtTabActivity)getContext()).presentModalView(webUrl);

		}
		// Runs in both cases, so the banner is removed from the host even after the web view has
		// been presented.
		onLoadingTimerExpire();

	}

	protected void downloadData() {
		// The banner list is fetched only while it is null or empty, so a list already held is
		// reused. The doctor info below is fetched on every call.
		if(adsItemList==null||adsItemList.size()==0){
			adsItemList=AboutDataHolder.getAds("SplashBanner");
		}
		AboutView.mDoctorData =  AboutDataHolder.getDocInfo(StaticData.varDocId, DOCMain.isNetwork);
	}

	@Override
	public void viewWillDisappear() {
		// Passing null removes every pending message and callback, so the close timer cannot fire
		// after the view has gone.
		mTimerHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void viewWillAppear() {
		if(DOCMain.isNetwork){
			findViewById(R.id.relative_splashadd).setVisibility(View.VISIBLE);
		}
	}

}
