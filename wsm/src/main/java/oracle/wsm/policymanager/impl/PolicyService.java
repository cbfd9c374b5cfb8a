/*
 * Finds the client-side policies that are compatible with the service-side policies on a WSDL
 * port's binding, and checks a WSDL and policy subject against a list of referenced policies. Most
 * public entry points run their work through the stored ActionExecutor's execute when one is set,
 * and call a private _Internal method directly otherwise. A WSDL passed as a string goes to the
 * algorithm processor, whose results are grouped by category. A WSDL Definition goes through the
 * binding lookup, which takes the isOraWSDL path or the standard path; both split normalized
 * policies into alternative branches and query the QueryService by a hashed digest and the
 * binding-client attach point. The QueryService and the AlgorithmProcessorBean are both built once
 * by init from the MDS configuration given at construction, and every lookup below shares them.
 */
package oracle.wsm.policymanager.impl;

import java.io.IOException;
import java.rmi.RemoteException;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.WSDLException;
import javax.xml.namespace.QName;

import oracle.security.jps.internal.api.runtime.ActionExecutor;
import oracle.wsm.mds.MDSConfig;
import oracle.wsm.policy.constants.PolicyConstants;
import oracle.wsm.policy.model.IAssertion;
import oracle.wsm.policy.model.IPolicy;
import oracle.wsm.policy.model.IPolicyReference;
import oracle.wsm.policy.model.IPolicySubject;
import oracle.wsm.policy.model.impl.Policy;
import oracle.wsm.policy.model.impl.XorCompositeAssertion;
import oracle.wsm.policy.util.CompatibilityFilter;
import oracle.wsm.policy.wsdl.util.WSDLPolicyUtil;
import oracle.wsm.policyimport.compatibility.CompatibilityCheckException;
import oracle.wsm.policyimport.compatibility.IPolicyCompatibilityResult;
import oracle.wsm.policyimport.compatibility.IPolicyCompatibilityResultInternal;
import oracle.wsm.policyimport.compatibility.PolicyCompatibilityChecker;
import oracle.wsm.policyimport.compatibility.PolicyCompatibilityResult;
import oracle.wsm.policymanager.IAlgorithmProcessor;
import oracle.wsm.policymanager.IPolicyService;
import oracle.wsm.policymanager.PolicyManagerException;
import oracle.wsm.policymanager.bean.AlgorithmProcessorBean;
import oracle.wsm.policymanager.bean.util.DocumentManagerUtil;
import oracle.wsm.policymanager.bean.util.SmartDigestFactory;
import oracle.wsm.policymanager.internal.IStringPolicyService;
import oracle.wsm.policymanager.logging.PMMessageLogger;
import oracle.wsm.policymanager.util.PolicyMgrUtil;

/**
 * This class represents a container of policy management/lookup specific functionality.
 *
 * @see IPolicyService
 */
@Deprecated
public class PolicyService implements IPolicyService, IStringPolicyService {
    /**
     * Source-class name passed to each entering and exiting trace call in this class; it is taken
     * from QueryService, as is the logger below.
     */
    private static final String CLASSNAME = QueryService.class.getName();

    private static final Logger LOGGER =
        Logger.getLogger(QueryService.class.getName());

    /**
     * Null means the default MDS configuration. Only init reads it, so the constructor must assign
     * it before calling init.
     */
    private MDSConfig m_mdsConfig = null;

    // Policy level services
    private QueryService m_queryService = null;

    /**
     * Built by init and used only by the string-WSDL client policy lookup; the Definition-based
     * lookups go through the QueryService instead.
     */
    private IAlgorithmProcessor algorithmProcessor = null;

    /**
     * When non-null, each privileged wrapper below runs its _Internal method inside this
     * executor's execute; when null, the work runs directly on the caller's thread.
     */
    private ActionExecutor m_actionExecutor;

    public ActionExecutor getActionExecutor() {
        return m_actionExecutor;
    }

    /**
     * Only the first non-null executor is kept, and later calls are ignored. Passing null leaves
     * the field unset, so a later call can still set it.
     */
    public void setActionExecutor(ActionExecutor actionExecutorForCSFKey) {
        if (null == m_actionExecutor) {
            m_actionExecutor = actionExecutorForCSFKey;
        }
    }

