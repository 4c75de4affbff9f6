/*
 * Declares the question screen's MVP roles: the presenter asks the model for a list or for one
 * article by id, passing its own listener, and the view receives parsed beans or an error text.
 */
package com.priratix.ruanzuo.view.contract;

import com.common.mvpbase.BaseView;
import com.common.net.listener.HttpOnNextListener;
import com.priratix.ruanzuo.domain.QuestionBean;

import java.util.List;

public class QuestionContract {
    public interface QuestionMdl{
        void getList(HttpOnNextListener listener);
        void getDetail(String articleId,HttpOnNextListener listener);
    }

    public interface QuestionPtr{
        void getList();
        void getDetail(String articleId);
    }

    public interface QuestionView extends BaseView {
        void errorMsg(String msg);
        void showList(List<QuestionBean> list);
        void showDetail(QuestionBean info);
    }
}
