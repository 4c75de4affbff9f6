/*
 * Lists FAQ articles through the presenter pattern. initEventAndData builds an empty adapter,
 * wires taps and asks QuestionPresenter for the list. The presenter answers through the
 * QuestionView callbacks: showList replaces the rows, and errorMsg shows a toast.
 */
package com.priratix.ruanzuo.view.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.util.StartActivityUtil;
import com.common.util.ToastUtil;
import com.priratix.ruanzuo.R;
import com.priratix.ruanzuo.adapter.QuestionAdapter;
import com.priratix.ruanzuo.base.BaseActivity;
import com.priratix.ruanzuo.domain.QuestionBean;
import com.priratix.ruanzuo.view.contract.QuestionContract;
import com.priratix.ruanzuo.view.presenter.QuestionPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * FAQ: the articles of category 1; tapping one opens it in NewsDetailActivity.
 */
public class QuestionActivity extends BaseActivity<QuestionPresenter> implements QuestionContract.QuestionView {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    private QuestionAdapter adapter;

    @Override
    protected int getLayout() {
        return R.layout.activity_question;
    }

    @Override
    protected void createPresenter() {
        // The activity is passed as both the context and the view the presenter answers to.
        mPresenter = new QuestionPresenter(this, this);
    }

    @Override
    protected void initEventAndData() {
        // The list starts empty. Rows appear only after showList delivers the presenter's answer.
        adapter = new QuestionAdapter(R.layout.item_question, new ArrayList<QuestionBean>());
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            Bundle bundle = new Bundle();
            // Reads the row from the adapter's current data, so the id matches the list shown
            // after the latest setNewData.
            bundle.putString("id", adapter.getData().get(position).article_id);
            StartActivityUtil.startActivity(mContext, NewsDetailActivity.class, bundle);
        });
        mPresenter.getList();
    }

    @OnClick(R.id.txt_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void errorMsg(String msg) {
        ToastUtil.getInstance().showErrorMsg(msg);
    }

    @Override
    public void showList(List<QuestionBean> list) {
        // setNewData replaces the rows rather than appending, so a repeated answer doesn't
        // duplicate them.
        adapter.setNewData(list);
    }

    /**
     * Does nothing here, because a single article opens in NewsDetailActivity instead.
     */
    @Override
    public void showDetail(QuestionBean info) {
    }
}