    /**
     * default constructor
     * This constructor uses default MDS configuration to find policies.
     */
    public PolicyService() {
        // m_mdsConfig is still null here, so init builds the default QueryService and
        // AlgorithmProcessorBean.
        init();
    }

    public PolicyService(MDSConfig config) {
        // Assigned before init because init picks the repository-backed services only when this is
        // non-null.
        m_mdsConfig = config;
        init();
    }

    /**
     * Wraps checkCompatability_Internal in the executor when one is set. PolicyManagerException is
     * the only checked exception that run declares, so the cause of a PrivilegedActionException is
     * rethrown as that type.
     */
    @Deprecated
    public IPolicyCompatibilityResult checkCompatibility(final String wsdlDefinition,
                                                         final IPolicySubject polSubject,
                                                         final List<IPolicyReference> polRefs) throws PolicyManagerException {
        IPolicyCompatibilityResult policyCompatibilityResult;
        ActionExecutor actionExecutor = getActionExecutor();
        if (null != actionExecutor) {
            try {
                policyCompatibilityResult =
                      actionExecutor.execute(new PrivilegedExceptionAction<IPolicyCompatibilityResult>() {
                                                                          
                                                                          public IPolicyCompatibilityResult run() 
                                                                                     throws PolicyManagerException {
                                                                              return checkCompatability_Internal(wsdlDefinition,
                                                                                                                 polSubject,
                                                                                                                 polRefs);
                                                                          }
                                                                      });
            } catch (PrivilegedActionException e) {
                // Unwraps the exception so callers see the PolicyManagerException raised inside
                // run, not the privileged-action wrapper.
                throw (PolicyManagerException) e.getCause();
            }
        } else {
            policyCompatibilityResult = checkCompatability_Internal(wsdlDefinition, polSubject, polRefs);
        }
        return policyCompatibilityResult;
    }

    @Deprecated
    private IPolicyCompatibilityResult checkCompatability_Internal(String wsdlDefinition, IPolicySubject polSubject,
                                                                   List<IPolicyReference> polRefs) throws PolicyManagerException {
        LOGGER.entering(CLASSNAME, "checkCompatability_Internal");
        Definition def = null;
        try {
            // Parses the WSDL text into a Definition. A parse failure is logged and turned into
            // WSM-02128 before any policy is read.
            def = WSDLPolicyUtil.getWSDL(wsdlDefinition);
        } catch (WSDLException ex) {
            PMMessageLogger.apiSevereErrorReadingWSDL(ex);
            throw new PolicyManagerException("WSM-02128", ex);
        }
        // A fresh checker is made for each call, so no checker state carries over between calls.
        PolicyCompatibilityChecker checker = new PolicyCompatibilityChecker();
        // The referenced policies are read before the checker runs; a reference whose policy is not
        // found is left out, an invalid policy URI fails here with WSM-02102.
        List<IPolicy> policies = getPolicyQuery().getPoliciesByPolicyReferenceList(polRefs);
        try {
            // The checker writes its verdict into this result object, which is then returned to
            // the caller as is.
            IPolicyCompatibilityResultInternal result = new PolicyCompatibilityResult();
            checker.checkCompatibility(def, polSubject, policies, null, result);
            LOGGER.finest("checkCompatibility returned:" + result.isCompatible());
            LOGGER.exiting(CLASSNAME, "checkCompatability_Internal");
            return result;
        } catch (CompatibilityCheckException cce) {
            // The policies being checked are logged with the cause, and the failure is rethrown as
            // WSM-02125.
            PMMessageLogger.apiSeverePoliciesCompatibilityCheckFailed(policies, cce);
            throw new PolicyManagerException("WSM-02125", cce);
        }
    }

    @Override
    @Deprecated
    public IPolicyCompatibilityResult checkCompatibilityString(String wsdlDefinition, String polSubjectStr,
                                                               List<String> polRefStrs) throws PolicyManagerException {
        // Converts the reference strings and the subject string to model objects, then goes
        // through checkCompatibility, so the executor wrapping applies here too.
        List<IPolicyReference> polRefs = PolicyMgrUtil.convertStrsToPolRefs(polRefStrs);
        IPolicySubject polSubject = PolicyMgrUtil.convertStrToPolicySubject(polSubjectStr);
        return checkCompatibility(wsdlDefinition, polSubject, polRefs);
    }

