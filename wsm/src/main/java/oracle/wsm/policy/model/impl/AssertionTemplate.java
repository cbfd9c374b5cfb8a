package oracle.wsm.policy.model.impl;

import oracle.wsm.policy.constants.PolicyConstants;
import oracle.wsm.policy.model.IAssertionTemplate;
import oracle.wsm.policy.model.IVersionInfo;

import org.w3c.dom.Element;

/**
 * An assertion template read from its orawsp:AssertionTemplate element, which is named by
 * orawsp:name and holds the assertions of the template.
 */
public class AssertionTemplate implements IAssertionTemplate {

    private final Element element;

    public AssertionTemplate(Element element) {
        this.element = element;
    }

    /** The orawsp:AssertionTemplate element. */
    public Element getElement() {
        return element;
    }

    @Override
    public String getName() {
        // DOM returns "", not null, when orawsp:name is missing.
        return element.getAttributeNS(PolicyConstants.ORAWSP_NAMESPACE, "name");
    }

    @Override
    public IVersionInfo getVersionInfo() {
        // Reads the same orawsp version attributes that the repository writes on policy roots.
        return Policy.getVersionInfo(element);
    }
}
