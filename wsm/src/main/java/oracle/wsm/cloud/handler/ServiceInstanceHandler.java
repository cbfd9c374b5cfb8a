package oracle.wsm.cloud.handler;

import java.io.IOException;
import java.util.Locale;

import oracle.mds.multitenancy.TenantPredicate;
import oracle.wsm.policymanager.util.ResourceTenant;
import oracle.wsm.repository.mds.Repository;
import oracle.wsm.repository.service.TenantRepositoryService;

/**
 * The service instances (tenants) of a layered PaaS deployment.
 */
public class ServiceInstanceHandler {

    private static final ServiceInstanceHandler INSTANCE = new ServiceInstanceHandler();

    public static ServiceInstanceHandler getInstance() {
        return INSTANCE;
    }

    /** A service instance is activated once its own repository partition has been committed to. */
    public boolean isServiceInstanceActivated(String tenant) throws IOException {
        // The current control is saved and restored in finally, so TENANT_ONLY does not outlive
        // this check, even when it throws.
        TenantPredicate control = ResourceTenant.getTenancyControl();
        ResourceTenant.setTenancyControl(TenantPredicate.TENANT_ONLY);
        try {
            // Under TENANT_ONLY, isSeeded looks only at the tenant's own partition.
            return new Repository(new TenantRepositoryService(tenant).createMDSInstance(false), null)
                .createSession(null, Locale.getDefault()).isSeeded();
        } finally {
            ResourceTenant.setTenancyControl(control);
        }
    }
}
