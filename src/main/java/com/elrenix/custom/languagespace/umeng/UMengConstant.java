package com.elrenix.custom.languagespace.umeng;

/**
 * 友盟统计相关常量
 */
public class UMengConstant {
    /** 商品列表 */
    public final static String goods_into = "goods_into";

    /** 进入语言社区 */
    public final static String community_into = "community_into";

    /** 进入免费话费 */
    public final static String freephone_into = "freephone_into";

    /** 进入任务页 - 提现 */
    public final static String paymoney_into = "paymoney_into";

    /** 免费话费确认兑换 */
    public final static String paymoney_sure = "paymoney_sure";

    /** 点击我的邀请码 */
    public final static String share_invite_code = "share_invite_code";

    /** 订单反馈界面 */
    public final static String order_feedback_into = "order_feedback_into";

    /** 进入商品详情 */
    public final static String goods_detial_into = "goods_detial_into";

    /** 商品详情分享 */
    public final static String goods_share = "goods_share";

    /** 点击赚币 */
    public static final String click_could_money = "click_could_money";

    /** 点击我的金币 */
    public static final String click_mine_coin = "click_mine_coin";

    /** 点击朋友 */
    public static final String click_friends = "click_friends";

    /** 商城界面搜索 */
    public static final String main_search = "main_search";

    /** 商城版块商品 */
    public static final String main_activity_goods = "main_activity_goods";

    /** 进入关于界面 */
    public static final String about_into = "about_into";

}
