/*
 * Holds the result of an image upload: the stored path and a thumbnail value, both strings.
 */
package com.elrenix.custom.languagespace.mvp.model;

/**
 * 上传图片接口
 */

public class ImageUploadResultItem extends APIResult {

    public String path;
    public String thumbnail;

}
