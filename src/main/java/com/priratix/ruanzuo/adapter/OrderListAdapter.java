/*
 * Binds each OrderListBean.Item to an order row with photo, order number, price, creation time,
 * payment status and action buttons. The row's look depends on two fields: status, and whether
 * photo_url is already an absolute URL. Clicks on detail, pay, pay2 and delorder are registered,
 * so the owning screen receives them through the adapter's child-click listener.
 */
package com.priratix.ruanzuo.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.glide.GlideUtils;
import com.priratix.ruanzuo.R;
import com.priratix.ruanzuo.domain.OrderListBean;
import com.priratix.ruanzuo.view.ui.MyOrderOneActivity;

import java.util.List;

public class OrderListAdapter extends BaseQuickAdapter<OrderListBean.Item, BaseViewHolder> {
    public OrderListAdapter(int layoutResId, @Nullable List<OrderListBean.Item> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderListBean.Item item) {
        ImageView imageView = helper.getView(R.id.img);
        // photo_url must be non-null. A value that already starts with "http" is used as is, and
        // any other value is treated as a path under the fixed order host.
        GlideUtils.showImageView(
                mContext,
                null,
                item.photo_url.startsWith("http")? item.photo_url : "http://orders.example/" + item.photo_url,
                imageView
        );

        helper.setText(R.id.txt_code, "订单编号:" + item.order_num);
        helper.setText(R.id.txt_price, "价格:￥" + item.allprice);
        helper.setText(R.id.txt_time, item.create_time);

        TextView textView=helper.getView(R.id.txt_status);

        if (MyOrderOneActivity.isDel == 1) {
            helper.setVisible(R.id.delorder, true);
        } else {
            helper.setVisible(R.id.delorder, true);
        }

        textView.setTextColor(mContext.getResources().getColor(R.color.red));
        // Only the exact string "1" counts as unpaid, which shows "待支付" and a "去支付" button on the
        // primary color. Any other status, null included, shows "已支付" and a blue "下载" button.
        if ("1".equals(item.status)) {
            helper.setText(R.id.txt_status, "待支付");
            helper.setText(R.id.pay, "去支付");
            helper.getView(R.id.pay).setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
        } else {
            helper.setText(R.id.txt_status, "已支付");
            helper.setText(R.id.pay, "下载");
            helper.getView(R.id.pay).setBackgroundColor(mContext.getResources().getColor(R.color.blue));
        }


        if (item.photo_url.startsWith("http")) {
            helper.getView(R.id.txt_price).setVisibility(View.GONE);
            if (item.photo_url.contains("rainbow")) {
                helper.getView(R.id.pay2).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.pay2).setVisibility(View.GONE);
            }
        } else {
            helper.getView(R.id.txt_price).setVisibility(View.VISIBLE);
            helper.getView(R.id.pay2).setVisibility(View.GONE);
        }

        helper.addOnClickListener(R.id.detail).addOnClickListener(R.id.pay).addOnClickListener(R.id.pay2);
        helper.addOnClickListener(R.id.detail).addOnClickListener(R.id.delorder);
    }
}
