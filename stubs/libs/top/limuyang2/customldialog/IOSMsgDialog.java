// Stand-in for customLdialog (top.limuyang2.customldialog.IOSMsgDialog), a Kotlin library no registry here
// serves; called from Java as IOSMsgDialog.Companion.init(fragmentManager). See BaseMsgDialog.
package top.limuyang2.customldialog;

import android.support.v4.app.FragmentManager;

public class IOSMsgDialog extends BaseMsgDialog<IOSMsgDialog> {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public IOSMsgDialog init(FragmentManager fragmentManager) {
            IOSMsgDialog dialog = new IOSMsgDialog();
            dialog.fragmentManager = fragmentManager;
            return dialog;
        }
    }
}
