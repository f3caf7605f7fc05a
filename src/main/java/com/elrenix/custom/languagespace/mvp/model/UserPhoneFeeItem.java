/*
 * Holds a callable flag and the member's account. callable reads false when unset.
 */
package com.elrenix.custom.languagespace.mvp.model;

public class UserPhoneFeeItem extends APIResult {

    public boolean callable;
    public MemberAccountVO memberAccountVO;

}
