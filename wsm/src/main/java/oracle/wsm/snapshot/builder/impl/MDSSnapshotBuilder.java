package oracle.wsm.snapshot.builder.impl;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.mds.core.MDSInstance;
import oracle.wsm.policymanager.IDocumentManager;
import oracle.wsm.policymanager.PolicyManagerUtil;
import oracle.wsm.policymanager.bean.DocumentManagerBean;
import oracle.wsm.policymanager.bean.UpgradeManagerBean;
import oracle.wsm.repository.IRepository;
import oracle.wsm.repository.mds.MDSInstanceFactory;
import oracle.wsm.repository.mds.Repository;
import oracle.wsm.snapshot.accessor.SnapshotAccessor;
import oracle.wsm.snapshot.accessor.impl.SnapshotAccessorImpl;
import oracle.wsm.snapshot.builder.SnapshotBuilder;
import oracle.wsm.snapshot.logging.SnapshotMessageLogger;

/**
 * Create or update the embedded repository snapshot to reflect runtime Policy Manager repository changes.
 */

public class MDSSnapshotBuilder implements SnapshotBuilder {
    /**
     * Used as the source class name in entering/exiting log records.
     */
    private final static String CLASSNAME = MDSSnapshotBuilder.class.getName();
    private final static Logger LOGGER = Logger.getLogger(CLASSNAME);
    
    private IDocumentManager wsmRepoDocMgr = null;    
    private SnapshotAccessor snapshotAccessor = null;
    private String snapshotRepoDir = null;
    private UpgradeManagerBean snapshotUpgradeManager = null;
    private boolean isMDSCacheRequired = false;
    
    /**
     * Snapshot store directory, relative to the config directory
     */
    private static final String SNAPSHOT_ROOT_DIR_NAME = "owsm"+File.separator+"store";
    
    /**
     * Default constructor
     * @throws Exception 
     */
    public MDSSnapshotBuilder()  throws Exception {
        this.snapshotAccessor = createRepositorySnapshotAccessor();     
    }
    
    
    /**
     * Constructor with input WSM Policy Repository
     * 
     * @param wsmRepository - WSM Policy Repository
     * 
     * @param cacheRequired - boolean to check whether MDS snapshot should create cache.
     * @throws Exception 
     */
    
    public MDSSnapshotBuilder(IRepository wsmRepository, String domainRoot, boolean cacheRequired) throws Exception {
        // With a null repository the accessor gets no runtime manager and its refresh() becomes a
        // no-op.
        this.wsmRepoDocMgr = (null != wsmRepository) ? new DocumentManagerBean(wsmRepository):null;
        // An empty or null domain root falls back to the FMW config directory in
        // createRepositorySnapshotAccessor.
        if (null != domainRoot && !domainRoot.isEmpty()) {
            this.snapshotRepoDir = domainRoot + File.separator + "config" + File.separator + "fmwconfig";
        }
        this.isMDSCacheRequired = cacheRequired;
        // Must run after snapshotRepoDir and isMDSCacheRequired are set, since it reads both.
        this.snapshotAccessor = createRepositorySnapshotAccessor();
    }
    
    /**
     * Constructor with input WSM document manager
     * 
     * @param documentManager - WSM Policy Document Manager
     * 
     * @param cacheRequired - boolean to check whether MDS snapshot should create cache.
     * @throws Exception 
     */
    
    public MDSSnapshotBuilder(IDocumentManager documentManager, String domainRoot, boolean cacheRequired) throws Exception {
        this.wsmRepoDocMgr = documentManager;
        if (null != domainRoot && !domainRoot.isEmpty()) {
            this.snapshotRepoDir = domainRoot + File.separator + "config" + File.separator + "fmwconfig";
        }
        this.isMDSCacheRequired = cacheRequired;
        this.snapshotAccessor = createRepositorySnapshotAccessor();
    }
    
