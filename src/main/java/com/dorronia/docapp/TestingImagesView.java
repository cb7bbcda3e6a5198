/*
 * Shows a test item's images as swipeable pages, with a header giving the title and the current
 * page out of the total. The list screen sets CurrentTestItem and pushes this view. viewWillAppear
 * then builds the header, attaches a MyPagerAdapter whose pages come from
 * CurrentTestItem.ImageList, and listens for page changes to rewrite the header. The info icon
 * opens an InfoWeblinkView with an HTML page picked from the item's title. AboutView.mScreenType
 * sets both how the header is shortened and the bitmap size decoded for each page.
 */
package com.dorronia.docapp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.mt.mtframework.MtDrawableManager;
import com.mt.mtframework.MtActivity;
import com.mt.mtframework.MtUtils;
import com.mt.mtframework.MtView;

import java.util.List;

public class TestingImagesView extends MtView implements View.OnClickListener {

	public static int VIEW_RESOURCE_ID = R.layout.testing_image_view;
	
	public String mTitle;
	public int count;
	/**
	 * Item being shown; it must be set before viewWillAppear runs, since the header, page count
	 * and images are all read from it.
	 */
	public TestingView.TestingListItem CurrentTestItem;
	public List<String> list;
	private ViewPager myPager;
	
	public TestingImagesView(Context context, AttributeSet attributeset) {
		super(context, attributeset);
	}


	public TestingImagesView(Context context) {
		super(context);
	}


	@Override
	public void OnInflated() {
	}


