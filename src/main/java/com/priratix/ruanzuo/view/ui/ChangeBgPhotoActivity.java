/*
 * Lets the user cut a subject out of a photo on a server, place it over a new background and then
 * order and download the result. The starting intent gives a local file path and a URI. KouTu
 * uploads the file, and the cutout that comes back is shown in img and kept in bs. Backgrounds
 * come from two category lists fetched from the server and switched by rbOne, from one of 33
 * colour swatches, or from a second picked photo. On txt_set the llPaiban layout is captured to a
 * file and passed through up and then buy; a paid order returns as request 20 and opens the save
 * dialog, which downloads imgUrl through DownloadService.
 */
package com.priratix.ruanzuo.view.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.dialog.MyDialog;
import com.common.glide.transformer.GlideRoundTransform;
import com.common.net.entity.SubjectPost;
import com.common.net.listener.HttpOnNextListener;
import com.common.net.subscribers.ProgressSubscriber;
import com.common.net.util.JSONUtils;
import com.common.util.FileUtils;
import com.common.util.LogUtil;
import com.common.util.StartActivityUtil;
import com.common.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.priratix.ruanzuo.R;
import com.priratix.ruanzuo.base.BaseActivity;
import com.priratix.ruanzuo.domain.BannerBean;
import com.priratix.ruanzuo.http.HttpManager;
import com.priratix.ruanzuo.util.BitmapUtils;
import com.priratix.ruanzuo.util.DownloadService;
import com.priratix.ruanzuo.util.SelectPicUtil;
import com.zhihu.matisse.Matisse;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.limuyang2.customldialog.MaterialMsgDialog;

public class ChangeBgPhotoActivity extends BaseActivity {
    /**
     * Shows the cutout returned by KouTu; the request 1 branch of onActivityResult resizes it to
     * the new photo's pixel size.
     */
    @BindView(R.id.img2)
    MyImageView img;
    @BindView(R.id.txt_title)
    TextView   txtTitle;
    @BindView(R.id.imgLayout)
    LinearLayout imgLayout;
    @BindView(R.id.imgUp)
    ImageView  imgUp;
    @BindView(R.id.rb_ff)
    RadioButton rbFf;
    /**
     * When checked, the adapter shows the category 5 list (bannerItems1); when unchecked, the
     * category 6 list (bannerItems2).
     */
    @BindView(R.id.rb_one)
    RadioButton rbOne;
    /**
     * Label flips between show and hide each time the colour panel is toggled in onViewClicked.
     */
    @BindView(R.id.chooseColor_btn)
    Button     chooseColor_btn;
    /**
     * Local file path of the current subject photo; txt_set treats the empty string as no photo
     * picked yet.
     */
    protected String selPic = "";
    private String url    = "";

    @Override
    protected int getLayout() {
        return R.layout.activity_changebg_photo;
    }

    @Override
    protected void createPresenter() {

    }

    @Override
    protected void initEventAndData() {
        txtTitle.setText("更换背景");
        // Precondition: the starting intent must carry both "path" and "uri" extras, or these
        // lines fail before any view is set up.
        selPic = getIntent().getExtras().getString("path");
        selUri = Uri.parse(getIntent().getExtras().getString("uri"));
        // The dialog must exist before any request 20 result comes back, because onActivityResult
        // calls dialog.show() without a null check.
        initSaveDialog();
        initPicture();
    }