    /**
     * The Definition form goes through getCompatibleClientPoliciesMap with a null category. That
     * wrapper applies the executor and uses the binding-attached policies rather than the
     * algorithm processor.
     */
    @Deprecated
    public Map<String, List<IPolicy>> getCompatibleClientPolicies(Definition def, QName serviceName,
                                                                  String portName) throws PolicyManagerException {
        return getCompatibleClientPoliciesMap(def, serviceName, portName, null);
    }

    /**
     * The string-WSDL form wraps getCompatibleClientPolicies_Internal in the executor when one is
     * set. Its failure handling is the same as in checkCompatibility.
     */
    public Map<String, List<IPolicy>> getCompatibleClientPolicies(final String wsdlDefinition,
                                                                  final QName serviceName, final String portName) throws PolicyManagerException {
        Map<String, List<IPolicy>> clientPoliciesMap = null;
        ActionExecutor actionExecutor = getActionExecutor();
        if (null != actionExecutor) {
            try {
                clientPoliciesMap =
                      actionExecutor.execute(new PrivilegedExceptionAction<Map<String, 
                                                                                                            List<IPolicy>>>() {
                                                                                                      
                                                                                                      public Map<String, List<IPolicy>> run() 
                                                                                                                 throws PolicyManagerException {
                                                                                                          return getCompatibleClientPolicies_Internal(wsdlDefinition,
                                                                                                                                                      serviceName,
                                                                                                                                                      portName);
                                                                                                      }
                                                                                                  });
            } catch (PrivilegedActionException e) {
                throw (PolicyManagerException) e.getCause();
            }
        } else {
            clientPoliciesMap = getCompatibleClientPolicies_Internal(wsdlDefinition, serviceName, portName);
        }
        return clientPoliciesMap;        
    }
    
    /**
     * Asks the algorithm processor for compatible client policies as strings, parses them into
     * IPolicy objects, and groups them by each policy's category.
     */
    private Map<String, List<IPolicy>> getCompatibleClientPolicies_Internal(String wsdlDefinition,
                                                                            QName serviceName,
                                                                            String portName) throws PolicyManagerException {
        Map<String, List<IPolicy>> clientCompatiblePoliciesMapByCategory = new HashMap<String, List<IPolicy>>();

        List<IPolicy> clientPolicies = null;
        try {
            // The service name is passed in its QName string form.
            List<String> clientCompatiblePolicies =
                algorithmProcessor.retrieveCompatibleClientPolicies(wsdlDefinition, serviceName.toString(),
                                                                    portName);
            // Each returned string becomes one IPolicy, so the grouping below sees exactly the
            // policies the processor returned.
            clientPolicies = PolicyMgrUtil.convertStrsToPolicies(clientCompatiblePolicies, true);

            //group policies by category
            for (IPolicy policy : clientPolicies) {
                // For example, p1 (security), p2 (security) and p3 (mtom) give security to [p1,
                // p2] and mtom to [p3]. Within a list, the processor's order is kept.
                String polCategory = policy.getCategory();
                List<IPolicy> policies = clientCompatiblePoliciesMapByCategory.get(polCategory);
                if (null == policies) {
                    policies  = new ArrayList<IPolicy>();
                    clientCompatiblePoliciesMapByCategory.put(polCategory, policies);
                } 
                policies.add(policy);
            }

            // An empty processor result gives an empty map, not null.
            return clientCompatiblePoliciesMapByCategory;
        } catch (RemoteException e) {
            // Remote failures from the processor are wrapped with no error code.
            throw new PolicyManagerException(e);
        } catch (IllegalArgumentException e) {
            // Only the three known codes are carried over from the message; any other message
            // leaves the code null.
            String errorCode = null;
            // The codes are tested in this order, so a message that holds more than one maps to
            // the first one found here.
            if (e.getMessage().contains("WSM-02132")) {
                errorCode = "WSM-02132";
            } else if (e.getMessage().contains("WSM-02133")) {
                errorCode = "WSM-02133";
            } else if (e.getMessage().contains("WSM-02128")) {
                errorCode = "WSM-02128";
            }
            throw new PolicyManagerException(errorCode, e);
        } catch (IOException e) {
            // I/O failures from the processor are wrapped with no error code, the same as remote
            // failures.
            throw new PolicyManagerException(e);
        }
    }
    
