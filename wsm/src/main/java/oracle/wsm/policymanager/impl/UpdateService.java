/*
 * Keeps policy and assertion-template documents and policy attachments in a repository. It works
 * through two collaborators built once at construction: a document manager that writes, deletes,
 * promotes and reads documents, and a usage tracker that records which policies apply to a
 * resource pattern. Most string-based methods parse their input, call the matching object-based
 * method, and serialize the result back. Create, update and promote methods write first, then read
 * the stored copy back through retrieveDocuments. Many bulk and attachment operations first ask
 * the document manager whether transactions are supported; depending on the method they either
 * throw or quietly return null.
 */
package oracle.wsm.policymanager.impl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

import oracle.security.jps.internal.api.runtime.ActionExecutor;
import oracle.wsm.mds.MDSConfig;
import oracle.wsm.policy.model.IAssertionTemplate;
import oracle.wsm.policy.model.IPolicy;
import oracle.wsm.policy.model.IPolicyAttachment;
import oracle.wsm.policy.model.IPolicyReference;
import oracle.wsm.policy.model.IPolicySubject;
import oracle.wsm.policy.model.impl.PolicyReference;
import oracle.wsm.policy.model.impl.PolicySubject;
import oracle.wsm.policy.util.PolicyUtil;
import oracle.wsm.policy.util.ResourcePattern;
import oracle.wsm.policy.validation.IValidationError;
import oracle.wsm.policy.validation.util.PolicySubjectValidatorUtil;
import oracle.wsm.policymanager.IDocumentManager;
import oracle.wsm.policymanager.IPolicyAttachmentResult;
import oracle.wsm.policymanager.IPolicySubjectAttachmentResult;
import oracle.wsm.policymanager.IUpdateService;
import oracle.wsm.policymanager.IUsageTracker;
import oracle.wsm.policymanager.PolicyManagerException;
import oracle.wsm.policymanager.bean.DocumentManagerBean;
import oracle.wsm.policymanager.bean.UsageTrackerBean;
import oracle.wsm.policymanager.bean.util.DocumentManagerUtil;
import oracle.wsm.policymanager.internal.IPolicyAttachmentResultStr;
import oracle.wsm.policymanager.internal.IPolicySubjectAttachmentResultStr;
import oracle.wsm.policymanager.internal.IStringUpdateService;
import oracle.wsm.policymanager.logging.PMMessageLogger;
import oracle.wsm.policymanager.util.PolicyMgrUtil;
import oracle.wsm.search.SearchConstants;
import oracle.wsm.search.SearchCriterion;
import oracle.wsm.search.SearchExpression;
import oracle.wsm.search.SearchFactory;

/**
 * Implements both the object and the string update interfaces over the same document manager and
 * usage tracker. A few string methods skip the object form and call storage directly, for example
 * addAttachmentEntriesString and createAssertionTemplateFromString.
 */
@Deprecated
public class UpdateService implements IUpdateService, IStringUpdateService {
  
  private ActionExecutor m_actionExecutor;
  
/**
 * Used as the source class name in every entering and exiting log record, so log filters keyed on
 * the class see all of this service's traces.
 */
private final static String CLASSNAME = UpdateService.class.getName();
  
  private final static Logger LOGGER = Logger.getLogger(CLASSNAME);
  
   /**
     * This method returns  ActionExecutor with CSF Key.
     * @return the action executor
     */
    public ActionExecutor getActionExecutor() {
        return (m_actionExecutor);
    }

    /**
     * This method sets  ActionExecutor with CSF Key, only if none is set yet.
     */
    public void setActionExecutor(ActionExecutor actionExecutorForCSFKey) {
        // Set-once rule: after a non-null executor is stored, later calls are ignored. A null
        // argument while none is set leaves the field null, so a later call can still set it.
        if (null == m_actionExecutor) {
            m_actionExecutor = actionExecutorForCSFKey;
        }
    }

  /**
   * Null means the default beans are used. It also decides which QueryService constructor
   * getQueryService uses, so queries are built from the same configuration as the managers.
   */
  private MDSConfig mdsConfig = null;
  
  /**
   * Every document write, delete, read and promotion, and the transactionality check, go through
   * this manager.
   */
  private IDocumentManager docManager = null;
  
  /**
   * Records and purges the usage expression that ties a resource pattern to the policies attached
   * to it.
   */
  private IUsageTracker usageTracker = null;
  
  /**
   * Builds the default beans, with no repository configuration.
   */
  public UpdateService() {
      init();
  }
  
  /**
   * A null config gives the same result as the no-argument constructor, because init only branches
   * on null.
   */
  public UpdateService(MDSConfig mdsconfig) {
      mdsConfig = mdsconfig;
      init();
  }
  
  /**
   * With no MDS configuration the default beans are used. If the repository cannot be obtained
   * the service cannot be built: IllegalStateException.
   */
  private void init() {
      if (mdsConfig == null) {
          docManager = new DocumentManagerBean();
          usageTracker = new UsageTrackerBean();
      } else {
          try {
              // The repository is looked up separately for each manager.
              docManager = new DocumentManagerBean(DocumentManagerUtil.getRepository(mdsConfig));
              usageTracker = new UsageTrackerBean(DocumentManagerUtil.getRepository(mdsConfig));
          } catch (PolicyManagerException e) {
              // Wraps the checked exception so neither constructor has to declare it. The message
              // is copied so the cause is still readable at the top level.
              throw new IllegalStateException(e.getMessage(), e);
          }
      }
  }
  
  /**
   * Returns null when the store has no transaction support, and an empty result for missing or
   * blank input. Otherwise it records one expression holding a policy criterion for each reference
   * against the subject's pattern. It then reports success for each reference without running
   * subject validation.
   */
  public IPolicySubjectAttachmentResult addAttachmentEntries(IPolicySubject polSubject, List<IPolicyReference> polRefs) throws PolicyManagerException {

    // Callers must handle a null result here. This path is not an exception.
    if (!areTransactionsSupported()) {
        return null; 
    }
    
    // Any of these cases skips recording entirely. For example, a pattern of "   " trims to length
    // 0, so an empty result with no errors comes back and the tracker is never called.
    if (null == polRefs ||
        null == polSubject || 
        null == polSubject.getResourcePattern() || 
        0 >= polSubject.getResourcePattern().trim().length() ||
        0 >= polRefs.size()
        ) {
          return new PolicySubjectAttachmentResult(new ArrayList<IPolicyAttachmentResult>(), new ArrayList<IValidationError>());
    }

    // The set is passed to recordUsage empty.
    Set<QName> qnameSet = new HashSet<QName>();
    SearchExpression expression = new SearchExpression();
    // All references go into one expression, so the pattern's usage is recorded in a single
    // recordUsage call rather than once per reference.
    for (IPolicyReference polRef: polRefs) {
        SearchCriterion criterion = SearchFactory.getPolicy(polRef);
        expression.add(criterion);
    }
    try {
        // Both parse-time and storage failures end up here. They are logged as WSM-02051 and
        // rethrown wrapped, so nothing is validated after a failed record.
        usageTracker.recordUsage(polSubject.getResourcePattern(), expression.getString(), qnameSet);
    } catch (Exception e) {
        PMMessageLogger.warningException("WSM-02051", e);
        throw new PolicyManagerException(e);
    }
	  // Passing false leaves the validation error list empty.
	  return validateAndReturnPolicySubjectAttachmentResult(polSubject, polRefs, false);
  }

