package oracle.wsm.repository.mds;

import java.io.File;
import java.io.IOException;

import oracle.mds.core.MDSInstance;
import oracle.mds.exception.MDSException;
import oracle.wsm.repository.service.RepositoryServiceManager;
import oracle.wsm.security.util.TenantUtil;

/**
 * Opens the metadata stores that hold policy repositories.
 */
public class MDSInstanceFactory {

    /** The store of the thread's tenant context. */
    public static MDSInstance getMDSInstance() throws IOException {
        // The tenant is taken from the calling thread's context on every call.
        return RepositoryServiceManager.getRepositoryService(TenantUtil.getCurrentTenantContext())
            .createMDSInstance(false);
    }

    /**
     * A file store in the folders.
     *
     * @param cacheRequired kept for callers; the store reads the files on every access
     */
    public static MDSInstance getMDSInstance(boolean cacheRequired, File[] storeDirs) {
        // cacheRequired is not passed on.
        return MDSInstance.getFileStore(storeDirs, null);
    }

    /**
     * The database store of the name in the database at the JDBC URL.
     *
     * @param cacheRequired kept for callers; the store reads the database on every access
     */
    public static MDSInstance getMDSInstance(String user, String password, String name, String url,
                                             boolean cacheRequired) throws MDSException {
        // The store call takes the URL first, then user, password and name, unlike this method's
        // order.
        return MDSInstance.getDatabaseStore(url, user, password, name, null);
    }
}
