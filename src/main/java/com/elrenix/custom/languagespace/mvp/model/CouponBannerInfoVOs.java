package com.elrenix.custom.languagespace.mvp.model;

import java.util.List;

public class CouponBannerInfoVOs {
	List<CouponBannerInfo>customAppBannerVOs;

	/**
	 * The accessor names say CateringBannerVOs, but they read and write customAppBannerVOs.
	 */
	public void setCateringBannerVOs(
			List<CouponBannerInfo> customAppBannerVOs) {
		this.customAppBannerVOs = customAppBannerVOs;
	}

	public List<CouponBannerInfo> getCateringBannerVOs() {
		return customAppBannerVOs;
	}
}
