/*
 * Configures and opens the social SDK's share panel for the WEIXIN and WEIXIN_CIRCLE platforms
 * from a set of share fields. Callers set title, content, target URL and image through the
 * setters, then call openShare; configSso registers the two handlers and setWXPlatContext copies
 * the current field values into one content object per platform on the shared mController. Setter
 * calls made after openShare therefore do not change content already handed over. The type field
 * only changes how the circle title is composed.
 */
package com.elrenix.custom.languagespace.util;

import android.app.Activity;
import android.content.Context;

import com.elrenix.custom.languagespace.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class HLCustomPlatform {
    /**
     * Controller obtained from the factory under the "com.umeng.share" descriptor; every share
     * media object built here is attached to it.
     */
    public UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    private String shareTitleInfo = "Example Company";
    private String shareFromInfo = "Example Company";
    private String shareContentInfo = "惠生活 玩转吃喝玩乐，生活如此多娇,惠生活，国内新进团购，以消费创造财富，以支出创造收益，商业模式领先行业。惠生活，省钱算什么，赚钱才是王道。";
    private String shareWebUrl = "http://www.app.example";
    private String shareVideoUrl = "http://v.youku.com/v_show/id_XNTc0ODM4OTM2.html";
    private String shareMusicUrl = "http://v.youku.com/v_show/id_XNTc0ODM4OTM2.html";
    /**
     * Local drawable used as the share image whenever draurl is null or empty.
     */
    private int drawid = R.mipmap.ic_logo;
    private String draurl = "";
    /**
     * 0 makes the circle title combine title and content; any other value prefers the content
     * alone.
     */
    private int type = 0;

    public  void setType(int type) {
        this.type = type;
    }

    public  int getType() {
        return type;
    }

    public HLCustomPlatform() {

    }

    public void openShare(Activity mContext) {
        configSso(mContext);
        mController.openShare(mContext, false);
    }

    public void setShareTitleInfo(String shareTitleInfo) {
        this.shareTitleInfo = shareTitleInfo;
    }

    public void setShareFromInfo(String shareFromInfo) {
        this.shareFromInfo = shareFromInfo;
    }

    public void setShareContentInfo(String shareContentInfo) {
        // Keeps at most the first 100 characters, so a 150-character message is cut to characters
        // 0 to 99; a null argument throws NullPointerException here.
        if (shareContentInfo.length() > 100) {
            shareContentInfo = shareContentInfo.substring(0, 100);
        }
        this.shareContentInfo = shareContentInfo;
    }

    public void setShareWebUrl(String shareWebUrl) {
        this.shareWebUrl = shareWebUrl;
    }

    public void setShareVideoUrl(String shareVideoUrl) {
        this.shareVideoUrl = shareVideoUrl;
    }

    public void setShareMusicUrl(String shareMusicUrl) {
        this.shareMusicUrl = shareMusicUrl;
    }

    public void setDraurl(String draurl) {
        this.draurl = draurl;
    }

    public void setDrawid(int drawid) {
        this.drawid = drawid;
    }

    /**
     * addWXPlatform both registers the handlers and sets the share content; setPlatforms then
     * limits the panel to the two listed platforms.
     */
    public void configSso(Activity mContext) {
        addWXPlatform(mContext);
        mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    public UMImage getUMImage(Activity mContext) {
        UMImage imageurl;
        // A non-empty URL takes precedence over the drawable; null or empty falls back to drawid.
        if (draurl != null && !draurl.equals("")) {
            imageurl = new UMImage(mContext, draurl);
        } else {
            imageurl = new UMImage(mContext, drawid);
        }
        return imageurl;
    }

    private void addSina(Activity mContext) {

    }

    private void addWXPlatform(Activity mContext) {
        String appId = mContext.getString(R.string.wx_app_id);
        String appSecret = mContext.getString(R.string.wx_app_secret);
        // Two handlers with the same id and secret from resources are registered, the second
        // switched to the circle target by setToCircle(true).
        UMWXHandler uMWXHandler = new UMWXHandler(mContext, appId, appSecret);
        uMWXHandler.addToSocialSDK();
        UMWXHandler wxCircleHandler = new UMWXHandler(mContext, appId, appSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
        setWXPlatContext(mContext);

    }
    private void setWXPlatContext(Activity mContext) {
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        try {
            // Each SDK setter is wrapped so an exception leaves that field unset instead of
            // stopping the share.
            if (!StringUtils.isEmpty(shareTitleInfo)) {
                weixinContent.setTitle(shareTitleInfo);
            } else {
                weixinContent.setTitle("");
            }
        } catch (Exception e) {
        }
        try {
            if (!StringUtils.isEmpty(shareContentInfo)) {
                weixinContent.setShareContent(shareContentInfo);
            } else {
                // When the content is empty the title is reused as the body.
                weixinContent.setShareContent(shareTitleInfo);
            }
        } catch (Exception e) {
        }
        weixinContent.setTargetUrl(shareWebUrl);
        try {
            weixinContent.setShareImage(getUMImage(mContext));
        } catch (Exception e) {
        }
        mController.setShareMedia(weixinContent);

        //朋友圈
        CircleShareContent circleMedia = new CircleShareContent();
        if (!StringUtils.isEmpty(shareContentInfo)) {
            circleMedia.setShareContent(shareContentInfo);
        } else {
            circleMedia.setShareContent(shareTitleInfo);
        }
        try {
            // With title "Sale" and content "Half price", type 0 gives "Sale\nHalf price" while
            // type 1 gives "Half price"; when both are empty no title is set.
            if (type == 0) {
                if (!StringUtils.isEmpty(shareTitleInfo) && !StringUtils.isEmpty(shareContentInfo)) {
                    circleMedia.setTitle(shareTitleInfo + "\n" + shareContentInfo);
                } else if (!StringUtils.isEmpty(shareTitleInfo)) {
                    circleMedia.setTitle(shareTitleInfo);
                } else if (!StringUtils.isEmpty(shareContentInfo)) {
                    circleMedia.setTitle(shareContentInfo);
                }
            } else {
                if (!StringUtils.isEmpty(shareContentInfo)) {
                    circleMedia.setTitle(shareContentInfo);
                } else if (!StringUtils.isEmpty(shareTitleInfo)) {
                    circleMedia.setTitle(shareTitleInfo);
                }
            }
        } catch (Exception e) {

        }
        try {
            circleMedia.setShareImage(getUMImage(mContext));
        } catch (Exception e) {

        }
        circleMedia.setTargetUrl(shareWebUrl);
        mController.setShareMedia(circleMedia);
    }

    private void addQQPlatform(Activity mContext) {

    }

    private void setQQPlatContext(Activity mContext) {

    }

    private void addTencentWb(Context mContext) {
        TencentWbShareContent tencent = new TencentWbShareContent();
        // Unlike getUMImage, this always builds the image from draurl, and the URL is appended
        // directly to the content text with no separator.
        UMImage imageurl = new UMImage(mContext, draurl);
        tencent.setShareContent(shareContentInfo + shareWebUrl);
        tencent.setTitle(shareTitleInfo);
        tencent.setTargetUrl(shareWebUrl);
        tencent.setShareImage(imageurl);
        mController.setShareMedia(tencent);
    }
}
