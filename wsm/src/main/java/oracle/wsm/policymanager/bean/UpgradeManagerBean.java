/*
 * Seeds, resets and upgrades repository documents from artifact jars, each given as bytes keyed by
 * its jar path. Each public entry point checks access and logs entry and exit. It then runs a
 * private worker either directly or inside a privileged action from getActionExecutor, unwrapping
 * the PrivilegedActionException cause back into a checked exception. The workers use
 * ArtifactJarProcessor to diff each jar against a contribution record, fetch the matching
 * repository documents, sort them by type, then create, overwrite, delete or validate each one and
 * rewrite the contribution record. A bean built with a repository shares one session across the
 * upgrade and migrate workers, and the caller must finish with commit() or abort(). Upgrade
 * outcomes pile up in updatesMadeToDocs for logCRUDOverPolicies.
 */
package oracle.wsm.policymanager.bean;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.net.URISyntaxException;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBException;
import javax.xml.parsers.ParserConfigurationException;

import oracle.security.jps.internal.api.runtime.ActionExecutor;
import oracle.wsm.common.platformsupport.PlatformSupportException;
import oracle.wsm.common.platformsupport.ServerUtils;
import oracle.wsm.policy.logging.PolicyMessageLogger;
import oracle.wsm.policy.parser.PolicyParseFailedException;
import oracle.wsm.policy.schema.contribution.Contribution;
import oracle.wsm.policy.schema.repository.RepositoryInfo;
import oracle.wsm.policy.schema.repository.TimestampInfo;
import oracle.wsm.policymanager.IUpgradeManager;
import oracle.wsm.policymanager.bean.util.DocumentManagerUtil;
import oracle.wsm.policymanager.bean.util.ManagedDocument;
import oracle.wsm.policymanager.bean.util.ManagedDocumentFactory;
import oracle.wsm.policymanager.logging.PMMessageLogger;
import oracle.wsm.repository.IDocument;
import oracle.wsm.repository.IRepository;
import oracle.wsm.repository.ISession;
import oracle.wsm.search.SearchConstants;
import oracle.wsm.search.SearchCriterion;
import oracle.wsm.search.SearchExpression;
import oracle.wsm.search.SearchFactory;
import oracle.wsm.security.util.TenantUtil;
import oracle.wsm.seeding.ArtifactJarProcessor;
import oracle.wsm.seeding.SeedingUtil;
import oracle.wsm.seeding.logging.SeedingMessageLogger;
import oracle.wsm.snapshot.SnapshotBuilderFactory;
import oracle.wsm.snapshot.builder.SnapshotBuilder;
import oracle.wsm.snapshot.builder.impl.MDSSnapshotBuilder;
import oracle.wsm.xml.XMLUtils;

import org.w3c.dom.Document;

/**
 * This class seeds, resets and upgrades the policies, assertions and configuration
 * in the WSM repository from the artifact jars.
 */
public class UpgradeManagerBean extends AbstractBean implements IUpgradeManager
{
  
  /** Fully qualified class name of this class. */
  private static final String UMB_CLASSNAME = UpgradeManagerBean.class.getName();
  
  /** Message logger. */
  private static final Logger LOGGER = Logger.getLogger(UMB_CLASSNAME);
  
  /**
   * Passed with the method name to checkAccessPermission, so each public operation is checked
   * under this bean name.
   */
  private static final String BEAN_NAME = "UpgradeManager";
  
  /**
   * Shared session, created only by the repository constructors. The upgrade and migrate workers
   * use it instead of a per-call session and leave it uncommitted, so their changes from several
   * calls land together when commit() runs or are dropped by abort(). The reset worker and the
   * query methods never use it.
   */
  private ISession upgradeSession = null;
  
  /**
   * True only when a constructor created upgradeSession. While true, the upgrade and migrate
   * workers skip their own commit and commit() becomes the single point that ends the shared
   * session.
   */
  private boolean useGlobalSession = false;
  
  /**
   * ORs together the writeDocument results from every shared-session upgrade call. commit() passes
   * its inverse to ISession.commit, so a single true write anywhere makes the final commit(false)
   * move the repository's last update time.
   */
  private boolean updateRepositoryTimestamp = false;
  
  private static final String JAR_EXTENSION = ".jar";
  
  private static final String SEED_POLICIES_DIR = "modules" + File.separator + "oracle.wsm.common";
  
  /**
   * Document URI mapped to an OPCodeEnum name. It is created lazily by the first upgrade and kept
   * for the life of the bean, so repeated upgrades merge into it and a later entry for the same
   * URI replaces an earlier one. The upgrade worker returns this same map, and logCRUDOverPolicies
   * reads it.
   */
  private Map<String, String> updatesMadeToDocs = null;
  
  /**
   * Release version taken from the stored contribution of the first jar path containing
   * "wsm/wsm-seed-policies". It is set once, before that jar's processor runs, and is only read
   * for the FINEST log line in logCRUDOverPolicies.
   */
  private String wsmSeedJarReleaseVer = null;
  
  /**
   * Document types that addToUpdatesMap reports in the reset result. Documents of other types are
   * still created, updated or deleted by a reset but are left out of the returned map.
   */
  private static Set<String> docsToDisplay = new HashSet<String>();
  
  static {
    docsToDisplay.add(SearchConstants.DOCUMENT_TYPE_POLICIES);
    docsToDisplay.add(SearchConstants.DOCUMENT_TYPE_ASSERTIONTEMPLATES);
    docsToDisplay.add(SearchConstants.DOCUMENT_TYPE_POLICYSETS);
    docsToDisplay.add(SearchConstants.DOCUMENT_TYPE_CONFIGURATION);
    docsToDisplay.add(SearchConstants.DOCUMENT_TYPE_CUSTOM);
    docsToDisplay.add(SearchConstants.DOCUMENT_TYPE_TOKENISSUERTRUST);
    docsToDisplay.add(SearchConstants.DOCUMENT_TYPE_RESOURCE);
  }
  
  // Default Constructor
  public UpgradeManagerBean()
  {
    // No repository is passed, so no shared session exists and every operation opens its own
    // session through createSession.
    super(UMB_CLASSNAME, LOGGER);
  }
  
  /**
   * Restores the given object after de-serialization.
   */
  @Override
  public void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
  {
    super.readObject(in);
  }
  
  /**
   * Restores the given object after de-serialization.
   */
  @Override
  public void readObjectNoData(ObjectInputStream in) throws IOException, ClassNotFoundException
  {
    super.readObjectNoData(in);
  }
  
  /**
   * Constructor: This constructor to be used while calling all the methods within same bean
   */
  @Deprecated
  public UpgradeManagerBean(IRepository repository, JarFile seedPoliciesJar) throws IOException
  {
    // Behaves like the one-argument repository constructor: with a non-null repository it opens
    // the shared session and switches the bean to shared-session mode.
    super(UMB_CLASSNAME, LOGGER, repository, BEAN_ACCESS_LOCAL);
    // Establish a session for use in all calls.
    if (null != repository)
    {
      // The session is opened once with this bean's creator and locale and reused until commit()
      // or abort(). A null repository leaves the bean in per-call session mode.
      upgradeSession = repository.createSession(getCreator(), getLocale());
      useGlobalSession = true;
    }
  }
  
  /**
   * Constructor: This constructor to be used while calling all the methods within same bean
   */
  public UpgradeManagerBean(IRepository repository) throws IOException
  {
    super(UMB_CLASSNAME, LOGGER, repository, BEAN_ACCESS_LOCAL);
    // Establish a session for use in all calls.
    if (null != repository)
    {
      upgradeSession = repository.createSession(getCreator(), getLocale());
      useGlobalSession = true;
    }
  }
  
  
  /**
   * Opens a session with createSession(false), as the other query methods here do; every path that
   * writes passes true. The finally block only logs exit, so an IOException from the session
   * reaches the caller.
   */
  @Override
  public boolean isSeeded() throws IOException
  {
    checkAccessPermission(BEAN_NAME, "isSeeded");
    LOGGER.entering(UMB_CLASSNAME, "isSeeded");
    boolean isSeeded = false;
    
    try
    {
      ISession session = createSession(false);
      isSeeded = session.isSeeded();
    }
    finally
    {
      LOGGER.exiting(UMB_CLASSNAME, "isSeeded");
    }
    
    return isSeeded;
  }
  
  /**
   * Casts the session to the concrete oracle.wsm.repository.mds.Session to reach isSeededOld, so a
   * session of any other class fails with ClassCastException.
   */
  public boolean isSeededOld() throws IOException
  {
    checkAccessPermission(BEAN_NAME, "isSeededOld");
    LOGGER.entering(UMB_CLASSNAME, "isSeededOld");
    boolean isSeeded = false;
    
    try
    {
      ISession session = createSession(false);
      isSeeded = ( (oracle.wsm.repository.mds.Session) session ).isSeededOld();
    }
    finally
    {
      LOGGER.exiting(UMB_CLASSNAME, "isSeededOld");
    }
    
    return isSeeded;
  }
  
  /**
   * Looks up the contributions document whose URI is componentName and reports whether the first
   * result is found. The seed worker passes the contribution name derived from each jar path, so a
   * jar counts as seeded once its contribution record exists.
   */
  public boolean isComponentSeeded(String componentName) throws IOException
  {
    checkAccessPermission(BEAN_NAME, "isSeeded");
    LOGGER.entering(UMB_CLASSNAME, "isCompSeeded");
    boolean isCompSeeded = false;
    try
    {
      ISession session = createSession(false);
      SearchCriterion contributionDocCriterion =
        new SearchCriterion(SearchFactory.DOCUMENT_TYPE_CONTRIBUTIONS, componentName);
      List<IDocument> jarContributionDocument =
        session.retrieveDocuments(new SearchExpression().add(contributionDocCriterion), false);
      // The answer rests on the first entry of the result list; a not-found entry leaves
      // isCompSeeded false.
      if (jarContributionDocument.get(0).isFound())
      {
        isCompSeeded = true;
      }
    }
    finally
    {
      LOGGER.exiting(UMB_CLASSNAME, "isComponentSeeded");
    }
    return isCompSeeded;
  }
  
