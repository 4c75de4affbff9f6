/*
 * Renders CommonSelBean2 rows of three text fields and paints the whole row as selected or
 * unselected from the item's isSel flag. Selection lives in the beans, so the caller moves the
 * highlight by changing isSel and rebinding.
 */
package com.priratix.ruanzuo.adapter;

import android.support.annotation.Nullable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priratix.ruanzuo.R;
import com.priratix.ruanzuo.domain.CommonSelBean2;

import java.util.List;

public class CommonSelAdapter2 extends BaseQuickAdapter<CommonSelBean2, BaseViewHolder> {
    public CommonSelAdapter2(int layoutResId, @Nullable List<CommonSelBean2> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonSelBean2 item) {
        LinearLayout llroot=helper.getView(R.id.ll_root);

        helper.setText(R.id.txt_name, item.name);
        helper.setText(R.id.txt_one, item.name1);
        helper.setText(R.id.txt_two, item.name2);

        // t1 holds txt_one and t2 holds txt_name, so the variable numbers do not follow the field
        // order set above.
        TextView t1=helper.getView(R.id.txt_one);
        TextView t2=helper.getView(R.id.txt_name);
        TextView t3=helper.getView(R.id.txt_two);
        // Both branches set the background and all three text colors, because rows are recycled
        // and any color left unset would carry over from the previous item. Selected rows get the
        // primary background with white text; others get white with color_33 text.
        if(item.isSel){
            llroot.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
            t1.setTextColor(mContext.getResources().getColor(R.color.white));
            t2.setTextColor(mContext.getResources().getColor(R.color.white));
            t3.setTextColor(mContext.getResources().getColor(R.color.white));
        }else{
            llroot.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            t1.setTextColor(mContext.getResources().getColor(R.color.color_33));
            t2.setTextColor(mContext.getResources().getColor(R.color.color_33));
            t3.setTextColor(mContext.getResources().getColor(R.color.color_33));
        }
    }
}
