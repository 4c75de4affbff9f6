package com.common.mvpbase;

/**
 * What every presenter may ask of its view.
 */
public interface BaseView {
    /**
     * BaseActivity has matching methods that show and hide its loading dialog.
     */
    void showProgress();

    void hideProgress();
}
