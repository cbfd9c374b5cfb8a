/*
 * Stand-in for the metadata store's oracle.mds.multitenancy.TenantPredicate: which partition of a
 * tenant's store a search sees.
 */
package oracle.mds.multitenancy;

public enum TenantPredicate {
    /** Only the documents shared by all tenants. */
    GLOBAL_ONLY,
    /** Only the tenant's own documents. */
    TENANT_ONLY
}