  /**
   * Builds one success entry per reference, in input order. The status only reflects that
   * recording did not throw; it is not read from storage. With runPolSubjVal set, it looks up the
   * documents the pattern's terms use, parses the non-null ones, and validates the subject and
   * references against them.
   */
  private PolicySubjectAttachmentResult validateAndReturnPolicySubjectAttachmentResult(IPolicySubject polSubject, List<IPolicyReference> polRefs, boolean runPolSubjVal) throws PolicyManagerException {
      List<IPolicyAttachmentResult> returnList = new ArrayList<IPolicyAttachmentResult>();

      for (IPolicyReference polRef: polRefs) {
          IPolicyAttachmentResult result = new PolicyAttachmentResult(polSubject.getResourcePattern(), polRef,
                  IPolicyAttachmentResult.ATTACHMENT_STATUS_ENUM.success);
          returnList.add(result);
      }

      List<IValidationError> validationErrors = new ArrayList<IValidationError>();
      if (runPolSubjVal) {
          try {
              // The tracker returns a search expression string for the pattern's terms, which is
              // then used as the query for retrieveDocuments.
              String policyExp = usageTracker.retrieveDocumentsUsed(new ResourcePattern(polSubject.getResourcePattern()).getTerms());
              // The documents of the used policies (none for an empty expression, which would find
              // every document); a policy that is not found has a null value.
              Map<String, String> policies = policyExp.isEmpty() ? new HashMap<String, String>()
                  : retrieveDocuments(policyExp, new HashMap<String, String>());

              List<IPolicy> listPolicies = new ArrayList<IPolicy>();
              IPolicy ipolicy = null;
              // Only the map values matter, and their order follows the HashMap, so the policy
              // list order is not fixed. Policies that were not found (null values) are dropped
              // before validation.
              for (String policy : policies.values()) {
                  if (policy != null) {
                      ipolicy = PolicyMgrUtil.convertStrToPolicy(policy, true);
                      listPolicies.add(ipolicy);
                  }
              }
              // Replaces the empty list with the validator's findings; the success entries above
              // are kept regardless.
              validationErrors = PolicySubjectValidatorUtil.validate(polSubject, polRefs, listPolicies);
          } catch (Exception e) {
              // Catching Exception also turns runtime parse failures into PolicyManagerException.
              throw new PolicyManagerException(e);
          }
      }
      return new PolicySubjectAttachmentResult(returnList, validationErrors);
  }
  
/**
 * Parses the references, then the subject, and delegates to addAttachmentEntries, so the
 * transaction check and the empty-input guard apply. The exit is logged in finally, so it appears
 * on failure too.
 */
@Override
  public IPolicySubjectAttachmentResultStr addAttachmentEntriesAsString(String polSubjectStr,
                                                                           List<String> polRefsStr) throws PolicyManagerException {
      LOGGER.entering(CLASSNAME, "addAttachmentEntriesAsString");
      try {
          List<IPolicyReference> polRefs = PolicyMgrUtil.convertStrsToPolRefs(polRefsStr);
          IPolicySubject polSubject = PolicyMgrUtil.convertStrToPolicySubject(polSubjectStr);
          IPolicySubjectAttachmentResult result = addAttachmentEntries(polSubject, polRefs);
          return PolicyMgrUtil.convertPolicySubjectAttachmentResultToStr(result);
      } finally {
          LOGGER.exiting(CLASSNAME, "addAttachmentEntriesAsString");
      }
  }
  
  /**
   * Unlike addAttachmentEntries there is no transaction check or empty-input guard. An empty list
   * records an empty expression.
   */
  @Override
  public List<IPolicyAttachmentResultStr> addAttachmentEntriesString(String resourcePattern,
                                                                        List<String> polRefStrs) throws PolicyManagerException {
      LOGGER.entering(CLASSNAME, "addAttachmentEntriesString");
      Set<QName> qnameSet = new HashSet<QName>();
      SearchExpression expression = new SearchExpression();
      try {
          // Each string is parsed inside the try, so a malformed reference is logged and wrapped
          // the same way as a recording failure.
          for (String polRef: polRefStrs) {
              IPolicyReference polReference = PolicyUtil.convertStrToPolRef(polRef);
              SearchCriterion criterion = SearchFactory.getPolicy(polReference);
              expression.add(criterion);
          }
          usageTracker.recordUsage(resourcePattern, expression.getString(), qnameSet);
      } catch (Exception e) {
          PMMessageLogger.warningException("WSM-02051", e);
          throw new PolicyManagerException(e);
      }
      // The result is built from the input strings, not from stored data: each reference string is
      // reported as success against the given pattern.
      return getPolicySubjectAttachmentResultStr(polRefStrs, resourcePattern).getAttachmentResults();
  }

  /**
   * Parses the policy and builds one criterion from its name under the policies document type. It
   * records that same expression for each pattern in turn. A failure stops the loop, and this
   * method does not undo calls made for earlier patterns.
   */
  @Override
  public void addAttachmentEntryForPolicyString(String policy, List<String> resourcePatterns) throws PolicyManagerException {
      LOGGER.entering(CLASSNAME, "addAttachmentEntry");
      Set<QName> qnameSet = new HashSet<QName>();
      SearchExpression expression = new SearchExpression();
      try {
          SearchCriterion criterion = new SearchCriterion(SearchConstants.DOCUMENT_TYPE_POLICIES,
                  PolicyUtil.convertStrToPolicy(policy, true).getPolicyName());
          expression.add(criterion);
          for (String resourcePattern: resourcePatterns) {
              usageTracker.recordUsage(resourcePattern, expression.getString(), qnameSet);
          }
      } catch (Exception e) {
          PMMessageLogger.warningException("WSM-02051", e);
          throw new PolicyManagerException(e);
      }
  }
  
  /**
   * Asks the document manager on every call, with no caching. An IOException from that query is
   * wrapped as PolicyManagerException.
   */
  @Override
  public boolean areTransactionsSupported() throws PolicyManagerException {
      try {
          return docManager.isTransactionalitySupported();
      } catch (IOException e) {
          throw new PolicyManagerException(e);
      }
  }
  
  /**
   * Used by bulk and delete-all operations that must not run without transactions. It logs a
   * severe message and throws WSM-02136.
   */
  private void checkTransactionality() throws PolicyManagerException {
      if (!areTransactionsSupported()) {
          PolicyManagerException pme = new PolicyManagerException("WSM-02136");
          PMMessageLogger.severeTransactionsNotSupported(pme);
          throw pme;   
      }     
  }
  
  /**
   * Uses the same transactionality test, but reports WSM-02059 with the versioning log message.
   * The version-delete methods call it.
   */
  private void checkVersioningSupport() throws PolicyManagerException {
      if (!areTransactionsSupported()) {
          PolicyManagerException pme = new PolicyManagerException("WSM-02059");
          PMMessageLogger.severeVersioningNotSupported(pme);
          throw pme;   
      }     
  }
  
  /**
   * Null input gives null. A null or blank name is rejected with WSM-02103. The template is
   * serialized, written as a new document, and read back by name, and the first non-null stored
   * document is parsed and returned. If nothing comes back the result is null.
   */
  public IAssertionTemplate createAssertionTemplate(IAssertionTemplate assertionTemplate) throws PolicyManagerException {
      if(null == assertionTemplate){
          return null;
      }
      String templateName = assertionTemplate.getName();
      if(null == templateName || 0  >= templateName.trim().length()) {
          PMMessageLogger.warningEmptyAssertionName();
          throw new PolicyManagerException("WSM-02103");
      }
      List<String> assertionTemplates = new ArrayList<String>(1);
      Map<String,String> docMap = null;
      assertionTemplates.add(PolicyMgrUtil.convertATToStr(assertionTemplate));
      try {
          // WRITE_NEW is the mode passed for a new document. Update methods pass WRITE_EXISTING
          // instead.
          docManager.writeDocuments(SearchConstants.DOCUMENT_TYPE_ASSERTIONTEMPLATES, assertionTemplates, "WRITE_NEW");
          SearchCriterion criterion = new SearchCriterion(SearchConstants.DOCUMENT_TYPE_ASSERTIONTEMPLATES, assertionTemplate.getName());
          SearchExpression expression = new SearchExpression();
          expression.add(criterion);
          // Returns the stored form read with the flags retrieveDocuments adds, rather than the
          // caller's object.
          docMap = retrieveDocuments(expression.getString(), new HashMap<String,String>());
      } catch (Exception e) {
          PMMessageLogger.warningException("WSM-02127", e);
          throw new PolicyManagerException(e);
      }
      String docStr = null;
      if (docMap != null) {
          // Takes the first non-null value in the map's iteration order. With several matches,
          // that order decides which one is returned.
          for (String key : docMap.keySet()) {
              docStr = docMap.get(key);
              if (docStr != null) {
                  break;
              }
          }
      }
      if (docStr != null) {
          return PolicyMgrUtil.convertStrToAT(docStr, true); 
      }
      return null;
  }
  