  /**
   * Returns true, without committing, when the repository already reports itself seeded. Otherwise
   * it logs one of two informational messages for an older-format repository or for one with no
   * contribution documents, commits, and returns false. The label is only logged, and no document
   * is written here.
   */
  public boolean markAsSeeded(String label) throws IOException
  {
    checkAccessPermission(BEAN_NAME, "markAsSeeded");
    LOGGER.entering(UMB_CLASSNAME, "markAsSeeded", label);
    boolean alreadySeeded = false;
    
    try
    {
      ISession session = createSession(true);
      if (session.isSeeded())
      {
        alreadySeeded = true;
        return alreadySeeded;
      }
      
      // Both branches only log; the commit below runs in every case that reaches it, including a
      // repository that has contribution documents and is not in the older format.
      if ( ( (oracle.wsm.repository.mds.Session) session ).isSeededOld())
      {
        SeedingMessageLogger.infoMarkPreOfflineSeededRepositoryAsSeeded();
      }
      else if ( !hasContributionDoc(session))
      {
        SeedingMessageLogger.infoMarkNoContributionRepositoryAsSeeded();
      }
      // false: move the repository's last update time (see ISession.commit).
      session.commit(false);
      
      return alreadySeeded;
    }
    finally
    {
      LOGGER.exiting(UMB_CLASSNAME, "markAsSeeded", alreadySeeded);
    }
  }
  
  /**
   * Loads the artifact jars from SeedingUtil's default paths, resets the repository from them,
   * then resets the snapshot copy. ParseException, JAXBException and ParserConfigurationException
   * reach the caller as IOException, because this signature declares only IOException and
   * URISyntaxException. Any other unexpected cause becomes IllegalStateException.
   */
  public Map<String, String> resetWSMPolicyRepository(boolean deletePartition)
    throws IOException, URISyntaxException
  {
    checkAccessPermission(BEAN_NAME, "resetWSMPolicyRepository");
    LOGGER.entering(UMB_CLASSNAME, "resetWSMPolicyRepository", new Object[] { deletePartition });
    
    // Jars are loaded before the try, outside the privileged action, so the worker only sees bytes
    // and never reads from disk itself.
    final Map<String, byte[]> jarByteMap = SeedingUtil.loadArtifactJars(SeedingUtil.getArtifactJarPaths());
    
    try
    {
      ActionExecutor actionExecutor = getActionExecutor();
      if (null != actionExecutor)
      {
        Map<String, String> docsUpdated;
        try
        {
          docsUpdated = actionExecutor.execute(new PrivilegedExceptionAction<Map<String, String>>()
          {
            @Override
            public Map<String, String> run() throws IOException, URISyntaxException, ParseException,
              JAXBException, ParserConfigurationException
            {
              Map<String, String> modifiedDocs =
                resetWSMPolicyRepository_Internal(jarByteMap, deletePartition);
              // Runs after the repository reset has committed in its own session. Snapshot
              // failures are logged and swallowed by resetRespositorySnapshot, so they never undo
              // or hide the returned result.
              resetRespositorySnapshot(jarByteMap, deletePartition);
              return modifiedDocs;
            }
          });
        }
        catch (PrivilegedActionException e)
        {
          // The action's checked exception arrives as the cause. It is mapped back by type, with
          // the three parse-related types wrapped and the two declared types rethrown unchanged.
          Throwable t = e.getCause();
          if (t instanceof ParseException)
            throw new IOException(PMMessageLogger
              .severeInvalidException(t));
          
          if (t instanceof JAXBException)
            throw new IOException(PMMessageLogger
              .severeInvalidException(t));

          if (t instanceof ParserConfigurationException)
            throw new IOException(PMMessageLogger
              .severeInvalidException(t));

          if (t instanceof URISyntaxException)
            throw (URISyntaxException)t;

          if (t instanceof IOException)
            throw (IOException)t;

          throw new IllegalStateException(PMMessageLogger
            .severeInvalidException(t));
        }
        return docsUpdated;
      }
      else
      {
        try
        {
          // Same steps as the privileged path; the three parse-related exceptions are wrapped into
          // IOException here as well, so both paths throw the same types.
          Map<String, String> modifiedDocs =
            resetWSMPolicyRepository_Internal(jarByteMap, deletePartition);
          resetRespositorySnapshot(jarByteMap, deletePartition);
          return modifiedDocs;
        }
        catch (ParseException e) 
        {
          throw new IOException(PMMessageLogger
                  .severeInvalidException(e));
        }
        catch (JAXBException e)
        {
          throw new IOException(PMMessageLogger
                  .severeInvalidException(e));
        }
        catch (ParserConfigurationException e)
        {
          throw new IOException(PMMessageLogger
                  .severeInvalidException(e));
        }      
      }
    }
    finally
    {
      LOGGER.exiting(UMB_CLASSNAME, "resetWSMPolicyRepository");
    }
  }
  
  /**
   * Seeds the repository with the artifact jars found on the default paths.
   */
  @Deprecated
  public void seedWSMPolicyRepository()
    throws IOException, URISyntaxException
  {
    // Loads the default artifact jars and hands them to the map overload, which performs the
    // access check, logging and privileged execution. The three parse-related exceptions it
    // declares are wrapped into IOException here.
    final Map<String, byte[]> jarByteMap = SeedingUtil.loadArtifactJars(SeedingUtil.getArtifactJarPaths());
    try
    {
      seedWSMPolicyRepository(jarByteMap);
    }
    catch(ParseException e)
    {
      throw new IOException(PMMessageLogger
              .severeInvalidException(e));
    }
    catch(JAXBException e)
    {
      throw new IOException(PMMessageLogger
              .severeInvalidException(e));
    }
    catch(ParserConfigurationException e)
    {
      throw new IOException(PMMessageLogger
              .severeInvalidException(e));
    }
  }

  /**
   * Seeds only what is missing, through seed_Internal, inside a privileged action when an executor
   * exists. Unlike the no-argument entry points, causes are rethrown as their own checked types
   * because this signature declares all five.
   */
  public void seedWSMPolicyRepository(Map<String, byte[]> jarByteMap)
    throws IOException, URISyntaxException, ParseException, JAXBException, ParserConfigurationException
  {
    checkAccessPermission(BEAN_NAME, "seedWSMPolicyRepository");
    LOGGER.entering(UMB_CLASSNAME, "seedWSMPolicyRepository");
    try
    {
      ActionExecutor actionExecutor = getActionExecutor();
      if (null != actionExecutor)
      {
        try
        {
          actionExecutor.execute(new PrivilegedExceptionAction<Object>()
          {
            @Override
            public Object run() throws IOException, URISyntaxException, 
              ParserConfigurationException, JAXBException, ParseException
            {
              seedWSMPolicyRepository_Internal(jarByteMap);
              return null;
            }
          });
        }
        catch (PrivilegedActionException e)
        {
          Throwable actualException = e.getCause();
          if (actualException instanceof IOException)
            throw (IOException)actualException;

          if (actualException instanceof URISyntaxException)
            throw (URISyntaxException)actualException;

          if (actualException instanceof ParseException)
            throw (ParseException)actualException;
          
          if (actualException instanceof JAXBException)
            throw (JAXBException)actualException;
          
          if (actualException instanceof ParserConfigurationException)
            throw (ParserConfigurationException)actualException;

          throw new IllegalStateException(PMMessageLogger
            .severeInvalidException(actualException));
        }
      }
      else
      {
        seedWSMPolicyRepository_Internal(jarByteMap);
      }
    }
    finally
    {
      LOGGER.exiting(UMB_CLASSNAME, "seedWSMPolicyRepository");
    }
  }

  /**
   * On an unseeded repository every jar goes through a full reset without partition deletion. On a
   * seeded one, only jars whose contribution record is absent are reset. For example, with jars A
   * and B where only A's contribution is stored, only B is reset. isSeeded, isComponentSeeded and
   * the reset worker each open their own sessions, and the reset commits its own.
   */
  private void seedWSMPolicyRepository_Internal(Map<String, byte[]> jarByteMap) 
    throws IOException, URISyntaxException, ParseException, JAXBException, ParserConfigurationException
  {
    Map<String, byte[]> notSeededCompJarByteMap = new HashMap<String, byte[]>();
    if ( !isSeeded())
    {
      resetWSMPolicyRepository_Internal(jarByteMap, false);
    }
    else
    {
      // Each jar path is turned into a contribution name and checked on its own, so the repository
      // is queried once per jar.
      for (String jarPath : jarByteMap.keySet())
      {
        if ( !isComponentSeeded(SeedingUtil.getContributionNameFromJarPath(jarPath)))
        {
          notSeededCompJarByteMap.put(jarPath, jarByteMap.get(jarPath));
        }
      }
      // Skips the reset call entirely when every jar already has a contribution record.
      if ( !notSeededCompJarByteMap.isEmpty())
      {
        resetWSMPolicyRepository_Internal(notSeededCompJarByteMap, false);
      }
    }
  }
  
