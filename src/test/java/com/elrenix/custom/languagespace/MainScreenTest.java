/*
 * Runs the app's splash, main tabbed screen, home page and the screens these open under
 * Robolectric, against a test server whose data in server.store the tests both read and change.
 * Each test starts an activity through helpers inherited from ScreenTest, taps views, and then
 * checks the next started intent, a dialog, a toast, a broadcast or the server-side record.
 * Recorders such as UMServiceFactory.SHARED, the shown dialogs and the toasts grow across calls,
 * so tests read a size before acting and index from it. The private helpers at the end find views
 * by their shown text, climb to a clickable parent and pick the newest showing alert dialog.
 */
package com.elrenix.custom.languagespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.elrenix.custom.languagespace.community.CommunityActivity;
import com.elrenix.custom.languagespace.h5.GameH5Act;
import com.elrenix.custom.languagespace.wxapi.WXPayEntryActivity;
import com.igexin.sdk.PushManager;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.umeng.socialize.controller.UMServiceFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.List;

import server.Member;
import server.Shop;
import server.Store;

/**
 * J29-J43, J48, J51: the start, the main screen's four tabs and what the home page opens.
 */
@Config(qualifiers = "w360dp-h2400dp", shadows = {MainScreenTest.RealTabHost.class, MainScreenTest.RealTabSpec.class})
public class MainScreenTest extends ScreenTest {

    /**
     * Robolectric's own TabHost stand-in keeps the tab buttons out of the TabWidget, where taps
     * cannot reach them; these empty shadows let the framework's TabHost run as on a device.
     */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Test
    public void splashLeadsToTheMainScreenWithTheHomeTabAndTheStoresName() throws Exception {
        // The splash must show the store's title text before it moves on to the main screen.
        WelcomeActivity welcome = start(WelcomeActivity.class);
        assertTrue(texts(welcome.getWindow().getDecorView()).contains("语言空间商城"));
        // Peeking leaves the intent in place, so the getNextStartedActivity call that follows
        // still returns it.
        waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        // The main screen is built from the very intent the splash sent, so any extras it carries
        // reach the activity as on a device.
        ActivityController<WXPayEntryActivity> controller = Robolectric.buildActivity(WXPayEntryActivity.class, next).setup();
        WXPayEntryActivity main = controller.get();
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        assertEquals(4, tabs.getTabWidget().getTabCount());
        // Index 0 is the home tab, the one that holds rv_recycler_view.
        assertEquals(0, tabs.getCurrentTab());
        // The title comes from the server, so it is polled rather than read once.
        waitFor(() -> text(main, R.id.title_text).equals("语言空间外语书店"));
        // Turned, the screen is made again with its tabs and shows the home page.
        controller.recreate();
        // After recreate the controller holds a new activity instance, so the lookups go through
        // controller.get() and not through the old main reference.
        assertEquals(4, ((TabHost) controller.get().findViewById(android.R.id.tabhost)).getTabWidget().getTabCount());
        assertNotNull(controller.get().findViewById(R.id.rv_recycler_view));
    }

    @Test
    public void upgradeDialogFollowsTheServersVersion() throws Exception {
        // version is the server's own record, so each change below is what the next start of the
        // main screen is told.
        Shop.AppVersion version = server.store.shop.version;
        try {
            // A newer version with the mandatory flag set gives the must-update message, and its
            // negative button finishes the screen.
            version.version = "1.1";
            version.mandatoryFlag = true;
            WXPayEntryActivity main = start(WXPayEntryActivity.class);
            waitFor(() -> alertMessage() != null);
            assertEquals("检测到新版本:1.1\n当前版本不可用,请及时更新！", alertMessage());
            alertDialog().findViewById(R.id.alert_negative).performClick();
            assertTrue(main.isFinishing());

            // Without the flag, the negative button only closes the dialog and the screen stays.
            version.mandatoryFlag = false;
            WXPayEntryActivity optional = start(WXPayEntryActivity.class);
            waitFor(() -> "检测到新版本:1.1\n您是否要更新？".equals(alertMessage()));
            alertDialog().findViewById(R.id.alert_negative).performClick();
            assertFalse(optional.isFinishing());

            version.version = "1.0";
            // Resetting drops the dialogs of the two earlier starts, so a null message afterwards
            // means this start showed no upgrade dialog.
            ShadowDialog.reset();
            main();
            assertEquals(null, alertMessage());

            // Versions compare part by part as numbers: 1.10 is newer than 1.9.
            Context app = RuntimeEnvironment.getApplication();
            // The installed versionName is set through the shadow package manager. Compared as
            // text, "1.10" sorts before "1.9"; compared part by part, 10 is greater than 9, so the
            // dialog appears only under a numeric comparison.
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.9";
            version.version = "1.10";
            start(WXPayEntryActivity.class);
            waitFor(() -> "检测到新版本:1.10\n您是否要更新？".equals(alertMessage()));
        } finally {
            // The shared version fields go back to their defaults even when an assertion above
            // fails.
            version.version = "1.0";
            version.mandatoryFlag = false;
        }
    }

