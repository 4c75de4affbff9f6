/*
 * Shows a page under its title. initEventAndData reads "title" and "url" from the intent extras,
 * enables JavaScript and loads the address.
 */
package com.priratix.ruanzuo.view.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.priratix.ruanzuo.R;
import com.priratix.ruanzuo.base.BaseActivity;

/**
 * Shows the "url" extra in a WebView under the "title" extra.
 */
public class WebviewActivity extends BaseActivity {
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.webview)
    WebView webview;

    @Override
    protected int getLayout() {
        return R.layout.activity_webview;
    }

    @Override
    protected void createPresenter() {
    }

    @Override
    protected void initEventAndData() {
        txtTitle.setText(getIntent().getStringExtra("title"));
        webview.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links that are followed inside this WebView instead of
        // passing them to a browser app.
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(getIntent().getStringExtra("url"));
    }

    @OnClick(R.id.txt_back)
    public void onViewClicked() {
        finish();
    }
}
