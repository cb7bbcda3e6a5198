/*
 * Screen that, each time it appears, logs a page view to Flurry and Google Analytics and builds a
 * grid of tappable icons for whichever of web links, social media and YouTube the first settings
 * record enables. Tapping an icon logs the click and, when the network flag is set, inflates the
 * matching list view, calls its loadInfo and pushes it on the navigation controller.
 * viewWillDisappear empties the icon list and the table so the next appearance rebuilds both from
 * scratch. loadInfo hands downloadData and updateUI to MtThread behind a spinner, and updateUI
 * shows or hides the patient icon and label according to the iconInfo that downloadData leaves.
 */
package com.dorronia.docapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.dorronia.docapp.addon.DOCAppMain;
import com.dorronia.docapp.addon.Utilities;
import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.flurry.android.FlurryAgent;
import com.mt.mtframework.MtActivity;
import com.mt.mtframework.MtThread;
import com.mt.mtframework.MtUtils;
import com.mt.mtframework.MtView;
import com.mt.mtframework.VoidFunction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own OnClickListener, so the generated icons and the patient_info image all go
 * through the one onClick dispatcher.
 */
public class SocialMedia extends MtView implements OnClickListener {

	public SocialMedia(Context context) {
		super(context);
	}

	public SocialMedia(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	static String pass;
	static String user;
	TableLayout iconTable;
	ImageView iconView;
	int width;
	int height;
	public DBStore db;
	public static final String PREFS_NAME = "MyPrefsFile";
	String drawableFolder = "drawable-en-rFR-port-mdpi";
	public static final int VIEW_RESOURCE_ID = R.layout.social_media;
	/**
	 * Drawable ids of the enabled entries in display order, also used as the view ids of the
	 * generated icons; filled in viewWillAppear and emptied in viewWillDisappear, otherwise each
	 * reappearance would append the same ids again.
	 */
	ArrayList<Integer> iconlist = new ArrayList<Integer>();
	ArrayList<PatientDataHolder> mlist;
	/**
	 * Set by downloadData and read by updateUI; null until a load finishes, and a placeholder with
	 * mId "-1" when the lookup throws.
	 */
	private PatientDataHolder iconInfo = null;
	/**
	 * Created and shown in loadInfo, then cancelled and set to null in updateUI, so updateUI
	 * depends on loadInfo having run first.
	 */
	private ProgressDialog mLoading;

	@Override
	public void OnInflated() {

		TextView text = (TextView) this.findViewById(R.id.patient_text);
		text.setTypeface(Typeface.create("georgia", Typeface.BOLD_ITALIC),
				Typeface.BOLD_ITALIC);
		text.setTextColor(Color.DKGRAY);
		text.setText(R.string.socialmedia);

		TextView iconlabel = (TextView) findViewById(R.id.icon_label);
		iconlabel.setTypeface(Typeface.create("arial", Typeface.BOLD),
				Typeface.BOLD);
		// Size is in density-independent pixels, so the label keeps the same physical size across
		// screen densities.
		iconlabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				Float.valueOf("9.5").floatValue());

	}

