package oracle.wsm.policy.model.impl;

import java.util.List;

import oracle.wsm.policy.model.IAssertion;

import org.w3c.dom.Element;

/**
 * A wsp:ExactlyOne: one of its assertions applies. In a normalized policy each of them is the
 * wsp:All of one alternative.
 */
public class XorCompositeAssertion implements IAssertion {

    private final Element element;

    /**
     * Holds only the element, which getAssertions passes to Policy.assertions on every call.
     */
    public XorCompositeAssertion(Element element) {
        this.element = element;
    }

    @Override
    public Element getElement() {
        return element;
    }

    public List<IAssertion> getAssertions() {
        return Policy.assertions(element);
    }
}
