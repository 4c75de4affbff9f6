/*
 * Shows a paged order list for one of three tabs, with CURRENT_TYPE choosing the loader: 0 uses
 * getList, 1 uses getOrderList(2) and 2 uses getOrderList(3). initEventAndData reads the intent
 * extras, picks the starting tab and wires the refresh/load-more listener. Each tab button sets
 * CURRENT_TYPE and posts a "refresh" MessageEvent; Event receives it and calls autoRefresh, which
 * reloads page 1 through the same dispatch. Both loaders share page and items: page 1 replaces the
 * list and later pages append to it. onResume stores the user's endtime2, and getList uses that
 * value to set each tab-0 row's status, which decides whether a pay click opens payment or a
 * download.
 */
package com.priratix.ruanzuo.view.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.event.MessageEvent;
import com.common.net.entity.SubjectPost;
import com.common.net.listener.HttpOnNextListener;
import com.common.net.subscribers.ProgressSubscriber;
import com.common.preimgloader.StartPreViewActivityUtil;
import com.common.util.DateUtil;
import com.common.util.LogUtil;
import com.common.util.RecycleViewDivider;
import com.common.util.SPUtils;
import com.common.util.StartActivityUtil;
import com.common.util.ToastUtil;
import com.google.gson.GsonBuilder;
import com.priratix.ruanzuo.R;
import com.priratix.ruanzuo.adapter.OrderListAdapter;
import com.priratix.ruanzuo.base.BaseActivity;
import com.priratix.ruanzuo.common.Config;
import com.priratix.ruanzuo.domain.OrderListBean;
import com.priratix.ruanzuo.http.HttpManager;
import com.priratix.ruanzuo.util.DownloadService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.limuyang2.customldialog.MaterialMsgDialog;

public class MyOrderOneActivity extends BaseActivity {

