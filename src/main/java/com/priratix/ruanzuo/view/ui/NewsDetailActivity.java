/*
 * Shows one article's detail. initEventAndData passes the "id" extra to the QuestionPresenter made
 * in createPresenter, and the presenter calls back showDetail with the loaded bean or errorMsg
 * with a message. showDetail puts the title in both the header and the title bar, then fills the
 * date/read-count line and keywords, loads an optional image and renders the HTML content. The
 * list and progress callbacks do nothing here.
 */
package com.priratix.ruanzuo.view.ui;

import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.glide.GlideUtils;
import com.common.util.ToastUtil;
import com.priratix.ruanzuo.R;
import com.priratix.ruanzuo.base.BaseActivity;
import com.priratix.ruanzuo.domain.QuestionBean;
import com.priratix.ruanzuo.view.contract.QuestionContract;
import com.priratix.ruanzuo.view.presenter.QuestionPresenter;

import java.util.List;

public class NewsDetailActivity extends BaseActivity<QuestionPresenter> implements QuestionContract.QuestionView {
    @BindView(R.id.read_img)
    ImageView readImg;
    @BindView(R.id.read_small_title)
    TextView readSmallTitle;
    @BindView(R.id.read_content)
    TextView readContent;
    @BindView(R.id.read_data_v)
    TextView readDataV;
    @BindView(R.id.titleOne)
    TextView titleOne;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @Override
    protected int getLayout() {
        return R.layout.activity_new_detail;
    }

    @Override
    protected void initEventAndData() {
        // getExtras() is null for an intent without extras, so callers must pass a Bundle holding
        // "id".
        mPresenter.getDetail(getIntent().getExtras().getString("id"));
    }

    @Override
    protected void createPresenter() {
        mPresenter = new QuestionPresenter(this, this);
    }

    @OnClick(R.id.txt_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void errorMsg(String msg) {
        ToastUtil.getInstance().showErrorMsg(msg);
    }

    @Override
    public void showList(List<QuestionBean> questionList) {

    }

    @Override
    public void showDetail(QuestionBean bean) {

        titleOne.setText(bean.title);
        txtTitle.setText(bean.title);
        // A pubtime of "x" and a clicknum of 12 display as "x | 12 次阅读".
        readDataV.setText(bean.pubtime + " | " + bean.clicknum + " 次阅读");
        readSmallTitle.setText(bean.keywords);
        // The image loads only when bigimg is non-null and non-empty. The relative path gets the
        // fixed host prefix.
        if (bean.bigimg != null && !"".equals(bean.bigimg)) {
            GlideUtils.showImageViewToRound(this, null, "http://api.example/" + bean.bigimg, readImg, 5);
        }
        // Html.fromHtml turns the content's markup into styled text for the TextView.
        readContent.setText(Html.fromHtml(bean.content));
    }
}
