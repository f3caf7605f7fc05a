/*
 * Looks up each required view in UserFriendFragment's layout by id and casts it into the matching
 * field. It also wires the two friend-row containers to the fragment's click methods through
 * debouncing listeners. unbind clears the seven view fields but leaves the click listeners
 * attached to the views.
 */
package com.elrenix.custom.languagespace.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elrenix.custom.languagespace.R;

public class UserFriendFragment$$ViewBinder<T extends UserFriendFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the layout; the description string names
    // the field in that error.
    view = finder.findRequiredView(source, R.id.rv_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.tv_level_first_friend, "field 'mTvFirstFriend'");
    target.mTvFirstFriend = finder.castView(view, R.id.tv_level_first_friend, "field 'mTvFirstFriend'");
    view = finder.findRequiredView(source, R.id.tv_level_second_friend, "field 'mTvSecondFriend'");
    target.mTvSecondFriend = finder.castView(view, R.id.tv_level_second_friend, "field 'mTvSecondFriend'");
    view = finder.findRequiredView(source, R.id.frame_recycler_container, "field 'mFrameRecyclerContainer'");
    target.mFrameRecyclerContainer = finder.castView(view, R.id.frame_recycler_container, "field 'mFrameRecyclerContainer'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'mTvEmpty'");
    target.mTvEmpty = finder.castView(view, R.id.tv_empty, "field 'mTvEmpty'");
    view = finder.findRequiredView(source, R.id.linear_count_container, "field 'mLinearCountContainer'");
    target.mLinearCountContainer = finder.castView(view, R.id.linear_count_container, "field 'mLinearCountContainer'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'mTvMoney'");
    target.mTvMoney = finder.castView(view, R.id.tv_money, "field 'mTvMoney'");
    // Here the description names the click method, so a missing row is reported against it.
    view = finder.findRequiredView(source, R.id.linear_first_friend, "method 'onFirstFriendClcik'");
    // The debouncing listener lets one click through and ignores those that follow in quick
    // succession, so a double tap opens the screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFirstFriendClcik();
      }
    });
    view = finder.findRequiredView(source, R.id.linear_second_friend, "method 'onSecondFriendClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSecondFriendClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the listeners hold the target until their views are released.
    target.mRecyclerView = null;
    target.mTvFirstFriend = null;
    target.mTvSecondFriend = null;
    target.mFrameRecyclerContainer = null;
    target.mTvEmpty = null;
    target.mLinearCountContainer = null;
    target.mTvMoney = null;
  }
}