	@Override
	public void viewWillAppear() {

		// Re-arms the single-tap guard that the patient_info branch of onClick clears, so the
		// about view can be opened again after returning here.
		DOCAppMain.btnSingleClick = true;
		
		// Starts or continues the Flurry session with the key from StaticData, using a 1000 ms
		// continue-session window.
		new FlurryAgent.Builder().withContinueSessionMillis(1000L).build(getContext(),
				StaticData.flurry_id);
		FlurryAgent.onPageView();
		Map<String, String> parameters1 = new HashMap<String, String>();
		parameters1.put("Appeared ", "Home:Social Media/Weblinks Page");
		FlurryAgent.logEvent("SOCIAL MEDIA/WEBLINKS", parameters1);
		Utilities.sendGoogleAnalytics(getContext(), "SOCIAL MEDIA/WEBLINKS",
				"SOCIAL MEDIA/WEBLINKS", "Appeared  ",
				"Home:Social Media/Weblinks Page");

		// Screen size in pixels, used below to size each grid cell.
		DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
		width = metrics.widthPixels;
		height = metrics.heightPixels;

		ImageView patient_info = (ImageView) this.findViewById(R.id.patient_info);
		patient_info.setOnClickListener(this);
	
 
		// The grid is built when the network flag is set or cached check data exists; otherwise
		// only a connection-error toast is shown and iconTable stays null.
		if (DOCMain.isNetwork || DOCAppMain.mCheckData != null) {

			// A feature is listed only when its flag in the first settings record equals the
			// string "1"; the add order fixes the icon order in the grid.
			if (DOCAppMain.mSettingsData.get(0).WebLinks.equals("1")) {

			iconlist.add(R.drawable.web_links);
			}

			if (DOCAppMain.mSettingsData.get(0).Social_Media.equals("1")) {

			iconlist.add(R.drawable.social_media);
			}
			if (DOCAppMain.mSettingsData.get(0).Youtube.equals("1")) {

			iconlist.add(R.drawable.youtube);
			}

		

			iconTable = (TableLayout) this.findViewById(R.id.tl1);
			TableRow t = null;
			TableRow.LayoutParams trlp2;
		

			int icon = 0;
 
			// Each cell is a fixed fraction of the screen: on a 1080 x 1920 display, w = 1080 /
			// 3.3 = 327 and h = 1920 / 4.5 = 426 pixels.
			int w = (int) (width / 3.3);
			int h = (int) (height / 4.5);
			// Three rows of three cells are attempted, but the loop really ends when iconlist.get
			// runs past the list and throws; the catch adds the partial row and breaks. With two
			// icons, row 0 gets both, the third get throws and that row is added; with all three,
			// row 0 is full and an empty row 1 is added.
			for (int j = 0; j < 3; j++) {
				try {

					t = new TableRow(getContext());

					for (int j1 = 0; j1 < 3; j1++) {

						trlp2 = new TableRow.LayoutParams(w, h);
						iconView = new ImageView(getContext());
						// each icon's view id is its drawable resource id, used in onClick
						iconView.setId(iconlist.get(icon));

						iconView.setImageResource(iconlist.get(icon));
						iconView.setLayoutParams(trlp2);
						t.addView(iconView);

						iconView.setOnClickListener(SocialMedia.this);

						// A 10 x 10 empty TextView after each icon serves as a spacer between
						// cells.
						TableRow.LayoutParams trlp21 = new TableRow.LayoutParams(10,
								10);
						TextView t1 = new TextView(getContext());
						t1.setLayoutParams(trlp21);

						t.addView(t1);

						icon++;

					}
					iconTable.addView(t);

				} catch (Exception e) {
					e.printStackTrace();
					iconTable.addView(t);
					break;
				}

			}
		} else {
			Toast.makeText(getContext(), StaticData.ConnError, Toast.LENGTH_SHORT)
					.show();
		}

	}

	@Override
	public void viewWillDisappear() {

		// iconTable is still null here when the grid was never built because the network check
		// failed.
		iconlist.clear();
		if (iconTable != null) {
			iconTable.removeAllViews();
		}
	}

	@Override
	public void onClick(View arg0) {

		// Icons are told apart by their view id, which viewWillAppear set to the drawable id, so
		// the drawable constants serve as case labels beside the layout ids.
		switch (arg0.getId()) {

		case R.drawable.web_links:

			FlurryAgent.logEvent("SOCIAL MEDIA/WEBLINKS-WEBLINKS");
			Map<String, String> parameters2 = new HashMap<String, String>();
			parameters2.put("Clicked ", "Home:Social Media/Weblinks:Weblinks");
			FlurryAgent.logEvent("SOCIAL MEDIA/WEBLINKS", parameters2);

			Utilities.sendGoogleAnalytics(
					getContext(),
					"SOCIAL MEDIA/WEBLINKS",
					"SOCIAL MEDIA/WEBLINKS",
					"Clicked  ",
					"Home:Social Media/Weblinks:Weblinks");

			// The network flag is checked again at tap time, since the grid can also be built from
			// cached check data alone.
			if (DOCMain.isNetwork) {

				InfoWebLinksListView weblink = (InfoWebLinksListView) MtUtils
						.getViewFromXML((MtActivity) getContext(),
								R.layout.info_weblinks_list_view);
				weblink.loadInfo();
				mNavigationController.pushView(weblink, true);
			} else
				Toast.makeText(getContext(), StaticData.ConnError,
						Toast.LENGTH_SHORT).show();

			break;

		case R.drawable.social_media:

			FlurryAgent.logEvent("SOCIAL MEDIA/WEBLINKS-SOCIAL MEDIA");
			Map<String, String> parameters1 = new HashMap<String, String>();
			parameters1.put("Clicked ",
					"Home:Social Media/Weblinks:Social Media");
			FlurryAgent.logEvent("SOCIAL MEDIA/WEBLINKS", parameters1);

			Utilities.sendGoogleAnalytics(
					getContext(),
					"SOCIAL MEDIA/WEBLINKS",
					"SOCIAL MEDIA/WEBLINKS",
					"Clicked  ",
					"Home:Social Media/Weblinks:Social Media");

			if (DOCMain.isNetwork) {

				InfoSocialMediaListView weblink = (InfoSocialMediaListView) MtUtils
						.getViewFromXML((MtActivity) getContext(),
								R.layout.info_socialmedia_list_view);
				weblink.loadInfo();
				mNavigationController.pushView(weblink, true);
			} else
				Toast.makeText(getContext(), StaticData.ConnError,
						Toast.LENGTH_SHORT).show();

			break;
		case R.drawable.youtube:

			FlurryAgent.logEvent("SOCIAL MEDIA/WEBLINKS-YOUTUBE");
			Map<String, String> parameters3 = new HashMap<String, String>();
			parameters3.put("Clicked ", "Home:Social Media/Weblinks:Youtube");
			FlurryAgent.logEvent("SOCIAL MEDIA/WEBLINKS", parameters3);

			Utilities.sendGoogleAnalytics(getContext(),
					"SOCIAL MEDIA/WEBLINKS", "SOCIAL MEDIA/WEBLINKS",
					"Clicked  ", "Home:Social Media/Weblinks:Youtube");

			if (DOCMain.isNetwork) {

				InfoYouTubeListView weblink = (InfoYouTubeListView) MtUtils
						.getViewFromXML((MtActivity) getContext(),
								R.layout.info_youtube_list_view);
				weblink.loadInfo();
				mNavigationController.pushView(weblink, true);
			} else
				Toast.makeText(getContext(), StaticData.ConnError,
						Toast.LENGTH_SHORT).show();

			break;

		case R.id.patient_info:

			// Only the first tap pushes the about view; the guard stays false until viewWillAppear
			// runs again.
			if (DOCAppMain.btnSingleClick) {

    		DOCAppMain.btnSingleClick = false;
    		AboutUsView view = (AboutUsView) MtUtils.getViewFromXML((MtActivity) getContext(),
    				R.layout.about_us_view);
    		mNavigationController.pushView(view, true);
    		}
    		break;

		case R.id.about_refer:

		      AboutReferView refer = (AboutReferView) MtUtils.getViewFromXML((MtActivity) getContext(),
		                R.layout.about_refer_view);
		        mNavigationController.pushView(refer, true);
		      break;
		}
	}

