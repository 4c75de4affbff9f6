// Stand-in for AllenVersionChecker (com.allenliu.versionchecklib.v2.builder.DownloadBuilder), which no registry here
// serves. executeMission shows the title and content in an AlertDialog ("立即更新" / "取消"; a silent download skips
// it); confirming downloads the URL on a thread to <external files dir>/<last part of the URL> and then offers the
// file to install (ACTION_VIEW, application/vnd.android.package-archive). A failure toasts "下载失败".
package com.allenliu.versionchecklib.v2.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadBuilder {
    private final UIData uiData;
    private boolean silentDownload;
    private boolean showNotification;
    private boolean forceRedownload;

    public DownloadBuilder(UIData uiData) {
        this.uiData = uiData;
    }

    public DownloadBuilder setSilentDownload(boolean silentDownload) {
        this.silentDownload = silentDownload;
        return this;
    }

    /** Shown as a toast when the download starts. */
    public DownloadBuilder setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
        return this;
    }

    /** Downloads again even when the file is already there. */
    public DownloadBuilder setForceRedownload(boolean forceRedownload) {
        this.forceRedownload = forceRedownload;
        return this;
    }

    public void executeMission(final Context context) {
        if (silentDownload) {
            download(context);
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(uiData.title)
                .setMessage(uiData.content)
                .setNegativeButton("取消", null)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(context);
                    }
                })
                .show();
    }

    private void download(final Context context) {
        final Handler main = new Handler(Looper.getMainLooper());
        final File file = new File(context.getExternalFilesDir(null), Uri.parse(uiData.downloadUrl).getLastPathSegment());
        if (showNotification) {
            Toast.makeText(context, "正在下载" + uiData.title, Toast.LENGTH_SHORT).show();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = true;
                if (forceRedownload || !file.exists()) {
                    try {
                        HttpURLConnection connection = (HttpURLConnection) new URL(uiData.downloadUrl).openConnection();
                        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                            byte[] buffer = new byte[8192];
                            for (int n; (n = in.read(buffer)) > 0; ) {
                                out.write(buffer, 0, n);
                            }
                        }
                    } catch (Exception e) {
                        file.delete();
                        ok = false;
                    }
                }
                final boolean done = ok;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!done) {
                            Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
            }
        }).start();
    }
}
