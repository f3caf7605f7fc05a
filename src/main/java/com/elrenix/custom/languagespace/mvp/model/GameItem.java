/*
 * Game reply holding one game's id, name, image and page addresses, display flag and key name.
 */
package com.elrenix.custom.languagespace.mvp.model;

/**
 * Description : <游戏列表>
 */
public class GameItem extends APIResult {
    public GameInfo gameInfo;
    
    public static class GameInfo extends BaseItem {
        public String id;
        public String name;
        public String imgUrl;
        public String pageUrl;
        public String displayFlag;//1展示开关0关闭开关

        public String memcacheKeyName;//游戏标识名称
    } 
}
