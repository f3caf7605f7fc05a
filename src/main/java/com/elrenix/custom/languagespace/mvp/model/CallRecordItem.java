/*
 * Call record with contact name, phone and call time; date stays 0 when no time was given.
 */
package com.elrenix.custom.languagespace.mvp.model;

/**
 * 通话记录
 */
public class CallRecordItem extends BaseItem {

	/**
	 * 通话记录联系人姓名
	 */
	public String name;
	/**
	 * 通话记录联系人手机号码
	 */
	public String phone;
	/**
	 * 通话时间<BR>
	 * [可选]<BR>
	 * 毫秒值
	 */
	public long date;

	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o != null && o instanceof CallRecordItem) {
		}
		return result;
	}

}
