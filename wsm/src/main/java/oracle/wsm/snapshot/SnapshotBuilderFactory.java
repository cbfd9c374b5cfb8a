package oracle.wsm.snapshot;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.wsm.policymanager.IDocumentManager;
import oracle.wsm.repository.IRepository;
import oracle.wsm.snapshot.builder.SnapshotBuilder;
import oracle.wsm.snapshot.builder.impl.MDSSnapshotBuilder;
import oracle.wsm.snapshot.logging.SnapshotMessageLogger;

/**
 * <code>SnapshotBuilderFactory</code> is the factory for creating
 * {@link SnapshotBuilder} instances.
 * 
 */
public class SnapshotBuilderFactory {

  /**
   * The fully-qualified name of this class.
   */
  private static final String   CLASSNAME            = SnapshotBuilderFactory.class.getName();
  
  /**
   * Logger for this class.
   */
  private static final Logger LOGGER             = Logger.getLogger(CLASSNAME);

  /**
   * Name of the property that represents the document manager to read the
   * documents.
   */
  public static final String    PROPERTY_DOC_MANAGER = IDocumentManager.class.getName();

  /**
   * Name of the property that represents the repository to read the documents.
   */
  public static final String    PROPERTY_REPOSITORY  = IRepository.class.getName();

  /**
   * Name of the property that represents the domain root directory.
   */
  public static final String    PROPERTY_DOMAIN_ROOT = "domain.root.dir";

  /**
   * Name of the property that represents the artifact jar byte map.
   */
  public static final String    PROPERTY_JAR_BYTE_MAP = "wsm-seed-policies";
  
  /**
   * Property that represent whether caching is required for fast retrieval for documents.
   */
  public static final String IS_MDS_CACHE_REQUIRED = "sanpshot.cache.required";

  /**
   * Creates a snapshot builder from the given repository information. If the
   * map holds a document manager, the builder uses it; otherwise the map must
   * hold a domain root or a repository. A <code>null</code> or empty map yields
   * a default MDS snapshot builder.
   * 
   * @param repositoryInfo
   *          the map of repository information. May be <code>null</code>.
   * @return the snapshot builder, never <code>null</code>.
   * @throws Exception
   *           thrown if there are problems in creating snapshot builder for
   *           loading documents.
   */
  public static SnapshotBuilder createSnapshotBuilder(Map<String, Object> repositoryInfo)
    throws Exception {
    // The finally blocks pair every entering trace with an exiting trace on each return and throw
    // path, but no throwing trace is recorded.
    LOGGER.entering(CLASSNAME, "createSnapshotBuilder", new Object[] { repositoryInfo });   
    try {       
      // A document manager takes precedence when the map also holds a domain root or a repository.
      if (null != repositoryInfo && !repositoryInfo.isEmpty()) {
        if (repositoryInfo.containsKey(PROPERTY_DOC_MANAGER)) {          
          return createSnapshotBuilderWithDocManager(repositoryInfo);
        } else if (repositoryInfo.containsKey(PROPERTY_DOMAIN_ROOT) ||
                   repositoryInfo.containsKey(PROPERTY_REPOSITORY)) {          
          return createSnapshotBuilderWithRepository(repositoryInfo);
        } else {
          // A non-empty map that holds none of the three keys is rejected. Other keys, such as the
          // cache flag alone, are not enough.
          throw new IllegalArgumentException(
                 SnapshotMessageLogger.severeSnapshotBuilderInvalidArgument(
                                          repositoryInfo));
        }
      } else {
        // A null or empty map falls back to the builder's no-argument constructor.
        return new MDSSnapshotBuilder();
      }
    } finally {
      LOGGER.exiting(CLASSNAME, "createSnapshotBuilder");
    }
  }  
  
