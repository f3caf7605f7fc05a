/*
 * Holds the server addresses the app calls as string constants joined from HOST when the class
 * loads, plus the nested APIURLUtils, whose methods format those templates through String.format.
 * Most of the upper part is BASE_API_URL plus a path, while get_balance and the group from
 * getUserInfo to the end write HOST plus "/customapp/api/1" out in full. Both forms give the same
 * text today, but only the first follows a change to CUSTOM_APP_API. Templates without %s are used
 * as they stand; templates with %s need formatting first, either by a specific helper or by
 * GET_URL_ADD_STOREID.
 */
package com.elrenix.custom.languagespace;

public class APIURL {
    /**
     * Root of every address here. It has no trailing slash and each path joined to it begins with
     * "/", so a replacement host must also end without a slash to avoid a doubled one.
     */
    public static final String HOST = "https://shop.example";// 可以配置不同环境的域名.

    /**
     * Ends in "/", so a page name is joined straight on, e.g. HELP + "a.html" gives HOST +
     * "/customapp/html/a.html".
     */
    public static final String HELP = HOST + "/customapp/html/"; // 帮助文档连接前缀
    public static final String SHARE = HOST + "/jktouch"; // 分享连接前缀
    /**
     * Ends in "?", so query parameters are joined directly, e.g. SHARE_CODE + "k=v" gives HOST +
     * "/jktouch/share/qrcode?k=v".
     */
    public static final String SHARE_CODE = HOST + "/jktouch/share/qrcode?"; // 分享二维码

    private static final String CUSTOM_APP_API = "/customapp/api/1"; // 对外API请求前缀
    /**
     * Its text is HOST + "/customapp/api/1", and every upper-case constant below that calls an API
     * is built on it.
     */
    public static final String BASE_API_URL = HOST + CUSTOM_APP_API; // 接口请求地址, 除开带静态参数的URL

    /**
     * 开发测试使用的服务器地址
     */
    private static final String TEST_HOST = HOST;
    /**
     * Both private values resolve to HOST itself, so they follow any change to it.
     */
    private static final String SHARE_BASE_URL = TEST_HOST; // 分享链接的基本URL

    // 首页币种和付款界面
    public static final String get_balance = HOST + "/customapp/api/1/me/profile/balance2";

    /**
     * Fixed URLs, sent as they stand; many carry the literal path segment 512713 rather than
     * taking an ID argument.
     */
    public static final String GET_USER_CENTER_URL = BASE_API_URL + "/oauth/personalCenter"; // 获取个人中心
    public static final String GET_USER_BALANCE_URL = BASE_API_URL + "/fn/balance/512713"; // 获取用户余额
    public static final String GET_USER_PHONE_FEE_URL = BASE_API_URL + "/phone/myBalance"; // 获取手机费
    public static final String GET_USER_INTEGRAL_RELATIONSHIP_URL = BASE_API_URL + "/member/relationship"; // 获用户积分兑换级别
    public static final String GET_USER_BALANCE_LIST_URL = BASE_API_URL + "/fn/creditNotes"; // 获取用户余额明细
    public static final String GET_USER_INTEGRAL_LIST_URL = BASE_API_URL + "/fn/scoreCreditNotes"; // 获取用户积分明细
    public static final String GET_USER_ORDER_LIST_URL = BASE_API_URL + "/consumption/store/512713/my/list"; // 获取下单记录
    /**
     * Marked deprecated, so code using it gets a deprecation warning; the direct and indirect
     * lists below keep its path prefix and add a segment.
     */
    @Deprecated
    public static final String GET_USER_FRIEND_LIST_URL = BASE_API_URL + "/member/relationship/512713/myfriends/list"; // 获取好友列表
    public static final String GET_USER_FIRST_FRIEND_LIST_URL = BASE_API_URL + "/member/relationship/512713/myfriends/direct/list"; // 获取好友列表
    public static final String GET_USER_SECOND_FRIEND_LIST_URL = BASE_API_URL + "/member/relationship/512713/myfriends/indirect/list"; // 获取好友列表
    public static final String GET_USER_FRIEND_NUMBER_URL = BASE_API_URL + "/member/relationship/512713/myfriends/count"; // 获取好友数量

