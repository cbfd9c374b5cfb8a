package oracle.wsm.snapshot.builder;

import java.util.Map;

import oracle.wsm.snapshot.accessor.SnapshotAccessor;

/**
 * Interface to implement snapshot builder.
 *
 */
public interface SnapshotBuilder {
    
    /**
     * Build repository snapshot from runtime repository
     * @param policyJarFileByteMap 
     * @throws Exception
     */
    public void buildOrUpgradeSnapshot(Map<String, byte[]> policyJarFileByteMap) throws Exception;
    
    /**
     * Return snapshot Accessor. Which can be use to read documents from snapshot.
     * 
     */
    public SnapshotAccessor getSnapshotAccessor();
    
    /**
     * Rebuilds an unseeded snapshot from the given policy jar bytes; deletePartition is passed to
     * the upgrade manager's reset.
     */
    public void resetSnapshot(Map<String, byte[]> policyJarFileByteMap, boolean deletePartition) throws Exception;
}
