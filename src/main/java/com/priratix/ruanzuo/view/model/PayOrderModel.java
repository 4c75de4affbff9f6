/*
 * Builds the parameter maps for four payment-info requests and hands each, inside a SubjectPost,
 * to the shared HttpManager instance. Each call wraps the caller's listener in a
 * ProgressSubscriber with the same label, so results and failures come back through that listener.
 * The variants differ only in their key names and in the HttpManager method they call.
 */
package com.priratix.ruanzuo.view.model;

import android.content.Context;

import com.common.net.entity.SubjectPost;
import com.common.net.listener.HttpOnNextListener;
import com.common.net.subscribers.ProgressSubscriber;
import com.common.util.LogUtil;
import com.priratix.ruanzuo.http.HttpManager;
import com.priratix.ruanzuo.view.contract.PayOrderContract;

import java.util.HashMap;
import java.util.Map;

public class PayOrderModel implements PayOrderContract.PayOrderMdl {
    /**
     * Held so that each request can build its ProgressSubscriber; the model keeps no other state.
     */
    private Context context;
    public PayOrderModel(Context context){
        this.context =context;
    }
    @Override
    public void getOrderPayInfo(String token, String id, String payType, HttpOnNextListener listener) {
        Map<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("token",token);
        // This variant and getPOrderPayInfo send the keys order_id and pay_method, while
        // getOrderPayInfo1 and getOrderPayInfo2 send price_id and paymethod instead.
        paramsMap.put("order_id",id);
        paramsMap.put("pay_method",payType);
        // Logs the whole map, including the token value.
        LogUtil.d("sdfasd",paramsMap.toString());
        // Every variant uses this same four-argument ProgressSubscriber call, so all of them share
        // one label and one flag pair.
        SubjectPost subject = new SubjectPost(new ProgressSubscriber(listener,context,true,false,"获取支付信息"),paramsMap);
        HttpManager.getInstance().getPayForm(subject);
    }

    @Override
    public void getOrderPayInfo1(String token, String id, String payType, HttpOnNextListener listener) {
        Map<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("token",token);
        paramsMap.put("price_id",id);
        paramsMap.put("paymethod",payType);
        LogUtil.d("sdfasd",paramsMap.toString());
        SubjectPost subject = new SubjectPost(new ProgressSubscriber(listener,context,true,false,"获取支付信息"),paramsMap);
        HttpManager.getInstance().getPayForm1(subject);
    }

    @Override
    public void getOrderPayInfo2(String token, String id, String payType, HttpOnNextListener listener) {
        Map<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("token",token);
        paramsMap.put("price_id",id);
        paramsMap.put("paymethod",payType);
        LogUtil.d("sdfasd",paramsMap.toString());
        SubjectPost subject = new SubjectPost(new ProgressSubscriber(listener,context,true,false,"获取支付信息"),paramsMap);
        HttpManager.getInstance().getPayForm2(subject);
    }

    @Override
    public void getPOrderPayInfo(String token, String id, String payType, HttpOnNextListener listener) {
        Map<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("token",token);
        paramsMap.put("order_id",id);
        paramsMap.put("pay_method",payType);
        LogUtil.d("sdfasd",paramsMap.toString());
        SubjectPost subject = new SubjectPost(new ProgressSubscriber(listener,context,true,false,"获取支付信息"),paramsMap);
        HttpManager.getInstance().getPPayForm(subject);
    }
}
