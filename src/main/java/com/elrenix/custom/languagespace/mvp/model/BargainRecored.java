package com.elrenix.custom.languagespace.mvp.model;

/**
 * One cut of a bargain: who cut, their message and how much, and when. The same record as
 * BargainActivity.Record, read through getters.
 */
public class BargainRecored extends BargainActivity.Record {

	public String getMemberNickName() {
		return memberNickName;
	}

	public String getMessageValue() {
		return messageValue;
	}

	public String getAmount() {
		return amount;
	}

	public String getCreatetimeStr() {
		return createtimeStr;
	}
}