    protected void initSaveDialog() {
        // Built once and reused. Cancel closes the screen; the saved image stays reachable from
        // order management, as the message says.
        dialog = MyDialog.showMaterialDialog(getSupportFragmentManager(), "智能抠图", "支付成功，是否立即保存到相册?取消后可到订单管理中继续下载保存", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        }, "保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The file name is the current time in milliseconds, and the URL is the imgUrl
                // that buy stored before the payment screen opened.
                Intent intent = new Intent(ChangeBgPhotoActivity.this, DownloadService.class);
                intent.putExtra("name", "" + System.currentTimeMillis());
                intent.putExtra("url", imgUrl);
                startService(intent);
            }
        });
    }

    /**
     * Uploads the starting photo for cutout and then wires up the background picker. It is called
     * once, from initEventAndData.
     */
    protected void initPicture() {
        BitmapFactory.Options op  = new BitmapFactory.Options();
        op.inJustDecodeBounds = true;//只读取图片高宽，不读取图片数据
        BitmapFactory.decodeFile(selPic, op);
        // A full decode is used both as a readability check and for the orientation test; a null
        // bitmap means the path could not be decoded.
        Bitmap bitmap1 = BitmapFactory.decodeFile(selPic);
        if (bitmap1 == null) {
            ToastUtil.getInstance().showErrorMsg("无法读取图片");
            finish();
            return;
        }
        // Landscape photos (width greater than height, for example 1600x1200) set isxuanzhuan, so
        // KouTu later turns the cutout by 270 degrees. A square image counts as portrait.
        if (bitmap1.getWidth() > bitmap1.getHeight()) {
            isxuanzhuan = true;
        } else {
            isxuanzhuan = false;
        }
        // Both sides must be under 2000 for the original file to be sent. For example, 1500x1800
        // is uploaded as is, while 3000x2000 fails the height test and goes through the scaled
        // path.
        if (bitmap1.getWidth() < 2000 && bitmap1.getHeight() < 2000) {
            KouTu(new File(selPic));
        } else {
            // The oversized photo is scaled through BitmapUtils.createBitmap with 1080 and 1920
            // and written to a temporary file. If saveImage returns null, no cutout request is
            // sent.
            String img = saveImage(BitmapUtils.createBitmap(selPic, 1080, 1920));
            if (img != null) {
                KouTu(new File(img));
            }
        }


        // Horizontal strip of background thumbnails. The adapter holds bannerItems itself, so
        // every later change to that list needs a notify call to show.
        LinearLayoutManager ms = new LinearLayoutManager(this);
        ms.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview.setLayoutManager(ms);
        bannerAdapter = new BannerAdapter(R.layout.item_bg, bannerItems);
        recyclerview.setAdapter(bannerAdapter);
        bannerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // Loads the full background with 5-pixel rounded corners and bypasses the memory
                // cache. The background is applied only once the bitmap arrives, so a quick second
                // tap can be overtaken by a slower first load.
                Glide.with((Activity) mContext).load("http://kou.example/" + bannerItems.get(position).img).asBitmap()
                        .transform(new GlideRoundTransform(mContext, 5)).skipMemoryCache(true).dontAnimate().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        Drawable bd = new BitmapDrawable(resource);
                        // The image becomes the background of the whole llPaiban layout, which
                        // txt_set captures; it is not placed in ll_paiban3.
                        llPaiban.setBackground(bd);
                        cur = position;
                    }
                });
            }
        });
        // The watermark is visible by default. It is hidden only for the moment txt_set captures
        // the layout.
        findViewById(R.id.water).setVisibility(View.VISIBLE);
        // Both category lists are requested at once. Only the first is shown at start, because
        // getBanner also fills bannerItems.
        getBanner();
        getBanner2();
        rbOne.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // bannerItems is cleared and refilled instead of replaced, because the adapter
                // keeps a reference to that same list instance.
                if (isChecked) {
                    bannerItems.clear();
                    bannerItems.addAll(bannerItems1);
                } else {
                    bannerItems.clear();
                    bannerItems.addAll(bannerItems2);
                }
                bannerAdapter.notifyDataSetChanged();
            }
        });
    }

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    /**
     * Built in initPicture. It is read by the getBanner callback, which runs after the adapter
     * exists.
     */
    private BannerAdapter bannerAdapter;

    private MaterialMsgDialog dialog;

    /**
     * Fetches background category "5". Each entry under "list" is parsed twice into separate
     * objects, one kept in bannerItems1 for later switching and one added straight to the list on
     * screen.
     */
    private void getBanner() {
        Map<String, Object>    map     = new HashMap<>();
        map.put("cat_id", "5");
        SubjectPost postEntity = new SubjectPost(new ProgressSubscriber(new HttpOnNextListener() {
            @Override
            public void onNext(Object object) {
                // The untyped response is turned back into JSON text, with nulls kept, so it can
                // be read with org.json. A response with no "list" array throws JSONException,
                // which is only printed.
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.serializeNulls();
                LogUtil.d("sdafsd", object.toString());
                try {
                    JSONObject jsonObject = new JSONObject(gsonBuilder.create().toJson(object));
                    JSONArray  jsonArray  = jsonObject.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        bannerItems1.add(new Gson().fromJson(jsonArray.getJSONObject(i).toString(), BannerBean.BannerItem.class));
                        bannerItems.add(new Gson().fromJson(jsonArray.getJSONObject(i).toString(), BannerBean.BannerItem.class));
                    }
                    // Needed because bannerItems was changed outside the adapter; without it the
                    // first category would not show until another refresh.
                    bannerAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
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
            public void onFail(Object error) {
            }
        }, mContext, false, false, "删除中"), map);
        HttpManager.getInstance().getBannerList(postEntity);
    }

    /**
     * Fetches background category "6" into bannerItems2 only. It calls no adapter refresh, because
     * these items appear only when the rbOne listener copies them into bannerItems.
     */
    private void getBanner2() {
        Map<String, Object>    map     = new HashMap<>();
        map.put("cat_id", "6");
        SubjectPost postEntity = new SubjectPost(new ProgressSubscriber(new HttpOnNextListener() {
            @Override
            public void onNext(Object object) {
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.serializeNulls();
                LogUtil.d("sdafsd", object.toString());
                try {
                    JSONObject jsonObject = new JSONObject(gsonBuilder.create().toJson(object));
                    JSONArray  jsonArray  = jsonObject.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        bannerItems2.add(new Gson().fromJson(jsonArray.getJSONObject(i).toString(), BannerBean.BannerItem.class));
                    }

                } catch (JSONException e) {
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
            public void onFail(Object error) {
            }
        }, mContext, false, false, "删除中"), map);
        HttpManager.getInstance().getBannerList(postEntity);
    }

    @BindView(R.id.colorLayout)
    LinearLayout colorLayout;
    @BindView(R.id.colorset)
    TextView     colorset;
    @BindView(R.id.colorset1)
    TextView     colorset1;
    @BindView(R.id.colorset2)
    TextView     colorset2;
    @BindView(R.id.colorset3)
    TextView     colorset3;
    @BindView(R.id.colorset4)
    TextView     colorset4;
    @BindView(R.id.colorset5)
    TextView     colorset5;
    @BindView(R.id.colorset6)
    TextView     colorset6;
    @BindView(R.id.colorset7)
    TextView     colorset7;
    @BindView(R.id.colorset8)
    TextView     colorset8;
    @BindView(R.id.colorset9)
    TextView     colorset9;
    @BindView(R.id.colorset10)
    TextView     colorset10;
    @BindView(R.id.colorset11)
    TextView     colorset11;
    @BindView(R.id.colorset12)
    TextView     colorset12;
    @BindView(R.id.colorset13)
    TextView     colorset13;
    @BindView(R.id.colorset14)
    TextView     colorset14;
    @BindView(R.id.colorset15)
    TextView     colorset15;
    @BindView(R.id.colorset16)
    TextView     colorset16;
    @BindView(R.id.colorset17)
    TextView     colorset17;
    @BindView(R.id.colorset18)
    TextView     colorset18;
    @BindView(R.id.colorset19)
    TextView     colorset19;
    @BindView(R.id.colorset20)
    TextView     colorset20;
    @BindView(R.id.colorset21)
    TextView     colorset21;
    @BindView(R.id.colorset22)
    TextView     colorset22;
    @BindView(R.id.colorset23)
    TextView     colorset23;
    @BindView(R.id.colorset24)
    TextView     colorset24;
    @BindView(R.id.colorset25)
    TextView     colorset25;
    @BindView(R.id.colorset26)
    TextView     colorset26;
    @BindView(R.id.colorset27)
    TextView     colorset27;
    @BindView(R.id.colorset28)
    TextView     colorset28;
    @BindView(R.id.colorset29)
    TextView     colorset29;
    @BindView(R.id.colorset30)
    TextView     colorset30;
    @BindView(R.id.colorset31)
    TextView     colorset31;
    @BindView(R.id.colorset32)
    TextView     colorset32;
    /**
     * URI of the current subject photo. It is set from the intent and replaced on each photo
     * picked in onActivityResult.
     */
    private Uri selUri;
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @OnClick({R.id.sel_pic, R.id.txt_set, R.id.txt_wenzi, R.id.txt_back, R.id.colorset,
            R.id.chooseColor_btn, R.id.colorset1, R.id.colorset2, R.id.colorset3, R.id.colorset4,
            R.id.colorset5, R.id.colorset6, R.id.colorset7, R.id.colorset8, R.id.colorset9,
            R.id.colorset10, R.id.colorset11, R.id.colorset12, R.id.colorset13, R.id.colorset14,
            R.id.colorset15, R.id.colorset16, R.id.colorset17, R.id.colorset18, R.id.colorset19,
            R.id.colorset20, R.id.colorset21, R.id.colorset22, R.id.colorset23, R.id.colorset24,
            R.id.colorset25, R.id.colorset26, R.id.colorset27, R.id.colorset28, R.id.colorset29,
            R.id.colorset30, R.id.colorset31, R.id.colorset32, R.id.choosebc_btn,
            R.id.imgLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgLayout:

                break;
            case R.id.choosebc_btn:
                // Request code 5 marks a background photo pick. The thumbnail strip is hidden
                // because the picked photo now fills ll_paiban3.
                SelectPicUtil.selectPic(this, 1, 5);
                recyclerview.setVisibility(View.GONE);
                break;
            case R.id.chooseColor_btn:
                if (colorLayout.getVisibility() == View.VISIBLE) {
                    chooseColor_btn.setText("展开背景色");
                    colorLayout.setVisibility(View.GONE);
                } else {
                    chooseColor_btn.setText("隐藏背景色");
                    colorLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.sel_pic:
                // Request code 1 marks a new subject photo; onActivityResult uploads it again for
                // cutout.
                SelectPicUtil.selectPic(this, 1, 1);
                break;
            case R.id.txt_back:
                finish();
                break;
            case R.id.txt_wenzi:
                // bs stays null until a KouTu cutout has arrived. The path that saveImage returns
                // is not used here.
                if (bs == null) {
                    ToastUtil.getInstance().showErrorMsg("未检测到图片");
                    return;
                }
                saveImage(bs);
                break;
            case R.id.txt_set:
                if ("".equals(selPic)) {
                    ToastUtil.getInstance().showErrorMsg("未检测到图片");
                    return;
                }
                // hide the watermark view while the layout is captured
                findViewById(R.id.water).setVisibility(View.GONE);
                // The capture runs synchronously between the hide and show calls. The upload in up
                // starts afterwards on its own callbacks, so the watermark can be restored at
                // once.
                String path = saveImage(BitmapUtils.createViewBitmap(llPaiban, this));
                if (path != null) {
                    up(path);
                }
                findViewById(R.id.water).setVisibility(View.VISIBLE);


                break;
            case R.id.colorset:
                // The image is cleared first; otherwise a photo picked earlier through request 5
                // would stay drawn over the new colour background.
                ll_paiban3.setImageBitmap(null);
                // The swatch's drawable is reloaded before it is copied, so ll_paiban3 receives
                // the same Drawable object the swatch now shows.
                colorset.setBackground(getDrawable(R.drawable.whitecolor));
                ll_paiban3.setBackground(colorset.getBackground());
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.colorset1:
                ll_paiban3.setImageBitmap(null);
                colorset1.setBackground(getDrawable(R.drawable.whitecolor1));
                ll_paiban3.setBackground(colorset1.getBackground());
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.colorset2:
                ll_paiban3.setImageBitmap(null);
                colorset2.setBackground(getDrawable(R.drawable.whitecolor2));
                ll_paiban3.setBackground(colorset2.getBackground());
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.colorset3:
                ll_paiban3.setImageBitmap(null);
                colorset3.setBackground(getDrawable(R.drawable.whitecolor3));
                ll_paiban3.setBackground(colorset3.getBackground());
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.colorset4:
                ll_paiban3.setImageBitmap(null);
                colorset4.setBackground(getDrawable(R.drawable.whitecolor4));
                ll_paiban3.setBackground(colorset4.getBackground());
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.colorset5:
                ll_paiban3.setImageBitmap(null);
                colorset5.setBackground(getDrawable(R.drawable.whitecolor5));
                ll_paiban3.setBackground(colorset5.getBackground());
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.colorset6:
                ll_paiban3.setImageBitmap(null);
                colorset6.setBackground(getDrawable(R.drawable.whitecolor6));
                ll_paiban3.setBackground(colorset6.getBackground());
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.colorset7:
                ll_paiban3.setImageBitmap(null);
                colorset7.setBackground(getDrawable(R.drawable.whitecolor7));
                ll_paiban3.setBackground(colorset7.getBackground());
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.colorset8:
                ll_paiban3.setImageBitmap(null);
                colorset8.setBackground(getDrawable(R.drawable.whitecolor8));
                ll_paiban3.setBackground(colorset8.getBackground());
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.colorset9:
                ll_paiban3.setImageBitmap(null);
                colorset9.setBackground(getDrawable(R.drawable.whitecolor9));
                ll_paiban3.setBackground(colorset9.getBackground());
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.colorset10:
                ll_paiban3.setImageBitmap(null);
                colorset10.setBackground(getDrawable(R.drawable.whitecolor10));
                ll_paiban3.setBackground(colorset10.getBackground());
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.colorset11:
                ll_paiban3.setImageBitmap(null);
                colorset11.setBackground(getDrawable(R.drawable.whitecolor11));
                ll_paiban3.setBackground(colorset11.getBackground());
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.colorset12:
                ll_paiban3.setImageBitmap(null);
                colorset12.setBackground(getDrawable(R.drawable.whitecolor12));
                ll_paiban3.setBackground(colorset12.getBackground());
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.colorset13:
                ll_paiban3.setImageBitmap(null);
                colorset13.setBackground(getDrawable(R.drawable.whitecolor13));
                ll_paiban3.setBackground(colorset13.getBackground());
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.colorset14:
                ll_paiban3.setImageBitmap(null);
                colorset14.setBackground(getDrawable(R.drawable.whitecolor14));
                ll_paiban3.setBackground(colorset14.getBackground());
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.colorset15:
                ll_paiban3.setImageBitmap(null);
                colorset15.setBackground(getDrawable(R.drawable.whitecolor15));
                ll_paiban3.setBackground(colorset15.getBackground());
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.colorset16:
                ll_paiban3.setImageBitmap(null);
                colorset16.setBackground(getDrawable(R.drawable.whitecolor16));
                ll_paiban3.setBackground(colorset16.getBackground());
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.colorset17:
                ll_paiban3.setImageBitmap(null);
                colorset17.setBackground(getDrawable(R.drawable.whitecolor17));
                ll_paiban3.setBackground(colorset17.getBackground());
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.colorset18:
                ll_paiban3.setImageBitmap(null);
                colorset18.setBackground(getDrawable(R.drawable.whitecolor18));
                ll_paiban3.setBackground(colorset18.getBackground());
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.colorset19:
                ll_paiban3.setImageBitmap(null);
                colorset19.setBackground(getDrawable(R.drawable.whitecolor19));
                ll_paiban3.setBackground(colorset19.getBackground());
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.colorset20:
                ll_paiban3.setImageBitmap(null);
                colorset20.setBackground(getDrawable(R.drawable.whitecolor20));
                ll_paiban3.setBackground(colorset20.getBackground());
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.colorset21:
                ll_paiban3.setImageBitmap(null);
                colorset21.setBackground(getDrawable(R.drawable.whitecolor21));
                ll_paiban3.setBackground(colorset21.getBackground());
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.colorset22:
                ll_paiban3.setImageBitmap(null);
                colorset22.setBackground(getDrawable(R.drawable.whitecolor22));
                ll_paiban3.setBackground(colorset22.getBackground());
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.colorset23:
                ll_paiban3.setImageBitmap(null);
                colorset23.setBackground(getDrawable(R.drawable.whitecolor23));
                ll_paiban3.setBackground(colorset23.getBackground());
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.colorset24:
                ll_paiban3.setImageBitmap(null);
                colorset24.setBackground(getDrawable(R.drawable.whitecolor24));
                ll_paiban3.setBackground(colorset24.getBackground());
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.colorset25:
                ll_paiban3.setImageBitmap(null);
                colorset25.setBackground(getDrawable(R.drawable.whitecolor25));
                ll_paiban3.setBackground(colorset25.getBackground());
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.colorset26:
                ll_paiban3.setImageBitmap(null);
                colorset26.setBackground(getDrawable(R.drawable.whitecolor26));
                ll_paiban3.setBackground(colorset26.getBackground());
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.colorset27:
                ll_paiban3.setImageBitmap(null);
                colorset27.setBackground(getDrawable(R.drawable.whitecolor27));
                ll_paiban3.setBackground(colorset27.getBackground());
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.colorset28:
                ll_paiban3.setImageBitmap(null);
                colorset28.setBackground(getDrawable(R.drawable.whitecolor28));
                ll_paiban3.setBackground(colorset28.getBackground());
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.colorset29:
                ll_paiban3.setImageBitmap(null);
                colorset29.setBackground(getDrawable(R.drawable.whitecolor29));
                ll_paiban3.setBackground(colorset29.getBackground());
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.colorset30:
                ll_paiban3.setImageBitmap(null);
                colorset30.setBackground(getDrawable(R.drawable.whitecolor30));
                ll_paiban3.setBackground(colorset30.getBackground());
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.colorset31:
                ll_paiban3.setImageBitmap(null);
                colorset31.setBackground(getDrawable(R.drawable.whitecolor31));
                ll_paiban3.setBackground(colorset31.getBackground());
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.colorset32:
                ll_paiban3.setImageBitmap(null);
                colorset32.setBackground(getDrawable(R.drawable.whitecolor32));
                ll_paiban3.setBackground(colorset32.getBackground());
                colorLayout.setVisibility(View.GONE);
                break;
        }
    }

    @BindView(R.id.ll_paiban2)
    RelativeLayout llPaiban;
    @BindView(R.id.ll_paiban3)
    ImageView ll_paiban3;

    /**
     * Writes bmp to the root of external storage under a file name made from the current
     * milliseconds. It returns the absolute path, or null when opening or writing the file throws
     * IOException. Try-with-resources closes the stream on both paths.
     */
    public String saveImage(Bitmap bmp) {
        File appDir = new File(Environment.getExternalStorageDirectory().getPath());
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File   file     = new File(appDir, fileName);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // The bitmap is compressed as PNG at quality 100, so the pixels are stored exactly
            // even though the name ends in ".jpg".
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();

        }
        return null;
    }

    /**
     * Uploads the captured layout file as multipart field "image". On code 0 it deletes the local
     * file and passes the returned image_url to buy; on any other code it shows the server's
     * "msg". FileNotFoundException is only logged, so nothing shows on screen.
     */
    private void up(final String path) {
        try {
            RequestParams params       = new RequestParams();
            // 申明给服务端传递一个file文件
            params.put("image", new File(path));
            AsyncHttpClient httpClient = new AsyncHttpClient();
            // The token goes out both as a header and as a form field.
            httpClient.addHeader("token", token);
            params.put("token", token);
            httpClient.post("https://kou.example//app.php?c=Order&a=add_img", params, new TextHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    // loadingDialog opens on start and closes in onFinish, which the handler runs
                    // after success or failure.
                    loadingDialog.show();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    loadingDialog.dismiss();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                   // On a failed request the raw response text is shown; it can be null when no
                   // body came back.
                   ToastUtil.getInstance().showErrorMsg(responseString);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    LogUtil.e("backdata", responseString);
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        int        code       = jsonObject.getInt("code");
                        if (code == 0) {
                            // The temporary capture is deleted only after the server has accepted
                            // it; on failure it stays on disk.
                            FileUtils.deleteFile(path);
                            buy(jsonObject.getJSONObject("data").getString("image_url"));
                        } else {
                            ToastUtil.getInstance().showErrorMsg(jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.getInstance().showErrorMsg("服务器数据错误");
                    }
                }
            });
        } catch (FileNotFoundException e) {
            LogUtil.e("backdata", e.toString());
        }
    }

    @BindView(R.id.changeLayout)
    LinearLayout changeLayout;
    /**
     * Server URL of the uploaded composite, set in buy. Both download paths read it, in the save
     * dialog and in the branch of buy that skips payment.
     */
    private String imgUrl = "";

    /**
     * Set true for landscape sources. KouTu's success callback reads it to turn the cutout by 270
     * degrees.
     */
    protected boolean isxuanzhuan = false;
    /**
     * Sent as the order "type" field by buy.
     */
    protected String orderType = "3";

    /**
     * Places an order for the uploaded image at path. If the response parses to a JSON object, the
     * pay screen opens for result 20 with order_id, the "allprice" value as price, and the image
     * URL. Otherwise the download starts at once and the activity closes.
     */
    private void buy(final String path) {
        Map<String, Object>    map     = new HashMap<>();
        map.put("token", token);
        map.put("type", orderType);
        // Stored before the request so that the save dialog, shown later on request 20, downloads
        // this same URL.
        imgUrl = path;
        map.put("photo_url", path);
        SubjectPost postEntity = new SubjectPost(new ProgressSubscriber(new HttpOnNextListener() {
            @Override
            public void onNext(Object object) {
                JsonObject result = JSONUtils.getAsJsonObject(object);
                try {
                    if (result != null) {
                        Bundle bundle = new Bundle();
                        // A missing "order_id" or "allprice" throws inside this try; the catch
                        // reports it as a server data error and opens no screen.
                        bundle.putString("order_id", result.get("order_id").getAsString());
                        bundle.putString("price", result.get("allprice").getAsString());
                        bundle.putString("imgSrc",path);
                        StartActivityUtil.startActivityForResultByA(ChangeBgPhotoActivity.this, OrderPayMoneyActivity.class, bundle,20);
                    } else {
                        Intent intent = new Intent(ChangeBgPhotoActivity.this, DownloadService.class);
                        intent.putExtra("name", "" + System.currentTimeMillis());
                        intent.putExtra("url", imgUrl);
                        startService(intent);
                        finish();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.getInstance().showErrorMsg("服务器数据错误");
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onFail(Object error) {
                ToastUtil.getInstance().showErrorMsg(error.toString());
            }
        }, mContext, true, false, "登录中..."), map);
        HttpManager.getInstance().order(postEntity);
    }

    /**
     * The list the adapter shows. It always holds a copy of one of the two lists below, chosen by
     * rbOne.
     */
    List<BannerBean.BannerItem> bannerItems  = new ArrayList<>();
    List<BannerBean.BannerItem> bannerItems1 = new ArrayList<>();
    List<BannerBean.BannerItem> bannerItems2 = new ArrayList<>();

    /**
     * Binds each thumbnail by loading the item's img path, relative to the server's image host,
     * into the item view with id img.
     */
    class BannerAdapter extends BaseQuickAdapter<BannerBean.BannerItem, BaseViewHolder> {
        public BannerAdapter(int layoutResId, @Nullable List<BannerBean.BannerItem> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BannerBean.BannerItem item) {
            Glide.with(mContext).load("http://kou.example/" + item.img).into((ImageView) helper.getView(R.id.img));
        }
    }

    /**
     * Index of the last thumbnail whose background was applied, set in the thumbnail click
     * callback.
     */
    private int cur = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 20) {
                // Request 20 is the pay screen from buy. Its OK result opens the save dialog made
                // in initSaveDialog.
                dialog.show();
                return;
            }
            if (requestCode == 1) {
                // Only the first picked item is used; the picker was opened with a count of 1.
                selUri = Matisse.obtainResult(data).get(0);
                selPic = getRealFilePath(this, selUri);
                BitmapFactory.Options op  = new BitmapFactory.Options();
                op.inJustDecodeBounds = true;//只读取图片高宽，不读取图片数据
                BitmapFactory.decodeFile(selPic, op);
                // Only the bounds are decoded here, so orientation comes from outWidth and
                // outHeight without loading pixels. For example, 4000x3000 sets isxuanzhuan to
                // true.
                isxuanzhuan = op.outWidth > op.outHeight;
                // img is set to the photo's pixel size. This path uploads the file at its original
                // size, without the 2000-pixel scaling that initPicture uses.
                img.setLayoutParams(new LinearLayout.LayoutParams(op.outWidth, op.outHeight));
                KouTu(new File(selPic));
            } else if (requestCode == 5) {
                selUri = Matisse.obtainResult(data).get(0);
                selPic = getRealFilePath(this, selUri);
                try {
                    // The picked background photo replaces any swatch colour. A decode failure
                    // that throws is printed and the current background stays.
                    ll_paiban3.setImageBitmap(BitmapFactory.decodeFile(selPic));
                    ll_paiban3.setBackground(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Latest cutout bitmap, already rotated for landscape sources. txt_wenzi saves it.
     */
    protected Bitmap bs = null;

    /**
     * Uploads file as multipart field "img" for cutout, with the same token, loading dialog and
     * error handling as up. On code 0 it loads the returned data.url as a bitmap. Each call starts
     * a separate request, so with overlapping calls the last response to arrive sets bs.
     */
    private void KouTu(File file) {
        try {
            RequestParams params       = new RequestParams();
            // 申明给服务端传递一个file文件
            params.put("img", file);
            AsyncHttpClient httpClient = new AsyncHttpClient();
            httpClient.addHeader("token", token);
            params.put("token", token);
            httpClient.post("https://kou.example//app.php?c=Photo&a=koutu", params, new TextHttpResponseHandler() {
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
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                     ToastUtil.getInstance().showErrorMsg(responseString);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    LogUtil.e("backdata", responseString);
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        int        code       = jsonObject.getInt("code");
                        if (code == 0) {
                            Glide.with(ChangeBgPhotoActivity.this).load(jsonObject.getJSONObject("data").getString("url")).asBitmap().into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    // The bitmap is kept before rotation, so bs and img always
                                    // show the same pixels. For a landscape source, a 1600x1200
                                    // result becomes 1200x1600 after the 270-degree turn.
                                    bs = resource;
                                    if (isxuanzhuan) {
                                        bs = com.common.util.BitmapUtils.rotate(bs, 270);
                                    }
                                    img.setImageBitmap(bs);
                                }
                            });
                        } else {
                            ToastUtil.getInstance().showErrorMsg(jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.getInstance().showErrorMsg("服务器数据错误");
                    }
                }
            });
        } catch (FileNotFoundException e) {
            LogUtil.e("backdata", e.toString());
        }
    }
}