	@Override
	public void viewWillAppear() {

		ImageView about_info=(ImageView)findViewById(R.id.about_info);
		about_info.setOnClickListener(this);

		// Final so the page-change listener below can keep updating this same header.
		final TextView header_text = (TextView)findViewById(R.id.header_text);
		header_text.setTypeface(Typeface.create("georgia", Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
		header_text.setTextColor(Color.DKGRAY);
		// Any exception raised while building the header or pager, such as from a null
		// CurrentTestItem, is printed and the view is left as it stands.
		try{

			// screen types 2 and 3 get a shortened title without setting the navigation title
			if(AboutView.mScreenType == 2||AboutView.mScreenType == 3)
			{
				if(CurrentTestItem.Title.length()>15)
				{
					// Titles over 15 characters keep their first 10 and last 2 characters: "Near
					// Vision Cards" with 5 images becomes "Near Visio...ds(1/5)".
					header_text.setText(CurrentTestItem.Title.substring(0,10) +"..."+CurrentTestItem.Title.substring(CurrentTestItem.Title.length()-2, CurrentTestItem.Title.length())+"(1/"+CurrentTestItem.ImageList.size()+")");			}
				else
				{
					header_text.setText(CurrentTestItem.Title+"(1/"+CurrentTestItem.ImageList.size()+")");
				}
			}else{
				// On other screen types the navigation title carries the full title and counter,
				// while the header is cut to 15 characters.
				mNavigationController.setTitle(CurrentTestItem.Title+"(1/"+CurrentTestItem.ImageList.size()+")");
				if(CurrentTestItem.Title.length()>15)
				{
					// Example: "Near Vision Cards" with 5 images gives "Near Vision Car...(1/5)".
					header_text.setText(CurrentTestItem.Title.substring(0,15) +"...(1/"+CurrentTestItem.ImageList.size()+")");			}
				else
				{
					header_text.setText(CurrentTestItem.Title+"(1/"+CurrentTestItem.ImageList.size()+")");
				}
			}
		MyPagerAdapter adapter = new MyPagerAdapter();
		myPager = (ViewPager)findViewById(R.id.testing_image_flipper);
		myPager.setAdapter(adapter);
		myPager.setCurrentItem(0);
	
		myPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {


			// Rebuilds the header with the same shortening rules as above, but the counter is the
			// pager's current item plus one, so the third of five pages shows "(3/5)".
			@Override
			public void onPageSelected(int arg0) {
				if(AboutView.mScreenType == 2||AboutView.mScreenType == 3)
				{
					if(CurrentTestItem.Title.length()>15)
					{
						header_text.setText(CurrentTestItem.Title.substring(0,10)+"..."+CurrentTestItem.Title.substring(CurrentTestItem.Title.length()-2, CurrentTestItem.Title.length())+"("+(myPager.getCurrentItem()+1)+"/"+CurrentTestItem.ImageList.size()+")");
					}
					else
					{
						header_text.setText(CurrentTestItem.Title+"("+(myPager.getCurrentItem()+1)+"/"+CurrentTestItem.ImageList.size()+")");
					}
				}
				else
				{
					if(CurrentTestItem.Title.length()>15)
					{
						header_text.setText(CurrentTestItem.Title.substring(0,15)+"...("+(myPager.getCurrentItem()+1)+"/"+CurrentTestItem.ImageList.size()+")");
					}
					else
					{
						header_text.setText(CurrentTestItem.Title+"("+(myPager.getCurrentItem()+1)+"/"+CurrentTestItem.ImageList.size()+")");
					}
				}
			}
			@Override
			public void onPageScrolled(int arg0, float positionOffset, int positionOffsetPixels) {
		
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		}catch (Exception ex) {
			ex.printStackTrace();
		}

	}


	@Override
	public void viewWillDisappear() {
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.about_info:
		{
			try{
				
				InfoWeblinkView infoTest=(InfoWeblinkView)MtUtils.getViewFromXML((MtActivity)getContext(), R.layout.info_weblink_view);
				infoTest.title=CurrentTestItem.Title;
				infoTest.urltype="html";
				// "Amsler Grids" matches by substring and the other three titles by
				// case-insensitive equality; any other title leaves url null when the view is
				// pushed.
				String url = null;
				if( CurrentTestItem.Title.contains("Amsler Grids"))
				{
					url="amsler_grid.htm";
					}
				else if(CurrentTestItem.Title.equalsIgnoreCase("Color Vision")){
					url="color_vision.htm";
				}
				else if(CurrentTestItem.Title.equalsIgnoreCase("Near Vision Cards")){
					url="near_vision_cards.htm";
				}
				else if(CurrentTestItem.Title.equalsIgnoreCase("Near Vision Cards Inverted")){
					url="near_vision_cards_inverted.htm";
				}
				infoTest.url=url;
				mNavigationController.pushView(infoTest,true);
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		

		break;

		default:
			break;
		}	
	}
	/**
	 * Pager adapter with one page per drawable ID in CurrentTestItem.ImageList; each page is an
	 * inflated layout holding a zoomable image.
	 */
	private class MyPagerAdapter extends PagerAdapter{


		@Override
		public int getCount() {

			return CurrentTestItem.ImageList.size();
		}
		@Override
		public Object instantiateItem(View collection, int position) {
			System.gc();
			LayoutInflater inflater = (LayoutInflater) collection.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.testing_images_layout, null);

			TouchImageView iv = (TouchImageView)layout.findViewById(R.id.blink_details);
			// Position indexes ImageList directly, so page order is list order.
			int id=CurrentTestItem.ImageList.get(position);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			// The requested decode bounds grow with screen type: 360x360 for type 1, 450x800 for
			// type 2, and 600x1080 for any other value.
			if(AboutView.mScreenType == 1)
			{
				iv.setImageBitmap(MtDrawableManager.decodeSampledBitmapFromResource(getResources(), id, 360, 360));
			}
			else if(AboutView.mScreenType == 2)
			{
				iv.setImageBitmap(MtDrawableManager.decodeSampledBitmapFromResource(getResources(), id, 450, 800));
			}
			else
			{
			iv.setImageBitmap(MtDrawableManager.decodeSampledBitmapFromResource(getResources(), id,600, 1080));
			}
			iv.setMaxZoom(10f);
			((ViewPager) collection).addView(layout, 0);

			// The inflated layout itself is the page key, which isViewFromObject compares by
			// identity.
			return layout;
		}

		@Override
		public void destroyItem(View collection, int position, Object object) {
			// Removes the page's view from the pager and then requests a garbage collection; an
			// OutOfMemoryError here is printed, not propagated.
			try{
				((ViewPager) collection).removeView((View) object);
				System.gc();
			}catch(OutOfMemoryError e)
			{
				e.printStackTrace();
			}
		}

		@Override public void finishUpdate(View arg0) {}
		@Override public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0==((View)arg1);
		}
		@Override public void restoreState(Parcelable arg0, ClassLoader arg1) {} 
		/**
		 * Returns no state, so nothing about the pages is saved for restoreState.
		 */
		@Override public Parcelable saveState() {
			return null;
		}
		@Override public void startUpdate(View arg0) {
		}
	}


}