	public void loadInfo() {

		mLoading = new ProgressDialog(getContext());
		mLoading.setMessage("Loading data ...");
		mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Not cancelable, so the spinner stays until updateUI cancels it.
		mLoading.setCancelable(false);
		mLoading.show();

		VoidFunction threadFunc = new VoidFunction() {
			@Override
			public void Function() {
				downloadData();
			}
		};

		VoidFunction uiFunc = new VoidFunction() {
			@Override
			public void Function() {
				// Exceptions thrown by updateUI are printed rather than rethrown.
				try {
					updateUI();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		// updateUI must follow downloadData because it reads the iconInfo that downloadData sets.
		MtThread thread = new MtThread();
		thread.execute(threadFunc, uiFunc);
	}

	protected void updateUI() {

		mLoading.cancel();
		mLoading = null;

		if (iconInfo != null) {

			// mId "-1" marks the placeholder from downloadData's catch, so the icon and label are
			// hidden instead of showing "icon5" and "Title".
			if (iconInfo.mId.equals("-1")) {

				findViewById(R.id.icon_patient).setVisibility(View.INVISIBLE);
				findViewById(R.id.icon_label).setVisibility(View.INVISIBLE);

			} else {

				findViewById(R.id.icon_patient).setVisibility(View.VISIBLE);
				findViewById(R.id.icon_label).setVisibility(View.VISIBLE);
				String iconName = iconInfo.mImageURL;
				// Lowercased because Android resource names are lowercase; the looked-up id is
				// then set as the image resource.
				iconName = iconName.toLowerCase();
				ImageView infoItems = (ImageView) findViewById(R.id.icon_patient);
				infoItems.setImageResource(Utilities.getDrawableResourceIdentifier(getContext(),iconName));

				TextView iconLabel = (TextView) findViewById(R.id.icon_label);
				iconLabel.setText(iconInfo.mTitle.toUpperCase());
			}
		} else {
			findViewById(R.id.icon_patient).setVisibility(View.INVISIBLE);
			findViewById(R.id.icon_label).setVisibility(View.INVISIBLE);
		}


	}

	protected void downloadData() {

		try {

			iconInfo = PatientDataHolder.getIconInfo(StaticData.varDocId,
					DOCMain.isNetwork);
		} catch (Exception e) {

			// Any exception from the lookup leaves this placeholder, whose mId "-1" tells updateUI
			// to hide the icon and label.
			iconInfo = new PatientDataHolder();
			iconInfo.mImageURL = "icon5";
			iconInfo.mTitle = "Title";
			iconInfo.mId = "-1";
		}

	}

}
