/*
 * Starts the four payment-info requests on the model and turns each response into a view call. All
 * four listeners share one routing rule: a response whose text contains "alipay" is sent on as its
 * string field pay_parameters, and any other response is parsed whole into an org.json JSONObject.
 * A failure reaches the view as its toString text. onStart and onComplete do nothing, so the view
 * hears only about results and failures.
 */
package com.priratix.ruanzuo.view.presenter;

import android.content.Context;

import com.common.mvpbase.BasePresenter;
import com.common.net.listener.HttpOnNextListener;
import com.common.net.util.JSONUtils;
import com.common.util.LogUtil;
import com.google.gson.JsonObject;
import com.priratix.ruanzuo.view.contract.PayOrderContract;
import com.priratix.ruanzuo.view.model.PayOrderModel;

import org.json.JSONException;
import org.json.JSONObject;

public class PayOrderPresenter extends BasePresenter<PayOrderContract.PayOrderView> implements PayOrderContract.PayOrderPtr{
    /**
     * Created in the constructor from the given context and used by every request; mView comes
     * from BasePresenter.
     */
    private PayOrderModel model;
    public PayOrderPresenter(PayOrderContract.PayOrderView view, Context context) {
        super(view);
        model = new PayOrderModel(context);
    }


    /**
     * Each call builds a new anonymous listener, so overlapping requests each route their own
     * response.
     */
    @Override
    public void getOrderPayInfo1(String token, String id, String payType) {
        model.getOrderPayInfo1(token, id, payType,new HttpOnNextListener(){
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(Object t) {
                LogUtil.d("dsfasdf",t.toString());
                    // The substring test covers the whole response text, so "alipay" anywhere in
                    // any key or value picks this branch over the JSON-object one.
                    if(t.toString().contains("alipay")){
                        // Only the pay_parameters field is forwarded, read as a string; the rest
                        // of the response is dropped.
                        JsonObject jsonObject = JSONUtils.getAsJsonObject(t);
                            mView.payAliayInfo(jsonObject.get("pay_parameters").getAsString());
                    }else {

                            // Here the whole response goes to the view, which requires
                            // t.toString() to be the text of a JSON object.
                            try {
                                mView.payWxInfo(new JSONObject(t.toString()));
                            } catch (JSONException e) {
                                // A parse failure is only printed, so the view gets neither a
                                // payload nor an error message and the screen is not notified.
                                e.printStackTrace();
                            }

                    }

            }

            @Override
            public void onFail(Object o) {
                // Failures are passed on as their toString text; which request variant failed is
                // not reported.
                mView.showErrorMsg(o.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }



    @Override
    public void getOrderPayInfo2(String token, String id, String payType) {
        // Same response routing as getOrderPayInfo1; only the model call differs, reaching
        // getPayForm2 with the same keys.
        model.getOrderPayInfo2(token, id, payType,new HttpOnNextListener(){
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(Object t) {
                LogUtil.d("dsfasdf",t.toString());
                if(t.toString().contains("alipay")){
                    JsonObject jsonObject = JSONUtils.getAsJsonObject(t);
                    mView.payAliayInfo(jsonObject.get("pay_parameters").getAsString());
                }else {

                    try {
                        mView.payWxInfo(new JSONObject(t.toString()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }

            @Override
            public void onFail(Object o) {
                mView.showErrorMsg(o.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void getOrderPayInfo(String token, String id, String payType) {
        // Same routing again; for this variant the model sends order_id and pay_method.
        model.getOrderPayInfo(token, id, payType,new HttpOnNextListener(){
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(Object t) {
                LogUtil.d("dsfasdf",t.toString());
                if(t.toString().contains("alipay")){
                    JsonObject jsonObject = JSONUtils.getAsJsonObject(t);
                        mView.payAliayInfo(jsonObject.get("pay_parameters").getAsString());
                }else {

                    try {
                        mView.payWxInfo(new JSONObject(t.toString()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }

            @Override
            public void onFail(Object o) {
                mView.showErrorMsg(o.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void getPOrderPayInfo(String token, String id, String payType) {
        // The fourth variant also sends order_id and pay_method and handles its response the same
        // way.
        model.getPOrderPayInfo(token, id, payType,new HttpOnNextListener(){
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(Object t) {
                LogUtil.d("dsfasdf",t.toString());
                if(t.toString().contains("alipay")){
                    JsonObject jsonObject = JSONUtils.getAsJsonObject(t);
                    mView.payAliayInfo(jsonObject.get("pay_parameters").getAsString());
                }else {

                    try {
                        mView.payWxInfo(new JSONObject(t.toString()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }

            @Override
            public void onFail(Object o) {
                mView.showErrorMsg(o.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
