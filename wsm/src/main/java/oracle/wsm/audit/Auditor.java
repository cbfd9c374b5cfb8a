package oracle.wsm.audit;

import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.wsm.security.util.TenantUtil;

/**
 * Records the changes made to the policy repository, on the "oracle.wsm.audit" logger.
 */
public class Auditor {

    /** Where the changes are made from. */
    public enum ContextType {
        /** The policy manager library, e.g. seeding. */
        PM_LIB,
        /** The policy manager beans. */
        PM_EJB
    }

    /**
     * Records are written at FINE, so this logger or a parent must be set to FINE or finer for
     * anything to appear.
     */
    private static final Logger AUDIT_LOGGER = Logger.getLogger("oracle.wsm.audit");

    private final ContextType contextType;
    private final String tenant;

    private Auditor(ContextType contextType, String tenant) {
        this.contextType = contextType;
        this.tenant = tenant;
    }

    /** An auditor of the tenant (null: global). */
    public static Auditor createAuditor(ContextType contextType, String tenant) {
        return new Auditor(contextType, tenant);
    }

    /** An auditor of the tenant, or of the thread's tenant context when tenantAware. */
    public static Auditor createAuditor(ContextType contextType, String tenant, boolean tenantAware) {
        // With tenantAware the tenant argument is ignored.
        return new Auditor(contextType, tenantAware ? TenantUtil.getInstanceTenantName() : tenant);
    }

    /** An auditor like the given one (PM_EJB for null) for the thread's tenant context. */
    public static Auditor getTenantAwareAuditor(Auditor auditor) {
        // Only the context type of the given auditor is kept; its tenant is dropped.
        return createAuditor(auditor == null ? ContextType.PM_EJB : auditor.contextType, null, true);
    }

    /** Records that the user made the operation (e.g. "update", "delete") on the document. */
    public void audit(String operation, String document, String user) {
        if (AUDIT_LOGGER.isLoggable(Level.FINE)) {
            // e.g. "PM_LIB global: u update p" for a null tenant.
            AUDIT_LOGGER.fine(contextType + " " + (tenant == null ? "global" : "tenant " + tenant) + ": " + user + " "
                              + operation + " " + document);
        }
    }
}