    public static final String GET_STORE_INFO_URL = BASE_API_URL + "/storeinfo/index/get/512713"; // 获取门店信息
    public static final String GET_STORE_ABOUT_URL = BASE_API_URL + "/storeinfo/details/get/512713"; //获取关于

    public static final String GET_HOME_COLUMN_LIST_URL = BASE_API_URL + "/column/list/512713";
    public static final String GET_HOME_TICKET_COUNT_URL = BASE_API_URL + "/voucher/512713/own/valid/voucher/count";
    /**
     * Holds one %s and must be formatted before use, e.g.
     * GET_URL_ADD_STOREID(GET_HOME_TICKET_LIST_URL, "x") gives BASE_API_URL +
     * "/voucher/getHomeIndexAndOfflinePromotion/x"; sent unformatted, the literal %s stays in the
     * path.
     */
    public static final String GET_HOME_TICKET_LIST_URL = BASE_API_URL + "/voucher/getHomeIndexAndOfflinePromotion/%s";
    public static final String GET_TICKET_PERSON_LIST_URL = BASE_API_URL + "/voucher/getScrollMessages/%s";
    public static final String GET_VOUCHER_URL = BASE_API_URL + "/voucher/grab/512713/%s";
    public static final String GET_PROMOTION_DETAIL_URL = BASE_API_URL + "/promotion/get/%s"; // 获取活动详情
    public static final String GET_GOODS_DETAIL_URL = BASE_API_URL + "/customCommodity/%s"; // 获取商品详情
    public static final String GOODS_ZAMBIA_URL = BASE_API_URL + "/customCommodity/like/%s"; // 商品赞
    public static final String GET_GOODS_LIST_URL = BASE_API_URL + "/customCommodity/homepage/512713"; // 商品列表
    public static final String SEARCH_GOODS_DEFAULT_KEY_URL = BASE_API_URL + "/customCommodity/categoryList/512713"; // 获取搜索热词, 商品列表关键词
    public static final String GOODS_VIEW_URL = BASE_API_URL + "/customCommodity/browse/%s"; // 商品浏览
    public static final String SEARCH_GOODS_LIST_URL = BASE_API_URL + "/customCommodity/list/512713"; // 搜索商品
    /**
     * The first %s takes the user name and the second the password, the order in which
     * genAccessCodeUrl passes them; the other query values are fixed text.
     */
    public static final String GET_ACCESS_CODE_URL = BASE_API_URL + "/oauth2/authorize/?client_id=YOUR_CLIENT_ID&response_type=code&redirect_uri=native:oauth2:ab:0072&username=%s&password=%s"; // 获取accessCode
    /**
     * The single %s is the access code. Constants.CLIENT_SECRET is joined into the template when
     * the class loads, so String.format in genAccessTokenUrl would read any % sign in that value
     * as a format specifier.
     */
    public static final String GET_ACCESS_TOKEN_URL = BASE_API_URL + "/oauth2/accessToken/?client_id=YOUR_CLIENT_ID&code=%s&redirect_uri=native:oauth2:ab:0072&grant_type=authorization_code&client_secret=" + Constants.CLIENT_SECRET;    // 获取access token
    /**
     * The first %s is the verification code and the second is the segment that genRegisterUrl
     * fixes to 512713.
     */
    public static final String REGISTER_URL = BASE_API_URL + "/register/%s/%s";    // 注册用户 (验证码， 商户ID)
    public static final String GET_USER_INFO = BASE_API_URL + "/oauth/profile"; // 获取用户信息
    public static final String MODIFY_USER_PHOTO_URL = BASE_API_URL + "/oauth/profile/update"; // 修改用户头像
    public static final String MODIFY_USER_PHOTOIMG_URL = BASE_API_URL + "/oauth/avatar"; // 修改用户头像
    /**
     * This and the next three constants have the same text as MODIFY_USER_PHOTO_URL, so birthday,
     * sex, nickname and address edits all go to one update path, apart from the avatar upload at
     * /oauth/avatar.
     */
    public static final String MODIFY_USER_BIRTHDAY_URL = BASE_API_URL + "/oauth/profile/update";   // 修改用户生日
    public static final String MODIFY_USER_SEX_URL = BASE_API_URL + "/oauth/profile/update"; // 修改用户性别
    public static final String MODIFY_USER_NICKNAME_URL = BASE_API_URL + "/oauth/profile/update";   // 修改用户昵称
    public static final String MODIFY_USER_ADDRESS_URL = BASE_API_URL + "/oauth/profile/update"; // 修改用户地址

