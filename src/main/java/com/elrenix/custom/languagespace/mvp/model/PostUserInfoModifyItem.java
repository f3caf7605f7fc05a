/*
 * Groups request bodies that each change one user detail: photo URL, sex, birthday, nickname, or
 * province together with city. The outer class has no fields of its own. Each nested class carries
 * just the field or fields for its one change.
 */
package com.elrenix.custom.languagespace.mvp.model;

/**
 * 上传用户信息
 */

public class PostUserInfoModifyItem extends BaseItem {

    public static class PostModifyPhotoItem extends BaseItem {
        public String headimgurl;
    }

    public static class PostModifySexItem extends BaseItem {
        public String sex;
    }

    public static class PostModifyBirthdayItem extends BaseItem {
        public String birthday;
    }

    public static class PostModifyUserNameItem extends BaseItem {
        public String nickname;
    }

    public static class PostModifyAddressItem extends BaseItem {
        public String province;
        public String city;
    }

}