  /**
   * Loads the default artifact jars, runs the upgrade worker, then upgrades the snapshot copy. It
   * maps failures like the no-argument reset: parse-related causes become IOException and unknown
   * ones become IllegalStateException. The returned map is updatesMadeToDocs itself, so on a
   * reused bean it also holds entries from earlier upgrades.
   */
  @Override
  public Map<String, String> upgradeWSMPolicyRepository()
    throws IOException, URISyntaxException
  {
    checkAccessPermission(BEAN_NAME, "upgradeWSMPolicyRepository");
    LOGGER.entering(UMB_CLASSNAME, "upgradeWSMPolicyRepository");
    
    final Map<String, byte[]> jarByteMap = SeedingUtil.loadArtifactJars(SeedingUtil.getArtifactJarPaths());
    
    try
    {
      ActionExecutor actionExecutor = getActionExecutor();
      if (null != actionExecutor)
      {
        Map<String, String> updatesMade;
        try 
        {
          updatesMade = actionExecutor.execute(new PrivilegedExceptionAction<Map<String, String>>()
          {
            public Map<String, String> run() throws IOException, URISyntaxException, ParseException, 
              JAXBException, ParserConfigurationException
            {
              Map<String, String> upgradedDocuments = upgradeWSMPolicyRepository_Internal(jarByteMap);
              // The snapshot upgrade follows the repository upgrade. In shared-session mode the
              // repository changes are still uncommitted at this point, while the snapshot builder
              // commits its own work.
              upgradeRespositorySnapshot(jarByteMap);
              return upgradedDocuments;
            }
          });
        }
        catch (PrivilegedActionException e)
        {
          Throwable actualException = e.getCause();
          if (actualException instanceof IOException)
            throw (IOException)actualException;

          if (actualException instanceof URISyntaxException)
            throw (URISyntaxException)actualException;

          // This signature declares only IOException and URISyntaxException, so the three
          // parse-related causes are wrapped rather than rethrown.
          if (actualException instanceof ParseException)
            throw new IOException(PMMessageLogger.severeInvalidException(actualException));
          
          if (actualException instanceof JAXBException)
            throw new IOException(PMMessageLogger.severeInvalidException(actualException));
          
          if (actualException instanceof ParserConfigurationException)
            throw new IOException(PMMessageLogger.severeInvalidException(actualException));

          throw new IllegalStateException(PMMessageLogger
            .severeInvalidException(actualException));
        }
        return updatesMade;
      }
      else
      {
        try 
        {
          Map<String, String> upgradedDocuments = upgradeWSMPolicyRepository_Internal(jarByteMap);
          upgradeRespositorySnapshot(jarByteMap);
          return upgradedDocuments;
        }
        catch(ParseException e)
        {
          throw new IOException(PMMessageLogger
                  .severeInvalidException(e));
        }
        catch(JAXBException e)
        {
          throw new IOException(PMMessageLogger
                  .severeInvalidException(e));
        }
        catch(ParserConfigurationException e)
        {
          throw new IOException(PMMessageLogger
                  .severeInvalidException(e));
        }      
      }
    }
    finally
    {
      LOGGER.exiting(UMB_CLASSNAME,"upgradeWSMPolicyRepository");
    }
  }

  /**
   * Upgrades from caller-supplied jar bytes. Unlike the no-argument variant it does not touch the
   * snapshot, and it rethrows every declared cause as its own type.
   */
  public Map<String, String> upgradeWSMPolicyRepository(Map<String, byte[]> jarByteMap)
    throws IOException, URISyntaxException, ParseException, JAXBException, ParserConfigurationException
  {
    checkAccessPermission(BEAN_NAME, "upgradeWSMPolicyRepository");
    LOGGER.entering(UMB_CLASSNAME, "upgradeWSMPolicyRepository");

    try
    {
      ActionExecutor actionExecutor = getActionExecutor();
      if (null == actionExecutor)
        return upgradeWSMPolicyRepository_Internal(jarByteMap);
      else
      {
        Map<String, String> updatesMade;
        try
        {
          updatesMade = actionExecutor.execute(new PrivilegedExceptionAction<Map<String, String>>()
          {
            public Map<String, String> run() throws IOException, URISyntaxException, ParseException, 
              JAXBException, ParserConfigurationException
            {
              return upgradeWSMPolicyRepository_Internal(jarByteMap);
            }
          });
        }
        catch (PrivilegedActionException e)
        {
          Throwable actualException = e.getCause();
          if (actualException instanceof IOException)
            throw (IOException)actualException;

          if (actualException instanceof URISyntaxException)
            throw (URISyntaxException)actualException;

          if (actualException instanceof ParseException)
            throw (ParseException)actualException;

          if (actualException instanceof JAXBException)
            throw (JAXBException)actualException;

          if (actualException instanceof ParserConfigurationException)
            throw (ParserConfigurationException)actualException;

          throw new IllegalStateException(PMMessageLogger
            .severeInvalidException(actualException));
        }
        return updatesMade;
      }
    }
    finally
    {
      LOGGER.exiting(UMB_CLASSNAME, "upgradeWSMPolicyRepository");
    }
  }
  
  private boolean isRelaxedDuplicate(ISession session, ManagedDocument reposManagedDoc, 
    String repositoryVersion, SearchCriterion criterion, String documentURI) throws IOException, URISyntaxException
  {
    List<String> documentsForRelaxedCondition = new ArrayList<String>();
    documentsForRelaxedCondition.add("oracle/wss11_saml_token_identity_switch_with_message_protection_client_policy");
    documentsForRelaxedCondition.add("oracle/wss11_saml_token_with_message_protection_client_template");
    documentsForRelaxedCondition.add("oracle/wss11_username_token_with_message_protection_client_policy");
    documentsForRelaxedCondition.add("oracle/wss11_username_token_with_message_protection_client_template");
    documentsForRelaxedCondition.add("oracle/wss_saml_token_bearer_over_ssl_client_policy");
    documentsForRelaxedCondition.add("oracle/wss_saml_token_bearer_over_ssl_client_template");
    documentsForRelaxedCondition.add("oracle/wss_username_token_client_policy");
    documentsForRelaxedCondition.add("oracle/wss_username_token_client_template");
    documentsForRelaxedCondition.add("oracle/wss_username_token_over_ssl_client_policy");
    documentsForRelaxedCondition.add("oracle/wss_username_token_over_ssl_client_template");
    documentsForRelaxedCondition.add("oracle/wss10_saml20_token_with_message_protection_client_template");
    documentsForRelaxedCondition.add("oracle/wss10_saml20_token_with_message_protection_service_template");
    documentsForRelaxedCondition.add("oracle/wss10_saml_token_with_message_protection_client_template");
    documentsForRelaxedCondition.add("oracle/wss10_saml_token_with_message_protection_service_template");
    documentsForRelaxedCondition.add("oracle/wss10_username_token_with_message_protection_client_template");
    documentsForRelaxedCondition.add("oracle/wss10_username_token_with_message_protection_service_template");
    // repositoryVersion here is the release version read from the stored contribution before the
    // jar was processed, not the repository-info version.
    if ("11.1.1.7".equals(repositoryVersion))
    {
      if (documentsForRelaxedCondition.contains(documentURI))
      {
        Set<String> releaseVersions = new TreeSet<String>();
        releaseVersions.add("11.1.1.6");
        return isDuplicate(session, reposManagedDoc, releaseVersions, criterion);
      }
    }
    return false;
  }

