/*
 * Gets one tenant's metadata store through ADF: a fresh ADF context is set up, given the tenant as
 * its enterprise ID, and asked for its store. The previous context is restored whether or not that
 * succeeds; the cache flag is ignored.
 */
package oracle.wsm.repository.service;

import java.util.logging.Logger;

import oracle.adf.share.ADFContext;
import oracle.mds.core.MDSInstance;

/**
 * Policy manager repository service of one tenant (service instance).
 */
public class TenantRepositoryService implements RepositoryService {

    private static final String CLASSNAME = TenantRepositoryService.class.getName();
    private static final Logger LOGGER = Logger.getLogger(CLASSNAME);

    private final String tenantId;

    public TenantRepositoryService(String tenantId) {
        this.tenantId = tenantId;
    }

    /**
     * The instance of the tenant's repository; the caller's ADF context is restored afterwards.
     */
    @Override
    public MDSInstance createMDSInstance(boolean cacheRequired) {
        LOGGER.entering(CLASSNAME, "createMDSInstance", tenantId);
        // The returned context is the one restored in the finally block.
        ADFContext currentADFContext = ADFContext.initADFContext(null, null, null, null);
        try {
            // The enterprise ID chooses which tenant's store the context returns below.
            ADFContext.getCurrent().setEnterpriseId(tenantId);
            return (MDSInstance) ADFContext.getCurrent().getMDSInstanceAsObject();
        } finally {
            ADFContext.resetADFContext(currentADFContext);
            LOGGER.exiting(CLASSNAME, "createMDSInstance");
        }
    }
}
