/*
 * Lists the vision tests and, when one is tapped, opens a single reused TestingImagesView for it.
 * OnInflated fills the list from constructTestingItems, which picks a phone or tablet image set by
 * screen size and reads the static mcontext stored by the two-argument constructor. onItemClick
 * takes the tapped TestingListItem, fetches the cached images view through getTestingImagesView,
 * assigns the item and pushes the view on the navigation stack. That order matters because
 * getTestingImagesView clears CurrentTestItem on every call.
 */
package com.dorronia.docapp;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.mt.mtframework.MtActivity;
import com.mt.mtframework.MtUtils;
import com.mt.mtframework.MtView;

import java.util.ArrayList;

public class TestingView extends MtView implements AdapterView.OnItemClickListener {
	
	public static int VIEW_RESOURCE_ID = R.layout.testing_view;
	/**
	 * One images view shared by every tap; it is created on first use and kept for later ones.
	 */
	private TestingImagesView testingImagesView;
	ArrayList<PatientDataHolder> mEducationDataList;
	/**
	 * Static context set only by the two-argument constructor and read by the static
	 * constructTestingItems, so that constructor must have run before the list is built.
	 */
	static Context mcontext;

	
	public TestingView(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		mcontext=context;
	}

	public TestingView(Context context) {
		super(context);
	}

