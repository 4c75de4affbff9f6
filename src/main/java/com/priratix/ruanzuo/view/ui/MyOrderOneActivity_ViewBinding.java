/*
 * Connects the order-list activity to its layout: the two-argument constructor looks up six views
 * by id in a source view and assigns them to the activity's fields, and it sends txt_back clicks
 * to onViewClicked. The one-argument constructor uses the window's decor view as the source.
 * unbind clears those fields and the listener, which is why the activity's failure callbacks check
 * refresh for null.
 */
package com.priratix.ruanzuo.view.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priratix.ruanzuo.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyOrderOneActivity_ViewBinding implements Unbinder {
  private MyOrderOneActivity target;

  private View txtBackView;

  @UiThread
  public MyOrderOneActivity_ViewBinding(MyOrderOneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyOrderOneActivity_ViewBinding(final MyOrderOneActivity target, View source) {
    this.target = target;

    View view;
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.kt_btn = Utils.findRequiredViewAsType(source, R.id.kt_btn, "field 'kt_btn'", Button.class);
    target.hb_btn = Utils.findRequiredViewAsType(source, R.id.hb_btn, "field 'hb_btn'", RadioButton.class);
    target.zjz_btn = Utils.findRequiredViewAsType(source, R.id.zjz_btn, "field 'zjz_btn'", Button.class);
    view = Utils.findRequiredView(source, R.id.txt_back, "method 'onViewClicked'");
    txtBackView = view;
    // Butter Knife's DebouncingOnClickListener ignores further clicks until the current one has
    // been handled, so a quick double tap calls finish once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyOrderOneActivity target = this.target;
    // target is cleared before the fields, so a second unbind throws IllegalStateException instead
    // of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.recyclerview = null;
    target.refresh = null;
    target.kt_btn = null;
    target.hb_btn = null;
    target.zjz_btn = null;

    // Removing the listener stops the back view's click handler from keeping a reference to the
    // activity.
    txtBackView.setOnClickListener(null);
    txtBackView = null;
  }
}
