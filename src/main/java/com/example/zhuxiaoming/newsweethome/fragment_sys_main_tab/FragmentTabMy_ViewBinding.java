/*
 * Connects a FragmentTabMy instance to the views inside its inflated layout and later disconnects
 * them. The constructor looks up each view by resource id, stores it in a field of the target, and
 * gives 13 of them a click listener that forwards to the target's single onViewClicked method.
 * Those 13 views are also kept in this object's own fields so that unbind can remove their
 * listeners later. unbind must be called at most once after construction: it clears the target's
 * view fields, detaches every listener and drops every reference it held.
 */
package com.example.zhuxiaoming.newsweethome.fragment_sys_main_tab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.allen.library.SuperTextView;
import com.example.zhuxiaoming.newsweethome.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Implements Butter Knife's Unbinder so the fragment can keep one handle and release all its view
 * references with a single unbind call.
 */
public class FragmentTabMy_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind runs, then becomes null; unbind checks it to detect a
   * second call.
   */
  private FragmentTabMy target;

  /**
   * Each ...ClickedView field keeps the exact view that got a listener, so unbind can call
   * setOnClickListener(null) on it without looking it up again.
   */
  private View qiandaoClickedView;

  private View userFocuseClickedView;

  private View userLibClickedView;

  private View myAddFriendsClickedView;

  private View loginEnterClickedView;

  private View myOrdersClickedView;

  private View myGjrzClickedView;

  private View userJiFengClickedView;

  private View userHousesClickedView;

  private View userMoneyClickedView;

  private View userOldThingsClickedView;

  private View userRefuseClickedView;

  private View userSysUpdateClickedView;

  /**
   * Must run on the main thread, with source being the fragment's root view. Lookups happen in
   * this order, so if one id is missing, the fields assigned before it stay set and the ones after
   * it stay unset.
   */
  @UiThread
  public FragmentTabMy_ViewBinding(final FragmentTabMy target, View source) {
    this.target = target;

    View view;
    // If the id is absent, findRequiredView throws, and the description string goes into the error
    // message so the failing field and method can be named. castView then checks that the view is
    // a TextView.
    view = Utils.findRequiredView(source, R.id.qiandao, "field 'qiandao' and method 'onViewClicked'");
    target.qiandao = Utils.castView(view, R.id.qiandao, "field 'qiandao'", TextView.class);
    qiandaoClickedView = view;
    // A Butter Knife debouncing listener ignores a click that arrives before the previous click
    // has been handled. A quick double tap on one of these views therefore reaches the fragment
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view forwards to this one method, so onViewClicked has to tell the views
        // apart, for example by checking the id of p0.
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler use findRequiredViewAsType, which does the lookup and the type
    // check in one call; no extra reference is kept because unbind has no listener to remove.
    target.toolbarMy = Utils.findRequiredViewAsType(source, R.id.toolbar_my, "field 'toolbarMy'", Toolbar.class);
    target.userImage = Utils.findRequiredViewAsType(source, R.id.userImage, "field 'userImage'", CircleImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.userGz = Utils.findRequiredViewAsType(source, R.id.userGz, "field 'userGz'", SuperButton.class);
    view = Utils.findRequiredView(source, R.id.userFocuse, "field 'userFocuse' and method 'onViewClicked'");
    target.userFocuse = Utils.castView(view, R.id.userFocuse, "field 'userFocuse'", SuperTextView.class);
    userFocuseClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userLib, "field 'userLib' and method 'onViewClicked'");
    target.userLib = Utils.castView(view, R.id.userLib, "field 'userLib'", SuperTextView.class);
    userLibClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.userDengji = Utils.findRequiredViewAsType(source, R.id.userDengji, "field 'userDengji'", SuperButton.class);
    target.userLevelText = Utils.findRequiredViewAsType(source, R.id.userLevelText, "field 'userLevelText'", TextView.class);
    target.userLevelValue = Utils.findRequiredViewAsType(source, R.id.userLevelValue, "field 'userLevelValue'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.my_addFriends, "field 'myAddFriends' and method 'onViewClicked'");
    target.myAddFriends = Utils.castView(view, R.id.my_addFriends, "field 'myAddFriends'", TextView.class);
    myAddFriendsClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // loginTrue and loginFalse are both looked up here, so both ids must exist in the same layout
    // even if only one container is shown at a time.
    target.loginTrue = Utils.findRequiredViewAsType(source, R.id.login_true, "field 'loginTrue'", LinearLayout.class);
    target.guesterUserImage = Utils.findRequiredViewAsType(source, R.id.guester_user_image, "field 'guesterUserImage'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.login_enter, "field 'loginEnter' and method 'onViewClicked'");
    target.loginEnter = Utils.castView(view, R.id.login_enter, "field 'loginEnter'", SuperButton.class);
    loginEnterClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.loginFalse = Utils.findRequiredViewAsType(source, R.id.login_false, "field 'loginFalse'", LinearLayout.class);
    // The field keeps the id's spelling, head_persnal becomes headPersnal, so renaming either side
    // means changing this line and the error text together.
    target.headPersnal = Utils.findRequiredViewAsType(source, R.id.head_persnal, "field 'headPersnal'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.myOrders, "field 'myOrders' and method 'onViewClicked'");
    target.myOrders = Utils.castView(view, R.id.myOrders, "field 'myOrders'", SuperTextView.class);
    myOrdersClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_gjrz, "field 'myGjrz' and method 'onViewClicked'");
    target.myGjrz = Utils.castView(view, R.id.my_gjrz, "field 'myGjrz'", SuperTextView.class);
    myGjrzClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userJiFeng, "field 'userJiFeng' and method 'onViewClicked'");
    target.userJiFeng = Utils.castView(view, R.id.userJiFeng, "field 'userJiFeng'", SuperTextView.class);
    userJiFengClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userHouses, "field 'userHouses' and method 'onViewClicked'");
    target.userHouses = Utils.castView(view, R.id.userHouses, "field 'userHouses'", SuperTextView.class);
    userHousesClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userMoney, "field 'userMoney' and method 'onViewClicked'");
    target.userMoney = Utils.castView(view, R.id.userMoney, "field 'userMoney'", SuperTextView.class);
    userMoneyClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userOldThings, "field 'userOldThings' and method 'onViewClicked'");
    target.userOldThings = Utils.castView(view, R.id.userOldThings, "field 'userOldThings'", SuperTextView.class);
    userOldThingsClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userRefuse, "field 'userRefuse' and method 'onViewClicked'");
    target.userRefuse = Utils.castView(view, R.id.userRefuse, "field 'userRefuse'", SuperTextView.class);
    userRefuseClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userSysUpdate, "field 'userSysUpdate' and method 'onViewClicked'");
    target.userSysUpdate = Utils.castView(view, R.id.userSysUpdate, "field 'userSysUpdate'", SuperTextView.class);
    userSysUpdateClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The scroll view is bound last. If any earlier lookup threw, myList stays unassigned.
    target.myList = Utils.findRequiredViewAsType(source, R.id.my_list, "field 'myList'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied into a local so it can be nulled immediately while the local is still
    // used to clear the target's fields below.
    FragmentTabMy target = this.target;
    // Guards against double release. For example, a first unbind call passes this check and sets
    // target to null, so a second call throws IllegalStateException here instead of failing later
    // on the null click-view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All 25 view fields of the fragment are set to null, which covers every field assigned in the
    // constructor, clickable or not. Code in the fragment that runs after unbind must expect these
    // nulls.
    target.qiandao = null;
    target.toolbarMy = null;
    target.userImage = null;
    target.userName = null;
    target.userGz = null;
    target.userFocuse = null;
    target.userLib = null;
    target.userDengji = null;
    target.userLevelText = null;
    target.userLevelValue = null;
    target.myAddFriends = null;
    target.loginTrue = null;
    target.guesterUserImage = null;
    target.loginEnter = null;
    target.loginFalse = null;
    target.headPersnal = null;
    target.myOrders = null;
    target.myGjrz = null;
    target.userJiFeng = null;
    target.userHouses = null;
    target.userMoney = null;
    target.userOldThings = null;
    target.userRefuse = null;
    target.userSysUpdate = null;
    target.myList = null;

    // Removing each listener matters because the anonymous listeners capture the target. A view
    // that outlives this binding would otherwise keep the fragment reachable through its listener.
    qiandaoClickedView.setOnClickListener(null);
    // After this block every ...ClickedView field is null. Together with the null target, that
    // leaves the object holding no views or fragment.
    qiandaoClickedView = null;
    userFocuseClickedView.setOnClickListener(null);
    userFocuseClickedView = null;
    userLibClickedView.setOnClickListener(null);
    userLibClickedView = null;
    myAddFriendsClickedView.setOnClickListener(null);
    myAddFriendsClickedView = null;
    loginEnterClickedView.setOnClickListener(null);
    loginEnterClickedView = null;
    myOrdersClickedView.setOnClickListener(null);
    myOrdersClickedView = null;
    myGjrzClickedView.setOnClickListener(null);
    myGjrzClickedView = null;
    userJiFengClickedView.setOnClickListener(null);
    userJiFengClickedView = null;
    userHousesClickedView.setOnClickListener(null);
    userHousesClickedView = null;
    userMoneyClickedView.setOnClickListener(null);
    userMoneyClickedView = null;
    userOldThingsClickedView.setOnClickListener(null);
    userOldThingsClickedView = null;
    userRefuseClickedView.setOnClickListener(null);
    userRefuseClickedView = null;
    userSysUpdateClickedView.setOnClickListener(null);
    // Any field still needing release must be added both here and in the matching constructor
    // block, or its listener will keep the fragment alive.
    userSysUpdateClickedView = null;
  }
}
