package oracle.wsm.policyimport.mirror;

import java.util.List;

import javax.wsdl.Definition;
import javax.wsdl.Port;

import oracle.wsm.policy.constants.PolicyConstants;
import oracle.wsm.policy.model.IPolicy;
import oracle.wsm.policy.model.ISimpleAssertion;
import oracle.wsm.policy.model.impl.Policy;
import oracle.wsm.policy.wsdl.util.WSDLPolicyUtil;

import org.w3c.dom.Element;

/**
 * Makes the client policies that mirror the service policies of a WSDL port.
 */
public class ServerPolicyMirror {

    /**
     * For each policy attached to the port's binding, a copy for the client side: the same
     * assertions, orawsp:attachTo "binding.client", and as Name the service policy's Name (else its
     * wsu:Id, else the binding's name and its place on the binding from 1) followed by "_client".
     */
    public static List<IPolicy> generatePoliciesFromWSDL(Definition def, Port port) {
        List<IPolicy> policies = WSDLPolicyUtil.getPoliciesAttachedToWSDLBinding(def, port);
        for (IPolicy policy : policies) {
            // The cast holds because getPoliciesAttachedToWSDLBinding only creates Policy objects.
            // These are copies, so the WSDL is not changed.
            Element root = ((Policy) policy).getElement();
            // Name is chosen before wsu:Id, then the binding name with a position from 1. For
            // example, the second policy of binding "B" is named "B_2_client".
            String name = !policy.getPolicyName().isEmpty() ? policy.getPolicyName() : policy.getPolicyId() != null
                ? policy.getPolicyId() : port.getBinding().getQName().getLocalPart() + "_" + (policies.indexOf(policy) + 1);
            // Replaces any existing Name attribute.
            root.setAttribute("Name", name + "_client");
            // The prefix is fixed as "orawsp", and the namespace is bound with it.
            root.setAttributeNS(PolicyConstants.ORAWSP_NAMESPACE, "orawsp:" + ISimpleAssertion.attachToAttrQName.getLocalPart(),
                                PolicyConstants.ATTACHTO_ENUM.BINDING_CLIENT.value());
        }
        return policies;
    }
}
