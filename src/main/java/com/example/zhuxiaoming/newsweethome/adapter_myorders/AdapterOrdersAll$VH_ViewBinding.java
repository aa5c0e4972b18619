/*
 * Wires the views of one order row into an AdapterOrdersAll.VH holder and later undoes that
 * wiring. The constructor looks up each view in the inflated row by its R.id, casts it and stores
 * it in the matching holder field. For five of those views it also installs a listener that
 * forwards taps to callPhone, sendMsg, btn2, btn3 or btn4 on the holder. It keeps the holder and
 * those five clickable views in its own fields so that unbind can later null every holder field
 * and remove the listeners.
 */
package com.example.zhuxiaoming.newsweethome.adapter_myorders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.example.zhuxiaoming.newsweethome.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AdapterOrdersAll$VH_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets it to null, and that null is how a second unbind is
   * detected.
   */
  private AdapterOrdersAll.VH target;

  /**
   * The userCall view, kept only so unbind can remove its click listener. The next four fields do
   * the same for userMsg, superButton2, superButton3 and superButton4.
   */
  private View view2131296915;

  private View view2131296930;

  private View view2131296814;

  private View view2131296815;

  private View view2131296816;

  /**
   * Runs on the main thread. Each findRequired call throws if source has no view with that id, and
   * the quoted text names the field in the error, so a layout missing any of these ids fails when
   * the row is created rather than when the view is first used.
   */
  @UiThread
  public AdapterOrdersAll$VH_ViewBinding(final AdapterOrdersAll.VH target, View source) {
    this.target = target;

    View view;
    target.sysGidState = Utils.findRequiredViewAsType(source, R.id.sysGidState, "field 'sysGidState'", TextView.class);
    target.userImage = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'userImage'", CircleImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.userGongzhong = Utils.findRequiredViewAsType(source, R.id.user_gongzhong, "field 'userGongzhong'", TextView.class);
    target.userDengji = Utils.findRequiredViewAsType(source, R.id.user_dengji, "field 'userDengji'", TextView.class);
    target.jianyanText = Utils.findRequiredViewAsType(source, R.id.jianyan_text, "field 'jianyanText'", TextView.class);
    target.jianyanValue = Utils.findRequiredViewAsType(source, R.id.jianyan_value, "field 'jianyanValue'", ProgressBar.class);
    target.gidCreateDay = Utils.findRequiredViewAsType(source, R.id.gidCreateDay, "field 'gidCreateDay'", TextView.class);
    // Clickable views are fetched as plain View first, so the same object can be cast into the
    // holder field, saved for unbind and given a listener. The description names both the field
    // and the click method for the error message.
    view = Utils.findRequiredView(source, R.id.userCall, "field 'userCall' and method 'callPhone'");
    target.userCall = Utils.castView(view, R.id.userCall, "field 'userCall'", TextView.class);
    view2131296915 = view;
    // The debouncing listener ignores a second tap that arrives before the first has been handled,
    // so a quick double tap calls callPhone only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.userMsg, "field 'userMsg' and method 'sendMsg'");
    target.userMsg = Utils.castView(view, R.id.userMsg, "field 'userMsg'", TextView.class);
    view2131296930 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMsg();
      }
    });
    target.userMessage = Utils.findRequiredViewAsType(source, R.id.userMessage, "field 'userMessage'", TextView.class);
    target.gidMainContent = Utils.findRequiredViewAsType(source, R.id.gidMainContent, "field 'gidMainContent'", TextView.class);
    target.gidMainPrice = Utils.findRequiredViewAsType(source, R.id.gidMainPrice, "field 'gidMainPrice'", TextView.class);
    target.gidMainNum = Utils.findRequiredViewAsType(source, R.id.gidMainNum, "field 'gidMainNum'", TextView.class);
    target.mainTotal = Utils.findRequiredViewAsType(source, R.id.mainTotal, "field 'mainTotal'", TextView.class);
    target.otherContent = Utils.findRequiredViewAsType(source, R.id.otherContent, "field 'otherContent'", TextView.class);
    target.gidFuxiangTotal = Utils.findRequiredViewAsType(source, R.id.gidFuxiangTotal, "field 'gidFuxiangTotal'", TextView.class);
    target.isFapiao = Utils.findRequiredViewAsType(source, R.id.isFapiao, "field 'isFapiao'", TextView.class);
    target.taxTotal = Utils.findRequiredViewAsType(source, R.id.taxTotal, "field 'taxTotal'", TextView.class);
    target.gidTotal = Utils.findRequiredViewAsType(source, R.id.gidTotal, "field 'gidTotal'", TextView.class);
    // superButton1 is bound as a field only and gets no click handler.
    target.superButton1 = Utils.findRequiredViewAsType(source, R.id.superButton1, "field 'superButton1'", SuperButton.class);
    view = Utils.findRequiredView(source, R.id.superButton2, "field 'superButton2' and method 'btn2'");
    target.superButton2 = Utils.castView(view, R.id.superButton2, "field 'superButton2'", SuperButton.class);
    view2131296814 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn2();
      }
    });
    view = Utils.findRequiredView(source, R.id.superButton3, "field 'superButton3' and method 'btn3'");
    target.superButton3 = Utils.castView(view, R.id.superButton3, "field 'superButton3'", SuperButton.class);
    view2131296815 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn3();
      }
    });
    view = Utils.findRequiredView(source, R.id.superButton4, "field 'superButton4' and method 'btn4'");
    target.superButton4 = Utils.castView(view, R.id.superButton4, "field 'superButton4'", SuperButton.class);
    view2131296816 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn4();
      }
    });
  }

  /**
   * May be called only once. It clears the holder's view references and detaches the five
   * listeners, each of which captures target, so the views stop pointing back to the holder.
   */
  @Override
  @CallSuper
  public void unbind() {
    AdapterOrdersAll.VH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the per-field work so that any later call stops at the exception above.
    this.target = null;

    target.sysGidState = null;
    target.userImage = null;
    target.userName = null;
    target.userGongzhong = null;
    target.userDengji = null;
    target.jianyanText = null;
    target.jianyanValue = null;
    target.gidCreateDay = null;
    target.userCall = null;
    target.userMsg = null;
    target.userMessage = null;
    target.gidMainContent = null;
    target.gidMainPrice = null;
    target.gidMainNum = null;
    target.mainTotal = null;
    target.otherContent = null;
    target.gidFuxiangTotal = null;
    target.isFapiao = null;
    target.taxTotal = null;
    target.gidTotal = null;
    target.superButton1 = null;
    target.superButton2 = null;
    target.superButton3 = null;
    target.superButton4 = null;

    view2131296915.setOnClickListener(null);
    view2131296915 = null;
    view2131296930.setOnClickListener(null);
    view2131296930 = null;
    view2131296814.setOnClickListener(null);
    view2131296814 = null;
    view2131296815.setOnClickListener(null);
    view2131296815 = null;
    view2131296816.setOnClickListener(null);
    view2131296816 = null;
  }
}
