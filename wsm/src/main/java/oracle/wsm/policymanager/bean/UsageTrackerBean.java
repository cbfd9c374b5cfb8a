/*
 * Records which documents a policy subject or document uses, reads those links back, and purges
 * them, all through policy attachment documents in a repository. Each public method checks access
 * permission under the bean name, logs entry, then hands off to a private _Internal method. The
 * write paths open a writable session, parse search expressions from strings and call the
 * session-level recordUsage overloads. Each write commits only if that call (or one of them)
 * returned true, and aborts otherwise. The reads search attachments under tenancy control, which
 * is reset in a finally block, and most paths return early or empty when tracking is disabled.
 */
package oracle.wsm.policymanager.bean;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.URISyntaxException;
import java.rmi.RemoteException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

import oracle.mds.multitenancy.TenantPredicate;
import oracle.wsm.policy.model.IPolicyAttachment;
import oracle.wsm.policy.model.IPolicySubject;
import oracle.wsm.policy.util.ResourcePattern;
import oracle.wsm.policymanager.IUsageTracker;
import oracle.wsm.policymanager.logging.PMMessageLogger;
import oracle.wsm.policymanager.util.ResourceTenant;
import oracle.wsm.repository.IDocument;
import oracle.wsm.repository.IRepository;
import oracle.wsm.repository.ISession;
import oracle.wsm.search.SearchConstants;
import oracle.wsm.search.SearchCriterion;
import oracle.wsm.search.SearchExpression;
import oracle.wsm.security.util.TenantUtil;

/**
 * Gets its repository, sessions, permission checks, tracking flag and session-level recordUsage
 * overloads from the base class; it declares no instance fields of its own.
 */
public class UsageTrackerBean extends AbstractBean implements IUsageTracker {
    /**
     * Used as the source class in every entering and exiting log call and passed to each base
     * constructor.
     */
    private static final String CLASSNAME = UsageTrackerBean.class.getName();
    private static final Logger LOGGER = Logger.getLogger(CLASSNAME);

    // Session bean name
    public static final String BEAN_NAME = "UsageTracker";
    
    /**
     * Create new UsageTrackerBean instance.
     */
    public UsageTrackerBean() {
        // Unlike the other constructors, this one names neither a repository nor a bean type.
        super(CLASSNAME, LOGGER);
    }

    /**
     * readObject
     * 
     * @param objectInputStream
     * @throws IOException
     */
    @Override
    public void readObject(ObjectInputStream objectInputStream) throws IOException, ClassNotFoundException {
        // Deserialization is left entirely to the base class, since this class adds no instance
        // state.
        super.readObject(objectInputStream);
    }

    /**
     * readObjectNoData
     * 
     * @param objectInputStream
     * @throws IOException
     */
    @Override
    public void readObjectNoData(ObjectInputStream objectInputStream) throws IOException, ClassNotFoundException {
        super.readObjectNoData(objectInputStream);
    }

    /**
     * Create new local UsageTrackerBean instance with the given repository.
     * 
     * @param repository
     *            the repository to be used by the bean.
     */
    public UsageTrackerBean(IRepository repository) {
        // BEAN_ACCESS_LOCAL marks this instance as working directly against the given repository.
        super(CLASSNAME, LOGGER, repository, BEAN_ACCESS_LOCAL);
    }
    
    /**
     * Create new UsageTrackerBean instance for the given bean type.
     * 
     * @param beanType
     *            the type of the bean.
     */
    public UsageTrackerBean(String beanType) {
        super(CLASSNAME, LOGGER, beanType);
    }
    
