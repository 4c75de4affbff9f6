/*
 * Builds a print-style sheet that repeats one image, previews it as a single bitmap and saves it
 * to external storage on request. The "type" extra selects the layout: 0 gives a 1800x1200 sheet
 * with 4 columns and 8 copies, and any other value gives 1200x1800 with 2 columns and 4 copies.
 * One second after setup, the sheet llPaiban is drawn into a bitmap. For type 0 that bitmap is
 * rotated 90 degrees, so the preview always fills a 1200x1800 portrait area. Then llPaiban2 is
 * hidden. Each cell's size comes from the "width" and "height" extras.
 */
package com.priratix.ruanzuo.view.ui;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.util.BitmapUtils;
import com.common.util.ToastUtil;
import com.priratix.ruanzuo.R;
import com.priratix.ruanzuo.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PaiBanResultActivity extends BaseActivity {

    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.img_recy)
    RecyclerView imgRecy;
    @BindView(R.id.result_imgg)
    ImageView imgResu;
    @BindView(R.id.ll_paiban)
    LinearLayout llPaiban;
    @BindView(R.id.ll_paiban2)
    LinearLayout llPaiban2;
    @BindView(R.id.scroll_view)
    HorizontalScrollView scrollView;
    private List<String> list = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.activity_result_paiban;
    }

    @Override
    protected void initEventAndData() {
        txtTitle.setText("排版结果");
        // The same extras are read again in the delayed capture and in the adapter, so they must
        // stay present for the activity's lifetime.
        if (getIntent().getExtras().getInt("type") == 0) {
            llPaiban.setLayoutParams(new LinearLayout.LayoutParams(1800, 1200));
            llPaiban2.setLayoutParams(new RelativeLayout.LayoutParams(1800, 1200));
            imgRecy.setLayoutManager(new GridLayoutManager(this, 4));
            for (int i = 0; i < 8; i++) {
                list.add(getIntent().getExtras().getString("path"));
            }
        } else {
            llPaiban.setLayoutParams(new LinearLayout.LayoutParams(1200, 1800));
            llPaiban2.setLayoutParams(new RelativeLayout.LayoutParams(1200, 1800));
            imgRecy.setLayoutManager(new GridLayoutManager(this, 2));
            for (int i = 0; i < 4; i++) {
                list.add(getIntent().getExtras().getString("path"));
            }
        }
        // The preview area is always portrait, which is why the landscape sheet is rotated before
        // display.
        imgResu.setLayoutParams(new RelativeLayout.LayoutParams(1200, 1800));
        MyAdapter adapter = new MyAdapter(R.layout.item_img, list);
        imgRecy.setAdapter(adapter);
        loadingDialog.show();
        // The one-second wait gives layout and the Glide image loads time to finish. Capturing
        // earlier could see zero sizes or empty cells.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = BitmapUtils.convertViewToBitmap(llPaiban, llPaiban.getWidth(), llPaiban.getHeight());
                imgResu.setImageBitmap(bitmap);
                if (getIntent().getExtras().getInt("type") == 0) {
                    // For type 0 this replaces the unrotated bitmap set just above. For example,
                    // 1800x1200 becomes 1200x1800.
                    imgResu.setImageBitmap(BitmapUtils.rotate(bitmap, 90));
                }
                loadingDialog.dismiss();
                // INVISIBLE hides the container but keeps its space in the layout, unlike GONE.
                llPaiban2.setVisibility(View.INVISIBLE);
                scrollView.scrollTo(40, 60);
            }
        }, 1000);
    }

    @Override
    protected void createPresenter() {

    }

    @OnClick({R.id.txt_back, R.id.sel_pic, R.id.txt_set})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_back:
            // Both buttons just close the screen.
            case R.id.sel_pic:
                finish();
                break;
            case R.id.txt_set:
                // The saved picture is a new capture of llPaiban made by the app's own
                // BitmapUtils, not the preview bitmap. A null path from saveImage leads to the
                // failure toast.
                if (saveImage(com.priratix.ruanzuo.util.BitmapUtils.createViewBitmap(llPaiban, this)) != null) {
                    ToastUtil.getInstance().showSuccessMsg("保存成功");
                } else {
                    ToastUtil.getInstance().showErrorMsg("保存失败");
                }
                break;
        }
    }

    public String saveImage(Bitmap bitmap) {
        // Writes straight into the external storage root. The file name is the current epoch
        // milliseconds plus ".jpg".
        File appDir = new File(Environment.getExternalStorageDirectory().getPath());
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        // try-with-resources closes the stream. Any IOException, including failing to open the
        // file, returns null instead of a path.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * An inner class, so each cell can read the activity's intent extras for its size.
     */
    class MyAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public MyAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            ImageView imgS = helper.getView(R.id.img);
            LinearLayout llRoot = helper.getView(R.id.ll_root);
            // Cell size in pixels comes from the "width" and "height" extras and is read again on
            // every bind.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getIntent().getExtras().getInt("width"), getIntent().getExtras().getInt("height"));
            llRoot.setLayoutParams(params);
            Glide.with(mContext).load(item).into(imgS);
        }
    }
}