	@Override
	public void OnInflated() {
		TextView text = (TextView) findViewById(R.id.patient_edu_header_text);
		text.setTypeface(Typeface.create("georgia", Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
		text.setTextColor(Color.DKGRAY);
		text.setText(R.string.testing);
		
		ListView myListView = (ListView) findViewById(R.id.testing_list);
		myListView.setOnItemClickListener(this);
		// The item list is built once here; viewWillAppear does not rebuild the rows when the view
		// reappears.
		myListView.setAdapter(new TestingArrayAdapter(getContext(), constructTestingItems()));
		myListView.setFastScrollEnabled(true);
		myListView.setOnItemClickListener(this);

	}

	@Override
	public void viewWillAppear() {
		
		
	}

	@Override
	public void viewWillDisappear() {
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> a, View v, int i, long id) {
		

		// get a pointer to the selected item
		TestingListItem selecteItem = (TestingListItem) a.getItemAtPosition(i);
		// Positions 0 to 6, 9, 11, 12 and 13 all open the images view with the tapped item, and
		// any other position does nothing. Each of these cases except 12 first requests a garbage
		// collection.
		switch (i) {
		case 0:
			
			System.gc();
			testingImagesView = getTestingImagesView();
			testingImagesView.CurrentTestItem = selecteItem;
			mNavigationController.pushView(testingImagesView, true);
			
			break;
		case 1:
			
			System.gc();
			testingImagesView = getTestingImagesView();
			testingImagesView.CurrentTestItem = selecteItem;
			mNavigationController.pushView(testingImagesView, true);
			break;
		case 2:
			
			System.gc();
			testingImagesView = getTestingImagesView();
			testingImagesView.CurrentTestItem = selecteItem;
			mNavigationController.pushView(testingImagesView, true);
			break;
		case 3:
			
			System.gc();
			testingImagesView = getTestingImagesView();
			testingImagesView.CurrentTestItem = selecteItem;
			mNavigationController.pushView(testingImagesView, true);
			break;
		case 4:
			
			System.gc();
			testingImagesView = getTestingImagesView();
			testingImagesView.CurrentTestItem = selecteItem;
			mNavigationController.pushView(testingImagesView, true);
			break;
		case 5:
			
			System.gc();
			testingImagesView = getTestingImagesView();
			testingImagesView.CurrentTestItem = selecteItem;
			mNavigationController.pushView(testingImagesView, true);
			break;
		case 6:
			
			System.gc();
			testingImagesView = getTestingImagesView();
			testingImagesView.CurrentTestItem = selecteItem;
			mNavigationController.pushView(testingImagesView, true);
			break;

			
		case 9: 
		
			System.gc();
			testingImagesView = getTestingImagesView();
			testingImagesView.CurrentTestItem = selecteItem;
			mNavigationController.pushView(testingImagesView, true);
		
		break;	
		case 11: 
			
			System.gc();
			testingImagesView = getTestingImagesView();
			testingImagesView.CurrentTestItem = selecteItem;
			mNavigationController.pushView(testingImagesView, true);
			
		break;	
		case 12:
			
			testingImagesView = getTestingImagesView();
			testingImagesView.CurrentTestItem = selecteItem;
			mNavigationController.pushView(testingImagesView, true);
		 
		break;	
		case 13:
			
			System.gc();
			testingImagesView = getTestingImagesView();
			testingImagesView.CurrentTestItem = selecteItem;
			mNavigationController.pushView(testingImagesView, true);
			
		break;	
		default:
			break;
		}
		
			
	}

	/**
	 * Inflates the images view from its layout on the first call and returns the same instance
	 * afterwards. CurrentTestItem is reset to null on each call, so the caller must assign the
	 * item before pushing the view.
	 */
	private TestingImagesView getTestingImagesView() {
		if (testingImagesView == null) {
			System.out.println("########################\n@@@@@@@@@@@@@@@@@@@@\n$$$$$$$$$$$$$$$$$$$$\nEntere to TestingImagesView getTestingImagesView()");
			testingImagesView = (TestingImagesView) MtUtils.getViewFromXML(
					(MtActivity)getContext(),
					TestingImagesView.VIEW_RESOURCE_ID);
		}
		testingImagesView.CurrentTestItem = null;
		return testingImagesView;
	}

	/**
	 * Builds four test items in list order: Amsler Grids (4 images), Color Vision (16), Near
	 * Vision Cards (5) and Near Vision Cards Inverted (5). Normal-size screens get the drawables
	 * ending in _mob; small, large, extra-large and undefined sizes take the else branch.
	 */
	public static ArrayList<TestingListItem> constructTestingItems() {
		ArrayList<TestingListItem> testingItems = new ArrayList<TestingListItem>();
		// normal-size screens use the mobile image set
		if((mcontext.getResources().getConfiguration().screenLayout& Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL)
		{
			// One scratch item is reused: clear resets it, its fields are filled, and copy adds a
			// snapshot, so the items in the returned list do not share an image list.
			TestingListItem item = new TestingListItem();
			
			item.clear();
			// These titles must stay in step with TestingImagesView.onClick, which matches on them
			// to pick the HTML info file.
			item.Title = "Amsler Grids";
			item.Subtitle = "";
			item.IconResourceId =R.drawable.vt_amslergrid_1_4_t_mob;
			item.ImageList.add(R.drawable.vt_amslergrid_1_4_mob);
			item.ImageList.add(R.drawable.vt_amslergrid_2_4_mob);
			item.ImageList.add(R.drawable.vt_amslergrid_3_4_mob);
			item.ImageList.add(R.drawable.vt_amslergrid_4_4_mob);
			testingItems.add(item.copy());
			
			item.clear();
			item.Title = "Color Vision";
			item.Subtitle = "";
			item.IconResourceId = R.drawable.vt_colorvision_1_4_t_mob;
			item.ImageList.add(R.drawable.vt_colorvision_1_4_mob);
			item.ImageList.add(R.drawable.vt_colorvision_2_4_mob);
			item.ImageList.add(R.drawable.vt_colorvision_3_4_mob);
			item.ImageList.add(R.drawable.vt_colorvision_4_4_mob);
			item.ImageList.add(R.drawable.vt_colorvision_5_4_mob);
			item.ImageList.add(R.drawable.vt_colorvision_6_4_mob);
			item.ImageList.add(R.drawable.vt_colorvision_7_4_mob);
			item.ImageList.add(R.drawable.vt_colorvision_8_4_mob);
			item.ImageList.add(R.drawable.vt_colorvision_9_4_mob);
			item.ImageList.add(R.drawable.vt_colorvision_10_4_mob);
			item.ImageList.add(R.drawable.vt_colorvision_11_4_mob);
			item.ImageList.add(R.drawable.vt_colorvision_12_4_mob);
			item.ImageList.add(R.drawable.vt_colorvision_13_4_mob);
			item.ImageList.add(R.drawable.vt_colorvision_14_4_mob);
			item.ImageList.add(R.drawable.vt_colorvision_15_4_mob);
			item.ImageList.add(R.drawable.vt_colorvision_16_4_mob);
			testingItems.add(item.copy());
		
			item.clear();
			item.Title = "Near Vision Cards";
			item.Subtitle = "";
			item.IconResourceId = R.drawable.vt_nearcard_4_t;
			item.ImageList.add(R.drawable.vt_hotv_4_mob);
			item.ImageList.add(R.drawable.vt_rosenbaum_4_mob);
			item.ImageList.add(R.drawable.vt_tumblinge_4_mob);
			item.ImageList.add(R.drawable.vt_xo_4_mob);
			item.ImageList.add(R.drawable.landolt_c_chart_mob);
			testingItems.add(item.copy());
			
			item.clear();
			item.Title = "Near Vision Cards Inverted";
			item.Subtitle = "";
			item.IconResourceId = R.drawable.vt_hotv_inverted_4_t_mob;
			item.ImageList.add(R.drawable.vt_hotv_inverted_4_mob);
			item.ImageList.add(R.drawable.vt_pedsoptotypes_inverted_4_mob);
			item.ImageList.add(R.drawable.vt_rosenbaum_inverted_4_mob);
			item.ImageList.add(R.drawable.vt_tumblingeinverted_4_mob);
			item.ImageList.add(R.drawable.vt_xo_inverted_4_mob);
			testingItems.add(item.copy());
			
			item.clear();
			
		}else {
			// Same four items with the same image counts as the branch above, built from the
			// full-size drawables.
			TestingListItem item = new TestingListItem();
			System.out.println("entered Tablet!!!!!!!!!!!!!!!!!!!!");
				
			item.clear();
			item.Title = "Amsler Grids";
			item.Subtitle = "";
			item.IconResourceId =R.drawable.vt_amslergrid_1_4_t;
			item.ImageList.add(R.drawable.vt_amslergrid_1_4);
			item.ImageList.add(R.drawable.vt_amslergrid_2_4);
			item.ImageList.add(R.drawable.vt_amslergrid_3_4);
			item.ImageList.add(R.drawable.vt_amslergrid_4_4);
			testingItems.add(item.copy());
			
			item.clear();
			item.Title = "Color Vision";
			item.Subtitle = "";
			item.IconResourceId = R.drawable.vt_colorvision_1_4_t;
			item.ImageList.add(R.drawable.vt_colorvision_1_4);
			item.ImageList.add(R.drawable.vt_colorvision_2_4);
			item.ImageList.add(R.drawable.vt_colorvision_3_4);
			item.ImageList.add(R.drawable.vt_colorvision_4_4);
			item.ImageList.add(R.drawable.vt_colorvision_5_4);
			item.ImageList.add(R.drawable.vt_colorvision_6_4);
			item.ImageList.add(R.drawable.vt_colorvision_7_4);
			item.ImageList.add(R.drawable.vt_colorvision_8_4);
			item.ImageList.add(R.drawable.vt_colorvision_9_4);
			item.ImageList.add(R.drawable.vt_colorvision_10_4);
			item.ImageList.add(R.drawable.vt_colorvision_11_4);
			item.ImageList.add(R.drawable.vt_colorvision_12_4);
			item.ImageList.add(R.drawable.vt_colorvision_13_4);
			item.ImageList.add(R.drawable.vt_colorvision_14_4);
			item.ImageList.add(R.drawable.vt_colorvision_15_4);
			item.ImageList.add(R.drawable.vt_colorvision_16_4);
			testingItems.add(item.copy());
		
			item.clear();
			item.Title = "Near Vision Cards";
			item.Subtitle = "";
			item.IconResourceId = R.drawable.vt_nearcard_4_t;
			item.ImageList.add(R.drawable.vt_hotv_4);
			item.ImageList.add(R.drawable.vt_rosenbaum_4);
			item.ImageList.add(R.drawable.vt_tumblinge_4);
			item.ImageList.add(R.drawable.vt_xo_4);
			item.ImageList.add(R.drawable.landolt_c_chart);
			testingItems.add(item.copy());
			
			item.clear();
			item.Title = "Near Vision Cards Inverted";
			item.Subtitle = "";
			item.IconResourceId = R.drawable.vt_hotv_inverted_4_t;
			item.ImageList.add(R.drawable.vt_hotv_inverted_4);
			item.ImageList.add(R.drawable.vt_pedsoptotypes_inverted_4);
			item.ImageList.add(R.drawable.vt_rosenbaum_inverted_4);
			item.ImageList.add(R.drawable.vt_tumblingeinverted_4);
			item.ImageList.add(R.drawable.vt_xo_inverted_4);
			testingItems.add(item.copy());
			
			item.clear();
			
		}
		return testingItems;
	}

	/**
	 * Row data for one test: title, subtitle, list icon, and the drawable IDs that
	 * TestingImagesView shows one per page.
	 */
	public static class TestingListItem 
	{
		public ArrayList<Integer> ImageList = new ArrayList<Integer>();
		public String Title;
		public String Subtitle;
		public int IconResourceId;
		
		/**
		 * Copies the three scalar fields and adds every ID into the new item's own list, so later
		 * changes to this item's list do not reach the copy.
		 */
		public TestingListItem copy() 
		{
			TestingListItem item = new TestingListItem();
			item.Title = Title;
			item.Subtitle = Subtitle;
			item.IconResourceId = IconResourceId;
			item.ImageList.addAll(this.ImageList);
			
			return item;
		}
		
		/**
		 * Blanks the text fields, zeroes the icon ID and assigns a fresh list instead of emptying
		 * the old one, so a list reference taken earlier keeps its entries.
		 */
		public void clear()
		{
			this.Subtitle = "";
			this.Title = "";
			this.IconResourceId = 0;
			this.ImageList = new ArrayList<Integer>();
		}		
	}

}
