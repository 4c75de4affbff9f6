/*
 * Declares three no-argument callback methods for an implementing class to supply.
 */
package com.priratix.ruanzuo.http;

public interface OnPasswordInputFinish {
    void inputFinish();

    void forgetPwd();

    void outfo();
}
