package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/** The mall: goods categories, goods by category or name page by page, goods details and likes. */
class GoodsRoutes {
    static void register(StoreServer s) {
        Store store = s.store;
        Shop shop = store.shop;

        s.route("GET", "/customCommodity/categoryList/{storeId}", r -> {
            store.check(r.param("storeId"));
            JsonArray list = new JsonArray();
            shop.categories.stream().sorted(Comparator.comparingInt(c -> Integer.parseInt(c.weight))).forEach(c -> {
                JsonObject o = StoreServer.GSON.toJsonTree(c).getAsJsonObject();
                o.addProperty("storeId", store.storeId);
                list.add(o);
            });
            return StoreServer.ok("获取分类成功", "result", list);
        });

        s.route("POST", "/customCommodity/list/{storeId}", r -> {
            store.check(r.param("storeId"));
            String categoryId = r.str("categoryId", ""), name = r.str("name", "").trim();
            List<Shop.Goods> found = shop.goods.stream()
                    .filter(g -> categoryId.isEmpty() || g.categoryId.equals(categoryId))
                    .filter(g -> name.isEmpty() || g.name.contains(name)).collect(Collectors.toList());
            int size = Math.max(1, r.num("pageSize", 10)), from = (Math.max(1, r.num("page", 1)) - 1) * size;
            JsonArray list = new JsonArray();
            for (Shop.Goods g : found.subList(Math.min(from, found.size()), Math.min(from + size, found.size()))) {
                list.add(goods(shop, g, r));
            }
            return StoreServer.ok(found.isEmpty() ? "没有找到相关商品" : "获取商品成功", "result", list);
        });

        s.route("GET", "/customCommodity/{goodsId}", r -> {
            Shop.Goods g = shop.goods(r.param("goodsId"));
            if (g == null) throw new StoreServer.Refused("商品不存在");
            g.browseAmount++;
            JsonObject o = StoreServer.ok("获取商品详情成功");
            goods(shop, g, r).entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
            return o;
        });

        s.route("POST", "/customCommodity/like/{goodsId}", r -> {
            Shop.Goods g = shop.goods(r.param("goodsId"));
            if (g == null) throw new StoreServer.Refused("商品不存在");
            g.likeAmount++;
            return StoreServer.ok("点赞成功");
        });
    }

    /** A goods item as the app reads it (GoodsItem): counts as text, image paths made absolute. */
    private static JsonObject goods(Shop shop, Shop.Goods g, StoreServer.Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("id", g.id);
        o.addProperty("categoryId", g.categoryId);
        shop.categories.stream().filter(c -> c.id.equals(g.categoryId)).findFirst()
                .ifPresent(c -> o.addProperty("categoryName", c.categoryName));
        o.addProperty("name", g.name);
        o.addProperty("description", g.description);
        o.addProperty("price", g.price);
        o.addProperty("originalPrice", g.originalPrice);
        o.addProperty("likeAmount", String.valueOf(g.likeAmount));
        o.addProperty("browseAmount", String.valueOf(g.browseAmount));
        o.addProperty("saleAmount", String.valueOf(g.saleAmount));
        o.addProperty("coverImageFullPath", r.abs(g.images.get(0)));
        o.add("imagesFullPath", HomeRoutes.abs(g.images, r));
        o.add("descImagesFullPath", HomeRoutes.abs(g.descImages, r));
        return o;
    }
}
