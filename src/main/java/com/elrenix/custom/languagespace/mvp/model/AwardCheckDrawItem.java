package com.elrenix.custom.languagespace.mvp.model;

/**
 * 检查是否可以抽奖
 */
public class AwardCheckDrawItem extends APIResult {
	
	/**
	 * 可以抽奖
     */
	public String result;
}