    public static final String RECHARGE_TELEPHONE_URL = BASE_API_URL + "/phone/useCard"; // 充值手机费接口
    public static final String SEND_MODIFY_PWD_CODE_URL = BASE_API_URL + "/chpwd/%s/send"; // 发送更新用户密码验证码
    public static final String VERIFY_MODIFY_PWD_CODE_URL = BASE_API_URL + "/chpwd/%s/%s"; // 验证更新用户密码验证码 (手机号码， 验证码)
    /**
     * Placeholder order here is ID then phone number, unlike the verify URL below, which takes
     * phone number then code; genSendBindPhoneCodeUrl passes storeId then phoneNumber to match.
     */
    public static final String SEND_BIND_PHONE_CODE_URL = BASE_API_URL + "/oauth/%s/%s/send"; // 发送绑定用户手机验证码 (商户ID, 手机号码)
    public static final String VERIFY_BIND_PHONE_CODE_URL = BASE_API_URL + "/oauth/phoneNumber/bind/%s/%s"; // 验证绑定用户手机验证码 (手机号码, 验证码)
    public static final String SEND_REGISTER_CODE_URL = BASE_API_URL + "/register/code/send/512713"; // 发送设置手机号码的验证码
    public static final String USER_LOGIN_REBIND_RELATION_URL = BASE_API_URL + "/member/relationship/store/512713"; // 用户登录时重新设置关系
    public static final String CHECK_USER_REBIND_RALATION_URL = BASE_API_URL + "/member/relationship/512713/rebinding/check";
    /**
     * The invite code fills the segment before /rebinding, through genUserRebindFriendUrl.
     */
    public static final String USER_REBIND_FRIEND_URL = BASE_API_URL + "/member/relationship/512713/%s/rebinding";  // 替换绑定 (邀请码)

    public static final String ACTIVITY_ZAMBIA_URL = BASE_API_URL + "/promotion/like/%s"; // 活动点赞(活动ID)

    public static final String GET_GAME_INFO_URL = BASE_API_URL + "/gameInfo"; // 获取游戏配置信息


    // 消费码
    public static final String newSale = BASE_API_URL + "/consumption/request";

    public static final String uploadDeviceInfo = BASE_API_URL + "/memberEquipment/save";

    /**
     * 微信登陆
     */
    public static final String weixinLogin = BASE_API_URL + "/oauth/login";

    // 获取券
    public static final String getVoucherIndex = BASE_API_URL + "/voucher/getIndexHome/512713/%s";

    // 判断手机是否绑定
    public static final String checkPhoneIsBind = BASE_API_URL + "/oauth/phoneNumber/check/%s";

    // 获取有效券
    public static final String getQueryValid = BASE_API_URL + "/voucher/queryValid/%s";

    // 获取过期券
    public static final String getQueryExpired = BASE_API_URL + "/voucher/queryExpired/512713";

    // 补领优惠券
    public static final String grabAfterConsumption = BASE_API_URL + "/voucher/grabAfterConsumption/512713/%s";

    // 获取用户信息
    public static final String getUserInfo = HOST + "/customapp/api/1/oauth/profile";

    // 手机话费-通讯录
    public static final String phoneContact = HOST + "/customapp/api/1/phone/contactList";

    // 充值话费
    public static final String phoneRech = HOST + "/customapp/api/1/phone/useCard";

    // 电话回拨
    public static final String phoneCall = HOST + "/customapp/api/1/phone/call/%s/%s";

