/*
 * Connects the views in an InvitationActivity's content to its fields, and four of those views'
 * clicks to its onClick, following ButterKnife's ViewBinder contract. bind looks up each id
 * through the Finder on the source and casts it into the matching field. For the four click ids it
 * also attaches a debouncing listener that forwards the click to target.onClick. unbind nulls the
 * same nine fields.
 */
package com.norsafen.qitingBook.readNative.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norsafen.qitingBook.R;

public class InvitationActivity$$ViewBinder<T extends InvitationActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup here is required: findRequiredView fails when the id is missing from the source.
   * The quoted description, which names the field and any bound method, identifies the id in that
   * failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The found view is kept in view so that the instance cast into ivTittleBack is also the one
    // that gets the click listener. Plain fields skip that variable and cast inline.
    view = finder.findRequiredView(source, R.id.iv_tittle_back, "field 'ivTittleBack' and method 'onClick'");
    target.ivTittleBack = finder.castView(view, R.id.iv_tittle_back, "field 'ivTittleBack'");
    // Clicks pass DebouncingOnClickListener's repeat filter first. They then reach target.onClick,
    // which checks ClickThrottle again before switching on the id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTittleName = finder.castView(finder.findRequiredView(source, R.id.tv_tittle_name, "field 'tvTittleName'"), R.id.tv_tittle_name, "field 'tvTittleName'");
    view = finder.findRequiredView(source, R.id.tv_tittle_right, "field 'tvTittleRight' and method 'onClick'");
    target.tvTittleRight = finder.castView(view, R.id.tv_tittle_right, "field 'tvTittleRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTittleSearch = finder.castView(finder.findRequiredView(source, R.id.tv_tittle_search, "field 'tvTittleSearch'"), R.id.tv_tittle_search, "field 'tvTittleSearch'");
    target.tvInvitationNum = finder.castView(finder.findRequiredView(source, R.id.tv_invitation_num, "field 'tvInvitationNum'"), R.id.tv_invitation_num, "field 'tvInvitationNum'");
    view = finder.findRequiredView(source, R.id.tv_to_in_friend, "field 'tvToInFriend' and method 'onClick'");
    target.tvToInFriend = finder.castView(view, R.id.tv_to_in_friend, "field 'tvToInFriend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llNoInFriend = finder.castView(finder.findRequiredView(source, R.id.ll_no_in_friend, "field 'llNoInFriend'"), R.id.ll_no_in_friend, "field 'llNoInFriend'");
    target.rvInvitationFriend = finder.castView(finder.findRequiredView(source, R.id.rv_invitation_friend, "field 'rvInvitationFriend'"), R.id.rv_invitation_friend, "field 'rvInvitationFriend'");
    view = finder.findRequiredView(source, R.id.tv_to_in_friend_too, "field 'tvToInFriendToo' and method 'onClick'");
    target.tvToInFriendToo = finder.castView(view, R.id.tv_to_in_friend_too, "field 'tvToInFriendToo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the listeners attached in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.ivTittleBack = null;
    target.tvTittleName = null;
    target.tvTittleRight = null;
    target.tvTittleSearch = null;
    target.tvInvitationNum = null;
    target.tvToInFriend = null;
    target.llNoInFriend = null;
    target.rvInvitationFriend = null;
    target.tvToInFriendToo = null;
  }
}
