package com.priratix.ruanzuo.view.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.util.ToastUtil;
import com.priratix.ruanzuo.R;
import com.priratix.ruanzuo.adapter.CommonSelAdapter;
import com.priratix.ruanzuo.adapter.CommonSelAdapter2;
import com.priratix.ruanzuo.base.BaseActivity;
import com.priratix.ruanzuo.domain.CommonSelBean;
import com.priratix.ruanzuo.domain.CommonSelBean2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * What the five photo tools share: the title bar (txt_back closes, txt_set runs the tool), the picture
 * of the "path" extra, choice lists whose first row starts chosen, and saving a result to external storage.
 */
abstract class PicToolActivity extends BaseActivity {
    /** ID-photo sizes: name, size in mm, and in PX the size in px. */
    static final String[][] SIZES = {{"一寸", "25x35mm"}, {"二寸", "35x49mm"}, {"小一寸", "22x32mm"}, {"小二寸", "35x45mm"}};
    /**
     * Row i of PX belongs to row i of SIZES; both arrays must keep the same length and order.
     */
    static final int[][] PX = {{295, 413}, {413, 579}, {260, 378}, {413, 531}};

    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.txt_info)
    TextView txtInfo;
    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.recy2)
    RecyclerView recy2;
    String path;
    Bitmap bitmap;
    int sel, sel2; // the chosen rows of recy and recy2

    @Override
    protected int getLayout() {
        return R.layout.activity_pic_tool;
    }

    @Override
    protected void createPresenter() {

    }

    /** Runs the tool on bitmap (txt_set). */
    abstract void set();

    /** Shows the title and the picture (a message if it can't be read) and the choices of recy. */
    void init(String title, BaseQuickAdapter adapter) {
        txtTitle.setText(title);
        path = getIntent().getExtras().getString("path");
        // decodeFile gives null for a missing or unreadable file; bitmap then stays null and set
        // is never run.
        bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            ToastUtil.getInstance().showErrorMsg("无法读取图片");
        } else {
            img.setImageBitmap(bitmap);
        }
        // The choices are shown even when the picture can't be read.
        choices(recy, adapter);
    }

    void choices(final RecyclerView rv, BaseQuickAdapter adapter) {
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // One listener serves both lists; rv decides which selection is updated.
                if (rv == recy) {
                    sel = position;
                } else {
                    sel2 = position;
                }
                // Only the tapped row stays chosen. Lists from names hold CommonSelBean, from
                // sizes CommonSelBean2; any other row type fails the cast.
                for (int i = 0; i < adapter.getData().size(); i++) {
                    Object o = adapter.getData().get(i);
                    if (o instanceof CommonSelBean) {
                        ((CommonSelBean) o).isSel = i == position;
                    } else {
                        ((CommonSelBean2) o).isSel = i == position;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    static CommonSelAdapter names(String... names) {
        List<CommonSelBean> list = new ArrayList<>();
        for (String n : names) {
            list.add(new CommonSelBean(n));
        }
        // At least one name is needed, or get(0) throws; row 0 matches the starting sel and sel2
        // of 0.
        list.get(0).isSel = true;
        return new CommonSelAdapter(R.layout.item_common_sel, list);
    }

    static CommonSelAdapter2 sizes() {
        List<CommonSelBean2> list = new ArrayList<>();
        for (int i = 0; i < SIZES.length; i++) {
            list.add(new CommonSelBean2(SIZES[i][0], SIZES[i][1], PX[i][0] + "x" + PX[i][1] + "px"));
        }
        // Row 0 starts chosen, matching sel 0.
        list.get(0).isSel = true;
        return new CommonSelAdapter2(R.layout.item_common_sel2, list);
    }

    /** The largest centred part of bmp with the aspect w:h. */
    static Bitmap crop(Bitmap bmp, int w, int h) {
        // 300x200 at 1:1: cw = min(300, 200) = 200, ch = min(200, 300) = 200, cut from x 50, y 0.
        // Integer division rounds down.
        int cw = Math.min(bmp.getWidth(), bmp.getHeight() * w / h);
        int ch = Math.min(bmp.getHeight(), bmp.getWidth() * h / w);
        return Bitmap.createBitmap(bmp, (bmp.getWidth() - cw) / 2, (bmp.getHeight() - ch) / 2, cw, ch);
    }

    /** Writes bmp to the external storage root with the format's file ending, toasts the outcome; the path or null. */
    public String saveImage(Bitmap bmp, Bitmap.CompressFormat format, int quality) {
        // JPEG is named .jpg; other formats take their enum name, as .png or .webp.
        String end = format == Bitmap.CompressFormat.JPEG ? ".jpg" : "." + format.name().toLowerCase();
        // The file goes straight into the storage root, named by the time in milliseconds.
        File file = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + end);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(format, quality, fos);
            fos.flush();
            fos.close();
            ToastUtil.getInstance().showSuccessMsg("保存成功：" + file.getAbsolutePath());
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.getInstance().showErrorMsg("保存失败");
            return null;
        }
    }

    @OnClick({R.id.txt_back, R.id.txt_set})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_back:
                finish();
                break;
            case R.id.txt_set:
                // Pictures that could not be decoded never reach set.
                if (bitmap == null) {
                    ToastUtil.getInstance().showErrorMsg("无法读取图片");
                } else {
                    set();
                }
                break;
        }
    }
}
