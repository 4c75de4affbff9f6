/*
 * Shows an order payment screen and takes the user through paying for it with Alipay or WeChat.
 * The price text and image come from intent extras. Tapping confirm asks the presenter for payment
 * data for the extra "order_id" and the chosen channel, and the presenter answers through
 * payAliayInfo or payWxInfo. Alipay runs its blocking payV2 call on a worker thread and hands the
 * result map to zfbHandle on the main thread. A WeChat outcome is picked up in onResume from a
 * stored "pay" flag. The outcome is stored under the "isSuccess" key: "0" after a success, "1"
 * when the user quits unpaid or the Alipay result cannot be parsed.
 */
package com.priratix.ruanzuo.view.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.common.dialog.MyDialog;
import com.common.dialog.ZDYTipDialog;
import com.common.util.SPUtils;
import com.common.util.StartActivityUtil;
import com.common.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.priratix.ruanzuo.R;
import com.priratix.ruanzuo.app.TimeControlApplication;
import com.priratix.ruanzuo.base.BaseActivity;
import com.priratix.ruanzuo.view.contract.PayOrderContract;
import com.priratix.ruanzuo.view.presenter.PayOrderPresenter;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import top.limuyang2.customldialog.MaterialMsgDialog;

public class POrderPayMoneyActivity extends BaseActivity<PayOrderPresenter> implements PayOrderContract.PayOrderView {


    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.rb_pay_zfb)
    RadioButton rbPayZfb;
    @BindView(R.id.rb_pay_wx)
    RadioButton rbPayWx;
    @BindView(R.id.txt_right)
    TextView txtRight;
    @BindView(R.id.txt_price)
    TextView txtPrice;
    @BindView(R.id.realImg)
    ImageView realImg;
    private MaterialMsgDialog dialog;
    private ZDYTipDialog payDialog;
    /**
     * While false, both back paths show the quit confirmation instead of finishing straight away.
     */
    private boolean isPay=false;

    @Override
    protected int getLayout() {
        return R.layout.activity_pay_order;
    }

    @Override
    protected void initEventAndData() {
        txtRight.setText("");
        // getExtras() is dereferenced without a check, so starting this screen without extras
        // throws here.
        txtPrice.setText("￥"+getIntent().getExtras().getString("price"));
        txtTitle.setText("支付订单");
        Glide.with(mContext).load(getIntent().getExtras().getString("imgSrc")).into(realImg);

        // Built once and reused by exit(). The first button writes the unpaid marker and closes
        // the screen; the "继续支付" button only dismisses, so the user stays on the payment screen.
        dialog= MyDialog.showMaterialDialog(getSupportFragmentManager(), "退出提示", "当前未支付成功，确认退出吗", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Stores the unpaid outcome before finishing, so whatever reads "isSuccess" after
                // this screen sees "1".
                SPUtils.put(mContext,"isSuccess","1");
                POrderPayMoneyActivity.this.finish();
            }
        }, "继续支付", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Success dialog shared by the Alipay handler and the onResume flag check; its button
        // stores "0" and closes the screen.
        payDialog=new ZDYTipDialog(POrderPayMoneyActivity.this,"支付成功", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payDialog.dismiss();
                SPUtils.put(mContext,"isSuccess","0");
                finish();
            }
        });

    }

    @Override
    protected void createPresenter() {
        mPresenter=new PayOrderPresenter(this, this);

    }


    @Override
    public void hideProgress() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("WEBVIEWCLICK","onResume");
        // The flag defaults to "0" when absent. It is reset before the dialog is shown, so a later
        // resume does not show the success dialog a second time.
        if("1".equals(SPUtils.get(POrderPayMoneyActivity.this,"pay","0").toString())){
            SPUtils.put(POrderPayMoneyActivity.this,"pay","0");
            payDialog.show();
        }
    }

    private void exit(){
        if(!isPay){
            dialog.show();
        }else{
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        exit();
    }
    @OnClick({R.id.txt_back, R.id.btn_ok,R.id.xkxy_check})
    public void onViewClicked(View view) {
        Bundle bundle=new Bundle();
        switch (view.getId()) {
            case R.id.txt_back:
                exit();
                break;
            case R.id.xkxy_check:
                // Opens the detail screen with the fixed id "33".
                bundle.putString("id","33");
                StartActivityUtil.startActivity(POrderPayMoneyActivity.this,NewsDetailActivity.class,bundle);
                break;
            case R.id.btn_ok:
                 // The channel is "alipay" when the Alipay radio button is checked and "wxpay"
                 // otherwise, including when neither is checked.
                 mPresenter.getPOrderPayInfo(token,getIntent().getExtras().getString("order_id"),rbPayZfb.isChecked()?"alipay":"wxpay");
                break;
        }
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtil.getInstance().showErrorMsg(msg);
    }

    @Override
    public void payWxInfo(JSONObject weichat_pay) {
        try {
            // Needs a "pay_parameters" object holding partnerid, prepayid, noncestr, timestamp and
            // sign. If any of them is missing, a JSONException skips the request and only prints a
            // stack trace.
            JSONObject wxInfo = weichat_pay.getJSONObject("pay_parameters");
            PayReq req = new PayReq();
            req.appId = "YOUR_WX_APP_ID";
            req.partnerId = wxInfo.getString("partnerid");
            req.prepayId = wxInfo.getString("prepayid");
            req.nonceStr = wxInfo.getString("noncestr");
            req.timeStamp = wxInfo.getString("timestamp");
            req.packageValue = "Sign=WXPay";
            req.sign = wxInfo.getString("sign");
            // Only sends the request. The payment result does not come back to this method.
            TimeControlApplication.getIwxapi().sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void payAliayInfo(String alipay) {
        payZFB(alipay);
    }

    private void payZFB( final String payInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {

                PayTask alipay = new PayTask(POrderPayMoneyActivity.this);
                // payV2 blocks until the user finishes in the Alipay flow, which is why it runs on
                // its own thread rather than the main thread.
                Map<String, String> result = alipay.payV2(payInfo, true);
                Message msg = new Message();
                // The handler never reads what, so every message is treated as a payment result.
                msg.what = 1;
                msg.obj = result;
                zfbHandle.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    /**
     * Created without a Looper argument while the activity is being constructed, so it belongs to
     * the main thread and can touch views in handleMessage.
     */
    private Handler zfbHandle =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try{
                //将msg转换成json字符串
                GsonBuilder builder = new GsonBuilder();
                builder.serializeNulls();

                Gson gson = builder.create();
                // The result map is turned into JSON text and parsed again so org.json getters can
                // be used. For example, {"resultStatus":"9000","memo":"…"} yields getInt 9000,
                // because getInt converts numeric strings.
                JSONObject object = new JSONObject(gson.toJson(msg.obj));
                // The memo text is shown for every outcome, success included.
                ToastUtil.getInstance().showErrorMsg(object.getString("memo"));
                // Only status 9000 counts as paid. Any other status writes nothing to "isSuccess".
                if( object.getInt("resultStatus")==9000){
                   payDialog.show();
                    SPUtils.put(mContext,"isSuccess","0");
                }
            } catch (JSONException jsonException) {
                ToastUtil.getInstance().showErrorMsg("支付发生错误");
                SPUtils.put(mContext,"isSuccess","1");
            }
        }
    };
}
