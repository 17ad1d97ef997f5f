/*
 * Unchecked exception for a node id the tree does not hold.
 */
package dev.valravex.himusicplayer;

public class NodeNotInTreeException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public NodeNotInTreeException(String id) {
        // A null id is still concatenated, appearing as "null" in the message.
        super("The tree does not contain the node specified: " + id);
    }
}