  /**
   * For each jar, diffs the bytes against the stored contribution, parses the jar documents,
   * retrieves their repository counterparts, and applies a per-document rule. Found documents that
   * are read-only or still equal to a shipped version are overwritten; customised ones are only
   * validated. Missing documents are created unless they are policies or templates under UPDATE.
   * Each outcome is recorded by URI. In shared-session mode nothing is committed here.
   */
  private Map<String, String> upgradeWSMPolicyRepository_Internal(Map<String, byte[]> jarByteMap) 
    throws IOException, ParseException, URISyntaxException, JAXBException, ParserConfigurationException
  {
    if (updatesMadeToDocs == null)
    {
      updatesMadeToDocs = new HashMap<String, String>();
    }
    boolean updateTimeStamp = false;
    ISession session = null;
    // The shared session lets several upgrade calls and the migration be committed together;
    // otherwise a fresh session is committed at the end of this call.
    if (useGlobalSession)
    {
      session = upgradeSession;
    }
    else
    {
      session = createSession(true);
    }

    for (String jarLoc : jarByteMap.keySet())
    {
      SearchCriterion contributionDocCriterion = SearchFactory.getContributionDocument(jarLoc);
      // A missing contribution record yields a new Contribution carrying only the jar name, so the
      // processor then treats the jar as not yet contributed.
      Contribution repositoryContrib = getContributionDocumentFromRepository(session, contributionDocCriterion);
      // Read before ArtifactJarProcessor can change the contribution, so the relaxed-duplicate
      // check sees the release that was installed, not the one being applied.
      String origReleaseVer = repositoryContrib.getReleaseVersion();
      if (wsmSeedJarReleaseVer == null && jarLoc.contains("wsm/wsm-seed-policies"))
      {
        wsmSeedJarReleaseVer = origReleaseVer;
      }
      ArtifactJarProcessor jarProcessor = new ArtifactJarProcessor(jarLoc, jarByteMap.get(jarLoc), repositoryContrib);
      // Keys have the form "/type/uri", and each entry carries an op code and, for most entries,
      // the document bytes from the jar.
      Map<String, ArtifactJarProcessor.DocEntry> diffDocs = jarProcessor.findDiffDocs();
      
      // A jar with no differences is skipped completely, and its contribution record is neither
      // rewritten nor re-timestamped.
      if (diffDocs.isEmpty())
      {
        continue;
      }
        
      // Following code is executed only if there is any upgrade/difference between
      // the version we have in the repository and jar files
      
      SearchExpression expression = new SearchExpression();
      
      SearchCriterion defaultCriterion = new SearchCriterion();
      expression.add(defaultCriterion);
      
      // criterionMapping maps the criterion string parsed from the jar content back to the diff
      // key. managedDocumentsMap holds the parsed jar document per diff key, or null when the
      // entry has no content.
      Map<String, String> criterionMapping = new HashMap<String, String>();
      Map<String, ManagedDocument> managedDocumentsMap = new HashMap<String, ManagedDocument>();
      for (String docCriterion : diffDocs.keySet())
      {
        // Diff keys have the form "/<type>/<uri>"; the URI may itself contain slashes.
        String [] criterionAttribute = docCriterion.split("/", 3);
        // For the key "/t/a/b/c", split with limit 3 gives "", "t" and "a/b/c", so the type is "t"
        // and the URI keeps its inner slashes.
        String docType = criterionAttribute[1];
        String docURI = criterionAttribute[2];
        SearchCriterion criterion = new SearchCriterion(docType, docURI);
        
        // Unknown types and filtered tenant documents are dropped before parsing, so they are
        // never fetched or written.
        if (ignoreDocumentUpdateInRepository(criterion))
          continue;
        
        // Invalid documents of these four types are logged and skipped instead of failing the
        // whole upgrade; a failure on any other type aborts it.
        boolean canIgnoreException = SearchConstants.DOCUMENT_TYPE_POLICYATTACHMENTS.equals(docType) ||
          SearchConstants.DOCUMENT_TYPE_ASSERTIONTEMPLATES.equals(docType) ||
          SearchConstants.DOCUMENT_TYPE_VIRTUALAPPLICATION.equals(docType) ||
          SearchConstants.DOCUMENT_TYPE_IDENTITYPROFILE.equals(docType);
        String criterionString = criterion.getString();
        // The entry is looked up under the regenerated criterion string rather than the raw key,
        // and that same string keys the two maps.
        ArtifactJarProcessor.DocEntry docEntry = diffDocs.get(criterionString);
        ManagedDocument md = null;
        // Entries without content keep md null and their key-derived criterion, so they can still
        // be looked up in the repository.
        if (docEntry.getDocContent() != null)
        {
          try
          {
            md = getManagedDocument(session, docEntry, criterionString, jarLoc);
          }
          catch (JAXBException e)
          {
            if (canIgnoreException)
            {
              // A skipped document is never added to the expression, so nothing in the repository
              // is read or written for it.
              LOGGER.warning("Invalid Document found: " +  e.getMessage() + ",Name: " +
                criterion.getDocumentName() + ", URI: " + criterion.getDocumentURI() + ", Type: " + criterion.getDocumentType());
              continue;
            }
            else
            {
              throw e;
            }
          }
          catch (IOException e)
          {
            if (canIgnoreException)
            {
              LOGGER.warning("Invalid Document found: " +  e.getMessage() + ",Name: " +
                criterion.getDocumentName() + ", URI: " + criterion.getDocumentURI() + ", Type: " + criterion.getDocumentType());
              continue;
            }
            else
            {
              throw e;
            }
          }
          catch (URISyntaxException e)
          {
            if (canIgnoreException)
            {
              LOGGER.warning("Invalid Document found: " +  e.getMessage() + ",Name: " +
                criterion.getDocumentName() + ", URI: " + criterion.getDocumentURI() + ", Type: " + criterion.getDocumentType());
              continue;
            }
            else
            {
              throw e;
            }
          }
          catch (RuntimeException e)
          {
            if (canIgnoreException)
            {
              LOGGER.warning("Invalid Document found: " +  e.getMessage() + ",Name: " +
                criterion.getDocumentName() + ", URI: " + criterion.getDocumentURI() + ", Type: " + criterion.getDocumentType());
              continue;
            }
            else
            {
              throw e;
            }
          }
          
          // The criterion is replaced by the one parsed from the jar content, so the repository
          // lookup and criterionMapping use the document's own identity, which may differ from the
          // key in the diff map.
          criterion = md.getCriterion();
        }
        // Recorded after the criterion swap, so criterionMapping goes from the parsed identity to
        // the diff key, which is how the second loop finds the entry and jar document.
        managedDocumentsMap.put(criterionString, md);
        criterionMapping.put(criterion.getString(), criterionString);
        expression.add(criterion);
      }
      // Documents are fetched in one retrieval per jar; an empty expression short-circuits to an
      // empty list.
      List<IDocument> documents = 
        (expression.isEmpty()) ? new ArrayList<IDocument>(0) : retrieveDocuments(session, expression, false, true); 
      // Process documents in type priority order (see SortDocumentsOnTypeComparator): model,
      // assertion metadata, assertion templates, intents, policies, policy sets, resources, others.
      Collections.sort(documents, new SortDocumentsOnTypeComparator());
      for (IDocument document : documents)
      {
        SearchCriterion criterion = document.getCriterion();
        String docType = criterion.getDocumentType();
        // Checked again on the retrieved document's own criterion, which can differ from the diff
        // key after the swap above.
        if (ignoreDocumentUpdateInRepository(criterion))
          continue;
        
        boolean canIgnoreException = SearchConstants.DOCUMENT_TYPE_POLICYATTACHMENTS.equals(docType) ||
          SearchConstants.DOCUMENT_TYPE_ASSERTIONTEMPLATES.equals(docType) ||
          SearchConstants.DOCUMENT_TYPE_VIRTUALAPPLICATION.equals(docType) ||
          SearchConstants.DOCUMENT_TYPE_IDENTITYPROFILE.equals(docType);

        // Maps the repository document back to its diff key; a document with no mapping gets a
        // null key and so a null entry.
        String criterionString = criterionMapping.get(criterion.getString());
        String documentURI = criterion.getDocumentURI();
        ArtifactJarProcessor.DocEntry docEntry = diffDocs.get(criterionString);
        // Any retrieved document without a diff entry is treated as SKIP, which for a found
        // document means validation only.
        ArtifactJarProcessor.OPCodeEnum candidateOperation = (docEntry != null) ?
          docEntry.getOPCode() : ArtifactJarProcessor.OPCodeEnum.SKIP;
        ManagedDocument documentFromJar = null;
        ManagedDocument docFromRepo = null;
        if (document.isFound())
        {
          try
          {
            switch (candidateOperation)
            {
              case UPDATE :
              {
                // The repository copy is parsed with the repository-side overload, whose failures
                // carry the criterion and jar name.
                docFromRepo = getManagedDocument(session, document, jarLoc);
                // Read-only documents and unmodified seeded documents are overwritten with the jar version
                if (docFromRepo.isReadOnly() ||
                  (isDuplicate(session, docFromRepo,jarProcessor.getVersionsToCheck(criterionString), criterion)) ||
                  (isRelaxedDuplicate(session, docFromRepo, origReleaseVer, criterion, documentURI)) ||
                  (isForcedDuplicate(documentURI)))
                {
                  documentFromJar = managedDocumentsMap.get(criterionString);
                  // writeDocument's boolean is ORed in, so one true result anywhere makes the
                  // final commit move the repository's last update time.
                  updateTimeStamp |= writeDocument(document, documentFromJar, "WRITE_EXISTING", session);
                  updatesMadeToDocs.put(documentURI, ArtifactJarProcessor.OPCodeEnum.UPDATE.toString());
                }
                else
                {
                  // The document is kept but re-validated, and validation may rewrite it; the
                  // customised copy is reported as NOT_UPDATED for logCRUDOverPolicies.
                  validateDocumentExistingInRepository(session, document, jarLoc);
                  updatesMadeToDocs.put(documentURI, ArtifactJarProcessor.OPCodeEnum.NOT_UPDATED.toString());
                }
                break;
              }
              // No operation on DELETE for upgrade -- Validate the documents existence in repository
              case DELETE :
              {
                // An upgrade never removes a document the jars dropped. It validates the document
                // and reports NOT_DELETED so the log asks for manual removal.
                validateDocumentExistingInRepository(session, document, jarLoc);
                updatesMadeToDocs.put(documentURI, ArtifactJarProcessor.OPCodeEnum.NOT_DELETED.toString());
                break;
              }
              // No operation on SKIP for upgrade -- Validate the documents existence in repository
              case SKIP :
              {
                // No outcome is recorded for SKIP, so these documents do not appear in
                // logCRUDOverPolicies.
                validateDocumentExistingInRepository(session, document, jarLoc);
                break;
              }
              case CREATE :
              {
                // A CREATE for a document that already exists follows the UPDATE rule without the
                // forced-duplicate case, so "ENTERPRISE/default" is only overwritten under UPDATE.
                docFromRepo = getManagedDocument(session, document, jarLoc);
                // Document already exists in the repository, overwritten when read-only or unmodified
                if (docFromRepo.isReadOnly() ||
                  (isDuplicate(session, docFromRepo, jarProcessor.getVersionsToCheck(criterionString), criterion)) ||
                  (isRelaxedDuplicate(session, docFromRepo, origReleaseVer, criterion, documentURI)))
                {
                  documentFromJar = managedDocumentsMap.get(criterionString);
                  updateTimeStamp |= writeDocument(document, documentFromJar, "WRITE_EXISTING", session);
                  updatesMadeToDocs.put(documentURI, ArtifactJarProcessor.OPCodeEnum.UPDATE.toString());
                }
                else
                {
                  validateDocumentExistingInRepository(session, document, jarLoc);
                  updatesMadeToDocs.put(documentURI, ArtifactJarProcessor.OPCodeEnum.NOT_UPDATED.toString());
                }
                break;
              }
            }
          }
          catch (JAXBException e)
          {
            // The same four types are tolerated here as in the parsing loop; the document is left
            // as it is and reported nowhere.
            if (canIgnoreException)
            {
              LOGGER.warning("Invalid Document found: " +  e.getMessage() + ",Name: " +
                criterion.getDocumentName() + ", URI: " + criterion.getDocumentURI() + ", Type: " + criterion.getDocumentType());
              continue;
            }
            else
            {
              throw e;
            }
          }
          catch (IOException e)
          {
            if (canIgnoreException)
            {
              LOGGER.warning("Invalid Document found: " +  e.getMessage() + ",Name: " +
                criterion.getDocumentName() + ", URI: " + criterion.getDocumentURI() + ", Type: " + criterion.getDocumentType());
              continue;
            }
            else
            {
              throw e;
            }
          }
          catch (URISyntaxException e)
          {
            if (canIgnoreException)
            {
              LOGGER.warning("Invalid Document found: " +  e.getMessage() + ",Name: " +
                criterion.getDocumentName() + ", URI: " + criterion.getDocumentURI() + ", Type: " + criterion.getDocumentType());
              continue;
            }
            else
            {
              throw e;
            }
          }
          catch (RuntimeException e)
          {
            if (canIgnoreException)
            {
              LOGGER.warning("Invalid Document found: " +  e.getMessage() + ",Name: " +
                criterion.getDocumentName() + ", URI: " + criterion.getDocumentURI() + ", Type: " + criterion.getDocumentType());
              continue;
            }
            else
            {
              throw e;
            }
          }
        }
        else
        {
          // The document is absent from the repository.
          switch (candidateOperation)
          {
            case UPDATE :
            {
              // Missing policies and assertion templates are not recreated on update
              if ((SearchConstants.DOCUMENT_TYPE_POLICIES.equals(docType) ||
                SearchConstants.DOCUMENT_TYPE_ASSERTIONTEMPLATES.equals(docType)))
              {
                updatesMadeToDocs.put(documentURI, ArtifactJarProcessor.OPCodeEnum.NOT_UPDATED.toString());
                break;
              }
              
              documentFromJar = managedDocumentsMap.get(criterionString);
              updateTimeStamp |= writeDocument(document, documentFromJar, "WRITE_NEW", session);
              updatesMadeToDocs.put(documentURI, ArtifactJarProcessor.OPCodeEnum.CREATE.toString());
              break;
            }
            case CREATE :
            {
              // CREATE new Entry in repository
              documentFromJar = managedDocumentsMap.get(criterionString);
              updateTimeStamp |= writeDocument(document, documentFromJar, "WRITE_NEW", session);
              updatesMadeToDocs.put(documentURI, ArtifactJarProcessor.OPCodeEnum.CREATE.toString());
              break;
            }
            // Nothing is written or recorded, so an absent document that the jar deletes or skips
            // leaves no trace in the outcome map.
            case DELETE :
            case SKIP :
            {
              /* In case of these operation no document need to create */
              break;
            }
          }
        }
      }
      // The processor's contribution reflects this jar's release and is written after all its
      // documents, stamped with the current time, once per jar that had differences.
      repositoryContrib = jarProcessor.getContribution();
      writeContributionDocumentToRepository(session, repositoryContrib);
      
    }
    
    // A per-call session is committed with true, keeping the last update time, unless some write
    // asked for it to move. A shared session only folds the flag into updateRepositoryTimestamp
    // for commit().
    if (!useGlobalSession)
    {
      session.commit((updateTimeStamp) ? false : true);
    }
    else
    {
      updateRepositoryTimestamp |= updateTimeStamp;
    }
    
    // The shared field is returned, not a copy, so the result also holds outcomes from earlier
    // calls on this bean.
    return updatesMadeToDocs;
  }

