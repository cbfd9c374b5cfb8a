package oracle.wsm.policymanager.bean;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.URISyntaxException;
import java.security.AccessController;
import java.security.Principal;
import java.security.PrivilegedAction;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.Subject;
import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;

import oracle.mds.multitenancy.TenantPredicate;
import oracle.security.jps.internal.api.runtime.ActionExecutor;
import oracle.security.jps.util.SubjectUtil;
import oracle.wsm.audit.Auditor;
import oracle.wsm.cloud.handler.ServiceInstanceHandler;
import oracle.wsm.common.util.CommonUtil;
import oracle.wsm.policy.constants.PolicyConstants;
import oracle.wsm.policy.logging.PolicyMessageLogger;
import oracle.wsm.policy.model.IPolicy;
import oracle.wsm.policy.model.IPolicyAttachment;
import oracle.wsm.policy.model.IPolicyReference;
import oracle.wsm.policy.model.IPolicySubject;
import oracle.wsm.policy.model.IProvidesIntents;
import oracle.wsm.policy.model.PolicyModelException;
import oracle.wsm.policy.model.impl.PolicyAttachment;
import oracle.wsm.policy.model.impl.PolicySubject;
import oracle.wsm.policy.parser.IPolicyReader;
import oracle.wsm.policy.parser.IPolicyWriter;
import oracle.wsm.policy.parser.PolicyParseFailedException;
import oracle.wsm.policy.parser.PolicySerializationFailedException;
import oracle.wsm.policy.schema.sca11.PolicySet;
import oracle.wsm.policy.schema.wsp15.PolicyReference;
import oracle.wsm.policy.util.PolicySerializerDeSerializerFactory;
import oracle.wsm.policy.util.PolicyUtil;
import oracle.wsm.policy.util.ResourcePattern;
import oracle.wsm.policymanager.IRepositoryInfo;
import oracle.wsm.policymanager.PolicyManagerUtil;
import oracle.wsm.policymanager.bean.util.ManagedDocument;
import oracle.wsm.policymanager.bean.util.ManagedDocumentFactory;
import oracle.wsm.policymanager.logging.PMMessageLogger;
import oracle.wsm.policymanager.util.ResourceTenant;
import oracle.wsm.repository.IDocument;
import oracle.wsm.repository.IRepository;
import oracle.wsm.repository.ISession;
import oracle.wsm.repository.mds.MDSInstanceFactory;
import oracle.wsm.repository.mds.Repository;
import oracle.wsm.search.SearchConstants;
import oracle.wsm.search.SearchCriterion;
import oracle.wsm.search.SearchExpression;
import oracle.wsm.security.util.TenantUtil;
import oracle.wsm.xml.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Base class for EJBs.
 *
 */
public abstract class AbstractBean implements IRepositoryInfo {

    public static final String WSM_USAGE_TRACKING = "wsm.usage.tracking";
    private static final String DEFAULT_CREATOR = "default";
    // Default number of versions to keep.
    private static final long VERSIONS_TO_KEEP = 2;
    public static final String BEAN_ACCESS_LOCAL = "local";
    /**
     * Shared by every bean instance and thread, so it must not hold per-call state; the reader
     * uses factory variant 1 and the writer variant 2.
     */
    private static final IPolicyReader READER =
            PolicySerializerDeSerializerFactory.getPolicyReader(1);
    protected static final IPolicyWriter WRITER =
            PolicySerializerDeSerializerFactory.getPolicyWriter(2);

    private final String          classname;
    private final Logger          logger;
    private final Auditor         auditor;
    private IRepository repository;
    private String beanType;
    private ActionExecutor actionExecutor;

    /**
     * Default constructor.
     * @param classname Name of the implementation class.
     * @param logger Local logger for the class.
     */
    protected AbstractBean(final String classname,
                           final Logger logger) {
        this.classname = classname;
        this.logger    = logger;
        this.auditor = Auditor.createAuditor(Auditor.ContextType.PM_EJB, null, false);
    }

