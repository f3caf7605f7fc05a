/*
 * Holds one store's details from a response: name, image, description, business hours, address,
 * phone, price, a member grade flag and a Coordinate. The fields are public and are also read
 * through getters that return them unchanged. memberGradeFlag is the only primitive, so when unset
 * it reads false, while the other fields read null.
 */
package com.elrenix.custom.languagespace.mvp.model;

import com.elrenix.custom.languagespace.model.Coordinate;

/**
 * 门店信息
 */

public class StoreInfoItem extends APIResult {
    public String id;// 门店Id
    public String storeName;// 名字
    public String spImage;// 图片
    public String spStoreInfo;// 介绍
    public String businessStartDatetime;// 开业日期
    public String businessEndDatetime;// 结束
    public String address;// 地址
    public String phone;// 电话
    public String price;// 价格
    /**
     * Defaults to false when not set, so a missing value looks the same as an explicit false.
     */
    public boolean memberGradeFlag;
    public Coordinate coordinate; // 经纬度

    public String getId() {
        return id;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getSpImage() {
        return spImage;
    }

    public String getSpStoreInfo() {
        return spStoreInfo;
    }

    public String getBusinessStartDatetime() {
        return businessStartDatetime;
    }

    public String getBusinessEndDatetime() {
        return businessEndDatetime;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getPrice() {
        return price;
    }

    public Coordinate getCoordinate() {
        return coordinate;
    }

    public boolean isMemberGradeFlag() {
        return memberGradeFlag;
    }
}
