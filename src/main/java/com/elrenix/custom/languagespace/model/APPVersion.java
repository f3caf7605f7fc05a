package com.elrenix.custom.languagespace.model;

/**
 * 版本信息: the store's current app version and whether updating to it is mandatory.
 */
public class APPVersion extends BaseItem {

    private String version;
    private boolean mandatoryFlag;

    public String getVersion() {
        return version;
    }

    public boolean getMandatoryFlag() {
        return mandatoryFlag;
    }
}
