/*
 * Adds a list of Signed records to the status, message and code fields it inherits from APIResult.
 */
package com.elrenix.custom.languagespace.model;

import com.elrenix.custom.languagespace.mvp.model.APIResult;

import java.io.Serializable;
import java.util.List;

public class SignedVOs extends APIResult implements Serializable {

    private List<Signed> records;

    public List<Signed> getRecords() {
        return records;
    }

    public void setRecords(List<Signed> records) {
        this.records = records;
    }
}
