/*
 * Binds each CommonSelBean to one row whose radio button shows the item's name and selection flag;
 * BaseQuickAdapter calls convert for each row it binds.
 */
package com.priratix.ruanzuo.adapter;

import android.support.annotation.Nullable;
import android.widget.RadioButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priratix.ruanzuo.R;
import com.priratix.ruanzuo.domain.CommonSelBean;

import java.util.List;

public class CommonSelAdapter extends BaseQuickAdapter<CommonSelBean, BaseViewHolder> {
    public CommonSelAdapter(int layoutResId, @Nullable List<CommonSelBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonSelBean item) {
        RadioButton r = helper.getView(R.id.rb_sel);
        helper.setText(R.id.rb_sel,item.name);
        // Set for both true and false because rows are recycled, so a reused row never keeps the
        // previous item's check.
        r.setChecked(item.isSel);
    }
}
