// Stand-in for customLdialog (top.limuyang2.customldialog.BottomTextListDialog), a Kotlin library no registry here
// serves; called from Java as BottomTextListDialog.Companion.init(fragmentManager). A support DialogFragment whose
// dialog is a platform AlertDialog at the bottom of the screen listing the texts; a tap on one calls the listener
// with its text and position, then closes.
package top.limuyang2.customldialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;

import java.util.List;

import top.limuyang2.customldialog.adapter.BottomTextListAdapter;

public class BottomTextListDialog extends DialogFragment {
    public static final Companion Companion = new Companion();
    private FragmentManager fragmentManager;
    private BottomTextListAdapter.OnItemClickListener listener;
    private List<String> textList;
    private boolean cancelableOutside;

    public static final class Companion {
        public BottomTextListDialog init(FragmentManager fragmentManager) {
            BottomTextListDialog dialog = new BottomTextListDialog();
            dialog.fragmentManager = fragmentManager;
            return dialog;
        }
    }

    public BottomTextListDialog setOnItemClickListener(BottomTextListAdapter.OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public BottomTextListDialog setTextList(List<String> textList) {
        this.textList = textList;
        return this;
    }

    public BottomTextListDialog setCancelableOutside(boolean cancelableOutside) {
        this.cancelableOutside = cancelableOutside;
        return this;
    }

    public BottomTextListDialog show() {
        show(fragmentManager, "BottomTextListDialog");
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setAdapter(new BottomTextListAdapter(getActivity(), textList), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onItemClick(textList.get(which), which);
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(cancelableOutside);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        return dialog;
    }
}
