package dev.valravex.himusicplayer;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView for an AbstractTreeViewAdapter: a tapped row goes to the adapter's handleItemClick.
 */
public class TreeViewList extends ListView {
    private AlertDialog alertDialog;

    public TreeViewList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        final AbstractTreeViewAdapter<?> treeAdapter = (AbstractTreeViewAdapter<?>) adapter;
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                treeAdapter.handleItemClick(view, treeAdapter.getTreeId(position));
            }
        });
    }

    /**
     * Keeps the menu dialog opened for a row; the one kept before is dismissed, so only the newest
     * stays open.
     */
    public void setAlertDialog(AlertDialog dialog) {
        if (alertDialog != null) alertDialog.dismiss();
        alertDialog = dialog;
    }
}