    /**
     * Builds the full category map from the parsed WSDL, then picks one entry. A category with no
     * compatible policy has no key in the map, so null is returned for it.
     */
    @Deprecated
    public List<IPolicy> getCompatibleClientPolicies(String wsdlDefinition, QName serviceName, String portName,
                                                     String category) throws PolicyManagerException {
        Map<String, List<IPolicy>> clientCompatiblePolicies =
            getCompatibleClientPoliciesMap(wsdlDefinition, serviceName, portName, category);
        return clientCompatiblePolicies.get(category);
    }

    @Override
    @Deprecated
    public Map<String, List<String>> getCompatibleClientPoliciesAsString(Definition def, QName serviceName,
                                                                         String portName) throws PolicyManagerException {
        // Each category's policy list is turned into strings under the same key. A
        // RuntimeException is logged as a warning and rethrown, and the finally block writes the
        // exit trace on both the normal and the failing path.
        LOGGER.entering(CLASSNAME, "getCompatibleClientPoliciesAsString(Definition,QName, String");
        try {
            // The map from the Definition-based lookup is never null in the shown paths, but a
            // null map is still passed through as a null result.
            Map<String, List<IPolicy>> clientCompatiblePolicies =
                getCompatibleClientPolicies(def, serviceName, portName);
            Map<String, List<String>> clientCompatiblePoliciesStr = null;
            if (null != clientCompatiblePolicies) {
                clientCompatiblePoliciesStr = new HashMap<String, List<String>>();
                for (Map.Entry<String, List<IPolicy>> entry : clientCompatiblePolicies.entrySet()) {
                    List<String> polsStr = PolicyMgrUtil.convertPoliciesToStrs(entry.getValue());
                    clientCompatiblePoliciesStr.put(entry.getKey(), polsStr);
                }
            }
            return clientCompatiblePoliciesStr;
        } catch (RuntimeException re) {
            PMMessageLogger.warningException(re);
            throw re;
        } finally {
            LOGGER.exiting(CLASSNAME, "getCompatibleClientPoliciesAsString(Definition,QName, String");
        }
    }

    @Override   
    public Map<String, List<String>> getCompatibleClientPoliciesAsString(String wsdlDefinition,
                                                                         QName serviceName,
                                                                         String portName) throws PolicyManagerException {
        // Same conversion as the Definition overload, except that the lookup here goes through the
        // algorithm processor via the string-WSDL path.
        LOGGER.entering(CLASSNAME, "getCompatibleClientPoliciesAsString(String, QName, String");
        try {
            Map<String, List<IPolicy>> clientCompatiblePolicies =
                getCompatibleClientPolicies(wsdlDefinition, serviceName, portName);
            Map<String, List<String>> clientCompatiblePoliciesStr = null;
            if (null != clientCompatiblePolicies) {
                clientCompatiblePoliciesStr = new HashMap<String, List<String>>();
                for (Map.Entry<String, List<IPolicy>> entry : clientCompatiblePolicies.entrySet()) {
                    List<String> polsStr = PolicyMgrUtil.convertPoliciesToStrs(entry.getValue());
                    clientCompatiblePoliciesStr.put(entry.getKey(), polsStr);
                }
            }
            return clientCompatiblePoliciesStr;
        } catch (RuntimeException re) {
            PMMessageLogger.warningException(re);
            throw re;
        } finally {
            LOGGER.exiting(CLASSNAME, "getCompatibleClientPoliciesAsString(String, QName, String");
        }
    }

    @Override   
    @Deprecated
    public List<String> getCompatibleClientPoliciesAsString(String wsdlDefinition, QName serviceName, String portName,
                                                            String category) throws PolicyManagerException {
        // The WSDL string is parsed and looked up through the Definition-based path. The category
        // only selects the entry afterwards; when that category has no key, null is passed on to
        // the conversion.
        LOGGER.entering(CLASSNAME, "getCompatibleClientPoliciesAsString");
        try {
            Map<String, List<IPolicy>> clientCompatiblePolicies =
                getCompatibleClientPoliciesMap(wsdlDefinition, serviceName, portName, category);
            List<IPolicy> policies = clientCompatiblePolicies.get(category);
            return PolicyMgrUtil.convertPoliciesToStrs(policies);
        } catch (RuntimeException re) {
            PMMessageLogger.warningException(re);
            throw re;
        } finally {
            LOGGER.exiting(CLASSNAME, "getCompatibleClientPoliciesAsString");
        }
    }

