package oracle.wsm.common.util;

/**
 * Facts about the application server the policy manager runs in.
 */
public class AppServerUtil {

    /** The domain home, from the system property wsm.domain.home; null when it is not set. */
    public static String getOWSMRepositoryHome() {
        return System.getProperty("wsm.domain.home");
    }
}
