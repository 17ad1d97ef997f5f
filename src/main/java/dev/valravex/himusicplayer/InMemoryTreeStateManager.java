/*
 * Keeps a tree in memory as linked nodes under a hidden root, with a hash map from id to node for
 * lookups, and derives from it the ordered list of rows that are shown. Each method that changes
 * the tree or an expanded flag ends in changed(), which drops the cached visible list and notifies
 * the registered observers. The next getVisibleList call then rebuilds the list by a depth-first
 * walk that only enters expanded nodes. A null id stands for the root, and an unknown id throws
 * NodeNotInTreeException.
 */
package dev.valravex.himusicplayer;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tree state kept in memory. New nodes start collapsed.
 */
public class InMemoryTreeStateManager<T> implements TreeStateManager<T> {

    /**
     * One node; the root has a null id, level -1, and holds the top-level nodes as children.
     */
    private static final class Node<T> {
        final T id;
        final Node<T> parent;
        final String name;
        final int level;
        final List<Node<T>> children = new ArrayList<>();
        boolean expanded;

        Node(T id, Node<T> parent, String name) {
            this.id = id;
            this.parent = parent;
            this.name = name;
            // Counting from the root's -1 gives top-level nodes 0 and their children 1, the depth
            // that getNodeInfo reports.
            this.level = (parent == null) ? -1 : parent.level + 1;
        }
    }

    /**
     * The root is never put in the map, so getNode reaches it only through a null id.
     */
    private final Node<T> root = new Node<>(null, null, "");
    private final Map<T, Node<T>> nodes = new HashMap<>();
    private final DataSetObservable observable = new DataSetObservable();
    /** Built on demand, dropped on every change. */
    private List<T> visibleList;

    private Node<T> getNode(T id) {
        if (id == null) return root;
        final Node<T> node = nodes.get(id);
        if (node == null) throw new NodeNotInTreeException(String.valueOf(id));
        return node;
    }

    /**
     * Must follow every change to the tree; without it getVisibleList would keep returning the old
     * list.
     */
    private void changed() {
        visibleList = null;
        observable.notifyChanged();
    }

    @Override
    public void addLastChild(T parent, T id, String name) {
        final Node<T> parentNode = getNode(parent);
        final Node<T> node = new Node<>(id, parentNode, name);
        parentNode.children.add(node);
        nodes.put(id, node);
        changed();
    }

    @Override
    public List<T> getChildren(T id) {
        final List<T> children = new ArrayList<>();
        for (Node<T> child : getNode(id).children) children.add(child.id);
        return children;
    }

    @Override
    public T getParent(T id) {
        final Node<T> parent = getNode(id).parent;
        return (parent == null) ? null : parent.id;
    }

    @Override
    public TreeNodeInfo<T> getNodeInfo(T id) {
        final Node<T> node = getNode(id);
        // withChildren is true for any node with children, whether or not it is expanded.
        return new TreeNodeInfo<>(node.id, node.level, !node.children.isEmpty(), node.expanded);
    }

    @Override
    public String getNodeName(T id) {
        return getNode(id).name;
    }

    @Override
    public void expandDirectChildren(T id) {
        // Only this node's flag is set, so just its direct children become visible, plus the rows
        // below any child already expanded.
        getNode(id).expanded = true;
        changed();
    }

    @Override
    public void collapseChildren(T id) {
        collapse(getNode(id));
        changed();
    }

    /**
     * Clears the flag on the node and every node below it, so expanding it again shows only its
     * direct children.
     */
    private void collapse(Node<T> node) {
        node.expanded = false;
        for (Node<T> child : node.children) collapse(child);
    }

    @Override
    public List<T> getVisibleList() {
        if (visibleList == null) {
            visibleList = new ArrayList<>();
            addVisible(root);
        }
        // The same list object is returned until the next change.
        return visibleList;
    }

    /**
     * Adds the children of node, each followed by its own visible children if it is expanded.
     */
    private void addVisible(Node<T> node) {
        // Example: top-level A (expanded, children A1 and A2) and B give [A, A1, A2, B]; with A
        // collapsed the list is [A, B].
        for (Node<T> child : node.children) {
            visibleList.add(child.id);
            if (child.expanded) addVisible(child);
        }
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }
}
