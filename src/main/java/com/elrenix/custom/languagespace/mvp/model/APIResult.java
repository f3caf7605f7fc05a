/*
 * Base for web API replies: status, message and code fields, plus a success check and a shared key
 * name.
 */
package com.elrenix.custom.languagespace.mvp.model;

/**
 * Description : <webAPI返回基类>
 */
public class APIResult extends BaseItem {
	
	/**
	 * 状态成功
	 */
	public static final int STATUS_SUCCESS = 1;
	
	/**
     * 状态
     */
    public int status;
    public String message;
    public String code;
    
    /**
     * 状态是否成功
     * @return true为成功
     */
    public boolean success(){
    	// Only status 1 counts as success; a reply without a status leaves the int at 0 and
    	// reports failure.
    	return STATUS_SUCCESS == status;
    }
    
	public static class KEY {
		public static final String KEY_ACCESS_TOKEN = "accessToken";
	}

}
