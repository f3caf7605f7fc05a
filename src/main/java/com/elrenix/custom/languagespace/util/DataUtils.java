/*
 * Builds fixed in-memory sample lists of activity and community items for screens to show without
 * fetched data. Each call creates new objects and a new list, so callers can modify the result
 * without affecting later calls.
 */
package com.elrenix.custom.languagespace.util;

import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.model.ActivityItem;
import com.elrenix.custom.languagespace.model.CommunityItem;

import java.util.LinkedList;
import java.util.List;

public class DataUtils {
    public static LinkedList<ActivityItem> genMockActivityItems() {
        LinkedList<ActivityItem> items = new LinkedList<>();
        // Four items in two groups that share the first argument, added in this order.
        ActivityItem item0 = new ActivityItem("最热人气TOP榜","男款超轻跑鞋","84","169","279","ic_shoe_0",true);
        ActivityItem item1 = new ActivityItem("最热人气TOP榜","女款超轻跑鞋","99","169","299","ic_shoe_1",false);
        ActivityItem item2 = new ActivityItem("热销爆款","时尚复古跑鞋","84","169","279","ic_shoe_2",true);
        ActivityItem item3 = new ActivityItem("热销爆款","男鞋秋冬复古跑步鞋","78","169","189","ic_shoe_3",false);
        items.add(item0);
        items.add(item1);
        items.add(item2);
        items.add(item3);
        return items;
    }

    public static List<CommunityItem> genMockCommunityItems() {
        LinkedList<CommunityItem> communityItems = new LinkedList<CommunityItem>();
        // An empty CommunityItem leads the list, so it holds five entries and the filled samples
        // start at index 1.
        communityItems.add(new CommunityItem());
        // Entries passing true use the overload with an extra int argument; those passing false
        // leave it out.
        CommunityItem item0 = new CommunityItem("推荐", R.mipmap.ic_community_recommended,"361度最经济实惠，穿着跑步很舒服，鞋型非常非常帅气鞋子质量很好",R.mipmap.ic_community_header,"张三","5分钟前","100","200","300",true, 0xfffd844c);
        CommunityItem item1 = new CommunityItem("推荐", R.mipmap.ic_community_recommended,"361度最经济实惠，穿着跑步很舒服，鞋型非常非常帅气鞋子质量很好",R.mipmap.ic_community_header,"张三","今天14:20","100","200","300",false);
        CommunityItem item2 = new CommunityItem("最新", R.mipmap.ic_community_latest,"361度最经济实惠，穿着跑步很舒服，鞋型非常非常帅气鞋子质量很好",R.mipmap.ic_community_header, "张三","2015-10-31","100","200","300",true, 0xff3b9002);
        CommunityItem item3 = new CommunityItem("最新", R.mipmap.ic_community_latest,"361度最经济实惠，穿着跑步很舒服，鞋型非常非常帅气鞋子质量很好",R.mipmap.ic_community_header, "张三","2015-11-1","100","200","300",false);
        communityItems.add(item0);
        communityItems.add(item1);
        communityItems.add(item2);
        communityItems.add(item3);
        return communityItems;
    }

}
