/*
 * Connects ActivityAllPayInOne to its layout. The two-argument constructor looks up each view by
 * id under the given root and stores it in the activity's field. It also gives the three method
 * rows and the confirm bar click listeners that forward to onViewClicked. It keeps those four
 * clickable views itself so unbind can detach their listeners later. unbind clears the activity's
 * view fields and throws IllegalStateException if it is called a second time.
 */
package com.example.zhuxiaoming.newsweethome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ActivityAllPayInOne_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses it to tell a repeated call from the
   * first.
   */
  private ActivityAllPayInOne target;

  private View alipayClickView;
  private View wxpayClickView;
  private View ylpayClickView;
  private View paytrueClickView;

  @UiThread
  public ActivityAllPayInOne_ViewBinding(ActivityAllPayInOne target) {
    // Uses the window's decor view as the search root, so every id in the activity's content view
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityAllPayInOne_ViewBinding(final ActivityAllPayInOne target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field from the description string, if the id is
    // absent or the view has a different type.
    target.payContent = Utils.findRequiredViewAsType(source, R.id.payContent, "field 'payContent'", TextView.class);
    target.payTotal = Utils.findRequiredViewAsType(source, R.id.pay_total, "field 'payTotal'", TextView.class);
    target.alipaySelect = Utils.findRequiredViewAsType(source, R.id.alipay_select, "field 'alipaySelect'", ImageView.class);
    // The view is looked up once and used both for the field and as the click source, so the
    // listener sits on the same object stored in target.alipay.
    view = Utils.findRequiredView(source, R.id.alipay, "field 'alipay' and method 'onViewClicked'");
    target.alipay = Utils.castView(view, R.id.alipay, "field 'alipay'", LinearLayout.class);
    alipayClickView = view;
    // DebouncingOnClickListener drops extra clicks that arrive before it re-enables itself, so a
    // fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.wxpaySelect = Utils.findRequiredViewAsType(source, R.id.wxpay_select, "field 'wxpaySelect'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.wxpay, "field 'wxpay' and method 'onViewClicked'");
    target.wxpay = Utils.castView(view, R.id.wxpay, "field 'wxpay'", LinearLayout.class);
    wxpayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ylpaySelect = Utils.findRequiredViewAsType(source, R.id.ylpay_select, "field 'ylpaySelect'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ylpay, "field 'ylpay' and method 'onViewClicked'");
    target.ylpay = Utils.castView(view, R.id.ylpay, "field 'ylpay'", LinearLayout.class);
    ylpayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.payTrueTotal = Utils.findRequiredViewAsType(source, R.id.pay_true_total, "field 'payTrueTotal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.paytrue, "field 'paytrue' and method 'onViewClicked'");
    target.paytrue = Utils.castView(view, R.id.paytrue, "field 'paytrue'", RelativeLayout.class);
    paytrueClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityAllPayInOne target = this.target;
    // Clearing target first makes any second call fail at this check instead of touching the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to the bound views, so after unbind those fields read null.
    target.payContent = null;
    target.payTotal = null;
    target.alipaySelect = null;
    target.alipay = null;
    target.wxpaySelect = null;
    target.wxpay = null;
    target.ylpaySelect = null;
    target.ylpay = null;
    target.payTrueTotal = null;
    target.paytrue = null;

    // Removing each listener breaks the path from the view back to the activity through the target
    // the listener captured.
    alipayClickView.setOnClickListener(null);
    alipayClickView = null;
    wxpayClickView.setOnClickListener(null);
    wxpayClickView = null;
    ylpayClickView.setOnClickListener(null);
    ylpayClickView = null;
    paytrueClickView.setOnClickListener(null);
    paytrueClickView = null;
  }
}
