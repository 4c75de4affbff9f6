/*
 * Connects IndexFragment to its inflated layout. The constructor finds each required view in
 * source, assigns bannerImg and bc_img on the target, and attaches debouncing click listeners that
 * forward to onViewClicked or onToolClicked. It keeps each clicked view so that unbind can later
 * detach the listeners and null the target's fields. The constructor must run first, and unbind
 * may run only once.
 */
package com.priratix.ruanzuo.fragment.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priratix.ruanzuo.R;

public class IndexFragment_ViewBinding implements Unbinder {
  private IndexFragment target;

  private View view2131230772;

  private View view2131230768;

  private View view2131230770;

  private View view2131230769;

  private View[] toolViews;

  @UiThread
  public IndexFragment_ViewBinding(final IndexFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted description when an id is absent from source, so a
    // layout missing any of these ids fails here rather than at click time.
    target.bannerImg = Utils.findRequiredViewAsType(source, R.id.img, "field 'bannerImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.bc_img, "field 'bc_img' and method 'onViewClicked'");
    target.bc_img = Utils.castView(view, R.id.bc_img, "field 'bc_img'", ImageView.class);
    view2131230772 = view;
    // Debouncing ignores a rapid second tap, so one tap triggers one handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.banner_one, "method 'onViewClicked'");
    view2131230768 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.banner_two, "method 'onViewClicked'");
    view2131230770 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.banner_three, "method 'onViewClicked'");
    view2131230769 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The six picture-tool tiles all route to onToolClicked.
    int[] tools = {R.id.tool_cut, R.id.tool_format, R.id.tool_size, R.id.tool_compress, R.id.tool_paiban, R.id.tool_color};
    toolViews = new View[tools.length];
    for (int i = 0; i < tools.length; i++) {
      view = Utils.findRequiredView(source, tools[i], "method 'onToolClicked'");
      // Each tile is kept so that unbind can detach its listener.
      toolViews[i] = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onToolClicked(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexFragment target = this.target;
    // target is nulled on the first call, so any second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerImg = null;
    target.bc_img = null;

    view2131230772.setOnClickListener(null);
    view2131230772 = null;
    view2131230768.setOnClickListener(null);
    view2131230768 = null;
    view2131230770.setOnClickListener(null);
    view2131230770 = null;
    view2131230769.setOnClickListener(null);
    view2131230769 = null;
    // Detaching every listener drops the references to target held by the anonymous listeners.
    for (View tool : toolViews) tool.setOnClickListener(null);
    toolViews = null;
  }
}
