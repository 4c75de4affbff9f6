/*
 * Fills each question row with a QuestionBean's title, publish time and description, keeping no
 * state beyond the list given to the constructor.
 */
package com.priratix.ruanzuo.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priratix.ruanzuo.R;
import com.priratix.ruanzuo.domain.QuestionBean;

import java.util.List;

public class QuestionAdapter extends BaseQuickAdapter<QuestionBean, BaseViewHolder> {
    public QuestionAdapter(int layoutResId, @Nullable List<QuestionBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionBean item) {
        helper.setText(R.id.txt_title,item.title);
        helper.setText(R.id.txt_date,item.pubtime);
        helper.setText(R.id.txt_content,item.description);
    }
}
