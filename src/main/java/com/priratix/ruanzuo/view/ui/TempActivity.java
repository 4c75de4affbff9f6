/*
 * Browses poster templates by kind. A single request type, getImgList, returns both the kinds and
 * one kind's templates. Each answer refills the left ListView and the two-column grid together.
 * Tapping a kind repeats the request with its id. Tapping a template opens WebviewActivity with
 * the template's image address, title, template id and kind id.
 */
package com.priratix.ruanzuo.view.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.net.entity.SubjectPost;
import com.common.net.listener.HttpOnNextListener;
import com.common.net.subscribers.ProgressSubscriber;
import com.common.net.util.JSONUtils;
import com.common.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.priratix.ruanzuo.R;
import com.priratix.ruanzuo.adapter.HbLeftListAdapter;
import com.priratix.ruanzuo.adapter.HbListAdapter;
import com.priratix.ruanzuo.base.BaseActivity;
import com.priratix.ruanzuo.domain.HbBean;
import com.priratix.ruanzuo.domain.LeftBean;
import com.priratix.ruanzuo.http.HttpManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Poster templates: the kinds on the left, the chosen kind's templates beside them; a template
 * opens in WebviewActivity.
 */
public class TempActivity extends BaseActivity {
    @BindView(R.id.list_left)
    ListView listLeft;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    private HbLeftListAdapter leftAdapter;
    private HbListAdapter hbListAdapter;
    /**
     * Holds the kinds of the latest answer. The left list's click handler looks up ids by position
     * here. That only works because onNext gives the same list to leftAdapter, so positions on
     * screen and in this list stay in step.
     */
    private List<LeftBean> kinds = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.activity_temp;
    }

    @Override
    protected void createPresenter() {
    }

    @Override
    protected void initEventAndData() {
        leftAdapter = new HbLeftListAdapter(this);
        leftAdapter.setClick(true);
        listLeft.setAdapter(leftAdapter);
        listLeft.setOnItemClickListener((parent, view, position, id) -> {
            // The tapped kind is highlighted at once, before its templates arrive.
            leftAdapter.setCurrentItem(position);
            getImgList(kinds.get(position).id);
        });
        hbListAdapter = new HbListAdapter(R.layout.item_hb, new ArrayList<HbBean.PddRpBeanItem>());
        recyclerview.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerview.setAdapter(hbListAdapter);
        hbListAdapter.setOnItemClickListener((adapter, view, position) -> {
            HbBean.PddRpBeanItem item = hbListAdapter.getData().get(position);
            Intent intent = new Intent(mContext, WebviewActivity.class);
            Bundle bundle = new Bundle();
            // "https:" is put in front of designTemplateImageUrl. The address is expected to start
            // with "//", so the WebView gets a full URL.
            bundle.putString("url", "https:" + item.designTemplateImageUrl);
            bundle.putString("title", item.templateTitle);
            bundle.putString("design_id", item.designTemplateId);
            bundle.putString("kindId", item.designKindId);
            intent.putExtras(bundle);
            startActivity(intent);
        });
        // The first load sends no kindId. The server chooses which kind's templates come back with
        // the list of kinds.
        getImgList(null);
    }

    /**
     * Loads the kinds and the templates of kindId (the first kind when null).
     */
    private void getImgList(String kindId) {
        Map<String, Object> map = new HashMap<>();
        // A null id is left out of the form rather than sent empty.
        if (kindId != null) {
            map.put("kindId", kindId);
        }
        SubjectPost subjectPost = new SubjectPost(new ProgressSubscriber(new HttpOnNextListener() {
            @Override
            public void onNext(Object data) {
                JsonObject jsonObject = JSONUtils.getAsJsonObject(data);
                Gson gson = new Gson();
                // A TypeToken is needed because a generic List type can't be passed to Gson as a
                // plain class.
                kinds = gson.fromJson(jsonObject.get("kinds"), new TypeToken<List<LeftBean>>() {}.getType());
                leftAdapter.setData(kinds);
                // The same JSON object is parsed a second time as HbBean to get the template list
                // from queryDesignTemplateBeanList.
                hbListAdapter.setNewData(gson.fromJson(jsonObject, HbBean.class).queryDesignTemplateBeanList);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onFail(Object e) {
                // On failure only a toast is shown. Both lists keep their previous contents.
                ToastUtil.getInstance().showErrorMsg(e.toString());
            }
        }, mContext, true, false, "加载中..."), map);
        HttpManager.getInstance().getImgList(subjectPost);
    }

    @OnClick(R.id.txt_back)
    public void onViewClicked() {
        finish();
    }
}
