/*
 * Fetches question articles through the model and turns the replies into QuestionBean objects for
 * the view. The list reply goes through Gson and then org.json to pull out its list array, while
 * the detail reply is read directly as a Gson JsonObject. Failures reported by the request layer
 * reach the view through errorMsg.
 */
package com.priratix.ruanzuo.view.presenter;

import android.content.Context;

import com.common.mvpbase.BasePresenter;
import com.common.net.listener.HttpOnNextListener;
import com.common.net.util.JSONUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.priratix.ruanzuo.domain.QuestionBean;
import com.priratix.ruanzuo.view.contract.QuestionContract;
import com.priratix.ruanzuo.view.model.QuestionModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionPresenter extends BasePresenter<QuestionContract.QuestionView> implements QuestionContract.QuestionPtr{
    private QuestionModel model;
    public QuestionPresenter(QuestionContract.QuestionView view, Context context) {
        super(view);
        model = new QuestionModel(context);
    }

    @Override
    public void getList() {
        model.getList(new HttpOnNextListener(){
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(Object t) {
                GsonBuilder builder=new GsonBuilder();
                // serializeNulls keeps null-valued fields in the JSON text, so they are still
                // present as keys when org.json reads the text back.
                builder.serializeNulls();
                try {
                     // Turning t back into JSON text lets org.json pick out the list array; if
                     // list is missing or is not an array, a JSONException is thrown and handled
                     // by the catch below.
                     JSONArray list = new JSONObject(builder.create().toJson(t)).getJSONArray("list");
                     List<QuestionBean> beanList = new ArrayList();
                     // Beans are added in array order, and an empty array still calls showList
                     // with an empty list.
                     for(int i=0; i<list.length();i++){
                         QuestionBean info = builder.create().fromJson(list.getJSONObject(i).toString(), QuestionBean.class);
                                 beanList.add(info);
                     }

                     mView.showList(beanList);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse errors go to the same errorMsg as network failures, carrying the
                    // exception text.
                    mView.errorMsg(e.toString());
                }


            }

            @Override
            public void onFail(Object o) {
                mView.errorMsg(o.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void getDetail(String articleId) {
        model.getDetail(articleId,new HttpOnNextListener(){
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(Object t) {
                JsonObject jsonObject = JSONUtils.getAsJsonObject(t);
                // Only the article_msg object is read, and unlike getList this handler has no try
                // block.
                QuestionBean bean = new Gson().fromJson(jsonObject.getAsJsonObject("article_msg").toString(), QuestionBean.class);
                mView.showDetail(bean);
            }

            @Override
            public void onFail(Object o) {
                mView.errorMsg(o.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