  /**
   * Only the URI "ENTERPRISE/default" is forced. The upgrade worker consults this only for a found
   * document under UPDATE, where it causes an overwrite even when the document was customised.
   */
  private boolean isForcedDuplicate(String documentURI) throws IOException, URISyntaxException
  {
    List<String> documentsForForceCondition = new ArrayList<String>();
    documentsForForceCondition.add("ENTERPRISE/default");
    if (documentsForForceCondition.contains(documentURI))
    {
      return true;
    }
    return false;
  }

  /**
   * Returns true, after logging a warning, when the document type is unknown. It also returns true
   * when layered PaaS is disabled and the document is a model whose URI contains "TenantInfo". For
   * example, a model at a URI containing "TenantInfo" is ignored with layered PaaS off and
   * processed with it on, while a policy at such a URI is always processed.
   */
  private boolean ignoreDocumentUpdateInRepository(SearchCriterion criterion)
  {
    boolean isUnknownDoc =
      (SearchConstants.DocumentType.getDocumentType(criterion.getDocumentType()) == null) ?
       true : false;
    if (!isUnknownDoc && !(!TenantUtil.isLayeredPaaSEnabled() &&
      (SearchConstants.DOCUMENT_TYPE_MODEL.equals(criterion.getDocumentType()) &&
      criterion.getDocumentURI().contains("TenantInfo"))))
        return false;
  
    LOGGER.warning("Document found, Name: " +  criterion.getDocumentName() +
      ", URI: " + criterion.getDocumentURI() + ", Type: " + criterion.getDocumentType() +
       ", but ignored in case of repository upgrade.");
    return true;
  }

  public Map<String, String> resetWSMPolicyRepository(Map<String, byte[]> jarByteMap, boolean deletePartition)
    throws IOException, URISyntaxException, ParseException, JAXBException, ParserConfigurationException
  {
    checkAccessPermission(BEAN_NAME, "resetWSMPolicyRepository");
    LOGGER.entering(UMB_CLASSNAME, "resetWSMPolicyRepository", new Object[] { deletePartition });
    
    try
    {
      ActionExecutor actionExecutor = getActionExecutor();
      if (null == actionExecutor)
      {
        return resetWSMPolicyRepository_Internal(jarByteMap, deletePartition);
      }
      else
      {
        Map<String, String> docsUpdated;
        try
        {
          docsUpdated = actionExecutor.execute(new PrivilegedExceptionAction<Map<String, String>>()
          {
            @Override
            public Map<String, String> run() throws IOException, URISyntaxException, ParseException,
              JAXBException, ParserConfigurationException
            {
              return resetWSMPolicyRepository_Internal(jarByteMap, deletePartition);
            }
          });
        }
        catch (PrivilegedActionException e)
        {
          Throwable actualException = e.getCause();
          if (actualException instanceof IOException)
            throw (IOException)actualException;

          if (actualException instanceof URISyntaxException)
            throw (URISyntaxException)actualException;

          if (actualException instanceof ParseException)
            throw (ParseException)actualException;

          if (actualException instanceof JAXBException)
            throw (JAXBException)actualException;

          if (actualException instanceof ParserConfigurationException)
            throw (ParserConfigurationException)actualException;

          throw new IllegalStateException(PMMessageLogger
            .severeInvalidException(actualException));
        }
        return docsUpdated;
      }
    }
    finally
    {
      LOGGER.exiting(UMB_CLASSNAME, "resetWSMPolicyRepository");
    }
  }
  
  /**
   * Records an outcome only for the document types in docsToDisplay; for example, a deleted
   * contributions-type document would not be reported.
   */
  private void addToUpdatesMap(Map<String, String> updatesMade, SearchCriterion criterion, ArtifactJarProcessor.OPCodeEnum opCode)
  {
    if (docsToDisplay.contains(criterion.getDocumentType()))
    {
      updatesMade.put(criterion.getDocumentURI(), opCode.toString());
    }
  }
  
  /**
   * Rebuilds repository content from the jars, diffing each jar against an empty contribution
   * rather than the stored record. It creates or overwrites every CREATE entry and deletes every
   * found DELETE entry. With deletePartition, it then removes every document of the reset types
   * that no jar touched. It always opens and commits its own session and ignores the shared one,
   * and it returns a new map on each call.
   */
  private Map<String, String> resetWSMPolicyRepository_Internal(Map<String, byte[]> jarByteMap, boolean deletePartition)
    throws IOException, URISyntaxException, ParseException, JAXBException, ParserConfigurationException
  {
    Map<String, String> updatesMade = new HashMap<String, String>();
    Set<String> processedDocuments = new HashSet<String>();
    boolean updateTimeStamp = false;
    ISession session = createSession(true);
    
    for (String jarLoc : jarByteMap.keySet())
    {
      SearchCriterion contributionDocCriterion = SearchFactory.getContributionDocument(jarLoc);
      String contributionDocName = contributionDocCriterion.getDocumentURI();
      Contribution contribution = new Contribution();
      contribution.setJarName(contributionDocName);
      // The new Contribution carries only the contribution URI as its jar name, so any stored
      // release information plays no part in the diff.
      ArtifactJarProcessor jarProcessor = new ArtifactJarProcessor(jarLoc, jarByteMap.get(jarLoc), contribution);
      Map<String, ArtifactJarProcessor.DocEntry> diffDocs = jarProcessor.findDiffDocs();
      
      if (diffDocs.isEmpty())
      {
        continue;
      }
      
      // Following code is executed only if there is any upgrade/difference between
      // the version we have in the repository and jar files
      
      SearchExpression expression = new SearchExpression();
      Map<String, String> criterionMapping = new HashMap<String, String>();
      Map<String, ManagedDocument> managedDocumentsMap = new HashMap<String, ManagedDocument>();
      for (String docCriterion : diffDocs.keySet())
      {
        String [] criterionAttribute = docCriterion.split("/", 3);
        String docType = criterionAttribute[1];
        String docURI = criterionAttribute[2];
        SearchCriterion criterion = new SearchCriterion(docType, docURI);
        // Unlike the upgrade filter, this skips any document type whose URI contains "TenantInfo"
        // when layered PaaS is off, not only models.
        if (TenantUtil.isLayeredPaaSEnabled() || !(criterion.getDocumentURI().contains("TenantInfo")))
        {
          String criterionString = criterion.getString();
          ArtifactJarProcessor.DocEntry docEntry = diffDocs.get(criterionString);
          ManagedDocument md = null;
          if (docEntry.getDocContent() != null)
          {
            // Here a parse failure of any document type aborts the reset; there is no per-type
            // tolerance.
            md = getManagedDocument(session, docEntry, criterionString, jarLoc);
            criterion = md.getCriterion();
          }
          managedDocumentsMap.put(criterionString, md);
          criterionMapping.put(criterion.getString(), criterionString);
          expression.add(criterion);
          // Records the final criterion string of every document this reset handles, so the
          // partition sweep below spares it even if it was only skipped.
          processedDocuments.add(criterion.getString());
        }
      }
      List<IDocument> documents = retrieveDocuments(session, expression, false, true);
      Collections.sort(documents, new SortDocumentsOnTypeComparator());
      for (IDocument document : documents)
      {
        SearchCriterion criterion = document.getCriterion();
        String criterionString = criterionMapping.get(criterion.getString());
        ArtifactJarProcessor.DocEntry docEntry = diffDocs.get(criterionString);
        // Only DELETE and CREATE lead to any change; other op codes fall through the switch and do
        // nothing.
        ArtifactJarProcessor.OPCodeEnum candidateOperation = docEntry.getOPCode();
        ManagedDocument documentFromJar = null;
        switch (candidateOperation)
        {
          // DELETE Entry from the repository. Ignoring in case document not exists in the repository
          case DELETE :
          {
            // A DELETE for a document that is not in the repository is silently ignored and not
            // reported.
            if (document.isFound())
            {
              document.delete();
              addToUpdatesMap(updatesMade, criterion, ArtifactJarProcessor.OPCodeEnum.DELETE);
            }
            break;
          }
          // New document or existing document update
          case CREATE :
          {
            documentFromJar = managedDocumentsMap.get(criterionString);
            if (document.isFound())
            {
              // An existing document is overwritten whatever its contents, with no duplicate or
              // read-only check as in the upgrade.
              updateTimeStamp |= writeDocument(document, documentFromJar, "WRITE_EXISTING", session);
              addToUpdatesMap(updatesMade, criterion, ArtifactJarProcessor.OPCodeEnum.UPDATE);
            }
            else
            {
              updateTimeStamp |= writeDocument(document, documentFromJar, "WRITE_NEW", session);
              addToUpdatesMap(updatesMade, criterion, ArtifactJarProcessor.OPCodeEnum.CREATE);
            }
            break;
          }
        }
      }
      // Taken after processing, so the stored contribution describes the jar just applied.
      contribution = jarProcessor.getContribution();
      writeContributionDocumentToRepository(session, contribution);
      SearchCriterion contributionCriterion =
        new SearchCriterion(SearchConstants.DOCUMENT_TYPE_CONTRIBUTIONS, contributionDocName);
      // The contribution record is added to the processed set alongside the documents.
      processedDocuments.add(contributionCriterion.getString());
    }
    // Deletes every found document of the reset types that no jar in this call handled. For
    // example, if the jars ship policies A and B and the repository also holds policy C, C is
    // deleted and reported as DELETE.
    if (deletePartition)
    {
      SearchExpression expression = getSearchExpressionForResetOperation();
      List<IDocument> documents = retrieveDocuments(session, expression, false, false);
      for (IDocument document : documents)
      {
        SearchCriterion criterion = document.getCriterion();
        String criterionString = criterion.getString();
        if (document.isFound() && !(processedDocuments.contains(criterionString)))
        {
          document.delete();
          addToUpdatesMap(updatesMade, criterion, ArtifactJarProcessor.OPCodeEnum.DELETE);
        }
      }
    }
    // The last update time moves only when some writeDocument call returned true; deletions alone
    // do not move it.
    session.commit((updateTimeStamp) ? false : true);

    return updatesMade;
  }

