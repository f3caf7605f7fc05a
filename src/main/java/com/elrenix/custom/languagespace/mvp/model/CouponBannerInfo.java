/*
 * Banner entry with image path, id and type, reached through getters and setters; it does not
 * extend BaseItem, so it is not Serializable.
 */
package com.elrenix.custom.languagespace.mvp.model;

public class CouponBannerInfo {
	private String imagePath;
	private String id;
	private int bannerType;
	public CouponBannerInfo(){
	}
	/**
	 * Argument order is id, imagePath, bannerType, which differs from the field order.
	 */
	public CouponBannerInfo(String id, String imagePath, int bannerType) {
		super();
		this.id = id;
		this.imagePath = imagePath;
		this.bannerType = bannerType;
	}
	public void setBannerType(int bannerType) {
		this.bannerType = bannerType;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	public int getBannerType() {
		return bannerType;
	}
	public String getId() {
		return id;
	}
	public String getImagePath() {
		return imagePath;
	}
}
