package com.elrenix.custom.languagespace.model;

/**
 * Description : <好友显示对象>
 */
public class ContactItem extends BaseItem {

	/**
     * 联系人姓名
     */
    public String name;
    /**
     * 联系人手机号码
     */
    public String phone;

}
