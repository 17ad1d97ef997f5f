package dev.valravex.himusicplayer;

import android.database.DataSetObserver;

import java.util.List;

/**
 * State of a tree of nodes: their order, names and which folders are expanded. A null id stands
 * for the invisible root above the top level. Methods throw NodeNotInTreeException for an id that
 * is not in the tree.
 */
public interface TreeStateManager<T> {

    /**
     * Adds a node after the existing children of parent (null adds it at the top level).
     */
    void addLastChild(T parent, T id, String name);

    List<T> getChildren(T id);

    /**
     * @return the parent's id, or null for a node at the top level
     */
    T getParent(T id);

    TreeNodeInfo<T> getNodeInfo(T id);

    /**
     * @return the name the node was added with
     */
    String getNodeName(T id);

    /**
     * Makes the direct children of the node visible.
     */
    void expandDirectChildren(T id);

    /**
     * Collapses the node and every node below it; null collapses the whole tree to its top level.
     */
    void collapseChildren(T id);

    /**
     * @return the ids of the visible nodes, in the order they are shown
     */
    List<T> getVisibleList();

    /**
     * The observer is told whenever the visible nodes change.
     */
    void registerDataSetObserver(DataSetObserver observer);
}