  /**
   * Writes the raw string before parsing it, and takes the search name from the parsed copy. The
   * returned value is the stored string itself, not re-serialized. There is no name check here,
   * and failures are wrapped without a log.
   */
  @Override
  public String createAssertionTemplateFromString(String assertionTemplateStr) throws PolicyManagerException {
      LOGGER.entering(CLASSNAME, "createAssertionTemplateFromString");
      List<String> assertionTemplates = new ArrayList<String>(1);
      Map<String,String> docMap = null;
      assertionTemplates.add(assertionTemplateStr);
      try {
          docManager.writeDocuments(SearchConstants.DOCUMENT_TYPE_ASSERTIONTEMPLATES, assertionTemplates, "WRITE_NEW");
          // Parsing happens after the write, so a parse failure here is wrapped like a storage
          // failure even though the document was already written.
          IAssertionTemplate assertionTemplate = PolicyUtil.convertStrToAT(assertionTemplateStr, true);
          SearchCriterion criterion = new SearchCriterion(SearchConstants.DOCUMENT_TYPE_ASSERTIONTEMPLATES, assertionTemplate.getName());
          SearchExpression expression = new SearchExpression();
          expression.add(criterion);
          docMap = retrieveDocuments(expression.getString(), new HashMap<String,String>());
      } catch (Exception e) {
          throw new PolicyManagerException(e);
      }
      String docStr = null;
      if (docMap != null) {
          for (String key : docMap.keySet()) {
              docStr = docMap.get(key);
              if (docStr != null) {
                  break;
              }
          }
      }
      return docStr;
  }

  /**
   * Checks transactions before looking at the input, so on a non-transactional store even an empty
   * list throws. Null or empty input returns null. Otherwise the strings are parsed, created in
   * bulk and serialized back. Runtime exceptions are logged as WSM-02047 and rethrown;
   * PolicyManagerException passes through without that log.
   */
  @Override
  public List<String> createPoliciesFromString(List<String> polStrList) throws PolicyManagerException {
      LOGGER.entering(CLASSNAME, "createPoliciesFromString");
      try {
          LOGGER.finest("Checking Transactionality support for bulk operations");
          checkTransactionality();
          LOGGER.finest("Transactionality supported for bulk operations - proceeding with creation of policies");
          LOGGER.finest("Checking if there are any policies to create");
          if (null == polStrList || 0 >= polStrList.size()) {
              LOGGER.info("No Policies to create");
              return null;
          }
          List<IPolicy> policies = PolicyMgrUtil.convertStrsToPolicies(polStrList, false);
          // The list overload repeats the transaction check. Here it has already passed.
          List<IPolicy> createdPolicies = this.createPolicy(policies);
          LOGGER.finest("Successfully Created " + createdPolicies.size() + " Policies!");
          return PolicyMgrUtil.convertPoliciesToStrs(createdPolicies);
      } catch (RuntimeException re) {
          PMMessageLogger.warningException("WSM-02047", re);
          throw re;
      } finally {
          LOGGER.exiting(CLASSNAME, "createPoliciesFromString");
      }
  }
    
  /**
   * Single-policy create. Unlike the bulk form it does not require transactions and passes a null
   * document type to writeDocuments.
   */
  public IPolicy createPolicy(IPolicy policy) throws PolicyManagerException {
      // A null policy fails here with NullPointerException before any name check.
      String policyName = policy.getPolicyName();
      if(null == policyName || 0 >= policyName.trim().length()) {
          PMMessageLogger.warningEmptyPolicyName();
          throw new PolicyManagerException("WSM-02102");
      }
      List<String> policies = new ArrayList<String>(1);
      policies.add(PolicyMgrUtil.convertPolicyToStr(policy));
      Map<String,String> docMap = null;
      try {
          // The document type argument is null here, and the mode is WRITE_NEW.
          docManager.writeDocuments(null, policies, "WRITE_NEW");
          SearchCriterion criterion = new SearchCriterion(SearchConstants.DOCUMENT_TYPE_POLICIES, policy.getPolicyName());
          SearchExpression expression = new SearchExpression();
          expression.add(criterion);
          docMap = retrieveDocuments(expression.getString(), new HashMap<String,String>());
      } catch (Exception e) {
          // Write and read-back failures share the WSM-02126 log.
          PMMessageLogger.warningException("WSM-02126", e);
          throw new PolicyManagerException(e);
      }
      String docStr = null;
      if (docMap != null) {
          for (String key : docMap.keySet()) {
              docStr = docMap.get(key);
              if (docStr != null) {
                  break;
              }
          }
      }
      if (docStr != null) {
          return PolicyMgrUtil.convertStrToPolicy(docStr, true); 
      }
      return null;
  } 
  
  /**
   * Requires transactions. Null or empty input returns null. All policies are written in one
   * writeDocuments call, then read back with a single OR query over their names. The returned list
   * follows the retrieved map's order, not the input order, and it holds only the documents that
   * were found.
   */
  public List<IPolicy> createPolicy(List<IPolicy> polList) throws PolicyManagerException {
      checkTransactionality();
      if (null == polList || 0 >= polList.size()) {
          return null;
      }
      List<String> policies = new ArrayList<String>();
      policies.addAll(PolicyMgrUtil.convertPoliciesToStrs(polList));
      try {
          docManager.writeDocuments(SearchConstants.DOCUMENT_TYPE_POLICIES, policies, "WRITE_NEW");
      } catch (Exception e) {
          PMMessageLogger.warningException("WSM-02006", e);
          throw new PolicyManagerException(e);
      }
      List<String> policyStrs = new ArrayList<String>();
      // OR makes a document match if it carries any of the names. For example, input policies A
      // and B give one expression with two criteria, and one call returns both stored documents.
      SearchExpression expression = new SearchExpression(SearchExpression.Operator.OR);
      SearchCriterion criterion = null;
      for (IPolicy policy : polList) {
          criterion = new SearchCriterion(SearchConstants.DOCUMENT_TYPE_POLICIES, policy.getPolicyName());
          expression.add(criterion);
      }
      Map<String,String> docMap = null;
      try {
          docMap = retrieveDocuments(expression.getString(), new HashMap<String,String>());
      } catch (Exception e) {
          // A read-back failure is wrapped without the WSM-02006 log that the write step uses.
          throw new PolicyManagerException(e);
      }
      String docStr = null;
      if (docMap != null) {
          // Unlike the single-policy create, this collects every non-null value instead of
          // stopping at the first.
          for (String key : docMap.keySet()) {
              docStr = docMap.get(key);
              if (docStr != null) {
                  policyStrs.add(docStr);
              }
          }
      }
      return PolicyMgrUtil.convertStrsToPolicies(policyStrs, true);
  }
  
  /**
   * Parses without the flag used for stored copies and delegates to createPolicy. A null result
   * from that call becomes a null string rather than an exception.
   */
  @Override
  public String createPolicyFromString(String policyStr) throws PolicyManagerException {
      LOGGER.entering(CLASSNAME, "createPolicyFromString");
      try {
          IPolicy policy = PolicyMgrUtil.convertStrToPolicy(policyStr, false);
          IPolicy returnPol = this.createPolicy(policy);
          if (null != returnPol) {
              LOGGER.fine("Added Policy " + returnPol.getPolicyName() + " to datastore");
              return PolicyMgrUtil.convertPolicyToStr(returnPol);
          } else {
              LOGGER.fine("Could not add policy. Returning null Policy");
              LOGGER.exiting(CLASSNAME, "createPolicy");
              return null;
          }
      } finally {
          LOGGER.exiting(CLASSNAME, "createPolicyFromString");
      }
  }
  
  /**
   * Requires transactions. The criterion is built from the document type, true and two nulls, with
   * no template name. A failure is logged as severe and thrown as WSM-02009 with its cause.
   */
  @Override
  public void deleteAllAssertionTemplates() throws PolicyManagerException {
    checkTransactionality();
    SearchCriterion criterion = new SearchCriterion(SearchConstants.DOCUMENT_TYPE_ASSERTIONTEMPLATES, true, null, null);
    SearchExpression expression = new SearchExpression();
    expression.add(criterion);
    try {
        docManager.deleteDocuments(expression.getString());
    } catch (Exception e) {
        PMMessageLogger.apiSevereDeleteAllAssertionTemplatesFailed(e);
        throw new PolicyManagerException("WSM-02009", e);
    }

  }

  /**
   * Unlike deleteAllPolicies, this returns quietly when transactions are unsupported instead of
   * throwing. A purge failure is thrown as WSM-02117.
   */
  @Override
  public void deleteAllAttachments() throws PolicyManagerException {
      LOGGER.entering(CLASSNAME, "deleteAllAttachments");
      if (!areTransactionsSupported()) {
          return; 
      }
      
      try {
          usageTracker.purgeUsage();     
      } catch (Exception e) {
          throw new PolicyManagerException("WSM-02117", e);
      }
  }
  
