/*
 * Holds a list of banners; not an APIResult, so it carries no status.
 */
package com.elrenix.custom.languagespace.mvp.model;

import java.util.List;

public class CouponBannerInfoVOs {
	/**
	 * Package-private field, so other packages go through the accessors.
	 */
	List<CouponBannerInfo>customAppBannerVOs;

	public void setCustomAppBannerVOs(
			List<CouponBannerInfo> customAppBannerVOs) {
		this.customAppBannerVOs = customAppBannerVOs;
	}

	public List<CouponBannerInfo> getCustomAppBannerVOs() {
		return customAppBannerVOs;
	}
}
