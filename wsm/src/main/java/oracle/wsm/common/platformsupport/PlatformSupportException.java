package oracle.wsm.common.platformsupport;

/**
 * A fact of the server platform cannot be had.
 */
public class PlatformSupportException extends Exception {

    private static final long serialVersionUID = 1L;

    public PlatformSupportException(Throwable cause) {
        // The message is taken from the cause, so a null cause throws NullPointerException.
        super(cause.getMessage(), cause);
    }
}