  /**
   * One OR expression covering eleven document types. Contributions, virtual applications and
   * identity profiles are not among them, so the partition sweep never deletes those.
   */
  private SearchExpression getSearchExpressionForResetOperation()
  {
    return new SearchExpression(SearchExpression.Operator.OR)
        .add(new SearchCriterion(SearchConstants.DOCUMENT_TYPE_POLICIES, true, null, null))
        .add(new SearchCriterion(SearchConstants.DOCUMENT_TYPE_POLICYSETS, true, null, null))
        .add(new SearchCriterion(SearchConstants.DOCUMENT_TYPE_POLICYATTACHMENTS, true, null, null))
        .add(new SearchCriterion(SearchConstants.DOCUMENT_TYPE_ASSERTIONMETADATA, true, null, null))
        .add(new SearchCriterion(SearchConstants.DOCUMENT_TYPE_ASSERTIONTEMPLATES, true, null, null))
        .add(new SearchCriterion(SearchConstants.DOCUMENT_TYPE_INTENTS, true, null, null))
        .add(new SearchCriterion(SearchConstants.DOCUMENT_TYPE_MODEL, true, null, null))
        .add(new SearchCriterion(SearchConstants.DOCUMENT_TYPE_RESOURCE, true, null, null))
        .add(new SearchCriterion(SearchConstants.DOCUMENT_TYPE_CONFIGURATION, true, null, null))
        .add(new SearchCriterion(SearchConstants.DOCUMENT_TYPE_TOKENISSUERTRUST, true, null, null))
        .add(new SearchCriterion(SearchConstants.DOCUMENT_TYPE_CUSTOM, true, null, null));
  }
  
  /**
   * Parses a stored repository document with the factory's flag set to true. A JAXBException is
   * rethrown with a localized message naming the document criterion and the jar being processed,
   * with the original kept as cause.
   */
  private ManagedDocument getManagedDocument(ISession session, IDocument document, String jarName)
    throws IOException, URISyntaxException, JAXBException
  {
    ManagedDocument managedDocument = null;
    try 
    {
      managedDocument = ManagedDocumentFactory.createManagedDocument(session, document.getDocument(), true);
    }
    catch (JAXBException e)
    {
      String localizedMsg = SeedingMessageLogger
        .severeDocumentUnmarshallException(document.getCriterion().getString(), jarName, e);
      throw new JAXBException(localizedMsg, e);
    }

    return managedDocument;
  }

  /**
   * Validation errors are logged as severe but not thrown, so an invalid stored document does not
   * stop the upgrade. If parsing changed the document, it is written back. The method returns true
   * only when a policy or policy set was rewritten, and the callers here ignore the result.
   */
  private boolean validateDocumentExistingInRepository(ISession session, IDocument document, String jarName)
    throws IOException, URISyntaxException, JAXBException
  {    
    ManagedDocument repositoryManagedDocument = getManagedDocument(session, document, jarName);
    List<String> validationError = repositoryManagedDocument.validate(true, Locale.getDefault());
    if (!validationError.isEmpty())
    {
      StringBuilder validationErrorStr = new StringBuilder();
      for (String error : validationError)
      {
        validationErrorStr.append(error);
        validationErrorStr.append("\n");
      }
      SeedingMessageLogger.severeDocumentValidationError(document.getCriterion()
        .getString(), validationErrorStr.toString());
    }
    
    if (repositoryManagedDocument.isDocumentUpdated())
    {
      document.update(repositoryManagedDocument.getDocument());
      String documentType = document.getCriterion().getDocumentType();
      if (SearchConstants.DOCUMENT_TYPE_POLICIES.equals(documentType) ||
        SearchConstants.DOCUMENT_TYPE_POLICYSETS.equals(documentType))
        return true;
    }
    
    return false;
  }
  
  /**
   * Stamps the contribution with the current time, converts it to XML and updates the stored
   * record. It skips the update inside a tenant of a shared global repository. IOException and
   * URISyntaxException from the update are both rethrown as URISyntaxException whose input is the
   * contribution name.
   */
  private void writeContributionDocumentToRepository(ISession session, Contribution newContribObj)
    throws IOException, ParserConfigurationException, URISyntaxException, JAXBException
  {
    // Updating the last time stamp to the current one
    newContribObj.setTimestamp(new Date().getTime());
    
    SearchCriterion criterion = null;
    String contribDocName = newContribObj.getJarName();
    
    criterion = new SearchCriterion(SearchConstants.DOCUMENT_TYPE_CONTRIBUTIONS, contribDocName);
    
    List<IDocument> repoContribDocs = session.retrieveDocuments(new SearchExpression().add(criterion), false);
    Document newContribDoc = SeedingUtil.convertContributionToDocument(newContribObj);
    try
    {
      // The first retrieved entry is the one updated, whether or not it was found before.
      IDocument repoContribDoc = repoContribDocs.get(0);
      if ((TenantUtil.isSharedGlobalRepository()) && (!TenantUtil.isGlobalContext()))
      {
        if (LOGGER.isLoggable(Level.FINE))
        {
          LOGGER.log(Level.FINE, "Contribution Document should not be updated inside SAAS tenant.");
        }
      }
      else 
      {
        repoContribDoc.update(newContribDoc);
      }
    }
    catch (URISyntaxException e)
    {
      String localizedMsg = SeedingMessageLogger.severeWriteContributionDocumentError(contribDocName);
      throw new URISyntaxException(contribDocName, localizedMsg);
    }
    catch (IOException e)
    {
      String localizedMsg = SeedingMessageLogger.severeWriteContributionDocumentError(contribDocName);
      throw new URISyntaxException(contribDocName, localizedMsg);
    }
  }
  
  /**
   * Returns the stored contribution, or a new one holding only the jar name taken from the
   * criterion URI when none is found, so callers always get a non-null value.
   */
  private Contribution getContributionDocumentFromRepository(ISession session, SearchCriterion contributionDocCriterion) 
    throws IOException, URISyntaxException, JAXBException
  {
    Contribution contribution = null;
    List<IDocument> jarContributionDocument = session.retrieveDocuments(new SearchExpression().add(contributionDocCriterion),false);
    if (!(jarContributionDocument.get(0).isFound()))
    {
      contribution = new Contribution();
      contribution.setJarName(contributionDocCriterion.getDocumentURI());
    }
    else 
    {
      contribution = SeedingUtil.convertDocumentToContribution(jarContributionDocument.get(0).getDocument());
    }
    return contribution;
  }

  /**
   * Parses the jar bytes of a diff entry into a ManagedDocument, with the factory flag set to
   * false. Both JAXBException and PolicyParseFailedException become a JAXBException carrying a
   * localized message with the diff key and jar name, so callers handle one exception type for bad
   * jar content.
   */
  private ManagedDocument getManagedDocument(ISession session, ArtifactJarProcessor.DocEntry docEntry, String docCriterion, String jarName)
    throws IOException, URISyntaxException, JAXBException, ParserConfigurationException
  {
    // The entry content is held as an Object and cast to byte[].
    byte [] docInByte = (byte[])docEntry.getDocContent();
    InputStream istream = null;
    ManagedDocument managedDocument = null;
    try
    {
      istream = new ByteArrayInputStream(docInByte);
      Document document = XMLUtils.getDocFromInputStream(istream, true);
      managedDocument = ManagedDocumentFactory.createManagedDocument(session, document, false);
    }
    catch (JAXBException e)
    {
      String localizedMsg = SeedingMessageLogger
        .severeDocumentUnmarshallException(docCriterion, jarName, e);
      throw new JAXBException(localizedMsg, e);
    }
    catch (PolicyParseFailedException e)
    {
      String localizedMsg = SeedingMessageLogger
        .severeDocumentUnmarshallException(docCriterion, jarName, e);
      throw new JAXBException(localizedMsg, e); 
    }

    return managedDocument;
  }
  
  /**
   * Commits the shared session, keeping the last update time unless some shared upgrade asked to
   * move it, and returns true. In per-call mode it does nothing and returns false, since each
   * worker has already committed.
   */
  public boolean commit() throws IOException
  {
    if (useGlobalSession && upgradeSession != null)
    {
      upgradeSession.commit((updateRepositoryTimestamp) ? false : true);
      return true;
    }
    return false;
  }
  
