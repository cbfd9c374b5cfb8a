/*
 * Answers read-only queries against a policy document repository: assertion templates, policies,
 * policy attachments, stored versions, usage-based policy references, repository metadata, and
 * design-time validation of policy sets. Most lookups build a SearchExpression from
 * SearchCriterion objects and render it to a string. They pass that string to retrieveDocuments,
 * which adds fixed flags and asks the document manager for a map of XML strings, and the FromMap
 * helpers turn that map into model objects. Version lookups call retrieveDocumentVersions
 * directly, and usage lookups go through the usage tracker instead. Each AsString method wraps its
 * object counterpart and serializes the result with PolicyMgrUtil. Both collaborators are fixed
 * once by init during construction.
 */
package oracle.wsm.policymanager.impl;

import java.io.IOException;
import java.io.StringReader;
import java.rmi.RemoteException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;

import oracle.security.jps.internal.api.runtime.ActionExecutor;
import oracle.wsm.mds.MDSConfig;
import oracle.wsm.mds.MDSQueryUtil;
import oracle.wsm.policy.model.IAssertionTemplate;
import oracle.wsm.policy.model.IPolicy;
import oracle.wsm.policy.model.IPolicyAttachment;
import oracle.wsm.policy.model.IPolicyReference;
import oracle.wsm.policy.model.IPolicySubject;
import oracle.wsm.policy.model.ISimpleAssertion;
import oracle.wsm.policy.model.IVersionInfo;
import oracle.wsm.policy.model.PolicyModelException;
import oracle.wsm.policy.model.impl.PolicyReference;
import oracle.wsm.policy.schema.contribution.Contribution;
import oracle.wsm.policy.schema.repository.TimestampInfo;
import oracle.wsm.policy.util.PolicySerializerDeSerializerFactory;
import oracle.wsm.policy.util.PolicyUtil;
import oracle.wsm.policy.util.ResourcePattern;
import oracle.wsm.policy.validation.IValidationContext;
import oracle.wsm.policy.validation.IValidationError;
import oracle.wsm.policy.validation.ObjectValidator;
import oracle.wsm.policy.validation.impl.ValidationContext;
import oracle.wsm.policy.validation.impl.ValidationError;
import oracle.wsm.policymanager.IDocumentManager;
import oracle.wsm.policymanager.IQueryService;
import oracle.wsm.policymanager.IUsageTracker;
import oracle.wsm.policymanager.PolicyManagerException;
import oracle.wsm.policymanager.SearchCriteria;
import oracle.wsm.policymanager.bean.DocumentManagerBean;
import oracle.wsm.policymanager.bean.UsageTrackerBean;
import oracle.wsm.policymanager.bean.util.DocumentManagerUtil;
import oracle.wsm.policymanager.internal.IStringQueryService;
import oracle.wsm.policymanager.logging.PMMessageLogger;
import oracle.wsm.policymanager.util.PolicyMgrUtil;
import oracle.wsm.search.SearchConstants;
import oracle.wsm.search.SearchCriterion;
import oracle.wsm.search.SearchExpression;
import oracle.wsm.seeding.SeedingUtil;

@Deprecated
public class QueryService implements IQueryService, IStringQueryService {
  /**
   * Passed as the source class to the entering and exiting traces and used to name the logger, so
   * trace records from every method are grouped under one class.
   */
  private static final String CLASSNAME = QueryService.class.getName();
  private static final Logger LOGGER = Logger.getLogger(CLASSNAME);

  /**
   * Built by init and used for document retrieval, version retrieval, the transaction-support
   * check and the store write timestamp.
   */
  private IDocumentManager docManager = null;
  /**
   * Built by init alongside docManager, and read only by getPolicyReferencesForResource to find
   * documents used by a resource pattern.
   */
  private IUsageTracker usageTracker = null;
  /**
   * Null selects the default beans in init; only the second constructor sets it, and it must be
   * set before init runs because init branches on it.
   */
  private MDSConfig mdsConfig = null;

  private ActionExecutor m_actionExecutor;

  /**
   * Leaves mdsConfig null, so init builds both beans with their no-argument constructors.
   */
  public QueryService() {
    init();
  }

  /**
   * The config is stored before init so that init builds both beans on the configured repository;
   * a null config behaves like the no-argument constructor.
   */
  public QueryService(MDSConfig mdsconfig) {
    this.mdsConfig = mdsconfig;
    init();
  }

  /**
   * Write-once: the first non-null executor is kept and later calls are ignored. Passing null
   * while none is set leaves the field null, so a later call can still set it.
   */
  protected void setActionExecutor(ActionExecutor actionExecutorForCSFKey) {

    if (null == m_actionExecutor) {
      m_actionExecutor = actionExecutorForCSFKey;
    }

  }

  /**
   * With no config, default beans are used. With a config, both beans are built on the configured
   * repository. If getRepository throws, the service cannot be built: IllegalStateException.
   */
  private void init() {
    if (mdsConfig == null) {
      docManager = new DocumentManagerBean();
      usageTracker = new UsageTrackerBean();
    } else {
      try {
        // getRepository is called separately for each bean. If either call fails, construction
        // aborts with IllegalStateException even though the first bean may already be assigned.
        docManager = new DocumentManagerBean(DocumentManagerUtil.getRepository(mdsConfig));
        usageTracker = new UsageTrackerBean(DocumentManagerUtil.getRepository(mdsConfig));
      } catch (PolicyManagerException e) {
        throw new IllegalStateException(e.getMessage(), e);
      }

    }

  }

  /**
   * Delegates to the document manager and wraps its IOException in PolicyManagerException. The
   * attachment and usage queries call this first and skip the repository entirely when it returns
   * false.
   */
  public boolean areTransactionsSupported() throws PolicyManagerException {
    try {
      return docManager.isTransactionalitySupported();
    } catch (IOException ioe) {
      throw new PolicyManagerException(ioe);
    }

  }

  /**
   * Same check as areTransactionsSupported, exposed through the string-based interface; the two
   * must stay in step.
   */
  @Override
  public boolean areTransactionsSupportedAsBooleanValue() throws PolicyManagerException {
    try {
      return docManager.isTransactionalitySupported();
    } catch (IOException ioe) {
      throw new PolicyManagerException(ioe);
    }
  }



  /**
   * Blank names are rejected with WSM-02103 before any search; for example "   " trims to length 0
   * and throws. Unlike the versioned lookups, isNameValid is not used here, so a name containing
   * '%' is searched as given.
   */
  public IAssertionTemplate getAssertionTemplate(String atName) throws PolicyManagerException {
    LOGGER.entering(CLASSNAME, "getAssertionTemplates");
    if (null == atName || atName.trim().length() <= 0) {
      throw new PolicyManagerException("WSM-02103");
    }

    Map<String, String> docMap = null;

    try {
      // Two-argument criterion: document type plus exact name, so at most the documents stored
      // under that name come back.
      SearchCriterion criterion =
        new SearchCriterion(SearchConstants.DOCUMENT_TYPE_ASSERTIONTEMPLATES, atName);

      // A fresh empty flag map is passed, so the only flags sent are the two that
      // retrieveDocuments always adds.
      docMap = retrieveDocuments(new SearchExpression().add(criterion).getString(), new HashMap<String, String>());


    } catch (Exception e) {
      PMMessageLogger
        .apiSevereGetAssertionTemplateFailed(new Object[] { atName }, e);
      // Any failure while building the expression or retrieving becomes WSM-02000 carrying the
      // requested name.
      throw new PolicyManagerException("WSM-02000", new Object[] { atName }, e);

    }
    LOGGER.exiting(CLASSNAME, "getAssertionTemplate");
    // Conversion happens outside the try, so a conversion failure reaches the caller directly
    // rather than as WSM-02000. Returns null when nothing matched.
    return getATFromMap(docMap);
  }

  /**
   * The exiting trace is in finally, so it is written whether the lookup returns or throws;
   * exceptions pass through unchanged.
   */
  @Override
  public String getAssertionTemplateAsString(String assertionTemplateName)
    throws PolicyManagerException {

    LOGGER.entering(CLASSNAME, "getAssertionTemplateAsString");
    try {
      IAssertionTemplate at = getAssertionTemplate(assertionTemplateName);
      return PolicyMgrUtil.convertATToStr(at);
    } finally {
      LOGGER.exiting(CLASSNAME, "getAssertionTemplateAsString");
    }

  }



  /**
   * Selects every template matching atPath through the four-argument type criterion with no name.
   * An empty result yields an empty list, never null.
   */
  public List<IAssertionTemplate> getAssertionTemplates(String atPath)
    throws PolicyManagerException {

    LOGGER.entering(CLASSNAME, "getAssertionTemplates");
    Map<String, String> docMap = null;

    try {
      SearchCriterion criterion =
        new SearchCriterion(SearchConstants.DOCUMENT_TYPE_ASSERTIONTEMPLATES, true, atPath,
                            null);

      docMap = retrieveDocuments(new SearchExpression().add(criterion).getString(), new HashMap<String, String>());


    } catch (Exception e) {
      PMMessageLogger
        .apiSevereGetAssertionTemplateFailed(new Object[] { atPath }, e);
      // Retrieval failures are reported as WSM-02000 with the path as the argument, the same code
      // that the single-template lookup uses.
      throw new PolicyManagerException("WSM-02000", new Object[] { atPath }, e);

    }

    List<IAssertionTemplate> atList = getATListFromMap(docMap);

    LOGGER.exiting(CLASSNAME, "getAssertionTemplates");
    return atList;
  }

  /**
   * Returns the conversion of the first non-null value in the map's iteration order and ignores
   * the rest. A null map, an empty map or all-null values give null.
   */
  private IAssertionTemplate getATFromMap(Map<String, String> docMap)
    throws PolicyManagerException {

    String docStr = null;

    if (docMap != null) {
      for (String docKey : docMap.keySet()) {
        docStr = docMap.get(docKey);
        if (docStr != null) {
          return PolicyMgrUtil.convertStrToAT(docStr, true);
        }
      }
    }
    return null;
  }

  /**
   * Converts every non-null value, skipping null ones. A null map gives an empty list. The first
   * conversion failure aborts the loop, and templates already converted are discarded.
   */
  private List<IAssertionTemplate> getATListFromMap(Map<String, String> docMap)
    throws PolicyManagerException {
    String docStr = null;
    List<IAssertionTemplate> atList = new ArrayList<IAssertionTemplate>();
    if (docMap != null) {
      for (String docKey : docMap.keySet()) {
        docStr = docMap.get(docKey);
        if (docStr != null) {
          atList.add(PolicyMgrUtil.convertStrToAT(docStr, true));
        }
      }
    }

    return atList;
  }

