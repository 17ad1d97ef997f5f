/*
 * Unchecked exception that passes the caller's message unchanged, so throwing methods need not
 * declare it.
 */
package dev.valravex.himusicplayer;

public class TreeConfigurationException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public TreeConfigurationException(String detailMessage) {
        super(detailMessage);
    }
}
