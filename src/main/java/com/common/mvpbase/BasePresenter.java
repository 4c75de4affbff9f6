package com.common.mvpbase;

/**
 * Holds the view that a presenter reports to.
 */
public class BasePresenter<V extends BaseView> {
    protected V mView;

    /**
     * mView is set once here; subclasses report to it directly.
     */
    public BasePresenter(V view) {
        this.mView = view;
    }
}
