/*
 * Looks up every view field that OrderPayMoneyActivity declares with BindView in a given root
 * view, and sends clicks on the back text and the confirm button to the same onViewClicked(View),
 * which switches on the view id. The one-argument constructor uses the window's decor view as the
 * root, so the content view must already be set. unbind nulls the fields and detaches both
 * listeners, and calling it a second time throws.
 */
package com.priratix.ruanzuo.view.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priratix.ruanzuo.R;

public class OrderPayMoneyActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; the repeat-call check reads that null.
   */
  private OrderPayMoneyActivity target;

  /**
   * Kept so unbind can remove the back view's listener.
   */
  private View view2131231187;

  /**
   * Kept so unbind can remove the confirm button's listener.
   */
  private View view2131230784;

  @UiThread
  public OrderPayMoneyActivity_ViewBinding(OrderPayMoneyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderPayMoneyActivity_ViewBinding(final OrderPayMoneyActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view is not the stated class, naming the field
    // in the message.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.rbPayZfb = Utils.findRequiredViewAsType(source, R.id.rb_pay_zfb, "field 'rbPayZfb'", RadioButton.class);
    target.rbPayWx = Utils.findRequiredViewAsType(source, R.id.rb_pay_wx, "field 'rbPayWx'", RadioButton.class);
    target.txtRight = Utils.findRequiredViewAsType(source, R.id.txt_right, "field 'txtRight'", TextView.class);
    target.txtPrice = Utils.findRequiredViewAsType(source, R.id.txt_price, "field 'txtPrice'", TextView.class);
    target.txt_price1 = Utils.findRequiredViewAsType(source, R.id.txt_price1, "field 'txt_price1'", TextView.class);
    target.txt_price2 = Utils.findRequiredViewAsType(source, R.id.txt_price2, "field 'txt_price2'", TextView.class);
    target.realImg = Utils.findRequiredViewAsType(source, R.id.realImg, "field 'realImg'", ImageView.class);
    target.xkxy_check = Utils.findRequiredViewAsType(source, R.id.xkxy_check, "field 'xkxy_check'", LinearLayout.class);
    target.oneRbtn = Utils.findRequiredViewAsType(source, R.id.oneRbtn, "field 'oneRbtn'", RadioButton.class);
    target.twoRbtn = Utils.findRequiredViewAsType(source, R.id.twoRbtn, "field 'twoRbtn'", RadioButton.class);
    target.threeRbtn = Utils.findRequiredViewAsType(source, R.id.threeRbtn, "field 'threeRbtn'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.txt_back, "method 'onViewClicked'");
    view2131231187 = view;
    // Passes the clicked view through so onViewClicked can tell the back text from the confirm
    // button by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onViewClicked'");
    view2131230784 = view;
    // Debounced, so a fast double tap on confirm calls onViewClicked once and starts one pay
    // request rather than two.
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
    OrderPayMoneyActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.rbPayZfb = null;
    target.rbPayWx = null;
    target.txtRight = null;
    target.txtPrice = null;
    target.txt_price1 = null;
    target.txt_price2 = null;
    target.realImg = null;
    target.xkxy_check = null;
    target.oneRbtn = null;
    target.twoRbtn = null;
    target.threeRbtn = null;

    view2131231187.setOnClickListener(null);
    view2131231187 = null;
    view2131230784.setOnClickListener(null);
    view2131230784 = null;
  }
}
