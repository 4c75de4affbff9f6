// Stand-in for AllenVersionChecker (com.allenliu.versionchecklib.v2.builder.DownloadBuilder), which no registry here
// serves. executeMission shows the title and content in an AlertDialog ("立即更新" / "取消"); confirming toasts
// "正在下载<title>", downloads the URL on a thread to <external files dir>/<last part of the URL> and then offers the
// file to install (ACTION_VIEW, application/vnd.android.package-archive). A failure toasts "下载失败". The app always
// asks for a shown, notified, forced download, so the three setters only return the builder.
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

    public DownloadBuilder(UIData uiData) {
        this.uiData = uiData;
    }

    /**
     * The argument is ignored and the dialog always comes first; in AllenVersionChecker a silent
     * download fetches the file before the dialog is shown.
     */
    public DownloadBuilder setSilentDownload(boolean silentDownload) {
        return this;
    }

    /**
     * Ignored: this stub shows only toasts, while the library with notifications on shows the
     * download's progress in a notification.
     */
    public DownloadBuilder setShowNotification(boolean showNotification) {
        return this;
    }

    public DownloadBuilder setForceRedownload(boolean forceRedownload) {
        return this;
    }

    public void executeMission(final Context context) {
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
        Toast.makeText(context, "正在下载" + uiData.title, Toast.LENGTH_SHORT).show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = true;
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