    @Test
    public void tabsShowTheirFragmentsTitlesAndTitleBar() throws Exception {
        WXPayEntryActivity main = main();
        // The home page asks for the store twice (once more after the shake list); a late reply
        // would put its name over another tab's title.
        RecyclerView home = main.findViewById(R.id.rv_recycler_view);
        waitFor(() -> findText(home, "精选好书") != null);
        // settle lets the second store reply land here, before any tab switch it could overwrite.
        settle();
        // The right-hand title text becomes visible only after loading, and tapping it starts
        // VIPActivity.
        waitFor(() -> main.findViewById(R.id.title_right_txt).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.title_right_txt).performClick();
        assertEquals(VIPActivity.class.getName(), next(main).getComponent().getClassName());

        TabHost tabs = main.findViewById(android.R.id.tabhost);
        String[] names = {"商城", "付款", "我的", "精选"};
        // Expected title-bar visibility per entry of names: the first and third tabs hide the bar,
        // the second and fourth show it.
        int[] barShown = {View.GONE, View.VISIBLE, View.GONE, View.VISIBLE};
        for (int i = 0; i < names.length; i++) {
            // Entry i taps tab (i + 1) % 4. For i = 0 to 3 that gives tabs 1, 2, 3, then 0, so the
            // loop ends back on the home tab.
            tabs.getTabWidget().getChildTabViewAt((i + 1) % 4).performClick();
            // Tab switches commit fragment transactions on the main looper, so it is idled before
            // the fragment is looked up.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // Each tab's fragment is found by its tab name as a tag, in the child fragment manager
            // of the fragment inside frame_content.
            assertTrue(names[i], main.getSupportFragmentManager().findFragmentById(R.id.frame_content).getChildFragmentManager().findFragmentByTag(names[i]).isVisible());
            assertEquals(names[i], barShown[i], main.findViewById(R.id.layout_title_bar).getVisibility());
            // The home page puts the store's name back as its title.
            assertEquals(i == 3 ? "语言空间外语书店" : names[i], text(main, R.id.title_text));
        }
    }

    @Test
    public void homePageShowsStoreBannersShortcutsAndColumnsAndOpensTheirDetails() throws Exception {
        WXPayEntryActivity main = main();
        RecyclerView home = main.findViewById(R.id.rv_recycler_view);
        // Waiting for one goods title ensures the sections checked below have arrived as well.
        waitFor(() -> findText(home, "新概念英语第一册") != null);
        String shown = texts(home);
        assertTrue(shown, shown.contains("商家简介") && shown.contains("外语学习书店"));
        // A promotion's price line shows the current price, two spaces, then the original price.
        assertTrue(shown, shown.contains("热门活动") && shown.contains("暑期英语口语班8折") && shown.contains("¥1580  ¥1980"));
        assertTrue(shown, shown.contains("精选好书") && shown.contains("¥45"));
        assertNotNull(findText(home, "免费电话"));
        ViewGroup banner = main.findViewById(R.id.img_coupon_banner);
        // The banner's first child is a ViewPager whose adapter is set only once the banner data
        // is in.
        waitFor(() -> ((ViewPager) banner.getChildAt(0)).getAdapter() != null);
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());

