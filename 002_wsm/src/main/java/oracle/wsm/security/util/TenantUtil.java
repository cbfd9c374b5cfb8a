package oracle.wsm.security.util;

/**
 * The tenant context of the current thread. A thread without a tenant runs in the global context.
 */
public class TenantUtil {

    private static final String GLOBAL_CONTEXT_NAME = "default";
    private static final ThreadLocal<String> TENANT_CONTEXT = new ThreadLocal<String>();

    /** The tenant of the thread, or the global context name. */
    public static String getCurrentTenantContext() {
        String tenant = TENANT_CONTEXT.get();
        return tenant == null ? GLOBAL_CONTEXT_NAME : tenant;
    }

    public static void setCurrentTenantContext(String tenant) {
        TENANT_CONTEXT.set(tenant);
    }

    public static void removeCurrentTenantContext() {
        TENANT_CONTEXT.remove();
    }

    public static boolean isGlobalContext() {
        return GLOBAL_CONTEXT_NAME.equals(getCurrentTenantContext());
    }

    /** The tenant of the thread; null in the global context. */
    public static String getInstanceTenantName() {
        return isGlobalContext() ? null : getCurrentTenantContext();
    }
}
