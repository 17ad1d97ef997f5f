/*
 * Turns tree nodes into list rows with a label and a check box, and keeps the set of checked leaf
 * ids that the activity later turns into a play list. The owner passes in the selection set, and
 * this class changes it in place through check box changes, leaf clicks, selectAll and
 * clearSelected. Directory rows hide their box and use the base class's click handling. A click on
 * a leaf row toggles its box, which fires the shared listener.
 */
package dev.valravex.himusicplayer.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.valravex.himusicplayer.AbstractTreeViewAdapter;
import dev.valravex.himusicplayer.R;
import dev.valravex.himusicplayer.TreeNodeInfo;
import dev.valravex.himusicplayer.TreeStateManager;

import java.util.Set;

final class SimpleStandardAdapter extends AbstractTreeViewAdapter<Long> {

    public Set<Long> getSelected() {
        return (this.selected);
    }
    final void clearSelected() {
        selected.clear();
    }

    public SimpleStandardAdapter(TreeViewListMain treeViewListMain, Set<Long> selected,
                                 TreeStateManager<Long> treeStateManager) {
        super(treeViewListMain, treeStateManager);
        // The set is stored by reference, so every change made here is seen by the caller that
        // holds the same set.
        this.selected = selected;
    }

    private final Set<Long> selected;

    /**
     * One listener serves all rows. It reads the node id from the box's tag set in updateView, so
     * a recycled row still updates the right id.
     */
    private final CompoundButton.OnCheckedChangeListener onCheckedChange = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            changeSelected(isChecked, (Long) buttonView.getTag());
        }
    };

    private void changeSelected(boolean isChecked, Long id) {
        if (isChecked) {
            selected.add(id);
        } else {
            selected.remove(id);
        }
    }

    /**
     * Recurses through directory nodes and adds only leaves. For example, a directory holding leaf
     * 4 and a subdirectory with leaves 7 and 8 adds 4, 7 and 8. Directory ids are never added, and
     * ids already present collapse in the set.
     */
    final void selectAll(Long sd) {
        for (Long i : TreeViewListMain.getManager().getChildren(sd))
            if (TreeViewListMain.getManager().getNodeInfo(i).isWithChildren())
                selectAll(i);
            else
                selected.add(i);

    }

    private String getDescription(long id) {
        return (getManager().getNodeName(id));
    }

    @Override
    public View getNewChildView(TreeNodeInfo<Long> treeNodeInfo) {
        return (updateView((LinearLayout) View.inflate(getActivity(), R.layout.view_list_item, null), treeNodeInfo));
    }

    @Override
    public LinearLayout updateView(View view, TreeNodeInfo<Long> treeNodeInfo) {
        final LinearLayout viewLayout = (LinearLayout) view;
        final TextView descriptionView = (TextView) viewLayout.findViewById(R.id.demo_list_item_description);
        descriptionView.setText(getDescription(treeNodeInfo.getId()));
        final CheckBox box = (CheckBox) viewLayout.findViewById(R.id.demo_list_checkbox);
        box.setTag(treeNodeInfo.getId());
        // Directories get no visible box, so only leaf ids can enter the selection through the
        // row.
        if (treeNodeInfo.isWithChildren()) {
            box.setVisibility(View.GONE);
        } else {
            box.setVisibility(View.VISIBLE);
            // The tag is already updated, so if a still-attached listener fires here it writes
            // back the same state it reads.
            box.setChecked(selected.contains(treeNodeInfo.getId()));
        }
        box.setOnCheckedChangeListener(onCheckedChange);
        return (viewLayout);
    }

    @Override
    public void handleItemClick(View view, Object id) {
        final TreeNodeInfo<Long> info = getManager().getNodeInfo((Long) id);
        if (info.isWithChildren()) {
            super.handleItemClick(view, id);
        } else {
            final ViewGroup vg = (ViewGroup) view;
            final CheckBox cb = (CheckBox) vg.findViewById(R.id.demo_list_checkbox);
            // Toggles the box as if it were tapped, so the shared listener updates the selection.
            cb.performClick();
        }
    }

    @Override
    public long getItemId(int position) {
        // Returning the tree id makes the context menu's item id the node id, which the activity
        // looks up in the manager.
        return getTreeId(position);
    }
}
