package oracle.wsm.policy.model;

import org.w3c.dom.Element;

/**
 * An assertion of a policy, or a policy operator (wsp:All, wsp:ExactlyOne) over assertions.
 */
public interface IAssertion {

    /**
     * Policy.addAssertion imports a deep copy of this element, leaving its source document
     * unchanged.
     */
    Element getElement();
}