  /**
   * Policy counterpart of getATFromMap: only the first non-null value in iteration order is
   * converted, and null is returned when there is none.
   */
  private IPolicy getPolicyFromMap(Map<String, String> docMap) throws PolicyManagerException {

    if (docMap != null) {
      for (String docKey : docMap.keySet()) {
        String docStr = docMap.get(docKey);
        if (docStr != null) {
          return PolicyMgrUtil.convertStrToPolicy(docStr, true);
        }
      }
    }

    return null;
  }

  /**
   * Policy counterpart of getATListFromMap, shared by every multi-policy search; null values are
   * skipped and a null map yields an empty list.
   */
  private List<IPolicy> getPolicyListFromMap(Map<String, String> docMap)
      throws PolicyManagerException {


    String docStr = null;
    List<IPolicy> polList = new ArrayList<IPolicy>();

    if (docMap != null) {
      for (String docKey : docMap.keySet()) {
        docStr = docMap.get(docKey);
        if (docStr != null) {
          polList.add(PolicyMgrUtil.convertStrToPolicy(docStr, true));
        }
      }
    }
    return polList;
  }

  /**
   * No catch here, so both runtime and checked exceptions from the lookup or the conversion reach
   * the caller without extra logging.
   */
  @Override
  public List<String> getAssertionTemplatesAsString(String path) throws PolicyManagerException {
    LOGGER.entering(CLASSNAME, "getAssertionTemplatesAsString");
    try {
      List<IAssertionTemplate> atList = getAssertionTemplates(path);
      return PolicyMgrUtil.convertATsToStrs(atList);

    } finally {
      LOGGER.exiting(CLASSNAME, "getAssertionTemplatesAsString");
    }
  }

  /**
   * A RuntimeException is logged as a warning and rethrown unchanged. A PolicyManagerException
   * passes through without that log. Most string wrappers below follow this pattern.
   */
  @Override
  public List<String> getAssertionTemplatesAsStringByCategory(String path, String category)
    throws PolicyManagerException {
    LOGGER.entering(CLASSNAME, "getAssertionTemplatesAsStringByCategory");
    try {
      List<IAssertionTemplate> atList = getAssertionTemplatesByCategory(path, category);
      return PolicyMgrUtil.convertATsToStrs(atList);
    } catch (RuntimeException re) {
      PMMessageLogger.warningException(re);
      throw re;
    } finally {
      LOGGER.exiting(CLASSNAME, "getAssertionTemplatesAsStringByCategory");
    }
  }

  /**
   * A null QName reaches getAssertionTemplatesByQNameAndAttachTo, which answers with an empty
   * list, so the converted result is then the conversion of an empty list.
   */
  @Override
  public List<String> getAssertionTemplatesAsStringByQNameAndAttachTo(QName assertionQName,
                                                                      String attachTo)
    throws PolicyManagerException {
    LOGGER.entering(CLASSNAME, "getAssertionTemplatesAsStringByQNameAndAttachTo");

    try {
      List<IAssertionTemplate> atList =
        getAssertionTemplatesByQNameAndAttachTo(assertionQName, attachTo);
      List<String> atStrs = PolicyMgrUtil.convertATsToStrs(atList);
      LOGGER.exiting(CLASSNAME, "getAssertionTemplatesAsStringByQNameAndAttachTo");
      return atStrs;
    } catch (RuntimeException re) {
      PMMessageLogger.warningException(re);
      throw re;
    } finally {
      LOGGER.exiting(CLASSNAME, "getAssertionTemplatesAsStringByQNameAndAttachTo");
    }
  }

  /**
   * Only a null category short-circuits to an empty list. An empty or blank category is still
   * searched, unlike getPoliciesByCategory, which also rejects blank values.
   */
  public List<IAssertionTemplate> getAssertionTemplatesByCategory(String path, String category)
    throws PolicyManagerException {
    LOGGER.entering(CLASSNAME, "getAssertionTemplatesByCategory()");

    if (null == category) {
      return new ArrayList<IAssertionTemplate>();
    } else {
      Map<String, String> docMap = null;

      try {
        // AND of the template type and path criterion with an exact category match, so both
        // conditions must hold.
        SearchExpression expression =
          new SearchExpression(SearchExpression.Operator.AND)
          .add(new SearchCriterion(SearchConstants.DOCUMENT_TYPE_ASSERTIONTEMPLATES,
                                   true, path, null))
          .add(new SearchCriterion(ISimpleAssertion.categoryAttrQName,
                                   SearchCriterion.Comparator.EQUALS, category));


        docMap = retrieveDocuments(expression.getString(), new HashMap<String, String>());


      } catch (Exception e) {
        PMMessageLogger.apiSevereGetAssertionTemplateFailed(new Object[] { path, category },
                                                            e);
        // Wrapped without a specific error code, unlike the name and path lookups, which use
        // WSM-02000.
        throw new PolicyManagerException(e);
      }

      List<IAssertionTemplate> atList = getATListFromMap(docMap);
      LOGGER.exiting(CLASSNAME, "getAssertionTemplatesByCategory()");
      return atList;
    }
  }

  /**
   * A null QName returns an empty list without touching the repository.
   */
  public List<IAssertionTemplate> getAssertionTemplatesByQNameAndAttachTo(QName assertionQName,
                                                                          String attachTo)
    throws PolicyManagerException {

    LOGGER.entering(CLASSNAME, "getAssertionTemplatesByQNameAndAppliesTo");
    if (null == assertionQName) {
      return new ArrayList<IAssertionTemplate>();
    } else {
      Map<String, String> docMap = null;

      try {
        // The type criterion has a null path, so templates are matched regardless of location. The
        // QName criterion with a null sub-expression is ANDed with it.
        SearchExpression expression =
          new SearchExpression(SearchExpression.Operator.AND)
          .add(new SearchCriterion(SearchConstants.DOCUMENT_TYPE_ASSERTIONTEMPLATES,
                                   true, null, null))
          .add(new SearchCriterion(assertionQName, (SearchExpression) null));

        // The attach-to criterion is added only for a non-empty value, and the value is trimmed.
        // For example, " service " matches "service". A string of only spaces passes isEmpty and
        // becomes a match on the empty string.
        if (attachTo != null && !attachTo.isEmpty()) {
          expression.add(new SearchCriterion(ISimpleAssertion.attachToAttrQName,
                                             SearchCriterion.Comparator.EQUALS, attachTo.trim()));
        }

        docMap = retrieveDocuments(expression.getString(), new HashMap<String, String>());


      } catch (Exception e) {
        // The failure log records only the namespace URI of the QName together with attachTo.
        PMMessageLogger
          .apiSevereGetAssertionTemplateFailed(new Object[] { assertionQName.getNamespaceURI(),
                                                              attachTo }, e);
        throw new PolicyManagerException(e);
      }
      LOGGER.exiting(CLASSNAME, "getAssertionTemplatesByQNameAndAttachTo()");
      return getATListFromMap(docMap);
    }
  }

  /**
   * Names are checked with isNameValid. For example, "tmpl%" contains '%' and is rejected with
   * WSM-02103 before any retrieval.
   */
  public IAssertionTemplate getAssertionTemplateVersion(String assertionTemplateName, long version)
    throws PolicyManagerException {

    LOGGER.entering(CLASSNAME, "getAssertionTemplateVersion");
    if (!isNameValid(assertionTemplateName)) {
      throw new PolicyManagerException("WSM-02103");

    }
    IAssertionTemplate result = null;

    try {
      Map<String, String> flagMap = new HashMap<String, String>();
      // version-info is set on the map passed straight to retrieveDocumentVersions. This call
      // bypasses retrieveDocuments, so subject-count is not sent.
      flagMap.put("version-info", "true");

      SearchExpression expression = new SearchExpression();
      expression.add(new SearchCriterion(SearchConstants.DOCUMENT_TYPE_ASSERTIONTEMPLATES,
                                         assertionTemplateName));
      // The result map is keyed by the query string, so the same expression is rendered again to
      // look up its entry; both renderings must match or the lookup finds nothing.
      Map<String, Set<String>> atMap =
        docManager.retrieveDocumentVersions(expression.getString(), flagMap);
      Collection<String> assertionTemplates = atMap.get(expression.getString());
      if (null != assertionTemplates) {
        // Each stored version is converted until one whose version number equals the requested one
        // is found. Example: asking for 3 among versions 1, 2 and 3 stops at the third. With no
        // match, or none carrying version info, the result is null.
        for (String atStr : assertionTemplates) {
          IAssertionTemplate assertionTemplate = PolicyMgrUtil.convertStrToAT(atStr, true);
          IVersionInfo versionInfo = assertionTemplate.getVersionInfo();
          if (null != versionInfo && versionInfo.getVersion() == version) {
            result = assertionTemplate;
            break;
          }
        }
      }

      return result;
    } catch (Exception e) {
      PMMessageLogger
        .apiSevereGetAssertionTemplateVersionFailed(assertionTemplateName, version, e);
      // Conversion sits inside the try here, so parse failures are also reported as WSM-02109 with
      // the version and the name.
      throw new PolicyManagerException("WSM-02109",
                                       new Object[] { version, assertionTemplateName }, e);
    }
  }

  /**
   * Serializes whatever the version lookup returns, including the null produced when no version
   * matched; the exit trace runs in finally.
   */
  @Override
  public String getAssertionTemplateVersionAsString(String assertionTemplateName, long version)
    throws PolicyManagerException {
    LOGGER.entering(CLASSNAME, "getAssertionTemplateVersionAsString");
    try {
      IAssertionTemplate at = getAssertionTemplateVersion(assertionTemplateName, version);
      return PolicyMgrUtil.convertATToStr(at);
    } finally {
      LOGGER.exiting(CLASSNAME, "getAssertionTemplateVersionAsString");
    }

  }

  public List<IAssertionTemplate> getAssertionTemplateVersionHistory(String templateName)
    throws PolicyManagerException {

    LOGGER.entering(CLASSNAME, "getAssertionTemplateVersionHistory");
    if (!isNameValid(templateName)) {
      throw new PolicyManagerException("WSM-02103");
    }

    List<IAssertionTemplate> atList = new ArrayList<IAssertionTemplate>();
    Map<String, Set<String>> atMap = null;

    // The criterion and the flag map are built outside the try, so only the retrieval call's
    // exceptions are logged and wrapped.
    SearchCriterion criterion =
      new SearchCriterion(SearchConstants.DOCUMENT_TYPE_ASSERTIONTEMPLATES, templateName);

    Map<String, String> flagMap = new HashMap<String, String>();
    flagMap.put("version-info", "true");

    try {
      // Every version of the template, as for policies.
      atMap =
        docManager.retrieveDocumentVersions(new SearchExpression().add(criterion).getString(), flagMap);
    } catch (Exception e) {
      PMMessageLogger.apiSevereGetAssertionTemplateFailed(new Object[] { templateName }, e);
      // Wrapped without a specific code; conversion errors in the loop below are outside this try
      // and propagate directly.
      throw new PolicyManagerException(e);

    }

    // Every returned version is converted; a template that is not found (null set) has none. The
    // order follows the sets' iteration, not version number.
    for (Set<String> atStrs : atMap.values()) {
      if (atStrs != null) {
        for (String atStr : atStrs) {
          atList.add(PolicyMgrUtil.convertStrToAT(atStr, true));
        }
      }
    }

    LOGGER.exiting(CLASSNAME, "getAssertionTemplateVersionHistory");
    return atList;
  }