  /**
   * Requires transactions. The delete criterion has the same shape as in
   * deleteAllAssertionTemplates, but for policies. A failure is thrown as WSM-02010.
   */
  @Override
  public void deleteAllPolicies() throws PolicyManagerException {
      checkTransactionality();
      SearchCriterion criterion = new SearchCriterion(SearchConstants.DOCUMENT_TYPE_POLICIES, true, null, null);
      SearchExpression expression = new SearchExpression();
      expression.add(criterion);
      try {
        docManager.deleteDocuments(expression.getString());
      } catch (Exception e) {
          PMMessageLogger.apiSevereDeleteAllPoliciesFailed(e);
          throw new PolicyManagerException("WSM-02010", e);
      }
  } 
  
  /**
   * A null template fails with NullPointerException. The name is checked by the string overload.
   */
  public void deleteAssertionTemplate(IAssertionTemplate assertionTemplate) throws PolicyManagerException {
      deleteAssertionTemplate(assertionTemplate.getName());
  }
  
  /**
   * Checks the name itself, then goes through the object overload to the string overload, which
   * checks it again and throws the same WSM-02103. Beyond that, this adds only entry and exit
   * logging.
   */
  public void deleteAssertionTemplateInternalAllowReadOnly(IAssertionTemplate assertionTemplate) throws PolicyManagerException {
      LOGGER.entering(CLASSNAME, "deleteAssertionTemplate");
      String templateName = assertionTemplate.getName();
      if (null == templateName || 0  >= templateName.trim().length()) {
          PMMessageLogger.warningEmptyAssertionName();
          throw new PolicyManagerException("WSM-02103");
      }
      deleteAssertionTemplate(assertionTemplate);
      LOGGER.exiting(CLASSNAME, "deleteAssertionTemplate");
  }

  /**
   * No transaction check. It deletes whatever a single-name criterion matches. A failure is logged
   * with the name and thrown as WSM-02011 with the name as its parameter.
   */
  @Override
  public void deleteAssertionTemplate(String templateName) throws PolicyManagerException {
      if(null == templateName || 0  >= templateName.trim().length()) {
          PMMessageLogger.warningEmptyAssertionName();
          throw new PolicyManagerException("WSM-02103");
      }
      SearchCriterion criterion = new SearchCriterion(SearchConstants.DOCUMENT_TYPE_ASSERTIONTEMPLATES, templateName);
      SearchExpression expression = new SearchExpression();
      expression.add(criterion);
      try {
          docManager.deleteDocuments(expression.getString());
      } catch (Exception e) {
        PMMessageLogger.apiSevereAssertionTemplateDeleteFailed(templateName, e);
        throw new PolicyManagerException("WSM-02011", new Object[] {templateName}, e);
      }
  }
  
  /**
   * Requires transactions. All names go into one expression and one deleteDocuments call. A null
   * list fails inside the try and so surfaces as PolicyManagerException. An empty list still calls
   * deleteDocuments, with an expression that holds no criteria.
   */
  @Override
  public void deleteAssertionTemplates(List<String> assertionTemplateNames) throws PolicyManagerException {
      checkTransactionality();
      SearchExpression expression = new SearchExpression();
      try {
          SearchCriterion criterion;
          for (String templateName : assertionTemplateNames) {
              criterion = new SearchCriterion(SearchConstants.DOCUMENT_TYPE_ASSERTIONTEMPLATES, templateName);
              expression.add(criterion);
          }
          docManager.deleteDocuments(expression.getString());
      } catch (Exception e) {
          throw new PolicyManagerException(e);
      }
  }
  
  /**
   * A null string is rejected with WSM-02103. Otherwise the template is parsed only for its name
   * and deleted by name. Runtime failures are logged as WSM-02011 and rethrown.
   */
  @Override
  public void deleteAssertionTemplateString(String assertionTemplateStr) throws PolicyManagerException {
      LOGGER.entering(CLASSNAME, "deleteAssertionTemplateString");
      try {
          if (null == assertionTemplateStr) {
              PMMessageLogger.warningEmptyAssertionName();
              throw new PolicyManagerException("WSM-02103");
          }
          IAssertionTemplate at = PolicyMgrUtil.convertStrToAT(assertionTemplateStr, false);
          deleteAssertionTemplate(at.getName());
          LOGGER.fine("Successfully deleted the Assertion Template:" + at.getName());
      } catch (RuntimeException re) {
          PMMessageLogger.warningException("WSM-02011", re);
          throw re;
      } finally {
          LOGGER.exiting(CLASSNAME, "deleteAssertionTemplateString");
      }
  }
  
  /**
   * Versions are deleted one call at a time. Each failure is only logged at warning level and the
   * loop goes on, so the method returns normally even if every deletion fails. A null or blank
   * name is thrown as WSM-02102. A null version list throws NullPointerException outside any
   * catch.
   */
  @Override
  public void deleteAssertionTemplateVersions(String assertionTemplateName, List<Long> versionNumbers) throws PolicyManagerException {
      checkVersioningSupport();
      if (null == assertionTemplateName || 0  >= assertionTemplateName.trim().length()) {
          throw new PolicyManagerException("WSM-02102");
      }
 
      SearchCriterion criterion = new SearchCriterion(SearchConstants.DOCUMENT_TYPE_ASSERTIONTEMPLATES, assertionTemplateName);
      SearchExpression expression = new SearchExpression();
      expression.add(criterion);
      for (Long versionNumber : versionNumbers) {
          try {
              docManager.deleteDocumentVersion(expression.getString(), versionNumber);
          } catch (Exception e) {
              LOGGER.warning("Failed to delete Assertion Template version" + versionNumber + " for assertion template" + assertionTemplateName);
          }
      }
  }

  /**
   * Returns null without transaction support. Otherwise it runs the shared removal with subject
   * validation and exact pattern matching.
   */
  public IPolicySubjectAttachmentResult deleteAttachmentEntries(IPolicySubject polSubject, List<IPolicyReference> polRefs) throws PolicyManagerException {
    if (!areTransactionsSupported()) {
        return null; 
    }
    return deleteAttachmentEntries(polSubject, polRefs, true, false);
  }

  /**
   * For valid input, the policy URI of each reference is used as an attachment name, and this
   * subject is removed from that attachment. A blank URI or a PolicyManagerException gives an
   * ignore status; otherwise the status is success. That includes attachments that do not exist,
   * because the removal then does nothing. Invalid input gives an empty result.
   */
  private IPolicySubjectAttachmentResult deleteAttachmentEntries(IPolicySubject polSubject, List<IPolicyReference> polRefs, boolean runPolSubjVal, boolean isPartialMatch) throws PolicyManagerException {
      LOGGER.entering(CLASSNAME, "deleteAttachmentEntries");
      IPolicySubjectAttachmentResult subjectResult;
      if(null != polRefs &&
         null != polSubject &&
         null != polSubject.getResourcePattern() &&
         0 < polSubject.getResourcePattern().trim().length() &&
         0 < polRefs.size()) {
          String resourcePattern = polSubject.getResourcePattern();
          List<IPolicyAttachmentResult> refsStatus = new ArrayList<IPolicyAttachmentResult>();
          List<IPolicySubject> subjectList = new ArrayList<IPolicySubject>();
          subjectList.add(polSubject);
          for (IPolicyReference ref : polRefs) {
              String attachmentName = ref.getPolicyURI();
              if (null != attachmentName && 0 < attachmentName.trim().length()) {
                  try {
                      // Example: references with URIs A and "" give [success for A, ignore for
                      // ""], whether or not A actually held this pattern.
                      removeAttachmentEntries(attachmentName, subjectList, isPartialMatch);
                      IPolicyAttachmentResult result =
                          new PolicyAttachmentResult(resourcePattern, ref, IPolicyAttachmentResult.ATTACHMENT_STATUS_ENUM.success);
                      refsStatus.add(result);
                  } catch (PolicyManagerException pme) {
                      IPolicyAttachmentResult result =
                              new PolicyAttachmentResult(resourcePattern, ref, IPolicyAttachmentResult.ATTACHMENT_STATUS_ENUM.ignore);
                      refsStatus.add(result);
                  }
              } else {
                  IPolicyAttachmentResult result =
                              new PolicyAttachmentResult(resourcePattern, ref, IPolicyAttachmentResult.ATTACHMENT_STATUS_ENUM.ignore);
                  refsStatus.add(result);
              }
          }
          if (runPolSubjVal) {
              // Runs after all removals, so validation sees the attachments that remain. Each
              // getQueryService call builds a new QueryService.
              List<IPolicy> policies = getQueryService().getPoliciesForResource(resourcePattern);
              List<IPolicyReference> policyRefs = getQueryService().getPolicyReferencesForResource(resourcePattern);
              List<IValidationError> validationErrors = PolicySubjectValidatorUtil.validate(polSubject, policyRefs, policies);
              subjectResult = new PolicySubjectAttachmentResult(refsStatus, validationErrors);
          } else {
              subjectResult = new PolicySubjectAttachmentResult(refsStatus, new ArrayList<IValidationError>()); 
          }
          LOGGER.exiting(CLASSNAME, "deleteAttachmentEntries");
          return subjectResult;
      } else {
          return new PolicySubjectAttachmentResult(new ArrayList<IPolicyAttachmentResult>(), new ArrayList<IValidationError>());
      }
  }

