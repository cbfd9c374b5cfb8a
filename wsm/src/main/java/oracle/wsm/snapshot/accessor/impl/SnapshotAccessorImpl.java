package oracle.wsm.snapshot.accessor.impl;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import oracle.wsm.policymanager.IDocumentManager;
import oracle.wsm.policymanager.IUpgradeManager;
import oracle.wsm.policymanager.bean.DocumentManagerBean;
import oracle.wsm.policymanager.bean.UpgradeManagerBean;
import oracle.wsm.repository.IRepository;
import oracle.wsm.search.SearchCriterion;
import oracle.wsm.search.SearchExpression;
import oracle.wsm.search.SearchFactory;
import oracle.wsm.snapshot.accessor.SnapshotAccessor;
import oracle.wsm.snapshot.logging.SnapshotMessageLogger;

/**
 * Snapshot repository accessor.
 */
public class SnapshotAccessorImpl implements SnapshotAccessor {
    private final static String CLASSNAME = SnapshotAccessorImpl.class.getName();
    private final static Logger LOGGER = Logger.getLogger(CLASSNAME);

    private IDocumentManager snapshotDocManager = null;
    private IUpgradeManager snapshotUpgradeManager = null;
    
    /**
     * The document manager for WSM runtime repository
     */
    private IDocumentManager wsmRepoDocMgr = null;
    
    /**
     * Constructor
     * 
     * @param snapshotRepository repository where snapshot is created.
     * @throws IOException
     */
    public SnapshotAccessorImpl(IRepository snapshotRepository, IDocumentManager wsmRepositoryDocMgr) throws IOException {
        // Both managers wrap the same snapshot repository, so seeding checks and document reads
        // see one store.
        this.snapshotDocManager = new DocumentManagerBean(snapshotRepository);
        this.snapshotUpgradeManager = new UpgradeManagerBean(snapshotRepository);
        // May be null; refresh() then skips the copy from the runtime repository.
        this.wsmRepoDocMgr = wsmRepositoryDocMgr;
    }
    /**
     * Retrieve documents from snapshot repository.
     */
    @Override
    public Map<String, String> retrieve(String searchString) throws IOException {
        LOGGER.entering(CLASSNAME, "retrieve", new Object[]{searchString});
        Map<String, String> documents;
        try {
            // A null properties map is passed through, so no extra search properties apply.
            documents = this.snapshotDocManager.retrieveDocuments(searchString, null);
        } catch (Exception ex) {
            throw new IOException(SnapshotMessageLogger.severeSnapshotRetrieveOperationFailed(ex));
        }
        return documents;
    }

    /**
     * Retrieve documents from snapshot repository.
     */
    @Override
    public Map<String, String> retrieve(String searchCriteriaString, Map<String, String> properties)
            throws IOException {
        LOGGER.entering(CLASSNAME, "retrieve", new Object[]{searchCriteriaString, properties});
        Map<String, String> documents;
        try {
            documents =
                          this.snapshotDocManager.retrieveDocuments(searchCriteriaString,
                                                                    properties);
        } catch (Exception ex) {
            throw new IOException(SnapshotMessageLogger.severeSnapshotRetrieveOperationFailed(ex));
        }
        return documents;
    }

    /**
     * Any exception from the document manager, checked or not, surfaces as IOException with a
     * logged message.
     */
    @Override
    public Map<String, Map<String, String>> retrieve(Map<String, String> searchStringMap,
                                                     Map<String, String> properties) throws IOException {
        LOGGER.entering(CLASSNAME, "retrieve", new Object[]{searchStringMap, properties});
        Map<String, Map<String, String>> documents = null;
        
        try {
            documents = this.snapshotDocManager.retrieveDocuments(searchStringMap, properties);
        } catch (Exception ex) {
            throw new IOException(SnapshotMessageLogger.severeSnapshotRetrieveOperationFailed(ex));
        }
        return documents;
    }
    
    
    /**
     * Write the given documents into the snapshot repository.
     * 
     * @param paths documents to be written into snapshot repository.
     * 
     * @throws IOException
     */
    @Override
    public void refresh(List<String> paths) throws IOException {
        try {
            // Passes a null first argument and the "WRITE_ALWAYS" mode, so every listed document
            // is written whether or not it already exists.
            this.snapshotDocManager.writeDocuments(null, paths, "WRITE_ALWAYS");
        } catch (Exception ex) {
            throw new IOException(SnapshotMessageLogger.severeSnapshotWriteOperationFailed(ex));
        }
    }
    