    /**
     * This method takes in a WSDL and returns all client-side Policies that are compatible with
     * the Policies that have been attached to the binding of the given WSDL Port.
     *
     * @param def the WSDL Definition to process
     * @param service the WSDL Service Element to process
     * @param port the WSDL Port element to process
     * @param policiesAttachedToWSDLBinding the service-side Policies attached to the WSDL Binding
     * @return a Map of policy category to compatible client-side Policies of that category.
     * @throws PolicyManagerException
     */
    @Deprecated
    private Map<String, List<IPolicy>> getCompatibleClientPoliciesForOraWSDL(Definition def, Service service,
                                                                             Port port,
                                                                             List<IPolicy> policiesAttachedToWSDLBinding) throws PolicyManagerException {
        // Looks up client policies for each attached service policy in turn and collects them per
        // category. Within a category they are keyed by policy name, so a client policy that
        // matches two service policies is kept once.
        LOGGER.entering(CLASSNAME, "getCompatibleClientPoliciesForOraWSDL");

        Map<String, Map<String, IPolicy>> clientPoliciesMap = new HashMap<String, Map<String, IPolicy>>();
        for (IPolicy pol : policiesAttachedToWSDLBinding) {
            LOGGER.fine("Finding Client Compatible Policies for Service Policy:" + pol.getPolicyId());
            String polCategory = pol.getCategory();
            // The category key comes from the service policy, so every client policy it matches is
            // filed under that service policy's category.
            Map<String, IPolicy> compatiblePols = getCompatibleClientPoliciesForOraWSDL(pol);
            LOGGER.fine("Found " + compatiblePols.size() + " Client Compatible Policies For Service Policy:" +
                        pol.getPolicyId());
            if (LOGGER.isLoggable(Level.FINEST)) {
                LOGGER.finest("Client Compatible Policies For Service Policy:" + pol.getPolicyId() + ":\n" +
                              compatiblePols.keySet());
            }
            // A service policy with no matches adds no category entry, so categories with nothing
            // compatible never appear in the result.
            if (compatiblePols.size() > 0) {
                Map<String, IPolicy> pols;
                if (clientPoliciesMap.containsKey(polCategory)) {
                    pols = clientPoliciesMap.get(polCategory);
                } else {
                    pols = new HashMap<String, IPolicy>();
                    clientPoliciesMap.put(polCategory, pols);
                }
                pols.putAll(compatiblePols);
            }
        }
        // Flattens each name-keyed map into a list. The list order follows HashMap iteration
        // order, so it is not stable between runs.
        Map<String, List<IPolicy>> clientPolMapByCategory = new HashMap<String, List<IPolicy>>();
        for (Map.Entry<String, Map<String, IPolicy>> entry : clientPoliciesMap.entrySet()) {
            List<IPolicy> pols = new ArrayList<IPolicy>();
            pols.addAll(entry.getValue().values());
            clientPolMapByCategory.put(entry.getKey(), pols);
        }
        if (LOGGER.isLoggable(Level.FINEST)) {
            LOGGER.finest("Client Compatible Policies by Category:\n" + clientPolMapByCategory);
        }
        LOGGER.exiting(CLASSNAME, "getCompatibleClientPoliciesForOraWSDL");
        return clientPolMapByCategory;
    }

    @Deprecated
    private Map<String, IPolicy> getCompatibleClientPoliciesForOraWSDL(IPolicy pol) throws PolicyManagerException {
        Map<String, IPolicy> compatibleClientSidePolicies = new HashMap<String, IPolicy>();
        // Alternatives are resolved on the normalized form, so each branch below is one
        // alternative of the service policy.
        IPolicy normalizedPolicy = pol.normalize();
        List<IPolicy> branches = new ArrayList<IPolicy>();
        // if alternate branches
        if (normalizedPolicy.hasPolicyAlternatives()) {
            // create branches
            XorCompositeAssertion xorAssertion = (XorCompositeAssertion) normalizedPolicy.getAssertions().get(0);
            // A normalized policy with alternatives is read as holding a XorCompositeAssertion
            // first. Each non-null alternative becomes a one-assertion Policy in the normalized
            // policy's namespace.
            List<IAssertion> assertions = xorAssertion.getAssertions();
            for (IAssertion ia : assertions) {
                if (null != ia) {
                     IPolicy policy = new Policy(normalizedPolicy.getQName().getNamespaceURI());
                     policy.addAssertion(ia);
                     branches.add(policy);
                 }
             }
         } else {
             // Without alternatives, the whole normalized policy is the single branch searched.
             branches.add(normalizedPolicy);
         }

        for (IPolicy branch : branches) {
            // The search key is the decimal form of the digest's String.hashCode. For example, a
            // digest "abc" hashes to 96354, so stored client policies are matched on the attribute
            // value "96354".
            String digest = branch.getDigest();
            String smartDigest = String.valueOf(digest.hashCode());
            // Restricts matches to policies meant for client-side binding attachment.
            String attachTo = PolicyConstants.ATTACHTO_ENUM.BINDING_CLIENT.value();
            List<IPolicy> policies =
                getPolicyQuery().getPoliciesBySmartDigestAndAttachTo(null, IPolicy.oracleSmartDigestAttrQName,
                                                                     smartDigest, attachTo);
            for (IPolicy compatiblePol : policies) {
                // Keyed by policy name, so a client policy matched by several branches is kept
                // once, and the last match with that name wins.
                compatibleClientSidePolicies.put(compatiblePol.getPolicyName(), compatiblePol);
            }
        }
        return compatibleClientSidePolicies;
    }

