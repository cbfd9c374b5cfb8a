package oracle.wsm.policymanager.util;

import oracle.mds.multitenancy.TenantPredicate;

/**
 * The tenancy control of the current thread: which scope repository searches see.
 */
public class ResourceTenant {

    /**
     * Each thread has its own value. A pooled thread keeps it until setTenancyControl(null) is
     * called.
     */
    private static final ThreadLocal<TenantPredicate> TENANCY_CONTROL = new ThreadLocal<TenantPredicate>();

    /** Sets the scope of the thread's searches; null: the tenant's documents over the global ones. */
    public static void setTenancyControl(TenantPredicate predicate) {
        if (predicate == null) {
            // Removing the entry, rather than storing null, leaves nothing behind on the thread.
            // Either way, getTenancyControl then gives null.
            TENANCY_CONTROL.remove();
        } else {
            TENANCY_CONTROL.set(predicate);
        }
    }

    public static TenantPredicate getTenancyControl() {
        return TENANCY_CONTROL.get();
    }
}
