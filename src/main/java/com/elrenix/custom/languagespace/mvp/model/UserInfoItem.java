/*
 * Holds a user profile under customAppMemberVO, with contact, location and account ids and a
 * privilege array. Unlike most types here, it extends neither APIResult nor BaseItem, so it does
 * not have what those add.
 */
package com.elrenix.custom.languagespace.mvp.model;

/**
 * 用户信息Item
 */
public class UserInfoItem {

    public CustomAppMember customAppMemberVO;

    public static class CustomAppMember {
        public String id;
        public String nickname;
        public String sex;
        public String avatar;
        public String province;
        public String city;
        public String openid;
        public String headimgurl;
        /**
         * An array that may be null, so check it before reading its length.
         */
        public String[] privilege;
        public String phoneNumber;
        public String country;
        public String language;
        public String salt;
        public String birthdayStr;
        public String realName;
        public String unionid;
        public String status;
        public String email;
    }

}