  /**
   * Reports the accumulated upgrade outcomes at INFO, grouped by op code. For example, {A=CREATE,
   * B=NOT_UPDATED} logs an "added" block listing A and a "changed since the last installed
   * version" block listing B. Nothing is printed unless a repository version or the seed jar
   * release version is known and the outcome map is not empty.
   */
  public void logCRUDOverPolicies() throws IOException
  {
    //TODO: Localize the log messages
    String repoVersion = null;
    List<String> listOfCreated     = null;
    List<String> listOfUpdated     = null;
    List<String> listOfDeleted     = null;
    List<String> listOfNotDeleted  = null;
    List<String> listOfNotUpdated  = null;
    
    ISession session = createSession(false);
    repoVersion = session.getRepositoryInfo().getRepositoryVersion();
    LOGGER.log(Level.FINEST, "Repository Version: " + repoVersion + ", wsmSeedJarReleaseVer: " + wsmSeedJarReleaseVer);
    if ( (repoVersion != null || wsmSeedJarReleaseVer != null) &&
      (updatesMadeToDocs != null && !updatesMadeToDocs.isEmpty()) )
    {
      listOfCreated    = new ArrayList<String>();
      listOfUpdated    = new ArrayList<String>();
      listOfDeleted    = new ArrayList<String>();
      listOfNotDeleted = new ArrayList<String>();
      listOfNotUpdated = new ArrayList<String>();
      
      // Values other than the five handled op code names, such as SKIP, are not listed.
      for (Map.Entry<String, String> entry : updatesMadeToDocs.entrySet())
      {
        String key = entry.getKey();
        String value = entry.getValue();
        
        if (value.equals(ArtifactJarProcessor.OPCodeEnum.CREATE.toString()))
        {
          listOfCreated.add(key);
        }
        else if (value.equals(ArtifactJarProcessor.OPCodeEnum.UPDATE.toString()))
        {
          listOfUpdated.add(key);
        }
        else if (value.equals(ArtifactJarProcessor.OPCodeEnum.DELETE.toString()))
        {
          listOfDeleted.add(key);
        }
        else if (value.equals(ArtifactJarProcessor.OPCodeEnum.NOT_UPDATED.toString()))
        {
          listOfNotUpdated.add(key);
        }
        else if (value.equals(ArtifactJarProcessor.OPCodeEnum.NOT_DELETED.toString()))
        {
          listOfNotDeleted.add(key);
        }
      }

      if (!listOfCreated.isEmpty())
      {
        LOGGER.log(Level.INFO, "The following documents have been added to the repository.");
        LOGGER.log(Level.INFO, listOfCreated.toString());
      }
      
      if (!listOfUpdated.isEmpty())
      {
        LOGGER.log(Level.INFO, "The following documents have been updated to the repository.");
        LOGGER.log(Level.INFO, listOfUpdated.toString());
      }
      
      if (!listOfDeleted.isEmpty())
      {
        LOGGER.log(Level.INFO, "The following documents have been deleted from the repository.");
        LOGGER.log(Level.INFO, listOfDeleted.toString());
      }
      
      if (!listOfNotUpdated.isEmpty())
      {
        LOGGER.log(Level.INFO, "The following documents have changed since the last installed version of the product.\n Please import the latest version of the files using Oracle Enterprise Manager.");
        LOGGER.log(Level.INFO, listOfNotUpdated.toString());
      }
      
      if (!listOfNotDeleted.isEmpty())
      {
        LOGGER.log(Level.INFO, "The following documents are no longer shipped as part of the product.\n Please make sure that they are no longer referenced and remove them \n using Oracle Enterprise Manager.");
        LOGGER.log(Level.INFO, listOfNotDeleted.toString());
      }
    }
  }
  
  /*
   * Check if the document present in the repository is the same as in the seed jar.
   * diffVersions - All the given versions will be iterated
   */
  private boolean isDuplicate(ISession session, ManagedDocument reposDocument, Set<String> diffVersions, SearchCriterion criterion)
    throws IOException, URISyntaxException
  {
    boolean isDuplicate = false;
    for (String version : diffVersions)
    {
      ManagedDocument releaseManagedDoc = getManagedDocsForRelease(session, version, criterion);
      
      if (releaseManagedDoc != null)
      {
        if (reposDocument.equals(releaseManagedDoc))
        {
          isDuplicate = true;
          break;
        }
      }
    }
    return isDuplicate;
  }
  
  /*
   * Gets the corresponding document from the seed jar for that specific release
   * releaseVersion - The version which will be used to get corresponding document from the seed jar
   */
  private ManagedDocument getManagedDocsForRelease(ISession session, String releaseVersion, SearchCriterion criterion)
    throws IOException, URISyntaxException
  {
    String reposReleaseSeedJar = ("wsm-seed-policies" + "_" + releaseVersion  + JAR_EXTENSION);
    String commonHomeDir = null;
    try
    {
      // A failure to find the common components home is turned into IOException, which ends the
      // upgrade of the document being compared.
      commonHomeDir = ServerUtils.getCommonComponentsHome();
    }
    catch (PlatformSupportException e)
    {
      LOGGER.log(Level.FINEST, "Failed to retrive the oracle common component home property for locating the " + reposReleaseSeedJar);
      throw new IOException(e);
    }
    
    if (null != commonHomeDir)
    {
      File seedJarPath = new File(commonHomeDir, (SEED_POLICIES_DIR + File.separator + reposReleaseSeedJar));
      if (LOGGER.isLoggable(Level.FINE))
        LOGGER.log(java.util.logging.Level.FINE, "Loading archive  : " + seedJarPath.getAbsolutePath());
  
      // A release with no jar on disk yields null, and isDuplicate moves on to the next version.
      JarFile seedJar = (seedJarPath.exists()) ? new JarFile( seedJarPath) : null;
      String entryName = null;
      InputStream istream = null;
        
      if (null != seedJar)
      {
        try
        {
          Enumeration<JarEntry> entries = seedJar.entries();
          // An empty jar returns null straight away; the finally block below still closes the jar.
          if (null == entries || !entries.hasMoreElements())
            return null;
  
          boolean useXDK = true;
  
          while (entries.hasMoreElements())
          {
            JarEntry entry = entries.nextElement();
            if (entry.isDirectory())
              continue;
            
            entryName = entry.getName();
            // Policy sets, the manifest and update descriptors are skipped by substring match on
            // the entry path, so they can never be returned as a match.
            if (entryName.contains(SearchConstants.DOCUMENT_TYPE_POLICYSETS)
              || entryName.contains("MANIFEST.MF")
              || entryName.contains("updates.xml")
              || entryName.contains(ArtifactJarProcessor.ARTIFACT_UPDATE_FILE_NAME))
            {
              continue;
            }
  
            // Every remaining entry is parsed in turn until one matches, so a late match in a
            // large jar costs a parse of every earlier entry.
            istream = seedJar.getInputStream(entry);
            // The parsed entry is turned back into a string for createManagedDocument, which uses
            // the same factory flag as the repository-side parse.
            String document = XMLUtils.marshallDocument(XMLUtils.getDocFromInputStream(istream, useXDK));
  
            if (null != document)
            {
              ManagedDocument managedDoc = createManagedDocument(session, document, entryName);
              // The match is by criterion equality, that is by type and identity, not by file name
              // inside the jar.
              if (criterion.equals(managedDoc.getCriterion()))
              {
                return managedDoc;
              }
            }
          }
        }
        catch (IOException e)
        {
          // Read errors and parse errors are rethrown as IOException naming the entry and the jar
          // path, keeping isDuplicate's declared exceptions to IOException and URISyntaxException.
          throw new IOException(PolicyMessageLogger.severeFileIOError(entryName,
            seedJarPath.getAbsolutePath()), e);
        }
        catch (PolicyParseFailedException e)
        {
          throw new IOException(PolicyMessageLogger.severeFileParsingError( entryName,
            seedJarPath.getAbsolutePath()), e);
        }
        finally
        {
          // Close failures are only logged at FINEST, so they never replace a result or an earlier
          // exception.
          try
          {
            if (istream != null)
              istream.close();
            if (null != seedJar)
              seedJar.close();
          }
          catch (IOException e)
          {
            if (LOGGER.isLoggable(Level.FINEST))
            {
              LOGGER.log(Level.FINEST, "Error while closing SeedJar or its InputStream", e);
            }
          }
        }
      }
    }
    return null;
  }
  
  /**
   * Wraps JAXBException into IOException so that comparing against shipped releases surfaces only
   * IOException or URISyntaxException.
   */
  private ManagedDocument createManagedDocument(ISession session, String document, String entryName)
    throws IOException, URISyntaxException
  {
    try
    {
      return ManagedDocumentFactory.createManagedDocument(session, document, true);
    }
    catch (JAXBException e)
    {
      throw new IOException(e);
    }
  }
  
  /*
   * Migrates the old lastupdate document to the timestamp and contribution
   * documents in the WSM repository.
   */
  public Boolean migrateLastupdateToTimestampAndContribution(Map<String, byte[]> jarByteMap, String contribJarName)
    throws IOException, ParseException, URISyntaxException, JAXBException, ParserConfigurationException
  {
    // The migration runs inside a privileged action when an executor exists, and each declared
    // cause is rethrown as its own type.
    checkAccessPermission(BEAN_NAME, "migrateLastupdateToTimestampAndContribution");
    LOGGER.entering(UMB_CLASSNAME, "migrateLastupdateToTimestampAndContribution");

    try
    {
      ActionExecutor actionExecutor = getActionExecutor();
      if (null == actionExecutor)
        return migrateLastupdateToTimestampAndContribution_internal(jarByteMap, contribJarName);

      Boolean migrated;
      try
      {
        migrated = actionExecutor.execute(new PrivilegedExceptionAction<Boolean>()
        {
          public Boolean run() throws IOException, URISyntaxException, ParseException,
            JAXBException, ParserConfigurationException
          {
            return migrateLastupdateToTimestampAndContribution_internal(jarByteMap, contribJarName);
          }
        });
      }
      catch (PrivilegedActionException e)
      {
        Throwable actualException = e.getCause();
        if (actualException instanceof IOException)
          throw (IOException)actualException;

        if (actualException instanceof URISyntaxException)
          throw (URISyntaxException)actualException;

        if (actualException instanceof ParseException)
          throw (ParseException)actualException;

        if (actualException instanceof JAXBException)
          throw (JAXBException)actualException;

        if (actualException instanceof ParserConfigurationException)
          throw (ParserConfigurationException)actualException;

        throw new IllegalStateException(PMMessageLogger.severeInvalidException(actualException));
      }
      return migrated;
    }
    finally
    {
      LOGGER.exiting(UMB_CLASSNAME, "migrateLastupdateToTimestampAndContribution");
    }  
  }

