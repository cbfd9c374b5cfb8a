package oracle.wsm.policymanager;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.Map;
import java.util.Set;

/**
 * Facts about the policy repository.
 */
public interface IRepositoryInfo {

    /** The time of the last write. */
    Date getWriteTimestamp() throws RemoteException;

    /** The time of the last write, per scope (the global context name or a tenant). */
    Map<String, Long> getWriteTimestamp(Set<String> scopeNames) throws RemoteException;

    /** Per scope, whether its service instance is activated. */
    Map<String, Boolean> getServiceInstancesStatus(Set<String> scopeNames) throws RemoteException;

    /**
     * These methods throw IOException, while the timestamp and status methods above throw
     * RemoteException.
     */
    boolean isTransactionalitySupported() throws IOException;

    boolean isVersioningSupported() throws IOException;

    /**
     * Identifies the repository as a string.
     */
    String getRepositoryUID() throws IOException;

    /** The mode of the policy manager (TenantUtil.PM_MODE). */
    String fetchPMMode() throws IOException;
}
