/*
 * Does the repository work of seeding. start opens an MDS-backed repository, an upgrade manager
 * over it and, when snapshot mode is on, a snapshot builder over the same repository.
 * processDocuments loads the jars and upgrades the policy repository, then the snapshot. commit or
 * rollback ends the work, so the order is start, then processDocuments any number of times, then
 * one of those two. Most failures are rethrown as RuntimeException, while snapshot build and
 * refresh failures are only logged.
 */
package oracle.wsm.seeding.handler.processor;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.mds.core.MDSInstance;
import oracle.mds.exception.MDSException;
import oracle.wsm.audit.Auditor;
import oracle.wsm.policymanager.bean.UpgradeManagerBean;
import oracle.wsm.policymanager.bean.util.DocumentManagerUtil;
import oracle.wsm.repository.IRepository;
import oracle.wsm.repository.mds.MDSInstanceFactory;
import oracle.wsm.repository.mds.Repository;
import oracle.wsm.security.util.TenantUtil;
import oracle.wsm.seeding.SeedingUtil;
import oracle.wsm.snapshot.SnapshotBuilderFactory;
import oracle.wsm.snapshot.builder.SnapshotBuilder;
import oracle.wsm.snapshot.builder.impl.MDSSnapshotBuilder;

public class SeedingProcessor {

	private static final String CLASSNAME = SeedingProcessor.class.getName();
	private static final Logger LOGGER = Logger.getLogger(CLASSNAME);

	private String pmMode;
	private String dbName;
	private String dbUrl;
	private String dbUser;
	private String dbPassword;

	private UpgradeManagerBean upgradeManager;
	/**
	 * Stays null when snapshot mode is off or the builder could not be created; the snapshot steps
	 * are then skipped.
	 */
	private SnapshotBuilder snapshotBuilder = null;

	public SeedingProcessor(String dbName, String dbUrl, String dbUser, String dbPassword, String pmMode) {
		this.pmMode = pmMode;
		this.dbName = dbName;
		this.dbUrl = dbUrl;
		this.dbUser = dbUser;
		this.dbPassword = dbPassword;
	}

	/**
	 * Returns whatever the upgrade manager reports as updated documents.
	 */
	public Map<String, String> processDocuments(List<String> owsmDocumentJarLocs) {
		LOGGER.entering(CLASSNAME, "seedRepository");
		Map<String, String> updatesMade = null;
		try {
			// Repository calls read the partition's mode from this thread local; the finally block
			// clears it even on failure, so the thread does not keep it.
			TenantUtil.setPartitionPMModeInThreadLocal(pmMode);
			// The same byte map feeds both the policy upgrade and the snapshot build, so both see
			// identical jar contents.
			Map<String, byte[]> jarByteMap = SeedingUtil.loadArtifactJars(owsmDocumentJarLocs);
			// start() must have been called first.
			updatesMade = upgradeManager.upgradeWSMPolicyRepository(jarByteMap);
			if (LOGGER.isLoggable(Level.FINE)) {
				LOGGER.log(Level.FINE, "Updated following docs in repository [" + updatesMade + "]");
			}

			if (null != snapshotBuilder) {
				try {
					snapshotBuilder.buildOrUpgradeSnapshot(jarByteMap);
				} catch (Exception ex) {
					if (LOGGER.isLoggable(Level.FINEST)) {
						LOGGER.log(Level.FINEST,
								"SeedingProcessor.processDocuments, encounted Excpetion, during snapshot repository build or upgrade.",
								ex);
					}
					if ((snapshotBuilder instanceof MDSSnapshotBuilder)) {
						/*
						 * A failed snapshot upgrade only aborts the snapshot
						 * changes; the policy repository updates are kept.
						 */
						((MDSSnapshotBuilder) snapshotBuilder).abort();
					}
				}
			}
		} catch (Exception e) {
			if (LOGGER.isLoggable(Level.FINEST)) {
				LOGGER.log(Level.FINEST, "Exception Seeding into repoistory", e);
			}
			throw new RuntimeException(e);
		} finally {
			TenantUtil.resetPartitionPMModeInThreadLocal();
		}
		LOGGER.exiting(CLASSNAME, "seedRepository", updatesMade);
		return updatesMade;
	}

	private MDSInstance getMDSInstance() throws MDSException, SQLException {
		LOGGER.entering(CLASSNAME, "getMDSInstance");
		MDSInstance mdsInstance = MDSInstanceFactory.getMDSInstance(dbUser, dbPassword, dbName, dbUrl, false);
		LOGGER.exiting(CLASSNAME, "getMDSInstance", mdsInstance);
		return mdsInstance;
	}