  /**
   * Exceptions are neither logged nor wrapped here; only the exiting trace runs in finally.
   */
  @Override
  public List<String> getAssertionTemplateVersionHistoryAsString(String templateName)
    throws PolicyManagerException {
    LOGGER.entering(CLASSNAME, "getAssertionTemplateVersionHistoryAsString");
    try {
      List<IAssertionTemplate> atList = getAssertionTemplateVersionHistory(templateName);
      return PolicyMgrUtil.convertATsToStrs(atList);
    } finally {
      LOGGER.exiting(CLASSNAME, "getAssertionTemplateVersionHistoryAsString");
    }

  }



  /**
   * The transaction check runs before name validation. With no transaction support even a blank
   * name returns null, not WSM-02112.
   */
  public IPolicyAttachment getAttachment(String attachmentName) throws PolicyManagerException {
    /* If transactions are not supported the calls to the meta-data service are
     * bypassed and a null is returned.
     */
    if (!areTransactionsSupported())
      return null;

    LOGGER.entering(CLASSNAME, "getAttachment");
    IPolicyAttachment polAttachment = null;
    if (null == attachmentName || attachmentName.trim().length() <= 0) {
      throw new PolicyManagerException("WSM-02112");
    }
    Map<String, String> docMap = null;
    try {
      // Exact-name criterion for policy attachments. The flag map starts with one entry, and
      // retrieveDocuments copies it and adds its own two.
      SearchCriterion criterion =
        new SearchCriterion(SearchConstants.DOCUMENT_TYPE_POLICYATTACHMENTS, attachmentName);
      HashMap<String, String> flagMap = new HashMap<String, String>(1);
      // do not skip the internal policy attachments
      flagMap.put("skip-internal-doc", "false");
      docMap =
        retrieveDocuments(new SearchExpression().add(criterion).getString(), flagMap);
    } catch (Exception e) {
      // Details go to the log only at FINE, but WSM-02130 is always thrown.
      // getAttachmentByPolicyName depends on this code to turn a retrieval failure into a null
      // result.
      if (LOGGER.isLoggable(Level.FINE)) {
        LOGGER.log(Level.FINE, "cannot retrieve policy attachment " + attachmentName);
        LOGGER.log(Level.FINE, "", e);
      }
      throw new PolicyManagerException("WSM-02130", new Object[] { attachmentName }, e);
    }
    String docStr = null;
    // Keeps the first non-null value in iteration order. If all values are null or the map is
    // empty, docStr stays null and no attachment is built.
    if (docMap != null) {
      for (String docKey : docMap.keySet()) {
        docStr = docMap.get(docKey);
        if (docStr != null) {
          break;
        }
      }
    }


    if (docStr != null) {
      polAttachment = PolicyMgrUtil.convertStrToPolicyAttachment(docStr);
    }
    LOGGER.exiting(CLASSNAME, "getAttachment");
    return polAttachment;

  }

  /**
   * Returns null directly when transactions are unsupported, so no serialization of a null
   * attachment is attempted.
   */
  @Override
  public String getAttachmentAsString(String attachmentName) throws PolicyManagerException {
    LOGGER.entering(CLASSNAME, "getAttachmentAsString");
    try {
      /*
       * If transactions are not supported the calls to the meta-data service are
       * bypassed and a null is returned.
       */
      if (!areTransactionsSupported())
        return null;

      // getAttachment repeats the transaction check, so the repository flag is queried twice per
      // call.
      IPolicyAttachment pa = getAttachment(attachmentName);
      return PolicyMgrUtil.convertPolicyAttachmentToStr(pa);
    } catch (RuntimeException re) {
      if (LOGGER.isLoggable(Level.FINE)) {
        LOGGER.log(Level.FINE, "cannot retrieve object(s) due to Java RuntimeException");
        LOGGER.log(Level.FINE, "", re);
      }
      throw re;
    } finally {
      LOGGER.exiting(CLASSNAME, "getAttachmentAsString");
    }
  }

  /**
   * Same shape as getAttachmentAsString, but resolves through getAttachmentByPolicyName, which
   * maps WSM-02130 to null.
   */
  @Override
  public String getAttachmentAsStringByPolicyName(String policyName)
    throws PolicyManagerException {
    LOGGER.entering(CLASSNAME, "getAttachmentAsStringByPolicyName");
    try {
      /*
       * If transactions are not supported the calls to the meta-data service are
       * bypassed and a null is returned.
       */
      if (!areTransactionsSupported())
        return null;

      IPolicyAttachment pa = getAttachmentByPolicyName(policyName);
      return PolicyMgrUtil.convertPolicyAttachmentToStr(pa);
    } catch (RuntimeException re) {
      if (LOGGER.isLoggable(Level.FINE)) {
        LOGGER.log(Level.FINE, "cannot retrieve object(s) due to Java RuntimeException");
        LOGGER.log(Level.FINE, "", re);
      }
      throw re;
    } finally {
      LOGGER.exiting(CLASSNAME, "getAttachmentAsStringByPolicyName");
    }
  }

  /**
   * The policy name is used directly as the attachment name. A retrieval failure (WSM-02130)
   * becomes null, while other codes propagate; for example, an empty name still throws WSM-02112
   * from getAttachment.
   */
  public IPolicyAttachment getAttachmentByPolicyName(String policyName)
    throws PolicyManagerException {

    /*
     * If transactions are not supported the calls to the meta-data service are
     * bypassed and a null is returned.
     */
    if (!areTransactionsSupported())
      return null;

    try {
      return getAttachment(policyName);
    } catch (PolicyManagerException pme) {
      if ("WSM-02130".equals(pme.getErrorCode())) {
        return null;
      } else {
        throw pme;
      }
    }
  }

  /**
   * With no transaction support this returns null, not an empty list, so callers must handle both.
   * A null or empty policyId searches by path alone.
   */
  public List<IPolicyAttachment> getAttachments(String path, String policyId)
    throws PolicyManagerException {
    /*
     * If transactions are not supported the calls to the meta-data service are
     * bypassed and a null is returned.
     */
    if (!areTransactionsSupported())
      return null;

    LOGGER.entering(CLASSNAME, "getAttachments");
    Map<String, String> docMap = null;
    List<IPolicyAttachment> attachments = new ArrayList<IPolicyAttachment>();

    try {
      SearchExpression expression =
        new SearchExpression(SearchExpression.Operator.AND)
        .add(new SearchCriterion(SearchConstants.DOCUMENT_TYPE_POLICYATTACHMENTS, true,
                                 path, null));

      // Adds an exact id match to the AND only when an id is given, narrowing the path search to
      // attachments whose id attribute equals it.
      if (null != policyId && (!policyId.isEmpty())) {
        expression.add(new SearchCriterion(IPolicy.idAttrQName, SearchCriterion.Comparator.EQUALS,
                                           policyId));
      }

      // do not skip the internal policy attachments
      Map<String, String> flagMap = new HashMap<String, String>(1);
      flagMap.put("skip-internal-doc", "false");

      docMap = retrieveDocuments(expression.getString(), flagMap);

    } catch (Exception e) {
      if (LOGGER.isLoggable(Level.FINE)) {
        LOGGER.log(Level.FINE,
                   "cannot retrieve policy attachment " + policyId + " in path " + path);
        LOGGER.log(Level.FINE, "", e);
      }
      // Reported as WSM-02130 with only the policy id as the argument, although the failure may
      // concern the path.
      throw new PolicyManagerException("WSM-02130", new Object[] { policyId }, e);
    }

    // Every non-null value becomes an attachment, in the map's iteration order; null values are
    // skipped.
    String docStr = null;
    if (docMap != null) {
      for (String docKey : docMap.keySet()) {
        docStr = docMap.get(docKey);
        if (docStr != null) {
          attachments.add(PolicyMgrUtil.convertStrToPolicyAttachment(docStr));
        }
      }
    }

    LOGGER.exiting(CLASSNAME, "getAttachments");
    return attachments;
  }

  /**
   * Returns null when transactions are unsupported, matching getAttachments, instead of converting
   * an empty list.
   */
  @Override
  public List<String> getAttachmentsAsString(String path, String policyId)
    throws PolicyManagerException {
    LOGGER.entering(CLASSNAME, "getAttachmentsAsString");
    try {
      /*
       * If transactions are not supported the calls to the meta-data service are
       * bypassed and a null is returned.
       */
      if (!areTransactionsSupported())
        return null;

      List<IPolicyAttachment> paList = getAttachments(path, policyId);
      return PolicyMgrUtil.convertPolicyAttachmentsToStrs(paList);
    } catch (RuntimeException re) {
      if (LOGGER.isLoggable(Level.FINE)) {
        LOGGER.log(Level.FINE, "cannot retrieve object(s) due to Java RuntimeException");
        LOGGER.log(Level.FINE, "", re);
      }
      throw re;
    } finally {
      LOGGER.exiting(CLASSNAME, "getAttachmentsAsString");
    }
  }

  /**
   * Same as getPoliciesByID with no id, so the search is by type and path only and returns every
   * matching policy.
   */
  public List<IPolicy> getPolicies(String path) throws PolicyManagerException {
    LOGGER.entering(CLASSNAME, "getPolicies");
    return getPoliciesByID(path, null);
  }

  @Override
  public List<String> getPoliciesAsString(String path) throws PolicyManagerException {
    LOGGER.entering(CLASSNAME, "getPoliciesAsString");
    try {
      List<IPolicy> pols = getPolicies(path);
      return PolicyMgrUtil.convertPoliciesToStrs(pols);
    } catch (RuntimeException re) {
      PMMessageLogger.warningException(re);
      throw re;
    } finally {
      LOGGER.exiting(CLASSNAME, "getPoliciesAsString");
    }
  }

