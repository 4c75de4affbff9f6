// Stand-in for customLdialog (top.limuyang2.customldialog), a Kotlin library no registry here serves: the message
// dialog shared by MaterialMsgDialog and IOSMsgDialog. A support DialogFragment whose dialog is a platform
// AlertDialog with the title, the message and two buttons (BUTTON_NEGATIVE, BUTTON_POSITIVE) that call the
// listeners with the button; the AlertDialog closes after a click.
package top.limuyang2.customldialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

public abstract class BaseMsgDialog<D extends BaseMsgDialog<D>> extends DialogFragment {
    FragmentManager fragmentManager;
    private String title;
    private String message;
    private String negativeText;
    private String positiveText;
    private View.OnClickListener negativeListener;
    private View.OnClickListener positiveListener;
    private boolean cancelableOutside;

    @SuppressWarnings("unchecked")
    private D self() {
        return (D) this;
    }

    public D setTitle(String title) {
        this.title = title;
        return self();
    }

    public D setMessage(String message) {
        this.message = message;
        return self();
    }

    public D setNegativeButton(String text, View.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return self();
    }

    public D setPositiveButton(String text, View.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return self();
    }

    public D setCancelableOutside(boolean cancelableOutside) {
        this.cancelableOutside = cancelableOutside;
        return self();
    }

    public D show() {
        show(fragmentManager, getClass().getSimpleName());
        return self();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(negativeText, click(negativeListener))
                .setPositiveButton(positiveText, click(positiveListener))
                .create();
        dialog.setCanceledOnTouchOutside(cancelableOutside);
        return dialog;
    }

    private static DialogInterface.OnClickListener click(final View.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onClick(((AlertDialog) dialog).getButton(which));
            }
        };
    }
}
