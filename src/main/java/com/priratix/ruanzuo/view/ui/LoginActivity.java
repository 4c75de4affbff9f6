/*
 * Signs a user in with WeChat in two hand-offs. The button starts WeChat's authorisation and
 * leaves this screen. The answer arrives in the "wx_code" preference, and onResume reads it when
 * the screen returns to the front. A code is exchanged for an openid and access token, then for a
 * nickname and avatar. login posts these to the server, then stores the profile and the server's
 * uid and token in SPUtils before closing the screen.
 */
package com.priratix.ruanzuo.view.ui;

import android.view.View;

import butterknife.OnClick;

import com.common.net.entity.SubjectPost;
import com.common.net.listener.HttpOnNextListener;
import com.common.net.subscribers.ProgressSubscriber;
import com.common.net.util.JSONUtils;
import com.common.util.SPUtils;
import com.common.util.ToastUtil;
import com.common.wx.WXLoginUtil;
import com.common.wx.WxHandlerListener;
import com.google.gson.JsonObject;
import com.priratix.ruanzuo.R;
import com.priratix.ruanzuo.app.TimeControlApplication;
import com.priratix.ruanzuo.base.BaseActivity;
import com.priratix.ruanzuo.http.HttpManager;

import java.util.HashMap;
import java.util.Map;

/**
 * WeChat login: the button asks WeChat, WXEntryActivity stores its answer in wx_code, and onResume
 * turns a code into the user's openid and profile, then signs in with loginOauth.
 */
public class LoginActivity extends BaseActivity {
    /**
     * getOpenidSuccess sets this, and getPersonalInfoSuccess reads it. The profile callback
     * receives only the picture and the name, so the id has to be carried over here.
     */
    private String openId;

    @Override
    protected int getLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void createPresenter() {
    }

    @Override
    protected void initEventAndData() {
    }

    /**
     * Any click other than txt_back is treated as the WeChat button.
     */
    @OnClick({R.id.txt_back, R.id.btn_wx_login})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.txt_back) {
            finish();
        } else {
            WXLoginUtil.login(TimeControlApplication.getIwxapi());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An empty value means no WeChat answer is waiting. An ordinary resume returns here
        // without doing anything.
        String code = SPUtils.get(this, "wx_code", "").toString();
        if ("".equals(code)) {
            return;
        }
        // The code is cleared before it is used. A later resume then can't exchange the same code
        // again, even if this exchange fails.
        SPUtils.put(this, "wx_code", "");
        // "cancle" is the value stored when the user backs out of WeChat. It shows a toast instead
        // of a request.
        if ("cancle".equals(code)) {
            ToastUtil.getInstance().showErrorMsg("已取消登录");
            return;
        }
        WXLoginUtil.getOpenId(TimeControlApplication.WX_APP_ID, TimeControlApplication.WX_APP_SECRET, code, new WxHandlerListener() {
            @Override
            public void start() {
            }

            @Override
            public void finish() {
            }

            @Override
            public void getOpenidSuccess(String openId, String accessToken) {
                LoginActivity.this.openId = openId;
                // Passes this same listener on, so the profile result arrives in
                // getPersonalInfoSuccess below.
                WXLoginUtil.getWxInfo(openId, accessToken, this);
            }

            @Override
            public void getPersonalInfoSuccess(String headerPic, String name) {
                login(openId, name, headerPic);
            }

            @Override
            public void loginError() {
                ToastUtil.getInstance().showErrorMsg("微信登录失败");
            }
        });
    }

    /**
     * 用户登录, storing the user as IndexFragment.login() does.
     */
    private void login(final String openId, final String nickname, final String avatar) {
        // The form for userLogin. Its type is always "wx", alongside the WeChat id, nickname and
        // avatar.
        Map<String, Object> object = new HashMap<>();
        object.put("openid", openId);
        object.put("type", "wx");
        object.put("nickname", nickname);
        object.put("avatar", avatar);
        HttpOnNextListener listener = new HttpOnNextListener() {
            @Override
            public void onNext(Object object) {
                JsonObject data = JSONUtils.getAsJsonObject(object);
                SPUtils.put(mContext, "openId", openId);
                SPUtils.put(mContext, "nickname", nickname);
                SPUtils.put(mContext, "av", avatar);
                SPUtils.put(mContext, "login_type", "wx");
                // uid and token come from the server's reply. Later authorised calls read the
                // token from these preferences.
                SPUtils.put(mContext, "uid", data.get("uid").getAsString());
                SPUtils.put(mContext, "token", data.get("token").getAsString());
                ToastUtil.getInstance().showSuccessMsg("登录成功");
                finish();
            }

            @Override
            public void onFail(Object o) {
                ToastUtil.getInstance().showErrorMsg(o.toString());
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onStart() {
            }
        };
        // ProgressSubscriber shows "登录中..." while the request runs. It then calls listener.onNext
        // or onFail with the result.
        SubjectPost subjectPost = new SubjectPost(new ProgressSubscriber(listener, mContext, true, false, "登录中..."), object);
        HttpManager.getInstance().userLogin(subjectPost);
    }
}
