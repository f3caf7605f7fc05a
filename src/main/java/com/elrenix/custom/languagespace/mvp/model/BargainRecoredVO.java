/*
 * Wraps a list of BargainRecored entries; extends BaseItem, so it has no status fields.
 */
package com.elrenix.custom.languagespace.mvp.model;

import java.util.List;

public class BargainRecoredVO extends BaseItem {

	public List<BargainRecored> recordList;

	public List<BargainRecored> getRecordList() {
		return recordList;
	}

	public void setRecordList(List<BargainRecored> recordList) {
		this.recordList = recordList;
	}


}
