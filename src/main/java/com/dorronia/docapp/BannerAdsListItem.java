/*
 * Holds the six text fields of one banner ad. copy and clear let a parser fill one mutable item
 * per ad element, save a copy of it, and empty it again. Saved ads therefore never share state
 * with the item being filled. clear sets every field to null, so an ad that lacks a field does not
 * inherit it from the previous ad.
 */
package com.dorronia.docapp;

/**
 * One ad of the splash banner feed, as AboutDataHolder.getAds reads it from an "ad" element:
 * id, title, imageurl, type, targetlink and displaytime, all kept as text.
 */
public class BannerAdsListItem {

	public String Id;
	public String Title;
	public String FileUri;
	public String Category;
	public String TargetUrl;
	public String DisplayTime;

	/**
	 * Copies field by field, so the parser can store the copy and reuse this item for the next ad.
	 */
	public BannerAdsListItem copy() {
		final BannerAdsListItem item = new BannerAdsListItem();
		item.Id = Id;
		item.Title = Title;
		item.FileUri = FileUri;
		item.Category = Category;
		item.TargetUrl = TargetUrl;
		item.DisplayTime = DisplayTime;
		return item;
	}

	public void clear() {
		Id = null;
		Title = null;
		FileUri = null;
		Category = null;
		TargetUrl = null;
		DisplayTime = null;
	}
}
