/*
 * Sends the question screen's two article requests through the shared HttpManager, wrapping the
 * presenter's listener in a ProgressSubscriber for each one.
 */
package com.priratix.ruanzuo.view.model;

import android.content.Context;

import com.common.net.entity.SubjectPost;
import com.common.net.listener.HttpOnNextListener;
import com.common.net.subscribers.ProgressSubscriber;
import com.priratix.ruanzuo.http.HttpManager;
import com.priratix.ruanzuo.view.contract.QuestionContract;

import java.util.HashMap;
import java.util.Map;

public class QuestionModel implements QuestionContract.QuestionMdl {
    private Context context;
    public QuestionModel(Context context){
        this.context =context;
    }
    @Override
    public void getList(HttpOnNextListener listener) {
        Map<String,Object> paramsMap = new HashMap<>();
        // The category is fixed at the Integer 1, so every list request asks for the same category
        // whoever calls it.
        paramsMap.put("cat_id",1);
        // The third ProgressSubscriber flag is false here and true in getDetail, and the label
        // differs as well.
        SubjectPost subject = new SubjectPost(new ProgressSubscriber(listener,context,false,false,"获取会员配置中..."),paramsMap);
        HttpManager.getInstance().getArticleList(subject);
    }

    @Override
    public void getDetail(String articleId, HttpOnNextListener listener) {
        Map<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("article_id",articleId);
        SubjectPost subject = new SubjectPost(new ProgressSubscriber(listener,context,true,false,"获取详情..."),paramsMap);
        HttpManager.getInstance().getArticleMsg(subject);
    }
}