  /**
   * Creates a snapshot builder using the metadata services repository
   * document manager.
   * 
   * @param documentManager
   *          represents the document manager to read the documents. Cannot be
   *          <code>null</code>.
   * @return the snapshot builder, never <code>null</code>.
   * @throws Exception
   *           thrown if there are problems in creating snapshot builder for
   *           loading documents.
   */
  public static SnapshotBuilder createSnapshotBuilder(IDocumentManager documentManager) 
    throws Exception{
    LOGGER.entering(CLASSNAME, "createSnapshotBuilder", new Object[] { documentManager });    
    try {
      if (null != documentManager) {        
        // The domain root is null and caching is off, unlike the map-based paths, where caching
        // defaults to on.
        return new MDSSnapshotBuilder(documentManager, null, false);
      } else {
        throw new IllegalArgumentException(
               SnapshotMessageLogger.severeSnapshotBuilderInvalidArgument());
      }
    } finally {
      LOGGER.exiting(CLASSNAME, "createSnapshotBuilder");
    }
  }
  
  /**
   * Creates a snapshot builder of type MDS using the repository and domain
   * root location found in the information map.
   * 
   * @param repositoryInfo
   *          represents the information map to find the underlying repository
   *          data. Cannot be <code>null</code>.
   * @return the snapshot builder, never <code>null</code>.
   * @throws Exception
   *           thrown if there are problems in creating snapshot builder for
   *           loading documents.
   */
  private static SnapshotBuilder createSnapshotBuilderWithRepository(
    Map<String, Object> repositoryInfo) throws Exception{
    
    // A value of the wrong type under a key is ignored, not rejected, so the builder may receive
    // null here. For example, a map holding only the domain root as a String gives a null
    // repository.
    IRepository repository = null;
    Object obj = repositoryInfo.get(PROPERTY_REPOSITORY);
    if (obj instanceof IRepository) {
      repository = (IRepository)obj;      
    }

    String domainRoot = null;
    obj = repositoryInfo.get(PROPERTY_DOMAIN_ROOT);
    if (obj instanceof String) {
      domainRoot = (String) obj;      
    }
    if (LOGGER.isLoggable(Level.FINE)) {
      LOGGER.log(Level.FINE, "Domain directory location for creating repository snapshot is: "+domainRoot );
    }
    
    // Caching stays on unless the map holds a Boolean under IS_MDS_CACHE_REQUIRED; a String
    // "false" keeps it on.
    boolean isCacheRequired = true;
    obj = repositoryInfo.get(IS_MDS_CACHE_REQUIRED);
    if (obj instanceof Boolean) {
      isCacheRequired = (Boolean) obj;      
    }
        
    return new MDSSnapshotBuilder(repository, domainRoot,
                                  isCacheRequired);    
  }
  
  /**
   * Creates a snapshot builder of type MDS using metadata services repository
   * document manager and domain root location.
   * 
   * @param repositoryInfo
   *          represents the information map to find the underlying repository
   *          data. Cannot be <code>null</code>.
   * @return the snapshot builder, never <code>null</code>.
   * @throws Exception
   *           thrown if there are problems in creating snapshot builder for
   *           loading documents.
   */
  private static SnapshotBuilder createSnapshotBuilderWithDocManager(
    Map<String, Object> repositoryInfo) throws Exception {
    
    // The key's presence picked this path, but a non-IDocumentManager value still leaves
    // documentManager null, and the builder is created with it anyway.
    IDocumentManager documentManager = null;
    Object obj = repositoryInfo.get(PROPERTY_DOC_MANAGER);
    if (obj instanceof IDocumentManager) {
      documentManager = (IDocumentManager)obj;      
    }
    
    String domainRoot = null;
    obj = repositoryInfo.get(PROPERTY_DOMAIN_ROOT);
    if (obj instanceof String) {
      domainRoot = (String) obj;      
    }
    if (LOGGER.isLoggable(Level.FINE)) {
      LOGGER.log(Level.FINE, "Domain directory location for creating repository snapshot is: "+domainRoot );
    }

    // The same default as the repository path: caching is on unless a Boolean false is given.
    boolean isCacheRequired = true;
    obj = repositoryInfo.get(IS_MDS_CACHE_REQUIRED);
    if (obj instanceof Boolean) {
      isCacheRequired = (Boolean) obj;      
    }
    
    return new MDSSnapshotBuilder(documentManager, domainRoot, isCacheRequired);
    
  }
}