  /**
   * attach-to values are intersected and searched by getPoliciesByAttachTo; a null or empty list
   * yields an empty list before any search.
   */
  @Override
  public List<String> getPoliciesAsStringByAttachTo(String path, List<String> attachToList)
    throws PolicyManagerException {
    LOGGER.entering(CLASSNAME, "getPoliciesAsStringByAttachTo");
    try {
      List<IPolicy> pols = getPoliciesByAttachTo(path, attachToList);
      return PolicyMgrUtil.convertPoliciesToStrs(pols);
    } catch (RuntimeException re) {
      PMMessageLogger.warningException(re);
      throw re;
    } finally {
      LOGGER.exiting(CLASSNAME, "getPoliciesAsStringByAttachTo");
    }
  }

  @Override
  public List<String> getPoliciesAsStringByCategory(String path, String category)
    throws PolicyManagerException {
    LOGGER.entering(CLASSNAME, "getPoliciesAsStringByCategory");
    try {
      List<IPolicy> pols = getPoliciesByCategory(path, category);
      return PolicyMgrUtil.convertPoliciesToStrs(pols);
    } catch (RuntimeException re) {
      PMMessageLogger.warningException(re);
      throw re;
    } finally {
      LOGGER.exiting(CLASSNAME, "getPoliciesAsStringByCategory");
    }
  }

  @Override
  public List<String> getPoliciesAsStringByCategoryAndAttachTo(String path, String category,
                                                               List<String> attachToList)
    throws PolicyManagerException {
    LOGGER.entering(CLASSNAME, "getPoliciesAsStringByCategoryAndAttachTo");
    try {
      List<IPolicy> pols = getPoliciesByCategoryAndAttachTo(path, category, attachToList);
      return PolicyMgrUtil.convertPoliciesToStrs(pols);
    } catch (RuntimeException re) {
      PMMessageLogger.warningException(re);
      throw re;
    } finally {
      LOGGER.exiting(CLASSNAME, "getPoliciesAsStringByCategoryAndAttachTo");
    }
  }

  /**
   * An empty or null policyID widens the search to every policy under the path, so this can return
   * many policies.
   */
  @Override
  public List<String> getPoliciesAsStringByID(String path, String policyID)
    throws PolicyManagerException {
    LOGGER.entering(CLASSNAME, "getPoliciesAsStringByID");
    try {
      List<IPolicy> pols = getPoliciesByID(path, policyID);
      return PolicyMgrUtil.convertPoliciesToStrs(pols);
    } catch (RuntimeException re) {
      PMMessageLogger.warningException(re);
      throw re;
    } finally {
      LOGGER.exiting(CLASSNAME, "getPoliciesAsStringByID");
    }
  }

  /**
   * The string references are parsed first, and a parse failure reaches the caller. References
   * that resolve to no policy are dropped, so the output can be shorter than the input and is not
   * aligned to it by index.
   */
  @Override
  public List<String> getPoliciesAsStringByPolicyReferences(List<String> polRefs,
                                                            boolean includeConfigs)
    throws PolicyManagerException {
    LOGGER.entering(CLASSNAME, "getPoliciesAsStringByPolicyReferences");
    try {
      List<IPolicyReference> polRefsList = PolicyMgrUtil.convertStrsToPolRefs(polRefs);
      List<IPolicy> pols = getPoliciesByPolicyReferenceList(polRefsList);
      return PolicyMgrUtil.convertPoliciesToStrs(pols);
    } catch (RuntimeException re) {
      PMMessageLogger.warningException(re);
      throw re;
    } finally {
      LOGGER.exiting(CLASSNAME, "getPoliciesAsStringByPolicyReferences");
    }
  }

  /**
   * Keys are produced by serializing the parsed reference again, not taken from the input strings.
   * References that are invalid or unresolved have no entry. The map is pre-sized to the number of
   * resolved policies.
   */
  @Override
  public Map<String, String> getPoliciesAsStringByPolicyReferencesMap(List<String> polRefs,
                                                                      boolean includeConfigs)
    throws PolicyManagerException {
    LOGGER.entering(CLASSNAME, "getPoliciesAsStringByPolicyReferencesMap");
    try {

      List<IPolicyReference> polRefsList = PolicyMgrUtil.convertStrsToPolRefs(polRefs);
      Map<IPolicyReference, IPolicy> polRefToPolMap =
        getPoliciesByPolicyReferenceMap(polRefsList);

      Map<String, String> polRefToPolStrMap = new HashMap<String, String>(polRefToPolMap.size());
      for (Map.Entry<IPolicyReference, IPolicy> entry : polRefToPolMap.entrySet()) {

        String polRef = PolicyMgrUtil.convertPolRefToStr(entry.getKey());
        String pol = PolicyMgrUtil.convertPolicyToStr(entry.getValue());
        polRefToPolStrMap.put(polRef, pol);
      }

      return polRefToPolStrMap;

    } catch (RuntimeException re) {
      PMMessageLogger.warningException(re);
      throw re;
    } finally {
      LOGGER.exiting(CLASSNAME, "getPoliciesAsStringByPolicyReferencesMap");
    }
  }

  /**
   * A null status yields an empty list without searching; otherwise the status is matched by its
   * toString form.
   */
  @Override
  public List<String> getPoliciesAsStringByPolicyStatus(String path, IPolicy.STATUS status)
    throws PolicyManagerException {
    LOGGER.entering(CLASSNAME, "getPoliciesAsStringByPolicyStatus");
    try {
      List<IPolicy> pols = getPoliciesByPolicyStatus(path, status);
      return PolicyMgrUtil.convertPoliciesToStrs(pols);
    } catch (RuntimeException re) {
      PMMessageLogger.warningException(re);
      throw re;
    } finally {
      LOGGER.exiting(CLASSNAME, "getPoliciesAsStringByPolicyStatus");
    }
  }

  /**
   * Two-stage resolution: usage references for the pattern, then one getPolicy call per reference,
   * each a separate repository query.
   */
  @Override
  public List<String> getPoliciesAsStringForResource(String resourcePattern)
    throws PolicyManagerException {
    LOGGER.entering(CLASSNAME, "getPoliciesAsStringForResource");
    try {
      List<IPolicy> pols = getPoliciesForResource(resourcePattern);
      return PolicyMgrUtil.convertPoliciesToStrs(pols);
    } catch (RuntimeException re) {
      PMMessageLogger.warningException(re);
      throw re;
    } finally {
      LOGGER.exiting(CLASSNAME, "getPoliciesAsStringForResource");
    }
  }

  /**
   * AND of the type and path criterion with the assertion QName criterion, plus an optional
   * trimmed attach-to match added only for a non-empty value.
   */
  public List<IPolicy> getPoliciesByAssertionQNameAndAttachTo(String path,
                                                              QName assertionQName,
                                                              String attachTo)
    throws PolicyManagerException {
    LOGGER.entering(CLASSNAME, "getPoliciesByAssertionQNameAndAttachTo");
    Map<String, String> docMap = null;

    try {
      SearchExpression expression =
        new SearchExpression(SearchExpression.Operator.AND)
        .add(new SearchCriterion(SearchConstants.DOCUMENT_TYPE_POLICIES, true, path,
                                 null))
        .add(new SearchCriterion(assertionQName, (SearchExpression) null));


      if (attachTo != null && !attachTo.isEmpty()) {
        expression.add(new SearchCriterion(ISimpleAssertion.attachToAttrQName,
                                           SearchCriterion.Comparator.EQUALS, attachTo.trim()));
      }

      docMap = retrieveDocuments(expression.getString(), new HashMap<String, String>());


    } catch (Exception e) {
      PMMessageLogger.apiSevereGetPoliciesFailed(e);
      throw new PolicyManagerException(e);
    }
    // Conversion runs after the try, so conversion errors are not logged by
    // apiSevereGetPoliciesFailed.
    return getPolicyListFromMap(docMap);
  }

  /**
   * A null or empty attach-to list yields an empty list without any search.
   */
  public List<IPolicy> getPoliciesByAttachTo(String path, List<String> attachToList)
    throws PolicyManagerException {
    LOGGER.entering(CLASSNAME, "getPoliciesByAttachTo");
    if (null == attachToList || attachToList.size() <= 0) {
      return new ArrayList<IPolicy>();
    } else {
      Set<String> intersectedAttachToCombinations = null;
      try {

        // A model error while combining the attach-to values becomes WSM-02105. Runtime errors are
        // logged with the input list and rethrown unchanged.
        intersectedAttachToCombinations = PolicyUtil.getIntersectionOfAttachTos(attachToList);
      } catch (PolicyModelException pme) {
        PMMessageLogger.apiSevereGetAttachToCombinationsFailed(attachToList, pme);
        throw new PolicyManagerException("WSM-02105", pme);
      } catch (RuntimeException e) {
        PMMessageLogger.apiWarningRuntimeException(new Object[] { attachToList }, e);
        throw e;
      }

      List<IPolicy> policies = new ArrayList<IPolicy>();

      Map<String, String> docMap = null;

      try {
        SearchExpression expression =
          new SearchExpression(SearchExpression.Operator.AND)
          .add(new SearchCriterion(SearchConstants.DOCUMENT_TYPE_POLICIES, true, path,
                                   null));

        // One exact-match criterion per combination goes into a child expression with the default
        // operator. That child is nested as a single criterion and ANDed with the type and path
        // criterion.
        SearchExpression childExpression = new SearchExpression();
        for (String attachTo : intersectedAttachToCombinations) {
          childExpression.add(new SearchCriterion(ISimpleAssertion.attachToAttrQName,
                                                  SearchCriterion.Comparator.EQUALS,
                                                  attachTo));
        }

        expression.add(new SearchCriterion(childExpression));

        docMap = retrieveDocuments(expression.getString(), new HashMap<String, String>());


        policies = getPolicyListFromMap(docMap);
      } catch (RuntimeException e) {
        PMMessageLogger.apiWarningRuntimeException(new Object[] { attachToList }, e);
        throw e;
      } catch (Exception e) {
        PMMessageLogger.apiSevereGetPoliciesFailed(e);
        throw new PolicyManagerException(e);
      }
      LOGGER.exiting(CLASSNAME, "getPoliciesByAttachTo");
      return policies;
    }
  }

  /**
   * A null or blank category, such as "  ", returns an empty LinkedList without searching.
   */
  public List<IPolicy> getPoliciesByCategory(String path, String category)
    throws PolicyManagerException {
    LOGGER.entering(CLASSNAME, "getPoliciesByCategory");
    if (null == category || category.trim().length() <= 0) {
      return new LinkedList<IPolicy>();
    } else {

      Map<String, String> docMap = null;
      List<IPolicy> policies = new ArrayList<IPolicy>();
      try {
        SearchExpression expression =
          new SearchExpression(SearchExpression.Operator.AND)
          .add(new SearchCriterion(SearchConstants.DOCUMENT_TYPE_POLICIES, true, path,
                                   null))
          .add(new SearchCriterion(ISimpleAssertion.categoryAttrQName,
                                   SearchCriterion.Comparator.EQUALS, category));

        docMap = retrieveDocuments(expression.getString(), new HashMap<String, String>());


      } catch (Exception e) {
        PMMessageLogger.apiSevereGetPoliciesFailed(e);
        throw new PolicyManagerException(e);
      }

      policies = getPolicyListFromMap(docMap);
      LOGGER.exiting(CLASSNAME, "getPoliciesByCategory");
      return policies;

    }
  }