    public void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
        Auditor.createAuditor(Auditor.ContextType.PM_EJB, null, false);
        s.defaultReadObject();
    }

    public void readObjectNoData(ObjectInputStream s) throws IOException, ClassNotFoundException {
        Auditor.createAuditor(Auditor.ContextType.PM_EJB, null, false);
        s.defaultReadObject();
    }

    protected AbstractBean(final String classname,
            final Logger logger,
            final IRepository repository,
            final String beanType) {
        this.classname = classname;
        this.logger    = logger;
        this.auditor = null;
        this.repository = repository;
        this.beanType = beanType;
    }
    protected AbstractBean(final String classname,
            final Logger logger,
            final String beanType) {
        this.classname = classname;
        this.logger    = logger;
        this.auditor = null;
        this.beanType = beanType;
    }

    /**
     * Besides returning the executor, this stores the current user name in the thread-local.
     * getAuthenticatedUser only sees a value on a thread that has called this first, and it keeps
     * that value until the next call on the same thread.
     */
    protected ActionExecutor getActionExecutor() {
        threadContext.set(getSubjectFromThreadContext());
        return actionExecutor;
    }
    protected void setActionExecutor(ActionExecutor actionExecutorForCSFKey) {
        this.actionExecutor = actionExecutorForCSFKey;
    }

    /**
     * Returns null when there is no subject, the subject has no principals, or it has no user
     * principal. Callers must accept a null user name.
     */
    private String getSubjectFromThreadContext() {
        Subject subject = SubjectUtil.getCurrentSubject();
        if (subject == null) {
            return null;
        }

        Set<Principal> principals = subject.getPrincipals();
        if ( (principals == null) || (principals.isEmpty()) ){
            return null;
        }

        Principal principal = SubjectUtil.getUserPrincipal(subject);
        if (principal == null) {
            return null;
        }

        return principal.getName();
    }

    /**
     * Reads the value stored by getActionExecutor. It is null if that was never called on this
     * thread or no user was found.
     */
    protected String getAuthenticatedUser() {
        return threadContext.get();
    }

    /** User name of the current call, set by getActionExecutor. */
    private static final transient ThreadLocal<String> threadContext = new ThreadLocal<String>();

    /**
     * Will call checkPermission for all calls not from the local container.
     * @param beanName Name of the bean we're invoking.
     * @param methodName Name of the method on the bean we're calling.
     */
    protected void checkAccessPermission(final String beanName, final String methodName) {
        // Calls from the local container and layered PaaS calls skip the permission check.
        if (!BEAN_ACCESS_LOCAL.equals(beanType) && !TenantUtil.isLayeredPaaSEnabled()) {
            PolicyManagerUtil.checkPermission(beanName, methodName);
        }
    }

    /**
     * Create a session object for accessing the repository. If the request is a write request it
     * is initialized with a creator, otherwise it is null.
     * @param write Authorization flag.
     * @return A new session object
     * @throws IOException
     */
    protected ISession createSession(final boolean write) throws IOException {
        // Only write sessions carry a creator. Read sessions pass null, so read paths never depend
        // on getCreator.
        return getRepository().createSession(write ? getCreator() : null,getLocale());
    }


    /**
     * Create a session object for accessing the repository. If the request is a write request it
     * is initialized with a creator, otherwise it is null.
     * @param write Authorization flag.
     * @param creator read creator from document
     * @return A new session object
     * @throws IOException
     */
    protected ISession createSession(final boolean write, final String creator) throws IOException {

        // A null creator falls back to getCreator, which matches the one-argument overload.
        if(null == creator){
            return getRepository().createSession(write ? getCreator() : null,getLocale());
        }
        return getRepository().createSession(write ? creator : null,getLocale());
    }

    /**
     * Delete all the documents matching the given expression from the repository.
     * @param session Session object for accessing the repository.
     * @param searchExp Terms for retrieving the documents.
     * @param skipInternalDoc false to delete policy attachments and contributions too
     *@return if any timestamp has to be updated
     *@throws IOException  if unable to delete document
     *@throws URISyntaxException  if unable to store Document
     */
    protected boolean deleteDocuments(final ISession session,
            final SearchExpression searchExp, final boolean skipInternalDoc) throws IOException, URISyntaxException {

        // Becomes true if at least one deleted document is not a silent update. The caller uses it
        // to decide whether the write timestamp moves.
        boolean updateTimestamp = false;
        ManagedDocument managedDocument = null;
        // Sparse retrieval, with ADF config and (outside layered PaaS) TenantInfo documents already
        // filtered out, and attachments and contributions too unless asked for. Those are never
        // deleted through this path.
        List<IDocument> documentList = retrieveDocuments(session, searchExp, true, skipInternalDoc);
        for (IDocument document : documentList) {
            if(!document.isFound()){
                if (logger.isLoggable(Level.FINEST)) {
                    logger.log(Level.FINEST, CommonUtil.getLocalizedMessage(
                            "policymanager", null, "WSM-02487", true,
                            new Object[] { document.getCriterion().getDocumentURI() }));
                }
                // A missing document is not an error; it is logged and skipped, so deleting an
                // absent name succeeds and returns false.
                continue;
            }
            // A tenant may not delete a global document unless layered PaaS is on. The check runs
            // before the document content is loaded.
            if(!TenantUtil.isGlobalContext() && (document.isGlobal()) && !TenantUtil.isLayeredPaaSEnabled()){
                throw new IOException(PMMessageLogger.severeDocumentDeleteFailureForReadOnlyDocument(document.getCriterion().getDocumentURI()));
            }
            try {
                // The read-only and referenced checks run before anything is deleted for this
                // document. A failure aborts the loop, but documents deleted in earlier iterations
                // stay deleted.
                managedDocument = ManagedDocumentFactory.createManagedDocument(session, document.getDocument(), false);
                if (managedDocument.isReadOnly()) {
                    throw new IOException(PMMessageLogger.severeDocumentDeleteFailureForReadOnlyDocument(document.getCriterion().getDocumentURI()));
                }
                if (!managedDocument.isDeletable()) {
                    throw new IOException(PMMessageLogger.severeDocumentDeleteForReferencedDocumentError(document.getCriterion().getDocumentURI()));
                }
            } catch (JAXBException jbe) {
                throw new IOException(PMMessageLogger.severeDocumentDeleteMarshalError(jbe, document.getCriterion().getString()));
            }
            if(!managedDocument.isSilentUpdate()){
                updateTimestamp = true;
            }
            try {
                // Delete first, then update the documents this one referenced, so their
                // back-references no longer point at it.
                document.delete();
                managedDocument.updateReferencedDocuments(getLocale());
            } catch (IOException ioe) {
                // The error is logged here and rethrown unchanged, so callers still get the
                // original exception type.
                PMMessageLogger.severeDocumentDeleteIOError(ioe);
                throw ioe;
            } catch (URISyntaxException urie) {
                PMMessageLogger.severeInvalidCriterionForDocumentError(document.getCriterion(), urie);
                throw urie;
            }
        }
        return updateTimestamp;
    }

    /**
     * Default creator for documents.
     * @return Default Creator to associate with this session.
     */
    protected String getCreator() {
        // Subclasses override this to stamp write sessions with the real author. The base class
        // always uses "default".
        return DEFAULT_CREATOR;
    }

    /**
     * Default locale to be used by this class.
     * @return Locale
     */
    protected Locale getLocale() {
        // All validation and message localisation in this class goes through here. Subclasses may
        // override it to use a per-request locale.
        return Locale.getDefault();
    }

    /**
     * Parses Policy Attachment element to IPolicyAttachment.
     * @param element Policy Attachment as an element
     * @return Policy attachment, or null if the element could not be parsed
     */
    protected IPolicyAttachment getPolicyAttachment(Element element) {

        // A parse failure is swallowed and returns null. Callers such as populateDocumentUsageMap
        // must null-check the result.
        IPolicyAttachment policyAttachment = null;
        try {
            policyAttachment = READER.parsePolicyAttachment(element);
        } catch (PolicyParseFailedException e) {
            // do Nothing
        }
        return policyAttachment;
    }
    /**
     * Get repository for all the operations
     * @return IRepository repository
     * @throws java.io.IOException if repository is not accessible
     */
   protected IRepository getRepository() throws IOException {
       //system predicate should create context based IRepository
       if(TenantUtil.isLayeredPaaSEnabled() || TenantUtil.isGlobalContext()){
           // An injected repository always wins. Otherwise a new Repository is built on every
           // call, with the plain auditor in global or layered PaaS context and a tenant-aware one
           // otherwise.
           return  (null == repository ? new Repository(MDSInstanceFactory.getMDSInstance(), auditor): repository);
       }

       return  (null == repository ? new Repository(MDSInstanceFactory.getMDSInstance(), Auditor.getTenantAwareAuditor(auditor)) : repository);
    }
    /**
     * Retrieve the timestamp of the last repository operation.
     * @return  Date Timestamp
     */
    public Date getWriteTimestamp() {
        logger.entering(classname, "getWriteTimestamp");

        Date timestamp;

        try {
            // A fresh read session is created for each call.
            timestamp =  new Date(createSession(false).getTimestampInfo().getLastUpdateTimestamp());
        } catch (IOException ioe) {
            // On a repository error the current time is returned. Callers comparing timestamps
            // then see a change instead of a failure.
            timestamp = new Date();
        }
        logger.exiting(classname, "getWriteTimestamp", timestamp);

        return timestamp;
    }


    /**
     * get last write time stamps for all the scopes.
     *
     * @param scopeNames a set of scope names
     * @return a mapping of scope names to write time stamp values
     */
     public Map<String, Long> getWriteTimestamp(final Set<String> scopeNames){
         // Each scope is read under its own tenancy setting, and that setting is reset in finally
         // so the thread never keeps another tenant's context. Duplicate names cannot occur since
         // the input is a Set. A null set throws.
         logger.entering(classname, "getWriteTimestamp", new Object[] { scopeNames });

         Map<String, Long> timestamps = new HashMap<String, Long>();
         Date timestamp;
         //LayeredPaaS
         boolean isLayeredPaasEnabled = TenantUtil.isLayeredPaaSEnabled();
         for(String tenantname: scopeNames){
             if(!isLayeredPaasEnabled){
                 try{
                     // Outside layered PaaS the MDS predicate selects global or tenant scope. In
                     // layered PaaS the tenant context itself is switched instead.
                     setTenancyControl(tenantname);
                     timestamp =  getWriteTimestamp();
                     timestamps.put(tenantname, timestamp.getTime());
                 }finally{
                     TenantUtil.resetTenancyControl();
                 }


             }else{
                 try{
                    TenantUtil.setCurrentTenantContext(tenantname);
                     timestamp =  getWriteTimestamp();
                     timestamps.put(tenantname, timestamp.getTime());
                 }finally{
                     TenantUtil.removeCurrentTenantContext();
                 }
             }
         }

         logger.exiting(classname, "getWriteTimestamp", timestamps);
         return timestamps;
     }


    /**
     * For each scope name, whether the service instance is activated.
     *
     * @param scopeNames a set of scope names
     * @return a mapping of scope names to whether the corresponding service instance is activated
     */
     public Map<String, Boolean> getServiceInstancesStatus(Set<String> scopeNames) {

         logger.entering(classname, "getServiceInstancesStatus", new Object[] { scopeNames });
         // Without layered PaaS, or with null scopeNames, the result is an empty map, not null.
         Map<String, Boolean> activateStatus = new HashMap<String, Boolean>();
         if(TenantUtil.isLayeredPaaSEnabled()){
             if(null != scopeNames) {
                 ServiceInstanceHandler handler = ServiceInstanceHandler.getInstance();
                 for(String tenantname : scopeNames) {
                     try {
                         activateStatus.put(tenantname, handler.isServiceInstanceActivated(tenantname));
                     } catch (Exception e) {
                         // Any failure for one tenant counts as not activated, so one bad tenant
                         // does not fail the whole map.
                         activateStatus.put(tenantname, false);
                     }
                 }
             }
         }

         logger.exiting(classname, "getServiceInstancesStatus", activateStatus);
         return activateStatus;
     }


    /**
     * Returns whether tracking (which translates into document transactions) is enabled.
     * Tracking is controlled by the "wsm.usage.tracking" property; if it is not set,
     * tracking is enabled when the repository supports transactionality.
     * @return Boolean indicating whether the tracking is enabled.
     * @throws IOException if not able to check transactional capability of mds
     */
    protected boolean isTrackingEnabled() throws IOException {

        // The property is read inside doPrivileged so a security manager does not reject the read
        // for callers lacking property permission.
        final String usageTracking = AccessController.doPrivileged(
                new PrivilegedAction<String>() {
                    @Override
                    public String run() {
                        return System.getProperty(WSM_USAGE_TRACKING);
                    }
                });

        if (null == usageTracking) {
            // If property not explicitly set, usage tracking depends on whether
            // the repository declares itself to be transactional.
            return isTransactionalitySupported();
        }

        // Translate system property string value into a boolean.
        return Boolean.parseBoolean(usageTracking);
    }
    
    /**
     * Return a value indicating whether the repository on which the Policy Manager operates
     * supports transactionality of write operations or not.
     *
     * @return Boolean indicating whether transactionality is supported or not
     * @throws IOException in case of repository access failures
     **/
    public boolean isTransactionalitySupported() throws IOException{
        logger.entering(classname, "isTransactionalitySupported");

        boolean isTransactionalitySupported;

        isTransactionalitySupported = getRepository().isTransactionalitySupported();

        logger.exiting(classname, "isTransactionalitySupported", isTransactionalitySupported);
        return isTransactionalitySupported;
    }


    /**
     * Return a value indicating whether the repository on which the Policy Manager operates
     * supports versioning or not. 
     *
     * @return Boolean indicating whether versioning is supported or not
     * @throws IOException in case of repository access failures
     **/
    public boolean isVersioningSupported() throws IOException{
        logger.entering(classname, "isVersioningSupported");

        boolean isVersioningSupported;

        isVersioningSupported = getRepository().isVersioningSupported();

        logger.exiting(classname, "isVersioningSupported", isVersioningSupported);
        return isVersioningSupported;
    }


    /**
     * Records the usage of the given documents by a resource.
     * @param session Repository session.
     * @param resource Name of the resource being attached.
     * @param polNameList Policy Document name list
     * @param documents Name of the document attaching the resource.
     * @param status Status of the attachment.
     * @return if usage for that resource is changed
     * @throws IOException
     * @throws URISyntaxException
     */
    public boolean recordUsage(final ISession session,
            final ResourcePattern resource,
            final List<String> polNameList,
            final SearchExpression documents,
            String status) throws IOException, URISyntaxException {
        boolean changed = false;

        try{
            // Tenancy control is set for the whole update and reset in finally, even when
            // removeUsage or updateUsage throws.
            TenantUtil.setTenancyControl();
            final String pattern = resource.getAbsolutePortableExpression();
            // A null or empty document set means the resource no longer uses anything, so all of
            // its usage is removed instead of updated.
            if (null == documents || documents.isEmpty()) {
                changed = removeUsage(session, pattern);
            } else {
             // Ensure usage is recorded with only enabled, disabled or unknown statuses.
                if("enabled".equalsIgnoreCase(status)){
                    status = "enabled";
                } else if("disabled".equalsIgnoreCase(status)) {
                    status = "disabled";
                } else {
                    status = "unknown";
                }
                changed = updateUsage(session, pattern, polNameList, documents, status);
            }
        }finally {
            TenantUtil.resetTenancyControl();
        }
        return changed;
    }

    /**
     * Records the usage of the given documents by a document.
     * @param session Repository session.
     * @param document Name of the document attaching the resource.
     * @param searchExp Documents being attached.
     * @param status Status of the attachment.
     * @return if usage for that resource is changed
     * @throws IOException
     * @throws ParseException
     * @throws URISyntaxException
     */
    protected boolean recordUsage(final ISession session, SearchCriterion document,
            SearchExpression searchExp, String status) throws IOException,
            ParseException, URISyntaxException{

        // With tracking off nothing is recorded and false is returned, without touching the
        // repository.
        if(isTrackingEnabled()){
            // The document itself becomes the resource pattern with three terms: subject type
            // DOCUMENT, its type and its URI.
            Map<String, String> terms = new HashMap<String, String>(3);
            terms.put(ResourcePattern.Term.SUBJECT_TYPE.toString(), ResourcePattern.SubjectType.DOCUMENT.toString());
            terms.put(ResourcePattern.Term.DOCUMENTTYPE.toString(), document.getDocumentType());
            terms.put(ResourcePattern.Term.DOCUMENTURI.toString(), document.getDocumentURI());

            List<String> polNameList = new ArrayList<String>();
            // A null searchExp yields an empty name list and then goes down the removeUsage path
            // in recordUsage.
            if(null != searchExp){
                Iterator<SearchCriterion> criterionIterator = searchExp.getCriteria().iterator();
                while(criterionIterator.hasNext()){
                    polNameList.add(criterionIterator.next().getDocumentURI());
                }
            }
            return recordUsage(session, new ResourcePattern(terms), polNameList, searchExp, status);
        }
        return false;
    }

    /**
     * Explicitly records policy usage, when document is PolicySet
     * @param session Repository session used to store the Usage File.
     * @param document PolicySet document.
     * @param criterion Criterion of the PolicySet document.
     * @throws IOException
     * @throws URISyntaxException Usage document criterion is invalid
     */
    private void recordUsageForPolicySet(final ISession session, Document document, final SearchCriterion criterion)
    throws IOException, URISyntaxException {
        if(isTrackingEnabled()){
            try{
                TenantUtil.setTenancyControl();
                PolicySet policySet = null;
                try {
                    // An unparsable policy set is logged and ignored. Usage is not recorded, but
                    // the write of the set itself still stands.
                    policySet = READER.parseScaPolicySet(document.getDocumentElement());
                } catch (Exception e) {
                    PMMessageLogger.severeInvalidException(e);
                    return;
                }
                Map<String, String> terms = new HashMap<String, String>(3);
                terms.put(ResourcePattern.Term.SUBJECT_TYPE.toString(), ResourcePattern.SubjectType.DOCUMENT.toString());
                terms.put(ResourcePattern.Term.DOCUMENTTYPE.toString(), criterion.getDocumentType());
                terms.put(ResourcePattern.Term.DOCUMENTURI.toString(), criterion.getDocumentURI());
                ResourcePattern resourcePattern = new ResourcePattern(terms);
                SearchExpression enabledRefExpr = new SearchExpression();
                SearchExpression disabledRefExpr = new SearchExpression();
                SearchExpression unknownRefExpr = new SearchExpression();
                List<String> polNameList = new ArrayList<String>();
                String status = null;
                String policyURI = null;
                // Only policy references are counted. Set references and intent maps in the same
                // list are ignored for usage.
                for(Object obj : policySet.getPolicySetReferenceOrIntentMapOrPolicyReference())
                {
                    if(obj instanceof PolicyReference)
                    {
                        PolicyReference policyReference = (PolicyReference)obj;
                        status = policyReference.getStatus();
                        policyURI = policyReference.getURI();
                        polNameList.add(policyURI);
                        // References are grouped by status so each group is recorded with one
                        // status. A missing or unrecognised status goes to "unknown".
                        if(IPolicyReference.STATUS.enabled.toString().equalsIgnoreCase(status)){
                            enabledRefExpr.add(new SearchCriterion(SearchConstants.DOCUMENT_TYPE_POLICIES, policyURI));
                        }else if(IPolicyReference.STATUS.disabled.toString().equalsIgnoreCase(status)) {
                            disabledRefExpr.add(new SearchCriterion(SearchConstants.DOCUMENT_TYPE_POLICIES, policyURI));
                        } else {
                            unknownRefExpr.add(new SearchCriterion(SearchConstants.DOCUMENT_TYPE_POLICIES, policyURI));
                        }
                    }
                }

                // The full name list is passed with every group, so each call knows every policy
                // the set references and does not strip the other groups' entries.
                try{
                    if(!enabledRefExpr.isEmpty()){
                        recordUsage(session, resourcePattern, polNameList, enabledRefExpr, "enabled");
                    }
                    if(!disabledRefExpr.isEmpty()){
                        recordUsage(session, resourcePattern, polNameList, disabledRefExpr, "disabled");
                    }
                    if(!unknownRefExpr.isEmpty()){
                        recordUsage(session, resourcePattern, polNameList, unknownRefExpr, "unknown");
                    }
                }catch (IOException ioe) {
                    throw new IOException(PMMessageLogger.warningUsageUpdateIOError(criterion.getString(), ioe));
                } catch (URISyntaxException e) {
                    PMMessageLogger.warningInvalidDocumentURIUsed(e);
                    throw e;
                }
            }finally {
                TenantUtil.resetTenancyControl();
            }
        }

    }

    /**
     * Implicitly removes usage information associated with the given resource pattern.
     * @param session Repository to retrieve the attachment document.
     * @param pattern Name of the resource used for removing the usage.
     * @return if the usage was found and removed, return true .
     * @throws IOException Removing the usage information failed with an error.
     * @throws URISyntaxException Usage document criterion is invalid
     */
    private boolean removeUsage(final ISession session, final String pattern)
        throws IOException, URISyntaxException {
        IDocument attachmentDocument = null;
        SearchExpression attachmentsExpression = null;
        List<IDocument> attachmentDocuments = null;
        IPolicyAttachment policyAttachment = null;
        boolean changed = false;

        // The LIKE with a trailing "%" matches every attachment whose stored pattern starts with
        // this one, such as "a/b" matching "a/b/c". The in-memory startsWith check below mirrors
        // this.
        attachmentsExpression = new SearchExpression(SearchExpression.Operator.AND).
            add(new SearchCriterion(SearchConstants.DOCUMENT_TYPE_POLICYATTACHMENTS, true, null, null)).
            add(new SearchCriterion(pattern + "%", SearchCriterion.Comparator.LIKE));

        attachmentDocuments = session.retrieveDocuments(attachmentsExpression, false);
        Iterator<IDocument> iterator = attachmentDocuments.iterator();
        while (iterator.hasNext()) {
            attachmentDocument = iterator.next();

            if (logger.isLoggable(Level.FINER)) {
                logger.log(Level.FINER, "Found resource in document " + attachmentDocument.getCriterion().getString());
            }

            try {
                // A missing document or one that fails to parse is skipped. That attachment is
                // left as it was.
                if (attachmentDocument.isFound()) {
                    policyAttachment = READER.parsePolicyAttachment(
                            attachmentDocument.getDocument().getDocumentElement());
                }else{
                    continue;
                }
            } catch (PolicyParseFailedException e) {
                //skip the not valid files
                continue;
            }

            boolean update = false;
            List<IPolicySubject> subjects = policyAttachment.getPolicySubjectsObj();
            Iterator<IPolicySubject> subjectIterator = subjects.iterator();
            while (subjectIterator.hasNext()) {
                IPolicySubject subject = subjectIterator.next();
                if (subject.getResourcePattern().startsWith(pattern)) {
                    if (logger.isLoggable(Level.FINER)) {
                        logger.log(Level.FINER, "Removing resource " + pattern + " from attachment " +
                                attachmentDocument.getCriterion().getString());
                    }
                    // Removed through the iterator to avoid a ConcurrentModificationException
                    // while scanning the subject list.
                    subjectIterator.remove();
                    update = true;
                }
            }
            // No resources on the attachment anymore. Remove the file.

            if (subjects.isEmpty()) {
                if (logger.isLoggable(Level.FINER)) {
                    logger.log(Level.FINER, "Removing document " + attachmentDocument.getCriterion().getString() +
                        " from the repository, because no resource are attached.");
                }
                attachmentDocument.delete();
                changed = true;
            } else if (update) {
                policyAttachment.setPolicySubjectsObj(subjects);
                Document document = null;
                try {
                    document = WRITER.parsePolicyAttachment(policyAttachment);
                } catch (PolicySerializationFailedException e) {
                    //skip invalid document
                    continue;
                }

                // Update, then prune to VERSIONS_TO_KEEP versions, so repeated usage edits do not
                // grow history without bound.
                attachmentDocument.update(document);
                attachmentDocument.delete(-VERSIONS_TO_KEEP);
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Return  list of IDocuments.
     * @param session
     * @param expression
     * @param sparse
     * @param skipInternalDoc
     * @return List <IDocument>
     * @throws IOException
     */
    protected List<IDocument> retrieveDocuments(final ISession session,
            final SearchExpression expression,
            final boolean sparse,
            final boolean skipInternalDoc) throws IOException {
        try {
            // The list is filtered in place through its iterator. The caller gets the same list
            // object with the entries removed.
            List<IDocument> documentList = session.retrieveDocuments(expression, sparse);
            Iterator<IDocument> ite = documentList.iterator();
            while (ite.hasNext()) {
                IDocument document = ite.next();
                SearchCriterion criterion = document.getCriterion();
                // Documents without a type are always kept.
                if (criterion.getDocumentType() != null) {
                    // Attachments and contributions are dropped only when skipInternalDoc is set.
                    // ADF config, and TenantInfo model documents outside layered PaaS, are dropped
                    // always.
                    if ((criterion.getDocumentType().equals(SearchConstants.DOCUMENT_TYPE_POLICYATTACHMENTS) ||
                            criterion.getDocumentType().equals(SearchConstants.DOCUMENT_TYPE_CONTRIBUTIONS)) && skipInternalDoc) {
                        if (logger.isLoggable(Level.FINEST)) {
                            logger.log(Level.FINEST, "Removing the PolicyAttachment Document : " + document);
                        }
                        ite.remove();
                    } else if (criterion.getDocumentType().equals(SearchConstants.DOCUMENT_TYPE_ADFCONFIG)) {
                        if (logger.isLoggable(Level.FINEST)) {
                            logger.log(Level.FINEST, "Removing the ADF Config document : " + document);
                        }
                        ite.remove();
                    } else if(!TenantUtil.isLayeredPaaSEnabled() && criterion.getDocumentType().equals(SearchConstants.DOCUMENT_TYPE_MODEL) &&
                               criterion.getDocumentURI().contains("TenantInfo")){
                        if (logger.isLoggable(Level.FINEST)) {
                            logger.log(Level.FINEST, "Removing the TenantInfo document : " + document);
                        }
                        ite.remove();
                    }
                }
            }
            return documentList;
        } catch (IOException ioe) {
            PMMessageLogger.severeInvalidDocumentNameForRepository(expression.getString(), ioe);
            throw ioe;
        } catch (IllegalStateException ise) {
            PMMessageLogger.severeInvalidSessionStateError(ise);
            throw ise;
        }
    }

    /**
     * Updates the usage file for a resource (pattern) with a document criterion.
     * @param session Repository to retrieve the attachment document.
     * @param pattern Name of the resource whose usage is updated.
     * @param polNameList Policy Document name list
     * @param documents Name of the document whose usage is getting updated
     * @param status Status of the resource
     * @return if the usage file was updated or not
     * @throws IOException Updating the usage information failed with an error.
     * @throws URISyntaxException Usage document criterion is invalid
     */
    private boolean updateUsage(final ISession session,
                                final String pattern,
                                final List<String> polNameList,
                                final SearchExpression documents,
                                final String status)
        throws IOException, URISyntaxException {
        IDocument attachmentDocument = null;
        List<IDocument> attachmentDocuments = null;
        IPolicyAttachment policyAttachment = null;
        SearchCriterion attachmentCriterion = null;
        SearchCriterion criterion = null;
        SearchExpression currentAttachmentsExpression = null;
        boolean changed = false;

        // Matches every existing attachment that already names this resource by prefix. These may
        // need the resource removed or its status changed.
        SearchExpression previousAttachmentExpression  = new SearchExpression(SearchExpression.Operator.AND).
            add(new SearchCriterion(SearchConstants.DOCUMENT_TYPE_POLICYATTACHMENTS, true, null, null)).
            add(new SearchCriterion(pattern + "%", SearchCriterion.Comparator.LIKE));

        //Create a search expression to retrieve all the policyAttachments that needs to be updated.
        currentAttachmentsExpression = new SearchExpression();
        List<SearchCriterion> newCriterionList = new ArrayList<SearchCriterion>();

        for (SearchCriterion searchCriterion : documents) {
            // For nested expressions a tenant-scoped entry is reduced to its first criterion.
            // Global-scoped ones are skipped, so tenant usage never writes global attachments.
            if (SearchCriterion.Type.EXPRESSION.equals(searchCriterion.getType())) {
                SearchExpression expression = searchCriterion.getExpression();
                List<SearchCriterion> searchCriterions = expression.getCriteria();
                String scope = TenantUtil.getScopeAndDocumentCriterion(expression, searchCriterions);
                if("tenant".equals(scope)){
                    searchCriterion = searchCriterions.get(0);
                }else if("global".equals(scope)){
                    continue;// skip the global scope
                }
            }
            // Attachment documents are named by the policy URI, so one attachment criterion is
            // built per referenced document.
            attachmentCriterion = new SearchCriterion(SearchConstants.DOCUMENT_TYPE_POLICYATTACHMENTS, searchCriterion.getDocumentURI());
            currentAttachmentsExpression.add(attachmentCriterion);
            newCriterionList.add(attachmentCriterion);
        }
        // The query ORs the wanted attachments with the existing ones for this pattern, so a
        // single retrieval yields documents to add to and documents to clean.
        currentAttachmentsExpression.add(new SearchCriterion(previousAttachmentExpression));

        attachmentDocuments = session.retrieveDocuments(currentAttachmentsExpression, false);
        Iterator<IDocument> iterator = attachmentDocuments.iterator();
        while (iterator.hasNext()) {
            attachmentDocument = iterator.next();
            if (attachmentDocument.isFound()) {
                criterion = attachmentDocument.getCriterion();
                // A document is handled if it is newly wanted or not part of the caller's policy
                // list. Ones in the policy list but not newly wanted are left untouched.
                if (newCriterionList.contains(criterion) || !polNameList.contains(criterion.getDocumentURI())) {
                    try {
                        policyAttachment = READER.parsePolicyAttachment(attachmentDocument.getDocument().getDocumentElement());
                    } catch (PolicyParseFailedException e) {
                        //Ignore the not valid files
                        continue;
                    }
                } else {
                    continue;
                }

                List<IPolicySubject> policySubjects = policyAttachment.getPolicySubjectsObj();
                Iterator<IPolicySubject> subjectIterator = policySubjects.iterator();
                IPolicySubject subject = null;
                String subjectStatus = null;
                boolean isFound = false;
                boolean update = false;

                // Wanted documents get the resource added or its status updated. All others
                // retrieved only by the prefix match have the resource removed.
                if (newCriterionList.contains(criterion) || polNameList.contains(criterion.getDocumentURI())) {
                    while (subjectIterator.hasNext()) {
                        subject = subjectIterator.next();
                        // The match here is exact (ignoring case), unlike the prefix match used in
                        // the query.
                        if (subject.getResourcePattern().equalsIgnoreCase(pattern)) {
                            isFound = true;
                            // The status of a document the caller lists is changed to the given one.
                            if (polNameList.contains(criterion.getDocumentURI())) {
                                if (logger.isLoggable(Level.FINER)) {
                                    logger.log(Level.FINER,
                                            "Updating status of resource " + pattern + " from attachment " +
                                                    attachmentDocument.getCriterion().getString());
                                }
                                subjectStatus = subject.getStatus();
                                // only if the status differs from the previous
                                if (!status.equalsIgnoreCase(subjectStatus)) {
                                    subject.setStatus(status);
                                    update = true;
                                }
                            }
                        }
                    }
                    // If the pattern is absent, a new subject with the given status is appended,
                    // so repeat calls do not duplicate it.
                    if (!isFound) {
                        if (logger.isLoggable(Level.FINER)) {
                            logger.log(Level.FINER, "Adding resource " + pattern + " to attachment " +
                                    attachmentDocument.getCriterion().getString());
                        }
                        subject = new PolicySubject(pattern);
                        subject.setStatus(status);
                        policySubjects.add(subject);
                        update = true;
                    }
                } else {
                    while (subjectIterator.hasNext()) {
                        subject = subjectIterator.next();
                        if (subject.getResourcePattern().equalsIgnoreCase(pattern)) {
                            if (logger.isLoggable(Level.FINER)) {
                                logger.log(Level.FINER, "Removing resource " + pattern + " from attachment " +
                                        criterion.getString());
                            }
                            subjectIterator.remove();
                            update = true;
                        }
                    }
                }

                if (update) {
                    policyAttachment.setPolicySubjectsObj(policySubjects);
                    Document document = null;
                    try {
                        document = WRITER.parsePolicyAttachment(policyAttachment);
                    } catch (PolicySerializationFailedException e) {
                        // skip the not valid document
                        continue;
                    }
                    attachmentDocument.update(document);
                    attachmentDocument.delete(-VERSIONS_TO_KEEP);
                    changed = true;
                }
            } else {
                // Create new attachment
                IPolicyAttachment polAttachment = new PolicyAttachment();
                polAttachment.setAttachmentName(attachmentDocument.getCriterion().getDocumentURI());
                IPolicyReference polRef =
                        new oracle.wsm.policy.model.impl.PolicyReference(attachmentDocument.getCriterion().getDocumentURI());
                polAttachment.addPolicyReference(polRef);
                IPolicySubject subject = new PolicySubject(pattern);
                subject.setStatus(status);
                polAttachment.addPolicySubjectObj(subject);
                Document document = null;
                try {
                    document = WRITER.parsePolicyAttachment(polAttachment);
                } catch (PolicySerializationFailedException e) {
                    //skip the attachment that cannot be serialized
                    continue;
                }
                if (logger.isLoggable(Level.FINER)) {
                    logger.log(Level.FINER, "Creating new attachment " + 
                               attachmentDocument.getCriterion().getString() +
                               "with resource " + pattern);
                }
                attachmentDocument.update(document);
                // New attachments have no old versions to prune.
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Updates the repository with the managed document.
     * @param document IDocument to write to Repository.
     * @param managedDocument Managed document holding the content to write.
     * @param mode The mode used to update the document, can be WRITE_ALWAYS, WRITE_NEW, WRITE_EXISTING.
     * @param session repository session to write in
     * @return if any timestamp has to be updated
     * @throws IOException Writing the document failed with an error.
     * @throws URISyntaxException Usage document criterion is invalid or document criterion invalid
     * @throws JAXBException Validating/Parsing the document criterion failed.
     * @throws IllegalArgumentException  Invalid write mode.
     */

    protected boolean writeDocument(final IDocument document,
                                  ManagedDocument managedDocument,
                                  final String mode,
                                  final ISession session)
        throws IOException, URISyntaxException, JAXBException{

        boolean updateTimestamp = false;
        ManagedDocument newManagedDocument;
        String documentType = managedDocument.getCriterion().getDocumentType();
        IPolicy policy = null;
        Document originalDocument = managedDocument.getDocument();
        //Get Policy from Document
        if(SearchConstants.DOCUMENT_TYPE_POLICIES.equals(documentType)) {
            try {
                policy = PolicyUtil.docToPolicy(originalDocument, false);
                if((null != policy) && PolicyUtil.isGatewayPolicy(policy)){
                    addIntentsToGatewayPolicyReference(session, originalDocument);
                    // For gateway policies the document was rewritten with provided intents, so it is wrapped again.
                    managedDocument = ManagedDocumentFactory.createManagedDocument(session, originalDocument, true);
                }
            } catch (PolicyModelException e) {
                throw new IOException(PMMessageLogger.severePolicyModelException(e));
            } catch (PolicyParseFailedException e) {
                throw new IOException(PolicyMessageLogger.severePolicyParseFailedException(e));
            }
        }

        if(!managedDocument.isSilentUpdate()){
            updateTimestamp = true;
        }

        // Validate the document and its name before writing.
        managedDocument.validate(true, getLocale());
        if (!managedDocument.isValidNCNameOrPath()) {
            throw new IOException(PMMessageLogger.severeWriteFailureForInvalidDocumentNCName(
                getLocale(), managedDocument.getCriterion().getString()));
        }

        boolean isDuplicate = false;
        boolean isFound = document.isFound();
        boolean isUpdated = managedDocument.isDocumentUpdated();
        // Compare with the stored document so that an identical document is not written again.
        if(!isUpdated && isFound ){
            try {
                newManagedDocument = ManagedDocumentFactory.createManagedDocument(session, document.getDocument(), true);
                newManagedDocument.validate(true, getLocale());
                if(!newManagedDocument.isDocumentUpdated() && managedDocument.equals(newManagedDocument)){
                    isDuplicate = true;
                }
            } catch (JAXBException e) {
                //omitting the exception and set it as is not duplicated , it will fail in write
                isDuplicate = false;
            }

        }

        // WRITE_ALWAYS writes unless duplicate. WRITE_EXISTING also requires the document to
        // exist. WRITE_NEW requires it to be absent and writes even if identical. Any other mode
        // throws.
        if ("WRITE_ALWAYS".equals(mode)) {
            if (!isDuplicate) {
                document.update(managedDocument.getDocument());
            } else if (logger.isLoggable(Level.FINER)) {
                logger.log(Level.FINER, "Skipped writing document " + managedDocument.getCriterion() +
                        " in the repository since it was found to be identical to the already existing document.");
            }
        } else if ("WRITE_EXISTING".equals(mode)) {
            if (!isFound) {
                throw new IOException(PMMessageLogger.severeWriteExistingFailureForNonExistingDocument(
                                          getLocale(), managedDocument.getCriterion()));
            } else if (!isDuplicate) {
                document.update(managedDocument.getDocument());
            } else if (logger.isLoggable(Level.FINER)) {
                logger.log(Level.FINER, "Skipped writing document " + managedDocument.getCriterion() +
                        " in the repository since it was found to be identical to the already existing document.");
            }
        } else if ("WRITE_NEW".equals(mode)) {
            if (isFound) {
                throw new IOException(PMMessageLogger.severeWriteNewFailureForExistingDocument(
                        getLocale(), managedDocument.getCriterion()));
            }
            document.update(managedDocument.getDocument());
        } else {
            throw new IllegalArgumentException(PMMessageLogger.severeInvalidWriteMode(mode));
        }
        // Usage is recorded even when the write was skipped as a duplicate. Policy sets go through
        // their own parser; other types record usage themselves.
        if (SearchConstants.DOCUMENT_TYPE_POLICYSETS.equals(documentType)) {
            recordUsageForPolicySet(session, managedDocument.getDocument(), managedDocument.getCriterion());
        }else {
            managedDocument.recordUsage(this);
        }
        return updateTimestamp;
    }

    /**
     * Method to add Intents to GatewayPolicy Reference
     * @param session
     * @param policyDocument
     * @throws IOException
     * @throws PolicyModelException
     * @throws URISyntaxException
     * @throws PolicyParseFailedException
     * @throws JAXBException
     */
    private void addIntentsToGatewayPolicyReference(final ISession session,
                                                   final Document policyDocument)
            throws IOException, PolicyModelException, URISyntaxException, PolicyParseFailedException, JAXBException{

        Map<SearchCriterion, IPolicy> documentsMap = new HashMap<SearchCriterion, IPolicy>();
        SearchExpression policiesExpression = new SearchExpression(SearchExpression.Operator.OR);
        PolicyReference polRef = null;
        SearchCriterion criterion = null;
        /* For Gateway Policy policy references can be under on-request/on-response assertion.
        ** getting attached policy references for each one of them.
        */
        List<Element> policyReferenceElements = new ArrayList<Element>();
        // Policy references are collected from both on-request and on-response assertions in the
        // gateway namespace. The expression holds each URI once, while the element list keeps
        // every occurrence.
        parsePolicyReferencesForAssertion(policyDocument,"on-request", "http://schemas.oracle.com/gw-policy",
                                            policiesExpression, policyReferenceElements);
        parsePolicyReferencesForAssertion(policyDocument,"on-response", "http://schemas.oracle.com/gw-policy",
                                            policiesExpression, policyReferenceElements);

        // With no references there is nothing to enrich, and no repository lookup is made.
        if(policiesExpression.isEmpty() || (policyReferenceElements.isEmpty())){
            return;
        }
        List<IDocument> docsFromRepo = retrieveDocuments(session, policiesExpression, false, true);
        for(IDocument doc : docsFromRepo){
            if(doc.isFound()){
                IPolicy referencedPolicy = PolicyUtil.docToPolicy(doc.getDocument(), false);
                documentsMap.put(doc.getCriterion(), referencedPolicy);

            }
        }
        if(documentsMap.isEmpty()){
            return;
        }
        for(Element polRefElement : policyReferenceElements){
            polRef = READER.parseScaPolicyReference(polRefElement);
            criterion = new SearchCriterion(SearchConstants.DOCUMENT_TYPE_POLICIES, polRef.getURI());
            // A reference whose target is missing or does not provide intents is left unchanged.
            IPolicy pol = documentsMap.get(criterion);
            if(null != pol && pol instanceof IProvidesIntents){
                List<QName> provides = ((IProvidesIntents)pol).getProvidedIntents();
                polRef.setProvides(PolicyUtil.convertListToStr(provides));
                Document doc = XMLUtils.getEmptyDocument();
                WRITER.writeScaPolicyReference(polRef, doc);
                Element nodeToBeInserted = doc.getDocumentElement();
                //import the node
                nodeToBeInserted = (Element)policyDocument.importNode(nodeToBeInserted, true);
                //add inside
                Node assertionNode = polRefElement.getParentNode();
                assertionNode.insertBefore(nodeToBeInserted,polRefElement);
                //remove the existing node and add the new modified Node
                assertionNode.removeChild(polRefElement);
            }
        }
        return ;
    }

    /**
     * Method used to collect policy references for a particular assertion.
     * @param policyDocument
     * @param assertionName
     * @param namespaceUri
     * @param policiesExpression
     * @param policyReferenceElements
     * @throws JAXBException
     */
    private void parsePolicyReferencesForAssertion(final Document policyDocument, final String assertionName,
                                                  final String namespaceUri,
                                                  final SearchExpression policiesExpression,
                                                  final List<Element> policyReferenceElements)
            throws JAXBException{
        if(null == policyDocument)
            return;
        Element rootElement = policyDocument.getDocumentElement();
        NodeList assertionNodes=null;
        if(null == rootElement)
            return;
        // getElementsByTagNameNS searches all descendants, so nested assertions are found too.
        assertionNodes = rootElement.getElementsByTagNameNS(namespaceUri,
                                                          assertionName);
        Element assertionElement = null;

        if (null == assertionNodes)
            return;
        for(int i =0; i< assertionNodes.getLength(); i++){
            assertionElement = (Element)assertionNodes.item(i);
            NodeList polRefNodes = assertionElement.getElementsByTagNameNS(PolicyConstants.WSP_NAMESPACE, "PolicyReference");
            PolicyReference polRef = null;
            Element polrefElement = null;
            SearchCriterion criterion = null;
            if(null == polRefNodes)
                continue;
            for(int j=0; j< polRefNodes.getLength(); j++){
                polrefElement = (Element)polRefNodes.item(j);
                polRef = READER.parseScaPolicyReference(polrefElement);
                criterion = new SearchCriterion(SearchConstants.DOCUMENT_TYPE_POLICIES, polRef.getURI());
                // The expression stays free of duplicate criteria, while the element list keeps
                // every occurrence so each one gets rewritten.
                if(!policiesExpression.contains(criterion)){
                    policiesExpression.add(criterion);
                }
                policyReferenceElements.add(polrefElement);
            }
        }
    }
     /**
     * Updates the repository with the managed documents.
     * @param type document type being written; policy attachments are retrieved only when it is DOCUMENT_TYPE_POLICYATTACHMENTS
     * @param documents XML texts of the documents to write
     * @param session repository session to write in
     * @param mode The mode used to update the document, can be WRITE_ALWAYS, WRITE_NEW, WRITE_EXISTING.
     * @return if any timestamp has to be updated
     * @throws IOException Writing the documents failed with an error.
     * @throws URISyntaxException Usage document criterion is invalid or document criterion invalid
     * @throws JAXBException Validating/Parsing the document criterion failed.
     * @throws IllegalArgumentException  Invalid write mode.
     */

     protected boolean writeDocuments(final String type,
                                    final Collection<String> documents,
                                    final String mode,
                                    final ISession session)
                   throws IOException, URISyntaxException, JAXBException{
         boolean updateTimestamp = false;
       Map<SearchCriterion, ManagedDocument> documentMap = new HashMap<SearchCriterion, ManagedDocument>();
       SearchExpression searchExpression = new SearchExpression();
       SearchCriterion criterion = null;
       for(String document:documents){
            // Documents are keyed by criterion. Two inputs with the same criterion keep only the
            // last one in the map.
            ManagedDocument managedDocument = ManagedDocumentFactory.createManagedDocument(session, document, true);
            criterion = managedDocument.getCriterion();
            documentMap.put(criterion, managedDocument);
            searchExpression.add(criterion);
       }
       //Retrieve all the documents using a single search expression; policy attachments only when
       //their type is asked for.
       List<IDocument> documentList = retrieveDocuments(session, searchExpression, false,
                                                        !SearchConstants.DOCUMENT_TYPE_POLICYATTACHMENTS.equals(type));
       // Written in dependency order: model, assertion metadata, templates, intents, policies,
       // policy sets, resources, then everything else. This way referenced documents are stored
       // before the documents that use them.
       Collections.sort(documentList, new SortDocumentsOnTypeComparator());
       //write the documents ordered by their document type.
       SearchCriterion docCriterion = null;
       Iterator<IDocument> iterator = documentList.iterator();
       while(iterator.hasNext()){
           IDocument document = iterator.next();
           docCriterion = document.getCriterion();
           // Every document is written; the result is true if any write was not silent.
           if(writeDocument(document, documentMap.get(docCriterion), mode, session)){
               if(!updateTimestamp){
                   updateTimestamp = true;
               }
           }
       }
       return updateTimestamp;
    }

    /**
     * Orders documents by type priority, from 1 to 8. Subtraction cannot overflow in this range;
     * equal types compare as 0, so the sort keeps their input order.
     */
    protected class SortDocumentsOnTypeComparator implements Comparator<IDocument> {
        private static final int PRIORITY_MODEL = 1;
        private static final int PRIORITY_ASSERTIONMETADATA = 2;
        private static final int PRIORITY_ASSERTIONTEMPLATES = 3;
        private static final int PRIORITY_INTENTS = 4;
        private static final int PRIORITY_POLICIES = 5;
        private static final int PRIORITY_POLICYSETS = 6;
        private static final int PRIORITY_RESOURCE = 7;
        private static final int PRIORITY_DEFAULT = 8;

        public int compare(IDocument doc1, IDocument doc2) {
            return getPriority(doc1) - getPriority(doc2);
        }

        private int getPriority(IDocument doc){
            String docType = doc.getCriterion().getDocumentType();
            int priority = PRIORITY_DEFAULT;
            if(SearchConstants.DOCUMENT_TYPE_MODEL.equals(docType)){
                priority = PRIORITY_MODEL;
            }else if(SearchConstants.DOCUMENT_TYPE_ASSERTIONMETADATA.equals(docType)){
                priority = PRIORITY_ASSERTIONMETADATA;
            }else if(SearchConstants.DOCUMENT_TYPE_ASSERTIONTEMPLATES.equals(docType)){
                priority = PRIORITY_ASSERTIONTEMPLATES;
            }else if(SearchConstants.DOCUMENT_TYPE_INTENTS.equals(docType)){
                priority = PRIORITY_INTENTS;
            }else if(SearchConstants.DOCUMENT_TYPE_POLICIES.equals(docType)){
                priority = PRIORITY_POLICIES;
            }else if(SearchConstants.DOCUMENT_TYPE_POLICYSETS.equals(docType)){
                priority = PRIORITY_POLICYSETS;
            }else if(SearchConstants.DOCUMENT_TYPE_RESOURCE.equals(docType)){
                priority = PRIORITY_RESOURCE;
            }
            return priority;
        }

    }

    @Override
    public String getRepositoryUID() throws IOException {
        logger.entering(classname, "getRepositoryUID");
        try {
            // A new read session is created for each call.
            return createSession(false).getTimestampInfo().getRepositoryUID();
        } finally {
            logger.exiting(classname, "getRepositoryUID");
        }
    }

    /**
     * To Fetch if PM is in global or tenant Mode.
     */
    @Override
    public String fetchPMMode() {
        logger.entering(classname, "fetchPMMode");
        try {
            return TenantUtil.getPMMode();
        } finally {
            logger.exiting(classname, "fetchPMMode");
        }
    }
    /**
     * List the documents attached to the resource pattern.
     * @param document Name of the document attaching the resource.
     * @param repoSession Session to the MDS repository.
     * @return Map Attachments found for defined resource.
     * @throws IOException
     * @throws ParseException
     * @throws URISyntaxException
     */
    protected Map<Map<String, String>, String> getDocumentUsageMap(final String document,final ISession repoSession)
        throws IOException, ParseException, URISyntaxException {
        Map<Map<String, String>, String> resources = new HashMap<Map<String, String>, String>();
        if(isTrackingEnabled()){

            SearchCriterion documentCriterion = SearchCriterion.fromString(document);

            if (!SearchCriterion.Type.NAME.equals(documentCriterion.getType())) {
                throw new IllegalArgumentException(PMMessageLogger.severeSearchExpressionInvalid(
                        getLocale(), new SearchExpression().add(documentCriterion)));
            }

            SearchExpression documentExpression = new SearchExpression();
            documentExpression.add(new SearchCriterion(SearchConstants.DOCUMENT_TYPE_POLICYATTACHMENTS,
                                       documentCriterion.getDocumentURI()));
            // A session supplied by the caller is reused; otherwise a read session is created.
            ISession session = repoSession == null ? createSession(false) : repoSession;
            try {
                // 1. set the predicate to global context and retrieve the global scope
                ResourceTenant.setTenancyControl(TenantPredicate.GLOBAL_ONLY);
                List<IDocument> attachmentDocuments = session.retrieveDocuments(documentExpression, false);
                // In global context, all subject types are taken from the global scan and the
                // tenant scan is skipped. In tenant context the global scan keeps only DOCUMENT
                // subjects, and the tenant scan adds everything.
                boolean includeLPA = TenantUtil.isGlobalContext();
                populateDocumentUsageMap(resources, attachmentDocuments, includeLPA);

                // 2. set the predicate to tenant context and retrieve the tenant scope
                if (!includeLPA) {
                    ResourceTenant.setTenancyControl(TenantPredicate.TENANT_ONLY);
                    List<IDocument> attachmentDocumentsTenant = session.retrieveDocuments(documentExpression, false);
                    includeLPA = true;
                    // Tenant entries are put after global ones, so for the same terms the tenant
                    // status replaces the global one in the map.
                    populateDocumentUsageMap(resources, attachmentDocumentsTenant, includeLPA);
                }
            } finally {
                // 3. reset the predicate
                TenantUtil.resetTenancyControl();
            }
        }
        return resources;
    }

    private void populateDocumentUsageMap(Map<Map<String, String>, String> resources,
                                          List<IDocument> attachmentDocuments,
                                          boolean includeLPA)
        throws IOException, URISyntaxException {
        IPolicyAttachment policyAttachment = null;
        // For each entry found, generate a ResourcePattern and status mapping
        for (IDocument attachmentDocument : attachmentDocuments) {
            if (attachmentDocument.isFound()) {
                policyAttachment =
                        getPolicyAttachment(attachmentDocument.getDocument().getDocumentElement());
                if (null != policyAttachment) {
                    List<IPolicySubject> policySubjects =
                        policyAttachment.getPolicySubjectsObj();
                    // Generate resource pattern from subject
                    for (IPolicySubject policySubject : policySubjects) {
                        ResourcePattern retrievedResourcePattern =
                            new ResourcePattern(policySubject.getResourcePattern());
                        // Skip LPA entries unless enabled
                        if (!includeLPA && 
                            !retrievedResourcePattern.getSubjectType().
                            equals(ResourcePattern.SubjectType.DOCUMENT)) {
                            continue;
                        }
                        resources.put(retrievedResourcePattern.getTerms(),
                                      policySubject.getStatus());
                    }
                }
            }
        }

    }

    /**
     * EJB's must use this method for wrapping calls
     * to repository within tenant context.
     * @param tenantname Tenant for which repository calls are made.
     */
     public static void setTenancyControl(String tenantname){
         // Only the exact global context name selects GLOBAL_ONLY; every other name, including
         // unknown ones, selects TENANT_ONLY. A null name does not throw here.
         if(TenantUtil.getGlobalContextName().equals(tenantname)){
             ResourceTenant.setTenancyControl(TenantPredicate.GLOBAL_ONLY);
         }else{
             ResourceTenant.setTenancyControl(TenantPredicate.TENANT_ONLY);
         }
     }


}