  /**
   * Converts an older-format repository: it builds a contribution from the old repository-info
   * record, creates a timestamp document if none exists, writes the contribution and deletes the
   * old record. It does nothing and returns false when the repository is not in the older format
   * or no jar path contains "wsm/wsm-seed-policies". A per-call session is still committed in
   * every case.
   */
  private Boolean migrateLastupdateToTimestampAndContribution_internal(Map<String, byte[]> jarByteMap, String contribJarName)
    throws IOException, ParseException, URISyntaxException, JAXBException, ParserConfigurationException
  {
    ISession session = null;
    if (useGlobalSession)
    {
      session = upgradeSession;
    }
    else
    {
      session = createSession(true);
    }
    boolean migrated = false;
    if ( ( (oracle.wsm.repository.mds.Session) session).isSeededOld())
    {
      String wsmArchiveLoc = null;
      
      for (String jarLoc : jarByteMap.keySet())
      {
        // The first matching path wins; the version-to-ID mapping is read only from this jar.
        if (jarLoc.contains("wsm/wsm-seed-policies"))
        {
          wsmArchiveLoc = jarLoc;
          break;
        }
      }
      if (null != wsmArchiveLoc && !wsmArchiveLoc.isEmpty())
      {
        Map<String, String> versionsToIDsMapping =
          SeedingUtil.getVersionToIDMappingFromArtifactJarByte(wsmArchiveLoc, jarByteMap.get(wsmArchiveLoc));
        List<IDocument> lastupdateDocs =
          session.retrieveDocuments(new SearchExpression()
            .add(SearchConstants.REPOSITORY_INFO_CRITERION), false);
        IDocument lastupdateDoc = lastupdateDocs.get(0);
        // A missing old record leaves migrated false and nothing written.
        if (null != lastupdateDoc && lastupdateDoc.isFound())
        {
          RepositoryInfo lastupdateObj =
            SeedingUtil.convertDocumentToLastupdateObj(lastupdateDoc.getDocument());
          // A record that cannot be converted stops the migration with ParseException before
          // anything is written.
          if (lastupdateObj == null)
            throw new ParseException(SeedingMessageLogger.
              severeConvertDocumentToLastupdateObjNull(lastupdateDoc.getDocument().toString()), 0);
  
          String releaseVersion = lastupdateObj.getRepositoryVersion();
          if (releaseVersion == null || releaseVersion.isEmpty())
            releaseVersion = "11.1.1.1";
          String releaseIdStr = versionsToIDsMapping.get(releaseVersion);
          if (releaseIdStr == null)
            throw new ParseException(SeedingMessageLogger.severeVersionToReleaseIdMappingUnfound(releaseVersion), 0);
          
          Contribution contrib = new Contribution();
          contrib.setJarName(contribJarName);
          // The mapped ID string is parsed as a long; a non-numeric value throws
          // NumberFormatException.
          contrib.setHighestReleaseID(Long.parseLong(releaseIdStr));
          contrib.setReleaseVersion(releaseVersion);
          contrib.setTimestamp((new Date()).getTime());
          
          TimestampInfo timestamp = null;
          boolean isTimeStampExist = false;
          List<IDocument> documents = 
            session.retrieveDocuments(new SearchExpression().add(SearchConstants.TIMESTAMP_INFO_CRITERION), false);
          if (documents != null && documents.size() > 0)
          {
            IDocument document = documents.get(0);
            // Only the first retrieved timestamp document is consulted, through isFound(true).
            isTimeStampExist = (document != null && document.isFound(true)) ? true : false;
          }
          LOGGER.finest("Time stamp available: " + isTimeStampExist);
          if (!isTimeStampExist)
          {
            timestamp = new TimestampInfo();
            
            // The creation time falls back to the old record's last timestamp when no creation
            // timestamp was stored, so both fields then hold the same value.
            if (null != lastupdateObj.getRepositoryCreationTimestamp())
            {
              timestamp.setCreationTimestamp(lastupdateObj.getRepositoryCreationTimestamp());
            }
            else
            {
              timestamp.setCreationTimestamp(lastupdateObj.getTimestamp());
            }
            timestamp.setLastUpdateTimestamp(lastupdateObj.getTimestamp());
            timestamp.setRepositoryUID(lastupdateObj.getRepositoryUID());
            ( (oracle.wsm.repository.mds.Session) session).createTimestampDocument(timestamp);
          }
          // Write the contribution, then delete the old lastupdate document.
          writeContributionDocumentToRepository(session, contrib);
          
          /* Delete old lastupdate document*/
          lastupdateDoc.delete();
          migrated = true;
        }
      }
    }
    // A per-call session is committed here (timestamp kept); a shared session is committed or
    // aborted by the caller through commit() or abort().
    if (!useGlobalSession)
    {
      // Commits with true, keeping the repository's last update time. In shared-session mode the
      // caller's commit() or abort() decides.
      session.commit(true); 
    }
    return new Boolean(migrated);
  }
  
  /**
   * Rolls back the shared session. In per-call mode it does nothing, because each call has already
   * committed. It does not clear updatesMadeToDocs or updateRepositoryTimestamp.
   */
  public void abort()
  {
    if (null != upgradeSession)
    {
      upgradeSession.abort();
    }
  }

  /**
   * Returns true as soon as any contributions document is found. An empty or null result and any
   * IOException from retrieval all give false.
   */
  private boolean hasContributionDoc(ISession session)
  {
    SearchExpression se = new SearchExpression();
    se.add(SearchFactory.getAllContributions());
    try
    {
      List<IDocument> contribDocs = session.retrieveDocuments(se, true);
      if ( (contribDocs == null) || (contribDocs.isEmpty()))
      {
        return false;
      }
      for (IDocument doc : contribDocs)
      {
        if (doc.isFound())
        {
          return true;
        }
      }
    }
    catch (IOException e)
    {
      return false;
    }
    return false;
  }
  
  /**
   * Runs only when snapshot mode is on and a builder can be created. Any exception is logged at
   * FINEST and, for MDSSnapshotBuilder, aborts the builder's own work. The exception is never
   * rethrown, so the repository upgrade result still reaches the caller.
   */
  private void upgradeRespositorySnapshot(Map<String, byte[]> jarByteMap)
  {
    if (DocumentManagerUtil.isSnapshotModeEnabled())
    {
      SnapshotBuilder snapshotBuilder = createSnapshotBuilder();
      if (null != snapshotBuilder)
      {
        try
        {
          snapshotBuilder.buildOrUpgradeSnapshot(jarByteMap);
          // Only MDSSnapshotBuilder is committed or aborted here; other builders finish their work
          // inside buildOrUpgradeSnapshot.
          if (snapshotBuilder instanceof MDSSnapshotBuilder)
          {
            ( (MDSSnapshotBuilder)snapshotBuilder).commit();
          }
        }
        catch (Exception ex)
        {
          if (LOGGER.isLoggable(Level.FINEST))
          {
            LOGGER.log(Level.FINEST, "UpgradeManagerBean.upgradeWSMRepository, encounted Excpetion, during snapshot repository upgrade.", ex);
          }
          if (snapshotBuilder instanceof MDSSnapshotBuilder)
          {
            ( (MDSSnapshotBuilder)snapshotBuilder).abort();
          }
        }
      }
    }
  }
  
  /**
   * Works like upgradeRespositorySnapshot but calls resetSnapshot with the same deletePartition
   * flag used for the repository reset.
   */
  private void resetRespositorySnapshot(Map<String, byte[]> jarByteMap, boolean deletePartition)
  {
    if (DocumentManagerUtil.isSnapshotModeEnabled())
    {
      SnapshotBuilder snapshotBuilder = createSnapshotBuilder();
      if (null != snapshotBuilder)
      {
        try
        {
          snapshotBuilder.resetSnapshot(jarByteMap, deletePartition);
          if (snapshotBuilder instanceof MDSSnapshotBuilder)
          {
            ( (MDSSnapshotBuilder)snapshotBuilder).commit();
          }
        }
        catch (Exception ex)
        {
          if (LOGGER.isLoggable(Level.FINEST))
          {
            LOGGER.log(Level.FINEST, "UpgradeManagerBean.upgradeWSMRepository, encounted Excpetion, during snapshot repository upgrade.", ex);
          }
          if (snapshotBuilder instanceof MDSSnapshotBuilder)
          {
            ( (MDSSnapshotBuilder)snapshotBuilder).abort();
          }
        }
      }
    }
  }
  
  private SnapshotBuilder createSnapshotBuilder()
  {
    // A null result or a failure disables snapshot work.
    Map<String, Object> repositoryInfo = new HashMap<String, Object>();
    // The factory receives an empty repository-info map.
    SnapshotBuilder snapshotBuilder = null;
    try
    {
      snapshotBuilder = SnapshotBuilderFactory.createSnapshotBuilder(repositoryInfo);
    }
    catch (Exception ex)
    {
      if (LOGGER.isLoggable(Level.FINEST))
      {
        LOGGER.log(Level.FINEST, "UpgradeManagerBean.upgradeWSMRepository, encounted Excpetion, during snapshot builder creation.", ex);
      }
    }
    return snapshotBuilder;
  }
}
