package oracle.wsm.repository.service;

import java.io.IOException;

import oracle.mds.core.MDSInstance;

/**
 * Provide access to OWSM repository.
 */
public interface RepositoryService {
/**
 * Provides MDS instance.
 *
 * @param cacheRequired does user need mds cache based on the mode of pm-api
 * @return MDSInstance for the given tenantName
 */
    public MDSInstance createMDSInstance(boolean cacheRequired)
    throws IOException;
}
