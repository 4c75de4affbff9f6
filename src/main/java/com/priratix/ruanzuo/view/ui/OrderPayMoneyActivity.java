/*
 * Lets the user pay for the order passed in the intent, or for one of two priced plans, through
 * Alipay or WeChat Pay. initEventAndData reads the extras: price, order_id, imgSrc, and a "qqqq"
 * flag that swaps the plan labels and endpoints. It builds the exit and success dialogs and starts
 * getFee, whose reply fills objs with the plan rows that the second and third radio buttons index
 * later. On confirm, onViewClicked asks PayOrderPresenter for pay info, and the PayOrderContract
 * callbacks payAliayInfo and payWxInfo start the payment. A successful payment shows payDialog,
 * which closes with RESULT_OK for the order; for a plan it calls getPayForm first.
 */
package com.priratix.ruanzuo.view.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.common.dialog.MyDialog;
import com.common.dialog.ZDYTipDialog;
import com.common.util.LogUtil;
import com.common.util.SPUtils;
import com.common.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.priratix.ruanzuo.R;
import com.priratix.ruanzuo.app.TimeControlApplication;
import com.priratix.ruanzuo.base.BaseActivity;
import com.priratix.ruanzuo.view.contract.PayOrderContract;
import com.priratix.ruanzuo.view.presenter.PayOrderPresenter;
import com.tencent.mm.opensdk.modelpay.PayReq;

import cz.msebera.android.httpclient.Header;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.limuyang2.customldialog.MaterialMsgDialog;

public class OrderPayMoneyActivity extends BaseActivity<PayOrderPresenter> implements PayOrderContract.PayOrderView {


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
    @BindView(R.id.txt_price1)
    TextView txt_price1;
    @BindView(R.id.txt_price2)
    TextView txt_price2;
    @BindView(R.id.realImg)
    ImageView realImg;
    @BindView(R.id.xkxy_check)
    LinearLayout xkxy_check;
    @BindView(R.id.oneRbtn)
    RadioButton oneRbtn;
    @BindView(R.id.twoRbtn)
    RadioButton twoRbtn;
    @BindView(R.id.threeRbtn)
    RadioButton threeRbtn;
    /**
     * Exit confirmation: "取消" dismisses it and finishes the activity, while "继续支付" only dismisses
     * it.
     */
    private MaterialMsgDialog dialog;
    /**
     * Read only by exit; while it is false, back shows the confirmation dialog instead of
     * finishing.
     */
    private boolean isPay = false;
    /**
     * Created in initEventAndData; zfbHandle and onResume both show it, so they rely on that setup
     * having run.
     */
    private ZDYTipDialog payDialog;