    @Override
    public void purgeUsage() throws IOException, URISyntaxException {
        // The permission check runs before the tracking check, so its outcome does not depend on
        // whether tracking is enabled.
        checkAccessPermission(BEAN_NAME, "purgeUsage");
        
        final String METHOD = "purgeUsage";
        LOGGER.entering(CLASSNAME, METHOD);
        if (!isTrackingEnabled()) {
            return;
        }
        try {
            // Tenancy control stays set for the whole purge and is cleared in the outer finally,
            // even if session creation or a delete throws.
            TenantUtil.setTenancyControl();
            // Deleting through one session keeps the purge atomic
            final SearchExpression expression =
                    new SearchExpression().add(new SearchCriterion(SearchConstants.DOCUMENT_TYPE_POLICYATTACHMENTS, true,
                            null, null));
            ISession session = createSession(true);
            boolean commit = false;
            try {
                // Only the attachment type criterion is used, so every policy attachment document
                // the search returns is deleted.
                final List<IDocument> attachmentDocuments = retrieveDocuments(session, expression, true, false);
                for (IDocument attachmentDocument : attachmentDocuments) {
                    if (LOGGER.isLoggable(Level.FINER)) {
                        LOGGER.log(Level.FINER, "Deleting document " + attachmentDocument.getCriterion().getString());
                    }
                    attachmentDocument.delete();
                }
                // Set only after every delete has returned without throwing; any exception leaves
                // it false so the finally aborts and none of the deletions persist. An empty
                // result still commits, with nothing changed.
                commit = true;
            } finally {
                if (commit) {
                    session.commit(true);
                } else {
                    session.abort();
                }
            }
            
        } finally {
            TenantUtil.resetTenancyControl();
            LOGGER.exiting(CLASSNAME, METHOD);
        }
    }
    
    /** @param intents not used for recording; only traced */
    public void recordUsage(final String policySubject, Map<String, String> expressionMap, Set<QName> intents) throws IOException, ParseException, URISyntaxException {
        // The intents appear only in the entry log; the recording itself works per status key of
        // expressionMap.
        checkAccessPermission(BEAN_NAME, "recordUsage");
        
        final String METHOD = "recordUsage";
        LOGGER.entering(CLASSNAME, METHOD, new Object[] {policySubject, expressionMap, intents});
        
        try {
        recordUsage_Internal(policySubject, expressionMap);
        } finally {
            LOGGER.exiting(CLASSNAME, METHOD);
        }
    }
    
    /**
     * Records one policy subject against each status and expression entry in a single session.
     * First it gathers the document URIs of every criterion across all non-null values, then
     * passes that same full list with each entry's own expression and status. Example: values
     * whose criteria name URIs a and b, and c, give the list [a, b, c] for both calls.
     */
    private void recordUsage_Internal(String policySubject, Map<String, String> expressionMap) throws IOException, URISyntaxException,
            ParseException {
        if (!isTrackingEnabled()) {
            return;
        }
        ResourcePattern resourcePattern = new ResourcePattern(policySubject);
        ISession session = createSession(true);
        boolean commit = false;
        try {
            // A null or empty map falls to the else branch, which records the subject with null
            // list, expression and status.
            if (null != expressionMap && !expressionMap.isEmpty()) {
                List<String> polNameList = new ArrayList<String>();
                for (String value : expressionMap.values()) {
                    if (null != value) {
                        SearchExpression valueExpression = SearchExpression.fromString(value);
                        for (SearchCriterion criterion : valueExpression.getCriteria()) {
                            polNameList.add(criterion.getDocumentURI());
                        }
                    }
                }
                String expression = null;
                String status = null;
                for (Map.Entry<String, String> entry : expressionMap.entrySet()) {
                    status = entry.getKey();
                    expression = entry.getValue();
                    SearchExpression searchExpression = SearchExpression.fromString(expression);
                    // The flag is only ever raised, so one entry returning true makes the whole
                    // batch commit. If a later entry throws after that, the finally still commits
                    // the earlier work before the exception propagates.
                    if (recordUsage(session, resourcePattern, polNameList, searchExpression, status)) {
                        commit = true;
                    }
                }
            } else {
                commit = recordUsage(session, resourcePattern, null,null,null);
            }
        } finally {
            if (commit) {
                session.commit(true);
            } else {
                session.abort();
            }
        }
    }   
    
