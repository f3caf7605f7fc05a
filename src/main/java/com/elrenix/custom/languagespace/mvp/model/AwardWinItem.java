package com.elrenix.custom.languagespace.mvp.model;

/**
 * 抽奖
 */
public class AwardWinItem extends APIResult {
	/**
	 * 奖品CODE
	 */
	public String prizeCode;
	/**
	 * 中奖记录id
	 */
	public String prizeRecordId;
}
