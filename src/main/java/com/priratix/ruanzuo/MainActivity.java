/*
 * Hosts the app's main screen: on first launch it shows a consent dialog, checks for a newer
 * release, and switches between three layout-declared fragments from a bottom RadioGroup. EventBus
 * messages from elsewhere can select a tab by checking a radio button, which runs the same switch
 * logic as a tap. Images picked through Matisse come back in onActivityResult and are sent to an
 * editing screen chosen by the static IndexFragment.current. For one mode the image is downscaled
 * and saved if large, then uploaded with KouTu, whose success response opens
 * ChangeColorZhenJianZhaoActivity with the returned URL and the orientation flag.
 */
package com.priratix.ruanzuo;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.common.dialog.ZDYDialog;
import com.common.event.MessageEvent;
import com.common.net.entity.SubjectPost;
import com.common.net.listener.HttpOnNextListener;
import com.common.net.subscribers.ProgressSubscriber;
import com.common.net.util.JSONUtils;
import com.common.util.LogUtil;
import com.common.util.SPUtils;
import com.common.util.StartActivityUtil;
import com.common.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.priratix.ruanzuo.base.BaseActivity;
import com.priratix.ruanzuo.domain.QuestionBean;
import com.priratix.ruanzuo.fragment.ui.IndexFragment;
import com.priratix.ruanzuo.http.HttpManager;
import com.priratix.ruanzuo.util.BitmapUtils;
import com.priratix.ruanzuo.view.ui.ChangeBgPhotoActivity;
import com.priratix.ruanzuo.view.ui.ChangeColorZhenJianZhaoActivity;
import com.priratix.ruanzuo.view.ui.CompressSizeActivity;
import com.priratix.ruanzuo.view.ui.KoutuPhotoActivity;
import com.priratix.ruanzuo.view.ui.NewsDetailActivity;
import com.priratix.ruanzuo.view.ui.PicCutActivity;
import com.priratix.ruanzuo.view.ui.PicFormatActivity;
import com.priratix.ruanzuo.view.ui.PicPaiBanActivity;
import com.priratix.ruanzuo.view.ui.PicSizeActivity;
import com.zhihu.matisse.Matisse;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    @BindView(R.id.rg_nav)
    RadioGroup rgNav;
    /**
     * Fragments declared in the layout; they are looked up by id in initEventAndData and only
     * hidden or shown, never added or removed there.
     */
    private Fragment f1,f2,f3;
    private FragmentManager fm;
    /**
     * Last fragment shown by switchFragment; starts as a placeholder instance.
     */
    private Fragment currentFragment = new Fragment();
    FragmentTransaction ft;
    /**
     * Shared by every dialog this activity builds; each button listener dismisses whatever dialog
     * this field holds at click time.
     */
    private ZDYDialog dialog;
    /**
     * True when the image picked in mode 6 is wider than it is tall; read later in KouTu's success
     * callback and passed on.
     */
    private boolean isxuanzhuan=false;

    @Override
    protected void createPresenter() {

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_main;
    }
    /**
     * On Android 8.0 and above, notifications count as enabled unless the app's importance is
     * IMPORTANCE_NONE; below that, areNotificationsEnabled decides.
     */
    public static boolean isPermissionOpen(Context context) {
        //8.0手机以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return NotificationManagerCompat.from(context).getImportance() != NotificationManagerCompat.IMPORTANCE_NONE;
        }

        //8.0手机以下
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Builds a settings intent for the running API level: 8.0+ uses the standard package extra,
     * 5.0 to 7.x pass the package and uid as plain "app_package" and "app_uid" extras, and older
     * versions open the app details page by package URI.
     */
    public void gotoSet() {
        Intent intent = new Intent();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {//8.0及以上
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {//5.0
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        }
        // NEW_TASK lets the settings screen start as its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
    /**
     * Requests article "7", parses its "article_msg" object into a QuestionBean and shows its
     * content in a dialog. Both buttons dismiss it and then ask for storage and camera permissions
     * that are not yet granted.
     */
    private void getar(){
        Map<String, Object> map=new HashMap<>();
        map.put("article_id","7");
        SubjectPost po=new SubjectPost(new ProgressSubscriber(new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                JsonObject data= JSONUtils.getAsJsonObject(o);
                Gson g=new Gson();
                QuestionBean mData=g.fromJson(data.getAsJsonObject("article_msg").toString(),QuestionBean.class);
                dialog=new ZDYDialog(MainActivity.this,"温馨提示" ,mData.content,"取消" , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Each permission is checked and requested on its own, so two storage
                        // requests and a camera request can be issued back to back.
                        if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储权限");
                        }
                        if (!checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, "存储权限");
                        }
                        if (!checkPermission(Manifest.permission.CAMERA)) {
                            requestPermission(Manifest.permission.CAMERA, "相机权限");
                        }


                    }
                }, "知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储权限");
                        }
                        if (!checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, "存储权限");
                        }
                        if (!checkPermission(Manifest.permission.CAMERA)) {
                            requestPermission(Manifest.permission.CAMERA, "相机权限");
                        }
                    }
                });
                dialog.show();
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onFail(Object o) {

            }
        },this,false,false,"获取详情..."),map);
        HttpManager.getInstance().getArticleMsg(po);
    }
    @Override
    protected void initEventAndData() {
        // The flag defaults to "1", so the consent dialog appears until the user agrees, which
        // stores "0".
        if ("1".equals(SPUtils.get(this, "isfirstu", "1"))) {
            dialog = new ZDYDialog(this, "温馨提示", "欢迎使用本APP！我们非常重视您的隐私和个人信息保护。在您使用之前，请认真阅读《服务条款》及《隐私政策》，您同意并接受全部条款后访客才可开始使用。", "不同意", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   dialog.dismiss();
                    // Declining closes the activity, so the rest of the app is not reachable
                    // without consent.
                    finish();

                }
            }, "同意并继续", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    SPUtils.put(MainActivity.this, "isfirstu", "0");


                }
            }, 2, new View.OnClickListener() {//服务条款按钮点击事件
                @Override
                public void onClick(View v) {
                    Bundle bundle=new Bundle();
                    bundle.putString("id","14");
                    StartActivityUtil.startActivity(MainActivity.this, NewsDetailActivity.class,bundle);

                }
            }, new View.OnClickListener() {//隐私政策按钮点击事件
                @Override
                public void onClick(View v) {
                    Bundle bundle=new Bundle();
                    bundle.putString("id","13");
                    StartActivityUtil.startActivity(MainActivity.this, NewsDetailActivity.class,bundle);
                }
            });
            dialog.show();
        }

        // Registration pairs with unregister in onDestroy; getInfo receives MessageEvents only
        // while registered.
        EventBus.getDefault().register(this);
        fm = getSupportFragmentManager();
        f1=fm.findFragmentById(R.id.one);//通过id找到
        f2=fm.findFragmentById(R.id.two);
        f3=fm.findFragmentById(R.id.three);
        // Starts on the first tab; the status bar colour set next matches the first tab's colour
        // in the listener below.
        fm.beginTransaction().hide(f2).hide(f3).show(f1).commit();
        setStatusBar(Color.parseColor("#00D98B"));
        //检查更新
        checkVersion();

        // Each branch hides the other two fragments and shows one, so exactly one of f1, f2, f3 is
        // visible after any checked change.
        rgNav.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i){
                    case R.id.rg_index:
                        fm.beginTransaction().hide(f2).hide(f3).show(f1).commit();
                        setStatusBar(Color.parseColor("#00D98B"));
                        break;
                    case R.id.hb_mall:
                        fm.beginTransaction().hide(f1).hide(f3).show(f2).commit();
                        setStatusBar(getResources().getColor(R.color.white));
                        break;
                    case R.id.rg_service:
                        fm.beginTransaction().hide(f2).hide(f1).show(f3).commit();
                        setStatusBar(getResources().getColor(R.color.white));
                        break;


                }
            }
        });
        // Posts "fd" on every tap of the first tab, including when it is already selected and no
        // checked change fires.
        findViewById(R.id.rg_index).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new MessageEvent("fd"));

            }
        });
    }

    @Subscribe
    public void getInfo(MessageEvent m){
        if("3".equals(m.getMessage())){
            rgNav.check(R.id.rg_service);

        }else if("44".equals(m.getMessage())){
            rgNav.check(R.id.rg_index);
        }else if("hb".equals(m.getMessage())){
            rgNav.check(R.id.hb_mall);
        }
    }

    /** 切换Fragment*/
    private FragmentTransaction switchFragment(Fragment targetFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!targetFragment.isAdded()) {
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            transaction.add(R.id.frame, targetFragment, targetFragment.getClass().getName());
        } else {
            transaction
                    .hide(currentFragment)
                    .show(targetFragment);
        }
        // Updated before commit, so the next call hides this fragment even if the transaction is
        // never committed.
        currentFragment = targetFragment;
        return transaction;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Fetches the latest release info and shows the update dialog only when the installed version
     * is numerically lower.
     */
    private void checkVersion() {
        Map<String,Object> map=new HashMap<>();
        SubjectPost subjectPost=new SubjectPost(new ProgressSubscriber(new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                JsonObject data= JSONUtils.getAsJsonObject(o);
                final String url=data.get("down_android").getAsString();

                /*获取当前app版本*/
                String versionName = "1.0";
                try {
                    PackageManager pm = getApplicationContext().getPackageManager();
                    PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
                    versionName = pi.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                /*获取最新版本*/
                String newVersion = data.get("version_android").getAsString();

                /*更新内容*/
                final String content = data.get("update_content_android").getAsString();

                // Versions are compared after removing dots: installed "1.0" becomes 10 and server
                // "1.1" becomes 11, so 10 < 11 and the dialog is shown.
                String old = versionName.replaceAll("\\.", "");
                String newv = newVersion.replaceAll("\\.", "");
                // A non-numeric version makes parseInt throw; the exception is swallowed and no
                // dialog appears.
                try {
                    if (Integer.parseInt(old) < Integer.parseInt(newv)) {
                        //版本不同弹窗进行更新
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showVersionDialog(content, url);
                            }
                        });
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onFail(Object o) {

            }
        },this,true,false,"登录中"),map);
        HttpManager.getInstance().version(subjectPost);

    }

    /**
     * 提示更新
     */
    private void showVersionDialog(String content,String url) {
        if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储权限");
        } else {
            // downloadOnly shows a dialog with the given content and download URL;
            // setForceRedownload(true) fetches the file again even if it exists locally.
            AllenVersionChecker
                    .getInstance()
                    .downloadOnly(
                            UIData.create()
                                    .setTitle("智能抠图")
                                    .setContent(content)
                                    .setDownloadUrl(url)
                    )
                    .setSilentDownload(false)
                    .setShowNotification(true)
                    .setForceRedownload(true)
                    .executeMission(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled; cancelled picks and other codes do nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                   // Only the first selected item is used.
                   Uri uri=Matisse.obtainResult(data).get(0);
                    String path=getRealFilePath(mContext,uri);
                    Bundle bundle=new Bundle();
                    bundle.putString("path",path);
                    bundle.putString("uri",uri.toString());
                    // IndexFragment.current picks the destination screen; each screen gets the
                    // same "path" and "uri" extras.
                    if (IndexFragment.current == 1) {
                        StartActivityUtil.startActivity(mContext, PicCutActivity.class, bundle);
                    }else if (IndexFragment.current == 2) {
                        StartActivityUtil.startActivity(mContext, PicFormatActivity.class, bundle);
                    }else if (IndexFragment.current == 3) {
                        StartActivityUtil.startActivity(mContext, PicSizeActivity.class, bundle);
                    }else if (IndexFragment.current == 4) {
                        StartActivityUtil.startActivity(mContext, CompressSizeActivity.class, bundle);
                    }else if (IndexFragment.current == 5) {
                        StartActivityUtil.startActivity(mContext, PicPaiBanActivity.class, bundle);
                    }else if (IndexFragment.current == 6) {
                        Bitmap bt= BitmapFactory.decodeFile(path);
                        // A file that cannot be decoded shows an error and breaks out of the
                        // switch without uploading.
                        if (bt == null) {
                            ToastUtil.getInstance().showErrorMsg("无法读取图片");
                            break;
                        }
                        if(bt.getWidth()>bt.getHeight()){
                            isxuanzhuan=true;
                        }else{
                            isxuanzhuan=false;
                        }
                        // Images under 2000 pixels on both sides are uploaded as is; for example
                        // 1500x1800 is sent directly, while 2400x1800 is rebuilt with
                        // BitmapUtils.createBitmap using 1080 and 1920, saved, and that copy is
                        // uploaded.
                        if (bt.getWidth()<2000&&bt.getHeight()<2000){
                            KouTu(new File(path));
                        }else{
                            String img=saveImage(BitmapUtils.createBitmap(path,1080,1920));
                            // saveImage returns null when writing fails, in which case nothing is
                            // uploaded.
                            if (img != null) {
                                KouTu(new File(img));
                            }

                        }


                    } else if (IndexFragment.current == 7) {
                        StartActivityUtil.startActivity(mContext, KoutuPhotoActivity.class, bundle);
                    }else if (IndexFragment.current == 8) {
                        StartActivityUtil.startActivity(mContext, ChangeBgPhotoActivity.class, bundle);
                    }
                    break;
            }

        }
    }
    //bitmap保存为本地照片
    public String saveImage(Bitmap bmp) {
        File appDir = new File(Environment.getExternalStorageDirectory()
                .getPath());
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        // try-with-resources closes the stream on both the success and the failure path.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uploads the file as multipart field "img", sending the token both as a header and as a form
     * field. loadingDialog is shown at start and dismissed in onFinish, which runs after success
     * and after failure.
     */
    private void KouTu(File file){
        try {
            RequestParams params=new RequestParams();
            params.put("img",file);
            AsyncHttpClient client=new AsyncHttpClient();
            client.addHeader("token", token);
            params.put("token", token);
            client.post("https://api.example//app.php?c=Photo&a=koutu", params, new TextHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    loadingDialog.show();

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    loadingDialog.dismiss();
                }

                @Override
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                    // s is the raw response body of the failed request and is shown as is.
                    ToastUtil.getInstance().showErrorMsg(s);

                }

                @Override
                public void onSuccess(int i, Header[] headers, String s) {
                    LogUtil.e("backdata",s);
                    try {
                        JSONObject jsonObject=new JSONObject(s);
                        // Code 0 means success: data.url is passed as "path" along with
                        // isxuanzhuan. Any other code shows the server's "msg".
                        if (jsonObject.getInt("code")==0){
                            Bundle bundle=new Bundle();
                            bundle.putBoolean("isxuanzhuan",isxuanzhuan);
                            bundle.putString("path",jsonObject.getJSONObject("data").getString("url"));
                            StartActivityUtil.startActivity(MainActivity.this,ChangeColorZhenJianZhaoActivity.class,bundle);
                        }else{
                            ToastUtil.getInstance().showErrorMsg(jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.getInstance().showErrorMsg("服务器数据错误");
                    }


                }
            });

        } catch (FileNotFoundException e) {
            LogUtil.e("backdata",e.toString());
        }
    }

}