    @Deprecated
    private Map<String, IPolicy> getCompatibleClientPoliciesForStandardWSDL(Definition def, Service service,
                                                                            Port port, IPolicy mergedPolicy,
                                                  PolicyConstants.CATEGORIES_ENUM category) throws PolicyManagerException {

        // Finds the client policies compatible with the merged service policy for one category
        // only; the caller runs this once for each category.
        Map<String, IPolicy> compatibleClientSidePolicies = new HashMap<String, IPolicy>();
        // These namespaces limit the digest to the assertions belonging to this category.
        List<String> namespaces = PolicyConstants.CATEGORIES_ENUM.getCategoryNamespaces(category);

        // Branches are cut from the normalized merged policy, and each branch policy takes its
        // namespace from the merged policy's QName.
        IPolicy normalizedMergedPolicy = mergedPolicy.normalize();

        List<IPolicy> branches = new ArrayList<IPolicy>();
        // if alternate branches
        if (normalizedMergedPolicy.hasPolicyAlternatives()) {
            // create branches
            XorCompositeAssertion xorAssertion = (XorCompositeAssertion) normalizedMergedPolicy.getAssertions().get(0);
            // As on the isOraWSDL path, the first assertion of a policy with alternatives is read
            // as the XorCompositeAssertion whose children are the branches.
            List<IAssertion> assertions = xorAssertion.getAssertions();
            for (IAssertion ia : assertions) {
                if (null != ia) {
                     IPolicy pol = new Policy(mergedPolicy.getQName().getNamespaceURI());
                     pol.addAssertion(ia);
                     branches.add(pol);
                 }
             }
         } else {
             branches.add(normalizedMergedPolicy);
         }

        for (IPolicy branch : branches) {
            // filter out the ignorable lax assertion. Otherwise they could result wrong digest value
            if (category == PolicyConstants.CATEGORIES_ENUM.SECURITY) {
                List<QName> ignorableList;
                try {
                    // The removal edits the branch object in place before its digest is taken.
                    // Other categories are hashed unfiltered.
                    ignorableList = CompatibilityFilter.getIgnorableElementsQName(branch);
                    if (LOGGER.isLoggable(Level.FINE)) {
                        LOGGER.log(Level.FINE, 
                                        "Ignorable elements list: " + ignorableList);
                    }
                    if (ignorableList != null && !ignorableList.isEmpty()) {
                        CompatibilityFilter.removeIgnorableElements(ignorableList, branch);
                    }
                } catch (IOException e) {
                    // A failure while reading or removing ignorable elements is wrapped as a
                    // PolicyManagerException.
                    throw new PolicyManagerException(e);
                }
            }
            
            // Only assertions in this category's namespaces count toward the digest, so the same
            // branch can give a different key for each category.
            String digest = branch.getDigest(namespaces, null, true);
            String smartDigest = String.valueOf(digest.hashCode());
            String attachTo = PolicyConstants.ATTACHTO_ENUM.BINDING_CLIENT.value();
            // The query is given both the hashed digest under smartDigestAttrQName and this search
            // string under smartDigestsAttrQName, together with the binding-client attach point.
            String smartDigestString = SmartDigestFactory.createSmartDigestSearchString(branch, smartDigest, category);
            List<IPolicy> policies =
                getPolicyQuery().getPoliciesBySmartDigestAndAttachTo(null, IPolicy.smartDigestAttrQName, smartDigest,
                                                                     IPolicy.smartDigestsAttrQName,
                                                                     smartDigestString, attachTo);
            for (IPolicy compatiblePol : policies) {
                // Duplicates across branches collapse by policy name, the same as on the isOraWSDL
                // path.
                compatibleClientSidePolicies.put(compatiblePol.getPolicyName(), compatiblePol);
            }
        }
        return compatibleClientSidePolicies;
    }

