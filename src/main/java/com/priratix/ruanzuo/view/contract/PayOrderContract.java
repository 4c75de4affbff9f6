/*
 * Declares the payment screen's MVP roles. The model sends four request variants, each taking a
 * token, an id, a pay type and a listener. The presenter exposes the same four calls and supplies
 * the listener itself. The view receives a string payload, a JSON object payload or an error
 * message.
 */
package com.priratix.ruanzuo.view.contract;

import com.common.mvpbase.BaseView;
import com.common.net.listener.HttpOnNextListener;

import org.json.JSONObject;

public class PayOrderContract {
    public interface PayOrderMdl{
        void getOrderPayInfo(String token, String id, String payType, HttpOnNextListener listener);
        void getOrderPayInfo1(String token, String id, String payType, HttpOnNextListener listener);

        void getOrderPayInfo2(String token, String id, String payType, HttpOnNextListener listener);

        void getPOrderPayInfo(String token, String id, String payType, HttpOnNextListener listener);
    }

    public interface PayOrderPtr{
        void getOrderPayInfo(String token, String id, String payType);
        void getOrderPayInfo1(String token, String id, String payType);

        void getOrderPayInfo2(String token, String id, String payType);
        void getPOrderPayInfo(String token, String id, String payType);
    }

    public interface PayOrderView extends BaseView {
        void payAliayInfo(String payStr);
        void payWxInfo(JSONObject wxPayBean);
        void showErrorMsg(String msg);
    }
}
