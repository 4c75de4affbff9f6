package com.common.wx;

import android.app.Activity;
import android.os.Bundle;

import com.common.util.SPUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.priratix.ruanzuo.app.TimeControlApplication;

/**
 * @Description: 可以处理通过微信发送给你的请求，同时也可以接收微信的返回结果.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, TimeControlApplication.WX_APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only success and user cancel write wx_code; a successful pay answer writes pay = "1", which
        // the payment screens read on resume. Any other answer finishes the activity with the stored
        // values unchanged.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if ("login".equals(resp.transaction)) {
                    //第一次登录，微信返回的code,用这个code去换取openid 和access_token.
                    SPUtils.put(this,"wx_code",((SendAuth.Resp) resp).code);
                } else if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
                    SPUtils.put(this,"pay","1");
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:  //取消授权时的返回.
                if ("login".equals(resp.transaction)) {
                    // The literal "cancle" is stored in place of a code, so readers of wx_code
                    // must compare against this exact spelling.
                    SPUtils.put(this,"wx_code","cancle");
                }
                break;
        }
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

}
