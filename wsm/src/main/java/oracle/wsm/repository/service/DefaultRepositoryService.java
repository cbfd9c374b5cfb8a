/*
 * Creates the MDS instance for the current tenant scope inside a freshly initialized ADF context.
 * The enterprise id is set to the instance tenant's name, or to null in the global context, before
 * the instance is fetched. The context that was active before the call is then restored in a
 * finally block, even if the fetch fails.
 */
package oracle.wsm.repository.service;

import java.util.logging.Logger;

import oracle.adf.share.ADFContext;
import oracle.mds.core.MDSInstance;
import oracle.wsm.security.util.TenantUtil;

/**
 * Default implementation for OWSM repository service.
 */
public class DefaultRepositoryService implements RepositoryService {

    private static final String CLASSNAME = DefaultRepositoryService.class.getName();
    private static final Logger LOGGER = Logger.getLogger(CLASSNAME);
    public static final String OWSM_PARTITION = "owsm";

    @Override
    public MDSInstance createMDSInstance(boolean cacheRequired) {

        LOGGER.entering(CLASSNAME, "getMDSInstance");
        MDSInstance instance = null;
        ADFContext currentADFContext = null;
        try {
            // The value returned here is passed to resetADFContext in the finally block, so the
            // caller's previous ADF context is restored.
            currentADFContext = ADFContext.initADFContext(null, null, null, null);

            ADFContext adfContext = ADFContext.getCurrent();
            if (!TenantUtil.isGlobalContext()) {
                // Set non-default context tenant in MDS ADF Context
                adfContext.setEnterpriseId(TenantUtil.getInstanceTenantName());
            } else {
                // Set null tenant in MDS ADF Context for default context
                adfContext.setEnterpriseId(null);
            }
            
            // The instance is fetched only after the enterprise id is set, so it belongs to the
            // tenant chosen above.
            instance = (MDSInstance) adfContext.getMDSInstanceAsObject();
        } finally {
            ADFContext.resetADFContext(currentADFContext);
            LOGGER.exiting(CLASSNAME, "getMDSInstance", instance);
        }
        return instance;
    }
}