  /**
   * Handles each pattern on its own through the single-pattern overload, which checks transactions
   * again. A null list throws NullPointerException.
   */
  @Override
  public void deleteAttachmentEntries(List<String> policySubject) throws PolicyManagerException {
      if (!areTransactionsSupported()) {
          return; 
      }
      LOGGER.entering(CLASSNAME, "deleteAttachmentEntries");
      for (String subject: policySubject) {
          deleteAttachmentEntries(subject);
      }
      LOGGER.exiting(CLASSNAME, "deleteAttachmentEntries");
  }

  /**
   * Normalizes the pattern, fetches every reference attached to it, and detaches them all with
   * validation. Because the transaction check comes first, a blank pattern on a non-transactional
   * store returns quietly instead of raising WSM-02116.
   */
  @Override
  public void deleteAttachmentEntries(String resourcePattern) throws PolicyManagerException {
      LOGGER.entering(CLASSNAME, "deleteAttachmentEntries");
      if (!areTransactionsSupported()) {
          return; 
      }
      if (null != resourcePattern && 0 < resourcePattern.trim().length()) {
          ResourcePattern pattern = new ResourcePattern(resourcePattern);
          // The lookup and the new subject both use the normalized expression. Removal compares
          // stored patterns to the subject's pattern with equals, so the subject must carry the
          // stored form.
          List<IPolicyReference> polRefs = getQueryService().getPolicyReferencesForResource(pattern.getAbsolutePortableExpression());
          // The subject type's attach-to value becomes the subject's second argument, alongside
          // the normalized pattern.
          IPolicySubject polSubject = new PolicySubject(pattern.getAbsolutePortableExpression(), pattern.getSubjectType().getAttachTo()
                                                                                          .value());
          deleteAttachmentEntries(polSubject, polRefs);
          LOGGER.exiting(CLASSNAME, "deleteAttachmentEntries");
      } else {
          throw new PolicyManagerException("WSM-02116");
      }
  }
  
  /**
   * Calls the private removal directly, so there is no transaction check here. Subject validation
   * still runs and exact matching is used.
   */
  @Override
  public IPolicySubjectAttachmentResultStr deleteAttachmentEntriesForPolSubjectString(String polSubjectStr,
                                                                                         List<String> polRefsStr) throws PolicyManagerException {
      LOGGER.entering(CLASSNAME, "deleteAttachmentEntriesAsString");
      try {
          List<IPolicyReference> polRefs = PolicyMgrUtil.convertStrsToPolRefs(polRefsStr);
          IPolicySubject polSubject = PolicyMgrUtil.convertStrToPolicySubject(polSubjectStr);

          IPolicySubjectAttachmentResult result = deleteAttachmentEntries(polSubject, polRefs, true, false);
          return PolicyMgrUtil.convertPolicySubjectAttachmentResultToStr(result);
      } finally {
          LOGGER.exiting(CLASSNAME, "deleteAttachmentEntriesAsString");
      }
  }


  /**
   * Builds a success entry for each reference string against the given subject string, with an
   * empty error list. No storage is consulted.
   */
  private PolicySubjectAttachmentResultStr getPolicySubjectAttachmentResultStr(List<String> polRefsStr, String polSubjectStr) {
    List<IPolicyAttachmentResultStr> returnList = new ArrayList<IPolicyAttachmentResultStr>();
    for (String polRef: polRefsStr) {
        IPolicyAttachmentResultStr result = new PolicyAttachmentResultStr(polSubjectStr, polRef,
                IPolicyAttachmentResult.ATTACHMENT_STATUS_ENUM.success);
        returnList.add(result);
    }
    return new PolicySubjectAttachmentResultStr(returnList, new ArrayList<IValidationError>());
  }
    
  /**
   * No transaction check. The subject carries only the pattern, validation is skipped, and only
   * the per-reference statuses are returned, as strings.
   */
  @Override
  public List<IPolicyAttachmentResultStr> deleteAttachmentEntriesForResourcePattern(String resourcePattern,
                                                                                        List<String> polRefStrs) throws PolicyManagerException {
      LOGGER.entering(CLASSNAME, "deleteAttachmentEntriesString");
      try {
          IPolicySubject polSubject = new PolicySubject(resourcePattern);
          List<IPolicyReference> polRefs = PolicyMgrUtil.convertStrsToPolRefs(polRefStrs);
          // do not run the polSubjValidation
          IPolicySubjectAttachmentResult result = deleteAttachmentEntries(polSubject, polRefs, false, false);
          return PolicyMgrUtil.convertPolicyAttachmentResultsToStrs(result.getAttachmentResults());
      } finally {
          LOGGER.exiting(CLASSNAME, "deleteAttachmentEntriesString");
      }
  } 
  
  /**
   * Requires transactions. All names are deleted in one call. A failure is logged with the whole
   * list and thrown as WSM-02008 with the list as its parameter.
   */
  @Override
  public void deletePolicies(List<String> polNameList) throws PolicyManagerException {
      checkTransactionality();
      SearchExpression expression = new SearchExpression();
      try {
          SearchCriterion criterion;
          for (String policyName : polNameList) {
              criterion = new SearchCriterion(SearchConstants.DOCUMENT_TYPE_POLICIES, policyName);
              expression.add(criterion);
          }
          docManager.deleteDocuments(expression.getString());
      } catch (Exception e) {
          PMMessageLogger.apiSevereBulkPoliciesDeletionFailed(polNameList, e);
          throw new PolicyManagerException("WSM-02008", new Object[] {polNameList}, e);
      }
  } 

  /**
   * Null is rejected with WSM-02102. The name itself is checked by the string overload.
   */
  public void deletePolicy(IPolicy policy) throws PolicyManagerException {
      if (null == policy) { 
          throw new PolicyManagerException("WSM-02102");
      }
      deletePolicy(policy.getPolicyName());
  }
  
  /**
   * Rejects a null or empty name.
   */
  public void deletePolicyInternalAllowReadOnly(IPolicy policy) throws PolicyManagerException {
      LOGGER.entering(CLASSNAME, "deletePolicyInternalAllowReadOnly");
      if (null == policy) {
          throw new PolicyManagerException("WSM-02102");
      }
      String policyName = policy.getPolicyName();
      // Only null or exactly empty names are rejected. A name of only spaces passes this check and
      // the one in deletePolicy(String).
      if (policyName == null || policyName.equals("")) {
          PMMessageLogger.warningEmptyPolicyName();
          throw new PolicyManagerException("WSM-02102");
      }
      deletePolicy(policy);
      LOGGER.exiting(CLASSNAME, "deletePolicyInternalAllowReadOnly");
  }

  /**
   * No transaction check. It deletes by a single-name criterion. A failure is logged with the name
   * and thrown as WSM-02012.
   */
  @Override
  public void deletePolicy(String policyName) throws PolicyManagerException {
      LOGGER.entering(CLASSNAME, "deletePolicy");
      if (policyName == null || policyName.equals("")) {
          PMMessageLogger.warningEmptyPolicyName();
          throw new PolicyManagerException("WSM-02102");
      }
      SearchCriterion criterion = new SearchCriterion(SearchConstants.DOCUMENT_TYPE_POLICIES, policyName);
      SearchExpression expression = new SearchExpression();
      expression.add(criterion);
      try {
          docManager.deleteDocuments(expression.getString());
      } catch (Exception e) {
          PMMessageLogger.apiSeverePolicyDeleteFailed(policyName, e);
          throw new PolicyManagerException("WSM-02012", new Object[] {policyName}, e);
      }
      LOGGER.exiting(CLASSNAME, "deletePolicy");
  }    
  
