package oracle.wsm.security.util;

import java.util.List;

import oracle.mds.multitenancy.TenantPredicate;
import oracle.wsm.policy.constants.PolicyConstants;
import oracle.wsm.policymanager.util.ResourceTenant;
import oracle.wsm.search.SearchConstants;
import oracle.wsm.search.SearchCriterion;
import oracle.wsm.search.SearchExpression;

/**
 * The tenant context of the current thread. A thread without a tenant runs in the global context.
 * Each tenant has its own documents in the repository over the global ones shared by all tenants.
 */
public class TenantUtil {

    /** The modes of the policy manager. */
    public enum PM_MODE {
        PAAS, SAAS
    }

    /** The orawsp:scope attribute that scoped search criteria compare (see SearchFactory). */
    private static final String SCOPE = "{" + PolicyConstants.ORAWSP_NAMESPACE + "}scope";

    private static final String GLOBAL_CONTEXT_NAME = "default";
    /**
     * These are per-thread values: a pooled thread keeps them until they are removed.
     */
    private static final ThreadLocal<String> TENANT_CONTEXT = new ThreadLocal<String>();
    private static final ThreadLocal<String> PARTITION_PM_MODE = new ThreadLocal<String>();

    /** The tenant of the thread, or the global context name. */
    public static String getCurrentTenantContext() {
        String tenant = TENANT_CONTEXT.get();
        // An unset context counts as global; so does a tenant set under the name "default".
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

    public static String getGlobalContextName() {
        return GLOBAL_CONTEXT_NAME;
    }

    /** Whether tenants are served as layered PaaS service instances: system property wsm.layered.paas. */
    public static boolean isLayeredPaaSEnabled() {
        // Boolean.getBoolean is true only for the value "true", ignoring case.
        return Boolean.getBoolean("wsm.layered.paas");
    }

    /**
     * The mode of the policy manager: the mode of the partition the thread works on, else system
     * property wsm.pm.mode, PAAS when it is not set.
     */
    public static String getPMMode() {
        String partitionMode = PARTITION_PM_MODE.get();
        // A partition's mode wins over the system property; neither is checked against PM_MODE.
        return partitionMode != null ? partitionMode : System.getProperty("wsm.pm.mode", PM_MODE.PAAS.toString());
    }

    /** The thread works on a partition of the mode. */
    public static void setPartitionPMModeInThreadLocal(String pmMode) {
        PARTITION_PM_MODE.set(pmMode);
    }

    public static void resetPartitionPMModeInThreadLocal() {
        PARTITION_PM_MODE.remove();
    }

    /** Searches of the thread see the scope of its context: the global documents or the tenant's. */
    public static void setTenancyControl() {
        // The context is read now; setting another tenant later does not change the control until
        // this is called again.
        ResourceTenant.setTenancyControl(isGlobalContext() ? TenantPredicate.GLOBAL_ONLY : TenantPredicate.TENANT_ONLY);
    }

    /** Searches of the thread see the tenant's documents over the global ones again. */
    public static void resetTenancyControl() {
        // Null clears the restriction.
        ResourceTenant.setTenancyControl(null);
    }

    /** Tenants see the global documents under their own. */
    public static boolean isSharedGlobalRepository() {
        return true;
    }

    /** A scope of documents (orawsp:scope): "global", "tenant", or null for none. */
    public static boolean isValidDocumentScope(String scope) {
        // The comparison is case-sensitive.
        return scope == null || "global".equals(scope) || "tenant".equals(scope);
    }

    /** The repository's own documents and the usage records are never shared with tenants. */
    public static boolean isNonSharedDocument(SearchCriterion criterion) {
        String type = criterion.getDocumentType();
        // The constants come first, so a criterion without a document type gives false.
        return SearchConstants.DOCUMENT_TYPE_POLICYATTACHMENTS.equals(type)
            || SearchConstants.DOCUMENT_TYPE_CONTRIBUTIONS.equals(type)
            || SearchConstants.TIMESTAMP_INFO_CRITERION.getDocumentType().equals(type);
    }

    /** The criterion that names the document of a scoped criterion (see SearchFactory); else the criterion. */
    public static SearchCriterion getChildCriterionForScopedExpression(SearchCriterion criterion) {
        // This relies on SearchFactory putting the document first; an empty nested expression
        // throws IndexOutOfBoundsException.
        return criterion.getType() == SearchCriterion.Type.EXPRESSION ? criterion.getExpression().getCriteria().get(0)
            : criterion;
    }

    /**
     * The scope ("global" or "tenant") of a scoped criterion's expression, whose first criterion
     * names the document; null when the expression is not scoped.
     */
    public static String getScopeAndDocumentCriterion(SearchExpression expression, List<SearchCriterion> criteria) {
        // Only the given list is searched, not nested expressions, and the first scope criterion
        // wins.
        for (SearchCriterion criterion : criteria) {
            if (criterion.getType() == SearchCriterion.Type.ATTRIBUTE_TEXT
                && SCOPE.equals(criterion.getQName().toString())) {
                return criterion.getText();
            }
        }
        return null;
    }
}