    /**
     * Selects the list endpoint and the delete call. It is static, so every instance shares it,
     * and initEventAndData resets it to 2 on each start.
     */
    public static int CURRENT_TYPE = 2;
    /**
     * Records which loader ran last: getList sets it to 1 and getOrderList sets it to 0.
     */
    public static int isDel = 0;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.kt_btn)
    Button kt_btn;
    @BindView(R.id.hb_btn)
    RadioButton hb_btn;
    @BindView(R.id.zjz_btn)
    Button zjz_btn;

    OrderListAdapter orderListAdapter;

    /**
     * Filled from the "type" extra. getOrderList's parameter has the same name and shadows this
     * field there.
     */
    int type = 2;
    /**
     * One-based page sent as "p". Refresh and delete reset it to 1, load-more increments it, and a
     * failed load rolls it back while it is above 1.
     */
    int page = 1;



    @Override
    protected int getLayout() {
        return R.layout.activity_my_order;
    }

    @Override
    protected void createPresenter() {

    }
    private MaterialMsgDialog dialog;
    /**
     * The adapter is built on this same list instance, so loaders change it in place and then call
     * notifyDataSetChanged.
     */
    private List<OrderListBean.Item> items = new ArrayList<>();
    /**
     * Made to write nulls during initEventAndData. The loaders use it to turn the response object
     * back into JSON text for org.json, then parse each row with Gson.
     */
    GsonBuilder builder = new GsonBuilder();

    @Override
    protected void initEventAndData() {
        // The subscription lets Event receive the tab buttons' "refresh" posts; onDestroy removes
        // it.
        EventBus.getDefault().register(this);
        //禁止截屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        builder.serializeNulls();
        CURRENT_TYPE = 2;
        isDel = 0;
        // getExtras() returns null for an intent without extras, so this screen must be started
        // with a Bundle holding "type" and "title".
        type = getIntent().getExtras().getInt("type");
        txtTitle.setText(getIntent().getExtras().getString("title"));
        // When a "type1" extra is present, the screen opens on tab 0 and loads its first page
        // directly, because page is still 1 here.
        if (getIntent().getExtras().getString("type1") != null && getIntent().getExtras().getString("type1") != null) {
            hb_btn.setChecked(true);
            // Tab 0 is current, so load-more, pay and delete use tab 0's calls too.
            CURRENT_TYPE = 0;
            getList();
        } else {
            // Otherwise the list is loaded through the refresh path, which reaches onRefresh below
            // with CURRENT_TYPE 2, so getOrderList(3) runs.
            refresh.autoRefresh();
        }
        orderListAdapter = new OrderListAdapter(R.layout.item_order, items);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL));
        recyclerview.setAdapter(orderListAdapter);
        // Refresh and load-more use the same CURRENT_TYPE dispatch and differ only in how they set
        // page before the call.
        refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request; a failed request rolls it back.
                page++;
                if (CURRENT_TYPE == 0) {
                    getList();
                } else if (CURRENT_TYPE == 1) {
                    getOrderList(2);
                } else if (CURRENT_TYPE == 2) {
                    getOrderList(3);
                }

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // With page at 1, the loader's onNext clears items before adding rows, so a
                // refresh replaces the list instead of appending to it.
                page = 1;
                if (CURRENT_TYPE == 0) {
                    getList();
                } else if (CURRENT_TYPE == 1) {
                    getOrderList(2);
                } else if (CURRENT_TYPE == 2) {
                    getOrderList(3);
                }
            }
        });
        // Each tab button only sets CURRENT_TYPE. The reload runs through the posted event, which
        // reaches Event and calls autoRefresh.
        kt_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CURRENT_TYPE = 2;
                EventBus.getDefault().post(new MessageEvent("refresh"));
            }
        });
        hb_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CURRENT_TYPE = 0;
                EventBus.getDefault().post(new MessageEvent("refresh"));
            }
        });
        zjz_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CURRENT_TYPE = 1;
                EventBus.getDefault().post(new MessageEvent("refresh"));
            }
        });
        // Routes each row's child click by view id: pay, delorder or pay2, with any other child
        // opening the photo preview.
        orderListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.pay) {
                    // A row whose status is "1" opens payment and any other status starts a
                    // download. For tab 0, getList has already overwritten status from endtime2.
                    if ("1".equals(items.get(position).status)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("order_id", items.get(position).id);
                        bundle.putString("price", items.get(position).allprice);
                        bundle.putString("imgSrc", items.get(position).photo_url);
                        if (CURRENT_TYPE == 0) {
                            // The "qqqq" extra is added only when the pay click comes from tab 0.
                            bundle.putString("qqqq", "1");
                        }
                        StartActivityUtil.startActivity(MyOrderOneActivity.this, OrderPayMoneyActivity.class, bundle);
                    } else {
                        // Config.DOWNTYPE is set globally before the service starts, and the same
                        // tab is also passed as the "type" extra. The file name is the current
                        // time in milliseconds.
                        Config.DOWNTYPE = CURRENT_TYPE;
                        Intent intent = new Intent(MyOrderOneActivity.this, DownloadService.class);
                        intent.putExtra("name", System.currentTimeMillis() + "");
                        intent.putExtra("url", items.get(position).photo_url);
                        intent.putExtra("type", CURRENT_TYPE);
                        startService(intent);
                    }

                } else if (view.getId() == R.id.delorder) {
                    // Tabs 1 and 2 delete through cancelOrder and tab 0 through cancelPOrder. Both
                    // reload page 1 when the delete succeeds.
                    String order_id = items.get(position).id;
                    Log.d("WEBVIEWCLICK", "order_id" + order_id);
                    if (CURRENT_TYPE == 1 || CURRENT_TYPE == 2) {
                        cancelOrder(order_id, CURRENT_TYPE);
                    } else {
                        cancelPOrder(order_id);
                    }
                } else if (view.getId() == R.id.pay2) {
                    // Rows whose design_id holds the text "null" ignore the re-edit click.
                    if ("null".equals(items.get(position).design_id)) {
                        return;
                    }
                    // Opens the web editor with the row's photo URL and sends design_id under both
                    // "design_id" and "kindId". finish() then removes this list from the back
                    // stack.
                    Intent intent = new Intent(mContext, WebviewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", items.get(position).photo_url);
                    bundle.putString("title", "重新编辑");
                    bundle.putString("order_id", items.get(position).id);
                    bundle.putString("design_id", items.get(position).design_id);
                    bundle.putString("kindId", items.get(position).design_id);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                } else {
                    // Paths that start with "http" (https included) pass through unchanged; others
                    // get the fixed host prefix, so "a/b.png" becomes that host followed by
                    // "a/b.png".
                    StartPreViewActivityUtil.startPre(new ArrayList<String>(Arrays.asList(items.get(position).photo_url.startsWith("http") ? items.get(position).photo_url : "http://api.example/" + items.get(position).photo_url)), MyOrderOneActivity.this, 0);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Map map = new HashMap<>();
        map.put("token", SPUtils.get(mContext,"token",""));
        SubjectPost subjectPost = new SubjectPost(new ProgressSubscriber(new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                GsonBuilder builder = new GsonBuilder();
                builder.serializeNulls();
                try {
                    // If "user_msg" or "endtime2" is missing, a JSONException is thrown and
                    // printed, and both the stored endtime2 and the list stay unchanged.
                    JSONObject userObject = new JSONObject(builder.create().toJson(o));
                    JSONObject meObject = userObject.getJSONObject("user_msg");
                    SPUtils.put(mContext,"endtime2",meObject.getString("endtime2"));
                    if(CURRENT_TYPE == 0){
                        page = 1;
                        getList();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onFail(Object o) {
                ToastUtil.getInstance().showErrorMsg(o.toString());
            }
        }, mContext, false, false, "支付中..."), map);
        HttpManager.getInstance().getUserMsg(subjectPost);
    }

    /**
     * Writes PNG data under a ".jpg" name in the external storage root. Returns the absolute path,
     * or null on an IOException; the stream is closed either way.
     */
    public String saveImage(Bitmap bmp) {
        File appDir = new File(Environment.getExternalStorageDirectory().getPath());
        // mkdir creates only the final directory and its result is not checked, so a failure shows
        // up later as the IOException from the stream.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Tab 0's loader: posts token, page, an empty status and a page size of 10 to getPorderList.
     */
    private void getList() {
        isDel = 1;
        Map map = new HashMap<>();
        map.put("token", token);
        map.put("p", page);
        map.put("status", "");
        map.put("per", "10");
        // The logged copy drops the token, so only the paging fields are written to the log.
        Map logMap = new HashMap<>(map);
        logMap.remove("token");
        LogUtil.d("afsadf", logMap.toString());
        SubjectPost subjectPost = new SubjectPost(new ProgressSubscriber(new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                LogUtil.d("dsfasdf", o.toString());
                // The refresh indicators are finished before parsing, so a JSONException below
                // leaves no spinner running.
                refresh.finishLoadMore();
                refresh.finishRefresh();
                try {
                    // Page 1 replaces the list and later pages append to it, so a load-more with
                    // page 2 keeps page 1's rows.
                    if (page == 1) {
                        items.clear();
                    }
                    JSONObject jsonObject = new JSONObject(builder.create().toJson(o));
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Every "amp;" is removed from each row's JSON text, which turns "&amp;"
                        // into "&" before parsing.
                        items.add(builder.create().fromJson(jsonArray.getJSONObject(i).toString().replaceAll("amp;",""), OrderListBean.Item.class));
                        // Each new row's server status is overwritten here. When a stored endtime2
                        // exists, DateUtil.compareToCurTime decides: a result of 1 or more gives
                        // "1" and anything lower gives "2". When endtime2 is empty or the text
                        // "null", every row gets "1" and its pay click opens payment.
                        if(!"null".equals(SPUtils.get(mContext,"endtime2",""))&&!"".equals(SPUtils.get(mContext,"endtime2",""))) {
                            int time = DateUtil.compareToCurTime(SPUtils.get(mContext, "endtime2", "").toString());
                            if (time >= 1) {
                                // The index size()-1 is the row added just above.
                                items.get(items.size()-1).status = "1";
                            }else{
                                items.get(items.size()-1).status = "2";
                            }
                        }else{
                            items.get(items.size()-1).status="1";
                        }
                    }
                    LogUtil.d("afsadf", jsonArray.toString());
                    // The adapter is notified once, after all rows of the page are added.
                    orderListAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onFail(Object o) {
                // refresh is null once onDestroy has unbound the views.
                if (refresh != null) {
                    refresh.finishLoadMore();
                    refresh.finishRefresh();
                }
                // Undoes the load-more increment so the next load-more asks for the same page
                // again. Page 1 is left as it is.
                if (page > 1) {
                    page--;
                }
            }
        }, this, false, false, "获取会员配置中..."), map);
        HttpManager.getInstance().getPorderList(subjectPost);
    }

    /**
     * Loader for tabs 1 and 2. The type argument is 2 or 3 and is sent as "type" to getOrderList.
     * Paging is the same as in getList, but the rows keep their server status and their "amp;"
     * text.
     */
    private void getOrderList(int type) {
        isDel = 0;
        Map map = new HashMap<>();
        map.put("token", token);
        map.put("type", type);
        map.put("p", page);
        map.put("status", "");
        map.put("per", "10");
        SubjectPost subjectPost = new SubjectPost(new ProgressSubscriber(new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                refresh.finishLoadMore();
                refresh.finishRefresh();
                try {
                    if (page == 1) {
                        items.clear();
                    }
                    JSONObject jsonObject = new JSONObject(builder.create().toJson(o));
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                            items.add(builder.create().fromJson(jsonArray.getJSONObject(i).toString(), OrderListBean.Item.class));
                    }

                    orderListAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onFail(Object o) {
                // refresh is null once onDestroy has unbound the views.
                if (refresh != null) {
                    refresh.finishLoadMore();
                    refresh.finishRefresh();
                }
                if (page > 1) {
                    page--;
                }
            }
        }, this, false, false, "获取会员配置中..."), map);
        HttpManager.getInstance().getOrderList(subjectPost);
    }

    /**
     * Deletes an order from tab 1 or 2 and then reloads that tab from page 1. A failure shows the
     * error object as a short toast.
     */
    private void cancelOrder(String order_id, int type) {
        Map map = new HashMap<>();
        map.put("token", token);
        map.put("order_id", "" + order_id);
        Map logMap = new HashMap<>(map);
        logMap.remove("token");
        LogUtil.d("afsadf", logMap.toString());
        SubjectPost subjectPost = new SubjectPost(new ProgressSubscriber(new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                // After a cancel, the current tab reloads from page 1, so the list is cleared.
                page = 1;
                if (CURRENT_TYPE == 1) {
                    getOrderList(2);
                } else if (CURRENT_TYPE == 2) {
                    getOrderList(3);
                }

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onFail(Object o) {
                Toast.makeText(MyOrderOneActivity.this, o + "", Toast.LENGTH_SHORT).show();
            }
        }, this, true, false, "删除订单中..."), map);
        HttpManager.getInstance().cancelorder(subjectPost);
    }

    /**
     * Deletes a tab-0 order and then reloads page 1 through getList. If the call fails, nothing is
     * shown and the list is left unchanged.
     */
    private void cancelPOrder(String order_id) {
        Map map = new HashMap<>();
        map.put("token", token);
        map.put("order_id", "" + order_id);
        Map logMap = new HashMap<>(map);
        logMap.remove("token");
        LogUtil.d("afsadf", logMap.toString());
        SubjectPost subjectPost = new SubjectPost(new ProgressSubscriber(new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {

                // Reloads tab 0 from page 1.
                page = 1;
                getList();
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onFail(Object o) {

            }
        }, this, true, false, "删除订单中..."), map);
        HttpManager.getInstance().cancelPorder(subjectPost);
    }

    @OnClick(R.id.txt_back)
    public void onViewClicked() {
        finish();
    }

    @Subscribe
    public void Event(MessageEvent event) {
        if (event != null && "refresh".equals(event.getMessage())) {
            refresh.autoRefresh();
        } else if(!event.getMessage().contains("#")){
            refresh.autoRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