    /**
     * Same text as GET_USER_PHONE_FEE_URL, just as getUserInfo matches GET_USER_INFO and phoneRech
     * matches RECHARGE_TELEPHONE_URL. Each pair is written once from HOST and once from
     * BASE_API_URL, so a path change must be made in both.
     */
    public static final String myPhoneBalance = HOST + "/customapp/api/1/phone/myBalance";

    // 签到
    public static final String sign = HOST + "/customapp/api/1/phone/sign";

    // 轮询是否有未完成且没过期的签到活动的接口
    public static final String getMemberActivitySign = HOST + "/customapp/api/1/phone/getMemberActivity/%s";

    // 签到页面需要的url和参数
    public static final String getPhoneSignActivity = HOST + "/customapp/api/1/phone/getActivity";

    // 签到资格轮询
    public static final String signActivity = HOST + "/customapp/api/1/phone/signActivity/%s";

    // 摇一摇
    public static final String shake = HOST + "/customapp/api/1/activities/shake/";

    // 首页横幅
    public static final String mainBanner = HOST + "/customapp/api/1/home/banners/512713";

    public static final String bargainActivityMain = HOST + "/customapp/api/1/bargainActivity/indexActivity/512713";

    public static final String bargainActivityBargain = HOST + "/customapp/api/1/bargainActivity/myActivity/512713";


    // 砍价-砍出活动记录
    public static final String bargainRecord = HOST + "/customapp/api/1/bargainActivity/bargainRecord/%s";

    // 砍价-去砍价
    public static final String bargainStart = HOST + "/customapp/api/1/bargainActivity/bargain/512713/%s";

    // 砍价-确认购买
    public static final String bargainConfirm = HOST + "/customapp/api/1/bargainActivity/confirm/buy/%s";

    // 摇一摇进来的页面
    public static final String shakeInitMsg = HOST + "/customapp/api/1/activities/shake/init/";

    // 摇一摇-中奖未领取接口
    public static final String shakeProcessList = HOST + "/customapp/api/1/activities/shake/onprocessing/list/%s";

    // 领取奖品接口
    public static final String checkDraw = HOST + "/customapp/api/1/prize/checkdraw/%s";

    // 抽奖
    public static final String prizeWin = HOST + "/customapp/api/1/prize/win";

    // 获取当前活动信息
    public static final String getActiveInfo = HOST + "/customapp/api/1/prize/getActiveInfo/%s";

    // 更新用户获奖信息
    public static final String saveReceiptorInfo = HOST + "/customapp/api/1/score/saveReceiptorInfo";

    // 已经绑定但是未领取实物接口(摇一摇领取实物奖品)
    public static final String saveGoodsInfo = HOST + "/customapp/api/1/prize/saveGoodsInfo";

    // 确认收货
    public static final String confirmReceipt = HOST + "/customapp/api/1/prize/confirmReceipt/%s";

    // 我参加的活动的接口
    public static final String getAwardList = HOST + "/customapp/api/1/prize/list/%s";

    // 获取我的中奖纪录
    public static final String prizeList = HOST + "/customapp/api/1/prizeRecord/prizedlist/%s";

    // 获取积分兑换列表接口
    public static final String scoreMallList = HOST + "/customapp/api/1/scoreMall/list/%s";

    // 检查积分是否足够
    public static final String scoreMallCheck = HOST + "/customapp/api/1/scoreMall/check/%s";

    // 兑换奖品
    public static final String saveScoreMallPrize = HOST + "/customapp/api/1/scoreMall/saveScoreMallPrize/%s";

    // 砍价-我的砍价
    public static final String myBargain = HOST + "/customapp/api/1/bargainActivity/myBargain/%s/%s";

    // 砍价-帮朋友砍价分享
    public static final String bargainActivityShareFlag = HOST + "/customapp/api/1/bargainActivity/shareFlag/%s";

    // 我的积分接口
    public static final String getChangeRecord = HOST + "/customapp/api/1/score/getChangeRecord/%s";

    // 查询会员等级
    public static final String memberGrade = HOST + "/customapp/api/1/storeinfo/memberGrade/%s";

    /**
     * The %s sits between /store/ and /os/, e.g. GET_URL_ADD_STOREID(app_upgrade, "s") gives HOST
     * + "/customapp/api/1/version/store/s/os/android"; app_upgrade_ below is a different, fixed
     * path.
     */
    public static final String app_upgrade = HOST + "/customapp/api/1/version/store/%s/os/android";

