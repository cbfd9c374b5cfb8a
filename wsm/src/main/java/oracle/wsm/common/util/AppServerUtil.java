package oracle.wsm.common.util;

/**
 * Facts about the application server the policy manager runs in.
 */
public class AppServerUtil {

    /** The domain home, from the system property wsm.domain.home; null when it is not set. */
    public static String getOWSMRepositoryHome() {
        return System.getProperty("wsm.domain.home");
    }

    /** Whether the policy manager runs in the application server: its domain home is set. */
    public static boolean isJ2EE() {
        // Any value counts, even an empty one; only an unset property means the policy manager
        // runs outside the server.
        return getOWSMRepositoryHome() != null;
    }
}
