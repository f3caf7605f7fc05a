/*
 * Checks the member screens for balance history, friends and friend lists, VIP grades and the
 * nickname against the in-process server, logging a seeded member in where a screen needs one and
 * waiting with waitFor or settle for the requests it sends. Lists are read mostly through the text
 * their rows show, via rowTexts and collectTexts, while a few checks read the adapter's item count
 * instead.
 */
package com.elrenix.custom.languagespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.Member;

/**
 * J1-J5: balance history, friends, friend lists, VIP grades and the nickname.
 */
public class UserScreensTest extends ScreenTest {

    @Test
    public void balanceHistoryListsTheMembersEntries() throws Exception {
        login("1001");
        UserBalanceActivity activity = start(UserBalanceActivity.class);
        RecyclerView list = activity.findViewById(R.id.rv_recycler_view);
        waitFor(() -> list.getChildCount() > 0);
        List<String> rows = rowTexts(list);
        assertTrue(rows.toString(), rows.get(0).contains("10.00") && rows.get(0).contains("2024-04-18"));
        assertTrue(rows.toString(), rows.get(1).contains("好友返利") && rows.get(1).contains("2.00"));
        // The adapter holds all seven entries even where fewer rows are laid out.
        assertEquals(7, list.getAdapter().getItemCount());

        // A next page that fails ends the loading, so scrolling to the end asks again.
        list.scrollBy(0, list.getHeight());
        nextPageFailsThenIsAskedAgain(list);

        // A view made anew for the same fragment shows the entries again.
        FragmentManager fragments = activity.getSupportFragmentManager();
        Fragment fragment = fragments.findFragmentById(R.id.frame_content);
        fragments.beginTransaction().detach(fragment).commitNow();
        fragments.beginTransaction().attach(fragment).commitNow();
        settle();
        // The count stays at seven, so loading again replaces the entries and does not add them
        // after the old ones.
        assertEquals(7, ((RecyclerView) activity.findViewById(R.id.rv_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void friendScreenShowsCountsAndRebatesThenBothLists() throws Exception {
        login("1001");
        UserFriendActivity activity = start(UserFriendActivity.class);
        // The first-level count arrives with the rest of the friend data, so waiting on it covers
        // the other fields.
        waitFor(() -> text(activity, R.id.tv_level_first_friend).equals("2人"));
        assertEquals("1人", text(activity, R.id.tv_level_second_friend));
        assertEquals("11.70元", text(activity, R.id.tv_money));
        // A level-2 rebate names the level-1 friend whose friend paid.
        String rebates = rowTexts(activity.findViewById(R.id.rv_recycler_view)).toString();
        assertTrue(rebates, rebates.contains("李红的朋友为你带来收益") && !rebates.contains("陈莉"));

        activity.findViewById(R.id.linear_first_friend).performClick();
        // friendNames builds the list screen from the intent the click started and reads its rows.
        assertEquals(List.of("李红", "张强"), friendNames(shadowOf(activity).getNextStartedActivity()));
        activity.findViewById(R.id.linear_second_friend).performClick();
        assertEquals(List.of("陈莉"), friendNames(shadowOf(activity).getNextStartedActivity()));

        // A row bound again for a friend without an avatar shows no picture of the friend before.
        server.store.member("1003").headimgurl = null;
        activity.findViewById(R.id.linear_first_friend).performClick();
        RecyclerView friends = Robolectric.buildActivity(UserLevelFriendActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get().findViewById(R.id.rv_recycler_view);
        // The first row's avatar must have loaded, so there is a picture that binding again has to
        // clear.
        waitFor(() -> friends.getChildCount() == 2 && ((ImageView) friends.getChildAt(0).findViewById(R.id.civ_photo)).getDrawable() != null);
        RecyclerView.ViewHolder first = friends.getChildViewHolder(friends.getChildAt(0));
        // The first row's holder is bound again with the second friend's data.
        friends.getAdapter().onBindViewHolder(first, 1);
        assertNull(((ImageView) first.itemView.findViewById(R.id.civ_photo)).getDrawable());
    }

    private List<String> friendNames(Intent intent) throws Exception {
        UserLevelFriendActivity level = Robolectric.buildActivity(UserLevelFriendActivity.class, intent).setup().get();
        RecyclerView list = level.findViewById(R.id.rv_recycler_view);
        waitFor(() -> list.getChildCount() > 0);
        List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows laid out as children are read, in screen order.
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void vipScreenShowsTheStoresGrades() throws Exception {
        // No login: the grades are the store's and are shown to anyone.
        VIPActivity activity = start(VIPActivity.class);
        GridView grid = activity.findViewById(R.id.gv_custom_gridview);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(4, grid.getNumColumns());
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // getView is asked for each position, so grades that are not laid out are read too.
            collectTexts(grid.getAdapter().getView(i, null, grid), shown);
        }
        assertTrue(shown.toString(), shown.toString().contains("LV1") && shown.toString().contains("金卡会员"));
    }

    @Test
    public void nicknameIsRefusedWhenEmptyAndSavedOnTheServer() throws Exception {
        Member member = login("1001");
        ModifyUserNameActivity activity = start(ModifyUserNameActivity.class);
        EditText name = activity.findViewById(R.id.et_nickname);
        assertEquals("王小明", name.getText().toString());

        name.setText("");
        // An empty nickname is refused with a toast and never sent.
        activity.findViewById(R.id.btn_ok).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());

        // Idling drains the first tap's queued work so the second tap is not dropped.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        name.setText("小明2号");
        activity.findViewById(R.id.btn_ok).performClick();
        waitFor(activity::isFinishing);
        // member is the server's own record, so the new name shows that the server stored it.
        assertEquals("小明2号", member.nickname);
    }
}