  /**
   * Returns an empty list for a null or empty category or a null list. The category is not
   * trimmed, so " " is searched, and an empty list is passed on to the intersection.
   */
  public List<IPolicy> getPoliciesByCategoryAndAttachTo(String path, String category,
                                                        List<String> attachToList)
    throws PolicyManagerException {

    LOGGER.entering(CLASSNAME, "getPoliciesByCategoryAndAttachTo");
    if (null == category || (category.length() <= 0) || (null == attachToList)) {
      return new ArrayList<IPolicy>();
    } else {
      Set<String> intersectedAttachToCombinations = null;
      Map<String, String> docMap = null;
      try {

        intersectedAttachToCombinations = PolicyUtil.getIntersectionOfAttachTos(attachToList);

      } catch (PolicyModelException pme) {
        PMMessageLogger.apiSevereGetAttachToCombinationsFailed(attachToList, pme);
        throw new PolicyManagerException("WSM-02105", pme);
      } catch (RuntimeException e) {
        PMMessageLogger.apiWarningRuntimeException(new Object[] { category, attachToList }, e);
        throw e;
      }

      try {
        // The inner handler catches every exception, runtime ones included, and wraps it. The
        // outer handler then logs that wrapped exception again and rethrows it, so one failure
        // produces two log entries.
        try {
          SearchExpression expression =
            new SearchExpression(SearchExpression.Operator.AND)
            .add(new SearchCriterion(SearchConstants.DOCUMENT_TYPE_POLICIES, true, path,
                                     null))
            .add(new SearchCriterion(ISimpleAssertion.categoryAttrQName,
                                     SearchCriterion.Comparator.EQUALS, category));


          // The attach-to combinations are nested as one child criterion, which is ANDed with the
          // type, path and category criteria.
          SearchExpression childExpression = new SearchExpression();
          for (String attachTo : intersectedAttachToCombinations) {
            childExpression.add(new SearchCriterion(ISimpleAssertion.attachToAttrQName,
                                                    SearchCriterion.Comparator.EQUALS,
                                                    attachTo));
          }

          expression.add(new SearchCriterion(childExpression));



          docMap = retrieveDocuments(expression.getString(), new HashMap<String, String>());


          return getPolicyListFromMap(docMap);
        } catch (Exception e) {
          PMMessageLogger.apiSevereGetPoliciesFailed(e);
          throw new PolicyManagerException(e);
        }
      } catch (PolicyManagerException pme) {
        PMMessageLogger.apiSevereGetPoliciesFailed(pme);
        throw pme;
      } catch (RuntimeException e) {
        PMMessageLogger.apiWarningRuntimeException(new Object[] { category, attachToList }, e);
        throw e;
      }
    }
  }

  /**
   * AND of the type and path criterion, with an exact id match added only when policyID is
   * non-empty. Conversion happens inside the try, so its errors are also wrapped.
   */
  public List<IPolicy> getPoliciesByID(String path, String policyID)
    throws PolicyManagerException {
    LOGGER.entering(CLASSNAME, "getPolicyByName()");
    List<IPolicy> policies = new ArrayList<IPolicy>();
    Map<String, String> docMap = null;

    try {
      SearchExpression expression =
        new SearchExpression(SearchExpression.Operator.AND)
        .add(new SearchCriterion(SearchConstants.DOCUMENT_TYPE_POLICIES, true, path,
                                 null));


      if (null != policyID && (!policyID.isEmpty())) {
        expression.add(new SearchCriterion(IPolicy.idAttrQName, SearchCriterion.Comparator.EQUALS,
                                           policyID));
      }

      docMap = retrieveDocuments(expression.getString(), new HashMap<String, String>());
      policies = getPolicyListFromMap(docMap);
    } catch (Exception e) {
      PMMessageLogger.apiSevereGetPoliciesFailed(e);
      throw new PolicyManagerException(e);
    }
    LOGGER.exiting(CLASSNAME, "getPolicyByName()");
    return policies;

  }

  /**
   * A null or empty list yields an empty list. Each reference is resolved by its own getPolicy
   * call, and unresolved ones are skipped. A URI that fails isNameValid makes getPolicy throw
   * WSM-02102, which aborts the whole list.
   */
  public List<IPolicy> getPoliciesByPolicyReferenceList(List<IPolicyReference> polrefList)
    throws PolicyManagerException {
    LOGGER.entering(CLASSNAME, "getPoliciesByPolicyReferenceList");
    List<IPolicy> polList = new LinkedList();

    if (null == polrefList || polrefList.size() <= 0) {
      return polList;
    }

    IPolicy pol = null;
    for (IPolicyReference polRef : polrefList) {
      pol = getPolicy(polRef.getPolicyURI());
      if (null != pol) {
        polList.add(pol);
      }
    }
    LOGGER.exiting(CLASSNAME, "getPoliciesByPolicyReferenceList");
    return polList;
  }

  /**
   * Unlike the list variant, null references and invalid URIs are skipped, and WSM-02106 from a
   * lookup is logged at FINEST and skipped. Any other error code aborts the loop. Example: [a,
   * x%y, b] resolves at most a and b. Equal references share one map entry.
   */
  public Map<IPolicyReference, IPolicy> getPoliciesByPolicyReferenceMap(List<IPolicyReference> polrefList)
    throws PolicyManagerException {
    LOGGER.entering(CLASSNAME, "getPoliciesByPolicyReferenceMap");
    Map<IPolicyReference, IPolicy> polMap = new HashMap();

    if (null == polrefList || polrefList.size() <= 0) {
      if (LOGGER.isLoggable(Level.FINEST)) {
        LOGGER.finest("polrefList is null or empty");
      }
      return polMap;
    }

    IPolicy pol = null;
    for (IPolicyReference polRef : polrefList) {
      try {
        // isNameValid is checked first so that a URI with '%' or a blank URI is skipped quietly
        // instead of raising WSM-02102 from getPolicy.
        if (null != polRef && isNameValid(polRef.getPolicyURI())) {
          pol = getPolicy(polRef.getPolicyURI());
          if (null != pol) {
            polMap.put(polRef, pol);
          }
        }
      } catch (PolicyManagerException pme) {
        if ("WSM-02106".equals(pme.getErrorCode())) {
          if (LOGGER.isLoggable(Level.FINEST)) {
            LOGGER.finest("Invalid policy ref=" + polRef.getPolicyURI());
          }

        } else {
          throw pme;
        }
      }
    }
    LOGGER.exiting(CLASSNAME, "getPoliciesByPolicyReferenceList");
    return polMap;
  }

  public List<IPolicy> getPoliciesByPolicyReferences(List<IPolicyReference> polRefs,
                                                     boolean includeConfigs)
    throws PolicyManagerException {


    return getPoliciesByPolicyReferenceList(polRefs);
  }



  public Map<IPolicyReference, IPolicy> getPoliciesByPolicyReferencesMap(List<IPolicyReference> polRefs,
                                                                         boolean includeConfigs)
    throws PolicyManagerException {
    return getPoliciesByPolicyReferenceMap(polRefs);
  }

  /**
   * Same result as getPoliciesByPolicyReferenceMap, but a RuntimeException is logged as a warning
   * before it is rethrown.
   */
  public Map<IPolicyReference, IPolicy> getPoliciesByPolicyReferencesMapObj(List<IPolicyReference> polRefs,
                                                                            boolean includeConfigs)
    throws PolicyManagerException {

    LOGGER.entering(CLASSNAME, "getPoliciesByPolicyReferencesMapObj");

    try {

      Map<IPolicyReference, IPolicy> polRefToPolMap =
        getPoliciesByPolicyReferenceMap(polRefs);


      LOGGER.exiting(CLASSNAME, "getPoliciesByPolicyReferencesMapObj");
      return polRefToPolMap;
    } catch (RuntimeException re) {
      PMMessageLogger.warningException(re);
      throw re;
    }
  }

  /**
   * A null status, or one whose string form is blank, yields an empty list. Otherwise the status
   * attribute must equal status.toString().
   */
  public List<IPolicy> getPoliciesByPolicyStatus(String path, IPolicy.STATUS status)
    throws PolicyManagerException {
    LOGGER.entering(CLASSNAME, "getPoliciesByPolicyStatus");

    if (null == status || status.toString().trim().length() <= 0) {
      return new LinkedList<IPolicy>();
    } else {
      List<IPolicy> policies = new ArrayList<IPolicy>();
      Map<String, String> docMap = null;
      try {
        SearchExpression expression =
          new SearchExpression(SearchExpression.Operator.AND)
          .add(new SearchCriterion(SearchConstants.DOCUMENT_TYPE_POLICIES, true, path,
                                   null))
          .add(new SearchCriterion(ISimpleAssertion.statusAttrQName,
                                   SearchCriterion.Comparator.EQUALS, status.toString()));

        docMap = retrieveDocuments(expression.getString(), new HashMap<String, String>());

      } catch (Exception e) {
        PMMessageLogger.apiSevereGetPoliciesFailed(e);
        throw new PolicyManagerException(e);

      }

      policies = getPolicyListFromMap(docMap);
      LOGGER.exiting(CLASSNAME, "getPoliciesByPolicyStatus");
      return policies;

    }
  }