    /**
     * Records usage for a document rather than a policy subject; the status is always "unknown".
     */
    public void recordUsage(final String document, String expression) throws IOException, ParseException, URISyntaxException {

        checkAccessPermission(BEAN_NAME, "recordUsage");
        
        final String METHOD = "recordUsage";
        LOGGER.entering(CLASSNAME, METHOD, new Object[] {document, expression});
        try {
        recordUsage_Internal(document, expression);
        } finally {
            LOGGER.exiting(CLASSNAME, METHOD);
        }
    }
    
    /**
     * The expression is parsed before the document is checked, so a malformed expression fails
     * with ParseException even when document is null. A null document raises
     * IllegalArgumentException while commit is still false, so the session is aborted.
     */
    private void recordUsage_Internal(String document, String expression) throws IOException, ParseException, URISyntaxException {
        if (!isTrackingEnabled()) {
            return;
        }
        ISession session = createSession(true);
        boolean commit = false;
        try {
            SearchExpression searchExpression = SearchExpression.fromString(expression);
            if (null != document) {
                SearchCriterion documentCriterion = SearchCriterion.fromString(document); 
                commit = recordUsage(session, documentCriterion, searchExpression, "unknown");
            } else {
                throw new IllegalArgumentException(PMMessageLogger.severeSearchDocumentUriRequired());    
            }
        } finally {
            if (commit) {
                session.commit(true);
            } else {
                session.abort();
            }
        }
    }

    /**
     * String form of the policy-subject overload: intents are only traced and the status is fixed
     * as "unknown".
     */
    @Override
    public void recordUsage(String policySubject, String expression, Set<QName> intents) throws IOException, ParseException, URISyntaxException {
        checkAccessPermission(BEAN_NAME, "recordUsage");
        
        final String METHOD = "recordUsage";
        LOGGER.entering(CLASSNAME, METHOD, new Object[] {policySubject, expression, intents});
        
        try {
        recordPolicySubjectUsage_Internal(policySubject, expression);
        } finally {
        LOGGER.exiting(CLASSNAME, METHOD);
        }
    }

    /**
     * The URI list is built from the criteria of the one expression and passed alongside it.
     * Example: an expression with criteria for URIs a and b gives the list [a, b].
     */
    private void recordPolicySubjectUsage_Internal(String policySubject, String expression) throws IOException, ParseException, URISyntaxException {
        if (!isTrackingEnabled()) {
            return;
        }
        ResourcePattern resourcePattern = new ResourcePattern(policySubject);
        ISession session = createSession(true);
        boolean commit = false;
        try {
            SearchExpression searchExpression = SearchExpression.fromString(expression);
            List<String> polNameList = new ArrayList<String>();
            for (SearchCriterion criterion : searchExpression.getCriteria()) {
                polNameList.add(criterion.getDocumentURI());
            }
            commit = recordUsage(session, resourcePattern, polNameList, searchExpression,"unknown");
        } finally {
            if (commit) {
                session.commit(true);
            } else {
                session.abort();
            }
        }
    }

    /**
     * Returns the used documents as a single search expression string built from the keys of
     * retrieveDocumentsUsedMap; the statuses are dropped.
     */
    @Override
    public String retrieveDocumentsUsed(final Map<String, String> policySubject) throws IOException {

        checkAccessPermission(BEAN_NAME, "retrieveDocumentsUsed");
        
        final String METHOD = "retrieveDocumentsUsed";
        LOGGER.entering(CLASSNAME, METHOD, new Object[] {policySubject});
        
        // The matching exiting log call is made inside the internal method.
        return retrieveDocumentUsed_Internal(policySubject);
    }

