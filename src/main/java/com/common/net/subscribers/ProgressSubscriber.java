/*
 * Adapts an RxJava Subscriber to the app's HttpOnNextListener, forwarding start, data and
 * completion and turning each error into a readable message. The optional dialog is shown in
 * onStart and closed by whichever terminal event arrives.
 */
package com.common.net.subscribers;

import android.app.ProgressDialog;
import android.content.Context;

import com.common.net.listener.HttpOnNextListener;

import java.io.IOException;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * Hands a request's result to the listener, showing a progress dialog meanwhile when asked.
 * Every failure ends in onFail with a message.
 */
public class ProgressSubscriber extends Subscriber<Object> {
    private HttpOnNextListener listener;
    private ProgressDialog dialog;

    public ProgressSubscriber(HttpOnNextListener listener, Context context, boolean showDialog, boolean cancelable, String text) {
        this.listener = listener;
        if (showDialog) {
            dialog = new ProgressDialog(context);
            dialog.setMessage(text);
            dialog.setCancelable(cancelable);
        }
    }

    @Override
    public void onStart() {
        if (dialog != null) {
            dialog.show();
        }
        listener.onStart();
    }

    @Override
    public void onNext(Object o) {
        listener.onNext(o);
    }

    @Override
    public void onCompleted() {
        // Dismiss comes first, so the dialog is gone before the listener runs.
        dismiss();
        listener.onComplete();
    }

    @Override
    public void onError(Throwable e) {
        dismiss();
        String msg;
        if (e instanceof HttpException) {
            // For example, a 404 reply becomes "服务器错误 404".
            msg = "服务器错误 " + ((HttpException) e).code();
        } else if (e instanceof IOException) {
            msg = "网络连接失败，请检查网络";
        } else {
            // Other errors keep their own text, for example the RuntimeException that
            // BaseEntity.call throws with the server's msg when the code is non-zero.
            msg = e.getMessage() != null ? e.getMessage() : e.toString();
        }
        listener.onFail(msg);
    }

    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
