/*
 * Holds a response about a user's friends: direct and indirect values, a total rebate, a list of
 * friend members and a list of rebate notes per member. MemberFriendItem has the same fields as
 * UserInfoItem.CustomAppMember plus createTime. The two types are unrelated, though, so one cannot
 * be passed where the other is expected.
 */
package com.elrenix.custom.languagespace.mvp.model;

import java.util.List;

public class UserFriendItem extends APIResult {

    public String direct;
    public String indirect;
    public String totalRebate;

    public List<MemberFriendItem> customAppMemberVOs;
    public List<UserFriendRebateItem> friendRebateNotes;

    public static class MemberFriendItem extends BaseItem {
        public String id;
        public String nickname;
        public String sex;
        public String avatar;
        public String province;
        public String city;
        public String openid;
        public String headimgurl;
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
        public String createTime;
    }

    public static final class UserFriendRebateItem extends BaseItem {
        public String memberId;
        public String memberName;
        public String balance;
        public String level;
    }

}
