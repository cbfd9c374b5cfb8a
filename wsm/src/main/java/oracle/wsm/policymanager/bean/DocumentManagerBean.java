package oracle.wsm.policymanager.bean;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.URISyntaxException;
import java.rmi.RemoteException;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;

import oracle.mds.multitenancy.TenantPredicate;
import oracle.security.jps.internal.api.runtime.ActionExecutor;
import oracle.wsm.common.util.CommonUtil;
import oracle.wsm.policy.constants.PolicyConstants;
import oracle.wsm.policy.model.IVersionInfo;
import oracle.wsm.policy.model.PolicyModelException;
import oracle.wsm.policy.schema.repository.QueriesToCriteriaMapping;
import oracle.wsm.policy.schema.repository.TimestampInfo;
import oracle.wsm.policy.util.PolicyUtil;
import oracle.wsm.policymanager.IDocumentManager;
import oracle.wsm.policymanager.bean.util.DocumentManagerUtil;
import oracle.wsm.policymanager.bean.util.ManagedDocument;
import oracle.wsm.policymanager.bean.util.ManagedDocumentFactory;
import oracle.wsm.policymanager.logging.PMMessageLogger;
import oracle.wsm.policymanager.util.ResourceTenant;
import oracle.wsm.repository.IDocument;
import oracle.wsm.repository.IRepository;
import oracle.wsm.repository.ISession;
import oracle.wsm.resmgmt.constants.ResourceConstants;
import oracle.wsm.resources.ResourceManager;
import oracle.wsm.search.SearchConstants;
import oracle.wsm.search.SearchCriterion;
import oracle.wsm.search.SearchExpression;
import oracle.wsm.search.SearchFactory;
import oracle.wsm.security.util.TenantUtil;
import oracle.wsm.xml.XMLUtils;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * DocumentManagerBean is an implementation of IDocumentManager.
 */
public class DocumentManagerBean extends AbstractBean implements IDocumentManager {
  /**
   * Serves both as the logger name and as the source class name in every entering/exiting trace
   * record.
   */
  private static final String DMB_CLASSNAME = DocumentManagerBean.class.getName();

  private static final Logger LOGGER = Logger.getLogger(DMB_CLASSNAME);

  /**
   * Passed to checkAccessPermission together with the operation name, so each public entry point
   * is authorized as "DocumentManager" plus a method-specific action such as "deleteDocuments" or
   * "retrieveDocuments#scopes".
   */
  private static final String BEAN_NAME = "DocumentManager";

  /** Regular expression substituted for the % wildcard. **/
  private static final String MATCH_ALL_REG_EXP = ".*";

  /** Regular expression substituted for the _ wildcard. **/
  private static final String MATCH_ANY_REG_EXP = ".";

  /** Anchor prepended to the first character of the pattern. **/
  private static final String START_REG_EXP = "^";

  /** Anchor appended to the last character of the pattern. **/
  private static final String END_REG_EXP = "$";

  /** Maximum number of attempts of a document write. **/
  private static final int MAX_RETRY_COUNT = 3;

  /**
   * Default constructor.
   */
  public DocumentManagerBean() {
    // The no-argument form leaves the repository and access type to AbstractBean; the other
    // constructors supply them.
    super(DMB_CLASSNAME, LOGGER);
  }

