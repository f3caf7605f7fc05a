/*
 * City entry with id, name, location and area codes and its province id.
 */
package com.elrenix.custom.languagespace.mvp.model;

public class CityItem extends BaseItem {
	public String id;
	public String name;

	public String baidu_city_code; // 百度定位城市code

	public String sortLetters; // 显示数据列表的拼音

	public String area_code; // 区号
	public String zip_code; // 邮政编码

	public String province_id; // 省id

}
