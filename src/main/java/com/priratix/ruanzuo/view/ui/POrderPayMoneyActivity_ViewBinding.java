/*
 * Connects POrderPayMoneyActivity's annotated fields to views found by id under a root view, and
 * sends clicks on txt_back, btn_ok and xkxy_check to onViewClicked. unbind undoes both steps and
 * may run only once per instance.
 */
package com.priratix.ruanzuo.view.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priratix.ruanzuo.R;

public class POrderPayMoneyActivity_ViewBinding implements Unbinder {
  private POrderPayMoneyActivity target;

  private View view2131231187;
  private View view2131230784;
  private View view2131231249;

  @UiThread
  public POrderPayMoneyActivity_ViewBinding(POrderPayMoneyActivity target) {
    // Uses the window's decor view as the root, so every id is looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public POrderPayMoneyActivity_ViewBinding(final POrderPayMoneyActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has the wrong type. The quoted text names the field
    // in that error.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.rbPayZfb = Utils.findRequiredViewAsType(source, R.id.rb_pay_zfb, "field 'rbPayZfb'", RadioButton.class);
    target.rbPayWx = Utils.findRequiredViewAsType(source, R.id.rb_pay_wx, "field 'rbPayWx'", RadioButton.class);
    target.txtRight = Utils.findRequiredViewAsType(source, R.id.txt_right, "field 'txtRight'", TextView.class);
    target.txtPrice = Utils.findRequiredViewAsType(source, R.id.txt_price, "field 'txtPrice'", TextView.class);
    target.realImg = Utils.findRequiredViewAsType(source, R.id.realImg, "field 'realImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.txt_back, "method 'onViewClicked'");
    // The view is kept so unbind can remove its listener later.
    view2131231187 = view;
    // The debouncing listener drops repeated rapid clicks, which keeps a double tap on btn_ok from
    // asking for payment twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onViewClicked'");
    view2131230784 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.xkxy_check, "method 'onViewClicked'");
    view2131231249 = view;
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
    POrderPayMoneyActivity target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding on to its views after unbinding.
    target.txtTitle = null;
    target.rbPayZfb = null;
    target.rbPayWx = null;
    target.txtRight = null;
    target.txtPrice = null;
    target.realImg = null;

    // Removing each listener drops the anonymous class's reference to the target activity.
    view2131231187.setOnClickListener(null);
    view2131231187 = null;
    view2131230784.setOnClickListener(null);
    view2131230784 = null;
    view2131231249.setOnClickListener(null);
    view2131231249 = null;
  }
}
