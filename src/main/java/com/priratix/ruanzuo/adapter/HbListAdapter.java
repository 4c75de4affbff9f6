/*
 * Shows one template image per HbBean.PddRpBeanItem, loading it through GlideUtils into the row's
 * ImageView.
 */
package com.priratix.ruanzuo.adapter;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.glide.GlideUtils;
import com.priratix.ruanzuo.R;
import com.priratix.ruanzuo.domain.HbBean;

import java.util.HashMap;
import java.util.List;

public class HbListAdapter extends BaseQuickAdapter<HbBean.PddRpBeanItem, BaseViewHolder> {
    public HbListAdapter(int layoutResId, @Nullable List<HbBean.PddRpBeanItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HbBean.PddRpBeanItem item) {
        ImageView imageView = helper.getView(R.id.image);

        GlideUtils.showImageView2(mContext, null, "https:"+item.designTemplateImageUrl, imageView, 320, 480);

    }

    private Handler handler =new Handler();

    Runnable runnableUi;
    Bitmap bitmap;
    Bitmap tempBitmap;

    /**
     * 获取视频缩略图
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private Bitmap createVideoThumbnail(String videoPath, int width, int height) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Always true above the app's minimum SDK, so the header-map overload of setDataSource is
            // the one used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                retriever.setDataSource(videoPath, new HashMap<String, String>());
            else
                retriever.setDataSource(videoPath);
            bitmap = retriever.getFrameAtTime();
        } catch (RuntimeException ex) {
            // Assume this is a corrupt video file.
        } finally {
            try {
                retriever.release();
            } catch (Exception ex) {
                // Ignore failures while cleaning up.
            }
        }
        return bitmap;
    }
}
