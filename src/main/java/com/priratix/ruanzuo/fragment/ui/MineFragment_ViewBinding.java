/*
 * Binds MineFragment's annotated view fields. The constructor looks up each id in the inflated
 * view and casts it to the field's type, and unbind clears the fields again. ButterKnife.bind
 * creates this class, and MineFragment.initView calls it right after inflating.
 */
package com.priratix.ruanzuo.fragment.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priratix.ruanzuo.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a wrong view type throws with the quoted field
    // name in the message.
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", ImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    target.kf = Utils.findRequiredViewAsType(source, R.id.kf, "field 'kf'", TextView.class);
    target.date_tv = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'date_tv'", TextView.class);
    target.date_tv2 = Utils.findRequiredViewAsType(source, R.id.date_tv2, "field 'date_tv2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second call throws because target was set to null on the first call. Nulling the fields
    // stops the fragment from holding the old views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgHead = null;
    target.txtName = null;
    target.kf = null;
    target.date_tv = null;
    target.date_tv2 = null;
  }
}
