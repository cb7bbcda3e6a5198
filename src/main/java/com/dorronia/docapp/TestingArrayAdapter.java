/*
 * List adapter that shows TestingView items with a title, an optional subtitle and an icon, and
 * offers alphabetical fast-scroll sections. The constructor derives the section letters from the
 * titles' first characters. getSections exposes those letters, and getPositionForSection maps a
 * section back to a list position, so items should be ordered by title for each letter to appear
 * once.
 */
package com.dorronia.docapp;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.cloudninedevelopmentllc.RosaTang_170.R;

import java.util.ArrayList;

public class TestingArrayAdapter extends BaseAdapter implements SectionIndexer{
	
	private ArrayList<TestingView.TestingListItem> stringArray;
	private Context context;
	private LayoutInflater inflate;
	public String mSections = "";
	
	/**
	 * Builds mSections by adding a title's uppercased first character whenever it differs from the
	 * previous title's, so only adjacent repeats merge: apple, Avocado, banana give "AB", while
	 * apple, banana, avocado give "ABA". An empty title throws StringIndexOutOfBoundsException
	 * here.
	 */
	public TestingArrayAdapter(Context _context, ArrayList<TestingView.TestingListItem> arr){
		stringArray = arr;
		context = _context;
		// The context must be an Activity, or this cast throws.
		inflate = ((Activity) context).getLayoutInflater();
		
		for(int i =0; i < stringArray.size(); i++){
			String label = stringArray.get(i).Title;
			char firstChar = label.toUpperCase().charAt(0);
			
			if(i != 0){
				String preLabel = stringArray.get(i-1).Title;
				char preFirstChar = preLabel.toUpperCase().charAt(0);
				
				if (firstChar != preFirstChar)
					mSections += firstChar;
			}
			else{
				mSections += firstChar;
			}
		}
	}
	
	public int getCount(){
		return stringArray.size();
	}
	
	public Object getItem(int position){
		return stringArray.get(position);
	}
	
	public long getItemId(int position){
		return 0;
	}
	
	private class TestingItemViewHolder{
		TextView titleView;
		TextView subtitleView;
		ImageView iconImage;
		LinearLayout headerView;
		TextView sectionHeaderView;
	}
	
	private static class StringMatcher{
		public static boolean match(String value, String keyword){
			if(value.equals(keyword)) return true;
			else
			return false;
		}
	}
	
	private void setSection(TextView header, String label){
	}
	
	/**
	 * Reuses a recycled row through the holder stored in its tag, so each row looks up its child
	 * views only once.
	 */
	public View getView(int position, View view, ViewGroup parent){
		View currentView = view;
		TestingItemViewHolder itemHodler;
		
		if(currentView == null){
			currentView = inflate.inflate(R.layout.testing_array_adapter, null);
			itemHodler = new TestingItemViewHolder();
			
			itemHodler.headerView = (LinearLayout) currentView.findViewById(R.id.section);
			itemHodler.iconImage = (ImageView) currentView.findViewById(R.id.testing_list_icon);
			itemHodler.subtitleView = (TextView) currentView.findViewById(R.id.testing_list_subtitle);
			itemHodler.titleView = (TextView) currentView.findViewById(R.id.testing_list_title);
			itemHodler.sectionHeaderView =(TextView) currentView.findViewById (R.id.separator);
			
			currentView.setTag(itemHodler);
		}else{
			itemHodler = (TestingItemViewHolder) currentView.getTag();
		}
		
		TestingView.TestingListItem data = (TestingView.TestingListItem) this.getItem(position);
		
		String label = stringArray.get(position).Title;
		char firstChar = label.toUpperCase().charAt(0);

		// Every branch below sets the header to GONE, so no row shows a section header.
		if(position == 0){
			itemHodler.headerView.setVisibility(View.GONE);
		}
		else{
			String preLabel = stringArray.get(position -1).Title;
			char preFirstChar = preLabel.toUpperCase().charAt(0);
			if (firstChar != preFirstChar){
				itemHodler.headerView.setVisibility(View.GONE);
			}
			else
				itemHodler.headerView.setVisibility(View.GONE);
		}
		
		itemHodler.titleView.setText(data.Title.toString());
		
		if(!TextUtils.isEmpty(data.Subtitle)){
			itemHodler.subtitleView.setText(data.Subtitle);
			itemHodler.subtitleView.setVisibility(View.VISIBLE);
		}
		else{
			// Cleared as well as hidden, so a recycled row never keeps an earlier item's subtitle.
			itemHodler.subtitleView.setText("");
			itemHodler.subtitleView.setVisibility(View.GONE);
		}
		
		try {
			itemHodler.iconImage.setImageResource(data.IconResourceId);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		
		
		return currentView;
	}
	
	/**
	 * The section number is compared with character codes rather than used as an index into
	 * getSections: section 66, for example, matches the first title starting with B or b. Failing
	 * that, it walks mSections from index section down to 0, matching raw first characters. That
	 * walk needs section below mSections' length, and -1 means nothing matched.
	 */
	public int getPositionForSection(int section){
		
		if(section == 35)
			return 0;
		for(int i =0; i<stringArray.size(); i++)
		{	 
			String l = stringArray.get(i).Title;
			char firstChar = l.toUpperCase().charAt(0);
			if(firstChar == section){
				return i;
			}
		}
		int empty = -1;
		
		for(int sectionIndex = section; sectionIndex>= 0;sectionIndex --){
			
			for(int j=0;j<this.getCount();j++){
				
				if(StringMatcher.match(String.valueOf(stringArray.get(j).Title.charAt(0)),String.valueOf(mSections.charAt(sectionIndex)))){
					return j;
				}
			}
		}
		return empty;
	}
	
	
	public int getSectionForPosition(int position){
		
		return 0;
	}
	
	
	/**
	 * Splits mSections into one-character strings, so "AB" yields A and B.
	 */
	public Object[] getSections(){
	
		String sections[] = new String[mSections.length()];
		for (int i =0;i<mSections.length();i++){
			sections[i] = String.valueOf(mSections.charAt(i));
		}
		return sections;
	}
}
