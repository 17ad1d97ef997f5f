package dev.valravex.himusicplayer;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * List adapter over the visible nodes of a tree. Each row is the layout tree_list_item_wrapper:
 * an indented expand/collapse image for folders, then the subclass's child view.
 */
public abstract class AbstractTreeViewAdapter<T> extends BaseAdapter {
    /** Indent per level in dp. */
    private static final float INDENT_DP = 20;

    private final Activity activity;
    private final TreeStateManager<T> manager;
    private final int indentPx;

    public AbstractTreeViewAdapter(Activity activity, TreeStateManager<T> manager) {
        this.activity = activity;
        this.manager = manager;
        this.indentPx = Math.round(INDENT_DP * activity.getResources().getDisplayMetrics().density);
        manager.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                refresh();
            }
        });
    }

    public Activity getActivity() {
        return activity;
    }

    public TreeStateManager<T> getManager() {
        return manager;
    }

    /**
     * @return the id of the node shown at this row
     */
    public T getTreeId(int position) {
        return manager.getVisibleList().get(position);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return manager.getVisibleList().size();
    }

    @Override
    public Object getItem(int position) {
        return getTreeId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TreeNodeInfo<T> info = manager.getNodeInfo(getTreeId(position));
        final View row;
        if (convertView == null) {
            row = LayoutInflater.from(activity).inflate(R.layout.tree_list_item_wrapper, parent, false);
            ((FrameLayout) row.findViewById(R.id.treeview_list_item_frame)).addView(getNewChildView(info));
        } else {
            row = convertView;
            updateView(((FrameLayout) row.findViewById(R.id.treeview_list_item_frame)).getChildAt(0), info);
        }
        final LinearLayout imageLayout = (LinearLayout) row.findViewById(R.id.treeview_list_item_image_layout);
        imageLayout.setPadding(info.getLevel() * indentPx, imageLayout.getPaddingTop(),
                imageLayout.getPaddingRight(), imageLayout.getPaddingBottom());
        final ImageView image = (ImageView) row.findViewById(R.id.treeview_list_item_image);
        if (info.isWithChildren()) {
            image.setImageResource(info.isExpanded() ? R.drawable.expanded : R.drawable.collapsed);
        } else {
            image.setImageDrawable(null);
        }
        return row;
    }

    /**
     * @return a new view showing the node, placed inside the row
     */
    public abstract View getNewChildView(TreeNodeInfo<T> treeNodeInfo);

    /**
     * Fills a view made by getNewChildView with another node.
     */
    public abstract View updateView(View view, TreeNodeInfo<T> treeNodeInfo);

    /**
     * Called when a row is tapped: a collapsed folder shows its direct children, an expanded one
     * hides everything below it.
     */
    @SuppressWarnings("unchecked")
    public void handleItemClick(View view, Object id) {
        final T treeId = (T) id;
        final TreeNodeInfo<T> info = manager.getNodeInfo(treeId);
        if (info.isWithChildren()) {
            if (info.isExpanded()) {
                manager.collapseChildren(treeId);
            } else {
                manager.expandDirectChildren(treeId);
            }
        }
    }
}
