/*
 * Shows the account page and uses the stored "token" value as its only sign of login state. When
 * the view is built, it binds its fields through ButterKnife, requests article 4 to fill the kf
 * text, and wires the buttons for questions, logout, account deletion behind a confirm dialog, and
 * two order lists. On each resume it either hides the exit and delete buttons or shows the stored
 * avatar and nickname and fetches membership data. Logout and deletion blank the token, and the
 * order buttons and onResume branch on whether it is empty.
 */
package com.priratix.ruanzuo.fragment.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.dialog.ZDYDialog;
import com.common.glide.GlideUtils;
import com.common.mvpbase.BaseFragment;
import com.common.net.entity.SubjectPost;
import com.common.net.listener.HttpOnNextListener;
import com.common.net.subscribers.ProgressSubscriber;
import com.common.net.util.JSONUtils;
import com.common.util.SPUtils;
import com.common.util.StartActivityUtil;
import com.common.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.priratix.ruanzuo.R;
import com.priratix.ruanzuo.domain.QuestionBean;
import com.priratix.ruanzuo.http.HttpManager;
import com.priratix.ruanzuo.view.ui.LoginActivity;
import com.priratix.ruanzuo.view.ui.MyOrderOneActivity;
import com.priratix.ruanzuo.view.ui.QuestionActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的
 */
public class MineFragment extends BaseFragment {
    @BindView(R.id.img_head)
    ImageView imgHead;
    @BindView(R.id.txt_name)
    TextView txtName;
    @BindView(R.id.kf)
    TextView kf;
    @BindView(R.id.date_tv)
    TextView date_tv;
    @BindView(R.id.date_tv2)
    TextView date_tv2;
    /**
     * Kept as a field so the dialog's own button listeners, which are created before the dialog
     * object exists, can dismiss it. It is replaced on each delete click.
     */
    private ZDYDialog dialog;

