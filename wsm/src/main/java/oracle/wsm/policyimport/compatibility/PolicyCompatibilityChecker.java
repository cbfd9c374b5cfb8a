package oracle.wsm.policyimport.compatibility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.xml.namespace.QName;

import oracle.wsm.policy.model.IAssertion;
import oracle.wsm.policy.model.IPolicy;
import oracle.wsm.policy.model.IPolicySubject;
import oracle.wsm.policy.model.impl.IntersectionContext;
import oracle.wsm.policy.model.impl.Policy;
import oracle.wsm.policy.model.impl.XorCompositeAssertion;
import oracle.wsm.policy.util.CompatibilityFilter;
import oracle.wsm.policy.util.ResourcePattern;
import oracle.wsm.policy.wsdl.util.WSDLPolicyUtil;
import oracle.wsm.wsdl.fragments.EndPointFragment;

/**
 * Checks whether a client's policies fit the service policies of a WSDL port: they do when an
 * alternative of the client's policies (all merged) has the digest (IPolicy.getDigest) of an
 * alternative of the service's; ignorable assertions (CompatibilityFilter) count on neither side. The
 * port is named by the SERVICE ("{namespace}name") and PORT terms of the subject.
 */
public class PolicyCompatibilityChecker {

    /**
     * @param advertExpression kept for callers: the pattern names the port
     * @param servicePolicies the service's policies; null for those attached to the port's binding
     */
    public void checkCompatibility(Definition def, ResourcePattern subject, String advertExpression,
                                   List<IPolicy> policies, List<IPolicy> servicePolicies,
                                   IPolicyCompatibilityResultInternal result) throws CompatibilityCheckException {
        check(def, subject, policies, servicePolicies, result);
    }

    /** @param servicePolicies the service's policies; null for those attached to the port's binding */
    public void checkCompatibility(Definition def, IPolicySubject subject, List<IPolicy> policies,
                                   List<IPolicy> servicePolicies, IPolicyCompatibilityResultInternal result)
        throws CompatibilityCheckException {
        check(def, new ResourcePattern(subject.getResourcePattern()), policies, servicePolicies, result);
    }

    private void check(Definition def, ResourcePattern subject, List<IPolicy> policies, List<IPolicy> servicePolicies,
                       IPolicyCompatibilityResultInternal result) throws CompatibilityCheckException {
        String serviceName = subject.getTerms().get(ResourcePattern.Term.SERVICE.toString());
        String portName = subject.getTerms().get(ResourcePattern.Term.PORT.toString());
        // QName.valueOf reads "{namespace}local"; a name without braces has an empty namespace.
        Service service = serviceName == null ? null : def.getService(QName.valueOf(serviceName));
        Port port = service == null || portName == null ? null : service.getPort(portName);
        // A missing SERVICE or PORT term, an unknown service and an unknown port all end here;
        // absent names appear as null in the message.
        if (port == null) {
            throw new CompatibilityCheckException("The WSDL has no port " + portName + " of the service " + serviceName
                                                  + " that the subject " + subject + " names");
        }
        List<String> provided = alternatives(policies);
        // With null service policies the binding's own attachments are used; an empty list is used
        // as given.
        List<String> required =
            alternatives(servicePolicies != null ? servicePolicies : WSDLPolicyUtil.getPoliciesAttachedToWSDLBinding(def, port));
        // A single shared digest is enough for compatibility; the port is reported only when no
        // client alternative equals any service alternative.
        if (Collections.disjoint(provided, required)) {
            // The fragment names the port by the service's QName and the port name; the context
            // keeps both digest lists.
            result.addIncompatibilityResult(new EndPointFragment(service.getQName(), portName),
                                            new IntersectionContext(provided, required));
        }
    }

    /** The digests of the alternatives of the policies merged, without their ignorable assertions. */
    private static List<String> alternatives(List<IPolicy> policies) throws CompatibilityCheckException {
        List<String> digests = new ArrayList<String>();
        // No policies give one empty-marker alternative, so two sides that both have none fit each
        // other.
        if (policies.isEmpty()) {
            digests.add("");
            return digests;
        }
        // Policies are merged left to right in list order; a single policy is used as it is.
        IPolicy merged = policies.get(0);
        for (IPolicy policy : policies.subList(1, policies.size())) {
            merged = merged.merge(policy);
        }
        // Relies on normalize giving a XorCompositeAssertion as the first assertion; each child is
        // one alternative, and any other shape fails on the cast.
        for (IAssertion alternative : ((XorCompositeAssertion) merged.normalize().getAssertions().get(0)).getAssertions()) {
            // Each alternative is put in its own policy of the merged policy's namespace, so it is
            // filtered and digested on its own.
            IPolicy branch = new Policy(merged.getQName().getNamespaceURI());
            branch.addAssertion(alternative);
            try {
                // The ignorable elements are found for each branch, not once for the whole merged
                // policy.
                CompatibilityFilter.removeIgnorableElements(CompatibilityFilter.getIgnorableElementsQName(branch), branch);
            } catch (IOException e) {
                // The message is kept; the IOException stays as the cause.
                throw new CompatibilityCheckException(e.getMessage(), e);
            }
            // Digests follow the order of the alternatives, and duplicates are kept, which does
            // not change the disjointness test.
            digests.add(branch.getDigest());
        }
        return digests;
    }
}
