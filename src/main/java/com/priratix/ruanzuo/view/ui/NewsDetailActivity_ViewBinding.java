/*
 * Binds the text views and the image view of NewsDetailActivity from a root view, and routes
 * clicks on the back view to onViewClicked(); unbind undoes both and may run only once. The
 * one-argument constructor uses the window's decor view as the root, so the activity's content
 * view must already be set. Each lookup throws if the id is missing or the view has the wrong
 * type, and the error names the field.
 */
package com.priratix.ruanzuo.view.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priratix.ruanzuo.R;

public class NewsDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind sets it to null; that null is what the repeat-call check
   * reads.
   */
  private NewsDetailActivity target;

  /**
   * Kept so that unbind can detach the click listener from the back view.
   */
  private View view2131231187;

  @UiThread
  public NewsDetailActivity_ViewBinding(NewsDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsDetailActivity_ViewBinding(final NewsDetailActivity target, View source) {
    this.target = target;

    View view;
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.titleOne = Utils.findRequiredViewAsType(source, R.id.titleOne, "field 'titleOne'", TextView.class);
    target.readDataV = Utils.findRequiredViewAsType(source, R.id.read_data_v, "field 'readDataV'", TextView.class);
    target.readSmallTitle = Utils.findRequiredViewAsType(source, R.id.read_small_title, "field 'readSmallTitle'", TextView.class);
    target.readImg = Utils.findRequiredViewAsType(source, R.id.read_img, "field 'readImg'", ImageView.class);
    target.readContent = Utils.findRequiredViewAsType(source, R.id.read_content, "field 'readContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_back, "method 'onViewClicked'");
    view2131231187 = view;
    // The debouncing listener drops a second tap that arrives before the first tap's posted reset
    // runs, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsDetailActivity target = this.target;
    // A second unbind throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.titleOne = null;
    target.readDataV = null;
    target.readSmallTitle = null;
    target.readImg = null;
    target.readContent = null;

    view2131231187.setOnClickListener(null);
    view2131231187 = null;
  }
}
