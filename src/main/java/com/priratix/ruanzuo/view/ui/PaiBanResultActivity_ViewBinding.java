/*
 * Connects PaiBanResultActivity's six annotated fields to views found by id under a root view, and
 * sends clicks on txt_back, sel_pic and txt_set to onViewClicked. unbind clears the fields and
 * listeners and throws if called a second time.
 */
package com.priratix.ruanzuo.view.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priratix.ruanzuo.R;

public class PaiBanResultActivity_ViewBinding implements Unbinder {
  private PaiBanResultActivity target;

  private View view2131231187;

  private View view2131231107;

  private View view2131231210;

  @UiThread
  public PaiBanResultActivity_ViewBinding(PaiBanResultActivity target) {
    // Uses the window's decor view as the root, so every id is looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaiBanResultActivity_ViewBinding(final PaiBanResultActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the quoted field name if the id is missing or the view is of the
    // wrong type.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.imgRecy = Utils.findRequiredViewAsType(source, R.id.img_recy, "field 'imgRecy'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", HorizontalScrollView.class);
    target.llPaiban = Utils.findRequiredViewAsType(source, R.id.ll_paiban, "field 'llPaiban'", LinearLayout.class);
    target.llPaiban2 = Utils.findRequiredViewAsType(source, R.id.ll_paiban2, "field 'llPaiban2'", LinearLayout.class);
    target.imgResu = Utils.findRequiredViewAsType(source, R.id.result_imgg, "field 'imgResu'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.txt_back, "method 'onViewClicked'");
    // The view is kept so unbind can remove its listener later.
    view2131231187 = view;
    // The debouncing listener drops repeated rapid clicks, so a double tap on txt_set does not
    // write two files.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sel_pic, "method 'onViewClicked'");
    view2131231107 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_set, "method 'onViewClicked'");
    view2131231210 = view;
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
    PaiBanResultActivity target = this.target;
    // The null target shows an earlier unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding on to its views after unbinding.
    target.txtTitle = null;
    target.imgRecy = null;
    target.scrollView = null;
    target.llPaiban = null;
    target.llPaiban2 = null;
    target.imgResu = null;

    // Removing each listener drops the anonymous class's reference to the target activity.
    view2131231187.setOnClickListener(null);
    view2131231187 = null;
    view2131231107.setOnClickListener(null);
    view2131231107 = null;
    view2131231210.setOnClickListener(null);
    view2131231210 = null;
  }
}