        // The title text itself has no click listener, so clickable climbs to the row that has
        // one.
        clickable(findText(home, "暑期英语口语班8折")).performClick();
        Intent promotion = next(main);
        assertEquals(ActivityDetailActivity.class.getName(), promotion.getComponent().getClassName());
        // The promotion id travels under EXTRA_ACTIVITY_ID, while the goods id uses the literal
        // key "goods_id".
        assertEquals("p1", promotion.getStringExtra(ActivityDetailActivity.EXTRA_ACTIVITY_ID));
        clickable(findText(home, "英语语法大全")).performClick();
        Intent goods = next(main);
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("g2", goods.getStringExtra("goods_id"));
    }

    @Test
    public void likingAHomeItemCountsOncePerDevice() throws Exception {
        Shop.Promotion promotion = server.store.shop.promotion("p2");
        // The count is read from the server record before the screen loads, so the new value can
        // be compared against it.
        int likes = promotion.likeAmount;
        WXPayEntryActivity main = main();
        RecyclerView home = main.findViewById(R.id.rv_recycler_view);
        waitFor(() -> findText(home, "日语入门体验课") != null);
        // The home page asks for its columns more than once; a late answer would show the old count.
        settle();
        likeOf(home, "日语入门体验课").performClick();
        // The shown counter must reach the old count plus one, and the server record must match.
        waitFor(() -> likeOf(home, "日语入门体验课").getText().toString().equals(String.valueOf(likes + 1)));
        assertEquals(likes + 1, promotion.likeAmount);

        // A second tap on the same device is refused with a toast and leaves the server count
        // unchanged.
        likeOf(home, "日语入门体验课").performClick();
        assertEquals("已经点赞过了", ShadowToast.getTextOfLatestToast());
        assertEquals(likes + 1, promotion.likeAmount);
    }

    @Test
    public void homeVoucherIsGrabbedAndShared() throws Exception {
        // Logging in a known member lets the server-side vouchers for that member be counted
        // afterwards.
        Member member = login("1002");
        WXPayEntryActivity main = main();
        RecyclerView home = main.findViewById(R.id.rv_recycler_view);
        waitFor(() -> findText(home, "立即领取") != null);
        TextView grab = findText(home, "立即领取");
        // The voucher row shows its valid period after the time label.
        assertTrue(texts(home).contains("时间:2024-01-01-2030-12-31"));
        grab.performClick();
        // The button's text changes to the taken state, and the server then holds exactly one v1
        // voucher for this member.
        waitFor(() -> grab.getText().toString().equals("已 领 取"));
        assertEquals(1, server.store.shop.vouchers("v1", member.id).size());

        // Grabbing a voucher opens a share dialog, and its share icon must be visible.
        AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.VISIBLE, share.findViewById(R.id.iv_wx).getVisibility());
        // The share count is taken before the tap, so the new share sits at index shared.
        int shared = UMServiceFactory.SHARED.size();
        share.findViewById(R.id.iv_wx).performClick();
        assertEquals(shared + 1, UMServiceFactory.SHARED.size());
        // The shared link carries the member's invite id, "o_" followed by the member id, plus the
        // voucher id.
        assertTrue(UMServiceFactory.SHARED.get(shared).targetUrl.contains("inviterOpenid=o_1002&inviterType=4&voucherDefinitionId=v1"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void gameEntryOpensTheGamePageTheServerNames() throws Exception {
        WXPayEntryActivity main = main();
        RecyclerView home = main.findViewById(R.id.rv_recycler_view);
        // Waiting for the game shortcut makes sure the shortcut row is laid out before rectangles
        // are read.
        waitFor(() -> findText(home, "游戏") != null);
        // The floating game image lies on none of the shortcuts and opens the same page.
        Rect image = new Rect();
        main.findViewById(R.id.iv_game).getGlobalVisibleRect(image);
        for (int id : new int[]{R.id.linear_game, R.id.linear_community, R.id.linear_ticket, R.id.linear_free_phone}) {
            Rect entry = new Rect();
            assertTrue(main.findViewById(id).getGlobalVisibleRect(entry));
            // A failed check prints the rectangle of the shortcut that the floating image covers.
            assertFalse(entry.toShortString(), Rect.intersects(image, entry));
        }
        main.findViewById(R.id.iv_game).performClick();
        // Both the floating image and the game shortcut must start GameH5Act.
        assertEquals(GameH5Act.class.getName(), next(main).getComponent().getClassName());
        findText(home, "游戏").performClick();
        Intent intent = next(main);
        GameH5Act game = Robolectric.buildActivity(GameH5Act.class, intent).setup().get();
        // The game page's title comes from the server, which is what the test name refers to.
        assertEquals("单词大挑战", text(game, R.id.title_text));
        WebView page = (WebView) ((FrameLayout) game.findViewById(R.id.frame_content)).getChildAt(0);
        // The page's WebView is the only child of frame_content, and it must have loaded the game
        // page under the server's base URL.
        assertEquals(server.url() + "/customapp/html/game.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void communityListsThePostsAndOpensOne() throws Exception {
        WXPayEntryActivity main = main();
        RecyclerView home = main.findViewById(R.id.rv_recycler_view);
        waitFor(() -> findText(home, "社区") != null);
        findText(home, "社区").performClick();
        CommunityActivity community = Robolectric.buildActivity(CommunityActivity.class, next(main)).setup().get();
        // The community's post list is the first child of its frame_content.
        RecyclerView posts = (RecyclerView) ((FrameLayout) community.findViewById(R.id.frame_content)).getChildAt(0);
        List<String> rows = rowTexts(posts);
        // Five rows are expected: a message header first, then the posts.
        assertEquals(5, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("消息"));
        // The second row must show a post's author together with its type label.
        assertTrue(rows.get(1), rows.get(1).contains("张三") && rows.get(1).contains("推荐"));
        // The detail shows the tapped post, its type label as its row shows it.
        View row = posts.getChildAt(3);
        row.performClick();
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class, next(community)).setup().get();
        // The detail screen shows the post's date as a plain date.
        assertEquals("2015-10-31", text(detail, R.id.tv_time));
        TextView type = detail.findViewById(R.id.tv_type);
        assertEquals("最新", type.getText().toString());
        // The detail colours its type label the same way as the tapped row's label.
        assertEquals(((TextView) row.findViewById(R.id.tv_type)).getCurrentTextColor(), type.getCurrentTextColor());
        assertTrue(type.isShown());
    }

    @Test
    public void storeDetailsDialTheStoreShowItOnAMapAndShareIt() throws Exception {
        WXPayEntryActivity main = main();
        RecyclerView home = main.findViewById(R.id.rv_recycler_view);
        waitFor(() -> findText(home, "商家简介") != null);
        clickable(findText(home, "商家简介")).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next(main)).setup().get();
        // The telephone field joins two numbers with a comma, and the dial intent below uses only
        // the first one.
        waitFor(() -> text(about, R.id.tv_telephone).equals("020-38880000,13800138000"));
        assertEquals("广州市天河区体育西路101号", text(about, R.id.tv_address));
        assertEquals("营业时间 09:00 - 21:30", text(about, R.id.tv_time));

        about.findViewById(R.id.llyPhone).performClick();
        Intent dial = next(about);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:020-38880000", dial.getDataString());
        about.findViewById(R.id.llyAddress).performClick();
        // The map intent's geo URI begins with the store's latitude and ends with a query for the
        // store's name.
        String geo = next(about).getDataString();
        assertTrue(geo, geo.startsWith("geo:23.13") && geo.endsWith("?q=语言空间外语书店"));

        about.findViewById(R.id.imgShare).performClick();
        // The size is read after the share button but before a target is picked, so only the
        // picked item adds a share.
        int shared = UMServiceFactory.SHARED.size();
        // Item 0 of the share chooser is the first share target.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(shared + 1, UMServiceFactory.SHARED.size());
        assertTrue(UMServiceFactory.SHARED.get(shared).targetUrl.startsWith("http://store.example/jktouch/share/store?storeId=512713"));
    }

    @Test
    public void mallTabPagesGoodsByCategoryWithLoadMoreAndRefresh() throws Exception {
        WXPayEntryActivity main = main();
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        // Tab 1 is the mall tab, as in the tab walk above.
        tabs.getTabWidget().getChildTabViewAt(1).performClick();
        // goodsList returns null until a category page is visible, so it is checked for null
        // before its rows are counted.
        waitFor(() -> goodsList(main) != null && goodsList(main).getChildCount() == 10);
        RecyclerView goods = goodsList(main);
        // The first page holds 10 rows, and the first one is the first goods item.
        assertTrue(rowTexts(goods).get(0), rowTexts(goods).get(0).contains("新概念英语第一册"));
        // A load-more that fails on the network is asked for again.
        serverReachable(false);
        // An idle scroll state asks for the next page; the server is unreachable for this first
        // try.
        goods.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        settle();
        serverReachable(true);
        goods.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // With the server reachable again, the retry adds the one remaining item: 10 plus 1 gives
        // 11.
        waitFor(() -> goods.getAdapter().getItemCount() == 11);

        // A pull from the top reloads the list from page 1 into a new adapter.
        RecyclerView.Adapter<?> loaded = goods.getAdapter();
        // The pull is 600 pixels down from the top of the list.
        pull(goods, 600);
        // Until the reply, the attached adapter still holds the rows shown.
        assertEquals(goods.getChildCount(), loaded.getItemCount());
        // The reload installs a new adapter holding at least the first page of 10.
        waitFor(() -> goods.getAdapter() != loaded && goods.getAdapter().getItemCount() >= 10);

        // Picking another category in the tab strip brings a different page with its own list of
        // two goods.
        clickable(findText(main.findViewById(R.id.tab_strip), "日语图书")).performClick();
        waitFor(() -> goodsList(main) != goods && goodsList(main) != null && goodsList(main).getChildCount() == 2);
        assertTrue(texts(goodsList(main)).contains("标准日本语初级"));
    }

    @Test
    public void searchShowsHotKeysAndFindsGoodsByNameOrKey() throws Exception {
        SearchActivity search = start(SearchActivity.class);
        GridView keys = search.findViewById(R.id.gv_gridview);
        // The hot-key grid is filled from the server with three keys.
        waitFor(() -> keys.getAdapter() != null && keys.getAdapter().getCount() == 3);
        RecyclerView found = search.findViewById(R.id.rv_recycler_view);

        EditText field = search.findViewById(R.id.et_search);
        field.setText("口语");
        // The IME search action starts the query, as the keyboard's search key would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> found.getVisibility() == View.VISIBLE && found.getChildCount() == 2);
        // A search matches goods by name; both goods with the key in their titles appear.
        assertTrue(texts(found), texts(found).contains("商务英语口语") && texts(found).contains("英语口语900句"));

        // A load-more that fails on the network is asked for again.
        field.setText("语");
        // A broad key fills a whole first page of 10, so the load-more retry below can be tested
        // again.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> found.getAdapter().getItemCount() == 10);
        serverReachable(false);
        found.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        settle();
        serverReachable(true);
        found.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitFor(() -> found.getAdapter().getItemCount() == 11);

        field.setText("不存在的书");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search with no result hides the list, shows a toast and leaves the hot keys visible.
        waitFor(() -> found.getVisibility() == View.GONE);
        assertEquals("没有搜索到相关数据，亲看看其他的吧", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, keys.getVisibility());

        // A tap on the third hot key, position 2 and id 2, searches for that key, and it finds one
        // goods item.
        keys.performItemClick(keys.getChildAt(2), 2, 2);
        waitFor(() -> found.getVisibility() == View.VISIBLE && found.getChildCount() == 1);
        assertTrue(texts(found).contains("单词记忆卡片"));
    }

    @Test
    public void goodsDetailShowsTheGoodsAndLikesAndShares() throws Exception {
        login("1003");
        Shop.Goods goods = server.store.shop.goods("g1");
        int likes = goods.likeAmount;
        Activity detail = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent().putExtra("goods_id", "g1")).setup().get();
        waitFor(() -> text(detail, R.id.tv_name).equals("新概念英语第一册"));
        // The price line shows the current price, two spaces, then the original price.
        assertEquals("¥32  ¥39", text(detail, R.id.tv_price));
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.vp_viewpager)).getAdapter().getCount());
        // The description image, once loaded, stays shown in the same row.
        ViewGroup descriptions = detail.findViewById(R.id.lstView);
        waitFor(() -> descriptions.getChildCount() == 1
                && ((ImageView) descriptions.getChildAt(0).findViewById(R.id.descImagesFullPath)).getDrawable() != null);
        View row = descriptions.getChildAt(0);
        // Half a second passes on the wall clock. If the row had been rebuilt, for example by
        // reloading the image, assertSame below would fail.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertSame(row, descriptions.getChildAt(0));

        detail.findViewById(R.id.tv_zambia).performClick();
        // The like counter shows the old count plus one, and the server record matches it.
        waitFor(() -> text(detail, R.id.tv_zambia).equals(String.valueOf(likes + 1)));
        assertEquals(likes + 1, goods.likeAmount);

        int shared = UMServiceFactory.SHARED.size();
        detail.findViewById(R.id.title_right_img).performClick();
        // Item 0 of the share chooser is picked, and the share it records must link to this goods
        // item with the member's invite id.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(UMServiceFactory.SHARED.get(shared).targetUrl.contains("/commodity/g1?storeId=512713&inviterOpenid=o_1003"));
    }

    @Test
    public void promotionDetailShowsThePromotionAndLikesAndShares() throws Exception {
        login("1003");
        Shop.Promotion promotion = server.store.shop.promotion("p1");
        int likes = promotion.likeAmount;
        Activity detail = Robolectric.buildActivity(ActivityDetailActivity.class,
                new Intent().putExtra(ActivityDetailActivity.EXTRA_ACTIVITY_ID, "p1")).setup().get();
        waitFor(() -> text(detail, R.id.tv_name).equals("暑期英语口语班8折"));
        // The description begins with the promotion's period.
        assertTrue(text(detail, R.id.tv_desc).startsWith("活动时间：2024-07-01 至 2030-08-31"));
        // The promotion's image pager holds two images.
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.vp_viewpager)).getAdapter().getCount());

        detail.findViewById(R.id.tv_zambia).performClick();
        waitFor(() -> text(detail, R.id.tv_zambia).equals(String.valueOf(likes + 1)));
        assertEquals(likes + 1, promotion.likeAmount);
        detail.findViewById(R.id.tv_zambia).performClick();
        // A second like is refused with a toast, as on the home page.
        assertEquals("已经点赞过了", ShadowToast.getTextOfLatestToast());

        int shared = UMServiceFactory.SHARED.size();
        detail.findViewById(R.id.title_right_img).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The shared link names this promotion, the store and the logged-in member's invite id.
        assertTrue(UMServiceFactory.SHARED.get(shared).targetUrl.contains("/promotion/p1?storeId=512713&inviterOpenid=o_1003"));
    }

    @Test
    public void pushNotificationOpensThePromotionThroughTheMainScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Two pushes of types "1" and "9" are delivered, and each one must produce a notification.
        PushManager.getInstance().deliver(app, "{\"type\":\"1\",\"id\":\"p1\",\"title\":\"新活动\",\"content\":\"口语班8折\"}");
        PushManager.getInstance().deliver(app, "{\"type\":\"9\",\"id\":\"g1\",\"title\":\"新品\",\"content\":\"新概念\"}");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        assertEquals(2, notifications.size());
        // Notifications are kept in the order they were posted, so the first one belongs to the
        // promotion push.
        assertEquals("新活动", shadowOf(notifications.get(0)).getContentTitle());
        // The push library's feedback list must record the message as handled.
        assertTrue(PushManager.getInstance().feedback.contains("msg1"));
        // The wake lock taken while a push is handled is released afterwards.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        // A type "4" push is forwarded to this app's own receivers only.
        PushManager.getInstance().deliver(app, "{\"type\":\"4\",\"id\":\"m1\"}");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The forwarded broadcast is limited to this app's package, and the first broadcast with
        // that action is the one checked.
        assertEquals(app.getPackageName(), shadowOf((android.app.Application) app).getBroadcastIntents().stream()
                .filter(sent -> "com.maimeng.mine.receive".equals(sent.getAction())).findFirst().get().getPackage());

        // The first notification's pending intent opens the main screen, and the main screen then
        // starts the promotion detail itself.
        Intent open = shadowOf(notifications.get(0).contentIntent).getSavedIntent();
        WXPayEntryActivity main = Robolectric.buildActivity(WXPayEntryActivity.class, open).setup().get();
        Intent detail = next(main);
        assertEquals(ActivityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("p1", detail.getStringExtra(ActivityDetailActivity.EXTRA_ACTIVITY_ID));
    }

    @Test
    public void weChatRegistrationAndPayResults() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The refresh broadcast is limited to this package, and it makes the app try to register
        // with the pay SDK, which logs a failure under the SDK's tag in this environment.
        app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP").setPackage(app.getPackageName()));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(log -> log.msg.contains("register app failed")));

        WXPayEntryActivity main = main();
        // Error codes -2, -3 and -1 each show their own alert message.
        main.onResp(payResult(-2));
        assertEquals("您取消了支付", alertMessage());
        main.onResp(payResult(-3));
        assertEquals("请求发送失败", alertMessage());
        main.onResp(payResult(-1));
        assertEquals("微信支付失败", alertMessage());
        // Code 0 shows a success toast instead of an alert and sends the pay broadcast as the
        // latest broadcast intent.
        main.onResp(payResult(0));
        assertEquals("微信支付成功", ShadowToast.getTextOfLatestToast());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("com.maimeng.mine.receive.wxpay", sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void meTabShowsTheMembersSummaryAndOpensItsScreens() throws Exception {
        Member member = login("1001");
        // The controller is kept so the main screen can be paused and resumed after the logout.
        ActivityController<WXPayEntryActivity> controller = Robolectric.buildActivity(WXPayEntryActivity.class).setup();
        WXPayEntryActivity main = controller.get();
        // Waiting for the store name shows the main screen has loaded.
        waitFor(() -> text(main, R.id.title_text).equals(server.store.shop.info.storeName));
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        // Tab 3 is the me tab.
        tabs.getTabWidget().getChildTabViewAt(3).performClick();
        // The invite-code view exists only once the me fragment is created, so it is checked for
        // null first.
        waitFor(() -> main.findViewById(R.id.tv_invite_code) != null && text(main, R.id.tv_name).equals("王小明"));
        assertEquals("邀请码：o_1001", text(main, R.id.tv_invite_code));
        // Each summary figure is a value, a newline, then its label; the balance is formatted by
        // Store.money.
        assertEquals(Store.money(member.balance) + "\n余额", text(main, R.id.tv_money));
        assertEquals(server.store.points.score("1001") + "\n积分", text(main, R.id.tv_integral));
        assertEquals("3\n好友", text(main, R.id.tv_count));

        GridView grid = main.findViewById(R.id.gv_custom_gridview);
        // The shake entry opens the running shake activity that the home page saved.
        Class<?>[] screens = {UserBalanceActivity.class, UserIntegralActivity.class, UserFriendActivity.class,
                UserOrderActivity.class, MineCouponMainAct.class, GetTicketActivity.class, BargainActivity.class,
                ShakeActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // Grid position i must start screens[i]. The last cell is the shake entry, and it
            // carries the saved activity id "a1".
            grid.performItemClick(grid.getChildAt(i), i, i);
            Intent intent = next(main);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            if (screens[i] == ShakeActivity.class) {
                assertEquals("a1", intent.getStringExtra(ShakeActivity.EXTRA_ACTIVITY_ID));
            }
        }
        // Tapping the name area of a logged-in member opens the profile screen.
        main.findViewById(R.id.linear_name).performClick();
        Intent profile = next(main);
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());

        // Logging out there leaves the guest state on the me tab.
        Robolectric.buildActivity(UserInfoActivity.class, profile).setup().get().findViewById(R.id.tv_logout).performClick();
        // The me tab is checked only after a pause and resume of the main screen.
        controller.pause().resume();
        assertEquals("点击登录", text(main, R.id.tv_name));
        // A guest has an empty invite code, and the balance and friends fields show "--".
        assertEquals("", text(main, R.id.tv_invite_code));
        assertEquals("--\n余额", text(main, R.id.tv_money));
        assertEquals("--\n好友", text(main, R.id.tv_count));
    }

    @Test
    public void meTabSendsAGuestToTheLoginScreen() throws Exception {
        WXPayEntryActivity main = main();
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(3).performClick();
        // Idling lets the tab's fragment commit before its views are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("点击登录", text(main, R.id.tv_name));
        // The guest's name area opens LoginActivity instead of the profile.
        main.findViewById(R.id.linear_name).performClick();
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void payTabPaysWithAVoucherAndRefusesMoreThanTheBalance() throws Exception {
        Member member = login("1001");
        WXPayEntryActivity main = main();
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(2).performClick();
        // The member starts with a balance of 163.20.
        waitFor(() -> main.findViewById(R.id.tv_money) != null && text(main, R.id.tv_money).equals("账户余额：¥163.20"));

        EditText amount = main.findViewById(R.id.et_money);
        amount.setText("120");
        main.findViewById(R.id.linear_ticket).performClick();
        Intent pick = next(main);
        // The coupon picker is built from the intent the pay tab sent, and the tab expects a
        // result back.
        UseCouponActivity coupons = Robolectric.buildActivity(UseCouponActivity.class, pick).setup().get();
        RecyclerView list = coupons.findViewById(R.id.rv_recycler_view);
        waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        assertTrue(coupons.isFinishing());
        // Tapping a coupon finishes the picker, and its result is handed back to the pay tab by
        // hand.
        shadowOf(main).receiveResult(pick, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        assertEquals("-¥20", text(main, R.id.tv_ticket));
        // A 20 voucher on an amount of 120 leaves 100 to pay.
        assertEquals("实付：¥100.00", text(main, R.id.tv_pay_way));

        main.findViewById(R.id.btn_sure).performClick();
        // After paying, 163.20 minus 100 leaves 63.20, on the server and on the screen.
        waitFor(() -> text(main, R.id.tv_money).equals("账户余额：¥63.20"));
        assertEquals(0, member.balance.compareTo(new java.math.BigDecimal("63.20")));
        assertTrue(server.store.shop.vouchers("v2", member.id).get(0).used);
        Store.Consumption paid = server.store.consumptions.get(server.store.consumptions.size() - 1);
        // The consumption records the amount entered, 120.00, and the voucher's face value, not
        // the 100 actually paid.
        assertEquals("120.00", paid.amount);
        assertEquals("20.00", paid.voucherFaceValue);
        // Paying also grants a v3 voucher to the member.
        waitFor(() -> server.store.shop.vouchers("v3", member.id).size() == 1);

        UserOrderActivity orders = Robolectric.buildActivity(UserOrderActivity.class).setup().get();
        RecyclerView orderList = orders.findViewById(R.id.rv_recycler_view);
        waitFor(() -> orderList.getChildCount() > 0);
        // The newest order in the order list shows the 120 amount.
        assertTrue(rowTexts(orderList).get(0), rowTexts(orderList).get(0).contains("120"));

        amount.setText("500");
        // The main looper is advanced one second before the second tap on the pay button.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        main.findViewById(R.id.btn_sure).performClick();
        // 500 is more than the 63.20 balance, so the payment is refused with a toast and the
        // balance stays.
        waitFor(() -> "余额不足，当前余额63.20元".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, member.balance.compareTo(new java.math.BigDecimal("63.20")));

        // Leaving the tab and coming back clears the form.
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        // Going to tab 1 and back to tab 2 clears the amount and the voucher choice.
        tabs.getTabWidget().getChildTabViewAt(1).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tabs.getTabWidget().getChildTabViewAt(2).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("", text(main, R.id.et_money));
        assertEquals("选择优惠券 >", text(main, R.id.tv_ticket));
    }

    // Starts the main screen and returns it only after its title shows the server's store name, so
    // the first load has finished.
    private WXPayEntryActivity main() throws InterruptedException {
        WXPayEntryActivity main = start(WXPayEntryActivity.class);
        waitFor(() -> text(main, R.id.title_text).equals(server.store.shop.info.storeName));
        return main;
    }


    // Builds a pay response with only errCode set, which is the field the screen's onResp is
    // tested on.
    private static PayResp payResult(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        return resp;
    }

    /** The message of the latest AlertDialogUI still showing, or null. */
    private static String alertMessage() {
        // alertDialog gives the newest showing dialog that has an alert_message view; with none,
        // the result is null.
        Dialog dialog = alertDialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(R.id.alert_message)).getText().toString();
    }

    // Searches the shown dialogs from the newest back and returns the first one that is still
    // showing and has an alert_message view, so dialogs of other kinds and dismissed ones are
    // skipped.
    private static Dialog alertDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(R.id.alert_message) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The goods list of the mall's category page now shown. */
    private static RecyclerView goodsList(WXPayEntryActivity main) {
        // The mall fragment is found by its tab tag; until the tab is opened it is null, and the
        // loop then sees an empty list.
        Fragment mall = main.getSupportFragmentManager().findFragmentById(R.id.frame_content).getChildFragmentManager().findFragmentByTag("商城");
        for (Fragment page : mall == null ? new java.util.ArrayList<Fragment>() : mall.getChildFragmentManager().getFragments()) {
            // The page with the user-visible hint and a created view is the category now shown;
            // with no such page, null is returned.
            if (page.getUserVisibleHint() && page.getView() != null) {
                return page.getView().findViewById(R.id.rv_recycler_view);
            }
        }
        return null;
    }

    /** The like counter of the home item showing name. */
    private static TextView likeOf(View home, String name) {
        // The like counter sits beside the name in the same parent view; the name must be on
        // screen, or findText returns null and this call throws.
        return ((View) findText(home, name).getParent()).findViewById(R.id.tv_zambia);
    }

    // Climbs from view through its parents until one has a click listener; the view passed in must
    // have such an ancestor.
    private static View clickable(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    // Depth-first search from root that returns the first shown TextView whose whole text equals
    // text, or null; views that are not on screen never match.
    private static TextView findText(View root, String text) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