    /**
     * Posts the stored token and, on success, stores endtime2 and picks which expiry labels to
     * show from user_msg.group_id. A value of "1" hides both labels, "2" shows each label whose
     * date is present, and any other value shows only date_tv as a lifetime label. Called from
     * onResume only while a token is stored.
     */
    private void getUserMsg() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", SPUtils.get(mContext, "token", ""));
        SubjectPost subjectPost = new SubjectPost(new ProgressSubscriber(new HttpOnNextListener() {
            @Override
            public void onNext(Object result) {
                GsonBuilder gsonBuilder = new GsonBuilder();
                // Keeps null fields in the re-serialized JSON so the user_msg keys still exist.
                // Without this, getString on an absent key would throw and skip the whole update.
                gsonBuilder.serializeNulls();
                Gson gson = gsonBuilder.create();
                try {
                    // The response arrives as an already parsed object, so it is turned back into
                    // JSON text for org.json to read.
                    JSONObject jsonObject = new JSONObject(gson.toJson(result));
                    // Saved before the group check, so it is stored for every group, as the text
                    // "null" when the server sends null.
                    SPUtils.put(mContext, "endtime2", jsonObject.getJSONObject("user_msg").getString("endtime2"));

                    if ("1".equals(jsonObject.getJSONObject("user_msg").getString("group_id"))) {
                        date_tv.setVisibility(View.GONE);
                        date_tv2.setVisibility(View.GONE);
                    } else if ("2".equals(jsonObject.getJSONObject("user_msg").getString("group_id"))) {
                        date_tv.setVisibility(View.VISIBLE);
                        date_tv2.setVisibility(View.VISIBLE);

                        // org.json returns a JSON null as the text "null", so that literal marks
                        // an absent date. For example, a null endtime2 with a set endtime leaves
                        // only date_tv visible.
                        if ("null".equals(jsonObject.getJSONObject("user_msg").getString("endtime2"))) {
                            date_tv2.setVisibility(View.GONE);
                        }
                        if ("null".equals(jsonObject.getJSONObject("user_msg").getString("endtime"))) {
                            date_tv.setVisibility(View.GONE);
                        }
                        // The replace strips the "null" text, so a null endtime2 becomes just the
                        // prefix on a label that is already hidden.
                        date_tv2.setText("海报会员到期日:" + jsonObject.getJSONObject("user_msg").getString("endtime2").replace("null", ""));
                        date_tv.setText("抠图会员到期日:" + jsonObject.getJSONObject("user_msg").getString("endtime").replace("null", ""));
                    } else {
                        // Reached for any group_id other than "1" or "2". date_tv2 keeps whatever
                        // visibility it had before.
                        date_tv.setVisibility(View.VISIBLE);
                        date_tv.setText("终生会员");
                    }
                } catch (JSONException e) {
                    // A missing user_msg or key leaves the labels in their prior state; only a
                    // stack trace is printed.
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
            public void onFail(Object e) {
                // The error object's text is shown as a toast, and the labels stay unchanged.
                ToastUtil.getInstance().showErrorMsg(e.toString());
            }
        }, mContext, true, false, "支付中..."), map);
        HttpManager.getInstance().getUserMsg(subjectPost);
    }

    @Override
    protected void lazyload() {

    }

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container,
                         @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the container's layout params are not applied. The view
        // is kept in the base class field that onResume and the deletion callback later search for
        // buttons.
        view = inflater.inflate(R.layout.fragment_mine, null);
        // Must follow inflation, because it fills imgHead, txtName, kf, date_tv and date_tv2 from
        // this view through MineFragment_ViewBinding.
        ButterKnife.bind(this, view);
        view.findViewById(R.id.ll_ques).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivityUtil.startActivity(mContext, QuestionActivity.class);
            }
        });
        // Requests article 4 once per view creation, with no login check. The returned article
        // content fills kf.
        Map<String, Object> map = new HashMap<>();
        map.put("article_id", "4");
        SubjectPost subjectPost = new SubjectPost(new ProgressSubscriber(new HttpOnNextListener() {
            @Override
            public void onNext(Object data) {
                JsonObject jsonObject = JSONUtils.getAsJsonObject(data);
                Gson gson = new Gson();
                QuestionBean questionBean = gson.fromJson(jsonObject.getAsJsonObject("article_msg").toString(), QuestionBean.class);
                // Removes only literal <p> and </p> tags and leaves any other markup as plain
                // text. For example, "<p>Hi</p><p>there</p>" becomes "Hithere".
                String content = questionBean.content.replaceAll("<p>", "").replaceAll("</p>", "");
                kf.setText(content);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onFail(Object e) {

            }
        }, mContext, false, false, "获取详情..."), map);
        HttpManager.getInstance().getArticleMsg(subjectPost);
        view.findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blanking the token is what logs the user out. When the user comes back, onResume
                // sees the empty token and hides the exit and delete buttons.
                SPUtils.put(mContext, "token", "");
                StartActivityUtil.startActivity(mContext, LoginActivity.class);
            }
        });
        view.findViewById(R.id.btn_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel listener only dismisses the dialog. The confirm listener starts the
                // deletion request and then dismisses without waiting for its result.
                dialog = new ZDYDialog(getActivity(), "温馨提示", "确定要注销该账户?", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }, "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delAccount();
                        dialog.dismiss();

                    }
                });
                dialog.show();
            }
        });
        view.findViewById(R.id.txt_order_one).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both order buttons make this check: an empty token sends the user to login with
                // an error toast. Otherwise the same MyOrderOneActivity opens with a title and a
                // type, 2 here and 3 for the button below.
                if ("".equals(SPUtils.get(mContext, "token", "").toString())) {
                    ToastUtil.getInstance().showErrorMsg("请先登录");
                    StartActivityUtil.startActivity(mContext, LoginActivity.class);
                } else {
                    Bundle data = new Bundle();
                    data.putString("title", "证件照订单");
                    data.putInt("type", 2);
                    StartActivityUtil.startActivity(mContext, MyOrderOneActivity.class, data);
                }
            }
        });
        view.findViewById(R.id.txt_order_two).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same login check as above; only the title and the type value 3 differ.
                if ("".equals(SPUtils.get(mContext, "token", "").toString())) {
                    ToastUtil.getInstance().showErrorMsg("请先登录");
                    StartActivityUtil.startActivity(mContext, LoginActivity.class);
                } else {
                    Bundle data = new Bundle();
                    data.putString("title", "图片订单");
                    data.putInt("type", 3);
                    StartActivityUtil.startActivity(mContext, MyOrderOneActivity.class, data);
                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the fragment, so the header and the membership fetch refresh
        // after a login, logout or deletion made elsewhere.
        if ("".equals(SPUtils.get(mContext, "token", "").toString())) {
            view.findViewById(R.id.btn_exit).setVisibility(View.GONE);
            view.findViewById(R.id.btn_del).setVisibility(View.GONE);
        } else {
            // The avatar and nickname come from stored values, not from the getUserMsg response.
            GlideUtils.showImageViewToCircle(mContext, null, SPUtils.get(mContext, "av", "").toString(), imgHead);
            txtName.setText(SPUtils.get(mContext, "nickname", "").toString());
            view.findViewById(R.id.btn_exit).setVisibility(View.VISIBLE);
            view.findViewById(R.id.btn_del).setVisibility(View.VISIBLE);
            getUserMsg();
        }

    }

    /**
     * Posts the stored token to delete the account. On success it clears the stored identity keys,
     * refreshes the header, hides the exit and delete buttons and opens login. On failure it only
     * shows a toast, and the stored data stays as it was.
     */
    private void delAccount() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", SPUtils.get(mContext, "token", ""));
        SubjectPost subjectPost = new SubjectPost(new ProgressSubscriber(new HttpOnNextListener() {
            @Override
            public void onNext(Object result) {
                SPUtils.put(getActivity(), "openId", "");
                SPUtils.put(getActivity(), "nickname", "");
                SPUtils.put(getActivity(), "av", "");
                SPUtils.put(getActivity(), "login_type", "");
                SPUtils.put(getActivity(), "user_id", "");
                SPUtils.put(getActivity(), "token", "");
                // Reads back the keys just cleared, so the avatar and name are set from empty
                // strings.
                GlideUtils.showImageViewToCircle(mContext, null, SPUtils.get(mContext, "av", "").toString(), imgHead);
                txtName.setText(SPUtils.get(mContext, "nickname", "").toString());
                view.findViewById(R.id.btn_exit).setVisibility(View.GONE);
                view.findViewById(R.id.btn_del).setVisibility(View.GONE);
                StartActivityUtil.startActivity(mContext, LoginActivity.class);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onFail(Object e) {
                Toast.makeText(getActivity(), e + "", Toast.LENGTH_SHORT).show();
            }
        }, mContext, false, false, "注销账号..."), map);
        HttpManager.getInstance().delAccount(subjectPost);
    }

    /**
     * The BaseFragment presenter, progress and error hooks are left empty here; each request
     * reports through its own listener instead.
     */
    @Override
    public void initPresenter() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void errorMsg(String s) {

    }

}