  /**
   * Only smartDigestValue and attachTo are checked for emptiness; either being empty returns an
   * empty list. The other QName and pattern value are used as given.
   */
  public List<IPolicy> getPoliciesBySmartDigestAndAttachTo(String path, QName smartDigest,
                                                           String smartDigestValue,
                                                           QName smartDigests,
                                                           String smartDigestsValue,
                                                           String attachTo)
    throws PolicyManagerException {
    LOGGER.entering(CLASSNAME, "getPoliciesBySmartDigestAndAttachTo");
    if (null == smartDigestValue || smartDigestValue.length() <= 0 || null == attachTo ||
        attachTo.length() <= 0) {
      return new ArrayList<IPolicy>();
    } else {
      List<IPolicy> policies = new ArrayList<IPolicy>();
      Map<String, String> docMap = null;

      try {
        SearchExpression expression =
          new SearchExpression(SearchExpression.Operator.AND)
          .add(new SearchCriterion(SearchConstants.DOCUMENT_TYPE_POLICIES, true, path,
                                   null))
          .add(new SearchCriterion(ISimpleAssertion.attachToAttrQName,
                                   SearchCriterion.Comparator.EQUALS, attachTo));


        // A document matches if the digest attribute equals its value or the digests attribute is
        // like its pattern, combined with the type, path and attach-to criteria by AND.
        SearchExpression childExpression =
          new SearchExpression(SearchExpression.Operator.OR);
        // An OR child expression holding an EQUALS match on the digest attribute and a LIKE match
        // on the digests attribute.
        childExpression.add(new SearchCriterion(smartDigest, SearchCriterion.Comparator.EQUALS,
                                                smartDigestValue))
          .add(new SearchCriterion(smartDigests, SearchCriterion.Comparator.LIKE, smartDigestsValue));

        expression.add(new SearchCriterion(childExpression));



        docMap = retrieveDocuments(expression.getString(), new HashMap<String, String>());


      } catch (Exception e) {
        PMMessageLogger.apiSevereGetPoliciesFailed(e);
        throw new PolicyManagerException(e);
      }
      policies = getPolicyListFromMap(docMap);
      LOGGER.exiting(CLASSNAME, "getPoliciesByCategoryAndAttachTo");
      return policies;
    }
  }

  /**
   * AND of three criteria: type and path, the given attribute equal to smartDigestValue, and
   * attach-to equal to attachTo. Every failure here is reported as WSM-02105.
   */
  public List<IPolicy> getPoliciesBySmartDigestAndAttachTo(String path, QName attrQName,
                                                           String smartDigestValue,
                                                           String attachTo)
    throws PolicyManagerException {
    LOGGER.entering(CLASSNAME, "getPoliciesBySmartDigestAndAttachTo");
    if (null == smartDigestValue || smartDigestValue.length() <= 0 || null == attachTo ||
        attachTo.length() <= 0) {
      return new ArrayList<IPolicy>();
    } else {

      Set<String> attachToCombinations = null;
      Map<String, String> docMap = null;
      SearchExpression expression = null;

      try {


        expression =
            new SearchExpression(SearchExpression.Operator.AND)
          .add(new SearchCriterion(SearchConstants.DOCUMENT_TYPE_POLICIES, true, path,
                                   null))
          .add(new SearchCriterion(attrQName, SearchCriterion.Comparator.EQUALS,
                                   smartDigestValue))
          .add(new SearchCriterion(ISimpleAssertion.attachToAttrQName,
                                   SearchCriterion.Comparator.EQUALS, attachTo));


        docMap = retrieveDocuments(expression.getString(), new HashMap<String, String>());


      } catch (Exception e) {
        PMMessageLogger.apiSevereGetAttachToCombinationsFailed(attachToCombinations, e);
        throw new PolicyManagerException("WSM-02105", e);
      }
      List<IPolicy> policies = getPolicyListFromMap(docMap);
      LOGGER.exiting(CLASSNAME, "getPoliciesByCategoryAndAttachTo");
      return policies;
    }
  }

  /**
   * A blank pattern fails with WSM-02116 from the reference lookup. With no transaction support
   * the reference list is empty, so the result is an empty list.
   */
  public List<IPolicy> getPoliciesForResource(String resourcePattern)
    throws PolicyManagerException {
    List<IPolicyReference> polRefList = getPolicyReferencesForResource(resourcePattern);
    return getPoliciesByPolicyReferenceList(polRefList);
  }

  /**
   * Valid names contain no '%' and are not blank, otherwise WSM-02102 is thrown. Retrieval
   * failures become WSM-02002 with the name. When several documents match, only the first non-null
   * one is returned; no match gives null.
   */
  public IPolicy getPolicy(String policyName) throws PolicyManagerException {

    LOGGER.entering(CLASSNAME, "getPolicy");
    if (!isNameValid(policyName)) {
      throw new PolicyManagerException("WSM-02102");

    }
    Map<String, String> docMap = null;
    try {
      SearchCriterion criterion =
        new SearchCriterion(SearchConstants.DOCUMENT_TYPE_POLICIES, policyName);
      // A fresh empty flag map, so only version-info and subject-count reach the document manager.
      docMap = retrieveDocuments(new SearchExpression().add(criterion).getString(), new HashMap<String, String>());
    } catch (Exception e) {
      PMMessageLogger.apiSevereGetAssertionTemplateFailed(new Object[] { policyName }, e);
      throw new PolicyManagerException("WSM-02002", new Object[] { policyName }, e);
    }

    return getPolicyFromMap(docMap);

  }

  public IPolicy getPolicy(String policyName, boolean getConfig) throws PolicyManagerException {
    return getPolicy(policyName);
  }

  @Override
  public String getPolicyAsString(String policyName) throws PolicyManagerException {
    LOGGER.entering(CLASSNAME, "getPolicyAsString");
    try {
      IPolicy pol = getPolicy(policyName);
      return PolicyMgrUtil.convertPolicyToStr(pol);
    } catch (RuntimeException re) {
      PMMessageLogger.warningException(re);
      throw re;
    } finally {
      LOGGER.exiting(CLASSNAME, "getPolicyAsString");
    }
  }

  /**
   * Resolves through the single-argument getPolicy, so the result is the same as for
   * getPolicyAsString(policyName).
   */
  @Override
  public String getPolicyAsString(String policyName, boolean getConfig)
    throws PolicyManagerException {
    LOGGER.entering(CLASSNAME, "getPolicyAsString");
    try {
      IPolicy pol = getPolicy(policyName);
      return PolicyMgrUtil.convertPolicyToStr(pol);
    } catch (RuntimeException re) {
      PMMessageLogger.warningException(re);
      throw re;
    } finally {
      LOGGER.exiting(CLASSNAME, "getPolicyAsString");
    }
  }

  @Override
  public String getPolicyAsStringByID(String path, String policyID)
    throws PolicyManagerException {
    LOGGER.entering(CLASSNAME, "getPolicyAsStringByID");
    try {
      IPolicy pol = getPolicyByID(path, policyID);
      return PolicyMgrUtil.convertPolicyToStr(pol);
    } catch (RuntimeException re) {
      PMMessageLogger.warningException(re);
      throw re;
    } finally {
      LOGGER.exiting(CLASSNAME, "getPolicyAsStringByID");
    }
  }

  /**
   * The policy name is the normalized path followed by the normalized id. The combined name is
   * then checked by getPolicy, so a '%' in either part fails with WSM-02102.
   */
  public IPolicy getPolicyByID(String path, String policyID) throws PolicyManagerException {
    LOGGER.entering(CLASSNAME, "getPolicyByID()");
    String polName =
      MDSQueryUtil.normalizePathString(path) + MDSQueryUtil.normalizePathString(policyID);
    IPolicy policy = getPolicy(polName);
    LOGGER.exiting(CLASSNAME, "getPolicyByID()");
    return policy;
  }

  @Override
  public List<String> getPolicyReferencesAsStringForResource(String resourcePattern)
    throws PolicyManagerException {
    LOGGER.entering(CLASSNAME, "getPolicyReferencesAsStringForResource");
    try {
      List<IPolicyReference> polRefs = getPolicyReferencesForResource(resourcePattern);
      return PolicyMgrUtil.convertPolRefsToStrs(polRefs);
    } catch (RuntimeException re) {
      PMMessageLogger.warningException(re);
      throw re;
    } finally {
      LOGGER.exiting(CLASSNAME, "getPolicyReferencesAsStringForResource");
    }
  }

  /**
   * Runs one usage lookup per subject string. Results are keyed by that string, and the first
   * failing lookup aborts the whole call.
   */
  @Override
  public Map<String, List<IPolicyReference>> getPolicyReferencesForResource(List<String> policySubject)
    throws PolicyManagerException {

    // Results are keyed by subject string, so duplicate subjects share one entry.
    Map<String, List<IPolicyReference>> retMap = new HashMap(policySubject.size());
    for (String polSubject : policySubject) {
      List<IPolicyReference> polRefs = getPolicyReferencesForResource(polSubject);
      retMap.put(polSubject, polRefs);
    }
    return retMap;
  }

  /**
   * A blank pattern is rejected with WSM-02116 before the transaction check, unlike the attachment
   * queries. With no transaction support the result is an empty list, not null.
   */
  public List<IPolicyReference> getPolicyReferencesForResource(String resourcePattern)
    throws PolicyManagerException {
    LOGGER.entering(CLASSNAME, "getPolicyReferencesForResource");
    List<IPolicyReference> polRefList = new ArrayList<IPolicyReference>();
    if (null == resourcePattern || 0 >= resourcePattern.trim().length()) {
      throw new PolicyManagerException("WSM-02116");
    } else {
      if (!areTransactionsSupported())
        return polRefList;

      Map<String, String> criterionMap = null;

      try {
        // The pattern is split into its terms, and the usage tracker returns a map whose keys are
        // criterion strings.
        criterionMap =
            usageTracker.retrieveDocumentsUsedMap(new ResourcePattern(resourcePattern).getTerms());
      } catch (Exception e) {
        PMMessageLogger.apiSevereGetPolicyRefsFailed(resourcePattern, e);
        throw new PolicyManagerException(e);
      }
      if (criterionMap != null) {

        // Only the keys of the usage map become references: each key is the criterion string of
        // a policy, whose document URI is the policy URI. The values are ignored.
        for (Map.Entry<String, String> entry : criterionMap.entrySet()) {
          try {
            polRefList.add(new PolicyReference(SearchCriterion.fromString(entry.getKey()).getDocumentURI()));
          } catch (ParseException pe) {
            // One unparsable key aborts the whole call, and references collected so far are
            // discarded.
            throw new PolicyManagerException(pe);
          }
        }
      }

      LOGGER.exiting(CLASSNAME, "getPolicyReferencesForResource");
      return polRefList;
    }
  }

  /**
   * Same matching as getAssertionTemplateVersion: the first stored version whose number equals the
   * request, or null. Every failure, including conversion, is wrapped without a code.
   */
  public IPolicy getPolicyVersion(String policyName, long version) throws PolicyManagerException {
    LOGGER.entering(CLASSNAME, "getPolicyVersion");
    if (!isNameValid(policyName)) {
      throw new PolicyManagerException("WSM-02102");

    }
    IPolicy result = null;

    try {
      Map<String, String> flagMap = new HashMap<String, String>();
      flagMap.put("version-info", "true");
      SearchExpression expression = new SearchExpression();
      expression.add(new SearchCriterion(SearchConstants.DOCUMENT_TYPE_POLICIES, policyName));

      Map<String, Set<String>> policyMap =
        docManager.retrieveDocumentVersions(expression.getString(), flagMap);
      // The entry is found by rendering the same expression again; a null entry means no stored
      // versions and leads to a null result.
      Collection<String> policies = policyMap.get(expression.getString());

      if (null != policies) {
        for (String policyStr : policies) {
          IPolicy polObj = PolicyMgrUtil.convertStrToPolicy(policyStr, true);
          IVersionInfo versionInfo = polObj.getVersionInfo();
          if (null != versionInfo && versionInfo.getVersion() == version) {
            result = polObj;
            break;
          }
        }
      }

      return result;
    } catch (Exception e) {
      PMMessageLogger.apiSevereGetPolicyVersionFailed(policyName, version, e);
      throw new PolicyManagerException(e);
    }
  }

