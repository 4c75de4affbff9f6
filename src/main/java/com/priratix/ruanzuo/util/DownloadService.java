/*
 * Each start command works out the link and target file on the main thread, then runs the HTTP
 * download on its own thread, since network access is not allowed on the main thread. The outcome
 * is posted back to the main looper, which shows a toast, asks the media scanner to index a saved
 * picture, and stops the service for that start.
 */
package com.priratix.ruanzuo.util;

import android.app.Service;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.common.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads the "url" extra (relative paths on the orders host) to Pictures/<name>.jpg and tells the media scanner. */
public class DownloadService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        String url = intent.getStringExtra("url");
        // A link that does not start with "http" is appended to the fixed host prefix. https links
        // also pass unchanged.
        final String link = url.startsWith("http") ? url : "http://orders.example/" + url;
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // An existing file with the same name is overwritten.
        final File file = new File(dir, intent.getStringExtra("name") + ".jpg");
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(link).openConnection();
                    // Any status other than 200 leaves ok false and writes no file.
                    if (conn.getResponseCode() == 200) {
                        try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                            byte[] buf = new byte[8192];
                            for (int n; (n = in.read(buf)) > 0; ) {
                                out.write(buf, 0, n);
                            }
                        }
                        ok = true;
                    }
                    conn.disconnect();
                } catch (IOException e) {
                    // An I/O failure deletes the partial file, so no broken picture is left.
                    file.delete();
                }
                final boolean saved = ok;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (saved) {
                            MediaScannerConnection.scanFile(DownloadService.this, new String[]{file.getPath()}, null, null);
                            ToastUtil.getInstance().showSuccessMsg("已保存到相册");
                        } else {
                            ToastUtil.getInstance().showErrorMsg("下载失败");
                        }
                        // stopSelf(startId) stops the service only if no later start has arrived,
                        // so an earlier download that finishes does not cut off a later one.
                        stopSelf(startId);
                    }
                });
            }
        }).start();
        return START_NOT_STICKY;
    }
}