    public static final String app_upgrade_ = HOST + "/customapp/api/1/app/upgrade";

    /**
     * 构建字符串带的网址静态工具类
     */
    public static class APIURLUtils {

        /**
         * 生成添加门店ID参数的URL
         */
        public static String GET_URL_ADD_STOREID(String url, String storeId) {
            // Works with any one-placeholder template, since String.format puts storeId's text in
            // place of %s, e.g. (getQueryValid, "s") gives BASE_API_URL + "/voucher/queryValid/s".
            // A null storeId becomes the text "null", a template without %s comes back unchanged,
            // and one with two %s throws MissingFormatArgumentException.
            return String.format(url, storeId);
        }

        public static String grabAfterConsumption(String bussnessId){

            // bussnessId becomes the last segment, after the fixed 512713.
            return String.format(APIURL.grabAfterConsumption, bussnessId);
        }

        public static String grabVoucher(String voucherDefinitionId) {
            // voucherDefinitionId fills GET_VOUCHER_URL's one placeholder after
            // /voucher/grab/512713/.
            return String.format(APIURL.GET_VOUCHER_URL, voucherDefinitionId);
        }

        public static String getVoucherIndex(String pageParam) {
            return String.format(APIURL.getVoucherIndex, pageParam);
        }

        public static String checkPhoneIsBind(String bind) {
            // bind becomes the last segment of /oauth/phoneNumber/check/.
            return String.format(APIURL.checkPhoneIsBind, bind);
        }

        public static String getQueryValid(String storeId) {
            return String.format(APIURL.getQueryValid, storeId);
        }

        public static String getQueryExpired(String firstResult, String maxResult) {
            return String.format(APIURL.getQueryExpired, firstResult, maxResult);
        }

        public static String phoneCall(CharSequence mPhoneName, CharSequence mPhoneNumber) {
            // %s prints each CharSequence through toString, so a StringBuilder or an Android
            // Editable works like a String. The name fills the first segment and the number the
            // second, e.g. ("n", "m") gives HOST + "/customapp/api/1/phone/call/n/m".
            return String.format(APIURL.phoneCall, mPhoneName, mPhoneNumber);
        }

        public static String getMemberActivitySign(CharSequence memberId) {
            return String.format(APIURL.getMemberActivitySign, memberId);
        }

        public static String signActivity(CharSequence activityId) {
            return String.format(APIURL.signActivity, activityId);
        }

        /**
         * 生成获取access code的URL
         */
        public static String genAccessCodeUrl(CharSequence userName, CharSequence pwd) {
            // userName fills username= and pwd fills password=, each CharSequence inserted through
            // its toString text.
            return String.format(APIURL.GET_ACCESS_CODE_URL, userName, pwd);
        }

        /**
         * 生成获取AccessToken的URL
         */
        public static String genAccessTokenUrl(String accessCode) {
            // accessCode fills code=; the client_secret value was already joined into the template
            // when APIURL loaded.
            return String.format(APIURL.GET_ACCESS_TOKEN_URL, accessCode);
        }

        /**
         * 发送注册用户验证码
         */
        public static String genSendRegisterCodeUrl(String merchantId) {
            return String.format(APIURL.SEND_REGISTER_CODE_URL, merchantId);
        }

        /**
         * 注册用户信息
         */
        public static String genRegisterUrl(String code) {
            // Unlike the other helpers, the second argument is the literal "512713", so callers
            // supply only the code, e.g. code "c" gives BASE_API_URL + "/register/c/512713".
            return String.format(APIURL.REGISTER_URL, code, "512713");
        }

        /**
         * 生成获取活动详情的URL
         */
        public static String genPromotionDetailUrl(String promotionId) {
            return String.format(APIURL.GET_PROMOTION_DETAIL_URL, promotionId);
        }

        /**
         * 生成获取商品详情的URL
         */
        public static String genGoodsDetailUrl(String id) {
            // id becomes the segment after /customCommodity/; genGoodsZambiaUrl and
            // genGoodsViewUrl put it after /like/ and /browse/ instead.
            return String.format(APIURL.GET_GOODS_DETAIL_URL, id);
        }