    /**
     * Created with the no-argument constructor during activity construction, so it uses the main
     * looper and handleMessage may touch dialogs. It receives the Alipay result map that payZFB
     * posts from its worker thread.
     */
    private Handler zfbHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // The result map is turned into JSON with Gson and parsed again so its fields can
                // be read through JSONObject; serializeNulls keeps keys whose value is null.
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.serializeNulls();
                Gson gson = gsonBuilder.create();
                JSONObject jsonObject = new JSONObject(gson.toJson(msg.obj));
                // The memo is shown whatever the status is. A missing memo or resultStatus key
                // throws JSONException and takes the catch branch. getInt also accepts a numeric
                // string, so "9000" reads as 9000.
                ToastUtil.getInstance().showErrorMsg(jsonObject.getString("memo"));
                // Alipay result status 9000 means the payment succeeded
                if (jsonObject.getInt("resultStatus") == 9000) {
                    payDialog.show();
                    // Stores "0" under "isSuccess" on success; the catch branch stores "1".
                    SPUtils.put(mContext, "isSuccess", "0");
                }
            } catch (JSONException e) {
                ToastUtil.getInstance().showErrorMsg("支付发生错误");
                SPUtils.put(mContext, "isSuccess", "1");
            }
        }
    };

    @Override
    protected void initEventAndData() {

        txtRight.setText("");
        xkxy_check.setVisibility(View.GONE);
        // Requires non-null extras. A price of "9.90" is shown as ￥9.90元.
        txtPrice.setText("￥" + getIntent().getExtras().getString("price") + "元");
        txtTitle.setText("支付订单");
        // Kept for getPayForm, which sends it as order_id.
        orderId = getIntent().getExtras().getString("order_id");
        if (getIntent().getExtras().getString("imgSrc") != null) {
            // Values that start with "http", https included, load as they are. Any other value,
            // such as "img/a.png", gets the server base prepended.
            Glide.with(mContext).load(getIntent().getExtras().getString("imgSrc").startsWith("http") ? getIntent().getExtras().getString("imgSrc") : "http://app.example/" + getIntent().getExtras().getString("imgSrc")).into(realImg);
        } else {
            realImg.setVisibility(View.GONE);
        }

        dialog = MyDialog.showMaterialDialog(getSupportFragmentManager(), "退出提示", "当前未支付成功，确认退出吗",
                "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        finish();
                    }
                }, "继续支付", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        // Any non-null "qqqq" value selects the alternate mode. It hides ll_erase, preselects the
        // second plan and relabels both plans as 30-day and one-year memberships. onViewClicked
        // and getFee check the same extra to pick their endpoints.
        if (getIntent().getExtras().getString("qqqq")!=null){
            findViewById(R.id.ll_erase).setVisibility(View.GONE);
            twoRbtn.setChecked(true);
            twoRbtn.setText("30天会员所有模板不限次数制作下载");
            threeRbtn.setText("一年会员所有模板不限次数制作下载");
        }
          // getFee is asynchronous, so objs stays empty until its reply succeeds. Confirming a
          // plan before then ends in the JSONException branch with "未获取到套餐信息".
          getFee();

        payDialog = new ZDYTipDialog(this, "支付成功", "确定", new View.OnClickListener() {
            // 支付成功
            @Override
            public void onClick(View view) {
                payDialog.dismiss();

                // The first option paid for the passed order, so it is already complete. The plan
                // options still need getPayForm, which finishes only when the server returns code
                // 0.
                if (oneRbtn.isChecked()){
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                }else {
                    getPayForm();
                }

            }
        });

    }

    @Override
    protected void createPresenter() {
        mPresenter = new PayOrderPresenter(this, this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("WEBVIEWCLICK", "onResume");
        // A missing flag reads as the default "0" and shows nothing. The flag is reset before the
        // dialog is shown, so each time it is set to "1" yields one dialog, not one per resume.
        if ("1".equals(SPUtils.get(this, "pay", "0").toString())) {
            SPUtils.put(this, "pay", "0");
            payDialog.show();
        }
    }


    private void exit() {
        if (!isPay) {
            dialog.show();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    String orderId = "";
    /**
     * Plan rows from getFee. Row 0 backs twoRbtn and txt_price1, row 1 backs threeRbtn and
     * txt_price2, and each row needs "fee" and "price_id".
     */
    JSONArray objs = new JSONArray();
    @OnClick({R.id.txt_back, R.id.btn_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_back:
                exit();
                break;
            case R.id.btn_ok:
                // The first option pays order_id through getPOrderPayInfo when "qqqq" is set,
                // otherwise through getOrderPayInfo. The method is "alipay" only when rbPayZfb is
                // checked; any other state, including neither button checked, sends "wxpay".
                if (oneRbtn.isChecked()){
                    if (getIntent().getExtras().getString("qqqq")!=null){
                        mPresenter.getPOrderPayInfo(token,getIntent().getExtras().getString("order_id"),rbPayZfb.isChecked()?"alipay":"wxpay");

                    }else {
                        mPresenter.getOrderPayInfo(token,getIntent().getExtras().getString("order_id"),rbPayZfb.isChecked()?"alipay":"wxpay");

                    }
                }else if (twoRbtn.isChecked()){
                    // getJSONObject(0) throws when objs is empty or the row has no price_id, and
                    // the catch reports the missing plan. Plans go to getOrderPayInfo2 in "qqqq"
                    // mode and to getOrderPayInfo1 otherwise.
                    try {
                        if (getIntent().getExtras().getString("qqqq")!=null){
                            mPresenter.getOrderPayInfo2(token,objs.getJSONObject(0).getString("price_id"),rbPayZfb.isChecked()?"alipay":"wxpay");
                        }else {
                            mPresenter.getOrderPayInfo1(token,objs.getJSONObject(0).getString("price_id"),rbPayZfb.isChecked()?"alipay":"wxpay");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showErrorMsg("未获取到套餐信息");
                    }
                }else {
                    // The third option reads row 1, so a reply with fewer than two rows lands in
                    // the catch.
                    try {
                        if (getIntent().getExtras().getString("qqqq")!=null){
                            mPresenter.getOrderPayInfo2(token,objs.getJSONObject(1).getString("price_id"),rbPayZfb.isChecked()?"alipay":"wxpay");
                        }else {
                            mPresenter.getOrderPayInfo1(token,objs.getJSONObject(1).getString("price_id"),rbPayZfb.isChecked()?"alipay":"wxpay");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showErrorMsg("未获取到套餐信息");
                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_pay_order;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtil.getInstance().showErrorMsg(msg);
    }

    @Override
    public void payWxInfo(JSONObject obj) {
        try {
            // Replaces obj with the nested pay_parameters object. Any missing key throws before
            // sendReq, so no request is sent. "Sign=WXPay" is the fixed package value for WeChat
            // app payments.
            obj = obj.getJSONObject("pay_parameters");

            PayReq payReq = new PayReq();
            payReq.appId = "YOUR_WECHAT_APP_ID";
            payReq.partnerId = obj.getString("partnerid");
            payReq.prepayId = obj.getString("prepayid");
            payReq.nonceStr = obj.getString("noncestr");
            payReq.timeStamp = obj.getString("timestamp");
            payReq.packageValue = "Sign=WXPay";
            payReq.sign = obj.getString("sign");
            TimeControlApplication.getIwxapi().sendReq(payReq);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * 该订单支付成功后，提交支付方式信息接口 线下充值
     */
    private void getPayForm() {
        try {
            RequestParams params = new RequestParams();


            AsyncHttpClient client = new AsyncHttpClient();
            // The token is sent both as a header and as a form field.
            client.addHeader("token", token);
            params.put("token", token);
            params.put("order_id", orderId);
            params.put("pay_method", "offline");
            //该订单支付成功后，提交支付方式信息 线下充值

            client.post("https://app.example//app.php?c=Order&a=getPayForm", params, new TextHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    loadingDialog.show();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    loadingDialog.dismiss();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    ToastUtil.getInstance().showErrorMsg(responseString);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    LogUtil.e("backdata", responseString);
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        // Only code 0 closes the screen with RESULT_OK; any other code shows the
                        // server's msg. A body that is not JSON is only logged.
                        if (jsonObject.getInt("code") == 0) {
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            ToastUtil.getInstance().showErrorMsg(jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            LogUtil.e("backdata", e.toString());
        }
    }


    private void getFee() {
        try {
            RequestParams params = new RequestParams();


            AsyncHttpClient client = new AsyncHttpClient();
            client.addHeader("token", token);
            params.put("token", token);

            // The "qqqq" extra picks getFee2 instead of getFee, matching the plan set that
            // onViewClicked later pays through getOrderPayInfo2.
            client.post("https://app.example/" + (getIntent().getExtras().getString("qqqq")!=null?"/app.php?c=UserPay&a=getFee2":"/app.php?c=UserPay&a=getFee"), params, new TextHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    loadingDialog.show();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    loadingDialog.dismiss();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    ToastUtil.getInstance().showErrorMsg(responseString);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        // objs is replaced before the fees are read. With a one-row array,
                        // txt_price1 is set, then getJSONObject(1) throws, leaving txt_price2
                        // unchanged while objs keeps that single row.
                        if (jsonObject.getInt("code") == 0) {
                            objs = jsonObject.getJSONArray("data");
                            txt_price1.setText(objs.getJSONObject(0).getString("fee")+"元");
                            txt_price2.setText(objs.getJSONObject(1).getString("fee")+"元");
                        } else {
                            ToastUtil.getInstance().showErrorMsg(jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            LogUtil.e("backdata", e.toString());
        }
    }


    @Override
    public void payAliayInfo(String info) {
        payZFB(info);
    }

    /**
     * payV2 blocks while Alipay's payment UI runs, so it runs on a new thread; the true argument
     * asks the SDK to show its loading indicator. The result map goes back to the main thread
     * through zfbHandle.
     */
    private void payZFB(String payInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(OrderPayMoneyActivity.this);
                Map<String, String> result = alipay.payV2(payInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                zfbHandle.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


}