  /**
   * A null string is rejected with WSM-02102. Otherwise the policy is parsed for its name and
   * deleted by name. Runtime failures are logged as WSM-02012 and rethrown.
   */
  @Override
  public void deletePolicyString(String policyStr) throws PolicyManagerException{
      LOGGER.entering(CLASSNAME, "deletePolicyString");
      try {
          if (null == policyStr) {
              PMMessageLogger.warningEmptyPolicyName();
              throw new PolicyManagerException("WSM-02102");
          }
          IPolicy pol = PolicyMgrUtil.convertStrToPolicy(policyStr, false);
          deletePolicy(pol.getPolicyName());
          LOGGER.fine("Successfully deleted the policy:" + pol.getPolicyName());
      } catch (RuntimeException re) {
          PMMessageLogger.warningException("WSM-02012", re);
          throw re;
      } finally {
          LOGGER.exiting(CLASSNAME, "deletePolicyString");
      }
  }
  
  /**
   * Each version is deleted separately, and failures are only logged at warning level, so partial
   * or total failure still returns normally. A blank name is thrown as WSM-02102.
   */
  @Override
  public void deletePolicyVersions(String policyName, List<Long> versionNumbers) throws PolicyManagerException {
      checkVersioningSupport();
      if (null == policyName || 0  >= policyName.trim().length()) {
          PMMessageLogger.warningEmptyPolicyName();
          throw new PolicyManagerException("WSM-02102");
      }
      SearchCriterion criterion = new SearchCriterion(SearchConstants.DOCUMENT_TYPE_POLICIES, policyName);
      SearchExpression expression = new SearchExpression();
      expression.add(criterion);
      for (Long versionNumber : versionNumbers) {
          try {
              docManager.deleteDocumentVersion(expression.getString(), versionNumber);
          } catch (Exception e) {
              LOGGER.warning("Failed to delete policy version" + versionNumber + " for policy" + policyName);
          }
      }
  }

  /**
   * Promotes the given version to tip, then reads the template back by name and returns the first
   * non-null stored copy, or null. There is no name check. Promote and read failures are logged as
   * WSM-02053 and wrapped.
   */
  public IAssertionTemplate promoteAssertionTemplateToTip(String assertionTemplateName, long version) throws PolicyManagerException {
      Map<String,String> docMap = null;
      try {
          SearchCriterion criterionPromote = new SearchCriterion(SearchConstants.DOCUMENT_TYPE_ASSERTIONTEMPLATES, assertionTemplateName);
          SearchExpression expressionPromote = new SearchExpression();
          expressionPromote.add(criterionPromote);
          docManager.promoteDocumentToTip(expressionPromote.getString(), version);
          //Retrieving promoted document
          SearchCriterion criterion = new SearchCriterion(SearchConstants.DOCUMENT_TYPE_ASSERTIONTEMPLATES, assertionTemplateName);
          SearchExpression expression = new SearchExpression();
          expression.add(criterion);
          // The read-back uses a name-only search, so it returns whatever the store now serves for
          // that name after the promotion.
          docMap = retrieveDocuments(expression.getString(), new HashMap<String,String>());
      } catch (Exception e) {
          PMMessageLogger.warningException("WSM-02053", e);
          throw new PolicyManagerException(e);
      }
      String docStr = null;
      if (docMap != null) {
          for (String key : docMap.keySet()) {
              docStr = docMap.get(key);
              if (docStr != null) {
                  break;
              }
          }
      }
      if (docStr != null) {
          return PolicyMgrUtil.convertStrToAT(docStr, true); 
      }
      return null;
  }
  
  /**
   * Delegates to the object form and serializes its result. Runtime failures are logged as
   * WSM-02053 and rethrown.
   */
  @Override
  public String promoteAssertionTemplateToTipString(String assertionTemplateName, long version) throws PolicyManagerException {
      LOGGER.entering(CLASSNAME, "promoteAssertionTemplateToTipString");
      try {
          IAssertionTemplate promotedAT = this.promoteAssertionTemplateToTip(assertionTemplateName, version);
          String updatedAT = PolicyMgrUtil.convertATToStr(promotedAT);
          LOGGER.fine("Successfully promoted version:" + version + " to tip for assertion template:" + assertionTemplateName +
                     ". This is now the current/latest version");
          return updatedAT;
      } catch (RuntimeException re) {
          PMMessageLogger.warningException("WSM-02053", re);
          throw re;
      } finally {
          LOGGER.exiting(CLASSNAME, "promoteAssertionTemplateToTipString");
      }
  }
  
  /**
   * Same sequence as the template promotion, but for policies, with failures logged as WSM-02050.
   */
  public IPolicy promotePolicyToTip(String policyName, long version) throws PolicyManagerException {
      Map<String,String> docMap = null;
      try {
          SearchCriterion criterionPromote = new SearchCriterion(SearchConstants.DOCUMENT_TYPE_POLICIES, policyName);
          SearchExpression expressionPromote = new SearchExpression();
          expressionPromote.add(criterionPromote);
          docManager.promoteDocumentToTip(expressionPromote.getString(), version);
          //Retrieving promoted document
          SearchCriterion criterion = new SearchCriterion(SearchConstants.DOCUMENT_TYPE_POLICIES, policyName);
          SearchExpression expression = new SearchExpression();
          expression.add(criterion);
          docMap = retrieveDocuments(expression.getString(), new HashMap<String,String>());
      } catch (Exception e) {
          PMMessageLogger.warningException("WSM-02050", e);
          throw new PolicyManagerException(e);
      }
      String docStr = null;
      if (docMap != null) {
          for (String key : docMap.keySet()) {
              docStr = docMap.get(key);
              if (docStr != null) {
                  break;
              }
          }
      }
      if (docStr != null) {
          return PolicyMgrUtil.convertStrToPolicy(docStr, true); 
      }
      return null;
  }
  
  /**
   * Delegates to promotePolicyToTip and serializes the promoted policy. Runtime failures are
   * logged as WSM-02050.
   */
  @Override
  public String promotePolicyToTipString(String policyName, long version) throws PolicyManagerException {
      LOGGER.entering(CLASSNAME, "promotePolicyToTipString");
      try {
          IPolicy promotedPol = this.promotePolicyToTip(policyName, version);
          String updatedPol = PolicyMgrUtil.convertPolicyToStr(promotedPol);
          LOGGER.fine("Successfully promoted version:" + version + " of policy:" + policyName +
                  " to tip. This is now the latest version");
          return updatedPol;
      } catch (RuntimeException re) {
          PMMessageLogger.warningException("WSM-02050", re);
          throw re;
      } finally {
          LOGGER.exiting(CLASSNAME, "promotePolicyToTipString");
      }  
  }
  
  /**
   * Overwrites an existing template with WRITE_EXISTING and reads it back. A failure is thrown as
   * WSM-02049 with its cause.
   */
  public IAssertionTemplate updateAssertionTemplate(IAssertionTemplate assertionTemplate) throws PolicyManagerException {
      // Null input gives null, with no exception.
      if(null == assertionTemplate){
          return null;
      }
      String templateName = assertionTemplate.getName();
      if(null == templateName || 0  >= templateName.trim().length()) {
          PMMessageLogger.warningEmptyAssertionName();
          throw new PolicyManagerException("WSM-02103");
      }
      List<String> assertionTemplates = new ArrayList<String>(1);
      Map<String,String> docMap = null;
      assertionTemplates.add(PolicyMgrUtil.convertATToStr(assertionTemplate));
      try {
          docManager.writeDocuments(SearchConstants.DOCUMENT_TYPE_ASSERTIONTEMPLATES, assertionTemplates, "WRITE_EXISTING");
          SearchCriterion criterion = new SearchCriterion(SearchConstants.DOCUMENT_TYPE_ASSERTIONTEMPLATES, assertionTemplate.getName());
          SearchExpression expression = new SearchExpression();
          expression.add(criterion);
          docMap = retrieveDocuments(expression.getString(), new HashMap<String,String>());
      } catch (Exception e) { 
          throw new PolicyManagerException("WSM-02049", e);
      }
      String docStr = null;
      if (docMap != null) {
          for (String key : docMap.keySet()) {
              docStr = docMap.get(key);
              if (docStr != null) {
                  break;
              }
          }
      }
      if (docStr != null) {
          return PolicyMgrUtil.convertStrToAT(docStr, true); 
      }
      return null;
  }

