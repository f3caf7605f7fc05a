/*
 * Entry points that share a goods item, an activity or a home voucher. Each builds a fresh
 * HLCustomPlatform with type 1, copies title, message (cut to 100 characters by its setter) and
 * image URL into it, sets a share link built from the id and the current user's openid, and opens
 * the share panel. An exception before openShare is printed and the panel is not opened.
 */
package com.elrenix.custom.languagespace.util;

import com.elrenix.custom.languagespace.base.BaseActivity;

public class ShareUtils {
	private static void checkShare(BaseActivity a) {
	    
	}
	
	
    public final static void doShareGoods(BaseActivity mContext, String title, String msg,
            String img, String id) {
        checkShare(mContext);
		try {
			HLCustomPlatform mPlatform = new HLCustomPlatform();
			mPlatform.setType(1);
			mPlatform.setShareTitleInfo(title);
			mPlatform.setShareContentInfo(msg);
			mPlatform.setDraurl(img);
			String openid = "";
		    // Here a failure reading the openid is swallowed and the link carries an empty
		    // inviterOpenid, whereas the other two methods let the same failure reach the outer
		    // catch and skip the share.
		    try {
                if(mContext.getUserInfoItem().customAppMemberVO.openid!=null&&mContext.getUserInfoItem().customAppMemberVO.openid!=null){
                	openid = mContext.getUserInfoItem().customAppMemberVO.openid;
                }
            } catch (Exception e1) {
            }
			// The id is the last path segment: id "88" gives ".../commodity/88?storeId=..."
			// followed by the fixed store, openid and inviter type parameters.
			String url= "http://share.app.example/jktouch/share/commodity/"+id+"?storeId="
			        +"512713"+"&inviterOpenid="+openid+"&inviterType=4";
			mPlatform.setShareWebUrl(url);
			mPlatform.openShare(mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    public static void doShareActivity(BaseActivity mContext, String title,String msg, String img, String id){
        checkShare(mContext);
		try {
			HLCustomPlatform mPlatform = new HLCustomPlatform();
			mPlatform.setType(1);
			mPlatform.setShareTitleInfo(title);
			mPlatform.setShareContentInfo(msg);
			mPlatform.setDraurl(img);
			String url = "";
			String openid = "";
			if(mContext.getUserInfoItem().customAppMemberVO.openid!=null&&mContext.getUserInfoItem().customAppMemberVO.openid!=null){
			    openid = mContext.getUserInfoItem().customAppMemberVO.openid;
			}
			url= "http://share.app.example/jktouch/share/promotion/"+id+"?storeId="
                    +"512713"+"&inviterOpenid="+openid+"&inviterType=4";
			mPlatform.setShareWebUrl(url);
			mPlatform.openShare(mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}   
    }
    
    /**
     * home 优惠券分享
     */
    public static void doShareHomeTicket(BaseActivity mContext, String title,String msg, String img, String id){
        checkShare(mContext);
		try {
			HLCustomPlatform mPlatform = new HLCustomPlatform();
			mPlatform.setType(1);
			mPlatform.setShareTitleInfo(title);
			mPlatform.setShareContentInfo(msg);
			mPlatform.setDraurl(img);
			String openid = "";
		    if(mContext.getUserInfoItem().customAppMemberVO.openid!=null&&mContext.getUserInfoItem().customAppMemberVO.openid!=null){
		        openid = mContext.getUserInfoItem().customAppMemberVO.openid;
		    }
		    // Here the id goes into the voucherDefinitionId query parameter instead of the path.
		    String url= "http://share.app.example/jktouch/share/voucher?storeId="
		            +"512713"+"&inviterOpenid="+openid+"&inviterType=4"+"&voucherDefinitionId="+id;
			mPlatform.setShareWebUrl(url);
			mPlatform.openShare(mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
}
