package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** The start and the home page: app version, running shake activities, store details, game, banners, columns, promotions and their likes. */
class HomeRoutes {
    static void register(StoreServer s) {
        Store store = s.store;
        Shop shop = store.shop;

        s.route("POST", "/version/store/{storeId}/os/android", r -> {
            store.check(r.param("storeId"));
            return StoreServer.ok("获取版本信息成功", "result", StoreServer.GSON.toJsonTree(shop.version));
        });

        // The running shake activities; the member's draws left when a login comes with the request.
        s.route("GET", "/activities/shake/onprocessing/list/{storeId}", r -> {
            store.check(r.param("storeId"));
            JsonArray list = new JsonArray();
            for (Points.ShakeActivity a : store.points.shakeActivities) {
                if (!"1".equals(a.activityStatus)) continue;
                JsonObject o = StoreServer.GSON.toJsonTree(a).getAsJsonObject();
                o.remove("awards");
                o.addProperty("publicityPicture", r.abs(a.publicityPicture));
                o.addProperty("participateTimes", String.valueOf(a.participateTimes));
                long used = r.member == null ? 0 : store.points.shakeDraws.stream()
                        .filter(d -> d.activityId.equals(a.id) && d.memberId.equals(r.member.id)).count();
                o.addProperty("leftParticipateTimes", String.valueOf(a.participateTimes - used));
                list.add(o);
            }
            return StoreServer.ok("获取摇一摇活动成功", "onProcessingShakeActivities", list);
        });

        s.route("POST", "/storeinfo/details/get/{storeId}", r -> {
            store.check(r.param("storeId"));
            JsonObject o = StoreServer.ok("获取门店信息成功");
            StoreServer.GSON.toJsonTree(shop.info).getAsJsonObject().entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
            o.addProperty("spImage", r.abs(shop.info.spImage));
            return o;
        });

        s.route("GET", "/gameInfo", r -> {
            JsonObject game = StoreServer.GSON.toJsonTree(shop.game).getAsJsonObject();
            game.addProperty("imgUrl", r.abs(shop.game.imgUrl));
            game.addProperty("pageUrl", r.abs(shop.game.pageUrl));
            return StoreServer.ok("获取游戏信息成功", "gameInfo", game);
        });

        s.route("GET", "/home/banners/{storeId}", r -> {
            store.check(r.param("storeId"));
            JsonArray list = new JsonArray();
            for (Shop.Banner b : shop.banners) {
                JsonObject o = StoreServer.GSON.toJsonTree(b).getAsJsonObject();
                o.addProperty("imagePath", r.abs(b.imagePath));
                list.add(o);
            }
            return StoreServer.ok("获取广告成功", "customAppBannerVOs", list);
        });

        s.route("POST", "/column/list/{storeId}", r -> {
            store.check(r.param("storeId"));
            JsonArray columns = new JsonArray();
            for (Shop.Column c : shop.columns) {
                JsonArray items = new JsonArray();
                for (String id : c.items) {
                    items.add(columnItem(shop, id, r));
                }
                JsonObject column = new JsonObject();
                column.addProperty("columnName", c.columnName);
                column.add("customAppColumnDetailsVOs", items);
                columns.add(column);
            }
            return StoreServer.ok("获取栏目成功", "customAppColumnInfoVOs", columns);
        });

        // Column items are promotions or goods; either can be liked here.
        s.route("POST", "/promotion/like/{id}", r -> {
            Shop.Promotion p = shop.promotion(r.param("id"));
            Shop.Goods g = shop.goods(r.param("id"));
            if (p != null) p.likeAmount++;
            else if (g != null) g.likeAmount++;
            else throw new StoreServer.Refused("活动不存在");
            return StoreServer.ok("点赞成功");
        });

        s.route("GET", "/promotion/get/{id}", r -> {
            Shop.Promotion p = shop.promotion(r.param("id"));
            if (p == null) throw new StoreServer.Refused("活动不存在");
            p.browseAmount++;
            JsonObject o = StoreServer.ok("获取活动详情成功");
            StoreServer.GSON.toJsonTree(p).getAsJsonObject().entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
            o.addProperty("coverImage", r.abs(p.coverImage));
            o.add("images", abs(p.images, r));
            o.add("fullDescImages", abs(p.fullDescImages, r));
            o.addProperty("likeAmount", String.valueOf(p.likeAmount));
            o.addProperty("browseAmount", String.valueOf(p.browseAmount));
            return o;
        });
    }

    /** A column entry as the home page reads it: type "0" a promotion, "1" goods. */
    private static JsonObject columnItem(Shop shop, String id, StoreServer.Req r) {
        JsonObject o = new JsonObject();
        Shop.Promotion p = shop.promotion(id);
        Shop.Goods g = shop.goods(id);
        o.addProperty("id", id);
        o.addProperty("type", p != null ? "0" : "1");
        o.addProperty("name", p != null ? p.name : g.name);
        o.addProperty("coverImage", r.abs(p != null ? p.coverImage : g.images.get(0)));
        o.addProperty("likeAmount", String.valueOf(p != null ? p.likeAmount : g.likeAmount));
        o.addProperty("originalPrice", p != null ? p.originalPrice : g.originalPrice);
        o.addProperty("price", p != null ? p.price : g.price);
        return o;
    }

    static JsonArray abs(java.util.List<String> paths, StoreServer.Req r) {
        JsonArray list = new JsonArray();
        for (String path : paths) {
            list.add(r.abs(path));
        }
        return list;
    }
}
