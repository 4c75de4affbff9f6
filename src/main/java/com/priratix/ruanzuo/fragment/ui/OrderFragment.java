/*
 * Order tab that only inflates fragment_order and returns it. The lazyload, presenter, progress
 * and error hooks that BaseFragment requires are empty, so it makes no requests and keeps no state
 * of its own.
 */
package com.priratix.ruanzuo.fragment.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.mvpbase.BaseFragment;
import com.priratix.ruanzuo.R;

/**
 * 订单
 */
public class OrderFragment extends BaseFragment {

    @Override
    protected void lazyload() {

    }

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container,
                         @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, as MineFragment does, and stored in the base class view
        // field.
        view = inflater.inflate(R.layout.fragment_order, null);
        return view;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void errorMsg(String s) {

    }

}