  @Override
  public String getPolicyVersionAsString(String policyName, long version)
    throws PolicyManagerException {
    LOGGER.entering(CLASSNAME, "getPolicyVersionAsString");
    try {
      IPolicy pol = getPolicyVersion(policyName, version);
      return PolicyMgrUtil.convertPolicyToStr(pol);
    } catch (RuntimeException re) {
      PMMessageLogger.warningException(re);
      throw re;
    } finally {
      LOGGER.exiting(CLASSNAME, "getPolicyVersionAsString");
    }
  }

  public List<IPolicy> getPolicyVersionHistory(String policyName) throws PolicyManagerException {
    LOGGER.entering(CLASSNAME, "getPolicyVersionHistory");
    if (!isNameValid(policyName)) {
      throw new PolicyManagerException("WSM-02102");

    }


    Map<String, Set<String>> policiesMap = null;

    SearchCriterion criterion =
      new SearchCriterion(SearchConstants.DOCUMENT_TYPE_POLICIES, policyName);
    Map<String, String> flagMap = new HashMap<String, String>();
    flagMap.put("version-info", "true");


    try {
      policiesMap =
        docManager.retrieveDocumentVersions(new SearchExpression().add(criterion).getString(),
                                            flagMap);
    } catch (Exception e) {
      PMMessageLogger.apiSevereGetPoliciesFailed(e);
      throw new PolicyManagerException(e);
    }

    // The raw strings are gathered first and converted in one call at the end, outside the try, so
    // conversion errors reach the caller directly.
    List<String> versions = new ArrayList<String>();
    // The versions of every key are returned; a policy that is not found (null set) has none.
    for (Set<String> policyVersions : policiesMap.values()) {
      if (policyVersions != null) {
        versions.addAll(policyVersions);
      }
    }

    LOGGER.exiting(CLASSNAME, "getPolicyVersionHistory");
    return PolicyMgrUtil.convertStrsToPolicies(versions, true);
  }

  /**
   * Returns null rather than throwing: a failed retrieval is logged, docMap stays null, and the
   * loop below is skipped.
   */
  @Override
  public Date getRepositoryCreationTimestamp() {

    Map<String, String> docMap = null;

    try {
      docMap =
        retrieveDocuments(new SearchExpression().add(SearchConstants.TIMESTAMP_INFO_CRITERION).getString(),
                                   new HashMap<String, String>());

    } catch (Exception e) {
      PMMessageLogger.severeMessage(e.getMessage());
    }

    String docStr = null;

    if (docMap != null) {
      for (String docKey : docMap.keySet()) {
        docStr = docMap.get(docKey);
        if (docStr != null) {

          try {
            // The value is the repository's timestamp information (XML). If it cannot be read, that
            // is logged and the next value is tried. Returns null when nothing is read or retrieval
            // failed, and never throws.
            return new Date(((TimestampInfo) PolicySerializerDeSerializerFactory.getJAXBContext()
                .createUnmarshaller().unmarshal(new StringReader(docStr))).getCreationTimestamp());
          } catch (JAXBException e) {
            PMMessageLogger.severeMessage(e.getMessage());
          }
        }
      }
    }

    return null;
  }

  @Override
  public String getRepositorySeedLabel() {

    // The seed label comes from this fixed contribution URI. Only the first non-null document
    // found is converted. Any failure, including in conversion, is logged and yields null.
    // Contributions are internal documents, so they are asked for explicitly.
    String wsmContribURI = "wsm/wsm-seed-policies";
    // Exact-URI criterion for the contribution type, built outside the try from the fixed URI.
    SearchCriterion sc =
      new SearchCriterion(SearchConstants.DOCUMENT_TYPE_CONTRIBUTIONS, wsmContribURI);

    Contribution contrib = null;
    String docStr=null;
    try {

      Map<String, String> flagMap = new HashMap<String, String>(1);
      flagMap.put("skip-internal-doc", "false");
      Map<String, String> docMap =
        retrieveDocuments(new SearchExpression().add(sc).getString(), flagMap);

      if (docMap != null) {
        for (String docKey : docMap.keySet()) {
          docStr = docMap.get(docKey);
          if (docStr != null) {
            break;
          }
        }
      }

      if (docStr != null) {
        // Only the first non-null document is converted; if none is found, contrib stays null and
        // the method returns null.
        contrib = SeedingUtil.convertStrToArtifactContribution(docStr);
      }
    } catch (Exception e) {

      PMMessageLogger.severeMessage(e.getMessage());
    }

    if (contrib != null) {
      return contrib.getViewlabel();
    }

    return null;
  }

  /**
   * Same as getStoreTimestampAsDate, including the fallback to the current time.
   */
  public Date getStoreTimestamp() {
    return getStoreTimestampAsDate();
  }

  /**
   * A RemoteException is logged at FINE and the current time is returned. Callers therefore cannot
   * tell a failed read from a very recent write. Other runtime exceptions propagate.
   */
  @Override
  public Date getStoreTimestampAsDate() {

    try {
      return docManager.getWriteTimestamp();
    } catch (RemoteException e) {
      LOGGER
        .fine("Unable to get the time of the last access made to the data store, returning the current time");
      return new Date();
    }
  }

