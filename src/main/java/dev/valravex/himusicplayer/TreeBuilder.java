package dev.valravex.himusicplayer;

/**
 * Fills a TreeStateManager from nodes given in the order of a depth-first walk.
 */
public class TreeBuilder<T> {
    private final TreeStateManager<T> manager;
    private T lastId = null;
    private int lastLevel = -1;

    public TreeBuilder(TreeStateManager<T> manager) {
        this.manager = manager;
    }

    /**
     * Adds the next node of the walk. Its parent is the last node added one level above it.
     *
     * @param level 0 for the top level; at most one deeper than the node added before
     * @throws TreeConfigurationException if level is more than one deeper than the previous node
     */
    public void sequentiallyAddNextNode(T id, int level, String name) {
        if (level > lastLevel + 1) {
            throw new TreeConfigurationException("Node " + id + " at level " + level
                    + " is more than one level below the previous node " + lastId + " at level " + lastLevel);
        }
        // Climb from the previous node up to the node one level above the new one.
        T parent = lastId;
        for (int l = lastLevel; l >= level; l--) parent = manager.getParent(parent);
        manager.addLastChild(parent, id, name);
        lastId = id;
        lastLevel = level;
    }
}