    /**
     * Create a new instance of Repository Snapshot Accessor.
     * @return snapshot repository accessor
     * @throws Exception 
     */
    private SnapshotAccessor createRepositorySnapshotAccessor() throws Exception {
        // Example: domain root "/d" gives "/d/config/fmwconfig", and the store then lives in
        // "/d/config/fmwconfig/owsm/store".
        String location = (null == this.snapshotRepoDir) ? getDomainConfigDirectory(): this.snapshotRepoDir;
        if (LOGGER.isLoggable(Level.FINEST)) {
            LOGGER.log(Level.INFO, "RepositorySnapshotAccessor.createRepositorySnapshotAccessor, snapshot repository location is:"
                + location);
        }    
        // Neither a domain root nor a config directory is known, so there is nowhere to place the
        // store.
        if(null == location) {
            throw new Exception(SnapshotMessageLogger.severeSnapshotRepositoryDirNotFound());
        }

        File snapshotDir = new File(location, SNAPSHOT_ROOT_DIR_NAME);
        // The mkdirs result is not checked; a directory that cannot be created shows up later as
        // an MDS failure.
        if (!snapshotDir.exists())
            snapshotDir.mkdirs();

        MDSInstance instance = MDSInstanceFactory.getMDSInstance(this.isMDSCacheRequired, new File[] { snapshotDir });

        IRepository repositorySnapshot = new Repository(instance, null);
        
        // Sets the upgrade manager as a side effect; buildOrUpgradeSnapshot, resetSnapshot, commit
        // and abort all rely on it.
        this.snapshotUpgradeManager = new UpgradeManagerBean(repositorySnapshot);
        
        return new SnapshotAccessorImpl(repositorySnapshot, this.wsmRepoDocMgr);
    }
    
    /**
     * Get the FMW config directory.
     * 
     * @return config directory
     */
    private String getDomainConfigDirectory(){
        return PolicyManagerUtil.getFmwConfigDir();
    }
    
    /**
     * Build or upgrade snapshot from runtime repository.
     * @throws Exception - if there are any exceptions in building snapshot 
     */
    @Override
    public void buildOrUpgradeSnapshot(Map<String, byte[]> policyJarFileByteMap) throws Exception {

        LOGGER.entering(CLASSNAME,"buildRepositorySnapshot");
        
        try {
            // Only logs the state; the upgrade below both creates and upgrades the store, so it
            // runs either way.
            if (!this.snapshotAccessor.isSnapshotSeeded()) {
                LOGGER.finest("Creating snapshot repository.");
                /* no need to create repository, UpgradeManager will create and upgrade it */
            } else {
                LOGGER.finest("Snapshot repository is already created.");
            }
            
            // With jar bytes, policies are seeded from them; otherwise the no-argument upgrade
            // runs.
            if (null != policyJarFileByteMap)
                snapshotUpgradeManager.upgradeWSMPolicyRepository(policyJarFileByteMap);
            else
                snapshotUpgradeManager.upgradeWSMPolicyRepository();
                
        } catch (Exception ex) {
            throw new Exception(SnapshotMessageLogger.severeSnapshotCreationFailed(ex));
        } finally{
            LOGGER.exiting(CLASSNAME,"buildRepositorySnapshot");
        }
    }

    /**
     * Return snapshot Accessor. Which can be use to read documents from snapshot.
     */
    @Override
    public SnapshotAccessor getSnapshotAccessor() {
        return this.snapshotAccessor;
    }
    
    @Override
    public void resetSnapshot(Map<String, byte[]> policyJarFileByteMap, boolean deletePartition) throws Exception {
        LOGGER.entering(CLASSNAME,"resetRepositorySnapshot");
        
        try {
            // Reset only applies to an unseeded store; a seeded one is left untouched.
            if (!this.snapshotAccessor.isSnapshotSeeded()) {
                snapshotUpgradeManager.resetWSMPolicyRepository(policyJarFileByteMap, deletePartition);
            } else {
                LOGGER.finest("Snapshot repository is already created.");
            }
        } catch (Exception ex) {
            throw new Exception(SnapshotMessageLogger.severeSnapshotCreationFailed(ex));
        } finally{
            LOGGER.exiting(CLASSNAME,"resetRepositorySnapshot");
        }
    }
    
    /**
     * Returns false on IOException, after building the failure message; callers must check the
     * result.
     */
    public boolean commit() {
        boolean result = false;
        try {
            result = snapshotUpgradeManager.commit();
        } catch (IOException e) {
            SnapshotMessageLogger.severeSnapshotCreationFailed(e);
        }
        return result;
    }

    /**
     * Unlike commit(), any exception thrown here reaches the caller.
     */
    public void abort() {
        snapshotUpgradeManager.abort();
    }
}