        /**
         * 商品赞
         */
        public static String genGoodsZambiaUrl(String id) {
            return String.format(APIURL.GOODS_ZAMBIA_URL, id);
        }

        /**
         * 活动点赞
         */
        public static String genActivityZambiaUrl(String id) {
            // Same shape as genGoodsZambiaUrl but on /promotion/like/.
            return String.format(APIURL.ACTIVITY_ZAMBIA_URL, id);
        }

        /**
         * 记录用户浏览商品
         */
        public static String genGoodsViewUrl(String id) {
            return String.format(APIURL.GOODS_VIEW_URL, id);
        }

        /**
         * 发送更新密码的验证码
         */
        public static String genSendPwdCodeUrl(String phoneNumber) {
            return String.format(APIURL.SEND_MODIFY_PWD_CODE_URL, phoneNumber);
        }

        /**
         * 发送绑定手机号码的验证码
         */
        public static String genSendBindPhoneCodeUrl(String storeId, String phoneNumber) {
            // E.g. ("s", "p") gives BASE_API_URL + "/oauth/s/p/send".
            return String.format(APIURL.SEND_BIND_PHONE_CODE_URL, storeId, phoneNumber);
        }

        /**
         * 验证更新密码的验证码
         */
        public static String genVerifyPwdCodeUrl(String phoneNumber, String verifyCode) {
            // E.g. ("p", "c") gives BASE_API_URL + "/chpwd/p/c"; the phone number comes first, as
            // in genSendPwdCodeUrl.
            return String.format(APIURL.VERIFY_MODIFY_PWD_CODE_URL, phoneNumber, verifyCode);
        }

        /**
         * 验证绑定手机号码的验证码
         */
        public static String genVerifyBindPhoneCodeUrl(String phoneNumber, String verifyCode) {
            // E.g. ("p", "c") gives BASE_API_URL + "/oauth/phoneNumber/bind/p/c".
            return String.format(APIURL.VERIFY_BIND_PHONE_CODE_URL, phoneNumber, verifyCode);
        }

        /**
         * 用户重新绑定好友
         */
        public static String genUserRebindFriendUrl(String inviteCode) {
            return String.format(APIURL.USER_REBIND_FRIEND_URL, inviteCode);
        }

        /**
         * 查询是够摇一摇过
         */
        public static String getCheckDrawUrl(String storeId) {
            // storeId becomes the last segment of /prize/checkdraw/.
            return String.format(APIURL.checkDraw, storeId);
        }

        /**
         * 获取活动标题和介绍
         */
        public static String getActiveInfoUrl(String storeId) {
            return String.format(APIURL.getActiveInfo, storeId);
        }

        /**
         * 获取奖品列表
         */
        public static String getPrizeListUrl(String storeId) {
            // Formats getAwardList (/prize/list/), not prizeList; getPrizeRecordList below is the
            // one that uses prizeList (/prizeRecord/prizedlist/).
            return String.format(APIURL.getAwardList, storeId);
        }

        /**
         * 获取纪录信息
         */
        public static String getPrizeRecordList(String storeId) {
            return String.format(APIURL.prizeList, storeId);
        }

        /**
         * 获取我的砍价信息
         */
        public static String getMyBargain(String storeId, String type) {
            // storeId fills the first placeholder and type the second, e.g. ("s", "t") gives HOST
            // + "/customapp/api/1/bargainActivity/myBargain/s/t".
            return String.format(APIURL.myBargain, storeId, type);
        }

        /**
         * 帮朋友砍
         */
        public static String bargainStart(String preferId) {
            // preferId goes after the fixed 512713 in /bargainActivity/bargain/.
            return String.format(APIURL.bargainStart, preferId);
        }

        /**
         * 砍出的人记录
         */
        public static String bargainRecord(String activityMemberId) {
            // activityMemberId becomes the last segment of /bargainActivity/bargainRecord/.
            return String.format(APIURL.bargainRecord, activityMemberId);
        }

    }
}