    private String retrieveDocumentUsed_Internal(final Map<String, String> policySubject) throws IOException, RemoteException {
        // Goes through the public method, so permission is checked and entry logged a second time
        // under its name.
        Map<String, String> criterionMap = retrieveDocumentsUsedMap(policySubject);
        SearchExpression searchExpression = new SearchExpression();
        
        SearchCriterion criterion = null;
        // Each key is a policy-document criterion string built by populateDocumentsUsedMap.
        for (Map.Entry<String, String> entry : criterionMap.entrySet()) {
            try {
                criterion = SearchCriterion.fromString(entry.getKey());
            } catch (ParseException e) {
                PMMessageLogger.severeSearchCriterionUnparsible(entry.getKey());
            }
            searchExpression.add(criterion);
        }
        
        // With tracking disabled the map is empty, so this is the string of an expression with no
        // criteria.
        String expression = searchExpression.getString();
        LOGGER.exiting(CLASSNAME, "retrieveDocumentsUsed", new Object[] { expression });
        return expression;
    }

    /**
     * Keys are policy-document criterion strings; values are the status of the matching policy
     * subject.
     */
    @Override
    public Map<String, String> retrieveDocumentsUsedMap(final Map<String, String> policySubject) throws IOException, RemoteException {

        checkAccessPermission(BEAN_NAME, "retrieveDocumentsUsedMap");
        
        final String METHOD = "retrieveDocumentsUsedMap";
        LOGGER.entering(CLASSNAME, METHOD, new Object[] {policySubject});

        return retrieveDocumentUsedMap_Internal(policySubject);         
    }

    /**
     * With tracking disabled the map stays empty, but the exiting log still runs.
     */
    private Map<String, String> retrieveDocumentUsedMap_Internal(final Map<String, String> policySubject) throws IOException {
        Map<String, String> criterionMap = new HashMap<String, String>();
        if (isTrackingEnabled()) {
        try {
            final ResourcePattern resourcePattern = new ResourcePattern(policySubject);
            // Created with false, unlike the writing methods, and neither committed nor aborted
            // here.
            ISession session = createSession(false);
            // Matches attachment documents whose resource pattern equals the subject's absolute
            // portable expression; both criteria must hold.
            SearchExpression resourcePatternExpression = new SearchExpression(SearchExpression.Operator.AND);
            resourcePatternExpression.add(new SearchCriterion(SearchConstants.DOCUMENT_TYPE_POLICYATTACHMENTS, true,
                    null, null));
            resourcePatternExpression.add(new SearchCriterion(resourcePattern.getAbsolutePortableExpression(),
                    SearchCriterion.Comparator.EQUALS));

            List<IDocument> attachmentDocuments = null;
            boolean isGlobalContext = TenantUtil.isGlobalContext();

            // Search global documents when in global context or for document subjects
            if (isGlobalContext || resourcePattern.getSubjectType().equals(ResourcePattern.SubjectType.DOCUMENT)) {
                // Cases: global context searches only global documents; tenant context always
                // searches the tenant's documents, and first the global ones too when the subject
                // is a document.
                ResourceTenant.setTenancyControl(TenantPredicate.GLOBAL_ONLY);
                attachmentDocuments = session.retrieveDocuments(resourcePatternExpression, false);
                // Both passes fill the same map, and the tenant pass runs second, so for a key
                // found in both, the tenant's status is kept.
                populateDocumentsUsedMap(criterionMap, resourcePattern, attachmentDocuments);
            }

            // Search the current tenant's documents
            if (!isGlobalContext) {
                ResourceTenant.setTenancyControl(TenantPredicate.TENANT_ONLY);
                attachmentDocuments = session.retrieveDocuments(resourcePatternExpression, false);
                populateDocumentsUsedMap(criterionMap, resourcePattern, attachmentDocuments);
            }
        } finally {
            TenantUtil.resetTenancyControl();
        }
        }

        final String METHOD = "retrieveDocumentsUsedMap";
        LOGGER.exiting(CLASSNAME, METHOD, new Object[] {criterionMap});
        return criterionMap;
    }

