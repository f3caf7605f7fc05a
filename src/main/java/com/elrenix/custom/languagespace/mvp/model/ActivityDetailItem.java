/*
 * Activity detail reply carrying text, image lists, prices, counters and start, end and about
 * times, all as strings on top of APIResult's status fields.
 */
package com.elrenix.custom.languagespace.mvp.model;

import java.util.List;

public class ActivityDetailItem extends APIResult {

	public String id;
	public String description;
	public String name;
	public List<String> images;
	public String coverImage;
	public String originalPrice;
	public String price;
	public String startDatetime;
	public String endDatetime;
	public String aboutDatetime;
	public List<String> fullDescImages;
	public String browseAmount;
	public String likeAmount;
	public String startDatetimeStr;
	public String endDatetimeStr;
}