	/**
	 * The upgrade manager commits first, and its failure is rethrown before the snapshot is
	 * committed. Returns the upgrade manager's status, or false when start never ran.
	 */
	public boolean commit() {
		LOGGER.entering(CLASSNAME, "commit");
		boolean status = false;
		try {
			if (upgradeManager != null) {
				status = upgradeManager.commit();
			}
		} catch (Exception e) {
			if (LOGGER.isLoggable(Level.FINEST)) {
				LOGGER.log(Level.FINEST, "Exception rolling back changes", e);
			}
			throw new RuntimeException(e);
		}

		// Only an MDS snapshot builder has a commit step here; other builder types are left as
		// they are.
		if (null != snapshotBuilder) {
			if ((snapshotBuilder instanceof MDSSnapshotBuilder)) {
				((MDSSnapshotBuilder) snapshotBuilder).commit();
			}
		}
		try {
			/*
			 * Refreshes the snapshot accessor so it sees the upgraded
			 * snapshot; failures are only logged
			 */
			snapshotBuilder.getSnapshotAccessor().refresh();
		} catch (Exception ex) {
			if (LOGGER.isLoggable(Level.FINEST)) {
				LOGGER.log(Level.FINEST,
						"SeedingProcessor.commit, encounted Excpetion, during snapshot repository refresh.", ex);
			}
		}
		LOGGER.exiting(CLASSNAME, "commit", status);
		return status;
	}

	/**
	 * Aborts the upgrade manager first; if that throws, the snapshot abort is skipped and the
	 * exception is rethrown unchecked.
	 */
	public void rollback() {
		LOGGER.entering(CLASSNAME, "rollback");
		try {
			if (upgradeManager != null) {
				upgradeManager.abort();
			}
			if (null != snapshotBuilder && (snapshotBuilder instanceof MDSSnapshotBuilder)) {
				((MDSSnapshotBuilder) snapshotBuilder).abort();
			}
		} catch (Exception e) {
			if (LOGGER.isLoggable(Level.FINEST)) {
				LOGGER.log(Level.FINEST, "Exception rolling back changes", e);
			}
			throw new RuntimeException(e);
		}
		LOGGER.exiting(CLASSNAME, "rollback");
	}

	/**
	 * Builds the MDS instance from the database settings, wraps it in a Repository with a PM_LIB
	 * auditor and creates the upgrade manager over that repository.
	 */
	public void start() {
		LOGGER.entering(CLASSNAME, "start");
		// A later event of the same operation keeps the upgrade manager that the first one opened,
		// so that commit or rollback covers the documents of every event.
		if (upgradeManager != null) {
			LOGGER.exiting(CLASSNAME, "start");
			return;
		}
		try {
			MDSInstance instance = getMDSInstance();
			Auditor auditor = Auditor.createAuditor(Auditor.ContextType.PM_LIB, null);
			IRepository repository = new Repository(instance, auditor);
			upgradeManager = new UpgradeManagerBean(repository);
			if (LOGGER.isLoggable(Level.FINE)) {
				LOGGER.log(Level.FINE, "Got upgrade Manger [" + upgradeManager + "]");
			}
			// The snapshot builder shares the upgrade manager's repository with the MDS cache off;
			// failure to create it is logged and seeding goes on without a snapshot.
			if (DocumentManagerUtil.isSnapshotModeEnabled()) {
				Map<String, Object> repositoryInfo = new HashMap<>();
				repositoryInfo.put(SnapshotBuilderFactory.PROPERTY_REPOSITORY, repository);
				repositoryInfo.put(SnapshotBuilderFactory.IS_MDS_CACHE_REQUIRED, false);
				try {
					snapshotBuilder = SnapshotBuilderFactory.createSnapshotBuilder(repositoryInfo);
				} catch (Exception ex) {
					if (LOGGER.isLoggable(Level.FINEST)) {
						LOGGER.log(Level.FINEST,
								"SeedingProcessor.start, encounted Excpetion, during snapshot builder creation.", ex);
					}
				}
			}
		} catch (Exception e) {
			if (LOGGER.isLoggable(Level.FINEST)) {
				LOGGER.log(Level.FINEST, "Exception starting UpgradeManger", e);
			}
			// A failure here leaves upgradeManager null, so a later start tries again.
			throw new RuntimeException(e);
		}
		LOGGER.exiting(CLASSNAME, "start");
	}
}