  @Override
  public void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    // Deserialization is delegated wholly to AbstractBean; this class adds no serialized state of
    // its own.
    super.readObject(in);
  }

  @Override
  public void readObjectNoData(ObjectInputStream in) throws IOException, ClassNotFoundException {
    super.readObjectNoData(in);
  }

  /**
   * Factory constructor requires a repository object.
   */
  public DocumentManagerBean(IRepository repository) {
    // A bean built around a given repository is always of the "local" access type.
    super(DMB_CLASSNAME, LOGGER, repository, BEAN_ACCESS_LOCAL);
  }

  /**
   * Factory constructor requires an access type specification.
   */
  public DocumentManagerBean(String beanType) {
    super(DMB_CLASSNAME, LOGGER, beanType);
  }

  public void deleteDocuments(final String expression, final Map<String, String> flags) throws IOException, ParseException,
      URISyntaxException {
    // The permission check runs before any privileged execution, so a caller without permission is
    // refused before the executor grants elevated rights.
    checkAccessPermission(BEAN_NAME, "deleteDocuments");
    LOGGER.entering(DMB_CLASSNAME, "deleteDocuments", expression);
    // When an executor is present the work runs as a privileged action; otherwise it runs directly
    // with the caller's own rights.
    ActionExecutor actionExecutor = getActionExecutor();
    if (null != actionExecutor) {
      try {
        actionExecutor.execute(new PrivilegedExceptionAction<Object>() {
          @Override
          public Object run() throws IOException, ParseException, URISyntaxException {
            deleteDocuments_Internal(expression, flags);
            return null;
          }
        });
      } catch (PrivilegedActionException e) {
        // The privileged action can only surface checked exceptions wrapped, so the cause is
        // unwrapped and rethrown with its declared type; any other cause is reported as an
        // IllegalStateException.
        Throwable actualException = e.getCause();
        if (actualException instanceof IOException) {
          throw (IOException) actualException;
        } else if (actualException instanceof ParseException) {
          throw (ParseException) actualException;
        } else if (actualException instanceof URISyntaxException) {
          throw (URISyntaxException) actualException;
        } else {
          throw new IllegalStateException(PMMessageLogger.severeInvalidException(actualException));
        }
      } finally {
        // Placed in finally so the exit trace is written on failure as well; the direct path below
        // logs exit only on success.
        LOGGER.exiting(DMB_CLASSNAME, "deleteDocuments");
      }
    } else {
      deleteDocuments_Internal(expression, flags);
      LOGGER.exiting(DMB_CLASSNAME, "deleteDocuments");
    }

  }

  /**
   * Delete the documents represented by the given search expression and record the usage of the deleted criteria.
   *
   * @param expression Represents a set of documents to be deleted.
   * @param flags Optional flags; "scope-control" selects the tenancy scope.
   *
   * @throws IOException          if a repository communications exception has occurred.
   * @throws ParseException       if the search expression is malformed.
   */
  private void deleteDocuments_Internal(String expression, Map<String, String> flags) throws ParseException, IOException, URISyntaxException {
    // Parsing happens before the session is opened, so a malformed expression fails with
    // ParseException without a session to abort.
    SearchExpression searchExpression = SearchExpression.fromString(expression);
    boolean commit = false;
    ISession session = createSession(true);
    // Set from the deletion result, and passed negated to commit, so commit receives false when a
    // timestamp update is needed.
    boolean updateTimestamp = false;
    String tenancyControl = null;
    // As for retrieval, internal documents are skipped unless "skip-internal-doc" is "false".
    boolean skipInternalDoc = true;
    if (null != flags) {
      // Only "scope-control" and "skip-internal-doc" are read here; any other key is ignored.
      tenancyControl = flags.get("scope-control");
      skipInternalDoc = !"false".equalsIgnoreCase(flags.get("skip-internal-doc"));
    }
    try {
      // The tenancy control is a per-call setting and must be reset on every exit path, which both
      // the catch block and the normal path below do before ending the session.
      setTenancyControlFromFlag(tenancyControl);
      updateTimestamp = deleteDocuments(session, searchExpression, skipInternalDoc);
      // The expression is parsed a second time so the criteria used to record usage come from a
      // fresh object, not the one the deletion consumed.
      SearchExpression se = SearchExpression.fromString(expression);
      for (SearchCriterion criterion : se) {
        // Usage is recorded for each top-level criterion of the expression inside the same
        // session, so it is committed or aborted together with the deletion.
        recordUsage(session,criterion, null, null);
      }
    } catch (Throwable e) {
      TenantUtil.resetTenancyControl();
      // commit is still false whenever this block runs, so a failure always aborts the session.
      if (!commit) {
        session.abort();
      } else {
        session.commit(!updateTimestamp);
      }
      throw e;
    }
    // Reached only when deletion and usage recording both succeeded.
    commit = true;
    TenantUtil.resetTenancyControl();
    if (!commit) {
      session.abort();
    } else {
      session.commit(!updateTimestamp);
    }
  }

  /**
   * Sets the value of tenancy control
   * @param tenancyControl
   */
  private void setTenancyControlFromFlag(String tenancyControl) {
    // A null flag clears any tenancy control; an unrecognized non-null value leaves the current
    // setting untouched.
    if (null != tenancyControl) {
      if ("global".equals(tenancyControl)) {
        ResourceTenant.setTenancyControl(TenantPredicate.GLOBAL_ONLY);
      } else if ("tenant".equals(tenancyControl)) {
        ResourceTenant.setTenancyControl(TenantPredicate.TENANT_ONLY);
      } else if ("current".equals(tenancyControl)) {
        // "current" takes its scope from the caller's tenant context rather than from a fixed
        // predicate.
        TenantUtil.setTenancyControl();
      }
    } else {
      TenantUtil.resetTenancyControl();
    }
  }

  /**
   * Delete a specific version of a single document represented by the given search expression. The specified version
   * must be available, or else an exception is thrown. Fails if versioning is not supported.
   *
   * @param expression A search expression that must uniquely identify a document by its URI.
   * @param version The specific version of the document to delete.
   *
   * @throws IllegalStateException if versioning is not supported or an unavailable version was specified.
   * @throws IOException if a repository communications exception has occurred.
   * @throws ParseException if the search expression is malformed.
   */
  @Override
  public void deleteDocumentVersion(final String expression, final long version) throws IOException, ParseException,
      IllegalStateException, IllegalArgumentException, URISyntaxException {
    // Same access check, privileged execution and exception unwrapping as deleteDocuments, with
    // IllegalArgumentException passed through unwrapped.
    checkAccessPermission(BEAN_NAME, "deleteDocumentVersion");
    LOGGER.entering(DMB_CLASSNAME, "deleteDocumentVersion", new Object[] { expression, version });
    ActionExecutor actionExecutor = getActionExecutor();
    if (null != actionExecutor) {
      try {
        actionExecutor.execute(new PrivilegedExceptionAction<Object>() {
          @Override
          public Object run() throws IOException, ParseException, IllegalStateException, IllegalArgumentException, URISyntaxException {
            deleteDocumentVersion_Internal(expression, version);
            return null;
          }
        });
      } catch (PrivilegedActionException e) {
        Throwable actualException = e.getCause();
        if (actualException instanceof IllegalArgumentException) {
          throw (IllegalArgumentException) actualException;
        } else if (actualException instanceof IOException) {
          throw (IOException) actualException;
        } else if (actualException instanceof ParseException) {
          throw (ParseException) actualException;
        } else if (actualException instanceof URISyntaxException) {
          throw (URISyntaxException) actualException;
        } else {
          throw new IllegalStateException(PMMessageLogger.severeInvalidException(actualException));
        }
      } finally {
        LOGGER.exiting(DMB_CLASSNAME, "deleteDocumentVersion");
      }
    } else {
      deleteDocumentVersion_Internal(expression, version);
      LOGGER.exiting(DMB_CLASSNAME, "deleteDocumentVersion");
    }
  }

  /**
   * Delete specific version of a single document represented by the given search expression. The specified version must
   * be available, or else an exception is thrown. Fails if versioning is not supported.
   *
   * @param expression Must uniquely represent a document.
   * @param version The document version to delete.
   *
   * @throws IllegalStateException if versioning is not supported or an unavailable version was specified.
   * @throws IOException if a repository communications exception has occurred.
   * @throws ParseException if the search expression is malformed.
   */
  private void deleteDocumentVersion_Internal(String expression, long version) throws IOException, ParseException, URISyntaxException {
    // Checked before the expression is parsed or a session is opened, so an unversioned repository
    // fails without touching the repository.
    if (!isVersioningSupported()) {
      throw new IllegalStateException(PMMessageLogger.severeVersioningNotSupportedError(getLocale()));
    }
    SearchExpression searchExpression = SearchExpression.fromString(expression);
    // The expression must identify a unique document. Currently this means a single criterion "uri = single-uri".
    if (!searchExpression.isNameList() || 1 != searchExpression.size()) {
      throw new IllegalArgumentException(PMMessageLogger.severeSearchExpDoNotIdentifyUniqueDocument(getLocale(), expression));
    }
    boolean updateTimestamp = false;
    boolean commit = false;
    // The documents are retrieved inside the try block, so a failure aborts the session.
    ISession session = createSession(true);
    try {
      List<IDocument> documentList = retrieveDocuments(session, searchExpression, true, true);
      String documentType = null;
      for (IDocument document : documentList) {
        documentType = document.getCriterion().getDocumentType();
        //prevent deleting document owned by the global tenant if not in global context.
        if (!TenantUtil.isGlobalContext() && document.isGlobal()) {
          throw new IOException(PMMessageLogger.severeDocumentDeleteFailureForReadOnlyDocument(document.getCriterion()
              .getDocumentURI()));
        }
        //prevent delete operation on a readonly document
        if (DocumentManagerUtil.isReadOnly(document.getDocument())) {
          throw new IOException(PMMessageLogger.severeDocumentDeleteFailureForReadOnlyDocument(document.getCriterion()
              .getDocumentURI()));
        }
        // Once set, updateTimestamp stays true; it becomes true as soon as any policy or
        // policy-set document is touched.
        if (updateTimestamp || documentType.equals(SearchConstants.DOCUMENT_TYPE_POLICIES)
            || documentType.equals(SearchConstants.DOCUMENT_TYPE_POLICYSETS)) {
          updateTimestamp = true;
        }
        try {
          // Each catch logs the failure with its own message and rethrows the same exception, so
          // the finally block aborts the session.
          document.delete(version);
        } catch (IOException ioe) {
          PMMessageLogger.severeDocumentDeleteIOError(ioe);
          throw ioe;
        } catch (URISyntaxException urie) {
          PMMessageLogger.severeInvalidCriterionForDocumentError(document.getCriterion(), urie);
          throw urie;
        } catch (IllegalStateException ise) {
          PMMessageLogger.severeDocumentDeleteForUnavailableVersionError(document.getCriterion(), version, ise);
          throw ise;
        }
      }
      // Set only after every document was handled, so any exception leaves commit false and the
      // session is aborted.
      commit = true;
    } finally {
      if (!commit) {
        session.abort();
      } else {
        session.commit(!updateTimestamp);
      }
    }
  }

  /**
   * Promote specific version of a single document as the tip version. The specified version must be available, or else
   * an exception is thrown. Fails if versioning is not supported.
   *
   * @param expression Must uniquely represent a document.
   * @param version The document version to promote.
   *
   * @throws IllegalStateException if versioning is not supported or an unsupported version was specified.
   * @throws IOException if a repository communications exception has occurred.
   * @throws ParseException if the search expression is malformed.
   */
  @Override
  public void promoteDocumentToTip(final String expression, final long version) throws IOException, ParseException,
      IllegalStateException, IllegalArgumentException, URISyntaxException {
    // Mirrors deleteDocumentVersion: same checks, privileged execution and exception unwrapping.
    checkAccessPermission(BEAN_NAME, "promoteDocumentToTip");
    LOGGER.entering(DMB_CLASSNAME, "promoteDocumentToTip", new Object[] { expression, version });
    ActionExecutor actionExecutor = getActionExecutor();
    if (null != actionExecutor) {
      try {
        actionExecutor.execute(new PrivilegedExceptionAction<Object>() {
          @Override
          public Object run() throws IOException, ParseException, IllegalStateException, IllegalArgumentException, URISyntaxException {
            promoteDocumentToTip_internal(expression, version);
            return null;
          }
        });
      } catch (PrivilegedActionException e) {
        Throwable actualException = e.getCause();
        if (actualException instanceof IllegalArgumentException) {
          throw (IllegalArgumentException) actualException;
        } else if (actualException instanceof IOException) {
          throw (IOException) actualException;

        } else if (actualException instanceof ParseException) {
          throw (ParseException) actualException;
        } else if (actualException instanceof URISyntaxException) {
          throw (URISyntaxException) actualException;
        } else {
          throw new IllegalStateException(PMMessageLogger.severeInvalidException(actualException));
        }

      } finally {
        LOGGER.exiting(DMB_CLASSNAME, "promoteDocumentToTip");
      }
    } else {
      promoteDocumentToTip_internal(expression, version);
      LOGGER.exiting(DMB_CLASSNAME, "promoteDocumentToTip");
    }
  }

  /**
   * Promote specific version of a single document as the tip version by writing its content as the current document.
   * The specified version must be available, or else an exception is thrown. Fails if versioning is not supported.
   *
   * @param expression Must uniquely represent a document.
   * @param version The document version to promote.
   *
   * @throws IllegalStateException if versioning is not supported or an unsupported version was specified.
   * @throws IOException if a repository communications exception has occurred.
   * @throws ParseException if the search expression is malformed.
   */
  private void promoteDocumentToTip_internal(String expression, long version) throws IOException, ParseException,
      URISyntaxException {
    // Versioning is required because the promoted content is read from an older stored version.
    if (!isVersioningSupported()) {
      throw new IllegalStateException(PMMessageLogger.severeVersioningNotSupportedError(getLocale()));
    }
    SearchExpression searchExpression = SearchExpression.fromString(expression);
    // The expression must identify a unique document. Currently this means a single criterion "uri = single-uri".
    if (!searchExpression.isNameList() || 1 != searchExpression.size()) {
      throw new IllegalArgumentException(PMMessageLogger.severeSearchExpDoNotIdentifyUniqueDocument(getLocale(), expression));
    }
    boolean updateTimestamp = false;
    boolean commit = false;
    ISession session = createSession(true);
    try {
      List<IDocument> documentList = retrieveDocuments(session, searchExpression, false, true);
      String documentType = null;
      Document documentObject = null;
      for (IDocument document : documentList) {
        documentType = document.getCriterion().getDocumentType();
        //prevent document promotion to tip if not in global context and document is global
        if (!TenantUtil.isGlobalContext() && document.isGlobal()) {
          throw new IOException(PMMessageLogger.severeDocumentPromotionFailureForReadOnlyDocument(document.getCriterion()
              .getDocumentURI()));
        }
        //prevent promotion of a readonly document
        if (DocumentManagerUtil.isReadOnly(document.getDocument())) {
          throw new IOException(PMMessageLogger.severeDocumentPromotionFailureForReadOnlyDocument(document.getCriterion()
              .getDocumentURI()));
        }
        if (updateTimestamp || documentType.equals(SearchConstants.DOCUMENT_TYPE_POLICIES)
            || documentType.equals(SearchConstants.DOCUMENT_TYPE_POLICYSETS)) {
          updateTimestamp = true;
        }
        try {
          // Promotion writes the chosen version's content as a new update of the document, so the
          // old version becomes the current one.
          documentObject = document.getDocument(version);
          document.update(documentObject);
        } catch (IOException ioe) {
          PMMessageLogger.severeDocumentPromotionIOFailure(ioe);
          throw ioe;
        } catch (URISyntaxException urie) {
          PMMessageLogger.severeInvalidCriterionForDocumentError(document.getCriterion(), urie);
          throw urie;
        }
      }
      // Reached only if every update succeeded; otherwise the finally block aborts the session.
      commit = true;
    } finally {
      if (!commit) {
        session.abort();
      } else {
        session.commit(!updateTimestamp);
      }
    }
  }

  /**
   * Remove the readOnly attribute from the policy of the given document
   *
   * @param document Represents the policy document
   * @return document Represents the policy document
   */
  private Document removeReadOnlyAttribute(Document document) {
    // The namespaced attribute is preferred; the unqualified readOnly attribute is removed only
    // when the namespaced one is absent.
    Element element = document.getDocumentElement();
    if (element.hasAttributeNS(PolicyConstants.ORAWSP_NAMESPACE, "readOnly")) {
      element.removeAttributeNS(PolicyConstants.ORAWSP_NAMESPACE, "readOnly");
    } else if (element.hasAttribute("readOnly")) {
      element.removeAttribute("readOnly");
    }
    // The same document instance is modified in place and returned.
    return document;
  }

  /**
   * Retrieve names of all documents represented by the given search expression. The returned set is usually passed into
   * another API to retrieve the corresponding documents (for example, using "uri IN ( ... )"). If the search expression
   * is empty, the names of all governed documents are returned.
   *
   * @param expression Represents a set of documents for which to retrieve names.
   * @param flags Supported keys:
   * <dl>
   * <dt>scope-control</dt>
   * <dd>"global", "tenant" or "current" to select the tenancy scope of the search</dd>
   * </dl>
   *
   * @return A Map, where key is document name and value is a Set of document scopes.
   * @throws IOException if any problem was encountered while communicating with the repository.
   * @throws ParseException if the search expression is malformed.
   * @throws IllegalStateException wrapping non IOException/ParseException/"Unchecked by API" for any unknown failures.
   */
  @Override
  public Map<String, Set<String>> retrieveDocumentNameScopesMapping(final String expression, final Map<String, String> flags)
      throws IOException, ParseException, IllegalStateException {
    // Authorized and traced under the name "retrieveDocumentNames", which retrieveDocumentNames
    // relies on by delegating here.
    checkAccessPermission(BEAN_NAME, "retrieveDocumentNames");
    LOGGER.entering(DMB_CLASSNAME, "retrieveDocumentNames", expression);
    try {
      ActionExecutor actionExecutor = getActionExecutor();
      // Without an executor the work runs with the caller's own rights; the finally block still
      // writes the exit trace.
      if (null == actionExecutor) {
        return retrieveDocumentNames_Internal(expression, flags);
      }
      try {
        return actionExecutor.execute(new PrivilegedExceptionAction<Map<String, Set<String>>>() {
          @Override
          public Map<String, Set<String>> run() throws IOException, ParseException, IllegalStateException {
            return retrieveDocumentNames_Internal(expression, flags);
          }
        });
      } catch (PrivilegedActionException e) {
        Throwable actualException = e.getCause();
        if (actualException instanceof IOException) {
          throw (IOException) actualException;
        } else if (actualException instanceof ParseException) {
          throw (ParseException) actualException;
        } else {
          throw new IllegalStateException(PMMessageLogger.severeInvalidException(actualException));
        }
      }
    } finally {
      LOGGER.exiting(DMB_CLASSNAME, "retrieveDocumentNames");
    }
  }

  /**
   * Retrieve names of all documents represented by the given search expression. The returned set is usually passed into
   * another API to retrieve the corresponding documents (for example, using "uri IN ( ... )"). If the search expression
   * is empty, the names of all governed documents are returned.
   *
   * @param expression Represents a set of documents for which to retrieve names.
   * @param flags Supported keys:
   * <dl>
   * <dt>scope-control</dt>
   * <dd>"global", "tenant" or "current" to select the tenancy scope of the search</dd>
   * </dl>
   * @return A Map, where key is document name and value is a Set of document scopes.
   * @throws IOException if any problem was encountered while communicating with the repository.
   * @throws ParseException if the search expression is malformed.
   */
  private Map<String, Set<String>> retrieveDocumentNames_Internal(String expression, Map<String, String> flags) throws ParseException, IOException {
    // Keys are criterion strings; values are scope sets only in the shared global repository case,
    // and null otherwise.
    Map<String, Set<String>> documentsMap = new HashMap<String, Set<String>>();
    SearchExpression searchExpression = SearchExpression.fromString(expression);
    String tenancyControl = null;
    if (null != flags) {
      tenancyControl = flags.get("scope-control");
    }
    // A read-only session is used here, and it is never committed or aborted in this method.
    ISession session = createSession(false);
    try {
      // The scope must be set before the retrieval, because the repository search honours the
      // current tenancy control.
      setTenancyControlFromFlag(tenancyControl);
      List<IDocument> documentList = retrieveDocuments(session, searchExpression, true, true);

      // check if we are running in multi tenant global repository
      if (TenantUtil.isSharedGlobalRepository() && !TenantUtil.isGlobalContext()) {
        for (IDocument document : documentList) {
          SearchCriterion criterion = document.getCriterion();
          String criterionValue = criterion.getString();
          // IF non shared attachments : involving OWSM specific documents OR
          // IF the document/policy set/intersection is not found in the HashMap add the criterion in
          if (TenantUtil.isNonSharedDocument(criterion) || !documentsMap.containsKey(criterionValue)) {
            // use passing flag
            setTenancyControlFromFlag(tenancyControl);
          } else {
            // override the flag to search in other scope
            String scope = "tenant".equals(documentsMap.get(criterionValue).iterator().next()) ? "global"
                : "tenant";
            setTenancyControlFromFlag(scope);
          }
          // document exists
          if (document.isFound()) {
            // Each found document adds "global" or "tenant" to its name's set; a name present in
            // both scopes ends with both entries.
            String scope = ((document.isGlobal()) ? "global" : "tenant");
            if (documentsMap.containsKey(criterionValue)) {
              documentsMap.get(criterionValue).add(scope);
            } else {
              Set<String> scopeSet = new HashSet<String>();
              scopeSet.add(scope);
              documentsMap.put(criterionValue, scopeSet);
            }
          }
        }
      } else {
        for (IDocument document : documentList) {
          if (document.isFound()) {
            String criterion = document.getCriterion().getString();
            // Null marks that the name exists without scope information; callers such as
            // retrieveDocumentNames use only the keys.
            documentsMap.put(criterion, null);
          }
        }
      }
    } finally {
      // Always resets the tenancy control, even if the retrieval failed.
      TenantUtil.resetTenancyControl();
    }
    return documentsMap;
  }

  /**
   * Retrieve documents represented by the given search expression. If the search expression is empty, all governed
   * documents should be returned.
   *
   * @param expression Represents a set of documents to be retrieved.
   * @param flags Used to control retrieval of documents.
   *
   * @return A Map, where key is document name and value is the document itself. The values of concrete implementations
   *         may be slightly different (for example, a PolicyBean implementation will return the normalized policy XML).
   *
   * @throws IOException if a repository communications exception has occurred.
   * @throws ParseException if the search expression is malformed.
   * @throws NumberFormatException if value for "since" flag parameter cannot be converted to long
   * @throws IllegalStateException wrapping non IOException/ParseException/"Unchecked by API" for any unknown failures.
   */
  @Override
  public Map<String, String> retrieveDocuments(final String expression, final Map<String, String> flags) throws IOException,
      ParseException, NumberFormatException, URISyntaxException {
    // Same privileged-execution pattern; NumberFormatException from a bad "since" or "version"
    // flag is passed through unwrapped.
    checkAccessPermission(BEAN_NAME, "retrieveDocuments");
    LOGGER.entering(DMB_CLASSNAME, "retrieveDocuments", new Object[] {expression, flags});
    try {
      ActionExecutor actionExecutor = getActionExecutor();
      if (null == actionExecutor) {
        return retrieveDocuments_Internal(expression, flags);
      }
      try {
        return actionExecutor.execute(new PrivilegedExceptionAction<Map<String, String>>() {
          @Override
          public Map<String, String> run() throws IOException, ParseException, NumberFormatException, URISyntaxException {
            return retrieveDocuments_Internal(expression, flags);
          }
        });
      } catch (PrivilegedActionException e) {
        Throwable actualException = e.getCause();
        if (actualException instanceof NumberFormatException) {
          throw (NumberFormatException) actualException;
        } else if (actualException instanceof IOException) {
          throw (IOException) actualException;
        } else if (actualException instanceof ParseException) {
          throw (ParseException) actualException;
        } else if (actualException instanceof URISyntaxException) {
          throw (URISyntaxException) actualException;
        } else {
          throw new IllegalStateException(PMMessageLogger.severeInvalidException(actualException));
        }
      }
    } finally {
      LOGGER.exiting(DMB_CLASSNAME, "retrieveDocuments");
    }
  }

  /**
   * Retrieve documents represented by the given search expression. If the search expression is empty, all governed
   * documents should be returned.
   *
   * @param expression Represents a set of documents to be retrieved.
   *
   * @return A Map, where key is document name and value is the document itself. The values of concrete
   *         implementations may be slightly different (for example, a PolicyBean implementation will return the
   *         normalized policy XML).
   *
   * @throws IOException if a repository communications exception has occurred.
   * @throws ParseException if the search expression is malformed.
   * @throws NumberFormatException if value for "since" flag parameter cannot be converted to long
   */
  private Map<String, String> retrieveDocuments_Internal(String expression, Map<String, String> flags) throws ParseException, IOException,
      URISyntaxException {
    Map<String, String> documentMap = new HashMap<String, String>();
    boolean expandAttachToFlag = false;
    boolean lightWeightFlag = false;
    String timeFlag = null;
    boolean subjectCountFlag = false;
    /** As the versionFlag is used for version number, which starts from 1 */
    String versionFlag = null;
    boolean versionInfoFlag = false;
    boolean expandReferences = false;
    boolean excludeScope = false;
    // Internal documents are skipped by default; only an explicit non-empty value can turn
    // skipping off.
    boolean skipInternalDocFlag = true;
    boolean excludeReadOnly = false;
    String localizeFlag = null;
    boolean includeScope = false;
    String tenancyControl = null;

    try {
      SearchExpression searchExpression = SearchExpression.fromString(expression);

      /** Parse flags */
      if (null != flags) {
        expandAttachToFlag = Boolean.parseBoolean(flags.get("expand-attachTo"));
        lightWeightFlag = Boolean.parseBoolean(flags.get("light-weight"));
        timeFlag = flags.get("since");
        subjectCountFlag = Boolean.parseBoolean(flags.get("subject-count"));
        versionFlag = flags.get("version");
        versionInfoFlag = Boolean.parseBoolean(flags.get("version-info"));
        expandReferences = Boolean.parseBoolean(flags.get("expand-references"));
        excludeReadOnly = Boolean.parseBoolean(flags.get("exclude-read-only"));
        String strSkipInternalFlag = flags.get("skip-internal-doc");
        // An absent or empty value keeps the default true; any other value goes through
        // Boolean.parseBoolean, so "yes" or "TRUE1" mean false.
        skipInternalDocFlag = ((null == strSkipInternalFlag) || (strSkipInternalFlag.isEmpty())) ? true : Boolean
            .parseBoolean(strSkipInternalFlag);
        localizeFlag = flags.get("localize");
        includeScope = Boolean.parseBoolean(flags.get("include-scope"));
        tenancyControl = flags.get("scope-control");
        excludeScope = Boolean.parseBoolean(flags.get("exclude-scope"));
      }
      long timeFlagValue = 0;
      if (null != timeFlag) {
        // A non-numeric "since" value throws NumberFormatException, which the catch below logs and
        // rethrows.
        timeFlagValue = Long.parseLong(timeFlag);
      }
      long versionFlagValue = 0;
      if (null != versionFlag) {
        // A non-numeric "version" value fails the same way; when the flag is absent the value 0 is
        // never used.
        versionFlagValue = Long.parseLong(versionFlag);
      }

      if (null != localizeFlag) {
        // Localization rewrites the expression before retrieval, so every later step, including
        // the "since" containment test, sees the localized form.
        searchExpression = generateLocalizedExpression(localizeFlag, searchExpression);
      }

      // With layered PaaS enabled the "scope-control" flag is ignored here, and the tenant comes
      // from the tenant context instead.
      if (!TenantUtil.isLayeredPaaSEnabled()) {
        setTenancyControlFromFlag(tenancyControl);
      }
      ISession session = createSession(false);
      List<IDocument> documentList = new ArrayList<IDocument>();

      /** Handle timestamp maintenance here. */
      if (SearchExpression.Operator.OR.equals(searchExpression.getOperator()) && searchExpression.contains(SearchConstants.TIMESTAMP_INFO_CRITERION)) {
        /** Get timestamp object. */
        TimestampInfo timestampInfo = session.getTimestampInfo();
        /** Loop through each SC, retrieve the documents and build the querytosearch mapping for tsi. */
        documentList = new ArrayList<IDocument>();
        List<IDocument> searchResult = null;
        // Each criterion is retrieved on its own so the timestamp info can record which document
        // URIs each query string matched.
        for (SearchCriterion sc : searchExpression) {
          /** We do not want to prepare the mapping for the timestamp-info. */
          if (SearchConstants.TIMESTAMP_INFO_CRITERION.equals(sc)) {
            continue;
          }
          // A fresh one-criterion expression is built per criterion; the results of all criteria
          // are appended, so a document matched by two criteria appears twice in the list.
          searchResult = retrieveDocuments(session, new SearchExpression().add(sc), false, skipInternalDocFlag);
          documentList.addAll(searchResult);
          /** Prepare the mapping and add to tsi object. . */
          if (null != timestampInfo) {
            List<QueriesToCriteriaMapping> queryToSCIndex = timestampInfo.getQueryMappings();
            QueriesToCriteriaMapping searchMapping = new QueriesToCriteriaMapping();
            searchMapping.setSearchQuery(sc.getString());
            for (IDocument result : searchResult) {
              searchMapping.getCriterion().add(result.getCriterion().getString());
            }
            queryToSCIndex.add(searchMapping);
          }
        }
        // Without timestamp metadata the timestamp key is still present in the result with a null
        // value, so callers can tell it was requested.
        if (null == timestampInfo) {
          if (LOGGER.isLoggable(Level.FINE)) {
            LOGGER.log(Level.FINE, "Repository Timestamp metadata not found");
          }
          documentMap.put(SearchConstants.TIMESTAMP_INFO_CRITERION.getString(), null);
        } else {
          try {
            // The mapping is built only while looping, so it must be complete before the timestamp
            // info is serialized here.
            documentMap.put(SearchConstants.TIMESTAMP_INFO_CRITERION.getString(), WRITER.write(timestampInfo));
          } catch (JAXBException e) {
            if (LOGGER.isLoggable(Level.FINE)) {
              LOGGER.log(Level.FINE, "Fail to unmarshal repository timestamp info object");
            }
            documentMap.put(SearchConstants.TIMESTAMP_INFO_CRITERION.getString(), null);
          }
        }
      } else {
        documentList = retrieveDocuments(session, searchExpression, false, skipInternalDocFlag);
      }

      /** Add referenced policies for expansion. */
      if (expandReferences) {
        // Retrieval errors for referenced documents are logged at FINEST and ignored, so the
        // documents already found are still returned.
        try {
          // Only referenced documents not already covered by the expression are fetched, which
          // avoids fetching them twice.
          SearchExpression newPols = SearchFactory.complement(searchExpression, SearchFactory.getRefrencedDocuments(documentList),
              SearchExpression.Operator.OR);
          if (!newPols.isEmpty()) {
            List<IDocument> expandedPolicies = session.retrieveDocuments(newPols, false);
            documentList.addAll(expandedPolicies);
          }
        } catch (IOException ioe) {
          PMMessageLogger.finestDocRetrievalIOError(ioe);
        }
      }

      Document documentObject = null;
      String documentString = null;
      for (IDocument document : documentList) {
        // Reset for each document so a value from the previous iteration can never be marshalled
        // for a document that skipped the assignment.
        documentObject = null;

        /** Document not found **/
        if (!document.isFound()) {
          // A missing document appears in the result under its criterion with a null value rather
          // than being dropped.
          documentMap.put(document.getCriterion().getString(), null);
          continue;
        }

        /** Support for since flag**/
        if (null != timeFlag) {
          Long documentTime = document.getTimestamp();
          // The document is considered unchanged when "since" is greater than or equal to its
          // timestamp; for example, since=1000 omits a document stamped 1000 but keeps one stamped
          // 1001.
          if (timeFlagValue >= documentTime) {
            /**
             * Do not return the document if it explicitly appeared in search expression. The test is not the same as
             * "contains(expression, uri)" so as to avoid an extra repository operation.
             */
            if (searchExpression.contains(document.getCriterion())) {
              if (LOGGER.isLoggable(Level.FINER)) {
                LOGGER.log(Level.FINER, "Omitting document " + document.getCriterion() + " last changed at " + documentTime);
              }
              continue;
            }
          }
        }

        /** Support for version flag**/
        if (null != versionFlag) {
          // Version 1 is accepted even without versioning support; any other version number then
          // yields a null entry for the document.
          if (isVersioningSupported() || (1 == versionFlagValue)) {
            documentObject = document.getDocument(versionFlagValue);
          } else {
            documentMap.put(document.getCriterion().getString(), null);
            continue;
          }
        } else {
          documentObject = document.getDocument();
        }

        /** Global documents are read-only outside the global context unless layered PaaS is enabled **/
        if (!TenantUtil.isLayeredPaaSEnabled() && !TenantUtil.isGlobalContext() && document.isGlobal()) {
          // Global documents are marked read-only in the returned copy when seen from a tenant
          // context, so the next check can exclude them as well.
          DocumentManagerUtil.updateReadOnlyFlag(documentObject, true);
        }

        /** If the document is readonly and the flag is enabled exclude the document **/
        if (excludeReadOnly && DocumentManagerUtil.isReadOnly(documentObject)) {
          continue;
        }

        /** Support for expand-attachTo flag**/
        if (expandAttachToFlag) {
          // The flag handlers below all modify documentObject in place before it is marshalled.
          updateDocumentObjectAfterAttachToFlag(documentObject);
        }
        /** Support for lightweight flag**/
        if (lightWeightFlag) {
          updateDocumentObjectAfterLightWeightFlag(documentObject);
        }
        /** Support for subject-count flag**/
        if (subjectCountFlag) {
          // -1 asks for the subject count to be computed from the usage map for this document.
          updateDocumentObjectAfterSubjectCountFlag(documentObject, document, session, -1);
        }
        /** Support for version-info flag**/
        if (versionInfoFlag) {
          updateDocumentObjectAfterVersionInfoFlag(documentObject, document.getVersionInfo());
        }

        /** Support for exclude-scope flag**/
        if (excludeScope && TenantUtil.isSharedGlobalRepository() && !TenantUtil.isNonSharedDocument(document.getCriterion())
            && !TenantUtil.isLayeredPaaSEnabled()) {
          updateDocumentObjectAfterScopeRemoval(documentObject);
        }

        documentString = XMLUtils.marshallDocument(documentObject);

        // With include-scope, global documents are keyed as "global::" plus the criterion, so a
        // global and a tenant document with the same name do not overwrite each other in the map.
        if (includeScope && document.isGlobal() && !TenantUtil.isLayeredPaaSEnabled()) {
          documentMap.put("global::" + document.getCriterion().getString(),
              documentString);
        } else {
          documentMap.put(document.getCriterion().getString(), documentString);
        }
      }
    } catch (java.lang.NumberFormatException nfe) {
      // Logs the flag parsing failure and rethrows it unchanged.
      PMMessageLogger.severeDocumentRetrievalFlagsParsingFailure(nfe);
      throw nfe;
    } catch (java.net.URISyntaxException urie) {
      PMMessageLogger.severeInvalidCriterionForDocumentRetrievalError(urie);
      throw urie;
    } finally {
      // The tenancy control is reset on every exit, including exceptions thrown before it was set.
      TenantUtil.resetTenancyControl();
      LOGGER.exiting(DMB_CLASSNAME, "retrieveDocuments", documentMap);
    }
    return documentMap;
  }

  /**
   * Localizes the criterion in the search criterion
   *
   * @param localizeFlag
   * @param searchExpression
   * @return the search expression with localized criteria
   */
  private SearchExpression generateLocalizedExpression(String localizeFlag, SearchExpression searchExpression) {
    // The localized expression keeps the original operator; its criteria are rebuilt by
    // populateSearchExpression.
    SearchExpression localizedExpression = new SearchExpression(searchExpression.getOperator());
    // Localized texts are matched against the policydescription bundle in the bean's locale.
    ResourceBundle polDescBundle = ResourceManager.getBundle("policydescription", this.getLocale());
    populateSearchExpression(polDescBundle, searchExpression, localizedExpression, localizeFlag);
    return localizedExpression;
  }

  /**
   * Converts the criterion of the search expression to localized form.
   *
   * @param polDescBundle - Contains the name, desc and keys
   * @param actualSE - Actual set of criteria
   * @param localizedSE - Expression to be populated
   * @param localizeFlag - Criterion to be localized
   */
  private void populateSearchExpression(ResourceBundle polDescBundle, SearchExpression actualSE, SearchExpression localizedSE,
      String localizeFlag) {
    // Walks the expression recursively, copying it and replacing each criterion on the localized
    // attribute with the original criterion plus one EQUALS criterion per matching bundle key.
    for (SearchCriterion searchCriterion : actualSE.getCriteria()) {
      switch (searchCriterion.getType()) {
      case EXPRESSION:
        SearchExpression nestedExpression = searchCriterion.getExpression();
        SearchExpression newNestedExpression = new SearchExpression(nestedExpression.getOperator());
        // Nested expressions are rebuilt with their own operator, so the nesting is kept.
        populateSearchExpression(polDescBundle, nestedExpression, newNestedExpression, localizeFlag);
        localizedSE.add(new SearchCriterion(newNestedExpression));
        break;

      case ATTRIBUTE_TEXT:
        String criterionText = searchCriterion.getText();
        // Criteria on other attributes or with empty text are added as they are.
        if (!localizeFlag.equals(searchCriterion.getQName().toString()) || criterionText.isEmpty()) {
          localizedSE.add(searchCriterion);
          break;
        }

        SearchExpression expression = new SearchExpression();
        // The original criterion stays first in the new group, so values stored as plain text
        // still match.
        expression.add(searchCriterion);

        switch (searchCriterion.getComparator()) {
        case EQUALS:
          // Every bundle key whose value equals the text contributes a criterion on that key; for
          // example, text "Sign" matching value "Sign" under key k adds "attribute = k".
          for (String bundleKey : polDescBundle.keySet()) {
            String bundleValue = polDescBundle.getString(bundleKey);
            if (bundleValue.equals(criterionText)) {
              expression.add(getLocalizedCriterion(searchCriterion.getQName(), bundleKey));
            }
          }
          break;
        case EQUALS_NOCASE:
          for (String bundleKey : polDescBundle.keySet()) {
            String bundleValue = polDescBundle.getString(bundleKey);
            if (bundleValue.equalsIgnoreCase(criterionText)) {
              expression.add(getLocalizedCriterion(searchCriterion.getQName(), bundleKey));
            }
          }
          break;
        case NOT_EQUALS:
          for (String bundleKey : polDescBundle.keySet()) {
            String bundleValue = polDescBundle.getString(bundleKey);
            // The negative comparators add every key whose value does not match, so most bundle
            // keys can be added.
            if (!bundleValue.equals(criterionText)) {
              expression.add(getLocalizedCriterion(searchCriterion.getQName(), bundleKey));
            }
          }
          break;
        case NOT_EQUALS_NOCASE:
          for (String bundleKey : polDescBundle.keySet()) {
            String bundleValue = polDescBundle.getString(bundleKey);
            if (!bundleValue.equalsIgnoreCase(criterionText)) {
              expression.add(getLocalizedCriterion(searchCriterion.getQName(), bundleKey));
            }
          }
          break;
        case LIKE:
          // LIKE patterns are matched with find(), so the anchors added by getCriterionTextPattern
          // are the only thing tying a match to the start or end of the value.
          Pattern pattern = getCriterionTextPattern(criterionText, true);
          for (String bundleKey : polDescBundle.keySet()) {
            Matcher matcher = pattern.matcher(polDescBundle.getString(bundleKey));
            if (matcher.find()) {
              expression.add(getLocalizedCriterion(searchCriterion.getQName(), bundleKey));
            }
          }
          break;
        case LIKE_NOCASE:
          Pattern criterionPattern = getCriterionTextPattern(criterionText, false);
          for (String bundleKey : polDescBundle.keySet()) {
            Matcher matcher = criterionPattern.matcher(polDescBundle.getString(bundleKey));
            if (matcher.find()) {
              expression.add(getLocalizedCriterion(searchCriterion.getQName(), bundleKey));
            }
          }
          break;
        // Other comparators add no keys, so the group holds only the original criterion.
        default:
          break;
        }

        // A group that gained no keys is unwrapped back to the single original criterion.
        addExpressionToExpression(localizedSE, expression);
        break;

      default:
        localizedSE.add(searchCriterion);
        break;
      }
    }
  }

  /**
   * Return the pattern for the search criterion text.
   *
   * @param criterionText
   * @param isCaseSensitive
   * @return Pattern criterion text pattern
   */
  public Pattern getCriterionTextPattern(String criterionText, boolean isCaseSensitive) {
    // Builds a regular expression from a LIKE pattern: % becomes .*, _ becomes . and every other
    // character is quoted as a literal.
    StringBuilder regExBuilder = new StringBuilder();
    // The length decides which character receives the end anchor.
    int criterionTextLength = criterionText.length();
    int index = 0;
    // Iterate and append the regular expressions.
    for (char ch : criterionText.toCharArray()) {
      // For example, "a%b" becomes ^\Qa\E.*\Qb\E$, and "ab_" becomes ^\Qa\E\Qb\E.$.
      if ("%".equals(Character.toString(ch))) {
        replaceRegExChar(regExBuilder, criterionTextLength, index, MATCH_ALL_REG_EXP);
      } else if ("_".equals(Character.toString(ch))) {
        replaceRegExChar(regExBuilder, criterionTextLength, index, MATCH_ANY_REG_EXP);
      } else {
        // Each literal is quoted on its own, so regular-expression metacharacters in the text such
        // as . or * match only themselves.
        replaceRegExChar(regExBuilder, criterionTextLength, index, Pattern.quote(Character.toString(ch)));
      }
      index++;
    }
    Pattern criterionTextPattern;
    // UNICODE_CASE is set in both branches; it matters only for case-insensitive matching.
    if (!isCaseSensitive) {
      criterionTextPattern = Pattern.compile(regExBuilder.toString(), Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
    } else {
      criterionTextPattern = Pattern.compile(regExBuilder.toString(), Pattern.UNICODE_CASE);
    }
    return criterionTextPattern;
  }

  /**
   * Replace the regular expressions based on the position of regular expression.
   *
   * @param regExBuilder
   * @param criterionTextLength
   * @param index
   * @param substitute
   */
  private void replaceRegExChar(StringBuilder regExBuilder, int criterionTextLength, int index, String substitute) {
    // The first character gets the start anchor and the last gets the end anchor; a one-character
    // pattern gets both.
    if (index == 0) {
      regExBuilder.append(START_REG_EXP + substitute + (criterionTextLength == 1 ? END_REG_EXP : ""));
    } else if (index == criterionTextLength - 1) {
      // For example, with length 3, index 2 appends the substitute followed by $.
      regExBuilder.append(substitute + END_REG_EXP);
    } else {
      regExBuilder.append(substitute);
    }
  }

  /**
   * Add the search expression to a SearchExpression
   *
   * @param localizedSE
   * @param expression
   */
  private void addExpressionToExpression(SearchExpression localizedSE, SearchExpression expression) {
    List<SearchCriterion> criterions = expression.getCriteria();
    // One criterion means no bundle key matched, so the original criterion is added directly
    // instead of as a one-element group.
    if (criterions.size() == 1) {
      localizedSE.add(criterions.get(0));
    } else {
      localizedSE.add(new SearchCriterion(expression));
    }
  }

  /**
   * This method will provide the SearchCriterion based on the criterion text.
   *
   * @param attributeQName
   * @param bundleKey
   * @return SearchCriterion
   */
  private SearchCriterion getLocalizedCriterion(QName attributeQName, String bundleKey) {
    if (LOGGER.isLoggable(Level.FINEST)) {
      LOGGER.log(Level.FINEST, "Localized attribute: " + attributeQName + " value found inside policy description bundle with the key:" + bundleKey);
    }
    // The localized criterion always uses EQUALS on the bundle key, whatever comparator the
    // original criterion used.
    return new SearchCriterion(attributeQName, SearchCriterion.Comparator.EQUALS, bundleKey);
  }

  /**
   * Retrieve all versions of documents represented by the given search expression. If the search expression is empty
   * all versions of all governed documents should be returned.
   *
   * @param expression Represents a set of documents for which all versions should be retrieved.
   * @param flags Used to control retrieval of documents.
   *
   * @return A Map where key is a document name and value is a Set of document versions. The values of concrete
   *         implementations may be slightly different (for example, a PolicyBean implementation will return the
   *         normalized policy XML).
   *
   * @throws IOException if a repository communications exception has occurred.
   * @throws IllegalStateException if the repository does not support versioning.
   * @throws NumberFormatException if value for "since" flag parameter cannot be converted to long
   * @throws ParseException if the search expression is malformed.
   *
   */
  @Override
  public Map<String, Set<String>> retrieveDocumentVersions(final String expression, final Map<String, String> flags) throws IOException,
      ParseException, NumberFormatException, URISyntaxException {
    // Same privileged-execution pattern as retrieveDocuments; all listed checked causes are passed
    // through unwrapped.
    checkAccessPermission(BEAN_NAME, "retrieveDocumentVersions");
    LOGGER.entering(DMB_CLASSNAME, "retrieveDocumentVersions", new Object[] {expression, flags});
    try {
      ActionExecutor actionExecutor = getActionExecutor();
      if (null == actionExecutor) {
        return retrieveDocumentVersions_Internal(expression, flags);
      }
      try {
        return actionExecutor.execute(new PrivilegedExceptionAction<Map<String, Set<String>>>() {
          @Override
          public Map<String, Set<String>> run() throws IOException, ParseException,
              NumberFormatException, URISyntaxException {
            return retrieveDocumentVersions_Internal(expression, flags);
          }
        });
      } catch (PrivilegedActionException e) {
        Throwable actualException = e.getCause();
        if (actualException instanceof IOException) {
          throw (IOException) actualException;
        } else if (actualException instanceof ParseException) {
          throw (ParseException) actualException;
        } else if (actualException instanceof NumberFormatException) {
          throw (NumberFormatException) actualException;
        } else if (actualException instanceof URISyntaxException) {
          throw (URISyntaxException) actualException;
        } else {
          throw new IllegalStateException(PMMessageLogger.severeInvalidException(actualException));
        }
      }
    } finally {
      LOGGER.exiting(DMB_CLASSNAME, "retrieveDocumentVersions");
    }
  }

  /**
   * Retrieve all versions of documents represented by the given search expression. If the search expression is empty
   * all versions of all governed documents should be returned.
   *
   * @param expression Represents a set of documents for which all versions should be retrieved.
   *
   * @return A Map where key is a document name and value is a Set of document versions. The values of concrete
   *         implementations may be slightly different (for example, a PolicyBean implementation will return the
   *         normalized policy XML).
   *
   * @throws IOException if a repository communications exception has occurred.
   * @throws IllegalStateException if the repository does not support versioning.
   * @throws NumberFormatException if value for "since" flag parameter cannot be converted to long
   * @throws ParseException if the search expression is malformed.
   */
  private Map<String, Set<String>> retrieveDocumentVersions_Internal(String expression, Map<String, String> flags) throws IOException,
      ParseException, URISyntaxException {
    Map<String, Set<String>> documentVersions = new HashMap<String, Set<String>>();
    boolean expandAttachToFlag = false;
    boolean excludeScope = false;
    boolean lightWeightFlag = false;
    String timeFlag = null;
    boolean subjectCountFlag = false;
    boolean excludeReadOnly = false;
    String localizeFlag = null;

    try {
      // Inside the try block, so the finally block traces the exit even when versioning is
      // unsupported.
      if (!isVersioningSupported()) {
        throw new IllegalStateException(PMMessageLogger.severeVersioningNotSupportedError(getLocale()));
      }
      SearchExpression searchExpression = SearchExpression.fromString(expression);
      /** parse flags. */
      if (null != flags) {
        expandAttachToFlag = Boolean.parseBoolean(flags.get("expand-attachTo"));
        lightWeightFlag = Boolean.parseBoolean(flags.get("light-weight"));
        timeFlag = flags.get("since");
        subjectCountFlag = Boolean.parseBoolean(flags.get("subject-count"));
        excludeReadOnly = Boolean.parseBoolean(flags.get("exclude-read-only"));
        excludeScope = Boolean.parseBoolean(flags.get("exclude-scope"));
        localizeFlag = flags.get("localize");
      }
      long timeFlagValue = 0;
      if (null != timeFlag) {
        timeFlagValue = Long.parseLong(timeFlag);
      }
      if (null != localizeFlag) {
        searchExpression = generateLocalizedExpression(localizeFlag, searchExpression);
      }
      ISession session = createSession(false);
      List<IDocument> documentList = retrieveDocuments(session, searchExpression, false, true);
      Document documentObject = null;
      String documentString = null;
      Map<IVersionInfo, Document> documentVersionMap = null;
      Set<IVersionInfo> versionKeySet = null;
      Set<String> versionDocumentSet = null;
      // -1 means the subject count has not been computed yet for the current document.
      int subjectCountValue = -1;
      for (IDocument document : documentList) {
        versionDocumentSet = new HashSet<String>();
        // Reset for each document so its count is computed once and reused for all of its
        // versions.
        subjectCountValue = -1;

        /** Document not found. */
        if (!document.isFound()) {
          documentVersions.put(document.getCriterion().getString(), null);
          continue;
        }
        documentVersionMap = document.getDocumentVersions();
        versionKeySet = documentVersionMap.keySet();
        for (IVersionInfo documentVersionInfo : versionKeySet) {

          /** Support for since flag. */
          if (null != timeFlag) {
            Long documentTime = documentVersionInfo.getDate();
            // Same rule as for single documents, applied to each version's date; one document can
            // have some versions omitted and others kept.
            if (timeFlagValue >= documentTime) {
              /**
               * Do not return the document if it explicitly appeared in search expression. The test is not the same as
               * "contains(expression, uri)" so as to avoid an extra repository operation.
               */
              if (searchExpression.contains(document.getCriterion())) {
                if (LOGGER.isLoggable(Level.FINER)) {
                  LOGGER.log(Level.FINER, "Omitting document " + document.getCriterion() + " last changed at " + documentTime);
                }
                continue;
              }
            }
          }

          documentObject = documentVersionMap.get(documentVersionInfo);
          /** Global documents are read-only outside the global context **/
          if (!TenantUtil.isGlobalContext() && document.isGlobal()) {
            DocumentManagerUtil.updateReadOnlyFlag(documentObject, true);
          }
          /** If the document is readonly and the flag is enabled exclude the document **/
          if (excludeReadOnly && DocumentManagerUtil.isReadOnly(documentObject)) {
            continue;
          }

          /** Support for expand-attachTo flag. */
          if (expandAttachToFlag) {
            updateDocumentObjectAfterAttachToFlag(documentObject);
          }
          /** Support for lightweight flag. */
          if (lightWeightFlag) {
            updateDocumentObjectAfterLightWeightFlag(documentObject);
          }
          /** Support for subject-count flag. */
          if (subjectCountFlag) {
            // The count from the first version is fed back in, so the usage map is read at most
            // once per document.
            subjectCountValue = updateDocumentObjectAfterSubjectCountFlag(documentObject, document, session, subjectCountValue);
          }
          /** Version information is always added. */
          updateDocumentObjectAfterVersionInfoFlag(documentObject, documentVersionInfo);

          /** Support for exclude-scope flag**/
          if (excludeScope && TenantUtil.isSharedGlobalRepository() && !TenantUtil.isNonSharedDocument(document.getCriterion())) {
            updateDocumentObjectAfterScopeRemoval(documentObject);
          }

          documentString = XMLUtils.marshallDocument(documentObject);
          // Collected in a HashSet of strings, so versions that marshal to identical text collapse
          // to one entry.
          versionDocumentSet.add(documentString);
        }
        // A found document whose versions were all filtered out maps to an empty set, while a
        // missing document maps to null.
        documentVersions.put(document.getCriterion().getString(), versionDocumentSet);
      }
    } catch (java.lang.NumberFormatException nfe) {
      PMMessageLogger.severeDocumentRetrievalFlagsParsingFailure(nfe);
      throw nfe;
    } catch (java.net.URISyntaxException urie) {
      PMMessageLogger.severeInvalidCriterionForDocumentRetrievalError(urie);
      throw urie;
    } finally {
      // No tenancy reset here, because this method never sets a tenancy control.
      LOGGER.exiting(DMB_CLASSNAME, "retrieveDocumentVersions", documentVersions);
    }
    return documentVersions;
  }

  /**
   * Update the document object after AttachTo flag
   * @param documentObject
   */
  private void updateDocumentObjectAfterAttachToFlag(Document documentObject) {
    Element rootElement = documentObject.getDocumentElement();
    Set<String> attachtoStrs = null;
    if (rootElement.hasAttributeNS(PolicyConstants.ORAWSP_NAMESPACE, "attachTo")) {
      Attr attachToAttribute = rootElement.getAttributeNodeNS(PolicyConstants.ORAWSP_NAMESPACE, "attachTo");
      String attachToAttributeValue = attachToAttribute.getValue();
      try {
        // Replaces the attachTo value with its expanded combinations joined by ", "; for example,
        // a set {A, B} gives "A, B".
        attachtoStrs = PolicyUtil.getAttachToCombinations(attachToAttributeValue);
        // A null or empty expansion leaves the attribute as it was.
        if (!((null == attachtoStrs) || (attachtoStrs.isEmpty()))) {
          StringBuffer expandedAttachTo = new StringBuffer();
          Iterator<String> iterator = attachtoStrs.iterator();
          boolean hasNext = iterator.hasNext();
          while (hasNext) {
            expandedAttachTo.append(iterator.next());
            hasNext = iterator.hasNext();
            if (hasNext) {
              expandedAttachTo.append(", ");
            }
          }
          attachToAttribute.setValue(expandedAttachTo.toString());
          rootElement.setAttributeNodeNS(attachToAttribute);
        }
      } catch (PolicyModelException pme) {
        // A value that cannot be expanded is logged and left unchanged rather than failing the
        // retrieval.
        PMMessageLogger.apiSevereGetAttachToCombinationsFailed(attachToAttributeValue, pme);
      }
    }
  }

  /**
   * Update the document object after Lightweight flag
   * @param documentObject
   */
  private void updateDocumentObjectAfterLightWeightFlag(Document documentObject) {
    Element rootElement = documentObject.getDocumentElement();
    // Removes every child of the root, text nodes included, so only the root element and its
    // attributes remain.
    while (rootElement.hasChildNodes()) {
      Node child = rootElement.getFirstChild();
      rootElement.removeChild(child);
    }
  }

  /**
   * Update the document object after SubjectCount flag
   * @param documentObject
   * @param document
   * @param session
   * @param knownSubjectCount
   * @throws IOException
   * @throws IllegalStateException
   * @throws URISyntaxException
   * @throws ParseException
   */
  private int updateDocumentObjectAfterSubjectCountFlag(Document documentObject, IDocument document, ISession session, int knownSubjectCount)
      throws IOException, IllegalStateException, URISyntaxException, ParseException {
    // Non-policy documents get no attribute and return 0.
    int subjectCount = 0;
    if (SearchConstants.DOCUMENT_TYPE_POLICIES.equals(document.getCriterion().getDocumentType())) {
      if (-1 == knownSubjectCount) {
        // The count is the number of distinct resource entries in the usage map of this policy.
        Map<Map<String, String>, String> resources = getDocumentUsageMap(document.getCriterion().getString(), session);
        subjectCount = resources.size();
      } else {
        subjectCount = knownSubjectCount;
      }
      Element rootElement = documentObject.getDocumentElement();
      // The attribute is created with the "orawsp" prefix; setAttributeNodeNS replaces an existing
      // subjectCount attribute with the same namespace and local name.
      Attr subjectCountAttr = documentObject.createAttributeNS(PolicyConstants.ORAWSP_NAMESPACE, "subjectCount");
      subjectCountAttr.setValue(String.valueOf(subjectCount));
      subjectCountAttr.setPrefix("orawsp");
      rootElement.setAttributeNodeNS(subjectCountAttr);
    }
    return subjectCount;
  }

  /**
   * Update the document object after Scope information removal
   * @param documentObject
   */
  private void updateDocumentObjectAfterScopeRemoval(Document documentObject) {
    Element rootElement = documentObject.getDocumentElement();
    // Removing an absent attribute has no effect, so documents without a scope attribute pass
    // unchanged.
    rootElement.removeAttributeNS(PolicyConstants.ORAWSP_NAMESPACE, "scope");
  }

  /**
   * Update the document object after VersionInfo flag
   * @param documentObject
   * @param versionInfo
   */
  private void updateDocumentObjectAfterVersionInfoFlag(Document documentObject, IVersionInfo versionInfo) {
    Element rootElement = documentObject.getDocumentElement();
    String versionCreator = "";
    String versionNumber = "";
    String versionTime = "";
    // Creator, number and date are written as strings; the date is written as its numeric value.
    versionCreator = versionInfo.getCreator();
    versionNumber = String.valueOf(versionInfo.getVersion());
    versionTime = String.valueOf(versionInfo.getDate());
    Attr versionCreatorAttr = documentObject.createAttributeNS(PolicyConstants.ORAWSP_NAMESPACE, "versionCreator");
    versionCreatorAttr.setValue(versionCreator);
    versionCreatorAttr.setPrefix("orawsp");
    Attr versionNumberAttr = documentObject.createAttributeNS(PolicyConstants.ORAWSP_NAMESPACE, "versionNumber");
    versionNumberAttr.setValue(versionNumber);
    versionNumberAttr.setPrefix("orawsp");
    Attr versionTimeAttr = documentObject.createAttributeNS(PolicyConstants.ORAWSP_NAMESPACE, "versionTime");
    versionTimeAttr.setValue(versionTime);
    versionTimeAttr.setPrefix("orawsp");
    // Existing version attributes with the same namespace and local name are replaced rather than
    // duplicated.
    rootElement.setAttributeNodeNS(versionCreatorAttr);
    rootElement.setAttributeNodeNS(versionNumberAttr);
    rootElement.setAttributeNodeNS(versionTimeAttr);
  }

  /**
   * Write a list of documents of same type to the repository.
   *
   * Each document is unmarshalled into a managed document to check its category and read-only state before writing.
   *
   * @param session the current session to use
   * @param type document type of the documents, or null when they are of mixed type
   * @param documents A List of Strings (XML document data).
   * @param mode "WRITE_NEW" (add only), "WRITE_EXISTING" (update only) or "WRITE_ALWAYS" (add or update)
   *
   * @throws IOException if a repository communications exception has occurred.
   * @throws JAXBException if a processing exception occurred when processing the XML.
   */
  private void write(ISession session, String type, List<String> documents, String mode) throws IOException, JAXBException, URISyntaxException {
    // This method always ends the given session, committing on success and aborting otherwise, so
    // a caller must not reuse it.
    boolean commit = false;
    boolean updateTimestamp = false;
    try {
      List<String> documentsList = new ArrayList<String>(documents.size());
      for (String document : documents) {
        // Each document is parsed into a managed document first, so a parse failure aborts the
        // session before anything is written.
        ManagedDocument managedDocument = ManagedDocumentFactory.createManagedDocument(session, document, false);
        String category = managedDocument.getDocument().getDocumentElement()
            .getAttributeNS(PolicyConstants.ORAWSP_NAMESPACE, "category");
        // A document whose category is one of the read-only categories is rejected in every mode;
        // an empty or blank category passes.
        if ((null != category) && !(category.trim().isEmpty()) && PolicyConstants.CATEGORIES_ENUM.readonlyCategories().contains(category)) {
          throw new IOException(PMMessageLogger.severeCreateFailureForRestrictedCategory(managedDocument.getCriterion().getDocumentURI(),
              category));
        }
        //handling readonly policies
        if (managedDocument.isReadOnly()) {
          // Updating an existing read-only document is refused; in other modes the read-only
          // marker is stripped so the stored copy is writable.
          if ("WRITE_EXISTING".equals(mode)) {
            //prevent update of an existing read-only document
            throw new IOException(PMMessageLogger.severeWriteFailureForExistingReadOnlyDocument(managedDocument.getCriterion()
                .getDocumentURI()));
          }
          //remove readOnly attribute from document before creating
          Document domDocumentNew = removeReadOnlyAttribute(managedDocument.getDocument());
          // The stripped document is marshalled again, so the stored text can differ in form from
          // the caller's input.
          documentsList.add(XMLUtils.marshallDocument(domDocumentNew));
        } else {
          documentsList.add(document);
        }
      }
      // The whole list is written in one call, only after every document has passed the checks
      // above.
      updateTimestamp = writeDocuments(type, documentsList, mode, session);
      commit = true;
    } catch (URISyntaxException urie) {
      // Logs an invalid document URI and rethrows it; the finally block then aborts the session.
      PMMessageLogger.severeWriteFailureForInvalidDocumentURIError(urie);
      throw urie;
    } finally {
      if (!commit) {
        session.abort();
      } else {
        session.commit(!updateTimestamp);
      }
    }
  }

  /**
   * Write a list of documents of mixed type to the repository.
   *
   * Each document is unmarshalled into an Document object and used for criterion identification. If the document cannot
   * be represented (parsed) as GPM then an Exception should be reported.
   *
   * @param documents A List of documents (XML documents).
   * @param mode "WRITE_NEW" (add only), "WRITE_EXISTING" (update only) or "WRITE_ALWAYS" (add or update)
   * @param principal principal for which the write session is created.
   *
   * @throws IOException if a repository communications exception has occurred.
   * @throws JAXBException if a processing exception occurred when processing the XML.
   */
  public void writeDocuments(final List<String> documents, final String mode, final String principal) throws IOException, JAXBException,
      URISyntaxException {
    // This principal-based variant is authorized under its own action name, separate from the
    // typed writeDocuments.
    checkAccessPermission(BEAN_NAME, "writeDocuments#accessor");
    LOGGER.entering(DMB_CLASSNAME, "writeDocuments", new Object[] {documents, mode, principal});
    LOGGER.entering(DMB_CLASSNAME, "writeDocuments", new Object[] {documents, mode, principal});
    ActionExecutor actionExecutor = getActionExecutor();
    if (null != actionExecutor) {
      try {
        actionExecutor.execute(new PrivilegedExceptionAction<Object>() {
          @Override
          public Object run() throws IOException, JAXBException, URISyntaxException {
            writeDocuments_Internal(documents, mode, principal);
            return null;
          }
        });
      } catch (PrivilegedActionException e) {
        Throwable actualException = e.getCause();
        if (actualException instanceof IOException) {
          throw (IOException) actualException;
        } else if (actualException instanceof JAXBException) {
          throw (JAXBException) actualException;
        } else if (actualException instanceof URISyntaxException) {
          throw (URISyntaxException) actualException;
        } else {
          throw new IllegalStateException(PMMessageLogger.severeInvalidException(actualException));
        }

      } finally {
        LOGGER.exiting(DMB_CLASSNAME, "writeDocuments", new Object[] {documents, mode, principal});
      }
    } else {
      writeDocuments_Internal(documents, mode, principal);
      LOGGER.exiting(DMB_CLASSNAME, "writeDocuments", new Object[] {documents, mode, principal});
    }
  }

  /** Writes the documents with retry, using a session for the given principal. */
  private void writeDocuments_Internal(List<String> documents, String mode, String principal) throws IOException, JAXBException, URISyntaxException {
    // A null type is passed, so the documents are written without a declared type.
    writeWithRetry(null, documents, mode, principal);
  }

  /**
   * Write a list of documents of same type to the repository.
   *
   * The list of documents should never be NULL. If it is EMPTY, the API should be NoOp. One of them is Unmarshalled
   * into an Document object and used for criterion identification. If the document cannot be represented (parsed) as a
   * GPM then an Exception should be reported.
   *
   * @param type one of supported document types
   * @param documents A List of documents (XML documents).
   * @param mode "WRITE_NEW" (add only), "WRITE_EXISTING" (update only) or "WRITE_ALWAYS" (add or update)
   *
   * @throws IOException if a repository communications exception has occurred.
   * @throws JAXBException if a processing exception occurred when processing the XML.
   */
  @Override
  public void writeDocuments(final String type, final List<String> documents, final String mode) throws IOException, JAXBException,
      URISyntaxException {
    // Same privileged-execution pattern as the principal variant, with a different permission
    // name.
    checkAccessPermission(BEAN_NAME, "writeDocuments");
    LOGGER.entering(DMB_CLASSNAME, "writeDocuments", new Object[] {type, documents, mode});
    ActionExecutor actionExecutor = getActionExecutor();
    if (null != actionExecutor) {
      try {
        actionExecutor.execute(new PrivilegedExceptionAction<Object>() {
          @Override
          public Object run() throws IOException, JAXBException, URISyntaxException {
            writeDocuments_Internal(type, documents, mode);
            return null;
          }
        });
      } catch (PrivilegedActionException e) {
        Throwable actualException = e.getCause();
        if (actualException instanceof IOException) {
          throw (IOException) actualException;
        } else if (actualException instanceof JAXBException) {
          throw (JAXBException) actualException;
        } else if (actualException instanceof URISyntaxException) {
          throw (URISyntaxException) actualException;
        } else {
          throw new IllegalStateException(PMMessageLogger.severeInvalidException(actualException));
        }

      } finally {
        LOGGER.exiting(DMB_CLASSNAME, "writeDocuments");
      }
    } else {
      writeDocuments_Internal(type, documents, mode);
      LOGGER.exiting(DMB_CLASSNAME, "writeDocuments");
    }
  }

  /**
   * Write a list of documents of same type to the repository, retrying on transient failures.
   *
   * @param type
   * @param documents
   * @param mode
   * @throws IOException
   * @throws JAXBException
   * @throws URISyntaxException
   */
  private void writeDocuments_Internal(String type, List<String> documents, String mode) throws IOException, JAXBException, URISyntaxException {
    // A null principal makes each attempt use a session for the current caller.
    writeWithRetry(type, documents, mode, null);
  }

  /**
   * Retrieve documents represented by the given search expression. If the search expression is empty, all governed
   * documents should be returned.
   *
   * @param expressionMap The key represents Map of scope to expression for which to retrieve names.
   * @param flags Used to control retrieval of documents.
   *
   * @return A Map, where keys are scope names and values are document names and value is the document itself. The
   *         values of concrete implementations may be slightly different (for example, a PolicyBean implementation will
   *         return the normalized policy XML).
   *
   * @throws IOException if a repository error has occurred.
   * @throws ParseException if the search expression is malformed.
   * @throws NumberFormatException if value for "since" flag parameter cannot be converted to long
   * @throws RemoteException if a problem has occurred due to remote invocation rather than actual API call
   *
   */
  @Override
  public Map<String, Map<String, String>> retrieveDocuments(final Map<String, String> expressionMap, final Map<String, String> flags)
      throws IOException, ParseException, NumberFormatException, URISyntaxException, RemoteException {
    // Authorized under a separate action name from the single-expression retrieveDocuments.
    checkAccessPermission(BEAN_NAME, "retrieveDocuments#scopes");
    LOGGER.entering(DMB_CLASSNAME, "retrieveDocuments", new Object[] {expressionMap, flags});
    try {
      ActionExecutor actionExecutor = getActionExecutor();
      if (null == actionExecutor) {
        return retrieveDocuments_Internal(expressionMap, flags);
      }
      try {
        return actionExecutor.execute(new PrivilegedExceptionAction<Map<String, Map<String, String>>>() {
          @Override
          public Map<String, Map<String, String>> run() throws IOException, ParseException, NumberFormatException, URISyntaxException {
            return retrieveDocuments_Internal(expressionMap, flags);
          }
        });
      } catch (PrivilegedActionException e) {
        Throwable actualException = e.getCause();
        if (actualException instanceof NumberFormatException) {
          throw (NumberFormatException) actualException;
        } else if (actualException instanceof IOException) {
          throw (IOException) actualException;
        } else if (actualException instanceof ParseException) {
          throw (ParseException) actualException;
        } else if (actualException instanceof URISyntaxException) {
          throw (URISyntaxException) actualException;
        } else {
          throw new IllegalStateException(PMMessageLogger.severeInvalidException(actualException));
        }
      }
    } finally {
      LOGGER.exiting(DMB_CLASSNAME, "retrieveDocuments");
    }
  }

  /**
   * Retrieve documents represented by the given search expression. If the search expression is empty, all governed
   * documents should be returned.
   *
   * @param expressionMap A Map of Scopes and Search Expressions.
   * @param flags
   * @return Map of Document URI and document.
   * @throws ParseException
   * @throws IOException
   * @throws URISyntaxException
   */
  private Map<String, Map<String, String>> retrieveDocuments_Internal(Map<String, String> expressionMap, Map<String, String> flags)
      throws ParseException, IOException, URISyntaxException {
    Map<String, Map<String, String>> documents = new HashMap<String, Map<String, String>>();

    // A null or empty map returns an empty result without opening any session.
    if (null == expressionMap || expressionMap.isEmpty()) {
      return documents;
    }

    // "scope-control" is written into the map below, so a copy of the caller's map is used.
    flags = (null == flags) ? new HashMap<String, String>() : new HashMap<String, String>(flags);

    boolean isLayeredPaaSEnabled = TenantUtil.isLayeredPaaSEnabled();
    for (String tenantName : expressionMap.keySet()) {
      // without layered PaaS the scope is selected through the tenancy control flag.
      if (!isLayeredPaaSEnabled) {
        // The global context name selects global scope; every other key is read as a tenant and
        // selects tenant scope.
        if (TenantUtil.getGlobalContextName().equals(tenantName)) {
          flags.put("scope-control", "global");
        } else {
          flags.put("scope-control", "tenant");
        }
        String expression = expressionMap.get(tenantName);
        // Each scope makes a separate full retrieval, which resets the tenancy control when it
        // finishes.
        Map<String, String> documentMap = retrieveDocuments_Internal(expression, flags);
        documents.put(tenantName, documentMap);
      } else {
        try {
          // With layered PaaS the tenant context is set explicitly, and removed in finally so it
          // does not leak into later work on this thread.
          TenantUtil.setCurrentTenantContext(tenantName);
          String expression = expressionMap.get(tenantName);
          Map<String, String> documentMap = retrieveDocuments_Internal(expression, flags);
          documents.put(tenantName, documentMap);
        } finally {
          TenantUtil.removeCurrentTenantContext();
        }
      }
    }
    return documents;
  }

  /**
   * Retrieve names of all documents represented by the given search expression. The returned set is usually passed
   * into another API to retrieve the corresponding documents (for example, using "uri IN ( ... )"). If the search
   * expression is empty, the URIs of all governed documents are returned.
   *
   * @param expression Represents a set of documents for which to retrieve names.
   *
   * @return A Set of document names.
   * @throws ParseException if the search expression is malformed.
   * @throws RemoteException if a problem has occurred due to remote invocation rather than actual API call
   * @throws IllegalStateException if a problem has occurred making the metadata available
   * @throws IOException if a repository communications exception has occurred.
   */
  @Override
  public Set<String> retrieveDocumentNames(final String expression) throws IOException, ParseException, IllegalStateException, RemoteException {
    // Passes null flags, so the search uses no explicit tenancy control; the copy into a new
    // HashSet keeps the returned set independent of the map.
    return new HashSet<String>(retrieveDocumentNameScopesMapping(expression, null).keySet());
  }

  /**
   * Delete the documents represented by the given search expression.
   *
   * If the search expression is empty, delete all governed documents.
   *
   * @param expression represents a set of documents to be deleted.
   * @throws IOException if a repository communications exception has occurred.
   * @throws ParseException if the search expression is malformed.
   * @throws RemoteException if a problem has occurred due to remote invocation rather than actual API call
   * @throws URISyntaxException if a document URI is invalid
   */
  @Override
  public void deleteDocuments(final String expression) throws IOException, ParseException, URISyntaxException, RemoteException {
    // Null flags means no tenancy control flag, which setTenancyControlFromFlag treats as a reset.
    deleteDocuments(expression, null);
  }

  /**
   * Writes the documents, making up to MAX_RETRY_COUNT attempts while the failure is the WSM-04671 error.
   * @param type
   * @param documents
   * @param mode
   * @param principal
   * @throws IOException
   * @throws JAXBException
   * @throws URISyntaxException
   */
  private void writeWithRetry(String type, List<String> documents, String mode, String principal) throws IOException, JAXBException,
      URISyntaxException {
    if (LOGGER.isLoggable(Level.FINEST)) {
      LOGGER.entering(DMB_CLASSNAME, "writeWithRetry");
    }
    // Each attempt opens a new session, because write always commits or aborts the session it was
    // given.
    for (int attempt = 0; attempt < MAX_RETRY_COUNT; attempt++) {
      try {
        if (LOGGER.isLoggable(Level.FINEST)) {
          LOGGER.log(Level.FINEST, "Trying write with attempt  " + (attempt + 1));
        }
        // A principal selects a session for that principal; otherwise the session belongs to the
        // caller.
        if (null != principal) {
          ISession session = createSession(true, principal);
          write(session, type, documents, mode);
        } else {
          ISession session = createSession(true);
          write(session, type, documents, mode);
        }
        if (LOGGER.isLoggable(Level.FINEST)) {
          LOGGER.log(Level.FINEST, "Write successfull in attempt  " + (attempt + 1));
        }
        // Leaves the loop after the first successful attempt.
        break;
      } catch (IOException e) {
        if (LOGGER.isLoggable(Level.FINEST)) {
          LOGGER.log(Level.FINEST, "Write unsuccessfull in attempt  " + (attempt + 1) + " due to :" + e.getMessage());
        }
        // Only an IOException whose message contains "WSM-04671" is retried, and never on the last
        // attempt; every other failure is rethrown at once.
        if ((null != e.getMessage()) && (e.getMessage().contains("WSM-04671")) && (attempt < MAX_RETRY_COUNT - 1)) {
          if (LOGGER.isLoggable(Level.FINEST)) {
            LOGGER.log(Level.FINEST, "Exception is " + e.getMessage() + ". Hence may be retried in 30 secs.");
          }
          try {
            // The delay defaults to 500 ms; a property value that is zero or negative falls back
            // to 500 ms, and a non-numeric value throws NumberFormatException.
            long retryDelay = 500L;
            String retryDelayStr = CommonUtil.getPropertyAsString(ResourceConstants.Property.BEANACCESSOR_FAILURE_RETRY_DELAY);
            if (retryDelayStr != null && retryDelayStr.length() > 0) {
              retryDelay = Long.parseLong(retryDelayStr);
              if (retryDelay <= 0) {
                retryDelay = 500L;
              }
            }
            Thread.sleep(retryDelay);
          } catch (InterruptedException e1) {
            if (LOGGER.isLoggable(Level.FINEST)) {
              LOGGER.log(Level.FINEST, e1.getMessage());
            }
            // An interrupted wait ends the retries: the caller sees the write failure and the
            // interrupt.
            Thread.currentThread().interrupt();
            throw e;
          }
        } else {
          if (LOGGER.isLoggable(Level.FINEST)) {
            LOGGER.log(Level.FINEST, "Write unsuccessfull.Exception is " + e.getMessage());
          }
          // Rethrows the original exception, so callers see the repository's failure message
          // unchanged.
          throw e;
        }
      }
    }
  }
}
