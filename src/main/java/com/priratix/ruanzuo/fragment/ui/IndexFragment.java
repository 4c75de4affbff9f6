/*
 * Home-screen fragment whose tiles each act only when a login token is stored and permissions are
 * granted. Without a token the user is sent to LoginActivity. With one, bc_img posts an EventBus
 * message and banner_three opens TempActivity, while banner_one, banner_two and the six tool tiles
 * set the static current to mark the tile before opening the picture picker. The picker result
 * reaches onActivityResult, which turns the first chosen Uri into a file path through
 * getRealFilePath and shows it. login stores the token that these checks read.
 */
package com.priratix.ruanzuo.fragment.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.event.MessageEvent;
import com.common.mvpbase.BaseFragment;
import com.common.net.entity.SubjectPost;
import com.common.net.listener.HttpOnNextListener;
import com.common.net.subscribers.ProgressSubscriber;
import com.common.net.util.JSONUtils;
import com.common.util.LogUtil;
import com.common.util.SPUtils;
import com.common.util.ScreenUtil;
import com.common.util.StartActivityUtil;
import com.common.util.ToastUtil;
import com.google.gson.JsonObject;
import com.priratix.ruanzuo.R;
import com.priratix.ruanzuo.http.HttpManager;
import com.priratix.ruanzuo.util.PermissUtil;
import com.priratix.ruanzuo.util.SelectPicUtil;
import com.priratix.ruanzuo.view.ui.LoginActivity;
import com.priratix.ruanzuo.view.ui.TempActivity;
import com.zhihu.matisse.Matisse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class IndexFragment extends BaseFragment {
  @BindView(R.id.img)
  ImageView bannerImg;
  @BindView(R.id.bc_img)
  ImageView bc_img;
  private WebView mWebView;
  private ValueCallback<Uri> mUploadMessage;
  private ValueCallback<Uri[]> mFilePathCallback;
  private String mCameraPhotoPath;
  /**
   * onActivityResult compares requestCode with the literal 1, the same value as this constant.
   */
  public static final int INPUT_FILE_REQUEST_CODE = 1;
  private static final int FILECHOOSER_RESULTCODE = 2;

  /**
   * Records which tile opened the picker: 1 to 6 for the picture-tool tiles (their tags), 7 for
   * banner_one, 8 for banner_two. It is static, so it
   * outlives this fragment and is readable from other classes.
   */
  public static int current = 0;
  private FragmentTransaction ft;
  private Fragment fragment, f4;
  private FragmentManager fragmentManager, fm;
  private String flag = "1";

  @Override
  public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    view = inflater.inflate(R.layout.fragment_index, null);
    // Binding must run before the sizing line below because it assigns bannerImg, which would
    // otherwise be null there.
    ButterKnife.bind(this, view);
    // Fits the banner to the screen width with a height of width / 1.62, truncated; a
    // 1080-pixel-wide screen gives 1080 x 666.
    bannerImg.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtil.getScreenWidth(mContext), (int) (ScreenUtil.getScreenWidth(mContext) / 1.62)));
    mWebView = view.findViewById(R.id.webview_bill);
    return view;
  }

  @Override
  public void initPresenter() {
  }

  @Override
  protected void lazyload() {
  }

  @Override
  public void showProgress() {

  }

  @Override
  public void errorMsg(String msg) {

  }

  @Override
  public void hideProgress() {

  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }


  /**
   * Every branch first checks for a stored token; an empty one shows an error, opens LoginActivity
   * and returns. With permissions granted, bc_img posts the "hb" event for any subscriber and
   * banner_three opens TempActivity. banner_one and banner_two record 7 or 8 in current before
   * opening the picker, so the result can be tied to the tile.
   */
  @OnClick({R.id.banner_one, R.id.banner_two, R.id.banner_three, R.id.bc_img})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.bc_img:
        if ("".equals(SPUtils.get(mContext, "token", "").toString())) {
          ToastUtil.getInstance().showErrorMsg("请先登录");
          StartActivityUtil.startActivity(mContext, LoginActivity.class);
          return;
        }
        if (PermissUtil.checkPermissions(getActivity(), PermissUtil.appNeedPermissions)) {
          EventBus.getDefault().post(new MessageEvent("hb"));
        } else {
          // Without the permissions no action runs, and current keeps its previous value.
          PermissUtil.checkPermissions(getActivity(), PermissUtil.appNeedPermissions);
        }
        break;
      case R.id.banner_one:
        if ("".equals(SPUtils.get(mContext, "token", "").toString())) {
          ToastUtil.getInstance().showErrorMsg("请先登录");
          StartActivityUtil.startActivity(mContext, LoginActivity.class);
          return;
        }
        if (PermissUtil.checkPermissions(getActivity(), PermissUtil.appNeedPermissions)) {
          current = 7;
          SelectPicUtil.selectPic(getActivity(), 1, 1);
        } else {
          PermissUtil.checkPermissions(getActivity(), PermissUtil.appNeedPermissions);
        }
        break;
      case R.id.banner_two:
        if ("".equals(SPUtils.get(mContext, "token", "").toString())) {
          ToastUtil.getInstance().showErrorMsg("请先登录");
          StartActivityUtil.startActivity(mContext, LoginActivity.class);
          return;
        }
        if (PermissUtil.checkPermissions(getActivity(), PermissUtil.appNeedPermissions)) {
          current = 8;
          SelectPicUtil.selectPic(getActivity(), 1, 1);
        } else {
          PermissUtil.checkPermissions(getActivity(), PermissUtil.appNeedPermissions);
        }
        break;
      case R.id.banner_three:
        if ("".equals(SPUtils.get(mContext, "token", "").toString())) {
          ToastUtil.getInstance().showErrorMsg("请先登录");
          StartActivityUtil.startActivity(mContext, LoginActivity.class);
          return;
        }
        if (PermissUtil.checkPermissions(getActivity(), PermissUtil.appNeedPermissions)) {
          StartActivityUtil.startActivity(mContext, TempActivity.class);
        } else {
          PermissUtil.checkPermissions(getActivity(), PermissUtil.appNeedPermissions);
        }
        break;
    }
  }

  /**
   * Shares the login and permission checks of onViewClicked; each tool view's tag must be an
   * integer string, since parseInt throws NumberFormatException otherwise and a missing tag throws
   * NullPointerException.
   */
  @OnClick({R.id.tool_cut, R.id.tool_format, R.id.tool_size, R.id.tool_compress, R.id.tool_paiban, R.id.tool_color})
  public void onToolClicked(View view) {
    if ("".equals(SPUtils.get(mContext, "token", "").toString())) {
      ToastUtil.getInstance().showErrorMsg("请先登录");
      StartActivityUtil.startActivity(mContext, LoginActivity.class);
      return;
    }
    if (PermissUtil.checkPermissions(getActivity(), PermissUtil.appNeedPermissions)) {
      // Same as banner_one, but marks the selection with the tile's tag, 1 to 6.
      current = Integer.parseInt(view.getTag().toString());
      SelectPicUtil.selectPic(getActivity(), 1, 1);
    } else {
      PermissUtil.checkPermissions(getActivity(), PermissUtil.appNeedPermissions);
    }
  }

  /**
   * Listener supplied from outside through setOnButtonClick and returned unchanged by
   * getOnButtonClick.
   */
  private OnButtonClick onButtonClick;

  public OnButtonClick getOnButtonClick() {
    return onButtonClick;
  }

  public void setOnButtonClick(OnButtonClick onButtonClick) {
    this.onButtonClick = onButtonClick;
  }

  /**
   * 返回接口
   */
  public interface OnButtonClick {
    void onClick(View v);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request code 1 with RESULT_OK is handled.
    if (resultCode == Activity.RESULT_OK && requestCode == 1) {
      // Matisse returns the chosen Uris; only the first is used, and an empty list would throw
      // IndexOutOfBoundsException.
      List<Uri> obtainResult = Matisse.obtainResult(data);
      Uri uri = obtainResult.get(0);
      // The path is null when the Uri cannot be resolved, and it is then passed to the log and
      // toast as is.
      String filePathByUri = getRealFilePath(mContext, uri);
      LogUtil.d("dsafasdf", filePathByUri);
      ToastUtil.getInstance().showErrorMsg(filePathByUri);
    }
  }

  /**
   * 获取图片的真实路径
   */
  public static String getRealFilePath(final Context context, final Uri uri) {
    final String scheme = uri.getScheme();
    String data = null;
    if (scheme == null) data = uri.getPath();
    else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
      data = uri.getPath();
    } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
      Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
      if (null != cursor) {
        if (cursor.moveToFirst()) {
          int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
          if (index > -1) {
            data = cursor.getString(index);
          }
        }
        // Closed only after a non-null query; reading stops at the first row.
        cursor.close();
      }
    }
    return data;
  }

  /**
   * 用户登录
   */
  private void login() {
    // Sends literal login fields; on success it stores them along with the returned uid and token,
    // and that stored token is what every click handler checks.
    Map<String, Object> object = new HashMap<>();
    object.put("openid", "123465789465789465");
    object.put("type", "wx");
    object.put("nickname", "测试用户");
    object.put("avatar", "https://ss0.bdstatic.com/-0U0b8Sm1A5BphGlnYG/kmarketingadslogo/6221504f043b7c57e64cfcb785f0f1a4_259_194.jpg");
    LogUtil.d("sdfsad", object.toString());
    HttpOnNextListener listener = new HttpOnNextListener() {
      @Override
      public void onNext(Object object) {
        JsonObject data = JSONUtils.getAsJsonObject(object);
        SPUtils.put(mContext, "openId", "123465789465789465");
        SPUtils.put(mContext, "nickname", "测试用户");
        SPUtils.put(mContext, "av", "https://ss0.bdstatic.com/-0U0b8Sm1A5BphGlnYG/kmarketingadslogo/6221504f043b7c57e64cfcb785f0f1a4_259_194.jpg");
        SPUtils.put(mContext, "login_type", "wx");
        // Gson's get returns null for a missing key, so a response lacking uid or token throws
        // NullPointerException here, before the token is saved.
        SPUtils.put(mContext, "uid", data.get("uid").getAsString());
        SPUtils.put(mContext, "token", data.get("token").getAsString());
        ToastUtil.getInstance().showSuccessMsg("登录成功");
      }

      @Override
      public void onFail(Object o) {
        ToastUtil.getInstance().showErrorMsg(o.toString());
      }

      @Override
      public void onComplete() {
      }

      @Override
      public void onStart() {
      }
    };
    // The listener is wrapped in a ProgressSubscriber with a progress message and paired with the
    // fields before userLogin sends them.
    SubjectPost subjectPost = new SubjectPost(new ProgressSubscriber(listener, mContext, true, false, "登录中..."), object);
    HttpManager.getInstance().userLogin(subjectPost);
  }
}
