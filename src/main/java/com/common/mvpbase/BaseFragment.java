/*
 * Fixes the order of a fragment's setup hooks: the context is kept on attach, then initPresenter,
 * initView and lazyload follow in that order. Subclasses supply these hooks along with errorMsg
 * and the view's progress methods.
 */
package com.common.mvpbase;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment whose subclass builds its view in initView; the presenter is set up before the view,
 * and lazyload runs once the view exists.
 */
public abstract class BaseFragment extends Fragment implements BaseView {
    protected View view;
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initPresenter runs before initView, so the views can already use the presenter. It runs
        // again each time the view is recreated.
        initPresenter();
        return initView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lazyload();
    }

    public abstract View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    public abstract void initPresenter();

    protected abstract void lazyload();

    public abstract void errorMsg(String msg);
}
