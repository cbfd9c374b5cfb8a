package oracle.wsm.policymanager;

import java.io.File;

import oracle.wsm.common.util.AppServerUtil;

/**
 * Helpers of the policy manager.
 */
public class PolicyManagerUtil {

    /**
     * Checks through the installed SecurityManager that the caller holds the permission
     * "oracle.wsm.policymanager.&lt;bean&gt;.&lt;operation&gt;"; without a SecurityManager every call
     * is allowed.
     *
     * @throws SecurityException when the permission is missing
     */
    @SuppressWarnings("removal")
    public static void checkPermission(String beanName, String methodName) {
        SecurityManager securityManager = System.getSecurityManager();
        if (securityManager != null) {
            // For example, bean "B" and method "m" are checked against RuntimePermission
            // "oracle.wsm.policymanager.B.m".
            securityManager.checkPermission(new RuntimePermission("oracle.wsm.policymanager." + beanName + "."
                                                                  + methodName));
        }
    }

    /** The domain's configuration folder, &lt;domain home&gt;/config/fmwconfig; null outside the server. */
    public static String getFmwConfigDir() {
        String domainHome = AppServerUtil.getOWSMRepositoryHome();
        // For example, a home of /d gives /d/config/fmwconfig where the separator is '/'.
        return domainHome == null ? null : domainHome + File.separator + "config" + File.separator + "fmwconfig";
    }
}