    /**
     * Populate the criterionMap from the found attachmentDocuments whose
     * policy subjects match resourcePattern.
     * 
     * @param criterionMap
     *            The map to populate.
     * @param resourcePattern
     *            This is matched against the policy attachment document.
     * @param attachmentDocuments
     *            The documents to process.
     * @throws IOException
     *             If any error occurs.
     */
    private void populateDocumentsUsedMap(Map<String, String> criterionMap,
            final ResourcePattern resourcePattern, List<IDocument> attachmentDocuments) throws IOException {
        // A result that was not found is skipped without error.
        for (IDocument attachmentDocument : attachmentDocuments) {
                if (attachmentDocument.isFound()) {
                try {
                    // A URISyntaxException while building the attachment or criterion drops only
                    // the rest of this document; the loop moves on to the next one.
                    IPolicyAttachment polAttachment = getPolicyAttachment(attachmentDocument.getDocument()
                            .getDocumentElement());
                    List<IPolicySubject> polSubjectList = polAttachment.getPolicySubjectsObj();
                        for (IPolicySubject polSub : polSubjectList) {
                        // An attachment can carry several subjects, so each is re-matched,
                        // ignoring case, against the searched pattern; only matches add an entry.
                        if (resourcePattern.getAbsolutePortableExpression().equalsIgnoreCase(
                                polSub.getResourcePattern())) {
                            // The key uses the attachment document's URI under the policies
                            // document type, not the attachment type.
                            SearchCriterion policyCriterion = new SearchCriterion(
                                    SearchConstants.DOCUMENT_TYPE_POLICIES, attachmentDocument.getCriterion().getDocumentURI());
                                if (LOGGER.isLoggable(Level.FINE)) {
                                    LOGGER.log(Level.FINE, "Adding entry with criterion " + policyCriterion.getString()
                                            + " and status " + polSub.getStatus());
                                }
                            // A later matching subject with the same key replaces the status
                            // written by an earlier one.
                            criterionMap.put(policyCriterion.getString(), polSub.getStatus());
                        }
                    }
                } catch (URISyntaxException e) {
                    // Ignore
                }
            }
        }
    }
    
    /**
     * Returns only the subjects using the document, each as a map; the per-subject values from
     * retrieveDocumentUsageMap are dropped.
     */
    public Set<Map<String, String>> retrieveDocumentUsage(final String document) throws IOException, ParseException, URISyntaxException {

        checkAccessPermission(BEAN_NAME, "retrieveDocumentUsage");

        final String METHOD = "retrieveDocumentUsage";
        LOGGER.entering(CLASSNAME, METHOD, new Object[] {document});
        
        return retrieveDocumentUsage_Internal(document);
    }

    private Set<Map<String, String>> retrieveDocumentUsage_Internal(final String document) throws IOException, ParseException,
            URISyntaxException {
        
        Set<Map<String, String>> resources = new HashSet<Map<String, String>>();
        // Goes through the public method, so permission is checked again under
        // retrieveDocumentUsageMap.
        Map<Map<String, String>, String> resourceMap = retrieveDocumentUsageMap(document);
        for (Map.Entry<Map<String, String>, String> entry : resourceMap.entrySet()) {
            resources.add(entry.getKey());
        }
        LOGGER.exiting(CLASSNAME, "retrieveDocumentUsage", resources);
        return resources;
    }
    
    public Map<Map<String, String>,String> retrieveDocumentUsageMap(final String document) throws IOException,
            ParseException, URISyntaxException {

        checkAccessPermission(BEAN_NAME, "retrieveDocumentUsageMap");
        
        final String METHOD = "retrieveDocumentUsageMap";
        LOGGER.entering(CLASSNAME, METHOD, new Object[] {document});
        
        return retrieveDocumentUsageMap_Internal(document);
    }
    
    private Map<Map<String,String>,String> retrieveDocumentUsageMap_Internal(final String document) throws IOException,
            ParseException, URISyntaxException {

        final String METHOD = "retrieveDocumentUsageMap";
        // Entry is logged here as well as in the public method, so each call shows two entering
        // records.
        LOGGER.entering(CLASSNAME, METHOD, document);
        // No tracking check or tenancy control is applied in this method itself; the lookup is
        // entirely getDocumentUsageMap's.
        Map<Map<String, String>, String> resources = getDocumentUsageMap(document, null);
        LOGGER.exiting(CLASSNAME, METHOD, resources);
        
        return resources;
    }

}