    @Deprecated
    private Map<String, List<IPolicy>> getCompatibleClientPoliciesForStandardWSDL(Definition def, Service service,
                                                                                  Port port,
                                                                                  List<IPolicy> policiesAttachedToWSDLBinding) throws PolicyManagerException {
        // The list must be non-empty because get(0) seeds the merge.
        // getCompatibleClientPoliciesMap_Internal ensures this by throwing WSM-02133 on a null or
        // empty list first.
        LOGGER.entering(CLASSNAME, "getCompatibleClientPoliciesForStandardWSDL");
        
        LOGGER.fine("Total Policies attach to WSDL Binding: "+policiesAttachedToWSDLBinding.size());
        IPolicy mergedPolicy = policiesAttachedToWSDLBinding.get(0);
        // Merges left to right, so three attached policies p0, p1 and p2 become
        // p0.merge(p1).merge(p2).
        for (int i = 1; i < policiesAttachedToWSDLBinding.size(); i++) {
            mergedPolicy = mergedPolicy.merge(policiesAttachedToWSDLBinding.get(i));
        }

        if (LOGGER.isLoggable(Level.FINEST)) {
            LOGGER.finest("Merged Service Side Policy at WSDL Binding Level:\n" + mergedPolicy);
        }
        Map<String, List<IPolicy>> clientPolMapByCategory = new HashMap<String, List<IPolicy>>();
        // Each category is searched on its own against the same merged policy. Only categories
        // that found at least one policy are stored, under category.value().
        for (PolicyConstants.CATEGORIES_ENUM category : PolicyConstants.CATEGORIES_ENUM.values()) {
            Map<String, IPolicy> policiesMap =
                getCompatibleClientPoliciesForStandardWSDL(def, service, port, mergedPolicy, category);
            List<IPolicy> policies = new ArrayList<IPolicy>();
            policies.addAll(policiesMap.values());
            if (policiesMap.size() > 0) {
                clientPolMapByCategory.put(category.value(), policies);
            }
        }
        if (LOGGER.isLoggable(Level.FINEST)) {
            LOGGER.finest("Client Compatible Policies by Category:\n" + clientPolMapByCategory);
        }
        LOGGER.exiting(CLASSNAME, "getCompatibleClientPoliciesForStandardWSDL");
        return clientPolMapByCategory;
    }

    /**
     * This method takes in a WSDL and finds the compatible client side policies, grouped by
     * category. The lookup runs through the action executor when one is set. The category
     * parameter is not used for the lookup.
     *
     * @param def the WSDL Definition to process
     * @param serviceName the name of the WSDL Service
     * @param portName the name of the WSDL Port
     * @param category unused
     * @return a Map of policy category to compatible client-side Policies
     */
    @Deprecated
    private Map<String, List<IPolicy>> getCompatibleClientPoliciesMap(final Definition def, final QName serviceName,
                                                                      final String portName,
                                                                      final String category) throws PolicyManagerException {  
        Map<String, List<IPolicy>> clientPoliciesMap = null;
        ActionExecutor actionExecutor = getActionExecutor();
        // Same executor pattern as the public wrappers. Only def, serviceName and portName reach
        // the internal lookup.
        if (null != actionExecutor) {
            try {
                clientPoliciesMap =
                      actionExecutor.execute(new PrivilegedExceptionAction<Map<String, 
                                                                                                            List<IPolicy>>>() {
                                                                                                      
                                                                                                      public Map<String, List<IPolicy>> run() 
                                                                                                                 throws PolicyManagerException {
                                                                                                          return getCompatibleClientPoliciesMap_Internal(def,
                                                                                                                                                         serviceName,
                                                                                                                                                         portName);
                                                                                                      }
                                                                                                  });
            } catch (PrivilegedActionException e) {
                // Unwraps the privileged-action wrapper so the caller receives the
                // PolicyManagerException itself.
                throw (PolicyManagerException) e.getCause();
            }
        } else {
            clientPoliciesMap = getCompatibleClientPoliciesMap_Internal(def, serviceName, portName);
        }
        return clientPoliciesMap;
    }               
    
