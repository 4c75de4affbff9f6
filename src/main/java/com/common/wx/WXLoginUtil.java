/*
 * Runs a three-step OAuth login. First, login sends an authorization request to the installed
 * client app, and WXEntryActivity stores the returned code. Next, getOpenId trades that code, with
 * the app id and secret, for an openid and access token. Last, getWxInfo uses those to fetch the
 * nickname and avatar URL. Both HTTP steps go through HttpUtils.get and report through
 * WxHandlerListener, which brackets each request with start and finish. Callers must chain the
 * steps themselves, in that order.
 */
package com.common.wx;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:微信登录工具类
 */
public class WXLoginUtil {

    /**
     *  开始微信授权登录.
     *  第一次登录，微信返回的code,用这个code去换取openid 和access_token
     *  获取用户相关信息需要access_token，结合openid获取
     */
    public static void login(final IWXAPI api){
        final SendAuth.Req req = new SendAuth.Req();
        //应用授权作用域.
        req.scope = "snsapi_userinfo";
        // 用于保持请求和回调的状态，授权请求后原样带回给第三方.
        req.state = "login"+System.currentTimeMillis();
        //授权成功后的回调onResp 会根据这个状态字段来做不同的处理.
        req.transaction = "login";
        // This returns at once. In WXEntryActivity.onResp, the transaction value "login" picks the
        // branch that saves the code under wx_code.
        api.sendReq(req);
    }


    /**
     * 获取openId accessToken值用于后期操作
     *
     */
    public static void getOpenId(final String appId, final String appSecret, String code,final WxHandlerListener handler) {
        RequestParams params = new RequestParams();
        // The token endpoint takes everything in the query string, so params stays empty.
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + appId
                + "&secret=" + appSecret
                +"&code=" +code
                +"&grant_type=authorization_code";
        HttpUtils.get(url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String msg) {
                // A reply counts as an error if its text contains errcode anywhere. Otherwise a
                // missing openid or access_token throws JSONException, which also ends in
                // loginError.
                if (msg.contains("errcode")) {
                    handler.loginError();
                } else {
                    try {
                        JSONObject json = new JSONObject(msg);
                        handler.getOpenidSuccess(json.getString("openid"), json.getString("access_token"));
                    } catch (JSONException e) {
                        handler.loginError();
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
            }

            @Override
            public void onStart() {
                super.onStart();
                handler.start();
            }

            @Override
            public void onFinish() {
                // The library calls onFinish after success or failure, so finish follows each
                // start.
                super.onFinish();
                handler.finish();
            }
        });
    }

    /**
     * 获取个人信息
     *
     */
    public static void getWxInfo(String openId, String accessToken, final WxHandlerListener handler) {
        RequestParams params = new RequestParams();
        // Uses the token and openid returned by getOpenId, so this call only works after that step
        // succeeds.
        String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken + "&openid=" + openId;
        HttpUtils.get(url, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, String msg) {
                if (msg.contains("errcode")) {
                    handler.loginError();
                } else {
                    try {
                        // Only nickname and headimgurl are read. The listener takes the avatar URL
                        // first and the name second.
                        JSONObject json = new JSONObject(msg);
                        String nickname = json.getString("nickname");
                        String headimgurl = json.getString("headimgurl");
                        handler.getPersonalInfoSuccess(headimgurl, nickname);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.loginError();
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
            }

            @Override
            public void onStart() {
                super.onStart();
                handler.start();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                handler.finish();
            }
        });
    }

}