  /**
   * True only for a non-null name that is non-blank after trimming and contains no '%'. Examples:
   * " a " is valid, "a%b" and "   " are not. The name itself is not trimmed for later use.
   */
  private boolean isNameValid(String name) {
    if ((name != null) && (name.trim().length() > 0) &&
        ((name.trim().indexOf('%') == -1))) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * The chosen map's conditions form one expression using that map's operator. That expression is
   * nested as a criterion and ANDed with the policy type criterion. Example: orMap
   * {POLICY_CATEGORY: c, POLICY_ID: x} gives (category = c OR id = x) AND type = policies.
   */
  public List<IPolicy> searchPolicies(SearchCriteria searchCriteria)
    throws PolicyManagerException {

    LOGGER.entering(CLASSNAME, "searchPolicies");
    Map<Attributes, String> andMap = searchCriteria.getAndMap();
    // The OR branch runs only when andMap is null. With neither map the call ends with WSM-02105.
    Map<Attributes, String> orMap = searchCriteria.getOrMap();
    Map<Attributes, String> condnMap = null;
    SearchExpression expression = null;

    if (andMap != null) {
      condnMap = andMap;
      expression = new SearchExpression(SearchExpression.Operator.AND);
    } else if (orMap != null) {
      condnMap = orMap;
      expression = new SearchExpression(SearchExpression.Operator.OR);
    } else {
      throw new PolicyManagerException("WSM-02105");
    }
    // Attributes other than the four handled here are skipped without error. If none match, the
    // search falls back to the type criterion alone, which is ANDed with the conditions.
    for (Attributes attribute : condnMap.keySet()) {
      // Each handled attribute becomes an exact match on its value as stored in the map, with no
      // trimming or null check.
      if (attribute.equals(Attributes.POLICY_ATTACHTO)) {
        expression.add(new SearchCriterion(ISimpleAssertion.attachToAttrQName,
                                           SearchCriterion.Comparator.EQUALS, condnMap.get(attribute)));
      } else if (attribute.equals(Attributes.POLICY_STATUS)) {
        expression.add(new SearchCriterion(ISimpleAssertion.statusAttrQName,
                                           SearchCriterion.Comparator.EQUALS, condnMap.get(attribute)));
      } else if (attribute.equals(Attributes.POLICY_CATEGORY)) {
        expression.add(new SearchCriterion(ISimpleAssertion.categoryAttrQName,
                                           SearchCriterion.Comparator.EQUALS, condnMap.get(attribute)));
      } else if (attribute.equals(Attributes.POLICY_ID)) {
        expression.add(new SearchCriterion(IPolicy.idAttrQName, SearchCriterion.Comparator.EQUALS,
                                           condnMap.get(attribute)));
      }
    }

    Map<String, String> docMap = null;

    try {
      // The policy type criterion has a null path, so matching policies are returned from every
      // location.
      docMap =
          retrieveDocuments(new SearchExpression(SearchExpression.Operator.AND).add(new SearchCriterion(expression))
                            .add(new SearchCriterion(SearchConstants.DOCUMENT_TYPE_POLICIES, true, null, null))
                            .getString(), new HashMap<String, String>());


    } catch (Exception e) {
      // Every failure is wrapped without logging or an error code, unlike the other policy
      // searches.
      throw new PolicyManagerException(e);
    }

    return getPolicyListFromMap(docMap);
  }

  /**
   * Unlike the other string wrappers, a RuntimeException is logged and converted into a
   * PolicyManagerException instead of being rethrown as is.
   */
  @Override
  public List<String> searchPoliciesAsString(SearchCriteria searchCriteria)
    throws PolicyManagerException {
    LOGGER.entering(CLASSNAME, "searchPoliciesAsString");
    try {
      List<IPolicy> pols = searchPolicies(searchCriteria);
      return PolicyMgrUtil.convertPoliciesToStrs(pols);
    } catch (RuntimeException re) {
      PMMessageLogger.warningException(re);
      throw new PolicyManagerException(re);
    } finally {
      LOGGER.exiting(CLASSNAME, "searchPoliciesAsString");
    }
  }

  /**
   * Each policy gets a fresh ValidationContext so errors do not carry over between policies.
   * Results are keyed by the policy object, so equal policies share one entry holding the last
   * one's errors.
   */
  public Map<IPolicy, List<IValidationError>> validatePolicies(List<IPolicy> policies)
    throws PolicyManagerException {
    LOGGER.entering(CLASSNAME, "validatePolicies");
    try {
      try {
        Map<IPolicy, List<IValidationError>> validationErrors =
          new HashMap<IPolicy, List<IValidationError>>();
        for (IPolicy pol : policies) {
          IValidationContext context = new ValidationContext();
          pol.validate(context);
          validationErrors.put(pol, context.getValidationErrors());
        }
        return validationErrors;
      } catch (RuntimeException re) {
        PMMessageLogger.warningException(re);
        throw re;
      }
    } finally {
      LOGGER.exiting(CLASSNAME, "validatePolicies");
    }

  }

  @Override
  public Map<String, List<IValidationError>> validatePoliciesString(List<String> policyStrs)
    throws PolicyManagerException {
    LOGGER.entering(CLASSNAME, "validatePoliciesString");
    try {
      try {
        // Conversion happens inside the try, so a runtime failure while parsing any string is
        // logged and rethrown before any validation runs.
        List<IPolicy> policies = PolicyMgrUtil.convertStrsToPolicies(policyStrs, false);
        int index = 0;
        Map<String, List<IValidationError>> validationErrors =
          new HashMap<String, List<IValidationError>>();

        for (IPolicy pol : policies) {
          IValidationContext context = new ValidationContext();
          pol.validate(context);
          // Pairs the n-th converted policy with the n-th input string. This relies on the
          // conversion returning one policy per input, in input order. Duplicate input strings
          // collapse into one key.
          String polStr = policyStrs.get(index++);
          validationErrors.put(polStr, context.getValidationErrors());
        }
        return validationErrors;
      } catch (RuntimeException re) {
        PMMessageLogger.warningException(re);
        throw re;
      }
    } finally {
      LOGGER.exiting(CLASSNAME, "validatePoliciesString");
    }

  }

  /**
   * For each subject, the references are resolved through the map lookup, so invalid or missing
   * ones are dropped. The attach-to type is then mapped to a SubjectType, and the set is validated
   * against a pattern built from that type.
   */
  public Map<IPolicySubject, List<IValidationError>> validatePolicySubjects(Map<IPolicySubject, List<IPolicyReference>> polSubjectsToValidate) throws PolicyManagerException {

    LOGGER.entering(CLASSNAME, "validatePolicySubjects");

    Map<IPolicySubject, List<IValidationError>> polSubjectValErrors = new HashMap();
    for (Map.Entry<IPolicySubject, List<IPolicyReference>> entry :
                                                     polSubjectsToValidate.entrySet()) {

      IPolicySubject polSubject = entry.getKey();

      LOGGER.finest("Running Policy Subject Validation:" + polSubject.toString());

      ResourcePattern.SubjectType subjectType =
         ResourcePattern.SubjectType.getSubjectTypeByAttachTo(polSubject.getSubjectType());

      LOGGER.finest("Converting PolicySubject.subjectType=" + polSubject.getSubjectType() +
                    " to ResourcePattern with SubjectType=" + subjectType);

      List<IPolicyReference> polRefs = entry.getValue();

      ResourcePattern resPattern = null;
      List<IValidationError> polSubjectErrors = new ArrayList();
      // Policies are resolved before the subject type is checked, so the repository is queried
      // even for subjects that end with the WSM-01775 error.
      Map<IPolicyReference, IPolicy> polMap = getPoliciesByPolicyReferencesMap(polRefs, true);
      List<IPolicy> policies = new ArrayList();
      // The policy list follows the map's iteration order, not the order of polRefs. The validator
      // receives both the references and the resolved policies.
      policies.addAll(polMap.values());

      // When the subject's attach-to type maps to no SubjectType, a single WSM-01775 error is
      // recorded instead of running set validation. That error quotes the first reference's URI,
      // null without references.
      if (subjectType == null) {
        LOGGER.finest("Failed to covert PolicySubject.subjectType=" + polSubject.getSubjectType() +
                      " to ResourcePattern.SubjectType=" + subjectType);
        polSubjectErrors.add(new ValidationError("WSM-01775",
                                                 null, polSubject.getResourcePattern(),
                                                 new Object[]{polRefs.isEmpty() ? null : polRefs.get(0).getPolicyURI(),
                                                              polSubject.getResourcePattern(),
                                                              polSubject.getSubjectType()}));
      } else {

        // The pattern is built from the subject type alone; the subject's own resource pattern
        // string is used only in the WSM-01775 error.
        resPattern = new ResourcePattern(subjectType);

        // validate the policy set against the resource pattern of the subject type
        polSubjectErrors =
          ObjectValidator.validateDesigntimePolicySet(resPattern, polRefs, policies);

        LOGGER.finest(" QueryService PolicySet with ResourcePattern Validation:" +
                      polSubject.toString() +
                      " Number of Validation Errors:" + polSubjectErrors.size());
      }

      polSubjectValErrors.put(polSubject, polSubjectErrors);
    }

    LOGGER.exiting(CLASSNAME, "validatePolicySubjects");

    return polSubjectValErrors;

  }


  /**
   * Like validatePolicySubjects, but each key is already a ResourcePattern, so no subject-type
   * conversion or WSM-01775 case exists. Runtime exceptions are not logged here.
   */
  public  Map<ResourcePattern, List<IValidationError>> validatePolicySets(Map<ResourcePattern, List<IPolicyReference>> polSetsToValidate) throws PolicyManagerException {

    LOGGER.entering(CLASSNAME, "validatePolicySets", new Object[]{polSetsToValidate});
    //the result map
    Map<ResourcePattern, List<IValidationError>> polSetsErrors = new HashMap();

    for (Map.Entry<ResourcePattern, List<IPolicyReference>> entry : polSetsToValidate.entrySet()) {

      ResourcePattern resPattern = entry.getKey();

      LOGGER.finest("Running ResourcePattern Policy Set Validation:" +
                    resPattern.getAbsolutePortableExpression());

      List<IPolicyReference> polRefs = entry.getValue();

      // Unresolved or invalid references have no policy, so the validator sees fewer policies than
      // references in that case.
      Map<IPolicyReference, IPolicy> polMap = getPoliciesByPolicyReferencesMap(polRefs, true);
      List<IPolicy> policies = new ArrayList();
      policies.addAll(polMap.values());
      List<IValidationError> polSetErrors =
        ObjectValidator.validateDesigntimePolicySet(resPattern, polRefs, policies);


      LOGGER.finest("QueryService ResourcePattern PolicySet Validation:" +
                    resPattern.getAbsolutePortableExpression() +
                    " Number of Validation Errors:" + polSetErrors.size());

      polSetsErrors.put(resPattern, polSetErrors);
    }


    LOGGER.exiting(CLASSNAME, "validatePolicySets", new Object[]{polSetsErrors});
    return polSetsErrors;

  }


  /**
   * Subject and reference strings are parsed first, and parse failures are logged as warnings if
   * they are runtime exceptions. Results are keyed by the original subject string, not by the
   * parsed subject.
   */
  @Override
  public Map<String, List<IValidationError>>
          validatePolicySubjectsString(Map<String, List<String>> polSubjectsToValidate)
          throws PolicyManagerException {

    LOGGER.entering(CLASSNAME, "validatePolicySubjectsString");
    try {
      try {

        Map<String, List<IValidationError>> polSubjectValErrors = new HashMap();
        for (Map.Entry<String, List<String>> entry :
                                                       polSubjectsToValidate.entrySet()) {

          String polSubjectStr = entry.getKey();
          IPolicySubject polSubject =
            PolicyMgrUtil.convertStrToPolicySubject(polSubjectStr);

          LOGGER.finest("Running Policy Subject Validation:" + polSubject.toString());

          List<String> polRefsStr = entry.getValue();
          List<IPolicyReference> polRefs = PolicyMgrUtil.convertStrsToPolRefs(polRefsStr);

          // Calls the map lookup directly; the includeConfigs overload gives the same result, and
          // this variant is used as in validatePolicySubjects.
          Map<IPolicyReference, IPolicy> polRefToPolMap =
            getPoliciesByPolicyReferenceMap(polRefs);


          List<IPolicy> policies = new ArrayList();
          policies.addAll(polRefToPolMap.values());

          ResourcePattern.SubjectType subjectType =
            ResourcePattern.SubjectType.getSubjectTypeByAttachTo(polSubject.getSubjectType());

          LOGGER.finest("Converting PolicySubject.subjectType=" + polSubject.getSubjectType() +
                        " to ResourcePattern with SubjectType=" + subjectType);


          ResourcePattern resPattern = null;
          List<IValidationError> polSubjectErrors = new ArrayList();
          // This mirrors validatePolicySubjects. An unknown subject type yields one WSM-01775
          // error built from the first reference, null without references.
          if (subjectType == null) {
            LOGGER.finest("Failed to covert PolicySubject.subjectType=" + polSubject.getSubjectType() +
                          " to ResourcePattern.SubjectType=" + subjectType);
            polSubjectErrors.add(new ValidationError("WSM-01775",
                                                     null, polSubject.getResourcePattern(),
                                                     new Object[]{polRefs.isEmpty() ? null : polRefs.get(0).getPolicyURI(),
                                                                  polSubject.getResourcePattern(),
                                                                  polSubject.getSubjectType()}));
          } else {

            resPattern = new ResourcePattern(subjectType);

            // validate the policy set against the resource pattern of the subject type
            polSubjectErrors =
              ObjectValidator.validateDesigntimePolicySet(resPattern, polRefs, policies);


            LOGGER.finest("PolicySet with ResourcePattern Validation:" + polSubject.toString() +
                          " Number of Validation Errors:" + polSubjectErrors.size());
          }

          polSubjectValErrors.put(polSubjectStr, polSubjectErrors);
        }

        return polSubjectValErrors;
      } catch (RuntimeException re) {
        PMMessageLogger.warningException(re);
        throw re;
      }
    } finally {
      LOGGER.exiting(CLASSNAME, "validatePolicySubjectsString");
    }

  }

  /**
   * Serializes the full history list; an empty history gives the conversion of an empty list.
   */
  @Override
  public List<String> getPolicyVersionHistoryAsString(String policyName)
    throws PolicyManagerException {
    LOGGER.entering(CLASSNAME, "getPolicyVersionHistoryAsString");
    try {
      List<IPolicy> pols = getPolicyVersionHistory(policyName);
      return PolicyMgrUtil.convertPoliciesToStrs(pols);
    } catch (RuntimeException re) {
      PMMessageLogger.warningException(re);
      throw re;
    } finally {
      LOGGER.exiting(CLASSNAME, "getPolicyVersionHistoryAsString");
    }
  }


  /**
   * Every repository search goes through here. The caller's flags are copied into a new map so the
   * caller's map is left untouched. version-info and subject-count are then forced to "true",
   * overriding any values the caller gave for those keys. Example: {skip-internal-doc: false}
   * becomes three entries.
   */
  private Map<String, String>
    retrieveDocuments(String expression,
                      Map<String, String> flagMap) throws Exception {
    Map<String, String> flagsMap = new HashMap<String, String>();
    flagsMap.putAll(flagMap);
    flagsMap.put("version-info", "true");
    flagsMap.put("subject-count", "true");
    return docManager.retrieveDocuments(expression, flagsMap);
  }
}
