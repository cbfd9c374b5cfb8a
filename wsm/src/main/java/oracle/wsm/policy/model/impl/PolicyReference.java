/*
 * Immutable holder of one policy URI, which the reader takes from a wsp:PolicyReference URI
 * attribute.
 */
package oracle.wsm.policy.model.impl;

import oracle.wsm.policy.model.IPolicyReference;

public class PolicyReference implements IPolicyReference {

    private final String policyURI;

    public PolicyReference(String policyURI) {
        this.policyURI = policyURI;
    }

    @Override
    public String getPolicyURI() {
        return policyURI;
    }
}
