/*
 * Runs a fixed setup for each screen: it reads the saved token, prepares a loading dialog that
 * cannot be cancelled, shows the subclass layout, binds views, and only then asks the subclass for
 * its presenter and first data. onDestroy releases the dialog and the bindings. The remaining
 * methods are small helpers for the dialog, the status bar colour, permissions and file paths.
 */
package com.priratix.ruanzuo.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.common.mvpbase.BasePresenter;
import com.common.util.SPUtils;
import com.common.util.ToastUtil;
import com.priratix.ruanzuo.fragment.ui.IndexFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Inflates getLayout(), binds ButterKnife, then calls createPresenter() and initEventAndData().
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity {
    protected Context mContext;
    protected P mPresenter;
    protected String token;
    protected ProgressDialog loadingDialog;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // token is "" when none has been saved.
        token = SPUtils.get(this, "token", "").toString();
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("加载中...");
        loadingDialog.setCancelable(false);
        setContentView(getLayout());
        // Binding must follow setContentView, since ButterKnife looks the views up in the inflated
        // layout. The presenter is created before initEventAndData, so that code can use
        // mPresenter.
        unbinder = ButterKnife.bind(this);
        createPresenter();
        initEventAndData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A user may log in while this activity lives on: read the stored token again.
        token = SPUtils.get(this, "token", "").toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loadingDialog.dismiss();
        unbinder.unbind();
    }

    protected abstract int getLayout();

    protected abstract void createPresenter();

    protected abstract void initEventAndData();

    public void showProgress() {
        loadingDialog.show();
    }

    public void hideProgress() {
        loadingDialog.dismiss();
    }

    protected void setStatusBar(int color) {
        // The window paints the status bar colour only with this flag set, and setStatusBarColor
        // needs API 21.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(color);
    }

    protected boolean checkPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    protected void requestPermission(String permission, String label) {
        ToastUtil.getInstance().showErrorMsg("请授予" + label);
        // Request code 1 comes back in onRequestPermissionsResult. ToastUtil must have been
        // initialised for the hint to show.
        ActivityCompat.requestPermissions(this, new String[]{permission}, 1);
    }

    public String getRealFilePath(Context context, Uri uri) {
        return IndexFragment.getRealFilePath(context, uri);
    }
}
