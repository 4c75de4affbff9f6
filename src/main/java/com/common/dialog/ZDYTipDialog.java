/*
 * A one-button notice dialog that takes its title, button text and click listener in the
 * constructor and binds them to views in the zdy_tip_dialog layout. The back key and touching
 * outside cannot close it.
 */
package com.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.common.net.R;

/**
 * 自定义弹出框
 */

public class ZDYTipDialog extends Dialog {

    private String title="";
    private String okStr="确定";
    private View.OnClickListener okListener;

    TextView txtTitle,txtOk;


    /**
     * Fields are stored before init runs because init reads them. With cancelling disabled, the
     * dialog closes only when dismiss is called in code, for example from onOkclick.
     */
    public ZDYTipDialog(Context context,String title,String okStr,View.OnClickListener onOkclick) {
        super(context, R.style.MyDialogStyle);
        this.title=title;
        this.okStr=okStr;
        this.okListener=onOkclick;
        setCancelable(false);
        setCanceledOnTouchOutside(false);//点击外部区域是否消失
        init();
    }

    private void init() {
        this.setContentView(R.layout.zdy_tip_dialog);

        txtTitle= findViewById(R.id.txt_title);
        txtTitle.setText(title);

        txtOk= findViewById(R.id.txt_ok);
        txtOk.setText(okStr);
        txtOk.setOnClickListener(okListener);
    }

    /**
     * 设置自定义确认按钮文字字体颜色
     */
    private void setOkTxtColor(int color){
        txtOk.setTextColor(color);
    }
    /**
     * 设置标题文字字体颜色
     */
    private void seTitlekTxtColor(int color){
        txtTitle.setTextColor(color);
    }

    /**
     * 设置自定义弹框标题
     */
    public void setTitle(String title){
        // This String overload sets the text of the layout's title view rather than the window
        // title set by Dialog.setTitle(CharSequence).
        txtTitle.setText(title);
    }


    /**
     * 设置确认按钮文字
     */
    public void setOkStr(String okStr) {
        txtOk.setText(okStr);
    }



    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Closes the dialog passed in, which need not be this one, and returns without doing anything
     * when it is null.
     */
    public void dismissDialog(ZDYTipDialog loading) {
        if (loading == null){
            return;
        }
        loading.dismiss();
    }



}
