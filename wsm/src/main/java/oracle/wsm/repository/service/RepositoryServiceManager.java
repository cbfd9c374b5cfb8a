package oracle.wsm.repository.service;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Manager class responsible for finding repository service per scope.
 */
public class RepositoryServiceManager {

    private static final String CLASSNAME = RepositoryServiceManager.class.getName();
    private static final Logger LOGGER = Logger.getLogger(CLASSNAME);

    public  RepositoryServiceManager() {}

    /**
     * Return {@code RepositoryService} based on input parameter.
     *
     * @param tenantId input tenantId
     * @return {@code DefaultRepositoryService} if tenantId is global service,
     *         {@code TenantRepositoryService} if tenantId is non-global service
     */
    public static RepositoryService getRepositoryService(String tenantId) {

        LOGGER.entering(CLASSNAME, "getRepositoryService", tenantId);
        try {
            // Null, empty and "default" all map to the global repository; any other value,
            // including whitespace, is treated as a tenant ID.
            if (null == tenantId || tenantId.isEmpty() || "default".equals(tenantId)) {
                LOGGER.log(Level.FINEST, "Creating default Oracle WSM repository service.");
                return new DefaultRepositoryService();
            }else {
                if (LOGGER.isLoggable(Level.FINEST)) {
                    LOGGER.log(Level.FINEST, "Creating Oracle WSM repository service for " +
                               "service instance: " + tenantId);
                }
                return new TenantRepositoryService(tenantId);
            }
        } finally {
            LOGGER.exiting(CLASSNAME, "getRepositoryService");
        }
    }
}