    @Deprecated
    private Map<String, List<IPolicy>> getCompatibleClientPoliciesMap_Internal(Definition def, QName serviceName,
                                                                               String portName) throws PolicyManagerException {
        LOGGER.entering(CLASSNAME, "getCompatibleClientPoliciesMap(Definition, QName, String, String");

        Map<String, List<IPolicy>> clientPoliciesMap = null;
        // The checks run in order: a missing service gives WSM-02132, a missing port gives
        // WSM-02131, and no policies on the port's binding gives WSM-02133. Each is thrown before
        // any policy lookup.
        Service service = def.getService(serviceName);
        if (null == service) {
            throw new PolicyManagerException("WSM-02132", new Object[] { serviceName }, null);
        }
        Port wsdlPort = service.getPort(portName);
        if (null == wsdlPort) {
            throw new PolicyManagerException("WSM-02131", new Object[] { portName }, null);
        }
        List<IPolicy> policiesAttachedToWSDLBinding = WSDLPolicyUtil.getPoliciesAttachedToWSDLBinding(def, wsdlPort);
        if (null == policiesAttachedToWSDLBinding || 0 == policiesAttachedToWSDLBinding.size()) {
            throw new PolicyManagerException("WSM-02133");
        } else {
            // The exit trace is written before the isOraWSDL or standard lookup runs, so it does
            // not cover that work.
            LOGGER.exiting(CLASSNAME, "getCompatibleClientPoliciesMap(Definition, QName, String, String");
            // The WSDL kind picks the lookup. The isOraWSDL path hashes each attached policy
            // separately; the standard path merges them and hashes per category.
            if (WSDLPolicyUtil.isOraWSDL(def)) {
                clientPoliciesMap =
                        getCompatibleClientPoliciesForOraWSDL(def, service, wsdlPort, policiesAttachedToWSDLBinding);
            } else {
                clientPoliciesMap =
                        getCompatibleClientPoliciesForStandardWSDL(def, service, wsdlPort, policiesAttachedToWSDLBinding);
            }
        }
        return clientPoliciesMap;
    }               

    @Deprecated
    private Map<String, List<IPolicy>> getCompatibleClientPoliciesMap(String wsdlDefinition, QName serviceName,
                                                                      String portName,
                                                                      String category) throws PolicyManagerException {
        // Parses the WSDL text, turning a parse failure into WSM-02128, then calls the Definition
        // overload with the category passed through unchanged.
        LOGGER.entering(CLASSNAME, "getCompatibleClientPoliciesMap(String, QName, String, String");
        Definition def = null;
        try {
            def = WSDLPolicyUtil.getWSDL(wsdlDefinition);
        } catch (WSDLException ex) {
            PMMessageLogger.apiSevereErrorReadingWSDL(ex);
            throw new PolicyManagerException("WSM-02128", ex);
        }
        LOGGER.exiting(CLASSNAME, "getCompatibleClientPoliciesMap(String, QName, String, String");
        return getCompatibleClientPoliciesMap(def, serviceName, portName, category);
    }

    /**
     * Returns null in this class.
     */
    protected String getCreator() {
        return null;
    }

    // Policy Query API
    private QueryService getPolicyQuery() {
        // Returns the QueryService that init set, which every policy read in this class shares.
        return m_queryService;
    }

    /**
     * With no MDS configuration, both services use their default constructors. Otherwise both are
     * built from the configuration, the processor from its repository.
     */
    private void init() {
        if (m_mdsConfig == null) {
            setPolicyQuery(new QueryService());
            algorithmProcessor = new AlgorithmProcessorBean();
        } else {
            setPolicyQuery(new QueryService(m_mdsConfig));
            try {
                algorithmProcessor =
                        new AlgorithmProcessorBean(DocumentManagerUtil.getRepository(m_mdsConfig));
            } catch (PolicyManagerException pme) {
                // A repository failure is rethrown unchecked, so the constructor that called init
                // fails instead of leaving the processor null.
                throw new IllegalStateException(pme.getMessage(), pme);
            }
        }
    }

    private void setPolicyQuery(QueryService query) {
        m_queryService = query;
    }
}
