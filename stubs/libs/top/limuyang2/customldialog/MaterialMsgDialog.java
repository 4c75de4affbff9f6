// Stand-in for customLdialog (top.limuyang2.customldialog.MaterialMsgDialog), a Kotlin library no registry here
// serves; called from Java as MaterialMsgDialog.Companion.init(fragmentManager). See BaseMsgDialog.
package top.limuyang2.customldialog;

import android.support.v4.app.FragmentManager;

public class MaterialMsgDialog extends BaseMsgDialog<MaterialMsgDialog> {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public MaterialMsgDialog init(FragmentManager fragmentManager) {
            MaterialMsgDialog dialog = new MaterialMsgDialog();
            dialog.fragmentManager = fragmentManager;
            return dialog;
        }
    }
}
