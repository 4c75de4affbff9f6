/*
 * Builds a two-button dialog from the zdy_dialog layout that Back and outside touches cannot
 * close, passing each button's text and listener straight from the constructor arguments. For type
 * 2 the message becomes a SpannableString whose two marked phrases carry ClickableSpans, and
 * LinkMovementMethod passes taps on them to the listeners. Any other type shows the message as
 * plain text.
 */
package com.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.common.net.R;

/**
 * A dialog with a title, a message and two buttons. With type 2 the message's 《服务条款》 and
 * 《隐私政策》 are links that call the two extra listeners.
 */
public class ZDYDialog extends Dialog {

    public ZDYDialog(Context context, String title, String msg, String leftStr, View.OnClickListener left,
                     String rightStr, View.OnClickListener right) {
        // Type 0 gives a plain message, so both link listeners are left null and never called.
        this(context, title, msg, leftStr, left, rightStr, right, 0, null, null);
    }

    public ZDYDialog(Context context, String title, String msg, String leftStr, View.OnClickListener left,
                     String rightStr, View.OnClickListener right, int type,
                     View.OnClickListener termsListener, View.OnClickListener privacyListener) {
        super(context, R.style.MyDialogStyle);
        setCancelable(false);
        // The dialog stays open until code calls dismiss, for example from one of the button
        // listeners.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.zdy_dialog);
        ((TextView) findViewById(R.id.txt_title)).setText(title);
        TextView txtLeft = findViewById(R.id.txt_left);
        txtLeft.setText(leftStr);
        txtLeft.setOnClickListener(left);
        TextView txtRight = findViewById(R.id.txt_right);
        txtRight.setText(rightStr);
        txtRight.setOnClickListener(right);
        TextView txtMsg = findViewById(R.id.txt_msg);
        if (type == 2) {
            SpannableString s = new SpannableString(msg);
            link(s, msg, "《服务条款》", termsListener);
            link(s, msg, "《隐私政策》", privacyListener);
            txtMsg.setText(s);
            // Without this movement method the spans are drawn, but taps on them do nothing.
            txtMsg.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            txtMsg.setText(msg);
        }
    }

    private static void link(SpannableString s, String msg, String word, final View.OnClickListener listener) {
        // Only the first occurrence is linked. The message must contain the word, because indexOf
        // returns -1 otherwise and setSpan rejects a negative start. The listener must also be
        // non-null, or the tap fails.
        int start = msg.indexOf(word);
        s.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onClick(widget);
            }
        }, start, start + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
