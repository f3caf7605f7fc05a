/*
 * Wraps a response list of prize records. getResult returns the customerAppScoreRecordVO list
 * itself, which may be null.
 */
package com.elrenix.custom.languagespace.mvp.model;

import java.util.List;

public class MallRecoredInfoVos extends APIResult {

    public List<MallRecordItem> getResult() {
        return customerAppScoreRecordVO;
    }

    public List<MallRecordItem> customerAppScoreRecordVO;

}