    /**
     * Parses the string, updates through the object form, and serializes the stored copy. A null
     * result becomes a null string. Runtime failures are logged as WSM-02049.
     */
    @Override
    public String updateAssertionTemplateFromString(String assertionTemplateStr) throws PolicyManagerException{
        LOGGER.entering(CLASSNAME, "updateAssertionTemplate");
        try {
            IAssertionTemplate assertionTemplate = PolicyMgrUtil.convertStrToAT(assertionTemplateStr, false);
            IAssertionTemplate returnTemplate = this.updateAssertionTemplate(assertionTemplate);
            if (null != returnTemplate) {
                LOGGER.fine("Updated assertion template " + returnTemplate.getName() + " to datastore");
                return PolicyMgrUtil.convertATToStr(returnTemplate);
            } else {
                LOGGER.fine("Failed to update assertion template returning null");
                return null;
            }
        } catch (RuntimeException re) {
            PMMessageLogger.warningException("WSM-02049", re);
            throw re;
        } finally {
            LOGGER.exiting(CLASSNAME, "updateAssertionTemplate");
        }
    }

  /**
   * Replaces the pattern's recorded usage with the given references. Returns null without
   * transaction support or when the subject or its pattern is null.
   */
  public IPolicySubjectAttachmentResult updateAttachmentEntries(IPolicySubject polSubject, List<IPolicyReference> polRefs) throws PolicyManagerException {
      if (!areTransactionsSupported()) {
          return null; 
      }
      // Only the subject and its pattern are checked. Unlike addAttachmentEntries, a blank pattern
      // or an empty reference list is not screened out, so an empty list records an expression
      // with no criteria.
      if(null == polSubject || null == polSubject.getResourcePattern()) {
          return null;
      }
      Set<QName> qnameSet = new HashSet<QName>();
      SearchExpression expression = new SearchExpression();
      // A null reference list throws NullPointerException here, outside the try.
      for (IPolicyReference polRef : polRefs) {
          SearchCriterion criterion = SearchFactory.getPolicy(polRef);
          expression.add(criterion);
      }
      try {
          usageTracker.recordUsage(polSubject.getResourcePattern(), expression.getString(), qnameSet);
      } catch (Exception e) {
          throw new PolicyManagerException(e);
      }
      return validateAndReturnPolicySubjectAttachmentResult(polSubject, polRefs, false);
  }

  /**
   * Same recording as the two-argument form, but with no transaction check, and subject validation
   * runs only when runPolSubjVal is true.
   */
  public IPolicySubjectAttachmentResult updateAttachmentEntries(IPolicySubject polSubject, List<IPolicyReference> polRefs, boolean runPolSubjVal) throws PolicyManagerException {
      LOGGER.entering(CLASSNAME, "updateAttachmentEntries");
      if(null == polSubject || null == polSubject.getResourcePattern()) {
          return null;
      }
      Set<QName> qnameSet = new HashSet<QName>();
      SearchExpression expression = new SearchExpression();
      for (IPolicyReference polRef : polRefs) {
          SearchCriterion criterion = SearchFactory.getPolicy(polRef);
          expression.add(criterion);
      }
      try {
          usageTracker.recordUsage(polSubject.getResourcePattern(), expression.getString(), qnameSet);
      } catch (Exception e) {
          throw new PolicyManagerException(e);
      }
      return validateAndReturnPolicySubjectAttachmentResult(polSubject, polRefs, runPolSubjVal);
  }

@Override
  public IPolicySubjectAttachmentResultStr updateAttachmentEntriesForPolSubject(String polSubjectStr,
                                                                                   List<String> polRefStrs) throws PolicyManagerException {
      // The two-argument string form always runs subject validation.
      return this.updateAttachmentEntriesForPolSubject(polSubjectStr, polRefStrs, true);
  }
  
  @Override 
  public IPolicySubjectAttachmentResultStr updateAttachmentEntriesForPolSubject(String polSubjectStr,
                                                                                  List<String> polRefStrs, boolean runPolSubjVal) throws PolicyManagerException {
      // A null subject string returns null before any parsing. The references are parsed before
      // the subject.
      if(null == polSubjectStr) {
          return null;
      }
      List<IPolicyReference> polRefs = PolicyMgrUtil.convertStrsToPolRefs(polRefStrs);
      IPolicySubject polSubject = PolicyMgrUtil.convertStrToPolicySubject(polSubjectStr);
      IPolicySubjectAttachmentResult result = updateAttachmentEntries(polSubject, polRefs, runPolSubjVal);
      return PolicyMgrUtil.convertPolicySubjectAttachmentResultToStr(result);
  }
  
  /**
   * Subject validation is skipped. The subject carries only the pattern, and only the
   * per-reference statuses are returned, as strings.
   */
  @Override
  public List<IPolicyAttachmentResultStr> updateAttachmentEntriesForResourcePattern(String resourcePattern,
                                                                                       List<String> polRefStrs) throws PolicyManagerException {
      LOGGER.entering(CLASSNAME, "updateAttachmentEntriesForResourcePattern");
      try {
          IPolicySubject polSubject = new PolicySubject(resourcePattern);
          List<IPolicyReference> polRefs = PolicyMgrUtil.convertStrsToPolRefs(polRefStrs);
          IPolicySubjectAttachmentResult result = updateAttachmentEntries(polSubject, polRefs, false);
          List<IPolicyAttachmentResult> results = result.getAttachmentResults();
          return PolicyMgrUtil.convertPolicyAttachmentResultsToStrs(results);
      } finally {
          LOGGER.exiting(CLASSNAME, "updateAttachmentEntriesForResourcePattern");
      }
  }

  /**
   * Transactions are checked before the emptiness test, so null or empty input returns null only
   * on a transactional store. All policies are overwritten in one WRITE_EXISTING call and read
   * back with one OR query. The result order follows the retrieved map.
   */
  public List<IPolicy> updatePolicies(List<IPolicy> policies) throws PolicyManagerException {
      checkTransactionality();
      List<String> policyList = new ArrayList<String>();
      if (null == policies || 0 >= policies.size()) {
          return null;
      }
      policyList.addAll(PolicyMgrUtil.convertPoliciesToStrs(policies));
      try {
          docManager.writeDocuments(SearchConstants.DOCUMENT_TYPE_POLICIES, policyList, "WRITE_EXISTING");
      } catch (Exception e) {
          PMMessageLogger.warningException("WSM-02048", e);
          throw new PolicyManagerException(e);
      }
      SearchExpression expression = new SearchExpression(SearchExpression.Operator.OR);
      Map<String,String> docMap = null;
      List<String> policyStrs = new ArrayList<String>();
      for (IPolicy policy : policies) {
          SearchCriterion criterion = new SearchCriterion(SearchConstants.DOCUMENT_TYPE_POLICIES, policy.getPolicyName());
          expression.add(criterion);
      }
      try {
          // A read-back failure is wrapped without the WSM-02048 log that the write step uses.
          docMap = retrieveDocuments(expression.getString(), new HashMap<String,String>());
      } catch (Exception e) {
          throw new PolicyManagerException(e);
      }
      String docStr = null;
      if (docMap != null) {
          for (String key : docMap.keySet()) {
              docStr = docMap.get(key);
              if (docStr != null) {
                  policyStrs.add(docStr);
              }
          }
      }
      return PolicyMgrUtil.convertStrsToPolicies(policyStrs, true);
  }

  @Override
  public List<String> updatePoliciesFromString(List<String> policyStrs) throws PolicyManagerException {
      LOGGER.entering(CLASSNAME, "updatePoliciesFromString");
      try {
          // updatePolicies repeats this check. Running it here first makes even an empty list
          // throw on a non-transactional store.
          checkTransactionality();
          if (null == policyStrs || 0 >= policyStrs.size()) {
              LOGGER.fine("No policies to update");
              return null;
          }
          List<IPolicy> polsToUpdate = PolicyMgrUtil.convertStrsToPolicies(policyStrs, false);
          List<IPolicy> updatedPolicies = this.updatePolicies(polsToUpdate);
  
          LOGGER.fine("Successfully updated " + updatedPolicies.size() + " policies");
          return PolicyMgrUtil.convertPoliciesToStrs(updatedPolicies);
      } catch (RuntimeException re) {
          PMMessageLogger.warningException("WSM-02048", re);
          throw re;
      } finally {
          LOGGER.exiting(CLASSNAME, "updatePoliciesFromString");
      }
  }

