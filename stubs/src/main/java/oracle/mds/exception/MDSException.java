/*
 * Stand-in for the metadata store's exception oracle.mds.exception.MDSException (see
 * oracle.mds.core.MDSInstance).
 */
package oracle.mds.exception;

public class MDSException extends Exception {

    private static final long serialVersionUID = 1L;

    private final boolean concurrentUpdate;

    public MDSException(String message, Throwable cause) {
        this(message, cause, false);
    }

    public MDSException(String message, Throwable cause, boolean concurrentUpdate) {
        super(message, cause);
        this.concurrentUpdate = concurrentUpdate;
    }

    /** Whether a document was changed by another writer since it was read. */
    public boolean isConcurrentUpdate() {
        return concurrentUpdate;
    }
}