    /**
     * Get the timestamp when snapshot document manager wrote at last.
     * Falls back to the current time if it cannot be read.
     * @return Date timestamp.
     */
    @Override
    public Date getSnapshotWriteTimestamp() {
        try {
            // On any failure this returns "now" instead of throwing, so callers cannot tell a real
            // write time from the fallback.
            return this.snapshotDocManager.getWriteTimestamp();
        } catch (Exception e) {
            return new Date();
        }
    }

    /*
     * Refresh repository snapshot from WSM runtime repository metadata. Delete the non read only documents from the snapshot
     * repository and copy the latest versions from the WSM runtime repository.
     */
    @Override
    public void refresh() throws IOException {
        LOGGER.entering(CLASSNAME, "refreshRepositorySnapshot");
                
        try {
            
            // Both conditions are needed: an unseeded store has nothing to replace, and without
            // the runtime manager there is no source to copy from.
            if ((isSnapshotSeeded()) && (null != this.wsmRepoDocMgr)) {
                SearchExpression snapshotRepoMetadataExpression =
                    SearchFactory.getSearchExpressionForSnapshot();
                Map<String, String> properties = new HashMap<String, String>();
                // The same properties drive both the delete search and the runtime read, so
                // read-only documents are neither removed nor overwritten.
                properties.put("exclude-read-only", "true");

                //Read the latest documents from WSM runtime repository; a failing read leaves the
                //snapshot as it was
                Map<String, String> mergedDocuments =
                    this.wsmRepoDocMgr.retrieveDocuments(snapshotRepoMetadataExpression.getString(),
                                                         properties);

                //Delete non read only documents from snapshot repository
                deleteAllNonReadOnlyDocuments(snapshotRepoMetadataExpression,
                                              properties);

                // Skipping the write on an empty result leaves the snapshot with only its
                // read-only documents after the delete above.
                if (!mergedDocuments.isEmpty()) {
                    //store documents into snapshot repository
                    List<String> documentsToRefresh =
                        new ArrayList<String>(mergedDocuments.values());
                    // Writes the document contents (map values), not the keys.
                    this.refresh(documentsToRefresh);
                } else {
                    //Nothing to refresh
                    LOGGER.finest("No document found which need to be refreshed into snapshot repository.");
                }
            } else {
                //Nothing to refresh
                LOGGER.finest("Snapshot repository doesn't seeded so nothing to refresh.");
            }
            
        } catch (Exception ex) {
            // The finally block still logs the exit when this rethrows.
            throw new IOException(SnapshotMessageLogger.severeSnapshotRefreshFailed(ex));
        } finally {
            LOGGER.exiting(CLASSNAME, "refreshRepositorySnapshot");
        }
    }
    
    /**
     * Delete all non read only documents from repository.
     * @param searchExpression
     * @param properties
     * @throws IOException - search expression operation failed
     * @throws ParseException - wrong search criteria.
     */
    private void deleteAllNonReadOnlyDocuments(SearchExpression searchExpression, Map<String, String> properties) throws IOException, ParseException {
        // Runs the same search as refresh(), so only documents matching the snapshot expression
        // and not read-only are removed.
        Map<String, String> existingSnapshotDocs = this.retrieve(searchExpression.getString(), properties);
        
        if ((null != existingSnapshotDocs) && (!existingSnapshotDocs.isEmpty())) {
            SearchExpression snapshotDocumentsPathsExpression = new SearchExpression();
            Iterator<Map.Entry<String, String>> it = existingSnapshotDocs.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                // Each key is parsed as a search criterion; a key that does not parse throws
                // ParseException and nothing is deleted.
                snapshotDocumentsPathsExpression.add(SearchCriterion.fromString(entry.getKey()));
            }
            // Guards against issuing a delete with an empty expression, which could match more
            // than intended.
            if (!snapshotDocumentsPathsExpression.isEmpty()) {
                this.delete(snapshotDocumentsPathsExpression.getString());
            }
        }    
    }

    /**
     * Delete documents from snapshot repository using search expression.
     * @param searchExpression
     * @throws IOException
     */
    private void delete(String searchExpression) throws IOException {
        try {
            this.snapshotDocManager.deleteDocuments(searchExpression);
        } catch (Exception ex) {
            throw new IOException(SnapshotMessageLogger.severeSnapshotDeleteOperationFailed(ex));
        }
    }

    /**
     * Check if snapshot repository seeded or not.
     * @return seeded - true if snapshot repository seeded else false.
     */
    @Override
    public boolean isSnapshotSeeded() {
        boolean seeded = false;
        
        if (null != this.snapshotUpgradeManager) {
            try {
                // Any exception counts as "not seeded", so a broken store looks like an empty one
                // to callers.
                seeded = this.snapshotUpgradeManager.isSeeded();
            } catch (Exception e) {
                seeded = false;
            }
        }
        
        return seeded;
    }
}