  /**
   * A null policy throws NullPointerException. A null or blank name is rejected with WSM-02102.
   * The write passes a null document type with WRITE_EXISTING, and the first non-null stored copy
   * is returned. Failures are logged as WSM-02107.
   */
  public IPolicy updatePolicy(IPolicy policy) throws PolicyManagerException {
      String policyName = policy.getPolicyName();
      if (null == policyName || 0  >= policyName.trim().length()) {
          PMMessageLogger.warningEmptyPolicyName();
          throw new PolicyManagerException("WSM-02102");
      }
      List<String> policies = new ArrayList<String>(1);
      policies.add(PolicyMgrUtil.convertPolicyToStr(policy));
      Map<String,String> docMap = null;
      try {
          docManager.writeDocuments(null, policies, 
                  "WRITE_EXISTING");
          SearchCriterion criterion = new SearchCriterion(SearchConstants.DOCUMENT_TYPE_POLICIES, policy.getPolicyName());
          SearchExpression expression = new SearchExpression();
          expression.add(criterion);
          docMap = retrieveDocuments(expression.getString(), new HashMap<String,String>());
      } catch (Exception e) {
          PMMessageLogger.warningException("WSM-02107", e);
          throw new PolicyManagerException(e);
      }
      String docStr = null;
      if (docMap != null) {
          for (String key : docMap.keySet()) {
              docStr = docMap.get(key);
              if (docStr != null) {
                  break;
              }
          }
      }
      if (docStr != null) {
          return PolicyMgrUtil.convertStrToPolicy(docStr, true); 
      }
      return null;
  }

  /**
   * Parses, updates through the object form, and serializes the result. A null update result
   * becomes a null string. Runtime failures are logged as WSM-02107.
   */
  @Override
  public String updatePolicyFromString(String policyStr) throws PolicyManagerException {
      LOGGER.entering(CLASSNAME, "updatePolicyFromString");
      try {
          IPolicy policy = PolicyMgrUtil.convertStrToPolicy(policyStr, false);
          IPolicy updatedPol = this.updatePolicy(policy);
          if (null != updatedPol) {
              LOGGER.fine("Updated Policy " + updatedPol.getPolicyName() + " to datastore");
              return PolicyMgrUtil.convertPolicyToStr(updatedPol);
          } else {
              LOGGER.fine("Could not update policy. Update returning null Policy");
              return null;
          }
      } catch (RuntimeException re) {
          PMMessageLogger.warningException("WSM-02107", re);
          throw re;
      } finally {
          LOGGER.exiting(CLASSNAME, "updatePolicyFromString");
      }
  }

  /**
   * Detaches the policy, named by its policy name, from each pattern; the patterns' other
   * policies stay attached.
   */
  @Override
  public void removeAttachmentEntryString(String policyStr, List<String> resourcePatterns)
      throws PolicyManagerException {
      try {
          // The policy is parsed only for its name. The single reference is built from that name
          // alone.
          IPolicy policy = PolicyUtil.convertStrToPolicy(policyStr, true);
          List<IPolicyReference> polRefs = new ArrayList<IPolicyReference>();
          polRefs.add(new PolicyReference(policy.getPolicyName()));
          for (String resourcePattern : resourcePatterns) {
              // Each pattern goes through the shared removal without validation or a transaction
              // check. The returned statuses are not examined, so a reference marked ignore raises
              // nothing here.
              deleteAttachmentEntries(new PolicySubject(resourcePattern), polRefs, false, false);
          }
      } catch (Exception e) {
          PMMessageLogger.warningException("WSM-02107", e);
          throw new PolicyManagerException(e);
      }
  }
  
  /**
   * Removes, for each given subject, at most one matching entry from the named attachment: the
   * first whose resource pattern equals it, or, when isPartialMatch is set, the first that starts
   * with it. If no subjects remain the attachment document is deleted, otherwise it is rewritten
   * in place. A storage failure is thrown as PolicyManagerException.
   */
  protected void removeAttachmentEntries(String attachmentName, List<IPolicySubject> subjectsToRemove, boolean isPartialMatch) throws PolicyManagerException {
      LOGGER.entering(CLASSNAME, "removeAttachmentEntries");
      // Lookup is by attachment name. If no attachment is found the method does nothing and raises
      // no error.
      IPolicyAttachment polAttachment = getQueryService().getAttachment(attachmentName);
      if (null != polAttachment) {
          // This list is edited in place and then set back on the attachment before it is
          // serialized.
          List<IPolicySubject> polSubjects = polAttachment.getPolicySubjectsObj();
          for (IPolicySubject subject : subjectsToRemove) {
              // -1 means no stored subject matched this one.
              int removeIndex = -1;
              // Read again for each subject, so earlier removals in this loop are reflected in the
              // bound.
              int len = polSubjects.size();
              for (int i = 0; i < len; i++) {
                  if (isPartialMatch) {
                      // Plain string prefix test: subject "a/b" matches stored "a/b/c" and also
                      // "a/bc", and the first match in list order is the one removed.
                      if (polSubjects.get(i).getResourcePattern().startsWith(subject.getResourcePattern())) {
                          removeIndex = i;
                          break;
                      }
                  } else if (polSubjects.get(i).getResourcePattern().equals(subject.getResourcePattern())) {
                      removeIndex = i;
                      break;
                  }
              }
              // At most one entry is removed per subject. For example, stored [X, X] with subjects
              // [X] leaves [X].
              if (removeIndex != -1) {
                 polSubjects.remove(removeIndex);
              }
          }
          try {
              // An attachment with no subjects left is deleted outright rather than stored empty;
              // the document is addressed by the attachment name, as the lookup names it. The
              // document manager deletes (and writes) internal documents only when asked for them.
              if (0 == polSubjects.size()) {
                  Map<String, String> flags = new HashMap<String, String>(1);
                  flags.put("skip-internal-doc", "false");
                  docManager.deleteDocuments(new SearchExpression().add(new SearchCriterion(SearchConstants.DOCUMENT_TYPE_POLICYATTACHMENTS,
                          attachmentName)).getString(), flags);
              } else {
                  // Reached even when no subject matched, so the attachment is rewritten unchanged
                  // in that case.
                  polAttachment.setPolicySubjectsObj(polSubjects);
                  String polAttachmentStr = PolicyUtil.convertPolAttachmentToStr(polAttachment);
                  List<String> polAttachmentStrs = new ArrayList<String>(1);
                  polAttachmentStrs.add(polAttachmentStr);
                  // The whole attachment document is written back over the existing one.
                  docManager.writeDocuments(SearchConstants.DOCUMENT_TYPE_POLICYATTACHMENTS, polAttachmentStrs, "WRITE_EXISTING");
              }
          } catch (Exception e) {
              // The failure is logged only at FINE with its stack, then wrapped.
              LOGGER.logp(Level.FINE, CLASSNAME, "removeAttachmentEntries", "Failed to delete Policy Attachment " + attachmentName, e);
              throw new PolicyManagerException(e);
          }
      }
      LOGGER.exiting(CLASSNAME, "removeAttachmentEntries");
  }
  
  /**
   * A new QueryService is built on each call, with no caching. It uses the same config choice as
   * init.
   */
  private QueryService getQueryService() {
      QueryService qService = null;
      if (null == mdsConfig) {
          qService = new QueryService();
      } else {
          qService = new QueryService(mdsConfig);
      }
      return qService;
  }
  
  protected String getCreator() {
      // Caller required to override this method to have a valid ID
      return null;
  }
  
  /**
   * Caller flags are copied into a new map, so the caller's map is never modified. version-info
   * and subject-count are then forced to "true", overriding any caller value for those keys. Every
   * caller in this class passes an empty map, so those two are the only flags sent.
   */
  private Map<String,String> retrieveDocuments(String expression, Map<String,String> flagMap) throws Exception {
      Map<String,String> flagsMap = new HashMap<String,String>();
      flagsMap.putAll(flagMap);
      flagsMap.put("version-info", "true");
      flagsMap.put("subject-count", "true");
      return docManager.retrieveDocuments(expression, flagsMap);
  }
}
