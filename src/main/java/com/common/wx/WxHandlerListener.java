/*
 * Callbacks that WXLoginUtil's requests report to: start and finish bracket each request, and the
 * rest deliver results or errors.
 */
package com.common.wx;

/**
 * @Description:微信相关的获取信息回调监听
 */
public interface WxHandlerListener{
    public void start();
    public void finish();
    public void getOpenidSuccess(String openId, String accessToken);
    public void getPersonalInfoSuccess(String headerPic, String name);
    public void loginError();

}
