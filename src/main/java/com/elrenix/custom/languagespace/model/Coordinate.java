package com.elrenix.custom.languagespace.model;

/**
 * 坐标点
 */
public class Coordinate extends BaseItem {
	
	/**
	 * 纬度
	 */
	public double latitude;
	/**
	 * 经度
	 */
	public double longitude;

}
