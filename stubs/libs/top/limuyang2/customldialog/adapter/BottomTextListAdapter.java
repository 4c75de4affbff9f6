// Stand-in for customLdialog (top.limuyang2.customldialog.adapter.BottomTextListAdapter), a Kotlin library no
// registry here serves: the rows of BottomTextListDialog, one text each.
package top.limuyang2.customldialog.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

public class BottomTextListAdapter extends ArrayAdapter<String> {
    public BottomTextListAdapter(Context context, List<String> textList) {
        super(context, android.R.layout.simple_list_item_1, textList);
    }

    public interface OnItemClickListener {
        void onItemClick(String text, int position);
    }
}
